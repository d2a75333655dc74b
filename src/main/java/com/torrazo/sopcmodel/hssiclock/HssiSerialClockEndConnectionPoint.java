/*
 * Models a transceiver serial clock input point, which create builds through
 * BeanElementClass.newInstance and init then sets up.
 */
package com.torrazo.sopcmodel.hssiclock;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A transceiver serial clock input.
 */
public class HssiSerialClockEndConnectionPoint extends BeanConnectionPoint {

   public HssiSerialClockEndConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static HssiSerialClockEndConnectionPoint create() {
      return BeanElementClass.newInstance(HssiSerialClockEndConnectionPoint.class);
   }

   public void init() {
      // Matches the serial clock output point and connection type; a false start flag makes this
      // the end side.
      setType("hssi_serial_clock");
      setStart(false);
   }
}
