/*
 * Models a DWARF constant entry: construction registers the object under IConstant, and accept
 * dispatches a visitor to its constant callback. Each getter reads one attribute from the entry's
 * value map and converts it with the inherited TypeConverter. That converter picks the Java form:
 * Integer for declaration line, column and start scope, Boolean flags for declaration and
 * external, enums for accessibility, endianity and visibility, and plain Object for the constant
 * value itself. Results for attributes the entry lacks depend entirely on the converter.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.Endianity;
import com.torrazo.systemconsole.program.model.IConstant;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * This class represents a constant DIE.
 * 
 */
public class Constant extends DebugInformationEntry implements IConstant
{

	/**
	 * Creates a new Constant with the provided parameters.
	 * 
	 * @param abbrev
	 *            the IAbbreviation which defines this DIE.
	 * 
	 * @param values
	 *            the map of attribute value used to instantiate this DIE.
	 * 
	 * @param r
	 *            the parent IRegion.
	 */

	public Constant(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		super(abbrev, values, r);
		// Registers this object under the IConstant key once the base constructor has taken the
		// abbreviation, attribute map and parent region.
		putInterface(IConstant.class, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#getTag()
	 */
	public Tag getTag()
	{
		return Tag.DW_TAG_constant;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.systemconsole.program.model.IProgramObject#accept(com.torrazo.systemconsole.program.model
	 * .IProgramVisitor)
	 */
	public void accept(IProgramVisitor v)
	{
		// Double dispatch: the visitor's constant callback receives this object.
		v.visitConstant(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getDeclColumn()
	 */
	public Integer getDeclColumn()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		return conv.intValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getDeclFile()
	 */
	public File getDeclFile()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv = converter();
		return conv.fileValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getDeclLine()
	 */
	public Integer getDeclLine()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv = converter();
		return conv.intValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getAccessibility()
	 */
	public Accessibility getAccessibility()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv = converter();
		// The raw attribute is mapped onto the Accessibility enum by the converter.
		return conv.accessibilityValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getConstValue()
	 */
	public Object getConstValue()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_const_value);
		TypeConverter conv = converter();
		// Returned untyped, so callers must inspect the runtime class of whatever the converter
		// produces.
		return conv.objectValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getDeclaration()
	 */
	public Boolean getDeclaration()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv = converter();
		return conv.booleanValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getDescription()
	 */
	public String getDescription()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_description);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getEndianity()
	 */
	public Endianity getEndianity()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_endianity);
		TypeConverter conv = converter();
		// The raw attribute is mapped onto the Endianity enum by the converter.
		return conv.endianityValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getExternal()
	 */
	public Boolean getExternal()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_external);
		TypeConverter conv = converter();
		return conv.booleanValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getConstantName()
	 */
	public String getConstantName()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		// Reads the same name attribute other entries use, surfaced under a constant-specific
		// getter.
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getSibling()
	 */
	public IProgramObject getSibling()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		// The sibling reference is resolved by the converter to another program object.
		return conv.dieReferenceValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getStartScope()
	 */
	public Integer getStartScope()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv = converter();
		// Converted as a plain integer, the same way as the declaration line and column.
		return conv.intValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getType()
	 */
	public IType getType()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		// The type reference is resolved by the converter into an IType.
		return conv.typeValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstant#getVisibility()
	 */
	public Visibility getVisibility()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = converter();
		// The raw attribute is mapped onto the Visibility enum by the converter.
		return conv.visibilityValue(v, this);
	}

}
