// Stand-in for the compiler engine's SystemC entity interface (not in the repo): the description of one connection point.
package com.torrazo.etc.cusp.language.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScEntityIface {

    private final String connPointName;
    private final String busType;
    private final boolean start;
    private final String scName;
    private final String dataType;
    private final String associateWith;
    private final ScEntityDomain domain;
    private final ScEntityPort[] ports;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public ScEntityIface(String connPointName, String busType, boolean start, String scName, String dataType,
            String associateWith, ScEntityDomain domain, ScEntityPort[] ports) {
        this.connPointName = connPointName;
        this.busType = busType;
        this.start = start;
        this.scName = scName;
        this.dataType = dataType;
        this.associateWith = associateWith;
        this.domain = domain;
        this.ports = ports;
    }

    public String getConnPointName() {
        return connPointName;
    }

    public String getBusType() {
        return busType;
    }

    public boolean isStart() {
        return start;
    }

    public String getScName() {
        return scName;
    }

    public String getDataType() {
        return dataType;
    }

    public String getAssociateWith() {
        return associateWith;
    }

    public ScEntityDomain getDomain() {
        return domain;
    }

    public ScEntityPort[] getPorts() {
        return ports;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
