/*
 * Attaches groups of Ethernet core interface ports to BeanConnectionPoint objects that callers
 * pass in. The constructor creates one object per port group. Each add method then hands ports
 * from those same objects to the given connection point, so the same port objects are reused on
 * every call. Some methods first set a port's width from IEthernetCoreParameter: the FIFO data
 * width comes from getEnable_ena, the fingerprint width from getTstamp_fp_width, and per-channel
 * data is fixed at 8 bits. Single-channel methods use plain port fields, while multi-channel
 * methods take the array element at a channel index; each add method is synchronized on the
 * builder.
 */
package com.torrazo.megacore.tse.connections.builders;

import com.torrazo.megacore.tse.connections.ports.EthernetPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetAtlanticComponentSpecificPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetAtlanticSinkPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetAtlanticSourcePorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelAtlanticComponentSpecificPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelAtlanticSinkPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelAtlanticSourcePacketClassificationPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelAtlanticSourcePorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelPTPPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetMultiChannelTimestampingPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetPTPPCSPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetPTPPorts;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts.EthernetTimestampingPorts;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;

/**
 * Holds exactly one instance of each port group, so a width written onto a port object stays on
 * that object until another call sets it again.
 */
public class EthernetAtlanticConnectionPointsBuilder
{
	/**
	 * Single-channel transmit (ff_tx_*), receive (ff_rx_*) and extra status/control ports; the
	 * ff_tx_data and ff_rx_data widths are rewritten by each method that adds them.
	 */
	private EthernetAtlanticSinkPorts atlanticSinkPorts;
	private EthernetAtlanticSourcePorts atlanticSourcePorts;
	private EthernetAtlanticComponentSpecificPorts atlanticComponentSpecificPorts;

	/**
	 * Multi-channel groups whose members are arrays indexed by channel number; an index outside an
	 * array's length throws ArrayIndexOutOfBoundsException in the methods that read it.
	 */
	private EthernetMultiChannelAtlanticComponentSpecificPorts atlanticMultiChannelComponentSpecificPorts;
	private EthernetMultiChannelAtlanticSinkPorts atlanticMultiChannelSinkPorts;
	private EthernetMultiChannelAtlanticSourcePorts atlanticMultiChannelSourcePorts;
	private EthernetMultiChannelAtlanticSourcePacketClassificationPorts atlanticMultiChannelSourcePacketClassPorts;
	private EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts atlanticMultiChannelSinkFifoStatusPorts;

	/**
	 * Single-channel timestamping and PTP insert-control ports; only the three fingerprint ports
	 * get a width, taken from getTstamp_fp_width when they are added.
	 */
	private EthernetTimestampingPorts avalonTimestampingPorts;
	private EthernetPTPPorts avalonPTPPorts;

	/**
	 * Channel-indexed counterparts of the timestamping and PTP groups, read by channelNumber like
	 * the multi-channel Atlantic arrays.
	 */
	private EthernetMultiChannelTimestampingPorts avalonMultiChannelTimestampingPorts;
	private EthernetMultiChannelPTPPorts avalonMultiChannelPTPPorts;

	/**
	 * Holds the single phase-measure clock port used by addAvalonPTPPCSConnectionPoint.
	 */
	private EthernetPTPPCSPorts avalonPTPPCSPorts;
	
	/**
	 * Fills all thirteen port-group fields before any add method can run, because the add methods
	 * dereference them without null checks.
	 */
	public EthernetAtlanticConnectionPointsBuilder()
	{
		atlanticSinkPorts = EthernetPorts.create(EthernetAtlanticSinkPorts.class);
		atlanticSourcePorts = EthernetPorts.create(EthernetAtlanticSourcePorts.class);
		atlanticComponentSpecificPorts = EthernetPorts.create(EthernetAtlanticComponentSpecificPorts.class);

		atlanticMultiChannelComponentSpecificPorts = EthernetPorts.create(EthernetMultiChannelAtlanticComponentSpecificPorts.class);
		atlanticMultiChannelSinkPorts = EthernetPorts.create(EthernetMultiChannelAtlanticSinkPorts.class);
		atlanticMultiChannelSourcePorts = EthernetPorts.create(EthernetMultiChannelAtlanticSourcePorts.class);
		atlanticMultiChannelSourcePacketClassPorts = EthernetPorts.create(EthernetMultiChannelAtlanticSourcePacketClassificationPorts.class);
		atlanticMultiChannelSinkFifoStatusPorts = EthernetPorts.create(EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts.class);

		avalonTimestampingPorts = EthernetPorts.create(EthernetTimestampingPorts.class);
		avalonPTPPorts = EthernetPorts.create(EthernetPTPPorts.class);

		avalonMultiChannelTimestampingPorts = EthernetPorts.create(EthernetMultiChannelTimestampingPorts.class);
		avalonMultiChannelPTPPorts = EthernetPorts.create(EthernetMultiChannelPTPPorts.class);

		avalonPTPPCSPorts = EthernetPorts.create(EthernetPTPPCSPorts.class);
	}

	/**
	 * Adds the transmit FIFO data path to a sink connection point: data, end of packet, error,
	 * ready, start of packet and write enable, plus ff_tx_mod when the width calls for it. The
	 * clock is not added here; addAtlanticSinkClockPort does that.
	 */
	public synchronized void addAtlanticSinkConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint atlanticSinkConnectionPoint)
	{
		// The FIFO width is read once and used for both the data width and the modulo test below,
		// so the two always agree within this call.
		int fifoWidth = parameters.getEnable_ena();

		// Width is set on the shared ff_tx_data object before it is added, so the port handed over
		// carries this call's width; a later call with another width writes to the same object.
		atlanticSinkPorts.ff_tx_data.setWidth(fifoWidth);

		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_data);
		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_eop);
		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_err);
		// The modulo port is left out only for an 8-bit FIFO: a width of 8 skips ff_tx_mod, while
		// 32 or any other value adds it.
		if (fifoWidth != 8)
			atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_mod);
		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_rdy);
		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_sop);
		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_wren);
	}

	/**
	 * Adds one channel's transmit data path; channelNumber selects the element of every port
	 * array, so channel 2 adds data_tx_data[2], data_tx_eop[2] and so on.
	 */
	public synchronized void addMultiChannelAtlanticSinkConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint atlanticSinkConnectionPoint, int channelNumber)
	{
		// Per-channel data is always set to 8 bits regardless of the parameters, and no modulo
		// port is added for a channel.
		atlanticMultiChannelSinkPorts.data_tx_data[channelNumber].setWidth(8);

		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkPorts.data_tx_data[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkPorts.data_tx_eop[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkPorts.data_tx_error[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkPorts.data_tx_ready[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkPorts.data_tx_sop[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkPorts.data_tx_valid[channelNumber]);
	}

	/**
	 * Adds the single-channel extra ports: CRC forward, section-empty, underflow, transmit and
	 * receive almost-full/almost-empty, receive error status, frame type and data-available.
	 * Several are the same objects that addControlInterface, addTransmitFifoInterface and
	 * addReceiveFifoInterface add, so combining them on one connection point passes the same
	 * object to addPort twice.
	 */
	public synchronized void addAtlanticSinkComponentSpecificPorts(BeanConnectionPoint atlanticSinkConnectionPoint)
	{
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_crc_fwd);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_septy);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.tx_ff_uflow);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_a_full);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_a_empty);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.rx_err_stat);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.rx_frm_type);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_rx_dsav);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_rx_a_full);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.ff_rx_a_empty);
	}

	/**
	 * The per-channel variant adds only the CRC forward port; channelNumber must lie within the
	 * tx_crc_fwd array.
	 */
	public synchronized void addMultiChannelAtlanticSinkComponentSpecificPorts(BeanConnectionPoint atlanticSinkConnectionPoint, int channelNumber)
	{
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelComponentSpecificPorts.tx_crc_fwd[channelNumber]);
	}

	/**
	 * Adds the XON/XOFF generation pair; addControlInterface adds these same two port objects.
	 */
	public synchronized void addFlowControlPorts(BeanConnectionPoint atlanticSinkConnectionPoint)
	{
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.xon_gen);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.xoff_gen);
	}

	/**
	 * Adds the magic-packet wakeup and sleep pair, the same objects addControlInterface adds.
	 */
	public synchronized void addMagicPacketDetectionPorts(BeanConnectionPoint atlanticSinkConnectionPoint)
	{
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.magic_wakeup);
		atlanticSinkConnectionPoint.addPort(atlanticComponentSpecificPorts.magic_sleep_n);
	}

	/**
	 * Both the xon_gen and xoff_gen arrays are read at the same channel index, so the pair always
	 * belongs to one channel.
	 */
	public synchronized void addMultiChannelFlowControlPorts(BeanConnectionPoint atlanticSinkConnectionPoint, int channelNumber)
	{
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelComponentSpecificPorts.xon_gen[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelComponentSpecificPorts.xoff_gen[channelNumber]);
	}

	/**
	 * Channel-indexed magic-packet pair, read from both arrays at channelNumber.
	 */
	public synchronized void addMultiChannelMagicPacketDetectionPorts(BeanConnectionPoint atlanticSinkConnectionPoint, int channelNumber)
	{
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelComponentSpecificPorts.magic_wakeup[channelNumber]);
		atlanticSinkConnectionPoint.addPort(atlanticMultiChannelComponentSpecificPorts.magic_sleep_n[channelNumber]);
	}

	/**
	 * The clock is added on its own because addAtlanticSinkConnectionPoint leaves out ff_tx_clk,
	 * whereas addTransmitFifoInterface includes it.
	 */
	public synchronized void addAtlanticSinkClockPort(BeanConnectionPoint atlanticSinkConnectionPoint)
	{
		atlanticSinkConnectionPoint.addPort(atlanticSinkPorts.ff_tx_clk);
	}

	/**
	 * Receive-side counterpart; addReceiveFifoInterface adds this same ff_rx_clk itself.
	 */
	public synchronized void addAtlanticSourceClockPort(BeanConnectionPoint atlanticSourceConnectionPoint)
	{
		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_clk);
	}

	/**
	 * Mirrors addAtlanticSinkConnectionPoint for the receive FIFO. ff_rx_data gets the
	 * getEnable_ena width on the shared object before the data, valid, end of packet, ready, start
	 * of packet and error ports are added.
	 */
	public synchronized void addAtlanticSourceConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint atlanticSourceConnectionPoint)
	{
		int fifoWidth = parameters.getEnable_ena();

		atlanticSourcePorts.ff_rx_data.setWidth(fifoWidth);

		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_data);
		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_dval);
		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_eop);
		// As on the transmit side, ff_rx_mod is skipped only when the width is 8.
		if (fifoWidth != 8)
			atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_mod);
		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_rdy);
		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.ff_rx_sop);
		atlanticSourceConnectionPoint.addPort(atlanticSourcePorts.rx_err);
	}

	/**
	 * Receive counterpart of addMultiChannelAtlanticSinkConnectionPoint, reading every port array
	 * at channelNumber.
	 */
	public synchronized void addMultiChannelAtlanticSourceConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint atlanticSourceConnectionPoint, int channelNumber)
	{
		// Per-channel receive data is fixed at 8 bits, matching the transmit side.
		atlanticMultiChannelSourcePorts.data_rx_data[channelNumber].setWidth(8);

		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePorts.data_rx_data[channelNumber]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePorts.data_rx_valid[channelNumber]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePorts.data_rx_ready[channelNumber]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePorts.data_rx_eop[channelNumber]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePorts.data_rx_sop[channelNumber]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePorts.data_rx_error[channelNumber]);
	}

	/**
	 * Adds one channel's packet classification data and valid ports, both taken at channelNumber.
	 */
	public synchronized void addMultiChannelAtlanticSourcePacketClassificationConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint atlanticSourceConnectionPoint, int channelNumber)
	{
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePacketClassPorts.pkt_class_data[channelNumber]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSourcePacketClassPorts.pkt_class_valid[channelNumber]);
	}

	/**
	 * Adds the receive almost-full status ports; rx_afull_data and rx_afull_valid are single
	 * ports, so every call adds the same two objects whatever the channel.
	 */
	public synchronized void addMultiChannelAtlanticSinkFifoStatusConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint atlanticSourceConnectionPoint, int channelNumber)
	{
		// The channel port is picked by getMax_channels()-1, not by channelNumber. With 4
		// channels, each call adds rx_afull_channel[3]; with 0 channels the index becomes -1 and
		// ArrayIndexOutOfBoundsException is thrown.
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSinkFifoStatusPorts.rx_afull_channel[parameters.getMax_channels()-1]);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSinkFifoStatusPorts.rx_afull_data);
		atlanticSourceConnectionPoint.addPort(atlanticMultiChannelSinkFifoStatusPorts.rx_afull_valid);
	}

	/**
	 * Gathers the FIFO almost-full/almost-empty, XON/XOFF and magic-packet ports on one connection
	 * point. These are the same objects added by addAtlanticSinkComponentSpecificPorts,
	 * addFlowControlPorts and addMagicPacketDetectionPorts.
	 */
	public synchronized void addControlInterface(BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_a_full);
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_a_empty);
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_rx_a_full);
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_rx_a_empty);
		connectionPoint.addPort(atlanticComponentSpecificPorts.xon_gen);
		connectionPoint.addPort(atlanticComponentSpecificPorts.xoff_gen);
		connectionPoint.addPort(atlanticComponentSpecificPorts.magic_wakeup);
		connectionPoint.addPort(atlanticComponentSpecificPorts.magic_sleep_n);
	}

	/**
	 * Builds a full transmit FIFO interface in one call: clock, data path, section-empty and CRC
	 * forward. With addAtlanticSinkConnectionPoint, these need the separate clock and
	 * component-specific methods.
	 */
	public synchronized void addTransmitFifoInterface(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		// This writes to the same ff_tx_data object as addAtlanticSinkConnectionPoint, so
		// whichever of the two runs last decides its width.
		atlanticSinkPorts.ff_tx_data.setWidth(parameters.getEnable_ena());
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_clk);
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_data);
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_sop);
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_eop);
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_rdy);
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_wren);
		connectionPoint.addPort(atlanticSinkPorts.ff_tx_err);
		// Here the modulo port needs a width of exactly 32, not just a width other than 8: 32 adds
		// ff_tx_mod, while 8 or 16 leaves it out.
		if (parameters.getEnable_ena() == 32)
			connectionPoint.addPort(atlanticSinkPorts.ff_tx_mod);
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_septy);
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_tx_crc_fwd);
	}

	/**
	 * Builds the full receive FIFO interface in one call: clock, data path, data-available, frame
	 * type and error status. It uses the same shared objects as addAtlanticSourceConnectionPoint
	 * and addAtlanticSinkComponentSpecificPorts.
	 */
	public synchronized void addReceiveFifoInterface(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		// Shares ff_rx_data with addAtlanticSourceConnectionPoint, so the last caller's
		// getEnable_ena value is the width left on it.
		atlanticSourcePorts.ff_rx_data.setWidth(parameters.getEnable_ena());
		connectionPoint.addPort(atlanticSourcePorts.ff_rx_clk);
		connectionPoint.addPort(atlanticSourcePorts.ff_rx_data);
		connectionPoint.addPort(atlanticSourcePorts.ff_rx_sop);
		connectionPoint.addPort(atlanticSourcePorts.ff_rx_eop);
		connectionPoint.addPort(atlanticSourcePorts.ff_rx_rdy);
		connectionPoint.addPort(atlanticSourcePorts.ff_rx_dval);
		connectionPoint.addPort(atlanticSourcePorts.rx_err);
		// The same exact-32 rule decides whether ff_rx_mod is added.
		if (parameters.getEnable_ena() == 32)
			connectionPoint.addPort(atlanticSourcePorts.ff_rx_mod);
		connectionPoint.addPort(atlanticComponentSpecificPorts.ff_rx_dsav);
		connectionPoint.addPort(atlanticComponentSpecificPorts.rx_frm_type);
		connectionPoint.addPort(atlanticComponentSpecificPorts.rx_err_stat);
	}

	/**
	 * Timestamping ports with no width setting come straight from avalonTimestampingPorts; the
	 * 96-bit and 64-bit forms are separate methods, and the caller chooses which to add.
	 */
	public synchronized void addAvalonRxTimeOfDay96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.rx_time_of_day_96b_data);
	}

	public synchronized void addAvalonRxTimeOfDay64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.rx_time_of_day_64b_data);
	}

	/**
	 * Adds the single receive path-delay data port, with no width change.
	 */
	public synchronized void addAvalonRxPathDelayConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.rx_path_delay_data);
	}

	/**
	 * Ingress timestamp methods add a valid port together with its data port, valid first.
	 */
	public synchronized void addAvalonRxIngressTimestamp96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.rx_ingress_timestamp_96b_valid);
		connectionPoint.addPort(avalonTimestampingPorts.rx_ingress_timestamp_96b_data);
	}

	public synchronized void addAvalonRxIngressTimestamp64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.rx_ingress_timestamp_64b_valid);
		connectionPoint.addPort(avalonTimestampingPorts.rx_ingress_timestamp_64b_data);
	}

	/**
	 * Transmit time-of-day counterpart of the receive 96-bit method, adding one data port.
	 */
	public synchronized void addAvalonTxTimeOfDay96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.tx_time_of_day_96b_data);
	}

	public synchronized void addAvalonTxTimeOfDay64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.tx_time_of_day_64b_data);
	}

	public synchronized void addAvalonTxPathDelayConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonTimestampingPorts.tx_path_delay_data);
	}

	/**
	 * Egress timestamp methods add valid, data and fingerprint ports; only the fingerprint has a
	 * configurable width.
	 */
	public synchronized void addAvalonTxEgressTimestamp96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		// The 96-bit, 64-bit and request fingerprints are separate port objects, each sized only
		// by its own method from getTstamp_fp_width.
		avalonTimestampingPorts.tx_egress_timestamp_96b_fingerprint.setWidth(parameters.getTstamp_fp_width());

		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_96b_valid);
		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_96b_data);
		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_96b_fingerprint);
	}

	public synchronized void addAvalonTxEgressTimestamp64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		// Same fingerprint sizing as the 96-bit method, applied to the 64-bit fingerprint object.
		avalonTimestampingPorts.tx_egress_timestamp_64b_fingerprint.setWidth(parameters.getTstamp_fp_width());

		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_64b_valid);
		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_64b_data);
		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_64b_fingerprint);
	}

	/**
	 * The request side has a valid port and a fingerprint but no data port. Its fingerprint is
	 * sized from the same parameter as the egress timestamps, so all three widths match for one
	 * parameter set.
	 */
	public synchronized void addAvalonTxEgressTimestampRequestConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		avalonTimestampingPorts.tx_egress_timestamp_request_fingerprint.setWidth(parameters.getTstamp_fp_width());

		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_request_valid);
		connectionPoint.addPort(avalonTimestampingPorts.tx_egress_timestamp_request_fingerprint);
	}

	/**
	 * Adds all twelve egress timestamp insert-control ports of the PTP group in one call; none of
	 * them has its width set here.
	 */
	public synchronized void addAvalonTxPTPEgressTimestampInsertControlConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_timestamp_insert);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_timestamp_format);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_residence_time_update);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_ingress_timestamp_96b);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_ingress_timestamp_64b);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_residence_time_calc_format);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_checksum_zero);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_checksum_correct);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_offset_timestamp);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_offset_correction_field);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_offset_checksum_field);
		connectionPoint.addPort(avalonPTPPorts.tx_etstamp_ins_ctrl_offset_checksum_correction);
	}

	/**
	 * Multi-channel timestamping methods mirror the single-channel ones, each taking the array
	 * element at channelNumber from avalonMultiChannelTimestampingPorts.
	 */
	public synchronized void addMultiChannelAvalonRxTimeOfDay96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_time_of_day_96b_data[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonRxTimeOfDay64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_time_of_day_64b_data[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonRxPathDelayConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_path_delay_data[channelNumber]);
	}

	/**
	 * Valid and data are read at the same index, so both ports belong to one channel.
	 */
	public synchronized void addMultiChannelAvalonRxIngressTimestamp96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_ingress_timestamp_96b_valid[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_ingress_timestamp_96b_data[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonRxIngressTimestamp64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_ingress_timestamp_64b_valid[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.rx_ingress_timestamp_64b_data[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonTxTimeOfDay96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_time_of_day_96b_data[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonTxTimeOfDay64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_time_of_day_64b_data[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonTxPathDelayConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_path_delay_data[channelNumber]);
	}

	/**
	 * For channel 1 this adds the valid, data and fingerprint elements at index 1 of their arrays.
	 */
	public synchronized void addMultiChannelAvalonTxEgressTimestamp96bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		// The width is set on this channel's fingerprint element only; other channels keep
		// whatever width was last written to theirs.
		avalonMultiChannelTimestampingPorts.tx_egress_timestamp_96b_fingerprint[channelNumber].setWidth(parameters.getTstamp_fp_width());

		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_96b_valid[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_96b_data[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_96b_fingerprint[channelNumber]);
	}

	public synchronized void addMultiChannelAvalonTxEgressTimestamp64bConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		avalonMultiChannelTimestampingPorts.tx_egress_timestamp_64b_fingerprint[channelNumber].setWidth(parameters.getTstamp_fp_width());

		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_64b_valid[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_64b_data[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_64b_fingerprint[channelNumber]);
	}

	/**
	 * Channel-indexed request pair; like the egress methods, only the fingerprint element at
	 * channelNumber is resized.
	 */
	public synchronized void addMultiChannelAvalonTxEgressTimestampRequestConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		avalonMultiChannelTimestampingPorts.tx_egress_timestamp_request_fingerprint[channelNumber].setWidth(parameters.getTstamp_fp_width());

		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_request_valid[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelTimestampingPorts.tx_egress_timestamp_request_fingerprint[channelNumber]);
	}

	/**
	 * Channel-indexed version of the twelve insert-control ports, all read at channelNumber.
	 */
	public synchronized void addMultiChannelAvalonTxPTPEgressTimestampInsertControlConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint, int channelNumber)
	{
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_timestamp_insert[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_timestamp_format[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_residence_time_update[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_ingress_timestamp_96b[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_ingress_timestamp_64b[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_residence_time_calc_format[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_checksum_zero[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_checksum_correct[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_offset_timestamp[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_offset_correction_field[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_offset_checksum_field[channelNumber]);
		connectionPoint.addPort(avalonMultiChannelPTPPorts.tx_etstamp_ins_ctrl_offset_checksum_correction[channelNumber]);
	}

	/**
	 * Adds only the PCS phase-measure clock port from avalonPTPPCSPorts, with no width change.
	 */
	public synchronized void addAvalonPTPPCSConnectionPoint(IEthernetCoreParameter parameters, BeanConnectionPoint connectionPoint)
	{
		connectionPoint.addPort(avalonPTPPCSPorts.pcs_phase_measure_clk);
	}
}
