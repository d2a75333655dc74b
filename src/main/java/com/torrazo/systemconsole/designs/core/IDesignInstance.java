/*
 * Service interface registered as design_instance: an instance reports the design it came from and
 * decides whether a given hybrid node is kept.
 */
package com.torrazo.systemconsole.designs.core;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemObject;
import com.torrazo.systemconsole.core.ISystemPlugin;

@ISystemPlugin.Service (name="design_instance")
public interface IDesignInstance extends ISystemObject
{
	public IDesign getDesign();
	/** @return true iff we should keep this node */
	public boolean updateHybridNode (ISystemNode hybridNode);
}
