/*
 * Holds a module built from child modules. It keeps the children, the connections between them,
 * optional comments per child, and a map from each internal connection point to the proxy point
 * that exposes it on this system's border. externaliseConnectionPoint creates such a proxy and
 * registers it both as one of this module's own connection points and in the map. removeModule
 * undoes that for every exported point of a removed child. validate checks the system itself and
 * then each child.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.etcprivate.IModuleSystemComment;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.etc.genericentity.ConnectionPoints.SystemProxyConnectionPoint;
import com.torrazo.etc.genericentity.Mutable.IMutableMessage;
import com.torrazo.etc.genericentity.Mutable.IMutableModuleSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleSystemImpl extends ModuleImpl implements IMutableModuleSystem, IModuleSystemComment {
    private Collection<IConnection> connections = new ArrayList<IConnection>();
    private Map<IModule, String> comments = new HashMap<IModule, String>();
    private Collection<IModule> modules = new ArrayList<IModule>();
    private Map<IConnectionPoint, IConnectionPoint> externalMap = new HashMap<IConnectionPoint, IConnectionPoint>();


    /**
     * The instance is its own implementation of all three extension interfaces, so a lookup for
     * any of them returns this object.
     */
    public ModuleSystemImpl() {
        addExtension(IModuleSystem.class, this);
        addExtension(IModuleSystem2.class, this);
        addExtension(IModuleSystemComment.class, this);
    }

    @Override
    public void addConnection(IConnection connection) {
        connections.add(connection);
    }

    @Override
    public void addExternalConnectionPointMap(IConnectionPoint internal, IConnectionPoint external) {
        externalMap.put(internal, external);
    }

    @Override
    public void addModule(IModule module) {
        modules.add(module);
    }

    @Override
    public void removeConnection(IConnection connection) {
        connections.remove(connection);
    }

    @Override
    public void removeExternalConnectionPointMap(IConnectionPoint internal, IConnectionPoint external) {
        // Both sides are removed: the proxy leaves this module's own connection points, and the
        // internal point's map entry is dropped.
        removeConnectionPoint(external);
        externalMap.remove(internal);
    }

    @Override
    public void removeModule(IModule module) {
        // Each exported point of the child is unmapped and its proxy removed before the child
        // goes, so no border point is left referring into a module the system no longer holds.
        for (IConnectionPoint p : module.getConnectionPoints()) {
            if (externalMap.containsKey(p)) {
                removeExternalConnectionPointMap(p, externalMap.get(p));
            }
        }

        modules.remove(module);
    }

    /**
     * These getters return the live fields rather than copies, so callers that change the returned
     * collections change the system.
     */
    @Override
    public Collection<IConnection> getConnections() {
        return connections;
    }

    @Override
    public Collection<IModule> getModules() {
        return modules;
    }

    @Override
    public Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap() {
        return externalMap;
    }

    @Override
    public IConnectionPoint externaliseConnectionPoint(IConnectionPoint source, String export_name, IConnectionPoint external_clock, Map<String, String> portRoleNameMap) {
        IConnectionPoint externalConnectionPoint = new SystemProxyConnectionPoint(this, source, export_name, external_clock, portRoleNameMap);
        addConnectionPoint(externalConnectionPoint);
        // The map is keyed by the inner point, which is how removeModule later finds the proxy to
        // remove.
        addExternalConnectionPointMap(source, externalConnectionPoint);
        return externalConnectionPoint;
    }

    public List<IAssignment> getInterconnectAssignments() {
        return null;
    }

    @Override
    public boolean validate(IMessageLogger logger) {
        boolean moduleValid = super.validate(logger);

        // Check all children, and record whether any are invalid
        boolean childrenValid = true;
        // Every child is validated even after one has failed. The logger collects each child's own
        // messages plus one extra Error per invalid child, naming both the child and this system.
        for (IModule child : getModules()) {
            if (!child.validate(logger)) {
                childrenValid = false;
                IMutableMessage message = new MessageImpl();
                message.setLevel(EMessageLevel.Error);
                message.setObject(child);
                message.setObjectName(child.getName());
                message.setProblemDescription(String.format("Child module %s of system %s is invalid.", child.getName(), getName()));
                message.setSuggestion("See error log for further details");

                logger.receiveMessage(message);
            }
        }


        // The result is true only when the system's own checks and all of its children pass; with
        // no children it depends on super.validate alone.
        return moduleValid && childrenValid;
    }

    @Override
    public void addComment(IModule module, String comment) {
        // A comment is stored only for a module already added; for any other module the call does
        // nothing, and getComment then returns null.
        if (modules.contains(module))
            comments.put(module, comment);
    }

    @Override
    public String getComment(IModule module) {
        return comments.get(module);
    }
}
