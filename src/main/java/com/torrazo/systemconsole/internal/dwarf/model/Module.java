/*
 * Wraps one parsed debugging entry of the module kind and exposes its attributes to the program
 * model as typed Java values. Every getter follows one pattern: it fetches the raw value stored
 * under a single attribute key through the inherited getValue, then passes that value and this
 * entry to the shared converter, which returns the type the interface declares. Visitors reach the
 * entry through accept. The constructor registers it under IModule so it can be looked up by that
 * interface.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IModule;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

public class Module extends DebugInformationEntry implements IModule {

	/**
	 * Passes the abbreviation, attribute values and region to the base class unchanged; Java
	 * requires that call first, so registration under IModule only happens once the base state is
	 * built.
	 */
	public Module(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(IModule.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_module;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitModule(this);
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
	public String getDescription() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_description);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public IAddress getEntryPc() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_entry_pc);
		TypeConverter conv = this.converter();
		return conv.addressValue(v, this);
	}

	@Override
	public IAddress getHighPc() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_high_pc);
		TypeConverter conv = this.converter();
		return conv.addressValue(v, this);
	}

	@Override
	public IAddress getLowPc() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_low_pc);
		TypeConverter conv = this.converter();
		return conv.addressValue(v, this);
	}

	@Override
	public String getModuleName() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_name);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public Object getPriority() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_priority);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public Object getRanges() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_ranges);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public IAddress getSegment() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_segment);
		TypeConverter conv = this.converter();
		return conv.addressValue(v, this);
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
	public Visibility getVisibility() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = this.converter();
		return conv.visibilityValue(v, this);
	}
}
