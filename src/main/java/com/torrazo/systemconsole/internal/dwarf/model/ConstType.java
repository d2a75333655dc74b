package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IConstType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;

import java.util.Map;

/**
 * This class represents a constant type DIE.
 * 
 */
public class ConstType extends Type implements IConstType
{

	/**
	 * Creates a new ConstType with the provided parameters.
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

	public ConstType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		// The Type constructor runs first, so this entry is registered under whatever Type
		// registers as well as IConstType.
		super(abbrev, values, r);
		// Registers this object under IConstType so that lookups by that interface resolve to this
		// entry.
		putInterface(IConstType.class, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#getTag()
	 */
	public Tag getTag()
	{
		// The tag is fixed here and does not depend on the abbreviation passed to the constructor.
		return Tag.DW_TAG_const_type;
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
		v.visitConstType(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstType#getAllocated()
	 */
	public Object getAllocated()
	{
		// The allocated, associated and data location attributes come back as plain Objects from
		// objectValue, with no narrower type.
		IAttributeValue v = getValue(Attribute.DW_AT_allocated);
		TypeConverter conv = converter();
		return conv.objectValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstType#getAssociated()
	 */
	public Object getAssociated()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_associated);
		TypeConverter conv = converter();
		return conv.objectValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstType#getDataLocation()
	 */
	public Object getDataLocation()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv = converter();
		return conv.objectValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstType#getConstTypeName()
	 */
	public String getConstTypeName()
	{
		// The name is read from the general name attribute, like every other entry kind.
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstType#getSibling()
	 */
	public IProgramObject getSibling()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		return conv.dieReferenceValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IConstType#getType()
	 */
	public IType getType()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		// The underlying type is the type this const type qualifies. The converter resolves the
		// reference into an IType.
		return conv.typeValue(v, this);
	}

}
