/*
 * Models a transceiver serial clock output point, which create builds through
 * BeanElementClass.newInstance and init then sets up.
 */
package com.torrazo.sopcmodel.hssiclock;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A transceiver serial clock output.
 */
public class HssiSerialClockStartConnectionPoint extends BeanConnectionPoint {

   public HssiSerialClockStartConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static HssiSerialClockStartConnectionPoint create() {
      return BeanElementClass.newInstance(HssiSerialClockStartConnectionPoint.class);
   }

   public void init() {
      // Matches the serial clock input point and connection type; a true start flag makes this the
      // start side of the connection.
      setType("hssi_serial_clock");
      setStart(true);
   }
}
