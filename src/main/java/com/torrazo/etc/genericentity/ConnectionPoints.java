/*
 * Lets a system expose a child module's connection point under its own name.
 * SystemProxyConnectionPoint forwards type, direction, fanning, connectability, element class,
 * parameters, values, validation, change listeners and extensions to the child's point, and keeps
 * only its name, its module, its ports and its associated clock for itself. Its ports are
 * ProxyPort wrappers made once in the constructor; each reports the new name and the proxy as its
 * connection point, and forwards everything else to the child's port.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Connection points the generic entities make for themselves.
 */
public class ConnectionPoints
{
    /**
     * A child's connection point exported on its system under a new name. Type, direction and
     * parameters are the child point's; the ports are the child's ports, renamed by role through
     * the role-to-name map where it names them, and the associated clock is the system's.
     */
    public static class SystemProxyConnectionPoint implements IConnectionPoint
    {
        private final IModule system;
        private final IConnectionPoint source;
        /**
         * Not final: setName renames only the export, while the child's point keeps its own name.
         */
        private String name;
        private final IConnectionPoint externalClock;
        /**
         * Filled once in the constructor; ports the child point gains or loses later do not show
         * here.
         */
        private final List<IPort> ports = new ArrayList<IPort>();

        public SystemProxyConnectionPoint(IModule system, IConnectionPoint source, String exportName,
                IConnectionPoint externalClock, Map<String, String> portRoleNameMap)
        {
            this.system = system;
            this.source = source;
            this.name = exportName;
            this.externalClock = externalClock;
            for (IPort port : source.getPorts())
            {
                // Example: with the map {clk=sys_clk}, a child port of role clk named c appears as
                // sys_clk, while a port whose role is not in the map keeps its name; a null map
                // keeps every name.
                String portName = portRoleNameMap != null ? portRoleNameMap.get(port.getRole()) : null;
                // Passing this, not the child's point, makes each port lead back to the proxy.
                ports.add(new ProxyPort(port, portName != null ? portName : port.getName(), this));
            }
        }

        /** The child's point this one exports. */
        public IConnectionPoint getSource()
        {
            return source;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public void setName(String name)
        {
            this.name = name;
        }

        @Override
        public IModule getModule()
        {
            return system;
        }

        @Override
        public List<IPort> getPorts()
        {
            // The list built in the constructor is handed out itself, not a copy.
            return ports;
        }

        @Override
        public String getType()
        {
            return source.getType();
        }

        @Override
        public boolean isStart()
        {
            return source.isStart();
        }

        @Override
        public boolean isFannable()
        {
            return source.isFannable();
        }

        @Override
        public boolean isConnectable(IConnectionPoint farSide)
        {
            return source.isConnectable(farSide);
        }

        @Override
        public IConnectionPoint getAssociatedClockReset()
        {
            // The clock given at construction, which may differ from the child point's own
            // associated clock.
            return externalClock;
        }

        @Override
        public IElementClass<?> getElementClass()
        {
            return source.getElementClass();
        }

        @Override
        public Collection<IParameterDescriptor> getParameterDescriptors()
        {
            return source.getParameterDescriptors();
        }

        @Override
        public <T> T getValue(String parameterName, Class<T> clazz)
        {
            return source.getValue(parameterName, clazz);
        }

        @Override
        public String getValueString(String parameterName)
        {
            return source.getValueString(parameterName);
        }

        @Override
        public void setValue(String parameterName, Object parameterValue)
        {
            // Values are written on the child's point, so a change made through the export changes
            // the child too.
            source.setValue(parameterName, parameterValue);
        }

        @Override
        public void setValueString(String parameterName, String parameterValue)
        {
            source.setValueString(parameterName, parameterValue);
        }

        @Override
        public boolean validate(IMessageLogger logger)
        {
            return source.validate(logger);
        }

        @Override
        public void addChangeListener(PropertyChangeListener listener)
        {
            // Registered on the child's point; the proxy keeps no listeners of its own.
            source.addChangeListener(listener);
        }

        @Override
        public void removeChangeListener(PropertyChangeListener listener)
        {
            source.removeChangeListener(listener);
        }

        @Override
        public boolean hasExtension(Class<?> clazz)
        {
            return source.hasExtension(clazz);
        }

        @Override
        public <T> T getExtension(Class<T> clazz)
        {
            return source.getExtension(clazz);
        }

        @Override
        public String toString()
        {
            // Shows the export name, so it follows setName.
            return name;
        }
    }

    /** A child's port under the name it has on the system. */
    private static class ProxyPort implements IPort
    {
        /**
         * The child's port, the name it shows on the system, and the proxy point it belongs to.
         */
        private final IPort port;
        private final String name;
        private final IConnectionPoint cp;

        ProxyPort(IPort port, String name, IConnectionPoint cp)
        {
            this.port = port;
            this.name = name;
            this.cp = cp;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getRole()
        {
            // Role, width, bounds, direction and VHDL details all come from the child's port
            // unchanged.
            return port.getRole();
        }

        @Override
        public int getWidth()
        {
            return port.getWidth();
        }

        @Override
        public int getLowerBound()
        {
            return port.getLowerBound();
        }

        @Override
        public Direction getDirection()
        {
            return port.getDirection();
        }

        @Override
        public VhdlType getVhdlType()
        {
            return port.getVhdlType();
        }

        @Override
        public String getVhdlWidthExpression()
        {
            return port.getVhdlWidthExpression();
        }

        @Override
        public IConnectionPoint getConnectionPoint()
        {
            // The proxy point, not the child's, so code going from port to point stays on the
            // system side.
            return cp;
        }

        @Override
        public boolean hasExtension(Class<?> clazz)
        {
            return port.hasExtension(clazz);
        }

        @Override
        public <T> T getExtension(Class<T> clazz)
        {
            return port.getExtension(clazz);
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
