package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.ICommonInclusion;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * This class represents a common inclusion DIE.
 * 
 */
public class CommonInclusion extends DebugInformationEntry implements ICommonInclusion
{

	/**
	 * Creates a new CommonInclusion with the provided parameters.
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

	public CommonInclusion(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		// The base constructor keeps the abbreviation and attribute map, and every getter below
		// reads from that map.
		super(abbrev, values, r);
		// Registers this object under ICommonInclusion so that lookups by that interface resolve
		// to this entry.
		putInterface(ICommonInclusion.class, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#getTag()
	 */
	public Tag getTag()
	{
		// The tag is fixed here and does not depend on the abbreviation passed to the constructor.
		return Tag.DW_TAG_common_inclusion;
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
		// Double dispatch: the visitor chooses its handler from this call, not from getTag.
		v.visitCommonInclusion(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getDeclColumn()
	 */
	public Integer getDeclColumn()
	{
		// Each getter reads one attribute and leaves the decoding to the shared converter, passing
		// this entry as context.
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		return conv.intValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getDeclFile()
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
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getDeclLine()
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
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getCommonReference()
	 */
	public Object getCommonReference()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_common_reference);
		TypeConverter conv = converter();
		// The common reference comes back as a plain Object from objectValue, with no narrower
		// type.
		return conv.objectValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getDeclaration()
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
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getSibling()
	 */
	public IProgramObject getSibling()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		// The sibling is turned from a DIE reference into the program object it points to.
		return conv.dieReferenceValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICommonInclusion#getVisibility()
	 */
	public Visibility getVisibility()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = converter();
		return conv.visibilityValue(v, this);
	}

}
