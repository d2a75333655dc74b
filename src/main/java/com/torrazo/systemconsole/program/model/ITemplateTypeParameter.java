/*
 * Read-only view of a DWARF template type parameter; it is itself an IType and also points to a
 * type through getType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_template_type_parameter
 */
public interface ITemplateTypeParameter extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	String getDescription();

	String getTemplateTypeParameterName();

	IProgramObject getSibling();

	IType getType();
}
