/*
 * Builds duplicate child nodes for a connection node from the child link points of its LinkPoint,
 * keeping only those whose match info has an integer base address and span. Each child gets a
 * debug marker from the match info. When the connection node has a master channel factory, each
 * child also gets a slave channel factory over that master for its address window, plus merge
 * callbacks. These callbacks add or remove that master on the primary's slave factory when nodes
 * for the same link point merge. Children come back ordered by base address, then by the order in
 * which they were accepted.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.designs.internal.quartus_designs.LinkPoint;
import com.torrazo.systemconsole.designs.internal.quartus_designs.SopcInfoLoader;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.slave.SlaveChannelFactory;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MemoryMappedFabricChildProvider implements IFabricChildProvider {
    /**
     * Passed to every child's ServiceLinkHolder as non-link classes.
     */
    private static final List<Class<?>> NON_LINK_CLASSES = Arrays
	    .asList((Class<?>) IMasterChannelFactory.class);

    public List<DuplicateSystemNode> getFabricChildren(ISystemNode connNode)
    {
	IMasterChannelFactory factory = connNode
		.getInterface(IMasterChannelFactory.class, IInterfaceContext.Route.THIS);
	// The LinkPoint is looked up through the node's groups, not on the node alone.
	LinkPoint parentLink = connNode.getInterface(LinkPoint.class, IInterfaceContext.Route.GROUPS);
	if (parentLink == null) {
	    // cannot make any discovered children at this point...
	    return null;
	}
	List<LinkPoint> childLinks = parentLink.getChildren();
	Map<BigInteger, DuplicateSystemNode> children = new TreeMap<BigInteger, DuplicateSystemNode>();
	// Counts only accepted children, so it serves both as the fallback name and as the tiebreak in
	// the sort key.
	int n = 0;
	for (LinkPoint lp : childLinks) {
	    Map<IDebugMarker.InfoKey, String> matchInfo = lp.getMatchInfo(parentLink);
	    String baseStr = matchInfo.get(IDebugMarker.InfoKey.BASE_ADDRESS);
	    String spanStr = matchInfo.get(IDebugMarker.InfoKey.ADDRESS_SPAN);
	    if (AltString.stringIsInt(baseStr) && AltString.stringIsInt(spanStr)) {
		final BigInteger base = AltString.stringToBig(baseStr);
		final BigInteger span = AltString.stringToBig(spanStr);
		Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
		if (factory != null) {
		    SlaveChannelFactory slaveFactory = new SlaveChannelFactory(factory, base, span);
		    services.put(ISlaveChannelFactory.class, slaveFactory);
		    // The same slave factory is registered under both interfaces.
		    services.put(IMasterChannelFactory.class, slaveFactory);
		    MarkerBuilder.putMarker(services, AnnotationParser.getServiceName(ISlaveChannelFactory.class));
		}
		String typeName = matchInfo.get(IDebugMarker.InfoKey.TYPE_NAME);
		if (typeName == null) {
		    // give a fake name here so non-addressable has a friendly name
		    typeName = Integer.toString(n);
		}
		// matchInfo holds at least the base and span here, so it is not empty, which EnumMap's
		// copy constructor needs when the source is not an EnumMap.
		Map<IDebugMarker.InfoKey, String> infoMap = new EnumMap<IDebugMarker.InfoKey, String>(matchInfo);
		IDebugMarker marker = DebugMarker.create(typeName, null, infoMap);
		services.put(IDebugMarker.class, marker);
		DuplicateSystemNode.IDuplicateMergeCallbacks merge = new DuplicateSystemNode.IDuplicateMergeCallbacks() {
			@Override
			public void unmergeWithActive(ISystemNode active)
			{
			    SlaveChannelFactory scf = (SlaveChannelFactory) active.getInterface(ISlaveChannelFactory.class, IInterfaceContext.Route.THIS);
			    // Both callbacks do nothing when either the primary has no slave factory or this
			    // connection node has no master factory.
			    if (scf != null && factory != null) {
				scf.removeMaster(factory);
			    }
			}
			
			@Override
			public void mergeWithActive(ISystemNode active)
			{
			    SlaveChannelFactory scf = (SlaveChannelFactory) active.getInterface(ISlaveChannelFactory.class, IInterfaceContext.Route.THIS);
			    if (scf != null && factory != null) {
				scf.addMaster(factory, base, span);
			    }
			}
		    };
		// The base is printed in uppercase hex: a base of 4096 gives "slave_1000".
		DuplicateSystemNode child = new DuplicateSystemNode(String.format("slave_%X", base), lp, services, merge);
		MarkerBuilder.putMarker(child, SopcInfoLoader.SLAVE_MARKER);
		child.setNonLinkClasses(NON_LINK_CLASSES);
		// The base is shifted up 16 bits and the count added, so equal bases keep their order: a
		// base of 0x100 with n = 2 gives the key 0x1000002.
		children.put(base.shiftLeft(16).add(BigInteger.valueOf(n++)), child);
	    }
	}
	return new ArrayList<DuplicateSystemNode>(children.values());
    }
}
