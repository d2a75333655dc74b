/*
 * Describes a parameter's fixed properties: name, display name, a value type taken from the string
 * factory, a default, optional legal ranges and two HDL flags. The factory converts between
 * strings and typed values; it parses defaults and range bounds and prints the default.
 * createParameterDescriptor copies these properties onto a new per-instance descriptor.
 * getParameterHDLType maps the type and ranges to a VHDL generic type.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterDescriptor;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterRange;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.parameters.factory.IStringableFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ParameterStaticsImpl extends ExtensibleImpl
		implements IParameterStatics, IMutableParameterStatics, IParameterHDLType, IParameterHDLPresence {
	private Class<?> type = null;
	private String displayName = null;
	private String name = null;
	private Object defaultValue = null;
	/**
	 * Both flags start true, so a parameter exists on the child HDL and affects generated files
	 * unless it is told otherwise.
	 */
	private boolean existsOnChildHdl = true, affectsGeneratedHdl = true;
	private List<IParameterDescriptor.Range> range;
	private IStringableFactory factory;

	/**
	 * The type is read from the factory, so the factory must be non-null.
	 */
	public ParameterStaticsImpl(IStringableFactory factory) {
		this.factory = factory;
		this.setType(factory.getType());
		addExtension(IParameterHDLType.class, this);
		addExtension(IParameterHDLPresence.class, this);
	}

	@Override
	public void setLegalRanges(List<IParameterDescriptor.Range> range) {
		this.range = range;
	}

	@Override
	public List<IParameterDescriptor.Range> getLegalRanges() {
		return range;
	}

	/**
	 * The list is created on first use, and either bound may be null to leave that side open. A
	 * bound the factory cannot parse throws ParseException before anything is added to the list.
	 */
	@Override
	public void addLegalRange(String low, String high) throws ParseException {
		if (range == null) {
			range = new ArrayList<>();
		}
		IMutableParameterRange r = new ParameterRangeImpl();
		IStringableFactory factory = getFactory();
		if (high != null) {
			r.setHigh(factory.createFromString(high));
		}
		if (low != null) {
			r.setLow(factory.createFromString(low));
		}
		range.add(r);
	}

	@Override
	public IStringableFactory getFactory() {
		return factory;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		if (displayName == null) {
			return name;
		} else {
			return displayName;
		}
	}

	@Override
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

	@Override
	public void setType(Class<?> type) {
		this.type = type;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void setDefaultValueString(String defaultValue) throws ParseException {
		this.setDefaultValue(factory.createFromString(defaultValue));
	}

	@Override
	public String getDefaultValueString() {
		return getFactory().toString(defaultValue);
	}

	@Override
	public IMutableParameterDescriptor createParameterDescriptor() {
		IMutableParameterDescriptor param = new ParameterDescriptorImpl(getFactory());
		param.setDefaultValue(getDefaultValue());
		param.setDisplayName(getDisplayName());
		param.setName(getName());
		// The same list object is passed on, so a range later added to it through either object
		// appears in both.
		param.setLegalRanges(getLegalRanges());
		param.setExistsOnChildHdl(existsOnChildHdl);
		param.setAffectsGeneratedFiles(affectsGeneratedHdl);

		// New descriptors start enabled and visible, and neither derived nor related to an error.
		param.setIsDerived(false);
		param.setIsEnabled(true);
		param.setIsRelatedToError(false);
		param.setIsVisible(true);
		return param;
	}

	@Override
	public VHDLGenericType getParameterHDLType() {
		// Example: an Integer parameter with a single range whose low is 0 gives NATURAL, and low
		// 1 gives POSITIVE. No ranges, several ranges or any other low give INTEGER, and every
		// non-Integer type gives STRING.
		if (type.equals(Integer.class)) {
			List<IParameterDescriptor.Range> ranges = getLegalRanges();
			if (ranges != null && ranges.size() == 1) {
				IParameterDescriptor.Range range = ranges.iterator().next();
				if (Integer.valueOf(0).equals(range.getLow())) {
					return VHDLGenericType.NATURAL;
				} else if (Integer.valueOf(1).equals(range.getLow())) {
					return VHDLGenericType.POSITIVE;
				}
			}
			// Integer type is default if not specified...
			return VHDLGenericType.INTEGER;
		} else {
			return VHDLGenericType.STRING;
		}
	}

	@Override
	public void setExistsOnChildHdl(boolean exists) {
		this.existsOnChildHdl = exists;
	}

	@Override
	public boolean isExistsOnChildHdl() {
		return existsOnChildHdl;
	}

	@Override
	public void setAffectsGeneratedFiles(boolean affectsHdl) {
		this.affectsGeneratedHdl = affectsHdl;
	}

	@Override
	public boolean isAffectsGeneratedFiles() {
		return affectsGeneratedHdl;
	}

	@Override
	public String toString() {
		return "P:" + getName() + " (default='" + getDefaultValueString() + "', " + getType().toString() + ")";
	}
}
