/*
 * Models a transceiver bonded clock connection, which create builds through
 * BeanElementClass.newInstance and init then gives its type.
 */
package com.torrazo.sopcmodel.hssiclock;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection of a transceiver bonded clock.
 */
public class HssiBondedClockConnection extends BeanConnection {

   public HssiBondedClockConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static HssiBondedClockConnection create() {
      return BeanElementClass.newInstance(HssiBondedClockConnection.class);
   }

   public void init() {
      // Matches the type string that both bonded clock connection points set.
      setType("hssi_bonded_clock");
   }
}
