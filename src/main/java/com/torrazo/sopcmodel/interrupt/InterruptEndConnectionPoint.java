/*
 * Models an interrupt sender point, which create builds through BeanElementClass.newInstance and
 * init then sets up.
 */
package com.torrazo.sopcmodel.interrupt;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * An interrupt sender: the end of an interrupt connection.
 */
public class InterruptEndConnectionPoint extends InterruptConnectionPoint {

   public InterruptEndConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static InterruptEndConnectionPoint create() {
      return BeanElementClass.newInstance(InterruptEndConnectionPoint.class);
   }

   public void init() {
      // This is the same type that InterruptConnection.init and the receiver point set; a false
      // start flag makes this the end side.
      setType(Interrupt.TYPE);
      setStart(false);
   }
}
