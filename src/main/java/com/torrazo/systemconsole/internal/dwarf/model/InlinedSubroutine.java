/*
 * Represents a DWARF inlined-subroutine entry, one inlined copy of a subroutine body, exposed as
 * IInlinedSubroutine and dispatched to visitInlinedSubroutine. After the base constructor stores
 * the abbreviation, attribute values and region, this object registers itself under its interface.
 * Each getter reads one DW_AT_ value and converts it with the TypeConverter method that matches
 * its declared type. Addresses go through addressValue, references through dieReferenceValue, the
 * return address through locationValue and start scope through intValue. The call-site, ranges and
 * trampoline attributes go through objectValue and come back untyped.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IInlinedSubroutine;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.util.Map;

public class InlinedSubroutine extends DebugInformationEntry implements IInlinedSubroutine {

  public InlinedSubroutine(IAbbreviation abbrev,
                           Map<Attribute, IAttributeValue> values,
                           IRegion r) {
    super(abbrev, values, r);
    putInterface(IInlinedSubroutine.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_inlined_subroutine;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitInlinedSubroutine(this);
  }

  //
  // Attributes
  //

  @Override
  public IProgramObject getAbstractOrigin() {
    // The abstract origin is resolved as an entry reference, which links this concrete inlined
    // copy back to the entry that describes the subroutine's abstract form.
    IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

  @Override
  public Object getCallColumn() {
    // Call column, file and line come back as plain Object from objectValue, so callers must check
    // the runtime type themselves instead of receiving an Integer or File as the getDeclLine and
    // getDeclFile getters of other entries give.
    IAttributeValue v = getValue(Attribute.DW_AT_call_column);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
  }

  @Override
  public Object getCallFile() {
    IAttributeValue v = getValue(Attribute.DW_AT_call_file);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
  }

  @Override
  public Object getCallLine() {
    IAttributeValue v = getValue(Attribute.DW_AT_call_line);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
  }

  @Override
  public IAddress getEntryPc() {
    IAttributeValue v = getValue(Attribute.DW_AT_entry_pc);
    TypeConverter   conv = converter();
    return conv.addressValue(v, this);
  }

  @Override
  public IAddress getHighPc() {
    // High and low pc are fetched by separate, independent calls to addressValue, and this class
    // does no arithmetic on the two bounds.
    IAttributeValue v = getValue(Attribute.DW_AT_high_pc);
    TypeConverter   conv = converter();
    return conv.addressValue(v, this);
  }

  @Override
  public IAddress getLowPc() {
    IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
    TypeConverter   conv = converter();
    return conv.addressValue(v, this);
  }

  @Override
  public Object getRanges() {
    // Ranges is exposed as Object, which leaves reading the range list to the caller.
    IAttributeValue v = getValue(Attribute.DW_AT_ranges);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
  }

  @Override
  public ILocation getReturnAddr() {
    IAttributeValue v = getValue(Attribute.DW_AT_return_addr);
    TypeConverter   conv = converter();
    return conv.locationValue(v, this);
  }

  @Override
  public IAddress getSegment() {
    IAttributeValue v = getValue(Attribute.DW_AT_segment);
    TypeConverter   conv = converter();
    return conv.addressValue(v, this);
  }

  @Override
  public IProgramObject getSibling() {
    IAttributeValue v = getValue(Attribute.DW_AT_sibling);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

  @Override
  public Integer getStartScope() {
    IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

  @Override
  public Object getTrampoline() {
    IAttributeValue v = getValue(Attribute.DW_AT_trampoline);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
  }

}
