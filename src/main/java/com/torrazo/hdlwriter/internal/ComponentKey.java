package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What one HDL component declaration stands for: an HDL module name with its generics and ports.
 * Children of one HDL name whose ports or generics differ have different keys; each such key is
 * later given a variation name of its own.
 */
public class ComponentKey {

    private final String name;
    private final List<ParamInfo> parameters;
    private final List<String> portSignature;
    private String variationName;

    public ComponentKey(String name, List<ParamInfo> parameters, List<String> portSignature, String variationName) {
        this.name = name;
        this.parameters = (parameters == null) ? Collections.<ParamInfo>emptyList() : parameters;
        this.portSignature = (portSignature == null) ? Collections.<String>emptyList() : portSignature;
        this.variationName = variationName;
    }

    /** The key of a module written (or instantiated) under the HDL name name. */
    public static ComponentKey create(String name, IModule module) {
        List<String> ports = new ArrayList<String>();
        if (module != null && module.getConnectionPoints() != null) {
            for (IConnectionPoint cp : module.getConnectionPoints()) {
                for (IPort p : cp.getPorts()) {
                    ports.add(p.getName() + ":" + p.getDirection() + ":" + p.getWidth() + ":" + p.getVhdlType());
                }
            }
        }
        List<ParamInfo> params = (module != null && module.getElementClass() != null) ? ParamInfo.makeList(module) : null;
        return new ComponentKey(name, params, ports, null);
    }

    /** The variation name once one is given, else the HDL name. */
    public String getName() {
        return (variationName != null) ? variationName : name;
    }

    public List<ParamInfo> getParameters() {
        return parameters;
    }

    public boolean isVariation() {
        return variationName != null;
    }

    public void setVariationName(String variationName) {
        this.variationName = variationName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey k = (ComponentKey) o;
        return name.equals(k.name) && parameters.equals(k.parameters) && portSignature.equals(k.portSignature);
    }

    @Override
    public int hashCode() {
        return (name.hashCode() * 31 + parameters.hashCode()) * 31 + portSignature.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
