package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.IAccessDeclaration;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;

import java.io.File;
import java.util.Map;

/**
 * Model of a DWARF access declaration entry. Each getter reads one attribute from the map given at
 * construction and converts it on every call, so nothing is cached.
 */
public class AccessDeclaration extends DebugInformationEntry 
    implements IAccessDeclaration {
    public AccessDeclaration(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
	super(abbrev, values, r);
	// Runs after super, which Java requires to come first, and adds this entry under the
	// IAccessDeclaration key.
	putInterface(IAccessDeclaration.class, this);
    }

    /**
     * Fixed by the class and not read from abbrev, so the class built must match the
     * abbreviation's tag.
     */
    @Override
    public Tag getTag() {
	return Tag.DW_TAG_access_declaration;
    }
    /**
     * Double dispatch: calls visitAccessDeclaration so visitors need no instanceof checks.
     */
    @Override
    public void accept(IProgramVisitor v) {
	v.visitAccessDeclaration(this);
    }

    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decl_column not present
     */
    public Integer getDeclColumn() {
	IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decl_file not present
     */
    public File getDeclFile() {
	IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
	TypeConverter conv = converter();
	return conv.fileValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_decl_line not present
     */
    public Integer getDeclLine() {
	IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
	TypeConverter conv = converter();
	return conv.intValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_accessibility not present
     */
    public Accessibility getAccessibility() {
	IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
	TypeConverter conv = converter();
	return conv.accessibilityValue(v, this);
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
     * DW_AT_name not present
     */
    public String getAccessDeclarationName() {
	IAttributeValue v = getValue(Attribute.DW_AT_name);
	TypeConverter conv = converter();
	return conv.stringValue(v, this);
    }
    /**
     * @return a {@code null} value if and only if attribute 
     * DW_AT_sibling not present
     */
    public IProgramObject getSibling() {
	// The sibling comes back as the referenced program object rather than a raw number.
	IAttributeValue v = getValue(Attribute.DW_AT_sibling);
	TypeConverter conv = converter();
	return conv.dieReferenceValue(v, this);
    }
}
