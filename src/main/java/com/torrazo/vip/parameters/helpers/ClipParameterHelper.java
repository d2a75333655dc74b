/*
 * Turns a clipper parameter tree into ports, status messages and derived defines. The constructor
 * passes the tree and the clipper schema to the base class and copies the sizing, offset and
 * control settings into fields. It then builds a control interface type when run-time control is
 * on and adds the result of the inter-parameter check to the inherited status list. getPorts and
 * getDerivedParams work from those cached fields, so they do not see later changes to the tree.
 * The exception is CLIP_NAME, which getDerivedParams reads from the tree on each call.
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
import com.torrazo.vip.util.MathFunctions;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * This <code>ParameterHelper</code> extension deals with CLIP parameters;
 */
public class ClipParameterHelper extends AbstractParameterHelper {

    //Generic MegaWizard parameters
    public static final String CLIP_NAME = "CLIP_NAME";

    public static final String CLIP_BPS = "CLIP_BPS";

    public static final String CLIP_CHANNELS_IN_SEQ = "CLIP_CHANNELS_IN_SEQ";

    public static final String CLIP_CHANNELS_IN_PAR = "CLIP_CHANNELS_IN_PAR";

    public static final String CLIP_WIDTH = "CLIP_WIDTH";

    public static final String CLIP_HEIGHT = "CLIP_HEIGHT";

    public static final String CLIP_OFFSETS_NOT_RECTANGLE = "CLIP_OFFSETS_NOT_RECTANGLE";

    public static final String CLIP_LEFT_OFFSET = "CLIP_LEFT_OFFSET";

    public static final String CLIP_RIGHT_OFFSET = "CLIP_RIGHT_OFFSET";

    public static final String CLIP_TOP_OFFSET = "CLIP_TOP_OFFSET";

    public static final String CLIP_BOTTOM_OFFSET = "CLIP_BOTTOM_OFFSET";

    public static final String CLIP_RUNTIME_CONTROL = "CLIP_RUNTIME_CONTROL";

    //control interface details
    private static final int CONTROL_INTERFACE_WIDTH = 16;

    /**
     * Name shared by the control interface type and the control port.
     */
    private static final String CONTROL_INTERFACE_NAME = "control";

    /**
     * One entry per control register. The array length, 6, sets the register count for both the
     * control type and the control port, so adding a name here widens both.
     */
    private static final String[] CONTROL_INTERFACE_NAMES = { "Go", "Status", "LEFT_OFFSET", "RIGHT_OFFSET",
            "TOP_OFFSET", "BOTTOM_OFFSET" };

    //various persistent variables from the WUI
    private int bps;

    /**
     * Cached copies of the parameters, read once in the constructor. The offsets and the rectangle
     * flag are only passed through to the derived defines.
     */
    private int channelsInSeq;

    private int channelsInPar;

    private int width;

    private int height;

    private boolean offsetsNotRectangle;

    private int leftOffset;

    private int rightOffset;

    private int topOffset;

    private int bottomOffset;

    private boolean runtimeControl;

    /**
     * Constructor for this <code>ParameterHelper</code>.
     * @param parameters The parameter tree to read
     * @throws IllegalParametersException in the case of errors
     */
    public ClipParameterHelper(Element parameters) throws IllegalParametersException {
        // The schema is looked up on the class path at xml/clipperParams.xsd; if the resource is
        // missing, getResource yields null and that null goes to the base constructor.
        super(parameters, ClipParameterHelper.class.getClassLoader().getResource("xml/clipperParams.xsd"));

        //read the few useful parameters so we can perform range validation against each other
        bps = ParameterTreeUtils.getIntParameter(parameters, CLIP_BPS);
        channelsInSeq = ParameterTreeUtils.getIntParameter(parameters, CLIP_CHANNELS_IN_SEQ);
        channelsInPar = ParameterTreeUtils.getIntParameter(parameters, CLIP_CHANNELS_IN_PAR);
        width = ParameterTreeUtils.getIntParameter(parameters, CLIP_WIDTH);
        height = ParameterTreeUtils.getIntParameter(parameters, CLIP_HEIGHT);
        runtimeControl = ParameterTreeUtils.getBooleanParameter(parameters, CLIP_RUNTIME_CONTROL);
        offsetsNotRectangle = ParameterTreeUtils.getBooleanParameter(parameters, CLIP_OFFSETS_NOT_RECTANGLE);
        leftOffset = ParameterTreeUtils.getIntParameter(parameters, CLIP_LEFT_OFFSET);
        rightOffset = ParameterTreeUtils.getIntParameter(parameters, CLIP_RIGHT_OFFSET);
        topOffset = ParameterTreeUtils.getIntParameter(parameters, CLIP_TOP_OFFSET);
        bottomOffset = ParameterTreeUtils.getIntParameter(parameters, CLIP_BOTTOM_OFFSET);

        //setup control interface
        if (runtimeControl) {
            // controlType is the inherited field that getPorts hands to the control port. It stays
            // null when run-time control is off, and getPorts then adds no control port.
            controlType = new ISControlType(CONTROL_INTERFACE_NAME, CONTROL_INTERFACE_WIDTH,
                    CONTROL_INTERFACE_NAMES.length);
            controlType.addCtrls(CONTROL_INTERFACE_NAMES, 0);
        } else {
            controlType = null;
        }

        //add the inter-parameter dependency status checking stuff
        if (status == null)
            status = lateCheckInterParameterDependencies();
        else
            status.addAll(lateCheckInterParameterDependencies());
    }

    /**
     *
     * @return ports
     */
    @Override
    public List<Port> getPorts() {
        LinkedList<Port> rval = new LinkedList<Port>();

        // Input and output share one placeholder frame description made from the channel counts;
        // for example, 1 in sequence and 3 in parallel gives "[{a}:{b}:{c}]".
        String frameDescription = ISDataType.makeFrameDescriptionString(channelsInSeq, channelsInPar);
        // Width and height are unbound variables named "X" and the scan type is an unbound "u", so
        // the port types do not fix the frame size even though CLIP_WIDTH and CLIP_HEIGHT are
        // read. Each port gets its own Bindable objects.
        rval.add(new ISDataPort(new PortName("din"), bps, Port.Direction.IN, new ISDataType(frameDescription, bps,
                new Bindable<Integer>("X"), new Bindable<Integer>("X"), new Bindable<Boolean>("u"))));
        rval.add(new ISDataPort(new PortName("dout"), bps, Port.Direction.OUT, new ISDataType(frameDescription, bps,
                new Bindable<Integer>("X"), new Bindable<Integer>("X"), new Bindable<Boolean>("u"))));

        // The control port comes last, only with run-time control, and reuses the controlType
        // built in the constructor.
        if (runtimeControl)
            rval.add(new ISControlPort(new PortName(CONTROL_INTERFACE_NAME), CONTROL_INTERFACE_WIDTH,
                    CONTROL_INTERFACE_NAMES.length, controlType));

        return rval;
    }

    /**
     * Checks dependencies between parameters already range-restricted by the WUI.
     * @return Status[]
     */
    protected List<Status> lateCheckInterParameterDependencies() {
        // Returns at most one status, because the only rule checked is that 4 channels in parallel
        // allow at most 14 bits per sample. bps 16 with 4 in parallel adds one entry, while bps
        // 14, or bps 16 with 3 in parallel, adds none.
        LinkedList<Status> statusList = new LinkedList<Status>();
        // -4 channels in parallel must have 14-bit sample width or less
        if (channelsInPar == 4 && bps > 14)
            statusList.add(new Status(CLIP_CHANNELS_IN_PAR, 4,
                    "The clipper does not support 4 channels in parallel with color samples larger than 14 bits"));

        return statusList;
    }

    /**
     * gets the derived parameter map.
     * @return the derived parameter map.
     */
    @Override
    public DefineMap getDerivedParams() {
        // Starts from the base class map and adds each cached parameter under its own name.
        DefineMap rval = super.getDerivedParams();

        rval.put(CLIP_NAME, ParameterTreeUtils.getStringParameter(parameters, CLIP_NAME));
        rval.put(CLIP_BPS, bps);
        rval.put(CLIP_CHANNELS_IN_SEQ, channelsInSeq);
        rval.put(CLIP_CHANNELS_IN_PAR, channelsInPar);
        rval.put(CLIP_WIDTH, width);
        rval.put(CLIP_HEIGHT, height);
        rval.put(CLIP_RUNTIME_CONTROL, runtimeControl);
        rval.put(CLIP_OFFSETS_NOT_RECTANGLE, offsetsNotRectangle);
        rval.put(CLIP_LEFT_OFFSET, leftOffset);
        rval.put(CLIP_RIGHT_OFFSET, rightOffset);
        rval.put(CLIP_TOP_OFFSET, topOffset);
        rval.put(CLIP_BOTTOM_OFFSET, bottomOffset);
        // The line length in samples is width times channels in sequence, so 640 wide with 3 in
        // sequence passes 1920 to log2withGuard; height is passed on its own.
        rval.put("LOG2G_WIDTH_SEQ", MathFunctions.log2withGuard(width * channelsInSeq));
        rval.put("LOG2G_HEIGHT", MathFunctions.log2withGuard(height));

        //supported control bits
        rval.put("CTRL_GO_BIT", 0);
        // The control bit positions are fixed constants and are added whether or not run-time
        // control is on.
        rval.put("CTRL_NEW_FRAME_INTERRUPT_BIT", 1);
        rval.put("CTRL_RESOLUTION_CHANGE_INTERRUPT_BIT", 2);

        return rval;
    }


    @Override
    public String getTLA() {
        return "CLIP";
    }

    @Override
    public List<Status> getStatus(){
        // Adds a deprecation notice, built anew on each call, to the list the base class returns.
        List<Status>    rval    = super.getStatus();
        rval.add(new Status(   "CLIP_NAME",
                               1,
                               "The Clipper will no longer be available after 14.1, please upgrade to Clipper II."));
        return  rval;
    }

}
