/*
 * Represents the DWARF entry for an open parameter list such as C's "...". It extends
 * DebugInformationEntry rather than Type, so it is not a type in the model. The constructor
 * registers it under IUnspecifiedParameters. Each getter reads one attribute and converts it
 * through TypeConverter, together with this entry.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IUnspecifiedParameters;

import java.io.File;
import java.util.Map;

public class UnspecifiedParameters extends DebugInformationEntry implements
		IUnspecifiedParameters {
	public UnspecifiedParameters(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// Registration follows the superclass constructor, which Java requires to run first.
		putInterface(IUnspecifiedParameters.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_unspecified_parameters;
	}
	public void accept(IProgramVisitor v) {
		// Routes visitors to their unspecified-parameters callback.
		v.visitUnspecifiedParameters(this);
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
	/**
	 * DW_AT_artificial flags an entry the compiler generated rather than one written in source,
	 * converted to a Boolean by booleanValue.
	 */
	public Boolean getArtificial() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_artificial);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public IProgramObject getSibling() {
		// DW_AT_sibling points to the next entry at the same nesting level, converted to a program
		// object.
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
}
