/*
 * Turns a deinterlacer parameter element into the derived values, defines, ports and status checks
 * the rest of the tool reads. The constructor reads every setting, writes defaults for missing
 * optional tags back into the tree, and, unless buffering is off, builds a kernel component from a
 * generated parameter element. It then computes memory layout, disables settings that do not
 * apply, merges the kernel's status with its own cross-checks, and throws if any status has
 * severity 4. getPorts and getDerivedParams read only the state set up by the constructor,
 * including the memory sizes and addresses it works out, so they are meant to be called after
 * construction succeeds.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.helpers.components.KerPHComponent;
import com.torrazo.vip.parameters.tree.IllegalParametersException;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.parameters.tree.Status;
import com.torrazo.vip.parameters.tree.XMLPathString;
import com.torrazo.vip.ports.AvalonMasterPort;
import com.torrazo.vip.ports.ISControlPort;
import com.torrazo.vip.ports.ISDataPort;
import com.torrazo.vip.ports.Port;
import com.torrazo.vip.ports.PortName;
import com.torrazo.vip.util.Bindable;
import com.torrazo.vip.util.MathFunctions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * Parameter helper for the deinterlacer. When buffering is used it acts as a
 * container for a kernel component parameters helper, whose readers are set up
 * according to the deinterlacing method.
 */
public class DilParameterHelper extends AbstractParameterHelper {

    public static final String DIL_NAME                         = "DIL_NAME";

    public static final String DIL_BPS                          = "DIL_BPS";

    public static final String DIL_MAX_WIDTH                    = "DIL_MAX_WIDTH";

    public static final String DIL_MAX_HEIGHT                   = "DIL_MAX_HEIGHT";

    public static final String DIL_CHANNELS_IN_SEQ              = "DIL_CHANNELS_IN_SEQ";

    public static final String DIL_CHANNELS_IN_PAR              = "DIL_CHANNELS_IN_PAR";

    /**
     * Value of this tag is compared against the DEINTERLACING_WEAVE, bob and motion adaptive
     * constants below; any value that is neither weave nor motion adaptive is handled as one of
     * the bob methods.
     */
    public static final String DIL_METHOD                       = "DIL_METHOD";

    public static final String DEINTERLACING_WEAVE              = "DEINTERLACING_WEAVE";

    public static final String DEINTERLACING_BOB_SCANLINE_DUPLICATION = "DEINTERLACING_BOB_SCANLINE_DUPLICATION";

    public static final String DEINTERLACING_BOB_SCANLINE_INTERPOLATION = "DEINTERLACING_BOB_SCANLINE_INTERPOLATION";

    public static final String DEINTERLACING_MOTION_ADAPTIVE    = "DEINTERLACING_MOTION_ADAPTIVE";

    public static final String DIL_FRAMEBUFFERS_ADDR            = "DIL_FRAMEBUFFERS_ADDR";

    /**
     * Compared against DEINTERLACING_BOTH and DEINTERLACING_F0; any other value takes the F1 path
     * when the kernel parameters are built.
     */
    public static final String DIL_PRODUCE_FIELDS               = "DIL_PRODUCE_FIELDS";

    public static final String DEINTERLACING_BOTH               = "DEINTERLACING_BOTH";

    public static final String DEINTERLACING_F0                 = "DEINTERLACING_F0";

    public static final String DEINTERLACING_F1                 = "DEINTERLACING_F1";

    /**
     * Compared against the three buffering constants below; only DEINTERLACING_NO_BUFFERING skips
     * creation of the kernel component.
     */
    public static final String DIL_BUFFER_AS_THOUGH             = "DIL_BUFFER_AS_THOUGH";

    public static final String DEINTERLACING_NO_BUFFERING       = "DEINTERLACING_NO_BUFFERING";

    public static final String DEINTERLACING_DOUBLE_BUFFERING   = "DEINTERLACING_DOUBLE_BUFFERING";

    public static final String DEINTERLACING_TRIPLE_BUFFERING   = "DEINTERLACING_TRIPLE_BUFFERING";

    public static final String DIL_MASTER_PORT_WIDTH            = "DIL_MASTER_PORT_WIDTH";

    public static final String DIL_RDATA_FIFO_DEPTH             = "DIL_RDATA_FIFO_DEPTH";

    public static final String DIL_RDATA_BURST_TARGET           = "DIL_RDATA_BURST_TARGET";

    public static final String DIL_WDATA_FIFO_DEPTH             = "DIL_WDATA_FIFO_DEPTH";

    public static final String DIL_WDATA_BURST_TARGET           = "DIL_WDATA_BURST_TARGET";

    public static final String DIL_CONTROLLED_DROP_REPEAT       = "DIL_CONTROLLED_DROP_REPEAT";

    public static final String DIL_KER_WRITER_RUNTIME_CTRL      = "DIL_KER_WRITER_RUNTIME_CTRL";

    public static final String DIL_EDGE_DEPENDENT_INTERPOLATION = "DIL_EDGE_DEPENDENT_INTERPOLATION";

    public static final String DIL_MOTION_BLEED                 = "DIL_MOTION_BLEED";

    public static final String DIL_MA_422                       = "DIL_MA_422";

    public static final String DIL_MA_RUNTIME_CTRL              = "DIL_MA_RUNTIME_CTRL";

    public static final String DIL_MA_RUNTIME_CTRL_INTERFACE_NAME = "ma_control";

    public static final String DIL_MA_RUNTIME_CTRL_INTERFACE_WIDTH = "DIL_MA_CTRL_INTERFACE_WIDTH";

    public static final String DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH = "DIL_MA_CTRL_INTERFACE_DEPTH";

    public static final int   DIL_MA_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE = 16;

    /**
     * One control word per name; the array order fixes the order in which the controls are added
     * to the motion adaptive control type.
     */
    public static final String[] DIL_MA_RUNTIME_CTRL_INTERFACE_NAMES = {
        "GO",
        "STATUS",
        "MANUAL_BLEND",
        "BLEND_COEF"
    };

    /**
     * Tied to the name array so adding a control name also grows the interface depth reported in
     * ports and defines.
     */
    public static final int   DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE = DIL_MA_RUNTIME_CTRL_INTERFACE_NAMES.length;

    public static final String DIL_MAX_NUMBER_PACKETS           = "DIL_MAX_NUMBER_PACKETS";

    public static final String DIL_MAX_SYMBOLS_IN_PACKET        = "DIL_MAX_SYMBOLS_IN_PACKET";

    public static final String DIL_PROPAGATE_PROGRESSIVE        = "DIL_PROPAGATE_PROGRESSIVE";

    public static final String DIL_MEM_MASTERS_USE_SEPARATE_CLOCK = "DIL_MEM_MASTERS_USE_SEPARATE_CLOCK";

    public static final String DIL_DEFAULT_INITIAL_FIELD        = "DIL_DEFAULT_INITIAL_FIELD";

    public static final String FIELD_F0_FIRST                   = "FIELD_F0_FIRST";

    public static final String FIELD_F1_FIRST                   = "FIELD_F1_FIRST";

    public static final String DIL_FRAMEBUFFER_BYTES            = "DIL_FRAMEBUFFER_BYTES";

    public static final String DIL_MOTION_ADDR                  = "DIL_MOTION_ADDR";

    public static final String DIL_MAX_MOTION_WORDS_IN_FIELD    = "DIL_MAX_MOTION_WORDS_IN_FIELD";

    public static final String DIL_LOG2G_MAX_MOTION_WORDS_IN_FIELD = "DIL_LOG2G_MAX_MOTION_WORDS_IN_FIELD";

    public static final String DIL_LOG2G_MAX_MOTION_SAMPLES_IN_FIELD = "DIL_LOG2G_MAX_MOTION_SAMPLES_IN_FIELD";

    public static final String DIL_MOTION_SAMPLES_IN_WORD       = "DIL_MOTION_SAMPLES_IN_WORD";

    public static final String DIL_TRIGGER_COUNTER_WIDTH        = "DIL_TRIGGER_COUNTER_WIDTH";

    public static final String DIL_SAD_PAR_MERGE_WIDTH          = "DIL_SAD_PAR_MERGE_WIDTH";

    public static final String DIL_SAD_MERGE_WIDTH              = "DIL_SAD_MERGE_WIDTH";

    public static final String DIL_EDI_PAR_MERGE_WIDTH          = "DIL_EDI_PAR_MERGE_WIDTH";

    public static final String DIL_EDI_MERGE_WIDTH              = "DIL_EDI_MERGE_WIDTH";

    public static final String DIL_LOG2G_MAX_SAMPLES_IN_ROW     = "DIL_LOG2G_MAX_SAMPLES_IN_ROW";

    public static final String DIL_LOG2G_MAX_FIELD_WIDTH        = "DIL_LOG2G_MAX_FIELD_WIDTH";

    public static final String DIL_LOG2G_MAX_FIELD_HEIGHT       = "DIL_LOG2G_MAX_FIELD_HEIGHT";

    public static final String DIL_LOG2_WORD_BYTES              = "DIL_LOG2_WORD_BYTES";

    public static final String DIL_LOG2_MA_RUNTIME_CTRL_INTERFACE_DEPTH = "DIL_LOG2_MA_RUNTIME_CTRL_INTERFACE_DEPTH";

    public static final String DIL_BURST_ALIGNMENT              = "DIL_BURST_ALIGNMENT";

	private int bps;

	private int maxWidth;

	private int maxHeight;

	private int channelsInSeq;

	private int channelsInPar;

	/**
	 * Frame buffer base address, parsed from its tag text by KerPHComponent.getFrameAddress; the
	 * motion map is placed after the kernel's buffers starting from this address.
	 */
	private long buffersAddr;

	private String method;

	private String produceFields;

	private int wordBits;

    private int readMastersFifoDepth;

    private int readMastersBurstTarget;

    private int writeMastersFifoDepth;

    private int writeMastersBurstTarget;

	private String bufferAsThough;

	private boolean propagateProgressive;

	private boolean edi;

	private boolean motionBleed;

	private boolean maRuntimeControl;

    private boolean memMastersUseOwnClock;

	private String defaultInitialField;

    private int maxNumberPackets;

    private int maxSymbolsInPacket;

	private boolean controlledDropRepeat;

	private boolean ma422Mode;

	private boolean burstAlignment;

	/**
	 * Half of maxHeight by integer division, set in calculateDerivedParams.
	 */
	private int maxFieldHeight;

	/**
	 * Number of motion samples packed into one memory word, wordBits / bps; only set when motion
	 * adaptive with motion bleed and buffering.
	 */
	private int motionSamplesPerWord;

	private int maxMotionWordsPerField;

	private int maxMotionSamplesPerField;

	private int wordBytes;

	/**
	 * Product of sequential and parallel channels, set in calculateDerivedParams and used by the
	 * late checks and the 422 disabling rule.
	 */
	private int numberChannels;

	private long motionBaseAddr;

	/**
	 * Bytes reserved for the motion map; stays 0 unless the motion adaptive method with motion
	 * bleed is buffered.
	 */
	private long motionMemoryUsage;

	private long totalMemoryUsage;

	/**
	 * Built whenever the runtime control tag exists, even if its value is false; null when the tag
	 * is absent.
	 */
	private ISControlType maControlType;

	/**
	 * Null when DIL_BUFFER_AS_THOUGH is DEINTERLACING_NO_BUFFERING; otherwise owns the frame
	 * buffering and supplies its own ports, defines, status and memory size.
	 */
	KerPHComponent kerPHComponent = null;

	/**
	 * The XML schema resource is handed to the superclass together with the tree; the reads below
	 * then take values from the parameters element.
	 */
	public DilParameterHelper(Element parameters) throws IllegalParametersException {
		super(parameters, DilParameterHelper.class.getClassLoader().getResource("xml/deinterlacerParams.xsd"));

		maxWidth = ParameterTreeUtils.getIntParameter(parameters, DIL_MAX_WIDTH);
		maxHeight = ParameterTreeUtils.getIntParameter(parameters, DIL_MAX_HEIGHT);

		channelsInSeq = ParameterTreeUtils.getIntParameter(parameters, DIL_CHANNELS_IN_SEQ);
		channelsInPar = ParameterTreeUtils.getIntParameter(parameters, DIL_CHANNELS_IN_PAR);

		bps = ParameterTreeUtils.getIntParameter(parameters, DIL_BPS);

		defaultInitialField = ParameterTreeUtils.getStringParameter(parameters, DIL_DEFAULT_INITIAL_FIELD);
		method              = ParameterTreeUtils.getStringParameter(parameters, DIL_METHOD);

		buffersAddr = KerPHComponent.getFrameAddress(ParameterTreeUtils.getStringParameter(parameters, DIL_FRAMEBUFFERS_ADDR));

        produceFields = ParameterTreeUtils.getStringParameter(parameters, DIL_PRODUCE_FIELDS);

		bufferAsThough = ParameterTreeUtils.getStringParameter(parameters, DIL_BUFFER_AS_THOUGH);

		wordBits                = ParameterTreeUtils.getIntParameter(parameters, DIL_MASTER_PORT_WIDTH);

		writeMastersFifoDepth   = ParameterTreeUtils.getIntParameter(parameters, DIL_WDATA_FIFO_DEPTH);
		writeMastersBurstTarget = ParameterTreeUtils.getIntParameter(parameters, DIL_WDATA_BURST_TARGET);
		readMastersFifoDepth    = ParameterTreeUtils.getIntParameter(parameters, DIL_RDATA_FIFO_DEPTH);
		readMastersBurstTarget  = ParameterTreeUtils.getIntParameter(parameters, DIL_RDATA_BURST_TARGET);

		maxNumberPackets        = ParameterTreeUtils.getIntParameter(parameters, DIL_MAX_NUMBER_PACKETS);
        maxSymbolsInPacket      = ParameterTreeUtils.getIntParameter(parameters, DIL_MAX_SYMBOLS_IN_PACKET);

		memMastersUseOwnClock = ParameterTreeUtils.getBooleanParameter(parameters, DIL_MEM_MASTERS_USE_SEPARATE_CLOCK);

		// Missing optional tags are given a default and also inserted into the tree, so later
		// reads of the tree and the kernel parameter builder see a complete set.
		if (parameters.getChild(DIL_EDGE_DEPENDENT_INTERPOLATION) != null) {
			edi = ParameterTreeUtils.getBooleanParameter(parameters, DIL_EDGE_DEPENDENT_INTERPOLATION);
		} else {
			edi = true;
			// Inserted after the separate-clock tag; this block must run before the motion bleed
			// block because that one anchors its insertion on this tag.
			ParameterTreeUtils.addSimpleTagAndContentAfterFirstSpecifiedTag(parameters, DIL_MEM_MASTERS_USE_SEPARATE_CLOCK, DIL_EDGE_DEPENDENT_INTERPOLATION, "1");
		}

		if (parameters.getChild(DIL_MOTION_BLEED) != null) {
			motionBleed = ParameterTreeUtils.getBooleanParameter(parameters, DIL_MOTION_BLEED);
		} else if (method.equals(DEINTERLACING_MOTION_ADAPTIVE)) {
			motionBleed = true;
			ParameterTreeUtils.addSimpleTagAndContentAfterFirstSpecifiedTag(parameters, DIL_EDGE_DEPENDENT_INTERPOLATION, DIL_MOTION_BLEED, "1");
		} else {
			motionBleed = false;
			ParameterTreeUtils.addSimpleTagAndContentAfterFirstSpecifiedTag(parameters, DIL_EDGE_DEPENDENT_INTERPOLATION, DIL_MOTION_BLEED, "0");
		}

		if (parameters.getChild(DIL_PROPAGATE_PROGRESSIVE) != null) {
			propagateProgressive  = ParameterTreeUtils.getBooleanParameter(parameters, DIL_PROPAGATE_PROGRESSIVE);
		} else {
			// Unlike the neighbouring defaults, this one is not written back into the tree.
			propagateProgressive  = false;
		}

        if (parameters.getChild(DIL_CONTROLLED_DROP_REPEAT) != null) {
            controlledDropRepeat  = ParameterTreeUtils.getBooleanParameter(parameters, DIL_CONTROLLED_DROP_REPEAT);
        } else {
            controlledDropRepeat  = false;
            ParameterTreeUtils.addSimpleTagAndContent(parameters, DIL_CONTROLLED_DROP_REPEAT, "0");
        }

        if (parameters.getChild(DIL_MA_422) != null) {
            ma422Mode  = ParameterTreeUtils.getBooleanParameter(parameters, DIL_MA_422);
        } else {
            ma422Mode  = false;
            ParameterTreeUtils.addSimpleTagAndContent(parameters, DIL_MA_422, "0");
        }

        if (parameters.getChild(DIL_BURST_ALIGNMENT) != null) {
            burstAlignment  = ParameterTreeUtils.getBooleanParameter(parameters, DIL_BURST_ALIGNMENT);
        } else {
            burstAlignment  = false;
            ParameterTreeUtils.addSimpleTagAndContent(parameters, DIL_BURST_ALIGNMENT, "0");
        }

		// A present tag always builds the control type, whatever its value, which keeps
		// getDerivedParams able to list control addresses whenever maRuntimeControl is true.
		if (parameters.getChild(DIL_MA_RUNTIME_CTRL) != null) {
			maRuntimeControl        = ParameterTreeUtils.getBooleanParameter(parameters, DIL_MA_RUNTIME_CTRL);
			maControlType           = new ISControlType(DIL_MA_RUNTIME_CTRL_INTERFACE_NAME, DIL_MA_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE, DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE);
            // Registers the four control names starting at offset 0; their start offsets are later
            // exported as per-control address defines.
            maControlType.addCtrls(DIL_MA_RUNTIME_CTRL_INTERFACE_NAMES, 0);
		} else {
			maRuntimeControl        = false;
			maControlType           = null;
		}


		// Must run after all fields above are read, since calculateKerParams copies them into the
		// kernel element, and before calculateDerivedParams, which needs the kernel's memory
		// usage.
		if (!bufferAsThough.equals(DEINTERLACING_NO_BUFFERING)) {
			Element kerParams = calculateKerParams();
			kerPHComponent = new KerPHComponent(kerParams);
			kerPHComponent.setUnique(true);
	        // Registered in the component index under this path so the kernel's parameters can be
	        // found as a subcomponent of this helper.
	        componentIndex.addEntry(XMLPathString.fromLegacyString("kerneliserParams"), kerPHComponent);
		}

        // Status may already hold entries from the superclass constructor, so derived results are
        // appended rather than replacing them.
        if (status == null) {
            status = calculateDerivedParams();
        } else {
            status.addAll(calculateDerivedParams());
        }

		// Without buffering there is no memory master, so all memory, burst, packet and
		// drop/repeat settings are disabled.
		if (bufferAsThough.equals(DEINTERLACING_NO_BUFFERING)) {
			disabledParams.add(XMLPathString.fromLegacyString(DIL_FRAMEBUFFERS_ADDR));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_MASTER_PORT_WIDTH));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_MEM_MASTERS_USE_SEPARATE_CLOCK));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_RDATA_FIFO_DEPTH));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_RDATA_BURST_TARGET));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_WDATA_FIFO_DEPTH));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_WDATA_BURST_TARGET));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_MAX_NUMBER_PACKETS));
            disabledParams.add(XMLPathString.fromLegacyString(DIL_MAX_SYMBOLS_IN_PACKET));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_CONTROLLED_DROP_REPEAT));
            disabledParams.add(XMLPathString.fromLegacyString(DIL_BURST_ALIGNMENT));
		}

		if (bufferAsThough.equals(DEINTERLACING_TRIPLE_BUFFERING)) {
			disabledParams.add(XMLPathString.fromLegacyString(DIL_CONTROLLED_DROP_REPEAT));
		}

		// numberChannels is read here, so this must follow calculateDerivedParams; 422 mode stays
		// enabled only for motion adaptive with exactly two channels, e.g. 2 in sequence by 1 in
		// parallel.
		if (!method.equals(DEINTERLACING_MOTION_ADAPTIVE)) {
			disabledParams.add(XMLPathString.fromLegacyString(DIL_MA_RUNTIME_CTRL));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_MOTION_BLEED));
			disabledParams.add(XMLPathString.fromLegacyString(DIL_MA_422));
		} else if (numberChannels != 2) {
	        disabledParams.add(XMLPathString.fromLegacyString(DIL_MA_422));
		}

		if (kerPHComponent != null) {
		    status.addAll(kerPHComponent.getStatus());
		}

		// Late checks run after the kernel status so all problems are gathered before deciding
		// whether to fail.
		status.addAll(lateCheckInterParameterDependencies());

		// Any single severity 4 entry aborts construction, and the exception carries the complete
		// list so every problem is reported at once.
		Iterator<Status> statusIter = status.iterator();
		while (statusIter.hasNext()) {
		    Status thisStatus = (Status)statusIter.next();
		    if (thisStatus.getSeverity() == 4) {
		        throw new IllegalParametersException(status);
		    }
		}
	}

	/**
	 * value.toString() means ints appear as decimal text and booleans as "true" or "false"; a null
	 * value throws NullPointerException.
	 */
	void addKeyValuePair(Element parent, String key, Object value) {
		Element e = new Element(key);
		e.setText(value.toString());
		parent.addContent(e);
	}

	@Override
	public List<Port> getPorts() {

		LinkedList<Port> rval = new LinkedList<Port>();

        // Both data ports share one frame description built from the sequential and parallel
        // channel counts, so input and output carry the same pixel layout.
        String frameDescription = ISDataType.makeFrameDescriptionString(channelsInSeq, channelsInPar);

        rval.add(new ISDataPort(new PortName("din"),
                                    bps,
                                    Port.Direction.IN,
                                    new ISDataType(frameDescription.toString(),
                                                   bps,
                                                   new Bindable<Integer>("X"),
                                                   new Bindable<Integer>("X"),
                                                   new Bindable<Boolean>("u"))));

        rval.add(new ISDataPort(new PortName("dout"), bps,
                                    Port.Direction.OUT,
                                    new ISDataType(frameDescription.toString(),
                                                   bps,
                                                   new Bindable<Integer>("X"),
                                                   new Bindable<Integer>("X"),
                                                   false))); // Output is always progressive

        // Buffered configurations add the kernel's own memory ports after the two streaming ports.
        if (kerPHComponent != null)
            rval.addAll( kerPHComponent.getPorts() );

		// Both motion masters cover the same region, starting at motionBaseAddr and spanning
		// motionMemoryUsage bytes, with words of the memory port width.
		if (motionBleed) { // Memory mapped motion map
			rval.add(new AvalonMasterPort(new PortName("motion_write_master"),
										      wordBits,
											  32,
											  motionBaseAddr, motionMemoryUsage,
											  Port.Direction.OUT));

			rval.add(new AvalonMasterPort(new PortName("motion_read_master"),
										      wordBits,
											  32,
											  motionBaseAddr, motionMemoryUsage,
											  Port.Direction.IN));
		}

		// The control port uses the same width, depth and control type as the defines exported in
		// getDerivedParams.
		if (maRuntimeControl) {

			rval.add(new ISControlPort(new PortName(DIL_MA_RUNTIME_CTRL_INTERFACE_NAME),
	                                           DIL_MA_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE,
	                                           DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE,
	                                           maControlType));
		}

		return rval;
	}

	/**
	 * Builds the kernel component's parameter element from the deinterlacer's own settings,
	 * mapping each deinterlacing choice onto kernel readers and behaviour.
	 */
	private Element calculateKerParams() {
		Element kerParams = new Element("kerComponentParams");

		addKeyValuePair(kerParams, "KER_NAME", "ker_component_for_dil");
		addKeyValuePair(kerParams, "KER_MAX_WIDTH", maxWidth);
		addKeyValuePair(kerParams, "KER_MAX_HEIGHT", maxHeight);
		addKeyValuePair(kerParams, "KER_BPS", bps);
		addKeyValuePair(kerParams, "KER_CHANNELS_IN_SEQ", channelsInSeq);
		addKeyValuePair(kerParams, "KER_CHANNELS_IN_PAR", channelsInPar);

		// The kerneliser syncs on the field opposite to the one being produced

		if (produceFields.equals(DEINTERLACING_BOTH)) {
			addKeyValuePair(kerParams, "KER_INTERLACED_BEHAVIOUR", "KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_BOTH");
		} else if (produceFields.equals(DEINTERLACING_F0)) {
			addKeyValuePair(kerParams, "KER_INTERLACED_BEHAVIOUR", "KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F1");
		} else {
			addKeyValuePair(kerParams, "KER_INTERLACED_BEHAVIOUR", "KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F0");
		}

		addKeyValuePair(kerParams, "KER_DEFAULT_INITIAL_FIELD", defaultInitialField);

		addKeyValuePair(kerParams, "KER_PROPAGATE_PROGRESSIVE", propagateProgressive);
        addKeyValuePair(kerParams, "KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS", propagateProgressive);
		// Copies the raw tag text rather than the parsed buffersAddr so the kernel parses the
		// address itself.
		addKeyValuePair(kerParams, "KER_BUFFERS_ADDR", ParameterTreeUtils.getStringParameter(parameters, DIL_FRAMEBUFFERS_ADDR));
		addKeyValuePair(kerParams, "KER_MASTER_PORT_WIDTH", wordBits);

		// Dropping and repeating are both allowed only with triple buffering; double and no
		// buffering pass false.
		addKeyValuePair(kerParams, "KER_ALLOW_DROPPING", bufferAsThough.equals(DEINTERLACING_TRIPLE_BUFFERING));

        addKeyValuePair(kerParams, "KER_ALLOW_REPEATING", bufferAsThough.equals(DEINTERLACING_TRIPLE_BUFFERING));

        addKeyValuePair(kerParams, "KER_MAX_NUMBER_PACKETS", maxNumberPackets);
        addKeyValuePair(kerParams, "KER_MAX_SYMBOLS_IN_PACKET", maxSymbolsInPacket);

		// Readers are generated from the deinterlacing method

		Element readers = new Element("KER_READERS");

		// Weave uses one 1x1 reader woven from field indices 2 and 1.
		if (method.equals(DEINTERLACING_WEAVE)) {
			Element weaveReader = new Element("KER_READER");
			addKeyValuePair(weaveReader, "KER_KERNEL_WIDTH", 1);
			addKeyValuePair(weaveReader, "KER_KERNEL_HEIGHT", 1);
			addKeyValuePair(weaveReader, "KER_KERNEL_OUTPUT_PIXEL_X", 0);
			addKeyValuePair(weaveReader, "KER_KERNEL_OUTPUT_PIXEL_Y", 0);
			Element weaveReaderSource = new Element("KER_WOVEN_SOURCE");
			addKeyValuePair(weaveReaderSource, "KER_FIELD_A", 2);
			addKeyValuePair(weaveReaderSource, "KER_FIELD_B", 1);
			weaveReader.addContent(weaveReaderSource);
			readers.addContent(weaveReader);
		} else if (method.equals(DEINTERLACING_MOTION_ADAPTIVE)) {
			// Two 3x3 readers with their output pixel at the centre (1,1): i = 0 weaves fields 2
			// and 1, i = 1 weaves fields 4 and 3.
			for (int i = 0; i < 2; i++) {
				Element maReader = new Element("KER_READER");
				addKeyValuePair(maReader, "KER_KERNEL_WIDTH", 3);
				addKeyValuePair(maReader, "KER_KERNEL_HEIGHT", 3);
				addKeyValuePair(maReader, "KER_KERNEL_OUTPUT_PIXEL_X", 1);
				addKeyValuePair(maReader, "KER_KERNEL_OUTPUT_PIXEL_Y", 1);
				Element maReaderSource = new Element("KER_WOVEN_SOURCE");
				addKeyValuePair(maReaderSource, "KER_FIELD_A", i*2 + 2);
				addKeyValuePair(maReaderSource, "KER_FIELD_B", i*2 + 1);
				maReader.addContent(maReaderSource);
				readers.addContent(maReader);
			}
		} else { // Both bob algorithms
			// Each bob variant reads a single 1x1 kernel from source 1; any unrecognised method
			// value also lands here.
			Element bobReader = new Element("KER_READER");
			addKeyValuePair(bobReader, "KER_KERNEL_WIDTH", 1);
			addKeyValuePair(bobReader, "KER_KERNEL_HEIGHT", 1);
			addKeyValuePair(bobReader, "KER_KERNEL_OUTPUT_PIXEL_X", 0);
			addKeyValuePair(bobReader, "KER_KERNEL_OUTPUT_PIXEL_Y", 0);
			addKeyValuePair(bobReader, "KER_SOURCE", 1);
			readers.addContent(bobReader);
		}
		kerParams.addContent(readers);

		// The same flag drives both the kernel writer's runtime control and its controlled
		// drop/repeat, so they are always on or off together.
		addKeyValuePair(kerParams, "KER_WRITER_RUNTIME_CTRL", controlledDropRepeat);

		addKeyValuePair(kerParams, "KER_CONTROLLED_DROP_REPEAT", controlledDropRepeat);

		// With burst alignment the word alignment is the larger burst target, e.g. read 32 and
		// write 16 gives 32; otherwise it is 1.
		addKeyValuePair(kerParams, "KER_WORD_ALIGNMENT", burstAlignment ? Math.max(readMastersBurstTarget, writeMastersBurstTarget) : 1);

		return kerParams;
	}

    /**
     * Recomputes the memory layout and the calculated parameter map from fields already read,
     * replacing any earlier calculatedParams map.
     */
    private List<Status> calculateDerivedParams() {

        List<Status> accumulatedStatus = new LinkedList<Status>();

        calculatedParams = new HashMap<>();

        // Integer division, e.g. 1080 gives 540; an odd height would round down, which
        // checkInterParameterDependencies reports as an error.
        maxFieldHeight = (maxHeight/2);

        wordBytes = wordBits/8;

        numberChannels = channelsInSeq * channelsInPar;

        if (kerPHComponent != null) {

            // Motion memory is sized only for motion adaptive with motion bleed; otherwise
            // motionMemoryUsage keeps its default of 0.
            if (method.equals(DEINTERLACING_MOTION_ADAPTIVE) && motionBleed) {

                maxMotionSamplesPerField = maxWidth * maxFieldHeight;

                motionSamplesPerWord = wordBits / bps;

                // Ceiling division so a partly filled last word is still counted: 720 by 288
                // samples is 207360, and with 64-bit words and 8 bps (8 samples per word) this
                // gives 25920 words, i.e. 207360 bytes.
                maxMotionWordsPerField = (maxMotionSamplesPerField + motionSamplesPerWord - 1) / motionSamplesPerWord;

                motionMemoryUsage = maxMotionWordsPerField * wordBytes;

            }

            // The motion map is placed directly after the kernel's buffers, so it never overlaps
            // them.
            motionBaseAddr = buffersAddr + kerPHComponent.getMemoryUsageInBytes();

            totalMemoryUsage = kerPHComponent.getMemoryUsageInBytes() + motionMemoryUsage;

            calculatedParams.put(new XMLPathString(DIL_FRAMEBUFFER_BYTES), new Long(totalMemoryUsage));
        } else {
            // Without buffering no external memory is reserved, reported as 0 bytes.
            calculatedParams.put(new XMLPathString(DIL_FRAMEBUFFER_BYTES), new Long(0));
        }

        return accumulatedStatus;
    }

	@Override
	public DefineMap getDerivedParams() {

		DefineMap rval;

		// Starting from the kernel's map means kernel defines are exported too, and any key
		// written below overrides a kernel key of the same name.
		if (kerPHComponent != null) {
			rval = kerPHComponent.getDerivedParams();
		} else {
			rval = new DefineMap();
		}

		rval.put(DIL_NAME, ParameterTreeUtils.getStringParameter(parameters, DIL_NAME));

		rval.put(DIL_MAX_WIDTH, maxWidth);
		rval.put(DIL_MAX_HEIGHT, maxHeight);

		rval.put(DIL_CHANNELS_IN_SEQ, channelsInSeq);
		rval.put(DIL_CHANNELS_IN_PAR, channelsInPar);

		rval.put(DIL_BPS, bps);

		rval.put(DIL_METHOD, method);
		rval.put(DIL_PRODUCE_FIELDS, produceFields);
		rval.put(DIL_BUFFER_AS_THOUGH, bufferAsThough);
		rval.put(DIL_PROPAGATE_PROGRESSIVE, propagateProgressive);

		rval.put(DIL_DEFAULT_INITIAL_FIELD, defaultInitialField);

		rval.put(DIL_MASTER_PORT_WIDTH, wordBits);

		rval.put(DIL_MA_RUNTIME_CTRL_INTERFACE_WIDTH, DIL_MA_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE);
		rval.put(DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH, DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE);

		// Field stored dimensions

		rval.put(DIL_LOG2G_MAX_FIELD_WIDTH, MathFunctions.log2withGuard(maxWidth));
		// Uses the halved field height, since only single fields are stored.
		rval.put(DIL_LOG2G_MAX_FIELD_HEIGHT, MathFunctions.log2withGuard(maxFieldHeight));

		// Samples per row count every sequential channel, e.g. 720 wide with 3 channels in
		// sequence gives 2160.
		rval.put(DIL_LOG2G_MAX_SAMPLES_IN_ROW, MathFunctions.log2withGuard(maxWidth * channelsInSeq));

		// Without the kernel these writer control interface defines are still emitted with fixed
		// values, while the memory master settings are left out.
		if (kerPHComponent == null) {
			rval.put("KER_WRITER_CTRL_INTERFACE_WIDTH", 8);
			rval.put("KER_WRITER_CTRL_INTERFACE_DEPTH", 4);
		} else { // KER

        	rval.put(DIL_RDATA_FIFO_DEPTH, readMastersFifoDepth);
        	rval.put(DIL_RDATA_BURST_TARGET, readMastersBurstTarget);
        	rval.put(DIL_WDATA_FIFO_DEPTH, writeMastersFifoDepth);
        	rval.put(DIL_WDATA_BURST_TARGET, writeMastersBurstTarget);

			rval.put(DIL_MAX_NUMBER_PACKETS, maxNumberPackets);
			rval.put(DIL_MAX_SYMBOLS_IN_PACKET, maxSymbolsInPacket);

        	rval.put(DIL_MEM_MASTERS_USE_SEPARATE_CLOCK, memMastersUseOwnClock);

        	rval.put(DIL_KER_WRITER_RUNTIME_CTRL, controlledDropRepeat);
        	rval.put(DIL_CONTROLLED_DROP_REPEAT, controlledDropRepeat);
		}

 		if (method.equals(DEINTERLACING_MOTION_ADAPTIVE)) {

 			// Largest sample value for the bit depth, e.g. 10 bps gives 1023; the merge widths
 			// below are sized from sums of such values.
 			final int maxSampleValue = (1<<bps)-1;

			rval.put(DIL_MA_422, ma422Mode);

			rval.put(DIL_EDGE_DEPENDENT_INTERPOLATION, edi);
			if (edi) {
 				// Widths hold the sum of one sample per parallel channel and per channel in total,
 				// e.g. 255 * 3 channels for 8 bps RGB.
 				rval.put(DIL_EDI_PAR_MERGE_WIDTH, MathFunctions.log2withGuard(maxSampleValue * channelsInPar));
 				rval.put(DIL_EDI_MERGE_WIDTH, MathFunctions.log2withGuard(maxSampleValue * numberChannels));
			}

			rval.put(DIL_MOTION_BLEED, motionBleed);
			if (motionBleed) {
				// Same address as motionBaseAddr; it relies on kerPHComponent being present, which
				// the constructor's checks require for motion adaptive.
				rval.put(DIL_MOTION_ADDR, buffersAddr + kerPHComponent.getMemoryUsageInBytes().longValue());
			    rval.put(DIL_MAX_MOTION_WORDS_IN_FIELD, maxMotionWordsPerField);
				rval.put(DIL_LOG2G_MAX_MOTION_SAMPLES_IN_FIELD, MathFunctions.log2withGuard(maxMotionSamplesPerField));
				rval.put(DIL_LOG2G_MAX_MOTION_WORDS_IN_FIELD,   MathFunctions.log2withGuard(maxMotionWordsPerField));
				// A single sample per word needs a 1-bit counter; larger counts use the guarded
				// log2 of one less than the count, plus 1.
				rval.put(DIL_TRIGGER_COUNTER_WIDTH, motionSamplesPerWord == 1 ? 1 : MathFunctions.log2withGuard(motionSamplesPerWord-1) + 1);
				rval.put(DIL_LOG2_WORD_BYTES, MathFunctions.log2(wordBytes));
				rval.put(DIL_MOTION_SAMPLES_IN_WORD, motionSamplesPerWord);
			}

			rval.put(DIL_MA_RUNTIME_CTRL, maRuntimeControl);
			if (maRuntimeControl) {
			  rval.put(DIL_LOG2_MA_RUNTIME_CTRL_INTERFACE_DEPTH, MathFunctions.log2(DIL_MA_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE));

				// Emits one address define per control, e.g. DIL_MA_CTRL_GO_ADDRESS, each taken
				// from the control type's start offset.
				for (int i = 0; i < maControlType.getNumCtrls(); i++) {
				  rval.put("DIL_MA_CTRL_" + maControlType.getCtrlName(i) + "_ADDRESS", maControlType.getCtrlStart(i));
				}
			}

			// 9 contributions to the sum over the 3x3 kernel

 			rval.put(DIL_SAD_PAR_MERGE_WIDTH, MathFunctions.log2withGuard(maxSampleValue * 9 * channelsInPar));
 			// Sums cover nine samples per channel over the 3x3 kernel, e.g. 255 * 9 * 3 = 6885 for
 			// 8 bps with three channels.
 			rval.put(DIL_SAD_MERGE_WIDTH, MathFunctions.log2withGuard(maxSampleValue * 9 * numberChannels));
		}

		return rval;
	}

	@Override
	public String getTLA() {
		return "DIL";
	}

	@Override
	public List<Status> getStatus() {
        List<Status> rval = super.getStatus();
		// Every status list from this helper carries this severity 1 notice on the name parameter,
		// below the severity 4 that stops construction.
		rval.add(new Status(DIL_NAME, 1, "The Deinterlacer will no longer be available after 16.1, Deinterlacer II will replace it in or before 17.0."));
		return rval;
	}

    @Override
	protected List<Status> checkInterParameterDependencies() {

        LinkedList<Status> rval = new LinkedList<Status>();

		// Read straight from the tree rather than the field; odd heights are fatal because fields
		// hold half the frame height each.
		if (ParameterTreeUtils.getIntParameter(parameters, DIL_MAX_HEIGHT) % 2 == 1) {
		    rval.add(new Status(DIL_MAX_HEIGHT, 4, "Image height must be an even number"));
		}

		return rval;

	}

	/**
	 * Cross-checks run after derived values exist, since they use numberChannels and fields read
	 * or defaulted in the constructor; every violation is reported at severity 4.
	 */
	private List<Status> lateCheckInterParameterDependencies() {

        LinkedList<Status> rval = new LinkedList<Status>();

		if ((method.equals(DEINTERLACING_WEAVE) || method.equals(DEINTERLACING_MOTION_ADAPTIVE))
			&& bufferAsThough.equals(DEINTERLACING_NO_BUFFERING))
		    rval.add(new Status(DIL_BUFFER_AS_THOUGH, 4, "In weave or motion adaptive modes buffering must be used"));

		if (!method.equals(DEINTERLACING_MOTION_ADAPTIVE) && maRuntimeControl) {
            rval.add(new Status(DIL_MA_RUNTIME_CTRL, 4, "Runtime control is only supported by the motion adaptive algorithm"));
        }

		if (!method.equals(DEINTERLACING_MOTION_ADAPTIVE) && ma422Mode) {
            rval.add(new Status(DIL_MA_422, 4, "422 mode is only supported by the motion adaptive algorithm"));
        }

        // 422 mode needs edge dependent interpolation, which defaults on when its tag was absent.
        if (ma422Mode && !edi) {
            rval.add(new Status(DIL_MA_422, 4, "422 mode is unnecessary if edge dependent interpolation is turned off"));
        }

        if (ma422Mode && numberChannels != 2) {
            rval.add(new Status(DIL_MA_422, 4, "422 mode is only supported with 2 channels in sequence or 2 channels in parallel"));
        }

        // Controlled drop/repeat is valid only with double buffering, even though the kernel
        // element also receives it for other modes.
        if (!bufferAsThough.equals(DEINTERLACING_DOUBLE_BUFFERING) && controlledDropRepeat) {
            rval.add(new Status(DIL_CONTROLLED_DROP_REPEAT, 4, "Locked frame rate control is only available with double buffering"));
        }

		if (maRuntimeControl && controlledDropRepeat) {
            rval.add(new Status(DIL_MA_RUNTIME_CTRL, 4, "The deinterlacer does not support having two runtime control interfaces"));
        }

        if (!method.equals(DEINTERLACING_MOTION_ADAPTIVE) && motionBleed) {
            rval.add(new Status(DIL_MOTION_BLEED, 4, "Motion bleed is only supported by the motion adaptive algorithm"));
        }

        // The burst target must be strictly below the FIFO depth, so equal values such as depth 64
        // and target 64 are rejected; these checks also apply when buffering is off.
        if (readMastersBurstTarget >= readMastersFifoDepth) {
            rval.add(new Status(DIL_RDATA_BURST_TARGET, 4, "The burst target of the read-only master interface(s) should not be higher than the corresponding FIFO depth"));
        }

        if (writeMastersBurstTarget >= writeMastersFifoDepth) {
            rval.add(new Status(DIL_WDATA_BURST_TARGET, 4, "The burst target of the write-only master interface(s) should not be higher than the corresponding FIFO depth"));
        }

		return rval;
	}

}
