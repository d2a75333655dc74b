package com.torrazo.sopcmodel.clock;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A clock input: the end of a clock connection.
 */
public class ClockEndConnectionPoint extends ClockConnectionPoint {

   public ClockEndConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static ClockEndConnectionPoint create() {
      return BeanElementClass.newInstance(ClockEndConnectionPoint.class);
   }

   /**
    * A clock input with an input clock port and, unless resetPortName is null, an active-low
    * input reset port.
    */
   public static ClockEndConnectionPoint create(String name, String clockPortName, String resetPortName) {
      ClockEndConnectionPoint point = create();
      point.setName(name);
      point.addClockPorts(clockPortName, resetPortName, IPort.Direction.Input);
      return point;
   }

   public void init() {
      setType(Clock.TYPE);
      setStart(false);
   }
}
