/*
 * Models a DWARF unspecified-type entry, a type whose details the debug data leaves out, on top of
 * Type, and registers it under IUnspecifiedType. Its five attribute getters each read one DW_AT_
 * value and convert it through TypeConverter with this entry. It carries fewer attributes than the
 * other type models, with no sibling, origin or size getters.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IUnspecifiedType;

import java.io.File;
import java.util.Map;

public class UnspecifiedType extends Type implements IUnspecifiedType {
	public UnspecifiedType(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		// Registered after super(...) so that lookups by IUnspecifiedType return this entry.
		putInterface(IUnspecifiedType.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_unspecified_type;
	}
	public void accept(IProgramVisitor v) {
		v.visitUnspecifiedType(this);
	}
	
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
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
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public String getUnspecifiedTypeName() {
		// Returns the DW_AT_name string, which is the only text that identifies a type of this
		// kind.
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
}
