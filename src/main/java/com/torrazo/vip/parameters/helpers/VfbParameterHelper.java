/*
 * Reads a frame buffer's settings from a JDOM parameter element, derives its memory sizing and
 * control address maps, and exposes them as ports and defines. The constructor runs in a fixed
 * order. It reads the root values, inserts a "0" element for each optional setting that is absent,
 * and runs calculateDerivedParams before lateCheckInterParameterDependencies. It then throws
 * IllegalParametersException if any status has severity 4. getPorts and getDerivedParams only read
 * the fields filled during construction, such as baseAddress, memoryDepthInBytes and the two
 * control types. getStatus adds a severity-1 notice on top of the base class's list.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISControlType;
import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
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
 * Holds both the parameter names used as XML element and define keys and the values read or
 * derived from them; every field below is set once inside the constructor.
 */
public class VfbParameterHelper extends AbstractParameterHelper
{
	//SYSTEM PARAMETERS
	public static final String VFB_NAME = "VFB_NAME";
	//ROOT PARAMETERS
	public static final String VFB_MAX_WIDTH = "VFB_MAX_WIDTH";
	public static final String VFB_MAX_HEIGHT = "VFB_MAX_HEIGHT";
	public static final String VFB_BPS = "VFB_BPS";
	public static final String VFB_CHANNELS_IN_SEQ = "VFB_CHANNELS_IN_SEQ";
	public static final String VFB_CHANNELS_IN_PAR = "VFB_CHANNELS_IN_PAR";
	public static final String VFB_WRITER_RUNTIME_CONTROL = "VFB_WRITER_RUNTIME_CONTROL";
	public static final String VFB_DROP_FRAMES = "VFB_DROP_FRAMES";
	public static final String VFB_READER_RUNTIME_CONTROL = "VFB_READER_RUNTIME_CONTROL";
	public static final String VFB_REPEAT_FRAMES = "VFB_REPEAT_FRAMES";
	public static final String VFB_INTERLACED_SUPPORT = "VFB_INTERLACED_SUPPORT";
	public static final String VFB_FRAMEBUFFERS_ADDR = "VFB_FRAMEBUFFERS_ADDR";
	public static final String VFB_FRAMEBUFFERS_BASE_ADDR = "VFB_FRAMEBUFFERS_BASE_ADDR";
	public static final String VFB_FRAMEBUFFER_BYTES = "VFB_FRAMEBUFFER_BYTES";
	public static final String VFB_MEM_PORT_WIDTH = "VFB_MEM_PORT_WIDTH";
	public static final String VFB_RDATA_FIFO_DEPTH = "VFB_RDATA_FIFO_DEPTH";
	public static final String VFB_RDATA_BURST_TARGET = "VFB_RDATA_BURST_TARGET";
	public static final String VFB_WDATA_FIFO_DEPTH = "VFB_WDATA_FIFO_DEPTH";
	public static final String VFB_WDATA_BURST_TARGET = "VFB_WDATA_BURST_TARGET";
	public static final String VFB_MAX_NUMBER_PACKETS = "VFB_MAX_NUMBER_PACKETS";
	public static final String VFB_MAX_SYMBOLS_IN_PACKET = "VFB_MAX_SYMBOLS_IN_PACKET";
	//CTRL PARAMETERS
	public static final String VFB_IS_TRIPLE_BUFFER = "VFB_IS_TRIPLE_BUFFER";
	public static final String VFB_NUMBER_BUFFERS = "VFB_NUMBER_BUFFERS";
	public static final String VFB_WORD_BYTES = "VFB_WORD_BYTES";
	public static final String VFB_SAMPLES_IN_WORD = "VFB_SAMPLES_IN_WORD";
	public static final String VFB_MAX_SAMPLES_IN_PACKET = "VFB_MAX_SAMPLES_IN_PACKET";
	public static final String VFB_MAX_WORDS_IN_PACKET = "VFB_MAX_WORDS_IN_PACKET";
	public static final String VFB_MAX_SAMPLES_IN_FRAME = "VFB_MAX_SAMPLES_IN_FRAME";
	public static final String VFB_MAX_WORDS_IN_FRAME = "VFB_MAX_WORDS_IN_FRAME";
	public static final String VFB_LENGTH_COUNTER_WIDTH = "VFB_LENGTH_COUNTER_WIDTH";
	public static final String VFB_WORD_COUNTER_WIDTH = "VFB_WORD_COUNTER_WIDTH";
	public static final String VFB_TRIGGER_COUNTER_WIDTH = "VFB_TRIGGER_COUNTER_WIDTH";

	public static final String VFB_WRITER_CTRL_INTERFACE_NAME = "writer_control";
	/**
	 * Register width of each writer control word; calculateDerivedParams passes this constant,
	 * while getPorts passes the literal 16.
	 */
	public static final int VFB_WRITER_CTRL_INTERFACE_WIDTH = 16;
	/**
	 * These four controls sit at offsets 0 to 3. The three extra names are appended from offset 4
	 * (this array's length) only when controlled drop/repeat is on, which gives the writer depth
	 * of 7.
	 */
	public static final String[] VFB_WRITER_CTRL_INTERFACE_NAMES = {"Go","Status","Count", "Drop"};
	public static final String[] VFB_WRITER_CTRL_INTERFACE_EXTRA_NAMES = {"LockDropRepeat","InputFrameRate","OutputFrameRate"};
	public static final String VFB_READER_CTRL_INTERFACE_NAME = "reader_control";
	public static final int VFB_READER_CTRL_INTERFACE_WIDTH = 16;
	public static final String[] VFB_READER_CTRL_INTERFACE_NAMES = {"Go","Status","Count", "Repeat"};
	/**
	 * The reader map has no extra controls, so its depth is always the four names above.
	 */
	public static final int VFB_READER_CTRL_INTERFACE_DEPTH =
			VfbParameterHelper.VFB_READER_CTRL_INTERFACE_NAMES.length;

	public static final String VFB_MEM_MASTERS_USE_SEPARATE_CLOCK = "VFB_MEM_MASTERS_USE_SEPARATE_CLOCK";
	public static final String VFB_CONTROLLED_DROP_REPEAT =
			"VFB_CONTROLLED_DROP_REPEAT";
	public static final String VFB_DROP_INVALID_FIELDS =
			"VFB_DROP_INVALID_FIELDS";
	public static final String VFB_BURST_ALIGNMENT = "VFB_BURST_ALIGNMENT";
	public static final String VFB_WORDS_IN_ALIGNED_PACKET = "VFB_WORDS_IN_ALIGNED_PACKET";
	public static final String VFB_WORDS_IN_ALIGNED_FRAME = "VFB_WORDS_IN_ALIGNED_FRAME";

	private int maxWidth;
	private int maxHeight;
	private int bps;
	private int channelsInSeq;
	private int channelsInPar;
	private boolean writerRuntimeControl;
	private boolean dropFrames;
	private boolean readerRuntimeControl;
	private boolean repeatFrames;
	private int wordBits;
	private int readMasterFifoDepth;
	private int readMasterBurstTarget;
	private int writeMasterFifoDepth;
	private int writeMasterBurstTarget;
	/**
	 * Bare hex digits, parsed with Long.parseLong(..., 16) in both calculateDerivedParams and the
	 * late checks; a "0x" prefix would make that parse throw, so the prefix is only added in
	 * getDerivedParams.
	 */
	private String unmaskedBaseAddress;
	private int maxNumberPackets;
	private int maxSymbolsInPacket;
	/**
	 * These five flags come from optional elements and default to false when the element is
	 * absent.
	 */
	private boolean memMastersUseOwnClock;
	private boolean interlacedSupport;
	private boolean controlledDropRepeat;
	private boolean burstAlignment;
	private boolean dropInvalidFields;

	private ISControlType writerControlType;
	private ISControlType readerControlType;

	/**
	 * Either 4 or 7, chosen by controlledDropRepeat in calculateDerivedParams.
	 */
	private int writerCtrlInterfaceDepth;

	/**
	 * Frame and packet sizes are counted in memory words of wordBits bits; the aligned variants
	 * are rounded up to a multiple of wordAlignment.
	 */
	private int maxWordsInFrame;
	private int wordsInAlignedFrame;
	private int maxWordsInPacket;
	private int wordsInAlignedPacket;
	private int maxSamplesInFrame;
	private int maxSamplesInPacket;
	private int numberBuffers;
	private int samplesInWord;
	private int wordBytes;

	/**
	 * Both are computed in calculateDerivedParams and then passed unchanged to both Avalon master
	 * ports.
	 */
	private long baseAddress;
	private long memoryDepthInBytes;

	/**
	 * 1 when burst alignment is off, otherwise the larger of the two burst targets.
	 */
	private int wordAlignment;

	/**
	 * The schema resource is handed to the superclass together with the element, before any value
	 * is read here.
	 */
	public VfbParameterHelper(final Element parameters) throws IllegalParametersException {
		super(parameters, 
				VfbParameterHelper.class.getClassLoader().getResource("xml/frameBufferParams.xsd"));

		maxWidth = ParameterTreeUtils.getIntParameter(parameters, VFB_MAX_WIDTH);
		maxHeight = ParameterTreeUtils.getIntParameter(parameters, VFB_MAX_HEIGHT);
		bps = ParameterTreeUtils.getIntParameter(parameters, VFB_BPS);
		channelsInSeq = ParameterTreeUtils.getIntParameter(parameters, VFB_CHANNELS_IN_SEQ);
		channelsInPar = ParameterTreeUtils.getIntParameter(parameters, VFB_CHANNELS_IN_PAR);
		writerRuntimeControl = ParameterTreeUtils.getBooleanParameter(parameters, VFB_WRITER_RUNTIME_CONTROL);
		dropFrames = ParameterTreeUtils.getBooleanParameter(parameters, VFB_DROP_FRAMES);
		readerRuntimeControl = ParameterTreeUtils.getBooleanParameter(parameters,VFB_READER_RUNTIME_CONTROL);
		repeatFrames = ParameterTreeUtils.getBooleanParameter(parameters,VFB_REPEAT_FRAMES);
		wordBits = ParameterTreeUtils.getIntParameter(parameters, VFB_MEM_PORT_WIDTH);
		readMasterFifoDepth = ParameterTreeUtils.getIntParameter(parameters,
				VFB_RDATA_FIFO_DEPTH);
		readMasterBurstTarget = ParameterTreeUtils.getIntParameter(parameters, 
				VFB_RDATA_BURST_TARGET);
		writeMasterFifoDepth = ParameterTreeUtils.getIntParameter(parameters,
				VFB_WDATA_FIFO_DEPTH);
		writeMasterBurstTarget = ParameterTreeUtils.getIntParameter(parameters, 
				VFB_WDATA_BURST_TARGET);
		unmaskedBaseAddress = ParameterTreeUtils.getStringParameter(parameters, VFB_FRAMEBUFFERS_ADDR);
		//unmasked base address is a string because otherwise the integer will be treated as signed
		//and large numbers will become negative. By retaining it as a hex string in the XML and the
		//parameter helper we can treat it as unsigned numbers. Then in the class conversions can happen
		maxNumberPackets = ParameterTreeUtils.getIntParameter(parameters, VFB_MAX_NUMBER_PACKETS);
		maxSymbolsInPacket = ParameterTreeUtils.getIntParameter(parameters, VFB_MAX_SYMBOLS_IN_PACKET);

		//Older parameter files may lack the following elements; if one is missing,
		//add it to the XML Doc with the default value 0 so older files keep working.

		if (parameters.getChild(VFB_MEM_MASTERS_USE_SEPARATE_CLOCK) != null) {
			memMastersUseOwnClock = ParameterTreeUtils.getBooleanParameter(parameters,
					VFB_MEM_MASTERS_USE_SEPARATE_CLOCK);
		} else {
			// Unlike the other defaults, the clock element is placed directly after the memory
			// port width element rather than added at the end.
			ParameterTreeUtils.addSimpleTagAndContentAfterFirstSpecifiedTag(parameters, VFB_MEM_PORT_WIDTH,
					VFB_MEM_MASTERS_USE_SEPARATE_CLOCK,
					"0");
			memMastersUseOwnClock = false;
		}

		if (parameters.getChild(VFB_INTERLACED_SUPPORT) != null) {
			interlacedSupport = ParameterTreeUtils.getBooleanParameter(parameters, VFB_INTERLACED_SUPPORT);
		} else{
			interlacedSupport = false;
			// The field is set directly to false, so the inserted "0" only affects what is later
			// read from the element tree.
			ParameterTreeUtils.addSimpleTagAndContent(parameters, VFB_INTERLACED_SUPPORT, "0");
		}

		if (parameters.getChild(VFB_CONTROLLED_DROP_REPEAT) != null) {
			controlledDropRepeat = ParameterTreeUtils.getBooleanParameter(parameters,
					VFB_CONTROLLED_DROP_REPEAT);
		} else {
			ParameterTreeUtils.addSimpleTagAndContent(parameters, VFB_CONTROLLED_DROP_REPEAT, "0");
			controlledDropRepeat = false;
		}

		if (parameters.getChild(VFB_BURST_ALIGNMENT) != null) {
			burstAlignment = ParameterTreeUtils.getBooleanParameter(parameters,
					VFB_BURST_ALIGNMENT);
		} else {
			burstAlignment = false;
			ParameterTreeUtils.addSimpleTagAndContent(parameters, VFB_BURST_ALIGNMENT, "0");
		}
		
		if(parameters.getChild(VFB_DROP_INVALID_FIELDS) != null){
			dropInvalidFields = ParameterTreeUtils.getBooleanParameter(parameters, VFB_DROP_INVALID_FIELDS);
		} else{
			dropInvalidFields = false;
			ParameterTreeUtils.addSimpleTagAndContent(parameters, VFB_DROP_INVALID_FIELDS, "0");
		}


		//The max symbols per packet parameter is irrelevant when no packets are stored
		if (maxNumberPackets == 0) {
			disabledParams.add(XMLPathString.fromLegacyString(VFB_MAX_SYMBOLS_IN_PACKET));
		}

		// calculateDerivedParams must run first because the late checks use wordAlignment. With
		// its default of 0, the mask would be (0 / 8) - 1 = -1, and every nonzero base address
		// would be flagged.
		if (status == null) {
			status = calculateDerivedParams();
		} else {
			status.addAll(calculateDerivedParams());
		}

		if (status == null) {
			status = lateCheckInterParameterDependencies();
		} else {
			status.addAll(lateCheckInterParameterDependencies());
		}

		// Construction aborts on the first severity-4 entry and passes the whole list to the
		// exception; lower severities, such as the 2 from the interlace and alignment checks,
		// simply stay in status.
		Iterator<Status> statusIter = status.iterator();
		while (statusIter.hasNext()) {
			Status thisStatus = statusIter.next();
			if (thisStatus.getSeverity() == 4) {
				throw new IllegalParametersException(status);
			}
		}
	}

	/**
	 * Returns data in and out, read and write masters, and at most one control port per enabled
	 * side.
	 */
	@Override
	public List<Port> getPorts() {

		LinkedList<Port> rval = new LinkedList<Port>();

		// The same two Bindable objects are passed to the din and dout data types, together with a
		// fresh Bindable<Boolean> for each.
		@SuppressWarnings("unchecked")
		Bindable<Integer> frameWidth = (Bindable<Integer>) new Bindable<Integer>("X");
		@SuppressWarnings("unchecked")
		Bindable<Integer> frameHeight = (Bindable<Integer>) new Bindable<Integer>("X");

		//Create frame description string dependent on number/par
		String frameDescription = ISDataType.makeFrameDescriptionString(
				channelsInSeq, channelsInPar);
		rval.add(new ISDataPort(new PortName("din"), bps, Port.Direction.IN, 
				new ISDataType(frameDescription.toString(), bps,frameWidth, frameHeight, new Bindable<Boolean>("u"))));

		rval.add(new ISDataPort(new PortName("dout"), bps, Port.Direction.OUT, 
				new ISDataType(frameDescription.toString(), bps,frameWidth, frameHeight, new Bindable<Boolean>("u"))));

		// Both masters use wordBits as data width with a literal 32 and share one base address and
		// one depth, so reader and writer address the same region.
		rval.add(new AvalonMasterPort(new PortName("read_master"), wordBits, 32, baseAddress, memoryDepthInBytes , Port.Direction.IN));
		rval.add(new AvalonMasterPort(new PortName("write_master"), wordBits, 32, baseAddress, memoryDepthInBytes , Port.Direction.OUT));

		// The writer port's depth is 4 or 7, depending on controlledDropRepeat.
		if(writerRuntimeControl){
			//Make control interface and assign it
			rval.add(new ISControlPort(new PortName(VFB_WRITER_CTRL_INTERFACE_NAME),
					16,
					writerCtrlInterfaceDepth,
					writerControlType)			
					);
		}

		if(readerRuntimeControl){
			//Make control interface and assign it
			rval.add(new ISControlPort(new PortName(VFB_READER_CTRL_INTERFACE_NAME),
					16,
					VFB_READER_CTRL_INTERFACE_DEPTH,
					readerControlType)			
					);
		}

		return rval;
	}

	/**
	 * Fills the sizing fields and control types and records two values in calculatedParams;
	 * nothing is ever added to accumulatedMessages, so the returned list is empty.
	 */
	private List<Status> calculateDerivedParams() {
		List<Status> accumulatedMessages = new LinkedList<Status>();

		// A fresh map replaces whatever calculatedParams held before, so only the two entries put
		// here remain.
		calculatedParams = new HashMap<XMLPathString, Object>();

		// A third buffer is used whenever dropping or repeating is enabled; otherwise the buffer
		// is double.
		numberBuffers = (dropFrames || repeatFrames) ? 3 : 2;
		calculatedParams.put(new XMLPathString(VFB_NUMBER_BUFFERS), new Integer(numberBuffers));

		wordBytes = (wordBits / 8);
		// Integer division: wordBits 64, bps 8 and 3 parallel channels give 64 / 24 = 2. When the
		// samples are wider than the word the result is 0, which takes the else branches below and
		// is rejected with severity 4 by the late checks.
		samplesInWord = (wordBits / (bps * channelsInPar));

		// The burst targets are used directly as the rounding multiple, for example max(32, 16) =
		// 32 words.
		wordAlignment = burstAlignment ? Math.max(readMasterBurstTarget, writeMasterBurstTarget) : 1;

		if (samplesInWord > 0) {
			if (interlacedSupport) {
				// Field height is rounded up, so an odd height of 1081 gives 541 rows. For
				// example, 1920 × 540 × 1 = 1036800 samples, divided by 2 samples per word, is
				// 518400 words per field and 1036800 words per frame.
				int declaredMaxSamplesInField = maxWidth * ((maxHeight + 1) / 2) * channelsInSeq;
				int maxCompleteWordsInField = declaredMaxSamplesInField / samplesInWord;
				// Ceiling division: a partial last word still takes a whole word.
				int maxWordsInField = (declaredMaxSamplesInField % samplesInWord == 0 ? maxCompleteWordsInField : maxCompleteWordsInField +1 );
				maxWordsInFrame = maxWordsInField * 2;
			} else {
				int declaredMaxSamplesInFrame = maxWidth * maxHeight * channelsInSeq;
				int maxCompleteWordsInFrame = declaredMaxSamplesInFrame / samplesInWord;
				maxWordsInFrame = (declaredMaxSamplesInFrame % samplesInWord == 0 ? maxCompleteWordsInFrame : maxCompleteWordsInFrame +1 );
			}
			// Rounds up to a multiple of wordAlignment: 1030 words with alignment 32 gives 1061 -
			// (1061 % 32) = 1061 - 5 = 1056. With alignment 1 the value is unchanged.
			wordsInAlignedFrame = maxWordsInFrame + (wordAlignment - 1);
			wordsInAlignedFrame -= wordsInAlignedFrame % wordAlignment;
		} else {
			// Placeholder sizes for the zero-samples-per-word case, which the late checks already
			// reject.
			maxWordsInFrame = 1;
			wordsInAlignedFrame = wordAlignment;
		}
		// Counts the capacity of the allocated words, so it can exceed width × height × channels
		// when the last word is partial.
		maxSamplesInFrame = maxWordsInFrame * samplesInWord;

		if (maxNumberPackets != 0 && samplesInWord > 0) {
			// Traced examples with 3 parallel channels: 10 symbols give 1 + 9/3 = 4, and 9 % 3 ==
			// 0 keeps 4; 11 symbols give 1 + 10/3 = 4, and 10 % 3 = 1 makes it 5.
			int maxCompleteParallelSamplesInPacket = 1 + ((maxSymbolsInPacket - 1) / channelsInPar);
			int maxParallelSamplesInPacket = ((maxSymbolsInPacket - 1) % channelsInPar == 0 ?
					maxCompleteParallelSamplesInPacket : maxCompleteParallelSamplesInPacket + 1);
			int maxCompleteWordsInPacket = maxParallelSamplesInPacket / samplesInWord;
			// Continuing the 5-sample example with 2 samples per word: 5 / 2 = 2 remainder 1, so 3
			// words and maxSamplesInPacket = 6.
			maxWordsInPacket = (maxParallelSamplesInPacket % samplesInWord == 0 ? maxCompleteWordsInPacket : maxCompleteWordsInPacket + 1); 
			maxSamplesInPacket = maxWordsInPacket * samplesInWord;

			wordsInAlignedPacket = maxWordsInPacket + (wordAlignment - 1);
			wordsInAlignedPacket -= wordsInAlignedPacket % wordAlignment;
		} else {
			// With no packets, or no sample fitting a word, no packet space is reserved and all
			// packet sizes are 0.
			maxWordsInPacket = 0;
			maxSamplesInPacket = 0;			
			wordsInAlignedPacket = 0;
		}

		// Each buffer holds one aligned frame plus one aligned slot per storable packet.
		int wordsInBuffer = wordsInAlignedFrame + (wordsInAlignedPacket * maxNumberPackets);

		baseAddress = Long.parseLong(unmaskedBaseAddress, 16);
		// For example, 3 buffers × 1036800 words × 8 bytes = 24883200 bytes; the product is formed
		// in int arithmetic and then widened to long.
		memoryDepthInBytes = numberBuffers * wordsInBuffer * wordBytes;
		calculatedParams.put(new XMLPathString(VFB_FRAMEBUFFER_BYTES), new Long(memoryDepthInBytes));

		//Set up a control address map if run time control is enabled
		writerCtrlInterfaceDepth = (controlledDropRepeat ? 7 : 4);

		controlType = null;
		if(writerRuntimeControl){
			// Width 16 and depth 4 or 7. Base controls start at offset 0; when controlled
			// drop/repeat is on, the extra controls follow from offset 4.
			writerControlType = new ISControlType(VFB_WRITER_CTRL_INTERFACE_NAME, VFB_WRITER_CTRL_INTERFACE_WIDTH, writerCtrlInterfaceDepth);
			writerControlType.addCtrls(VFB_WRITER_CTRL_INTERFACE_NAMES, 0);
			if(controlledDropRepeat){
				writerControlType.addCtrls(VFB_WRITER_CTRL_INTERFACE_EXTRA_NAMES, 
						VFB_WRITER_CTRL_INTERFACE_NAMES.length);
			}
		} else{
			writerControlType = null;
		}

		// The reader map is built the same way but never has extra controls.
		if(readerRuntimeControl){
			readerControlType = new ISControlType(VFB_READER_CTRL_INTERFACE_NAME, VFB_READER_CTRL_INTERFACE_WIDTH, VFB_READER_CTRL_INTERFACE_DEPTH);
			readerControlType.addCtrls(VFB_READER_CTRL_INTERFACE_NAMES, 0);
		} else{
			readerControlType = null;
		}
		return accumulatedMessages;
	}

	/**
	 * Allows the preparation of a list of derived stringified parameters for which we want Altera defines automatically
	 * generated.
	 */
	@Override
	public DefineMap getDerivedParams(){
		// Extends the base map with the raw parameters and the values derived during construction;
		// it recomputes nothing.
		DefineMap rval = super.getDerivedParams();

		//VfbName is the only SYSTEM parameter that we want to push down to RTL
		rval.put(VFB_NAME, ParameterTreeUtils.getStringParameter(parameters, VFB_NAME));

		//All the tree parameters
		rval.put(VFB_MAX_WIDTH, maxWidth);
		rval.put(VFB_MAX_HEIGHT, maxHeight);
		rval.put(VFB_BPS, bps);
		rval.put(VFB_CHANNELS_IN_SEQ, channelsInSeq);
		rval.put(VFB_CHANNELS_IN_PAR, channelsInPar);
		rval.put(VFB_DROP_FRAMES, dropFrames);
		rval.put(VFB_REPEAT_FRAMES, repeatFrames);
		rval.put(VFB_MEM_PORT_WIDTH, wordBits);
		rval.put(VFB_RDATA_FIFO_DEPTH, readMasterFifoDepth);
		rval.put(VFB_RDATA_BURST_TARGET, readMasterBurstTarget);
		rval.put(VFB_WDATA_FIFO_DEPTH, writeMasterFifoDepth);
		rval.put(VFB_WDATA_BURST_TARGET, writeMasterBurstTarget);
		rval.put(VFB_MAX_NUMBER_PACKETS, maxNumberPackets);
		rval.put(VFB_MAX_SYMBOLS_IN_PACKET, maxSymbolsInPacket);
		rval.put(VFB_MEM_MASTERS_USE_SEPARATE_CLOCK, memMastersUseOwnClock);
		rval.put(VFB_INTERLACED_SUPPORT, interlacedSupport);
		// The stored string has no prefix, so it is added here for the define.
		rval.put(VFB_FRAMEBUFFERS_BASE_ADDR, "0x" + unmaskedBaseAddress);
		//Here go all the values calculated in calculateDerivedParams
		rval.put(VFB_NUMBER_BUFFERS, numberBuffers);
		rval.put(VFB_WORD_BYTES, wordBytes);
		rval.put(VFB_MAX_SAMPLES_IN_PACKET, maxSamplesInPacket);
		rval.put(VFB_MAX_WORDS_IN_PACKET, maxWordsInPacket);
		rval.put(VFB_WORDS_IN_ALIGNED_PACKET, wordsInAlignedPacket);
		rval.put(VFB_MAX_SAMPLES_IN_FRAME, maxSamplesInFrame); 
		rval.put(VFB_MAX_WORDS_IN_FRAME, maxWordsInFrame);
		rval.put(VFB_WORDS_IN_ALIGNED_FRAME, wordsInAlignedFrame);
		rval.put(VFB_SAMPLES_IN_WORD, samplesInWord);
		rval.put(VFB_CONTROLLED_DROP_REPEAT, controlledDropRepeat);
		rval.put(VFB_DROP_INVALID_FIELDS, dropInvalidFields);
		
		// Width needed to count up to samplesInWord - 1; a word holding one sample short-circuits
		// to width 1.
		rval.put(VFB_TRIGGER_COUNTER_WIDTH,
				(samplesInWord == 1 ? 1 : MathFunctions.log2withGuard(samplesInWord - 1) + 1));
		
		
		// The writer/reader control address map
		rval.put(VFB_WRITER_RUNTIME_CONTROL, (writerControlType != null));
		if (writerControlType != null) {
			// Emits one define per control, named "VFB_WRITER_CTRL_" + name + "_ADDRESS", for
			// example VFB_WRITER_CTRL_Go_ADDRESS, with the start offset recorded by ISControlType.
			for (int i = 0; i < writerControlType.getNumCtrls(); i++) {
				rval.put("VFB_WRITER_CTRL_" + writerControlType.getCtrlName(i) + "_ADDRESS",
						writerControlType.getCtrlStart(i));
			}
		}

		rval.put(VFB_READER_RUNTIME_CONTROL, (readerControlType != null));
		if (readerControlType != null) {
			for (int i = 0; i < readerControlType.getNumCtrls(); i++) {
				rval.put("VFB_READER_CTRL_" + readerControlType.getCtrlName(i) +
						"_ADDRESS",
						readerControlType.getCtrlStart(i));
			}
		}
		return rval;
	}

	/**
	 * Checks combinations of settings. The interlace and alignment checks give severity 2 and stay
	 * as statuses; every other check gives severity 4 and makes the constructor throw.
	 */
	protected List<Status> lateCheckInterParameterDependencies() {
		List<Status> statusList = new LinkedList<Status>();

		// can't have interlacing if maximum height is odd
		if (interlacedSupport && maxHeight % 2 != 0) {
			statusList.add(new Status(
					VFB_INTERLACED_SUPPORT, 
					2, 
					"Maximum height should be twice the size of the tallest interlaced field"));
		}

		// This check guarantees samplesInWord is at least 1 for any helper that finishes
		// construction.
		if (bps * channelsInPar > wordBits) {
			statusList.add(new Status(VFB_MEM_PORT_WIDTH, 4, "Memory port width has to be large enough to accommodate " + channelsInPar +
					(channelsInPar == 1 ? " sample" : " samples")));
		}

		if (channelsInPar == 4 && bps > 14) {
			statusList.add(new Status(VFB_CHANNELS_IN_PAR, 4, "The frame buffer does not support 4 channels in parallel with color samples larger than 14 bits"));
		}
		
		// Uses >=, so a burst target equal to the FIFO depth, for example 32 and 32, is also
		// rejected.
		if (readMasterBurstTarget >= readMasterFifoDepth) {
			statusList.add(new Status(VFB_RDATA_BURST_TARGET, 4, "The burst target of the read-only master interface should not be higher than the corresponding FIFO depth"));
		}

		if (writeMasterBurstTarget >= writeMasterFifoDepth) {
			statusList.add(new Status(VFB_WDATA_BURST_TARGET, 4, "The burst target of the write-only master interface should not be higher than the corresponding FIFO depth"));
		}

		// Only one side may have runtime control.
		if (readerRuntimeControl && writerRuntimeControl) {
			statusList.add (new Status(VFB_READER_RUNTIME_CONTROL, 4, "The frame buffer does not support having two runtime control interfaces."));
		}
		
		// Controlled drop/repeat is accepted only with writer runtime control, dropping and
		// repeating all enabled.
		if (controlledDropRepeat && (!writerRuntimeControl || !dropFrames || !repeatFrames)) {
			statusList.add (new Status(VFB_CONTROLLED_DROP_REPEAT, 4, "Dropping, repeating and the run time control on the writer thread are required to enable locked frame rate conversion."));
		}

		// Bytes in one aligned burst, minus one: wordBits 64 with alignment 32 gives 256 - 1 =
		// 255, so base 0x1000 passes and 0x1010 is warned about. With alignment 1 the test is only
		// per word.
		long wordMask = (wordBits * wordAlignment / 8) - 1;
		// Re-parses the hex string into a local variable that shadows the field set in
		// calculateDerivedParams.
		long baseAddress = Long.parseLong(unmaskedBaseAddress, 16);
		if ((baseAddress & wordMask) != 0) {
			statusList.add(new Status(VFB_FRAMEBUFFERS_BASE_ADDR, 2, "Base address is not aligned to a burst boundary."));
		}

		return statusList;

	}

	/**
	 * Returns the same prefix that every define key in this class starts with.
	 */
	public String getTLA(){
		return "VFB";
	}
	
	/**
	 * Each call appends a severity-1 notice to whatever list the base class returns.
	 */
	@Override 
	public List<Status> getStatus(){
		List<Status> rval = super.getStatus();
		rval.add(new Status(VFB_NAME, 1, "The Frame Buffer will no longer be available after 16.1, please upgrade to Frame Buffer II."));
		return rval;
	}
}
