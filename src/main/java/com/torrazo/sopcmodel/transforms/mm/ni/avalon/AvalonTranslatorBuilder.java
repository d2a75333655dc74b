/*
 * Copies an Avalon connection point's settings onto a translator module as integer parameters. A
 * subclass creates the module in build and can then call parameterizeCommon, which writes, in this
 * order, the address and burst units, the bursting flags and the timing values, then one 0/1 usage
 * flag per port role, then the port widths. A port counts as present under its active-high role
 * or, failing that, under the inverted role that the point's port-role descriptors give for it.
 * The point and domain passed to the constructor are the only state, and every step reads from
 * them.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.avalon.EAddrBurstUnits;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;
import com.torrazo.sopcmodel.internal.util.ConnectionPointUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.ni.ITranslator;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.Iterator;
import java.util.List;

public abstract class AvalonTranslatorBuilder 
	implements ITranslator
{
	
	/**
	 * Source of every parameter value and port lookup. The domain below is read only to find
	 * masters when computing the universal address width.
	 */
	private IConnectionPoint point;
	private AvalonDomain domain;
	

	/**
	 * Neither argument is checked for null. A null point fails at its first read inside
	 * parameterizeCommon, and a null domain fails only when the universal address width is
	 * computed.
	 */
	protected AvalonTranslatorBuilder(IConnectionPoint terminal, AvalonDomain domain)
	{
		super();
		this.point = terminal;
		this.domain  = domain;		
	}
	
	
	/**
	 * Subclasses create the translator module here; parameterizeCommon is the shared
	 * parameterization step available to them.
	 */
	protected abstract IModule build(IMessageLogger messageLogger);
	
	
	/**
	 * Final so that every subclass writes the same common parameter set; subclass-specific values
	 * can be set on the module before or after this call.
	 */
	protected final void parameterizeCommon(IModule translator)
	{
		parameterizeToMatchConnectionPointParameters(translator);
		parameterizeToMatchConnectionPointPorts(translator);
	}
	
	
	private void parameterizeToMatchConnectionPointParameters(IModule translator)
	{
		parameterizeToMatchConnectionPointUnits(translator);
		parameterizeToMatchConnectionPointBursting(translator);
		parameterizeToMatchConnectionPointTiming(translator);
	}
	
	
	private void parameterizeToMatchConnectionPointUnits(IModule translator)
	{
		{ //Terminal ADDRESS Units
			// The flag is 1 only when the units equal SYMBOLS, and any other value gives 0.
			// Because == is used, a null value also gives 0 instead of throwing.
			EAddrBurstUnits addrUnits = point.getValue("addressUnits", EAddrBurstUnits.class);
			int useSymbolsForAddress = Utils.boolToInt( EAddrBurstUnits.SYMBOLS == addrUnits );
			translator.setValue(AvalonTranslatorBuilder.ADDRESS_SYMBOLS, useSymbolsForAddress);
			
			EAddrBurstUnits burstUnits = point.getValue("burstcountUnits", EAddrBurstUnits.class);
			int useSymbolsForBurst = Utils.boolToInt( EAddrBurstUnits.SYMBOLS == burstUnits );
			translator.setValue(AvalonTranslatorBuilder.BURSTCOUNT_SYMBOLS, useSymbolsForBurst);
			
			// Uses the same symbol count that also sets the lower bound for BYTEENABLE_WIDTH.
			translator.setValue(AvalonTranslatorBuilder.SYMBOLS_PER_WORD, Utils.getNumSymbols(point));
		}
	}
	
	
	private void parameterizeToMatchConnectionPointBursting(IModule translator)
	{
		{ //Terminal BURSTING capabilities			
			// Unboxing the result throws NullPointerException if the parameter has
			// no value. The same holds for every Boolean and Integer read below.
			boolean boundariesOnly = point.getValue("burstOnBurstBoundariesOnly", Boolean.TYPE);
			translator.setValue(AvalonTranslatorBuilder.BURST_ON_BURST_BOUNDARIES, Utils.boolToInt(boundariesOnly));
			
			// Converted to 1 or 0 in the same way as the burst-boundary flag above.
			boolean linewrapBursts = point.getValue("linewrapBursts", Boolean.TYPE);
			translator.setValue(AvalonTranslatorBuilder.LINEWRAP_BURSTS, Utils.boolToInt(linewrapBursts));
		}		
	}
	
	
	private void parameterizeToMatchConnectionPointTiming(IModule translator)
	{
		// Unlike the values below, the read latency is written before the timing group, but it is
		// unboxed the same way and fails the same way when it has no value.
		int readLatency = point.getValue("readLatency", Integer.TYPE);
		translator.setValue(AvalonTranslatorBuilder.READ_LATENCY, readLatency);
		
		{ //Terminal timing
			int readWaitTime = point.getValue("readWaitTime", Integer.TYPE);
			int writeWaitTime = point.getValue("writeWaitTime", Integer.TYPE);
			int setupTime = point.getValue("setupTime", Integer.TYPE);
			int holdTime = point.getValue("holdTime", Integer.TYPE);
			
			translator.setValue(AvalonTranslatorBuilder.READ_WAIT_TIME, readWaitTime);
			translator.setValue(AvalonTranslatorBuilder.WRITE_WAIT_TIME, writeWaitTime);
			translator.setValue(AvalonTranslatorBuilder.SETUP_TIME, setupTime);
			translator.setValue(AvalonTranslatorBuilder.HOLD_TIME, holdTime);
			
			// Stored as 0 or 1, like every boolean written to the module.
			boolean registerIncomingSignals = point.getValue("registerIncomingSignals", Boolean.TYPE);
			translator.setValue(AvalonTranslatorBuilder.REGISTER_INCOMING_SIGNALS, Utils.boolToInt(registerIncomingSignals));
		}		
	}
			
	
	private void parameterizeToMatchConnectionPointPorts(IModule translator)
	{
		parameterizeToMatchConnectionPointPortUsage(translator);
		parameterizeToMatchConnectionPointPortWidths(translator);
	}
	
	
	
	private void parameterizeToMatchConnectionPointPortUsage(IModule translator)
	{
		// Each USE_ flag is 1 when the role, or its inverted role, maps to a port wider than 0
		// bits.
		translator.setValue(AvalonTranslatorBuilder.USE_ADDRESS, Utils.boolToInt( hasPortRoleOrItsInversion(point, "address")));
		translator.setValue(AvalonTranslatorBuilder.USE_BEGINTRANSFER, Utils.boolToInt( hasPortRoleOrItsInversion(point, "begintransfer")));
		translator.setValue(AvalonTranslatorBuilder.USE_BEGINBURSTTRANSFER, Utils.boolToInt( hasPortRoleOrItsInversion(point, "beginbursttransfer")));
		translator.setValue(AvalonTranslatorBuilder.USE_BURSTCOUNT, Utils.boolToInt( hasPortRoleOrItsInversion(point, "burstcount")));
		translator.setValue(AvalonTranslatorBuilder.USE_BYTEENABLE, Utils.boolToInt( hasPortRoleOrItsInversion(point, "byteenable")));
		translator.setValue(AvalonTranslatorBuilder.USE_CHIPSELECT, Utils.boolToInt( hasPortRoleOrItsInversion(point, "chipselect")));
		translator.setValue(AvalonTranslatorBuilder.USE_DEBUGACCESS, Utils.boolToInt( hasPortRoleOrItsInversion(point, "debugaccess")));
		translator.setValue(AvalonTranslatorBuilder.USE_LOCK, Utils.boolToInt( hasPortRoleOrItsInversion(point, "lock")));
		translator.setValue(AvalonTranslatorBuilder.USE_READ, Utils.boolToInt( hasPortRoleOrItsInversion(point, "read")));
		translator.setValue(AvalonTranslatorBuilder.USE_READDATA, Utils.boolToInt( hasPortRoleOrItsInversion(point, "readdata")));
		translator.setValue(AvalonTranslatorBuilder.USE_READDATAVALID, Utils.boolToInt( hasPortRoleOrItsInversion(point, "readdatavalid")));
		translator.setValue(AvalonTranslatorBuilder.USE_WAITREQUEST, Utils.boolToInt( hasPortRoleOrItsInversion(point, "waitrequest")));
		translator.setValue(AvalonTranslatorBuilder.USE_WRITE, Utils.boolToInt( hasPortRoleOrItsInversion(point, "write")));
		translator.setValue(AvalonTranslatorBuilder.USE_WRITEDATA, Utils.boolToInt( hasPortRoleOrItsInversion(point, "writedata")));
		// Both operands are 0 or 1, so the bitwise & gives 1 only when both roles exist. Example:
		// response present and writeresponsevalid absent gives 1 & 0 = 0, while USE_READRESPONSE
		// on the next line is still 1.
		translator.setValue(AvalonTranslatorBuilder.USE_WRITERESPONSE, Utils.boolToInt( hasPortRoleOrItsInversion(point, "response")) & Utils.boolToInt( hasPortRoleOrItsInversion(point, "writeresponsevalid")));
		translator.setValue(AvalonTranslatorBuilder.USE_READRESPONSE, Utils.boolToInt( hasPortRoleOrItsInversion(point, "response")));
	}
	
	
	/**
	 * A zero-width port therefore counts as absent.
	 */
	protected final boolean hasPortRoleOrItsInversion(IConnectionPoint connectionPoint, String activeHighRole)
	{
		int width = getPortWidthByRoleOrItsInversion(connectionPoint, activeHighRole);
		return (width > 0);
	}


	protected final int getPortWidthByRoleOrItsInversion(
			IConnectionPoint connectionPoint,
			String activeHighRole) {
		// The active-high role wins. The inverted role is tried only when the direct lookup
		// returns 0 or less. Example: no "read" port, but a descriptor maps read to an inverted
		// role with a 1-bit port, which returns 1.
		final int width = ElementUtils.getPortWidthByRole(connectionPoint, activeHighRole);
		if (width > 0)
			return width;
		return invertRoleAndGetPortWidth(connectionPoint, activeHighRole);
	}


	private int invertRoleAndGetPortWidth(
			IConnectionPoint connectionPoint,
			String activeHighRole) {
		// Null means no descriptor matched the role, so the width stays 0.
		String activeLowRole = getInvertedRole(connectionPoint, activeHighRole);
		//Now check if this inverted role can be found
		int width = 0; 
		if ( null != activeLowRole )
			width = ElementUtils.getPortWidthByRole(connectionPoint, activeLowRole);
		return width;
	}

	
	private String getInvertedRole(IConnectionPoint connectionPoint, String activeHighRole) {
		//Determine if the given active-high role has an inverted version defined for the connection point
		List<IPortRoleDescriptor> prds = ConnectionPointUtils.getPortRoleDescriptors(connectionPoint, true);
		for (IPortRoleDescriptor prd : prds) {
			boolean match = activeHighRole.equals(prd.getRole());
			if (match)
				return prd.getRoleInverted();				
		}
		return null;
	}
	
	
	private void parameterizeToMatchConnectionPointPortWidths(IModule translator)
	{
		// These widths come from the same direct-then-inverted lookup as the USE_ flags, so a flag
		// is 1 exactly when the width read here is above 0.
		int addressWidth = getPortWidthByRoleOrItsInversion(this.point, "address");
		int burstcountWidth = getPortWidthByRoleOrItsInversion(this.point, "burstcount");
		int byteenWidth = getPortWidthByRoleOrItsInversion(this.point, "byteenable");
		
		int dataWidth = ElementUtils.getDataWidth(this.point);
		
		int numSymbols = Utils.getNumSymbols(this.point);
		
		// Absent ports give width 0, and the clamp keeps the address, burstcount and data widths
		// at least 1.
		translator.setValue(AvalonTranslatorBuilder.ADDRESS_WIDTH, Math.max(1, addressWidth));
		translator.setValue(AvalonTranslatorBuilder.BURSTCOUNT_WIDTH, Math.max(1, burstcountWidth));
		// The lower bound here is the symbol count, not 1. Example: 4 symbols with no byteenable
		// port gives 4, and an 8-bit byteenable port gives 8.
		translator.setValue(AvalonTranslatorBuilder.BYTEENABLE_WIDTH, Math.max(numSymbols, byteenWidth));
		translator.setValue(AvalonTranslatorBuilder.DATA_WIDTH, Math.max(1, dataWidth));
		// Computed from the domain's masters rather than from this point, so the value can differ
		// from ADDRESS_WIDTH.
		translator.setValue(AvalonTranslatorBuilder.UNIVERSAL_ADDRESS_WIDTH, determineUniversalAddressWidth());
		// This width is computed by Utils from the point. No clamp is applied, unlike the
		// Avalon-side widths above.
		translator.setValue(AvalonTranslatorBuilder.UNIVERSAL_BURSTCOUNT_WIDTH, Utils.getSymbolBurstcountWidth(point));
	}
	
	
	/**
	 * The loop body returns on its first pass, so the iteration order of getMasters decides which
	 * master is used.
	 */
	private int determineUniversalAddressWidth()
	{		
		//Address field width of the first master's packet format; 0 when the domain has no masters
        for ( Iterator iterator = domain.getMasters().iterator(); iterator.hasNext(); ) {
        	// The raw Iterator requires this cast, which throws ClassCastException if the
        	// collection holds other element types.
        	IConnectionPoint master = (IConnectionPoint) iterator.next();
        	return PacketFormat.getPacketFormat(master, domain).getWidth(EMerlinField.ADDR);
        }
		return 0;
	}
	
	
	//Interface constants
	public static final String USE_ADDRESS         = "USE_ADDRESS";
	/**
	 * Each constant is the module parameter name passed to setValue. Several Java names differ
	 * from their strings, such as HOLD_TIME writing AV_DATA_HOLD.
	 */
	public static final String USE_BEGINBURSTTRANSFER = "USE_BEGINBURSTTRANSFER";
	public static final String USE_BEGINTRANSFER   = "USE_BEGINTRANSFER";
	public static final String USE_BURSTCOUNT      = "USE_BURSTCOUNT";
	public static final String USE_BYTEENABLE      = "USE_BYTEENABLE";
	public static final String USE_CHIPSELECT      = "USE_CHIPSELECT";
	public static final String USE_DEBUGACCESS	   = "USE_DEBUGACCESS";
	public static final String USE_LOCK            = "USE_LOCK";
	public static final String USE_OUTPUTENABLE    = "USE_OUTPUTENABLE";
	public static final String USE_READ            = "USE_READ";
	public static final String USE_READDATA        = "USE_READDATA";
	public static final String USE_READDATAVALID   = "USE_READDATAVALID";
	public static final String USE_RESETREQUEST    = "USE_RESETREQUEST";
	public static final String USE_WAITREQUEST     = "USE_WAITREQUEST";
	public static final String USE_WRITE           = "USE_WRITE";
	public static final String USE_WRITEDATA       = "USE_WRITEDATA";
	public static final String USE_WRITEBYTEENABLE = "USE_WRITEBYTEENABLE";
	public static final String USE_WRITERESPONSE   = "USE_WRITERESPONSE";
	public static final String USE_READRESPONSE    = "USE_READRESPONSE";
	
	/**
	 * Width keys: AV_ names describe the connection point's own ports, and UAV_ names describe the
	 * universal side.
	 */
	public static final String ADDRESS_WIDTH       = "AV_ADDRESS_W";
	public static final String BURSTCOUNT_WIDTH    = "AV_BURSTCOUNT_W";
	public static final String BYTEENABLE_WIDTH    = "AV_BYTEENABLE_W";
	public static final String DATA_WIDTH          = "AV_DATA_W";
	public static final String UNIVERSAL_ADDRESS_WIDTH = "UAV_ADDRESS_W";
	public static final String UNIVERSAL_DATA_WIDTH = "UAV_DATA_W";
	public static final String UNIVERSAL_BYTEENABLE_WIDTH = "UAV_BYTEENABLE_W";
	public static final String UNIVERSAL_BURSTCOUNT_WIDTH = "UAV_BURSTCOUNT_W";

	/**
	 * Values stored under these keys are 0/1 flags, except the symbol count, the latency and the
	 * timing numbers.
	 */
	public static final String ADDRESS_SYMBOLS   = "AV_ADDRESS_SYMBOLS";
	public static final String BURSTCOUNT_SYMBOLS   = "AV_BURSTCOUNT_SYMBOLS";
	public static final String SYMBOLS_PER_WORD    = "AV_SYMBOLS_PER_WORD";
	public static final String BURST_ON_BURST_BOUNDARIES			   = "AV_BURSTBOUNDARIES";
	public static final String LINEWRAP_BURSTS = "AV_LINEWRAPBURSTS";
	public static final String LEGACY_BURSTS = "AV_CONSTANT_BURST_BEHAVIOR";
	public static final String UNIVERSAL_LEGACY_BURSTS = "UAV_CONSTANT_BURST_BEHAVIOR";
	public static final String MAX_OUTSTANDING_RESPONSES  = "AV_MAX_PENDING_READ_TRANSACTIONS";
	public static final String MAX_OUTSTANDING_WRITE_RESPONSES = "AV_MAX_PENDING_WRITE_TRANSACTIONS";
	public static final String REGISTER_INCOMING_SIGNALS = "AV_REGISTERINCOMINGSIGNALS";
	public static final String READ_LATENCY        = "AV_READLATENCY";
	public static final String READ_WAIT_TIME       = "AV_READ_WAIT";
	public static final String WRITE_WAIT_TIME       = "AV_WRITE_WAIT";
	public static final String SETUP_TIME          = "AV_SETUP_WAIT";
	public static final String HOLD_TIME           = "AV_DATA_HOLD";
	public static final String TIMING_UNITS         = "AV_TIMING_UNITS";
	
	public static final String CLOCK_RATE          = "CLOCK_RATE";

}
