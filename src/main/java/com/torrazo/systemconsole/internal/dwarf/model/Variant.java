/*
 * Models a DWARF variant entry, one alternative inside a variant part, as a DebugInformationEntry
 * registered under IVariant. Each getter reads one DW_AT_ attribute with getValue and converts it
 * through TypeConverter, passing this entry. The discriminant getters return Object because their
 * form depends on how the attribute is encoded. Visitors reach it through accept.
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
import com.torrazo.systemconsole.program.model.IVariant;

import java.io.File;
import java.util.Map;

public class Variant extends DebugInformationEntry implements IVariant {
	public Variant(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// Registration under IVariant follows the superclass constructor, which Java requires to
		// run first.
		putInterface(IVariant.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_variant;
	}
	public void accept(IProgramVisitor v) {
		// Sends visitors to their variant callback, so no type test is needed while walking a
		// variant part's children.
		v.visitVariant(this);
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
	public Accessibility getAccessibility() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv=converter();
		return conv.accessibilityValue(attribute, this);
	}
	public IProgramObject getAbstractOrigin() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public Boolean getDeclaration() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public Object getDiscrList() {
		// DW_AT_discr_list gives the discriminant values or ranges that select this variant. It is
		// returned unconverted in structure through objectValue.
		IAttributeValue attribute = getValue(Attribute.DW_AT_discr_list);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Object getDiscrValue() {
		// DW_AT_discr_value gives the single discriminant value that selects this variant;
		// objectValue returns it as an Object.
		IAttributeValue attribute = getValue(Attribute.DW_AT_discr_value);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
}
