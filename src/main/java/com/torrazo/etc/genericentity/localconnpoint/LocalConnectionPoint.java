/*
 * A connection point whose type, start flag and parameter list come from its element class. It
 * holds its own name, owning module, ports, string parameter values and its associations with
 * other connection points, grouped by their type. Values start as the class descriptors' defaults.
 * As with LocalConnection, storing a string value registers the parameter on the class. It does no
 * type checking, validation or change notification. It answers extension queries by checking
 * whether it implements the requested interface itself.
 */
package com.torrazo.etc.genericentity.localconnpoint;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.connectionpointext.IConnectionPointAssociations;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LocalConnectionPoint
                implements IMutableConnectionPoint, IConnectionPointAssociations {

    private LocalConnectionPointEC ec;
    private IModule module;
    private String name;
    /**
     * Values keyed by parameter name, seeded in the constructor with the class's default value
     * strings.
     */
    private Map<String, String> properties = new HashMap<String, String>();
    /**
     * Duplicates are allowed: addPort does not check, and removePort removes only the first match.
     * getPorts returns this list itself, so callers' changes alter this point.
     */
    private List<IPort> ports = new Vector<IPort>();
    /**
     * Holds the most recently added association of type "clock", or null.
     */
    private IConnectionPoint assocClockReset;
    /**
     * Associations grouped by type. A type whose list becomes empty is dropped, so lookups for it
     * return null rather than an empty collection.
     */
    private Map<String, Collection<IConnectionPoint>> assocCps =
                    new HashMap<String, Collection<IConnectionPoint>>();

    /**
     * Module and name stay null until their setters are called.
     */
    LocalConnectionPoint(LocalConnectionPointEC ec) {
        this.ec = ec;

        // Initialize default values
        Collection<IParameterDescriptor> params = ec.getParameterDescriptors();
        // An element class that returns null descriptors leaves the values map empty.
        if (params != null)
            for (IParameterDescriptor p : params)
                properties.put(p.getName(), p.getDefaultValueString());

        module = null;
        name = null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IModule getModule() {
        return module;
    }

    @Override
    public void setModule(IModule module) {
        this.module = module;
    }

    @Override
    public void addPort(IPort newPort) {
        ports.add(newPort);
    }

    @Override
    public void removePort(IPort oldPort) {
        ports.remove(oldPort);
    }

    @Override
    public List<IPort> getPorts() {
        return ports;
    }

    @Override
    public String getType() {
        return ec.getName();
    }

    @Override
    public boolean isStart() {
        return ec.start;
    }

    @Override
    public boolean isFannable() {
        return false;
    }

    /**
     * The type of cp must be non-null, because equals is called on it. A clock point is recorded
     * both in the single field and in its type list. Adding the same point twice stores it twice.
     */
    @Override
    public void addAssociatedConnectionPoint(IConnectionPoint cp) {
        if (cp == null)
            return;

        String type = cp.getType();

        // Only a single clock association is kept; a later one replaces it
        if (type.equals("clock"))
            assocClockReset = cp;

        Collection<IConnectionPoint> cps = assocCps.get(type);

        if (cps == null) {
            cps = new ArrayList<IConnectionPoint>();
            assocCps.put(type, cps);
        }

        cps.add(cp);
    }

    public void removeAssociatedConnectionPoint(IConnectionPoint cp) {
        if (cp == null)
            return;

        // Compares by identity, so only the exact stored object clears the clock field.
        if (assocClockReset == cp)
            assocClockReset = null;

        String type = cp.getType();
        Collection<IConnectionPoint> cps = assocCps.get(type);

        if (cps == null)
            return;

        // Note that this is O(n) on a list where n is the number of associated connection points
        // of the same type
        cps.remove(cp);
        // Removing the empty list keeps the rule that every stored list is non-empty.
        if (cps.isEmpty())
            assocCps.remove(type);
    }

    @Override
    public Collection<IConnectionPoint> getAssociatedConnectionPoint(String type) {
        return assocCps.get(type);
    }

    @Override
    @Deprecated
    public IConnectionPoint getAssociatedClockReset() {
        return assocClockReset;
    }

    @Override
    public boolean isConnectable(IConnectionPoint farSide) {
        return true; // We don't do any type checking
    }

    @Override
    public IElementClass getElementClass() {
        return ec;
    }

    @Override
    public Collection<IParameterDescriptor> getParameterDescriptors() {
        return ec.getParameterDescriptors();
    }

    /**
     * Object values are dropped without error, whereas setValueString stores them.
     */
    @Override
    public void setValue(String parameterName, Object parameterValue) {
        // do nothing
    }

    @Override
    public void setValueString(String parameterName, String parameterValue) {
        properties.put(parameterName, parameterValue);
        ec.addParameter(parameterName);
    }

    /**
     * Uses the same parsing rules as the connection instances. For example, "0" or "false" read as
     * Boolean give false, and any other text gives true.
     */
    @Override
    public <T> T getValue(String parameterName, Class<T> clazz) {
        String value = getValueString(parameterName);
        if (value == null)
            return null;

        if (clazz.isAssignableFrom(Integer.class))
            return clazz.cast(Integer.parseInt(value));
        else if (clazz.isAssignableFrom(Long.class))
            return clazz.cast(Long.parseLong(value));
        else if (clazz.isAssignableFrom(String.class))
            return clazz.cast(value);
        else if (clazz.isAssignableFrom(Boolean.class))
            return clazz.cast(!value.equals("0") && !value.equals("false"));
        else if (clazz.isEnum()) {
            Class<? extends Enum> enumClass = clazz.asSubclass(Enum.class);
            Enum enumValue = Enum.valueOf(enumClass, value);
            return clazz.cast(enumValue);
        }

        throw new ClassCastException();
    }

    @Override
    public String getValueString(String parameterName) {
        String value = properties.get(parameterName);

        // A known parameter without a value yields null; an unknown name throws
        // IllegalArgumentException.
        if (value == null && !ec.hasParameter(parameterName))
            throw new IllegalArgumentException();

        return value;
    }

    @Override
    public boolean validate(IMessageLogger logger) {
        return true; // doing nothing here
    }

    @Override
    public void addChangeListener(PropertyChangeListener listener) {
        // We never send change notifications
    }

    @Override
    public void removeChangeListener(PropertyChangeListener listener) {
        // We never send change notifications
    }

    @Override
    public boolean hasExtension(Class clazz) {
        // The only extensions are interfaces this object implements, such as
        // IConnectionPointAssociations, and they resolve to the object itself.
        return clazz.isInstance(this);
    }

    @Override
    public <T> T getExtension(Class<T> clazz) {
        if (clazz.isInstance(this))
            return clazz.cast(this);

        return null;
    }

    @Override
    public String toString() {
        // For example, name "bus" with ports a and b gives "bus(a,b)". setLength trims the final
        // comma. A null name prints as "null".
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        if (!ports.isEmpty()) {
            sb.append("(");
            for (IPort port : ports) {
                sb.append(port.toString());
                sb.append(",");
            }
            sb.setLength(sb.length() - 1);
            sb.append(")");
        }
        return sb.toString();
    }
}
