package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IBufferTransform;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.internal.dwarf.TypeToSize;
import com.torrazo.systemconsole.internal.dwarf.TypeToString;
import com.torrazo.systemconsole.program.IProgram;
import com.torrazo.systemconsole.program.model.IType;

import java.util.Map;

/**
 * Superclass for all DWARF types.
 */
public abstract class Type extends DebugInformationEntry implements IType {

	/**
	 * Cached string name of this type.
	 */
	private String typeName;

	/**
	 * Cached computer to compute this type's size with.
	 */
	private TypeToSize typeInfo;

	/**
	 * Constructs a Type.
	 */
	protected Type(IAbbreviation abbrev, Map<Attribute, IAttributeValue> attributes, IRegion region) {
		super(abbrev, attributes, region);
	}

	/**
	 * Gets the type size and default transform, computed against the owning program.
	 */
	TypeToSize getTypeInfo() {
		// Built on first use, then shared by getSize and getValueTransform.
		if (typeInfo == null) {
			// Needs an IProgram interface reachable from this entry to compute the size.
			IProgram pgm = getInterface(IProgram.class);
			typeInfo = new TypeToSize(this, pgm);
		}
		return typeInfo;
	}

	// IType methods

	public int getSize() {
		return getTypeInfo().getSize();
	}

	public String getSimpleTypeName() {
		// Computed once and cached, so later calls and toString return the same string.
		if (typeName == null) {
    		TypeToString converter = new TypeToString();
    		typeName = converter.convertToString(this);
		}
		return typeName;
	}

	public String getFullyQualifiedTypeName() {
		// No qualification is added; this is the same as the simple name.
		return getSimpleTypeName();
	}

	public IBufferTransform getValueTransform() {
		return getTypeInfo().getDefaultTransform();
	}

	@Override
	public String toString() {
		return getSimpleTypeName();
	}

}
