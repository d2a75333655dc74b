/*
 * Presents a module as an IModuleSystem2 whose child collection can be edited, linked to an
 * enclosing container. The constructor keeps the collection returned by the root system's
 * getModules, and replaceModule edits that same collection object. Connections and the border map
 * come from the root system; every other IModule method forwards to root. Extension queries for
 * IModuleSystem2 and IModuleSystem are answered with the container itself.
 */
package com.torrazo.sopcmodel.transforms;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class TransformedSystemContainer implements IModuleSystem2, IModule {

    private Collection<IModule> modules;

	private IModule root;
	private IModuleSystem2 rootSystem;
	/**
	 * The enclosing container, or null for the outermost one.
	 */
	private TransformedSystemContainer parent;

	public TransformedSystemContainer(IModule root, IModuleSystem2 rootSystem, TransformedSystemContainer parent) {
		this.root=root;
		this.rootSystem = rootSystem;
		// rootSystem is dereferenced here, so it must be non-null at construction.
		this.modules = rootSystem.getModules();
		this.parent = parent;
	}

	public TransformedSystemContainer getParent() { 
		return parent; 
	}

	
	/**
	 * The new module is added even if the original was not present. In an ordered collection it
	 * moves to the end rather than keeping the original's position.
	 */
	public void replaceModule(IModule original, IModule replaceWith) {
		modules.remove(original);
		modules.add(replaceWith);
	}

        @Override
	public Collection<IModule> getModules() {
		return modules;
	}

        @Override
	public Collection<IConnection> getConnections() {
		if(rootSystem != null)
			return rootSystem.getConnections();
		return null;
	}

        @Override
	public Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap() {
		if(rootSystem != null)
			return rootSystem.getBorderConnectionPointMap();
		return null;
	}

        @Override
	public String getName() {
		return root.getName();
	}

        @Override
	public IElementClass getElementClass() {
		return root.getElementClass();
	}

        @Override
	public Collection<IParameterDescriptor> getParameterDescriptors() {
		return root.getParameterDescriptors();
	}

        @Override
	public void setValue(String parameterName, Object parameterValue) {
		root.setValue(parameterName,parameterValue);
	}

        @Override
	public void setValueString(String parameterName, String parameterValue) {
		root.setValueString(parameterName,parameterValue);
	}

        @Override
	public <Type> Type getValue(String parameterName, Class<Type> clazz) {
		return root.getValue(parameterName,clazz);
	}

        @Override
	public String getValueString(String parameterName) {
		return root.getValueString(parameterName);
	}

        @Override
	public boolean validate(IMessageLogger locallogger) {
		return root.validate( locallogger);
	}

        @Override
	public void addChangeListener(PropertyChangeListener listener) {
		root.addChangeListener(listener);
	}

        @Override
	public void removeChangeListener(PropertyChangeListener listener) {
		root.removeChangeListener(listener);
	}

        @Override
	public boolean hasExtension(Class clazz) {
            // Both system interfaces report true regardless of root, so callers asking for them
            // are routed to this container rather than to root's own extension. All other classes
            // defer to root.
            if(clazz.equals(IModuleSystem2.class) || clazz.equals(IModuleSystem.class))
                return true;
		return root.hasExtension(clazz);
	}

        @Override
	public <Type> Type getExtension(Class<Type> clazz) {
            // Returning this makes getModules and replaceModule edits visible to anyone who looks
            // the system up through the extension mechanism.
            if(clazz.equals(IModuleSystem2.class) || clazz.equals(IModuleSystem.class))
                return (Type) this;
            return root.getExtension(clazz);
	}

        @Override
	public List<IConnectionPoint> getConnectionPoints() {
		return root.getConnectionPoints();
	}

        @Override
	public void setName(String name) {
		root.setName(name);
	}

        @Override
	public IModuleGenerateHDL getGenerator() {
		return root.getGenerator();
	}	

    public List<IAssignment> getInterconnectAssignments() {
        return null;
    }

	
}
