/*
 * Wraps one imported-module debug entry as an IImportedModule, and the constructor registers it
 * under that interface. Each getter fetches one raw attribute with getValue and converts it
 * through converter() on every call. The sibling becomes a referenced entry, the declaration file
 * a File, and import, start scope and declaration line and column become integers.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IImportedModule;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

/**
 * Model of a DW_TAG_imported_module entry: an imported module. Each getter converts its raw attribute on every call.
 */
public class ImportedModule extends DebugInformationEntry implements IImportedModule {
	public ImportedModule(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		putInterface(IImportedModule.class, this);
	}
	/**
	 * The tag is fixed by the class and is not taken from the abbreviation.
	 */
	public Tag getTag() {
		return Tag.DW_TAG_imported_module;
	}
	/**
	 * Visitors receive the imported-module callback.
	 */
	public void accept(IProgramVisitor v) {
		v.visitImportedModule(this);
	}
	public Integer getImport() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_import);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	/**
	 * dieReferenceValue resolves the sibling to another entry.
	 */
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
	public Integer getStartScope() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
}
