/*
 * Builds duplicate child nodes for a connection node that has a packet channel factory and a
 * LinkPoint, one for each child link point with an integer channel offset, either a count or a
 * shift, and a type name. Each child exposes an OffsetPacketChannelFactory over the connection
 * node's factory, a DebugChannelFactory over that, and a debug marker from the match info. No
 * merge callbacks are given, so backups only point at their primary. Children keep the order of
 * the link point's children.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.designs.internal.quartus_designs.LinkPoint;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.services.DebugChannelFactory;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.packetmux.OffsetPacketChannelFactory;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamingFabricChildProvider implements IFabricChildProvider {

    public List<DuplicateSystemNode> getFabricChildren(ISystemNode connNode)
    {
	IPacketChannelFactory factory = connNode.getInterface(IPacketChannelFactory.class,
		IInterfaceContext.Route.THIS);
	// Returns null, as when no link point exists; HybridSystemNode treats null as an empty list.
	if (factory == null) {
	    return null;
	}
	LinkPoint parentLink = connNode.getInterface(LinkPoint.class, IInterfaceContext.Route.GROUPS);
	if (parentLink == null) {
	    // cannot make any discovered children at this point...
	    return null;
	}
	List<LinkPoint> childLinks = parentLink.getChildren();
	List<DuplicateSystemNode> children = new ArrayList<DuplicateSystemNode>(childLinks.size());
	for (LinkPoint lp : childLinks) {
	    Map<IDebugMarker.InfoKey, String> matchInfo = lp.getMatchInfo(parentLink);
	    String offsetStr = matchInfo.get(IDebugMarker.InfoKey.CHANNEL_OFFSET);
	    String countStr = matchInfo.get(IDebugMarker.InfoKey.CHANNEL_COUNT);
	    String shiftStr = matchInfo.get(IDebugMarker.InfoKey.CHANNEL_SHIFT);
	    // the count may be left out when a shift is given
	    if (AltString.stringIsInt(offsetStr)
		    && (AltString.stringIsInt(countStr) || AltString.stringIsInt(shiftStr))) {
		int offset = AltString.stringToInt(offsetStr);
		// When the count is missing, Integer.MAX_VALUE is passed as the count.
		int count = AltString.stringIsInt(countStr) ? AltString.stringToInt(countStr) : Integer.MAX_VALUE;
		int shift = AltString.stringToInt(shiftStr);
		// For example, a count of "0" gives no node for that link point.
		if (count <= 0) {
		    // no channels, nothing to add
		    continue;
		}
		Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
		IPacketChannelFactory offsetFactory = new OffsetPacketChannelFactory(factory, offset, count, shift);
		services.put(IPacketChannelFactory.class, offsetFactory);
		MarkerBuilder.putMarker(services, AnnotationParser.getServiceName(IPacketChannelFactory.class));
		DebugChannelFactory debugFactory = new DebugChannelFactory(offsetFactory);
		services.put(IDebugChannelFactory.class, debugFactory);
		String typeName = matchInfo.get(IDebugMarker.InfoKey.TYPE_NAME);
		// The factories built above are discarded when no type name is present.
		if (typeName == null) {
		    // ignore anything without type name
		    continue;
		}
		IDebugMarker marker = DebugMarker.create(typeName, null, matchInfo);
		services.put(IDebugMarker.class, marker);
		// For example, an offset of 3 gives "channel_3"; the null callbacks become the no-op set
		// in DuplicateSystemNode.
		DuplicateSystemNode child = new DuplicateSystemNode(String.format("channel_%d", offset), lp,
			services, null);
		children.add(child);
	    }
	}
	return children;
    }
}
