package com.torrazo.sopcmodel.clock;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.util.Port;

/**
 * A clock interface: a clock port and, in the SOPC style, the domain's reset port. Outputs
 * (starts) name a rate; inputs (ends) receive it.
 */
public abstract class ClockConnectionPoint extends BeanConnectionPoint {

   private long clockRate = 0L;
   private boolean clockRateKnown = false;

   protected ClockConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   /** A clock input with no ports yet. */
   public static ClockConnectionPoint create() {
      return ClockEndConnectionPoint.create();
   }

   /**
    * A clock input named name with an input clock port clockPortName and, unless resetPortName is
    * null, an active-low input reset port.
    */
   public static ClockConnectionPoint createClockInput(String name, String clockPortName, String resetPortName) {
      return ClockEndConnectionPoint.create(name, clockPortName, resetPortName);
   }

   /**
    * A clock output named name with an output clock port clockPortName and, unless resetPortName
    * is null, an active-low output reset port.
    */
   public static ClockConnectionPoint createClockOutput(String name, String clockPortName, String resetPortName) {
      ClockStartConnectionPoint point = ClockStartConnectionPoint.create();
      point.setName(name);
      point.addClockPorts(clockPortName, resetPortName, IPort.Direction.Output);
      return point;
   }

   public static void setClockRate(ClockConnectionPoint point, long rate) {
      point.setClockRate(rate);
   }

   public static void setClockRateKnown(ClockConnectionPoint point, boolean known) {
      point.setClockRateKnown(known);
   }

   protected void addClockPorts(String clockPortName, String resetPortName, IPort.Direction direction) {
      if (clockPortName != null) {
         addPort(Port.create(clockPortName, Clock.CLOCK, direction, 1));
      }
      if (resetPortName != null) {
         addPort(Port.create(resetPortName, Clock.RESET_N, direction, 1));
      }
   }

   public long getClockRate() {
      return clockRate;
   }

   public void setClockRate(long clockRate) {
      this.clockRate = clockRate;
   }

   public boolean getClockRateKnown() {
      return clockRateKnown;
   }

   public void setClockRateKnown(boolean clockRateKnown) {
      this.clockRateKnown = clockRateKnown;
   }
}
