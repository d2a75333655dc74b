/*
 * Models a single-clock FIFO component with one Atlantic sink named "data_in" and one Atlantic
 * source named "data_out", both tied to the same clock end. init builds the clock and then both
 * interfaces, and the setters store parameters and fire change events. elaborate then sizes both
 * interfaces from the data width and returns them with the clock. validateSelf checks that the
 * stored depth is a power of two, and getTemplate names the template file used for generation.
 */
package com.torrazo.sopcmodel.components.atlantic.SimpleFifo;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.DisplayName;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.IntRange;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.Name;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;

import java.util.List;
import java.util.Vector;

@Name("simple_fifo")
@DisplayName("Atlantic Simple FIFO")
@BeanElementAnnotation.Version("7.1")
public class SimpleFifo extends AtlanticModule implements IModule {
	/**
	 * Width of the single symbol carried per beat on both interfaces; it reaches the ports only
	 * when elaborate runs.
	 */
	private int dataWidth;
	/**
	 * Holds the value computed in setDepth, which can differ from the number last passed in.
	 */
	private int depth;
	private boolean useFillLevel = false;
	private int inputReadyLatency;
	private int outputReadyLatency;
	private AtlanticSinkConnectionPoint dataIn;
	private AtlanticSourceConnectionPoint dataOut;
	private ClockConnectionPoint clock;
	/**
	 * Replaced on each validateSelf call, so it holds the result of the latest check only.
	 */
	private AtlanticValidationAsserter validator;

	String verilogTemplateFilename = "src/com/torrazo/sopcmodel/components/atlantic/SimpleFifo/SimpleFifo.vsl";

	public SimpleFifo(BeanElementClass<?> elementClass) {
		super(elementClass);
	}

	/** Factory method */
	public static SimpleFifo create() {
		return BeanElementClass.create(SimpleFifo.class).newInstance();
	}

	@Override
	public void init() {
		// The clock must exist before the data interfaces, because both of them read
		// clock.getName() to set their associated clock.
		initClock();
		initDataInterfaces();
	}

	private void initClock() {
		clock = ClockEndConnectionPoint.create("clock", "clk", "reset_n");
	}

	private void initDataInterfaces() {
		dataIn = AtlanticSinkConnectionPoint.create();
		dataIn.setName("data_in");
		dataIn.ensureGetSetPortWidthByRole("ready", 1);
		dataIn.ensureGetSetPortWidthByRole("valid", 1);
		dataIn.ensureGetPortByRole("data");
		dataIn.setAssociatedClock(clock.getName());

		dataOut = AtlanticSourceConnectionPoint.create();
		dataOut.setName("data_out");
		dataOut.ensureGetSetPortWidthByRole("ready", 1);
		dataOut.ensureGetSetPortWidthByRole("valid", 1);
		dataOut.ensureGetPortByRole("data");
		dataOut.setAssociatedClock(clock.getName());
	}

	@DisplayName("Data Width")
	@IntRange(dflt = 8, low = 1, high = 8192)
	public void setDataWidth(int num) {
		// The old value is read before the assignment so the change event carries both the
		// previous and the new width.
		int oldValue = getDataWidth();
		this.dataWidth = num;
		fireChangeEvent("dataWidth", oldValue, getDataWidth());

	}

	public int getDataWidth() {
		return dataWidth;
	}

	@DisplayName("Depth")
	@IntRange(dflt = 256, low = 1, high = 4096)
	public void setDepth(int num) {
		int oldValue = getDepth();
		// The depth is not stored as given: num - 1 passes through bitsToRepresent, that result
		// through maxValueForBits, and one is added; getAddressWidth later runs the stored depth
		// back through bitsToRepresent(depth - 1).
		depth = AtlanticUtilities.maxValueForBits(AtlanticUtilities
				.bitsToRepresent(num - 1))
				+ 1;
		fireChangeEvent("depth", oldValue, getDepth());
	}

	public int getDepth() {
		return depth;
	}

	@DisplayName("useFillLevel")
	public void setUseFillLevel(boolean use) {
		boolean oldValue = this.useFillLevel;
		useFillLevel = use;
		fireChangeEvent("useFillLevel", oldValue, this.useFillLevel);
	}

	public boolean getUseFillLevel() {
		return useFillLevel;
	}

	@DisplayName("Output Ready Latency")
	@IntRange(dflt = 0, low = 0, high = 4)
	public void setOutputReadyLatency(int readyLatency) {
		int oldValue = this.outputReadyLatency;
		this.outputReadyLatency = readyLatency;
		fireChangeEvent("outputReadyLatency", oldValue, this.outputReadyLatency);
	}

	public int getOutputReadyLatency() {
		return outputReadyLatency;
	}

	@DisplayName("Input Ready Latency")
	@IntRange(dflt = 0, low = 0, high = 4)
	public void setInputReadyLatency(int readyLatency) {
		int oldValue = this.inputReadyLatency;
		this.inputReadyLatency = readyLatency;
		fireChangeEvent("inputReadyLatency", oldValue, this.inputReadyLatency);
	}

	public int getInputReadyLatency() {
		return inputReadyLatency;
	}

	/**
	 * Derived from the stored depth on each call, so it follows any later setDepth.
	 */
	public int getAddressWidth() {
		return AtlanticUtilities.bitsToRepresent(depth - 1);
	}

	@Override
	public boolean getDeliversSimgenFiles() {
		return false;
	}

	private void elaborateConnectionPoints() {
		// Both sides get the same bits per symbol and one symbol per beat, so input and output
		// data widths match; port widths are set after these values, and the in_ and out_ prefixes
		// keep the two sides' port names apart.
		dataIn.setDataBitsPerSymbol(getDataWidth());
		dataIn.setSymbolsPerBeat(1);
		dataIn.setPortDirectionsAndWidths();
		dataIn.setPortNamesByPrefix("in_");

		dataOut.setDataBitsPerSymbol(getDataWidth());
		dataOut.setSymbolsPerBeat(1);
		dataOut.setPortDirectionsAndWidths();
		dataOut.setPortNamesByPrefix("out_");

	}

	@Override
	public List<IConnectionPoint> elaborate() {
		// Ports are resized from the current parameters on every elaboration, before the list is
		// built; the list order is clock, input, output.
		elaborateConnectionPoints();
		List<IConnectionPoint> l = new Vector<IConnectionPoint>();
		l.add(this.clock);
		l.add(this.dataIn);
		l.add(this.dataOut);
		return l;
	}

	public boolean validateSelf(IMessageLogger ml) {
		validator = new AtlanticValidationAsserter(ml, this);
		// The single assertion checks that the stored depth is a power of two, with
		// DEPTH_GOTTA_BE_2N as its message; the method returns whatever the validator reports
		// afterwards.
		validator.validAssert(AtlanticUtilities.isPowerOfTwo(getDepth()),
				SimpleFifoStrings.DEPTH_GOTTA_BE_2N);
		return validator.isValid();
	}


	@Override
	protected String getTemplate() {
		return "SimpleFifo.vsl";
	}
}
