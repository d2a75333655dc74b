/*
 * Works out the name under which a PCIe port is connected in SOPC Builder. When the core runs on a
 * single clock, it swaps the common clock port for the Avalon clock port. One shared instance
 * holds the parameters from the latest getInstance call, and getCustomConnection reads them each
 * time it runs.
 */
package com.torrazo.megacore.pcie.connections.customconnections;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.pcie.connections.ports.PCIEPorts;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to manage SOPC Builder Custom connection
 */
public class SOPCCustomConnection implements ICustomConnection {
    private IPCIECompilerCoreParameters parameters;
    private static SOPCCustomConnection instance = new SOPCCustomConnection();
    /**
     * Keys and values are Port names, not field names: the common set's Clk_i maps to the Avalon
     * set's AvlClk_i.
     */
    private static final Map<String, String> mapClockCustomConnection;

    static {
        mapClockCustomConnection = new HashMap<>();
        IPort pciClk = PCIEPorts.create(PCIEPorts.PCI64BitCommonPorts.class).clk;
        IPort avlClk = PCIEPorts.create(PCIEPorts.PCIAvalonClock.class).AvlClk_i;
        mapClockCustomConnection.put(pciClk.getName(), avlClk.getName());
    }

    private SOPCCustomConnection() {
    }

    private void init(final IPCIECompilerCoreParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public String getCustomConnection(final IPort port) {
        final boolean bSingleClock = parameters.isP_pci_single_clock();
        String customConnection = port.getName();
        // A port missing from the map, or any port while the single-clock option is off, keeps its
        // own name; Clk_i becomes AvlClk_i only when single clock is on.
        if (!bSingleClock || !mapClockCustomConnection.containsKey(customConnection))
            return customConnection;
        customConnection = mapClockCustomConnection.get(customConnection);

        return customConnection;
    }

    /**
     * Overwrites the parameters on the one shared instance, so every earlier caller now sees these
     * parameters. getCustomConnection needs at least one call here first.
     */
    static public ICustomConnection getInstance(final IPCIECompilerCoreParameters parameter) {
        instance.init(parameter);
        return instance;
    }
}
