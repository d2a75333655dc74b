/*
 * Read-only view of a DWARF restrict type entry, with getType returning the referenced type.
 */
package com.torrazo.systemconsole.program.model;

/**
 * DW_TAG_restrict_type
 */
public interface IRestrictType extends IType {

	Object getAllocated();

	Object getAssociated();

	Object getDataLocation();

	String getRestrictTypeName();

	IProgramObject getSibling();

	IType getType();
}
