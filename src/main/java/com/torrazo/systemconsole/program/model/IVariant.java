/*
 * Read-only view of a DWARF variant entry, exposing its discriminant value or list as untyped
 * Objects plus declaration and access data.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_variant
 */
public interface IVariant extends IProgramObject {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	Accessibility getAccessibility();

	IProgramObject getAbstractOrigin();

	Boolean getDeclaration();

	Object getDiscrList();

	Object getDiscrValue();

	IProgramObject getSibling();
}
