/*
 * Wraps one file-type debug entry as an IFileType. Because it extends Type, size, value transform
 * and the cached type name come from there and are computed on first use. The constructor hands
 * abbreviation, attributes and region to Type and registers this object under IFileType. Each
 * getter fetches one raw attribute with getValue and converts it with converter() on every call,
 * picking the conversion by return type.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IFileType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.Map;

/**
 * Model of a DW_TAG_file_type entry: a file type entry. Each getter converts its raw attribute on every call.
 */
public class FileType extends Type implements IFileType {
	public FileType(IAbbreviation abbreviation,
			Map<Attribute, IAttributeValue> attribs, IRegion range) {
		super(abbreviation, attribs, range);
		putInterface(IFileType.class, this);
	}
	/**
	 * The tag is fixed by the class and is not read from the abbreviation.
	 */
	public Tag getTag() {
		return Tag.DW_TAG_file_type;
	}
	/**
	 * Dispatches to the visitor's file-type callback.
	 */
	public void accept(IProgramVisitor v) {
		v.visitFileType(this);
	}
	/**
	 * Associated, data location and allocated are untyped results of objectValue, so callers must
	 * inspect their class.
	 */
	public Object getAssociated() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_associated);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Object getDataLocation() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	/**
	 * Start scope and byte size convert through intValue, so they arrive as Integer objects.
	 */
	public Integer getStartScope() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public Object getAllocated() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_allocated);
		TypeConverter conv=converter();
		return conv.objectValue(attribute, this);
	}
	public Integer getByteSize() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_byte_size);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public String getDescription() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_description);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	public Visibility getVisibility() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv=converter();
		return conv.visibilityValue(attribute, this);
	}
	/**
	 * Sibling and abstract origin are references to other entries, resolved through
	 * dieReferenceValue.
	 */
	public IProgramObject getSibling() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	public IProgramObject getAbstractOrigin() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv=converter();
		return conv.dieReferenceValue(attribute, this);
	}
	/**
	 * typeValue resolves DW_AT_type to an IType; for a file type this is the type of the file's
	 * elements.
	 */
	public IType getType() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_type);
		TypeConverter conv=converter();
		return conv.typeValue(attribute, this);
	}
	/**
	 * Returns the raw DW_AT_name string; the getSimpleTypeName inherited from Type builds its own
	 * string through TypeToString.
	 */
	public String getFileTypeName() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_name);
		TypeConverter conv=converter();
		return conv.stringValue(attribute, this);
	}
	/**
	 * The declaration file maps to a File; line and column map to integers.
	 */
	public File getDeclFile() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv=converter();
		return conv.fileValue(attribute, this);
	}
	public Integer getDeclLine() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
	public Integer getDeclColumn() {
		IAttributeValue attribute = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv=converter();
		return conv.intValue(attribute, this);
	}
}
