/*
 * Reads the SWI_* values from a parameter element that the base class checks against the bundled
 * switch schema, and keeps them in fields. The constructor also builds a fixed-depth control
 * interface type. getPorts builds data ports from those fields, one per input and one per output,
 * adds alpha ports when alpha is enabled, and ends with the control port. getDerivedParams echoes
 * the values as defines, and getStatus appends an informational note.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.tree.IllegalParametersException;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.parameters.tree.Status;
import com.torrazo.vip.ports.ISControlPort;
import com.torrazo.vip.ports.ISDataPort;
import com.torrazo.vip.ports.Port;
import com.torrazo.vip.ports.PortName;
import com.torrazo.vip.util.Bindable;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class SwiParameterHelper extends AbstractParameterHelper {

    // Params
    public static final String SWI_NAME = "SWI_NAME";
    public static final String SWI_BPS = "SWI_BPS";
    public static final String SWI_NUMBER_OF_COLOUR_PLANES = "SWI_NUMBER_OF_COLOUR_PLANES";
    public static final String SWI_COLOUR_PLANES_ARE_IN_PARALLEL =
            "SWI_COLOUR_PLANES_ARE_IN_PARALLEL";
    public static final String SWI_NO_OF_INPUTS = "SWI_NO_OF_INPUTS";
    public static final String SWI_NO_OF_OUTPUTS = "SWI_NO_OF_OUTPUTS";
    public static final String SWI_ALPHA_ENABLED = "SWI_ALPHA_ENABLED";
    public static final String SWI_ALPHA_BPS = "SWI_ALPHA_BPS";
    public static final String SWI_USE_CONTROL = "SWI_USE_CONTROL";

    private static final String CONTROL_INTERFACE_NAME = "control";
    /**
     * Go, Status and OutputSwitch, then one select register for each output index from 0 to 32, 36
     * names in all.
     */
    private static final String[] CONTROL_INTERFACE_NAMES =
            new String[] { "Go", "Status", "OutputSwitch", "Output0Select", "Output1Select",
                    "Output2Select", "Output3Select", "Output4Select", "Output5Select",
                    "Output6Select", "Output7Select", "Output8Select", "Output9Select",
                    "Output10Select", "Output11Select", "Output12Select", "Output13Select",
                    "Output14Select", "Output15Select", "Output16Select", "Output17Select",
                    "Output18Select", "Output19Select", "Output20Select", "Output21Select",
                    "Output22Select", "Output23Select", "Output24Select", "Output25Select",
                    "Output26Select", "Output27Select", "Output28Select", "Output29Select",
                    "Output30Select", "Output31Select", "Output32Select" };

    /**
     * The depth is the full name count, whatever SWI_NO_OF_OUTPUTS is set to.
     */
    private static final int CONTROL_INTERFACE_DEPTH = CONTROL_INTERFACE_NAMES.length;

    private int bps;
    private int number_of_colour_planes;
    private boolean colour_planes_are_in_parallel;
    private int no_inputs;
    private int no_outputs;
    private boolean alpha_enabled;
    private int alpha_bps;
    private boolean use_control;
    private int controlInterfaceWidth;
    private int controlInterfaceDepth;

    /**
     * Every parameter is read unconditionally, alpha_bps included, and controlType is built
     * whatever the value of use_control.
     */
    public SwiParameterHelper(Element parameters) throws IllegalParametersException {
        super(
                parameters,
                SwiParameterHelper.class.getClassLoader().getResource(
                        "xml/switchParams.xsd"));

        // extract parameters
        bps = ParameterTreeUtils.getIntParameter(parameters, SWI_BPS);
        number_of_colour_planes =
                ParameterTreeUtils.getIntParameter(parameters, SWI_NUMBER_OF_COLOUR_PLANES);
        colour_planes_are_in_parallel =
                ParameterTreeUtils.getBooleanParameter(parameters,
                        SWI_COLOUR_PLANES_ARE_IN_PARALLEL);
        no_inputs = ParameterTreeUtils.getIntParameter(parameters, SWI_NO_OF_INPUTS);
        no_outputs = ParameterTreeUtils.getIntParameter(parameters, SWI_NO_OF_OUTPUTS);
        alpha_enabled = ParameterTreeUtils.getBooleanParameter(parameters, SWI_ALPHA_ENABLED);
        alpha_bps = ParameterTreeUtils.getIntParameter(parameters, SWI_ALPHA_BPS);
        use_control = ParameterTreeUtils.getBooleanParameter(parameters, SWI_USE_CONTROL);

        // Each control register is 32 bits wide.
        controlInterfaceWidth = 32;
        controlInterfaceDepth = CONTROL_INTERFACE_DEPTH;

        controlType =
                new ISControlType(CONTROL_INTERFACE_NAME, controlInterfaceWidth,
                        controlInterfaceDepth);
        controlType.addCtrls(CONTROL_INTERFACE_NAMES, 0);
    }

    @Override
    public List<Port> getPorts() {
        LinkedList<Port> rval = new LinkedList<Port>();

        // Colour planes are either all sequential or all parallel; for example, 3 planes not in
        // parallel give serial 3 and parallel 1.
        int serial = (!colour_planes_are_in_parallel) ? number_of_colour_planes : 1;
        int parallel = colour_planes_are_in_parallel ? number_of_colour_planes : 1;
        String frameDescription = ISDataType.makeFrameDescriptionString(serial, parallel);

        // Both sizes are "X" because the switch carries frames of unfixed size.
        Bindable<Integer> width = new Bindable<Integer>("X");
        Bindable<Integer> height = new Bindable<Integer>("X");

        for (int ioCnt = 0; ioCnt < no_inputs; ioCnt++) {
            // Data ports are inserted at index ioCnt, while alpha ports are appended at the end.
            // With 2 inputs and alpha enabled the list becomes din0, din1, alpha_in0, alpha_in1.
            rval.add(ioCnt, new ISDataPort(new PortName("din", ioCnt), bps,
                    Port.Direction.IN, new ISDataType(frameDescription.toString(), bps, width, height,
                            false)));

            if (alpha_enabled) {
                rval.add(new ISDataPort(new PortName("alpha_in", ioCnt), alpha_bps, Port.Direction.IN,
                        new ISDataType("[A]", alpha_bps, width, height, false)));
            }
        }

        for (int ioCnt = 0; ioCnt < no_outputs; ioCnt++) {
            // Insertion at index ioCnt puts the outputs ahead of everything added so far, so the
            // final order is dout ports, din ports, alpha_in ports, alpha_out ports, then the
            // control port.
            rval.add(ioCnt, new ISDataPort(new PortName("dout", ioCnt), bps, Port.Direction.OUT,
                    new ISDataType(frameDescription.toString(), bps, width, height,
                            false)));

            if (alpha_enabled) {
                rval.add(new ISDataPort(new PortName("alpha_out", ioCnt), alpha_bps,
                        Port.Direction.OUT, new ISDataType("[A]", alpha_bps, width, height, false)));
            }
        }

        // Added in every case; use_control reaches only the define map.
        rval.add(new ISControlPort(new PortName(CONTROL_INTERFACE_NAME), controlInterfaceWidth,
                controlInterfaceDepth, controlType));

        return rval;
    }

    @Override
    public DefineMap getDerivedParams() {
        DefineMap rval = super.getDerivedParams();

        // The name is read from the tree on each call rather than kept in a field.
        rval.put(SWI_NAME, ParameterTreeUtils.getStringParameter(parameters, SWI_NAME));

        rval.put(SWI_BPS, bps);
        rval.put(SWI_NUMBER_OF_COLOUR_PLANES, number_of_colour_planes);
        rval.put(SWI_COLOUR_PLANES_ARE_IN_PARALLEL, colour_planes_are_in_parallel);
        rval.put(SWI_NO_OF_INPUTS, no_inputs);
        rval.put(SWI_NO_OF_OUTPUTS, no_outputs);
        rval.put(SWI_ALPHA_ENABLED, alpha_enabled);
        rval.put(SWI_ALPHA_BPS, alpha_bps);
        rval.put(SWI_USE_CONTROL, use_control);

        return rval;
    }

    @Override
    public String getTLA() {
        return "SWI";
    }

    @Override
    public List<Status> getStatus() {

        List<Status> rval = super.getStatus();

        // A severity-1 note on SWI_NAME is added on every call, on top of the base statuses.
        rval.add(new Status(SWI_NAME, 1,
                "The Switch will no longer be available after 14.1, please upgrade to Switch II."));

        return rval;
    }
}
