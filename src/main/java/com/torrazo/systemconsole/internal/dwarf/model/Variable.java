/*
 * Models a DWARF variable entry on top of ProgramVariable and registers it under IVariable.
 * Attribute getters each read one DW_AT_ value and convert it with the TypeConverter method
 * matching their return type, passing this entry along. Only getName adds logic: it prefers this
 * entry's DW_AT_name and falls back to the inherited name. Location, constant value, segment and
 * type together describe where the variable lives and how to read it.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.Endianity;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.IVariable;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

public class Variable extends ProgramVariable implements IVariable {
	public Variable(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// Runs once the ProgramVariable constructor has finished, keyed by IVariable.
		putInterface(IVariable.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_variable;
	}
	public void accept(IProgramVisitor v) {
		v.visitVariable(this);
	}
	public String getName() {
		// Prefers the DW_AT_name string and falls back to the inherited getName only when that
		// string is null. For example, a name attribute that converts to "count" yields "count"; a
		// null result yields whatever ProgramVariable reports.
		String nm=getVariableName();
		return nm!=null?nm:super.getName();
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
	public Object getConstValue() {
		// In DWARF a variable optimised to a compile-time constant carries DW_AT_const_value
		// instead of a location. The value is returned as a plain Object because its form depends
		// on the attribute encoding.
		IAttributeValue attribute = getValue(Attribute.DW_AT_const_value);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Boolean getDeclaration() {
		// A true DW_AT_declaration marks a non-defining declaration, such as an extern, whose
		// definition lives in another entry.
		IAttributeValue attribute = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public Endianity getEndianity() {
		// DW_AT_endianity overrides the byte order used to read the variable's storage, converted
		// by endianityValue.
		IAttributeValue attribute = getValue(Attribute.DW_AT_endianity);
		TypeConverter conv=converter();
		return conv.endianityValue(attribute, this);
	}
	public Boolean getExternal() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_external);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public ILocation getLocation() {
		// DW_AT_location describes where the variable's value resides, turned into an ILocation by
		// locationValue.
		IAttributeValue attribute = getValue(Attribute.DW_AT_location);
		TypeConverter conv=converter();
		return conv.locationValue(attribute, this);
	}
	public String getVariableName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public IAddress getSegment() {
		// DW_AT_segment is converted with addressValue, so the result is an IAddress, not a plain
		// number.
		IAttributeValue attribute = getValue(Attribute.DW_AT_segment);
		TypeConverter conv=converter();
		return conv.addressValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public IProgramObject getSpecification() {
		// DW_AT_specification links a defining entry to the declaration it completes, resolved to
		// a program object.
		IAttributeValue attribute = getValue(Attribute.DW_AT_specification);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public Integer getStartScope() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public IType getType() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_type);
		TypeConverter conv=converter();
		return conv.typeValue(attribute, this);
	}
	public Visibility getVisibility() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv=converter();
		return conv.visibilityValue(attribute, this);
	}
}
