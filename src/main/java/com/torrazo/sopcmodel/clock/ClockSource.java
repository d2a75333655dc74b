/*
 * Models a clock source as a module with four fixed interfaces: a clock input and a reset input
 * from outside, and a clock output and a reset output to the system. init builds the points once.
 * elaborate then copies the present frequency and reset edges onto the outputs and returns all
 * four, so it must be called after init. Each setter fires a change event with the old and new
 * values.
 */
package com.torrazo.sopcmodel.clock;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.reset.Reset;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.reset.ResetStartConnectionPoint;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock source of a system: it takes a clock and reset from outside (clk_in, clk_in_reset)
 * and drives them, at its stated frequency, to the system (clk, clk_reset).
 */
@BeanElementAnnotation.Name("clock_source")
public class ClockSource extends BeanModule {

   private long clockFrequency = 50000000L;
   private boolean clockFrequencyKnown = true;
   private Reset.Edges resetSynchronousEdges = Reset.Edges.NONE;

   private ClockEndConnectionPoint clkIn;
   private ResetEndConnectionPoint clkInReset;
   private ClockStartConnectionPoint clk;
   private ResetStartConnectionPoint clkReset;

   public ClockSource(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   public static ClockSource create() {
      return BeanElementClass.newInstance(ClockSource.class);
   }

   @Override
   public void init() {
      // The clock input gets no reset port (null), because the incoming reset is its own reset
      // interface, built next.
      clkIn = ClockEndConnectionPoint.create("clk_in", "in_clk", null);
      clkIn.setModule(this);
      clkInReset = ResetEndConnectionPoint.create();
      clkInReset.setName("clk_in_reset");
      clkInReset.addPort(Port.create("reset_n", Reset.RESET_N, IPort.Direction.Input, 1));
      clkInReset.setModule(this);
      clk = ClockStartConnectionPoint.create();
      clk.setName("clk");
      clk.addPort(Port.create("clk_out", Clock.CLOCK, IPort.Direction.Output, 1));
      clk.setModule(this);
      clkReset = ResetStartConnectionPoint.create();
      clkReset.setName("clk_reset");
      clkReset.addPort(Port.create("reset_n_out", Reset.RESET_N, IPort.Direction.Output, 1));
      // The output reset is tied by name to clk and clk_in_reset, so these strings must stay equal
      // to the names set above.
      clkReset.setAssociatedClock("clk");
      clkReset.setAssociatedDirectReset("clk_in_reset");
      clkReset.setAssociatedResetSinks(new String[] {"clk_in_reset"});
      clkReset.setModule(this);
   }

   public long getClockFrequency() {
      return clockFrequency;
   }

   public void setClockFrequency(long clockFrequency) {
      long old = this.clockFrequency;
      this.clockFrequency = clockFrequency;
      // The event is fired after the field is set, so the getter already returns the new value.
      fireChangeEvent("clockFrequency", old, clockFrequency);
   }

   public boolean getClockFrequencyKnown() {
      return clockFrequencyKnown;
   }

   public void setClockFrequencyKnown(boolean known) {
      boolean old = this.clockFrequencyKnown;
      this.clockFrequencyKnown = known;
      fireChangeEvent("clockFrequencyKnown", old, known);
   }

   public Reset.Edges getResetSynchronousEdges() {
      return resetSynchronousEdges;
   }

   public void setResetSynchronousEdges(Reset.Edges edges) {
      Reset.Edges old = this.resetSynchronousEdges;
      this.resetSynchronousEdges = edges;
      fireChangeEvent("resetSynchronousEdges", old, edges);
   }

   /** The output clock carries the stated rate; the output reset is synchronous as stated. */
   @Override
   public List<? extends IConnectionPoint> elaborate() {
      // An unknown frequency is sent as rate 0 rather than the stored value: with known false and
      // a frequency of 50000000, the output shows 0 and is marked not known.
      clk.setClockRate(clockFrequencyKnown ? clockFrequency : 0L);
      clk.setClockRateKnown(clockFrequencyKnown);
      clkReset.setSynchronousEdges(resetSynchronousEdges);
      // The points come back in the same order on every call, and each is the same object built by
      // init, so repeated calls update the points rather than replace them.
      List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();
      points.add(clkIn);
      points.add(clkInReset);
      points.add(clk);
      points.add(clkReset);
      return points;
   }
}
