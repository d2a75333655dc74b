/*
 * Models a streaming demultiplexer component: one Atlantic sink named "in" fans out to
 * numOutputInterfaces Atlantic sources named "out0", "out1" and so on, all tied to the "clk" clock
 * and "reset" reset points. Bean setters store parameters and clear the cleanAndValid flag. When
 * that flag is clear, elaborate() validates the parameters, resizes and reconfigures the output
 * list, and then returns every connection point. The top or bottom getSelectWidth() bits of the
 * input channel form the select field, so each output channel is that many bits narrower. The
 * payload-map and select-bit strings serve HDL generation from the "Demultiplexer.vsl" template.
 */
package com.torrazo.sopcmodel.components.atlantic.Demultiplexer;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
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
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.util.DocumentUrl;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@BeanElementAnnotation.Name(value="demultiplexer")
@BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
public class Demultiplexer
extends AtlanticModule
implements IModule {
    /**
     * Property names that match the strings the setters pass to fireChangeEvent and that initGui
     * passes to getParameterDescriptor.
     */
    static final String numOutputInterfacesName = "numOutputInterfaces";
    static final String useHighBitsOfChannelName = "useHighBitsOfChannel";
    static final String bitsPerSymbolName = "bitsPerSymbol";
    static final String symbolsPerBeatName = "symbolsPerBeat";
    static final String usePacketsName = "usePackets";
    static final String inChannelWidthName = "inChannelWidth";
    static final String errorWidthName = "errorWidth";
    private int bitsPerSymbol;
    private int symbolsPerBeat;
    private int errorWidth = 0;
    private int inChannelWidth;
    private int numOutputInterfaces;
    private boolean usePackets = false;
    private boolean useHighBitsOfChannel = true;
    private AtlanticSinkConnectionPoint inConnectionPoint;
    private ArrayList<AtlanticSourceConnectionPoint> outConnectionPoints;
    private ClockConnectionPoint clkConnectionPoint;
    private ResetEndConnectionPoint reset;
    /**
     * Signal roles the demux drives itself, ready and valid; the payload width and the payload
     * maps skip any port with one of these roles.
     */
    private Vector<String> usedSignalTypes;
    /**
     * Dirty flag, false after construction and after any setter, so the next elaborate()
     * revalidates and rebuilds the connection points; it is set true only after a successful
     * rebuild.
     */
    private boolean cleanAndValid;
    static final String RESET_CP_NAME = "reset";

    /**
     * init() runs here, so the clock, reset, input and GUI groups exist before any setter is
     * called, but the output list stays empty until the first elaboration.
     */
    public Demultiplexer(BeanElementClass<?> elementClass) {
        super(elementClass);
        this.cleanAndValid = false;
        this.init();
    }

    private void initClock() {
        this.clkConnectionPoint.setModule((IModule)this);
    }

    @Override
    public void init() {
        this.inConnectionPoint = AtlanticSinkConnectionPoint.create();
        this.outConnectionPoints = new ArrayList();
        this.clkConnectionPoint = ClockEndConnectionPoint.create("clk", "clk", null);
        this.initClock();
        this.reset = ResetEndConnectionPoint.create();
        this.reset.setName(RESET_CP_NAME);
        this.reset.addPort(Port.create("reset_n", IPort.Direction.Input));
        // Refers to the clock created above by its "clk" name, so the two names must stay equal.
        this.reset.setAssociatedClock("clk");
        this.usedSignalTypes = new Vector();
        this.usedSignalTypes.add("ready");
        this.usedSignalTypes.add("valid");
        this.initGui();
    }

    /**
     * Builds two parameter panels, functional settings then input-interface settings, each with an
     * explanatory text block. It hides the generationLanguage and moduleName parameters and
     * registers the groups as the IParameterGroups2 extension that hasExtension advertises.
     */
    private void initGui() {
        ParameterGroups groups = new ParameterGroups();
        ParameterGroups.ParameterGroup group = groups.addOrGetGroup(DemultiplexerGuiStrings.FUNCTIONAL_PARAMS_PANEL_NAME.toString());
        group.addParameter(this.getParameterDescriptor("numOutputInterfaces"));
        group.addParameter(this.getParameterDescriptor("useHighBitsOfChannel"));
        group.addText("id", "ignored", DemultiplexerGuiStrings.USE_HIGH_BITS_OF_CHANNEL_EXTRA_DESCRIPTION.toString(), null);
        group = groups.addOrGetGroup(DemultiplexerGuiStrings.INPUT_INTERFACE_PANEL_NAME.toString());
        group.addParameter(this.getParameterDescriptor("bitsPerSymbol"));
        group.addParameter(this.getParameterDescriptor("symbolsPerBeat"));
        group.addParameter(this.getParameterDescriptor("usePackets"));
        group.addText("id", "ignored", AtlanticGuiStrings.USE_PACKET_LONG_DESCRIPTION.toString(), null);
        group.addParameter(this.getParameterDescriptor("inChannelWidth"));
        group.addParameter(this.getParameterDescriptor("errorWidth"));
        IParameterDescriptorInstance pd = this.getParameterDescriptor("generationLanguage");
        pd.setVisible(false);
        pd = this.getParameterDescriptor("moduleName");
        pd.setVisible(false);
        this.addExtension(groups, IParameterGroups2.class);
    }

    @BeanElementAnnotation.DisplayName(value="Data Bits Per Symbol")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt=8, low=1, high=4096)
    public void setBitsPerSymbol(int num) {
        // Every setter follows this pattern: keep the old value for the change event, store the
        // new one and clear cleanAndValid so the next elaborate() rebuilds ports from it. IntRange
        // describes the allowed range, but these setters do not check it.
        int oldValue = this.bitsPerSymbol;
        this.bitsPerSymbol = num;
        this.cleanAndValid = false;
        this.fireChangeEvent("bitsPerSymbol", oldValue, this.bitsPerSymbol);
    }

    public int getBitsPerSymbol() {
        return this.bitsPerSymbol;
    }

    @BeanElementAnnotation.DisplayName(value="Data Symbols Per Beat")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt=4, low=1, high=512)
    public void setSymbolsPerBeat(int num) {
        int oldValue = this.symbolsPerBeat;
        this.symbolsPerBeat = num;
        this.cleanAndValid = false;
        this.fireChangeEvent("symbolsPerBeat", oldValue, num);
    }

    public int getSymbolsPerBeat() {
        return this.symbolsPerBeat;
    }

    @BeanElementAnnotation.DisplayName(value="Error Signal Width (bits)")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt=0, low=0, high=16)
    public void setErrorWidth(int num) {
        int oldValue = this.errorWidth;
        this.errorWidth = num;
        this.cleanAndValid = false;
        this.fireChangeEvent("errorWidth", oldValue, num);
    }

    public int getErrorWidth() {
        return this.errorWidth;
    }

    @BeanElementAnnotation.DisplayName(value="Channel Signal Width (bits)")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt=1, low=0, high=31)
    public void setInChannelWidth(int num) {
        int oldValue = this.inChannelWidth;
        this.inChannelWidth = num;
        this.cleanAndValid = false;
        this.fireChangeEvent("inChannelWidth", oldValue, num);
    }

    public int getInChannelWidth() {
        return this.inChannelWidth;
    }

    @BeanElementAnnotation.DisplayName(value="Number of Output Ports")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt=2, low=1, high=16)
    public void setNumOutputInterfaces(int num) {
        int oldValue = this.numOutputInterfaces;
        this.numOutputInterfaces = num;
        this.cleanAndValid = false;
        this.fireChangeEvent("numOutputInterfaces", oldValue, num);
    }

    public int getNumOutputInterfaces() {
        return this.numOutputInterfaces;
    }

    @BeanElementAnnotation.DisplayName(value="Include Packet Support")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    public void setUsePackets(boolean value) {
        boolean oldValue = this.usePackets;
        this.usePackets = value;
        this.cleanAndValid = false;
        this.fireChangeEvent("usePackets", oldValue, value);
    }

    public boolean getUsePackets() {
        return this.usePackets;
    }

    @BeanElementAnnotation.DisplayName(value="High channel bits select output")
    @BeanElementAnnotation.Description(value="MISSING DESCRIPTION")
    public void setUseHighBitsOfChannel(boolean value) {
        boolean oldValue = this.useHighBitsOfChannel;
        this.useHighBitsOfChannel = value;
        this.cleanAndValid = false;
        this.fireChangeEvent("useHighBitsOfChannel", oldValue, value);
    }

    public boolean getUseHighBitsOfChannel() {
        return this.useHighBitsOfChannel;
    }

    public ClockConnectionPoint getClkConnectionPoint() {
        return this.clkConnectionPoint;
    }

    public AtlanticSinkConnectionPoint getInConnectionPoint() {
        return this.inConnectionPoint;
    }

    public ArrayList<AtlanticSourceConnectionPoint> getOutConnectionPoints() {
        return this.outConnectionPoints;
    }

    /**
     * Largest channel number the input width can express: width 3 gives 2^3 - 1 = 7, and width 0
     * gives 0.
     */
    public int getInputMaxChannel() {
        return (int)Math.pow(2.0, this.getInChannelWidth()) - 1;
    }

    @Override
    public List<IConnectionPoint> elaborate() {
        // A failed validation returns null and leaves cleanAndValid false, so each later call
        // revalidates until the parameters are fixed.
        if (!this.cleanAndValid) {
            if (!this.validateSelf(null)) {
                return null;
            }
            this.elaborateConnectionPoints();
            this.cleanAndValid = true;
        }
        // A new list is built on every call, even when no rebuild was needed, in the fixed order
        // clock, reset, input, then outputs by index.
        Vector<IConnectionPoint> l = new Vector<IConnectionPoint>();
        ((List) l).add(this.clkConnectionPoint);
        ((List) l).add(this.reset);
        ((List) l).add(this.inConnectionPoint);
        for (AtlanticConnectionPoint p : this.outConnectionPoints) {
            ((List) l).add(p);
        }
        return l;
    }

    private void elaborateConnectionPoints() {
        int j;
        // Existing output points are kept and reused; the list grows only by appending new
        // sources, e.g. going from 2 to 4 outputs adds entries 2 and 3.
        for (j = this.outConnectionPoints.size(); j < this.numOutputInterfaces; ++j) {
            this.outConnectionPoints.add(j, AtlanticSourceConnectionPoint.create());
        }
        int max = this.outConnectionPoints.size();
        // Shrinks from the end, so going from 4 to 2 outputs removes the last two entries and
        // keeps out0 and out1.
        for (j = this.numOutputInterfaces; j < max; ++j) {
            this.outConnectionPoints.remove(this.outConnectionPoints.size() - 1);
        }
        this.inConnectionPoint.ensureGetSetPortWidthByRole("channel", this.inChannelWidth);
        this.inConnectionPoint.setMaxChannel(AtlanticUtilities.maxValueForBits(this.inChannelWidth));
        this.setPortInfo(this.inConnectionPoint, "in");
        // Each output loses the select bits from its channel: an 8-bit input channel with a select
        // width of 2 leaves 6-bit output channels. validateSelf has already ensured this width is
        // not negative.
        int outChannelWidth = this.inChannelWidth - this.getSelectWidth();
        for (j = 0; j < this.outConnectionPoints.size(); ++j) {
            AtlanticConnectionPoint s = this.outConnectionPoints.get(j);
            s.ensureGetSetPortWidthByRole("channel", outChannelWidth);
            s.setMaxChannel(AtlanticUtilities.maxValueForBits(outChannelWidth));
            // Newly appended sources get their module here, and every output, old or new, is
            // renamed by position through setPortInfo.
            s.setModule((IModule)this);
            this.setPortInfo(s, "out" + j);
        }
    }

    /**
     * Applies the shared stream settings to one connection point, input or output, so all of them
     * carry the same symbol layout, error width and packet signals.
     */
    private void setPortInfo(AtlanticConnectionPoint s, String name) {
        Port p;
        s.setName(name);
        s.ensureGetPortByRole("valid");
        s.ensureGetPortByRole("ready");
        s.ensureGetPortByRole("data");
        s.setDataBitsPerSymbol(this.bitsPerSymbol);
        s.setSymbolsPerBeat(this.symbolsPerBeat);
        // The returned port can be null, which the check handles; when present it is always typed
        // as a vector.
        p = s.ensureGetSetPortWidthByRole("error", this.errorWidth);
        if (p != null) {
            p.setVhdlType(IPort.VhdlType.STD_LOGIC_VECTOR);
        }
        if (this.usePackets) {
            s.ensureGetPortByRole("startofpacket");
            s.ensureGetPortByRole("endofpacket");
            // empty is only needed when a beat holds more than one symbol, so with one symbol per
            // beat it is removed.
            if (s.getSymbolsPerBeat() > 1) {
                s.ensureGetPortByRole("empty");
            } else {
                s.removePortByRole("empty");
            }
        } else {
            // Without packet support the packet signals are kept at width 0 rather than removed.
            s.ensureGetSetPortWidthByRole("startofpacket", 0);
            s.ensureGetSetPortWidthByRole("endofpacket", 0);
            s.ensureGetSetPortWidthByRole("empty", 0);
        }
        s.setAssociatedClockReset(this.clkConnectionPoint);
        s.setAssociatedReset(RESET_CP_NAME);
        // The prefix keeps port names distinct across interfaces, e.g. "out0_" for the first
        // output.
        s.setPortNamesByPrefix(name + "_");
        s.setPortDirectionsAndWidths();
        // Types are chosen from port width, so these calls come after the widths are set above.
        AtlanticComponentUtilities.setVhdlTypeByWidth(s.findPortByRole("data"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(s.findPortByRole("channel"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(s.findPortByRole("empty"));
    }

    /**
     * The logger may be null, which is what elaborate() passes. The only rule checked is that the
     * input channel holds at least the select bits; asking for more outputs than the channel can
     * address fails this check, and elaborate() then returns null.
     */
    public boolean validateSelf(IMessageLogger ml) {
        AtlanticValidationAsserter v = new AtlanticValidationAsserter(ml, this);
        v.validAssert(this.inChannelWidth >= this.getSelectWidth(), DemultiplexerGuiStrings.CHANNEL_TOO_SMALL, new Object[0]);
        return v.isValid();
    }

    @Override
    public IModuleGenerateHDL getGenerator() {
        return this;
    }

    /**
     * Number of channel bits needed to pick an output, computed from the highest output index,
     * e.g. bitsToRepresent(3) for four outputs.
     */
    public int getSelectWidth() {
        return AtlanticUtilities.bitsToRepresent(this.numOutputInterfaces - 1);
    }

    /**
     * Sums the widths of out0's ports other than ready and valid, covering data, channel, error
     * and any packet signals. It reads index 0, so at least one output must exist after
     * elaboration. All outputs share one layout, so out0 stands for all of them.
     */
    public int getPayloadWidth() {
        int width = 0;
        for (IPort p : this.outConnectionPoints.get(0).getPorts()) {
            if (this.usedSignalTypes.contains(p.getRole())) continue;
            width += p.getWidth();
        }
        return width;
    }

    /**
     * Builds a concatenation such as {a,b,c} from the chosen output's payload port names, skipping
     * ready and valid, in the order AtlanticComponentUtilities.sortPorts gives. outputNumber must
     * be an existing index.
     */
    public String getOutputPayloadMap(int outputNumber) {
        String unusedSignals = "";
        List<IPort> sortedPorts = this.outConnectionPoints.get(outputNumber).getPorts();
        AtlanticComponentUtilities.sortPorts(sortedPorts);
        for (IPort p : sortedPorts) {
            if (this.usedSignalTypes.contains(p.getRole())) continue;
            if (!unusedSignals.equals("")) {
                unusedSignals = unusedSignals + ",";
            }
            unusedSignals = unusedSignals + p.getName();
        }
        return "{" + unusedSignals + "}";
    }

    /**
     * Builds the same concatenation for the input with the same sort, so its fields line up with
     * the output maps, but the channel port contributes only its non-select bits.
     */
    public String getInputPayloadMap() {
        String unusedSignals = "";
        int bitsNeededForSelect = this.getSelectWidth();
        List<IPort> sortedPorts = this.inConnectionPoint.getPorts();
        AtlanticComponentUtilities.sortPorts(sortedPorts);
        for (IPort p : sortedPorts) {
            if (this.usedSignalTypes.contains(p.getRole())) continue;
            if (p.getRole().equals("channel".toString())) {
                // A channel no wider than the select field is used entirely for selection and is
                // left out of the payload.
                if (p.getWidth() <= bitsNeededForSelect) continue;
                if (!unusedSignals.equals("")) {
                    unusedSignals = unusedSignals + ",";
                }
                unusedSignals = unusedSignals + p.getName();
                // With an 8-bit channel and a select width of 2, high-bit selection keeps [5:0]
                // and low-bit selection keeps [7:2]; both are 6 bits, matching the output channel.
                int lhs = this.useHighBitsOfChannel ? p.getWidth() - bitsNeededForSelect - 1 : p.getWidth() - 1;
                int rhs = this.useHighBitsOfChannel ? 0 : bitsNeededForSelect;
                unusedSignals = unusedSignals + "[" + lhs + ":" + rhs + "]";
                continue;
            }
            if (!unusedSignals.equals("")) {
                unusedSignals = unusedSignals + ",";
            }
            unusedSignals = unusedSignals + p.getName();
        }
        return "{" + unusedSignals + "}";
    }

    /**
     * Range of the input channel used as the select field: with 8 channel bits and a select width
     * of 2, high bits give [7:6] and low bits give [1:0].
     */
    public String getSelectBits() {
        int lhs;
        int rhs;
        if (this.useHighBitsOfChannel) {
            lhs = this.inConnectionPoint.getPortWidthByRole("channel") - 1;
            rhs = lhs - this.getSelectWidth() + 1;
        } else {
            lhs = this.getSelectWidth() - 1;
            rhs = 0;
        }
        // a single-bit channel used whole as the select is referenced without a range
        if (lhs == 0 && this.inConnectionPoint.getPortWidthByRole("channel") == 1) {
            return "";
        }
        return "[" + lhs + ":" + rhs + "]";
    }

    @Override
    public boolean hasExtension(Class clazz) {
        // Advertises the parameter groups registered in initGui; other extension types defer to
        // the base class.
        if (clazz == IParameterGroups2.class) {
            return true;
        }
        return super.hasExtension(clazz);
    }

    @Override
    public <E> E getExtension(Class<E> clazz) {
        return super.getExtension(clazz);
    }

    @Override
    protected String getTemplate() {
        // Name of this component's HDL template; getGenerator returns this module itself as the
        // generator.
        return "Demultiplexer.vsl";
    }

    /**
     * Per-class extensions: one documentation entry listing a single datasheet link, whose label
     * and address come from AtlanticGuiStrings. A new map and a new list are built on each call.
     */
    public static Map<Class<?>, Object> getClassExtensions() {
        HashMap<Class<?>, Object> map = new HashMap<Class<?>, Object>();
        Object o = new IElementClassDocumentationInfo(){

            public List<IElementClassDocumentationInfo.IDocumentUrl> getDocumentUrls() {
                ArrayList<IElementClassDocumentationInfo.IDocumentUrl> urls = new ArrayList<IElementClassDocumentationInfo.IDocumentUrl>();
                urls.add(new DocumentUrl(AtlanticGuiStrings.DATASHEET_LABEL.toString(), AtlanticGuiStrings.MUX_DEMUX_DATASHEET_URL.toString(), IElementClassDocumentationInfo.IDocumentUrl.EDocType.DATASHEET));
                return urls;
            }
        };
        map.put(IElementClassDocumentationInfo.class, o);
        return map;
    }
}
