package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.ICommonBlock;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Model of a DWARF common block entry. Getters convert one attribute at a time from the
 * construction map, with no caching.
 */
public class CommonBlock extends DebugInformationEntry 
    implements ICommonBlock {
    public CommonBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev, values, r);
	// Runs after super, which Java requires to come first, and adds this entry under the
	// ICommonBlock key.
	putInterface(ICommonBlock.class, this);
    }

    /**
     * Fixed by the class and not read from abbrev.
     */
    @Override
    public Tag getTag() {
	return Tag.DW_TAG_common_block;
    }
    /**
     * Double dispatch to visitCommonBlock.
     */
    @Override
    public void accept(IProgramVisitor v) {
	v.visitCommonBlock(this);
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
     * DW_AT_declaration not present
     */
    public Boolean getDeclaration() {
	// The Boolean wrapper keeps an absent attribute (null) apart from an explicit false.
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
     * DW_AT_location not present
     */
    public ILocation getLocation() {
	// Converted to an ILocation through locationValue. The result is null when the attribute is
	// absent, so callers must check before using it.
	IAttributeValue v = getValue(Attribute.DW_AT_location);
	TypeConverter conv = converter();
	return conv.locationValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_name not present
     */
    public String getCommonBlockName() {
	IAttributeValue v = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_segment not present
     */
    public IAddress getSegment() {
	// The segment is converted as an address, not as an integer.
	IAttributeValue v = getValue(Attribute.DW_AT_segment);
	TypeConverter conv = converter();
	return conv.addressValue(v, this);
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
     * DW_AT_visibility not present
     */
    public Visibility getVisibility() {
	// Visibility comes back as the Visibility enum rather than the raw constant.
	IAttributeValue v = getValue(Attribute.DW_AT_visibility);
	TypeConverter conv = converter();
	return conv.visibilityValue(v, this);
    }
}
