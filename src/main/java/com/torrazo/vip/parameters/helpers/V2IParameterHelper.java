/*
 * Reads a fixed set of integer and boolean parameters from an XML element into fields, and passes
 * the element and a schema resource to the superclass. Those fields then drive two outputs: the
 * list of image-stream ports and the define map of derived parameters. The constructor must run
 * first, because getPorts and getDerivedParams read only the stored fields, except the name, which
 * is read again from the element. When the control flag is set, the constructor also builds the
 * inherited control type, and getPorts reuses it for the control port.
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

public class V2IParameterHelper extends AbstractParameterHelper {
	/**
	 * Each public name is used twice: as the key read from the parameter element in the
	 * constructor, and as the key written into the define map.
	 */
	public static final String CTI_NAME = "CTI_NAME";
	public static final String CTI_BPS = "CTI_BPS";
	public static final String CTI_NUMBER_OF_COLOUR_PLANES = "CTI_NUMBER_OF_COLOUR_PLANES";
	public static final String CTI_COLOUR_PLANES_ARE_IN_PARALLEL = "CTI_COLOUR_PLANES_ARE_IN_PARALLEL";
	public static final String CTI_FIFO_DEPTH = "CTI_FIFO_DEPTH";
	public static final String CTI_USE_EMBEDDED_SYNCS = "CTI_USE_EMBEDDED_SYNCS";
	public static final String CTI_ADD_DATA_ENABLE_SIGNAL = "CTI_ADD_DATA_ENABLE_SIGNAL";
	public static final String CTI_CLOCKS_ARE_SAME = "CTI_CLOCKS_ARE_SAME";
	public static final String CTI_USE_CONTROL = "CTI_USE_CONTROL";
	public static final String CTI_INTERLACED = "CTI_INTERLACED";
	public static final String CTI_H_ACTIVE_PIXELS_F0 = "CTI_H_ACTIVE_PIXELS_F0";
	public static final String CTI_V_ACTIVE_LINES_F0 = "CTI_V_ACTIVE_LINES_F0";
	public static final String CTI_H_ACTIVE_PIXELS_F1 = "CTI_H_ACTIVE_PIXELS_F1";
	public static final String CTI_V_ACTIVE_LINES_F1 = "CTI_V_ACTIVE_LINES_F1";
	public static final String CTI_SYNC_TO = "CTI_SYNC_TO";
	public static final String CTI_ACCEPT_COLOURS_IN_SEQ = "CTI_ACCEPT_COLOURS_IN_SEQ";
	public static final String CTI_USE_STD = "CTI_USE_STD";
	public static final String CTI_STD_WIDTH = "CTI_STD_WIDTH";
	public static final String CTI_GENERATE_SYNC = "CTI_GENERATE_SYNC";
	public static final String CTI_GENERATE_ANC = "CTI_GENERATE_ANC";

	private final static String CONTROL_INTERFACE_NAME = "control";
	/**
	 * Register names in order; addCtrls is called with 0 as its second argument. The depth below
	 * is taken from this array's length (14 entries), so adding a name here grows the control
	 * interface depth too.
	 */
	private final static String[] CONTROL_INTERFACE_NAMES = { "Go", "Status", "Interrupt", "UsedW", "SampleCount", "LineCountF0", "LineCountF1",
			"TotalSampleCount", "TotalLineCountF0", "TotalLineCountF1", "Standard", "SOFSample", "SOFLine", "RefClkDivider" };
	private final static int CONTROL_INTERFACE_DEPTH = CONTROL_INTERFACE_NAMES.length;

	private int bps;
	private int number_of_colour_planes;
	private boolean colour_planes_are_in_parallel;
	private int fifo_depth;
	private boolean use_embedded_syncs;
	private boolean add_data_enable_signal;
	private boolean clocks_are_same;
	private boolean use_control;
	private boolean interlaced;
	private int h_active_pixels_f0;
	private int v_active_lines_f0;
	private int h_active_pixels_f1;
	private int v_active_lines_f1;
	private int sync_to;
	private int accept_colours_in_seq;
	private boolean use_std;
	private int std_width;
	private int generate_sync;
	private boolean generate_anc;
	
	/**
	 * Set only when use_control is true and otherwise left at 0; getPorts reads them only under
	 * the same flag.
	 */
	private int controlInterfaceWidth;
	private int controlInterfaceDepth;
	
	public V2IParameterHelper(Element parameters) throws IllegalParametersException {
		// The schema is found through this class's class loader; getResource returns null when the
		// resource is absent.
		super(parameters, V2IParameterHelper.class.getClassLoader().getResource("xml/vid2isParams.xsd"));

		// Every field must be filled before the control block below, since use_control decides
		// whether a control type is built.
		this.bps = ParameterTreeUtils.getIntParameter(parameters, CTI_BPS);
		this.number_of_colour_planes = ParameterTreeUtils.getIntParameter(parameters, CTI_NUMBER_OF_COLOUR_PLANES);
		this.colour_planes_are_in_parallel = ParameterTreeUtils.getBooleanParameter(parameters, CTI_COLOUR_PLANES_ARE_IN_PARALLEL);
		this.fifo_depth = ParameterTreeUtils.getIntParameter(parameters, CTI_FIFO_DEPTH);
		this.use_embedded_syncs = ParameterTreeUtils.getBooleanParameter(parameters, CTI_USE_EMBEDDED_SYNCS);
		this.add_data_enable_signal = ParameterTreeUtils.getBooleanParameter(parameters, CTI_ADD_DATA_ENABLE_SIGNAL);
		this.clocks_are_same = ParameterTreeUtils.getBooleanParameter(parameters, CTI_CLOCKS_ARE_SAME);
		this.use_control = ParameterTreeUtils.getBooleanParameter(parameters, CTI_USE_CONTROL);
		this.interlaced = ParameterTreeUtils.getBooleanParameter(parameters, CTI_INTERLACED);
		this.h_active_pixels_f0 = ParameterTreeUtils.getIntParameter(parameters, CTI_H_ACTIVE_PIXELS_F0);
		this.v_active_lines_f0 = ParameterTreeUtils.getIntParameter(parameters, CTI_V_ACTIVE_LINES_F0);
		this.h_active_pixels_f1 = ParameterTreeUtils.getIntParameter(parameters, CTI_H_ACTIVE_PIXELS_F1);
		this.v_active_lines_f1 = ParameterTreeUtils.getIntParameter(parameters, CTI_V_ACTIVE_LINES_F1);
		this.sync_to = ParameterTreeUtils.getIntParameter(parameters, CTI_SYNC_TO);
		this.accept_colours_in_seq = ParameterTreeUtils.getIntParameter(parameters, CTI_ACCEPT_COLOURS_IN_SEQ);
		this.use_std = ParameterTreeUtils.getBooleanParameter(parameters, CTI_USE_STD);
		this.std_width = ParameterTreeUtils.getIntParameter(parameters, CTI_STD_WIDTH);
		this.generate_sync = ParameterTreeUtils.getIntParameter(parameters, CTI_GENERATE_SYNC);
		this.generate_anc = ParameterTreeUtils.getBooleanParameter(parameters, CTI_GENERATE_ANC);

		if(use_control){
			// Every control register gets the same fixed width of 16.
			this.controlInterfaceWidth = 16;
			this.controlInterfaceDepth = CONTROL_INTERFACE_DEPTH;
			// controlType is the inherited field; when use_control is false it is not assigned
			// here.
			this.controlType = new ISControlType(CONTROL_INTERFACE_NAME, controlInterfaceWidth, controlInterfaceDepth);
			this.controlType.addCtrls(CONTROL_INTERFACE_NAMES, 0);
		}
	}

	@Override
	public List<Port> getPorts() {
		LinkedList<Port> rval = new LinkedList<Port>();
		
		int serial, parallel;
		// The number of parallel colour planes is determined by the colour_planes_are_in_parallel parameter 
		// unless it is hardcoded by the accept_colours_in_seq v2i parameter
		if (accept_colours_in_seq == 2) {
			serial = 1;
			parallel = number_of_colour_planes;
		} else if(accept_colours_in_seq == 1) {
			serial = number_of_colour_planes;
			parallel = 1;
		}else {
			serial = colour_planes_are_in_parallel ? 1	: number_of_colour_planes;
			parallel = colour_planes_are_in_parallel ? number_of_colour_planes : 1;
		}
		
		String inputFrameDescription =  ISDataType.makeFrameDescriptionString(serial, parallel);

		// The output description always follows colour_planes_are_in_parallel and ignores
		// accept_colours_in_seq. With accept_colours_in_seq = 1 and the flag true, din is
		// described as 3 serial planes while dout is 3 parallel planes.
		String outputFrameDescription =  ISDataType.makeFrameDescriptionString(
				colour_planes_are_in_parallel ? 1 : number_of_colour_planes,
				colour_planes_are_in_parallel ? number_of_colour_planes : 1);
		// The same width and height Bindable instances are passed to both the input and output
		// data types.
		Bindable<Integer> width = new Bindable<Integer>("X");
		Bindable<Integer> height = new Bindable<Integer>("X");
		rval.add(new ISDataPort(new PortName("din"), bps, Port.Direction.IN, new ISDataType(inputFrameDescription.toString(), bps, width, height, new Bindable<Boolean>("u"))));
		rval.add(new ISDataPort(new PortName("dout"), bps, Port.Direction.OUT, new ISDataType(outputFrameDescription.toString(), bps, width, height, new Bindable<Boolean>("u"))));

		// The returned list is always din, then dout, then the control port only if control is
		// enabled.
		if (use_control) {
			rval.add(new ISControlPort(new PortName(CONTROL_INTERFACE_NAME), controlInterfaceWidth, controlInterfaceDepth, controlType));
		}

		return rval;
	}

	/**
	 * Booleans go into the define map as the strings "1" or "0" rather than as Boolean values.
	 */
	private String toIntegerString(boolean parameter) {
		return parameter ? "1" : "0";
	}

	@Override
	public DefineMap getDerivedParams() {
		// Starts from the superclass map, so any key it already holds with the same name is
		// overwritten by the puts below.
		DefineMap rval = super.getDerivedParams();

		// The name is not cached in a field; it is read from the parameter element on each call.
		rval.put(CTI_NAME, ParameterTreeUtils.getStringParameter(parameters, CTI_NAME));
		rval.put(CTI_BPS, bps);
		rval.put(CTI_NUMBER_OF_COLOUR_PLANES, number_of_colour_planes);
		// Boolean parameters are written through toIntegerString as strings, while integer
		// parameters are written as their int values.
		rval.put(CTI_COLOUR_PLANES_ARE_IN_PARALLEL, toIntegerString(colour_planes_are_in_parallel));
		rval.put(CTI_FIFO_DEPTH, fifo_depth);
		rval.put(CTI_USE_EMBEDDED_SYNCS, toIntegerString(use_embedded_syncs));
		rval.put(CTI_ADD_DATA_ENABLE_SIGNAL, toIntegerString(add_data_enable_signal));
		rval.put(CTI_CLOCKS_ARE_SAME, toIntegerString(clocks_are_same));
		rval.put(CTI_USE_CONTROL, toIntegerString(use_control));
		rval.put(CTI_INTERLACED, toIntegerString(interlaced));
		rval.put(CTI_H_ACTIVE_PIXELS_F0, h_active_pixels_f0);
		rval.put(CTI_V_ACTIVE_LINES_F0, v_active_lines_f0);
		rval.put(CTI_H_ACTIVE_PIXELS_F1, h_active_pixels_f1);
		rval.put(CTI_V_ACTIVE_LINES_F1, v_active_lines_f1);
		rval.put(CTI_SYNC_TO, sync_to);
		rval.put(CTI_ACCEPT_COLOURS_IN_SEQ, accept_colours_in_seq);
		rval.put(CTI_USE_STD, toIntegerString(use_std));
		rval.put(CTI_STD_WIDTH, std_width);
		rval.put(CTI_GENERATE_SYNC, generate_sync);
		rval.put(CTI_GENERATE_ANC, toIntegerString(generate_anc));
		
		return rval;
	}

	@Override
	public String getTLA() {
		// "CTI" is the same prefix carried by every parameter key declared above.
		return "CTI";
	}

}
