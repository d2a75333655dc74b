/*
 * Creates a translator module from the library and fills in its parameters for one AXI slave
 * connection point in an Avalon domain. The constructor stores the terminal point, domain and
 * library. build() must run first, because it creates the module held in the translator field,
 * which every private setter and getModule() then read. Parameters for the m0 side come from the
 * ports found on the terminal point. On the s0 side every optional port is switched on, and widths
 * come from the packet format of the domain's first master or from the terminal point. Last,
 * acceptance and reordering values are copied from properties of the terminal point.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.axi;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;
import com.torrazo.sopcmodel.internal.util.ConnectionPointUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.ni.ITranslator;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Class to build a AXI Slave Translator
 */
public class AXISlaveTranslatorBuilder implements ITranslator
{
    private IConnectionPoint terminal;
    private AvalonDomain domain;
    private ILibrarian library;
    /**
     * Stays null until build() instantiates the module, and stays null if that instantiation
     * fails; getModule() hands out this same reference.
     */
    private IModule translator;

    public AXISlaveTranslatorBuilder(IConnectionPoint axiSlave,
                                     AvalonDomain domain,
                                     ILibrarian library)
    {
        this.terminal = axiSlave;
        this.domain = domain;
        this.library = library;
    }

    /*
    * When building the AXI Slave Translator module, there are 3 types of parameters we need to set, they include:
    * 1)  Master Side parameters: they can be inferred from the terminal connection point's port information
    * 2)  Slave Side parameters: they can be inferred from the packet information
    * 3)  Slave Properties: they can be inferred from the terminal connection point's properties.
    */
    public IModule build(IMessageLogger logger)
    {
        // When instantiation returns null, build returns null at once and sets no parameters.
        translator = Utils.instantiateModule("altera_merlin_axi_translator", library, logger);
        if (translator == null) {
            return null;
        }
        //Setting the AXI version for both ends of the translator
        translator.setValue("M0_AXI_VERSION",  AbstractAXIAgent.AXIVersion.AXI4.name());
        // Both ends are fixed to the AXI4 enum name whatever type the terminal point has, so a
        // point of another AXI type still gets an AXI4 translator.
        translator.setValue("S0_AXI_VERSION",  AbstractAXIAgent.AXIVersion.AXI4.name());

        //Inferring the Master Side parameters from the terminal connection point.
        setMasterSideTranslatorPorts();

        //Setting the Slave-end parameters of the Translator
        //For a complete AXI4 translator, enables all ports by default
        setCompleteAXI4SlaveSideTranslatorPorts();

        //Setting the AXI translator specific parameters (knockoff properties)
        //For example: acceptance capabilities
        setAXISlaveTranslatorParameters();

        return translator;
    }

    /**
     * Reads four integer properties from the terminal point by their exact property names and
     * writes each one unchanged into the matching translator parameter.
     */
    private void setAXISlaveTranslatorParameters()
    {
        //Getting the parameter values from the AXI slave (we use the name of the knocked-off properties
        //from the connection point, so we can just dump them to the translator parameters when building)
        int writeAcceptanceCapability = terminal.getValue("writeAcceptanceCapability", int.class);
        int readAcceptanceCapability = terminal.getValue("readAcceptanceCapability", int.class);
        int combinedAcceptanceCapability = terminal.getValue("combinedAcceptanceCapability", int.class);
        int readDataReordingDepth = terminal.getValue("readDataReorderingDepth", int.class);

        //Dumping those values to the corresponding element setting parameters
        translator.setValue("WRITE_ACCEPTANCE_CAPABILITY", writeAcceptanceCapability);
        translator.setValue("READ_ACCEPTANCE_CAPABILITY", readAcceptanceCapability);
        translator.setValue("COMBINED_ACCEPTANCE_CAPABILITY", combinedAcceptanceCapability);
        translator.setValue("READ_DATA_REORDERING_DEPTH", readDataReordingDepth);
    }


    /**
     * Unlike the m0 side, every USE_S0_* flag here is set to 1 without checking any port.
     */
    private void setCompleteAXI4SlaveSideTranslatorPorts()
    {
        //Enabling all of the ports by default
        translator.setValue("USE_S0_AWID", 1);
        translator.setValue("USE_S0_AWREGION", 1);
        translator.setValue("USE_S0_AWSIZE", 1);
        translator.setValue("USE_S0_AWBURST", 1);
        translator.setValue("USE_S0_AWLEN", 1);
        translator.setValue("USE_S0_AWLOCK", 1);
        translator.setValue("USE_S0_AWCACHE", 1);
        translator.setValue("USE_S0_AWQOS", 1);

        translator.setValue("USE_S0_ARID", 1);
        translator.setValue("USE_S0_ARREGION", 1);
        translator.setValue("USE_S0_ARSIZE", 1);
        translator.setValue("USE_S0_ARBURST", 1);
        translator.setValue("USE_S0_ARLEN", 1);
        translator.setValue("USE_S0_ARLOCK", 1);
        translator.setValue("USE_S0_ARCACHE", 1);
        translator.setValue("USE_S0_ARQOS", 1);

        translator.setValue("USE_S0_WSTRB", 1);

        translator.setValue("USE_S0_BID", 1);
        translator.setValue("USE_S0_BRESP", 1);

        translator.setValue("USE_S0_RID", 1);
        translator.setValue("USE_S0_RRESP", 1);
        translator.setValue("USE_S0_RLAST", 1);

        translator.setValue("USE_S0_AWUSER", 1);
        translator.setValue("USE_S0_ARUSER", 1);
        translator.setValue("USE_S0_WUSER", 1);
        translator.setValue("USE_S0_BUSER", 1);
        translator.setValue("USE_S0_RUSER", 1);

        //Setting the ID, ADDR, USER width across the translator
        int IDWidth = getPortWidth(terminal, "awid");
        int threadIDWidth = getThreadIDWidth();
        int packetAddrUserWidth = getAddrSidebandWidth();
        int packetDataUserWidth = getDataSidebandWidth();
        int packetAddress = getPacketAddressWidth();
        int addressWidth = getPortWidth(terminal, "awaddr");
        // With exactly one master and one slave, the s0 address and ID widths come from the ADDR
        // and THREAD_ID fields of that master's packet format. Otherwise they come from the
        // terminal point. For example, a domain with two masters and a terminal point with no
        // awaddr port gets S0_ADDR_WIDTH = max(1, 0) = 1.
        if (isOneMasterOneSlaveDomain()) {
            translator.setValue("S0_ADDR_WIDTH", packetAddress);
            translator.setValue("S0_ID_WIDTH", threadIDWidth);
        } else {
            translator.setValue("S0_ADDR_WIDTH", Math.max(1, addressWidth));
            translator.setValue("S0_ID_WIDTH", IDWidth);
        }

        // User widths always come from the packet format, whatever the domain's shape. The address
        // sideband width serves both read and write address, and the data sideband width serves
        // all three data user widths.
        translator.setValue("S0_WRITE_ADDR_USER_WIDTH", packetAddrUserWidth);
        translator.setValue("S0_READ_ADDR_USER_WIDTH", packetAddrUserWidth);
        translator.setValue("S0_WRITE_DATA_USER_WIDTH", packetDataUserWidth);
        translator.setValue("S0_WRITE_RESPONSE_DATA_USER_WIDTH", packetDataUserWidth);
        translator.setValue("S0_READ_DATA_USER_WIDTH", packetDataUserWidth);
    }

    //TODO: if there are multiple masters and slaves, do we use default address width in the packet format, or the most bit address in connections?
    private boolean isOneMasterOneSlaveDomain()
    {
        // True only when both counts are exactly 1; for example, two masters and one slave gives
        // false.
        return domain.getMasters().size() == 1 && domain.getSlaves().size() == 1;
    }

    /**
     * Takes only the first master in the domain's iteration order and returns the width of its
     * packet's ADDR field. Returns 0 when the domain has no masters.
     */
    private int getPacketAddressWidth()
    {
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.ADDR);
        }
        return 0;
    }

    /**
     * Each flag becomes 1 when hasPort finds the role on the terminal point under either polarity,
     * and 0 otherwise.
     */
    private void setMasterSideTranslatorPorts()
    {
        translator.setValue("USE_M0_AWREGION", Utils.boolToInt(hasPort(terminal, "awregion")));
        translator.setValue("USE_M0_AWLOCK", Utils.boolToInt(hasPort(terminal, "awlock")));
        translator.setValue("USE_M0_AWPROT", Utils.boolToInt(hasPort(terminal, "awprot")));
        translator.setValue("USE_M0_AWCACHE", Utils.boolToInt(hasPort(terminal, "awcache")));
        translator.setValue("USE_M0_AWQOS", Utils.boolToInt(hasPort(terminal, "awqos")));

        translator.setValue("USE_M0_ARREGION", Utils.boolToInt(hasPort(terminal, "arregion")));
        translator.setValue("USE_M0_ARLOCK", Utils.boolToInt(hasPort(terminal, "arlock")));
        translator.setValue("USE_M0_ARPROT", Utils.boolToInt(hasPort(terminal, "arprot")));
        translator.setValue("USE_M0_ARCACHE", Utils.boolToInt(hasPort(terminal, "arcache")));
        translator.setValue("USE_M0_ARQOS", Utils.boolToInt(hasPort(terminal, "arqos")));

        translator.setValue("USE_M0_WLAST", Utils.boolToInt(hasPort(terminal, "wlast")));
        translator.setValue("USE_M0_BRESP", Utils.boolToInt(hasPort(terminal, "bresp")));
        translator.setValue("USE_M0_RRESP", Utils.boolToInt(hasPort(terminal, "rresp")));

        translator.setValue("USE_M0_AWUSER", Utils.boolToInt(hasPort(terminal, "awuser")));
        translator.setValue("USE_M0_ARUSER", Utils.boolToInt(hasPort(terminal, "aruser")));
        translator.setValue("USE_M0_WUSER", Utils.boolToInt(hasPort(terminal, "wuser")));
        translator.setValue("USE_M0_BUSER", Utils.boolToInt(hasPort(terminal, "buser")));
        translator.setValue("USE_M0_RUSER", Utils.boolToInt(hasPort(terminal, "ruser")));

        //Address, ID, USER WIDTH, DATA Width
        int addressWidth = getPortWidth(terminal, "awaddr");
        int writeAddrSideBandWidth = getPortWidth(terminal, "awuser");
        int readAddrSideBandWidth = getPortWidth(terminal, "aruser");
        int writeDataSideBandWidth = getPortWidth(terminal, "wuser");
        int writeResponseDataSideBandWidth = getPortWidth(terminal, "buser");
        int readDataSideBandWidth = getPortWidth(terminal, "ruser");
        int IDWidth = getPortWidth(terminal, "awid");
        int dataWidth = ElementUtils.getDataWidth(terminal);

        translator.setValue("M0_ID_WIDTH", Math.max(1, IDWidth));
        translator.setValue("M0_WRITE_ADDR_USER_WIDTH", Math.max(1, writeAddrSideBandWidth));
        translator.setValue("M0_READ_ADDR_USER_WIDTH", Math.max(1, readAddrSideBandWidth));
        translator.setValue("M0_WRITE_DATA_USER_WIDTH", Math.max(1, writeDataSideBandWidth));
        translator.setValue("M0_WRITE_RESPONSE_DATA_USER_WIDTH", Math.max(1, writeResponseDataSideBandWidth));
        translator.setValue("M0_READ_DATA_USER_WIDTH", Math.max(1, readDataSideBandWidth));
        translator.setValue("M0_ADDR_WIDTH", Math.max(1, addressWidth));
        translator.setValue("DATA_WIDTH", Math.max(1, dataWidth));
    }

    /**
     * Checks both polarities through getPortWidth, so a port present only under its inverted role
     * counts as present.
     */
    private boolean hasPort(IConnectionPoint av, String activeHighRole)
    {
        int width = getPortWidth(av, activeHighRole);
        return width > 0;
    }

    /**
     * Tries the role as given first and returns that width if it is positive. Otherwise it looks
     * up the inverted role name in the port role descriptors and returns that port's width. The
     * result is 0 when no descriptor matches the role.
     */
    private int getPortWidth(IConnectionPoint av, String activeHighRole)
    {
        int width = ElementUtils.getPortWidthByRole(av, activeHighRole);
        if (width > 0) {
            return width;
        }
        int widthN = 0;
        List<IPortRoleDescriptor> prds = ConnectionPointUtils.getPortRoleDescriptors(av, true);
        String activeLowRole = getInvertedRole(prds, activeHighRole);
        if (activeLowRole != null)
            widthN = ElementUtils.getPortWidthByRole(av, activeLowRole);
        return widthN;
    }

    /**
     * A linear scan that returns the inverted name of the first descriptor whose role equals the
     * given role, or null when none matches.
     */
    private String getInvertedRole(List<IPortRoleDescriptor> prds, String activeHighRole)
    {
        for (IPortRoleDescriptor prd : prds) {
            boolean match = activeHighRole.equals(prd.getRole());
            if (match) {
                return prd.getRoleInverted();
            }
        }
        return null;
    }

    /**
     * Same first-master lookup as getPacketAddressWidth, but for the THREAD_ID field; returns 0
     * when the domain has no masters.
     */
    private int getThreadIDWidth()
    {
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.THREAD_ID);
        }
        return 0;
    }

    /**
     * First master's ADDR_SIDEBAND field width, or 0 when the domain has no masters.
     */
    private int getAddrSidebandWidth()
    {
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.ADDR_SIDEBAND);
        }
        return 0;
    }

    /**
     * First master's DATA_SIDEBAND field width, or 0 when the domain has no masters.
     */
    private int getDataSidebandWidth()
    {
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.DATA_SIDEBAND);
        }
        return 0;
    }

    @Override
    public String getUniversalConnectionPointName()
    {
        // The s0 interface faces the packet side, matching the S0_* parameters that are set from
        // the domain.
        return "s0";
    }

    @Override
    public String getTerminalConnectionPointName()
    {
        // The m0 interface faces the terminal point, matching the M0_* parameters that are set
        // from its ports.
        return "m0";
    }

    @Override
    public IModule getModule()
    {
        // Returns null before build() runs, or after build() fails to instantiate the module.
        return translator;
    }

}
