/*
 * getObject parses text, getString formats a value and isValidFormat checks text.
 */
package com.torrazo.ui.ientity.elementeditor.converters;

public interface StringToObjectConverter
{
	Object getObject(String s);
	String getString(Object o);
	boolean isValidFormat(String s);
}
