/*
 * Read-only view of a DWARF template value parameter: a program object, not a type, carrying a
 * constant value of unspecified class and its IType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_template_value_parameter
 */
public interface ITemplateValueParameter extends IProgramObject {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	Object getConstValue();

	String getDescription();

	String getTemplateValueParameterName();

	IProgramObject getSibling();

	IType getType();
}
