/*
 * Builds and configures the network-interface module that sits between one AXI master connection
 * point and the interconnect. build() creates the module from the library only when none is held
 * yet and clears elements added earlier. It then names the module and sets its ID, address map and
 * packet format from the domain, and copies the master's issuing capability, ID width and sideband
 * use into it. Last, it connects the module's slave interface, clock and reset to the master. The
 * second constructor wraps an existing module without a master, domain or library, which leaves
 * only the module itself for later calls to work on.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.axi;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.DomainUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Network interface agent for an AXI3 master. It connects to the master and
 * translates its transactions to the packet format of the interconnect.
 */
public class AXI3MasterAgent extends AbstractAXIAgent {

    private ILibrarian librarian;
    private AvalonDomain domain;

    public static final String MASTER_NI = "altera_merlin_axi_master_ni";
    public static final String NI_SLAVE = "altera_axi_slave";

    private static final String ID_WIDTH = "ID_WIDTH";

    public static final String ENABLE_ADDR_SIDEBAND_SIGNALS = "USE_ADDR_USER";
    public static final String WRITE_ISSUING_CAPABILITY = "WRITE_ISSUING_CAPABILITY";
    public static final String READ_ISSUING_CAPABILITY = "READ_ISSUING_CAPABILITY";

    /**
     * Create an AXI (master) agent.
     *
     * @param axiMaster AXI (master)
     * @param domain    Avalon domain
     * @param lib       System library
     */
    public AXI3MasterAgent(IConnectionPoint axiMaster, AvalonDomain domain, ILibrarian lib) {
        super(axiMaster);
        librarian = lib;
        this.domain = domain;
    }


    /**
     * Terminal, domain and librarian stay unset here, so the module is the only state this
     * instance holds.
     */
    public AXI3MasterAgent(IModule networkInterface) {
        super(null);
        agent = networkInterface;
    }


    /**
     * A module is only instantiated when none is present, so a wrapped module, or one made by an
     * earlier build, is reused by later builds.
     */
    protected final void instantiateAgent(IMessageLogger logger) {
        if (agent == null) {
            agent = Utils.instantiateModule(MASTER_NI, librarian, logger);
        }
    }

    @Override
    public void updateChannelWidth(int channelWidth) {
        agent.setValue("ST_CHANNEL_W", channelWidth);
    }

    @Override
    public IAgent build(MerlinSystem sys, IMessageLogger logger) {
        instantiateAgent(logger);

        // Empties the element list before addNetworkInterface adds the module and its connections
        // again, so the list holds one copy of each.
        clearElements();
        addNetworkInterface(sys);

        return this;
    }

    private void addNetworkInterface(MerlinSystem sys) {
        addElement(agent);
        agent.setName(TransformUtils.concoctFabricComponentName(sys, getTerminalPoint(), "agent"));

        setUniqueID();
        // The ID, address map and packet format all come from the domain, so the domain must
        // already know this master.
        setAddressMap();
        setPacketFormat(domain);
        matchTerminalParameters();
        matchIssuingCapability();
        matchIDWidth();
        setSidebandSignalUsage();
        connectToTerminal();
        connectToTerminalClock();
        connectToTerminalPointResetSources(getNetworkInterfaceReset(), domain);

    }

    private void matchIssuingCapability() {
        agent.setValue(READ_ISSUING_CAPABILITY, getTerminalPoint().getValue("readIssuingCapability", int.class));
        agent.setValue(WRITE_ISSUING_CAPABILITY, getTerminalPoint().getValue("writeIssuingCapability", int.class));
    }

    private void setSidebandSignalUsage() {
        IPort user = ElementUtils.getPortByRole(getTerminalPoint(), new String[]{"awuser", "aruser"});
        // The parameter is only cleared when the master has neither an awuser nor an aruser port;
        // if either exists, the module keeps its own setting.
        if (user == null) agent.setValue(ENABLE_ADDR_SIDEBAND_SIGNALS, 0);
    }

    private void matchIDWidth() {
        // The width is floored at 1, so a master with no ID port still gets a one-bit ID: width 0
        // gives 1, and width 4 stays 4.
        agent.setValue(ID_WIDTH, Math.max(1, getTerminalIDWidth()));
    }

    private void setAddressMap() {
        String serializedAddressMap = DomainUtils.getAddressMap(getTerminalPoint(), domain).toXml();
        agent.setValue("ADDR_MAP", serializedAddressMap);
    }

    private IConnectionPoint getNetworkInterfaceReset() {
        return ElementUtils.getConnectionPoint(agent, "clk_reset");
    }


    private void setUniqueID() {
        agent.setValue("ID", domain.getMasterID(getTerminalPoint()));
    }

    private void connectToTerminal() {
        IConnectionPoint slave = ElementUtils.getConnectionPoint(agent, NI_SLAVE);
        // The master drives the module's slave interface, so the master is passed first; the
        // resulting connection is kept as one of this agent's elements.
        addElement(ElementUtils.connectAvalon(getTerminalPoint(), slave));
    }

    private void connectToTerminalClock() {

        IConnectionPoint clock = ElementUtils.getConnectionPoint(agent, "clk");
        connectToTerminalPointClockSource(clock, domain);

    }

    @Override
    public IConnectionPoint getTerminalConnector() {
        // Returns the same interface that connectToTerminal attaches the master to.
        return ElementUtils.getConnectionPoint(agent, NI_SLAVE);
    }


}
