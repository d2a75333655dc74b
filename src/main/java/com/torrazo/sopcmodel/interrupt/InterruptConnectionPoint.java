package com.torrazo.sopcmodel.interrupt;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.util.Port;

/**
 * An interrupt interface. A receiver ("interruptee", the start of an interrupt connection) sits on
 * a master; a sender ("interruptor", the end) on a slave. Each names the memory-mapped point it
 * belongs to and its clock.
 */
public abstract class InterruptConnectionPoint extends BeanConnectionPoint {

   /** How a receiver takes its requests. */
   public enum EIrqScheme {
      NONE,
      INDIVIDUAL_REQUESTS,
      PRIORITY_ENCODED
   }

   /** Request numbers a receiver takes when it has no irq port to size them. */
   private static final int DEFAULT_IRQ_COUNT = 32;

   private EIrqScheme irqScheme = EIrqScheme.INDIVIDUAL_REQUESTS;
   private String associatedAddressablePoint;
   private String associatedClock;
   private String associatedReset;

   protected InterruptConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   /**
    * A sender named name with a 1-bit irq output, belonging to the slave addressable.
    */
   public static InterruptConnectionPoint createInterruptor(String name, IConnectionPoint addressable) {
      InterruptEndConnectionPoint point = InterruptEndConnectionPoint.create();
      point.setName(name);
      point.addPort(Port.create(name, Interrupt.IRQ, IPort.Direction.Output, 1));
      point.setAssociatedAddressablePoint(addressable);
      return point;
   }

   /**
    * A receiver named name with an irq input of width bits, belonging to the master addressable.
    */
   public static InterruptConnectionPoint createInterruptee(String name, int width, IConnectionPoint addressable) {
      InterruptStartConnectionPoint point = InterruptStartConnectionPoint.create();
      point.setName(name);
      point.addPort(Port.create(name, Interrupt.IRQ, IPort.Direction.Input, width));
      point.setAssociatedAddressablePoint(addressable);
      return point;
   }

   /** The lowest request number a receiver takes. */
   public static int getMinIrqNumber(IConnectionPoint receiver) {
      return 0;
   }

   /**
    * The highest request number a receiver takes: its irq port's width less one, or 31 when it has
    * no irq port.
    */
   public static int getMaxIrqNumber(IConnectionPoint receiver) {
      if (receiver != null) {
         for (IPort port : receiver.getPorts()) {
            if (Interrupt.IRQ.equals(port.getRole()) || Interrupt.IRQ_N.equals(port.getRole())) {
               return port.getWidth() - 1;
            }
         }
      }
      return DEFAULT_IRQ_COUNT - 1;
   }

   /** Meaningful at receivers; senders keep the default. */
   public EIrqScheme getIrqScheme() {
      return irqScheme;
   }

   public void setIrqScheme(EIrqScheme irqScheme) {
      this.irqScheme = irqScheme;
   }

   public String getAssociatedAddressablePoint() {
      return associatedAddressablePoint;
   }

   public void setAssociatedAddressablePoint(String associatedAddressablePoint) {
      this.associatedAddressablePoint = associatedAddressablePoint;
   }

   /** Names the given point (null clears it). */
   public void setAssociatedAddressablePoint(IConnectionPoint point) {
      setAssociatedAddressablePoint(point == null ? (String) null : point.getName());
   }

   public String getAssociatedClock() {
      return associatedClock;
   }

   public void setAssociatedClock(String associatedClock) {
      this.associatedClock = associatedClock;
   }

   public String getAssociatedReset() {
      return associatedReset;
   }

   public void setAssociatedReset(String associatedReset) {
      this.associatedReset = associatedReset;
   }

   /** Names clock as both the associated clock and the associated reset (null clears both). */
   public void setAssociatedClockReset(ClockConnectionPoint clock) {
      String name = (clock == null) ? null : clock.getName();
      setAssociatedClock(name);
      setAssociatedReset(name);
   }
}
