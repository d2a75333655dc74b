/*
 * Read-only view of a DWARF volatile type entry, giving declaration position, allocation data, its
 * name and the referenced type via getType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_volatile_type
 */
public interface IVolatileType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	Object getAllocated();

	Object getAssociated();

	Object getDataLocation();

	String getVolatileTypeName();

	IProgramObject getSibling();

	IType getType();
}
