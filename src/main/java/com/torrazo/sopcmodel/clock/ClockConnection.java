/*
 * A clock connection. create builds one through the element-class factory, and init sets its type
 * to clock.
 */
package com.torrazo.sopcmodel.clock;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection from a clock output to a clock input.
 */
public class ClockConnection extends BeanConnection {

   public ClockConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static ClockConnection create() {
      return BeanElementClass.newInstance(ClockConnection.class);
   }

   public void init() {
      setType(Clock.TYPE);
   }
}
