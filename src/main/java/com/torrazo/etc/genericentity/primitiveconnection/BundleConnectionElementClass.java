/*
 * Describes the bundle kind of connection element and builds new connections of that kind. The
 * constructor fills in the descriptive attributes, and newInstance hands out a fresh
 * ConnectionImpl tied back to this element class, with no parameters added.
 */
package com.torrazo.etc.genericentity.primitiveconnection;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.etc.genericentity.ConnectionImpl;
import com.torrazo.etc.genericentity.ElementClassImpl;
import com.torrazo.etc.genericentity.Mutable.IMutableConnection;
import com.torrazo.etc.version.Version;
import com.torrazo.librarianinterfaces.IVersion;

public class BundleConnectionElementClass extends ElementClassImpl<IConnection> 
	implements IElementClass<IConnection> 
{
	public static final String NAME = "bundle";
	
	public static final IVersion version = Version.createVersion(13, 1);
	
	public BundleConnectionElementClass(){
		setSubtype(IConnection.class);
		setName(NAME);
		setDescription("Bundle Connection");
		setVersion(version);
		setDisplayName(NAME);
	}

	@Override
	public IConnection newInstance() {
		IMutableConnection primitive = new ConnectionImpl();
		primitive.setElementClass(this);
		// With the name set in the constructor this gives my_bundle.
		primitive.setName("my_" + getName());
		primitive.setType(NAME);
		return primitive;
	}
}
