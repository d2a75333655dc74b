/*
 * Wraps one parsed debug information entry of the subrange-type kind and exposes its DWARF
 * attributes as typed values. The constructor hands the abbreviation, attribute map and region to
 * Type, then registers the object as the entry's ISubrangeType view. Each getter reads one raw
 * attribute with getValue and converts it with the converter method for its return type, passing
 * this entry along. The bounds, count and strides are separate Integer getters, and none of them
 * is derived from another. Results are not cached, and visitors reach the object through accept.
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
import com.torrazo.systemconsole.program.model.ISubrangeType;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Model class for debug information entries with the tag DW_TAG_subrange_type.
 */
public class SubrangeType extends Type implements ISubrangeType{

	//-------------------------------------------------------------------------
	public SubrangeType(
			IAbbreviation abbrev, Map<Attribute,IAttributeValue> values,
			IRegion r) {
		super(abbrev, values,r);
		// Registers this object as the ISubrangeType view of the entry, after the superclass has
		// stored the attribute map that every getter reads.
		putInterface(ISubrangeType.class, this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Tag getTag() {
		// The tag comes from the class, not from the abbreviation, so it stays
		// DW_TAG_subrange_type for any values map.
		return Tag.DW_TAG_subrange_type;
	}
	//-------------------------------------------------------------------------
	@Override
	public void accept(IProgramVisitor v) {
		// Only the visitor's subrange-type callback is called, with this object as its argument.
		v.visitSubrangeType(this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getDeclColumn() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		// Column, line, bit stride, byte size, byte stride, count, lower bound and upper bound all
		// go through intValue, with the entry passed along.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public File getDeclFile() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv = converter();
		// fileValue turns the DW_AT_decl_file attribute into a File.
		return conv.fileValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getDeclLine() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getAbstractOrigin() {
		IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv = converter();
		// Abstract origin and sibling are entry references that dieReferenceValue resolves to
		// program objects.
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Accessibility getAccessibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv = converter();
		return conv.accessibilityValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getAllocated() {
		IAttributeValue v = getValue(Attribute.DW_AT_allocated);
		TypeConverter conv = converter();
		// Allocated, associated, data location and threads scaled are returned untyped by
		// objectValue, so callers must check the runtime type.
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getAssociated() {
		IAttributeValue v = getValue(Attribute.DW_AT_associated);
		TypeConverter conv = converter();
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getBitStride() {
		IAttributeValue v = getValue(Attribute.DW_AT_bit_stride);
		TypeConverter conv = converter();
		// The bit stride and byte stride are read independently. Neither is computed from the
		// other, so a caller that needs one unit must convert it itself.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getByteSize() {
		IAttributeValue v = getValue(Attribute.DW_AT_byte_size);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getByteStride() {
		IAttributeValue v = getValue(Attribute.DW_AT_byte_stride);
		TypeConverter conv = converter();
		// DW_AT_byte_stride is returned exactly as intValue gives it, and it is not checked
		// against the byte size.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getCount() {
		IAttributeValue v = getValue(Attribute.DW_AT_count);
		TypeConverter conv = converter();
		// getCount reads only DW_AT_count. It never computes a count from getLowerBound and
		// getUpperBound, so a caller that needs a count where only bounds are given must compute
		// it from the two bounds itself.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getDataLocation() {
		IAttributeValue v = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv = converter();
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getDeclaration() {
		IAttributeValue v = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getDescription() {
		IAttributeValue v = getValue(Attribute.DW_AT_description);
		TypeConverter conv = converter();
		return conv.stringValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getLowerBound() {
		IAttributeValue v = getValue(Attribute.DW_AT_lower_bound);
		TypeConverter conv = converter();
		// The lower bound is converted with intValue on its own. Nothing here substitutes a
		// default or checks it against the upper bound.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getSubrangeTypeName() {
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		// The subrange's name comes from DW_AT_name through stringValue, as getDescription does.
		return conv.stringValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getThreadsScaled() {
		IAttributeValue v = getValue(Attribute.DW_AT_threads_scaled);
		TypeConverter conv = converter();
		// DW_AT_threads_scaled goes through objectValue rather than booleanValue, so the result is
		// a plain Object.
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IType getType() {
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		// typeValue resolves DW_AT_type into an IType, the type that the bounds and count are
		// expressed in.
		return conv.typeValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getUpperBound() {
		IAttributeValue v = getValue(Attribute.DW_AT_upper_bound);
		TypeConverter conv = converter();
		// The upper bound is read as its own attribute, so it is neither derived from the count
		// nor compared with the lower bound.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Visibility getVisibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = converter();
		// Visibility has its own converter method, as accessibility does, which maps the raw
		// attribute to the enum.
		return conv.visibilityValue(v,this);
	}
	//-------------------------------------------------------------------------
}
