// Stand-in for the compiler engine's SystemC entity instance (not in the repo): lists of its interfaces, clock domains and global ports.
package com.torrazo.etc.cusp.language.entity;

import java.util.ArrayList;
import java.util.List;

public class ScEntityInstance {

    private final List<ScEntityIface> ifaces = new ArrayList<ScEntityIface>();
    private final List<ScEntityDomain> domains = new ArrayList<ScEntityDomain>();
    private final List<ScEntityPort> globalPorts = new ArrayList<ScEntityPort>();

    public List<ScEntityIface> getIfaces() {
        return ifaces;
    }

    public List<ScEntityDomain> getDomains() {
        return domains;
    }

    public List<ScEntityPort> getGlobalPorts() {
        return globalPorts;
    }
}
