/*
 * Represents a DWARF inheritance entry, the record that links a derived type to one base type,
 * exposed as IInheritance. The constructor passes the abbreviation, attribute map and region to
 * DebugInformationEntry, then registers this object under IInheritance, and accept dispatches to
 * visitInheritance. Every attribute getter follows one pattern: it fetches the raw value for one
 * DW_AT_ key with getValue, gets the converter, and calls the conversion method that matches its
 * return type, passing this entry as context. No getter keeps a field, so each call repeats the
 * lookup and the conversion.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IInheritance;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Virtuality;

import java.io.File;
import java.util.Map;

public class Inheritance extends DebugInformationEntry implements IInheritance {

  public Inheritance(IAbbreviation abbrev,
                     Map<Attribute, IAttributeValue> values,
                     IRegion r) {
    super(abbrev, values, r);
    // Registration comes after super, so the base class is initialised before this object is
    // recorded under its model interface.
    putInterface(IInheritance.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_inheritance;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitInheritance(this);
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
  public ILocation getDataMemberLocation() {
    // Uses locationValue rather than intValue, so the offset of the base-class part within the
    // derived object is exposed as an ILocation, not a plain number.
    IAttributeValue v = getValue(Attribute.DW_AT_data_member_location);
    TypeConverter   conv = converter();
    return conv.locationValue(v, this);
  }

  @Override
  public IProgramObject getSibling() {
    IAttributeValue v = getValue(Attribute.DW_AT_sibling);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

  @Override
  public IType getType() {
    // Here DW_AT_type names the base type being inherited from, and typeValue turns it into an
    // IType.
    IAttributeValue v = getValue(Attribute.DW_AT_type);
    TypeConverter   conv = converter();
    return conv.typeValue(v, this);
  }

  @Override
  public Virtuality getVirtuality() {
    IAttributeValue v = getValue(Attribute.DW_AT_virtuality);
    TypeConverter   conv = converter();
    return conv.virtualityValue(v, this);
  }

}
