/*
 * Static helpers for the Avalon interconnect transforms that build and rewire a mutable system.
 * They instantiate modules, create atlantic, custom instruction, clock and reset connections, and
 * move existing connections onto a new endpoint. The clock and reset wiring rebuilds an
 * EnsembleGraph from the current system and walks it with hop, which follows only the first
 * connection of a point, to reach a neighbour and then its clock or reset sources. Other helpers
 * derive widths from a point's memory-mapped extension (symbols per word, symbol-based address and
 * burstcount widths, maximum burst bytes) or read per-terminal assignments and the packet format.
 * Where a lookup fails, most of them log through the given IMessageLogger and return without
 * adding anything.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.infrastructure.common.QuartusIni;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.EAddrBurstUnits;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionConnection;
import com.torrazo.sopcmodel.ensemble.ESecuritySetting;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph.ConnectionNode;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph.ConnectionPointNode;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.KnownAssignment;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.sopcmodel.transforms.interfaces.IConnectionPointRef;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Utils {
   
	/**
	 * Returns null without touching the system when instantiation fails; otherwise the name is set
	 * before the module is added, so the system receives an already-named module.
	 */
	public static IModule addModule(String elementClassName, ILibrarian librarian, String instanceName,
	                             IMutableSystem system, IMessageLogger logger) {
		IModule module = instantiateModule(elementClassName, librarian, logger);
		if (module == null) return null;
		module.setName(instanceName);
		
		system.addElement(module);
		return module;
	}

	/**
	 * Has two failure exits: the element class lookup returning null, and newInstance returning
	 * null, which is reported here as CANNOT_INSTANTIATE_MODULE.
	 */
	public static IModule instantiateModule(String elementClassName, ILibrarian librarian, IMessageLogger logger) {
		IElementClass<IModule> ec = ElementUtils.getModuleElementClass(elementClassName, librarian, logger);
		if (ec == null) return null;

		IModule module = ec.newInstance();
		if (module == null) {
		    MessageUtils.errorF(logger, null, EMessageID.Other, Messages.CANNOT_INSTANTIATE_MODULE, new Object[]{elementClassName});
			return null;
		}

		return module;
	}

	/**
	 * Replaces all connections referring to oldPoint with connections referring to newPoint.
	 */
	public static void changePoint(IConnectionPoint oldPoint, IConnectionPoint newPoint, EnsembleGraph eg, IMutableSystem newSys) {
		// The connection list comes from the graph node for oldPoint, so eg must contain oldPoint.
		ConnectionPointNode cpNode = eg.getConnectionPointNode(oldPoint);
		for (ConnectionNode cNode : cpNode.getConnectionNodes()) {
			IConnection oldConnection = cNode.getConnection();
			IConnectionPoint oldStart = oldConnection.getStart();
			IConnectionPoint oldEnd = oldConnection.getEnd();

			IElementClass<IConnection> connectionClass = oldConnection.getElementClass();
			IConnection newConnection = connectionClass.newInstance();
			// The direction of oldPoint decides which end is replaced: a start point replaces the
			// start and keeps the old end, otherwise the old start is kept and the end is
			// replaced.
			if (oldPoint.isStart()) {
				newConnection.setStart(newPoint);
				newConnection.setEnd(oldEnd);
			} else {
				newConnection.setStart(oldStart);
				newConnection.setEnd(newPoint);
			}
			// Parameters are copied from the old connection so the replacement keeps its settings;
			// the new connection is added before the old one is removed.
			ElementUtils.copyElementParameters(oldConnection, newConnection);
			newSys.addElement(newConnection);
			newSys.removeElement(oldConnection);
		}
	}

	public static EnsembleGraph createGraph(IImmutableSopcSystem sys) {
		return EnsembleGraph.create(sys.getModules(), sys.getConnections(), false);
	}

	public static AtlanticConnection connectAtlantic(IConnectionPoint start, IConnectionPoint end) {
		AtlanticConnection c = AtlanticConnection.create();
		c.setStart(start);
		c.setEnd(end);
		return c;
	}

	public static CustomInstructionConnection connectCI(IConnectionPoint m, IConnectionPoint s) {
		CustomInstructionConnection c = CustomInstructionConnection.create();
		c.setStart(m);
		c.setEnd(s);
		return c;
	}

	/**
	 * Gets the reset connection point that this point is associated with.
	 */
	public static IConnectionPoint getAssociatedReset(IConnectionPoint point) {
		// The associated reset is held as the name of another connection point on the same module,
		// read from the "associatedReset" parameter.
		String pointResetName = ElementUtils.getValueOrNull(point, "associatedReset", String.class);
		IModule module = point.getModule();

		return ElementUtils.getConnectionPoint(module, pointResetName);
	}


	public static void connectMyClock(IConnectionPoint me, IMutableSystem newSys, IMessageLogger logger) {
		// The neighbour's clock source is resolved before own clock is checked, so a missing
		// neighbour is reported first; when no source is found, this method returns without its
		// own message.
		IConnectionPoint myClock = ElementUtils.getAssociatedClock(me);
		IConnectionPoint clkSrc = getNeighboursClockSource(me, newSys, logger);
		if (clkSrc == null) return;
		if (myClock == null) {
			String myName = ElementUtils.getConnectionPointFullName(me);
			MessageUtils.errorF(logger, me, EMessageID.Other, Messages.NO_ASSOCIATED_CLOCK, new Object[]{myName});
			return;
		}
        
		// Connects the neighbour's clock source to this point's associated clock, not to the point
		// itself.
		ClockConnection c = ElementUtils.connectClock(clkSrc, myClock);
		newSys.addElement(c);
	}

	/**
	 * Gets the clock source of the point connected to this point.
	 */
	private static IConnectionPoint getNeighboursClockSource(IConnectionPoint origin, IMutableSystem newSys, IMessageLogger logger) {
		// The graph is rebuilt from newSys on every call so connections added earlier in the same
		// transform are visible.
		EnsembleGraph eg = createGraph(newSys);

		IConnectionPoint dest = hop(origin, eg);
		if (dest == null) {
			String originName = ElementUtils.getConnectionPointFullName(origin);
            MessageUtils.errorF(logger, origin, EMessageID.MissingConnection, Messages.MISSING_CONNECTION, new Object[]{originName});
			return null;
		}
		return Utils.getClockSource(dest, eg, logger);
	}


	public static void connectMyReset(IConnectionPoint me, IMutableSystem newSys, IMessageLogger logger) {
		connectMyReset(me, false, newSys, logger);
	}

	/**
	 * The flag only chooses which error text is logged when the neighbour's reset has no sources;
	 * the wiring is the same either way.
	 */
	public static void connectMyReset(IConnectionPoint me, boolean useExportedResetMessage, IMutableSystem newSys, IMessageLogger logger) {
		String myFullName = ElementUtils.getConnectionPointFullName(me);
		IConnectionPoint myReset = getAssociatedReset(me);

		// Built from newSys so that the hop sees connections added earlier in the transform.
		EnsembleGraph eg = createGraph(newSys);
		IConnectionPoint neighbour = hop(me, eg);
		if (neighbour == null) {
			MessageUtils.errorF(logger, me, EMessageID.MissingConnection, Messages.MISSING_CONNECTION, new Object[]{myFullName});
			return;
		}


		List<IConnectionPoint> resetSources = getSourcesForAssociatedReset(neighbour, eg);

		// Null here means the neighbour has no associated reset point at all, as opposed to an
		// empty list, which means its reset exists but has no sources.
		if (resetSources == null) {
			String neighbourName = ElementUtils.getConnectionPointFullName(neighbour);

			MessageUtils.errorF(logger, me, EMessageID.Other, Messages.NO_ASSOCIATED_RESET, new Object[]{myFullName, neighbourName});
			return;
		}

		// After the empty-sources error, execution continues into the loop below, which then adds
		// nothing.
		if (resetSources.isEmpty()) {
			String myResetName = ElementUtils.getConnectionPointFullName(myReset);
			IConnectionPoint neighbourReset = getAssociatedReset(neighbour);
			String neighbourResetName = ElementUtils.getConnectionPointFullName(neighbourReset);

			if (useExportedResetMessage) {
			    // The neighbour's reset name is passed twice because the message with the proposed
			    // fix refers to it in two places.
			    MessageUtils.errorF(logger, me, EMessageID.Other, Messages.NO_RESET_SOURCES_WITH_PROPOSED_FIX, new Object[]{myResetName,
			    	neighbourResetName, neighbourResetName});
			} else {
			    MessageUtils.errorF(logger, me, EMessageID.Other, Messages.NO_RESET_SOURCES, new Object[]{myResetName,
			    	neighbourResetName});
			}
		}

		// One reset connection is added per source, so a neighbour reset fed by three sources
		// gives this point three reset connections.
		for (IConnectionPoint resetSource : resetSources) {
			ResetConnection c = ElementUtils.connectReset(resetSource, myReset);
			newSys.addElement(c);
		}
	}

	/**
	 * Returns null only when the point has no associated reset; otherwise delegates to
	 * getResetSources, which never returns null.
	 */
	public static List<IConnectionPoint> getSourcesForAssociatedReset(IConnectionPoint point, EnsembleGraph eg) {
		IConnectionPoint pointReset = getAssociatedReset(point);
		if (pointReset == null) return null;

		return getResetSources(pointReset, eg);
	}

	public static List<IConnectionPoint> getResetSources(IConnectionPoint resetPoint, EnsembleGraph eg) {
		List<IConnectionPoint> resetSources = new ArrayList<IConnectionPoint>();
		// A reset start point counts as its own source; a sink collects the start point of every
		// connection on it.
		if (resetPoint.isStart()) {
			resetSources.add(resetPoint);
		} else {
			ConnectionPointNode resetSinkNode = eg.getConnectionPointNode(resetPoint);
			for (ConnectionNode resetConnection : resetSinkNode.getConnectionNodes()) {
				ConnectionPointNode resetSourceNode = resetConnection.getStartNode();
				// Connections whose start node is absent from the graph are skipped, so the list
				// can be shorter than the connection count.
				if (resetSourceNode != null) {
					IConnectionPoint resetSource = resetSourceNode.getConnectionPoint();
					resetSources.add(resetSource);
				}
			}
		}
		return resetSources;
	}

	/**
	 * Gets the associated clock if the point is not a clock type.
	 */
	public static IConnectionPoint getClockSource(IConnectionPoint point, EnsembleGraph eg, IMessageLogger logger) {
		if (point == null) return null;
		IConnectionPoint pointClock = point;
		// A point of type "clock" is used directly; any other type is first mapped to its
		// associated clock, and a missing one is logged and gives null.
		if (!"clock".equals(point.getType())) {
			pointClock = ElementUtils.getAssociatedClock(point);
			if (pointClock == null) {
				String pointName = ElementUtils.getConnectionPointFullName(point);
				MessageUtils.errorF(logger, point, EMessageID.Other, Messages.NO_ASSOCIATED_CLOCK, new Object[]{pointName});

				return null;
			}
		}

		boolean isClockSource = pointClock.isStart();

		// A clock start point is the source itself; a clock sink takes one hop along its first
		// connection, which yields null when the sink is unconnected.
		if (isClockSource) {
			return pointClock;
		} else {
			return Utils.hop(pointClock, eg);
		}
	}

	/**
	 * Goes along the first connection (as specified in the graph) from the origin and gets the connection point on the other side.
	 */
	public static IConnectionPoint hop(IConnectionPoint origin, EnsembleGraph eg) {
		ConnectionPointNode originNode = eg.getConnectionPointNode(origin);
		// Only the first connection is followed, so for a point with several connections the
		// result depends on the graph's ordering.
		List<ConnectionNode> connections = originNode.getConnectionNodes();
		if (connections.isEmpty()) {
			return null;
		}

		ConnectionNode connection = connections.get(0);
		// The other end is taken relative to originNode, so this works whether origin is the start
		// or the end of the connection.
		ConnectionPointNode endNode = connection.getOtherNode(originNode);
		if (endNode == null) return null;

		return endNode.getConnectionPoint();
	}

	public static int getChannelWidth(IConnectionPoint cp) {
		return ElementUtils.getPortWidthByRole(cp, "channel");
	}


	public static PacketFormat getPacketFormat(IConnectionPoint point) {
		// Reads the "merlin.packet_format" assignment; no assignments extension gives null, and a
		// missing key passes null on to PacketFormat.fromString.
		Map<String, String> assignmentMap = getAssignmentMap(point);
		if (assignmentMap == null) {
			return null;
		}

		String format = assignmentMap.get("merlin.packet_format");
		return PacketFormat.fromString(format);
	}

	/**
	 * @return null if the given point has no assignments extension
	 */
	private static Map<String, String> getAssignmentMap(IConnectionPoint point) {
		IElementExtAssignments ext = point.getExtension(IElementExtAssignments.class);
		if (ext == null) return null;

		return ext.getExtAssignments();
	}

    /**
     * True only when the point carries an assignments extension with a non-blank
     * "merlin.packet_format" value.
     */
    public static boolean isMerlinPoint(IConnectionPoint point) {
        Map<String, String> assignmentMap = getAssignmentMap(point);
        if (assignmentMap == null) return false;
        
        String format = assignmentMap.get("merlin.packet_format");
        return AltString.isNotBlank(format);
    }

	/**
	 * Matches both the exact type string and the direction, e.g. type "clock" with start true
	 * collects clock sources only; type must not be null.
	 */
	public static List<IConnectionPoint> getConnectionPoints(String type, boolean start, IImmutableSopcSystem sys) {
		List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();
		for (IModule m : sys.getModules()) {
			for (IConnectionPoint p : m.getConnectionPoints()) {
				String pType = p.getType();
				if (type.equals(pType) && (start == p.isStart())) {
					points.add(p);
				}
			}
		}
		return points;
	}

    /**
     * Converts a boolean to the integer result 0 or 1.
     * 0 if false, 1 if true
     */
    public static final int boolToInt(boolean b) {
    	return b ? 1 : 0;
    }

	/**
	 * Takes 1 off the value and calculates the repeated divide to get to zero.
	 * That number of repetitions of the divide becomes the result.
	 */
	public static int logNCeil(long x, long n) {
		// Non-positive x returns -1. Subtracting one first makes exact powers land on the
		// exponent: x=8, n=2 gives 7, 3, 1, 0 in three divisions, so 3; x=9 gives 4; x=1 gives 0.
		if (x > 0) {
			x--;
		} else {
			return -1;
		}

		int result = 0;
		while (x > 0) {
			x /= n;
			result++;
		}

		return result;
	}

	public static int divCeil(int dividend, int divisor) {
		// The quotient is rounded up when there is a remainder: 7 and 2 give 3 plus one, so 4,
		// while 8 and 2 stay at 4.
		boolean hasRemainder = ((dividend % divisor) != 0);
		int simpleResult = dividend / divisor;
		if (hasRemainder) {
			simpleResult++;
		}
		return simpleResult;
	}

    public static boolean isExported(IConnectionPoint point, IImmutableSopcSystem sys) {
    	String pointName = point.getName();
    	IModule pointModule = point.getModule();
    	
        // Every exported mapping is scanned; the module is compared by identity and the point by
        // name, so a same-named point on another module does not match.
        Map<String, IConnectionPointRef> cpMap = sys.getConnectionPointMapping();
        for (IConnectionPointRef ref : cpMap.values()) {
            IModule refModule = ref.getModule();
            String refName = ref.getConnectionPointName();
            
            boolean sameModule = (refModule == pointModule);
            boolean samePoint = refName.equals(pointName);
            if (sameModule && samePoint) {
            	return true;
            }
        }
        
        return false;
    }

    public static int getNumSymbols(IConnectionPoint point) {
		IMemoryMappedConnectionPoint mm = point.getExtension(IMemoryMappedConnectionPoint.class);
		// Points without the memory-mapped extension default to 4 symbols.
		if (mm == null) {
			return 4;
		}

		boolean workaroundNativeSlaves = ("avalon".equals(point.getType()))
		                               && !(point.isStart())
		                               && isNative(point);
		// This check runs before the width arithmetic, so a native-aligned avalon slave reports 4
		// whatever its data width.
		if (workaroundNativeSlaves) { // native-aligned slaves are treated as 4 symbols wide
			return 4;
		}

		int dataWidth = ElementUtils.getDataWidth(point);
		int symbolWidth = mm.getSymbolWidth();
		// A symbol width of 0 is taken as 8 bits, so a 32-bit data port gives 32 / 8 = 4 symbols.
		if (symbolWidth == 0) {
			symbolWidth = 8;
		}

		return dataWidth / symbolWidth;
	}

	public static int getSymbolBurstcountWidth(IConnectionPoint av) {
		int burstcountWidth = ElementUtils.getPortWidthByRole(av, "burstcount");
		int symBurstcountWidth = burstcountWidth;
		int numSymbols = getNumSymbols(av);
		int bitsToEncodeNumSymbols = (int) Utilities.log2Ceil(numSymbols);
		// With no burstcount port the width is the bits needed to encode the symbol count plus
		// one; with one counted in words those bits are added on top of the port width, while
		// other units keep the port width as is.
		if (symBurstcountWidth == 0) {
			symBurstcountWidth = bitsToEncodeNumSymbols + 1;
		} else {
			EAddrBurstUnits burstcountUnits = av.getValue("burstcountUnits", EAddrBurstUnits.class);
			if (EAddrBurstUnits.WORDS == burstcountUnits) {
				symBurstcountWidth = symBurstcountWidth + bitsToEncodeNumSymbols;
			}
		}

		return symBurstcountWidth;
	}

	static int getSymbolAddressWidth(IConnectionPoint av) {
		int universalAddressWidth = 0;

		IMemoryMappedConnectionPoint mm = av.getExtension(IMemoryMappedConnectionPoint.class);
		// Expects the point to carry the memory-mapped extension; the span-based width is the
		// result only for non-avalon types.
		BigInteger span = mm.getSpan();
		universalAddressWidth = (int) Utilities.log2Ceil(span);

		// For avalon points the address port width replaces the span result: a missing port gives
		// just the symbol-encoding bits, and word addressing adds those bits to the port width so
		// the result addresses symbols.
		if ("avalon".equals(av.getType())) {
			universalAddressWidth = ElementUtils.getPortWidthByRole(av, "address");
			int numSymbols = getNumSymbols(av);
			int bitsToEncodeNumSymbols = (int) Utilities.log2Ceil(numSymbols);
			if (universalAddressWidth == 0) {
				universalAddressWidth = bitsToEncodeNumSymbols;
			} else {
				EAddrBurstUnits addressUnits = av.getValue("addressUnits", EAddrBurstUnits.class);
				if (EAddrBurstUnits.WORDS == addressUnits) {
					universalAddressWidth = universalAddressWidth + bitsToEncodeNumSymbols;
				}
			}
		}

		return universalAddressWidth;
	}

	public static int getMaxByteCount(IConnectionPoint memoryMappedPoint) {
		return getMaxByteCountForBurstTypes(memoryMappedPoint, IMemoryMappedConnectionPoint.EBurstType.values());
	}

	public static int getMaxByteCountForBurstTypes(IConnectionPoint memoryMappedPoint, 
		IMemoryMappedConnectionPoint.EBurstType... burstTypes) {
		IMemoryMappedConnectionPoint mm = memoryMappedPoint.getExtension(IMemoryMappedConnectionPoint.class);
		if (mm == null) {
			return 0;
		}

		// Maximum burst length in transfers times symbols per word gives bytes, e.g. a burst of 8
		// on a 4-symbol point gives 32; no extension gives 0.
		int maximumBurstLength = getMaximumBurstLengthAcrossBurstTypes(mm, burstTypes);
		return maximumBurstLength * getNumSymbols(memoryMappedPoint);
	}

	private static int getMaximumBurstLengthAcrossBurstTypes(IMemoryMappedConnectionPoint mm, 
		IMemoryMappedConnectionPoint.EBurstType... burstTypes) {
		int maximumBurstLength = 0;
		for (IMemoryMappedConnectionPoint.EBurstType type : burstTypes) {
			// Requested types the point does not support are skipped; if none are supported the
			// result stays 0.
			if (mm.getSupportedBurstTypes().contains(type)) {
				maximumBurstLength = Math.max(maximumBurstLength, mm.getMaximumBurstLength(type));
			}
		}
		return maximumBurstLength;
	}
	
	public static int getMaximumBurstLengthAcrossAllTypes(IMemoryMappedConnectionPoint mm) {
		return getMaximumBurstLengthAcrossBurstTypes(mm, IMemoryMappedConnectionPoint.EBurstType.values());
	}

	public static boolean isNative(IConnectionPoint slave) {
		AvalonConnectionPoint.AddressAlignment a = slave.getValue("addressAlignment",
				AvalonConnectionPoint.AddressAlignment.class);
		return (a == AvalonConnectionPoint.AddressAlignment.NATIVE);
	}

	public static boolean isBursting(IConnectionPoint av) {
		int maxBurstInBytes = getMaxByteCount(av);
		int numSymbols = getNumSymbols(av);
		// Since the byte count is burst length times symbols, this holds only when the maximum
		// burst length exceeds one, e.g. 1 × 4 = 4 is not greater than 4.
		return maxBurstInBytes > numSymbols;
	}

	public static String getPrintableConnectionPointNames(List<IConnectionPoint> points) {
		List<String> names = new ArrayList<String>();
		for (IConnectionPoint point : points) {
		    String name = ElementUtils.getConnectionPointFullName(point);
			names.add(name);
		}

		// Names are joined with a bare comma and no space.
		return AltString.join(",", names);
	}

	public static int burstwrapValueForWrappingBurst(int burstcountWidth) {
	    // Sets all but the top bit of the burstcount width, e.g. a width of 4 gives (1 << 3) - 1 =
	    // 7.
	    return (1 << (burstcountWidth - 1)) - 1;
	}

	static boolean isFixedLatencyMasterAgent(IModule masterAgent, EnsembleGraph eg) {
		// The agent's "av" point is followed one hop to find the translator module; a missing
		// point or connection gives false.
		IModule masterTranslator = getMasterTranslator(masterAgent, eg);
		if (masterTranslator == null) return false;

		// A fixed-latency master is one whose translator has AV_READLATENCY above zero; an absent
		// value also gives false.
		Integer readLatency = ElementUtils.getValueOrNull(masterTranslator, "AV_READLATENCY", int.class);
		if (readLatency != null && readLatency > 0) return true;

		return false;
	}

	private static IModule getMasterTranslator(IModule masterAgent, EnsembleGraph eg) {
		IConnectionPoint agentSlave = ElementUtils.getConnectionPoint(masterAgent, "av");
		if (agentSlave == null) return null;
		IConnectionPoint masterTranslatorMaster = hop(agentSlave, eg);
		if (masterTranslatorMaster == null) return null;
		return masterTranslatorMaster.getModule();
	}

	public static boolean isHomogenuous(final int[] array) {
		// An empty array is reported as not homogeneous; otherwise every element is compared with
		// the first, without stopping early.
		if (array.length == 0) return false;

		boolean homogenuous = true;
		int ref = array[0];
		for (int element : array) {
			if (element != ref) {
				homogenuous = false;
			}
		}

		return homogenuous;
	}

	public static List<Network> getNetworks(IImmutableSopcSystem system) {
		List<Network> networks = new ArrayList<Network>();
		for (IModule module : system.getModules()) {
			// Modules are selected by kind name, and the list holds each one's Network extension
			// rather than the module.
			boolean isNetwork = "altera_merlin_network".equals(ElementUtils.getKindName(module));
			if (isNetwork) {
				networks.add(module.getExtension(Network.class));
			}
		}

		return networks;
	}

	public static List<IConnection> getAtlanticConnections(
			Collection<IConnection> connections) {
		List<IConnection> atlanticConnections = new ArrayList<IConnection>();

		for (IConnection c : connections) {
			// Connections are selected by the "avalon_streaming" type string.
			if (c.getType().equals("avalon_streaming")) {
				atlanticConnections.add(c);
			}
		}

		return atlanticConnections;
	}

	public static int getTerminalSecurity(IMutableSystem system, IConnectionPoint terminal) {
		// The default is NON_SECURE, which maps to 1; a security assignment naming any other
		// setting gives 0.
		ESecuritySetting setting = ESecuritySetting.NON_SECURE;
		int security = 1;
		
		String elementId = ElementUtils.getConnectionPointFullName(terminal);
		// The assignment is looked up by the terminal's full connection point name.
		IAssignment assignment = EnsembleUtils.findAssignment(system, elementId, KnownAssignment.SECURITY.getAssignmentName());
		
		if (assignment != null) {
			setting = Utilities.valueOf(ESecuritySetting.class, assignment.getAssignmentValue());
		}
		
		if (ESecuritySetting.NON_SECURE != setting) {
			security = 0;
		}
		
		return security;
	}
	
	public static boolean shouldInsertPerformanceMonitor(IMutableSystem system, IConnectionPoint terminal) {
		// Without an insert-performance-monitor assignment for the terminal, no monitor is
		// inserted.
		boolean monitored = false;
		
		String elementId = ElementUtils.getConnectionPointFullName(terminal);
		IAssignment assignment = 
			EnsembleUtils.findAssignment(system, elementId, KnownAssignment.INSERT_PERFORMANCE_MONITOR.getAssignmentName());
		
		if (assignment != null) {
			monitored = AltString.stringToBoolean(assignment.getAssignmentValue());
		}
		
		return monitored;
	}
	
    private static final String MAX_FAN_IN_BETA_INI_KEY = "qsys_mm_interconnect_beta_max_fan_in";
    
    public static int getSystemMaxFanIn() {
    	// Read from the QuartusIni singleton at every call, so no value is cached here.
    	return QuartusIni.getInstance().getIntegerValue(MAX_FAN_IN_BETA_INI_KEY);
    }
}
