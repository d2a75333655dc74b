/*
 * Models a transceiver bonded clock output point, which create builds through
 * BeanElementClass.newInstance and init then sets up.
 */
package com.torrazo.sopcmodel.hssiclock;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A transceiver bonded clock output.
 */
public class HssiBondedClockStartConnectionPoint extends BeanConnectionPoint {

   public HssiBondedClockStartConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static HssiBondedClockStartConnectionPoint create() {
      return BeanElementClass.newInstance(HssiBondedClockStartConnectionPoint.class);
   }

   public void init() {
      // Matches the bonded clock input point and connection type; a true start flag makes this the
      // start side of the connection.
      setType("hssi_bonded_clock");
      setStart(true);
   }
}
