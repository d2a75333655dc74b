/*
 * Models an interrupt receiver point, which create builds through BeanElementClass.newInstance and
 * init then sets up.
 */
package com.torrazo.sopcmodel.interrupt;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * An interrupt receiver: the start of an interrupt connection.
 */
public class InterruptStartConnectionPoint extends InterruptConnectionPoint {

   public InterruptStartConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static InterruptStartConnectionPoint create() {
      return BeanElementClass.newInstance(InterruptStartConnectionPoint.class);
   }

   public void init() {
      // This is the same type that InterruptConnection.init and the sender point set; a true start
      // flag makes this the start side.
      setType(Interrupt.TYPE);
      setStart(true);
   }
}
