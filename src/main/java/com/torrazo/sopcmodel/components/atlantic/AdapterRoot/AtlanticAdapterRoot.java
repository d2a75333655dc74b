/*
 * Abstract base for streaming adapter modules that builds a clock end, a reset end, a sink named
 * "in" and a source named "out". It exposes the sink's settings as bean parameters whose setters
 * add, remove or resize sink ports and fire change events with the old and new values.
 * validateSelf elaborates the module, refreshes which parameter descriptors are enabled, and
 * checks that the channel signals on both sides can hold the max channel. Subclasses call
 * addCommonUi to lay out parameter groups, leaving out whole categories, and call
 * includeEmptyInput to decide whether the input carries an empty signal; getClassExtensions
 * supplies a datasheet link for the class.
 */
package com.torrazo.sopcmodel.components.atlantic.AdapterRoot;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticStrings;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticComponentUtilities;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;
import com.torrazo.sopcmodel.components.atlantic.EUseEmpty;
import com.torrazo.sopcmodel.extensions.IParameterDescriptorExtExposure;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.util.DocumentUrl;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.sopcmodel.util.Port;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Root class for the majority of the Avalon-ST adapter components.
 */
public abstract class AtlanticAdapterRoot extends AtlanticModule implements IModule
{
    /**
     * Parameter categories that a subclass can pass in the exclusion set to addCommonUi so that
     * category's parameters are left out of the group.
     */
    protected static enum Type { Channel, DataFormat, Error, Timing }
    // Input description
    private AtlanticSinkConnectionPoint inConnectionPoint;
    // Output description
    private AtlanticSourceConnectionPoint outConnectionPoint;
    /**
     * The clock end; init creates it only when it is still null, and its name becomes the
     * associated clock of both the sink and the source.
     */
    private ClockConnectionPoint clkConnectionPoint;
    /**
     * Rebuilt on every init call, unlike the clock and the sink, and named RESET_NAME so the sink
     * and source can refer to it by name.
     */
    private ResetEndConnectionPoint reset;
    /**
     * init replaces this with a new vector holding "ready" and "valid" on every call.
     */
    private Vector<String> usedSignalTypes;

    /**
     * Set to true if the in endpoint will use "empty".
     * 
     * @deprecated Use inUseEmptyPort instead
     */
    private boolean inUseEmpty = false;

    /**
     * Whether the in endpoint will use "empty": AUTO, YES or NO.
     */
    private EUseEmpty inUseEmptyPort = EUseEmpty.AUTO;

    /**
     * Each string matches the property part of its setter, such as setInBitsPerSymbol and
     * inBitsPerSymbol. Setters use these names for change events, and addCommonUi and
     * updateParameterDescriptors use them to look up parameter descriptors.
     */
    public static final String inBitsPerSymbolName = "inBitsPerSymbol";
    public static final String inUsePacketsName = "inUsePackets";
    public static final String inUseEmptyPortName = "inUseEmptyPort";
    public static final String inSymbolsPerBeatName = "inSymbolsPerBeat";
    public static final String inChannelWidthName = "inChannelWidth";
    public static final String inMaxChannelName = "inMaxChannel";
    public static final String inUseReadyName = "inUseReady";
    public static final String inReadyLatencyName = "inReadyLatency";
    public static final String inErrorWidthName = "inErrorWidth";
    public static final String inErrorDescriptorName = "inErrorDescriptor";
    /**
     * Used as the reset end's name and as the associated reset of both the sink and the source, so
     * these must stay equal.
     */
    public static final String RESET_NAME = "reset";
    private static final String CLK_NAME = "clk";

    
    @BeanElementAnnotation.DisplayName("Data Bits Per Symbol")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 8, low = 1, high = 4096)
    public void setInBitsPerSymbol(int num)
    {
        // The old value is read before the set, and the event reports the value read back
        // afterwards rather than num, so listeners see what the connection point actually stored.
        int oldValue = inConnectionPoint.getDataBitsPerSymbol();
        inConnectionPoint.setDataBitsPerSymbol(num);
        fireChangeEvent(inBitsPerSymbolName, oldValue, inConnectionPoint.getDataBitsPerSymbol());
    }

    public int getInBitsPerSymbol()
    {
        return inConnectionPoint.getDataBitsPerSymbol();
    }

    @BeanElementAnnotation.DisplayName("Data Symbols per Beat")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 1, low = 1, high = 512)
    public void setInSymbolsPerBeat(int num)
    {
        int oldValue = inConnectionPoint.getSymbolsPerBeat();
        inConnectionPoint.setSymbolsPerBeat(num);
        fireChangeEvent(inSymbolsPerBeatName, oldValue, inConnectionPoint.getSymbolsPerBeat());
    }

    public int getInSymbolsPerBeat()
    {
        return inConnectionPoint.getSymbolsPerBeat();
    }

    @BeanElementAnnotation.DisplayName("Channel Signal Width (bits)")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 512)
    public void setInChannelWidth(int num)
    {
        int oldValue = inConnectionPoint.getPortWidthByRole("channel");
        // The ensure call is used here instead of a plain width setter because the sink starts
        // with only ready, valid and data ports, so a channel port may not exist yet.
        inConnectionPoint.ensureGetSetPortWidthByRole("channel", num);
        fireChangeEvent(inChannelWidthName, oldValue, inConnectionPoint.getPortWidthByRole("channel"));
    }

    public int getInChannelWidth()
    {
        return inConnectionPoint.getPortWidthByRole("channel");
    }

    @BeanElementAnnotation.DisplayName("Error Signal Width (bits)")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 512)
    public void setInErrorWidth(int num)
    {
        int oldValue = inConnectionPoint.getPortWidthByRole("error");
        inConnectionPoint.ensureGetSetPortWidthByRole("error", num);
        fireChangeEvent(inErrorWidthName, oldValue, inConnectionPoint.getPortWidthByRole("error"));
    }

    public int getInErrorWidth()
    {
        return inConnectionPoint.getPortWidthByRole("error");
    }

    @BeanElementAnnotation.DisplayName("Error Signal Description")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setInErrorDescriptor(String errorDescriptor[])
    {
        // The previous descriptor array is taken before it is replaced; the event then carries the
        // caller's array as the new value rather than one read back from the connection point.
        String oldValue[] = inConnectionPoint.getErrorDescriptor();
        inConnectionPoint.setErrorDescriptor(errorDescriptor);
        fireChangeEvent(inErrorDescriptorName, oldValue, errorDescriptor);
    }

    public String[] getInErrorDescriptor()
    {
        return inConnectionPoint.getErrorDescriptor();
    }

    @BeanElementAnnotation.DisplayName("Support Backpressure with the ready signal")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setInUseReady(boolean useReady)
    {
        // The flag is not stored anywhere: whether a ready port exists on the sink is the setting,
        // and getInUseReady reads it the same way.
        boolean oldValue = inConnectionPoint.hasPortRole("ready".toString());
        if (useReady)
        {
            // Turning ready on gives the port a width of 1; turning it off removes the port, so
            // the getter then returns false and updateParameterDescriptors disables the ready
            // latency.
            inConnectionPoint.ensureGetSetPortWidthByRole("ready", 1);
        }
        else
        {
            inConnectionPoint.removePortByRole("ready");
        }
        fireChangeEvent(inUseReadyName, oldValue, useReady);
    }

    public boolean getInUseReady()
    {
        return inConnectionPoint.hasPortRole("ready".toString());
    }

    @BeanElementAnnotation.DisplayName("Include Packet Support")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setInUsePackets(boolean usePackets)
    {
        // Packet support is judged only by whether startofpacket is present, the same test that
        // getInUsePackets uses.
        boolean oldValue = inConnectionPoint.hasPortRole("startofpacket".toString());
        if (usePackets)
        {
            inConnectionPoint.ensureGetPortByRole("startofpacket");
            inConnectionPoint.ensureGetPortByRole("endofpacket");

            // We always need empty as we cannot default it's value
            inConnectionPoint.ensureGetPortByRole("empty");
        }
        else
        {
            inConnectionPoint.removePortByRole("startofpacket");
            inConnectionPoint.removePortByRole("endofpacket");

            // Empty is removed together with the packet ports, so after this setter runs the sink
            // has an empty port only while packets are on.
            inConnectionPoint.removePortByRole("empty");
        }
        fireChangeEvent(inUsePacketsName, oldValue, usePackets);
    }

    public boolean getInUsePackets()
    {
        return inConnectionPoint.hasPortRole("startofpacket".toString());
    }

    @BeanElementAnnotation.DisplayName("Ready Latency")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 4)
    public void setInReadyLatency(int num)
    {
        int oldValue = inConnectionPoint.getReadyLatency();
        inConnectionPoint.setReadyLatency(num);
        // As with the other numeric setters, the event reports the latency read back after the
        // set, within the 0 to 4 range declared above.
        fireChangeEvent(inReadyLatencyName, oldValue, inConnectionPoint.getReadyLatency());
    }

    public int getInReadyLatency()
    {
        return inConnectionPoint.getReadyLatency();
    }

    @BeanElementAnnotation.DisplayName("Max Channel")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = Integer.MAX_VALUE)
    public void setInMaxChannel(int num)
    {
        int oldValue = inConnectionPoint.getMaxChannel();
        inConnectionPoint.setMaxChannel(num);
        fireChangeEvent(inMaxChannelName, oldValue, inConnectionPoint.getMaxChannel());
    }

    public int getInMaxChannel()
    {
        return inConnectionPoint.getMaxChannel();
    }

    // @deprecated use getInUseEmptyPort instead
    @BeanElementAnnotation.DisplayName("Input Use Empty")
    @BeanElementAnnotation.Visible(false)
    @BeanElementAnnotation.Status(IParameterDescriptorExtExposure.EParameterStatus.DEPRECATED)
    @Deprecated
    public void setInUseEmpty(boolean useEmpty)
    {
        // The deprecated flag is only stored here; includeEmptyInput reads it when inUseEmptyPort
        // is AUTO and there is exactly one symbol per beat.
        boolean oldValue = inUseEmpty;
        inUseEmpty = useEmpty;

        fireChangeEvent("inUseEmpty", oldValue, useEmpty);
    }

    // @deprecated use getInUseEmptyPort instead
    @Deprecated
    public boolean getInUseEmpty()
    {
        return inUseEmpty;
    }

    @BeanElementAnnotation.DisplayName("Include Empty Signal")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setInUseEmptyPort(EUseEmpty empty)
    {
        EUseEmpty old = inUseEmptyPort;
        // No port is added or removed here; includeEmptyInput turns this choice and the packet
        // setting into the final decision.
        inUseEmptyPort = empty;

        fireChangeEvent(inUseEmptyPortName, old, empty);
    }

    public EUseEmpty getInUseEmptyPort()
    {
        return inUseEmptyPort;
    }

    public int getInEmptyWidth()
    {
        // Returns the width of the sink's empty port; setInUsePackets adds that port or removes
        // it.
        return getInConnectionPoint().getPortWidthByRole("empty");
    }

    public int getOutEmptyWidth()
    {
        return getOutConnectionPoint().getPortWidthByRole("empty");
    }

    /**
     * Example: with packets on and 1 symbol per beat, inUseEmpty and inUseEmptyPort are both
     * enabled; with packets on and 4 symbols per beat only inUseEmptyPort is enabled; with packets
     * off both are disabled. The ready latency is enabled only while the sink has a ready port.
     */
    private void updateParameterDescriptors()
    {
        // As empty requires packet support, update the enables
        boolean enableUseEmpty = false;
        boolean isPacketized = getInUsePackets();

        if (isPacketized && getInSymbolsPerBeat() == 1)
        {
            enableUseEmpty = true;
        }

        getParameterDescriptor("inUseEmpty").setEnabled(enableUseEmpty);

        boolean enableReadyLatency = getInUseReady();
        getParameterDescriptor(inReadyLatencyName).setEnabled(enableReadyLatency);

        getParameterDescriptor(inUseEmptyPortName).setEnabled(isPacketized);
    }

    /**
     * Each of the four roles is looked up on the given connection point and passed to the
     * width-based VHDL type helper, so this should run after widths are final.
     */
    protected static void ensureVhdlType(final AtlanticConnectionPoint cp)
    {
        // Set the VHDL type of data, channel, empty and error from their widths
        AtlanticComponentUtilities.setVhdlTypeByWidth(cp.findPortByRole("data"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(cp.findPortByRole("channel"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(cp.findPortByRole("empty"));
        AtlanticComponentUtilities.setVhdlTypeByWidth(cp.findPortByRole("error"));
    }

    /**
     * init runs right after the superclass constructor, so the connection points exist before any
     * setter or getter can reach them.
     */
    protected AtlanticAdapterRoot(BeanElementClass<?> elementClass)
    {
        super(elementClass);
        init();
    }

    @Override
    public void init()
    {
        // Because of the null checks, a repeated init keeps the existing clock and sink with their
        // ports. It rebuilds the reset, the source and usedSignalTypes, which drops any ports the
        // previous source had.
        if (clkConnectionPoint == null)
        {
            clkConnectionPoint = ClockEndConnectionPoint.create(
                    CLK_NAME,
                    "clk",
                    null);
            clkConnectionPoint.setModule(this);
        }
        reset = ResetEndConnectionPoint.create();
        reset.setName(RESET_NAME);
        // The reset end gets a single input port named reset_n and is tied to the clock by
        // CLK_NAME.
        reset.addPort(Port.create("reset_n", IPort.Direction.Input));
        reset.setAssociatedClock(CLK_NAME);

        if (inConnectionPoint == null)
        {
            inConnectionPoint = AtlanticSinkConnectionPoint.create();
            inConnectionPoint.setName("in");
            inConnectionPoint.setModule(this);

            // A new sink starts with ready, valid and data ports, so getInUseReady is true and
            // getInUsePackets is false until the setters change them.
            inConnectionPoint.ensureGetPortByRole("ready");
            inConnectionPoint.ensureGetPortByRole("valid");
            inConnectionPoint.ensureGetPortByRole("data");

            // The clock's name is CLK_NAME, so the sink, the source and the reset all refer to the
            // same clock.
            inConnectionPoint.setAssociatedClock(clkConnectionPoint.getName());
            inConnectionPoint.setAssociatedReset(RESET_NAME);
        }

        outConnectionPoint = AtlanticSourceConnectionPoint.create();
        outConnectionPoint.setName("out");
        outConnectionPoint.setModule(this);

        outConnectionPoint.setAssociatedClock(clkConnectionPoint.getName());
        outConnectionPoint.setAssociatedReset(RESET_NAME);

        usedSignalTypes = new Vector<String>();
        usedSignalTypes.add("ready");
        usedSignalTypes.add("valid");
    }

    public ClockConnectionPoint getClkConnectionPoint()
    {
        return clkConnectionPoint;
    }

    protected ResetEndConnectionPoint getResetConnectionPoint()
    {
        return reset;
    }

    public AtlanticSinkConnectionPoint getInConnectionPoint()
    {
        return inConnectionPoint;
    }

    public AtlanticSourceConnectionPoint getOutConnectionPoint()
    {
        return outConnectionPoint;
    }

    /**
     * Bits per symbol, packets and the packet description text are added to the group every time.
     * The other parameters are added only when their category is absent from the exclusions, and
     * they are added in the order shown here.
     */
    protected void addCommonUi(final ParameterGroups.ParameterGroup group, EnumSet<Type> exclusions)
    {
        // User must specify the data bits per symbol
        group.addParameter(getParameterDescriptor(inBitsPerSymbolName));
        group.addParameter(getParameterDescriptor(inUsePacketsName));
        group.addText("id", "ignored", AtlanticGuiStrings.USE_PACKET_LONG_DESCRIPTION.toString(), null);

        if (!exclusions.contains(Type.DataFormat))
        {
            group.addParameter(getParameterDescriptor(inUseEmptyPortName));

            group.addParameter(getParameterDescriptor(inSymbolsPerBeatName));
        }

        if (!exclusions.contains(Type.Channel))
        {
            group.addParameter(getParameterDescriptor(inChannelWidthName));
            group.addParameter(getParameterDescriptor(inMaxChannelName));
        }

        if (!exclusions.contains(Type.Timing))
        {
            // When DataFormat is excluded but Timing is not, the use-ready descriptor is hidden
            // rather than added, while the ready latency still appears in the group.
            if (!exclusions.contains(Type.DataFormat))
            {
                group.addParameter(getParameterDescriptor(inUseReadyName));
            }
            else
            {
                // to simplify, ready is always used in the INPUT side
                IParameterDescriptorInstance pd = getParameterDescriptor(inUseReadyName);
                pd.setVisible(false);
            }
            group.addParameter(getParameterDescriptor(inReadyLatencyName));
        }

        if (!exclusions.contains(Type.Error))
        {
            group.addParameter(getParameterDescriptor(inErrorWidthName));

            group.addParameter(getParameterDescriptor(inErrorDescriptorName));
        }

        // These two descriptors are hidden whatever the exclusions are.
        IParameterDescriptorInstance pd = getParameterDescriptor("generationLanguage");
        pd.setVisible(false);

        pd = getParameterDescriptor("moduleName");
        pd.setVisible(false);
    }

    public boolean validateSelf(IMessageLogger ml)
    {
        // elaborate runs first, so the widths and max channels read below reflect the current
        // parameters; the descriptor enables are then refreshed before any check.
        elaborate();
        updateParameterDescriptors();

        AtlanticValidationAsserter v = new AtlanticValidationAsserter(ml, this);

        int inChannelWidth = getInConnectionPoint().getPortWidthByRole("channel");
        int outChannelWidth = getOutConnectionPoint().getPortWidthByRole("channel");
        int inMaxChannel = getInConnectionPoint().getMaxChannel();
        int outMaxChannel = getOutConnectionPoint().getMaxChannel();

        // Channel widths may reach 512 bits under the IntRange above, far beyond a long, so the
        // limits and the comparison use BigInteger.
        BigInteger maxPossibleIn = AtlanticUtilities.maxBigIntForBits(inChannelWidth);
        BigInteger maxPossibleOut = AtlanticUtilities.maxBigIntForBits(outChannelWidth);

        boolean inChannelOk = maxPossibleIn.compareTo(BigInteger.valueOf(inMaxChannel)) >= 0;
        boolean outChannelOk = maxPossibleOut.compareTo(BigInteger.valueOf(outMaxChannel)) >= 0;

        // Channel signal needs to be wide enough to support the max channel
        v.validAssert(inChannelOk, AtlanticStrings.CHANNEL_SIGNAL_NOT_WIDE_ENOUGH);
        // Both sides report the same message, and isValid reflects every assertion made on this
        // asserter.
        v.validAssert(outChannelOk, AtlanticStrings.CHANNEL_SIGNAL_NOT_WIDE_ENOUGH);

        return v.isValid();
    }

    protected final boolean includeEmptyInput()
    {
        //
        // Empty is only used with packets. With inUseEmptyPort AUTO it is
        // required for more than one symbol per beat and optional (via
        // inUseEmpty) for one symbol per beat; otherwise inUseEmptyPort decides.
        //
        boolean isPacketized = getInUsePackets();
        // Traces: packets on, 4 symbols, AUTO gives true; packets on, 1 symbol, AUTO with
        // inUseEmpty false gives false; packets on with NO gives false; packets off with YES gives
        // false.
        if (inUseEmptyPort == EUseEmpty.AUTO)
        {
        	boolean required = isPacketized && getInSymbolsPerBeat() > 1;
	        boolean optional = isPacketized && getInSymbolsPerBeat() == 1 && getInUseEmpty();
	        return required || optional;
        }

        return isPacketized && inUseEmptyPort == EUseEmpty.YES;
    }
    
    @Override
    public IModuleGenerateHDL getGenerator()
    {
        // The module serves as its own HDL generator.
        return this;
    }

    /**
     * Each call builds a new map with one entry, keyed by the documentation-info interface.
     */
    public static Map<Class<?>, Object> getClassExtensions()
    {
        HashMap<Class<?>, Object> map = new HashMap<Class<?>, Object>();

        Object documentationInfo = new IElementClassDocumentationInfo()
        {

            @Override
            public List<IDocumentUrl> getDocumentUrls()
            {
                // Each call returns a new list holding one datasheet entry, whose label and link
                // come from the GUI strings.
                ArrayList<IDocumentUrl> urls = new ArrayList<IDocumentUrl>();

                urls.add(new DocumentUrl(
                        AtlanticGuiStrings.DATASHEET_LABEL.toString(),
                        AtlanticGuiStrings.ADAPTER_DATASHEET_URL.toString(),
                        IElementClassDocumentationInfo.IDocumentUrl.EDocType.DATASHEET));

                return urls;
            }
        };
        map.put(IElementClassDocumentationInfo.class, documentationInfo);

        return map;
    }
}
