/*
 * Models a DWARF thrown-type entry: a Type whose getType names the type that can be thrown. The
 * constructor registers it under IThrownType, and accept routes to the visitor. Each getter turns
 * one attribute into a Java value with the shared TypeConverter. Declaration position comes back
 * as integers, the allocated, associated and data-location attributes as raw objects, and sibling
 * and type as resolved references.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IThrownType;
import com.torrazo.systemconsole.program.model.IType;

import java.io.File;
import java.util.Map;

/**
 * The ThrownType class represents a reference to a thrown type.
 */
public class ThrownType extends Type implements IThrownType {

	/**
	 * Constructs a ThrownType.
	 *
	 * @param abbrev The abbreviation for this ThrownType.
	 * @param values The values for this ThrownType, by attribute.
	 * @param r The region containing the ThrownType.
	 */
	public ThrownType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(IThrownType.class, this);
	}

	// IDebugInformationEntry methods
	@Override
	public Tag getTag() { return Tag.DW_TAG_thrown_type; }

	@Override
	public void accept(IProgramVisitor v) {
		// Calls the visitor's thrown-type method with this entry.
		v.visitThrownType(this);
	}

	// ThrownType methods

    public Integer getDeclColumn() {
        IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
        TypeConverter conv = converter();
        return conv.intValue(v, this);
    }

    public File getDeclFile() {
        IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
        TypeConverter conv = converter();
        return conv.fileValue(v, this);
    }

    /**
     * The line is narrowed to int; a missing attribute gives null.
     */
    public Integer getDeclLine() {
        IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
        TypeConverter conv = converter();
        return conv.intValue(v, this);
    }

    /**
     * No conversion is done: the attribute's stored object is returned as is, or null when the
     * value is null.
     */
    public Object getAllocated() {
        IAttributeValue v = getValue(Attribute.DW_AT_allocated);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    public Object getAssociated() {
        IAttributeValue v = getValue(Attribute.DW_AT_associated);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    public Object getDataLocation() {
        IAttributeValue v = getValue(Attribute.DW_AT_data_location);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    /**
     * Resolves the sibling reference by its form; any form other than the ref forms gives null.
     */
    public IProgramObject getSibling() {
        IAttributeValue v = getValue(Attribute.DW_AT_sibling);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

    /**
     * Returns the thrown type itself; a reference that resolves to something other than an IType
     * gives null.
     */
    public IType getType() {
        IAttributeValue v = getValue(Attribute.DW_AT_type);
        TypeConverter conv = converter();
        return conv.typeValue(v, this);
    }

}
