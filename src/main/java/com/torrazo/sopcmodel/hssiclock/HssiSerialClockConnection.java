/*
 * Models a transceiver serial clock connection, which create builds through
 * BeanElementClass.newInstance and init then gives its type.
 */
package com.torrazo.sopcmodel.hssiclock;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection of a transceiver serial clock.
 */
public class HssiSerialClockConnection extends BeanConnection {

   public HssiSerialClockConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static HssiSerialClockConnection create() {
      return BeanElementClass.newInstance(HssiSerialClockConnection.class);
   }

   public void init() {
      // Matches the type string that both serial clock connection points set.
      setType("hssi_serial_clock");
   }
}
