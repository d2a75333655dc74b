/*
 * Exposes a namelist item debugging entry to the program model: its declaration position, its
 * sibling and its item attribute. Each is fetched through the inherited getValue and turned into a
 * Java value by the shared converter. The constructor registers the object under INamelistItem,
 * and accept hands it to the visitor's namelist item method.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.INamelistItem;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

public class NamelistItem extends DebugInformationEntry implements INamelistItem {

	public NamelistItem(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(INamelistItem.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_namelist_item;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitNamelistItem(this);
	}

	@Override
	public Integer getDeclColumn() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = this.converter();
		return conv.intValue(v, this);
	}

	@Override
	public File getDeclFile() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv = this.converter();
		return conv.fileValue(v, this);
	}

	@Override
	public Integer getDeclLine() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv = this.converter();
		return conv.intValue(v, this);
	}

	@Override
	public Object getNamelistItem() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_namelist_item);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = this.converter();
		return conv.dieReferenceValue(v, this);
	}
}
