/*
 * Models a DWARF pointer-to-member type entry as a program-model type. The constructor hands the
 * abbreviation, attribute map and region to Type and registers the object under IPtrToMemberType,
 * while accept dispatches visitors to visitPtrToMemberType. Each getter takes the same path: it
 * fetches one raw attribute with getValue, gets the TypeConverter from converter(), and converts
 * the value with this entry passed along. Nothing is cached, so every call repeats the lookup and
 * the conversion.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IPtrToMemberType;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Extends Type, so getValue and converter() come from the superclass chain rather than from this
 * class.
 */
public class PtrToMemberType extends Type implements IPtrToMemberType {
    
    /**
     * Any attribute may be missing from the map; the getters never check for that themselves, so a
     * missing attribute is handled by whatever the chosen converter method does with it.
     */
    public PtrToMemberType(IAbbreviation abbrev,
        Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev,values,r);
	// Adds an IPtrToMemberType entry on top of what Type registers, so lookups by that interface
	// yield this object.
	putInterface(IPtrToMemberType.class, this);
    }
    
    public Tag getTag() { 
	// The tag is fixed by the class and is not read from the abbreviation.
	return com.torrazo.systemconsole.dwarf.Tag.DW_TAG_ptr_to_member_type;
    }
    
    public void accept(IProgramVisitor v) {
        // Double dispatch: visitors tell this type apart only through visitPtrToMemberType. The
        // visitors in ProgramVariable don't override it, so a variable of this type gets whatever
        // the base ProgramVisitor does there.
        v.visitPtrToMemberType(this);
    }
    
    /**
     * (optional)(int:"column")<p>
     * specifies declaration column
     */
    public Integer getDeclColumn() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_column);
	TypeConverter conv = converter();
	// intValue turns the raw attribute into an Integer. The getters below repeat this
	// lookup-then-convert pattern, changing only the attribute and the conversion method.
	return conv.intValue(v, this);
    }
    
    /**
     * (optional)(fileName:"file")<p>
     * specifies declaration file
     */
    public File getDeclFile() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_file);
	TypeConverter conv = converter();
	// fileValue yields a File instead of the raw attribute value, with this entry passed as
	// context for the conversion.
	return conv.fileValue(v, this);
    }
    
    /**
     * (optional)(int:"line")<p>
     * specifies declaration line
     */
    public Integer getDeclLine() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_line);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    
    /**
     * (optional)(entry:"entry")<p>
     * identifies origin of inlined instance
     */
    public IProgramObject getAbstractOrigin() {
        IAttributeValue v  = getValue(Attribute.DW_AT_abstract_origin);
	TypeConverter conv = converter();
	// dieReferenceValue resolves the stored reference into another program object instead of
	// returning the raw reference.
	return conv.dieReferenceValue(v, this);
    }
    
    /**
     * (optional)(offset:"address")
     */
    public Integer getAddressClass() {
        IAttributeValue v  = getValue(Attribute.DW_AT_address_class);
	TypeConverter conv = converter();
	// Converted with offsetValue but still handed back as an Integer.
	return conv.offsetValue(v, this);
    }
    
    /**
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getAllocated() {
        IAttributeValue v  = getValue(Attribute.DW_AT_allocated);
	TypeConverter conv = converter();
	// objectValue serves the location-style attributes here (allocated, associated, data location,
	// use location) and returns an untyped Object that the caller must inspect.
	return conv.objectValue(v, this);
    }
    
    /**
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getAssociated() {
        IAttributeValue v  = getValue(Attribute.DW_AT_associated);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    
    /**
     * (optional)(type:"type")<p>
     * used in C++
     */
    public Integer getContainingType() {
        IAttributeValue v  = getValue(Attribute.DW_AT_containing_type);
	TypeConverter conv = converter();
	// Converted with intValue, so the caller gets a number, not an IType object as getType
	// returns.
	return conv.intValue(v, this);
    }
    
    /**
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getDataLocation() {
        IAttributeValue v  = getValue(Attribute.DW_AT_data_location);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    
    /**
     * (optional)(flag:"flag")<p>
     * specifies non-defining declaration
     */
    public Boolean getDeclaration() {
        IAttributeValue v  = getValue(Attribute.DW_AT_declaration);
	TypeConverter conv = converter();
	// booleanValue maps the flag attribute onto a Boolean.
	return conv.booleanValue(v, this);
    }
    
    /**
     * (optional)(string:"string")
     */
    public String getDescription() {
        IAttributeValue v  = getValue(Attribute.DW_AT_description);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    
    /**
     * (optional)(string:"ptrtomembertypename")<p>
     * specifies pointer to member type name
     */
    public String getPtrToMemberTypeName() {
        // Reads the generic DW_AT_name attribute; only the method name ties it to this kind of
        // type.
        IAttributeValue v  = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    
    /**
     * (optional)(entry:"entry")<p>
     * sibling DIE reference
     */
    public IProgramObject getSibling() {
        IAttributeValue v  = getValue(Attribute.DW_AT_sibling);
	TypeConverter conv = converter();
	return conv.dieReferenceValue(v, this);
    }
    
    /**
     * (optional)(type:"type")<p>
     * specifies data type
     */
    public IType getType() {
        IAttributeValue v  = getValue(Attribute.DW_AT_type);
	TypeConverter conv = converter();
	// typeValue resolves DW_AT_type into an IType object instead of a raw reference.
	return conv.typeValue(v, this);
    }
    
    /**
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getUseLocation() {
        IAttributeValue v  = getValue(Attribute.DW_AT_use_location);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    
    /**
     * (optional)(visibility:"visibility")<p>
     * used in Ada
     */
    public Visibility getVisibility() {
        IAttributeValue v  = getValue(Attribute.DW_AT_visibility);
	TypeConverter conv = converter();
	// visibilityValue maps the attribute onto the Visibility enum.
	return conv.visibilityValue(v, this);
    }
    
}
