/*
 * Exposes a namelist debugging entry to the program model. Each attribute is read through the
 * inherited value lookup and converted by the shared converter into the type the INamelist
 * interface declares. The constructor passes its inputs to the base class and then registers the
 * object under INamelist. Accept hands the entry to the visitor's namelist method.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.INamelist;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

public class Namelist extends DebugInformationEntry implements INamelist {

	public Namelist(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(INamelist.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_namelist;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitNamelist(this);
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
	public IProgramObject getAbstractOrigin() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv = this.converter();
		return conv.dieReferenceValue(v, this);
	}

	@Override
	public Accessibility getAccessibility() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv = this.converter();
		return conv.accessibilityValue(v, this);
	}

	@Override
	public Boolean getDeclaration() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_declaration);
		TypeConverter conv = this.converter();
		return conv.booleanValue(v, this);
	}

	@Override
	public String getNamelistName() {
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
	public Visibility getVisibility() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = this.converter();
		return conv.visibilityValue(v, this);
	}
}
