/*
 * Describes one enumerator: its name, its constant value as an untyped Object, and its declaration
 * file, line and column.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IEnumerator extends IProgramObject {
	
	Object getConstValue();

	String getDescription();

	IProgramObject getSibling();

	String getEnumeratorName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
