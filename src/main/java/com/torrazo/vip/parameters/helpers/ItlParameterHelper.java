/*
 * Validates the interlacer's parameter tree and turns it into build settings, data and memory
 * ports, and name-value defines. The constructor reads every raw parameter, computes the derived
 * sizes, runs the cross-parameter checks and throws if any status has severity 4. Only after that
 * are the control type and the disabled-parameter list set up. getPorts and getDerivedParams then
 * read the fields that the constructor filled in, so they rely on that order having finished.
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

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class ItlParameterHelper extends AbstractParameterHelper
{
	// IP specific parameter definitions
	public static final String ITL_NAME = "ITL_NAME";
	/**
	 * Each key names a parameter that the constructor reads from the tree, or a define that
	 * getDerivedParams writes back out.
	 */
	public static final String ITL_MAX_WIDTH = "ITL_MAX_WIDTH";
	public static final String ITL_MAX_HEIGHT = "ITL_MAX_HEIGHT";
	public static final String ITL_BPS = "ITL_BPS";
	public static final String ITL_CHANNELS_IN_SEQ = "ITL_CHANNELS_IN_SEQ";
	public static final String ITL_CHANNELS_IN_PAR = "ITL_CHANNELS_IN_PAR";
	public static final String ITL_FRAMEBUFFERS_ADDR = "ITL_FRAMEBUFFERS_ADDR";
	public static final String ITL_FRAMEBUFFERS_BASE_ADDR = "ITL_FRAMEBUFFERS_BASE_ADDR";
	public static final String ITL_FRAMEBUFFER_BYTES = "ITL_FRAMEBUFFER_BYTES";
	public static final String ITL_MEM_PORT_WIDTH = "ITL_MEM_PORT_WIDTH";
	public static final String ITL_MEM_MASTERS_USE_SEPARATE_CLOCK = "ITL_MEM_MASTERS_USE_SEPARATE_CLOCK";
	public static final String ITL_RDATA_FIFO_DEPTH = "ITL_RDATA_FIFO_DEPTH";
	public static final String ITL_RDATA_BURST_TARGET = "ITL_RDATA_BURST_TARGET";
	public static final String ITL_WDATA_FIFO_DEPTH = "ITL_WDATA_FIFO_DEPTH";
	public static final String ITL_WDATA_BURST_TARGET = "ITL_WDATA_BURST_TARGET";
	public static final String ITL_FIRST_FIELD = "ITL_FIRST_FIELD";
	public static final String  FIELD_F0_FIRST ="FIELD_F0_FIRST";
	public static final String  FIELD_F1_FIRST ="FIELD_F1_FIRST";
	public static final String ITL_PROPAGATE_INTERLACED = "ITL_PROPAGATE_INTERLACED";
	public static final String ITL_RUNTIME_CONTROL = "ITL_RUNTIME_CONTROL";
	private static final String ITL_CTRL_INTERFACE_NAME = "itl_control";
	private static final int ITL_CONTROL_INTERFACE_WIDTH = 8;
	/**
	 * The length of this array sets how many controls the control type and the control port have,
	 * and its names become the ITL_CTRL_<name>_ADDRESS defines.
	 */
	private static final String[] ITL_CONTROL_INTERFACE_NAMES      =  {"Go", "Status", "PROGRESSIVE_PASSTHROUGH"};
	public static final String ITL_NO_BUFFERING = "ITL_NO_BUFFERING";
	public static final String ITL_DROP_FRAMES = "ITL_DROP_FRAMES";
	public static final String ITL_REPEAT_FIELDS = "ITL_REPEAT_FIELDS";
	public static final String ITL_NUMBER_BUFFERS = "ITL_NUMBER_BUFFERS";
	public static final String ITL_MAX_NUMBER_PACKETS = "ITL_MAX_NUMBER_PACKETS";
	public static final String ITL_MAX_SYMBOLS_IN_PACKET = "ITL_MAX_SYMBOLS_IN_PACKET";
	public static final String ITL_SYNC_SELECTION = "ITL_SYNC_SELECTION";
	public static final String ITL_WORD_BYTES = "ITL_WORD_BYTES";
	public static final String ITL_SAMPLES_IN_WORD = "ITL_SAMPLES_IN_WORD";
	public static final String ITL_MAX_WORDS_IN_ROW = "ITL_MAX_WORDS_IN_ROW";
	public static final String ITL_MAX_SAMPLES_IN_ROW = "ITL_MAX_SAMPLES_IN_ROW";
	public static final String ITL_MAX_WORDS_IN_PACKET = "ITL_MAX_WORDS_IN_PACKET";
	public static final String ITL_MAX_SAMPLES_IN_PACKET = "ITL_MAX_SAMPLES_IN_PACKET";

	// Hardware generation parameters
	private int	                    maxWidth;
	private int	                    maxHeight;
	private int                     bps;        // number of bits per pixel/sample
	private int                     channelsInSeq;
	private int                     channelsInPar;
	private int                     wordBits;
	private int                     readMasterFifoDepth;
	private int                     readMasterBurstTarget;
	private int                     writeMasterFifoDepth;
	private int                     writeMasterBurstTarget;
	private String                  firstField;
	private String                  unmaskedBaseAddress;
	private boolean                 memMastersUseOwnClock;
	private boolean                 propagateInterlaced;
	private boolean                 runtimeControl;
	private boolean                 noBuffering;
	private boolean                 dropFrames;
	private boolean                 repeatFields;
	private int                     maxNumberPackets;
	private int                     maxSymbolsInPacket;
	private boolean                 syncSelection;

	// Derived parameters
	private int maxWordsInRow;
	/**
	 * Computed by calculateDerivedParams; all are left at 0 when bufferless mode is on or when a
	 * memory word cannot hold even one parallel sample group.
	 */
	private int maxSamplesInRow;
	private int maxWordsInPacket;
	private int maxSamplesInPacket;
	private int samplesInWord;
	private int wordBytes;
	private int numberBuffers;

	/**
	 * Parsed from the hexadecimal text of ITL_FRAMEBUFFERS_ADDR and passed to both Avalon master
	 * ports together with the buffer size.
	 */
	private long baseAddress;
	private long memoryDepthInBytes;

	public ItlParameterHelper(Element parameters) throws IllegalParametersException
	{
		// The superclass gets the schema resource along with the tree and may already have set
		// status before the checks below run.
		super(parameters, ItlParameterHelper.class.getClassLoader().getResource("xml/interlacerParams.xsd"));
		maxWidth              = ParameterTreeUtils.getIntParameter(parameters, ITL_MAX_WIDTH);
		maxHeight             = ParameterTreeUtils.getIntParameter(parameters, ITL_MAX_HEIGHT);
		bps                   = ParameterTreeUtils.getIntParameter(parameters, ITL_BPS);
		channelsInSeq         = ParameterTreeUtils.getIntParameter(parameters, ITL_CHANNELS_IN_SEQ);
		channelsInPar         = ParameterTreeUtils.getIntParameter(parameters, ITL_CHANNELS_IN_PAR);
		firstField            = ParameterTreeUtils.getStringParameter(parameters, ITL_FIRST_FIELD);
		wordBits              = ParameterTreeUtils.getIntParameter(parameters, ITL_MEM_PORT_WIDTH);
		memMastersUseOwnClock = ParameterTreeUtils.getBooleanParameter(parameters, ITL_MEM_MASTERS_USE_SEPARATE_CLOCK);
		readMasterFifoDepth   = ParameterTreeUtils.getIntParameter(parameters, ITL_RDATA_FIFO_DEPTH);
		readMasterBurstTarget = ParameterTreeUtils.getIntParameter(parameters, ITL_RDATA_BURST_TARGET);
		writeMasterFifoDepth  = ParameterTreeUtils.getIntParameter(parameters, ITL_WDATA_FIFO_DEPTH);
		writeMasterBurstTarget = ParameterTreeUtils.getIntParameter(parameters, ITL_WDATA_BURST_TARGET);
		unmaskedBaseAddress   = ParameterTreeUtils.getStringParameter(parameters, ITL_FRAMEBUFFERS_ADDR);
		propagateInterlaced   = ParameterTreeUtils.getBooleanParameter(parameters, ITL_PROPAGATE_INTERLACED);
		runtimeControl        = ParameterTreeUtils.getBooleanParameter(parameters, ITL_RUNTIME_CONTROL);
		noBuffering           = ParameterTreeUtils.getBooleanParameter(parameters, ITL_NO_BUFFERING);
		dropFrames            = ParameterTreeUtils.getBooleanParameter(parameters, ITL_DROP_FRAMES);
		repeatFields          = ParameterTreeUtils.getBooleanParameter(parameters, ITL_REPEAT_FIELDS);
		maxNumberPackets      = ParameterTreeUtils.getIntParameter(parameters, ITL_MAX_NUMBER_PACKETS);
		maxSymbolsInPacket    = ParameterTreeUtils.getIntParameter(parameters, ITL_MAX_SYMBOLS_IN_PACKET);
		syncSelection         = ParameterTreeUtils.getBooleanParameter(parameters, ITL_SYNC_SELECTION);

		// Generate warnings/errors specific to IP function.
		if (status == null)
			status = calculateDerivedParams();
		else
			status.addAll(calculateDerivedParams());

		// calculateDerivedParams has to run first, because lateCheckInterParameterDependencies
		// only validates fields that are already set, and a failed width check there explains the
		// early return taken when samplesInWord is 0.
		if (status == null)
			status = lateCheckInterParameterDependencies();
		else
			status.addAll(lateCheckInterParameterDependencies());

		// Any status with severity 4, from the superclass or from either step above, stops
		// construction and carries the whole status list. As a result, an instance exists only
		// with ITL_NO_BUFFERING true, since lateCheckInterParameterDependencies reports severity 4
		// in every other case.
		Iterator<Status> statusIter = status.iterator();
		while(statusIter.hasNext()) {
			Status thisStatus = statusIter.next();
			if (thisStatus.getSeverity() == 4)
				throw new IllegalParametersException(status);
		}

		// getPorts and getDerivedParams both use controlType whenever runtimeControl is true, so
		// it must be built here before either of them is called.
		controlType = null;
		if (runtimeControl)
		{
			controlType = new ISControlType(ITL_CTRL_INTERFACE_NAME,ITL_CONTROL_INTERFACE_WIDTH,ITL_CONTROL_INTERFACE_NAMES.length);
			controlType.addCtrls(ITL_CONTROL_INTERFACE_NAMES,0);
		}

		// In bufferless mode, the frame-buffer and memory-master settings and the packet limits
		// are added to disabledParams.
		if (noBuffering) {
			disabledParams.add(XMLPathString.fromLegacyString(ITL_FRAMEBUFFERS_ADDR));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_MEM_PORT_WIDTH));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_MEM_MASTERS_USE_SEPARATE_CLOCK));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_RDATA_FIFO_DEPTH));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_RDATA_BURST_TARGET));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_WDATA_FIFO_DEPTH));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_WDATA_BURST_TARGET));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_MAX_NUMBER_PACKETS));
			disabledParams.add(XMLPathString.fromLegacyString(ITL_MAX_SYMBOLS_IN_PACKET));
		}
	}

	@Override
	public List<Port> getPorts() {
		LinkedList<Port> rval = new LinkedList<Port>();

		// The same two Bindable objects are passed to both the input and the output data type, so
		// din and dout refer to a single width and a single height.
		Bindable<Integer> frameWidth = new Bindable<Integer>("X");
		Bindable<Integer> frameHeight = new Bindable<Integer>("X");

		String frameDescription = ISDataType.makeFrameDescriptionString(channelsInSeq, channelsInPar);

		rval.add(new ISDataPort(new PortName("din"), bps, Port.Direction.IN, new ISDataType(
		         frameDescription.toString(), bps,
		         frameWidth, frameHeight, new Bindable<Boolean>("u"))));
		rval.add(new ISDataPort(new PortName("dout"), bps, Port.Direction.OUT, new ISDataType(
		         frameDescription.toString(), bps,
		         frameWidth, frameHeight, new Bindable<Boolean>("u"))));

		// Both masters share the word width, base address and byte size computed in
		// calculateDerivedParams. When the size is 0, that is because numberBuffers is 0 or the
		// early return was taken.
		if (!this.noBuffering) {
			rval.add(new AvalonMasterPort(new PortName("read_master"), this.wordBits, 32, this.baseAddress, this.memoryDepthInBytes, Port.Direction.IN));
			rval.add(new AvalonMasterPort(new PortName("write_master"), this.wordBits, 32, this.baseAddress, this.memoryDepthInBytes, Port.Direction.OUT));
		}

		if (this.runtimeControl) {
			rval.add(new ISControlPort(new PortName(ITL_CTRL_INTERFACE_NAME), ITL_CONTROL_INTERFACE_WIDTH, ITL_CONTROL_INTERFACE_NAMES.length, controlType));
		}

		return rval;
	}

	/**
	 * Turns the raw sizes into word-based buffer geometry. For example, with wordBits 64, bps 8
	 * and channelsInPar 3, wordBytes is 8 and samplesInWord is 64 / 24 = 2. Returns an empty list
	 * on every path, and it fills in ITL_FRAMEBUFFER_BYTES as a calculated parameter unless it
	 * returns early.
	 */
	private List<Status> calculateDerivedParams()
	{
		List<Status> accumulatedMessages = new LinkedList<Status>();

		this.wordBytes = wordBits / 8;
		// Integer division. A word that is narrower than bps * channelsInPar bits gives 0 here.
		this.samplesInWord = wordBits / (bps * channelsInPar);
		// A word too narrow for one parallel sample group is reported by the dependency check.
		if (this.samplesInWord == 0 && !this.noBuffering)
			return accumulatedMessages;

		if (this.noBuffering) {
			this.numberBuffers = 0;
			this.maxNumberPackets = 0;
			this.maxWordsInRow = 0;
			this.maxSamplesInRow = 0;
		} else {
			// Two buffers when frames are neither dropped nor repeated, and three if either option
			// is on.
			this.numberBuffers = (!this.dropFrames && !this.repeatFields) ? 2 : 3;

			// Samples are packed into words, so the number of words per row is rounded up
			// to the next whole word.
			int declaredMaxSamplesInRow = maxWidth * channelsInSeq;
			// With maxWidth 1920 and channelsInSeq 1 there are 1920 samples per row. With 2
			// samples per word that makes exactly 960 words, and maxSamplesInRow becomes 960 * 2 =
			// 1920.
			int maxCompleteWordsInRow = declaredMaxSamplesInRow / this.samplesInWord;
			this.maxWordsInRow = (declaredMaxSamplesInRow % this.samplesInWord == 0) ?
					maxCompleteWordsInRow : maxCompleteWordsInRow + 1;
			this.maxSamplesInRow = this.maxWordsInRow * this.samplesInWord;

			// With no packets allowed, the packet sizes stay 0 and add nothing to the buffer size
			// below.
			if (this.maxNumberPackets != 0) {
				// Packet size in parallel samples and in words, both rounded up.
				int maxCompleteParallelSamplesInPacket = 1 + (this.maxSymbolsInPacket - 1) / this.channelsInPar;
				// For example, maxSymbolsInPacket 10 with channelsInPar 3 gives 1 + 9 / 3 = 4.
				// Since 9 % 3 is 0 it stays 4, and with 2 samples per word that makes 2 words and
				// 4 samples.
				int maxParallelSamplesInPacket = ((this.maxSymbolsInPacket - 1) % this.channelsInPar == 0) ?
						maxCompleteParallelSamplesInPacket : maxCompleteParallelSamplesInPacket + 1;
				int maxCompleteWordsInPacket = maxParallelSamplesInPacket / this.samplesInWord;
				this.maxWordsInPacket = (maxParallelSamplesInPacket % this.samplesInWord == 0) ?
						maxCompleteWordsInPacket : maxCompleteWordsInPacket + 1;
				this.maxSamplesInPacket = this.maxWordsInPacket * this.samplesInWord;
			} else {
				this.maxWordsInPacket = 0;
				this.maxSamplesInPacket = 0;
			}
		}

		// Space for one buffer: a full frame of rows plus the space for every allowed packet. With
		// the numbers above, maxHeight 1080 and one packet, this is 960 * 1080 + 2 * 1 = 1036802
		// words.
		int maxWordsInBuffer = this.maxWordsInRow * this.maxHeight + this.maxWordsInPacket * this.maxNumberPackets;

		// Long.parseLong with radix 16 throws NumberFormatException for text that is not
		// hexadecimal. This runs in bufferless mode too.
		this.baseAddress = Long.parseLong(this.unmaskedBaseAddress, 16);
		// Continuing the example, 2 buffers * 1036802 words * 8 bytes = 16588832 bytes. In
		// bufferless mode numberBuffers is 0, so this is 0.
		this.memoryDepthInBytes = this.numberBuffers * maxWordsInBuffer * this.wordBytes;
		calculatedParams.put(new XMLPathString(ITL_FRAMEBUFFER_BYTES), Long.valueOf(memoryDepthInBytes));

		return accumulatedMessages;
	}

	@Override
	public DefineMap getDerivedParams()
	{
		DefineMap rval = super.getDerivedParams();
		// ITL_NAME is read straight from the tree on each call rather than kept in a field.
		rval.put(ITL_NAME, ParameterTreeUtils.getStringParameter(parameters, ITL_NAME));
		rval.put(ITL_MAX_WIDTH, maxWidth);
		rval.put(ITL_MAX_HEIGHT, maxHeight);
		rval.put(ITL_BPS, bps);
		rval.put(ITL_CHANNELS_IN_SEQ, channelsInSeq);
		rval.put(ITL_CHANNELS_IN_PAR, channelsInPar);
		rval.put(ITL_FIRST_FIELD, firstField);		
		rval.put(ITL_PROPAGATE_INTERLACED, propagateInterlaced);
		rval.put(ITL_SYNC_SELECTION, syncSelection);
		rval.put(ITL_RUNTIME_CONTROL, runtimeControl);
		if (runtimeControl) {
			// Produces one define per control name, for example ITL_CTRL_Go_ADDRESS, holding that
			// control's start as given by controlType.
			for (int i = 0; i < controlType.getNumCtrls(); i++) {
				rval.put("ITL_CTRL_" + controlType.getCtrlName(i) + "_ADDRESS",  controlType.getCtrlStart(i));
			}
		}

		rval.put(ITL_NO_BUFFERING, this.noBuffering);
		// In bufferless mode this is the 0 that calculateDerivedParams forced, not the value read
		// from the tree, and the symbol limit is then left out.
		rval.put(ITL_MAX_NUMBER_PACKETS, this.maxNumberPackets);
		if (this.maxNumberPackets != 0)
			rval.put(ITL_MAX_SYMBOLS_IN_PACKET, this.maxSymbolsInPacket);

		// The buffering and memory-layout defines are written only when buffering is on. The base
		// address is written back with a 0x prefix in front of its hexadecimal text.
		if (!this.noBuffering) {
			rval.put(ITL_DROP_FRAMES, this.dropFrames);
			rval.put(ITL_REPEAT_FIELDS, this.repeatFields);
			rval.put(ITL_NUMBER_BUFFERS, this.numberBuffers);

			rval.put(ITL_MEM_PORT_WIDTH, wordBits);
			rval.put(ITL_MEM_MASTERS_USE_SEPARATE_CLOCK, memMastersUseOwnClock);
			rval.put(ITL_RDATA_FIFO_DEPTH, readMasterFifoDepth);
			rval.put(ITL_RDATA_BURST_TARGET, readMasterBurstTarget);
			rval.put(ITL_WDATA_FIFO_DEPTH, writeMasterFifoDepth);
			rval.put(ITL_WDATA_BURST_TARGET, writeMasterBurstTarget);
			rval.put(ITL_FRAMEBUFFERS_BASE_ADDR, "0x" + this.unmaskedBaseAddress);
			rval.put(ITL_MAX_WORDS_IN_PACKET, this.maxWordsInPacket);
			rval.put(ITL_MAX_SAMPLES_IN_PACKET, this.maxSamplesInPacket);
			rval.put(ITL_WORD_BYTES, this.wordBytes);
			rval.put(ITL_SAMPLES_IN_WORD, this.samplesInWord);
			rval.put(ITL_MAX_WORDS_IN_ROW, this.maxWordsInRow);
			rval.put(ITL_MAX_SAMPLES_IN_ROW, this.maxSamplesInRow);
		}

		return rval;
	}

	/**
	 * Severity 4 entries make the constructor throw, while the severity 2 alignment entry is only
	 * kept in the status list.
	 */
	protected List<Status> lateCheckInterParameterDependencies() {
		List<Status> statusList = new LinkedList<Status>();
		// This is the same condition under which samplesInWord came out as 0 in
		// calculateDerivedParams.
		if (bps * channelsInPar > wordBits)
			statusList.add(new Status(ITL_MEM_PORT_WIDTH, 4,
				"Memory port width has to be large enough to accommodate "
				+ channelsInPar + (channelsInPar == 1 ? " sample" : " samples")));

		if (readMasterBurstTarget > readMasterFifoDepth)
			statusList.add(new Status(ITL_RDATA_BURST_TARGET, 4,
				"The burst target of the read-only master interface should not be higher than the corresponding FIFO depth"));

		if (writeMasterBurstTarget > writeMasterFifoDepth)
			statusList.add(new Status(ITL_WDATA_BURST_TARGET, 4,
				"The burst target of the write-only master interface should not be higher than the corresponding FIFO depth"));

		// For wordBits 64 the mask is 7. A base of 1000 hex (4096) passes, while 1004 hex (4100)
		// leaves 4 and produces the warning.
		long wordMask = wordBits/8 - 1;
		long baseAddress = Long.parseLong(this.unmaskedBaseAddress, 16);
		if ((baseAddress & wordMask) != 0L)
			statusList.add(new Status(ITL_FRAMEBUFFERS_BASE_ADDR, 2, "Base address is not aligned to a word boundary."));

		if (!noBuffering) {
			// Any configuration with buffering enabled gets this severity 4 entry, so the
			// constructor refuses it.
			statusList.add(new Status(ITL_NO_BUFFERING, 4, "Bufferless mode is the only allowed mode at the moment."));
		}

		return statusList;
	}

	@Override
	public String getTLA()
	{
		return "ITL";
	}

	@Override
	public List<Status> getStatus()
	{
		// Each call appends one severity 1 notice about ITL_NAME to whatever list the superclass
		// returns.
		List<Status> rval = super.getStatus();
		rval.add(new Status(ITL_NAME, 1, "The Interlacer will no longer be available after 16.1, "
				+ "Interlacer II will be rolled out in or before 17.0."));
		return rval;
	}
}
