/*
 * Models a configurable streaming data-source block that has two Avalon slave register interfaces,
 * a clock and reset pair, and one Atlantic-style source output, and that produces HDL for itself
 * and three helper memories. Bean setters store each parameter and fire a change event; most of
 * them also clear cleanAndValid so that the next elaborate() resizes the output ports and the
 * helper components from the current values. init() must run first: it builds the clock and reset,
 * then the two slaves and the output (which copy the clock's name), the helper FIFO and RAMs, and
 * the parameter panel. HDL generation elaborates, emits the three helpers under names derived from
 * the output name, then the module itself, then a Verilog driver file from a Velocity template.
 */
package com.torrazo.sopcmodel.components.atlantic.DataSource;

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
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.Description;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.DisplayName;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.IntRange;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.Visible;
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

@BeanElementAnnotation.Name("data_source")
@BeanElementAnnotation.Description("MISSING DESCRIPTION")
public class DataSource extends AtlanticModule implements IModule, IModuleVerilogDriver, IModuleRegisterDescription{
                
  private final static String SLASH = "/";
  private final static String UNDERSCORE= "_";
  /**
   * Resource names loaded relative to this class: the module's own template (returned by
   * getTemplate) and the driver template. VERILOG_DRIVER_FILENAME is the fixed name of the emitted
   * driver, so it does not vary with the instance's output name.
   */
  private static String TEMPLATE_FILENAME = "DataSource.vsl";
  private static String TEMPLATE_VERILOG_DRIVER_FILENAME = "DataSourceVerilogDriver.vsl";
  private static String VERILOG_DRIVER_FILENAME = "DataSourceVerilogDriver.iv";
  
  /**
   * Zero is a legal value here; getChannelWidth, elaborateConnectionPoints and elaborateComponents
   * each treat zero channels as a single channel of width or depth 1.
   */
  private int numberOfChannels;
  private int dataOutBitsPerSymbol;
  private int dataOutSymbolsPerBeat;
  private int dataOutErrorWidth;
  private int prbsSeed;
  private boolean dataOutUsePackets = false;
  private int readyLatency;  
  private boolean useReady = true;
  private boolean useValid = true;
  private boolean useOptionalEmpty = false;
  /**
   * Null until a descriptor is set; whatever is held here is copied onto the output point by
   * elaborateConnectionPoints.
   */
  private String[] dataOutErrorDescriptor=null;
  /**
   * AUTO makes the empty port depend on symbols per beat when packets are enabled; see
   * elaborateConnectionPoints for the decision.
   */
  private EUseEmpty useEmpty = EUseEmpty.AUTO;
  
  /**
   * Keys passed to fireChangeEvent and getParameterDescriptor. PRBS_SEED_PARAMETER_NAME matches
   * the accessor name setThrottlePrbsSeed rather than the field prbsSeed.
   */
  public final static String NUM_CHANNELS_PARAMETER_NAME        = "numberOfChannels";
  public final static String BITS_PER_SYMBOL_PARAMETER_NAME     = "dataOutBitsPerSymbol";
  public final static String SYMBOLS_PER_BEAT_PARAMETER_NAME    = "dataOutSymbolsPerBeat";
  public final static String ERROR_WIDTH_PARAMETER_NAME         = "dataOutErrorWidth";
  public final static String ERROR_DESCRIPTOR_PARAMETER_NAME    = "dataOutErrorDescriptor";
  public final static String PRBS_SEED_PARAMETER_NAME           = "throttlePrbsSeed";
  public final static String USE_PACKETS_PARAMETER_NAME         = "dataOutUsePackets";
  public final static String READY_LATENCY_PARAMETER_NAME       = "readyLatency";
  public final static String USE_READY_PARAMETER_NAME           = "useReady";
  public final static String USE_VALID_PARAMETER_NAME           = "useValid";
  public final static String USE_OPTIONAL_EMPTY_PARAMETER_NAME  = "useOptionalEmpty";
  public final static String USE_EMPTY_PARAMETER_NAME           = "useEmpty";  
  
  
  /**
   * Created once in init() and reused; getRegisterDescriptions tells the two slaves apart by
   * identity with these references.
   */
  private AvalonSlaveConnectionPoint commandSlave;
  private AtlanticSourceConnectionPoint dataOut;
  private AvalonSlaveConnectionPoint csrSlave;
  private ClockConnectionPoint clock;
  private ResetEndConnectionPoint reset;

  public final static String CLOCK_CP_NAME = "clk";
  public final static String RESET_CP_NAME = "reset";
  public final static String OUT_CP_NAME = "out";
  public final static String CSR_CP_NAME = "csr";
  public final static String COMMAND_CP_NAME = "command";
  /**
   * Replaced on every validateSelf call so that it reports to that call's logger.
   */
  private AtlanticValidationAsserter validator;
    
  /**
   * Dirty flag checked by elaborate(); setters that change port or component sizing set it to
   * false so elaboration runs again.
   */
  private boolean cleanAndValid = false;
  
  
  
  @DisplayName(value="Number of Channels")
  @Description(value="MISSING DESCRIPTION")
  @IntRange(dflt=0, low=0, high=16384)
  public void setNumberOfChannels(int num) {
    // Old value is captured before assignment so listeners receive both the previous and the new
    // count.
    int oldValue = numberOfChannels;
    this.numberOfChannels = num;
    cleanAndValid = false;
    fireChangeEvent(NUM_CHANNELS_PARAMETER_NAME, oldValue, num);
  }
  public int getNumberOfChannels() {
    return numberOfChannels;
  }
    
  
  
 
  @DisplayName(value="Data Bits Per Symbol")
  @Description(value="MISSING DESCRIPTION")
  @IntRange(dflt=8, low=1, high=4096)
  public void setDataOutBitsPerSymbol(int num) {
    int oldValue = dataOutBitsPerSymbol;
    this.dataOutBitsPerSymbol = num;
    cleanAndValid = false;
    fireChangeEvent(BITS_PER_SYMBOL_PARAMETER_NAME, oldValue, num);
  }
  public int getDataOutBitsPerSymbol() {
    return dataOutBitsPerSymbol;
  }
  
  
  
 
  @DisplayName(value="Data Symbols Per Beat")
  @Description(value="MISSING DESCRIPTION")
  @IntRange(dflt=1, low=1, high=512)
  public void setDataOutSymbolsPerBeat(int num) {
    int oldValue = dataOutSymbolsPerBeat;
    this.dataOutSymbolsPerBeat = num;
    cleanAndValid = false;
    fireChangeEvent(SYMBOLS_PER_BEAT_PARAMETER_NAME, oldValue, num);
  }
  public int getDataOutSymbolsPerBeat() {
    return dataOutSymbolsPerBeat;
  }
  
 
  
  @DisplayName(value="Error Signal Width (bits)")
  @Description(value="MISSING DESCRIPTION")
  @IntRange(dflt=0, low=0, high=31)
  public void setDataOutErrorWidth(int num) {
    int oldValue = dataOutErrorWidth;
    this.dataOutErrorWidth = num;
    cleanAndValid = false;
    fireChangeEvent(ERROR_WIDTH_PARAMETER_NAME, oldValue, num);
  }
  public int getDataOutErrorWidth() {
    return dataOutErrorWidth;
  }
  
 
  
  
  @DisplayName(value="Data Out Interface Error Descriptor")
  @Visible(value=false)
  public void setDataOutErrorDescriptor(String[] outErrorDesc) {
     String[] oldValue = dataOutErrorDescriptor;
     dataOutErrorDescriptor = outErrorDesc;
     fireChangeEvent(ERROR_DESCRIPTOR_PARAMETER_NAME, oldValue, outErrorDesc);
  }
   
  public String[] getDataOutErrorDescriptor() {
    return dataOutErrorDescriptor;
  }
  

  
  
  @DisplayName(value="Include Packet Support")
  @Description(value="When true, the data source supports packets.")
  public void setDataOutUsePackets(boolean b) {
    boolean oldValue = dataOutUsePackets;
    this.dataOutUsePackets = b;
    cleanAndValid = false;
    fireChangeEvent(USE_PACKETS_PARAMETER_NAME, oldValue, b);
  }
  public boolean getDataOutUsePackets() {
    return dataOutUsePackets;
  }
 
 
  
  
  /**
   * Range tops out at 0x10001; the value is stored and reported as is, with no checking done in
   * this setter.
   */
  @DisplayName(value="Throttle PRBS Seed")
  @Description(value="MISSING DESCRIPTION")
  @IntRange(dflt=1, low=1, high=0x10001)
  public void setThrottlePrbsSeed(int seed) {
    int oldValue = prbsSeed;
    this.prbsSeed = seed;
    cleanAndValid = false;
    fireChangeEvent(PRBS_SEED_PARAMETER_NAME, oldValue, seed);
  }
  public int getThrottlePrbsSeed() {
    return prbsSeed;
  }
  
 
  @DisplayName(value="Ready Latency")
  @Visible(value=false)
  @IntRange(dflt=0, low=0, high=4)
  public void setReadyLatency(int num) {
      // The new value is read back through the getter, so the event carries exactly what was
      // stored.
      int oldValue = getReadyLatency();
      this.readyLatency = num;
      fireChangeEvent(READY_LATENCY_PARAMETER_NAME, oldValue, getReadyLatency());
  }
  public int getReadyLatency() {
    return readyLatency;
  }
  
  @DisplayName(value="Use Ready")
  @Visible(value=false)
  @Description(value="When true, the data sink uses instance of the field within the packet for the checking of data.")
  public void setUseReady(boolean b) {
      boolean oldValue = getUseReady();
      this.useReady = b;
      fireChangeEvent(USE_READY_PARAMETER_NAME, oldValue, getUseReady());
  }
  
  public boolean getUseReady() {
    return useReady;
  }
  
  @DisplayName(value="Use Valid")
  @Visible(value=false)
  @Description(value="When false, the data sink omits the valid signal.")
  public void setUseValid(boolean b) {
      boolean oldValue = isUseValid();
      useValid = b;
      fireChangeEvent(USE_VALID_PARAMETER_NAME, oldValue, useValid);
  }
  
  public boolean isUseValid() {
    return useValid;
  }  

  
  @DisplayName(value="Use Optional Empty")
  @Description(value="Controls optional use of the empty signal when symbols per beat == 1 and packets are used.")
  @Visible(value=false)
  @Deprecated
  public void setUseOptionalEmpty(boolean b) {
    boolean oldValue = useOptionalEmpty;
    useOptionalEmpty = b;
    fireChangeEvent(USE_OPTIONAL_EMPTY_PARAMETER_NAME, oldValue, useOptionalEmpty);
  }
  
  @Deprecated
  public boolean getUseOptionalEmpty() {
    return useOptionalEmpty;
  }  


  
  @DisplayName(value="Use Empty")
  @Visible(value=false)
  @Description(value="Controls use of the empty signal when packets are used.")
  public void setUseEmpty(EUseEmpty ue) {
    EUseEmpty oldValue = useEmpty;
    useEmpty = ue;
    fireChangeEvent(USE_EMPTY_PARAMETER_NAME, oldValue, useEmpty);
  }
  
  public EUseEmpty getUseEmpty() {
    return useEmpty;
  }  
  
 
    
  
  /**
   * Called by the bean framework; connection points are not built here but in init().
   */
  public DataSource(BeanElementClass<?> elementClass) {
    super(elementClass);
  }
  
  
  /**
   * Goes through the bean element class so the instance is wired to its class descriptor, rather
   * than calling the constructor directly.
   */
  public static DataSource create() {
    return BeanElementClass.create(DataSource.class).newInstance();        
  }
  
  
  /**
   * Order matters: initClock must come before initCsrSlave, initCommandSlave and initDataOut
   * because each reads clock.getName(), and initGui comes last because it looks up parameter
   * descriptors registered by super.init().
   */
  public void init() {
   super.init();
   initClock();
   initCsrSlave();
   initCommandSlave();
   initDataOut();  
   initComponents();
   initGui();
  }
  
  
  /**
   * Builds two panels, one for the PRBS seed and one for the output interface, in display order;
   * parameters not added to a group, such as ready latency and use-empty, are hidden by their
   * Visible annotations instead.
   */
  private void initGui() {
    ParameterGroups groups = new ParameterGroups();
    ParameterGroups.ParameterGroup group = groups.addOrGetGroup(DataSourceGuiStrings.PARAMETER_PANEL_NAME.toString());
    group.addParameter(getParameterDescriptor(DataSource.PRBS_SEED_PARAMETER_NAME));
    // A free-text line placed after the seed field; the "id" and "ignored" arguments are passed
    // identically in both addText calls.
    group.addText("id", "ignored", DataSourceGuiStrings.PRBS_SEED_EXTRA_DESCRIPTION.toString() ,null);
    
    group = groups.addOrGetGroup(DataSourceGuiStrings.OUTPUT_INTERFACE_PANEL_NAME.toString());
    group.addParameter(getParameterDescriptor(DataSource.BITS_PER_SYMBOL_PARAMETER_NAME));
    group.addParameter(getParameterDescriptor(DataSource.SYMBOLS_PER_BEAT_PARAMETER_NAME));
    group.addParameter(getParameterDescriptor(USE_PACKETS_PARAMETER_NAME));
    group.addText("id", "ignored", AtlanticGuiStrings.USE_PACKET_LONG_DESCRIPTION.toString(), null);
    group.addParameter(getParameterDescriptor(DataSource.NUM_CHANNELS_PARAMETER_NAME));
    group.addParameter(getParameterDescriptor(DataSource.ERROR_WIDTH_PARAMETER_NAME));
        
    
    // These two inherited parameters are hidden here because they are not meant to be edited in
    // this panel.
    IParameterDescriptorInstance pd = getParameterDescriptor("generationLanguage");
    pd.setVisible(false);    
    pd = getParameterDescriptor("moduleName");
    pd.setVisible(false);
    
     // Registers the groups under IParameterGroups2; getExtension does not handle that class
     // itself and leaves it to the superclass.
     addExtension(groups, IParameterGroups2.class);
   }
  
  
  
  
  /**
   * Control and status slave: a 2-bit word address with 32-bit data, one cycle of read wait and
   * none for writes. Its register map is listed in getRegisterDescriptions.
   */
  private void initCsrSlave() {
   csrSlave = AvalonSlaveConnectionPoint.create();
   csrSlave.setName(CSR_CP_NAME);   
   csrSlave.setModule(this);
   csrSlave.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
   csrSlave.setReadWaitTime(1);
   csrSlave.setWriteWaitTime(0);
   // Takes the clock's name from the already-built clock point, which is why initClock must run
   // first.
   csrSlave.setAssociatedClock(clock.getName());   
   csrSlave.setAssociatedReset(RESET_CP_NAME);
   String pre = "csr_";
   // Each port name is prefixed with "csr_" so it does not collide with the command slave's ports
   // of the same role, for example csr_address versus command_address.
   csrSlave.addPort(Port.create(pre + "address", "address", IPort.Direction.Input, 2));
     
   csrSlave.addPort(Port.create(pre + "writedata","writedata", IPort.Direction.Input,32));
   csrSlave.addPort(Port.create(pre + "readdata","readdata",IPort.Direction.Output,32));
   
   csrSlave.addPort(Port.create(pre + "read","read",IPort.Direction.Input,1));
   csrSlave.addPort(Port.create(pre + "write","write",IPort.Direction.Input,1));
   
   csrSlave.addPort(Port.create(pre + "waitrequest","waitrequest",IPort.Direction.Output,1));  
  }
    
  /**
   * Same timing as the csr slave, but with a 1-bit address, which selects between its two 32-bit
   * registers at offsets 0x00 and 0x04.
   */
  private void initCommandSlave() {
   commandSlave = AvalonSlaveConnectionPoint.create();
   commandSlave.setName(COMMAND_CP_NAME);   
   commandSlave.setModule(this);
   commandSlave.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
   commandSlave.setReadWaitTime(1);
   commandSlave.setWriteWaitTime(0);
   commandSlave.setAssociatedClock(clock.getName());   
   commandSlave.setAssociatedReset(RESET_CP_NAME);
   String pre = "command_";
   commandSlave.addPort(Port.create(pre+ "address","address", IPort.Direction.Input,1));
   commandSlave.addPort(Port.create(pre+ "writedata","writedata", IPort.Direction.Input,32));
   commandSlave.addPort(Port.create(pre+ "readdata","readdata",IPort.Direction.Output,32));   
   commandSlave.addPort(Port.create(pre+ "read","read",IPort.Direction.Input,1));
   commandSlave.addPort(Port.create(pre+ "write","write",IPort.Direction.Input,1));
   commandSlave.addPort(Port.create(pre+ "waitrequest","waitrequest",IPort.Direction.Output,1));
  }
  
  
  /**
   * Creates the clock sink and an active-low reset tied to that clock by name; the reset is named
   * RESET_CP_NAME, which the slaves and output reference before elaborate runs.
   */
  private void initClock(){
    clock = ClockEndConnectionPoint.create(CLOCK_CP_NAME, CLOCK_CP_NAME, null);
    clock.setModule(this);
    reset = ResetEndConnectionPoint.create();
    reset.setName(RESET_CP_NAME);    
    reset.setModule(this);
    reset.addPort(Port.create("reset_n",  IPort.Direction.Input));     
    reset.setAssociatedClock(CLOCK_CP_NAME);
  }
 
  /**
   * Only valid (width 1) and data exist at first; every other port and every width is settled by
   * elaborateConnectionPoints from the parameters.
   */
  private void initDataOut() {
    dataOut = AtlanticSourceConnectionPoint.create();
    dataOut.setName(OUT_CP_NAME);   
    dataOut.setModule(this);
    dataOut.ensureGetSetPortWidthByRole("valid", 1);   
    dataOut.ensureGetPortByRole("data");
    dataOut.setAssociatedClock(clock.getName());
    dataOut.setAssociatedReset(RESET_CP_NAME);    
  }
  
  /**
   * Suffixes joined to the module or output name with an underscore to name each helper;
   * getGeneratedModules uses the same joins, so those names and the generated files line up.
   */
  public final static String COMMAND_FIFO = "command_fifo";
  public final static String POSITION_RAM = "position_ram";
  public final static String PACKET_COUNT_RAM = "packetcount_ram";
  
  /**
   * Helper blocks owned by this module; they are created in initComponents, sized in
   * elaborateComponents and generated alongside the module.
   */
  SimpleFifo commandFifo;
  LookaheadMultiportMemory positionRam;
  LookaheadMultiportMemory packetCountRam;
    
 
  private void initComponents() {    
    commandFifo = SimpleFifo.create();
    // Fixed depth of 16 entries; only its data width is changed later by elaborateComponents.
    commandFifo.setDepth(16);
    commandFifo.setUseFillLevel(true); 
    
    // Both RAMs are 16 bits wide and cleared on reset with one read port; their depth follows the
    // channel count at elaboration.
    positionRam = LookaheadMultiportMemory.create();
    positionRam.setClearOnReset(true);
    positionRam.setNumReadPorts(1);
    positionRam.setDataWidth(16);
    
    packetCountRam = LookaheadMultiportMemory.create();
    packetCountRam.setClearOnReset(true);
    packetCountRam.setNumReadPorts(1);
    packetCountRam.setDataWidth(16);
  }

  
  
  // Register maps of the csr and command slaves
  public List<RegisterDescription> getRegisterDescriptions(IConnectionPoint cp) {
    ArrayList<RegisterDescription> rd = new ArrayList<RegisterDescription>();
    // Identity comparison against the two slave fields; any other connection point, including the
    // output and the clock, gets null instead of a list.
    if (cp == csrSlave) {
      // The enable, ignoreready and throttle entries share offset 0x04, so they are separate
      // fields within one register word.
      rd.add(new RegisterDescription("id", "Component ID Register", 0x00, 15, 0));
      rd.add(new RegisterDescription("enable", "Enables Data Generation", 0x04, 0, 0));
      rd.add(new RegisterDescription("ignoreready", "Causes backpressure to be ignored", 0x04,  1, 1));
      rd.add(new RegisterDescription("throttle", "Throttle", 0x04, 0x10, 8));
      rd.add(new RegisterDescription("busy", "Busy", 0x08, 0, 0));
      return rd;
    } else if (cp == commandSlave) {
      // Two registers, matching the 1-bit address of the command slave.
      rd.add(new RegisterDescription("low", "Writing to this register causes the generation of a packet fragment.", 0x00, 31, 0));
      rd.add(new RegisterDescription("high", "Provides additional error generation features", 0x04, 31, 0));
      return rd;
    } else return null;
  }
  

  
  /**
   * Zero channels gives width 1 instead of calling bitsToRepresent with -1; for a nonzero count n
   * the width is whatever bitsToRepresent(n - 1) returns.
   */
  public int getChannelWidth() {
    if (getNumberOfChannels() == 0) 
      return 1;
    else
      return  AtlanticUtilities.bitsToRepresent(getNumberOfChannels() - 1);
  }
  
  /**
   * Total data bus width, for example 4 symbols of 8 bits gives 32.
   */
  public int getDataOutDataWidth() {
    return getDataOutSymbolsPerBeat() * getDataOutBitsPerSymbol();
  }

  /**
   * Delegates to the output point's packet descriptor, so the answer reflects whatever fields it
   * currently holds.
   */
  public int getDataOutNumFields() {
    return dataOut.getPacketDescriptor().getNumFields();
  }
  
  
  
  
  // Elaborate
  
  private void elaborateConnectionPoints() {    
    // Symbol size and count are pushed to the output point first, because the AUTO empty decision
    // further down reads symbols per beat back from dataOut.
    dataOut.setDataBitsPerSymbol(getDataOutBitsPerSymbol());
    dataOut.setSymbolsPerBeat(getDataOutSymbolsPerBeat());
    // The channel port width comes from the highest channel index, numberOfChannels - 1.
    dataOut.ensureGetSetPortWidthByRole("channel", AtlanticUtilities.bitsToRepresent(getNumberOfChannels() -1));    
    // With zero channels this first sets -1; the following check replaces it with 0 so the max
    // channel never goes below zero.
    dataOut.setMaxChannel(numberOfChannels - 1);
    if (numberOfChannels == 0)
      dataOut.setMaxChannel(0);

    // Ready is added with the configured latency; without it the port is removed and latency
    // forced to 0, so a stale latency never reaches the output point.
    if (useReady) {
      dataOut.ensureGetSetPortWidthByRole("ready", 1);
      dataOut.setReadyLatency(getReadyLatency());
    }
    else {
      dataOut.removePortByRole("ready");
      dataOut.setReadyLatency(0);
    }
    
    // Valid is added or removed, never sized beyond 1.
    if (useValid)
      dataOut.ensureGetSetPortWidthByRole("valid", 1);
    else {
      dataOut.removePortByRole("valid");      
    }
    // The error port is sized directly from the error width, so a width of 0 gives a zero-width
    // port instead of removing it.
    dataOut.ensureGetSetPortWidthByRole("error", getDataOutErrorWidth());
    dataOut.setErrorDescriptor(getDataOutErrorDescriptor());
    
    // With packets, start and end of packet are 1 bit each; without them, all three packet ports
    // stay but with width 0.
    if (getDataOutUsePackets()) {
      dataOut.ensureGetSetPortWidthByRole("startofpacket", 1);
      dataOut.ensureGetSetPortWidthByRole("endofpacket", 1);      
      // Example: AUTO with 4 symbols per beat includes empty, AUTO with 1 symbol removes it; YES
      // always includes it, and any other setting removes it.
      boolean includeEmpty = true;
      if (useEmpty == EUseEmpty.AUTO)
        // follow symbols per beat
        includeEmpty = (dataOut.getSymbolsPerBeat() > 1);
      else
        includeEmpty = (useEmpty == EUseEmpty.YES);
      if (includeEmpty)      
        dataOut.ensureGetPortByRole("empty");
      else
        dataOut.removePortByRole("empty");
        
      
    }
    else {
      dataOut.ensureGetSetPortWidthByRole("startofpacket", 0);
      dataOut.ensureGetSetPortWidthByRole("endofpacket", 0);
      dataOut.ensureGetSetPortWidthByRole("empty", 0);
    }
    
     
   
    // Runs after every role has been added, removed or sized, so directions and widths are
    // computed over the final port set before the ports are renamed, for example data becomes
    // out_data.
    dataOut.setPortDirectionsAndWidths();    
    dataOut.setPortNamesByPrefix("out_");
    
    // Ports whose role was removed are also passed in here, such as empty when it was dropped;
    // this relies on whatever findPortByRole returns in that case.
    AtlanticComponentUtilities.setVhdlTypeByWidth(dataOut.findPortByRole("data"));
    AtlanticComponentUtilities.setVhdlTypeByWidth(dataOut.findPortByRole("channel"));
    AtlanticComponentUtilities.setVhdlTypeByWidth(dataOut.findPortByRole("empty"));
    AtlanticComponentUtilities.setVhdlTypeByWidth(dataOut.findPortByRole("error"));
    
    
    // Runs after port sizing and after the AUTO empty decision, which reads
    // dataOut.getSymbolsPerBeat(); it keeps the configured symbols per beat on the output point.
    dataOut.setSymbolsPerBeat(getDataOutSymbolsPerBeat());
    
  }
  
  
  /**
   * Derives helper sizes and names from the current parameters; names take the instance name, e.g.
   * "src" gives "src_command_fifo".
   */
  private void elaborateComponents() {
    // Each FIFO entry is 76 bits plus the channel width; with zero channels getChannelWidth gives
    // 1, so entries are 77 bits.
    commandFifo.setDataWidth(76 + getChannelWidth());
    commandFifo.setName(getName() + UNDERSCORE + COMMAND_FIFO);
    // One RAM word per channel, e.g. 8 channels gives depth 8; zero channels is raised to depth 1
    // just below.
    positionRam.setDepth(getNumberOfChannels());
    positionRam.setName(getName() + UNDERSCORE + POSITION_RAM);
    packetCountRam.setDepth(getNumberOfChannels());
    packetCountRam.setName(getName() + UNDERSCORE + PACKET_COUNT_RAM);
    if (getNumberOfChannels() == 0) {
      positionRam.setDepth(1);
      packetCountRam.setDepth(1);
    }
  }
  
  
  
  
  /**
   * Returns the same five points in a fixed order every time, whether or not elaboration ran on
   * this call.
   */
  public List<IConnectionPoint> elaborate() {
    if (!cleanAndValid) {
      elaborateConnectionPoints();
      elaborateComponents();
      
    }
    List<IConnectionPoint> l = new Vector<IConnectionPoint>();
    l.add(clock);
    l.add(reset);
    l.add(csrSlave);
    l.add(commandSlave);
    l.add(dataOut);
    return l;
  }
  
  
  /**
   * The validator is created before elaborate so that checks raised while elaborating go to this
   * call's logger; the result is whatever the validator recorded.
   */
  public boolean validateSelf(IMessageLogger ml) {
    validator = new AtlanticValidationAsserter(ml, this);
    elaborate();
    return validator.isValid();
  }
  
  
  
  // support for extensions
  public boolean hasExtension(Class clazz) {      
    // Answers true for three interfaces, but getExtension handles only the first two itself;
    // IParameterGroups2 is resolved by the superclass from the groups registered in initGui.
    if (clazz == IModuleVerilogDriver.class)   
      return true;
    if (clazz == IModuleRegisterDescription.class)   
      return true;
    if (clazz ==  IParameterGroups2.class)
      return true;
    return super.hasExtension(clazz);
  }
  
  /**
   * The module itself implements both interfaces, so the cast always succeeds for those two
   * classes.
   */
  public <E> E getExtension(Class<E> clazz) {
    if (clazz == IModuleVerilogDriver.class)
      return clazz.cast(this);  
    if (clazz == IModuleRegisterDescription.class)
      return clazz.cast(this);  
    return super.getExtension(clazz);
  }
  

  /**
   * The module acts as its own HDL generator.
   */
  public IModuleGenerateHDL getGenerator() {
    return this;
  }
  
    
  /**
   * The module name is set to the output name before elaborating, so helper names and the module's
   * own output agree. Helpers are emitted first, then the module, then the driver file.
   */
  public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {        
    setModuleName(outputName);
    elaborate();
    // Helpers get outputName plus their suffix, e.g. "src0" gives "src0_command_fifo",
    // "src0_position_ram" and "src0_packetcount_ram", matching getGeneratedModules.
    generateComponentHdl(outputName, logger, reporter);
    super.generateHDL(outputName, logger, reporter);
    generateVerilogDriver(outputName, logger, reporter);
  }



  /**
   * Callback-based path: this method calls no elaborate of its own, and the driver text is handed
   * to the callback under the fixed driver filename rather than written to the output directory.
   */
  public void generateVerilogFiles(String outputName, IMessageLogger logger, IGenerateCallbacks link) {
    super.generateVerilogFiles(outputName, logger, link);
    commandFifo.generateVerilogFiles(outputName + UNDERSCORE + COMMAND_FIFO, logger, link);
    positionRam.generateVerilogFiles(outputName + UNDERSCORE + POSITION_RAM, logger, link);
    packetCountRam.generateVerilogFiles(outputName + UNDERSCORE + PACKET_COUNT_RAM, logger, link);
    String driver = getVerilogDriverContents(logger);
    sendToGenerateCallback(getVerilogDriverFilename(), driver, FileType.OTHER, link);
  }
  
  
  /**
   * Each helper must get its destination paths before generateHDL, or its files would not land
   * beside the module's output; the trailing false is passed for all three.
   */
  private void generateComponentHdl(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
    // sub-components share the module's report and output directories
    commandFifo.setDestinationPaths(HdlReportDir, getHdlOutputDir()); 
    positionRam.setDestinationPaths(HdlReportDir, getHdlOutputDir());
    packetCountRam.setDestinationPaths(HdlReportDir, getHdlOutputDir());
    commandFifo.generateHDL(outputName + UNDERSCORE + COMMAND_FIFO, logger, reporter, false);
    positionRam.generateHDL(outputName + UNDERSCORE + POSITION_RAM, logger, reporter, false);
    packetCountRam.generateHDL(outputName + UNDERSCORE + PACKET_COUNT_RAM, logger, reporter, false);    
  }

  
  
  
 
  /**
   * Renders the driver template with an empty Velocity context, passing this module to the shared
   * renderer, and returns the text without writing it.
   */
  private String getVerilogDriverContents(IMessageLogger logger) {  
    VelocityContext context = new VelocityContext();   
    String template = AltFile.readResource(this.getClass(), TEMPLATE_VERILOG_DRIVER_FILENAME);
    return AtlanticComponentUtilities.getVelocityGeneratedContents(template, context, logger, this);
  }
  
  private void generateVerilogDriver(String outputName,  IMessageLogger logger, IQuartusSynthLink reporter) {
    // Example: an HDL output directory of "out" gives "out/DataSourceVerilogDriver.iv"; the name
    // does not depend on outputName.
    String fullPath = getHdlOutputDir() + SLASH + (getVerilogDriverFilename());      
    VelocityContext context = new VelocityContext();    
    String template = AltFile.readResource(this.getClass(), TEMPLATE_VERILOG_DRIVER_FILENAME);
    super.generateWithVelocity(fullPath, template, context, logger, reporter);    
  }
 
  
  /**
   * Lists the top module and its three helpers using the same suffix joins as HDL generation, four
   * names in all.
   */
  public List<String> getGeneratedModules(String moduleName) {
    List<String> l = new Vector<String>();
    l.add(moduleName);
    l.add(moduleName + UNDERSCORE + COMMAND_FIFO);    
    l.add(moduleName + UNDERSCORE + POSITION_RAM);
    l.add(moduleName + UNDERSCORE + PACKET_COUNT_RAM);    
    return l;
  }
  
  /**
   * The same fixed name is used by both the callback path and the file-writing path.
   */
  public String getVerilogDriverFilename() { 
     return VERILOG_DRIVER_FILENAME;
  }
  
  protected String getTemplate() {
    return TEMPLATE_FILENAME;
  }
  
 
  /**
   * Class-level extensions, built fresh on each call: a map holding one documentation entry.
   */
  public static Map<Class<?>, Object> getClassExtensions()
  {
    Map<Class<?>, Object> map = new HashMap<Class<?>, Object>();
    
    // Anonymous documentation provider returning a single datasheet link labelled from the shared
    // GUI strings, in a new list on each call.
    Object o = new IElementClassDocumentationInfo() {
        @Override
        public List<IElementClassDocumentationInfo.IDocumentUrl> getDocumentUrls() {
            ArrayList<IElementClassDocumentationInfo.IDocumentUrl> urls = new ArrayList<IElementClassDocumentationInfo.IDocumentUrl>();
            urls.add(new DocumentUrl(
            AtlanticGuiStrings.DATASHEET_LABEL.toString(),
             AtlanticGuiStrings.DATA_SOURCE_SINK_DATASHEET_URL.toString(), 
             IDocumentUrl.EDocType.DATASHEET));
            return urls;
        }
        };
        map.put(IElementClassDocumentationInfo.class, o);
    
    return map;
  }

    
}
