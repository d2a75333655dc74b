/*
 * Wraps one formal-parameter debug entry as an IFormalParameter on top of ProgramVariable, and the
 * constructor registers it under that interface. Most getters fetch one raw attribute with
 * getValue and convert it with converter() on every call, choosing the conversion by return type.
 * Only getName combines two sources: it tries the entry's own name attribute first, then the
 * inherited name. The location getter returns an ILocation, which callers evaluate against a
 * location context to find the regions that hold the parameter's value.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Endianity;
import com.torrazo.systemconsole.program.model.IFormalParameter;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;

import java.io.File;
import java.util.Map;

/**
 * Model of a DW_TAG_formal_parameter entry: a formal parameter of a subprogram. Each getter converts its raw attribute on every call.
 */
public class FormalParameter extends ProgramVariable implements IFormalParameter {
	public FormalParameter(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		putInterface(IFormalParameter.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_formal_parameter;
	}
	public void accept(IProgramVisitor v) {
		v.visitFormalParameter(this);
	}
	/**
	 * Example: if DW_AT_name converts to "count", the result is "count"; if getFormalParameterName
	 * returns null, ProgramVariable's getName decides the result.
	 */
	public String getName() {
		// Prefers DW_AT_name, falling back to the node name.
		String nm=getFormalParameterName();
		return nm!=null?nm:super.getName();
	}
	public Boolean getArtificial() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_artificial);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	/**
	 * objectValue returns the constant untyped, so callers must check its class.
	 */
	public Object getConstValue() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_const_value);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	/**
	 * The default value is a reference to another entry, resolved by dieReferenceValue and not
	 * read as a literal.
	 */
	public IProgramObject getDefaultValue() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_default_value);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	/**
	 * endianityValue maps the attribute to the Endianity enum.
	 */
	public Endianity getEndianity() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_endianity);
		TypeConverter conv=converter();
		return conv.endianityValue(attribute, this);
	}
	/**
	 * The ILocation only describes where the value is; the regions come from calling locations
	 * with an ILocationContext that supplies memory and registers.
	 */
	public ILocation getLocation() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_location);
		TypeConverter conv=converter();
		return conv.locationValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public IType getType() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_type);
		TypeConverter conv=converter();
		return conv.typeValue(attribute, this);
	}
	/**
	 * The raw DW_AT_name lookup, without the fallback that getName adds.
	 */
	public String getFormalParameterName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public IProgramObject getAbstractOrigin() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	/**
	 * The segment converts through addressValue to an IAddress.
	 */
	public IAddress getSegment() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_segment);
		TypeConverter conv=converter();
		return conv.addressValue(attribute, this);
	}
	/**
	 * The variable-parameter, optional and artificial flags all come back from booleanValue as
	 * Boolean wrappers.
	 */
	public Boolean getVariableParameter() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_variable_parameter);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	public Boolean getIsOptional() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_is_optional);
		TypeConverter conv=converter();
		return conv.booleanValue(attribute, this);
	}
	/**
	 * The declaration file maps to a File; line and column map to integers.
	 */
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
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
}
