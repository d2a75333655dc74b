/*
 * Describes a label by its name, low-PC address, segment, scope, abstract origin and declaration
 * position.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

import java.io.File;

public interface ILabel extends IProgramObject {
		
	String getDescription();

	IAddress getLowPc();

	String getLabelName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	IAddress getSegment();

	IProgramObject getSibling();

	Integer getStartScope();

	IProgramObject getAbstractOrigin();

}
