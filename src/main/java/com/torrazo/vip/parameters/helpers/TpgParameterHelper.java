/*
 * Turns a JDOM parameter element into the configuration of a test pattern generator block. The
 * constructor reads the element's values and writes default pattern and uniform colour entries
 * back into it when they are absent. When runtime control is on, it builds the control register
 * map. It then runs the late dependency checks, throwing if any result has severity 4, and only
 * after that stores log2-with-guard sizes in calculatedParams. getPorts and getDerivedParams read
 * those fields, the calculated values and the static formatDescriptions table to describe the
 * output port and the define values for the generated hardware.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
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
import com.torrazo.vip.util.StringFunctions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Parameter helper for the Test Pattern Generator
 */
public class TpgParameterHelper extends AbstractParameterHelper {

	public static final String		TPG_NAME 		= "TPG_NAME";
	public final static String 		TPG_RUNTIME_CONTROL = "TPG_RUNTIME_CONTROL";

	public final static String 		TPG_MAX_WIDTH 	= "TPG_MAX_WIDTH";
	public final static String 		TPG_MAX_HEIGHT 	= "TPG_MAX_HEIGHT";
	public final static String 		TPG_BPS 		= "TPG_BPS";
	public final static String 		TPG_COLORSPACE 	= "TPG_COLORSPACE";
	public final static String 		TPG_FORMAT 		= "TPG_FORMAT";
	public final static String 		TPG_PARALLEL_MODE = "TPG_PARALLEL_MODE";
	public final static String 		TPG_INTERLACE 	= "TPG_INTERLACE";
	public final static String 		PROGRESSIVE_FRAMES = "PROGRESSIVE_FRAMES";
	public final static String 		INTERLACED_F0 	= "INTERLACED_SYNC_F0";
	public final static String 		INTERLACED_F1 	= "INTERLACED_SYNC_F1";

	public final static String 		TPG_OUT_FRAME_DESCRIPTION = "TPG_OUT_FRAME_DESCRIPTION";
	public final static String 		SAMPLE_444 		= "SAMPLE_444";
	public final static String 		SAMPLE_422 		= "SAMPLE_422";
	public final static String 		SAMPLE_420 		= "SAMPLE_420";
	public final static String 		COLORSPACE_RGB 	= "COLORSPACE_RGB";
	public final static String 		COLORSPACE_YCbCr 	= "COLORSPACE_YCbCr";

	public final static String 		TPG_PATTERN 	= "TPG_PATTERN";
	public final static String 		TPG_PATTERN_UNIFORM = "TPG_PATTERN_UNIFORM";
	public final static String 		TPG_PATTERN_COLORBARS = "TPG_PATTERN_COLORBARS";
	public final static String 		TPG_PATTERN_GRADIENT = "TPG_PATTERN_GRADIENT";

	public final static String TPG_CONTROL_INTERFACE_NAME = "control";

	public static final String TPG_CTRL_INTERFACE_WIDTH = "TPG_CTRL_INTERFACE_WIDTH";
	public static final String TPG_CTRL_INTERFACE_DEPTH = "TPG_CTRL_INTERFACE_DEPTH";
	public static final int TPG_CTRL_INTERFACE_WIDTH_VALUE = 16;

	/**
	 * Base registers are always placed first, at offsets 0 to 3; the pattern-specific names below
	 * are appended at offset 4 by the constructor.
	 */
	public final static String[] TPG_CONTROL_INTERFACE_NAMES =
		new String[] { "GO",      "Status", "WIDTH",  "HEIGHT" };

	public final static String[] TPG_CONTROL_INTERFACE_UNIFORM_NAMES =
		new String[] { "C1",    "C2",    "C3" };
	public final static String[] TPG_CONTROL_INTERFACE_GRADIENT_NAMES =
		new String[] { "C1",    "C2",    "C3",  "C1E",    "C2E",    "C3E"};

	public final static String 		TPG_LOG2G_MAX_WIDTH = "TPG_LOG2G_MAX_WIDTH";
	public final static String 		TPG_LOG2G_MAX_HEIGHT = "TPG_LOG2G_MAX_HEIGHT";
	public final static String 		TPG_LOG2G_MAX_PATTERN_WIDTH = "TPG_LOG2G_MAX_PATTERN_WIDTH";

	public final static String TPG_BLACK_C1 = "TPG_BLACK_C1";
	public final static String TPG_BLACK_C2 = "TPG_BLACK_C2";
	public final static String TPG_BLACK_C3 = "TPG_BLACK_C3";

	/**
	 * Colorspace: 8-bit RGB
	 */
	public final static int BASE_VALUES_R[] =
		{ 180, 180, 16, 16, 180, 180, 16, 16, 235 };
	/**
	 * Each channel table holds nine 8-bit entries; only the first numberBars (8) are copied into
	 * bar values, so the ninth entry is never emitted.
	 */
	public final static int BASE_VALUES_G[] =
		{ 180, 180, 180, 180, 16, 16, 16, 16, 235 };
	public final static int BASE_VALUES_B[] =
		{ 180, 16, 180, 16, 180, 16, 180, 16, 235 };

	/**
	* Colorspace: 8-bit YCbCr
	*/
	public final static int BASE_VALUES_Y[] =
			{ 180, 162, 131, 112, 84, 65, 35, 16, 235 };
	public final static int BASE_VALUES_Cb[] =
			{ 128, 44, 156, 72, 184, 100, 212, 128, 128 };
	public final static int BASE_VALUES_Cr[] =
			{ 128, 142, 44, 58, 198, 212, 114, 128, 128 };

	/**
	 * Index into the base value tables used for the black level; entry 7 is 16,16,16 in RGB and
	 * 16,128,128 in YCbCr.
	 */
	private final static int blackId = 7;

	/**
	 * Colorbars
	 */
	public static final String TPG_NUMBER_BARS = "TPG_NUMBER_BARS";
	public static final String TPG_LOG2G_MAX_BARWIDTH = "TPG_LOG2G_MAX_BARWIDTH";
	public static final String TPG_LOG2G_BAR_ID = "TPG_LOG2G_BAR_ID";

	private final static int numberBars = 8;

	public static final String TPG_COLORBARS_VALUES_C1_NAME = "TPG_COLORBARS_VALUES_C1";
	public static final String TPG_COLORBARS_VALUES_C2_NAME = "TPG_COLORBARS_VALUES_C2";
	public static final String TPG_COLORBARS_VALUES_C3_NAME = "TPG_COLORBARS_VALUES_C3";

	/**
	 * Uniform
	 */
	public static final String TPG_UNIFORM_VAL_C1 = "TPG_UNIFORM_VAL_C1";
	public static final String TPG_UNIFORM_VAL_C2 = "TPG_UNIFORM_VAL_C2";
	public static final String TPG_UNIFORM_VAL_C3 = "TPG_UNIFORM_VAL_C3";

	private String name;
	private int maxWidth;
	private int maxHeight;
	private boolean runtimeEnabled;
	private int bps;
	private String interlaceFlag;
	private String colorSpace;
	private String subsampling;
	private boolean parallelMode;
	private String pattern;
	private int uniformValC1;
	private int uniformValC2;
	private int uniformValC3;

	/**
	 * Keyed by colorspace + subsampling + the parallel-mode boolean as text, for example
	 * "COLORSPACE_YCbCrSAMPLE_422false"; combinations with no entry, such as RGB with 4:2:2, make
	 * get return null.
	 */
	public static Map<String, String> formatDescriptions;

	public TpgParameterHelper(Element parameters)
			throws IllegalParametersException {
		super(parameters, TpgParameterHelper.class.getClassLoader().getResource("xml/testPatternGeneratorParams.xsd"));

		// Every field must be set before lateCheckInterParameterDependencies runs, because that
		// check reads pattern, bps, runtimeEnabled and the uniform values from the fields rather
		// than from the element.
		this.name = ParameterTreeUtils.getStringParameter(parameters, TPG_NAME);

		this.bps = ParameterTreeUtils.getIntParameter(parameters, TPG_BPS);

		this.maxWidth = ParameterTreeUtils.getIntParameter(parameters, TPG_MAX_WIDTH);
		this.maxHeight = ParameterTreeUtils.getIntParameter(parameters, TPG_MAX_HEIGHT);

		this.runtimeEnabled = ParameterTreeUtils.getBooleanParameter(parameters, TPG_RUNTIME_CONTROL);

		this.colorSpace = ParameterTreeUtils.getStringParameter(parameters, TPG_COLORSPACE);
		this.subsampling = ParameterTreeUtils.getStringParameter(parameters, TPG_FORMAT);
		this.parallelMode = ParameterTreeUtils.getBooleanParameter(parameters, TPG_PARALLEL_MODE);
		this.interlaceFlag = ParameterTreeUtils.getStringParameter(parameters, TPG_INTERLACE);

		/**
		 * Try to load pattern if available, otherwise set default (CBARS)
		 */
		if (parameters.getChild(TPG_PATTERN) != null) {
			this.pattern = ParameterTreeUtils.getStringParameter(parameters, TPG_PATTERN);
		} else {
			this.pattern = TPG_PATTERN_COLORBARS;
			// Writing the default into the element keeps later element-based reads consistent with
			// the field.
			ParameterTreeUtils.addSimpleTagAndContent(parameters, TPG_PATTERN, this.pattern);
		}

		// Only C1's presence is tested; when it exists, C2 and C3 are read as well.
		if (parameters.getChild(TPG_UNIFORM_VAL_C1) != null) {
			this.uniformValC1 = ParameterTreeUtils.getIntParameter(parameters, TPG_UNIFORM_VAL_C1);
			this.uniformValC2 = ParameterTreeUtils.getIntParameter(parameters, TPG_UNIFORM_VAL_C2);
			this.uniformValC3 = ParameterTreeUtils.getIntParameter(parameters, TPG_UNIFORM_VAL_C3);
		} else {
			this.uniformValC1 = 128;
			this.uniformValC2 = 128;
			this.uniformValC3 = 128;

			// The mid-scale default of 128 is stored back into the element so the tree matches
			// what getDerivedParams will emit.
			ParameterTreeUtils.addSimpleTagAndContent(parameters, TPG_UNIFORM_VAL_C1, this.uniformValC1);
			ParameterTreeUtils.addSimpleTagAndContent(parameters, TPG_UNIFORM_VAL_C2, this.uniformValC2);
			ParameterTreeUtils.addSimpleTagAndContent(parameters, TPG_UNIFORM_VAL_C3, this.uniformValC3);
		}

		/**
		 * Derive the interface requirements from the input.
		 */
		if (runtimeEnabled) {
			// Check what type of patern we have
			if (pattern.equals(TPG_PATTERN_UNIFORM)) {
				// Register depth is the base register count plus the pattern's extras: 4 + 3 = 7
				// for uniform, 4 + 6 = 10 for gradient, and 4 for any other pattern.
				controlType = new ISControlType(TPG_CONTROL_INTERFACE_NAME,
						TPG_CTRL_INTERFACE_WIDTH_VALUE, TPG_CONTROL_INTERFACE_NAMES.length +
						TPG_CONTROL_INTERFACE_UNIFORM_NAMES.length);
			} else if (pattern.equals(TPG_PATTERN_GRADIENT)) {
				controlType = new ISControlType(TPG_CONTROL_INTERFACE_NAME,
						TPG_CTRL_INTERFACE_WIDTH_VALUE, TPG_CONTROL_INTERFACE_NAMES.length +
						TPG_CONTROL_INTERFACE_GRADIENT_NAMES.length);
			} else {
				controlType = new ISControlType(TPG_CONTROL_INTERFACE_NAME,
					TPG_CTRL_INTERFACE_WIDTH_VALUE, TPG_CONTROL_INTERFACE_NAMES.length);
			}

			controlType.addCtrls(TPG_CONTROL_INTERFACE_NAMES, 0);

			if (pattern.equals(TPG_PATTERN_UNIFORM)) {
				// The extra registers start right after the four base registers, at offset 4.
				controlType.addCtrls(TPG_CONTROL_INTERFACE_UNIFORM_NAMES, TPG_CONTROL_INTERFACE_NAMES.length);
			} else if (pattern.equals(TPG_PATTERN_GRADIENT)) {
				controlType.addCtrls(TPG_CONTROL_INTERFACE_GRADIENT_NAMES, TPG_CONTROL_INTERFACE_NAMES.length);
			}
		}

		// status may already hold results at this point; the late checks are appended to it rather
		// than replacing it.
		if (status == null) {
			status = lateCheckInterParameterDependencies();
		} else {
			status.addAll(lateCheckInterParameterDependencies());
		}

		Iterator<Status> statusIter = status.iterator();
		while (statusIter.hasNext()){
			Status thisStatus = statusIter.next();
			// Severity 4 is treated as fatal: the first such entry throws with the whole status
			// list, so no derived parameters are calculated for an invalid setup.
			if (thisStatus.getSeverity() == 4){
				throw new IllegalParametersException(status);
			}
		}
		
		// Runs last so that calculatedParams is filled only for configurations that passed the
		// checks; getDerivedParams later reads these entries back.
		calculateDerivedParams();
	}
	

	/**
	 * Builds the port list. With runtime control off, frame size is fixed at the maximums; with it
	 * on, the size is left as "X" and a control port comes first, sized from controlType's depth.
	 */
	public List<Port> getPorts() {
		LinkedList<Port> rval = new LinkedList<Port>();

		Bindable<Integer> frameWidth;
		Bindable<Integer> frameHeight;
		if (!runtimeEnabled) {
			frameWidth = new Bindable<Integer>(maxWidth);
			frameHeight = new Bindable<Integer>(maxHeight);
		} else {
			frameWidth = new Bindable<Integer>("X");
			frameHeight = new Bindable<Integer>("X");
			// Add control interface port
			rval.add(new ISControlPort(new PortName("control"),
				TPG_CTRL_INTERFACE_WIDTH_VALUE,
				controlType.getDepth(), controlType));
		}
		// Any interlace setting other than PROGRESSIVE_FRAMES marks the stream as interlaced. The
		// format string comes from formatDescriptions using the same key as getDerivedParams.
		rval.add(new ISDataPort(new PortName("dout"), this.bps, Port.Direction.OUT,
				new ISDataType(formatDescriptions.get(colorSpace + subsampling + parallelMode),
						this.bps, frameWidth, frameHeight,
					 !interlaceFlag.equals(PROGRESSIVE_FRAMES))));
		return rval;
	}

	/**
	 * Reads straight from the element rather than from fields. It returns a severity-4 status for
	 * each rule broken: odd width with 4:2:2 or 4:2:0, RGB with either, odd height or interlacing
	 * with 4:2:0, and odd height with interlacing.
	 */
	protected List<Status> checkInterParameterDependencies() {
		LinkedList<Status> rval = new LinkedList<Status>();

		int width, height;
		String subs, cs;
		boolean interlaced;

		width = ParameterTreeUtils.getIntParameter(parameters, TPG_MAX_WIDTH);
		height = ParameterTreeUtils.getIntParameter(parameters, TPG_MAX_HEIGHT);
		subs = ParameterTreeUtils.getStringParameter(parameters, TPG_FORMAT);
		cs = ParameterTreeUtils.getStringParameter(parameters, TPG_COLORSPACE);
		interlaced = !ParameterTreeUtils.getStringParameter(parameters, TPG_INTERLACE).equals(PROGRESSIVE_FRAMES);

		if (subs.equals(SAMPLE_422) || subs.equals(SAMPLE_420)) {
			if (width % 2 == 1) {
				rval.add(new Status(TPG_MAX_WIDTH, 4,
						"the chosen width is not compatible with the horizontal subsampling"));
			}
			if (cs.equals(COLORSPACE_RGB)) {
				rval.add(new Status(TPG_COLORSPACE, 4,
						"the RGB colorspace is not compatible with the horizontal subsampling"));
			}
			if (subs.equals(SAMPLE_420)) {
				if (height % 2 == 1) {
					rval.add(new Status(TPG_MAX_HEIGHT, 4,
							"the chosen height is not compatible with the vertical subsampling"));
				}
				if (interlaced) {
					rval.add(new Status(TPG_INTERLACE, 4,
							"interlacing is not compatible with the vertical subsampling"));
				}
			}
		}

		// Checked for every format, since each field of an interlaced frame holds half the lines;
		// a height of 1081 would fail here.
		if (interlaced && height % 2 == 1) {
			rval.add(new Status(TPG_INTERLACE, 4,
					"interlacing is not compatible with the current height"));
		}

		return rval;
	}

	/**
	 * Checks rules that depend on the pattern and runtime settings, using the fields set in the
	 * constructor.
	 */
	protected List<Status> lateCheckInterParameterDependencies() {
		LinkedList<Status> rval = new LinkedList<Status>();

		// Check that uniform values are in range
		int maxUniformValue = (1 << bps) - 1;
		// With runtime control on, the uniform colour comes from the control registers, so the
		// static values are not range-checked; an out-of-range value yields only severity 2 and
		// does not stop construction.
		if (pattern.equals(TPG_PATTERN_UNIFORM) && !runtimeEnabled) {
			if ((uniformValC1 < 0) || (uniformValC1 > maxUniformValue) ||
				(uniformValC2 < 0) || (uniformValC2 > maxUniformValue) ||
				(uniformValC3 < 0) || (uniformValC3 > maxUniformValue)) {
				rval.add(new Status(TPG_PATTERN, 2,
					"Uniform color sample values are outside the range [0.." + maxUniformValue + "]"));
			}
		}

		// Check if runtime control is enabled when gradient is used
		if (pattern.equals(TPG_PATTERN_GRADIENT) && !runtimeEnabled) {
			// Severity 4, so the constructor throws for a gradient pattern without runtime
			// control.
			rval.add(new Status(TPG_PATTERN, 4,
				"Runtime control must be enabled to use the gradient pattern"));
		}

		return rval;
	}

	/**
	 * Stores sizes under XMLPathString keys in calculatedParams. The pattern width log is the
	 * width log minus one, reused rather than recomputed, when the format halves horizontal
	 * resolution.
	 */
	private List<Status> calculateDerivedParams() {
		List<Status> rval = new LinkedList<Status>();

		// width with guard
		int logWidthWithGuard = MathFunctions.log2withGuard(maxWidth);
		calculatedParams.put(new XMLPathString(TPG_LOG2G_MAX_WIDTH), logWidthWithGuard);
		calculatedParams.put(new XMLPathString(TPG_LOG2G_MAX_HEIGHT), MathFunctions.log2withGuard(maxHeight));

		int maxPatternWidth;

		// For horizontal color subsampling, pattern width is halved
		if (!subsampling.equals(SAMPLE_422) && !subsampling.equals(SAMPLE_420)) {
			maxPatternWidth = maxWidth;
			calculatedParams.put(new XMLPathString(TPG_LOG2G_MAX_PATTERN_WIDTH), logWidthWithGuard);

		} else {
			// Example: maxWidth 1920 with 4:2:2 gives a pattern width of 960.
			maxPatternWidth = maxWidth / 2;
			calculatedParams.put(new XMLPathString(TPG_LOG2G_MAX_PATTERN_WIDTH), logWidthWithGuard - 1);
		}

		// max color bar width
		if (pattern.equals(TPG_PATTERN_COLORBARS)) {
			// Two columns are taken off for borders and the rest is split over 8 bars: (960 - 2) /
			// 8 = 119, then passed to log2withGuard.
			int maxPatternWidthWithoutBorders = maxPatternWidth - 2;
			int maxBarWidth = maxPatternWidthWithoutBorders / numberBars;
			calculatedParams.put(new XMLPathString(TPG_LOG2G_MAX_BARWIDTH), MathFunctions.log2withGuard(maxBarWidth));

			// bar ID
			calculatedParams.put(new XMLPathString(
					TPG_LOG2G_BAR_ID),
					MathFunctions.log2withGuard(blackId));
		}
		return rval;
	}

	/**
	 * Adds this block's values to the superclass define map. Control interface sizes appear only
	 * with runtime control, and the bar tables and uniform values appear only for their own
	 * pattern. The black level and output frame description are added for every pattern.
	 */
	public DefineMap getDerivedParams() {
		DefineMap rval = super.getDerivedParams();

		rval.put(TPG_NAME, this.name);

		rval.put(TPG_RUNTIME_CONTROL, this.runtimeEnabled);

		if (runtimeEnabled) {
			rval.put(TPG_CTRL_INTERFACE_WIDTH, TPG_CTRL_INTERFACE_WIDTH_VALUE);
			rval.put(TPG_CTRL_INTERFACE_DEPTH, this.controlType.getDepth());
		}

		// Crucial parameters
		rval.put(TPG_BPS, this.bps);
		rval.put(TPG_MAX_WIDTH, this.maxWidth);
		rval.put(TPG_MAX_HEIGHT, this.maxHeight);
		rval.put(TPG_FORMAT, this.subsampling);
		rval.put(TPG_INTERLACE, this.interlaceFlag);
		rval.put(TPG_PARALLEL_MODE, this.parallelMode);
		rval.put(TPG_COLORSPACE, this.colorSpace);

		// Pattern
		rval.put(TPG_PATTERN, this.pattern);
		// The int casts unbox the Integer values stored by calculateDerivedParams.
		rval.put(TPG_LOG2G_MAX_WIDTH,
				(int)getCalculatedValue(new XMLPathString(
					TPG_LOG2G_MAX_WIDTH), Integer.class));
		rval.put(TPG_LOG2G_MAX_HEIGHT,
				(int)getCalculatedValue(new XMLPathString(
					TPG_LOG2G_MAX_HEIGHT), Integer.class));
		rval.put(TPG_LOG2G_MAX_PATTERN_WIDTH,
				(int)getCalculatedValue(new XMLPathString(
					TPG_LOG2G_MAX_PATTERN_WIDTH), Integer.class));

		int fullValuesC1[], fullValuesC2[], fullValuesC3[];

		// Any colorspace other than RGB uses the YCbCr tables.
		if (this.colorSpace.equals(COLORSPACE_RGB)) {
			fullValuesC1 = BASE_VALUES_R;
			fullValuesC2 = BASE_VALUES_G;
			fullValuesC3 = BASE_VALUES_B;
		} else {
			fullValuesC1 = BASE_VALUES_Y;
			fullValuesC2 = BASE_VALUES_Cb;
			fullValuesC3 = BASE_VALUES_Cr;
		}

			// Bar values scaled from 8 bits to the configured bits per sample
			Integer valuesC1[] = new Integer[numberBars];
			Integer valuesC2[] = new Integer[numberBars];
			Integer valuesC3[] = new Integer[numberBars];


			// Bar values are scaled for every pattern because the black level below is taken from
			// them.
			for (int i = 0; i < numberBars; ++i) {
				valuesC1[i] = fullValuesC1[i];
				valuesC2[i] = fullValuesC2[i];
				valuesC3[i] = fullValuesC3[i];

				// Shift by number of bpp
				if (this.bps > 8) {
					// Example for bps = 10: 180 << 2 = 720.
					valuesC1[i] <<= (this.bps - 8);
					valuesC2[i] <<= (this.bps - 8);
					valuesC3[i] <<= (this.bps - 8);
				} else if (this.bps < 8) {
					// Example for bps = 6: 180 >> 2 = 45; low bits are dropped rather than
					// rounded.
					valuesC1[i] >>= (8 - this.bps);
					valuesC2[i] >>= (8 - this.bps);
					valuesC3[i] >>= (8 - this.bps);
				}
			}

		if (pattern.equals(TPG_PATTERN_COLORBARS)) {

			// Colorbars
			rval.put(TPG_NUMBER_BARS, numberBars);
			rval.put(TPG_LOG2G_BAR_ID,	(int)getCalculatedValue(new XMLPathString(
				TPG_LOG2G_BAR_ID), Integer.class));
			rval.put(TPG_LOG2G_MAX_BARWIDTH, (int)getCalculatedValue(new XMLPathString(
				TPG_LOG2G_MAX_BARWIDTH), Integer.class));
			// Each table becomes a C array initialiser string for the generated code.
			rval.put(TPG_COLORBARS_VALUES_C1_NAME, StringFunctions.primitiveArrayToCArrayInitialiser(valuesC1));
			rval.put(TPG_COLORBARS_VALUES_C2_NAME, StringFunctions.primitiveArrayToCArrayInitialiser(valuesC2));
			rval.put(TPG_COLORBARS_VALUES_C3_NAME, StringFunctions.primitiveArrayToCArrayInitialiser(valuesC3));
		}

		if (pattern.equals(TPG_PATTERN_UNIFORM)) {
			rval.put(TPG_UNIFORM_VAL_C1, uniformValC1);
			rval.put(TPG_UNIFORM_VAL_C2, uniformValC2);
			rval.put(TPG_UNIFORM_VAL_C3, uniformValC3);
		}

		// Wrapped in double quotes so the define expands to a string literal; an unmapped
		// combination produces the text null inside the quotes.
		rval.put(TPG_OUT_FRAME_DESCRIPTION, "\"" +
				formatDescriptions.get(colorSpace + subsampling + parallelMode) + "\"");

		// Black values
		rval.put(TPG_BLACK_C1, valuesC1[blackId]);
		rval.put(TPG_BLACK_C2, valuesC2[blackId]);
		rval.put(TPG_BLACK_C3, valuesC3[blackId]);

		return rval;
	}

	@Override
	public String getTLA() {
		return "TPG";
	}
	
	@Override
	public List<Status> getStatus() {
		// Adds severity 1 notes to the superclass status list. The runtime note names the
		// background colour as settable only for the uniform pattern, and the final notice about
		// this generator's availability is appended every time.
		List<Status> rval = super.getStatus();
		if (runtimeEnabled) {
			if (pattern.equals(TPG_PATTERN_UNIFORM)) {
				rval.add(new Status(TPG_RUNTIME_CONTROL, 1,
					"With run-time control enabled, width and height control the maximum values. " +
					"Actual pattern dimensions and color of the background are set through the control interface."));
			} else {
				rval.add(new Status(TPG_RUNTIME_CONTROL, 1,
					"With run-time control enabled, width and height control the maximum values. " +
					"Actual pattern dimensions are set through the control interface."));
			}
		}
		rval.add(new Status(TPG_NAME, 1, "The Test Pattern Generator will no longer be available after 14.1, please upgrade to the Test Pattern Generator II."));

		return rval;
	}

	static {
		// The boolean part of each key is the text "true" or "false", matching how getPorts and
		// getDerivedParams concatenate parallelMode; RGB appears only with 4:4:4.
		formatDescriptions= new HashMap<String,String>();
		formatDescriptions.put(COLORSPACE_RGB+SAMPLE_444+"false", "[B,G,R]");
		formatDescriptions.put(COLORSPACE_RGB+SAMPLE_444+"true", "[B:G:R]");
		formatDescriptions.put(COLORSPACE_YCbCr+SAMPLE_444+"false", "[Cb,Cr,Y]");
		formatDescriptions.put(COLORSPACE_YCbCr+SAMPLE_422+"false", "[Cb,Y,Cr,Y]");
		formatDescriptions.put(COLORSPACE_YCbCr+SAMPLE_420+"false", "[Y,Cb+Cr,Y]");
		formatDescriptions.put(COLORSPACE_YCbCr+SAMPLE_444+"true", "[Cb:Cr:Y]");
		formatDescriptions.put(COLORSPACE_YCbCr+SAMPLE_422+"true", "[Cb:Y,Cr:Y]");
		formatDescriptions.put(COLORSPACE_YCbCr+SAMPLE_420+"true", "[Y:Cb+Cr:Y]");
	}
}
