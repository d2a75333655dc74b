package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IArrayType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Ordering;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Model of a DWARF array type entry. Attribute values are converted from the map passed in on
 * every call, so repeated calls repeat the conversion.
 */
public class ArrayType extends Type 
    implements IArrayType {
    public ArrayType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev, values, r);
	// Runs after super, which Java requires to come first, and adds this entry under the
	// IArrayType key.
	putInterface(IArrayType.class, this);
    }

    /**
     * Fixed by the class and not read from abbrev, so ArrayType should be built only for array
     * type abbreviations.
     */
    @Override
    public Tag getTag() {
	return Tag.DW_TAG_array_type;
    }
    /**
     * Double dispatch to visitArrayType, so a visitor learns the concrete kind without casts.
     */
    @Override
    public void accept(IProgramVisitor v) {
	v.visitArrayType(this);
    }

    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decl_column not present
     */
    public Integer getDeclColumn() {
	IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decl_file not present
     */
    public File getDeclFile() {
	IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
	TypeConverter conv = converter();
	return conv.fileValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decl_line not present
     */
    public Integer getDeclLine() {
	IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_abstract_origin not present
     */
    public IProgramObject getAbstractOrigin() {
	IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
	TypeConverter conv = converter();
	return conv.dieReferenceValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_accessibility not present
     */
    public Accessibility getAccessibility() {
	IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
	TypeConverter conv = converter();
	return conv.accessibilityValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_allocated not present
     */
    public Object getAllocated() {
	// Allocated, associated and data location are returned as untyped objects, so callers must
	// check the runtime class themselves.
	IAttributeValue v = getValue(Attribute.DW_AT_allocated);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_associated not present
     */
    public Object getAssociated() {
	IAttributeValue v = getValue(Attribute.DW_AT_associated);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_bit_stride not present
     */
    public Integer getBitStride() {
	// Read as a plain int, like the byte size below. Stride and size are separate attributes, and
	// either may be absent.
	IAttributeValue v = getValue(Attribute.DW_AT_bit_stride);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_byte_size not present
     */
    public Integer getByteSize() {
	IAttributeValue v = getValue(Attribute.DW_AT_byte_size);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_data_location not present
     */
    public Object getDataLocation() {
	IAttributeValue v = getValue(Attribute.DW_AT_data_location);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_declaration not present
     */
    public Boolean getDeclaration() {
	// The Boolean wrapper keeps absence (null) distinct from an explicit false.
	IAttributeValue v = getValue(Attribute.DW_AT_declaration);
	TypeConverter conv = converter();
	return conv.booleanValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_description not present
     */
    public String getDescription() {
	IAttributeValue v = getValue(Attribute.DW_AT_description);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_name not present
     */
    public String getArrayTypeName() {
	// DW_AT_name is exposed under a type-specific getter name.
	IAttributeValue v = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_ordering not present
     */
    public Ordering getOrdering() {
	// Converted to the Ordering enum rather than left as the raw constant.
	IAttributeValue v = getValue(Attribute.DW_AT_ordering);
	TypeConverter conv = converter();
	return conv.orderingValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_sibling not present
     */
    public IProgramObject getSibling() {
	IAttributeValue v = getValue(Attribute.DW_AT_sibling);
	TypeConverter conv = converter();
	return conv.dieReferenceValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_specification not present
     */
    public IProgramObject getSpecification() {
	// Specification, abstract origin and sibling all resolve through dieReferenceValue to another
	// program object.
	IAttributeValue v = getValue(Attribute.DW_AT_specification);
	TypeConverter conv = converter();
	return conv.dieReferenceValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_start_scope not present
     */
    public Integer getStartScope() {
	IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_type not present
     */
    public IType getType() {
	// Resolved through typeValue to an IType. The other references here yield a general
	// IProgramObject instead.
	IAttributeValue v = getValue(Attribute.DW_AT_type);
	TypeConverter conv = converter();
	return conv.typeValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_visibility not present
     */
    public Visibility getVisibility() {
	IAttributeValue v = getValue(Attribute.DW_AT_visibility);
	TypeConverter conv = converter();
	return conv.visibilityValue(v, this);
    }
}
