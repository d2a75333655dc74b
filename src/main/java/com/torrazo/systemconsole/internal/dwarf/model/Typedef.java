/*
 * Exposes a DWARF typedef entry as a program-model type: the constructor passes the abbreviation,
 * raw attribute map and region to Type, then registers the object under ITypedef. Each attribute
 * getter works the same way. It fetches one DW_AT_ value with getValue and hands that value, with
 * this entry, to the TypeConverter method that matches the getter's return type. No result is
 * cached, so every call repeats the lookup and the conversion. Visitors reach the typedef-specific
 * callback through accept.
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
import com.torrazo.systemconsole.program.model.ITypedef;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

public class Typedef extends Type implements ITypedef {
	public Typedef(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// Registration has to follow super(...) because Java runs the superclass constructor
		// first; the key is the interface class, so a lookup by ITypedef yields this object.
		putInterface(ITypedef.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_typedef;
	}
	/**
	 * Calls the typedef callback directly, so a visitor walking mixed entries needs no instanceof
	 * test to tell a typedef apart.
	 */
	public void accept(IProgramVisitor v) {
		v.visitTypedef(this);
	}
	
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		// The converter is fetched again on every call instead of being held in a field; each
		// getter depends on converter() being usable whenever it is invoked.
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
	public Object getDataLocation() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Boolean getDeclaration() {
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
	 * DW_AT_name holds the name the typedef introduces, returned here as a string under a
	 * typedef-specific method name.
	 */
	public String getTypedefName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public Integer getStartScope() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	/**
	 * In DWARF the DW_AT_type reference is the type this typedef aliases; the raw value and this
	 * entry are passed to typeValue, which yields the IType.
	 */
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
