/*
 * Exposes a partial unit debugging entry to the program model. Its name, directory, producer,
 * language, identifier case, address range, macro and line information, and UTF-8 flag are each
 * read by attribute key. The shared converter then turns each raw value into the type IPartialUnit
 * declares. The constructor registers the object under that interface after the base class has
 * stored its inputs. Accept dispatches to the visitor's partial unit method.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IPartialUnit;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IStatementProgram;
import com.torrazo.systemconsole.program.model.IdentifierCase;
import com.torrazo.systemconsole.program.model.Language;

import java.util.Map;

public class PartialUnit extends DebugInformationEntry implements IPartialUnit {

	public PartialUnit(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(IPartialUnit.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_partial_unit;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitPartialUnit(this);
	}

	@Override
	public IProgramObject getBaseTypes() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_base_types);
		TypeConverter conv = this.converter();
		return conv.dieReferenceValue(v, this);
	}

	@Override
	public String getCompDir() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_comp_dir);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public String getDescription() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_description);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public IdentifierCase getIdentifierCase() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_identifier_case);
		TypeConverter conv = this.converter();
		return conv.identifierCaseValue(v, this);
	}

	@Override
	public IAddress getHighPc() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_high_pc);
		TypeConverter conv = this.converter();
		return conv.addressValue(v, this);
	}

	@Override
	public Language getLanguage() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_language);
		TypeConverter conv = this.converter();
		return conv.languageValue(v, this);
	}

	@Override
	public IAddress getLowPc() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_low_pc);
		TypeConverter conv = this.converter();
		return conv.addressValue(v, this);
	}

	@Override
	public Integer getMacroInfo() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_macro_info);
		TypeConverter conv = this.converter();
		return conv.offsetValue(v, this);
	}

	@Override
	public String getPartialUnitName() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_name);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public String getProducer() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_producer);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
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
	public IStatementProgram getStmtList() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_stmt_list);
		TypeConverter conv = this.converter();
		return conv.statementValue(v, this);
	}

	@Override
	public Boolean getUseUTF8() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_use_UTF8);
		TypeConverter conv = this.converter();
		return conv.booleanValue(v, this);
	}
}
