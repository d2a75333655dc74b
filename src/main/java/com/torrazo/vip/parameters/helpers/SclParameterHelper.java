/*
 * Reads the SCL_* values from a JDOM parameter element, which the base class checks against the
 * bundled scaler schema, and turns them into derived state. That state covers frame sizes, channel
 * layout, a GCD per dimension, and the algorithm, precision and coefficient components. The
 * constructor runs calculateDerivedParams and throws when any collected status has severity 4.
 * getPorts and getDerivedParams then read the same fields to build the streaming ports, an
 * optional control port and the define map. controlType is created only inside
 * calculateDerivedParams, so getPorts relies on the constructor having run it under the same
 * run-time condition.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.helpers.components.SclAlgoritmComponent;
import com.torrazo.vip.parameters.helpers.components.SclCoefficientsComponent;
import com.torrazo.vip.parameters.helpers.components.SclPrecisionComponent;
import com.torrazo.vip.parameters.tree.IllegalParametersException;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.parameters.tree.Status;
import com.torrazo.vip.parameters.tree.XMLPathString;
import com.torrazo.vip.ports.ISControlPort;
import com.torrazo.vip.ports.ISDataPort;
import com.torrazo.vip.ports.Port;
import com.torrazo.vip.ports.PortName;
import com.torrazo.vip.util.Bindable;
import com.torrazo.vip.util.MathFunctions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * This class parses SCL_* parameters in order to extract derived parameters for
 * this SCL instance.
 * 
 * It also ensures that the provided parameters violate no condition for
 * generation of this SCL instance, and allows to translate parameters to
 * VHDL defines or drive generation of relevant interfaces.
 */
public class SclParameterHelper extends AbstractParameterHelper {

    /**
     * Shared by the control port and its ISControlType, so both carry the same interface name.
     */
    public static final String CONTROL_INTERFACE_NAME = "control";

    /**
     * Indexes into inDim, outDim, gcd and DIM_NAMES; the order of DIM_NAMES must match these two
     * values.
     */
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    // parameters, these are explicit names from the SCL parameter file
    public static final String SCL_NAME = "SCL_NAME";
    public static final String SCL_BPS = "SCL_BPS";
    public static final String SCL_IN_WIDTH = "SCL_IN_WIDTH";
    public static final String SCL_IN_HEIGHT = "SCL_IN_HEIGHT";
    public static final String SCL_OUT_WIDTH = "SCL_OUT_WIDTH";
    public static final String SCL_OUT_HEIGHT = "SCL_OUT_HEIGHT";
    public static final String SCL_CHANNELS_IN_SEQ = "SCL_CHANNELS_IN_SEQ";
    public static final String SCL_CHANNELS_IN_PAR = "SCL_CHANNELS_IN_PAR";
    public static final String SCL_ALGORITHM = "SCL_ALGORITHM";
    public static final String SCL_PRECISION = "SCL_PRECISION";
    public static final String SCL_COEFFICIENTS = "SCL_COEFFICIENTS";
    public static final String SCL_RUNTIME_CONTROL = "SCL_RUNTIME_CONTROL";

    private static final String[] DIM_NAMES = new String[] { "WIDTH", "HEIGHT" };

    public static final int CONTROL_INTERFACE_WIDTH = 32;
    /**
     * Fixed registers that fill the first slots of the control interface; coefficient registers
     * are appended after them, starting at index CONTROL_INTERFACE_NAMES.length, which is 4.
     */
    public static final String[] CONTROL_INTERFACE_NAMES = new String[] { "GO", "Status",
            "OUT_WIDTH", "OUT_HEIGHT" };
    /**
     * Starts at the 4 fixed registers and is enlarged per instance by the coefficient component's
     * depth when coefficients load at run time.
     */
    private int controlInterfaceDepth = CONTROL_INTERFACE_NAMES.length;
    public static final Integer[] SUPPORTED_CHANNELS_IN_SEQ = new Integer[] { 1, 2, 3 };
    public static final Integer[] SUPPORTED_CHANNELS_IN_PAR = new Integer[] { 1, 2, 3 };
    /**
     * Emitted as MIN_ITERATIONS_PER_ROW when run-time control lets the input width change.
     */
    public static final int MIN_FRAME_SIZE = 32;

    // derived parameters
    private String name;
    private int bps;
    private int[] inDim = new int[2];
    private int[] outDim = new int[2];
    private boolean runtimeEnabled;
    private int channelsInSeq;
    private int channelsInPar;

    private SclAlgoritmComponent algorithmComponent;
    private SclPrecisionComponent precisionComponent;
    private SclCoefficientsComponent coefficientComponent;

    /**
     * Divisor used in getDerivedParams for each dimension; it is set to 1 under run-time control,
     * so the reduced sizes then equal the raw sizes.
     */
    private int[] gcd = new int[2];

    /**
     * The base constructor may leave status null, in which case the derived-parameter statuses
     * become the list instead of being appended to it.
     */
    public SclParameterHelper(final Element parameters) throws IllegalParametersException {
        super(parameters, SclParameterHelper.class.getClassLoader().getResource(
                "xml/scalerParams.xsd"));

        if (status == null) {
            status = calculateDerivedParams();
        } else {
            status.addAll(calculateDerivedParams());
        }

        Iterator<Status> iter = status.iterator();

        while (iter.hasNext()) {
            Status thisStatus = iter.next();

            // Only severity 4 aborts construction, and the exception carries the whole list,
            // lower-severity entries included.
            if (thisStatus.getSeverity() == 4) {
                throw new IllegalParametersException(status);
            }
        }
    }

    @Override
    public List<Port> getPorts() {
        LinkedList<Port> rval = new LinkedList<Port>();
        Bindable<Integer> portInWidth;
        Bindable<Integer> portInHeight;
        Bindable<Integer> portOutWidth;
        Bindable<Integer> portOutHeight;

        // With run-time control the sizes are bound to "X", so the ports do not claim a fixed
        // frame size.
        if (runtimeEnabled) {
            // With run-time control the frame size is not fixed, so the ports
            // use a variable size.
            portInWidth = new Bindable<Integer>("X");
            portInHeight = new Bindable<Integer>("X");
            portOutWidth = new Bindable<Integer>("X");
            portOutHeight = new Bindable<Integer>("X");
        } else {
            portInWidth = new Bindable<Integer>(inDim[WIDTH]);
            portInHeight = new Bindable<Integer>(inDim[HEIGHT]);
            portOutWidth = new Bindable<Integer>(outDim[WIDTH]);
            portOutHeight = new Bindable<Integer>(outDim[HEIGHT]);
        }

        // Must match the condition in calculateDerivedParams, which builds controlType only when
        // run-time sizing or run-time coefficient loading is on; otherwise the port would get a
        // null type.
        if (runtimeEnabled || coefficientComponent.getLoadAtRuntime()) {
            rval.add(new ISControlPort(new PortName(CONTROL_INTERFACE_NAME),
                    CONTROL_INTERFACE_WIDTH, controlInterfaceDepth, controlType));
        }

        // din and dout share one description because scaling changes only width and height, not
        // the sequential or parallel channel layout.
        String frameDescription = ISDataType.makeFrameDescriptionString(channelsInSeq, channelsInPar);
        rval.add(new ISDataPort(new PortName("din"), bps, Port.Direction.IN, new ISDataType(
                frameDescription, bps, portInWidth, portInHeight, false)));

        rval.add(new ISDataPort(new PortName("dout"), bps, Port.Direction.OUT, new ISDataType(
                frameDescription, bps, portOutWidth, portOutHeight, false)));

        return rval;
    }

    @Override
    public String getTLA() {
        return "SCL";
    }

    @Override
    public DefineMap getDerivedParams() {
        DefineMap rval = super.getDerivedParams();

        rval.put(SCL_NAME, name);
        rval.put(SCL_RUNTIME_CONTROL, runtimeEnabled);
        rval.put(SCL_IN_WIDTH, inDim[WIDTH]);
        rval.put(SCL_IN_HEIGHT, inDim[HEIGHT]);
        rval.put(SCL_OUT_WIDTH, outDim[WIDTH]);
        rval.put(SCL_OUT_HEIGHT, outDim[HEIGHT]);
        rval.put(SCL_BPS, bps);

        // Channel counts are also made available in the VHDL as defines
        rval.put(SCL_CHANNELS_IN_SEQ, channelsInSeq);
        rval.put(SCL_CHANNELS_IN_PAR, channelsInPar);

        // With run-time control off and an input width of 640 this is 640; with it on it is 32.
        rval.put("MIN_ITERATIONS_PER_ROW", runtimeEnabled ? MIN_FRAME_SIZE : inDim[WIDTH]);

        // Wrapped in double quotes so the define is emitted as a string literal rather than a bare
        // token.
        rval.put(
            "SCL_OUT_FRAME_DESCRIPTION",
            '"' + ISDataType.makeFrameDescriptionString(channelsInSeq, channelsInPar) + '"');

        // STEP_ITER and MOD_TARGET are hardcoded to work with only selected
        // values of channelsInSeq.
        int stepIter = channelsInSeq == 2 ? 2 : 1;
        // For example, channelsInSeq 2 gives STEP_ITER 2 and MOD_TARGET 4, while 1 or 3 gives
        // STEP_ITER 1 and MOD_TARGET 1 or 3.
        rval.put("STEP_ITER", Integer.toString(stepIter));
        rval.put("MOD_TARGET", Integer.toString(channelsInSeq * stepIter));
        // Log2 parameters for memory sizes
        rval.put("LOG2_CHANNELS_IN_SEQ", MathFunctions.log2(channelsInSeq));

        // GCD and all values that depend on it
        for (int i = 0; i < 2; i++) {
            rval.put("GCD_" + DIM_NAMES[i], Integer.toString(gcd[i]));

            // For example, input width 640, output width 480 and gcd 160 give GCD_IN_WIDTH 4 and
            // GCD_OUT_WIDTH 3.
            int gcdInDim = inDim[i] / gcd[i];
            int gcdOutDim = outDim[i] / gcd[i];

            rval.put("GCD_IN_" + DIM_NAMES[i], gcdInDim);
            rval.put("GCD_OUT_" + DIM_NAMES[i], gcdOutDim);

            // Each size is emitted twice, once through log2 (the LOG2_ keys) and once through
            // log2withGuard (the LOG2G_ keys), for the raw input and output sizes and for the
            // gcd-reduced ones.
            int log2InDim = MathFunctions.log2withGuard(inDim[i]);
            int log2OutDim = MathFunctions.log2withGuard(outDim[i]);

            int log2GcdInDim = MathFunctions.log2(gcdInDim);
            int log2gGcdInDim = MathFunctions.log2withGuard(gcdInDim);

            int log2GcdOutDim = MathFunctions.log2(gcdOutDim);
            int log2gGcdOutDim = MathFunctions.log2withGuard(gcdOutDim);

            rval.put("LOG2G_IN_" + DIM_NAMES[i], log2InDim);
            rval.put("LOG2G_OUT_" + DIM_NAMES[i], log2OutDim);
            rval.put("LOG2_IN_" + DIM_NAMES[i], MathFunctions.log2(inDim[i]));
            rval.put("LOG2_OUT_" + DIM_NAMES[i], MathFunctions.log2(outDim[i]));
            rval.put("LOG2_GCD_IN_" + DIM_NAMES[i], log2GcdInDim);
            rval.put("LOG2G_GCD_IN_" + DIM_NAMES[i], log2gGcdInDim);
            rval.put("LOG2_GCD_OUT_" + DIM_NAMES[i], log2GcdOutDim);
            rval.put("LOG2G_GCD_OUT_" + DIM_NAMES[i], log2gGcdOutDim);
        }

        return rval;
    }

    /**
     * Reads the scalar parameters first, then computes gcd, then builds algorithm, precision and
     * coefficients in that order, because each later component takes values from the earlier ones.
     * Each component is registered in componentIndex under its legacy path.
     */
    private List<Status> calculateDerivedParams() {
        List<Status> rval = new LinkedList<Status>();

        runtimeEnabled = ParameterTreeUtils.getBooleanParameter(parameters, SCL_RUNTIME_CONTROL);

        name = ParameterTreeUtils.getStringParameter(parameters, SCL_NAME);

        bps = ParameterTreeUtils.getIntParameter(parameters, SCL_BPS);
        inDim[WIDTH] = ParameterTreeUtils.getIntParameter(parameters, SCL_IN_WIDTH);
        inDim[HEIGHT] = ParameterTreeUtils.getIntParameter(parameters, SCL_IN_HEIGHT);
        outDim[WIDTH] = ParameterTreeUtils.getIntParameter(parameters, SCL_OUT_WIDTH);
        outDim[HEIGHT] = ParameterTreeUtils.getIntParameter(parameters, SCL_OUT_HEIGHT);
        channelsInSeq = ParameterTreeUtils.getIntParameter(parameters, SCL_CHANNELS_IN_SEQ);
        channelsInPar = ParameterTreeUtils.getIntParameter(parameters, SCL_CHANNELS_IN_PAR);

        // The algorithm component needs the H and V fraction bits before the
        // precision component has been built
        Element precision = parameters.getChild(SCL_PRECISION);

        // Index 0 holds the H fraction bits and index 1 the V fraction bits, matching the WIDTH
        // and HEIGHT indexes.
        int[] fractionBits = new int[] {
                ParameterTreeUtils.getIntParameter(precision.getChild("H"), "FRACTION_BITS"),
                ParameterTreeUtils.getIntParameter(precision.getChild("V"), "FRACTION_BITS") };

        for (int i = 0; i < 2; i++) {
            if (runtimeEnabled) {
                gcd[i] = 1;
            } else {
                // For example, an input width of 640 and an output width of 480 give gcd 160.
                gcd[i] = MathFunctions.gcd(inDim[i], outDim[i]);
            }
        }

        // If any component constructor throws, its statuses replace everything gathered so far,
        // and the method returns before the control interface is built, leaving the later
        // components and controlType unset.
        try {
            algorithmComponent =
                    new SclAlgoritmComponent(parameters.getChild(SCL_ALGORITHM), fractionBits);
            componentIndex.addEntry(XMLPathString.fromLegacyString(SCL_ALGORITHM),
                    algorithmComponent);
                    
            rval.addAll(algorithmComponent.getStatus());

            boolean isSharingCoefficients =
                    ParameterTreeUtils.getBooleanParameter(
                            parameters.getChild(SCL_COEFFICIENTS), "ARE_IDENTICAL");
            precisionComponent =
                    new SclPrecisionComponent(parameters.getChild(SCL_PRECISION), bps,
                            algorithmComponent.getName(), isSharingCoefficients);
            componentIndex.addEntry(XMLPathString.fromLegacyString(SCL_PRECISION),
                    precisionComponent);
            rval.addAll(precisionComponent.getStatus());

            coefficientComponent =
                    new SclCoefficientsComponent(parameters.getChild(SCL_COEFFICIENTS),
                            algorithmComponent.getName(), algorithmComponent.getNTaps(),
                            algorithmComponent.getNPhases(), precisionComponent.getSignBits(),
                            precisionComponent.getIntBits(), precisionComponent.getFractionBits());
            componentIndex.addEntry(XMLPathString.fromLegacyString(SCL_COEFFICIENTS),
                    coefficientComponent);
            rval.addAll(coefficientComponent.getStatus());

            // Element 1 of the sum-to-one flags is used for the vertical setting, and any statuses
            // it produces join the result.
            rval.addAll(precisionComponent.setVCoeffsSumToOne(coefficientComponent.getSumToOne()[1]));
        } catch (IllegalParametersException e) {
            return e.getStatus();
        }

        if (runtimeEnabled || coefficientComponent.getLoadAtRuntime()) {
            if (coefficientComponent.getLoadAtRuntime()) {
                // Run-time coefficient loading adds the coefficient registers after the fixed
                // ones.
                controlInterfaceDepth += coefficientComponent.getControlInterfaceDepth();
            }

            controlType =
                    new ISControlType(CONTROL_INTERFACE_NAME, CONTROL_INTERFACE_WIDTH,
                            controlInterfaceDepth);
            // The fixed names take offsets 0 to 3, and the coefficient fields are then placed from
            // offset 4 so the two never overlap.
            controlType.addCtrls(CONTROL_INTERFACE_NAMES, 0);

            if (coefficientComponent.getLoadAtRuntime()) {
                coefficientComponent
                        .addControlInterfaceFields(controlType, CONTROL_INTERFACE_NAMES.length);
            }
        }

        return rval;
    }

    @Override
    public List<Status> getStatus() {

        // Reads SCL_RUNTIME_CONTROL from the tree again rather than from runtimeEnabled, and
        // appends severity-1 notes to the base statuses on every call.
        List<Status> rval = super.getStatus();

        if (ParameterTreeUtils.getBooleanParameter(parameters, SCL_RUNTIME_CONTROL)) {
            rval.add(new Status(
                    SCL_RUNTIME_CONTROL,
                    1,
                    "With run-time control enabled input/output sizes control the maximum values"));
        }

        rval.add(new Status(SCL_NAME, 1,
                "The Scaler will no longer be available after 12.1, please upgrade to Scaler II"));

        return rval;
    }
}
