package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.ICatchBlock;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.util.Map;

/**
 * Model of a DWARF catch block entry. Each getter converts one attribute from the construction map
 * when it is called.
 */
public class CatchBlock extends DebugInformationEntry 
    implements ICatchBlock {
    public CatchBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev, values, r);
	// Runs after super, which Java requires to come first, and adds this entry under the
	// ICatchBlock key.
	putInterface(ICatchBlock.class, this);
    }

    /**
     * Fixed by the class, not read from abbrev.
     */
    @Override
    public Tag getTag() {
	return Tag.DW_TAG_catch_block;
    }
    @Override
    public void accept(IProgramVisitor v) {
	v.visitCatchBlock(this);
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
     * DW_AT_high_pc not present
     */
    public IAddress getHighPc() {
	// High and low pc are read independently as addresses. Either may be null, so callers that
	// pair them must check both.
	IAttributeValue v = getValue(Attribute.DW_AT_high_pc);
	TypeConverter conv = converter();
	return conv.addressValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_low_pc not present
     */
    public IAddress getLowPc() {
	IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
	TypeConverter conv = converter();
	return conv.addressValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_ranges not present
     */
    public Object getRanges() {
	// Ranges stay an untyped Object and are not converted to address ranges here.
	IAttributeValue v = getValue(Attribute.DW_AT_ranges);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_segment not present
     */
    public IAddress getSegment() {
	// The segment is converted as an address, the same way as the pc values.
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
}
