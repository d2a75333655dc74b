/*
 * Creates and parameterizes an AXI translator module for one AXI master. Its s0 side mirrors the
 * ports the master actually has, and its m0 side turns on every optional AXI4 signal, with widths
 * from the domain's packet format. build() instantiates the module and stops with null if that
 * fails. Otherwise it sets the versions, the s0 ports and widths, the m0 ports and widths, and the
 * issuing capabilities, in that order. The module is kept in a field, which getModule returns, so
 * getModule gives null before build or after a failed instantiation.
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
 * Builds an AXI translator for an AXI master, with a complete AXI4 interface on its master side.
 */
public class AXIMasterTranslatorBuilder implements ITranslator {
    private IConnectionPoint terminal;
    private AvalonDomain domain;
    private ILibrarian library;
    private IModule translator;


    /**
     * Only stores its inputs; nothing is instantiated until build is called.
     */
    public AXIMasterTranslatorBuilder(IConnectionPoint axiMaster, AvalonDomain domain, ILibrarian library) {
        terminal = axiMaster;
        this.domain = domain;
        this.library = library;
    }

    /**
     * Each call instantiates a fresh module and replaces the one held in the field.
     */
    public IModule build(IMessageLogger logger) {
        translator = Utils.instantiateModule("altera_merlin_axi_translator", library, logger);
        // On failure no parameters are set, and the field, which getModule returns, is left null.
        if (null == translator) return null;

        setVersionParameters();
        setSlaveSideTranslatorPorts();
        setCompleteAXI4MasterSideTranslatorPorts();
        setAXIMasterTranslatorParameters();

        return translator;
    }

    private void setVersionParameters() {
        // Both sides are declared AXI4 whatever version the master uses.
        translator.setValue("M0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI4.name());
        translator.setValue("S0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI4.name());
    }

    private void setSlaveSideTranslatorPorts() {
        // Each USE flag is 1 when the master has a port with that role in either polarity, as
        // hasPort decides, and 0 otherwise.
        translator.setValue("USE_S0_AWID", Utils.boolToInt(hasPort(terminal, "awid")));
        translator.setValue("USE_S0_AWREGION", Utils.boolToInt(hasPort(terminal, "awregion")));
        translator.setValue("USE_S0_AWSIZE", Utils.boolToInt(hasPort(terminal, "awsize")));
        translator.setValue("USE_S0_AWBURST", Utils.boolToInt(hasPort(terminal, "awburst")));
        translator.setValue("USE_S0_AWLEN", Utils.boolToInt(hasPort(terminal, "awlen")));
        translator.setValue("USE_S0_AWLOCK", Utils.boolToInt(hasPort(terminal, "awlock")));
        translator.setValue("USE_S0_AWCACHE", Utils.boolToInt(hasPort(terminal, "awcache")));
        translator.setValue("USE_S0_AWQOS", Utils.boolToInt(hasPort(terminal, "awqos")));
        translator.setValue("USE_S0_ARID", Utils.boolToInt(hasPort(terminal, "arid")));
        translator.setValue("USE_S0_ARREGION", Utils.boolToInt(hasPort(terminal, "arregion")));
        translator.setValue("USE_S0_ARSIZE", Utils.boolToInt(hasPort(terminal, "arsize")));
        translator.setValue("USE_S0_ARBURST", Utils.boolToInt(hasPort(terminal, "arburst")));
        translator.setValue("USE_S0_ARLEN", Utils.boolToInt(hasPort(terminal, "arlen")));
        translator.setValue("USE_S0_ARLOCK", Utils.boolToInt(hasPort(terminal, "arlock")));
        translator.setValue("USE_S0_ARCACHE", Utils.boolToInt(hasPort(terminal, "arcache")));
        translator.setValue("USE_S0_ARQOS", Utils.boolToInt(hasPort(terminal, "arqos")));
        translator.setValue("USE_S0_WSTRB", Utils.boolToInt(hasPort(terminal, "wstrb")));
        translator.setValue("USE_S0_BID", Utils.boolToInt(hasPort(terminal, "bid")));
        translator.setValue("USE_S0_BRESP", Utils.boolToInt(hasPort(terminal, "bresp")));
        translator.setValue("USE_S0_RID", Utils.boolToInt(hasPort(terminal, "rid")));
        translator.setValue("USE_S0_RRESP", Utils.boolToInt(hasPort(terminal, "rresp")));
        translator.setValue("USE_S0_RLAST", Utils.boolToInt(hasPort(terminal, "rlast")));
        translator.setValue("USE_S0_AWUSER", Utils.boolToInt(hasPort(terminal, "awuser")));
        translator.setValue("USE_S0_ARUSER", Utils.boolToInt(hasPort(terminal, "aruser")));
        translator.setValue("USE_S0_WUSER", Utils.boolToInt(hasPort(terminal, "wuser")));
        translator.setValue("USE_S0_BUSER", Utils.boolToInt(hasPort(terminal, "buser")));
        translator.setValue("USE_S0_RUSER", Utils.boolToInt(hasPort(terminal, "ruser")));
        int addressWidth = getPortWidth(terminal, "awaddr");
        int writeAddrSideBandWidth = getPortWidth(terminal, "awuser");
        int readAddrSideBandWidth = getPortWidth(terminal, "aruser");
        int writeDataSideBandWidth = getPortWidth(terminal, "wuser");
        int writeResponseDataSideBandWidth = getPortWidth(terminal, "buser");
        int readDataSideBandWidth = getPortWidth(terminal, "ruser");
        // The ID width is taken from awid alone, and the data width from the master's data width
        // rather than from a single port.
        int IDWidth = getPortWidth(terminal, "awid");
        int dataWidth = ElementUtils.getDataWidth(terminal);

        // Each width is floored at 1, so an absent port still gets a legal width: a master without
        // awuser gets USE_S0_AWUSER 0 and S0_WRITE_ADDR_USER_WIDTH 1.
        translator.setValue("S0_ID_WIDTH", Math.max(1, IDWidth));
        translator.setValue("S0_WRITE_ADDR_USER_WIDTH", Math.max(1, writeAddrSideBandWidth));
        translator.setValue("S0_READ_ADDR_USER_WIDTH", Math.max(1, readAddrSideBandWidth));
        translator.setValue("S0_WRITE_DATA_USER_WIDTH", Math.max(1, writeDataSideBandWidth));
        translator.setValue("S0_WRITE_RESPONSE_DATA_USER_WIDTH", Math.max(1, writeResponseDataSideBandWidth));
        translator.setValue("S0_READ_DATA_USER_WIDTH", Math.max(1, readDataSideBandWidth));
        translator.setValue("S0_ADDR_WIDTH", Math.max(1, addressWidth));
        // The m0 address width copies the master's address width, so addresses pass through the
        // translator at the same width.
        translator.setValue("M0_ADDR_WIDTH", Math.max(1, addressWidth));
        translator.setValue("DATA_WIDTH", Math.max(1, dataWidth));

    }

    /**
     * A port counts as present when it has a positive width under its own role or under its
     * inverted role.
     */
    private boolean hasPort(IConnectionPoint av, String activeHighRole) {
        int width = getPortWidth(av, activeHighRole);
        return width > 0;
    }

    /**
     * Tries the active-high role first. If that gives no positive width, it looks up the inverted
     * role name among the master's port-role descriptors and returns that port's width. It returns
     * 0 when there is no inverted role or no such port, so a master that has only the inverted
     * form of wstrb still reports its width.
     */
    private int getPortWidth(IConnectionPoint av, String activeHighRole) {
        int width = ElementUtils.getPortWidthByRole(av, activeHighRole);
        if (width > 0) return width;

        int widthN = 0;

        List<IPortRoleDescriptor> prds = ConnectionPointUtils.getPortRoleDescriptors(av, true);
        String activeLowRole = getInvertedRole(prds, activeHighRole);

        if (activeLowRole != null) {
            widthN = ElementUtils.getPortWidthByRole(av, activeLowRole);
        }

        return widthN;
    }

    /**
     * Uses the first descriptor whose role matches and returns its inverted role as given. It
     * returns null when no descriptor matches.
     */
    private String getInvertedRole(List<IPortRoleDescriptor> prds, String activeHighRole) {

        for (IPortRoleDescriptor prd: prds) {

            boolean match = activeHighRole.equals(prd.getRole());

            if (match) return prd.getRoleInverted();

        }

        return null;
    }

    private void setCompleteAXI4MasterSideTranslatorPorts() {
        // Every optional m0 signal is turned on whatever the master has, so the interconnect side
        // always sees a complete AXI4 interface.
        translator.setValue("USE_M0_AWREGION", 1);
        translator.setValue("USE_M0_AWLOCK", 1);
        translator.setValue("USE_M0_AWPROT", 1);
        translator.setValue("USE_M0_AWCACHE", 1);
        translator.setValue("USE_M0_AWQOS", 1);
        translator.setValue("USE_M0_ARREGION", 1);
        translator.setValue("USE_M0_ARLOCK", 1);
        translator.setValue("USE_M0_ARPROT", 1);
        translator.setValue("USE_M0_ARCACHE", 1);
        translator.setValue("USE_M0_ARQOS", 1);
        translator.setValue("USE_M0_WLAST", 1);
        translator.setValue("USE_M0_BRESP", 1);
        translator.setValue("USE_M0_RRESP", 1);
        translator.setValue("USE_M0_AWUSER", 1);
        translator.setValue("USE_M0_ARUSER", 1);
        translator.setValue("USE_M0_WUSER", 1);
        translator.setValue("USE_M0_BUSER", 1);
        translator.setValue("USE_M0_RUSER", 1);

        // These widths come from the packet format, not from the master's ports, and are not
        // floored at 1. A domain with no masters gives 0 for all three.
        int threadIDWidth = getThreadIDWidth();
        int packetAddrUserWidth = getAddrSidebandWidth();
        int packetDataUserWidth = getDataSidebandWidth();

        // The address sideband width is used for both the write and the read address user signals,
        // and the data sideband width for the write data, write response and read data user
        // signals.
        translator.setValue("M0_ID_WIDTH", threadIDWidth);
        translator.setValue("M0_WRITE_ADDR_USER_WIDTH", packetAddrUserWidth);
        translator.setValue("M0_READ_ADDR_USER_WIDTH", packetAddrUserWidth);
        translator.setValue("M0_WRITE_DATA_USER_WIDTH", packetDataUserWidth);
        translator.setValue("M0_WRITE_RESPONSE_DATA_USER_WIDTH", packetDataUserWidth);
        translator.setValue("M0_READ_DATA_USER_WIDTH", packetDataUserWidth);

    }

    // The packet format of the first master in the domain gives the width.
    private int getThreadIDWidth() {
        // Only the first element is read, so the iteration order of getMasters decides which
        // master's packet format is used.
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.THREAD_ID);
        }

        return 0;
    }

    /**
     * Same lookup as getThreadIDWidth, but for the address sideband field of the packet format.
     */
    private int getAddrSidebandWidth() {
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.ADDR_SIDEBAND);
        }

        return 0;
    }

    /**
     * Same lookup again, for the data sideband field.
     */
    private int getDataSidebandWidth() {
        Iterator iterator = domain.getMasters().iterator();
        if (iterator.hasNext()) {
            IConnectionPoint master = (IConnectionPoint) iterator.next();
            return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.DATA_SIDEBAND);
        }

        return 0;
    }


    private void setAXIMasterTranslatorParameters() {
        // The three capabilities are read as ints from the master and copied unchanged. The
        // combined capability is set here but not by the master agent.
        int writeIssuingCapability = terminal.getValue("writeIssuingCapability", int.class);
        int readIssuingCapability = terminal.getValue("readIssuingCapability", int.class);
        int combinedIssuingCapability = terminal.getValue("combinedIssuingCapability", int.class);
        translator.setValue("WRITE_ISSUING_CAPABILITY", writeIssuingCapability);
        translator.setValue("READ_ISSUING_CAPABILITY", readIssuingCapability);
        translator.setValue("COMBINED_ISSUING_CAPABILITY", combinedIssuingCapability);
    }

    @Override
    public String getUniversalConnectionPointName() {
        // m0, the full AXI4 side, is reported as the universal connection point.
        return "m0";
    }

    @Override
    public String getTerminalConnectionPointName() {
        // s0, whose ports mirror the AXI master, is reported as the terminal connection point.
        return "s0";
    }

    @Override
    public IModule getModule() {
        return translator;
    }
}
