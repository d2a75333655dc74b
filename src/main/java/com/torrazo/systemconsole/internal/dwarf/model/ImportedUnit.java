/*
 * Models a DWARF imported-unit entry as an IImportedUnit. It registers itself under that interface
 * at construction and answers visitors through visitImportedUnit. Its one attribute getter reads
 * DW_AT_import from the entry's stored values and passes it, together with this entry, to the
 * converter's intValue.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IImportedUnit;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.util.Map;

public class ImportedUnit extends DebugInformationEntry implements IImportedUnit {

  /**
   * Hands the abbreviation, attribute map and region to the base class first, so the base state
   * exists before putInterface records this object.
   */
  public ImportedUnit(IAbbreviation abbrev,
                      Map<Attribute, IAttributeValue> values,
                      IRegion r) {
    super(abbrev, values, r);
    putInterface(IImportedUnit.class, this);
  }

  @Override
  public Tag getTag() {
    return Tag.DW_TAG_imported_unit;
  }

  @Override
  public void accept(IProgramVisitor v) {
    v.visitImportedUnit(this);
  }

  //
  // Attributes
  //

  @Override
  public Integer getImport() {
    // The converter's Integer result is returned as is, so callers get a number here rather than a
    // resolved IProgramObject like the one the sibling getters elsewhere return.
    IAttributeValue v = getValue(Attribute.DW_AT_import);
    TypeConverter   conv = converter();
    return conv.intValue(v, this);
  }
  
}
