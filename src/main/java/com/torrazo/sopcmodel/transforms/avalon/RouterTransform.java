/*
 * Walks every module whose kind is altera_merlin_network and puts an altera_merlin_router into the
 * stream connection on each of its ports whose names start with m_cp or s_rp. doExecute builds one
 * graph of the system before any router is added. Every neighbour and connection lookup in the
 * pass goes through that graph, which is dropped at the end. insertRouter sizes the router from
 * the neighbouring source and then calls connectRouter to rewire and clock it. The caller then
 * writes DECODER_TYPE as 0 on command-port routers and 1 on response-port routers.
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
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts an address router in front of every master command port of a network
 * and an ID router in front of every slave response port.
 */
@BeanElementAnnotation.Name("merlin_router_transform")
public class RouterTransform extends MerlinTransformStep {

	/**
	 * Both router kinds pass the same name suffix, so generated names do not tell them apart; only
	 * the DECODER_TYPE value written by setRouterType does.
	 */
	static final String ADDR_ROUTER = "router";
	static final String ID_ROUTER = "router";
	static final int ADDR_ROUTER_TYPE = 0;
	private static final int ID_ROUTER_TYPE = 1;
	static final String ROUTER_TYPE = "DECODER_TYPE";
	/**
	 * Non-null only while doExecute runs; insertRouter and connectRouter hand it to their lookups,
	 * so calling them outside that pass would pass a null graph.
	 */
	private EnsembleGraph originalSystemGraph;
	@SuppressWarnings("unused")
	public RouterTransform(BeanElementClass<?> ec) {
		super(ec);
	}

	/**
	 * Created on the first call to create and reused by every later call.
	 */
	private static BeanElementClass<RouterTransform> myElementClass = null;
	/**
	 * Interface method for creating new instances.
	 */
	@SuppressWarnings("unused")
	public static RouterTransform create() {
		if (myElementClass == null)
			myElementClass = BeanElementClass.create(RouterTransform.class);
		return myElementClass.newInstance();
	}

	@Override
	public void doExecute(IMessageLogger logger) {
		super.doExecute(logger);
		// Built once, before any router is added, and passed to every lookup in the loop below.
		originalSystemGraph = Utils.createGraph(getMerlinSystem());
		for (IModule m : getMerlinSystem().getModules()) {
			if(!isNetwork(m))
				continue;
			for (IConnectionPoint port : getMasterCommandPorts(m)) {
				insertAddressRouter(port, logger);
			}
			for (IConnectionPoint port : getSlaveResponsePorts(m)) {
				insertIdRouter(port, logger);
			}			
		}
		originalSystemGraph = null;
	}

	private boolean isNetwork(IModule module){
		return "altera_merlin_network".equals(ElementUtils.getKindName(module));
	}

	private void insertAddressRouter(IConnectionPoint networkCmd, IMessageLogger logger) {
		IModule router = insertRouter(ADDR_ROUTER, networkCmd,logger);
		setRouterType(router, ADDR_ROUTER_TYPE);
	}
	
	private void setRouterType(IModule router, int routerType) {
		// insertRouter returns null when no neighbouring point is found or the module could not be
		// added, and then no type is written.
		if(router != null)
			router.setValue(ROUTER_TYPE, routerType);				
	}

	private void insertIdRouter(IConnectionPoint networkSink, IMessageLogger logger) {
		IModule router = insertRouter(ID_ROUTER, networkSink,logger);
		setRouterType(router, ID_ROUTER_TYPE);
	}
	
	private IModule insertRouter(String suffix, IConnectionPoint networkPoint, IMessageLogger logger) {
			// With no neighbouring point, nothing is added and null is returned.
			IConnectionPoint neighbourSource = Utils.hop(networkPoint, originalSystemGraph);
			if(neighbourSource != null){
				String routerName = TransformUtils.concoctFabricComponentName(getMerlinSystem(), neighbourSource, suffix, true);
				IModule router = Utils.addModule("altera_merlin_router", getLibrarian(), routerName, getMerlinSystem(), logger);
				if (router == null)
					return null;
				// A missing packet format is only reported; the router is still sized, connected
				// and returned.
				setRouterPacketFormat(router, neighbourSource, logger);
				// Data width is taken from the neighbour's data role, but channel width from the
				// network port itself.
				router.setValue("ST_DATA_W", ElementUtils.getPortWidthByRole(neighbourSource, "data"));
				router.setValue("ST_CHANNEL_W", Utils.getChannelWidth(networkPoint));
				connectRouter(networkPoint, router, logger);
				IConnectionPoint routerSource = ElementUtils.getConnectionPoint(router, "src");
				getMerlinSystem().inheritLinkTBorder(routerSource, neighbourSource);				
				return router;
			}
		return null;
	}

	private void connectRouter(IConnectionPoint networkSink, IModule router, IMessageLogger logger) {
		IConnectionPoint routerSource = ElementUtils.getConnectionPoint(router, "src");
		IConnectionPoint routerSink = ElementUtils.getConnectionPoint(router, "sink");
		// The connection on the network port is looked up in the graph built before this pass and
		// handed to makeSTAdapterConnections with the router's sink and src points.
		IConnection connectionToReplace = getMerlinSystem().getSTConnectionForPoint(networkSink, originalSystemGraph);
		getMerlinSystem().makeSTAdapterConnections(connectionToReplace, routerSink, routerSource);
		// Clock and reset are both attached through the router's sink point.
		Utils.connectMyClock(routerSink, getMerlinSystem(), logger);
		Utils.connectMyReset(routerSink, getMerlinSystem(), logger);
	}

	/**
	 * Applies the packet format of the neighbouring source to the router.
	 */
	private void setRouterPacketFormat(IModule router, IConnectionPoint neighbourSource, IMessageLogger logger) {
		PacketFormat format = Utils.getPacketFormat(neighbourSource);
		if(format != null){
			format.apply(router, routerFields);
			router.setValue("MERLIN_PACKET_FORMAT", format.toString());
		} else {
			reportMissingPacketFormat(neighbourSource,logger);
		}
	}

	private void reportMissingPacketFormat(IConnectionPoint neighbourSource, IMessageLogger logger) {
		String neighbourName = ElementUtils.getConnectionPointFullName(neighbourSource);
		MessageUtils.errorF(logger, null, EMessageID.Other, Messages.MISSING_PACKET_FORMAT, new Object[]{neighbourName});
	}
	
	/**
	 * Packet-format fields applied to each router by setRouterPacketFormat.
	 */
	private final static EMerlinField[] routerFields = new EMerlinField[]{
		EMerlinField.ADDR, 
		EMerlinField.DEST_ID, 
		EMerlinField.TRANS_WRITE, 
		EMerlinField.TRANS_READ, 
		EMerlinField.PROTECTION,
	};
	
	private List<IConnectionPoint> getMasterCommandPorts(IModule network){
		List<IConnectionPoint> masterPorts = new ArrayList<IConnectionPoint>();
		for (IConnectionPoint p : network.getConnectionPoints()) {
			String name = p.getName();
			// Any name with this prefix matches, e.g. m_cp0 and m_cp12.
			if(name.startsWith("m_cp"))
				masterPorts.add(p);
		}
		return masterPorts;
	}
	private List<IConnectionPoint> getSlaveResponsePorts(IModule network){
		List<IConnectionPoint> slavePorts = new ArrayList<IConnectionPoint>();
		for (IConnectionPoint p : network.getConnectionPoints()) {
			String name = p.getName();
			// Same prefix rule for response ports, e.g. s_rp3.
			if(name.startsWith("s_rp"))
				slavePorts.add(p);
		}
		return slavePorts;
	}

}
