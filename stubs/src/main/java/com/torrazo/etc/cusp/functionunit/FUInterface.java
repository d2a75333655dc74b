// Stand-in for the compiler engine's function-unit library (not in the repo): an interface of an FU entity, with its ports and properties.
package com.torrazo.etc.cusp.functionunit;

import java.util.LinkedHashSet;
import java.util.Set;

public class FUInterface
{
    private final String name;
    private final String busType;
    private String clock;
    private String reset;
    private String associateWith;
    private final Set<String> associateTo = new LinkedHashSet<String>();
    private FUExtPort[] ports = new FUExtPort[0];
    private FUIfProperty[] properties = new FUIfProperty[0];

    public FUInterface(String name, String busType)
    {
        this.name = name;
        this.busType = busType;
    }

    public String getName() { return name; }
    public String getBusType() { return busType; }
    public String getClock() { return clock; }
    public String getReset() { return reset; }
    public String getAssociateWith() { return associateWith; }
    public Set<String> getAssociateTo() { return associateTo; }
    public FUExtPort[] getPorts() { return ports; }
    public FUIfProperty[] getProperties() { return properties; }
}
