/*
 * Models a data sink component: an Atlantic sink input named "in", an Avalon CSR slave, a clock
 * and a reset, plus five internal memories and FIFO that it sizes and generates alongside itself.
 * Bean setters store each parameter and fire a change event; init must run once before anything
 * else because it builds the connection points and sub-components that every later method
 * dereferences. elaborate turns the current parameters into port widths, roles and sub-component
 * depths, and both validation and HDL generation call it first. generateHDL then writes the
 * sub-component HDL, the module's own HDL through the superclass and a Verilog driver file
 * rendered from a Velocity template.
 */
package com.torrazo.sopcmodel.components.atlantic.DataSink;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticComponentUtilities;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;
import com.torrazo.sopcmodel.components.atlantic.EUseEmpty;
import com.torrazo.sopcmodel.components.atlantic.LookaheadMultiportMemory.LookaheadMultiportMemory;
import com.torrazo.sopcmodel.components.atlantic.SimpleFifo.SimpleFifo;
import com.torrazo.sopcmodel.components.atlantic.util.IModuleRegisterDescription;
import com.torrazo.sopcmodel.components.atlantic.util.IModuleVerilogDriver;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.util.DocumentUrl;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.utilities.AltFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.velocity.VelocityContext;

@BeanElementAnnotation.Name(value = "data_sink")
@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
public class DataSink extends AtlanticModule implements 
	IModule, IModuleVerilogDriver, IModuleRegisterDescription {
	
	private final static String SLASH = "/";
	
	private final static String UNDERSCORE = "_";
	
	/**
	 * Returned by getTemplate, which gives the superclass the Velocity template for the module's
	 * own HDL.
	 */
	private static String TEMPLATE_FILENAME ="DataSink.vsl";
	
	/**
	 * Read as a class resource both when the driver is written to disk and when it is handed to a
	 * generate callback, so the two outputs render the same template.
	 */
	private static String TEMPLATE_VERILOG_DRIVER_FILENAME = "DataSinkVerilogDriver.vsl";

	/**
	 * Appended to the runtime simple class name, so a DataSink instance gets the driver file name
	 * "DataSinkDataSinkVerilogDriver.iv".
	 */
	private static String VERILOG_DRIVER_FILENAME = "DataSinkVerilogDriver.iv";
	  
	// Parameters
	private int numberOfChannels;
	/**
	 * Width of one symbol; it feeds the data width and becomes the data width of packetNumberRam
	 * during elaboration.
	 */
	private int dataInBitsPerSymbol;
	/**
	 * Symbols carried per beat; it multiplies the data width and decides the AUTO case of the
	 * empty signal.
	 */
	private int dataInSymbolsPerBeat;
	/**
	 * Passed unchanged as the width of the "error" port role.
	 */
	private int dataInErrorWidth;
	/**
	 * Stays null until a descriptor is set, and is then handed to the input connection point as it
	 * stands on each elaborate.
	 */
	private String[] dataInErrorDescriptor = null;
	private int throttlePrbsSeed;
	/**
	 * Selects between adding startofpacket, endofpacket and possibly empty ports, or forcing those
	 * roles to zero width.
	 */
	private boolean dataInUsePackets = false;
	/**
	 * Applied to the input only while useReady is true; without a ready port the latency is forced
	 * to 0.
	 */
	private int readyLatency;
	private boolean useReady = true;
	private boolean useValid = true;
	private boolean useOptionalEmpty = false;
	/**
	 * AUTO leaves the empty-port decision to the symbols-per-beat count; YES and NO force it.
	 */
	private EUseEmpty useEmpty = EUseEmpty.AUTO;

	/////////////////////////////////////
	// Constants
	
	// Parameter names
	public final static String NUM_CHANNELS_PARAMETER_NAME = "numberOfChannels";
	/**
	 * These strings are both the keys passed to fireChangeEvent and the names used to look up
	 * parameter descriptors in initGui, so they must match the property names.
	 */
	public final static String BITS_PER_SYMBOL_PARAMETER_NAME = "dataInBitsPerSymbol";
	public final static String SYMBOLS_PER_BEAT_PARAMETER_NAME = "dataInSymbolsPerBeat";
	public final static String ERROR_WIDTH_PARAMETER_NAME = "dataInErrorWidth";
	public final static String ERROR_DESCRIPTOR_PARAMETER_NAME = "dataInErrorDescriptor";
	public final static String PRBS_SEED_PARAMETER_NAME = "throttlePrbsSeed";
	public final static String USE_PACKETS_PARAMETER_NAME = "dataInUsePackets";
	public final static String READY_LATENCY_PARAMETER_NAME = "readyLatency";
	public final static String USE_READY_PARAMETER_NAME = "useReady";
	public final static String USE_VALID_PARAMETER_NAME = "useValid";
	public final static String USE_OPTIONAL_EMPTY_PARAMETER_NAME = "useOptionalEmpty";
	public final static String USE_EMPTY_PARAMETER_NAME = "useEmpty";
	
	//Connection Point Names
	public static final String CLOCK_CP_NAME = "clk";
	/**
	 * The reset is referred to by this name, not by object, when the CSR slave and the input
	 * declare their associated reset.
	 */
	public static final String RESET_CP_NAME = "reset";
	/**
	 * Also the port-name prefix: with "_" added, every input port name starts with "in_".
	 */
	public static final String IN_CP_NAME = "in";
	public static final String CSR_CP_NAME = "csr";

	/**
	 * Built in initDataIn; elaborate rewrites its widths, roles and channel range from the
	 * parameters on every call.
	 */
	private AtlanticSinkConnectionPoint dataIn;
	/**
	 * Only this exact object receives register descriptions; getRegisterDescriptions compares by
	 * identity.
	 */
	private AvalonSlaveConnectionPoint csrSlave;
	private ClockConnectionPoint clock;
	private ResetEndConnectionPoint reset;
 	
	/**
	 * Replaced with a fresh asserter on each validateSelf call, bound to that call's logger.
	 */
	private AtlanticValidationAsserter validator;

	/////////////////////////////////////
	// Elaborated Components
	LookaheadMultiportMemory positionRam;
	/**
	 * Needs two read ports, unlike the other three memories, which have one each.
	 */
	LookaheadMultiportMemory counterRam;
	LookaheadMultiportMemory packetNumberRam;
	LookaheadMultiportMemory packetInProgressRam;
	/**
	 * Fixed at 32 entries of 32 bits in initComponents; only its name changes during elaboration.
	 */
	SimpleFifo eventFifo;
	
	/**
	 * These suffixes are joined to a module or output name with "_", so an output named "sink"
	 * yields "sink_position_ram"; the same scheme appears in naming, file generation and the
	 * generated module list.
	 */
	private static final String POSITION_RAM = "position_ram";
	private static final String COUNTER_RAM = "counter_ram";
	private static final String PACKET_NUMBER_RAM = "packet_number_ram";
	private static final String PACKET_IN_PROGRESS_RAM = "packet_in_progress_ram";
	private static final String EVENT_FIFO = "event_fifo";
	
	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Number of Channels")
	@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 16384)
	public void setNumberOfChannels(int num) {
		// Every setter follows this order: capture the old value, store the new one, then fire a
		// change event with both so listeners see the transition.
		int oldValue = getNumberOfChannels();
		numberOfChannels = num;
		fireChangeEvent(NUM_CHANNELS_PARAMETER_NAME, oldValue, getNumberOfChannels());
	}
	public int getNumberOfChannels() {
		return numberOfChannels;
	}

	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Data Bits Per Symbol")
	@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(dflt = 8, low = 2, high = 4096)
	public void setDataInBitsPerSymbol(int num) {
		int oldValue = getDataInBitsPerSymbol();
		dataInBitsPerSymbol = num;
		fireChangeEvent(BITS_PER_SYMBOL_PARAMETER_NAME, oldValue, getDataInBitsPerSymbol());
	}
	public int getDataInBitsPerSymbol() {
		return dataInBitsPerSymbol;
	}

	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Data Symbols Per Beat")
	@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(dflt = 1, low = 1, high = 512)
	public void setDataInSymbolsPerBeat(int num) {
		int oldValue = getDataInSymbolsPerBeat();
		dataInSymbolsPerBeat = num;
		fireChangeEvent(SYMBOLS_PER_BEAT_PARAMETER_NAME, oldValue, getDataInSymbolsPerBeat());
	}
	public int getDataInSymbolsPerBeat() {
		return dataInSymbolsPerBeat;
	}

	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Error Signal Width (bits)")
	@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 31)
	public void setDataInErrorWidth(int num) {
		int oldValue = getDataInErrorWidth();
		dataInErrorWidth = num;
		fireChangeEvent(ERROR_WIDTH_PARAMETER_NAME, oldValue, getDataInErrorWidth());
	}
	public int getDataInErrorWidth() {
		return dataInErrorWidth;
	}
	
	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Data In Interface Error Descriptor")
	@BeanElementAnnotation.Visible(value = false)
	public void setDataInErrorDescriptor(String[] inErrorDesc) {
		// The array reference is stored as given, so later changes to the caller's array show
		// through the getter and on the next elaborate.
		String[] oldValue = dataInErrorDescriptor;
		dataInErrorDescriptor = inErrorDesc;
		fireChangeEvent(ERROR_DESCRIPTOR_PARAMETER_NAME, oldValue, getDataInErrorDescriptor());
	}
	public String[] getDataInErrorDescriptor() {
		return dataInErrorDescriptor;
	}

	// -----------------------------------------------
	/** Use Packets Option */
	@BeanElementAnnotation.DisplayName(value = "Include Packet Support")
	@BeanElementAnnotation.Description(value = "When true, the data source supports packets.")
	public void setDataInUsePackets(boolean b) {
		boolean oldValue = getDataInUsePackets();
		dataInUsePackets = b;
		fireChangeEvent(USE_PACKETS_PARAMETER_NAME, oldValue, getDataInUsePackets());
	}
	public boolean getDataInUsePackets() {
		return dataInUsePackets;
	}
	
	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Throttle PRBS Seed")
	@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(dflt = 1, low = 0, high = 65537)
	public void setThrottlePrbsSeed(int seed) {
		int oldValue = getThrottlePrbsSeed();
		throttlePrbsSeed = seed;
		fireChangeEvent(PRBS_SEED_PARAMETER_NAME, oldValue, getThrottlePrbsSeed());
	}
	public int getThrottlePrbsSeed() {
		return throttlePrbsSeed;
	}

	// -----------------------------------------------
	@BeanElementAnnotation.DisplayName(value = "Ready Latency")
	@BeanElementAnnotation.Visible(value = false)
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 4)
	public void setReadyLatency(int num) {
		int oldValue = getReadyLatency();
		readyLatency = num;
		fireChangeEvent(READY_LATENCY_PARAMETER_NAME, oldValue, getReadyLatency());
	}
	public int getReadyLatency() {
		return readyLatency;
	}

	// -----------------------------------------------
	/**
	 * Use Ready option
	 */
	@BeanElementAnnotation.DisplayName(value = "Use Ready")
	@BeanElementAnnotation.Visible(value = false)
	@BeanElementAnnotation.Description(value = "When true, the data sink uses instance of the field within the packet for the checking of data.")
	public void setUseReady(boolean b) {
		boolean oldValue = getUseReady();
		useReady = b;
		fireChangeEvent(USE_READY_PARAMETER_NAME, oldValue, getUseReady());
	}
	public boolean getUseReady() {
		return useReady;
	}
	
	// -----------------------------------------------
	/**
	 * Use Valid option
	 */
	@BeanElementAnnotation.DisplayName(value = "Use Valid")
	@BeanElementAnnotation.Visible(value = false)
	@BeanElementAnnotation.Description(value = "When false, the data sink omits the valid signal.")
	public void setUseValid(boolean useValid) {
		boolean oldValue = isUseValid();
		this.useValid = useValid;
		// Fires with the argument rather than the getter; after the assignment both hold the same
		// value.
		fireChangeEvent(USE_VALID_PARAMETER_NAME, oldValue, useValid);
	}
	public boolean isUseValid() {
		return useValid;
	}
	
	// -----------------------------------------------
	/**
	 * Use Optional Empty option
	 */
	@BeanElementAnnotation.DisplayName(value = "Use Optional Empty")
	@BeanElementAnnotation.Visible(value = false)
	@Deprecated
	@BeanElementAnnotation.Description(value = "Controls optional use of the empty signal when symbols per beat == 1 and packets are used.")
	public void setUseOptionalEmpty(boolean b) {
		boolean oldValue = useOptionalEmpty;
		useOptionalEmpty = b;
		fireChangeEvent(USE_OPTIONAL_EMPTY_PARAMETER_NAME, oldValue, useOptionalEmpty);
	}
	@Deprecated
	public boolean getUseOptionalEmpty() {
		return useOptionalEmpty;
	}
	
	// -----------------------------------------------
	/**
	 * Yes, No or Auto.
	 */
	@BeanElementAnnotation.DisplayName(value = "Use Empty")
	@BeanElementAnnotation.Visible(value = false)
	@BeanElementAnnotation.Description(value = "Controls use of the empty signal when packets are used.")
	public void setUseEmpty(EUseEmpty useEmpty){
		// Unlike the int setters, this accepts null, which elaborate would then treat as neither
		// AUTO nor YES and so exclude the empty port.
		EUseEmpty old = this.useEmpty;
		this.useEmpty = useEmpty;
		fireChangeEvent(USE_EMPTY_PARAMETER_NAME, old, useEmpty);
	}
	public EUseEmpty getUseEmpty() {
		return useEmpty;
	}
	
	// -----------------------------------------------
	public DataSink(BeanElementClass<?>elementClass) {
		super(elementClass);
	}
	
	public static DataSink create() {
		// Builds the instance through the bean element class so the annotated parameters are
		// registered with it.
		return BeanElementClass.create(DataSink.class).newInstance();
	}
	
	// -----------------------------------------------

	public void init() {
		// initClock must come first because initCsrSlave and initDataIn read clock.getName();
		// initComponents must run before any elaborate, which sets depths and names on those
		// objects.
		initClock();
		initCsrSlave();
		initDataIn();

		initComponents();
		initGui();
	}
	
	private void initGui() {
		// Builds two parameter panels, input interface first and then functional parameters, in
		// the order the parameters are added.
		ParameterGroups groups = new ParameterGroups();
		
		ParameterGroups.ParameterGroup group = groups.addOrGetGroup(
				DataSinkGuiStrings.INPUT_INTERFACE_PANEL_NAME.toString());
		
		group.addParameter(getParameterDescriptor(BITS_PER_SYMBOL_PARAMETER_NAME));
		group.addParameter(getParameterDescriptor(SYMBOLS_PER_BEAT_PARAMETER_NAME));
		group.addParameter(getParameterDescriptor(USE_PACKETS_PARAMETER_NAME));
		// Adds a fixed text entry under the packet option so the long packet description appears
		// in that panel.
		group.addText("id", "ignored", AtlanticGuiStrings.USE_PACKET_LONG_DESCRIPTION.toString(), null);
		group.addParameter(getParameterDescriptor(NUM_CHANNELS_PARAMETER_NAME));
		group.addParameter(getParameterDescriptor(ERROR_WIDTH_PARAMETER_NAME));
		// addOrGetGroup returns the named group, so later additions go to the functional panel.
		group = groups.addOrGetGroup(
				DataSinkGuiStrings.FUNCTIONAL_PARAMS_PANEL_NAME.toString());
		group.addParameter(getParameterDescriptor(PRBS_SEED_PARAMETER_NAME));
		group.addText("id", "ignored", 
				DataSinkGuiStrings.PRBS_SEED_EXTRA_DESCRIPTION_LONG.toString(), 
				null);
		
		// Hide the generation language and module name parameters
		IParameterDescriptorInstance pd = getParameterDescriptor("generationLanguage");
		pd.setVisible(false);
		pd = getParameterDescriptor("moduleName");
		pd.setVisible(false);
		
		// Registers the groups under IParameterGroups2; hasExtension answers true for that class
		// while getExtension leaves it to the superclass that holds this registration.
		addExtension(groups, IParameterGroups2.class);
	}
	
	// -----------------------------------------------
	// Connection Points
	
	private void initCsrSlave() {
		// The CSR slave has a 3-bit word address and 32-bit data, one wait cycle on reads and none
		// on writes.
		csrSlave = AvalonSlaveConnectionPoint.create();
		csrSlave.setName(CSR_CP_NAME);
		csrSlave.setModule(this);
		csrSlave.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
		csrSlave.setReadWaitTime(1);
		csrSlave.setWriteWaitTime(0);
		// Associations are made by name, so the clock must already exist and the reset name must
		// match RESET_CP_NAME.
		csrSlave.setAssociatedClock(clock.getName());
		csrSlave.setAssociatedReset(RESET_CP_NAME);
				
		// Prefixes every CSR port, giving names such as "csr_address" and "csr_readdata".
		String pre = "csr_";
		// Three address bits select eight words; the register map's byte offsets 0x00 to 0x1C step
		// by 4, which is word 0 to word 7.
		csrSlave.addPort(Port.create(pre + "address",       "address",		IPort.Direction.Input,  3));
		csrSlave.addPort(Port.create(pre + "writedata",     "writedata",	IPort.Direction.Input, 32));
		csrSlave.addPort(Port.create(pre + "readdata",      "readdata",		IPort.Direction.Output,32));
		csrSlave.addPort(Port.create(pre + "read",          "read",			IPort.Direction.Input, 1));
		csrSlave.addPort(Port.create(pre + "write",         "write",		IPort.Direction.Input, 1));
		csrSlave.addPort(Port.create(pre + "waitrequest",   "waitrequest",	IPort.Direction.Output, 1));
	}

	// -----------------------------------------------
	private void initClock() {
		// The clock end uses "clk" both as its name and as its port name.
		clock = ClockEndConnectionPoint.create(CLOCK_CP_NAME, CLOCK_CP_NAME, null);

		reset = ResetEndConnectionPoint.create();
		reset.setName(RESET_CP_NAME);
		// A single input port named "reset_n", tied to the clock by name on the next line.
		reset.addPort(Port.create("reset_n", IPort.Direction.Input));
		reset.setAssociatedClock(CLOCK_CP_NAME);
	}
	
	// -----------------------------------------------
	private void initDataIn() {
		// Only valid (width 1) and data exist at this point; the other roles and all final widths
		// are set during elaboration.
		dataIn = AtlanticSinkConnectionPoint.create();
		dataIn.setName(IN_CP_NAME);
		dataIn.setModule(this);
		dataIn.ensureGetSetPortWidthByRole("valid", 1);
		dataIn.ensureGetPortByRole("data");	
		dataIn.setAssociatedClock(clock.getName());
		dataIn.setAssociatedReset(RESET_CP_NAME);
	}
	
	// -----------------------------------------------
	private  void initComponents() {		
		// All four memories are cleared on reset; their depths and packetNumberRam's data width
		// depend on parameters and are set in elaborateComponents.
		eventFifo = SimpleFifo.create();
		eventFifo.setDepth(32);
		eventFifo.setDataWidth(32);
		
		// One bit per channel.
		packetInProgressRam = LookaheadMultiportMemory.create();
		packetInProgressRam.setClearOnReset(true);
		packetInProgressRam.setNumReadPorts(1);
		packetInProgressRam.setDataWidth(1);
		
		// 16 bits per channel entry.
		positionRam = LookaheadMultiportMemory.create();
		positionRam.setClearOnReset(true);
		positionRam.setNumReadPorts(1);
		positionRam.setDataWidth(16);
		
		// 16 bits per channel entry, read through two ports.
		counterRam = LookaheadMultiportMemory.create();
		counterRam.setClearOnReset(true);
		counterRam.setNumReadPorts(2);
		counterRam.setDataWidth(16);
		
		// Data width is left unset here because it follows dataInBitsPerSymbol at elaboration.
		packetNumberRam = LookaheadMultiportMemory.create();
		packetNumberRam.setClearOnReset(true);
		packetNumberRam.setNumReadPorts(1);
		
	}

	// -----------------------------------------------
	// IModuleRegisterDescription
	
	public List<RegisterDescription> getRegisterDescriptions(IConnectionPoint cp) {
		// We will only export our registers through
		// one slave.
		
		ArrayList<RegisterDescription> rd = new ArrayList<RegisterDescription>();
		
		// Identity test against the CSR slave; any other connection point gets null, not an empty
		// list, so callers must handle null.
		if(cp == csrSlave){
			// we only want the register descriptions
			// on our Avalon Slave
			rd.add(new RegisterDescription("id",
					"Component ID Register", 0x00, 15, 0));
			// Several fields share a word: offset 0x04 holds enable, interrupt enable and
			// throttle, offset 0x18 holds the channel select and the error count, and offset 0x1C
			// splits into (15,0) for packets and (31,16) for symbols.
			rd.add(new RegisterDescription("enable", "Enables the component",
					0x04, 0, 0));
			rd.add(new RegisterDescription("interruptenable",
					"Interrupt enable", 0x04, 1, 1));
			rd.add(new RegisterDescription("throttle", "Throttle", 0x04, 16, 8));
			rd.add(new RegisterDescription("event", "Reserved", 0x0C, 16, 0));
			rd.add(new RegisterDescription("mask", "Reserved", 0x10, 16, 0));
			rd.add(new RegisterDescription("exceptiondescriptor",
					"Exception Descriptor : Read to pop off the descriptor " +
					"Queue.", 0x14, 31, 0));
			rd.add(new RegisterDescription("indirectchannelselect",
					"Indirect Channel Select", 0x18, 7, 0));
			rd.add(new RegisterDescription("indirectchannelpacketcount",
					"Packet Count (of indirect channel)", 0x1C, 15, 0));
			rd.add(new RegisterDescription("indirectchannelsymbolcount",
					"Symbol Count (of indirect channel)", 0x1C, 31, 16));
			rd.add(new RegisterDescription("indirectchannelerrorcount",
					"Error Count (of indirect channel)", 0x18, 31, 16));

			return rd;
		}else{
			return null;
		}

	}
	
	// -----------------------------------------------
	public int getChannelWidth() {
		// Passes the highest channel index, so 4 channels pass 3; with 0 channels the argument is
		// -1.
		return AtlanticUtilities.bitsToRepresent(getNumberOfChannels() - 1);
	}
	
	/**
	 * Like the channel width, this passes the symbol count minus one.
	 */
	public int getDataInEmptyWidth() {
		// Same scheme as the channel width: 4 symbols per beat pass 3 and 1 symbol passes 0.
		return AtlanticUtilities.bitsToRepresent(getDataInSymbolsPerBeat() - 1);
	}

	public int getDataInDataWidth() {
		// Total data bits per beat; for example 4 symbols of 8 bits give 32.
		return getDataInSymbolsPerBeat() * getDataInBitsPerSymbol();
	}
	
	public int getDataInNumFields() {
    	// Reads from the input connection point, so init must have run.
    	return dataIn.getPacketDescriptor().getNumFields();
	}
    
	/**
	 * Rebuilds the input interface from the current parameters; every role is set or removed on
	 * each call, so a changed parameter never leaves a stale port behind.
	 */
	private void elaborateConnectionPoints()	{	
	    dataIn.setDataBitsPerSymbol(getDataInBitsPerSymbol());
	    dataIn.setSymbolsPerBeat(getDataInSymbolsPerBeat());
	    
	    // Uses the same computation as getChannelWidth.
	    dataIn.ensureGetSetPortWidthByRole("channel", AtlanticUtilities.bitsToRepresent(getNumberOfChannels() - 1));
	    // The maximum channel is numberOfChannels - 1, which is -1 for zero channels, so that case
	    // is overwritten with 0 below.
	    dataIn.setMaxChannel(numberOfChannels - 1);
	    if (numberOfChannels == 0)
        {
            dataIn.setMaxChannel(0);
        }
	    
	    // With ready enabled, the port is one bit and the configured latency applies.
	    if (useReady) {
	    	dataIn.ensureGetSetPortWidthByRole("ready", 1);
		    dataIn.setReadyLatency(getReadyLatency());
	    } else {
	    	dataIn.removePortByRole("ready");
	    	dataIn.setReadyLatency(0);  // no ready signal implies zero latency
	    }
	    
	    // Removing valid only happens here; initDataIn always adds it, so useValid false takes
	    // effect only after an elaborate.
	    if (useValid) {
	    	dataIn.ensureGetSetPortWidthByRole("valid", 1);
	    } else {
	    	dataIn.removePortByRole("valid");
	    }
	    
	    // The error role is always set, with width 0 when no error bits are configured.
	    dataIn.ensureGetSetPortWidthByRole("error", getDataInErrorWidth());
	    dataIn.setErrorDescriptor(getDataInErrorDescriptor());
	    
	    // packet stuff
	    if (getDataInUsePackets()) {
	        // Both packet delimiters are one bit wide.
	        dataIn.ensureGetSetPortWidthByRole("startofpacket", 1);
	        dataIn.ensureGetSetPortWidthByRole("endofpacket", 1);
        	boolean includeEmpty = true;
	        // AUTO reads symbols per beat back from the connection point, set at the start of this
	        // method: 4 symbols include empty, 1 symbol omits it.
	        if(useEmpty == EUseEmpty.AUTO){
	   	        includeEmpty =
	   	    	    (dataIn.getSymbolsPerBeat() > 1);
	   	    } else { // otherwise always include or exclude   	    	
	   	    	// YES includes the port and NO excludes it, whatever the symbol count.
	   	    	includeEmpty = (useEmpty == EUseEmpty.YES);
	   	    }
	        if( includeEmpty) {
	    	    // Only the role is ensured here; no width is passed.
	    	    dataIn.ensureGetPortByRole("empty");
	        } else {
	        	dataIn.removePortByRole("empty");
	        }
	    } else {
	        // packets not in use
	        dataIn.ensureGetSetPortWidthByRole("startofpacket", 0);
	        // Without packets the three roles are kept at zero width instead of being removed.
	        dataIn.ensureGetSetPortWidthByRole("endofpacket", 0);	        
	        dataIn.ensureGetSetPortWidthByRole("empty", 0);
	    }
	    
	    // Runs after all roles are settled so every port, including ones added above, gets the
	    // "in_" prefix, such as "in_data".
	    dataIn.setPortNamesByPrefix(IN_CP_NAME + UNDERSCORE);
	    // Directions and widths are applied once the role set is final.
	    dataIn.setPortDirectionsAndWidths();
	    
	    // Generate vhdl type for data in.
	    AtlanticComponentUtilities.setVhdlTypeByWidth(dataIn.findPortByRole("data"));
	    // VHDL types derive from port widths, so these calls must follow the width updates above.
	    AtlanticComponentUtilities.setVhdlTypeByWidth(dataIn.findPortByRole("channel"));
	    AtlanticComponentUtilities.setVhdlTypeByWidth(dataIn.findPortByRole("empty"));
	    AtlanticComponentUtilities.setVhdlTypeByWidth(dataIn.findPortByRole("error"));
	 
	    // Runs last, after the port widths have been set from the configured symbols per beat.
	    // From here until the next elaborate the connection point reports the configured symbols
	    // per beat. Line 465 sets the real value again on each call, so the empty-signal decision
	    // always sees the configured count.
	    dataIn.setSymbolsPerBeat(getDataInSymbolsPerBeat());
	}
	
	private void elaborateComponents() {
		// Names follow the module name, so renaming the module renames every sub-component on the
		// next elaborate.
		eventFifo.setName(getName() + UNDERSCORE + EVENT_FIFO);
		
		// Each per-channel memory gets one entry per channel.
		packetInProgressRam.setDepth(getNumberOfChannels());
		packetInProgressRam.setName(getName() + UNDERSCORE + PACKET_IN_PROGRESS_RAM);
		positionRam.setDepth(getNumberOfChannels());
		positionRam.setName(getName() + UNDERSCORE + POSITION_RAM);
		counterRam.setDepth(getNumberOfChannels());
		counterRam.setName(getName() + UNDERSCORE + COUNTER_RAM);
		packetNumberRam.setDepth(getNumberOfChannels());
		packetNumberRam.setName(getName() + UNDERSCORE + PACKET_NUMBER_RAM);
		// One symbol wide, for example 8 bits.
		packetNumberRam.setDataWidth(getDataInBitsPerSymbol());
		
		// Zero channels would mean zero-depth memories, so depth 1 is forced; this must come after
		// the depth assignments above, which it overrides.
		if (getNumberOfChannels() == 0) {
			packetInProgressRam.setDepth(1);
			positionRam.setDepth(1);
			counterRam.setDepth(1);
			packetNumberRam.setDepth(1);			
		}
	}
	
	// -----------------------------------------------
	public List<IConnectionPoint> elaborate() {
		// Connection points first, then components; a fresh list is returned each time, in the
		// order clock, reset, csr, in.
		elaborateConnectionPoints();
		elaborateComponents();
		
	    List<IConnectionPoint> l = new Vector<IConnectionPoint>();
	    l.add(clock);
	    l.add(reset);
	    l.add(csrSlave);
	    l.add(dataIn);
	    
	    return l;
	}

	// -----------------------------------------------
	public boolean validateSelf(IMessageLogger ml) {
		// isValid reports whatever the asserter recorded for this call's logger once elaboration
		// has run.
		validator = new AtlanticValidationAsserter(ml, this);
		elaborate();
		return validator.isValid();
	}
	
	// -----------------------------------------------
	// Extensions
	
	public boolean hasExtension(@SuppressWarnings("rawtypes") Class clazz) {
		// Three extension classes are answered here; anything else goes to the superclass.
		if (clazz == IModuleVerilogDriver.class)
			return true;
		else if(clazz == IModuleRegisterDescription.class)
			return true;
		else if(clazz == IParameterGroups2.class)
			return true;
		else
			return super.hasExtension(clazz);
	}
	
	// -----------------------------------------------


	@SuppressWarnings("unchecked")
	public <E> E getExtension(Class<E> clazz) {
		// The two driver and register interfaces are this object itself; every other class,
		// including IParameterGroups2, is resolved by the superclass.
		if (clazz == IModuleVerilogDriver.class)
			return clazz.cast(this);
		else if(clazz == IModuleRegisterDescription.class)
			return clazz.cast(this);
		else
			return super.getExtension(clazz);
	}

	// ------------------------------------------------
	// IModule
	
	/* 
	 * Return itself, as an IModuleGenerateHDL
	 */
	public IModuleGenerateHDL getGenerator() {
		// The module is its own HDL generator, so generateHDL below is what runs.
		return this;
	}
	
	public void generateHDL(final String outputName, IMessageLogger logger,
			IQuartusSynthLink reporter) {
		// Order: set the module name so elaboration uses it, elaborate, write sub-component HDL,
		// write this module's HDL through the superclass, then write the driver file.
		setModuleName(outputName);
		elaborate();
		generateComponentHdl(outputName, logger, reporter);
		super.generateHDL(outputName, logger, reporter);
		generateVerilogDriver(outputName, logger, reporter);
	}
	
	/////////////////////////////////////////////////////
	// IModuleGenerateHDL Overrides
	@Override
	public void generateVerilogFiles(final String outputName, IMessageLogger logger,
	        IGenerateCallbacks link) {
		
		// The module's own Verilog files come first, then each sub-component under its suffixed
		// name, then the driver text as a callback file.
		super.generateVerilogFiles(outputName, logger, link);
		
		packetInProgressRam.generateVerilogFiles(
			outputName + UNDERSCORE + PACKET_IN_PROGRESS_RAM,
			logger, link);
		
		positionRam.generateVerilogFiles(
			outputName + UNDERSCORE + POSITION_RAM,
			logger, link);
		
		counterRam.generateVerilogFiles(
			outputName + UNDERSCORE + COUNTER_RAM,
			logger, link);
		
		packetNumberRam.generateVerilogFiles(
			outputName + UNDERSCORE + PACKET_NUMBER_RAM,
			logger, link);
		
		eventFifo.generateVerilogFiles(
			outputName + UNDERSCORE + EVENT_FIFO,
			logger, link);

		
	    // The driver is passed as contents with FileType.OTHER rather than written to a path,
	    // unlike generateVerilogDriver.
	    String driver = getVerilogDriverContents(logger);
	    sendToGenerateCallback(getVerilogDriverFilename(), 
	    		  driver, FileType.OTHER, link);
	}
	
	////////////////////////////////////////////////////////////
	
	private String getVerilogDriverContents(IMessageLogger logger)	{
		// The context starts empty; the module is passed separately to the utility, which renders
		// the template with it.
		VelocityContext context = new VelocityContext();

		// Read relative to this class, so the template must sit beside it as a resource.
		String template = AltFile.readResource(getClass(), TEMPLATE_VERILOG_DRIVER_FILENAME);
        return AtlanticComponentUtilities.getVelocityGeneratedContents(template, context, logger, this);
	}
	
	private void generateComponentHdl(
			String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
		// Elaborates again so names and depths reflect the current module name before
		// sub-component paths are set.
		elaborate();

		// Every sub-component writes into the same report and HDL output directories as this
		// module.
		packetInProgressRam.setDestinationPaths(HdlReportDir, 
			getHdlOutputDir());
		counterRam.setDestinationPaths(HdlReportDir, 
			getHdlOutputDir());
		positionRam.setDestinationPaths(HdlReportDir, 
			getHdlOutputDir());
		
		
		packetNumberRam.setDestinationPaths(HdlReportDir, 
			getHdlOutputDir());
		
		eventFifo.setDestinationPaths(HdlReportDir, 
			getHdlOutputDir());
		
		// Each sub-component gets the output name plus its suffix, matching the names listed by
		// getGeneratedModules.
		packetInProgressRam.generateHDL(outputName + UNDERSCORE + PACKET_IN_PROGRESS_RAM, logger, reporter, false);
		counterRam.generateHDL(outputName + UNDERSCORE + COUNTER_RAM, logger, reporter, false);
		positionRam.generateHDL(outputName + UNDERSCORE + POSITION_RAM, logger, reporter, false);		
		packetNumberRam.generateHDL(outputName + UNDERSCORE + PACKET_NUMBER_RAM, logger, reporter, false);
		eventFifo.generateHDL(outputName + UNDERSCORE + EVENT_FIFO, logger, reporter, false);
		
		
	}
	
	/**
	 * Used by generateHDL to generate Verilog driver
	 * @param outputName
	 * @param logger
	 * @param reporter
	 */
	private void generateVerilogDriver(String outputName, IMessageLogger logger,
			IQuartusSynthLink reporter) {
	    // Output directory, a slash and the driver file name, for example
	    // "<dir>/DataSinkDataSinkVerilogDriver.iv".
	    String fullPath = getHdlOutputDir() + SLASH + getVerilogDriverFilename();
	    
	    VelocityContext context = new VelocityContext();

		String template = AltFile.readResource(getClass(), TEMPLATE_VERILOG_DRIVER_FILENAME);
	    // Renders the driver template with an empty context and writes it through the superclass
	    // to the full path.
	    super.generateWithVelocity(fullPath, template, context, logger, reporter);
	}
	
	@Override
	public List<String> getGeneratedModules(String outputName) {
		// The top module plus the five sub-modules, in the same naming scheme; "sink" gives
		// "sink", "sink_packet_in_progress_ram", and so on.
		List<String> l = new Vector<String>();
		l.add(outputName);
		
		l.add(outputName + UNDERSCORE + PACKET_IN_PROGRESS_RAM);
		l.add(outputName + UNDERSCORE + COUNTER_RAM);
		l.add(outputName + UNDERSCORE + POSITION_RAM);
		l.add(outputName + UNDERSCORE + PACKET_NUMBER_RAM);
		l.add(outputName + UNDERSCORE + EVENT_FIFO);
		
		return l;
	}
	
	/**
	 * This is called after elaborate, which leaves symbols per beat at the configured value, so
	 * the text ends in " / " and that value.
	 */
	public String descriptionComment() {
		return dataIn.getPacketDescription() + " / " + dataIn.getSymbolsPerBeat();
	}

	// ------------------------------------------------
	// IModuleVerilogDriver
	public String getVerilogDriverFilename() {
		// Depends on the runtime class name, so a subclass yields a different file name.
		return getClass().getSimpleName() + VERILOG_DRIVER_FILENAME;
	}
	
	// ------------------------------------------------
	// AtlanticModule implementation
	
	@Override
	protected String getTemplate() {
		return TEMPLATE_FILENAME;
	}

	/**
	 * Getter for the class extension map.
	 */
	@SuppressWarnings("unchecked")
	public static Map<Class<?>, Object> getClassExtensions() {
		// this constructs an empty map
		Map<Class<?>, Object> map = new HashMap<Class<?>, Object>();
		
		// Supplies one datasheet link through an anonymous documentation provider.
		Object o = new IElementClassDocumentationInfo() {

			public List<IDocumentUrl> getDocumentUrls() {
				List<IDocumentUrl> urls = 
					new ArrayList<IDocumentUrl>();
				urls.add(new DocumentUrl(
						AtlanticGuiStrings.DATASHEET_LABEL.toString(), 
						AtlanticGuiStrings.DATA_SOURCE_SINK_DATASHEET_URL.toString(), 
						IDocumentUrl.EDocType.DATASHEET));
				return urls;
			}
			
		};

		//Map Type name to extension object
		map.put(IElementClassDocumentationInfo.class, o);

		// A new map with a single entry, keyed by the documentation info interface, on every call.
		return map;
    }
}
