/*
 * Read-only view of a DWARF thrown type entry, with declaration position, allocation data and the
 * thrown type via getType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_thrown_type
 */
public interface IThrownType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	Object getAllocated();

	Object getAssociated();

	Object getDataLocation();

	IProgramObject getSibling();

	IType getType();
}
