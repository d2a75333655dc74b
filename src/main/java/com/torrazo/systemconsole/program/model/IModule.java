/*
 * Describes a module by its name, priority, specification, accessibility, visibility and
 * declaration position, with its code span given as low, high and entry PC, ranges and segment.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

import java.io.File;

public interface IModule extends IProgramObject {
	
	Object getPriority();

	IProgramObject getSpecification();

	Accessibility getAccessibility();

	IAddress getSegment();

	String getDescription();

	IAddress getLowPc();

	String getModuleName();

	IProgramObject getSibling();

	IAddress getEntryPc();

	IAddress getHighPc();

	Boolean getDeclaration();

	Object getRanges();

	Visibility getVisibility();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
