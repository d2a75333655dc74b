/*
 * Describes a file type: getType gives the referenced type, alongside its size, scope, visibility,
 * abstract origin and declaration position.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IFileType extends IType {
	
	Object getAssociated();

	Object getDataLocation();

	Integer getStartScope();

	Object getAllocated();

	Integer getByteSize();

	String getDescription();

	Visibility getVisibility();

	IProgramObject getSibling();

	IProgramObject getAbstractOrigin();

	IType getType();

	String getFileTypeName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
