package com.torrazo.sopcmodel.clock;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A clock output: the start of a clock connection.
 */
public class ClockStartConnectionPoint extends ClockConnectionPoint {

   public ClockStartConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static ClockStartConnectionPoint create() {
      return BeanElementClass.newInstance(ClockStartConnectionPoint.class);
   }

   /** A clock output with no ports yet. */
   public static ClockStartConnectionPoint createClockStart() {
      return create();
   }

   public void init() {
      setType(Clock.TYPE);
      setStart(true);
   }
}
