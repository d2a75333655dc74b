/*
 * Models a DWARF volatile-qualifier entry over the attribute map parsed for it. Every getter
 * follows one pattern: look up a single DWARF attribute with getValue, then have the shared
 * TypeConverter from converter() turn the raw value into the model type the IVolatileType
 * interface asks for. The constructor registers the object under IVolatileType so interface
 * lookups find it. Visitors reach it through accept, which dispatches back to the visitor's
 * volatile-type callback.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.IVolatileType;

import java.io.File;
import java.util.Map;

public class VolatileType extends Type implements IVolatileType {

	public VolatileType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r) {
		super(abbrev, values, r);
		// Registering here lets callers that query by interface class get this object back as an
		// IVolatileType.
		putInterface(IVolatileType.class, this);
	}
	
	@Override
	public Tag getTag() {
		// The tag is fixed by the class rather than read from the abbreviation, so a visitor or
		// query sees a volatile type whatever the parsed entry holds.
		return Tag.DW_TAG_volatile_type;
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#accept(com.torrazo.systemconsole.program.model.IProgramVisitor)
	 */
	@Override
	public void accept(IProgramVisitor v) {
		// Double dispatch: the visitor picks its handling through the volatile-type method, not by
		// inspecting the class.
		v.visitVolatileType(this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getDeclColumn()
	 */
	@Override
	public Integer getDeclColumn() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		// intValue receives this entry as context alongside the raw value; the result is boxed and
		// declared Integer.
		return conv.intValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getDeclFile()
	 */
	@Override
	public File getDeclFile() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv = converter();
		return conv.fileValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getDeclLine()
	 */
	@Override
	public Integer getDeclLine() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv = converter();
		return conv.intValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getAllocated()
	 */
	@Override
	public Object getAllocated() {
		IAttributeValue v = getValue(Attribute.DW_AT_allocated);
		TypeConverter conv = converter();
		// The allocated attribute is passed back as a plain Object from objectValue, so callers
		// must inspect its runtime type themselves.
		return conv.objectValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getAssociated()
	 */
	@Override
	public Object getAssociated() {
		IAttributeValue v = getValue(Attribute.DW_AT_associated);
		TypeConverter conv = converter();
		return conv.objectValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getDataLocation()
	 */
	@Override
	public Object getDataLocation() {
		IAttributeValue v = getValue(Attribute.DW_AT_data_location);
		TypeConverter conv = converter();
		return conv.objectValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getVolatileTypeName()
	 */
	@Override
	public String getVolatileTypeName() {
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getSibling()
	 */
	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		// The sibling attribute is a reference to another entry; dieReferenceValue resolves it to
		// a program object, using this entry as context.
		return conv.dieReferenceValue(v, this);
	}

	/* (non-Javadoc)
	 * @see com.torrazo.systemconsole.program.model.IVolatileType#getType()
	 */
	@Override
	public IType getType() {
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		// The type attribute names the qualified type; typeValue resolves that reference into an
		// IType.
		return conv.typeValue(v, this);
	}

}
