/*
 * Models a DWARF union entry as a program-model type, built on Type and registered under
 * IUnionType in its constructor. Every attribute getter reads one DW_AT_ value through getValue
 * and converts it with the TypeConverter method that matches its return type, passing this entry
 * in as well. Values are converted afresh on each call, with nothing stored. Unlike the typedef
 * model, it has no DW_AT_type getter, but it adds byte size and a specification link.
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
import com.torrazo.systemconsole.program.model.IUnionType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

public class UnionType extends Type implements IUnionType {
	public UnionType(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// The superclass constructor must finish before registration; the entry is then keyed by
		// IUnionType so lookups through that interface find it.
		putInterface(IUnionType.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_union_type;
	}
	public void accept(IProgramVisitor v) {
		// Dispatches to the union callback, so visitors handle unions without checking the runtime
		// class.
		v.visitUnionType(this);
	}
	
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public File getDeclFile() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv=converter();
		return conv.fileValue(attribute, this);
	}
	public Integer getDeclLine() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public IProgramObject getAbstractOrigin() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public Accessibility getAccessibility() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv=converter();
		return conv.accessibilityValue(attribute, this);
	}
	public Object getAllocated() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_allocated);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Object getAssociated() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_associated);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	/**
	 * DW_AT_byte_size is the union's storage size in bytes, converted to an Integer by intValue.
	 */
	public Integer getByteSize() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_byte_size);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public Object getDataLocation() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Boolean getDeclaration() {
		// In DWARF a true DW_AT_declaration marks a non-defining declaration of the union; a
		// separate defining entry can point back to it through DW_AT_specification.
		IAttributeValue attribute = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	/**
	 * Returns the union's DW_AT_name as a string under a union-specific method name.
	 */
	public String getUnionTypeName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public IProgramObject getSpecification() {
		// DW_AT_specification refers to another entry that this one completes, and
		// dieReferenceValue turns that reference into a program object.
		IAttributeValue attribute = getValue(Attribute.DW_AT_specification);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public Integer getStartScope() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public Visibility getVisibility() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv=converter();
		return conv.visibilityValue(attribute, this);
	}
}
