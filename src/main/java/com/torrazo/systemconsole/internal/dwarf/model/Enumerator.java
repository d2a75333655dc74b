/*
 * Wraps one enumerator debug entry as an IEnumerator, and the constructor registers it under that
 * interface. Each getter fetches one raw attribute with getValue and converts it through
 * converter(), redoing the conversion on every call. The enumerator's value comes back untyped,
 * its name and description as strings, and its sibling as a referenced entry.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IEnumerator;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

/**
 * Model of a DW_TAG_enumerator entry: one enumerator (name and value) of an enumeration. Each getter converts its raw attribute on every call.
 */
public class Enumerator extends DebugInformationEntry implements IEnumerator {
	public Enumerator(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		putInterface(IEnumerator.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_enumerator;
	}
	public void accept(IProgramVisitor v) {
		v.visitEnumerator(this);
	}
	/**
	 * The constant is whatever objectValue makes of DW_AT_const_value, so callers must check its
	 * runtime class before treating it as a number.
	 */
	public Object getConstValue() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_const_value);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	/**
	 * Reads DW_AT_name only; nothing here supplies a fallback name.
	 */
	public String getEnumeratorName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	/**
	 * fileValue maps the declaration file attribute to a File; line and column stay integers.
	 */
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
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
}
