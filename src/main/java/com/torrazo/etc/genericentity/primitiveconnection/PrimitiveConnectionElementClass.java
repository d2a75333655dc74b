/*
 * Describes the primitive connection element, which is hidden from the catalog, and builds
 * connections that each carry a startrole and an endrole String parameter with empty defaults. The
 * two parameter templates are static: the first constructor builds them through the factory
 * singleton, and later instances reuse them. newInstance then asks each template for a fresh
 * descriptor for every connection.
 */
package com.torrazo.etc.genericentity.primitiveconnection;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.etc.genericentity.ConnectionImpl;
import com.torrazo.etc.genericentity.ElementClassImpl;
import com.torrazo.etc.genericentity.Mutable.IMutableConnection;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.parameters.ParameterStaticsFactorySingleton;
import com.torrazo.etc.version.Version;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;

import java.text.ParseException;

public class PrimitiveConnectionElementClass extends ElementClassImpl<IConnection> 
	implements IElementClass<IConnection> 
{
	public static final String NAME = "primitive";

	public static final String STARTROLE = "startrole";
	
	public static final String ENDROLE = "endrole";
	
	public static final IVersion version = Version.createVersion(13, 1);
	
	/**
	 * Shared by every instance, and null until a constructor manages to build it.
	 */
	private static IMutableParameterStatics startRoleParam = null;
	
	private static IMutableParameterStatics endRoleParam = null;
	
	public PrimitiveConnectionElementClass(){
		setSubtype(IConnection.class);
		setName(NAME);
		setDescription("Primitive Connection");
		setVersion(version);
		setDisplayName(NAME);
		// make sure this is not shown in catalog
		setTag(ECatalogCardTag.INTERNAL_COMPONENT, "true");
		// create factory parameters
		if (startRoleParam == null || endRoleParam == null)
		{
			try {
				startRoleParam = ParameterStaticsFactorySingleton.createParameter(String.class, STARTROLE, STARTROLE, "");
				endRoleParam = ParameterStaticsFactorySingleton.createParameter(String.class, ENDROLE, ENDROLE, "");
			} catch (ParseException e) {
				// Resetting both keeps the pair consistent and lets the next constructor call try
				// again.
				startRoleParam = null;
				endRoleParam = null;
			}
		} 
		// else, the parameters created by an earlier instance are reused
	}

	@Override
	public IConnection newInstance() {
		IMutableConnection primitive = new ConnectionImpl();
		primitive.setElementClass(this);
		primitive.setName("my_" + getName());
		primitive.setType(NAME);
		// Each connection gets its own descriptors, while the templates stay shared.
		primitive.addParameter(startRoleParam.createParameterDescriptor());
		primitive.addParameter(endRoleParam.createParameterDescriptor());
		return primitive;
	}
}
