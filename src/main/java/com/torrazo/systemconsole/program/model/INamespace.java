/*
 * Describes a namespace by its name, extension reference, scope, and declaration file, line and
 * column.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface INamespace extends IProgramObject {

	Object getExtension();

	String getDescription();

	String getNamespaceName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	Integer getStartScope();

	IProgramObject getSibling();
}
