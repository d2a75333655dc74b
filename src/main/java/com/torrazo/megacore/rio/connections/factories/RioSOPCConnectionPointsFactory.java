/*
 * Assembles, from one IRioCoreParameter, the connection points a core exposes: a system clock, an
 * optional calibration clock, Avalon master and slave interfaces with their interrupts, a
 * streaming sink and source, and one exported wire bundle whose ports depend on mode and PHY.
 * buildConnectionPoints is the entry point: it checks parameter flags and calls one builder per
 * enabled interface, and each builder clears and refills a connection point object held in a
 * field, so the same objects are reused on every call. The system clock point is built first
 * because the later builders link it as their associated clock and reset. The Avalon builders do
 * not attach their clock ports to any connection point; they append them to terminatedPortList,
 * which getTerminatedPortValues turns into a map from each such port to zero.
 */
package com.torrazo.megacore.rio.connections.factories;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.IPort.Direction;
import com.torrazo.megacore.rio.connections.IRioConnectionFactory;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.extensions.IAutoConnector;
import com.torrazo.sopcmodel.interrupt.Interrupt;
import com.torrazo.sopcmodel.interrupt.InterruptConnectionPoint;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.sopcmodel.wire.WireConnectionPoint;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds the connection point list for one core and reports which clock ports were left out of it
 * and must be tied to zero.
 */
public class RioSOPCConnectionPointsFactory implements IRioConnectionFactory {

	/**
	 * Exported wire bundle, created once with the factory; buildWireConnectionPoint renames it and
	 * replaces its ports on every call.
	 */
	WireConnectionPoint wireConnectionPoint = WireConnectionPoint.create();
	/**
	 * Created lazily on the first buildConnectionPoints call and reused afterwards, so its name
	 * and module come from that first call's parameters; every Avalon, interrupt and streaming
	 * point refers to it as its clock and reset.
	 */
	private ClockConnectionPoint avalonClockConnectionPoint1 = null;
	/**
	 * Calibration clock, created lazily like the system clock but only when the selected PHY needs
	 * it.
	 */
	private ClockConnectionPoint cal_blk_ClockConnectionPoint = null;
	/**
	 * The Avalon master and slave objects are created once here; their builders clear their ports
	 * before refilling them, so repeated builds do not stack duplicate ports.
	 */
	private AvalonMasterConnectionPoint IOMasterWriteConnectionPoint = AvalonMasterConnectionPoint.create();
	private AvalonMasterConnectionPoint IOMasterReadConnectionPoint = AvalonMasterConnectionPoint.create();
	private AvalonSlaveConnectionPoint IOSlaveWriteConnectionPoint = AvalonSlaveConnectionPoint.create();
	private AvalonSlaveConnectionPoint IOSlaveReadConnectionPoint = AvalonSlaveConnectionPoint.create();
	private AvalonMasterConnectionPoint MntMasterConnectionPoint = AvalonMasterConnectionPoint.create();
	private AvalonSlaveConnectionPoint MntSlaveConnectionPoint = AvalonSlaveConnectionPoint.create();
	private AvalonSlaveConnectionPoint SysMntSlaveConnectionPoint = AvalonSlaveConnectionPoint.create();
	private AvalonSlaveConnectionPoint IDRBellSlaveConnectionPoint = AvalonSlaveConnectionPoint.create();
	/**
	 * Relies on field initialisers running top to bottom: IDRBellSlaveConnectionPoint is declared
	 * above, so it is already non-null when this interrupt is created around it.
	 */
	private InterruptConnectionPoint dr_bell_interrupt = InterruptConnectionPoint.createInterruptor(Interrupt.IRQ, IDRBellSlaveConnectionPoint);
	/**
	 * Same ordering rule as the doorbell interrupt: SysMntSlaveConnectionPoint must be declared
	 * above this line to be non-null here.
	 */
	private InterruptConnectionPoint sys_mnt_interrupt = InterruptConnectionPoint.createInterruptor(Interrupt.IRQ, SysMntSlaveConnectionPoint);
	private AtlanticSinkConnectionPoint streamSink = AtlanticSinkConnectionPoint.create();
	private AtlanticSourceConnectionPoint streamSource = AtlanticSourceConnectionPoint.create();
    /**
     * Connection point names given to the streaming sink and source by
     * buildAtlanticConnectionPoint.
     */
    private static final String SINK_PORT_NAME = "pass_through_tx";
    private static final String SOURCE_PORT_NAME = "pass_through_rx";
	/**
	 * Clock ports created by the Avalon builders during the latest build; it is emptied at the
	 * start of each buildConnectionPoints call and read by getTerminatedPortValues.
	 */
	private List<IPort> terminatedPortList = new ArrayList<IPort>();

	@Override
	public List<IConnectionPoint> buildConnectionPoints(IRioCoreParameter parameters) {
		// Without this reset, each call would append another copy of every terminated clock port,
		// and getTerminatedPortValues would report ports from earlier builds.
		terminatedPortList.clear();
		List<IConnectionPoint> connectionPoints = new LinkedList<IConnectionPoint>();

		
		//build Avalon system clock connection
		if (avalonClockConnectionPoint1 == null)
			buildAvalonClockConnectionPoint1(parameters, "clock");
		// The system clock is always the first element, even on calls that reuse an existing
		// instance.
		connectionPoints.add(avalonClockConnectionPoint1);
		
		//build calibration clock connection
		if(parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixiigx) ||
				parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixiigxlite) ||
				parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixivgx) ||
				parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.arriaiigx)) {
			// Only these four PHY selections get a calibration clock point; for any other PHY it
			// is neither built nor returned.
			if (cal_blk_ClockConnectionPoint == null)
				buildCalibrationClockConnectionPoint(parameters, "cal_blk_clk");
			connectionPoints.add(cal_blk_ClockConnectionPoint);
		}
		
		//build IO master 
		if (parameters.getP_IO_MASTER().equalsIgnoreCase("1")){
			buildIOMasterConnectionPoint(parameters);
			connectionPoints.add(IOMasterWriteConnectionPoint);
			connectionPoints.add(IOMasterReadConnectionPoint);
		}
		
		//build IO slave
		if (parameters.getP_IO_SLAVE().equalsIgnoreCase("1")){
			buildIOSlaveConnectionPoint(parameters);
			connectionPoints.add(IOSlaveWriteConnectionPoint);
			connectionPoints.add(IOSlaveReadConnectionPoint);
		}
		
		//build maintenance master
		if (parameters.isP_MAINTENANCE_MASTER()){
			buildMaintenanceMasterConnectionPoint(parameters);
			connectionPoints.add(MntMasterConnectionPoint);
		}
		
		//build maintenance slave 
		if (parameters.isP_MAINTENANCE_SLAVE()){
			buildMaintenanceSlaveConnectionPoint(parameters);
			connectionPoints.add(MntSlaveConnectionPoint);
		}
		
		//build system maintenance slave & irq
		if (parameters.getP_TRANSPORT().equalsIgnoreCase("1")){
			buildSysMaintenanceSlaveConnectionPoint(parameters);
			connectionPoints.add(SysMntSlaveConnectionPoint);
			connectionPoints.add(sys_mnt_interrupt);
		}
		
		//build doorbell slave & irq 
		if (parameters.getP_DRBELL_TX().equalsIgnoreCase("1") || parameters.getP_DRBELL_RX().equalsIgnoreCase("1")){
			builDRBellSlaveConnectionPoint(parameters);
			connectionPoints.add(IDRBellSlaveConnectionPoint);
			connectionPoints.add(dr_bell_interrupt);
		}
		
		//build avalon streaming connection points
		if (parameters.getP_GENERIC_LOGICAL().equalsIgnoreCase("1")){
			buildAtlanticConnectionPoint(parameters);
			connectionPoints.add(streamSink);
			connectionPoints.add(streamSource);
		}
		
		//build wire grouping connection point
		buildWireConnectionPoint(parameters, "exported_connections");
		connectionPoints.add(wireConnectionPoint);
		
		return connectionPoints;
	}

	/* Builds Avalon system clock connection Points
	 */
	synchronized void buildAvalonClockConnectionPoint1(IRioCoreParameter parameters, String connectionPointName) {
		avalonClockConnectionPoint1 = ClockConnectionPoint.create();
		avalonClockConnectionPoint1.getSettablePorts().clear();
		avalonClockConnectionPoint1.setName(connectionPointName);
		avalonClockConnectionPoint1.setModule(parameters.getModuleCore());

		Port clk = Port.create("sysclk", Clock.CLOCK, Direction.Input);
		Port reset = Port.create("reset_n", Clock.RESET_N, Direction.Input);
		avalonClockConnectionPoint1.addPort(clk);
		avalonClockConnectionPoint1.addPort(reset);
	}
	
	/* Builds Calibration clock connection Points
	 */
	synchronized void buildCalibrationClockConnectionPoint(IRioCoreParameter parameters, String connectionPointName) {
		cal_blk_ClockConnectionPoint = ClockConnectionPoint.create();
		cal_blk_ClockConnectionPoint.getSettablePorts().clear();
		cal_blk_ClockConnectionPoint.setName(connectionPointName);
		cal_blk_ClockConnectionPoint.setModule(parameters.getModuleCore());

		Port clk = Port.create("cal_blk_clk", Clock.CLOCK, Direction.Input);		
		cal_blk_ClockConnectionPoint.addPort(clk);
	}
	
	/*Builds wire grouping connection point
	 */
	synchronized void buildWireConnectionPoint(IRioCoreParameter parameters, String connectionPointName){
		wireConnectionPoint.setName(connectionPointName);
		wireConnectionPoint.setModule(parameters.getModuleCore());
		// The bundle is a long-lived field, so its old ports have to be dropped before this call
		// adds the new set.
		wireConnectionPoint.getSettablePorts().clear();
		
		int txbuf_addr_width = 0;
		int rxbuf_addr_width = 0;
		
		// Maps a buffer size to a level width: "4" gives 6, "8" gives 7, "16" gives 8, and any
		// other value gives 9. For example, RX "8" gives 7, so arxwlevel gets 7+1 = 8 bits, while
		// atxwlevel uses the TX width without the extra bit.
		if(parameters.getP_RXBUFRSIZE().equalsIgnoreCase("4"))
			rxbuf_addr_width = 6;
		else if(parameters.getP_RXBUFRSIZE().equalsIgnoreCase("8"))
			rxbuf_addr_width = 7;
		else if(parameters.getP_RXBUFRSIZE().equalsIgnoreCase("16"))
			rxbuf_addr_width = 8;
		else
			rxbuf_addr_width = 9;
		
		if(parameters.getP_TXBUFRSIZE().equalsIgnoreCase("4"))
			txbuf_addr_width = 6;
		else if(parameters.getP_TXBUFRSIZE().equalsIgnoreCase("8"))
			txbuf_addr_width = 7;
		else if(parameters.getP_TXBUFRSIZE().equalsIgnoreCase("16"))
			txbuf_addr_width = 8;
		else
			txbuf_addr_width = 9;
		
		// These ports are created with the 1x XGMII widths; the 4x branches widen the same objects
		// with setWidth before adding them, and the 1x transceiver branch creates narrower
		// replacements for rd and td instead.
		Port rd = Port.create("rd", "export", Direction.Input,8);
		Port rclk = Port.create("rclk", "export", Direction.Input,1);
		Port rc = Port.create("rc", "export", Direction.Input,1);
		Port rerr = Port.create("rerr", "export", Direction.Input,1);
		Port clk = Port.create("clk", "export", Direction.Input,1);
		Port ef_ptr = Port.create("ef_ptr", "export", Direction.Input,16);
		Port td = Port.create("td", "export", Direction.Output,8);
		Port tclk = Port.create("tclk", "export", Direction.Output,1);
		Port tc = Port.create("tc", "export", Direction.Output,1);
		Port phy_dis = Port.create("phy_dis", "export", Direction.Output,1);
		Port txclk = Port.create("txclk", "export", Direction.Output,1);
		Port rxclk = Port.create("rxclk", "export", Direction.Output,1);
		Port rx_packet_dropped = Port.create("rx_packet_dropped", "export", Direction.Output,1);
		Port port_initialized = Port.create("port_initialized", "export", Direction.Output,1);
		Port atxwlevel = Port.create("atxwlevel", "export", Direction.Output,txbuf_addr_width);
		Port atxovf = Port.create("atxovf", "export", Direction.Output,1);
		Port arxwlevel = Port.create("arxwlevel", "export", Direction.Output,rxbuf_addr_width+1);
		Port buf_av0 = Port.create("buf_av0", "export", Direction.Output,1);
		Port buf_av1 = Port.create("buf_av1", "export", Direction.Output,1);
		Port buf_av2 = Port.create("buf_av2", "export", Direction.Output,1);
		Port buf_av3 = Port.create("buf_av3", "export", Direction.Output,1);
		Port packet_transmitted = Port.create("packet_transmitted", "export", Direction.Output,1);
		Port packet_cancelled = Port.create("packet_cancelled", "export", Direction.Output,1);
		Port packet_accepted = Port.create("packet_accepted", "export", Direction.Output,1);
		Port packet_retry = Port.create("packet_retry", "export", Direction.Output,1);
		Port packet_not_accepted = Port.create("packet_not_accepted", "export", Direction.Output,1);
		Port packet_crc_error = Port.create("packet_crc_error", "export", Direction.Output,1);
		Port symbol_error = Port.create("symbol_error", "export", Direction.Output,1);
		Port char_err = Port.create("char_err", "export", Direction.Output,1);
		// Created here but added only after the mode branches, so it is present for every mode and
		// PHY.
		Port multicast_event_tx = Port.create("multicast_event_tx", "export", Direction.Input,1);
		
		//Port config for 1x serial mode
		if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_1X)){
			//Port config for XGMII PHY	
			if(parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.xgmii)){
				wireConnectionPoint.addPort(rd);
				wireConnectionPoint.addPort(rclk);
				wireConnectionPoint.addPort(rc);
				wireConnectionPoint.addPort(rerr);
				wireConnectionPoint.addPort(clk);
				wireConnectionPoint.addPort(ef_ptr);
				wireConnectionPoint.addPort(td);
				wireConnectionPoint.addPort(tclk);
				wireConnectionPoint.addPort(tc);
				wireConnectionPoint.addPort(phy_dis);
				wireConnectionPoint.addPort(txclk);
				wireConnectionPoint.addPort(rxclk);
				// rx_packet_dropped appears only when transport is "1" and generic logical is
				// exactly "0"; the same test is repeated in all four PHY and mode branches.
				if(parameters.getP_TRANSPORT().equalsIgnoreCase("1") && parameters.getP_GENERIC_LOGICAL().equalsIgnoreCase("0")){
					wireConnectionPoint.addPort(rx_packet_dropped);
				}
				wireConnectionPoint.addPort(port_initialized);
				wireConnectionPoint.addPort(atxwlevel);
				wireConnectionPoint.addPort(atxovf);
				wireConnectionPoint.addPort(arxwlevel);
				wireConnectionPoint.addPort(buf_av0);
				wireConnectionPoint.addPort(buf_av1);
				wireConnectionPoint.addPort(buf_av2);
				wireConnectionPoint.addPort(buf_av3);
				wireConnectionPoint.addPort(packet_transmitted);
				wireConnectionPoint.addPort(packet_cancelled);
				wireConnectionPoint.addPort(packet_accepted);
				wireConnectionPoint.addPort(packet_retry);
				wireConnectionPoint.addPort(packet_not_accepted);
				wireConnectionPoint.addPort(packet_crc_error);
				wireConnectionPoint.addPort(symbol_error);
				wireConnectionPoint.addPort(char_err);
			}else{
				//Port config for transceiver-based PHY
				Port rd1 = Port.create("rd", "export", Direction.Input,1);
				wireConnectionPoint.addPort(rd1);
				wireConnectionPoint.addPort(clk);
				wireConnectionPoint.addPort(ef_ptr);
				Port td1 = Port.create("td", "export", Direction.Output,1);
				wireConnectionPoint.addPort(td1);
				wireConnectionPoint.addPort(txclk);
				wireConnectionPoint.addPort(rxclk);
				if(parameters.getP_TRANSPORT().equalsIgnoreCase("1") && parameters.getP_GENERIC_LOGICAL().equalsIgnoreCase("0")){
					wireConnectionPoint.addPort(rx_packet_dropped);
				}
				
				// Within this branch the mode is always SERIAL_1X, so the result is 1 for
				// stratixgx at a data rate of 1250 or below and 2*1 = 2 otherwise. For example,
				// stratixgx at 2500 gives 2, and so does any other transceiver PHY.
				int width = 0;
				if(parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixgx) && parameters.getMode_selection()
						.equals(IRioCoreParameter.ModeSelection.SERIAL_1X) && parameters.getP_data_rate() <= 1250)
					width = 1;
				else
					width = 2*(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_1X) ? 1 : 4);
				Port rx_errdetect = Port.create("rx_errdetect", "export", Direction.Output,width);
				wireConnectionPoint.addPort(rx_errdetect);
				// The 1x and 4x transceiver branches both create their own gxbpll_locked port;
				// only the 1x branch also adds rx_errdetect.
				Port gxbpll_locked = Port.create("gxbpll_locked", "export", Direction.Output,1);
				wireConnectionPoint.addPort(gxbpll_locked);
				wireConnectionPoint.addPort(port_initialized);
				wireConnectionPoint.addPort(atxwlevel);
				wireConnectionPoint.addPort(atxovf);
				wireConnectionPoint.addPort(arxwlevel);
				wireConnectionPoint.addPort(buf_av0);
				wireConnectionPoint.addPort(buf_av1);
				wireConnectionPoint.addPort(buf_av2);
				wireConnectionPoint.addPort(buf_av3);
				wireConnectionPoint.addPort(packet_transmitted);
				wireConnectionPoint.addPort(packet_cancelled);
				wireConnectionPoint.addPort(packet_accepted);
				wireConnectionPoint.addPort(packet_retry);
				wireConnectionPoint.addPort(packet_not_accepted);
				wireConnectionPoint.addPort(packet_crc_error);
				wireConnectionPoint.addPort(symbol_error);
				wireConnectionPoint.addPort(char_err);				
			}
		}
		//Port config for 4x serial mode
		else if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_4X)){
			//Port config for XGMII PHY	
			if(parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.xgmii)){
				// setWidth runs before addPort, so each port enters the bundle at its 4x width.
				rd.setWidth(32);
				wireConnectionPoint.addPort(rd);
				
				rclk.setWidth(4);
				wireConnectionPoint.addPort(rclk);
				
				rc.setWidth(4);
				wireConnectionPoint.addPort(rc);
				
				rerr.setWidth(4);
				wireConnectionPoint.addPort(rerr);
				
				wireConnectionPoint.addPort(clk);
				wireConnectionPoint.addPort(ef_ptr);
				
				td.setWidth(32);
				wireConnectionPoint.addPort(td);
				wireConnectionPoint.addPort(tclk);
				
				tc.setWidth(4);
				wireConnectionPoint.addPort(tc);
				wireConnectionPoint.addPort(phy_dis);
				wireConnectionPoint.addPort(txclk);
				wireConnectionPoint.addPort(rxclk);
				if(parameters.getP_TRANSPORT().equalsIgnoreCase("1") && parameters.getP_GENERIC_LOGICAL().equalsIgnoreCase("0")){
					wireConnectionPoint.addPort(rx_packet_dropped);
				}
				wireConnectionPoint.addPort(port_initialized);
				wireConnectionPoint.addPort(atxwlevel);
				wireConnectionPoint.addPort(atxovf);
				wireConnectionPoint.addPort(arxwlevel);
				wireConnectionPoint.addPort(buf_av0);
				wireConnectionPoint.addPort(buf_av1);
				wireConnectionPoint.addPort(buf_av2);
				wireConnectionPoint.addPort(buf_av3);
				wireConnectionPoint.addPort(packet_transmitted);
				wireConnectionPoint.addPort(packet_cancelled);
				wireConnectionPoint.addPort(packet_accepted);
				wireConnectionPoint.addPort(packet_retry);
				wireConnectionPoint.addPort(packet_not_accepted);
				wireConnectionPoint.addPort(packet_crc_error);
				wireConnectionPoint.addPort(symbol_error);
				wireConnectionPoint.addPort(char_err);
			}else{
				//Port config for transceiver-based PHY
				rd.setWidth(4);
				wireConnectionPoint.addPort(rd);
				wireConnectionPoint.addPort(clk);
				ef_ptr.setWidth(16);
				wireConnectionPoint.addPort(ef_ptr);
				td.setWidth(4);
				wireConnectionPoint.addPort(td);
				wireConnectionPoint.addPort(txclk);
				wireConnectionPoint.addPort(rxclk);
				if(parameters.getP_TRANSPORT().equalsIgnoreCase("1") && parameters.getP_GENERIC_LOGICAL().equalsIgnoreCase("0")){
					wireConnectionPoint.addPort(rx_packet_dropped);
				}
				
				Port gxbpll_locked = Port.create("gxbpll_locked", "export", Direction.Output,1);
				wireConnectionPoint.addPort(gxbpll_locked);
				wireConnectionPoint.addPort(port_initialized);
				wireConnectionPoint.addPort(atxwlevel);
				wireConnectionPoint.addPort(atxovf);
				wireConnectionPoint.addPort(arxwlevel);
				wireConnectionPoint.addPort(buf_av0);
				wireConnectionPoint.addPort(buf_av1);
				wireConnectionPoint.addPort(buf_av2);
				wireConnectionPoint.addPort(buf_av3);
				wireConnectionPoint.addPort(packet_transmitted);
				wireConnectionPoint.addPort(packet_cancelled);
				wireConnectionPoint.addPort(packet_accepted);
				wireConnectionPoint.addPort(packet_retry);
				wireConnectionPoint.addPort(packet_not_accepted);
				wireConnectionPoint.addPort(packet_crc_error);
				wireConnectionPoint.addPort(symbol_error);
				wireConnectionPoint.addPort(char_err);		
			}
		}
		// Added after the mode and PHY branches, so it follows the PHY ports in the bundle
		// whatever mode was chosen.
		wireConnectionPoint.addPort(multicast_event_tx);
		
		//configure error detection/capture ports for data message operations
		Port error_detect_message_error_response = Port.create("error_detect_message_error_response", "export", Direction.Input,1);
		Port error_detect_message_format_error = Port.create("error_detect_message_format_error", "export", Direction.Input,1);
		Port error_detect_message_request_timeout = Port.create("error_detect_message_request_timeout", "export", Direction.Input,1);
		Port error_capture_letter = Port.create("error_capture_letter", "export", Direction.Input,2);
		Port error_capture_mbox = Port.create("error_capture_mbox", "export", Direction.Input,2);
		Port error_capture_msgseg_or_xmbox = Port.create("error_capture_msgseg_or_xmbox", "export", Direction.Input,4);
		Port error_detect_illegal_transaction_decode = Port.create("error_detect_illegal_transaction_decode", "export", Direction.Input,1);
		Port error_detect_illegal_transaction_target = Port.create("error_detect_illegal_transaction_target", "export", Direction.Input,1);
		Port error_detect_packet_response_timeout = Port.create("error_detect_packet_response_timeout", "export", Direction.Input,1);
		Port error_detect_unsolicited_response = Port.create("error_detect_unsolicited_response", "export", Direction.Input,1);
		Port error_detect_unsupported_transaction = Port.create("error_detect_unsupported_transaction", "export", Direction.Input,1);
		Port error_capture_ftype = Port.create("error_capture_ftype", "export", Direction.Input,4);
		Port error_capture_ttype = Port.create("error_capture_ttype", "export", Direction.Input,4);
		Port error_capture_destination_id = Port.create("error_capture_destination_id", "export", Direction.Input,16);
		Port error_capture_source_id = Port.create("error_capture_source_id", "export", Direction.Input,16);
		
		// Unlike the other flag checks, this one uses a case-sensitive equals against "1";
		// enabling either the source or the destination operation adds the whole group.
		if(parameters.getP_SOURCE_OPERATION_DATA_MESSAGE().equals("1") || parameters.getP_DESTINATION_OPERATION_DATA_MESSAGE().equals("1")){
			wireConnectionPoint.addPort(error_detect_message_error_response);
			wireConnectionPoint.addPort(error_detect_message_format_error);
			wireConnectionPoint.addPort(error_detect_message_request_timeout);
			wireConnectionPoint.addPort(error_capture_letter);
			wireConnectionPoint.addPort(error_capture_mbox);
			wireConnectionPoint.addPort(error_capture_msgseg_or_xmbox);
			wireConnectionPoint.addPort(error_detect_illegal_transaction_decode);
			wireConnectionPoint.addPort(error_detect_illegal_transaction_target);
			wireConnectionPoint.addPort(error_detect_packet_response_timeout);
			wireConnectionPoint.addPort(error_detect_unsolicited_response);
			wireConnectionPoint.addPort(error_detect_unsupported_transaction);
			wireConnectionPoint.addPort(error_capture_ftype);
			wireConnectionPoint.addPort(error_capture_ttype);
			wireConnectionPoint.addPort(error_capture_destination_id);
			wireConnectionPoint.addPort(error_capture_source_id);
		}
		
		
		// Reconfiguration ports depend only on the PHY family. stratixivgx and arriaiigx get a
		// 4-bit reconfig_togxb and a 17-bit reconfig_fromgxb, the stratixiigx variants get 3 and 1
		// bits, and every other PHY gets none.
		if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_4X) || parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_1X)){
			if(parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixivgx) ||
					parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.arriaiigx)){
				wireConnectionPoint.addPort(Port.create("reconfig_clk","export",Direction.Input,1));
				wireConnectionPoint.addPort(Port.create("reconfig_togxb","export",Direction.Input,4));
				wireConnectionPoint.addPort(Port.create("reconfig_fromgxb","export",Direction.Output,17));
				wireConnectionPoint.addPort(Port.create("gxb_powerdown","export",Direction.Input,1));
			}else if(parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixiigx) ||
					parameters.getPhy_selection().equals(IRioCoreParameter.PhySelection.stratixiigxlite)){
				wireConnectionPoint.addPort(Port.create("reconfig_clk","export",Direction.Input,1));
				wireConnectionPoint.addPort(Port.create("reconfig_togxb","export",Direction.Input,3));
				wireConnectionPoint.addPort(Port.create("reconfig_fromgxb","export",Direction.Output,1));
				wireConnectionPoint.addPort(Port.create("gxb_powerdown","export",Direction.Input,1));				
			}
		}
		
		// gen_rx_size is 6 bits in 4x mode and 7 bits in 1x mode; with any other mode it is not
		// added even when generic logical is on.
		if(parameters.getP_GENERIC_LOGICAL().equalsIgnoreCase("1")){
			if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_4X)){
				wireConnectionPoint.addPort(Port.create("gen_rx_size","export",Direction.Output,6));
			}else if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_1X)){
				wireConnectionPoint.addPort(Port.create("gen_rx_size","export",Direction.Output,7));
			}
		}
		
		// These two ports close the bundle in every configuration.
		wireConnectionPoint.addPort(Port.create("multicast_event_rx", "export", Direction.Output,1));
		Port port_error = Port.create("port_error", "export", Direction.Output,1);
		wireConnectionPoint.addPort(port_error);		
	}
	
	/*Builds Avalon IO master connection points
	 */
	synchronized void buildIOMasterConnectionPoint(IRioCoreParameter parameters) {
		// The master objects persist across builds, so the previous build's ports are removed
		// before the new ones are added.
		IOMasterWriteConnectionPoint.getSettablePorts().clear();
		IOMasterWriteConnectionPoint.setModule(parameters.getModuleCore());
		IOMasterWriteConnectionPoint.setName("io_write_master");
		IOMasterWriteConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		
		//create clock port and push it into array list
		Port port = Port.create("io_m_wr_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port);
		
		IOMasterWriteConnectionPoint.addPort(Port.create(
				"io_m_wr_waitrequest",
				"waitrequest",
				Direction.Input));
		IOMasterWriteConnectionPoint.addPort(Port.create(
				"io_m_wr_write",
				"write",
				Direction.Output));
		IOMasterWriteConnectionPoint.addPort(Port.create(
				"io_m_wr_address",
				"address",
				Direction.Output));
		// findPortByRole can only locate the address port after addPort, so each width is set
		// right after its port is added or once all ports are in place.
		IOMasterWriteConnectionPoint.findPortByRole("address").setWidth(32);
		IOMasterWriteConnectionPoint.addPort(Port.create(
				"io_m_wr_writedata",
				"writedata",
				Direction.Output));
		IOMasterWriteConnectionPoint.addPort(Port.create(
				"io_m_wr_byteenable",
				"byteenable",
				Direction.Output));
		IOMasterWriteConnectionPoint.addPort(Port.create(
				"io_m_wr_burstcount",
				"burstcount",
				Direction.Output));
		// A data width of "32" gives 4 byte enables and a 7-bit burst count; any other value gives
		// 8 byte enables and a 6-bit burst count. For "64": writedata 64 bits, byteenable 8,
		// burstcount 6.
		int byteenable = 0, burstcount = 0;
		
		if(parameters.getP_ADAT().equalsIgnoreCase("32")){
			byteenable = 4;
			burstcount = 7;
		}
		else{
			byteenable = 8;
			burstcount = 6;
		}
		// The data width is parsed from the string, so a non-numeric P_ADAT throws
		// NumberFormatException here, partway through the build.
		IOMasterWriteConnectionPoint.findPortByRole("writedata").setWidth(Integer.parseInt(parameters.getP_ADAT()));
		IOMasterWriteConnectionPoint.findPortByRole("byteenable").setWidth(byteenable);
		IOMasterWriteConnectionPoint.findPortByRole("burstcount").setWidth(burstcount);
		

		// The read master is rebuilt after the write master in the same call and reuses the
		// burstcount computed above.
		IOMasterReadConnectionPoint.getSettablePorts().clear();
		
		//create clock port and push it into array list
		Port port1 = Port.create("io_m_rd_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port1);
		
		IOMasterReadConnectionPoint.setModule(parameters.getModuleCore());
		IOMasterReadConnectionPoint.setName("io_read_master");
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_waitrequest",
				"waitrequest",
				Direction.Input));
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_read",
				"read",
				Direction.Output));
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_address",
				"address",
				Direction.Output));
		IOMasterReadConnectionPoint.findPortByRole("address").setWidth(32);
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_readdatavalid",
				"readdatavalid",
				Direction.Input));
		// The read error signal is registered under the endofpacket role; the IO slave and the
		// maintenance slave map their readerror ports the same way.
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_readerror",
				"endofpacket",
				Direction.Input));
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_readdata",
				"readdata",
				Direction.Input));
		IOMasterReadConnectionPoint.addPort(Port.create(
				"io_m_rd_burstcount",
				"burstcount",
				Direction.Output));
		IOMasterReadConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		IOMasterReadConnectionPoint.findPortByRole("readdata").setWidth(Integer.parseInt(parameters.getP_ADAT()));
		IOMasterReadConnectionPoint.findPortByRole("burstcount").setWidth(burstcount);		
	}
	
	/*Builds Avalon IO slave connection points
	 */
	synchronized void buildIOSlaveConnectionPoint(IRioCoreParameter parameters) {
		int burstcount, byteenable, portWidth;
		
		IOSlaveReadConnectionPoint.getSettablePorts().clear();
		IOSlaveReadConnectionPoint.setModule(parameters.getModuleCore());
		IOSlaveReadConnectionPoint.setName("io_read_slave");
		// Both IO slaves use DYNAMIC address alignment and take the system clock as their clock
		// and reset.
		IOSlaveReadConnectionPoint.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
		IOSlaveReadConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		
		//create clock port and push it into array list
		Port port = Port.create("io_s_rd_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port);
		
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_chipselect",
				"chipselect",
				Direction.Input));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_waitrequest",
				"waitrequest",
				Direction.Output));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_read",
				"read",
				Direction.Input));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_address",
				"address",
				Direction.Input));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_readdatavalid",
				"readdatavalid",
				Direction.Output));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_readdata",
				"readdata",
				Direction.Output));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_burstcount",
				"burstcount",
				Direction.Input));
		IOSlaveReadConnectionPoint.addPort(Port.create(
				"io_s_rd_readerror",
				"endofpacket",
				Direction.Output));
		// The read slave allows at most 14 pending read transactions.
		IOSlaveReadConnectionPoint.setMaximumPendingReadTransactions(14);
		
		// The address width is P_IO_SLAVE_WIDTH minus log2 of the byte-enable count: 2 for 4 byte
		// lanes, 3 for 8. For example, width 20 gives 18 address bits with "32" data and 17
		// otherwise.
		if(parameters.getP_ADAT().equalsIgnoreCase("32")){
			byteenable = 4;
			burstcount = 7;
			portWidth = parameters.getP_IO_SLAVE_WIDTH()-2;
		}
		else{
			byteenable = 8;
			burstcount = 6;
			portWidth = parameters.getP_IO_SLAVE_WIDTH()-3;
		}
		
		IOSlaveReadConnectionPoint.findPortByRole("address").setWidth(portWidth);
		Integer.parseInt(parameters.getP_ADAT());
		IOSlaveReadConnectionPoint.findPortByRole("readdata").setWidth(Integer.parseInt(parameters.getP_ADAT()));
		IOSlaveReadConnectionPoint.findPortByRole("burstcount").setWidth(burstcount);		
		
		// The write slave takes the same address, data, byteenable and burstcount widths as the
		// read slave, so the two stay consistent.
		IOSlaveWriteConnectionPoint.getSettablePorts().clear();
		IOSlaveWriteConnectionPoint.setModule(parameters.getModuleCore());
		IOSlaveWriteConnectionPoint.setName("io_write_slave");
		IOSlaveWriteConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		IOSlaveWriteConnectionPoint.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);  
		
		//create clock port and push it into array list
		Port port1 = Port.create("io_s_wr_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port1);
		
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_chipselect", "chipselect", Direction.Input));
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_waitrequest", "waitrequest", Direction.Output));
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_write", "write", Direction.Input));
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_address", "address", Direction.Input));
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_writedata", "writedata", Direction.Input));
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_byteenable", "byteenable", Direction.Input));
		IOSlaveWriteConnectionPoint.addPort(Port.create("io_s_wr_burstcount", "burstcount", Direction.Input));
		IOSlaveWriteConnectionPoint.findPortByRole("address").setWidth(portWidth);
		IOSlaveWriteConnectionPoint.findPortByRole("writedata").setWidth(Integer.parseInt(parameters.getP_ADAT()));
		IOSlaveWriteConnectionPoint.findPortByRole("byteenable").setWidth(byteenable);
		IOSlaveWriteConnectionPoint.findPortByRole("burstcount").setWidth(burstcount);		
	}

	/*Builds maintenance master connection points
	 */
	synchronized void buildMaintenanceMasterConnectionPoint(IRioCoreParameter parameters) {
		MntMasterConnectionPoint.getSettablePorts().clear();
		MntMasterConnectionPoint.setModule(parameters.getModuleCore());
		MntMasterConnectionPoint.setName("mnt_master");
		MntMasterConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);

		//create clock port and push it into array list
		Port port = Port.create("mnt_m_clk", Clock.CLOCK, Direction.Input);
		// As with the IO masters, the clock port goes to terminatedPortList instead of onto the
		// connection point.
		terminatedPortList.add(port);

		MntMasterConnectionPoint.addPort(Port.create("mnt_m_waitrequest", "waitrequest", Direction.Input));
		MntMasterConnectionPoint.addPort(Port.create("mnt_m_read", "read", Direction.Output));
		MntMasterConnectionPoint.addPort(Port.create("mnt_m_write", "write", Direction.Output));
		MntMasterConnectionPoint.addPort(Port.create("mnt_m_address", "address", Direction.Output,32));
		MntMasterConnectionPoint.addPort(Port.create("mnt_m_writedata", "writedata", Direction.Output,32));
		MntMasterConnectionPoint.addPort(Port.create("mnt_m_readdata", "readdata", Direction.Input,32));
		MntMasterConnectionPoint.addPort(Port.create("mnt_m_readdatavalid", "readdatavalid", Direction.Input,1));
	}

	/*Builds Maintenance slave connection points
	 */
	synchronized void buildMaintenanceSlaveConnectionPoint(IRioCoreParameter parameters) {
		MntSlaveConnectionPoint.getSettablePorts().clear();
		MntSlaveConnectionPoint.setModule(parameters.getModuleCore());
		MntSlaveConnectionPoint.setName("mnt_slave");
		MntSlaveConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		MntSlaveConnectionPoint.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
		
		//create clock port and push it into array list
		Port port = Port.create("mnt_s_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port);

		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_chipselect", "chipselect", Direction.Input));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_waitrequest", "waitrequest", Direction.Output));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_read", "read", Direction.Input));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_write", "write", Direction.Input));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_address", "address", Direction.Input,24));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_writedata", "writedata", Direction.Input,32));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_readdata", "readdata", Direction.Output,32));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_readerror", "endofpacket", Direction.Output));
		MntSlaveConnectionPoint.addPort(Port.create("mnt_s_readdatavalid", "readdatavalid", Direction.Output));
		MntSlaveConnectionPoint.setMaximumPendingReadTransactions(64);
	}

	/*Builds System maintenance slave connection points
	 */
	synchronized void buildSysMaintenanceSlaveConnectionPoint(IRioCoreParameter parameters) {
		SysMntSlaveConnectionPoint.getSettablePorts().clear();
		SysMntSlaveConnectionPoint.setModule(parameters.getModuleCore());
		SysMntSlaveConnectionPoint.setName("sys_mnt_slave");
		SysMntSlaveConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		SysMntSlaveConnectionPoint.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
		
		//create clock port and push it into array list
		Port port = Port.create("sys_mnt_s_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port);

		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_chipselect", "chipselect", Direction.Input));
		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_waitrequest", "waitrequest", Direction.Output));
		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_read", "read", Direction.Input));
		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_write", "write", Direction.Input));
		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_address", "address", Direction.Input,15));
		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_writedata", "writedata", Direction.Input,32));
		SysMntSlaveConnectionPoint.addPort(Port.create(
				"sys_mnt_s_readdata", "readdata", Direction.Output,32));

		// Called only after the slave's ports and name are set, because the interrupt is linked to
		// this slave as its addressable point.
		buildAvalonSysMntIRQConnectionPoint(parameters);		
	}
	
	/*Builds System maintenance IRQ connection points
	 */
	synchronized void buildAvalonSysMntIRQConnectionPoint(IRioCoreParameter parameters) {
		sys_mnt_interrupt.setName("sys_mnt_s_irq");
		sys_mnt_interrupt.setAssociatedAddressablePoint(SysMntSlaveConnectionPoint);
		sys_mnt_interrupt.setAssociatedClockReset(avalonClockConnectionPoint1);
		sys_mnt_interrupt.setModule(parameters.getModuleCore());
		// The port list is cleared before the IRQ port is added, so repeated builds leave exactly
		// one port.
		sys_mnt_interrupt.getSettablePorts().clear();
		sys_mnt_interrupt.addPort(Port.create("sys_mnt_s_irq", Interrupt.IRQ, Direction.Output));
	}

	/*Builds Doorbell slave connection points
	 */
	synchronized void builDRBellSlaveConnectionPoint(IRioCoreParameter parameters) {
		IDRBellSlaveConnectionPoint.getSettablePorts().clear();
		IDRBellSlaveConnectionPoint.setModule(parameters.getModuleCore());
		IDRBellSlaveConnectionPoint.setName("drbell_slave");
		IDRBellSlaveConnectionPoint.setAssociatedClockReset(avalonClockConnectionPoint1);
		
		//create clock port and push it into array list
		Port port = Port.create("drbell_s_clk", Clock.CLOCK, Direction.Input);
		terminatedPortList.add(port);

		IDRBellSlaveConnectionPoint.addPort(Port.create("drbell_s_chipselect", "chipselect", Direction.Input));
		IDRBellSlaveConnectionPoint.addPort(Port.create("drbell_s_waitrequest", "waitrequest", Direction.Output));
		IDRBellSlaveConnectionPoint.addPort(Port.create("drbell_s_read", "read", Direction.Input));
		IDRBellSlaveConnectionPoint.addPort(Port.create("drbell_s_write", "write", Direction.Input));
		IDRBellSlaveConnectionPoint.addPort(Port.create("drbell_s_address", "address", Direction.Input));
		// The address and data widths are applied through role lookups right after each port is
		// added, because findPortByRole needs the port to be present.
		IDRBellSlaveConnectionPoint.findPortByRole("address").setWidth(4);
		IDRBellSlaveConnectionPoint.addPort(Port.create("drbell_s_writedata", "writedata", Direction.Input));
		IDRBellSlaveConnectionPoint.findPortByRole("writedata").setWidth(32);
		IDRBellSlaveConnectionPoint.addPort(Port.create(
				"drbell_s_readdata", "readdata", Direction.Output));
		IDRBellSlaveConnectionPoint.findPortByRole("readdata").setWidth(32);

		buildAvalonDRBellIRQConnectionPoint(parameters);		
	}

	/*Builds Doorbell IRQ Connection Points
	 */
	synchronized void buildAvalonDRBellIRQConnectionPoint(IRioCoreParameter parameters) {
		dr_bell_interrupt.setName("drbell_s_irq");
		dr_bell_interrupt.setAssociatedAddressablePoint(IDRBellSlaveConnectionPoint);
		dr_bell_interrupt.setAssociatedClockReset(avalonClockConnectionPoint1);
		dr_bell_interrupt.setModule(parameters.getModuleCore());
		dr_bell_interrupt.getSettablePorts().clear();
		dr_bell_interrupt.addPort(Port.create("drbell_s_irq", Interrupt.IRQ, Direction.Output));
	}

	/*Build Avalon streaming connection points
	 */
	synchronized void buildAtlanticConnectionPoint(IRioCoreParameter parameters) {
		buildAtlanticSink(SINK_PORT_NAME, parameters);
		buildAtlanticSource(SOURCE_PORT_NAME, parameters);
	}

	/*Builds Avalon streaming sink connection point
	 */
	private synchronized AtlanticSinkConnectionPoint buildAtlanticSink(
			String streamName, IRioCoreParameter parameters) {
		streamSink.getSettablePorts().clear();
		streamSink.addPort(Port.create("gen_tx_startofpacket", "startofpacket", Direction.Input));
		streamSink.addPort(Port.create("gen_tx_endofpacket", "endofpacket", Direction.Input));
		streamSink.addPort(Port.create("gen_tx_valid", "valid", Direction.Input));
		streamSink.addPort(Port.create("gen_tx_ready", "ready", Direction.Output));
		streamSink.addPort(Port.create("gen_tx_error", "error", Direction.Input));
		// With any mode other than SERIAL_1X or SERIAL_4X, no data or empty port is added and
		// symbols per beat keeps whatever value it had from an earlier build.
		if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_1X)){
			streamSink.setSymbolsPerBeat(4);
			streamSink.addPort(Port.create("gen_tx_empty", "empty", Direction.Input, 2));
			streamSink.addPort(Port.create("gen_tx_data", "data", Direction.Input, 32));
		}
		else if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_4X)){
			streamSink.setSymbolsPerBeat(8);
			streamSink.addPort(Port.create("gen_tx_empty", "empty", Direction.Input, 3));
			streamSink.addPort(Port.create("gen_tx_data", "data", Direction.Input, 64));
		}
		streamSink.setDataBitsPerSymbol(8);
		streamSink.setAssociatedClockReset(avalonClockConnectionPoint1);
		streamSink.setName(streamName);
		streamSink.setModule(parameters.getModuleCore());
		// A ready latency of 1 and the system clock are set on every build, whatever the mode.
		streamSink.setReadyLatency(1);
		return streamSink;
	}

	/*Builds Avalon streaming source connection point
	 */
	private synchronized AtlanticSourceConnectionPoint buildAtlanticSource(String streamName, IRioCoreParameter parameters) {
		streamSource.getSettablePorts().clear();
		streamSource.addPort(Port.create("gen_rx_valid", "valid", Direction.Output));
		streamSource.addPort(Port.create("gen_rx_ready", "ready", Direction.Input));
		streamSource.addPort(Port.create("gen_rx_endofpacket", "endofpacket", Direction.Output));
		streamSource.addPort(Port.create("gen_rx_startofpacket", "startofpacket", Direction.Output));
		streamSource.addPort(Port.create("gen_rx_error", "error", Direction.Output));
		if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_1X)){
			streamSource.setSymbolsPerBeat(4);
			streamSource.addPort(Port.create("gen_rx_empty", "empty", Direction.Output, 2));
			streamSource.addPort(Port.create("gen_rx_data", "data", Direction.Output, 32));
		}
		else if(parameters.getMode_selection().equals(IRioCoreParameter.ModeSelection.SERIAL_4X)){
			streamSource.setSymbolsPerBeat(8);
			streamSource.addPort(Port.create("gen_rx_empty", "empty", Direction.Output, 3));
			streamSource.addPort(Port.create("gen_rx_data", "data", Direction.Output, 64));
		}
		streamSource.setDataBitsPerSymbol(8);
		streamSource.setReadyLatency(1);
		streamSource.setAssociatedClockReset(avalonClockConnectionPoint1);
		streamSource.setName(streamName);
		streamSource.setModule(parameters.getModuleCore());
		return streamSource;
	}
	
	/**
	 * Auto-connection policy that rejects every pair: shouldConnect returns false whatever source
	 * and sink it is given.
	 */
	private class MyAutoConnector implements IAutoConnector {

		@Override
		public boolean shouldConnect(IConnectionPoint connectionPointSource,
				IConnectionPoint connectionPointSink) {
			// don't connect anything automatically
			return false;
		}
	};

	/**
	 * Returns each clock port recorded by the Avalon builders during the most recent
	 * buildConnectionPoints call, mapped to zero. The LinkedHashMap keeps the order in which the
	 * builders ran. The map is empty before any build, and also when no Avalon master, slave or
	 * doorbell interface was enabled.
	 */
	@Override
	public Map<IPort, BigInteger> getTerminatedPortValues() {
		Map<IPort, BigInteger> result = new LinkedHashMap<IPort, BigInteger>();
		for(IPort port : terminatedPortList){
			// Every terminated port is driven with the constant 0; the value does not depend on
			// the port or the parameters.
			result.put(port, BigInteger.valueOf(0));
		}
		return result;
	}
}
