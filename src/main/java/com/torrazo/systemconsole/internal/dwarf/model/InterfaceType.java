/*
 * Represents a DWARF interface-type entry as an IInterfaceType. It extends Type, registers itself
 * under IInterfaceType after the base constructor runs, and routes visitors to visitInterfaceType.
 * Each attribute getter fetches one DW_AT_ value by key and converts it with the converter method
 * that matches its return type, passing this entry along as context.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IInterfaceType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

public class InterfaceType extends Type implements IInterfaceType {

  public InterfaceType(IAbbreviation abbrev,
                       Map<Attribute, IAttributeValue> values,
                       IRegion r) {
    super(abbrev, values, r);
    // Registration happens after super, so the Type base is fully constructed before this object
    // is recorded under its interface.
    putInterface(IInterfaceType.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_interface_type;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitInterfaceType(this);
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
  public String getDescription() {
    IAttributeValue v = getValue(Attribute.DW_AT_description);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public String getInterfaceTypeName() {
    // The interface's name comes from DW_AT_name through stringValue. It is offered as
    // getInterfaceTypeName, and this class has no getName override, unlike Member, which routes
    // getName through its own name attribute.
    IAttributeValue v = getValue(Attribute.DW_AT_name);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public IProgramObject getSibling() {
    // The sibling is returned as an IProgramObject resolved from an entry reference; in DWARF it
    // points to the next entry at the same nesting level.
    IAttributeValue v = getValue(Attribute.DW_AT_sibling);
    TypeConverter   conv = converter();
    return conv.dieReferenceValue(v, this);
  }

  @Override
  public Integer getStartScope() {
    // Start scope is returned as an Integer, not resolved into an address or an entry.
    IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }

}
