/*
 * Models a streaming multiplexer component that merges several sink inputs into one source output
 * and generates its Verilog from a Velocity template. Each setter stores a parameter, clears
 * cleanAndValid and fires a change event. The next elaborate() then validates the settings,
 * resizes and configures the input points, configures the output point, and returns clock, reset,
 * inputs and output in that order. The output channel is split into select bits naming the source
 * input and the bits passed through from each input's channel. generateHDL validates, elaborates
 * and hands this object to the template, whose payload-map, select-bit and scheduling helpers
 * build Verilog fragments from the elaborated ports.
 */
package com.torrazo.sopcmodel.components.atlantic.Multiplexer;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticComponentUtilities;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;
import com.torrazo.sopcmodel.components.atlantic.AtlanticVerilogHelper;
import com.torrazo.sopcmodel.components.atlantic.Demultiplexer.DemultiplexerGuiStrings;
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

@BeanElementAnnotation.Name(value = "multiplexer")
@BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
public class Multiplexer extends AtlanticModule implements IModule{


    /**
     * Parameter-name keys: each is both the property name passed to fireChangeEvent and the key
     * given to getParameterDescriptor, so it must match the setter's bean property name.
     */
    static final String SYMBOLS_PER_BEAT_PARAMETER_NAME = "symbolsPerBeat";
    static final String BITS_PER_SYMBOL_PARAMETER_NAME = "bitsPerSymbol";
    static final String USE_PACKET_PARAMETER_NAME = "usePackets";
    
    static final String ERROR_WIDTH_PARAMETER_NAME = "errorWidth";
    static final String CHANNEL_WIDTH_PARAMETER_NAME = "outChannelWidth";
    static final String NUM_INPUT_INTERFACES_PARAMETER_NAME = "numInputInterfaces";
    static final String USE_HIGH_BITS_OF_CHANNEL_PARAMETER_NAME = "useHighBitsOfChannel";
    static final String SCHEDULING_SIZE_PARAMETER_NAME = "schedulingSize";
    static final String PACKET_SCHEDULING_PARAMETER_NAME = "packetScheduling";
    
    private int bitsPerSymbol;
    private int symbolsPerBeat;
    private int errorWidth = 0;
    private int outChannelWidth;
    private int numInputInterfaces;
    private boolean usePackets = false;
    private boolean useHighBitsOfChannel = true;
    private int schedulingSize = 0;
    /**
     * Backs the packetScheduling parameter; when true, validateSelf disables the scheduling-size
     * field and requires usePackets.
     */
    private boolean packetMode = false;
    
    /**
     * Every Atlantic point is tied to this name through setAssociatedReset in setPortInfo, so the
     * reset point's name and that call must stay in step.
     */
    static final String RESET_CP_NAME = "reset";
    
    private AtlanticSourceConnectionPoint outConnectionPoint;
    /**
     * Kept at numInputInterfaces entries by elaborateConnectionPoints; entry j gets the name and
     * port prefix "in"+j.
     */
    private ArrayList<AtlanticSinkConnectionPoint> inConnectionPoints;
    private ClockConnectionPoint clkConnectionPoint;
    private ResetEndConnectionPoint reset ;        
    
    //Signal types that are handled directly and are not part of the payload
    private Vector<String> usedSignalTypes;
    
    /**
     * Every setter clears this flag, so the next elaborate() validates
     * again and rebuilds all connection points.
     */
    private boolean cleanAndValid = false;
    
    /**
     * init() runs here, so the connection points and GUI groups exist before any setter or
     * elaborate call; initGui needs the parameter descriptors to be available from the bean
     * element class at this point.
     */
    public Multiplexer (BeanElementClass<?> beanElementClass) {
        super(beanElementClass);
        init();
    }

    private void initClock() {
        clkConnectionPoint.setModule(this);
    }    


    @Override
    public void init() {
        outConnectionPoint = AtlanticSourceConnectionPoint.create();
        outConnectionPoint.setModule(this);
        inConnectionPoints = new ArrayList<AtlanticSinkConnectionPoint>();
        // The clock point is named "clk"; the reset point's setAssociatedClock("clk") below
        // depends on that name.
        clkConnectionPoint = ClockEndConnectionPoint.create("clk", "clk", null);
        initClock();
        reset = ResetEndConnectionPoint.create();
        reset.setName(RESET_CP_NAME);
        reset.addPort(Port.create("reset_n", IPort.Direction.Input));
        reset.setAssociatedClock("clk");
        // ready and valid are driven by the multiplexer logic itself, so the payload helpers leave
        // them out and concatenate every other port (data, channel, error, packet signals) as
        // payload.
        usedSignalTypes = new Vector<String>();
        usedSignalTypes.add("ready");
        usedSignalTypes.add("valid");
        initGui();
        
    }

    private void initGui(){
        ParameterGroups groups = new ParameterGroups();
        // First panel holds the multiplexer settings, the second the output interface format;
        // addText inserts a descriptive text row after the preceding parameter.
        ParameterGroups.ParameterGroup group = groups.addOrGetGroup(MultiplexerGuiStrings.PARAMETER_PANEL_NAME.toString());
        group.addParameter (getParameterDescriptor(NUM_INPUT_INTERFACES_PARAMETER_NAME));
        group.addParameter (getParameterDescriptor(SCHEDULING_SIZE_PARAMETER_NAME));
        group.addParameter (getParameterDescriptor(PACKET_SCHEDULING_PARAMETER_NAME));
        group.addParameter (getParameterDescriptor(USE_HIGH_BITS_OF_CHANNEL_PARAMETER_NAME));
        group.addText("id", "ignored", MultiplexerGuiStrings.USE_HIGH_BITS_OF_CHANNEL_EXTRA_DESCRIPTION.toString(), null);


        group = groups.addOrGetGroup(MultiplexerGuiStrings.OUTPUT_INTERFACE_NAME.toString());
        group.addParameter (getParameterDescriptor(BITS_PER_SYMBOL_PARAMETER_NAME));
        group.addParameter (getParameterDescriptor(SYMBOLS_PER_BEAT_PARAMETER_NAME));
        group.addParameter (getParameterDescriptor(USE_PACKET_PARAMETER_NAME));
        group.addText("id", "ignored", AtlanticGuiStrings.USE_PACKET_LONG_DESCRIPTION.toString(), null);
        group.addParameter (getParameterDescriptor(CHANNEL_WIDTH_PARAMETER_NAME));
        group.addParameter (getParameterDescriptor(ERROR_WIDTH_PARAMETER_NAME));

        // generationLanguage and moduleName are hidden; moduleName is instead set from the output
        // name in generateHDL.
        IParameterDescriptorInstance pd = this.getParameterDescriptor("generationLanguage");
        pd.setVisible(false);
        pd = this.getParameterDescriptor("moduleName");
        pd.setVisible(false);

        // Registers the groups as the IParameterGroups2 extension, which hasExtension reports as
        // present.
        super.addExtension(groups, IParameterGroups2.class);
    }
    
    
    
    @BeanElementAnnotation.DisplayName(value = "Data Bits Per Symbol")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 8, low = 1, high = 4096)
    public void setBitsPerSymbol(int num) {
        int oldValue = this.bitsPerSymbol;
        this.bitsPerSymbol = num;
        // Clearing the flag makes the next elaborate() revalidate and rebuild every connection
        // point; the change event is fired after the field is updated so listeners read the new
        // value.
        cleanAndValid = false;
        this.fireChangeEvent(BITS_PER_SYMBOL_PARAMETER_NAME, oldValue, this.bitsPerSymbol);
    }

    public int getBitsPerSymbol() {
        return bitsPerSymbol;
    }

    @BeanElementAnnotation.DisplayName(value = "Data Symbols Per Beat")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 4, low = 1, high = 512)
    public void setSymbolsPerBeat(int num) {
        int oldValue = this.symbolsPerBeat;
        this.symbolsPerBeat = num;
        cleanAndValid = false;
        this.fireChangeEvent(SYMBOLS_PER_BEAT_PARAMETER_NAME, oldValue, num);
    }

    public int getSymbolsPerBeat() {
        return symbolsPerBeat;
    }

    @BeanElementAnnotation.DisplayName(value = "Error Signal Width (bits)")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 16)
    public void setErrorWidth(int num) {
        int oldValue = this.errorWidth;
        this.errorWidth = num;
        cleanAndValid = false;
        this.fireChangeEvent(ERROR_WIDTH_PARAMETER_NAME, oldValue, num);
    }

    public int getErrorWidth() {
        return errorWidth;
    }

    @BeanElementAnnotation.DisplayName(value = "Channel Signal Width (bits)")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 1, low = 0, high = 31)
    public void setOutChannelWidth(int num){
        int oldValue = this.outChannelWidth;
        this.outChannelWidth = num;
        cleanAndValid = false;
        this.fireChangeEvent(CHANNEL_WIDTH_PARAMETER_NAME, oldValue, num);
    }

    public int getOutChannelWidth(){
        return outChannelWidth;
    }

    @BeanElementAnnotation.DisplayName(value = "Number of Input Ports")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 2, low = 2, high = 16)
    public void setNumInputInterfaces(int num){
        int oldValue = this.numInputInterfaces;
        this.numInputInterfaces = num;
        cleanAndValid = false;
        this.fireChangeEvent(NUM_INPUT_INTERFACES_PARAMETER_NAME, oldValue, num);
    }

    public int getNumInputInterfaces(){
        return numInputInterfaces;
    }

    @BeanElementAnnotation.DisplayName(value = "Include Packet Support")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    public void setUsePackets(boolean value){
        boolean oldValue = this.usePackets;
        this.usePackets = value;
        cleanAndValid = false;
        this.fireChangeEvent(USE_PACKET_PARAMETER_NAME, oldValue, value);
    }

    public boolean getUsePackets(){
        return usePackets;
    }

    @BeanElementAnnotation.DisplayName(value = "Use high bits to indicate source port")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    public void setUseHighBitsOfChannel(boolean value){
        boolean oldValue = this.useHighBitsOfChannel;
        this.useHighBitsOfChannel = value;
        cleanAndValid = false;
        this.fireChangeEvent(USE_HIGH_BITS_OF_CHANNEL_PARAMETER_NAME, oldValue, value);
    }

    public boolean getUseHighBitsOfChannel(){
        return useHighBitsOfChannel;
    }

    @BeanElementAnnotation.DisplayName(value = "Scheduling Size (Cycles)")
    @BeanElementAnnotation.Description(value = "MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 2, low = 1, high = 512)
    public void setSchedulingSize(int num){
        int oldValue = this.schedulingSize;
        this.schedulingSize = num;
        cleanAndValid = false;
        this.fireChangeEvent(SCHEDULING_SIZE_PARAMETER_NAME, oldValue, this.schedulingSize);
    }

    public int getSchedulingSize(){
        return schedulingSize;
    }
    
    public ClockConnectionPoint getClkConnectionPoint() {
        return clkConnectionPoint;
    }
    
    public AtlanticSourceConnectionPoint getOutConnectionPoint() {
        return outConnectionPoint;
    }

    public ArrayList<AtlanticSinkConnectionPoint> getInConnectionPoints() {
        return inConnectionPoints;
    }

    public int getInputMaxChannel(){
        // Shifts a long to avoid int overflow, then narrows; e.g. width 3 gives (1 << 3) - 1 = 7.
        return (int)((1L << getOutChannelWidth()) - 1);
    }

    public boolean isPacketScheduling(){
        return packetMode;
    }

    @BeanElementAnnotation.DisplayName("Use Packet Scheduling")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setPacketScheduling(boolean packet){
        boolean old = packetMode;
        packetMode = packet;
        cleanAndValid = false;
        fireChangeEvent(PACKET_SCHEDULING_PARAMETER_NAME,old, packet);
    }

    @Override
    public List<IConnectionPoint> elaborate() {
        // Work is cached: while the flag is set, only the list is rebuilt. If validation fails the
        // method returns null, so callers must handle a null list; validateSelf gets no logger
        // here.
        if (!cleanAndValid) {
            if (!validateSelf(null)) return null;
            
            elaborateConnectionPoints();

            cleanAndValid = true;
        }
        return getConnectionPointsWhenValid();
    }

    private void elaborateConnectionPoints() {
        //First make sure there are connection points for every input
        for (int j = inConnectionPoints.size(); j < numInputInterfaces; j++) {
            inConnectionPoints.add(j, AtlanticSinkConnectionPoint.create());
        }
        //Then make sure inlists have right size
        int max = inConnectionPoints.size();
        // Removes from the end once per surplus entry; e.g. size 4 with 2 inputs gives j = 2 and
        // 3, two removals, leaving in0 and in1.
        for (int j = numInputInterfaces; j < max; j++) {
            inConnectionPoints.remove(inConnectionPoints.size()-1);
        }

        //Setup the outConnectionPoint
        outConnectionPoint.ensureGetSetPortWidthByRole("channel", outChannelWidth);
        outConnectionPoint.setMaxChannel(AtlanticUtilities.maxValueForBits(outChannelWidth));
        setPortInfo(outConnectionPoint,"out");

        // max is reused as the input channel width, the output channel minus the select bits; e.g.
        // 4 output channel bits and 3 inputs give 2 select bits and 2-bit input channels.
        // validateSelf's check keeps this from going negative.
        max = outChannelWidth - getSelectWidth();
        //Then go through all connection points and set them up
        for (int j = 0; j < inConnectionPoints.size(); j++) {
            AtlanticConnectionPoint s = inConnectionPoints.get(j);
            s.setModule(this);
            s.ensureGetSetPortWidthByRole("channel", max);
            s.setMaxChannel(AtlanticUtilities.maxValueForBits(max));
            //Fill out the rest of the ports information
            setPortInfo(s,"in" + j);
        }
    }

    /**
     * Order is clock, reset, inputs in index order, then output; a new Vector is built on each
     * call.
     */
    private List<IConnectionPoint> getConnectionPointsWhenValid() {
        List<IConnectionPoint> l = new Vector<IConnectionPoint>();
        l.add(clkConnectionPoint);
        l.add(reset);
        for (AtlanticConnectionPoint p : inConnectionPoints) {
            l.add(p);
        }
        l.add(outConnectionPoint);
        return l;
    }

    /**
     * Sets the port names, directions and widths
     * for a given connectionpoint
     * @param s The connectionpoint to set up
     * @param name The connection point name, also used as port name prefix
     */
    private void setPortInfo(AtlanticConnectionPoint s, String name){
        s.setName(name);
        s.ensureGetPortByRole("valid");
        s.ensureGetPortByRole("ready");
        s.ensureGetPortByRole("data");
        // Symbol settings are applied before the port widths are derived at the end of this
        // method.
        s.setDataBitsPerSymbol(bitsPerSymbol);
        s.setSymbolsPerBeat(symbolsPerBeat);
        // The error port is sized to errorWidth, possibly 0; the returned port is null-checked
        // before its VHDL type is set.
        Port p = s.ensureGetSetPortWidthByRole("error",errorWidth);
        if(p != null){
            p.setVhdlType(IPort.VhdlType.STD_LOGIC_VECTOR);
        }
        if (usePackets) {
            s.ensureGetPortByRole("startofpacket");
            s.ensureGetPortByRole("endofpacket");
            // With one symbol per beat the empty port is removed; with more it is ensured.
            if(s.getSymbolsPerBeat()>1){
               s.ensureGetPortByRole("empty");
            }else{
               s.removePortByRole("empty");
            }
        } else {
            // Without packet support the packet ports are kept but set to width 0.
            s.ensureGetSetPortWidthByRole("startofpacket", 0);
            s.ensureGetSetPortWidthByRole("endofpacket", 0);
            s.ensureGetSetPortWidthByRole("empty", 0);
        }
        s.setAssociatedClockReset(clkConnectionPoint);
        s.setAssociatedReset(RESET_CP_NAME);
        // Names are assigned after all roles exist, giving e.g. in0_valid or out_data; directions
        // and widths are then set from the configured roles.
        s.setPortNamesByPrefix(name+"_");
        s.setPortDirectionsAndWidths();

        //Fill out the vhdl type for data, channel and empty signals automagically
        AtlanticComponentUtilities.setVhdlTypeByWidth(s.findPortByRole("data"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(s.findPortByRole("channel"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(s.findPortByRole("empty"));
    }

    /**
     * Besides checking values, this updates the GUI: the scheduling-size field is enabled only
     * when packet scheduling is off. Returns the asserter's overall result.
     */
    public boolean validateSelf(IMessageLogger ml) {
        AtlanticValidationAsserter v = new AtlanticValidationAsserter(ml, this);
        //Assert there are no illegal values or range violations
        v.validAssert(outChannelWidth >= getSelectWidth(), DemultiplexerGuiStrings.CHANNEL_TOO_SMALL);
        boolean enableSchedulingSize = !packetMode;
        this.getParameterDescriptor(SCHEDULING_SIZE_PARAMETER_NAME).setEnabled(enableSchedulingSize);
        // Packet scheduling is accepted only when packet signals are enabled.
        if(packetMode) v.validAssert(usePackets, MultiplexerGuiStrings.PACKET_SCHEDULING_NEEDS_PACKETS);
        return v.isValid();
    }

    @Override
    public IModuleGenerateHDL getGenerator() {
        return this;
    }

    String verilogTemplateFilename = "src/com/torrazo/sopcmodel/components/atlantic/PacketFormatConverter/PacketFormatConverter.vsl";


    @Override
    public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
        // The module name is set first so the template and the simulation model see the output
        // name; generation stops if validate reports a problem.
        setModuleName(outputName);
        if (!validate(logger)) return;
        elaborate();
        VelocityContext context = new VelocityContext();
        context.put("m", this);
        context.put("v", new AtlanticVerilogHelper());
        //Read the verilog template
        final String template = AltFile.readResource(getClass(), "Multiplexer.vsl");
        super.generateWithVelocity(getHdlOutputDir() + "/" + outputName + ".v", template, context, logger, reporter);
        AtlanticComponentUtilities.generateSimulationModel(this, outputName, logger, reporter);
    }


    /**
     * Returns the number of channel bits used to
     * select one of the inputs.
     * @return The minimum number of bits necessary to
     * represent the index of any input.
     */
    public int getSelectWidth(){
        return AtlanticUtilities.bitsToRepresent(numInputInterfaces-1);
    }

    /**
     * The width of all ports on the first input that are *not* listed in
     * usedSignalTypes.
     * Includes channel signal.
     * @return the summed width of all the relevant signals.
     */
    public int getPayloadWidth(){
        // Uses input 0 as the sample because setPortInfo configures every input with the same
        // widths; it needs at least one elaborated input. Zero-width packet ports add nothing;
        // e.g. 32 data bits plus a 2-bit channel give 34.
        int width = 0;
        for(IPort p : inConnectionPoints.get(0).getPorts()){
            if(!usedSignalTypes.contains(p.getRole())){
                width +=p.getWidth();
            }
        }
        return width;
    }

    /**
     * Returns the sorted names of the given input's ports as a concatenation
     * @param inputNumber The index of the input
     * @return everything in the port set, except everything in "usedSignalTypes" set
     */
    public String getInputPayloadMap(int inputNumber){
        //Setup empty strings
        String unusedSignals = "";
        // Ports are sorted before concatenation so each input's map lists roles in the same order
        // as the output map, keeping the bit positions aligned; e.g. "{in0_channel,in0_data}".
        List<IPort> sortedPorts = inConnectionPoints.get(inputNumber).getPorts();
        AtlanticComponentUtilities.sortPorts(sortedPorts);
       
        for(IPort p : sortedPorts){
            if(!usedSignalTypes.contains(p.getRole())){ //If it isn't a used type
                // A comma is added only between names, so no ports gives "{}".
                if(!unusedSignals.equals("")){
                    unusedSignals += ",";
                }
                unusedSignals += p.getName();
            }
        }
        return "{"+unusedSignals+"}";
    }

    /**
     * Gets the signal names for the output connection point as a concatenation,
     * leaving out the select bits of the channel signal
     * @return The proper outmap for the velocity template
     */
    public String getOutputPayloadMap(){
        //Setup empty strings
        String unusedSignals = "";
        List<IPort> sortedPorts = outConnectionPoint.getPorts();
        AtlanticComponentUtilities.sortPorts(sortedPorts);
        for(IPort p : sortedPorts){
            if(!usedSignalTypes.contains(p.getRole())) { //If it isn't a used type
                // The output channel is listed without its select bits, or omitted when select
                // bits fill it entirely.
                if(p.getRole().equals("channel")){
                    //This channel signal is only used when the width is not consumed by the
                    //select width
                    if(p.getWidth() > getSelectWidth()){
                        if(!unusedSignals.equals("")){
                            unusedSignals += ",";
                        }
                        unusedSignals += p.getName();
                        //Add the bit selection
                        int lhs = 0, rhs = 0;
                        // E.g. a 4-bit channel with 2 select bits: high-bit mode gives
                        // out_channel[1:0], low-bit mode gives out_channel[3:2].
                        if(useHighBitsOfChannel) {
                        //The select bits are on top, use the remaining low bits
                            lhs = p.getWidth()-getSelectWidth() -1;
                            rhs = 0;
                        } else{
                            lhs = p.getWidth()-1;
                            rhs = getSelectWidth();
                        }
                        unusedSignals += "[" + lhs + ":" + rhs + "]";
                    }
                } else {
                    if(!unusedSignals.equals("")){
                        unusedSignals += ",";
                    }
                    unusedSignals += p.getName();
                }
            }
        }
        return "{"+unusedSignals+"}";
    }

    /**
     * Returns the bit selects for extracting the select signal used to
     * route from the input channel signal.
     * @return the bit range, or an empty string if the range starts at bit 0
     */
    public String getSelectBits(){
        // Gives the channel bits that carry the select value; e.g. a 4-bit output channel with 2
        // select bits in high-bit mode gives lhs 3, rhs 2, so "[3:2]".
        int lhs = 0, rhs = 0;
        if(useHighBitsOfChannel) {
        //The select bits are the top bits of the channel
            lhs = outConnectionPoint.getPortWidthByRole("channel")-1;
            rhs = lhs - getSelectWidth() + 1;
        } else{
            lhs = getSelectWidth() -1;
            rhs = 0;
        }
        // When rhs is 0, as in low-bit mode or when the select bits fill the channel, no range
        // string is produced.
        if(rhs==0) return "";
        else return "["+lhs+":"+rhs+"]";
    }

    /**
     * Wraps a sum into the range of input indices; e.g. with 3 inputs, m = 2 and n = 2 give 4 % 3
     * = 1.
     */
    public int getNPlusMModNumInputs(int m, int n){
        return (m + n) % getNumInputInterfaces();
    }

    /**
     * Bit count used for a counter that must reach schedulingSize.
     */
    public int getSchedulingCounterWidth(){
        return AtlanticUtilities.bitsToRepresent(getSchedulingSize());
    }

    @Override
    public boolean hasExtension(Class m) {
        // Reports IParameterGroups2 and any of its supertypes as available; other types fall
        // through to the superclass.
        if (m == IParameterGroups2.class) {
            return true;
        }
        if(m.isAssignableFrom(IParameterGroups2.class)){
            return true;
        }
        return super.hasExtension(m);
    }

    @Override
    public <E> E getExtension(Class<E> clazz) {
        return super.getExtension(clazz);
    }

    /**
     * Same resource name that generateHDL reads directly.
     */
    @Override
    protected String getTemplate() {
        return "Multiplexer.vsl";
    }              
    
    /**
     * Class-level extensions, available without an instance: a documentation-info object listing
     * one datasheet link.
     */
    public static Map<Class<?>,Object> getClassExtensions() {
        HashMap<Class<?>,Object> map = new HashMap<Class<?>,Object>();
        Object o = new IElementClassDocumentationInfo() {

            public java.util.List<IElementClassDocumentationInfo.IDocumentUrl> getDocumentUrls() {
                ArrayList<IDocumentUrl> urls = new ArrayList<IDocumentUrl>();
                urls.add(new DocumentUrl(AtlanticGuiStrings.DATASHEET_LABEL.toString(), AtlanticGuiStrings.MUX_DEMUX_DATASHEET_URL.toString(), IDocumentUrl.EDocType.DATASHEET));
                return urls;
            }
        };
        map.put(IElementClassDocumentationInfo.class, o);
        return map;
    }
    
    
}
