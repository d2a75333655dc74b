package com.torrazo.etc.cusp.test.entity;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**This class gives us a IModule interface to stand in a system parent for our
 * testing.
 * 
 */
public class TestParentModule implements IModule, IModuleSystem {
	
	private List<IModule> modules;
	private List<IConnection> connections;
	private Map<String,IConnectionPoint> cps = new HashMap<String,IConnectionPoint>();

	/**
	 * Builds a parent with exactly one child. cps maps each of the child's point names to that
	 * point, plus "cpName#type" aliases for associated clock and reset points.
	 */
	TestParentModule(IModule instantiateResult) {
		// add the child.
		modules = Collections.singletonList(instantiateResult);

		// Still don't have any connections
		connections = new Vector<IConnection>();
		
		// Create a map of all the connection points of the child
		for(IConnectionPoint cp: instantiateResult.getConnectionPoints())
			cps.put(cp.getName(),cp);
		
		// Run through generating more
		for(IConnectionPoint cp: instantiateResult.getConnectionPoints()){
			// For example, a point "out" with parameter "associatedClock" set to "clk" adds the
			// key "out#clock", which maps to the point "clk".
			for(IParameterDescriptor param: cp.getParameterDescriptors()){
				String name = param.getName();
				if(!name.startsWith("associated"))
					continue;
				
				// Found an associated clock/reset
				String assocType = name.substring("associated".length());
				assocType = assocType.toLowerCase();
			
				// Record a map from the cp dependent on the address and associated type
				// to a connection point
				String assocName = cp.getValueString(name);
				// This lookup needs every child point mapped first, which is why it runs as a
				// second pass. A name with no matching point adds no alias.
				IConnectionPoint assocCp = cps.get(assocName);
				if(assocCp!=null){
					cps.put(cp.getName()+"#"+assocType, assocCp);
				}
			}
		}		
	}
	
	
	
	public boolean hasExtension(Class clazz) {
		return clazz.isInstance(this);
	}

	public <T> T getExtension(Class<T> clazz) {
		if(clazz.isInstance(this))
			return clazz.cast(this);
		return null;
	}

	public Collection<IConnection> getConnections() {
		// Callers get read-only views. Connections are added only through addTestConnection.
		return Collections.unmodifiableCollection(connections);
	}

	public Collection<IModule> getModules() {
		return Collections.unmodifiableCollection(modules);
	}

	/** This scurrilous method will return the interface for a specific port.
	 * 
	 * It will cache the result so future use gets the same object
	 */
	IConnectionPoint getTestConnectionPoint(String instname, boolean isStart) {
		// Names and aliases are looked up first. A new point is made only when the name has a
		// colon after its first character, such as "inst:port"; otherwise null is returned. New
		// points are cached so repeat calls return the same object.
		IConnectionPoint result = cps.get(instname);
		if(result==null){
	/// we can generate one
			if(instname.indexOf(':')>0){
				result = new TestConnectionPoint(instname, isStart);
				cps.put(instname, result);
			}
		}
		return result;
	}

	public void addTestConnection(IConnectionPoint instcp, IConnectionPoint testcp) {
		IConnection toadd = new TestConnection(instcp,testcp);
		// connections is a Vector, so each append is synchronized.
		connections.add(toadd);
	}

	/**
	 * The remaining IModule methods throw IllegalStateException, including this one, so the parent
	 * cannot list points of its own.
	 */
	public List<IConnectionPoint> getConnectionPoints() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public IModuleGenerateHDL getGenerator() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setName(String name) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void addChangeListener(PropertyChangeListener listener) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public IElementClass getElementClass() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public String getName() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public Collection<IParameterDescriptor> getParameterDescriptors() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public <T> T getValue(String parameterName, Class<T> clazz) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public String getValueString(String parameterName) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void removeChangeListener(PropertyChangeListener listener) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setValue(String parameterName, Object parameterValue) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setValueString(String parameterName, String parameterValue) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public boolean validate(IMessageLogger logger) {
		throw new IllegalStateException("Bad function called in parent");
	}

}
