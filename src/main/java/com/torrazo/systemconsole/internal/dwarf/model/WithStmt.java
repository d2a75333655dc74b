/*
 * Models a DWARF with-statement entry on top of the attribute map parsed for it. Each getter reads
 * one DWARF attribute via getValue and hands it, together with this entry, to the shared
 * TypeConverter for conversion into the matching model type: addresses, a location, an
 * accessibility or visibility enum, a boolean or a type reference. The constructor registers the
 * object under IWithStmt so interface lookups return it. Visitors reach it through accept, which
 * dispatches to the visitor's with-statement callback.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.IWithStmt;
import com.torrazo.systemconsole.program.model.Visibility;

import java.util.Map;

public class WithStmt extends DebugInformationEntry implements IWithStmt {

	public WithStmt(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		// Without this registration, a lookup for IWithStmt on this entry would not return it.
		putInterface(IWithStmt.class, this);
	}
	
	@Override
	public Tag getTag() {
		// The tag comes from the class itself, not from the abbreviation passed to the
		// constructor.
		return Tag.DW_TAG_with_stmt;
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#accept(com.torrazo.systemconsole.program.model.IProgramVisitor)
	 */
	@Override
	public void accept(IProgramVisitor v) {
		// Double dispatch sends the visitor to its with-statement handler.
		v.visitWithStmt(this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getAccessibility()
	 */
	@Override
	public Accessibility getAccessibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv = converter();
		// accessibilityValue maps the raw attribute onto the Accessibility enum.
		return conv.accessibilityValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getAddressClass()
	 */
	@Override
	public Integer getAddressClass() {
		IAttributeValue v = getValue(Attribute.DW_AT_address_class);
		TypeConverter conv = converter();
		// The address class goes through offsetValue rather than intValue, so it is converted the
		// way offsets are, and the result is returned as Integer.
		return conv.offsetValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getDeclaration()
	 */
	@Override
	public Boolean getDeclaration() {
		IAttributeValue v = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv = converter();
		return conv.booleanValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getHighPc()
	 */
	@Override
	public IAddress getHighPc() {
		IAttributeValue v = getValue(Attribute.DW_AT_high_pc);
		TypeConverter conv = converter();
		// High and low pc both use addressValue, so each comes back as an IAddress and not as a
		// length or offset.
		return conv.addressValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getLocation()
	 */
	@Override
	public ILocation getLocation() {
		IAttributeValue v = getValue(Attribute.DW_AT_location);
		TypeConverter conv = converter();
		// The location attribute is turned into an ILocation by locationValue; this entry is
		// passed so the converter has its context.
		return conv.locationValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getLowPc()
	 */
	@Override
	public IAddress getLowPc() {
		IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
		TypeConverter conv = converter();
		return conv.addressValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getRanges()
	 */
	@Override
	public Object getRanges() {
		IAttributeValue v = getValue(Attribute.DW_AT_ranges);
		TypeConverter conv = converter();
		// Ranges are not interpreted here; objectValue passes them back as a plain Object.
		return conv.objectValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getSegment()
	 */
	@Override
	public IAddress getSegment() {
		IAttributeValue v = getValue(Attribute.DW_AT_segment);
		TypeConverter conv = converter();
		// The segment attribute is converted as an address, like the pc bounds.
		return conv.addressValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getSibling()
	 */
	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		return conv.dieReferenceValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getType()
	 */
	@Override
	public IType getType() {
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		return conv.typeValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IWithStmt#getVisibility()
	 */
	@Override
	public Visibility getVisibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = converter();
		// visibilityValue maps the raw attribute onto the Visibility enum.
		return conv.visibilityValue(v, this);
	}

}
