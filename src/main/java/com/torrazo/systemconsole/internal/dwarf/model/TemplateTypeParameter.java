/*
 * Models a DWARF template type parameter entry as a Type, exposing its declaration position, name,
 * sibling link and the type bound to the parameter. Construction registers it under
 * ITemplateTypeParameter, and accept routes to the visitor's matching method. Every getter reads
 * one attribute with getValue and converts it through the shared TypeConverter, which turns a null
 * value into null.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.ITemplateTypeParameter;
import com.torrazo.systemconsole.program.model.IType;

import java.io.File;
import java.util.Map;

/**
 * The TemplateTypeParameter class represents a parameter to a parameterized type.
 */
public class TemplateTypeParameter extends Type implements ITemplateTypeParameter {

	/**
	 * Constructs a TemplateTypeParameter.
	 *
	 * @param abbrev The abbreviation for this TemplateTypeParameter.
	 * @param values The values for this TemplateTypeParameter, by attribute.
	 * @param r The region containing the TemplateTypeParameter.
	 */
	public TemplateTypeParameter(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(ITemplateTypeParameter.class, this);
	}

	// IDebugInformationEntry methods
	@Override
	public Tag getTag() { return Tag.DW_TAG_template_type_parameter; }

	@Override
	public void accept(IProgramVisitor v) {
		// Hands itself to the visitor's template-type-parameter callback.
		v.visitTemplateTypeParameter(this);
	}

	// ITemplateTypeParameter methods

    public Integer getDeclColumn() {
        // The column is narrowed to int; absent or non-numeric values give null.
        IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
        TypeConverter conv = converter();
        return conv.intValue(v, this);
    }

    public File getDeclFile() {
        IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
        TypeConverter conv = converter();
        return conv.fileValue(v, this);
    }

    public Integer getDeclLine() {
        IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
        TypeConverter conv = converter();
        return conv.intValue(v, this);
    }

    public String getDescription() {
        IAttributeValue v = getValue(Attribute.DW_AT_description);
        TypeConverter conv = converter();
        return conv.stringValue(v, this);
    }

    /**
     * Reads DW_AT_name; only a String value is returned, and any other type yields null.
     */
    public String getTemplateTypeParameterName() {
        IAttributeValue v = getValue(Attribute.DW_AT_name);
        TypeConverter conv = converter();
        return conv.stringValue(v, this);
    }

    /**
     * The sibling reference is resolved by form: the unit-relative ref forms go through
     * getRelativeDIE, and DW_FORM_ref_addr goes through getAbsoluteDIE.
     */
    public IProgramObject getSibling() {
        IAttributeValue v = getValue(Attribute.DW_AT_sibling);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

    /**
     * Returns the type the parameter stands for; a reference to a non-type entry returns null.
     */
    public IType getType() {
        IAttributeValue v = getValue(Attribute.DW_AT_type);
        TypeConverter conv = converter();
        return conv.typeValue(v, this);
    }

}
