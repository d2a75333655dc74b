/*
 * Represents a DWARF label entry, a named location in source code, exposed as ILabel and
 * dispatched to visitLabel. The constructor passes the abbreviation, attribute map and region to
 * the base class, then registers this object under ILabel. Each getter reads one DW_AT_ attribute
 * and converts it through the converter. Declaration coordinates come back as Integer and File,
 * name and description as String, low pc and segment as IAddress, and abstract origin and sibling
 * as resolved entries.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.ILabel;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

public class Label extends DebugInformationEntry implements ILabel {

  public Label(IAbbreviation abbrev,
               Map<Attribute, IAttributeValue> values,
               IRegion r) {
    super(abbrev, values, r);
    putInterface(ILabel.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_label;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitLabel(this);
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
  public IProgramObject getAbstractOrigin() {
    // The abstract origin links a concrete label copy, such as one inside an inlined body, to the
    // label entry it was produced from.
    IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

  @Override
  public String getDescription() {
    IAttributeValue v = getValue(Attribute.DW_AT_description);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public IAddress getLowPc() {
    // A label has a low pc but no high pc getter, because it marks a single address rather than a
    // range.
    IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
    TypeConverter   conv = converter();
    return conv.addressValue(v, this);
  }

  @Override
  public String getLabelName() {
    // The name is read from DW_AT_name and offered as getLabelName, which leaves the base-class
    // name accessor unchanged.
    IAttributeValue v = getValue(Attribute.DW_AT_name);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public IAddress getSegment() {
    IAttributeValue v = getValue(Attribute.DW_AT_segment);
    TypeConverter   conv = converter();
    return conv.addressValue(v, this);
  }

  @Override
  public Integer getStartScope() {
    IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

  @Override
  public IProgramObject getSibling() {
    IAttributeValue v = getValue(Attribute.DW_AT_sibling);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

}
