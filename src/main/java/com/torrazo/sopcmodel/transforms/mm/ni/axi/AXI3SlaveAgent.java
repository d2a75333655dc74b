/*
 * Builds and configures the network-interface module that turns interconnect packets into
 * transactions on one AXI slave connection point. build() creates the module only when none is
 * held yet, clears earlier elements, and names the module. It then sets the module's ID and packet
 * format from the domain and copies the slave's ID width and acceptance capability. It decides
 * whether transaction IDs reach the slave and sets sideband use. Last, it connects the module's
 * master interface, clock and reset to the slave. As in the master agent, the second constructor
 * wraps an existing module with no slave, domain or library.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.axi;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Network interface agent for an AXI3 slave. It connects to the slave and
 * translates packets of the interconnect into transactions on the slave.
 */
public class AXI3SlaveAgent extends AbstractAXIAgent {

    public static final String PASS_ID_TO_SLAVE = "PASS_ID_TO_SLAVE";
    public static final String WRITE_ACCEPTANCE_CAPABILITY = "WRITE_ACCEPTANCE_CAPABILITY";
    public static final String READ_ACCEPTANCE_CAPABILITY = "READ_ACCEPTANCE_CAPABILITY";
    private ILibrarian librarian;
    private AvalonDomain domain;

    public static final String ENABLE_ADDR_SIDEBAND_SIGNALS = "USE_ADDR_USER";
    public static final String SLAVE_NI = "altera_merlin_axi_slave_ni";
    public static final String NI_MASTER = "altera_axi_master";
    private static final String ID_WIDTH = "AXI_SLAVE_ID_W";

    /**
     * Create an AXI (slave) agent.
     *
     * @param axiSlave AXI Slave
     * @param domain   Avalon domain
     * @param lib      System library
     */
    public AXI3SlaveAgent(IConnectionPoint axiSlave, AvalonDomain domain, ILibrarian lib) {
        super(axiSlave);
        librarian = lib;
        this.domain = domain;
    }


    /**
     * Wraps an already built module; the terminal is null, and domain and librarian stay unset.
     */
    public AXI3SlaveAgent(IModule networkInterface) {
        super(null);
        agent = networkInterface;
    }


    /**
     * Reuses any module already held, so repeated builds configure the same instance.
     */
    protected final void instantiateAgent(IMessageLogger logger) {
        if (agent == null) {
            agent = Utils.instantiateModule(SLAVE_NI, librarian, logger);
        }
    }

    @Override
    public void updateChannelWidth(int channelWidth) {
        agent.setValue("ST_CHANNEL_W", channelWidth);
    }

    @Override
    public IAgent build(MerlinSystem sys, IMessageLogger logger) {
        instantiateAgent(logger);

        clearElements();
        addNetworkInterface(sys);

        return this;
    }

    private void addNetworkInterface(MerlinSystem sys) {
        addElement(agent);
        agent.setName(TransformUtils.concoctFabricComponentName(sys, getTerminalPoint(), "agent"));

        // The domain is passed in explicitly, but it is the same object as the field.
        setUniqueID(domain);
        setPacketFormat(domain);

        matchTerminalParameters();
        matchIDWidth();
        matchAcceptanceCapability();
        decideOnPassThroughModeForIds();
        setSidebandSignalUsage();
        connectToTerminal();
        connectToTerminalClock();
        connectToTerminalPointResetSources(getNetworkInterfaceReset(), domain);

    }

    private void decideOnPassThroughModeForIds() {

        // The constant is compared first, so a null type gives false and the slave falls into the
        // reordering check.
        boolean isAXI4LiteSlave = "axi4lite".equals(getTerminalPoint().getType());
        if (isAXI4LiteSlave) {
            // AXI4-Lite slaves have no IDs.
            agent.setValue(PASS_ID_TO_SLAVE, 0);

        } else {
            // IDs are passed through only when the slave returns read data in order.
            agent.setValue(PASS_ID_TO_SLAVE, Utils.boolToInt(slaveProcessesReadsInOrder()));
        }
    }

    private boolean slaveProcessesReadsInOrder() {
        // Only a reordering depth of exactly 1 counts as in order: depth 1 sets PASS_ID_TO_SLAVE
        // to 1, and depth 4 sets it to 0.
        int reorderingDepth = getTerminalPoint().getValue("readDataReorderingDepth", int.class);
        return reorderingDepth == 1;
    }

    private void matchIDWidth() {
        // The slave-side parameter is named AXI_SLAVE_ID_W, unlike the master agent's ID_WIDTH; a
        // slave without IDs still gets width 1.
        agent.setValue(ID_WIDTH, Math.max(1, getTerminalIDWidth()));
    }

    private void matchAcceptanceCapability() {
        agent.setValue(READ_ACCEPTANCE_CAPABILITY, getTerminalPoint().getValue("readAcceptanceCapability", int.class));
        agent.setValue(WRITE_ACCEPTANCE_CAPABILITY, getTerminalPoint().getValue("writeAcceptanceCapability", int.class));
    }

    private void setUniqueID(AvalonDomain domain) {
        agent.setValue("ID", domain.getSlaveID(getTerminalPoint()));
    }

    private void setSidebandSignalUsage() {
        IPort user = ElementUtils.getPortByRole(getTerminalPoint(), new String[]{"awuser", "aruser"});
        // The parameter is only cleared when the slave has neither address user port; otherwise
        // the module's default is left alone.
        if (user == null) agent.setValue(ENABLE_ADDR_SIDEBAND_SIGNALS, 0);
    }

    private void connectToTerminalClock() {

        // The slave module names its clock and reset interfaces clock_sink and reset_sink, not clk
        // and clk_reset as on the master module.
        IConnectionPoint clock = ElementUtils.getConnectionPoint(agent, "clock_sink");
        connectToTerminalPointClockSource(clock, domain);

    }

    private IConnectionPoint getNetworkInterfaceReset() {
        return ElementUtils.getConnectionPoint(agent, "reset_sink");
    }


    private void connectToTerminal() {
        IConnectionPoint master = ElementUtils.getConnectionPoint(agent, NI_MASTER);
        // The argument order is the reverse of the master agent's, because here the module's
        // master interface drives the AXI slave.
        addElement(ElementUtils.connectAvalon(master, getTerminalPoint()));
    }

    @Override
    public IConnectionPoint getTerminalConnector() {
        return ElementUtils.getConnectionPoint(agent, NI_MASTER);
    }


}
