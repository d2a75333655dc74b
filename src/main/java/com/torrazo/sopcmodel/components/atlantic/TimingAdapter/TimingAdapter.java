/*
 * Models an Atlantic timing adapter: the output interface copies the input one but can differ in
 * whether it uses ready and valid and in its ready latency. `init` sets the defaults, creates a
 * `SimpleFifo` child and builds the input, output and common parameter groups. `elaborate` sets
 * the ports of both interfaces from those settings and sizes the FIFO to the payload.
 * `generateHDL` validates, elaborates, and writes the FIFO's HDL only when the input ready latency
 * is greater than the output one. It then renders `TimingAdapter.vsl` through Velocity. The
 * payload-map helpers give the template the concatenations of every port that is not ready or
 * valid.
 */
package com.torrazo.sopcmodel.components.atlantic.TimingAdapter;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.AdapterRoot.AtlanticAdapterRoot;
import com.torrazo.sopcmodel.components.atlantic.AtlanticComponentUtilities;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.components.atlantic.AtlanticVerilogHelper;
import com.torrazo.sopcmodel.components.atlantic.SimpleFifo.SimpleFifo;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.utilities.AltFile;

import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

import org.apache.velocity.VelocityContext;

@BeanElementAnnotation.Name(value = "timing_adapter")
@BeanElementAnnotation.Description("MISSING DESCRIPTION")
public class TimingAdapter extends
        AtlanticAdapterRoot
        implements IModule
{
    /**
     * Left at the int default 0 until set; the setter's annotation limits it to 0 through 4.
     */
    private int outReadyLatency;
    private boolean outUseReady = true;
    private boolean inUseValid = true;
    private boolean outUseValid = true;
    /**
     * These names serve both as change-event property names and as keys for looking up parameter
     * descriptors in `initGui` and `setOutUseReady`.
     */
    final static String outUseReadyName = "outUseReady";
    final static String outReadyLatencyName = "outReadyLatency";
    final static String outUseValidName = "outUseValid";
    final static String inUseValidName = "inUseValid";
    private SimpleFifo adapterFifo;
    private Vector<String> usedSignalTypes;

    @BeanElementAnnotation.DisplayName("Support Backpressure with the ready signal")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setOutUseReady(boolean useReady)
    {
        boolean oldValue = outUseReady;
        outUseReady = useReady;
        // The latency parameter is enabled only while the output uses ready, so turning ready off
        // greys out the latency.
        getParameterDescriptor(outReadyLatencyName).setEnabled(useReady);
        fireChangeEvent(outUseReadyName, oldValue, useReady);
    }

    public boolean getOutUseReady()
    {
        return outUseReady;
    }

    @BeanElementAnnotation.DisplayName("Ready Latency")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 4)
    public void setOutReadyLatency(int num)
    {
        int oldValue = outReadyLatency;
        outReadyLatency = num;
        fireChangeEvent(outReadyLatencyName, oldValue, outReadyLatency);
    }

    public int getOutReadyLatency()
    {
        return outReadyLatency;
    }

    @BeanElementAnnotation.DisplayName("Include Valid Signal")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setInUseValid(boolean inUseValid)
    {
        boolean old = this.inUseValid;
        this.inUseValid = inUseValid;
        fireChangeEvent(inUseValidName, old, inUseValid);
    }

    public boolean isInUseValid()
    {
        return inUseValid;
    }


    /**
     * Shares its display name with `setInUseValid`; `initGui` tells the two apart by putting them
     * in the output and input groups.
     */
    @BeanElementAnnotation.DisplayName("Include Valid Signal")
    @BeanElementAnnotation.Description("MISSING DESCRIPTION")
    public void setOutUseValid(boolean outUseValid)
    {
        boolean old = this.outUseValid;
        this.outUseValid = outUseValid;
        fireChangeEvent(outUseValidName, old, outUseValid);
    }

    public boolean isOutUseValid()
    {
        return outUseValid;
    }

    public TimingAdapter(BeanElementClass<?> elementClass)
    {
        super(elementClass);
    }

    public static TimingAdapter create()
    {
        return BeanElementClass.create(TimingAdapter.class).newInstance();
    }


    @Override
    public void init()
    {
        // Base initialisation runs first. The input-side settings used later ("inUseReady",
        // "inReadyLatency", `getInReadyLatency`) are inherited, not declared here.
        super.init();

        setName(TimingAdapterGuiStrings.DEFAULT_INSTANCE_NAME.toString());

        // signal roles handled directly; every other port is carried in the payload
        usedSignalTypes = new Vector<String>();
        usedSignalTypes.add("ready");
        usedSignalTypes.add("valid");

        // The FIFO is always created, but its HDL and Verilog files are only produced when
        // `needsFifo` is true.
        adapterFifo = BeanElementClass.create(SimpleFifo.class).newInstance();

        // Repeats the field initialisers so that `init` resets the flags to true even on a reused
        // instance.
        outUseReady = true;
        inUseValid = true;
        outUseValid = true;

        initGui();
    }

    private void initGui()
    {
        ParameterGroups groups = new ParameterGroups();
        // Groups are filled in the order input, output, common; the common group gets the shared
        // controls for the Timing adapter type.
        ParameterGroups.ParameterGroup group = groups.addOrGetGroup(AtlanticGuiStrings.INPUT_INTERFACE_NAME.toString());

        group.addParameter(getParameterDescriptor("inUseReady"));
        group.addParameter(getParameterDescriptor("inReadyLatency"));
        group.addParameter(getParameterDescriptor(inUseValidName));

        group = groups.addOrGetGroup(AtlanticGuiStrings.OUTPUT_INTERFACE_NAME.toString());
        group.addParameter(getParameterDescriptor(outUseReadyName));
        group.addParameter(getParameterDescriptor(outReadyLatencyName));
        group.addParameter(getParameterDescriptor(outUseValidName));

        group = groups.addOrGetGroup(AtlanticGuiStrings.COMMON_PANEL_NAME.toString());
        super.addCommonUi(group, EnumSet.of(AtlanticAdapterRoot.Type.Timing));

        // Registers the groups under `IParameterGroups2`, which `hasExtension` below reports as
        // present.
        addExtension(groups, IParameterGroups2.class);
    }

    @Override
    public List<IConnectionPoint> elaborate()
    {
        List<IConnectionPoint> list = new Vector<IConnectionPoint>();

        AtlanticSinkConnectionPoint in = getInConnectionPoint();

        // Each optional role is either ensured or removed, so repeated elaboration adds or drops
        // the "empty" and "valid" ports to match the current settings.
        if (includeEmptyInput())
        {
            in.ensureGetPortByRole("empty");
        }
        else
        {
            in.removePortByRole("empty");
        }

        if (isInUseValid())
        {
            in.ensureGetPortByRole("valid");
        }
        else
        {
            in.removePortByRole("valid");
        }

        // Directions and widths are set only after the set of roles is final, then every input
        // port is renamed with the "in_" prefix.
        in.setPortDirectionsAndWidths();
        in.setPortNamesByPrefix("in_");

        AtlanticSourceConnectionPoint out = getOutConnectionPoint();
        // Matching comes first, so the output starts as a copy of the input; the ready and valid
        // choices and the latency below are then applied to that copy.
        out.matchConnectionPoint(getInConnectionPoint());

        if (outUseReady)
        {
            out.ensureGetPortByRole("ready");
        }
        else
        {
            out.removePortByRole("ready");
        }

        if (isOutUseValid())
        {
            out.ensureGetPortByRole("valid");
        }
        else
        {
            out.removePortByRole("valid");
        }

        out.setReadyLatency(outReadyLatency);
        out.setPortDirectionsAndWidths();
        out.setPortNamesByPrefix("out_");

        // The FIFO is as wide as the payload. It is 8 deep, or 16 when the input ready latency is
        // above 1 (latency 1 gives 8, latency 2 gives 16).
        adapterFifo.setDataWidth(getPayloadWidth());
        adapterFifo.setDepth(8);
        if (getInReadyLatency() > 1)
        {
            adapterFifo.setDepth(16);
        }
        adapterFifo.setName(getName() + "_fifo");


        adapterFifo.setUseFillLevel(true);

        // Both interfaces are passed to `ensureVhdlType` after their ports have been settled.
        ensureVhdlType(getOutConnectionPoint());
        ensureVhdlType(getInConnectionPoint());

        // The returned order is clock, reset, input, output.
        list.add(getClkConnectionPoint());
        list.add(getResetConnectionPoint());

        list.add(getInConnectionPoint());
        list.add(out);

        return list;
    }


    @Override
    protected String getTemplate()
    {
        return "TimingAdapter.vsl";
    }

    @Override
    public <E> E getExtension(Class<E> clazz)
    {
        return super.getExtension(clazz);
    }

    @Override
    public boolean hasExtension(Class clazz)
    {
        if (clazz == IParameterGroups2.class)
        {
            return true;
        }
        return super.hasExtension(clazz);
    }


    public void generateHDL(String outputName,
                            IMessageLogger logger,
                            IQuartusSynthLink reporter)
    {
        // The module name is set before validation. If validation fails, the method returns
        // without elaborating or writing any file.
        setModuleName(outputName);

        if (!validate(logger))
        {
            return;
        }

        // Elaborating here makes the ports and the FIFO width current before either generator
        // reads them.
        elaborate();

        // The FIFO module is named outputName + "_fifo", the same suffix used by
        // `generateVerilogFiles` and `getGeneratedModules`.
        if (needsFifo())
        {
            adapterFifo.setDestinationPaths(getHdlReportDir(), getHdlOutputDir());
            adapterFifo.getGenerator().generateHDL(outputName + "_fifo", logger, reporter);
        }
        // The template sees this adapter as "m" and a Verilog helper as "v".
        VelocityContext context = new VelocityContext();
        context.put("m", this);
        context.put("v", new AtlanticVerilogHelper());

        String template = AltFile.readResource(getClass(), getTemplate());
        // Writes the rendered template to the HDL output directory as outputName + ".v".
        super.generateWithVelocity(getHdlOutputDir()
                        + "/"
                        + outputName
                        + ".v",
                template, context, logger, reporter);

        AtlanticComponentUtilities.generateSimulationModel(this, outputName, logger, reporter);
    }

    // a FIFO absorbs the data still arriving when the input latency exceeds the output latency
    private boolean needsFifo()
    {
        // For example, an input latency of 3 and an output latency of 1 need the FIFO, while equal
        // latencies do not.
        return getInReadyLatency() > getOutReadyLatency();
    }

    public void generateVerilogFiles(String fileNamePrefix, IMessageLogger msgLogger, IGenerateCallbacks buildLink)
    {
        // The adapter's own files come first; the FIFO's files are added under the "_fifo" prefix
        // only when it is needed.
        super.generateVerilogFiles(fileNamePrefix, msgLogger, buildLink);

        if (needsFifo())
        {
            adapterFifo.generateVerilogFiles(fileNamePrefix + "_fifo", msgLogger, buildLink);
        }
    }

    public List<String> getGeneratedModules(String fileNamePrefix)
    {
        // Lists the module names this adapter produces: the prefix itself, then prefix + "_fifo"
        // when the FIFO is needed.
        List<String> list = new Vector<String>();

        list.add(fileNamePrefix);

        if (needsFifo())
        {
            list.add(fileNamePrefix + "_fifo");
        }

        return list;
    }

    /**
     * Sums the widths of the input ports whose role is not "ready" or "valid". For example, data
     * 16, empty 1 and valid 1 give 17. This value sets the FIFO data width in `elaborate`.
     */
    public int getPayloadWidth()
    {
        int payloadWidth = 0;

        AtlanticSinkConnectionPoint in = getInConnectionPoint();
        for (IPort port : in.getPorts())
        {
            if (!usedSignalTypes.contains(port.getRole()))
            {
                payloadWidth = payloadWidth + port.getWidth();
            }
        }
        return payloadWidth;
    }

    /**
     * Joins the names of the non-ready, non-valid input ports with commas inside braces, in port
     * order. For example, ports a and b give "{a,b}", and none give "{}".
     */
    public String getInputPayloadMap()
    {
        String map = "";
        AtlanticSinkConnectionPoint in = getInConnectionPoint();
        for (IPort port : in.getPorts())
        {
            if (!usedSignalTypes.contains(port.getRole()))
            {
                if (!map.equals(""))
                {
                    map = map + ",";
                }
                map = map + port.getName();
            }
        }
        return "{" + map + "}";
    }


    /**
     * Same as the input map but over the output ports; because the output is matched from the
     * input, both maps normally list the same roles.
     */
    public String getOutputPayloadMap()
    {
        String map = "";

        AtlanticSourceConnectionPoint out = getOutConnectionPoint();

        for (IPort port : out.getPorts())
        {
            if (!usedSignalTypes.contains(port.getRole()))
            {
                if (!map.equals(""))
                {
                    map = map + ",";
                }
                map = map + port.getName();
            }
        }

        return "{" + map + "}";
    }

}
