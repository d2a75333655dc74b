/*
 * Reads a fixed set of named values from an XML parameter element into fields at construction,
 * then reports them in three forms: a list of ports, a map of defines, and a three-letter tag. The
 * constructor passes the element and a schema resource to the superclass, copies each value, and,
 * only when control is enabled, builds the inherited controlType from a fixed list of register
 * names. getPorts derives the din/dout frame layouts from the colour-plane settings and adds a
 * control port under the same flag. getDerivedParams extends the superclass map with every cached
 * value, writing booleans as "1"/"0" strings.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.tree.IllegalParametersException;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.ports.ISControlPort;
import com.torrazo.vip.ports.ISDataPort;
import com.torrazo.vip.ports.Port;
import com.torrazo.vip.ports.PortName;
import com.torrazo.vip.util.Bindable;

import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class I2VParameterHelper extends AbstractParameterHelper {
	/**
	 * The only key with no cached field; getDerivedParams reads its string from the parameter tree
	 * on every call.
	 */
	public static final String ITC_NAME = "ITC_NAME";
    /**
     * Each constant serves both as the key read from the parameter element and as the define name
     * written by getDerivedParams.
     */
    public static final String ITC_BPS = "ITC_BPS";
    public static final String ITC_NUMBER_OF_COLOUR_PLANES = "ITC_NUMBER_OF_COLOUR_PLANES";
    public static final String ITC_COLOUR_PLANES_ARE_IN_PARALLEL = "ITC_COLOUR_PLANES_ARE_IN_PARALLEL";
    public static final String ITC_FIFO_DEPTH = "ITC_FIFO_DEPTH";
    public static final String ITC_USE_EMBEDDED_SYNCS = "ITC_USE_EMBEDDED_SYNCS";
    public static final String ITC_CLOCKS_ARE_SAME = "ITC_CLOCKS_ARE_SAME";
    public static final String ITC_USE_CONTROL = "ITC_USE_CONTROL";
    /**
     * From here on the constructor reads by string literals equal to these constants, so changing
     * one of these constant values changes the define name but not the key that is read.
     */
    public static final String ITC_NO_OF_MODES = "ITC_NO_OF_MODES";
    public static final String ITC_INTERLACED = "ITC_INTERLACED";
    public static final String ITC_AP_LINE = "ITC_AP_LINE";
    public static final String ITC_H_ACTIVE_PIXELS = "ITC_H_ACTIVE_PIXELS";
    public static final String ITC_H_SYNC_LENGTH = "ITC_H_SYNC_LENGTH";
    public static final String ITC_H_FRONT_PORCH = "ITC_H_FRONT_PORCH";
    public static final String ITC_H_BACK_PORCH = "ITC_H_BACK_PORCH";
    public static final String ITC_H_BLANK = "ITC_H_BLANK";
    public static final String ITC_V_ACTIVE_LINES = "ITC_V_ACTIVE_LINES";
    public static final String ITC_V_SYNC_LENGTH = "ITC_V_SYNC_LENGTH";
    public static final String ITC_V_FRONT_PORCH = "ITC_V_FRONT_PORCH";
    public static final String ITC_V_BACK_PORCH = "ITC_V_BACK_PORCH";
    public static final String ITC_V_BLANK = "ITC_V_BLANK";
    public static final String ITC_F_RISING_EDGE = "ITC_F_RISING_EDGE";
    public static final String ITC_F_FALLING_EDGE = "ITC_F_FALLING_EDGE";
    public static final String ITC_FIELD0_V_RISING_EDGE = "ITC_FIELD0_V_RISING_EDGE";
    public static final String ITC_FIELD0_V_SYNC_LENGTH = "ITC_FIELD0_V_SYNC_LENGTH";
    public static final String ITC_FIELD0_V_FRONT_PORCH = "ITC_FIELD0_V_FRONT_PORCH";
    public static final String ITC_FIELD0_V_BACK_PORCH = "ITC_FIELD0_V_BACK_PORCH";
    public static final String ITC_FIELD0_V_BLANK = "ITC_FIELD0_V_BLANK";
    public static final String ITC_ACCEPT_COLOURS_IN_SEQ = "ITC_ACCEPT_COLOURS_IN_SEQ";
    public static final String ITC_THRESHOLD = "ITC_THRESHOLD";
    public static final String ITC_STD_WIDTH = "ITC_STD_WIDTH";
    public static final String ITC_GENERATE_SYNC = "ITC_GENERATE_SYNC";
    public static final String ITC_ANC_LINE = "ITC_ANC_LINE";
    public static final String ITC_FIELD0_ANC_LINE = "ITC_FIELD0_ANC_LINE";

    /**
     * Used both as the ISControlType name and as the name of the control port in getPorts.
     */
    private static final String CONTROL_INTERFACE_NAME = "control";
    /**
     * Five shared entries followed by three blocks of 24 per-mode entries (Mode0 to Mode2), 77 in
     * all; the list is fixed and does not shrink or grow with no_of_modes.
     */
    private static final String CONTROL_INTERFACE_NAMES[] = { "Go", "Status", "Interrupt", "UsedW", "ModeMatch", "Mode0Interlaced", "Mode0SampleCount", "Mode0LineCountF0", "Mode0LineCountF1", "Mode0HFrontPorch", "Mode0HSyncLength", "Mode0HBlank", "Mode0VFrontPorch", "Mode0VSyncLength", "Mode0VBlank", "Mode0VFrontPorch1", "Mode0VSyncLength1", "Mode0VBlank1", "Mode0APLine",
    	"Mode0VRisingEdge", "Mode0FRisingEdge", "Mode0FFallingEdge", "Mode0Standard", "Mode0SOFSample", "Mode0SOFLine", "Mode0Divider", "Mode0F0AncLine", "Mode0F1AncLine", "Mode0Valid", "Mode1Interlaced", "Mode1SampleCount", "Mode1LineCountF0", "Mode1LineCountF1", "Mode1HFrontPorch", "Mode1HSyncLength", "Mode1HBlank", "Mode1VFrontPorch", "Mode1VSyncLength", "Mode1VBlank", "Mode1VFrontPorch1", "Mode1VSyncLength1",
    	"Mode1VBlank1", "Mode1APLine", "Mode1VRisingEdge", "Mode1FRisingEdge", "Mode1FFallingEdge", "Mode1Standard", "Mode1SOFSample", "Mode1SOFLine", "Mode1Divider", "Mode1F0AncLine", "Mode1F1AncLine", "Mode1Valid", "Mode2Interlaced", "Mode2SampleCount", "Mode2LineCountF0", "Mode2LineCountF1", "Mode2HFrontPorch", "Mode2HSyncLength", "Mode2HBlank", "Mode2VFrontPorch", "Mode2VSyncLength",
    	"Mode2VBlank", "Mode2VFrontPorch1", "Mode2VSyncLength1", "Mode2VBlank1", "Mode2APLine", "Mode2VRisingEdge", "Mode2FRisingEdge", "Mode2FFallingEdge", "Mode2Standard", "Mode2SOFSample", "Mode2SOFLine", "Mode2Divider", "Mode2F0AncLine", "Mode2F1AncLine", "Mode2Valid" };
    /**
     * Derived from the array length (77), so adding or removing a name changes the control depth
     * automatically.
     */
    private static final int CONTROL_INTERFACE_DEPTH = CONTROL_INTERFACE_NAMES.length; 

    private int bps;
    private int number_of_colour_planes;
    private boolean colour_planes_are_in_parallel;
    private int fifo_depth;
    private boolean use_embedded_syncs;
    private boolean clocks_are_same;
    private boolean use_control;
    private int no_of_modes;
    private boolean interlaced;
    private int ap_line;
    private int h_active_pixels;
    private int h_sync_length;
    private int h_front_porch;
    private int h_back_porch;
    private int h_blank;
    private int v_active_lines;
    private int v_sync_length;
    private int v_front_porch;
    private int v_back_porch;
    private int v_blank;
    private int f_rising_edge;
    private int f_falling_edge;
    private int field0_v_rising_edge;
    private int field0_v_sync_length;
    private int field0_v_front_porch;
    private int field0_v_back_porch;
    private int field0_v_blank;
    /**
     * Kept as an int because getPorts branches on the values 2 and 1, with any other value falling
     * back to colour_planes_are_in_parallel.
     */
    private int accept_colours_in_seq;
    private int threshold;
    private int std_width;
    private boolean generate_sync;
    private int anc_line;
    private int field0_anc_line;
    /**
     * Assigned only when use_control is true and otherwise left at 0; getPorts reads these two
     * fields only under the same flag.
     */
    private int controlInterfaceWidth;
    private int controlInterfaceDepth;
    
    /**
     * The schema is located through the class loader; the superclass call must come first, and an
     * IllegalParametersException raised during these steps aborts construction.
     */
    public I2VParameterHelper(Element parameters) throws IllegalParametersException {
        super(parameters, I2VParameterHelper.class.getClassLoader().getResource("xml/is2vidParams.xsd"));
        bps = ParameterTreeUtils.getIntParameter(parameters, ITC_BPS);
        number_of_colour_planes = ParameterTreeUtils.getIntParameter(parameters, ITC_NUMBER_OF_COLOUR_PLANES);
        colour_planes_are_in_parallel = ParameterTreeUtils.getBooleanParameter(parameters, ITC_COLOUR_PLANES_ARE_IN_PARALLEL);
        fifo_depth = ParameterTreeUtils.getIntParameter(parameters, ITC_FIFO_DEPTH);
        use_embedded_syncs = ParameterTreeUtils.getBooleanParameter(parameters, ITC_USE_EMBEDDED_SYNCS);
        clocks_are_same = ParameterTreeUtils.getBooleanParameter(parameters, ITC_CLOCKS_ARE_SAME);
        use_control = ParameterTreeUtils.getBooleanParameter(parameters, ITC_USE_CONTROL);
        no_of_modes = ParameterTreeUtils.getIntParameter(parameters, "ITC_NO_OF_MODES");
        interlaced = ParameterTreeUtils.getBooleanParameter(parameters, "ITC_INTERLACED");
        ap_line = ParameterTreeUtils.getIntParameter(parameters, "ITC_AP_LINE");
        h_active_pixels = ParameterTreeUtils.getIntParameter(parameters, "ITC_H_ACTIVE_PIXELS");
        h_sync_length = ParameterTreeUtils.getIntParameter(parameters, "ITC_H_SYNC_LENGTH");
        h_front_porch = ParameterTreeUtils.getIntParameter(parameters, "ITC_H_FRONT_PORCH");
        h_back_porch = ParameterTreeUtils.getIntParameter(parameters, "ITC_H_BACK_PORCH");
        h_blank = ParameterTreeUtils.getIntParameter(parameters, "ITC_H_BLANK");
        v_active_lines = ParameterTreeUtils.getIntParameter(parameters, "ITC_V_ACTIVE_LINES");
        v_sync_length = ParameterTreeUtils.getIntParameter(parameters, "ITC_V_SYNC_LENGTH");
        v_front_porch = ParameterTreeUtils.getIntParameter(parameters, "ITC_V_FRONT_PORCH");
        v_back_porch = ParameterTreeUtils.getIntParameter(parameters, "ITC_V_BACK_PORCH");
        v_blank = ParameterTreeUtils.getIntParameter(parameters, "ITC_V_BLANK");
        f_rising_edge = ParameterTreeUtils.getIntParameter(parameters, "ITC_F_RISING_EDGE");
        f_falling_edge = ParameterTreeUtils.getIntParameter(parameters, "ITC_F_FALLING_EDGE");
        field0_v_rising_edge = ParameterTreeUtils.getIntParameter(parameters, "ITC_FIELD0_V_RISING_EDGE");
        field0_v_sync_length = ParameterTreeUtils.getIntParameter(parameters, "ITC_FIELD0_V_SYNC_LENGTH");
        field0_v_front_porch = ParameterTreeUtils.getIntParameter(parameters, "ITC_FIELD0_V_FRONT_PORCH");
        field0_v_back_porch = ParameterTreeUtils.getIntParameter(parameters, "ITC_FIELD0_V_BACK_PORCH");
        field0_v_blank = ParameterTreeUtils.getIntParameter(parameters, "ITC_FIELD0_V_BLANK");
        accept_colours_in_seq = ParameterTreeUtils.getIntParameter(parameters, "ITC_ACCEPT_COLOURS_IN_SEQ");
        threshold = ParameterTreeUtils.getIntParameter(parameters, "ITC_THRESHOLD");
        std_width = ParameterTreeUtils.getIntParameter(parameters, "ITC_STD_WIDTH");
        generate_sync = ParameterTreeUtils.getBooleanParameter(parameters, "ITC_GENERATE_SYNC");
        anc_line = ParameterTreeUtils.getIntParameter(parameters, "ITC_ANC_LINE");
        field0_anc_line = ParameterTreeUtils.getIntParameter(parameters, "ITC_FIELD0_ANC_LINE");

        // Width is fixed at 16 and depth at the register count; when use_control is false, the
        // inherited controlType is not touched here.
        if (use_control) {
            controlInterfaceWidth = 16;
            controlInterfaceDepth = CONTROL_INTERFACE_DEPTH;
        	controlType = new ISControlType(CONTROL_INTERFACE_NAME, controlInterfaceWidth, controlInterfaceDepth);
        	// Registers the names in array order, passing 0 alongside them.
        	controlType.addCtrls(CONTROL_INTERFACE_NAMES, 0);
        }
    }

	/**
	 * Builds a new list on each call: din first, then dout, then the control port if enabled.
	 */
	public List<Port> getPorts() {
		LinkedList<Port> rval = new LinkedList<Port>();

		int serial;
		int parallel;
        // The explicit setting wins over colour_planes_are_in_parallel: with 3 planes, 2 gives
        // serial=1, parallel=3, and 1 gives serial=3, parallel=1.
        if (accept_colours_in_seq==2) {		// parallel
            serial=1;
            parallel=number_of_colour_planes;
       	} else if (accept_colours_in_seq==1) {	// serial
            serial=number_of_colour_planes;
            parallel=1;
       	} else {
            // Fallback for any other value, for example 0: with 3 planes and parallel planes set,
            // this gives serial=1, parallel=3, the same layout as the input.
            serial=(colour_planes_are_in_parallel?1:number_of_colour_planes);
            parallel=(colour_planes_are_in_parallel?number_of_colour_planes:1);
       	}

		// The input layout always follows colour_planes_are_in_parallel and ignores
		// accept_colours_in_seq, so the two can differ: 3 planes not in parallel gives an input of
		// (3,1), while accept_colours_in_seq=2 makes the output (1,3).
		String inputFrameDescription = ISDataType.makeFrameDescriptionString(
            (colour_planes_are_in_parallel?1:number_of_colour_planes),
				(colour_planes_are_in_parallel?number_of_colour_planes:1));		
		String outputFrameDescription = ISDataType.makeFrameDescriptionString(serial, parallel);

		// The same two Bindable instances go into both data types, so din and dout share one width
		// and one height binding.
		Bindable<Integer> width = new Bindable<Integer>("X");
		Bindable<Integer> height = new Bindable<Integer>("X");

		// bps sets both the port width and the data type width on each data port.
		rval.add(new ISDataPort(new PortName("din"), bps, Port.Direction.IN, new ISDataType(inputFrameDescription.toString(), bps, width, height, new Bindable<Boolean>("u"))));
		rval.add(new ISDataPort(new PortName("dout"), bps, Port.Direction.OUT, new ISDataType(outputFrameDescription.toString(), bps, width, height, new Bindable<Boolean>("u"))));
		
		if (use_control) {
			// Reuses the width, depth and controlType set by the constructor, so this branch
			// relies on the constructor having taken its use_control path.
			rval.add(new ISControlPort(new PortName(CONTROL_INTERFACE_NAME),controlInterfaceWidth,controlInterfaceDepth, controlType));
		}

		return rval;
	}

    /**
     * Encodes booleans as integer strings so the defines read 1/0 rather than true/false.
     */
    private String toIntegerString(boolean parameter) {
    	return (parameter ? "1" : "0");
    }

	/**
	 * Adds all 34 keys to whatever the superclass supplies; integers are put as numbers and
	 * booleans as "1"/"0" strings.
	 */
	public DefineMap getDerivedParams() {

    	DefineMap rval = super.getDerivedParams();

        // Looked up from the inherited parameters element on every call rather than cached at
        // construction.
        rval.put(ITC_NAME, ParameterTreeUtils.getStringParameter(parameters, ITC_NAME));
        rval.put(ITC_BPS, bps);
        rval.put(ITC_NUMBER_OF_COLOUR_PLANES, number_of_colour_planes);
        rval.put(ITC_COLOUR_PLANES_ARE_IN_PARALLEL, toIntegerString(colour_planes_are_in_parallel));
        rval.put(ITC_FIFO_DEPTH, fifo_depth);
        rval.put(ITC_USE_EMBEDDED_SYNCS, toIntegerString(use_embedded_syncs));
        rval.put(ITC_CLOCKS_ARE_SAME, toIntegerString(clocks_are_same));
        rval.put(ITC_USE_CONTROL, toIntegerString(use_control));
        rval.put(ITC_NO_OF_MODES, no_of_modes);
        rval.put(ITC_INTERLACED, toIntegerString(interlaced));
        rval.put(ITC_AP_LINE, ap_line);
        rval.put(ITC_H_ACTIVE_PIXELS, h_active_pixels);
        rval.put(ITC_H_SYNC_LENGTH, h_sync_length);
        rval.put(ITC_H_FRONT_PORCH, h_front_porch);
        rval.put(ITC_H_BACK_PORCH, h_back_porch);
        rval.put(ITC_H_BLANK, h_blank);
        rval.put(ITC_V_ACTIVE_LINES, v_active_lines);
        rval.put(ITC_V_SYNC_LENGTH, v_sync_length);
        rval.put(ITC_V_FRONT_PORCH, v_front_porch);
        rval.put(ITC_V_BACK_PORCH, v_back_porch);
        rval.put(ITC_V_BLANK, v_blank);
        rval.put(ITC_F_RISING_EDGE, f_rising_edge);
        rval.put(ITC_F_FALLING_EDGE, f_falling_edge);
        rval.put(ITC_FIELD0_V_RISING_EDGE, field0_v_rising_edge);
        rval.put(ITC_FIELD0_V_SYNC_LENGTH, field0_v_sync_length);
        rval.put(ITC_FIELD0_V_FRONT_PORCH, field0_v_front_porch);
        rval.put(ITC_FIELD0_V_BACK_PORCH, field0_v_back_porch);
        rval.put(ITC_FIELD0_V_BLANK, field0_v_blank);
        // Written as the raw integer, so values other than 1 and 2 are passed through even though
        // getPorts treats them all the same way.
        rval.put(ITC_ACCEPT_COLOURS_IN_SEQ, accept_colours_in_seq);
        rval.put(ITC_THRESHOLD, threshold);
        rval.put(ITC_STD_WIDTH, std_width);
        rval.put(ITC_GENERATE_SYNC, toIntegerString(generate_sync));
        rval.put(ITC_ANC_LINE, anc_line);
        rval.put(ITC_FIELD0_ANC_LINE, field0_anc_line);

        return rval;
    }

	/**
	 * Returns the same prefix that every key constant in this class begins with.
	 */
	public String getTLA() {
		return "ITC";
	}

}
