/*
 * Models a transceiver bonded clock input point, which create builds through
 * BeanElementClass.newInstance and init then sets up.
 */
package com.torrazo.sopcmodel.hssiclock;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A transceiver bonded clock input.
 */
public class HssiBondedClockEndConnectionPoint extends BeanConnectionPoint {

   public HssiBondedClockEndConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static HssiBondedClockEndConnectionPoint create() {
      return BeanElementClass.newInstance(HssiBondedClockEndConnectionPoint.class);
   }

   public void init() {
      // Matches the bonded clock output point and connection type; a false start flag makes this
      // the end side.
      setType("hssi_bonded_clock");
      setStart(false);
   }
}
