/*
 * Represents a DWARF lexical-block entry, a nested scope inside a subroutine, exposed as
 * ILexicalBlock and dispatched to visitLexicalBlock. Construction hands the abbreviation,
 * attribute map and region to the base class and then registers the interface. The getters give
 * the block's code extent in two forms. Low and high pc come back as IAddress values through
 * addressValue, and ranges comes back as an untyped Object through objectValue. Which form is
 * present depends on the entry, and this class never combines the two.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.ILexicalBlock;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.util.Map;

public class LexicalBlock extends DebugInformationEntry implements ILexicalBlock {

  public LexicalBlock(IAbbreviation abbrev,
                      Map<Attribute, IAttributeValue> values,
                      IRegion r) {
    super(abbrev, values, r);
    putInterface(ILexicalBlock.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_lexical_block;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitLexicalBlock(this);
  }

  //
  // Attributes
  //

  @Override
  public IProgramObject getAbstractOrigin() {
    // The abstract origin resolves to the block entry this one was copied from when it sits inside
    // an inlined or out-of-line instance.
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
  public IAddress getHighPc() {
    // The two pc getters are independent calls, and nothing here checks that the high bound lies
    // above the low one.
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
  public String getLexicalBlockName() {
    // Reads DW_AT_name as a String under getLexicalBlockName; the generic name accessor is not
    // overridden here.
    IAttributeValue v = getValue(Attribute.DW_AT_name);
    TypeConverter   conv = converter();
    return conv.stringValue(v, this);
  }

  @Override
  public Object getRanges() {
    IAttributeValue v = getValue(Attribute.DW_AT_ranges);
    TypeConverter   conv = converter();
    return conv.objectValue(v, this);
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

}
