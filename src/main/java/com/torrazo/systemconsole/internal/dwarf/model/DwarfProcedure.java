/*
 * Models a DWARF procedure entry: it reports its tag as DW_TAG_dwarf_procedure, sends visitors to
 * visitDwarfProcedure, and exposes its location by converting the DW_AT_location attribute.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IDwarfProcedure;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.util.Map;

public class DwarfProcedure extends DebugInformationEntry implements IDwarfProcedure
{

	public DwarfProcedure(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		super(abbrev, values, r);
	    putInterface(IDwarfProcedure.class, this);
	}

	@Override
	public Tag getTag()
	{
		return Tag.DW_TAG_dwarf_procedure;
	}

	@Override
	public void accept(IProgramVisitor visitor)
	{
		visitor.visitDwarfProcedure(this);
	}

	@Override
	public ILocation getLocation()
	{
		// Decoded from the stored attribute map on each call, and the converter also receives this
		// entry as the owner of the value.
		IAttributeValue v = getValue(Attribute.DW_AT_location);
		TypeConverter conv = converter();
		return conv.locationValue(v, this);
	}

}
