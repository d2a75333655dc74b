/*
 * Read-only view of a DWARF shared type entry: declaration position, a count, a name and the
 * referenced type.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_shared_type
 */
public interface ISharedType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	Integer getCount();

	String getSharedTypeName();

	IProgramObject getSibling();

	IType getType();
}
