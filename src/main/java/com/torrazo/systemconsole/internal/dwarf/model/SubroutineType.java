/*
 * Models a DWARF subroutine-type entry (DW_TAG_subroutine_type) as a program-model type. The
 * constructor passes the abbreviation, attribute map and region up to Type and then registers this
 * object under ISubroutineType. accept dispatches to the visitor's subroutine-type callback. Each
 * getter follows one pattern: it fetches one attribute's raw value with getValue, then passes that
 * value and this entry to the shared TypeConverter. The converter method chosen decides the Java
 * result type, and a null value comes back as null rather than throwing.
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
import com.torrazo.systemconsole.program.model.ISubroutineType;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * The SubroutineType class represents a subroutine type.
 */
public class SubroutineType extends Type implements ISubroutineType {

	/**
	 * Constructs a SubroutineType.
	 *
	 * @param abbrev The abbreviation for this SubroutineType.
	 * @param values The values for this SubroutineType, by attribute.
	 * @param r The region containing the SubroutineType.
	 */
	public SubroutineType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		// Records this entry under the ISubroutineType key so that interface lookups on it return
		// this object.
		putInterface(ISubroutineType.class, this);
	}

	// IDebugInformationEntry methods
	@Override
	public Tag getTag() { return Tag.DW_TAG_subroutine_type; }

	@Override
	public void accept(IProgramVisitor v) {
		// This is double dispatch: the visitor's subroutine-type method receives this object
		// already typed, so visitors need no instanceof checks.
		v.visitSubroutineType(this);
	}

	// ISubroutineType methods

    public Integer getDeclColumn() {
        // intValue narrows any Number to int and returns null when the value is null or not
        // numeric.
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
     * dieReferenceValue resolves only the ref1, ref2, ref4, ref8, ref_udata and ref_addr forms;
     * any other form yields null.
     */
    public IProgramObject getAbstractOrigin() {
        IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

    public Accessibility getAccessibility() {
        IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
        TypeConverter conv = converter();
        return conv.accessibilityValue(v, this);
    }

    /**
     * offsetValue simply delegates to intValue, so the address class comes back as a plain
     * Integer, not an enum.
     */
    public Integer getAddressClass() {
        IAttributeValue v = getValue(Attribute.DW_AT_address_class);
        TypeConverter conv = converter();
        return conv.offsetValue(v, this);
    }

    /**
     * Returned unconverted: whatever object the attribute value holds is passed straight through,
     * or null when the value is null.
     */
    public Object getAllocated() {
        IAttributeValue v = getValue(Attribute.DW_AT_allocated);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    public Object getAssociated() {
        IAttributeValue v = getValue(Attribute.DW_AT_associated);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    public Object getDataLocation() {
        IAttributeValue v = getValue(Attribute.DW_AT_data_location);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    /**
     * booleanValue treats 0 as false and any other integer, e.g. 1, as true; a missing flag gives
     * null, not false.
     */
    public Boolean getDeclaration() {
        IAttributeValue v = getValue(Attribute.DW_AT_declaration);
        TypeConverter conv = converter();
        return conv.booleanValue(v, this);
    }

    public String getDescription() {
        IAttributeValue v = getValue(Attribute.DW_AT_description);
        TypeConverter conv = converter();
        return conv.stringValue(v, this);
    }

    /**
     * Only a String value is returned; a value of any other type gives null.
     */
    public String getSubroutineTypeName() {
        IAttributeValue v = getValue(Attribute.DW_AT_name);
        TypeConverter conv = converter();
        return conv.stringValue(v, this);
    }

    public Boolean getPrototyped() {
        IAttributeValue v = getValue(Attribute.DW_AT_prototyped);
        TypeConverter conv = converter();
        return conv.booleanValue(v, this);
    }

    public IProgramObject getSibling() {
        IAttributeValue v = getValue(Attribute.DW_AT_sibling);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

    public Integer getStartScope() {
        IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
        TypeConverter conv = converter();
        return conv.intValue(v, this);
    }

    /**
     * The reference is resolved and kept only if the target is an IType; any other target, or an
     * unresolved reference, gives null.
     */
    public IType getType() {
        IAttributeValue v = getValue(Attribute.DW_AT_type);
        TypeConverter conv = converter();
        return conv.typeValue(v, this);
    }

    /**
     * The integer code is mapped through Visibility.fromFileValue, and a null or non-numeric value
     * gives null.
     */
    public Visibility getVisibility() {
        IAttributeValue v = getValue(Attribute.DW_AT_visibility);
        TypeConverter conv = converter();
        return conv.visibilityValue(v, this);
    }

}
