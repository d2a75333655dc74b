/*
 * Builds and checks the generation-time parameters of a kernel component from an XML parameter
 * element. The constructor reads the raw values and walks the reader list twice, to work out
 * sources, master ports, pass-throughs and per-reader kernel geometry. It may then fold buffer
 * indices for regular field dropping. It runs calculateDerivedParams and
 * lateCheckInterParameterDependencies in that order and throws if any resulting status has
 * severity 4. The fields filled there are shared state that getPorts turns into master and control
 * ports and that getDerivedParams turns into a DefineMap, so both only give meaningful results on
 * a fully constructed object.
 */
package com.torrazo.vip.parameters.helpers.components;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.tree.IllegalParametersException;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.parameters.tree.Status;
import com.torrazo.vip.parameters.tree.XMLPathString;
import com.torrazo.vip.ports.AvalonMasterPort;
import com.torrazo.vip.ports.ISControlPort;
import com.torrazo.vip.ports.Port;
import com.torrazo.vip.ports.PortName;
import com.torrazo.vip.util.MathFunctions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Parameter Helper for the Generic VIP Kernel Component
 */
public class KerPHComponent extends AbstractPHComponent {
    // Parameters
    public final static String KER_NAME = "KER_NAME";
    public final static String KER_BPS = "KER_BPS";
    public final static String KER_MAX_WIDTH = "KER_MAX_WIDTH";
    public final static String KER_MAX_HEIGHT = "KER_MAX_HEIGHT";
    public final static String KER_LOG2G_MAX_WIDTH = "KER_LOG2G_MAX_WIDTH";
    public final static String KER_LOG2G_MAX_HEIGHT = "KER_LOG2G_MAX_HEIGHT";
    public final static String KER_CHANNELS_IN_SEQ = "KER_CHANNELS_IN_SEQ";
    public final static String KER_CHANNELS_IN_PAR = "KER_CHANNELS_IN_PAR";
    public final static String KER_INTERLACED_BEHAVIOUR = "KER_INTERLACED_BEHAVIOUR";
    public final static String KER_BUFFERS_ADDR = "KER_BUFFERS_ADDR";
    public final static String KER_ALLOW_DROPPING = "KER_ALLOW_DROPPING";
    public final static String KER_ALLOW_REPEATING = "KER_ALLOW_REPEATING";
    public final static String KER_READERS = "KER_READERS";
    public final static String KER_READER = "KER_READER";
    public final static String KER_SOURCE = "KER_SOURCE";
    public final static String KER_WOVEN_SOURCE = "KER_WOVEN_SOURCE";
    public final static String KER_FIELD_A = "KER_FIELD_A";
    public final static String KER_FIELD_B = "KER_FIELD_B";
    public final static String KERNELISER_INTERLACED_BEHAVIOUR_OFF = "KERNELISER_INTERLACED_BEHAVIOUR_OFF";
    public final static String KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F0 = "KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F0";
    public final static String KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F1 = "KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F1";
    public final static String KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_BOTH = "KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_BOTH";
    public final static String KER_PROPAGATE_PROGRESSIVE = "KER_PROPAGATE_PROGRESSIVE";
    public final static String KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS = "KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS";
    public final static String KER_DEFAULT_INITIAL_FIELD = "KER_DEFAULT_INITIAL_FIELD";
    public final static String FIELD_F0_FIRST = "FIELD_F0_FIRST";
    public final static String FIELD_F1_FIRST = "FIELD_F1_FIRST";
    public final static String KER_MASTER_PORT_WIDTH = "KER_MASTER_PORT_WIDTH";
    public final static String KER_MAX_NUMBER_PACKETS = "KER_MAX_NUMBER_PACKETS";
    public final static String KER_MAX_SYMBOLS_IN_PACKET = "KER_MAX_SYMBOLS_IN_PACKET";
    public final static String KER_KERNEL_WIDTH = "KER_KERNEL_WIDTH";
    public final static String KER_KERNEL_HEIGHT = "KER_KERNEL_HEIGHT";
    public final static String KER_KERNEL_OUTPUT_PIXEL_X = "KER_KERNEL_OUTPUT_PIXEL_X";
    public final static String KER_KERNEL_OUTPUT_PIXEL_Y = "KER_KERNEL_OUTPUT_PIXEL_Y";
    public final static String KER_READER_HEIGHT_COUNTER_WIDTH = "KER_READER_HEIGHT_COUNTER_WIDTH";
    public final static String KER_READER_WIDTH_COUNTER_WIDTH = "KER_READER_WIDTH_COUNTER_WIDTH";
    public final static String KER_ALL_READERS_KERNEL_WIDTH = "KER_ALL_READERS_KERNEL_WIDTH";
    public final static String KER_ALL_READERS_KERNEL_HEIGHT = "KER_ALL_READERS_KERNEL_HEIGHT";
    public final static String KER_ALL_READERS_OUTPUT_PIXEL_X = "KER_ALL_READERS_OUTPUT_PIXEL_X";
    public final static String KER_ALL_READERS_OUTPUT_PIXEL_Y = "KER_ALL_READERS_OUTPUT_PIXEL_Y";
    public final static String KER_CONTROLLED_DROP_REPEAT = "KER_CONTROLLED_DROP_REPEAT";
    public final static String KER_WRITER_RUNTIME_CTRL = "KER_WRITER_RUNTIME_CTRL";
    public final static String KER_WRITER_RUNTIME_CTRL_INTERFACE_NAME = "ker_writer_control";
    public final static String KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH = "KER_WRITER_CTRL_INTERFACE_WIDTH"; /* takes KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH value */
    public final static String KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH = "KER_WRITER_CTRL_INTERFACE_DEPTH"; /* takes KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH value */
    public final static int KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE = 8;

    /**
     * The order and count of these names matter: the array length becomes the control interface
     * depth just below, and the constructor registers them on the writer control type starting at
     * 0.
     */
    public final static String[] KER_WRITER_RUNTIME_CTRL_INTERFACE_NAMES = {
        "GO",
        "STATUS",
        "INPUT_RATE",
        "OUTPUT_RATE"
    };

    public final static int KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE = KER_WRITER_RUNTIME_CTRL_INTERFACE_NAMES.length;

    public final static String KER_WORD_ALIGNMENT = "KER_WORD_ALIGNMENT";

    /**
     * The fields from here to wordAlignment hold raw parameter values copied once in the
     * constructor; everything else is derived from them there.
     */
    public int bps;
    int maxWidth;
    int maxHeight;
    int channelsInSeq;
    int channelsInPar;
    String interlacedBehaviour;
    boolean droppingAllowed;
    boolean repeatingAllowed;
    String defaultInitialField;
    int masterPortWidth;
    /**
     * Hex base address of the buffer area, parsed by getFrameAddress inside calculateDerivedParams
     * rather than with the other raw values.
     */
    long buffersBaseAddr;
    /**
     * Starts as KERNELISER_NO_REGULAR_FIELD_DROP and changes only when every reader source has the
     * same parity under a sync-on-one-field behaviour; computeNumberBuffersRequired reads it to
     * decide how many extra buffers to add.
     */
    String regularFieldDrop;
    // fields for output address calculations
    int maxSymbolsInPacket;
    int maxNumberOfPackets;

    boolean propagateProgressive;
    boolean propagateProgressiveIgnoreExtra;
    boolean controlledDropRepeat;
    boolean writerRuntimeCtrl;

    // reader kernel sizes and offsets
    private Vector<Integer> readerKernelWidths;
    private Vector<Integer> readerKernelHeights;
    private Vector<Integer> readerOutputPixelXs;
    private Vector<Integer> readerOutputPixelYs;

    /**
     * Non-null only when writerRuntimeCtrl is set; getPorts and getDerivedParams dereference it
     * only under that same flag.
     */
    private ISControlType writerControlType;

    //
    // Derived Parameters
    //
    private static final String KER_NUM_PIX_REQ = "KER_NUM_PIX_REQ";
    private static final String KER_NUM_READERS = "KER_NUM_READERS";
    private static final String KER_NUM_READ_MASTERS = "KER_NUM_READ_MASTERS";
    private static final String KER_READER_A_SOURCES = "KER_READER_A_SOURCES";
    private static final String KER_READER_B_SOURCES = "KER_READER_B_SOURCES";
    private static final String KER_READER_KERNEL_WIDTHS = "KER_READER_KERNEL_WIDTHS";
    private static final String KER_READER_KERNEL_HEIGHTS = "KER_READER_KERNEL_HEIGHTS";
    private static final String KER_READER_OUTPUT_PIXEL_XS = "KER_READER_OUTPUT_PIXEL_XS";
    private static final String KER_READER_OUTPUT_PIXEL_YS = "KER_READER_OUTPUT_PIXEL_YS";
    private static final String KER_REGULAR_FIELD_DROP = "KER_REGULAR_FIELD_DROP";
    private static final String KERNELISER_NO_REGULAR_FIELD_DROP = "KERNELISER_NO_REGULAR_FIELD_DROP";
    private static final String KERNELISER_REGULAR_FIELD_DROP_F0 = "KERNELISER_REGULAR_FIELD_DROP_F0";
    private static final String KERNELISER_REGULAR_FIELD_DROP_F1 = "KERNELISER_REGULAR_FIELD_DROP_F1";
    public static final String KER_WRITE_MASTER_NEEDED = "KER_WRITE_MASTER_NEEDED";
    public static final String KER_PASS_THROUGH_NEEDED = "KER_PASS_THROUGH_NEEDED";
    public static final String KER_INPUT_IS_INTERLACED = "KER_INPUT_IS_INTERLACED";
    public static final String KER_OUTPUT_IS_INTERLACED = "KER_OUTPUT_IS_INTERLACED";
    private static final String KER_WORD_BYTES = "KER_WORD_BYTES";
    private static final String KER_LOG2_WORD_BYTES = "KER_LOG2_WORD_BYTES";
    private static final String KER_SAMPLES_IN_WORD = "KER_SAMPLES_IN_WORD";
    private static final String KER_TRIGGER_COUNTER_WIDTH = "KER_TRIGGER_COUNTER_WIDTH";
    private static final String KER_MAX_WORDS_IN_ROW = "KER_MAX_WORDS_IN_ROW";
    private static final String KER_MAX_SAMPLES_IN_ROW = "KER_MAX_SAMPLES_IN_ROW";
    private static final String KER_LOG2G_MAX_SAMPLES_IN_ROW = "KER_LOG2G_MAX_SAMPLES_IN_ROW";
    private static final String KER_LOG2G_LOG2G_MAX_SAMPLES_IN_ROW = "KER_LOG2G_LOG2G_MAX_SAMPLES_IN_ROW";
    private static final String KER_LOG2G_MAX_WORDS_IN_ROW = "KER_LOG2G_MAX_WORDS_IN_ROW";
    private static final String KER_LOG2_WRITER_CTRL_INTERFACE_DEPTH = "KER_LOG2_WRITER_CTRL_INTERFACE_DEPTH";

    private static final String KER_OLDEST_BUFFER_READ = "KER_OLDEST_BUFFER_READ";
    private static final String KER_NUM_BUFFERS = "KER_NUM_BUFFERS";
    private static final String KER_MASTER_FOR_READER = "KER_MASTER_FOR_READER";
    private static final String KER_BUFFER_MAX_HEIGHT = "KER_BUFFER_MAX_HEIGHT";
    private static final String KER_PACKET_ADDRESSES = "KER_PACKET_ADDRESSES";
    private static final String KER_BUFFER_ADDRESSES = "KER_BUFFER_ADDRESSES";

    private static final String KER_LOG2_MAX_NUMBER_PACKETS = "KER_LOG2_MAX_NUMBER_PACKETS";
    private static final String KER_LOG2G_MAX_NUMBER_PACKETS = "KER_LOG2G_MAX_NUMBER_PACKETS";
    private static final String KER_MAX_WORDS_IN_PACKET = "KER_MAX_WORDS_IN_PACKET";
    private static final String KER_LOG2G_MAX_PACKET_LENGTH_IN_SAMPLES = "KER_LOG2G_MAX_PACKET_LENGTH_IN_SAMPLES";
    private static final String KER_LOG2G_MAX_PACKET_LENGTH_IN_WORDS = "KER_LOG2G_MAX_PACKET_LENGTH_IN_WORDS";
    private static final String KER_WORDS_IN_ALIGNED_PACKET = "KER_WORDS_IN_ALIGNED_PACKET";
    private static final String KER_WORDS_IN_ALIGNED_ROW = "KER_WORDS_IN_ALIGNED_ROW";

    /**
     * Count of readers that read a stored buffer; each such reader is given the next master index,
     * so indices run 0..numReadMastersNeeded-1 with no gaps.
     */
    int numReadMastersNeeded;
    boolean writeMasterNeeded;
    /**
     * Incremented once per pass-through source, so a woven reader with both fields at 0 adds two;
     * the late checks reject any value above one.
     */
    int passThroughsNeeded;
    private boolean wovenSourcesUsed;
    private boolean inputIsInterlaced;
    private boolean outputIsInterlaced;
    /**
     * One entry per reader: its read master index, or -1 when the reader only uses the
     * pass-through.
     */
    private Vector<Integer> masterForReader;
    /**
     * Per-reader buffer indices after any field-drop folding; a B entry of -1 marks a reader with
     * a single source.
     */
    private Vector<Integer> readerASources;
    private Vector<Integer> readerBSources;
    private int oldestBufferRead;
    private int numBuffers;
    private int wordBytes; // number of bytes in a word
    private int samplesInWord; // number of samples in a word
    private int maxWordsInRow;
    private int maxSamplesInRow;
    private int triggerCounterWidth;
    private int maxWordsInPacket;
    // these are used for the reader counter widths
    private int maxReaderWidthCounterValue;
    private int maxReaderHeightCounterValue;
    // alignment factor
    private int wordAlignment;
    // aligned words in a row
    private int wordsInAlignedRow;
    // aligned words in a packet
    private int wordsInAlignedPacket;

    // addresses of the various buffers
    Vector<Long> bufferAddresses;
    /**
     * Byte addresses, one entry per buffer: packetAddresses[i] is where buffer i's packet area
     * starts and bufferAddresses[i] is where its field data starts, right after the packet area.
     */
    Vector<Long> packetAddresses;

    /**
     * Total bytes spanned by all buffers, passed to each master port as its address span; it stays
     * 0 when no write master is needed, because then no buffers are allocated.
     */
    long memoryUsageInBytes;

    //
    // Get methods
    //
    public int getBps() {
        return bps;
    }

    public int getChannelsInSeq() {
        return channelsInSeq;
    }

    public int getChannelsInPar() {
        return channelsInPar;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean getInputIsInterlaced() {
        return inputIsInterlaced;
    }

    public boolean getOutputIsInterlaced() {
        return outputIsInterlaced;
    }

    /**
     * The int-free long field is autoboxed into the Long return type.
     */
    public Long getMemoryUsageInBytes() {
    	return memoryUsageInBytes;

    }

    //
    // Constructor
    //
    public KerPHComponent(Element parameters) throws IllegalParametersException
    {
        // The schema resource is handed to the superclass together with the element; the
        // superclass provides the parameters, status and disabledParams fields used throughout
        // this class.
        super(parameters, KerPHComponent.class.getClassLoader().getResource("xml/kerComponentParams.xsd"));

        bps = ParameterTreeUtils.getIntParameter(parameters, KER_BPS);
        maxWidth = ParameterTreeUtils.getIntParameter(parameters, KER_MAX_WIDTH);
        maxHeight = ParameterTreeUtils.getIntParameter(parameters, KER_MAX_HEIGHT);
        channelsInSeq = ParameterTreeUtils.getIntParameter(parameters, KER_CHANNELS_IN_SEQ);
        channelsInPar = ParameterTreeUtils.getIntParameter(parameters, KER_CHANNELS_IN_PAR);

        interlacedBehaviour = ParameterTreeUtils.getStringParameter(parameters, KER_INTERLACED_BEHAVIOUR);
        // Any behaviour other than OFF, including either sync-on-one-field mode, counts as
        // interlaced input.
        inputIsInterlaced = !interlacedBehaviour.equals(KERNELISER_INTERLACED_BEHAVIOUR_OFF);
        droppingAllowed = ParameterTreeUtils.getBooleanParameter(parameters, KER_ALLOW_DROPPING);
        repeatingAllowed = ParameterTreeUtils.getBooleanParameter(parameters, KER_ALLOW_REPEATING);

        defaultInitialField = ParameterTreeUtils.getStringParameter(parameters, KER_DEFAULT_INITIAL_FIELD);
        masterPortWidth = ParameterTreeUtils.getIntParameter(parameters, KER_MASTER_PORT_WIDTH);

        maxNumberOfPackets = ParameterTreeUtils.getIntParameter(parameters, KER_MAX_NUMBER_PACKETS);
        maxSymbolsInPacket = ParameterTreeUtils.getIntParameter(parameters, KER_MAX_SYMBOLS_IN_PACKET);

        propagateProgressive = ParameterTreeUtils.getBooleanParameter(parameters, KER_PROPAGATE_PROGRESSIVE);
        propagateProgressiveIgnoreExtra = ParameterTreeUtils.getBooleanParameter(parameters,
                KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS);
        controlledDropRepeat = ParameterTreeUtils.getBooleanParameter(parameters, KER_CONTROLLED_DROP_REPEAT);
        writerRuntimeCtrl = ParameterTreeUtils.getBooleanParameter(parameters, KER_WRITER_RUNTIME_CTRL);

        wordAlignment = ParameterTreeUtils.getIntParameter(parameters, KER_WORD_ALIGNMENT);

        // perform derived parameter calculations
        //
        // find out how many read_masters needed
        //
        numReadMastersNeeded = 0;
        masterForReader = new Vector<Integer>();
        passThroughsNeeded = 0;
        int oldestBufferReadNoOpt = 0;
        writeMasterNeeded = false;
        // Each reader has either a KER_SOURCE child holding a single buffer index or a
        // KER_WOVEN_SOURCE child holding two field indices; buffer 0 means the live input
        // (pass-through) rather than a stored buffer.
        for (Object o : parameters.getChild(KER_READERS).getChildren(KER_READER)) {
            Element reader = (Element) o;
            // need to sort out the sources here

            // can be a single source or a woven source

            boolean thisReaderNeedsMaster;

            Element source = reader.getChild(KER_SOURCE);
            // With no single source the woven form is taken, and that alone sets wovenSourcesUsed
            // for the whole component, even if both of its fields are 0.
            if (source == null) {
                source = reader.getChild(KER_WOVEN_SOURCE);
                wovenSourcesUsed = true;
                int fieldA = ParameterTreeUtils.getIntParameter(source, KER_FIELD_A);
                int fieldB = ParameterTreeUtils.getIntParameter(source, KER_FIELD_B);

                // either source being non zero means reader needs a write
                // master
                thisReaderNeedsMaster = fieldA != 0 || fieldB != 0;
                // the oldest buffer read is the max over both fields
                if (fieldA > oldestBufferReadNoOpt) {
                    oldestBufferReadNoOpt = fieldA;
                }
                if (fieldB > oldestBufferReadNoOpt) {
                    oldestBufferReadNoOpt = fieldB;
                }

                // keep track of how many field passes needed
                if (fieldA == 0) {
                    // Each woven field that reads buffer 0 counts as its own pass-through; for
                    // example fieldA=0 and fieldB=1 needs a master, adds one pass-through and
                    // raises the oldest buffer to at least 1.
                    passThroughsNeeded++;
                }
                if (fieldB == 0) {
                    passThroughsNeeded++;
                }
            } else { // single source

                // The single-source value is the element's text content, so a non-numeric value
                // throws NumberFormatException from the Integer constructor.
                int buffer = new Integer(ParameterTreeUtils.getStringContent(source)).intValue();

                // a non zero source means reader needs a write master
                thisReaderNeedsMaster = buffer != 0;
                if (!thisReaderNeedsMaster) {
                    passThroughsNeeded++;
                }

                if (buffer > oldestBufferReadNoOpt) {
                    oldestBufferReadNoOpt = buffer;
                }
            }

            // Example: readers with sources 0, 2 and woven (1,0) give masterForReader [-1, 0, 1],
            // numReadMastersNeeded 2, passThroughsNeeded 2 and an unoptimised oldest buffer of 2.
            if (thisReaderNeedsMaster) {
                // any reader reading a buffer needs the write master
                writeMasterNeeded = true;
                // also increase the number of masters required
                masterForReader.add(numReadMastersNeeded++);
            } else {
                // Reader uses a pass through so no master
                masterForReader.add(-1);
            }
        }
        // weaving fields produces progressive output
        outputIsInterlaced = inputIsInterlaced && !wovenSourcesUsed;

        // reader kernel sizes and offsets
        readerKernelWidths = new Vector<Integer>();
        readerKernelHeights = new Vector<Integer>();
        readerOutputPixelXs = new Vector<Integer>();
        readerOutputPixelYs = new Vector<Integer>();

        // The second pass records the unoptimised A/B buffer indices per reader; these stay
        // untouched and are used for the parity test, while the copies below may be rewritten.
        Vector<Integer> readerASourcesNoOpt = new Vector<Integer>();
        Vector<Integer> readerBSourcesNoOpt = new Vector<Integer>();
        for (Object o : parameters.getChild(KER_READERS).getChildren(KER_READER)) {
            Element reader = (Element) o;

            readerKernelWidths.add(ParameterTreeUtils.getIntParameter(reader, KER_KERNEL_WIDTH));
            readerKernelHeights.add(ParameterTreeUtils.getIntParameter(reader, KER_KERNEL_HEIGHT));
            readerOutputPixelXs.add(ParameterTreeUtils.getIntParameter(reader, KER_KERNEL_OUTPUT_PIXEL_X));
            readerOutputPixelYs.add(ParameterTreeUtils.getIntParameter(reader, KER_KERNEL_OUTPUT_PIXEL_Y));

            Element source = reader.getChild(KER_WOVEN_SOURCE);
            if (source != null) {
                readerASourcesNoOpt.add(ParameterTreeUtils.getIntParameter(source, KER_FIELD_A));
                readerBSourcesNoOpt.add(ParameterTreeUtils.getIntParameter(source, KER_FIELD_B));
            } else { // single source
                readerASourcesNoOpt.add(ParameterTreeUtils.getIntParameter(reader, KER_SOURCE));
                readerBSourcesNoOpt.add(-1); // invalid buffer
            }
        }

        // copies that may be adjusted below
        readerASources = new Vector<Integer>(readerASourcesNoOpt);
        readerBSources = new Vector<Integer>(readerBSourcesNoOpt);

        // default: no regular field dropping
        oldestBufferRead = oldestBufferReadNoOpt;
        regularFieldDrop = KERNELISER_NO_REGULAR_FIELD_DROP;

        // Folding only applies to the two sync-on-one-field behaviours; for OFF and SYNC_ON_BOTH
        // the sources and oldest buffer stay as read.
        if (interlacedBehaviour.equals(KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F0)
                || interlacedBehaviour.equals(KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F1)) {
            // check to see whether regular dropping of every field is going on
            boolean foundEvenSource = false;
            boolean foundOddSource = false;
            // Source 0 counts as even; B entries of -1 are skipped, so single-source readers
            // contribute only their A index.
            for (int i = 0; i < readerASourcesNoOpt.size(); i++) {
                if (readerASourcesNoOpt.get(i) % 2 == 1) {
                    foundOddSource = true;
                } else {
                    foundEvenSource = true;
                }
                if (readerBSourcesNoOpt.get(i) != -1) {
                    if (readerBSourcesNoOpt.get(i) % 2 == 1) {
                        foundOddSource = true;
                    } else {
                        foundEvenSource = true;
                    }
                }
            }
            // When all sources share one parity, only every other field is ever read, which sets
            // the regular drop mode and halves the buffer indices.
            if (!(foundEvenSource && foundOddSource)) {
                // No odd source: SYNC_ON_F0 gives DROP_F1 and SYNC_ON_F1 gives DROP_F0; the
                // all-odd case below maps the other way round.
                if (!foundOddSource) {
                    if (interlacedBehaviour.equals(KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F1)) {
                        regularFieldDrop = KERNELISER_REGULAR_FIELD_DROP_F0;
                    } else {
                        regularFieldDrop = KERNELISER_REGULAR_FIELD_DROP_F1;
                    }
                }
                if (!foundEvenSource) {
                    if (interlacedBehaviour.equals(KERNELISER_INTERLACED_BEHAVIOUR_SYNC_ON_F1)) {
                        regularFieldDrop = KERNELISER_REGULAR_FIELD_DROP_F1;
                    } else {
                        regularFieldDrop = KERNELISER_REGULAR_FIELD_DROP_F0;
                    }
                }
                // update the number of buffers required
                if (foundEvenSource) {
                    oldestBufferRead = oldestBufferReadNoOpt / 2;
                    for (int i = 0; i < readerASources.size(); i++) {
                        readerASources.set(i, readerASources.get(i) / 2);
                        // The -1 marker must survive folding; without this check it would become 0
                        // or 1 and look like a real buffer.
                        if (readerBSources.get(i) != -1) {
                            readerBSources.set(i, readerBSources.get(i) / 2);
                        }
                    }
                } else {
                    oldestBufferRead = oldestBufferReadNoOpt / 2 + 1;
                    for (int i = 0; i < readerASources.size(); i++) {
                        readerASources.set(i, readerASources.get(i) / 2 + 1);
                        if (readerBSources.get(i) != -1) {
                            readerBSources.set(i, readerBSources.get(i) / 2 + 1);
                        }
                    }
                }
            }
        }

        // Builds the control map from the fixed width, depth and name list; getPorts and
        // getDerivedParams both read this object when the flag is on.
        if (writerRuntimeCtrl) {
            writerControlType = new ISControlType(KER_WRITER_RUNTIME_CTRL_INTERFACE_NAME,
                    KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE, KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE);
            writerControlType.addCtrls(KER_WRITER_RUNTIME_CTRL_INTERFACE_NAMES, 0);
        } else {
            writerControlType = null;
        }

        // The inherited status list may be null at this point, so the first call's list becomes
        // it; otherwise the messages are appended.
        if (status == null) {
            status = calculateDerivedParams();
        } else {
            status.addAll(calculateDerivedParams());
        }

        // This must run after calculateDerivedParams because it reads packetAddresses, which only
        // that method fills.
        if (status == null) {
            status = lateCheckInterParameterDependencies();
        } else {
            status.addAll(lateCheckInterParameterDependencies());
        }

        // Throw exception if any status messages are error severity
        Iterator<Status> statusIter = status.iterator();
        while (statusIter.hasNext()) {
            Status thisStatus = statusIter.next();
            // Only severity 4 entries abort construction; lower ones, such as the severity-2
            // alignment warning, stay in status and construction succeeds.
            if (thisStatus.getSeverity() == 4) {
                throw new IllegalParametersException(status);
            }
        }

    }

    /**
     * Ports are listed in a fixed order: read masters by index, then the optional write master,
     * then the optional control port; all masters share the port width, base address and memory
     * span computed in the constructor.
     */
    public List<Port> getPorts() {

        // Create read master ports
        LinkedList<Port> rval = new LinkedList<Port>();
        // One read master per reader that reads a stored buffer, named with the same index stored
        // in masterForReader, so masterForReader values map onto port names.
        for (int i = 0; i < numReadMastersNeeded; i++) {
            rval.add(new AvalonMasterPort(new PortName("read_master", i), masterPortWidth, 32, buffersBaseAddr,
                    memoryUsageInBytes, Port.Direction.IN));
        }
        // Optionally create write master port
        if (writeMasterNeeded) {
            rval.add(new AvalonMasterPort(new PortName("write_master"), masterPortWidth, 32, buffersBaseAddr,
                    memoryUsageInBytes, Port.Direction.OUT));
        }
        // Optionally create IS control port
        if (writerRuntimeCtrl) {
            rval.add(new ISControlPort(new PortName(KER_WRITER_RUNTIME_CTRL_INTERFACE_NAME),
                    KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE, KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE,
                    writerControlType));
        }

        return rval;
    }

    /**
     * Re-reads kernel sizes from the XML rather than the cached vectors and sums width times
     * height over all readers; for example two readers with 3x3 kernels give 18, and no readers
     * give 0.
     */
    public int numberOfPixRequested() {
        int pixRequested = 0;
        List readers = parameters.getChild(KER_READERS).getChildren(KER_READER);
        Iterator iter = readers.iterator();
        while (iter.hasNext()) {
            Element reader = (Element) iter.next();
            int kernelWidth = ParameterTreeUtils.getIntParameter(reader, KER_KERNEL_WIDTH);
            int kernelHeight = ParameterTreeUtils.getIntParameter(reader, KER_KERNEL_HEIGHT);
            int kernelSize = kernelWidth * kernelHeight;
            pixRequested += kernelSize;
        }
        return pixRequested;
    }

    /**
     * Joins the elements with ", " inside braces, for example [1, 5] becomes "{ 1, 5 }"; an empty
     * vector becomes "{  }" with two spaces.
     */
    private String vectorToArrayInitialiser(Vector v) {
        // need to write this value in an array format, e.g. { 1, 5 }
        String result = "{ ";
        boolean first = true;
        for (int i = 0; i < v.size(); i++) {
            if (!first) {
                result += ", ";
            } else {
                first = false;
            }
            result += v.get(i);
        }

        result += " }";
        return result;
    }

    /**
     * Needs the raw values, reader vectors, writeMasterNeeded, outputIsInterlaced and
     * regularFieldDrop to be set already, which the constructor does before calling it; it always
     * returns an empty list.
     */
    private List<Status> calculateDerivedParams() {
        List<Status> accumulatedMessages = new LinkedList<Status>(); // This list holds messages generated in the body of
                                                                     // this method

        wordBytes = masterPortWidth / 8;
        samplesInWord = masterPortWidth / (bps * channelsInPar);
        int log2BytesPerWord = MathFunctions.log2(wordBytes);
        // Only checked when Java assertions are enabled; it ties log2withGuard of the word bytes
        // to log2 plus one.
        assert (log2BytesPerWord + 1 == MathFunctions.log2withGuard(wordBytes));
        // samplesInWord is 0 when one parallel sample is wider than the port; the late checks
        // report that case, but this method still has to produce values, so the else branch uses
        // fixed minimums.
        if (samplesInWord > 0) {
            // normal case words contain whole number of samples
            maxSamplesInRow = (maxWidth * channelsInSeq);
            int maxCompleteWordsInRow = maxSamplesInRow / samplesInWord;
            // Ceiling division: with maxWidth 1920, one channel in sequence and 2 samples per
            // word, the row needs 960 words.
            maxWordsInRow = ((maxSamplesInRow % samplesInWord) == 0) ? maxCompleteWordsInRow : maxCompleteWordsInRow + 1;
            // Rounds up to a multiple of wordAlignment by adding alignment-1 and subtracting the
            // remainder: 960 with alignment 4 gives 963-3 = 960, while 961 gives 964. An alignment
            // of 0 would make the modulo throw.
            wordsInAlignedRow = maxWordsInRow + (wordAlignment - 1);
            wordsInAlignedRow = wordsInAlignedRow - (wordsInAlignedRow % wordAlignment);
            triggerCounterWidth = (samplesInWord == 1) ? 1 : MathFunctions.log2withGuard(samplesInWord - 2) + 1;
            // Example: maxSymbolsInPacket 10 with 3 channels in parallel gives 1 + 9/3 = 4
            // parallel samples, remainder 0 keeps it at 4, then 2 samples per word gives 2 words,
            // aligned to 4 words.
            int maxCompleteParallelSamplesInPacket = 1 + ((maxSymbolsInPacket - 1) / channelsInPar);
            int maxParallelSamplesInPacket = (((maxSymbolsInPacket - 1) % channelsInPar) == 0) ? maxCompleteParallelSamplesInPacket
                    : maxCompleteParallelSamplesInPacket + 1;
            int maxCompleteWordsInPacket = maxParallelSamplesInPacket / samplesInWord;
            maxWordsInPacket = (maxParallelSamplesInPacket % samplesInWord) == 0 ? maxCompleteWordsInPacket
                    : maxCompleteWordsInPacket + 1;
            wordsInAlignedPacket = maxWordsInPacket + (wordAlignment - 1);
            wordsInAlignedPacket = wordsInAlignedPacket - (wordsInAlignedPacket % wordAlignment);

        } else {
            // unusual case where a sample does not fit in a single word
            maxWordsInRow = 1;
            wordsInAlignedRow = wordAlignment;
            triggerCounterWidth = 1;
            maxWordsInPacket = 1;
            wordsInAlignedPacket = wordAlignment;
        }

        // maximum output dimensions, used to size the reader counters
        int maxOutputHeight = writeMasterNeeded ? (outputIsInterlaced && !propagateProgressive ? maxHeight / 2
                : maxHeight) : (outputIsInterlaced && !propagateProgressive ? 0x7FFF : 0xFFFF);
        int maxOutputWidth = writeMasterNeeded ? maxWidth : 0xFFFF;

        // Reader 0's kernel stands for all readers, which the late checks require to be identical;
        // this and the width line assume at least one reader exists, since get(0) would throw
        // otherwise. Example: output height 540 and kernel height 3 give 542.
        maxReaderHeightCounterValue = maxOutputHeight + readerKernelHeights.get(0) - 1;
        maxReaderWidthCounterValue = maxOutputWidth * channelsInSeq + readerKernelWidths.get(0) - 1;

        // Uses the possibly folded oldestBufferRead, so regular field dropping also shrinks
        // memory.
        numBuffers = computeNumberBuffersRequired(oldestBufferRead);

        // Compute the base addresses of the buffers
        buffersBaseAddr = getFrameAddress(ParameterTreeUtils.getStringParameter(parameters, KER_BUFFERS_ADDR));
        packetAddresses = new Vector<Long>();
        bufferAddresses = new Vector<Long>();
        // A stored buffer holds one field (half the rows) when the input is interlaced and either
        // progressive propagation is off or fields are woven; otherwise it holds a full frame.
        long fieldBufferSize = (((inputIsInterlaced && (!propagateProgressive || wovenSourcesUsed)) ? maxHeight / 2
                : maxHeight));
        // Use aligned word addresses for the rows
        fieldBufferSize *= wordsInAlignedRow;

        long packetBufferSize = wordsInAlignedPacket * maxNumberOfPackets;
        long firstFreeAddr = buffersBaseAddr;

        // Buffers are laid out back to back as packet area then field data. Example: base 0,
        // 8-byte words, 4 packet words and 518400 field words give packet 0 at 0, buffer 0 at 32,
        // and packet 1 at 4147232.
        for (int i = 0; i < numBuffers; i++) {
            packetAddresses.add(firstFreeAddr);
            firstFreeAddr = firstFreeAddr + packetBufferSize * wordBytes;
            bufferAddresses.add(firstFreeAddr);
            firstFreeAddr = firstFreeAddr + fieldBufferSize * wordBytes;
        }
        // Equals the byte distance from the base to the end of the last buffer, and is 0 when
        // numBuffers is 0.
        memoryUsageInBytes = numBuffers * (packetBufferSize + fieldBufferSize) * wordBytes;

        // With progressive propagation off the ignore-extra-fields option has no effect, so its
        // path is added to the inherited disabledParams collection.
        if (!propagateProgressive) {
            disabledParams.add(XMLPathString.fromLegacyString(KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS));
        }

        return accumulatedMessages;
    }

    @Override
    public DefineMap getDerivedParams() {
        DefineMap rval = new DefineMap();

        // Return all parameters that must be evaluated at generation time.
        // Obviously this the case for all derived parameters, but also parameter
        // values
        // that are to be used by internal signals to select between options in
        // the file set.
        rval.put(KER_NAME, ParameterTreeUtils.getStringParameter(parameters, KER_NAME));
        rval.put(KER_BPS, bps);
        rval.put(KER_MAX_WIDTH, maxWidth);
        rval.put(KER_MAX_HEIGHT, maxHeight);
        rval.put(KER_CHANNELS_IN_SEQ, channelsInSeq);
        rval.put(KER_CHANNELS_IN_PAR, channelsInPar);
        rval.put(KER_ALLOW_DROPPING, droppingAllowed);
        rval.put(KER_ALLOW_REPEATING, repeatingAllowed);
        rval.put(KER_DEFAULT_INITIAL_FIELD, defaultInitialField);
        rval.put(KER_INTERLACED_BEHAVIOUR, interlacedBehaviour);

        rval.put(KER_NUM_PIX_REQ, numberOfPixRequested());
        // The reader count is taken straight from the XML children, and equals the size of each
        // per-reader vector built in the constructor.
        rval.put(KER_NUM_READERS, parameters.getChild(KER_READERS).getChildren(KER_READER).size());

        rval.put(KER_READER_KERNEL_WIDTHS, vectorToArrayInitialiser(readerKernelWidths));
        rval.put(KER_READER_KERNEL_HEIGHTS, vectorToArrayInitialiser(readerKernelHeights));
        rval.put(KER_READER_OUTPUT_PIXEL_XS, vectorToArrayInitialiser(readerOutputPixelXs));
        rval.put(KER_READER_OUTPUT_PIXEL_YS, vectorToArrayInitialiser(readerOutputPixelYs));

        rval.put(KER_PASS_THROUGH_NEEDED, (passThroughsNeeded > 0));
        // Repeats the row count from calculateDerivedParams, so a change to that condition must be
        // made in both places to keep addresses and the emitted height consistent.
        rval.put(KER_BUFFER_MAX_HEIGHT, ((inputIsInterlaced && (!propagateProgressive || wovenSourcesUsed)) ? maxHeight / 2
                : maxHeight));

        rval.put(KER_INPUT_IS_INTERLACED, inputIsInterlaced);
        rval.put(KER_OUTPUT_IS_INTERLACED, outputIsInterlaced);
        rval.put(KER_REGULAR_FIELD_DROP, regularFieldDrop);
        rval.put(KER_PROPAGATE_PROGRESSIVE, propagateProgressive);
        rval.put(KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS, propagateProgressiveIgnoreExtra);
        rval.put(KER_ALLOW_REPEATING, repeatingAllowed);

        rval.put(KER_MASTER_PORT_WIDTH, masterPortWidth);
        rval.put(KER_MAX_NUMBER_PACKETS, maxNumberOfPackets);
        rval.put(KER_MAX_SYMBOLS_IN_PACKET, maxSymbolsInPacket);

        // Emitted after any field-drop folding, so generated code sees the compacted buffer
        // indices, with -1 marking readers that have no B source.
        rval.put(KER_READER_A_SOURCES, vectorToArrayInitialiser(readerASources));
        rval.put(KER_READER_B_SOURCES, vectorToArrayInitialiser(readerBSources));
        rval.put(KER_NUM_READ_MASTERS, numReadMastersNeeded);

        rval.put(KER_MASTER_FOR_READER, vectorToArrayInitialiser(masterForReader));

        rval.put(KER_WRITE_MASTER_NEEDED, writeMasterNeeded);

        rval.put(KER_NUM_BUFFERS, numBuffers);
        rval.put(KER_OLDEST_BUFFER_READ, oldestBufferRead);

        rval.put(KER_PACKET_ADDRESSES, vectorToArrayInitialiser(packetAddresses));
        rval.put(KER_BUFFER_ADDRESSES, vectorToArrayInitialiser(bufferAddresses));

        rval.put(KER_WORD_BYTES, wordBytes);
        rval.put(KER_LOG2_WORD_BYTES, MathFunctions.log2(wordBytes));
        rval.put(KER_SAMPLES_IN_WORD, samplesInWord);
        rval.put(KER_LOG2G_MAX_WIDTH, MathFunctions.log2withGuard(maxWidth));
        rval.put(KER_LOG2G_MAX_HEIGHT, MathFunctions.log2withGuard(maxHeight));
        rval.put(KER_MAX_WORDS_IN_ROW, maxWordsInRow);
        rval.put(KER_MAX_SAMPLES_IN_ROW, maxSamplesInRow);
        rval.put(KER_LOG2G_MAX_WORDS_IN_ROW, MathFunctions.log2withGuard(maxWordsInRow));
        // The guarded log2 of the row sample count is computed once and reused as the argument for
        // the nested log2withGuard just below.
        int log2gMaxSamplesInRow = MathFunctions.log2withGuard(maxSamplesInRow);
        rval.put(KER_LOG2G_MAX_SAMPLES_IN_ROW, log2gMaxSamplesInRow);
        rval.put(KER_LOG2G_LOG2G_MAX_SAMPLES_IN_ROW, MathFunctions.log2withGuard(log2gMaxSamplesInRow));
        rval.put(KER_TRIGGER_COUNTER_WIDTH, triggerCounterWidth);
        rval.put(KER_WORDS_IN_ALIGNED_ROW, wordsInAlignedRow);
        rval.put(KER_LOG2_MAX_NUMBER_PACKETS, MathFunctions.log2(maxNumberOfPackets));
        rval.put(KER_LOG2G_MAX_NUMBER_PACKETS, MathFunctions.log2withGuard(maxNumberOfPackets));
        rval.put(KER_MAX_WORDS_IN_PACKET, maxWordsInPacket);
        rval.put(KER_LOG2G_MAX_PACKET_LENGTH_IN_SAMPLES, MathFunctions.log2withGuard(maxWordsInPacket * samplesInWord));
        rval.put(KER_LOG2G_MAX_PACKET_LENGTH_IN_WORDS, MathFunctions.log2withGuard(maxWordsInPacket));
        rval.put(KER_WORDS_IN_ALIGNED_PACKET, wordsInAlignedPacket);

        // kernel size and offset shared by all readers
        rval.put(KER_ALL_READERS_KERNEL_HEIGHT, readerKernelHeights.get(0).intValue());
        rval.put(KER_ALL_READERS_KERNEL_WIDTH, readerKernelWidths.get(0).intValue());
        rval.put(KER_ALL_READERS_OUTPUT_PIXEL_X, readerOutputPixelXs.get(0).intValue());
        rval.put(KER_ALL_READERS_OUTPUT_PIXEL_Y, readerOutputPixelYs.get(0).intValue());

        rval.put(KER_READER_HEIGHT_COUNTER_WIDTH, MathFunctions.log2withGuard(maxReaderHeightCounterValue));
        rval.put(KER_READER_WIDTH_COUNTER_WIDTH, MathFunctions.log2withGuard(maxReaderWidthCounterValue));

        rval.put(KER_CONTROLLED_DROP_REPEAT, controlledDropRepeat);
        rval.put(KER_WRITER_RUNTIME_CTRL, writerRuntimeCtrl);
        rval.put(KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH, KER_WRITER_RUNTIME_CTRL_INTERFACE_WIDTH_VALUE);
        rval.put(KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH, KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE);

        if (writerRuntimeCtrl) {
            rval.put(KER_LOG2_WRITER_CTRL_INTERFACE_DEPTH, MathFunctions.log2(KER_WRITER_RUNTIME_CTRL_INTERFACE_DEPTH_VALUE));
            // Emits one address define per registered control, built from its name, so GO becomes
            // KER_WRITER_CTRL_GO_ADDRESS with the value from getCtrlStart.
            for (int i = 0; i < writerControlType.getNumCtrls(); i++) {
                rval.put("KER_WRITER_CTRL_" + writerControlType.getCtrlName(i) + "_ADDRESS",
                        writerControlType.getCtrlStart(i));
            }
        }
        return rval;
    }

    /**
     * Returns 0 when no reader reads a stored buffer, which leaves the address vectors empty and
     * memoryUsageInBytes at 0.
     */
    private int computeNumberBuffersRequired(int oldestBufferRead) {
        // find out how many buffers required
        // buffers needed does get complicated by the presence of interlacing
        if (!writeMasterNeeded) {
            return 0;
        }
        // Starts from the oldest buffer index a reader uses and adds room for the field or frame
        // being written, plus a spare when dropping or repeating is allowed. Example: oldest 2,
        // interlaced with no regular drop and dropping allowed gives 2+2+2 = 6; progressive
        // without dropping gives 3.
        int numBuffers = oldestBufferRead;
        if (inputIsInterlaced) {
            // Interlaced input without regular dropping writes both fields, so each step adds two
            // buffers; with regular dropping only one field is kept, so it adds one.
            if (regularFieldDrop.equals(KERNELISER_NO_REGULAR_FIELD_DROP)) {
                // don't have regular field drop going on inputs
                numBuffers += 2;
                if (droppingAllowed || repeatingAllowed) {
                    numBuffers += 2;
                }
            } else {
                numBuffers += 1;
                if (droppingAllowed || repeatingAllowed) {
                    numBuffers += 1;
                }
            }

        } else { // progressive case
            numBuffers += 1;
            if (droppingAllowed || repeatingAllowed) {
                numBuffers += 1;
            }
        }

        return numBuffers;
    }

    /**
     * Each entry names the offending parameter, a severity and a message; severity 4 entries make
     * the constructor throw, and every check reads fields set by the constructor or
     * calculateDerivedParams.
     */
    private List<Status> lateCheckInterParameterDependencies() {
        // pass interdependencies here that may be checked once the base pass
        // has been completed and the derived values calculated
        LinkedList<Status> rval = new LinkedList<Status>();
        // Interlaced storage halves maxHeight into fields, so an odd height cannot split into two
        // equal fields.
        if (inputIsInterlaced && maxHeight % 2 == 1) {
            rval.add(new Status(KER_MAX_HEIGHT, 4, "When the input is interlaced the height must be even"));
        }
        if (!inputIsInterlaced && wovenSourcesUsed) {
            rval.add(new Status(KER_INTERLACED_BEHAVIOUR, 4,
                    "Woven sources may not be used if the input is not interlaced"));
        }
        if (!inputIsInterlaced && propagateProgressive) {
            rval.add(new Status(KER_PROPAGATE_PROGRESSIVE, 4,
                    "Cannot implement a progressive passthrough if the input is not interlaced"));
        }
        if (!propagateProgressive && propagateProgressiveIgnoreExtra) {
            rval.add(new Status(KER_PROPAGATE_PROGRESSIVE_IGNORE_EXTRA_FIELDS, 4,
                    "Progressive passthrough is required to use the \"Ignore extra fields\" option"));

        }
        // A woven reader with both fields at 0 already counts as two pass-throughs and fails here.
        if (passThroughsNeeded > 1) {
            rval.add(new Status(KER_READERS, 4,
                    "Configurations with multiple pass through sources are not supported"));
        }
        if ((droppingAllowed || repeatingAllowed) && passThroughsNeeded > 0) {
            rval.add(new Status(droppingAllowed ? KER_ALLOW_DROPPING : KER_ALLOW_REPEATING, 4,
                    "Triple buffering is not allowed when a pass-through is in use"));

        }

        if ((droppingAllowed || repeatingAllowed) && controlledDropRepeat) {
            rval.add(new Status(droppingAllowed ? KER_ALLOW_DROPPING : KER_ALLOW_REPEATING, 4,
                    "Use double buffering to enable locked frame rate conversion"));

        }
        // Covers the case where samplesInWord came out as 0 in calculateDerivedParams.
        if (bps * channelsInPar > masterPortWidth) {
            rval.add(new Status(KER_BPS, 4, "Bit depth cannot be greater than master ports width"));
        }
        // The two flags must be both on or both off; either mismatch adds the same error.
        if (controlledDropRepeat != writerRuntimeCtrl) {
            rval.add(new Status(KER_CONTROLLED_DROP_REPEAT, 4,
                    "Controlled dropping and repeating of frames requires a runtime control for the writer component"));
        }
        // x & (x-1) clears the lowest set bit, so it is 0 only for powers of two: 4 & 3 = 0
        // passes, 6 & 5 = 4 fails.
        if ((wordAlignment & (wordAlignment - 1)) != 0) {
            rval.add(new Status(KER_WORD_ALIGNMENT, 4, "Alignment value is not a power of two."));
        }
        // Mask of a burst in bytes: a 64-bit port with alignment 4 gives 64*4/8 - 1 = 31, so the
        // base address must be a multiple of 32.
        long wordMask = (masterPortWidth * wordAlignment) / 8 - 1;
        // no buffers are allocated when every reader is a pass through
        if (!packetAddresses.isEmpty()) {
            long baseAddress = packetAddresses.firstElement().intValue();
            if ((baseAddress & wordMask) != 0) {
                // Severity 2, so this is reported but does not stop construction.
                rval.add(new Status(KER_BUFFERS_ADDR, 2, "Base address is not aligned to a burst boundary."));
            }
        }
        // check that the config doesn't ask to use a out of bounds pixel as the
        // output pixel
        boolean foundOffKernelOffset = false;
        // The loop stops at the first reader whose output pixel lies outside its own kernel in
        // either axis; for example x 3 on a width-3 kernel fails, since valid x is 0 to 2.
        for (int i = 0; i < readerKernelWidths.size() && !foundOffKernelOffset; i++) {
            foundOffKernelOffset |= readerOutputPixelXs.get(i) >= readerKernelWidths.get(i);
            foundOffKernelOffset |= readerOutputPixelXs.get(i) < 0;
            foundOffKernelOffset |= readerOutputPixelYs.get(i) >= readerKernelHeights.get(i);
            foundOffKernelOffset |= readerOutputPixelYs.get(i) < 0;
        }
        if (foundOffKernelOffset) {
            rval.add(new Status(KER_READERS, 4,
                    "All output pixel co-ordinates should refer to a valid location on their associated kernels"));
        }

        // check that the config asks to use the same width and height for all
        // readers
        boolean foundKernelsOfDifferentSizes = false;
        // Compares every reader with reader 0 and stops at the first difference, so one message
        // covers any number of mismatching readers.
        for (int i = 1; i < readerKernelWidths.size() && !foundKernelsOfDifferentSizes; i++) {
            foundKernelsOfDifferentSizes |= !readerKernelWidths.get(i).equals(readerKernelWidths.get(0));
            foundKernelsOfDifferentSizes |= !readerKernelHeights.get(i).equals(readerKernelHeights.get(0));
            foundKernelsOfDifferentSizes |= !readerOutputPixelXs.get(i).equals(readerOutputPixelXs.get(0));
            foundKernelsOfDifferentSizes |= !readerOutputPixelYs.get(i).equals(readerOutputPixelYs.get(0));
        }
        if (foundKernelsOfDifferentSizes) {
            rval.add(new Status(KER_READERS, 4,
                    "Currently the hardware requires all kernels to have the same width, height and offset"));
        }

        return rval;
    }

    /**
     * Parses the value as base 16, so "8000" gives 32768; a value with a 0x prefix or non-hex
     * characters throws NumberFormatException.
     */
    public static long getFrameAddress(String value) {
        return Long.parseLong(value, 16);
    }

} // Class KerPHComponent
