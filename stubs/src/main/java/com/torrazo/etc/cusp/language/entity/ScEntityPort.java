// Stand-in for the compiler engine's SystemC entity port (not in the repo): a name, a direction and its CusP port.
package com.torrazo.etc.cusp.language.entity;

import com.torrazo.etc.cusp.entity.CuspPort;

public class ScEntityPort {

    private final String name;
    private final boolean output;
    private final CuspPort iPort;

    public ScEntityPort(String name, boolean output, CuspPort iPort) {
        this.name = name;
        this.output = output;
        this.iPort = iPort;
    }

    public String getName() {
        return name;
    }

    public boolean isOutput() {
        return output;
    }

    public CuspPort getIPort() {
        return iPort;
    }
}
