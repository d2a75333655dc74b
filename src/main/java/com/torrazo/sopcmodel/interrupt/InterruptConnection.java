package com.torrazo.sopcmodel.interrupt;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection from an interrupt receiver to an interrupt sender; its irqNumber is the request
 * number the sender has at that receiver.
 */
public class InterruptConnection extends BeanConnection {

   private int irqNumber = 0;

   public InterruptConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static InterruptConnection create() {
      return BeanElementClass.newInstance(InterruptConnection.class);
   }

   public void init() {
      setType(Interrupt.TYPE);
   }

   public int getIrqNumber() {
      return irqNumber;
   }

   public void setIrqNumber(int irqNumber) {
      this.irqNumber = irqNumber;
   }
}
