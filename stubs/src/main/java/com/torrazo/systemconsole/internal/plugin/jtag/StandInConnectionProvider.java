/*
 * Stand-in for the JTAG hardware and its client library (a download cable with an FPGA on its
 * JTAG chain), which the AJI provider reaches through native code. It offers one cable,
 * "Stand-In Cable [standin-0]", with one device whose TAP answers IR and DR scans: BYPASS
 * (all ones) and any unknown instruction give a one-bit register, IDCODE (6) the device's ID.
 * The device also carries the JTAG debug node of a bridge (StandInJtagDebug), and its virtual JTAG
 * hub the nodes listed in StandInDevice.queryNodes.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IJTAGDebug;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;

import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JtagPhy2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class StandInConnectionProvider extends JtagConnectionProvider {

    public static final String CABLE_NAME = "Stand-In Cable [standin-0]";
    public static final String DEVICE_NAME = "STANDIN";
    /** The IDCODE of the stand-in device (bit 0 set, as IEEE 1149.1 asks). */
    public static final int DEVICE_ID = 0x0A5A5A5B;
    /** The SLD instance number of the device's JTAG UART node. */
    public static final int UART_INSTANCE = 0;
    /** The stand-in's own node type codes (manufacturer 0) of its JTAG UART and soft-processor debug nodes. */
    static final int UART_TYPE = 1;
    static final int OCI_TYPE = 2;
    static final int BOARD_ID_TYPE = 3;
    static final int XCVR_TYPE = 4;

    @Override
    protected JtagCableList queryCables(int timeoutMs) {
        return new JtagCableList(Collections.<JtagCable>singletonList(new StandInCable()), false);
    }

    static class StandInCable extends JtagCable {
        StandInCable() {
            super(CABLE_NAME);
        }

        @Override
        protected List<JtagDevice> queryDevices() {
            return Collections.<JtagDevice>singletonList(new StandInDevice(this));
        }

        @Override
        public String getSerial() {
            return "standin-0";
        }
    }

    static class StandInDevice extends JtagDevice {
        /** JTAG to Avalon masters with PHYs of node version 0 and 1 (instances 0 and 1). */
        private final StandInJtagMaster[] masters = { new StandInJtagMaster(0), new StandInJtagMaster(1) };

        StandInDevice(StandInCable cable) {
            super(cable, "1@" + DEVICE_NAME, DEVICE_NAME);
            updateIds(DEVICE_ID, -1, null);
            putInterface(IJTAGDebug.class, new StandInJtagDebug(this));
            putInterface(IJtagChannelFactory.class, new IJtagChannelFactory() {
                public IJtagChannel create(List<JtagClaim> claims) {
                    return new StandInTap(DEVICE_ID, getIrLength());
                }

                public Class<IJtagChannel> getFlavour() {
                    return IJtagChannel.class;
                }
            });
            MarkerBuilder.putMarker(this, AnnotationParser.getServiceName(IJtagChannelFactory.class));
        }

        /**
         * The hub's nodes: two JTAG to Avalon masters (their JTAG PHYs, StandInJtagMaster), a JTAG UART
         * (reached through the UART stand-in), a soft-processor debug module (reached through the soft processor
         * debug library, which the stand-in lacks), the board's ID registers (StandInBoardId) and a
         * transceiver channel's reconfiguration registers (StandInXcvrReconfig).
         */
        @Override
        protected List<NodeInfo> queryNodes() {
            List<NodeInfo> nodes = new ArrayList<NodeInfo>();
            for (int version = 0; version <= 1; version++) {
                NodeInfo phy = sldNode(NodeInfo.encodeSldId(version, JtagPhy2.ALTERA_MFG_ID, JtagPhy2.JTAG_PHY_ID, version),
                        JtagNodeListener.PHY_DEBUGTYPE);
                phy.putInterface(IJtagChannelFactory.class, StandInVirtualJtag.factory(masters[version]));
                nodes.add(phy);
            }
            // The registers of these two are not modelled (they are reached through the native
            // libraries' stand-ins); their scans capture zeros.
            for (NodeInfo node : new NodeInfo[] {
                    sldNode(NodeInfo.encodeSldId(UART_INSTANCE, 0, UART_TYPE, 0), JtagNodeListener.UART_DEBUGTYPE),
                    sldNode(NodeInfo.encodeSldId(0, 0, OCI_TYPE, 0), JtagNodeListener.OCI_DEBUGTYPE) }) {
                node.putInterface(IJtagChannelFactory.class, StandInVirtualJtag.factory(StandInVirtualJtag.ZEROS));
                nodes.add(node);
            }
            NodeInfo id = sldNode(NodeInfo.encodeSldId(0, 0, BOARD_ID_TYPE, 0), JtagNodeListener.SYSTEM_MAX_ID_VJ_DEBUGTYPE);
            id.putInterface(IJtagChannelFactory.class, StandInVirtualJtag.factory(StandInVirtualJtag.ZEROS));
            id.putInterface(ISlaveChannelFactory.class, new StandInBoardId());
            nodes.add(id);
            NodeInfo xcvr = sldNode(NodeInfo.encodeSldId(0, 0, XCVR_TYPE, 0), StandInXcvrReconfig.DEBUG_TYPE);
            xcvr.putInterface(IJtagChannelFactory.class, StandInVirtualJtag.factory(StandInVirtualJtag.ZEROS));
            xcvr.putInterface(ISlaveChannelFactory.class, new StandInXcvrReconfig());
            nodes.add(xcvr);
            return nodes;
        }

        private NodeInfo sldNode(int sldId, String typeName) {
            NodeInfo node = NodeInfo.create(sldId);
            Map<IDebugMarker.InfoKey, String> info = new EnumMap<IDebugMarker.InfoKey, String>(
                    node.getInterface(IDebugMarker.class).getDebugInformation());
            node.putInterface(IDebugMarker.class, DebugMarker.create(typeName, null, info));
            return node;
        }

        @Override
        public int getDeviceID() {
            return DEVICE_ID;
        }

        @Override
        public String getCableName() {
            return CABLE_NAME;
        }

        /** The stand-in has a (node-less) hub, so its device is published. */
        @Override
        public boolean isHubPossible() {
            return true;
        }
    }
}
