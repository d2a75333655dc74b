/*
 * Describes a common block by its name, visibility, segment address, declaration position, and an
 * ILocation whose read, write and getValue reach its storage.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

import java.io.File;

public interface ICommonBlock extends IProgramObject {
	
	Boolean getDeclaration();

	Visibility getVisibility();

	IAddress getSegment();

	String getDescription();

	String getCommonBlockName();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	IProgramObject getSibling();

	ILocation getLocation();
}
