package com.torrazo.systemconsole.dwarf;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemObject;

import java.util.Set;

/**
 * One DIE from the debug_info section. getValue returns null for any attribute the DIE lacks.
 * getAbbreviation gives the tag, the children flag and the attribute/form layout the DIE follows.
 */
public interface IDebugInformationEntry extends ISystemObject {
	/**
	 * Query the offset within the Dwarf's debug_info section
	 * 
	 * @return the offset within the Dwarf's debug_info section
	 */
	int getOffset();

	/**
	 * Query the tag of this DIE
	 * 
	 * @return the tag of this DIE
	 */
	Tag getTag();

	/**
	 * Query the region in rom that this DIE occupies
	 * 
	 * @return the region occupied by this DIE
	 */
	IRegion getDieRegion();

	/**
	 * Query the attribute value associated with the specified attribute Returns
	 * <code>null</code> if there is no value for this attribute
	 * 
	 * @param attribute
	 *            the attribute to query
	 * @return the value of the attribute or <code>null</code> if the attribute
	 *         has no value
	 */
	IAttributeValue getValue(Attribute attribute);

	/**
	 * Query all the attributes in this DIE
	 * 
	 * @return all the attributes in this DIE
	 */
	Set<Attribute> getAttributes();

	/**
	 * Query the abbreviation describing this DIE
	 * 
	 * @return the abbreviation of this DIE
	 */
	IAbbreviation getAbbreviation();
}
