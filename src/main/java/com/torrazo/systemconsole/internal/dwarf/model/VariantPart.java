/*
 * Models a DWARF variant part, the container that groups alternative variants chosen by a
 * discriminant, as a DebugInformationEntry registered under IVariantPart. Each getter reads one
 * DW_AT_ attribute and converts it through the TypeConverter method that matches its return type,
 * passing this entry. The selector for the variants comes either from DW_AT_discr or, when there
 * is no discriminant member, from the DW_AT_type attribute.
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
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.IVariantPart;

import java.io.File;
import java.util.Map;

public class VariantPart extends DebugInformationEntry implements IVariantPart {
	public VariantPart(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// Done after super(...), keyed by IVariantPart so that interface lookups find this entry.
		putInterface(IVariantPart.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_variant_part;
	}
	public void accept(IProgramVisitor v) {
		// Dispatches to the variant-part callback, letting a visitor walk into the variants this
		// part groups.
		v.visitVariantPart(this);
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
	public Boolean getDeclaration() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public Object getDiscr() {
		// DW_AT_discr refers to the member whose value picks a variant. It comes back through
		// objectValue as an Object rather than a resolved program object.
		IAttributeValue attribute = getValue(Attribute.DW_AT_discr);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public IType getType() {
		// In DWARF, a variant part without a discriminant member uses DW_AT_type for the
		// discriminant's type. The reference is converted to an IType with this entry as context.
		IAttributeValue attribute = getValue(Attribute.DW_AT_type);
		TypeConverter conv=converter();
		return conv.typeValue(attribute, this);
	}
}
