/*
 * Wraps one friend-declaration debug entry as an IFriend, and the constructor registers it under
 * that interface. Each getter fetches one raw attribute with getValue and converts it through
 * converter() on every call. The befriended entry, the sibling and the abstract origin resolve as
 * references to other entries; the declaration position resolves as a File and integers.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IFriend;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

/**
 * Model of a DW_TAG_friend entry: a friend declaration. Each getter converts its raw attribute on every call.
 */
public class Friend extends DebugInformationEntry implements IFriend {
	public Friend(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		putInterface(IFriend.class, this);
	}
	/**
	 * The tag is fixed by the class and is not read from the abbreviation.
	 */
	public Tag getTag() {
		return Tag.DW_TAG_friend;
	}
	/**
	 * Visitors receive the friend-specific callback.
	 */
	public void accept(IProgramVisitor v) {
		v.visitFriend(this);
	}
	/**
	 * dieReferenceValue resolves DW_AT_friend to the entry being declared a friend.
	 */
	public IProgramObject getFriend() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_friend);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	/**
	 * fileValue maps the declaration file to a File.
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
	public IProgramObject getAbstractOrigin() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
}
