/*
 * Wraps one parsed debug information entry of the string-type kind and exposes its DWARF
 * attributes as typed values. The constructor hands the abbreviation, the raw attribute map and
 * the region to Type, then registers the object as the entry's IStringType view. Every getter
 * follows one pattern: fetch the raw value of a single attribute with getValue, then pass it,
 * together with this entry, to the converter method that matches the declared return type. Nothing
 * is cached, so each call converts again, and visitors reach the object only through accept.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IStringType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Model class for debug information entries with the tag DW_TAG_string_type.
 */
public class StringType extends Type implements IStringType {

	//-------------------------------------------------------------------------
	public StringType(
			IAbbreviation abbrev, Map<Attribute,IAttributeValue> values,
			IRegion r) {
		super(abbrev, values,r);
		// Registers this object as the IStringType view of the entry, after the superclass
		// constructor has stored the attribute map that every getter below reads.
		putInterface(IStringType.class, this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Tag getTag() {
		// The tag comes from the class rather than from the abbreviation, so it stays
		// DW_TAG_string_type whatever values map was passed in.
		return Tag.DW_TAG_string_type;
	}
	//-------------------------------------------------------------------------
	@Override
	public void accept(IProgramVisitor v) {
		// Double dispatch: only the visitor's string-type callback is called, with this object as
		// its argument.
		v.visitStringType(this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getDeclColumn() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		// Declaration column, declaration line, byte size and start scope all go through intValue,
		// and the entry itself is passed along with the raw value.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public File getDeclFile() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv = converter();
		// DW_AT_decl_file is handed to fileValue, so the caller gets a File rather than the raw
		// attribute.
		return conv.fileValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getDeclLine() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getAbstractOrigin() {
		IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv = converter();
		// Abstract origin and sibling are references to other entries, so dieReferenceValue
		// returns a program object rather than a number.
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Accessibility getAccessibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv = converter();
		return conv.accessibilityValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getAllocated() {
		IAttributeValue v = getValue(Attribute.DW_AT_allocated);
		TypeConverter conv = converter();
		// Allocated, associated and data location come back from objectValue as a plain Object, so
		// callers must check the runtime type themselves.
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getAssociated() {
		IAttributeValue v = getValue(Attribute.DW_AT_associated);
		TypeConverter conv = converter();
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getByteSize() {
		IAttributeValue v = getValue(Attribute.DW_AT_byte_size);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getDataLocation() {
		IAttributeValue v = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv = converter();
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getDeclaration() {
		IAttributeValue v = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getDescription() {
		IAttributeValue v = getValue(Attribute.DW_AT_description);
		TypeConverter conv = converter();
		return conv.stringValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getStringTypeName() {
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		// The type name is read from DW_AT_name. DW_AT_description is the only other attribute
		// here that is read as a string.
		return conv.stringValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getStartScope() {
		IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getStringLength() {
		IAttributeValue v = getValue(Attribute.DW_AT_string_length);
		TypeConverter conv = converter();
		// DW_AT_string_length goes through intValue, so it arrives as an Integer in the same way
		// as the byte size.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Visibility getVisibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = converter();
		// Visibility and accessibility each have their own converter method that maps the raw
		// attribute to the matching enum.
		return conv.visibilityValue(v,this);
	}
	//-------------------------------------------------------------------------
}
