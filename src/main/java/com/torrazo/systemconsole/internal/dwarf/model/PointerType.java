/*
 * Exposes a pointer type debugging entry to the program model. It builds on the Type base class
 * and also registers itself under IPointerType. Each getter reads one attribute by key and
 * converts it with the shared converter. Accept dispatches to the visitor's pointer type method.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IPointerType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;

import java.util.Map;

public class PointerType extends Type implements IPointerType {

	public PointerType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(IPointerType.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_pointer_type;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitPointerType(this);
	}

	@Override
	public Integer getAddressClass() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_address_class);
		TypeConverter conv = this.converter();
		return conv.offsetValue(v, this);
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
	public String getPointerTypeName() {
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
	public IProgramObject getSpecification() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_specification);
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
