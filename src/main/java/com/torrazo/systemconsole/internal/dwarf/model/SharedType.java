/*
 * Models a DWARF shared type entry for the program model. The constructor hands its inputs to Type
 * and registers the object under ISharedType, and accept routes visitors to visitSharedType. Each
 * getter fetches one attribute with getValue and converts it through the TypeConverter from
 * converter(), repeating that work on every call.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.ISharedType;
import com.torrazo.systemconsole.program.model.IType;

import java.io.File;
import java.util.Map;

public class SharedType extends Type implements ISharedType {
    
    public SharedType(IAbbreviation abbrev,
        Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev,values,r);
	// Adds the ISharedType key for this object alongside what Type registers.
	putInterface(ISharedType.class, this);
    }
    
    public Tag getTag() { 
	// The tag is fixed by the class, not read from the abbreviation.
	return com.torrazo.systemconsole.dwarf.Tag.DW_TAG_shared_type;
    }
    
    public void accept(IProgramVisitor v) {
        // Visitors reach this entry only via visitSharedType, which ProgramVariable's visitors
        // don't override.
        v.visitSharedType(this);
    }
    
    /**
     * (optional)(int:"column")<p>
     * specifies declaration column
     */
    public Integer getDeclColumn() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_column);
	TypeConverter conv = converter();
	// intValue converts the column attribute into an Integer; the other getters follow the same
	// pattern with other converters.
	return conv.intValue(v, this);
    }
    
    /**
     * (optional)(fileName:"file")<p>
     * specifies declaration file
     */
    public File getDeclFile() {
        IAttributeValue v  = getValue(Attribute.DW_AT_decl_file);
	TypeConverter conv = converter();
	// fileValue yields a File for the declaration file attribute.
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
     * (optional)(constant:"count")<p>
     * count of references to type
     */
    public Integer getCount() {
        IAttributeValue v  = getValue(Attribute.DW_AT_count);
	TypeConverter conv = converter();
	// The count attribute is converted with intValue into an Integer.
	return conv.intValue(v, this);
    }
    
    /**
     * (optional)(string:"sharedtypename")<p>
     * specifies shared type name
     */
    public String getSharedTypeName() {
        IAttributeValue v  = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	// Reads the generic DW_AT_name attribute.
	return conv.stringValue(v, this);
    }
    
    /**
     * (optional)(entry:"entry")<p>
     * sibling DIE reference
     */
    public IProgramObject getSibling() {
        IAttributeValue v  = getValue(Attribute.DW_AT_sibling);
	TypeConverter conv = converter();
	// dieReferenceValue resolves the sibling reference into another program object.
	return conv.dieReferenceValue(v, this);
    }
    
    /**
     * (optional)(type:"type")<p>
     * specifies data type
     */
    public IType getType() {
        IAttributeValue v  = getValue(Attribute.DW_AT_type);
	TypeConverter conv = converter();
	// typeValue resolves DW_AT_type into the IType object this shared type wraps.
	return conv.typeValue(v, this);
    }
    
}
