/*
 * Models an entry point entry. Each getter reads one attribute from the stored map and converts it
 * with the TypeConverter method for its kind: locationValue for frame base, return address and
 * static link, addressValue for low PC and segment, and stringValue for name and description.
 * Nothing is cached, so every call repeats both the lookup and the conversion.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IEntryPoint;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;

import java.util.Map;

public class EntryPoint extends DebugInformationEntry implements IEntryPoint
{
	public EntryPoint(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		super(abbrev, values, r);
	    // Registered after the base constructor has run, so a lookup by IEntryPoint also finds
	    // this object.
	    putInterface(IEntryPoint.class, this);
	}

	@Override
	public Tag getTag()
	{
		return Tag.DW_TAG_entry_point;
	}

	@Override
	public void accept(IProgramVisitor visitor)
	{
		visitor.visitEntryPoint(this);
	}

	@Override
	public Integer getAddressClass()
	{
		// The address class comes back as an Integer through offsetValue, not as an address.
		IAttributeValue v = getValue(Attribute.DW_AT_address_class);
		TypeConverter conv = converter();
		return conv.offsetValue(v, this);
	}

	@Override
	public String getDescription()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_description);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	@Override
	public ILocation getFrameBase()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_frame_base);
		TypeConverter conv = converter();
		return conv.locationValue(v, this);
	}

	@Override
	public IAddress getLowPc()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
		TypeConverter conv = converter();
		return conv.addressValue(v, this);
	}

	@Override
	public String getEntryPointName()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	@Override
	public ILocation getReturnAddr()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_return_addr);
		TypeConverter conv = converter();
		return conv.locationValue(v, this);
	}

	@Override
	public IAddress getSegment()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_segment);
		TypeConverter conv = converter();
		return conv.addressValue(v, this);
	}

	@Override
	public IProgramObject getSibling()
	{
		// DW_AT_sibling is turned into a program object by dieReferenceValue rather than being
		// returned as a raw offset.
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		return conv.dieReferenceValue(v, this);
	}

	@Override
	public ILocation getStaticLink()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_static_link);
		TypeConverter conv = converter();
		return conv.locationValue(v, this);
	}

	@Override
	public IType getType()
	{
		// The type reference is converted into an IType by typeValue, on the same
		// lookup-then-convert path as the other getters.
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		return conv.typeValue(v, this);
	}

}
