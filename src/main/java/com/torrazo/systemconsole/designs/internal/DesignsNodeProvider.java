/*
 * Registers the SOPC info file type and the design and design-instance interfaces with
 * ServiceManager when the filesystem root is first populated.
 */
package com.torrazo.systemconsole.designs.internal;

import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNodeProvider;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignInstance;
import com.torrazo.systemconsole.designs.internal.quartus_designs.SOPCInfoFile;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs the design-related services on the filesystem at startup.
 */
public class DesignsNodeProvider implements ISystemNodeProvider
{
	/** {@inheritDoc} */
	public void addInitialNodes(ISystemNode filesystemRoot)
	{
		// The filesystem is taken from the root node and passed to ServiceManager along with the
		// classes, converted to an array in the order they were added.
		ISystemFilesystem fs = filesystemRoot.getInterface(ISystemFilesystem.class);
		List<Class<?>> clazzes = new ArrayList<Class<?>>();
		clazzes.add(SOPCInfoFile.class);
		clazzes.add(IDesign.class);
		clazzes.add(IDesignInstance.class);
		
		ServiceManager.installServicesAtStartup (fs, clazzes.toArray(new Class[clazzes.size()]));
	}
}
