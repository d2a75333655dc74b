/*
 * Read-only view of a DWARF subrange type entry, giving bounds, count, byte and bit strides, size
 * and the base type through getType.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * DW_TAG_subrange_type
 */
public interface ISubrangeType extends IType {

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Object getAllocated();

	Object getAssociated();

	Integer getBitStride();

	Integer getByteSize();

	Integer getByteStride();

	Integer getCount();

	Object getDataLocation();

	Boolean getDeclaration();

	String getDescription();

	/**
	 * Bounds and count are boxed Integers, so each must be checked for null before arithmetic.
	 */
	Integer getLowerBound();

	String getSubrangeTypeName();

	IProgramObject getSibling();

	Object getThreadsScaled();

	IType getType();

	Integer getUpperBound();

	Visibility getVisibility();
}
