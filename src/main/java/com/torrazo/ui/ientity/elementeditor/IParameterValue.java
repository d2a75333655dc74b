/*
 * Describes one parameter value for the editor: name, typed value and string form, legal ranges,
 * units, display hints, enabled and derived flags, and an optional custom UI.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.extensions.IDisplayHints;

import java.util.List;

public interface IParameterValue extends IDisplayHints {
	String getName();

	String getDisplayName();

	void setValue(Object value);

	void setValueString(String valueString);

	Object getValue();

	String getValueString();

	Class<?> getType();

	public List<?> getLegalRanges();

	IParameterDescriptor.EUnits getUnits();

	@Override
	public List<String> getDisplayHints();

	boolean isEnabled();

	boolean isDerived();

	IParameterUi getCustomUi();
}
