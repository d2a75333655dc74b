package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Module system class for use with internal modules supported by this CUSP.
 */
public class CuspModuleSystem implements IModuleSystem2, ICuspModuleView
{
	/* Fields */
	private Collection<IModule> children = Collections.emptyList();
	/**
	 * Starts empty rather than null so the getters have something to return before the setters
	 * run.
	 */
	private Collection<IConnection> connections = Collections.emptyList();
	private Map<IConnectionPoint,IConnectionPoint> border = Collections.emptyMap();
	private CuspModule module;
	
	
	
	/**
	 * @see ICuspModuleView#initialise(CuspModule)
	 */
	public void initialise(CuspModule module)
	{
		// Must be called before getModules, getConnections or getBorderConnectionPointMap, because
		// those dereference the module.
		this.module = module;
	}

	/* Methods from IModuleSystem or IModuleSystem2 */
	
	/**
	 * @return true
	 * @see com.torrazo.entityinterfaces.IModuleSystem#isPersistent()
	 */
	public boolean isPersistent()
	{
		return true;
	}

	/** @see com.torrazo.entityinterfaces.IModuleSystem#getBorderConnectionPointMap()
	 */
	public Map<IConnectionPoint,IConnectionPoint> getBorderConnectionPointMap()
	{
		// Runs analysis first if needed. Code that may run during analysis must use the NoAnalysis
		// variant instead.
		module.generateEntityInformationIfNeeded();
		return getBorderConnectionPointMapNoAnalysis();
	}

	/** @see com.torrazo.entityinterfaces.IModuleSystem#getConnections()
	 */
	public Collection<IConnection> getConnections()
	{
		module.generateEntityInformationIfNeeded();
		return getConnectionsNoAnalysis();
	}

	/** @see com.torrazo.entityinterfaces.IModuleSystem#getModules()
	 */
	public Collection<IModule> getModules()
	{
		module.generateEntityInformationIfNeeded();
		return getModulesNoAnalysis();
	}
	
	
	/* Methods for use with ICuspModuleView */
	
	/**
	 * Convenience method to get the module collection without triggering an analysis run.
	 * Use this in place of getModules() anywhere that might be called during analysis.
	 * @return unfiltered collection of child modules of this module
	 */
	public Collection<IModule> getModulesNoAnalysis()
	{
		// Returns whatever was passed to setChildModules as is, so the caller and this object
		// share one collection.
		return children;
	}

	/**
	 * Convenience method to get the connection collection without triggering an analysis run.
	 * Use this in place of getConnections() anywhere that might be called during analysis.
	 * @return unfiltered collection of connections of this module
	 */
	public Collection<IConnection> getConnectionsNoAnalysis()
	{
		return connections;
	}

	
	/**
	 * Convenience method to get the border connection point map without triggering analysis.
	 * Use this in place of getBorderConnectionPointMap() anywhere that might be called during analysis.
	 * @return map collection of border connection point map
	 */
	public Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMapNoAnalysis() 
	{
		return border;
	}


	

	/** @see com.torrazo.etc.cusp.entity.ICuspModuleView#setChildModules(java.util.Collection)
	 */
	public void setChildModules(Collection<IModule> children)
	{
		// Stores the reference as given. Null is accepted and later returned unchanged by the
		// getters.
		this.children = children;
	}

	/** @see com.torrazo.etc.cusp.entity.ICuspModuleView#setConnections(java.util.Collection)
	 */
	public void setConnections(Collection<IConnection> connections)
	{
		this.connections = connections;
	}

	/** @see com.torrazo.etc.cusp.entity.ICuspModuleView#setBorderConnectionMap(java.util.Map)
	 */
	public void setBorderConnectionMap(Map<IConnectionPoint,IConnectionPoint> border)
	{
		this.border = border;
	}


	public List<IAssignment> getInterconnectAssignments() {
		return null;
	}
}
