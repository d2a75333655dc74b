package com.torrazo.megacore.tse.model;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Collection;
import java.util.List;

/**
 * Wraps an IParameterDescriptorInstance and implements ITseParameterDescriptor
 * by delegating to it.
 */
public class TseParameterDescriptor implements ITseParameterDescriptor
{
	private IParameterDescriptorInstance pd;
	
	/**
	 * pd is not checked for null, so with null every delegating method throws
	 * NullPointerException.
	 */
	public TseParameterDescriptor(IParameterDescriptorInstance pd){
		this.pd = pd;
	}
	
	/**
	 * Gets the parent parameter descriptor as a ParameterDescriptor.
	 * This is done with a cast.
	 * @return The promoted parent, or null if one isn't found
	 */
	private ParameterDescriptor getPromotedParent(){
		ParameterDescriptor result = null;
		IParameterDescriptor parent = getParentParameterDescriptor();
		if (parent instanceof ParameterDescriptor){
			result = (ParameterDescriptor) parent;
		}
		return result;
	}
	
	/**
	 * The value goes to the parent, not to pd. getDefaultValue() reads from pd, so it is not
	 * routed through this parent. If there is no usable parent, this does nothing.
	 */
	public void setDefaultValue(Object defaultValue) {
		ParameterDescriptor parent = getPromotedParent();
		if (parent != null){
			parent.setDefaultValue(defaultValue);
		}
	}

	public IParameterDescriptor getParentParameterDescriptor() {
		return pd.getParentParameterDescriptor();
	}

	public void setCurrentlyValid(boolean valid) {
		pd.setCurrentlyValid(valid);
	}

	public void setEnabled(boolean enabled) {
		pd.setEnabled(enabled);
	}

	public void setLegalRanges(Collection ranges) {
		pd.setLegalRanges(ranges);
	}

	public void setRelatedToError(boolean relatedToError) {
		pd.setRelatedToError(relatedToError);
	}

	public void setVisible(boolean visible) {
		pd.setVisible(visible);
	}

	public List getLegalRanges() {
		return pd.getLegalRanges();
	}

	public EUnits getUnits() {
		return pd.getUnits();
	}

	public boolean isCurrentlyValid() {
		return pd.isCurrentlyValid();
	}

	public boolean isDerived() {
		return pd.isDerived();
	}

	public boolean isEnabled() {
		return pd.isEnabled();
	}

	public boolean isRelatedToError() {
		return pd.isRelatedToError();
	}

	public boolean isVisible() {
		return pd.isVisible();
	}

	public Object getDefaultValue() {
		return pd.getDefaultValue();
	}

	public String getDefaultValueString() {
		return pd.getDefaultValueString();
	}

	public String getDisplayName() {
		return pd.getDisplayName();
	}

	public String getName() {
		return pd.getName();
	}

	public Class getType() {
		return pd.getType();
	}

	public <T extends Object> T getExtension(Class<T> clazz) {
		return pd.getExtension(clazz);
	}

	public boolean hasExtension(Class clazz) {
		return pd.hasExtension(clazz);
	}

	

}
