package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.BaseTypeEncoding;
import com.torrazo.systemconsole.program.model.DecimalSign;
import com.torrazo.systemconsole.program.model.Endianity;
import com.torrazo.systemconsole.program.model.IBaseType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.util.Map;

/**
 * Model of a DWARF base type entry. Getters convert attributes on each call from the map given at
 * construction.
 */
public class BaseType extends Type 
    implements IBaseType {
    public BaseType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev, values, r);
	// Runs after super, which Java requires to come first, and adds this entry under the IBaseType
	// key.
	putInterface(IBaseType.class, this);
    }

    /**
     * Fixed by the class and not read from abbrev, so only base type abbreviations should build a
     * BaseType.
     */
    @Override
    public Tag getTag() {
	return Tag.DW_TAG_base_type;
    }
    /**
     * Double dispatch to visitBaseType.
     */
    @Override
    public void accept(IProgramVisitor v) {
	v.visitBaseType(this);
    }

    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_allocated not present
     */
    public Object getAllocated() {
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
     * DW_AT_binary_scale not present
     */
    public Object getBinaryScale() {
	// Unlike the decimal scale, the binary scale stays an untyped Object, so callers cannot rely
	// on getting an Integer here.
	IAttributeValue v = getValue(Attribute.DW_AT_binary_scale);
	TypeConverter conv = converter();
	return conv.objectValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_bit_offset not present
     */
    public Integer getBitOffset() {
	// Bit offset and bit size are read separately. Either may be null while the byte size is
	// present.
	IAttributeValue v = getValue(Attribute.DW_AT_bit_offset);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_bit_size not present
     */
    public Integer getBitSize() {
	IAttributeValue v = getValue(Attribute.DW_AT_bit_size);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_byte_size not present
     */
    public Integer getByteSize() {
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
     * DW_AT_decimal_scale not present
     */
    public Integer getDecimalScale() {
	// Read as a plain int, whereas the binary scale above is not converted to a number.
	IAttributeValue v = getValue(Attribute.DW_AT_decimal_scale);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decimal_sign not present
     */
    public DecimalSign getDecimalSign() {
	IAttributeValue v = getValue(Attribute.DW_AT_decimal_sign);
	TypeConverter conv = converter();
	return conv.decimalSignValue(v, this);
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
     * DW_AT_digit_count not present
     */
    public Integer getDigitCount() {
	IAttributeValue v = getValue(Attribute.DW_AT_digit_count);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_encoding not present
     */
    public BaseTypeEncoding getEncoding() {
	// The encoding is mapped to the BaseTypeEncoding enum rather than returned as the raw
	// constant.
	IAttributeValue v = getValue(Attribute.DW_AT_encoding);
	TypeConverter conv = converter();
	return conv.baseTypeEncodingValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_endianity not present
     */
    public Endianity getEndianity() {
	IAttributeValue v = getValue(Attribute.DW_AT_endianity);
	TypeConverter conv = converter();
	return conv.endianityValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_name not present
     */
    public String getBaseTypeName() {
	IAttributeValue v = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_picture_string not present
     */
    public String getPictureString() {
	// The picture string uses the same string conversion as the name and description.
	IAttributeValue v = getValue(Attribute.DW_AT_picture_string);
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
     * DW_AT_small not present
     */
    public Integer getSmall() {
	// This is the only getter here that uses offsetValue rather than intValue, so the value is
	// read as an offset even though it is returned as an Integer.
	IAttributeValue v = getValue(Attribute.DW_AT_small);
	TypeConverter conv = converter();
	return conv.offsetValue(v, this);
    }
}
