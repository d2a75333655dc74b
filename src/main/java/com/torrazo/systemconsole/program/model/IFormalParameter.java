/*
 * Describes a formal parameter as an IProgramVariable, so it carries a name, type, ILocation and
 * size like other program variables, and adds default and constant values, artificial, optional
 * and variable-parameter flags, and its declaration position.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

import java.io.File;

public interface IFormalParameter extends IProgramVariable {
	
	Boolean getArtificial();

	Object getConstValue();

	IProgramObject getDefaultValue();

	String getDescription();

	Endianity getEndianity();

	ILocation getLocation();

	IProgramObject getSibling();

	IType getType();

	String getFormalParameterName();

	IProgramObject getAbstractOrigin();

	IAddress getSegment();

	Boolean getVariableParameter();

	Boolean getIsOptional();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
