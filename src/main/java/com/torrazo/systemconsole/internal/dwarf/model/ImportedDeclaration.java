package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IImportedDeclaration;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

/**
 * Model of a DW_TAG_imported_declaration entry: an imported declaration. Each getter converts its raw attribute on every call.
 */
public class ImportedDeclaration extends DebugInformationEntry implements IImportedDeclaration {
	public ImportedDeclaration(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		putInterface(IImportedDeclaration.class, this);
	}
	public Tag getTag() {
		return Tag.DW_TAG_imported_declaration;
	}
	public void accept(IProgramVisitor v) {
		v.visitImportedDeclaration(this);
	}
	public Integer getImport() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_import);
		TypeConverter conv=converter();
		Integer value=conv.intValue(attribute, this); 
		return value;
	}
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		IProgramObject value=conv.dieReferenceValue(attribute, this); 
		return value;
	}
	public Accessibility getAccessibility() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv=converter();
		Accessibility value=conv.accessibilityValue(attribute, this); 
		return value;
	}
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		String value=conv.stringValue(attribute, this); 
		return value;
	}
	public String getImportedDeclarationName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		String value=conv.stringValue(attribute, this); 
		return value;
	}
	public File getDeclFile() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv=converter();
		File value=conv.fileValue(attribute, this); 
		return value;
	}
	public Integer getDeclLine() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv=converter();
		Integer value=conv.intValue(attribute, this); 
		return value;
	}
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv=converter();
		Integer value=conv.intValue(attribute, this); 
		return value;
	}
	public Integer getStartScope() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv=converter();
		Integer value=conv.intValue(attribute, this); 
		return value;
	}
}
