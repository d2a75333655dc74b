/*
 * Puts a traffic limiter on network master port pairs whose command side is connected to other
 * than exactly one slave port, unless the master is judged not to need one. doExecute builds a
 * graph and a MerlinTraverser of the system once and stores them in fields that every helper
 * reads. It then walks each network's master indexes and sends the remaining ones to
 * insertLimiter. insertLimiter picks the multithread or plain limiter and splices it into both the
 * m_cp and m_rp connections. It wires clock and reset, then sets packet-format, hazard, width and
 * reorder parameters.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.sopcmodel.transforms.mm.ITransactor;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.List;

/**
 * We insert the {@code traffic_limiter} if necessary
 *
 */
@BeanElementAnnotation.Name("merlin_traffic_limiter_transform")
public class TrafficLimiterTransform extends MerlinTransformStep {

	private static final String LIMITER="limiter";
	/**
	 * Both fields are created at the start of doExecute and never cleared; the helpers below rely
	 * on them being set.
	 */
	private EnsembleGraph systemGraph;
	private MerlinTraverser traverser;
	
	@SuppressWarnings("unused")
	public TrafficLimiterTransform(BeanElementClass<?> ec) {
		super(ec);
	}

	/**
	 * Created on the first call to create and reused by every later call.
	 */
	private static BeanElementClass<TrafficLimiterTransform> myElementClass = null;
	/**
	 * Interface method for creating new instances.
	 */
	@SuppressWarnings("unused")
	public static TrafficLimiterTransform create() {
		if (myElementClass == null)
			myElementClass = BeanElementClass.create(TrafficLimiterTransform.class);
		return myElementClass.newInstance();
	}

	@Override
	public void doExecute(IMessageLogger logger) {
		super.doExecute(logger);
		systemGraph = Utils.createGraph(getMerlinSystem());
		traverser = new MerlinTraverser(getMerlinSystem());
		
		for (Network network : getNetworks()) {
			// Index i names the port pair, e.g. i = 2 gives m_cp2 for commands and m_rp2 for
			// responses.
			for (int i = 0; i < network.getNumMasterPorts(); i++) {
				// Only a slave-port count of exactly one skips the master; zero, two or more go on
				// to the limiter checks.
				if(!networkGuaranteesInOrderResponses(i, network)){
					IConnectionPoint networkCommandSink = ElementUtils.getConnectionPoint(network,"m_cp"+i);
					IConnectionPoint networkResponseSource = ElementUtils.getConnectionPoint(network,"m_rp"+i);
					if(masterDoesNotNeedLimiter(networkResponseSource))
						continue;
					insertLimiter(networkCommandSink, networkResponseSource, logger);
				}
			}			
		}
	}

	private List<Network> getNetworks() {
		return Utils.getNetworks(getMerlinSystem());
	}

	private boolean networkGuaranteesInOrderResponses(int index, Network network) {
		return network.getConnectedSlavePortCount(index) == 1;
	}

	private boolean masterDoesNotNeedLimiter(IConnectionPoint networkResponseSource) {
			List<MerlinTraverser.DestInfo> destinations = traverser.getDestinationInfo(networkResponseSource);
			// A null destination list means the master does get a limiter.
			if(destinations == null) return false;
			// The loop returns during its first pass, so only the first destination decides; an
			// empty list also returns false.
			for(ITransactor info : destinations){
				if(isFixedOrNonLatentMaster(info))
					return true;
				if(isMasterWithOnePendingTransaction(info))
					return true;
				return false;
			}
			return false;
	}

	private boolean isMasterWithOnePendingTransaction(ITransactor info) {
		return info.getTerminalMaximumOutstandingTransactions() == 1;
	}

	private boolean isFixedOrNonLatentMaster(ITransactor info) {
		return !info.isVariableLatency();
	}

	private void insertLimiter(IConnectionPoint networkCmdSink, IConnectionPoint networkRspSrc, IMessageLogger logger) {
		
		IConnection networkCommandConnection = getMerlinSystem().getSTConnectionForPoint(networkCmdSink, systemGraph);
		IConnection networkResponseConnection = getMerlinSystem().getSTConnectionForPoint(networkRspSrc, systemGraph);
		EnsembleGraph.ConnectionPointNode sink = systemGraph.getConnectionPointNode(networkCmdSink);
		EnsembleGraph.ConnectionNode connectionNode = systemGraph.getConnectionNode(networkCommandConnection);
		// Without a command connection node in the graph, no limiter is added.
		if(connectionNode == null) return; 
		IConnectionPoint cmdSrc = connectionNode.getOtherNode(sink).getConnectionPoint();
		String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), cmdSrc, LIMITER);
		final IModule limiter;
		// Decided from the border master found for the command source, checked against the full
		// system from getSystem rather than the Merlin system.
		final boolean doesMasterHasMultiThread = masterHasMultiThread(cmdSrc);
		if(doesMasterHasMultiThread)
			limiter = Utils.addModule("altera_merlin_multithread_traffic_limiter", getLibrarian(), name, getMerlinSystem(),logger);
		else
			limiter = Utils.addModule("altera_merlin_traffic_limiter", getLibrarian(), name, getMerlinSystem(),logger);
		
		// Nothing is spliced or configured when the module could not be added.
		if(limiter == null)
			return;
		IConnectionPoint limCmdSrc = ElementUtils.getConnectionPoint(limiter, "cmd_src");
		IConnectionPoint limCmdSink = ElementUtils.getConnectionPoint(limiter, "cmd_sink");
		IConnectionPoint limRspSrc = ElementUtils.getConnectionPoint(limiter, "rsp_src");
		IConnectionPoint limRspSink = ElementUtils.getConnectionPoint(limiter, "rsp_sink");
		// Both connections were found in the graph built before any limiter existed; commands go
		// through cmd_sink and cmd_src, responses through rsp_sink and rsp_src.
		getMerlinSystem().makeSTAdapterConnections(networkCommandConnection, limCmdSink,limCmdSrc);
		getMerlinSystem().makeSTAdapterConnections(networkResponseConnection,limRspSink,limRspSrc);
		// Clock and reset are attached through cmd_sink only.
		Utils.connectMyClock(limCmdSink, getMerlinSystem(), logger);
		Utils.connectMyReset(limCmdSink, getMerlinSystem(), logger);
			
		setLimiterParameters(limiter, networkCmdSink, logger);
		setLimiterReorderBufferParameters(limiter,cmdSrc);
		getMerlinSystem().inheritLinkToBorder(limCmdSrc,cmdSrc,false, false);
		getMerlinSystem().inheritLinkToBorder(limRspSink,cmdSrc,false, false);
	}

	/**
	 * Sets the reorder buffer parameter for the specified {@code traffic_limiter}
	 */
	private void setLimiterReorderBufferParameters(IModule limiter,
			IConnectionPoint cmdSrc) {
		// REORDER becomes 1 when the border master of cmdSrc has an enabled reorder buffer,
		// otherwise 0.
		final boolean doesMasterHasReorderBuffer = masterHasReorderBuffer(cmdSrc);
		limiter.setValue(REORDER, Utils.boolToInt(doesMasterHasReorderBuffer));
	};

	/**
	 * Packet-format fields applied to the limiter by setPacketFormatParameters.
	 */
	private final static EMerlinField[] limiterFields = new EMerlinField[]{
		EMerlinField.TRANS_POSTED, 
		EMerlinField.DEST_ID, 
		EMerlinField.SRC_ID, 
		EMerlinField.BYTE_CNT, 
		EMerlinField.BYTEEN, 
		EMerlinField.TRANS_WRITE, 
		EMerlinField.THREAD_ID
	};
	
	/**
	 * Written as MAX_OUTSTANDING_RESPONSES on every limiter whose command origin is found.
	 */
	private static final int DEFAULT_MAX_RESPONSE_VALUE = 32;

	private void setLimiterParameters(IModule limiter, IConnectionPoint networkCmdSink, IMessageLogger logger) {
		IConnectionPoint cmdOrigin = Utils.hop(networkCmdSink,systemGraph);
		// With no origin, the error is logged and the limiter, already added and spliced in, keeps
		// the parameters it had when added.
		if(cmdOrigin == null){
			String nwCmdName = ElementUtils.getConnectionPointFullName(networkCmdSink);
			MessageUtils.errorF(logger, null, EMessageID.MissingConnection, Messages.MISSING_CONNECTION, new Object[]{nwCmdName});
			return;
		}
		// A missing packet format is only reported; hazard, width and order parameters are still
		// written.
		setPacketFormatParameters(limiter, cmdOrigin, logger);
		setHazardPreventionParameters(limiter, networkCmdSink);
		final int dataWidth = ElementUtils.getPortWidthByRole(cmdOrigin, "data");
		limiter.setValue("ST_DATA_W", dataWidth);
		int channelWidth = Utils.getChannelWidth(networkCmdSink);
		limiter.setValue("ST_CHANNEL_W", channelWidth);
		limiter.setValue("ENFORCE_ORDER", Utils.boolToInt(true));
		limiter.setValue("MAX_OUTSTANDING_RESPONSES", DEFAULT_MAX_RESPONSE_VALUE);
	}

	private void setHazardPreventionParameters(IModule limiter, IConnectionPoint networkCmdSink) {
		// This repeats the hop in setLimiterParameters, which has already returned when it gives
		// null, so cmdOrigin is non-null here.
		IConnectionPoint cmdOrigin = Utils.hop(networkCmdSink,systemGraph);
		final boolean masterNeedsOrderBetweenReadsAndWrites = hasMasterWithOrderingBetweenReadsAndWrites(networkCmdSink);
		final boolean slaveHasNoOrderBetweenReadsAndWrites = hasSlaveWithoutOrderingBetweenReadsAndWrites(cmdOrigin);
		// The non-short-circuit & evaluates both checks; hazards are prevented only when some
		// master needs read/write order and at least one slave lacks it, e.g. true and false gives
		// 0.
		final boolean turnOnPreventHazards = masterNeedsOrderBetweenReadsAndWrites & slaveHasNoOrderBetweenReadsAndWrites;
		limiter.setValue(PREVENT_HAZARDS, Utils.boolToInt(turnOnPreventHazards));
		// With hazard prevention off, the two write-support parameters are left unset; with it on,
		// exactly one of them is 1.
		if(turnOnPreventHazards){
			final boolean masterHasNonpostedWrites = hasMasterWithNonPostedWrites(networkCmdSink);
			limiter.setValue(SUPPORTS_NONPOSTED_WRITES, Utils.boolToInt(masterHasNonpostedWrites));
			limiter.setValue(SUPPORTS_POSTED_WRITES, Utils.boolToInt(!masterHasNonpostedWrites));
		}
	}

	private boolean hasMasterWithNonPostedWrites(IConnectionPoint networkCmdSink) {
		boolean masterNeedsResponse = false;
		// Any source terminal with a writeresponsevalid port role makes the result true; no
		// sources gives false.
		for(MerlinTraverser.DestInfo destination : traverser.getSourceInfo(networkCmdSink)){
			masterNeedsResponse |= ElementUtils.hasPortRole(destination.getTerminal(),"writeresponsevalid");
		}
		return masterNeedsResponse;
	}

	public static final String PREVENT_HAZARDS = "PREVENT_HAZARDS";
	public static final String SUPPORTS_NONPOSTED_WRITES = "SUPPORTS_NONPOSTED_WRITES";
	public static final String SUPPORTS_POSTED_WRITES = "SUPPORTS_POSTED_WRITES";
	public static final String REORDER = "REORDER";
	
	private boolean masterHasMultiThread(IConnectionPoint cmdSrc) {
		// Looks up the border point for cmdSrc in the Merlin system, then checks it against the
		// full system.
		IConnectionPoint master = getMerlinSystem().getBorderByLinkPoint(cmdSrc);
		return EnsembleUtils.hasEnabledMasterMultiThread(getSystem(), master);
	}

	private boolean masterHasReorderBuffer(IConnectionPoint cmdSrc) {
		IConnectionPoint master = getMerlinSystem().getBorderByLinkPoint(cmdSrc);
		return EnsembleUtils.hasEnabledMasterReorderBuffer(getSystem(), master);
	}
	
	private boolean hasMasterWithOrderingBetweenReadsAndWrites(IConnectionPoint networkCmdSink) {
		boolean masterNeedsStrictOrder = false;
		// True when any source reports read/write ordering; an empty source list gives false.
		for(ITransactor destination : traverser.getSourceInfo(networkCmdSink)){
			masterNeedsStrictOrder |= destination.hasReadWriteOrder();
		}
		return masterNeedsStrictOrder;
	}

	private boolean hasSlaveWithoutOrderingBetweenReadsAndWrites(IConnectionPoint cmdOrigin) {
		// Starts true and ANDs in each slave, so the result is true only when at least one slave
		// lacks ordering; no slaves gives false.
		boolean allSlavesHaveStrictOrdering = true;
		for(ITransactor slave :traverser.getDestinationInfo(cmdOrigin)){
			allSlavesHaveStrictOrdering &= slave.hasReadWriteOrder();
		}
		return !allSlavesHaveStrictOrdering;
	}

	private void setPacketFormatParameters(IModule limiter,
			IConnectionPoint cmdOrigin, IMessageLogger logger) {
		PacketFormat format = Utils.getPacketFormat(cmdOrigin);
		if(format != null){
			format.apply(limiter, limiterFields);
			limiter.setValue("MERLIN_PACKET_FORMAT", format.toString());
		} else {
			reportMissingPacketFormat(cmdOrigin,logger);
		}
	}
	
	/**
	 * Logs an error with the origin's full connection-point name; the caller carries on
	 * regardless.
	 */
	private void reportMissingPacketFormat(IConnectionPoint origin, IMessageLogger logger) {
		String originName = ElementUtils.getConnectionPointFullName(origin);
		MessageUtils.errorF(logger, null, EMessageID.Other, Messages.MISSING_PACKET_FORMAT, new Object[]{originName});
	}

}
