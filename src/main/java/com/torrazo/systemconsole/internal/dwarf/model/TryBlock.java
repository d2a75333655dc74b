/*
 * Models a DWARF try-block entry, a DebugInformationEntry (not a Type) describing the code range
 * of a try block. The constructor registers it under ITryBlock, and accept routes to the visitor.
 * Through TypeConverter, the getters turn the PC bounds and segment into addresses, return the
 * ranges attribute as its raw object, and resolve the abstract-origin and sibling references into
 * program objects.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.ITryBlock;

import java.util.Map;

/**
 * The TryBlock class represents a try block.
 */
public class TryBlock extends DebugInformationEntry implements ITryBlock {

	/**
	 * Constructs a TryBlock.
	 *
	 * @param abbrev The abbreviation for this TryBlock.
	 * @param values The values for this TryBlock, by attribute.
	 * @param r The region containing the TryBlock.
	 */
	public TryBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		putInterface(ITryBlock.class, this);
	}

	// IDebugInformationEntry methods
	@Override
	public Tag getTag() { return Tag.DW_TAG_try_block; }

	@Override
	public void accept(IProgramVisitor v) {
		// Passes this entry to the visitor's try-block method.
		v.visitTryBlock(this);
	}

	// ITryBlock methods

    public IProgramObject getAbstractOrigin() {
        // Resolves to the program object of the referenced entry, or null for an unsupported form.
        IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

    public IAddress getHighPc() {
        IAttributeValue v = getValue(Attribute.DW_AT_high_pc);
        TypeConverter conv = converter();
        // addressValue wraps the stored number as-is in an Address32; a null value comes back as
        // null.
        return conv.addressValue(v, this);
    }

    public IAddress getLowPc() {
        IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
        TypeConverter conv = converter();
        return conv.addressValue(v, this);
    }

    /**
     * Returns the raw value; it is not decoded into address ranges here.
     */
    public Object getRanges() {
        IAttributeValue v = getValue(Attribute.DW_AT_ranges);
        TypeConverter conv = converter();
        return conv.objectValue(v, this);
    }

    public IAddress getSegment() {
        IAttributeValue v = getValue(Attribute.DW_AT_segment);
        TypeConverter conv = converter();
        // The segment is converted the same way as the PC values, through addressValue.
        return conv.addressValue(v, this);
    }

    public IProgramObject getSibling() {
        IAttributeValue v = getValue(Attribute.DW_AT_sibling);
        TypeConverter conv = converter();
        return conv.dieReferenceValue(v, this);
    }

}
