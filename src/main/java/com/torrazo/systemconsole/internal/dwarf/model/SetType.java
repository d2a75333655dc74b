/*
 * Models a DWARF set type entry for the program model. The constructor passes the abbreviation,
 * attribute map and region to Type and registers the object under ISetType; accept dispatches
 * visitors to visitSetType. Every getter runs the same two steps: fetch one raw attribute with
 * getValue, then convert it with a method of the TypeConverter returned by converter(), passing
 * this entry along. No result is cached, so repeated calls redo both steps.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.ISetType;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Inherits getValue and converter() through Type; this class adds only the attribute-specific
 * getters.
 */
public class SetType extends Type implements ISetType {
    
    /**
     * Any of these attributes may be absent; the getters pass whatever getValue returns straight
     * to the converter, so the converter decides what a missing value yields.
     */
    public SetType(IAbbreviation abbrev,
        Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev,values,r);
	// Registers this object under ISetType in addition to Type's own registrations.
	putInterface(ISetType.class, this);
    }
    
    public Tag getTag() { 
	// The tag is a class constant and is not taken from the abbreviation.
	return com.torrazo.systemconsole.dwarf.Tag.DW_TAG_set_type;
    }
    
    public void accept(IProgramVisitor v) {
        // Double dispatch: visitors reach this entry only through visitSetType, which
        // ProgramVariable's visitors don't override.
        v.visitSetType(this);
    }
    
    /**
     * (optional)(int:"column")<p>
     * specifies declaration column
     */
    public Integer getDeclColumn() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_column);
	TypeConverter conv = converter();
	// intValue turns the column attribute into an Integer.
	return conv.intValue(v, this);
    }
    
    /**
     * (optional)(fileName:"file")<p>
     * specifies declaration file
     */
    public File getDeclFile() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_file);
	TypeConverter conv = converter();
	// fileValue converts the file attribute into a File, with this entry supplied as context.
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
	// dieReferenceValue resolves the reference into another program object.
	return conv.dieReferenceValue(v, this);
    }
    
    /**
     * (optional)(accessibility:"accessibility")<p>
     * specifies access rights
     */
    public Accessibility getAccessibility() {
        IAttributeValue v  = getValue(Attribute.DW_AT_accessibility);
	TypeConverter conv = converter();
	// accessibilityValue maps the raw value onto the Accessibility enum.
	return conv.accessibilityValue(v, this);
    }
    
    /**
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getAllocated() {
        IAttributeValue v  = getValue(Attribute.DW_AT_allocated);
	TypeConverter conv = converter();
	// objectValue returns an untyped Object for the location-style attributes here, so callers
	// must inspect it.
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
     * (optional)(constant:"constant")<p>
     * specifies size in bytes
     */
    public Integer getByteSize() {
        IAttributeValue v  = getValue(Attribute.DW_AT_byte_size);
	TypeConverter conv = converter();
	// The byte size comes back as an Integer through intValue.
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
	// stringValue converts the description into a String.
	return conv.stringValue(v, this);
    }
    
    /**
     * (optional)(string:"settypename")<p>
     * specifies set type name
     */
    public String getSetTypeName() {
        IAttributeValue v  = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	// Reads the generic DW_AT_name attribute.
	return conv.stringValue(v, this);
    }
    
    /**
     * (optional)(offset:"offset")<p>
     * specifies beginning of scope
     */
    public Integer getStartScope() {
        IAttributeValue v  = getValue(Attribute.DW_AT_start_scope);
	TypeConverter conv = converter();
	// Converted with intValue, so the start scope comes back as a plain Integer.
	return conv.intValue(v, this);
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
	// typeValue resolves DW_AT_type into the IType object for the set's element type.
	return conv.typeValue(v, this);
    }
    
    /**
     * (optional)(visibility:"visibility")<p>
     * used in Ada
     */
    public Visibility getVisibility() {
        IAttributeValue v  = getValue(Attribute.DW_AT_visibility);
	TypeConverter conv = converter();
	// visibilityValue maps the raw value onto the Visibility enum.
	return conv.visibilityValue(v, this);
    }
    
}
