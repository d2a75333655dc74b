package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;

import java.util.List;

/**
 * For each altera_merlin_router module, rebuilds the routing table rows and default-destination
 * parameters from the reachable destinations.
 */
public class RouterTableTransform extends MerlinTransformStep
{
    
    
    /**
     * Routing table parameter name on both ID and Address routers
     */
	public static final String ROUTING_TABLE = "SLAVES_INFO";
	
    /**
     * Routing table parameter row names
     */
    static final String START_ADDRESS = "START_ADDRESS";
    
    static final String END_ADDRESS = "END_ADDRESS";
    
    static final String DESTINATION_ID= "DESTINATION_ID";
    
    static final String  CHANNEL_ID = "CHANNEL_ID";
    
    static final String TRANSACTION_TYPE = "TYPE_OF_TRANSACTION";

    /**
     * Default channel parameters
     */
    static final String DEFAULT_CHANNEL = "DEFAULT_CHANNEL";
    
    static final String DEFAULT_RD_CHANNEL = "DEFAULT_RD_CHANNEL";
    
    static final String DEFAULT_WR_CHANNEL = "DEFAULT_WR_CHANNEL";
    
    static final String DEFAULT_DESTID = "DEFAULT_DESTID";
    
    /**
     * Security related parameters
     */
    static final String NON_SECURED_TAG = "NON_SECURED_TAG";
    
    static final String SECURED_RANGE_PAIRS = "SECURED_RANGE_PAIRS";
    
    static final String SECURED_RANGE_LIST = "SECURED_RANGE_LIST";
    
    /**
     * Memory aliasing decode parameters
     */
    static final String MEMORY_ALIASING_DECODE = "MEMORY_ALIASING_DECODE";

    /**
     * constructor required for every transform step. Simply
     * calls base constructor, so can be auto-generated.
     */
    public RouterTableTransform(final BeanElementClass<?> ec)
    {
        super(ec);
     }

    static public RouterTableTransform create()
    {
    	// One element class is shared by all instances and created on the first call.
    	if ( myElementClass == null )
    	{
    		myElementClass = BeanElementClass.create(RouterTableTransform.class);
    	}
    	
        return myElementClass.newInstance();
    }

    // the element class instance used by all instances of this Transform step
	private static BeanElementClass<RouterTableTransform> myElementClass = null;
    
	/*
	 * Traverser is the engine used to compute slaves that are reachable from
	 * a specified endpoint
	 */
	private MerlinTraverser traverser;
	
    /**
     * The method that is invoked during transform processing.
     * Messages should be written to the given message logger.
     */
    @Override
    public void doExecute(final IMessageLogger logger)
    {
        super.doExecute(logger);
     
        // One graph is built per execution and shared by every router. The traverser is rebuilt
        // each time so it reflects the current system.
        EnsembleGraph graph = Utils.createGraph(getSystem());
        traverser = new MerlinTraverser(getMerlinSystem());

        for (IModule module : getSystem().getModules())
        {       
            if (!isRouter(module))
            {
            	continue;
            }
            updateRouterTable(module, graph, logger);
        }
    }
    
    /**
     * Check whether the module is router
     */
	private boolean isRouter(IModule module) {
		return "altera_merlin_router".equals(ElementUtils.getKindName(module));
	}
	
	/**
	 * Update the slave info table for the router
	 */
    private void updateRouterTable(IModule router, EnsembleGraph graph, IMessageLogger logger)
    {
        // 1. Build the address map if required
    	AddressMap addressMap = getAddressMap(router, graph, logger);
    	// An address router without a map is skipped and keeps its previous parameters, since the
    	// error was already reported upstream. ID routers go on with a null map.
    	if (isAddressRouter(router) && missingAddressMap(addressMap))
    	{   // address router needs the address map, specifies what properties (start, end address etc.) belong to the downstream slave
    	    return;
    	}
        // 2. Find destinations of the router (by traversing down map)
    	List<MerlinTraverser.DestInfo> terminalInfos = getTerminalInformation(router, graph);
        // 3. Prepare the table information
    	RouterTable routerTable = createRoutingTable(router, addressMap, terminalInfos);
    	// 4. Set the router parameters so that it will come up to date
    	setRouterParameters(router, addressMap, routerTable);
    }

    private AddressMap getAddressMap(IModule router, EnsembleGraph eg, IMessageLogger logger)
    {   // only id router does not need an address map
    	if (isAddressRouter(router))
    	{
    	    return obtainAddressMapFromUpstreamMasterNetworkInterface(router, eg, logger);
    	}
    	return null;
    }
    
    private boolean isAddressRouter(IModule router)
    {
        // decoder type 0 is the address decoder
        int decoderType = router.getValue("DECODER_TYPE", int.class);
        return decoderType == RouterTransform.ADDR_ROUTER_TYPE;
    }
    
    private AddressMap obtainAddressMapFromUpstreamMasterNetworkInterface(IModule router, EnsembleGraph graph, IMessageLogger logger)
    {
        IModule upstreamNetworkInterface = getUpstreamNetworkInterface(router, graph, logger);
        if (upstreamNetworkInterface == null)
        {
            return null;
        }
        
        AddressMap addressMap = null;
        String serializedAddressMap = ElementUtils.getValueOrNull(upstreamNetworkInterface, "ADDR_MAP", String.class);
        // A blank or absent ADDR_MAP is reported as an error and yields null.
        if (!AltString.isBlank(serializedAddressMap))
        {
            addressMap = new AddressMap();
            addressMap.fromXml(serializedAddressMap);
        }
        else
        {
            reportMissingAddressMap(upstreamNetworkInterface, logger);
        }
        return addressMap;
    }
	
    private IModule getUpstreamNetworkInterface(IModule router, EnsembleGraph graph, IMessageLogger logger)
    {
        IConnectionPoint routerSink = ElementUtils.getConnectionPoint(router, "sink");
        IConnectionPoint upstreamSource = Utils.hop(routerSink, graph);
        if (upstreamSource == null)
        {
            MessageUtils.errorF(logger, routerSink, EMessageID.Other, Messages.MISSING_UPSTREAM_MODULE);
            return null;
        }
        return upstreamSource.getModule();
    }
    
    private void reportMissingAddressMap(IModule upstreamNetworkInterface, IMessageLogger logger)
    {
        MessageUtils.errorF(logger, upstreamNetworkInterface, EMessageID.Other, Messages.MISSING_ADDRESS_MAP, upstreamNetworkInterface.getName());
    }

    private boolean missingAddressMap(AddressMap addressMap)
    {
        return (addressMap == null);
    }

    /**
     * Get terminal information from router
     */
	private List<MerlinTraverser.DestInfo> getTerminalInformation(IModule router, EnsembleGraph graph) {
		IConnectionPoint routerSource = ElementUtils.getConnectionPoint(router, "src");
        return Utilities.nonNull(traverser.getDestinationInfo(routerSource));
	}

	private RouterTable createRoutingTable(IModule router, AddressMap addressMap, List<MerlinTraverser.DestInfo> terminalInfos)
	{
		RouterTable routerTable = new RouterTable();
        // An empty destination list gives empty rows. The default destination then falls back to 0
        // even though no entry has that ID.
        for (MerlinTraverser.DestInfo info : terminalInfos)
        {
        	if (isAddressRouter(router))
        	{   // we know we have an address map, so use that to add the std routing info
        		AddressMap.AddressMapEntry slaveEntry = addressMap.getAddressMapEntry(info.getID());
        		// Destinations absent from the address map are dropped without a message.
        		if (slaveEntry != null)
        		{
	        		RouterTable.RouterTableEntry entry = new RouterTable.RouterTableEntry(info.getID(), info.getChannel(),
	        				slaveEntry.getStart(), slaveEntry.getEnd(), info.isReadChannel(), info.isWriteChannel(), 
	        				slaveEntry.getIsUserSelectDefault(), info.getTerminalSecurity(getSystem()), info.getTerminalSecuredRanges(getSystem()));
	        		routerTable.addEntry(entry);
        		}
        	}
        	else
        	{
        		RouterTable.RouterTableEntry entry = 
        				new RouterTable.RouterTableEntry(info.getID(), info.getChannel(), info.isReadChannel(), info.isWriteChannel());
        		routerTable.addEntry(entry);
        	}
        }
        
        // Sorting happens before the rows are read, so START_ADDRESS ascends. ID routers keep
        // traversal order, which decides their default.
        if (isAddressRouter(router))
        {   // to help consumers of this table, order the table by base address (does not have to be used but is a good idea)
            routerTable.sortByBaseAddress();
        }
        return routerTable;
	}
	
	private void setRouterParameters(IModule router, AddressMap addressMap, RouterTable routerTable)
	{
        // All rows come from the same entry order and filter, so they stay index-aligned.
        router.setValue(DESTINATION_ID, routerTable.getDestinationIdArray());
        router.setValue(CHANNEL_ID, routerTable.getChannelArray());
        router.setValue(TRANSACTION_TYPE, routerTable.getTransactionTypeArray());
        router.setValue(START_ADDRESS, routerTable.getStartAddressArray());
        router.setValue(END_ADDRESS, routerTable.getEndAddressArray());
        router.setValue(NON_SECURED_TAG, routerTable.getSecurityArray());
        router.setValue(SECURED_RANGE_PAIRS, routerTable.getNumSecuredRangesArray());
        router.setValue(SECURED_RANGE_LIST, routerTable.getSecuredRangesArray());
        setDefaultConnectionParameters(router, addressMap, routerTable);  
        // Must run last so the router derives its other parameters from all values set above.
        forceRouterToUpdateDerivedParameters(router);
	}
	
    private void setDefaultConnectionParameters(IModule router, AddressMap addressMap, RouterTable routerTable)
    {
        // A value of -1 marks a channel parameter that is not in use. In the read/write split case
        // only the RD/WR defaults are set. Otherwise only DEFAULT_CHANNEL is set.
        int defaultChannel = -1;    // used by ID router only
        int defaultReadChannel = -1;
        int defaultWriteChannel = -1;
        int memoryAliasDecode = 0;
        
        // choose a default that we will sort out in a moment
        int defaultDestId = chooseDefaultSlave(router, addressMap, routerTable);
        
        // Both choosers return 0 or more, so this block always runs. When the chosen ID has no
        // entry, the channels stay -1.
        if (defaultDestId >= 0)
        {
            List<RouterTable.RouterTableEntry> entries = routerTable.getEntries(defaultDestId);
            
            // Exactly two entries are expected to be one read-only and one write-only. Two BOTH
            // entries set neither default, and any other count uses the first entry's channel.
            if (entries.size() == 2)
            {   // read write joint network case
                for (RouterTable.RouterTableEntry entry : entries)
                {
                    if (entry.isReadOnlyChannel())
                    {
                        defaultReadChannel = entry.getChannelIndex();
                    }
                    
                    if (entry.isWriteOnlyChannel())
                    {
                        defaultWriteChannel = entry.getChannelIndex();
                    }
                }
            }
            else
            {   // single direction case or multieple channel case
                RouterTable.RouterTableEntry entry = routerTable.getEntry(defaultDestId);
                if (entry != null)
                {
                    defaultChannel = entry.getChannelIndex();
                }
            }
            
            // Only address routers can have a user-selected default, which is then also the chosen
            // destination.
            if (routerTable.getUserSelectDefaultDestId() >= 0)
            {   // There is a user choice of choose default block, which points to memory aliasing decode
                memoryAliasDecode = 1;
            }
        }
        router.setValue(DEFAULT_DESTID, defaultDestId);
        router.setValue(DEFAULT_CHANNEL, defaultChannel);
        router.setValue(DEFAULT_WR_CHANNEL, defaultWriteChannel);
        router.setValue(DEFAULT_RD_CHANNEL, defaultReadChannel);
        router.setValue(MEMORY_ALIASING_DECODE, memoryAliasDecode);
    }

    /**
     * Choose the default address map entry to be using for calculation of default connection
     *
     */
    private int chooseDefaultSlave(IModule router, AddressMap addressMap, RouterTable routerTable)
    {
        if (isAddressRouter(router))
        {
            return chooseDefaultSlaveForAddressRouter(addressMap, routerTable);
        }
        return chooseDefaultMasterForIdRouter(routerTable);
    }
    
    private int chooseDefaultSlaveForAddressRouter(AddressMap addressMap, RouterTable routerTable)
    {
        
        // select the user selected slave at higest priority
        int defaultDestId = routerTable.getUserSelectDefaultDestId();
        if (idIsValid(defaultDestId))
        {
            return defaultDestId;
        }
        
        // choose the largest slave that responds
        int largestRespondingSlaveID = routerTable.getLargestRespondingSlaveId(addressMap);
        if (idIsValid(largestRespondingSlaveID))
        {
            return largestRespondingSlaveID;
        }
        
        
        // choose the largest slave
        int largestSlaveID = routerTable.getLargestSlaveId();
        if (idIsValid(largestSlaveID))
        {
            return largestSlaveID;
        }
        
        // fall back to destination ID 0
        return 0;
    }
    
    private boolean idIsValid(int id)
    {
        return id >= 0;
    }
    
    private int chooseDefaultMasterForIdRouter(RouterTable routerTable)
    {
        if (routerTable.getFirstEntry() != null)
        {
            // The first destination in traversal order, since ID router tables are not sorted.
            return routerTable.getFirstEntry().getId();
        }
        
        return 0;
    }
    
    /**
     * The router has to be validated for the parameter changes made during
     * this transformation to take effect.
     */
    private void forceRouterToUpdateDerivedParameters(IModule router)
    {
    	 // Messages from this validation go to a fresh logger, not to the transform's logger.
    	 router.validate(MessageLogger.create(false));
    }
}
