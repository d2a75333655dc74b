package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * Describes a named condition with its declaration file, line and column.
 */
public interface ICondition extends IProgramObject {
	
	IProgramObject getSibling();

	Integer getDeclLine();

	Integer getDeclColumn();

	File getDeclFile();

	String getConditionName();
}
