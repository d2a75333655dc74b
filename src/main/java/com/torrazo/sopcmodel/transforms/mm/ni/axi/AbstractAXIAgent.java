/*
 * Shared base for AXI agents. It defines the parameter and connection-point names used on the
 * agent module, and it copies the domain's packet format and the terminal point's data, address
 * and user widths onto that module. It also lists the agent's write and read command and response
 * connection points. The work goes through getTerminalPoint() and getAgentModule(), which come
 * from AbstractAgent.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.axi;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.mm.ni.AbstractAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract agent that implements common logic shared between AXI agents.
 * It sources and sinks packets on its write and read command/response interfaces.
 */
public abstract class AbstractAXIAgent extends AbstractAgent {

    /**
     * The *_WIDTH constants and AXI_VERSION are agent module parameter names; the four *_cp and
     * *_rp strings are connection point names looked up on that module.
     */
    public final static String AXI_VERSION = "AXI_VERSION";
    public final static String WRITE_COMMAND = "write_cp";
    public final static String READ_COMMAND = "read_cp";
    public final static String WRITE_RESPONSE = "write_rp";
    public final static String READ_RESPONSE = "read_rp";
    public final static String WDATA_WIDTH = "WDATA_WIDTH";
    public final static String RDATA_WIDTH = "RDATA_WIDTH";
    public final static String ADDR_WIDTH = "ADDR_WIDTH";
    public final static String ADDR_SIDEBAND_WIDTH  = "ADDR_USER_WIDTH";
    public final static String DATA_SIDEBAND_WIDTH  = "DATA_USER_WIDTH";

    /**
     * The constant names themselves are used as parameter values through name(); for example, the
     * translator builder sets "AXI4".
     */
    public enum AXIVersion {
        AXI3,
        AXI4,
        AXI4Lite
    }

    protected AbstractAXIAgent(IConnectionPoint terminalPoint)
    {
        super(terminalPoint);
    }
    protected void setPacketFormat(AvalonDomain domain)
    {
        // Builds the format from the terminal point and domain and applies all of its fields to
        // the agent module. ST_DATA_W then gets the total of all field widths, and
        // MERLIN_PACKET_FORMAT gets the format's string form.
        PacketFormat merlinFormat = PacketFormat.getPacketFormat(getTerminalPoint(), domain);
        merlinFormat.apply(getAgentModule(), EMerlinField.values());
        getAgentModule().setValue("ST_DATA_W", merlinFormat.getTotalWidth());
        getAgentModule().setValue("MERLIN_PACKET_FORMAT", merlinFormat.toString());
    }

    // Matching Agent's data, address and user width parameters to those of the terminal connection point
    protected void matchTerminalParameters()
    {
        //Setting Write/Read Data Width
        IMemoryMappedConnectionPoint memoryMapped = getTerminalPoint().getExtension(IMemoryMappedConnectionPoint.class);
        // The read and write data widths come from the memory-mapped extension of the terminal
        // point, and the address width is copied without any floor.
        getAgentModule().setValue(RDATA_WIDTH, memoryMapped.getReadDataWidth());
        getAgentModule().setValue(WDATA_WIDTH, memoryMapped.getWriteDataWidth());

        //Setting Address Width
        getAgentModule().setValue(ADDR_WIDTH, ElementUtils.getPortWidthByRole(getTerminalPoint(), "awaddr"));

        //Setting User Width
        getAgentModule().setValue(ADDR_SIDEBAND_WIDTH, Math.max(1, ElementUtils.getPortWidthByRole(getTerminalPoint(), "awuser")));
        // The user widths use only awuser and wuser, and each is floored at 1, so a point with no
        // user ports still gets width 1.
        getAgentModule().setValue(DATA_SIDEBAND_WIDTH, Math.max(1, ElementUtils.getPortWidthByRole(getTerminalPoint(), "wuser")));
    }


    /**
     * A direct role lookup only, with no fallback to an inverted role.
     */
    protected int getTerminalIDWidth() {
        return ElementUtils.getPortWidthByRole(getTerminalPoint(), "awid");
    }

    @Override
    public List<IConnectionPoint> getCommandConnectionPoints()
    {
        // Returns a new list each call, always with write before read; getResponseConnectionPoints
        // keeps the same order.
        List<IConnectionPoint> list = new ArrayList<>();
        list.add(ElementUtils.getConnectionPoint(getAgentModule(), WRITE_COMMAND));
        list.add(ElementUtils.getConnectionPoint(getAgentModule(), READ_COMMAND));
        return list;
    }

    @Override
    public List<IConnectionPoint> getResponseConnectionPoints()
    {
        List<IConnectionPoint> list = new ArrayList<>();
        list.add(ElementUtils.getConnectionPoint(getAgentModule(), WRITE_RESPONSE));
        list.add(ElementUtils.getConnectionPoint(getAgentModule(), READ_RESPONSE));
        return list;
    }
}
