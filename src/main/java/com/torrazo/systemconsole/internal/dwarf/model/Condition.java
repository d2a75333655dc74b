package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.ICondition;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

/**
 * This class represents a condition DIE.
 * 
 */
public class Condition extends DebugInformationEntry implements ICondition
{

	/**
	 * Creates a new Condition with the provided parameters.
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

	public Condition(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		// The base constructor keeps the abbreviation and attribute map that every getter below
		// reads from.
		super(abbrev, values, r);
		// Registers this object under ICondition so that lookups by that interface resolve to this
		// entry.
		putInterface(ICondition.class, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#getTag()
	 */
	public Tag getTag()
	{
		// The tag is fixed here and does not depend on the abbreviation passed to the constructor.
		return Tag.DW_TAG_condition;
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
		// Double dispatch: the visitor picks its handler from this call.
		v.visitCondition(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICondition#getDeclColumn()
	 */
	public Integer getDeclColumn()
	{
		// Each getter reads one attribute and lets the shared converter decode it, with this entry
		// as context.
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		return conv.intValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICondition#getDeclFile()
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
	 * @see com.torrazo.systemconsole.program.model.ICondition#getDeclLine()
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
	 * @see com.torrazo.systemconsole.program.model.ICondition#getConditionName()
	 */
	public String getConditionName()
	{
		// The condition name is stored in the general name attribute.
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICondition#getSibling()
	 */
	public IProgramObject getSibling()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		// The sibling reference is resolved into the program object it points to.
		return conv.dieReferenceValue(v, this);
	}

}
