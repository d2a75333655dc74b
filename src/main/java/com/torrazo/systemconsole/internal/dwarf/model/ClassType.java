package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IClassType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Model of a DWARF class type entry. Every getter converts one attribute from the construction map
 * at call time.
 */
public class ClassType extends Type 
    implements IClassType {
    public ClassType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev, values, r);
	// Runs after super, which Java requires to come first, and adds this entry under the
	// IClassType key.
	putInterface(IClassType.class, this);
    }

    /**
     * Fixed by the class and not read from abbrev, so only class type abbreviations should build a
     * ClassType.
     */
    @Override
    public Tag getTag() {
	return Tag.DW_TAG_class_type;
    }
    /**
     * Double dispatch to visitClassType, so visitors need no casts.
     */
    @Override
    public void accept(IProgramVisitor v) {
	v.visitClassType(this);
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
	// Abstract origin, sibling and specification each resolve to another program object through
	// dieReferenceValue.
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
	// Allocated, associated and data location are returned unconverted as Object.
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
     * DW_AT_byte_size not present
     */
    public Integer getByteSize() {
	// A null byte size only means the attribute is absent. No size is computed from the members.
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
    public String getClassTypeName() {
	IAttributeValue v = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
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
	IAttributeValue v = getValue(Attribute.DW_AT_specification);
	TypeConverter conv = converter();
	return conv.dieReferenceValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_start_scope not present
     */
    public Integer getStartScope() {
	// The start scope is read as a plain int, not as an address or offset.
	IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_visibility not present
     */
    public Visibility getVisibility() {
	// Visibility and accessibility are mapped to enums rather than returned as raw constants.
	IAttributeValue v = getValue(Attribute.DW_AT_visibility);
	TypeConverter conv = converter();
	return conv.visibilityValue(v, this);
    }
}
