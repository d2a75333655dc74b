/*
 * Exposes a packed type debugging entry to the program model. It builds on the Type base class
 * rather than directly on the entry base, then registers itself under IPackedType as well. Each
 * getter reads one attribute by key and converts it with the shared converter. Accept dispatches
 * to the visitor's packed type method.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IPackedType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;

import java.util.Map;

public class PackedType extends Type implements IPackedType {

	public PackedType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(IPackedType.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_packed_type;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitPackedType(this);
	}

	@Override
	public Object getAllocated() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_allocated);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public Object getAssociated() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_associated);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public Object getDataLocation() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_data_location);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public String getPackedTypeName() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_name);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = this.converter();
		return conv.dieReferenceValue(v, this);
	}

	@Override
	public IType getType() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_type);
		TypeConverter conv = this.converter();
		return conv.typeValue(v, this);
	}
}
