/*
 * Builds the connection points that describe an Ethernet core's interfaces, picking one of three
 * layouts from the parameters: a MAC with FIFOs, a FIFO-less multi-channel MAC, or PCS logic
 * without a MAC. Each point is created once in the constructor and kept in a field. Each build
 * call clears that point's ports, renames it, binds it to the parameters' module core and lets one
 * of two builder objects add ports; the public methods then collect the points that the options
 * enable. Because later calls refill the same objects, a list returned earlier sees those changes,
 * so every method synchronizes on the factory. Simulation ports go on a separate wire point that
 * is created anew on each call.
 */
package com.torrazo.megacore.tse.connections.factories;

import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.connections.EthernetConnectionPointNames;
import com.torrazo.megacore.tse.connections.IConnectionFactory;
import com.torrazo.megacore.tse.connections.builders.EthernetAtlanticConnectionPointsBuilder;
import com.torrazo.megacore.tse.connections.builders.EthernetConnectionPointBuilder;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockStartConnectionPoint;
import com.torrazo.sopcmodel.embeddedsw.Configuration;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.interrupt.InterruptConnectionPoint;
import com.torrazo.sopcmodel.interrupt.InterruptStartConnectionPoint;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.wire.WireConnectionPoint;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Factory behind IConnectionFactory that keeps one reusable object per connection point. Points
 * that exist once per channel sit in 24-slot arrays, so a core can have at most 24 channels here.
 */
public class EthernetSOPCConnectionPointsFactory implements IConnectionFactory {

    /**
     * Field initializers run before this body, so every 24-slot array already exists and only its
     * elements need filling. No build method runs here: each point keeps what create() gives it
     * until a build call sets its name, module and ports.
     */
    public EthernetSOPCConnectionPointsFactory() {
        atlanticBuilder = new EthernetAtlanticConnectionPointsBuilder();
        builder = new EthernetConnectionPointBuilder();
        wireConnectionPoint = WireConnectionPoint.create();
        nonExportedWireConnectionPoint = WireConnectionPoint.create();
        avalonClockConnectionPoint = ClockEndConnectionPoint.create();
        avalonResetConnectionPoint = ResetEndConnectionPoint.create();
        atlanticSinkClockConnectionPoint = ClockEndConnectionPoint
                .create();
        atlanticSourceClockConnectionPoint = ClockEndConnectionPoint
                .create();
        avalonControlConnectionPoint = AvalonSlaveConnectionPoint.create();
        atlanticSinkConnectionPoint = AtlanticSinkConnectionPoint.create();
        atlanticSourceConnectionPoint = AtlanticSourceConnectionPoint
                .create();
        calibrationBlockClockConnectionPoint = WireConnectionPoint.create();
        phyIpReconfigToGxbConnectionPoint = WireConnectionPoint.create();
        phyIpReconfigFromGxbConnectionPoint = WireConnectionPoint.create();

        avalonMultiChannelClockConnectionPoint = ClockEndConnectionPoint
                .create();
        avalonMultiChannelResetConnectionPoint = ResetEndConnectionPoint
                .create();
        atlanticMultiChannelRxAfullClockConnectionPoint = ClockEndConnectionPoint
                .create();
        avalonMultiChannelControlConnectionPoint = AvalonSlaveConnectionPoint
                .create();
        wireMultiChannelMdioConnectionPoint = WireConnectionPoint.create();
        calibrationBlockMultiChannelClockConnectionPoint = WireConnectionPoint
                .create();
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint = AtlanticSinkConnectionPoint
                .create();

        avalonRxTimeOfDay96bConnectionPoint = WireConnectionPoint.create();
        avalonRxTimeOfDay64bConnectionPoint = WireConnectionPoint.create();
        avalonRxPathDelayConnectionPoint = WireConnectionPoint.create();
        avalonRxIngressTimestamp96bConnectionPoint = WireConnectionPoint
                .create();
        avalonRxIngressTimestamp64bConnectionPoint = WireConnectionPoint
                .create();
        avalonTxTimeOfDay96bConnectionPoint = WireConnectionPoint.create();
        avalonTxTimeOfDay64bConnectionPoint = WireConnectionPoint.create();
        avalonTxPathDelayConnectionPoint = WireConnectionPoint.create();
        avalonTxEgressTimestamp96bConnectionPoint = WireConnectionPoint
                .create();
        avalonTxEgressTimestamp64bConnectionPoint = WireConnectionPoint
                .create();
        avalonTxEgressTimestampRequestConnectionPoint = WireConnectionPoint
                .create();
        avalonTxPTPEgressTimestampInsertControlConnectionPoint = WireConnectionPoint
                .create();

        // Fills all 24 slots of every per-channel array, so any channel index from 0 to 23 is
        // valid later. If getMax_channels() is above 24, the build loops index past the end and
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 24; i++) {
            avalonMultiChannelFlowControlInterruptConnectionPoint[i] = InterruptStartConnectionPoint
                    .create();
            wireMultiChannelConnectionPoint[i] = WireConnectionPoint.create();
            nonExportedWireMultiChannelConnectionPoint[i] = WireConnectionPoint
                    .create();
            atlanticMultiChannelMacTxClockConnectionPoint[i] = ClockStartConnectionPoint
                    .createClockStart();
            atlanticMultiChannelMacRxClockConnectionPoint[i] = ClockStartConnectionPoint
                    .createClockStart();
            atlanticMultiChannelSinkConnectionPoint[i] = AtlanticSinkConnectionPoint
                    .create();
            atlanticMultiChannelSourceConnectionPoint[i] = AtlanticSourceConnectionPoint
                    .create();
            atlanticMultiChannelSourcePacketClassConnectionPoint[i] = AtlanticSourceConnectionPoint
                    .create();
            MultiChannelphyIpReconfigToGxbConnectionPoint[i] = WireConnectionPoint
                    .create();
            MultiChannelphyIpReconfigFromGxbConnectionPoint[i] = WireConnectionPoint
                    .create();

            avalonMultiChannelRxTimeOfDay96bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelRxTimeOfDay64bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelRxPathDelayConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelRxIngressTimestamp96bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelRxIngressTimestamp64bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxTimeOfDay96bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxTimeOfDay64bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxPathDelayConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxEgressTimestamp96bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxEgressTimestamp64bConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxEgressTimestampRequestConnectionPoint[i] = WireConnectionPoint
                    .create();
            avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint[i] = WireConnectionPoint
                    .create();
        }

        // A single phase-measure clock point that both MAC layouts share; the multi-channel layout
        // adds it once, not once per channel.
        avalonPTPPCSConnectionPoint = ClockEndConnectionPoint.create();
    }

    /**
     * Chooses the layout from two flags. isUseMAC() false means PCS-only and ignores
     * isEnable_fifoless(). With a MAC, the FIFO-less flag picks the multi-channel layout;
     * otherwise the single-channel legacy layout is used.
     */
    @Override
    public synchronized List<IConnectionPoint> buildConnectionPoints(
            IEthernetCoreParameter parameters) {
        if (parameters.isUseMAC()) {
            if (parameters.isEnable_fifoless()) {
                // MAC fifo-less
                return buildFifolessMACConnectionPoints(parameters);
            } else {
                // MAC legacy
                return buildLegacyMACConnectionPoints(parameters);
            }
        } else {
            // PCS only
            return buildPCSConnectionPoints(parameters);
        }
    }

    /**
     * Single-channel MAC layout. The order of the build calls matters, because some points copy
     * another point's name or hold a reference to it at build time. The list is assembled
     * afterwards from the refreshed fields, and several entries depend on parameter flags.
     */
    public synchronized List<IConnectionPoint> buildLegacyMACConnectionPoints(
            IEthernetCoreParameter parameters) {
        // The clock end point is built first because the reset built next is tied to this clock
        // object through setAssociatedClockReset.
        this.buildAvalonClockConnectionPoint(parameters,
                EthernetConnectionPointNames.AVALON_CLOCK_CP_NAME.toString());

        this.buildAvalonResetConnectionPoint(parameters,
                EthernetConnectionPointNames.AVALON_RESET_CP_NAME.toString());

        this.buildAvalonSlaveConnectionPoint(parameters,
                EthernetConnectionPointNames.AVALON_CP_NAME.toString());
        // The sink and source clock points must be named before the sink and source points are
        // built, because those points copy these clock names as their associated clocks.
        this.buildAtlanticSinkClockConnectionPoint(parameters,
                EthernetConnectionPointNames.ATLANTIC_SINK_CLOCK_CP_NAME
                        .toString());
        this.buildAtlanticSourceClockConnectionPoint(parameters,
                EthernetConnectionPointNames.ATLANTIC_SOURCE_CLOCK_CP_NAME
                        .toString());
        // The contents of the wire conduit depend on getCore_variation(); see
        // buildWireConnectionPoint for the ports each variation gets.
        this.buildWireConnectionPoint(parameters,
                EthernetConnectionPointNames.WIRE_CP_NAME.toString());

        // Always rebuilt, even when the tool context later keeps it out of the list, so the object
        // never holds ports from an earlier configuration.
        this.buildNonExportedWireConnectionPoint(parameters,
                EthernetConnectionPointNames.NON_EXPORTED_WIRE_CP_NAME
                        .toString());
        this.buildAtlanticSinkConnectionPoint(parameters,
                EthernetConnectionPointNames.ATLANTIC_SINK_CP_NAME.toString());
        this.buildAtlanticSourceConnectionPoint(parameters,
                EthernetConnectionPointNames.ATLANTIC_SOURCE_CP_NAME
                        .toString());
        this.buildCalibrationBlockClockConnectionPoint(parameters,
                EthernetConnectionPointNames.CALIBRATION_BLOCK_CLOCK_NAME
                        .toString());
        // Both PHY IP reconfiguration points are filled every time; whether they are returned is
        // decided by PhyIpUtils.ifUsePhyIp further down.
        this.buildPhyIpReconfigToGxbBlockConnectionPoint(parameters,
                EthernetConnectionPointNames.PHYIP_RECONFIG_TO_GXB_NAME
                        .toString());
        this.buildPhyIpReconfigFromGxbBlockConnectionPoint(parameters,
                EthernetConnectionPointNames.PHYIP_RECONFIG_FROM_GXB_NAME
                        .toString());

        // The timestamp and path-delay points are rebuilt whatever getEnable_timestamping() says;
        // that flag decides only which of them reach the list.
        this.buildRxTimeOfDay96bConnectionPoint(parameters,
                EthernetConnectionPointNames.RX_TIME_OF_DAY_96B_NAME.toString());
        this.buildRxTimeOfDay64bConnectionPoint(parameters,
                EthernetConnectionPointNames.RX_TIME_OF_DAY_64B_NAME.toString());
        this.buildRxPathDelayConnectionPoint(parameters,
                EthernetConnectionPointNames.RX_PATH_DELAY_NAME.toString());
        this.buildRxIngressTimestamp96bConnectionPoint(parameters,
                EthernetConnectionPointNames.RX_INGRESS_TIMESTAMP_96B_NAME
                        .toString());
        this.buildRxIngressTimestamp64bConnectionPoint(parameters,
                EthernetConnectionPointNames.RX_INGRESS_TIMESTAMP_64B_NAME
                        .toString());
        this.buildTxTimeOfDay96bConnectionPoint(parameters,
                EthernetConnectionPointNames.TX_TIME_OF_DAY_96B_NAME.toString());
        this.buildTxTimeOfDay64bConnectionPoint(parameters,
                EthernetConnectionPointNames.TX_TIME_OF_DAY_64B_NAME.toString());
        this.buildTxPathDelayConnectionPoint(parameters,
                EthernetConnectionPointNames.TX_PATH_DELAY_NAME.toString());
        this.buildTxEgressTimestamp96bConnectionPoint(parameters,
                EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_96B_NAME
                        .toString());
        this.buildTxEgressTimestamp64bConnectionPoint(parameters,
                EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_64B_NAME
                        .toString());
        this.buildTxEgressTimestampRequestConnectionPoint(parameters,
                EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_REQUEST_NAME
                        .toString());
        this.buildTxPTPEgressTimestampInsertControlConnectionPoint(
                parameters,
                EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_INSERT_CONTROL_NAME
                        .toString());

        this.buildPTPPCSConnectionPoint(parameters,
                EthernetConnectionPointNames.PCS_PHASE_MEASURE_CLK_NAME
                        .toString());

        // A fresh list on each call. The elements, however, are the factory's shared point
        // objects, not copies.
        List<IConnectionPoint> connectionPoints = new LinkedList<IConnectionPoint>();

        // These eight points come first and are present for every legacy MAC configuration, in
        // this fixed order: sink, sink clock, source, source clock, control slave, control clock,
        // control reset, wire conduit.
        connectionPoints.add(atlanticSinkConnectionPoint);
        connectionPoints.add(atlanticSinkClockConnectionPoint);
        connectionPoints.add(atlanticSourceConnectionPoint);
        connectionPoints.add(atlanticSourceClockConnectionPoint);
        connectionPoints.add(avalonControlConnectionPoint);
        connectionPoints.add(avalonClockConnectionPoint);
        connectionPoints.add(avalonResetConnectionPoint);
        connectionPoints.add(wireConnectionPoint);

        // The non-exported wire point is returned for every tool context except the one compared
        // against here.
        if (parameters.getToolContext() != IMegaWizard.EToolContext.SOPC_BUILDER) {
            connectionPoints.add(nonExportedWireConnectionPoint);
        }

        // The calibration block clock point is returned only when isExport_calblkclk() is set. It
        // has already been rebuilt above either way.
        if (parameters.isExport_calblkclk()) {
            connectionPoints
                    .add(this.calibrationBlockClockConnectionPoint);
        }

        // The cast needs the parameters object to be an EthernetParameters at run time, otherwise
        // a ClassCastException is thrown. When ifUsePhyIp is true, the to-GXB point is added
        // before the from-GXB point.
        if (PhyIpUtils.ifUsePhyIp((EthernetParameters) parameters)) {
            connectionPoints
                    .add(this.phyIpReconfigToGxbConnectionPoint);
            connectionPoints
                    .add(this.phyIpReconfigFromGxbConnectionPoint);
        }

        // With timestamping on, nine timestamp wire points are appended in receive-then-transmit
        // order. The one-step insert-control point follows only if getEnable_ptp_1step() is set,
        // and the phase-measure clock point comes last.
        if (parameters.getEnable_timestamping()) {
            connectionPoints.add(this.avalonRxTimeOfDay96bConnectionPoint);
            connectionPoints.add(this.avalonRxTimeOfDay64bConnectionPoint);
            connectionPoints
                    .add(this.avalonRxIngressTimestamp96bConnectionPoint);
            connectionPoints
                    .add(this.avalonRxIngressTimestamp64bConnectionPoint);
            connectionPoints.add(this.avalonTxTimeOfDay96bConnectionPoint);
            connectionPoints.add(this.avalonTxTimeOfDay64bConnectionPoint);
            connectionPoints
                    .add(this.avalonTxEgressTimestamp96bConnectionPoint);
            connectionPoints
                    .add(this.avalonTxEgressTimestamp64bConnectionPoint);
            connectionPoints
                    .add(this.avalonTxEgressTimestampRequestConnectionPoint);
            // One-step mode adds only the insert-control point; it has no effect while
            // timestamping is off, because this test is nested inside the timestamping block.
            if (parameters.getEnable_ptp_1step()) {
                connectionPoints.add(this.avalonTxPTPEgressTimestampInsertControlConnectionPoint);
            }
            // Added once whenever timestamping is on. The FIFO-less layout instead adds it inside
            // its channel loop, only when processing channel 0.
            connectionPoints.add(this.avalonPTPPCSConnectionPoint);
        }

        return connectionPoints;
    }

    /**
     * PCS-only layout: the wire conduit is always returned, and the two PHY IP reconfiguration
     * points are returned only when PhyIpUtils says PHY IP is in use. For a PCS-only core the wire
     * point takes its PCS_ONLY branch.
     */
    public synchronized List<IConnectionPoint> buildPCSConnectionPoints(
            IEthernetCoreParameter parameters) {
        // wire conduits
        this.buildWireConnectionPoint(parameters,
                EthernetConnectionPointNames.WIRE_CP_NAME.toString());

        // Creating the list before the PHY IP points are built has no effect on the result,
        // because points are added only after all builds are done.
        List<IConnectionPoint> connectionPoints = new LinkedList<IConnectionPoint>();

        this.buildPhyIpReconfigToGxbBlockConnectionPoint(parameters,
                EthernetConnectionPointNames.PHYIP_RECONFIG_TO_GXB_NAME
                        .toString());
        this.buildPhyIpReconfigFromGxbBlockConnectionPoint(parameters,
                EthernetConnectionPointNames.PHYIP_RECONFIG_FROM_GXB_NAME
                        .toString());

        connectionPoints.add(wireConnectionPoint);
        // Same cast precondition as in the legacy path: parameters must be an EthernetParameters
        // instance.
        if (PhyIpUtils.ifUsePhyIp((EthernetParameters) parameters)) {
            connectionPoints.add(this.phyIpReconfigToGxbConnectionPoint);
            connectionPoints.add(this.phyIpReconfigFromGxbConnectionPoint);
        }

        return connectionPoints;
    }

    /**
     * FIFO-less multi-channel MAC layout. Shared points (control clock, reset and slave,
     * calibration clock, receive-FIFO status clock and sink) are built once. Each channel then
     * gets its own suffixed points from the arrays, and the list is assembled in a second pass
     * over the same channel range.
     */
    public synchronized List<IConnectionPoint> buildFifolessMACConnectionPoints(
            IEthernetCoreParameter parameters) {
        // in fifoless
        this.buildMultiChannelAvalonClockConnectionPoint(parameters,
                EthernetConnectionPointNames.AVALON_CLOCK_CP_NAME.toString());
        // The reset is built after the multi-channel clock because it stores a reference to that
        // clock point.
        this.buildMultiChannelAvalonResetConnectionPoint(parameters,
                EthernetConnectionPointNames.AVALON_RESET_CP_NAME.toString());
        this.buildMultiChannelAvalonSlaveConnectionPoint(parameters,
                EthernetConnectionPointNames.AVALON_CP_NAME.toString());
        // The calibration clock, almost-full clock and FIFO-status sink exist once for all
        // channels, so they are built with channel number 0 instead of inside the loop.
        this.buildMultiChannelCalibrationBlockClockConnectionPoint(parameters,
                EthernetConnectionPointNames.CALIBRATION_BLOCK_CLOCK_NAME
                        .toString(), 0);
        // The almost-full clock is built before the FIFO-status sink, which copies this clock's
        // name as its associated clock.
        this.buildMultiChannelRxAfullClockConnectionPoint(parameters,
                EthernetConnectionPointNames.MAC_RX_FIFO_STATUS_CLOCK_NAME
                        .toString(), 0);
        this.buildMultiChannelAtlanticSinkReceiveFifoStatusConnectionPoint(
                parameters,
                EthernetConnectionPointNames.MAC_RX_FIFO_STATUS_NAME
                        .toString(), 0);

        // Builds one point per interface for each channel 0 to getMax_channels()-1, naming each
        // with the base name plus "_" and the channel; channel 2 gets the MAC transmit clock name
        // followed by "_2". With zero channels nothing runs. Channel counts above 24 overrun the
        // arrays.
        for (int i = 0; i < parameters.getMax_channels(); i++) {
            this.buildMultiChannelMacTxClockConnectionPoint(parameters,
                    EthernetConnectionPointNames.MAC_TX_CLOCK_NAME.toString()
                            + "_" + i, i);
            this.buildMultiChannelMacRxClockConnectionPoint(parameters,
                    EthernetConnectionPointNames.MAC_RX_CLOCK_NAME.toString()
                            + "_" + i, i);
            // The per-channel sink is built after that channel's transmit clock, because it copies
            // the clock's freshly set name.
            this.buildMultiChannelAtlanticSinkConnectionPoint(parameters,
                    EthernetConnectionPointNames.ATLANTIC_SINK_CP_NAME
                            .toString()
                            + "_" + i,
                    i);
            // The source and the packet-classification source copy the receive clock's name, which
            // was set two calls earlier in this iteration.
            this.buildMultiChannelAtlanticSourceConnectionPoint(parameters,
                    EthernetConnectionPointNames.ATLANTIC_SOURCE_CP_NAME
                            .toString()
                            + "_" + i,
                    i);
            this.buildMultiChannelAtlanticSourcePacketClassificationConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.ATLANTIC_SOURCE_PACKET_CLASS_CP_NAME
                            .toString()
                            + "_" + i,
                    i);
            // The per-channel wire conduit also carries the shared serial clock, but only for
            // channel 0; see buildMultiChannelWireConnectionPoint.
            this.buildMultiChannelWireConnectionPoint(parameters,
                    EthernetConnectionPointNames.WIRE_CP_NAME.toString() + "_"
                            + i, i);
            this.buildMultiChannelNonExportedWireConnectionPoint(parameters,
                    EthernetConnectionPointNames.NON_EXPORTED_WIRE_CP_NAME
                            .toString()
                            + "_" + i,
                    i);
            // PHY IP reconfiguration points are built for every channel; the list pass includes
            // them only when PhyIpUtils reports PHY IP is in use.
            this.buildMultiChannelPhyIpReconfigToGxbBlockConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.PHYIP_RECONFIG_TO_GXB_NAME
                            .toString()
                            + "_" + i, i);
            this.buildMultiChannelPhyIpReconfigFromGxbBlockConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.PHYIP_RECONFIG_FROM_GXB_NAME
                            .toString()
                            + "_" + i, i);

            // Every channel's timestamp points are rebuilt regardless of getEnable_timestamping();
            // the list pass filters them.
            this.buildMultiChannelRxTimeOfDay96bConnectionPoint(parameters,
                    EthernetConnectionPointNames.RX_TIME_OF_DAY_96B_NAME
                            .toString()
                            + "_" + i, i);
            this.buildMultiChannelRxTimeOfDay64bConnectionPoint(parameters,
                    EthernetConnectionPointNames.RX_TIME_OF_DAY_64B_NAME
                            .toString()
                            + "_" + i, i);
            this.buildMultiChannelRxPathDelayConnectionPoint(parameters,
                    EthernetConnectionPointNames.RX_PATH_DELAY_NAME.toString()
                            + "_" + i, i);
            this.buildMultiChannelRxIngressTimestamp96bConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.RX_INGRESS_TIMESTAMP_96B_NAME
                            .toString()
                            + "_" + i,
                    i);
            this.buildMultiChannelRxIngressTimestamp64bConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.RX_INGRESS_TIMESTAMP_64B_NAME
                            .toString()
                            + "_" + i,
                    i);
            this.buildMultiChannelTxTimeOfDay96bConnectionPoint(parameters,
                    EthernetConnectionPointNames.TX_TIME_OF_DAY_96B_NAME
                            .toString()
                            + "_" + i, i);
            this.buildMultiChannelTxTimeOfDay64bConnectionPoint(parameters,
                    EthernetConnectionPointNames.TX_TIME_OF_DAY_64B_NAME
                            .toString()
                            + "_" + i, i);
            this.buildMultiChannelTxPathDelayConnectionPoint(parameters,
                    EthernetConnectionPointNames.TX_PATH_DELAY_NAME.toString()
                            + "_" + i, i);
            this.buildMultiChannelTxEgressTimestamp96bConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_96B_NAME
                            .toString()
                            + "_" + i,
                    i);
            this.buildMultiChannelTxEgressTimestamp64bConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_64B_NAME
                            .toString()
                            + "_" + i,
                    i);
            this.buildMultiChannelTxEgressTimestampRequestConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_REQUEST_NAME
                            .toString()
                            + "_" + i,
                    i);
            this.buildMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint(
                    parameters,
                    EthernetConnectionPointNames.TX_EGRESS_TIMESTAMP_INSERT_CONTROL_NAME
                            .toString()
                            + "_" + i,
                    i);
        }

        // The phase-measure clock point is shared, so it is built once outside the loop with an
        // unsuffixed name.
        this.buildPTPPCSConnectionPoint(parameters,
                EthernetConnectionPointNames.PCS_PHASE_MEASURE_CLK_NAME
                        .toString());

        // The MDIO wire point gets the plain wire name with no channel suffix, so its name never
        // collides with a per-channel wire point such as "<wire name>_0". The channel argument -1
        // is passed on to the builder unchanged.
        this.buildMultiChannelMdioWireConnectionPoint(parameters,
                EthernetConnectionPointNames.WIRE_CP_NAME.toString(), -1);

        // Shared points come first, then each channel's points in channel order, and the
        // calibration clock, when exported, comes last.
        List<IConnectionPoint> connectionPoints = new LinkedList<IConnectionPoint>();

        connectionPoints.add(avalonMultiChannelClockConnectionPoint);
        connectionPoints.add(avalonMultiChannelResetConnectionPoint);
        connectionPoints.add(avalonMultiChannelControlConnectionPoint);
        // The MDIO point is always rebuilt but returned only when isUseMDIO() is set; it sits
        // between the control slave and the FIFO-status clock.
        if (parameters.isUseMDIO()) {
            connectionPoints.add(wireMultiChannelMdioConnectionPoint);
        }
        // The almost-full clock and the FIFO-status sink are returned unconditionally for the
        // FIFO-less layout, even with zero channels.
        connectionPoints.add(atlanticMultiChannelRxAfullClockConnectionPoint);
        connectionPoints.add(atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint);

        // The bounds must match the build loop above, or the list would hold array entries that
        // were never refreshed for these parameters. Each channel always contributes six points:
        // transmit clock, receive clock, sink, source, packet-classification source and wire
        // conduit.
        for (int i = 0; i < parameters.getMax_channels(); i++) {
            connectionPoints.add(atlanticMultiChannelMacTxClockConnectionPoint[i]);
            connectionPoints.add(atlanticMultiChannelMacRxClockConnectionPoint[i]);
            connectionPoints.add(atlanticMultiChannelSinkConnectionPoint[i]);
            connectionPoints.add(atlanticMultiChannelSourceConnectionPoint[i]);
            connectionPoints.add(atlanticMultiChannelSourcePacketClassConnectionPoint[i]);
            connectionPoints.add(wireMultiChannelConnectionPoint[i]);

            // As in the legacy layout, the per-channel non-exported wire point is left out in the
            // one tool context compared against here.
            if (parameters.getToolContext() != IMegaWizard.EToolContext.SOPC_BUILDER) {
                connectionPoints.add(nonExportedWireMultiChannelConnectionPoint[i]);
            }

            // The cast and ifUsePhyIp are evaluated again on every iteration; the answer does not
            // depend on the channel, so either every channel gets both PHY IP points or none does.
            if (PhyIpUtils.ifUsePhyIp((EthernetParameters) parameters)) {
                connectionPoints.add(MultiChannelphyIpReconfigToGxbConnectionPoint[i]);
                connectionPoints.add(MultiChannelphyIpReconfigFromGxbConnectionPoint[i]);
            }

            // Per-channel timestamp points follow the same selection as the legacy layout: nine
            // points, then the insert-control point only if one-step is enabled.
            if (parameters.getEnable_timestamping()) {
                connectionPoints
                        .add(this.avalonMultiChannelRxTimeOfDay96bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelRxTimeOfDay64bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelRxIngressTimestamp96bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelRxIngressTimestamp64bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelTxTimeOfDay96bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelTxTimeOfDay64bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelTxEgressTimestamp96bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelTxEgressTimestamp64bConnectionPoint[i]);
                connectionPoints
                        .add(this.avalonMultiChannelTxEgressTimestampRequestConnectionPoint[i]);
                if (parameters.getEnable_ptp_1step()) {
                    connectionPoints.add(this.avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint[i]);
                }
                // The shared phase-measure clock is added only when processing channel 0, so it
                // appears once in the list. If getMax_channels() is 0 it is never added, even with
                // timestamping on.
                if (i == 0) {
                    connectionPoints.add(this.avalonPTPPCSConnectionPoint);
                }
            }

        }

        // Placed after all channel entries, so the position of this point in the list depends on
        // the channel count.
        if (parameters.isExport_calblkclk()) {
            connectionPoints
                    .add(this.calibrationBlockMultiChannelClockConnectionPoint);
        }

        return connectionPoints;
    }

    /**
     * Fills the shared MDIO wire point. It is public, but it uses only the parameters and the
     * given name and channel, so it can be called alone; the FIFO-less layout calls it with
     * channel -1.
     */
    public synchronized void buildMultiChannelMdioWireConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName,
            int channelNumber) {
        // Clearing first keeps ports from an earlier build out of this one, since the same object
        // is reused across calls.
        wireMultiChannelMdioConnectionPoint.getSettablePorts().clear();
        wireMultiChannelMdioConnectionPoint.setName(connectionName);
        wireMultiChannelMdioConnectionPoint.setModule(parameters
                .getModuleCore());
        builder.addMultiChannelMACMDIOInterface(
                wireMultiChannelMdioConnectionPoint, channelNumber);
    }

    /**
     * Returns a wire point carrying simulation ports, choosing the layout by the same flags as
     * buildConnectionPoints. A PCS-only core gets null, so callers must check for null before
     * using the result.
     */
    @Override
    public synchronized IConnectionPoint buildSimulationConnectionPoint(
            IEthernetCoreParameter parameters) {
        if (parameters.isUseMAC()) {
            if (parameters.isEnable_fifoless()) {
                // MAC fifo-less
                return buildFifolessMACSimulationConnectionPoint(parameters);
            } else {
                // MAC legacy
                return buildLegacyMACSimulationConnectionPoint(parameters);
            }
        } else {
            // PCS only
            return null;
        }
    }

    /**
     * Builds simulation ports for the single-channel MAC. The point is created anew on each call
     * and never given a name or module here, unlike the shared points.
     */
    private synchronized IConnectionPoint buildLegacyMACSimulationConnectionPoint(
            IEthernetCoreParameter parameters) {
        WireConnectionPoint simulationConnectionPoint = WireConnectionPoint
                .create();
        // Simulation interfaces
        try {
            // Unreachable from buildSimulationConnectionPoint, which only calls this method when
            // isUseMAC() is true. If it did throw, the catch below would print it and return the
            // empty point.
            if (!parameters.isUseMAC())
                throw new Exception("Invalid core configuration");

            // With a PCS, the embedded-SERDES flag chooses between the serial SGMII ports and the
            // ten-bit interface. Without a PCS, the MAC's MII-family ports are used.
            if (parameters.isUsePCS()) {
                if (parameters.isIfPCSuseEmbeddedSerdes()) {
                    // sgmii instances
                    builder.addSGMIIInterface(simulationConnectionPoint);
                    if (parameters.isExport_pwrdn()) {
                        builder.addExportedPowerdown(simulationConnectionPoint);
                    }

                    // Reconfiguration ports are added only for the GXB transceiver type, and which
                    // kind depends on the device family tested below.
                    if (parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {
                        IDeviceFamily.EDeviceFamily DeviceFamily = parameters
                                .getDeviceFamily();
                        // The first family pair gets reconfiguration ports only when
                        // getEnable_alt_reconfig() is set. The next group of four always gets
                        // them, and the family tested on its own after that gets its own variant.
                        if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)) {
                            // add alt reconfig ports for stratixII gx devices
                            if (parameters.getEnable_alt_reconfig()) {
                                builder.addAlt2gxbReconfigInterface(simulationConnectionPoint);
                            }
                        } else if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAII)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.HARDCOPYIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAIIGZ)) {
                            builder.addAlt4gxbReconfigInterface(
                                    simulationConnectionPoint);
                        } else if (DeviceFamily == IDeviceFamily.EDeviceFamily.STINGRAY) {
                            builder.addAlt4gxbStingrayReconfigInterface(
                                    simulationConnectionPoint);
                        } else if (parameters.getEnable_alt_reconfig()) {
                            // For any other family, the PHY IP to-GXB and from-GXB ports go
                            // directly onto the simulation point, but only when alternate
                            // reconfiguration is enabled.
                            builder.addPhyIpReconfigToGxbInterface(
                                    simulationConnectionPoint);
                            builder.addPhyIpReconfigFromGxbInterface(
                                    simulationConnectionPoint);
                        }
                    }
                } else {
                    // Without embedded SERDES the PCS exposes only its ten-bit interface in
                    // simulation; no power-down or reconfiguration ports are added.
                    builder.addPCStoTBIInterface(simulationConnectionPoint);
                }
            } else {
                // The second MII group is added first for every MAC-only simulation, before the
                // variant-specific ports.
                builder.addMACMIIInterface2(simulationConnectionPoint);

                // In the light MAC, the gigabit flag decides the interface. Gigabit adds GMII or
                // RGMII, or nothing if getIfGMII() reports neither. Non-gigabit adds MII and, with
                // half-duplex logic enabled, the collision ports.
                if (parameters.isEnable_maclite()) {
                    if (parameters.isMaclite_gige()) {
                        if (parameters.getIfGMII().ifGmii()) {
                            builder.addMACGMIIInterface(simulationConnectionPoint);
                        } else if (parameters.getIfGMII().ifRgmii()) {
                            builder.addMACRGMIIInterface(simulationConnectionPoint);
                        }
                    } else {
                        builder.addMACMIIInterface(simulationConnectionPoint);
                        if (parameters.isEnable_hd_logic()) {
                            builder.addMACMIICollisionInterface(simulationConnectionPoint);
                        }
                    }
                } else {
                    // In the full MAC: GMII mode adds MII, optional collision ports and then GMII;
                    // RGMII mode adds only RGMII; any other mode adds MII with optional collision
                    // ports.
                    if (parameters.getIfGMII().ifGmii()) {
                        builder.addMACMIIInterface(simulationConnectionPoint);
                        if (parameters.isEnable_hd_logic()) {
                            builder.addMACMIICollisionInterface(simulationConnectionPoint);
                        }

                        builder.addMACGMIIInterface(simulationConnectionPoint);
                    } else if (parameters.getIfGMII().ifRgmii()) {
                        builder.addMACRGMIIInterface(simulationConnectionPoint);
                    } else {
                        builder.addMACMIIInterface(simulationConnectionPoint);
                        if (parameters.isEnable_hd_logic()) {
                            builder.addMACMIICollisionInterface(simulationConnectionPoint);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed, and the point is returned with whatever
            // ports were added before the failure.
            ex.printStackTrace();
        }
        return simulationConnectionPoint;
    }

    /**
     * Simulation point for the FIFO-less MAC: an optional shared SGMII clock, then each channel's
     * ports appended to the same point.
     */
    private synchronized IConnectionPoint buildFifolessMACSimulationConnectionPoint(
            IEthernetCoreParameter parameters) {
        WireConnectionPoint simulationConnectionPoint = WireConnectionPoint
                .create();

        // common sgmii signals
        if (parameters.isEnable_sgmii()) {
            // The SGMII clock is shared by all channels, so it is added once with channel 0 before
            // the loop.
            builder.addMultiChannelSGMIIClockInterface(
                    simulationConnectionPoint, 0);
        }

        // All channels write into the single point. The builder receives the channel number so it
        // can tell the ports apart; with zero channels only the shared SGMII clock, if any, is
        // present.
        for (int i = 0; i < parameters.getMax_channels(); i++) {
            buildPerChannelSimulationConnectionPoint(parameters,
                    simulationConnectionPoint, i);
        }

        return simulationConnectionPoint;
    }

    /**
     * Adds one channel's simulation ports to the given point. Package-private, so a caller in the
     * same package can add channels one at a time; an exception for one channel is printed and
     * stops only that channel.
     */
    synchronized void buildPerChannelSimulationConnectionPoint(
            IEthernetCoreParameter parameters,
            WireConnectionPoint simulationConnectionPoint, int channelNumber) {
        // Simulation interfaces
        try {
            if (!parameters.isUseMAC())
                throw new Exception("Invalid core configuration");

            // Only the MAC_ONLY variation gets the per-channel MII clock. It is added before the
            // interface ports chosen below, which also run for the MAC_PCS variation.
            if (parameters.getCore_variation() == IEthernetCoreParameter.eCoreVariation.MAC_ONLY) {
                builder.addMultiChannelMACMIIClock(simulationConnectionPoint, channelNumber);
            }

            // Same decision tree as the legacy simulation, but each builder call takes the channel
            // number, and the light-MAC branch does not exist here.
            if (parameters.isUsePCS()) {
                if (parameters.isIfPCSuseEmbeddedSerdes()) {
                    // sgmii instances
                    builder.addMultiChannelSGMIISerialInterface(
                            simulationConnectionPoint, channelNumber);
                    if (parameters.isExport_pwrdn()) {
                        builder.addMultiChannelExportedPowerdown(
                                simulationConnectionPoint, channelNumber);
                    }

                    // Family grouping and alternate-reconfiguration conditions match the legacy
                    // simulation method; only the multi-channel builder calls differ.
                    if (parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {
                        IDeviceFamily.EDeviceFamily DeviceFamily = parameters
                                .getDeviceFamily();
                        if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)) {
                            // add alt reconfig ports for stratixII gx devices

                            if (parameters.getEnable_alt_reconfig()) {
                                builder.addMultiChannelAlt2gxbReconfigInterface(
                                        simulationConnectionPoint,
                                        channelNumber);
                            }

                        } else if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAII)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.HARDCOPYIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAIIGZ)) {
                            builder.addMultiChannelAlt4gxbReconfigInterface(
                                    simulationConnectionPoint, channelNumber);
                        } else if (DeviceFamily == IDeviceFamily.EDeviceFamily.STINGRAY) {
                            builder.addMultiChannelAlt4gxbStingrayReconfigInterface(
                                    simulationConnectionPoint, channelNumber);
                        } else if (parameters.getEnable_alt_reconfig()) {
                            builder.addMultiChannelPhyIpReconfigToGxbInterface(
                                    simulationConnectionPoint, channelNumber);
                            builder.addMultiChannelPhyIpReconfigFromGxbInterface(
                                    simulationConnectionPoint, channelNumber);
                        }
                    }
                } else {
                    // The ten-bit interface is the only PCS port set added per channel when the
                    // embedded SERDES is not used.
                    builder.addMultiChannelPCStoTBIInterface(
                            simulationConnectionPoint, channelNumber);
                }
            } else {
                // MAC MII interfaces
                builder.addMultiChannelMACMIIInterface2(
                        simulationConnectionPoint, channelNumber);

                // Here GMII mode adds GMII before MII, the reverse of the legacy order. The same
                // port sets are added, but their order on the point differs.
                if (parameters.getIfGMII().ifGmii()) {
                    builder.addMultiChannelMACGMIIInterface(
                            simulationConnectionPoint, channelNumber);
                    builder.addMultiChannelMACMIIInterface(
                            simulationConnectionPoint, channelNumber);
                    if (parameters.isEnable_hd_logic()) {
                        builder.addMultiChannelMACMIICollisionInterface(
                                simulationConnectionPoint, channelNumber);
                    }
                } else if (parameters.getIfGMII().ifRgmii()) {
                    builder.addMultiChannelMACRGMIIInterface(
                            simulationConnectionPoint, channelNumber);
                } else {
                    builder.addMultiChannelMACMIIInterface(
                            simulationConnectionPoint, channelNumber);

                    if (parameters.isEnable_hd_logic()) {
                        builder.addMultiChannelMACMIICollisionInterface(
                                simulationConnectionPoint, channelNumber);
                    }
                }
            }
        } catch (Exception ex) {
            // As in the legacy method, an exception leaves this channel's ports partly added; the
            // calling loop still moves on to the next channel.
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the single-channel source point. The source clock and control reset must already
     * carry their names, because only the names are copied here and later renames are not
     * followed.
     */
    synchronized void buildAtlanticSourceConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName) {
        atlanticSourceConnectionPoint.getSettablePorts().clear();
        atlanticSourceConnectionPoint.setModule(parameters.getModuleCore());
        atlanticSourceConnectionPoint.setName(connectionName);
        // Links the source to the source clock point by name, and to the control reset at the next
        // step.
        atlanticSourceConnectionPoint
                .setAssociatedClock(this.atlanticSourceClockConnectionPoint
                        .getName());
        atlanticSourceConnectionPoint
                .setAssociatedReset(this.avalonResetConnectionPoint.getName());
        // A ready latency of 0 is set on every source point here; the sink builders below do not
        // set one.
        atlanticSourceConnectionPoint.setReadyLatency(0);
        // The builder adds the ports first; the four setters then fill in symbol width, beat size
        // and descriptors from the parameters.
        getAtlanticBuilder().addAtlanticSourceConnectionPoint(parameters,
                atlanticSourceConnectionPoint);
        setAtlanticDataBitsPerSymbol(parameters, atlanticSourceConnectionPoint);
        setAtlanticSymbolsPerBeat(parameters, atlanticSourceConnectionPoint);
        setAtlanticPacketDescriptor(atlanticSourceConnectionPoint);
        setAtlanticErrorDescriptor(atlanticSourceConnectionPoint);
    }

    /**
     * Mirror of the source builder for the sink, tied to the sink clock point's current name and
     * the control reset's name.
     */
    synchronized void buildAtlanticSinkConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName) {
        atlanticSinkConnectionPoint.getSettablePorts().clear();
        atlanticSinkConnectionPoint.setModule(parameters.getModuleCore());
        atlanticSinkConnectionPoint.setName(connectionName);
        atlanticSinkConnectionPoint
                .setAssociatedClock(this.atlanticSinkClockConnectionPoint
                        .getName());
        atlanticSinkConnectionPoint
                .setAssociatedReset(this.avalonResetConnectionPoint.getName());
        getAtlanticBuilder().addAtlanticSinkConnectionPoint(parameters,
                atlanticSinkConnectionPoint);
        setAtlanticDataBitsPerSymbol(parameters, atlanticSinkConnectionPoint);
        setAtlanticSymbolsPerBeat(parameters, atlanticSinkConnectionPoint);
        setAtlanticPacketDescriptor(atlanticSinkConnectionPoint);
        setAtlanticErrorDescriptor(atlanticSinkConnectionPoint);
    }

    /**
     * Refreshes one channel's source. It copies that channel's receive clock name, so
     * buildMultiChannelMacRxClockConnectionPoint for the same channel must run first; the
     * FIFO-less layout calls them in that order.
     */
    synchronized void buildMultiChannelAtlanticSourceConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName,
            int channelNumber) {
        atlanticMultiChannelSourceConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        atlanticMultiChannelSourceConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticMultiChannelSourceConnectionPoint[channelNumber]
                .setName(connectionName);
        // Each channel's source is clocked by its own receive clock but shares the single
        // multi-channel reset.
        atlanticMultiChannelSourceConnectionPoint[channelNumber]
                .setAssociatedClock(this.atlanticMultiChannelMacRxClockConnectionPoint[channelNumber]
                        .getName());
        atlanticMultiChannelSourceConnectionPoint[channelNumber]
                .setAssociatedReset(this.avalonMultiChannelResetConnectionPoint
                        .getName());
        atlanticMultiChannelSourceConnectionPoint[channelNumber]
                .setReadyLatency(0);

        // add interface to connetion point
        getAtlanticBuilder()
                .addMultiChannelAtlanticSourceConnectionPoint(
                        parameters,
                        atlanticMultiChannelSourceConnectionPoint[channelNumber],
                        channelNumber);

        // The multi-channel setters use a fixed 8-bit beat width rather than getEnable_ena(); see
        // setMultiChannelAtlanticSymbolsPerBeat.
        setMultiChannelAtlanticDataBitsPerSymbol(parameters,
                atlanticMultiChannelSourceConnectionPoint[channelNumber]);
        setMultiChannelAtlanticSymbolsPerBeat(parameters,
                atlanticMultiChannelSourceConnectionPoint[channelNumber]);
        setMultiChannelAtlanticPacketDescriptor(atlanticMultiChannelSourceConnectionPoint[channelNumber]);
        setMultiChannelAtlanticErrorDescriptor(atlanticMultiChannelSourceConnectionPoint[channelNumber]);
    }

    /**
     * Refreshes one channel's sink, tied to that channel's transmit clock name and the shared
     * reset. The transmit clock for the same channel must already be named.
     */
    synchronized void buildMultiChannelAtlanticSinkConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName,
            int channelNumber) {
        // clear all ports
        atlanticMultiChannelSinkConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        atlanticMultiChannelSinkConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticMultiChannelSinkConnectionPoint[channelNumber]
                .setName(connectionName);
        // Sinks follow the transmit clock, while sources and packet-classification sources follow
        // the receive clock.
        atlanticMultiChannelSinkConnectionPoint[channelNumber]
                .setAssociatedClock(atlanticMultiChannelMacTxClockConnectionPoint[channelNumber]
                        .getName());
        atlanticMultiChannelSinkConnectionPoint[channelNumber]
                .setAssociatedReset(this.avalonMultiChannelResetConnectionPoint
                        .getName());

        // add interface to connetion point
        getAtlanticBuilder()
                .addMultiChannelAtlanticSinkConnectionPoint(
                        parameters,
                        atlanticMultiChannelSinkConnectionPoint[channelNumber],
                        channelNumber);

        setMultiChannelAtlanticDataBitsPerSymbol(parameters,
                atlanticMultiChannelSinkConnectionPoint[channelNumber]);
        setMultiChannelAtlanticSymbolsPerBeat(parameters,
                atlanticMultiChannelSinkConnectionPoint[channelNumber]);
        setMultiChannelAtlanticPacketDescriptor(atlanticMultiChannelSinkConnectionPoint[channelNumber]);
        setMultiChannelAtlanticErrorDescriptor(atlanticMultiChannelSinkConnectionPoint[channelNumber]);
    }

    /**
     * Refreshes one channel's packet-classification source. It is clocked like the data source, by
     * the channel's receive clock, but it gets its own fixed symbol width and beat size.
     */
    synchronized void buildMultiChannelAtlanticSourcePacketClassificationConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName,
            int channelNumber) {
        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]
                .setName(connectionName);
        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]
                .setAssociatedClock(atlanticMultiChannelMacRxClockConnectionPoint[channelNumber]
                        .getName());
        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]
                .setAssociatedReset(this.avalonMultiChannelResetConnectionPoint
                        .getName());
        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]
                .setReadyLatency(0);

        // add interface to connetion point
        getAtlanticBuilder()
                .addMultiChannelAtlanticSourcePacketClassificationConnectionPoint(
                        parameters,
                        atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber],
                        channelNumber);

        // These setters ignore the parameters and set constants: 5 bits per symbol and 1 symbol
        // per beat.
        setMultiChannelAtlanticPacketClassificationDataBitsPerSymbol(
                parameters,
                atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]);
        setMultiChannelAtlanticPacketClassificationSymbolsPerBeat(
                parameters,
                atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]);
        setMultiChannelAtlanticPacketClassificationPacketDescriptor(atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]);
        setMultiChannelAtlanticPacketClassificationErrorDescriptor(atlanticMultiChannelSourcePacketClassConnectionPoint[channelNumber]);
    }

    /**
     * Refreshes the single receive-FIFO status sink shared by all channels. It takes the
     * almost-full clock's name, so that clock must be built first; the channel number is passed
     * through to the builder.
     */
    synchronized void buildMultiChannelAtlanticSinkReceiveFifoStatusConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName,
            int channelNumber) {
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint
                .getSettablePorts().clear();
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint
                .setModule(parameters.getModuleCore());
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint
                .setName(connectionName);
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint
                .setAssociatedClock(this.atlanticMultiChannelRxAfullClockConnectionPoint
                        .getName());
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint
                .setAssociatedReset(this.avalonMultiChannelResetConnectionPoint
                        .getName());
        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint
                .setReadyLatency(0);

        // add interface to connetion point
        getAtlanticBuilder()
                .addMultiChannelAtlanticSinkFifoStatusConnectionPoint(
                        parameters,
                        atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint,
                        channelNumber);

        // Max channel is set first, from the channel count; the next setters give fixed widths of
        // 2 bits per symbol and 1 symbol per beat.
        setMultiChannelAtlanticFifoStatusMaxChannelDescriptor(
                parameters,
                atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint);
        setMultiChannelAtlanticFifoStatusDataBitsPerSymbol(
                parameters,
                atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint);
        setMultiChannelAtlanticFifoStatusSymbolsPerBeat(
                parameters,
                atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint);
        setMultiChannelAtlanticFifoStatusPacketDescriptor(atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint);
        setMultiChannelAtlanticFifoStatusErrorDescriptor(atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint);
    }

    /**
     * Fills the single-channel wire conduit with ports chosen by core variation. Unknown
     * variations leave it empty apart from its name and module. Each case adds ports in a fixed
     * order, so the same parameters always give the same port list.
     */
    synchronized void buildWireConnectionPoint(
            IEthernetCoreParameter parameters, String connectioName) {
        wireConnectionPoint.getSettablePorts().clear();
        wireConnectionPoint.setName(connectioName);
        wireConnectionPoint.setModule(parameters.getModuleCore());

        // Read once and used by the MAC_ONLY and SMALL_MAC_GIGE cases only.
        boolean bReducedGMII = parameters.getIfGMII().ifRgmii();

        switch (parameters.getCore_variation()) {
            // RGMII mode adds only RGMII; otherwise GMII, MII and, with half-duplex logic, the
            // collision ports are added. Both paths then add the second MII group, the MII control
            // ports and, if enabled, MDIO.
            case MAC_ONLY:
                if (bReducedGMII) {
                    builder.addMACRGMIIInterface(wireConnectionPoint);
                } else {
                    builder.addMACGMIIInterface(wireConnectionPoint);
                    builder.addMACMIIInterface(wireConnectionPoint);
                    if (parameters.isEnable_hd_logic()) {
                        builder.addMACMIICollisionInterface(wireConnectionPoint);
                    }
                }
                builder.addMACMIIInterface2(wireConnectionPoint);
                builder.addMACMIIControlInterface(wireConnectionPoint);

                if (parameters.isUseMDIO()) {
                    builder.addMACMDIOInterface(wireConnectionPoint);
                }
                break;
            // The 10/100 variation always uses MII, whatever getIfGMII() reports, and adds MDIO
            // before the optional collision ports.
            case SMALL_MAC_10_100:
                builder.addMACMIIInterface(wireConnectionPoint);
                builder.addMACMIIInterface2(wireConnectionPoint);
                builder.addMACMIIControlInterface(wireConnectionPoint);

                if (parameters.isUseMDIO()) {
                    builder.addMACMDIOInterface(wireConnectionPoint);
                }

                if (parameters.isEnable_hd_logic()) {
                    builder.addMACMIICollisionInterface(wireConnectionPoint);
                }
                break;
            // For the gigabit light variation, collision ports are added only on the non-RGMII
            // path, after GMII.
            case SMALL_MAC_GIGE:
                builder.addMACMIIInterface2(wireConnectionPoint);
                builder.addMACMIIControlInterface(wireConnectionPoint);

                if (parameters.isUseMDIO()) {
                    builder.addMACMDIOInterface(wireConnectionPoint);
                }

                if (bReducedGMII) {
                    builder.addMACRGMIIInterface(wireConnectionPoint);
                } else {
                    builder.addMACGMIIInterface(wireConnectionPoint);

                    if (parameters.isEnable_hd_logic()) {
                        builder.addMACMIICollisionInterface(wireConnectionPoint);
                    }
                }
                break;
            // MAC with PCS: optional MDIO, then the LED conduit, then either the serial SGMII path
            // with recovered-clock ports or the ten-bit path with PMA power-down control.
            case MAC_PCS:
                if (parameters.isUseMDIO()) {
                    builder.addMACMDIOInterface(wireConnectionPoint);
                }
                builder.addPCSLEDInterfaceSopc(wireConnectionPoint, parameters);

                // On the serial path, power-down export and reconfiguration are optional. Unlike
                // the simulation methods, the wire point gets no PHY IP reconfiguration ports
                // here; those travel on their own connection points.
                if (parameters.isIfPCSuseEmbeddedSerdes()) {
                    // sgmii instances
                    builder.addSGMIIInterface(wireConnectionPoint);
                    builder.addRxRecoverClockPorts(wireConnectionPoint);

                    if (parameters.isExport_pwrdn()) {
                        builder.addExportedPowerdown(wireConnectionPoint);
                    }

                    // Reconfiguration for the GXB transceiver type: the first family pair needs
                    // getEnable_alt_reconfig(), the next four always get it, and the family tested
                    // last gets its own variant. Any other family adds nothing.
                    if (parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {
                        IDeviceFamily.EDeviceFamily DeviceFamily = parameters
                                .getDeviceFamily();
                        if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)) {
                            // add alt reconfig ports for stratixII gx devices
                            if (parameters.getEnable_alt_reconfig()) {
                                builder.addAlt2gxbReconfigInterface(wireConnectionPoint);
                            }
                        } else if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAII)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.HARDCOPYIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAIIGZ)) {
                            builder.addAlt4gxbReconfigInterface(wireConnectionPoint);
                        } else if (DeviceFamily == IDeviceFamily.EDeviceFamily.STINGRAY) {
                            builder.addAlt4gxbStingrayReconfigInterface(wireConnectionPoint);
                        }
                    }
                } else {
                    // tbi instances
                    builder.addPCStoPMAPowerdownControl(wireConnectionPoint);
                    // In this case the PMA power-down control is added before the ten-bit
                    // interface; the PCS_ONLY case adds the same two groups in the opposite order.
                    builder.addPCStoTBIInterface(wireConnectionPoint);
                }
                break;
            // PCS without MAC: PCS ports and an asynchronous reset are always added, then LED
            // ports and, with SGMII enabled, the MAC clock-enable ports.
            case PCS_ONLY:
                builder.addPCSInterface(wireConnectionPoint, parameters);
                builder.addAsyncResetInterface(wireConnectionPoint);

                // led conduits
                builder.addPCSLEDInterface(wireConnectionPoint, parameters);
                if (parameters.isEnable_sgmii()) {
                    builder.addPcsMacClockEnableInterface(wireConnectionPoint);
                }

                // The serial path adds recovered-clock and PMA register ports before the SGMII
                // ports. Power-down and calibration clock exports are checked only for the GXB
                // transceiver type here, unlike MAC_PCS, which checks power-down regardless of
                // transceiver type.
                if (parameters.isIfPCSuseEmbeddedSerdes()) {
                    builder.addRxRecoverClockPorts(wireConnectionPoint);

                    // sgmii instances
                    builder.addPcsPmaRegisterInterface(wireConnectionPoint);
                    builder.addSGMIIInterface(wireConnectionPoint);

                    if (parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {
                        if (parameters.isExport_pwrdn()) {
                            builder.addExportedPowerdown(wireConnectionPoint);
                        }
                        if (parameters.isExport_calblkclk()) {
                            builder.addCalBlkClk(wireConnectionPoint);
                        }

                        IDeviceFamily.EDeviceFamily DeviceFamily = parameters
                                .getDeviceFamily();
                        if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)) {
                            // add alt reconfig ports for stratixII gx devices

                            if (parameters.getEnable_alt_reconfig()) {
                                builder.addAlt2gxbReconfigInterface(wireConnectionPoint);
                            }

                        } else if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAII)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.HARDCOPYIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAIIGZ)) {
                            builder.addAlt4gxbReconfigInterface(wireConnectionPoint);
                        } else if (DeviceFamily == IDeviceFamily.EDeviceFamily.STINGRAY) {
                            builder.addAlt4gxbStingrayReconfigInterface(wireConnectionPoint);
                        }

                    }
                } else {
                    // tbi
                    builder.addPcsRegisterInterface(wireConnectionPoint);
                    builder.addPCStoTBIInterface(wireConnectionPoint);
                    // powerdown
                    builder.addPCStoPMAPowerdownControl(wireConnectionPoint);

                }
                break;
            // Any other variation adds no ports, so the returned wire point would be empty.
            default:
                break;
        }
    }

    /**
     * Fills one channel's wire conduit in two passes over the core variation. The first adds clock
     * ports and the second adds interface ports. Only MAC_ONLY and MAC_PCS add anything; other
     * variations leave the point empty.
     */
    synchronized void buildMultiChannelWireConnectionPoint(
            IEthernetCoreParameter parameters, String connectioName,
            int channelNumber) {
        wireMultiChannelConnectionPoint[channelNumber].getSettablePorts()
                .clear();
        wireMultiChannelConnectionPoint[channelNumber].setName(connectioName);
        wireMultiChannelConnectionPoint[channelNumber].setModule(parameters
                .getModuleCore());

        boolean bReducedGMII = parameters.getIfGMII().ifRgmii();

        // First pass: MAC_ONLY gives each channel its own MII clock, while MAC_PCS with embedded
        // SERDES puts a single shared SGMII clock on channel 0's point.
        switch (parameters.getCore_variation()) {
            case MAC_ONLY:
                builder.addMultiChannelMACMIIClock(
                        wireMultiChannelConnectionPoint[channelNumber],
                        channelNumber);
                break;
            case MAC_PCS:
                // common sgmii clock, added on channel 0 only
                if (parameters.isIfPCSuseEmbeddedSerdes()) {
                    // The channel test means channel 0 must be built for that clock to exist; the
                    // FIFO-less layout's loop always starts at 0.
                    if (channelNumber == 0) {
                        builder.addMultiChannelSGMIIClockInterface(
                                wireMultiChannelConnectionPoint[0], 0);
                    }
                }
                break;
            default:
                break;
        }

        // Second pass. It has the same MAC_ONLY selection as the single-channel wire point, but no
        // MDIO here, since MDIO lives on its own shared point in this layout.
        switch (parameters.getCore_variation()) {
            case MAC_ONLY:
                if (bReducedGMII) {
                    builder.addMultiChannelMACRGMIIInterface(
                            wireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);
                } else {
                    builder.addMultiChannelMACGMIIInterface(
                            wireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);
                    builder.addMultiChannelMACMIIInterface(
                            wireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);
                    if (parameters.isEnable_hd_logic()) {
                        builder.addMultiChannelMACMIICollisionInterface(
                                wireMultiChannelConnectionPoint[channelNumber],
                                channelNumber);
                    }
                }
                builder.addMultiChannelMACMIIInterface2(
                        wireMultiChannelConnectionPoint[channelNumber],
                        channelNumber);

                builder.addMultiChannelMACMIIControlInterface(
                        wireMultiChannelConnectionPoint[channelNumber],
                        channelNumber);

                break;

            // Each channel gets its own LED ports, then either the serial path or the ten-bit
            // path.
            case MAC_PCS:
                // mac pcs variation
                builder.addMultiChannelPCSLEDInterfaceSopc(
                        wireMultiChannelConnectionPoint[channelNumber],
                        parameters, channelNumber);

                // The serial path adds per-channel SGMII serial and recovered-clock ports,
                // optional power-down, and reconfiguration ports grouped by device family as in
                // the single-channel builder.
                if (parameters.isIfPCSuseEmbeddedSerdes()) {

                    // sgmii instances
                    builder.addMultiChannelSGMIISerialInterface(
                            wireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);

                    // rx recover clock ports
                    builder.addMultiChannelRxRecoverClockPorts(
                            wireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);

                    if (parameters.isExport_pwrdn()) {
                        builder.addMultiChannelExportedPowerdown(
                                wireMultiChannelConnectionPoint[channelNumber],
                                channelNumber);
                    }
                    if (parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {

                        IDeviceFamily.EDeviceFamily DeviceFamily = parameters
                                .getDeviceFamily();
                        if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE)) {
                            if (parameters.getEnable_alt_reconfig()) {
                                // add alt reconfig ports for stratixII gx devices
                                builder.addMultiChannelAlt2gxbReconfigInterface(
                                        wireMultiChannelConnectionPoint[channelNumber],
                                        channelNumber);
                            }

                        } else if ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAII)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.HARDCOPYIV)
                                || (DeviceFamily == IDeviceFamily.EDeviceFamily.ARRIAIIGZ)) {
                            builder.addMultiChannelAlt4gxbReconfigInterface(
                                    wireMultiChannelConnectionPoint[channelNumber],
                                    channelNumber);
                        } else if (DeviceFamily == IDeviceFamily.EDeviceFamily.STINGRAY) {
                            builder.addMultiChannelAlt4gxbStingrayReconfigInterface(
                                    wireMultiChannelConnectionPoint[channelNumber],
                                    channelNumber);
                        }
                    }
                } else {
                    // sgmii reference clock
                    if (parameters.isEnable_sgmii()) {
                        // On the ten-bit path the SGMII reference clock is shared and therefore
                        // added only to channel 0's point, and only when SGMII is enabled.
                        if (channelNumber == 0) {
                            builder.addMultiChannelPCStoRefClkInterface(
                                    wireMultiChannelConnectionPoint[channelNumber],
                                    channelNumber);
                        }
                    }
                    // powerdown
                    builder.addMultiChannelPCStoPMAPowerdownControl(
                            wireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);

                    // Every channel on the ten-bit path gets power-down control followed by its
                    // ten-bit interface.
                    builder.addMultiChannelPCStoTBIInterface(
                                    wireMultiChannelConnectionPoint[channelNumber],
                                    channelNumber);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the non-exported wire point with the sink's component-specific ports and optional
     * flow-control and magic-packet ports. PCS_ONLY and unknown variations leave it empty.
     */
    synchronized void buildNonExportedWireConnectionPoint(
            IEthernetCoreParameter parameters, String connectioName) {
        nonExportedWireConnectionPoint.getSettablePorts().clear();
        nonExportedWireConnectionPoint.setName(connectioName);
        nonExportedWireConnectionPoint.setModule(parameters.getModuleCore());

        // MAC_ONLY and MAC_PCS get all three groups: sink ports always, flow control if enabled,
        // magic-packet detection if enabled.
        switch (parameters.getCore_variation()) {
            case MAC_ONLY:
                atlanticBuilder
                        .addAtlanticSinkComponentSpecificPorts(nonExportedWireConnectionPoint);
                if (parameters.isEnable_mac_flow_ctrl()) {
                    atlanticBuilder
                            .addFlowControlPorts(nonExportedWireConnectionPoint);
                }
                if (parameters.isEnable_magic_detect()) {
                    atlanticBuilder
                            .addMagicPacketDetectionPorts(nonExportedWireConnectionPoint);
                }

                break;
            // Both light MAC variations get only the sink-specific ports, ignoring the
            // flow-control and magic-packet flags.
            case SMALL_MAC_10_100:
                atlanticBuilder
                        .addAtlanticSinkComponentSpecificPorts(nonExportedWireConnectionPoint);
                break;
            case SMALL_MAC_GIGE:
                atlanticBuilder
                        .addAtlanticSinkComponentSpecificPorts(nonExportedWireConnectionPoint);
                break;
            case MAC_PCS:
                atlanticBuilder
                        .addAtlanticSinkComponentSpecificPorts(nonExportedWireConnectionPoint);
                if (parameters.isEnable_mac_flow_ctrl()) {
                    atlanticBuilder
                            .addFlowControlPorts(nonExportedWireConnectionPoint);
                }
                if (parameters.isEnable_magic_detect()) {
                    atlanticBuilder
                            .addMagicPacketDetectionPorts(nonExportedWireConnectionPoint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Per-channel version of the non-exported wire point. Only MAC_ONLY and MAC_PCS add ports; the
     * light MAC variations leave it empty here.
     */
    synchronized void buildMultiChannelNonExportedWireConnectionPoint(
            IEthernetCoreParameter parameters, String connectioName,
            int channelNumber) {
        nonExportedWireMultiChannelConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        nonExportedWireMultiChannelConnectionPoint[channelNumber]
                .setName(connectioName);
        nonExportedWireMultiChannelConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());

        // Both handled variations add the same three groups, each tagged with the channel number.
        switch (parameters.getCore_variation()) {
            case MAC_ONLY:
                atlanticBuilder
                        .addMultiChannelAtlanticSinkComponentSpecificPorts(
                                nonExportedWireMultiChannelConnectionPoint[channelNumber],
                                channelNumber);
                if (parameters.isEnable_mac_flow_ctrl()) {
                    atlanticBuilder.addMultiChannelFlowControlPorts(
                            nonExportedWireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);
                }
                if (parameters.isEnable_magic_detect()) {
                    atlanticBuilder
                            .addMultiChannelMagicPacketDetectionPorts(
                                    nonExportedWireMultiChannelConnectionPoint[channelNumber],
                                    channelNumber);
                }
                break;
            case MAC_PCS:
                atlanticBuilder
                        .addMultiChannelAtlanticSinkComponentSpecificPorts(
                                nonExportedWireMultiChannelConnectionPoint[channelNumber],
                                channelNumber);
                if (parameters.isEnable_mac_flow_ctrl()) {
                    atlanticBuilder.addMultiChannelFlowControlPorts(
                            nonExportedWireMultiChannelConnectionPoint[channelNumber],
                            channelNumber);
                }
                if (parameters.isEnable_magic_detect()) {
                    atlanticBuilder
                            .addMultiChannelMagicPacketDetectionPorts(
                                    nonExportedWireMultiChannelConnectionPoint[channelNumber],
                                    channelNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the single-channel register slave. Its clock and reset are named by the name
     * constants rather than read from the clock and reset points. This agrees with those points
     * only because the legacy layout builds them with the same constants.
     */
    synchronized void buildAvalonSlaveConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonControlConnectionPoint.getSettablePorts().clear();
        avalonControlConnectionPoint.setModule(parameters.getModuleCore());
        avalonControlConnectionPoint.setName(connectionPointName);
        // Dynamic address alignment, with read and write wait times of 1 each.
        avalonControlConnectionPoint
                .setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
        avalonControlConnectionPoint.setReadWaitTime(1);
        avalonControlConnectionPoint.setWriteWaitTime(1);
        avalonControlConnectionPoint
                .setAssociatedClock(EthernetConnectionPointNames.AVALON_CLOCK_CP_NAME
                        .toString());
        avalonControlConnectionPoint
                .setAssociatedReset(EthernetConnectionPointNames.AVALON_RESET_CP_NAME
                        .toString());
        // Attaches extension assignments on every build. Each call to getExtAssignments creates a
        // new LinkedHashMap, hands it to a Configuration, records the boolean through it and
        // returns that same map.
        avalonControlConnectionPoint.addExtension(
                new IElementExtAssignments() {
                    public Map<String, String> getExtAssignments() {
                        Map<String, String> assignments = new LinkedHashMap<String, String>();
                        Configuration config = new Configuration(assignments);
                        config.addBoolean("isEthernetMacDevice", true);
                        return assignments;
                    }
                }, IElementExtAssignments.class);
        // Register ports are added last, after the slave's timing and associations are set.
        builder.addMacRegisterInterface(avalonControlConnectionPoint);
    }

    /**
     * Refreshes the single-channel control clock. The legacy layout must call this before
     * buildAvalonResetConnectionPoint, which holds a reference to this object.
     */
    synchronized void buildAvalonClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonClockConnectionPoint.getSettablePorts().clear();
        avalonClockConnectionPoint.setName(connectionPointName);
        avalonClockConnectionPoint.setModule(parameters.getModuleCore());
        builder.addMacClockInterface(avalonClockConnectionPoint);
    }

    /**
     * Refreshes the control reset and ties it to the clock end point object itself, not to its
     * name, so later renames of the clock are seen through the reference.
     */
    synchronized void buildAvalonResetConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonResetConnectionPoint.getSettablePorts().clear();
        avalonResetConnectionPoint.setName(connectionPointName);
        avalonResetConnectionPoint.setModule(parameters.getModuleCore());
        avalonResetConnectionPoint
                .setAssociatedClockReset(avalonClockConnectionPoint);
        builder.addMacRegisterResetInterface(avalonResetConnectionPoint);
    }

    /**
     * Refreshes the source clock. Its name is what buildAtlanticSourceConnectionPoint copies, so
     * any rename after that build leaves the source pointing at the old name.
     */
    synchronized void buildAtlanticSourceClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName) {
        atlanticSourceClockConnectionPoint.getSettablePorts().clear();
        atlanticSourceClockConnectionPoint.setName(connectionName);
        atlanticSourceClockConnectionPoint.setModule(parameters
                .getModuleCore());
        getAtlanticBuilder().addAtlanticSourceClockPort(
                atlanticSourceClockConnectionPoint);
    }

    /**
     * Refreshes the sink clock, whose name buildAtlanticSinkConnectionPoint copies at build time.
     */
    synchronized void buildAtlanticSinkClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionName) {
        atlanticSinkClockConnectionPoint.getSettablePorts().clear();
        atlanticSinkClockConnectionPoint.setName(connectionName);
        atlanticSinkClockConnectionPoint.setModule(parameters.getModuleCore());
        getAtlanticBuilder().addAtlanticSinkClockPort(
                atlanticSinkClockConnectionPoint);
    }

    /**
     * Refreshes the single-channel calibration clock point. It is returned by the legacy layout
     * only when the calibration clock is exported.
     */
    synchronized void buildCalibrationBlockClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        calibrationBlockClockConnectionPoint.getSettablePorts().clear();
        calibrationBlockClockConnectionPoint.setName(connectionPointName);
        calibrationBlockClockConnectionPoint.setModule(parameters
                .getModuleCore());
        builder.addCalBlkClk(calibrationBlockClockConnectionPoint);
    }

    /**
     * Refreshes the single-channel PHY IP to-GXB point, which is shared by the legacy and PCS-only
     * layouts.
     */
    synchronized void buildPhyIpReconfigToGxbBlockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        phyIpReconfigToGxbConnectionPoint.getSettablePorts().clear();
        phyIpReconfigToGxbConnectionPoint.setName(connectionPointName);
        phyIpReconfigToGxbConnectionPoint.setModule(parameters.getModuleCore());
        builder.addPhyIpReconfigToGxbInterface(phyIpReconfigToGxbConnectionPoint);
    }

    /**
     * Refreshes the single-channel PHY IP from-GXB point. It follows the same inclusion rule as
     * the to-GXB point.
     */
    synchronized void buildPhyIpReconfigFromGxbBlockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        phyIpReconfigFromGxbConnectionPoint.getSettablePorts().clear();
        phyIpReconfigFromGxbConnectionPoint.setName(connectionPointName);
        phyIpReconfigFromGxbConnectionPoint.setModule(parameters
                .getModuleCore());
        builder.addPhyIpReconfigFromGxbInterface(phyIpReconfigFromGxbConnectionPoint);
    }

    /**
     * Per-channel to-GXB point; the channel number reaches the builder so each channel's ports
     * stay distinct.
     */
    synchronized void buildMultiChannelPhyIpReconfigToGxbBlockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        MultiChannelphyIpReconfigToGxbConnectionPoint[channelNumber].getSettablePorts()
                .clear();
        MultiChannelphyIpReconfigToGxbConnectionPoint[channelNumber].setName(connectionPointName);
        MultiChannelphyIpReconfigToGxbConnectionPoint[channelNumber].setModule(parameters
                .getModuleCore());
        builder.addMultiChannelPhyIpReconfigToGxbInterface(MultiChannelphyIpReconfigToGxbConnectionPoint[channelNumber],
                channelNumber);
    }

    /**
     * Per-channel from-GXB point, built alongside the to-GXB point for every channel in the
     * FIFO-less layout.
     */
    synchronized void buildMultiChannelPhyIpReconfigFromGxbBlockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        MultiChannelphyIpReconfigFromGxbConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        MultiChannelphyIpReconfigFromGxbConnectionPoint[channelNumber]
                .setName(connectionPointName);
        MultiChannelphyIpReconfigFromGxbConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        builder.addMultiChannelPhyIpReconfigFromGxbInterface(
                MultiChannelphyIpReconfigFromGxbConnectionPoint[channelNumber],
                channelNumber);
    }

    /**
     * Refreshes the single calibration clock shared by all channels; the FIFO-less layout passes
     * channel 0.
     */
    synchronized void buildMultiChannelCalibrationBlockClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        calibrationBlockMultiChannelClockConnectionPoint.getSettablePorts()
                .clear();
        calibrationBlockMultiChannelClockConnectionPoint
                .setName(connectionPointName);
        calibrationBlockMultiChannelClockConnectionPoint
                .setModule(parameters.getModuleCore());

        builder.addMultiChannelCalBlkClk(
                calibrationBlockMultiChannelClockConnectionPoint,
                channelNumber);
    }

    /**
     * Refreshes the single almost-full clock end point shared by all channels; its name feeds the
     * FIFO-status sink's associated clock.
     */
    synchronized void buildMultiChannelRxAfullClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        atlanticMultiChannelRxAfullClockConnectionPoint.getSettablePorts()
                .clear();
        atlanticMultiChannelRxAfullClockConnectionPoint
                .setName(connectionPointName);
        atlanticMultiChannelRxAfullClockConnectionPoint.setModule(parameters
                .getModuleCore());

        builder.addMultiChannelRxAfullClk(
                atlanticMultiChannelRxAfullClockConnectionPoint,
                channelNumber);
    }

    /**
     * Multi-channel register slave. It is set up like the single-channel one, but the builder
     * receives the channel count so the register interface can size itself for all channels.
     */
    synchronized void buildMultiChannelAvalonSlaveConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonMultiChannelControlConnectionPoint.getSettablePorts().clear();
        avalonMultiChannelControlConnectionPoint.setModule(parameters
                .getModuleCore());
        avalonMultiChannelControlConnectionPoint.setName(connectionPointName);
        avalonMultiChannelControlConnectionPoint
                .setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
        avalonMultiChannelControlConnectionPoint.setReadWaitTime(1);
        avalonMultiChannelControlConnectionPoint.setWriteWaitTime(1);
        avalonMultiChannelControlConnectionPoint
                .setAssociatedClock(EthernetConnectionPointNames.AVALON_CLOCK_CP_NAME
                        .toString());
        avalonMultiChannelControlConnectionPoint
                .setAssociatedReset(EthernetConnectionPointNames.AVALON_RESET_CP_NAME
                        .toString());
        avalonMultiChannelControlConnectionPoint.addExtension(
                new IElementExtAssignments() {
                    public Map<String, String> getExtAssignments() {
                        Map<String, String> assignments = new LinkedHashMap<String, String>();
                        Configuration config = new Configuration(assignments);
                        config.addBoolean("isEthernetMacDevice", true);
                        return assignments;
                    }
                }, IElementExtAssignments.class);
        // getMax_channels() is passed as a count, not an index; for 4 channels the builder
        // receives 4.
        builder.addMultiChannelMacRegisterInterface(
                avalonMultiChannelControlConnectionPoint,
                parameters.getMax_channels());
    }

    /**
     * Refreshes the shared control clock, sized by the channel count passed to the builder.
     */
    synchronized void buildMultiChannelAvalonClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonMultiChannelClockConnectionPoint.getSettablePorts().clear();
        avalonMultiChannelClockConnectionPoint.setName(connectionPointName);
        avalonMultiChannelClockConnectionPoint.setModule(parameters
                .getModuleCore());
        builder.addMultiChannelMacClockInterface(
                avalonMultiChannelClockConnectionPoint,
                parameters.getMax_channels());
    }

    /**
     * Refreshes the shared reset. It must follow buildMultiChannelAvalonClockConnectionPoint,
     * because it keeps a reference to that clock point.
     */
    synchronized void buildMultiChannelAvalonResetConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonMultiChannelResetConnectionPoint.getSettablePorts().clear();
        avalonMultiChannelResetConnectionPoint.setName(connectionPointName);
        avalonMultiChannelResetConnectionPoint.setModule(parameters
                .getModuleCore());
        avalonMultiChannelResetConnectionPoint
                .setAssociatedClockReset(avalonMultiChannelClockConnectionPoint);
        builder.addMultiChannelMacRegisterResetInterface(
                avalonMultiChannelResetConnectionPoint,
                parameters.getMax_channels());
    }

    /**
     * Refreshes one channel's transmit clock start point. Its name is later copied by that
     * channel's sink.
     */
    synchronized void buildMultiChannelMacTxClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        atlanticMultiChannelMacTxClockConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        // A fixed clock rate of 125000000 is set on every channel's transmit and receive clock,
        // whatever the parameters say.
        atlanticMultiChannelMacTxClockConnectionPoint[channelNumber]
                .setClockRate(125000000L);
        atlanticMultiChannelMacTxClockConnectionPoint[channelNumber]
                .setName(connectionPointName);
        atlanticMultiChannelMacTxClockConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        builder.addMultiChannelMacTxClockInterface(
                atlanticMultiChannelMacTxClockConnectionPoint[channelNumber],
                channelNumber);
    }

    /**
     * Refreshes one channel's receive clock start point, whose name is copied by the channel's
     * source and packet-classification source.
     */
    synchronized void buildMultiChannelMacRxClockConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        atlanticMultiChannelMacRxClockConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        atlanticMultiChannelMacRxClockConnectionPoint[channelNumber]
                .setClockRate(125000000L);
        atlanticMultiChannelMacRxClockConnectionPoint[channelNumber]
                .setName(connectionPointName);
        atlanticMultiChannelMacRxClockConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        builder.addMultiChannelMacRxClockInterface(
                atlanticMultiChannelMacRxClockConnectionPoint[channelNumber],
                channelNumber);
    }

    // not used within this factory
    synchronized void buildMultiChannelFlowControlInterruptConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelFlowControlInterruptConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelFlowControlInterruptConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelFlowControlInterruptConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        builder.addMultiChannelFlowControlInterruptInterface(
                avalonMultiChannelFlowControlInterruptConnectionPoint[channelNumber],
                channelNumber);
    }

    /**
     * The single-channel timestamp builders below all follow one pattern: clear the ports, set
     * name and module, then let the Atlantic builder add ports based on the parameters. Each
     * touches only its own field.
     */
    synchronized void buildRxTimeOfDay96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonRxTimeOfDay96bConnectionPoint.getSettablePorts().clear();
        avalonRxTimeOfDay96bConnectionPoint.setName(connectionPointName);
        avalonRxTimeOfDay96bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonRxTimeOfDay96bConnectionPoint(parameters,
                avalonRxTimeOfDay96bConnectionPoint);
    }

    synchronized void buildRxTimeOfDay64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonRxTimeOfDay64bConnectionPoint.getSettablePorts().clear();
        avalonRxTimeOfDay64bConnectionPoint.setName(connectionPointName);
        avalonRxTimeOfDay64bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonRxTimeOfDay64bConnectionPoint(parameters,
                avalonRxTimeOfDay64bConnectionPoint);
    }

    /**
     * Built for every legacy MAC configuration, like the other timestamp points.
     */
    synchronized void buildRxPathDelayConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonRxPathDelayConnectionPoint.getSettablePorts().clear();
        avalonRxPathDelayConnectionPoint.setName(connectionPointName);
        avalonRxPathDelayConnectionPoint.setModule(parameters.getModuleCore());
        atlanticBuilder.addAvalonRxPathDelayConnectionPoint(parameters,
                avalonRxPathDelayConnectionPoint);
    }

    synchronized void buildRxIngressTimestamp96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonRxIngressTimestamp96bConnectionPoint.getSettablePorts().clear();
        avalonRxIngressTimestamp96bConnectionPoint.setName(connectionPointName);
        avalonRxIngressTimestamp96bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonRxIngressTimestamp96bConnectionPoint(
                parameters, avalonRxIngressTimestamp96bConnectionPoint);
    }

    synchronized void buildRxIngressTimestamp64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonRxIngressTimestamp64bConnectionPoint.getSettablePorts().clear();
        avalonRxIngressTimestamp64bConnectionPoint.setName(connectionPointName);
        avalonRxIngressTimestamp64bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonRxIngressTimestamp64bConnectionPoint(
                parameters, avalonRxIngressTimestamp64bConnectionPoint);
    }

    synchronized void buildTxTimeOfDay96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxTimeOfDay96bConnectionPoint.getSettablePorts().clear();
        avalonTxTimeOfDay96bConnectionPoint.setName(connectionPointName);
        avalonTxTimeOfDay96bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonTxTimeOfDay96bConnectionPoint(parameters,
                avalonTxTimeOfDay96bConnectionPoint);
    }

    synchronized void buildTxTimeOfDay64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxTimeOfDay64bConnectionPoint.getSettablePorts().clear();
        avalonTxTimeOfDay64bConnectionPoint.setName(connectionPointName);
        avalonTxTimeOfDay64bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonTxTimeOfDay64bConnectionPoint(parameters,
                avalonTxTimeOfDay64bConnectionPoint);
    }

    synchronized void buildTxPathDelayConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxPathDelayConnectionPoint.getSettablePorts().clear();
        avalonTxPathDelayConnectionPoint.setName(connectionPointName);
        avalonTxPathDelayConnectionPoint.setModule(parameters.getModuleCore());
        atlanticBuilder.addAvalonTxPathDelayConnectionPoint(parameters,
                avalonTxPathDelayConnectionPoint);
    }

    synchronized void buildTxEgressTimestamp96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxEgressTimestamp96bConnectionPoint.getSettablePorts().clear();
        avalonTxEgressTimestamp96bConnectionPoint.setName(connectionPointName);
        avalonTxEgressTimestamp96bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonTxEgressTimestamp96bConnectionPoint(
                parameters, avalonTxEgressTimestamp96bConnectionPoint);
    }

    synchronized void buildTxEgressTimestamp64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxEgressTimestamp64bConnectionPoint.getSettablePorts().clear();
        avalonTxEgressTimestamp64bConnectionPoint.setName(connectionPointName);
        avalonTxEgressTimestamp64bConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonTxEgressTimestamp64bConnectionPoint(
                parameters, avalonTxEgressTimestamp64bConnectionPoint);
    }

    synchronized void buildTxEgressTimestampRequestConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxEgressTimestampRequestConnectionPoint.getSettablePorts()
                .clear();
        avalonTxEgressTimestampRequestConnectionPoint
                .setName(connectionPointName);
        avalonTxEgressTimestampRequestConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonTxEgressTimestampRequestConnectionPoint(
                parameters, avalonTxEgressTimestampRequestConnectionPoint);
    }

    /**
     * The insert-control point is rebuilt every time; the legacy layout returns it only with both
     * timestamping and one-step enabled.
     */
    synchronized void buildTxPTPEgressTimestampInsertControlConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonTxPTPEgressTimestampInsertControlConnectionPoint
                .getSettablePorts()
                .clear();
        avalonTxPTPEgressTimestampInsertControlConnectionPoint
                .setName(connectionPointName);
        avalonTxPTPEgressTimestampInsertControlConnectionPoint
                .setModule(parameters
                        .getModuleCore());
        atlanticBuilder.addAvalonTxPTPEgressTimestampInsertControlConnectionPoint(
                parameters,
                avalonTxPTPEgressTimestampInsertControlConnectionPoint);
    }

    /**
     * The per-channel timestamp builders below follow the single-channel pattern on array entry
     * channelNumber and pass the channel to the builder. The index must be 0 to 23.
     */
    synchronized void buildMultiChannelRxTimeOfDay96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelRxTimeOfDay96bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelRxTimeOfDay96bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelRxTimeOfDay96bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonRxTimeOfDay96bConnectionPoint(
                parameters,
                avalonMultiChannelRxTimeOfDay96bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelRxTimeOfDay64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelRxTimeOfDay64bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelRxTimeOfDay64bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelRxTimeOfDay64bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonRxTimeOfDay64bConnectionPoint(
                parameters,
                avalonMultiChannelRxTimeOfDay64bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelRxPathDelayConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelRxPathDelayConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelRxPathDelayConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelRxPathDelayConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonRxPathDelayConnectionPoint(
                parameters,
                avalonMultiChannelRxPathDelayConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelRxIngressTimestamp96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelRxIngressTimestamp96bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelRxIngressTimestamp96bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelRxIngressTimestamp96bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonRxIngressTimestamp96bConnectionPoint(
                parameters,
                avalonMultiChannelRxIngressTimestamp96bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelRxIngressTimestamp64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelRxIngressTimestamp64bConnectionPoint
                [channelNumber].getSettablePorts().clear();
        avalonMultiChannelRxIngressTimestamp64bConnectionPoint
                [channelNumber].setName(connectionPointName);
        avalonMultiChannelRxIngressTimestamp64bConnectionPoint
                [channelNumber].setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonRxIngressTimestamp64bConnectionPoint(
                parameters,
                avalonMultiChannelRxIngressTimestamp64bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelTxTimeOfDay96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxTimeOfDay96bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxTimeOfDay96bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxTimeOfDay96bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxTimeOfDay96bConnectionPoint(
                parameters,
                avalonMultiChannelTxTimeOfDay96bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelTxTimeOfDay64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxTimeOfDay64bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxTimeOfDay64bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxTimeOfDay64bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxTimeOfDay64bConnectionPoint(
                parameters,
                avalonMultiChannelTxTimeOfDay64bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelTxPathDelayConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxPathDelayConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxPathDelayConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxPathDelayConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxPathDelayConnectionPoint(
                parameters,
                avalonMultiChannelTxPathDelayConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelTxEgressTimestamp96bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxEgressTimestamp96bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxEgressTimestamp96bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxEgressTimestamp96bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxEgressTimestamp96bConnectionPoint(
                parameters,
                avalonMultiChannelTxEgressTimestamp96bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelTxEgressTimestamp64bConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxEgressTimestamp64bConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxEgressTimestamp64bConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxEgressTimestamp64bConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxEgressTimestamp64bConnectionPoint(
                parameters,
                avalonMultiChannelTxEgressTimestamp64bConnectionPoint[channelNumber],
                channelNumber);
    }

    synchronized void buildMultiChannelTxEgressTimestampRequestConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxEgressTimestampRequestConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxEgressTimestampRequestConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxEgressTimestampRequestConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxEgressTimestampRequestConnectionPoint(
                parameters,
                avalonMultiChannelTxEgressTimestampRequestConnectionPoint[channelNumber],
                channelNumber);
    }

    /**
     * Per-channel insert-control point; the FIFO-less layout returns it only when timestamping and
     * one-step are both enabled.
     */
    synchronized void buildMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName,
            int channelNumber) {
        avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint[channelNumber]
                .getSettablePorts().clear();
        avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint[channelNumber]
                .setName(connectionPointName);
        avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint[channelNumber]
                .setModule(parameters.getModuleCore());
        atlanticBuilder.addMultiChannelAvalonTxPTPEgressTimestampInsertControlConnectionPoint(
                parameters,
                avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint[channelNumber],
                channelNumber);
    }


    /**
     * Refreshes the shared phase-measure clock end point. Both MAC layouts call this once per
     * build with the unsuffixed name.
     */
    synchronized void buildPTPPCSConnectionPoint(
            IEthernetCoreParameter parameters, String connectionPointName) {
        avalonPTPPCSConnectionPoint.getSettablePorts().clear();
        avalonPTPPCSConnectionPoint.setName(connectionPointName);
        avalonPTPPCSConnectionPoint.setModule(parameters
                .getModuleCore());
        atlanticBuilder.addAvalonPTPPCSConnectionPoint(
                parameters, avalonPTPPCSConnectionPoint);
    }


    /**
     * Plain accessor for the Atlantic builder field. The sink, source and clock builders use it,
     * while other methods read the field directly; both reach the same object.
     */
    private synchronized EthernetAtlanticConnectionPointsBuilder getAtlanticBuilder() {
        return atlanticBuilder;
    }

    /**
     * Copies the symbol width straight from the parameters, unchanged.
     */
    protected synchronized void setAtlanticDataBitsPerSymbol(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        atlantic.setDataBitsPerSymbol(parameters.getDataBitsPerSymbol());
    }

    /**
     * Beats are sized from getEnable_ena(), treated as the FIFO width, divided by the symbol width
     * using integer division.
     */
    protected synchronized void setAtlanticSymbolsPerBeat(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        int fifoWidth = parameters.getEnable_ena();
        int dataBitsPerSymbol = parameters.getDataBitsPerSymbol();
        // For example, a width of 32 with 8-bit symbols gives 4 symbols per beat, and a width of
        // 36 gives 4 as well, since the remainder is dropped. A symbol width of 0 throws
        // ArithmeticException.
        int fifoSymbolsPerBeat = fifoWidth / dataBitsPerSymbol;

        atlantic.setSymbolsPerBeat(fifoSymbolsPerBeat);
    }

    /**
     * The same fixed packet description string is set on every stream point in this factory.
     */
    protected synchronized void setAtlanticPacketDescriptor(
            AtlanticConnectionPoint atlantic) {
        atlantic.setPacketDescription("Prefix,(d4,b3,c2,a1)3,Postfix");
    }

    protected synchronized void setAtlanticErrorDescriptor(
            AtlanticConnectionPoint atlantic) {
    }

    /**
     * Same as the single-channel setter: the symbol width comes from the parameters.
     */
    protected synchronized void setMultiChannelAtlanticDataBitsPerSymbol(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        atlantic.setDataBitsPerSymbol(parameters.getDataBitsPerSymbol());
    }

    /**
     * The multi-channel beat is fixed at 8 bits instead of using getEnable_ena().
     */
    protected synchronized void setMultiChannelAtlanticSymbolsPerBeat(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        int dataBitsPerSymbol = parameters.getDataBitsPerSymbol();
        // With 8-bit symbols this gives 1 symbol per beat, and with 4-bit symbols 2. A width above
        // 8 gives 0, and a width of 0 throws ArithmeticException.
        int symbolsPerBeat = 8 / dataBitsPerSymbol;

        atlantic.setSymbolsPerBeat(symbolsPerBeat);
    }

    protected synchronized void setMultiChannelAtlanticPacketDescriptor(
            AtlanticConnectionPoint atlantic) {
        atlantic.setPacketDescription("Prefix,(d4,b3,c2,a1)3,Postfix");
    }

    protected synchronized void setMultiChannelAtlanticErrorDescriptor(
            AtlanticConnectionPoint atlantic) {
    }

    /**
     * The packet-classification stream always uses 5-bit symbols, independent of the parameters
     * argument.
     */
    protected synchronized void setMultiChannelAtlanticPacketClassificationDataBitsPerSymbol(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        atlantic.setDataBitsPerSymbol(5);
    }

    /**
     * One symbol per beat, so each beat of this stream is one 5-bit symbol.
     */
    protected synchronized void setMultiChannelAtlanticPacketClassificationSymbolsPerBeat(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        int symbolsPerBeat = 1;
        atlantic.setSymbolsPerBeat(symbolsPerBeat);
    }

    protected synchronized void setMultiChannelAtlanticPacketClassificationPacketDescriptor(
            AtlanticConnectionPoint atlantic) {
        atlantic.setPacketDescription("Prefix,(d4,b3,c2,a1)3,Postfix");
    }

    protected synchronized void setMultiChannelAtlanticPacketClassificationErrorDescriptor(
            AtlanticConnectionPoint atlantic) {
    }

    /**
     * The FIFO-status stream always uses 2-bit symbols, independent of the parameters.
     */
    protected synchronized void setMultiChannelAtlanticFifoStatusDataBitsPerSymbol(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        atlantic.setDataBitsPerSymbol(2);
    }

    protected synchronized void setMultiChannelAtlanticFifoStatusSymbolsPerBeat(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        int symbolsPerBeat = 1;

        atlantic.setSymbolsPerBeat(symbolsPerBeat);
    }

    protected synchronized void setMultiChannelAtlanticFifoStatusPacketDescriptor(
            AtlanticConnectionPoint atlantic) {
        atlantic.setPacketDescription("Prefix,(d4,b3,c2,a1)3,Postfix");
    }

    protected synchronized void setMultiChannelAtlanticFifoStatusErrorDescriptor(
            AtlanticConnectionPoint atlantic) {
    }

    /**
     * The channel field's upper bound is the highest channel index: getMax_channels() minus one.
     */
    protected synchronized void setMultiChannelAtlanticFifoStatusMaxChannelDescriptor(
            IEthernetCoreParameter parameters, AtlanticConnectionPoint atlantic) {
        int max_channels = parameters.getMax_channels();
        // For 4 channels this sets 3; for 1 channel it sets 0; for 0 channels it sets -1.
        atlantic.setMaxChannel(max_channels - 1);
    }

    /**
     * Builder for streaming, timestamp and non-exported ports, which many build methods call with
     * the parameters.
     */
    EthernetAtlanticConnectionPointsBuilder atlanticBuilder;
    /**
     * Builder for clock, reset, register, MII-family, PCS and reconfiguration ports; most of its
     * calls take only the point and, for multi-channel ports, a channel number.
     */
    EthernetConnectionPointBuilder builder;
    /**
     * The single-channel wire conduit and non-exported wire point. They are reused across builds
     * and cleared at the start of each.
     */
    WireConnectionPoint wireConnectionPoint, nonExportedWireConnectionPoint;
    ClockEndConnectionPoint avalonClockConnectionPoint;
    ResetEndConnectionPoint avalonResetConnectionPoint;
    AvalonSlaveConnectionPoint avalonControlConnectionPoint;
    /**
     * Sink and source clock end points for the legacy layout; their names are copied into the sink
     * and source at build time.
     */
    ClockEndConnectionPoint atlanticSinkClockConnectionPoint,
            atlanticSourceClockConnectionPoint;
    AtlanticSinkConnectionPoint atlanticSinkConnectionPoint;
    AtlanticSourceConnectionPoint atlanticSourceConnectionPoint;
    WireConnectionPoint calibrationBlockClockConnectionPoint;
    WireConnectionPoint phyIpReconfigToGxbConnectionPoint, phyIpReconfigFromGxbConnectionPoint;
    /**
     * Per-channel PHY IP points, one per channel index 0 to 23, all filled in the constructor.
     */
    WireConnectionPoint[] MultiChannelphyIpReconfigToGxbConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] MultiChannelphyIpReconfigFromGxbConnectionPoint = new WireConnectionPoint[24];

    // multi channel cp
    WireConnectionPoint wireMultiChannelMdioConnectionPoint;
    /**
     * Per-channel wire and non-exported wire points for the FIFO-less layout, indexed by channel
     * number.
     */
    WireConnectionPoint[] wireMultiChannelConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] nonExportedWireMultiChannelConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint calibrationBlockMultiChannelClockConnectionPoint;
    /**
     * Declared as ClockConnectionPoint but filled by the constructor with a
     * ClockEndConnectionPoint. The multi-channel reset ties itself to this object.
     */
    ClockConnectionPoint avalonMultiChannelClockConnectionPoint;
    ResetEndConnectionPoint avalonMultiChannelResetConnectionPoint;
    AvalonSlaveConnectionPoint avalonMultiChannelControlConnectionPoint;
    InterruptConnectionPoint[] avalonMultiChannelFlowControlInterruptConnectionPoint = new InterruptConnectionPoint[24];
    /**
     * Per-channel clock start points for transmit and receive. Their names drive the associated
     * clock of that channel's sink and sources.
     */
    ClockStartConnectionPoint[] atlanticMultiChannelMacTxClockConnectionPoint = new ClockStartConnectionPoint[24];
    ClockStartConnectionPoint[] atlanticMultiChannelMacRxClockConnectionPoint = new ClockStartConnectionPoint[24];
    /**
     * Single almost-full clock and FIFO-status sink, shared by all channels of the FIFO-less
     * layout.
     */
    ClockEndConnectionPoint atlanticMultiChannelRxAfullClockConnectionPoint;
    AtlanticSinkConnectionPoint[] atlanticMultiChannelSinkConnectionPoint = new AtlanticSinkConnectionPoint[24];
    AtlanticSourceConnectionPoint[] atlanticMultiChannelSourceConnectionPoint = new AtlanticSourceConnectionPoint[24];
    AtlanticSourceConnectionPoint[] atlanticMultiChannelSourcePacketClassConnectionPoint = new AtlanticSourceConnectionPoint[24];
    AtlanticSinkConnectionPoint atlanticMultiChannelSinkReceiveFifoStatusConnectionPoint;

    // ptp
    WireConnectionPoint avalonRxTimeOfDay96bConnectionPoint;
    WireConnectionPoint avalonRxTimeOfDay64bConnectionPoint;
    WireConnectionPoint avalonRxPathDelayConnectionPoint;
    WireConnectionPoint avalonRxIngressTimestamp96bConnectionPoint;
    WireConnectionPoint avalonRxIngressTimestamp64bConnectionPoint;
    WireConnectionPoint avalonTxTimeOfDay96bConnectionPoint;
    WireConnectionPoint avalonTxTimeOfDay64bConnectionPoint;
    WireConnectionPoint avalonTxPathDelayConnectionPoint;
    WireConnectionPoint avalonTxEgressTimestamp96bConnectionPoint;
    WireConnectionPoint avalonTxEgressTimestamp64bConnectionPoint;
    WireConnectionPoint avalonTxEgressTimestampRequestConnectionPoint;
    WireConnectionPoint avalonTxPTPEgressTimestampInsertControlConnectionPoint;
    /**
     * Per-channel timestamp points for the FIFO-less layout. Each array has 24 entries matching
     * the other per-channel arrays, indexed by channel number.
     */
    WireConnectionPoint[] avalonMultiChannelRxTimeOfDay96bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelRxTimeOfDay64bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelRxPathDelayConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelRxIngressTimestamp96bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelRxIngressTimestamp64bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxTimeOfDay96bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxTimeOfDay64bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxPathDelayConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxEgressTimestamp96bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxEgressTimestamp64bConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxEgressTimestampRequestConnectionPoint = new WireConnectionPoint[24];
    WireConnectionPoint[] avalonMultiChannelTxPTPEgressTimestampInsertControlConnectionPoint = new WireConnectionPoint[24];
    /**
     * Shared phase-measure clock end point, returned at most once per list by either MAC layout.
     */
    ClockEndConnectionPoint avalonPTPPCSConnectionPoint;
}
