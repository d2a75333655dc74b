/*
 * Models an Atlantic pipeline stage whose data sink and data source copy their signals from two
 * chosen connection points. `init` creates the clock end and the two data interfaces and fills
 * `usedSignalTypes`, so it must run before `elaborate` or the payload helpers. `elaborate`
 * matches, renames and clocks the data interfaces and returns them with the clock. The payload
 * helpers walk the ports of `dataIn` and `dataOut` and build the concatenation text the `.vsl`
 * template needs. Ports whose role is in `usedSignalTypes` are left out of that text.
 */
package com.torrazo.sopcmodel.components.atlantic.SingleBufferedPipelineStage;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;

import java.util.List;
import java.util.Vector;

@BeanElementAnnotation.Name("single_buffered_pipeline_stage")
@BeanElementAnnotation.DisplayName("Atlantic Single Buffered Pipelin Stage")
@BeanElementAnnotation.Version("7.1")
public class SingleBufferedPipelineStage
        extends AtlanticModule
        implements IModule
{
    private AtlanticConnectionPoint inputConnectionPoint;
    private AtlanticConnectionPoint outputConnectionPoint;
    private AtlanticSinkConnectionPoint dataIn;
    private AtlanticSourceConnectionPoint dataOut;
    private ClockConnectionPoint clock;
    private AtlanticValidationAsserter validationAsserter;
    /**
     * Roles kept out of the payload; null until `init` runs, so the payload helpers throw if
     * called earlier.
     */
    private Vector <String> usedSignalTypes;

    public SingleBufferedPipelineStage(BeanElementClass<?> elementClass)
    {
        super(elementClass);
    }

    public static SingleBufferedPipelineStage create()
    {
        return BeanElementClass.create(SingleBufferedPipelineStage.class).newInstance();
    }

    @Override
    public void init()
    {
        // Clock end named "clock" with "clk" and "reset_n" as its signal names; `elaborate` ties
        // both data interfaces to it.
        clock = ClockEndConnectionPoint.create("clock", "clk", "reset_n");
        initDataInterfaces();

        // signal roles handled directly; every other port is carried in the payload
        usedSignalTypes = new Vector<String>();
        usedSignalTypes.add("ready");
        usedSignalTypes.add("valid");
    }

    private void initDataInterfaces()
    {
        dataIn = AtlanticSinkConnectionPoint.create();
        dataOut = AtlanticSourceConnectionPoint.create();
    }

    @BeanElementAnnotation.DisplayName("Input Connection Point to Match.")
    public void setInputConnectionPointToMatch(AtlanticConnectionPoint connectionPoint)
    {
        // The old value is kept so the change event carries both the previous and the new point.
        AtlanticConnectionPoint oldValue = inputConnectionPoint;
        inputConnectionPoint = connectionPoint;
        fireChangeEvent("connectionPointToBuffer", oldValue, connectionPoint);
    }

    public AtlanticConnectionPoint getInputConnectionPointToMatch()
    {
        return inputConnectionPoint;
    }

    @BeanElementAnnotation.DisplayName("Output Connection to Match")
    public void setOutputConnectionPointToMatch(AtlanticConnectionPoint connectionPoint)
    {
        AtlanticConnectionPoint oldValue = outputConnectionPoint;
        outputConnectionPoint = connectionPoint;
        fireChangeEvent("connectionPointToBuffer", oldValue, connectionPoint);
    }

    public AtlanticConnectionPoint getOutputConnectionPointToMatch()
    {
        return outputConnectionPoint;
    }

    /**
     * Fixed at false whatever the settings.
     */
    public boolean getDeliversSimgenFiles()
    {
        return false;
    }

    /**
     * Needs `init` to have run, since `dataIn` and `dataOut` are created there. Matching comes
     * first, then the fixed names "data_in"/"data_out" and the shared clock are set on the
     * interfaces.
     */
    private void elaborateConnectionPoints()
    {
        dataIn.matchConnectionPoint(inputConnectionPoint);
        dataIn.setName("data_in");
        dataIn.setAssociatedClockReset(clock);

        dataOut.matchConnectionPoint(outputConnectionPoint);
        dataOut.setName("data_out");
        dataOut.setAssociatedClockReset(clock);
    }

    /**
     * Each call builds a new list in the order clock, data_in, data_out. It re-elaborates the same
     * interface objects, so they end up with the latest matched points.
     */
    public List<IConnectionPoint> elaborate()
    {
        elaborateConnectionPoints();
        List<IConnectionPoint> list = new Vector<IConnectionPoint>();
        list.add(clock);
        list.add(dataIn);
        list.add(dataOut);
        return list;
    }

    /**
     * A fresh asserter is made on each call, so no earlier result carries over. The outcome rests
     * on validating `inputConnectionPoint`, which must be set first because it is dereferenced
     * here.
     */
    public boolean validateSelf(IMessageLogger messageLogger)
    {
        validationAsserter = new AtlanticValidationAsserter(messageLogger,
                this);
        validationAsserter.validAssert(inputConnectionPoint
                .validate(messageLogger));
        return validationAsserter.isValid();
    }

    @Override
    protected String getTemplate()
    {
        return "SingleBufferedPipelineStage.vsl";
    }

    public String getInPrefix()
    {
        return "in_";
    }

    public String getOutPrefix()
    {
        return "out_";
    }

    /**
     * Adds up the widths of the `dataOut` ports whose role is not "ready" or "valid". For example,
     * ports of widths 32 (data), 1 (valid) and 1 (ready) give 32.
     */
    public int getPayloadWidth()
    {
        int width = 0;
        for (IPort port : dataOut.getPorts())
        {
            if (!usedSignalTypes.contains(port.getRole()))
            {
                width = width + port.getWidth();
            }
        }
        return width;
    }

    /**
     * Builds a Verilog assignment from the `dataIn` ports outside `usedSignalTypes`, in port
     * order. For example, ports named a and b give "payload <= {a,b}", and no such ports give
     * "payload <= {}".
     */
    public String mapPayload()
    {
        String unusedSignals = "";
        for (IPort port : dataIn.getPorts())
        {
            if (!usedSignalTypes.contains(port.getRole()))
            {
               // A comma goes before every name except the first, so the list has no leading or
               // trailing comma.
               if (!unusedSignals.equals(""))
               {
                   unusedSignals = unusedSignals + ",";
               }
               unusedSignals = unusedSignals + port.getName();
            }
        }
        return "payload <= {" + unusedSignals + "}";
    }

    /**
     * Does the reverse of `mapPayload` for the `dataOut` ports. For example, ports a and b give
     * "{a,b} <= payload".
     */
    public String unmapPayload()
    {
        String unusedSignals = "";
        for (IPort port : dataOut.getPorts())
        {
            if (!usedSignalTypes.contains(port.getRole()))
            {
                if (!unusedSignals.equals(""))
                {
                    unusedSignals = unusedSignals + ",";
                }
                unusedSignals = unusedSignals + port.getName();
            }
        }
        return "{" + unusedSignals + "} <= payload";
    }
}
