/*
 * Models a DWARF reference type entry for the program model. The constructor passes everything to
 * Type and registers the object under IReferenceType. Each getter looks up one attribute with
 * getValue and converts it through the TypeConverter from converter(), with no caching between
 * calls.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IReferenceType;
import com.torrazo.systemconsole.program.model.IType;

import java.util.Map;

public class ReferenceType extends Type implements IReferenceType {
    
    public ReferenceType(IAbbreviation abbrev,
        Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev,values,r);
	// Registers this object under the IReferenceType key, in addition to what Type registers.
	putInterface(IReferenceType.class, this);
    }
    
    public Tag getTag() { 
	// The tag is a constant of the class, not taken from the abbreviation.
	return com.torrazo.systemconsole.dwarf.Tag.DW_TAG_reference_type;
    }
    
    public void accept(IProgramVisitor v) {
        // Visitors see this entry only through visitReferenceType. ProgramVariable's visitors
        // follow typedefs but not this method, so the descendants of a reference variable depend
        // on the base visitor.
        v.visitReferenceType(this);
    }
    
    /**
     * (optional)(offset:"address")
     */
    public Integer getAddressClass() {
        IAttributeValue v  = getValue(Attribute.DW_AT_address_class);
	TypeConverter conv = converter();
	// offsetValue converts the address class, and the result is returned as an Integer.
	return conv.offsetValue(v, this);
    }
    
    /**
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getAllocated() {
        IAttributeValue v  = getValue(Attribute.DW_AT_allocated);
	TypeConverter conv = converter();
	// objectValue returns an untyped Object for this location-style attribute, so callers must
	// check what they received.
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
     * (optional)(location:"location")<p>
     * used in Fortran 95
     */
    public Object getDataLocation() {
        IAttributeValue v  = getValue(Attribute.DW_AT_data_location);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    
    /**
     * (optional)(string:"referencetypename")<p>
     * specifies reference type name
     */
    public String getReferenceTypeName() {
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
	// dieReferenceValue turns the sibling reference into another program object.
	return conv.dieReferenceValue(v, this);
    }
    
    /**
     * (optional)(type:"type")<p>
     * specifies data type
     */
    public IType getType() {
        IAttributeValue v  = getValue(Attribute.DW_AT_type);
	TypeConverter conv = converter();
	// typeValue resolves DW_AT_type into the IType object this reference refers to.
	return conv.typeValue(v, this);
    }
    
}
