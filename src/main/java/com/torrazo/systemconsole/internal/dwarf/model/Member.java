/*
 * Represents a DWARF member entry, one data member of a structure, union or class, exposed as
 * IMember and dispatched to visitMember. After the base constructor stores the abbreviation,
 * attribute map and region, the object registers itself under IMember. getName prefers the
 * member's own DW_AT_name, read through getMemberName, and uses the base-class name only when that
 * is null. Each remaining getter fetches one attribute and converts it with the converter method
 * that matches its return type. Bit offset, bit size and byte size come back as Integer, placement
 * as ILocation, the declaration flag as Boolean and mutable as plain Object.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IMember;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

public class Member extends DebugInformationEntry implements IMember {

  public Member(IAbbreviation abbrev,
                Map<Attribute, IAttributeValue> values,
                IRegion r) {
    super(abbrev, values, r);
    putInterface(IMember.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_member;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitMember(this);
  }

  @Override
  public String getName() {
    // The name is taken from DW_AT_name through stringValue. For example, if stringValue returns
    // null for this member, the result is super.getName(); any non-null string, even an empty one,
    // is returned as is.
    String nm = getMemberName();
    return ((nm != null) ? nm : super.getName());
  }

  //
  // Attributes
  //

  @Override
  public Integer getDeclColumn() {
    IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

  @Override
  public File getDeclFile() {
    IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
    TypeConverter   conv = converter();
    return conv.fileValue(v, this);
  }
  
  @Override
  public Integer getDeclLine() {
    IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

  @Override
  public Accessibility getAccessibility() {
    IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
    TypeConverter   conv = converter();
    return conv.accessibilityValue(v, this);
  }

  @Override
  public Integer getBitOffset() {
    // Bit offset and bit size give a bit-field's position and width within the storage that byte
    // size describes. All three come back as separate Integers, and none of them is combined with
    // another here.
    IAttributeValue v = getValue(Attribute.DW_AT_bit_offset);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

  @Override
  public Integer getBitSize() {
    IAttributeValue v = getValue(Attribute.DW_AT_bit_size);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }
  
  @Override
  public Integer getByteSize() {
    IAttributeValue v = getValue(Attribute.DW_AT_byte_size);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

  @Override
  public ILocation getDataMemberLocation() {
    // Placement comes back as an ILocation from locationValue, the same conversion that
    // Inheritance uses for its base-class offset.
    IAttributeValue v = getValue(Attribute.DW_AT_data_member_location);
    TypeConverter   conv = converter();
    return conv.locationValue(v, this);
  }

  @Override
  public Boolean getDeclaration() {
    // The declaration flag uses booleanValue, so it arrives as a boxed Boolean rather than a
    // primitive.
    IAttributeValue v = getValue(Attribute.DW_AT_declaration);
    TypeConverter   conv = converter();
    return conv.booleanValue(v, this);
  }

  @Override
  public String getDescription() {
    IAttributeValue v = getValue(Attribute.DW_AT_description);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public Object getMutable() {
    IAttributeValue v = getValue(Attribute.DW_AT_mutable);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
  }

  @Override
  public String getMemberName() {
    IAttributeValue v = getValue(Attribute.DW_AT_name);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public IProgramObject getSibling() {
    IAttributeValue v = getValue(Attribute.DW_AT_sibling);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

  @Override
  public IType getType() {
    IAttributeValue v = getValue(Attribute.DW_AT_type);
    TypeConverter   conv = converter();
    return conv.typeValue(v, this);
  }

  @Override
  public Visibility getVisibility() {
    IAttributeValue v = getValue(Attribute.DW_AT_visibility);
    TypeConverter   conv = converter();
    return conv.visibilityValue(v, this);
  }

}
