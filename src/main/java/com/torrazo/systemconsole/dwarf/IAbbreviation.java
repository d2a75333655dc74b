/*
 * Exposes an abbreviation's code, tag, children flag and its counted attribute and form entries.
 */
package com.torrazo.systemconsole.dwarf;

public interface IAbbreviation {

	int getCode();

	Tag getTag();

	boolean hasChildren();

	int getAttributeCount();

	Attribute getAttribute(int attribute);

	Form getForm(int attribute);
}
