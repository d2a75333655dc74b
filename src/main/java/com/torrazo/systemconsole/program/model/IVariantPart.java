/*
 * Read-only view of a DWARF variant part entry: declaration position, access, the discriminant as
 * an untyped Object and a referenced IType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_variant_part
 */
public interface IVariantPart extends IProgramObject {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Boolean getDeclaration();

	Object getDiscr();

	IProgramObject getSibling();

	IType getType();
}
