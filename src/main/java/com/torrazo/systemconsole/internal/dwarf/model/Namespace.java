/*
 * Exposes a namespace debugging entry to the program model. Declaration position, description,
 * extension, name, sibling and start scope are each fetched by attribute key and converted by the
 * shared converter. The constructor registers the object under INamespace after the base class has
 * stored its inputs. Accept dispatches to the visitor's namespace method.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.INamespace;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

public class Namespace extends DebugInformationEntry implements INamespace {

	public Namespace(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(INamespace.class, this);
	}

	@Override
	public Tag getTag() {
		return Tag.DW_TAG_namespace;
	}

	@Override
	public void accept(IProgramVisitor v) {
		v.visitNamespace(this);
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
	public String getDescription() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_description);
		TypeConverter conv = this.converter();
		return conv.stringValue(v, this);
	}

	@Override
	public Object getExtension() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_extension);
		TypeConverter conv = this.converter();
		return conv.objectValue(v, this);
	}

	@Override
	public String getNamespaceName() {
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
	public Integer getStartScope() {
		IAttributeValue v = this.getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv = this.converter();
		return conv.intValue(v, this);
	}
}
