/*
 * Writes parameter values by name, singly as objects or strings, or as a batch with an action.
 */
package com.torrazo.ui.ientity.elementeditor;

import java.util.Map;

public interface IValueSetter {
	void setValue(final String name, final Object value);

	void setValueString(final String name, final String valueString);

	void setValues(final Map<String, String> paramNameValues,
			final String action);
}
