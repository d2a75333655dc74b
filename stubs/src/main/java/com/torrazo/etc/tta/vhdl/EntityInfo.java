// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): the ports of an entity by name.
package com.torrazo.etc.tta.vhdl;

import java.util.HashMap;
import java.util.Map;

public class EntityInfo
{
    private final Map<String, SignalInfo> ports = new HashMap<String, SignalInfo>();

    public SignalInfo getPort(String portName)
    {
        return ports.get(portName);
    }
}
