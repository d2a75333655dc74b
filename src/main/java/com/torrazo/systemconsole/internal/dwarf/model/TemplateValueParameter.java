/*
 * Models a DWARF template value parameter. Unlike the template type parameter, it extends
 * DebugInformationEntry rather than Type, so it does not inherit Type's size and name caching; it
 * points to its value's type through getType instead. Construction registers it under
 * ITemplateValueParameter, and accept routes to the visitor. Each getter fetches one attribute and
 * converts it through TypeConverter, yielding null for a null value.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.ITemplateValueParameter;
import com.torrazo.systemconsole.program.model.IType;

import java.io.File;
import java.util.Map;

/**
 * The TemplateValueParameter class represents a parameter to a parameterized type.
 */
public class TemplateValueParameter extends DebugInformationEntry implements ITemplateValueParameter {

	/**
	 * Constructs a TemplateValueParameter.
	 *
	 * @param abbrev The abbreviation for this TemplateValueParameter.
	 * @param values The values for this TemplateValueParameter, by attribute.
	 * @param r The region containing the TemplateValueParameter.
	 */
	public TemplateValueParameter(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(ITemplateValueParameter.class, this);
	}

	// IDebugInformationEntry methods
	@Override
	public Tag getTag() { return Tag.DW_TAG_template_value_parameter; }

	@Override
	public void accept(IProgramVisitor v) {
		// Dispatches to the visitor's template-value-parameter method.
		v.visitTemplateValueParameter(this);
	}

	// ITemplateValueParameter methods

    public Integer getDeclColumn() {
        // The column is narrowed to int; a missing or non-numeric value gives null.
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

    /**
     * The constant is returned raw with no decoding. Callers must therefore handle whatever
     * form-specific object it holds, for example a Number or a ByteBuffer.
     */
    public Object getConstValue() {
        IAttributeValue v = getValue(Attribute.DW_AT_const_value);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    public String getDescription() {
        IAttributeValue v = getValue(Attribute.DW_AT_description);
        TypeConverter conv = converter();
        return conv.stringValue(v, this);
    }

    /**
     * Only a String value is returned; anything else gives null.
     */
    public String getTemplateValueParameterName() {
        IAttributeValue v = getValue(Attribute.DW_AT_name);
        TypeConverter conv = converter();
        return conv.stringValue(v, this);
    }

    /**
     * Resolves the sibling reference to its program object; an unsupported form gives null.
     */
    public IProgramObject getSibling() {
        IAttributeValue v = getValue(Attribute.DW_AT_sibling);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

    /**
     * Returns the type of the constant, resolved and kept only if the referenced entry is an
     * IType.
     */
    public IType getType() {
        IAttributeValue v = getValue(Attribute.DW_AT_type);
        TypeConverter conv = converter();
        return conv.typeValue(v, this);
    }

}
