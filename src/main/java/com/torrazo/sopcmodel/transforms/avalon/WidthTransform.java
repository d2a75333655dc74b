package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.ITransactor;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.List;

/**
 * Applies a merlin_width_adapter to each pair of endpoints that are of unequal
 * data width.
 */
@BeanElementAnnotation.Name("merlin_width_transform")
public class WidthTransform extends MerlinTransformStep {

	// avm_st parameters:
	static final String WIDTH_ADAPTER = "width_adapter";
	static final String CMD_WIDTH_ADAPTER = "cmd_width_adapter";
	static final String RSP_WIDTH_ADAPTER = "rsp_width_adapter";
	static final String RESPONSE_PATH = "RESPONSE_PATH";
	static final String ENABLE_ADDRESS_ALIGNMENT = "ENABLE_ADDRESS_ALIGNMENT";
	private static final String IN_PREFIX = "IN_";
	private static final String OUT_PREFIX = "OUT_";
	static final String IN_ST_DATA_W = IN_PREFIX + "ST_DATA_W";	
	static final String OUT_ST_DATA_W = OUT_PREFIX + "ST_DATA_W";
	static final String IN_FIELD_INFO = IN_PREFIX + "MERLIN_PACKET_FORMAT";
	static final String OUT_FIELD_INFO = OUT_PREFIX + "MERLIN_PACKET_FORMAT";
	static final String OPTIMIZE_FOR_RESPONSE = "OPTIMIZE_FOR_RSP";
	static final String CONSTANT_BURST_SIZE = "CONSTANT_BURST_SIZE";
	static final String PACKING = "PACKING";
  
	/** fields from the packet we will need to keep the packet mean something */
	private static EMerlinField[] wantedFields = {
			EMerlinField.ADDR, 
			EMerlinField.BYTEEN, 
			EMerlinField.DATA,
			EMerlinField.BYTE_CNT,
			EMerlinField.TRANS_COMPRESSED_READ,
			EMerlinField.BURST_SIZE,
			EMerlinField.RESPONSE_STATUS,
			EMerlinField.TRANS_EXCLUSIVE,
			EMerlinField.BURST_TYPE,
			EMerlinField.ORI_BURST_SIZE
		};		   

	private AvalonDomain originalDomain;
	  
	public WidthTransform(BeanElementClass<?> ec) {
		super(ec);
	}
	
	/**
	 * The element class is created on the first call and reused by every later one.
	 */
	private static BeanElementClass<WidthTransform> myElementClass = null;
	public static WidthTransform create() {
		if (myElementClass==null) {
			myElementClass = BeanElementClass.create(WidthTransform.class);
		}
		return myElementClass.newInstance();
	}

	
	@Override 
	public void doExecute(IMessageLogger logger) {
		// Base-class execution runs before any connection is inspected.
		super.doExecute(logger);

		// Only avalon_streaming connections get an adapter, and only when both endpoints are
		// Merlin points and their data widths differ. All other connections are left unchanged.
		for (IConnection connection : getMerlinSystem().getConnections()) 
	        if (!cannotAdaptConnection(connection) && needsWidthAdaptation(connection))
	        	insertAdapter(connection, logger);
	    
	    // Both passes scan every width adapter in the system, so they must run after all
	    // insertions. The packing pass runs last, so its parameter changes are applied after the
	    // response-path flags are set.
	    optimizeResponseAdapters();
	    disablePackingForAXIDomain();
	}

	private boolean cannotAdaptConnection(IConnection connection) {
		if (!"avalon_streaming".equals(connection.getType()))
	    	return true;
	    
	    // A missing start or end point rules out adaptation before the Merlin-point test is
	    // reached.
	    if (connection.getStart()==null || connection.getEnd()==null)
	    	return true;
	    
	    return !Utils.isMerlinPoint(connection.getStart()) || !Utils.isMerlinPoint(connection.getEnd());
	}

	private boolean needsWidthAdaptation(IConnection connection) {
		return getDataWidth(connection.getStart()) != getDataWidth(connection.getEnd());
	}

	private int getDataWidth(IConnectionPoint point) {
		return ElementUtils.getPortWidthByRole(point, "data");
	}

	private void insertAdapter(IConnection conn, IMessageLogger logger) {
		IModule widthAdapter = instantiateAdapter(conn, logger);
		configureAdapter(conn, logger, widthAdapter);
		connectAdapter(conn, logger, widthAdapter);
	}
	
	private IModule instantiateAdapter(IConnection conn, IMessageLogger logger) {
		String suffix = WIDTH_ADAPTER; // default case
		
		IConnectionPoint startBorder = getMerlinSystem().getBorderByLinkPoint(conn.getStart());
		IConnectionPoint endBorder = getMerlinSystem().getBorderByLinkPoint(conn.getEnd());
	
		// if one side is on a border, decide which type of adapter
		// by which side is linked to the border (command, or response)
		
		if (startBorder!=null)
			if (startBorder.isStart())
				suffix = CMD_WIDTH_ADAPTER;
			else
				suffix = RSP_WIDTH_ADAPTER;

		// This check runs after the start-side one, so when both endpoints are linked to borders,
		// the end side decides the suffix. A start point linked to a start border names a command
		// adapter. An end point linked to a start border names a response adapter.
		if (endBorder!=null)
			if (endBorder.isStart())
				suffix = RSP_WIDTH_ADAPTER;
			else
				suffix = CMD_WIDTH_ADAPTER;
		
		String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), conn, suffix);
		return Utils.addModule("altera_merlin_width_adapter", getLibrarian(), name, getMerlinSystem(), logger);
	}
	
	private void configureAdapter(IConnection conn, IMessageLogger logger, IModule widthAdapter) {
		// Input-side parameters come from the connection start and output-side parameters from its
		// end. The channel width is taken from the start only.
		setInputSideParameters(widthAdapter, conn.getStart(), logger);
		setOutputSideParameters(widthAdapter, conn.getEnd(), logger);
	    
		widthAdapter.setValue("ST_CHANNEL_W", Utils.getChannelWidth(conn.getStart()));
	}

	private void connectAdapter(IConnection conn, IMessageLogger logger,
			IModule widthAdapter) {
		IConnectionPoint adapterSink = ElementUtils.getConnectionPoint(widthAdapter, "sink");
	    IConnectionPoint adapterSrc = ElementUtils.getConnectionPoint(widthAdapter, "src");
	    
	    // put the resulting component into the network
	    getMerlinSystem().makeSTAdapterConnections(conn, adapterSink, adapterSrc);
	    
	    // connect the new components...
		Utils.connectMyClock(adapterSink, getMerlinSystem(), logger);
		// Clock and reset are both attached through the adapter's sink point.
		Utils.connectMyReset(adapterSink, getMerlinSystem(), logger);
	    
	    // if the original points were on the borders, link the connection points on the components
	    // back to the borders so the appropriate export mechanisms are in place
		if (getMerlinSystem().hasLinkedToBorder(conn.getStart()))
			getMerlinSystem().inheritLinkTBorder(adapterSrc, conn.getStart());
		if (getMerlinSystem().hasLinkedToBorder(conn.getEnd()))
			getMerlinSystem().inheritLinkTBorder(adapterSink, conn.getEnd());
	}
		
	  private void setInputSideParameters(IModule adapter, IConnectionPoint source, IMessageLogger logger) {
		    adapter.setValue(IN_ST_DATA_W, ElementUtils.getPortWidthByRole(source, "data"));
		    PacketFormat format = Utils.getPacketFormat(source);
		    
		    // Without a packet format, only the data width is set on this side, and the field and
		    // format parameters keep the adapter's defaults.
		    if (format!=null) {
		    	// copy fields we need for the packet to mean what it does
		    	// into the input side
		    	format.applyWithPrefix(adapter, IN_PREFIX, wantedFields);
	
		    	// some fields are also copied on the input side only
		    	format.applyWithPrefix(adapter, IN_PREFIX, EMerlinField.BURSTWRAP);
		    	format.applyWithPrefix(adapter, IN_PREFIX, EMerlinField.TRANS_WRITE);
		    	
		    	adapter.setValue(IN_FIELD_INFO, format.toString());
		    } 
	  }

	   private void setOutputSideParameters(IModule adapter, IConnectionPoint sink, IMessageLogger logger) {
		    adapter.setValue(OUT_ST_DATA_W, ElementUtils.getPortWidthByRole(sink, "data"));

		    PacketFormat format = Utils.getPacketFormat(sink);
		    
		    if (format!=null) {
		    	// copy fields we need for the packet to mean what it does
		    	// into the output side
		    	format.applyWithPrefix(adapter, OUT_PREFIX, wantedFields);
		    	adapter.setValue(OUT_FIELD_INFO, format.toString());
		    } 
	   }
	   
	   /**
	    * Find width adapters that are on the response path, mark them as such,
	    * and if none of their destinations bursts, enable their response optimization.
	    */
	   private void optimizeResponseAdapters() { 
		   MerlinTraverser traverser = new MerlinTraverser(getMerlinSystem());
		   for (IModule maybeAdapter : getMerlinSystem().getModules()) {
			   if (!isWidthAdapter(maybeAdapter))
				   continue;
			   
			   IConnectionPoint adapterSource = ElementUtils.getConnectionPoint(maybeAdapter, "src");
			   List<MerlinTraverser.DestInfo> destinations = traverser.getDestinationInfo(adapterSource);
			   
			   // An adapter counts as on the response path when at least one destination reached
			   // from its source is a master.
			   if (!isOnResponsePath(destinations))
				   continue;
			   
			   maybeAdapter.setValue(RESPONSE_PATH, 1);
			   
			   // Response optimization is enabled only when no destination bursts. A single
			   // bursting destination keeps it off.
			   if (!hasBurstingMaster(destinations))
				   maybeAdapter.setValue(OPTIMIZE_FOR_RESPONSE, 1);
		   }
	   }
	   
	   private boolean isWidthAdapter(IModule maybeAdapter) {
		return "altera_merlin_width_adapter".equals(ElementUtils.getKindName(maybeAdapter));
	}
	   
	private boolean isOnResponsePath(List<MerlinTraverser.DestInfo> destinations) {
		for(ITransactor destInfo : destinations)
			if (destInfo.isMaster())
				return true;
		
		return false;
	}

	private boolean hasBurstingMaster(List<MerlinTraverser.DestInfo> destinations) {
		for(ITransactor destInfo : destinations)
			if (destInfo.bursts())
				return true;
		
		return false;
	}	

	/**
	 * Width adapters have different kinds of packing that need to
	 * be disabled in domains with narrow size transfers or masters
	 * that support unaligned addresses.
	 */
	private void disablePackingForAXIDomain() {
		for (IModule maybeAdapter : getMerlinSystem().getModules()) {
			if (!isWidthAdapter(maybeAdapter))
				continue;
			// Unless setDomain was called first, no adapter has its burst size, packing or
			// alignment parameters changed.
			if (originalDomain==null)
				continue;

			MerlinTraverser traverser = new MerlinTraverser(getMerlinSystem());
			   
			// Packing is turned off when the domain has narrow-size transfers or any master
			// supports unaligned addresses. CONSTANT_BURST_SIZE is cleared on every such adapter,
			// but PACKING only on adapters that are not on the response path.
			if (needToTurnOffPacking()) {
				maybeAdapter.setValue(CONSTANT_BURST_SIZE, 0);
				  
				IConnectionPoint adapterSource = ElementUtils.getConnectionPoint(maybeAdapter, "src");
				List<MerlinTraverser.DestInfo> destInfos = traverser.getDestinationInfo(adapterSource);
				
				if (!isOnResponsePath(destInfos))
					maybeAdapter.setValue(PACKING, 0);
			}
			
			
			// This is decided independently of the packing decision above.
			if (originalDomain.allMastersSupportAlignedAddress())
				maybeAdapter.setValue(ENABLE_ADDRESS_ALIGNMENT, 0);
		}
	}

	 private boolean needToTurnOffPacking() {
		boolean hasNarrowSizeTransfers = originalDomain.hasNarrowSizeTransfers();
		boolean masterSupportsUnalignedAddress = originalDomain.anyMasterSupportsUnalignedAddress();
		
		return hasNarrowSizeTransfers || masterSupportsUnalignedAddress;
	 }

	 public void setDomain(AvalonDomain domain) {
		 originalDomain = domain;
	 }
}
