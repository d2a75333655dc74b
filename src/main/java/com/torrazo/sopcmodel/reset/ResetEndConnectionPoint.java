package com.torrazo.sopcmodel.reset;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.util.Port;

/**
 * A reset input: the end of a reset connection, synchronous to its associated clock.
 */
public class ResetEndConnectionPoint extends BeanConnectionPoint {

   private String associatedClock;
   private Reset.Edges synchronousEdges = Reset.Edges.DEASSERT;

   public ResetEndConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static ResetEndConnectionPoint create() {
      return BeanElementClass.newInstance(ResetEndConnectionPoint.class);
   }

   /** A reset input named name with an active-high 1-bit input port portName. */
   public static ResetEndConnectionPoint create(String name, String portName) {
      ResetEndConnectionPoint point = create();
      point.setName(name);
      point.addPort(Port.create(portName, Reset.RESET, IPort.Direction.Input, 1));
      return point;
   }

   public void init() {
      setType(Reset.TYPE);
      setStart(false);
   }

   public String getAssociatedClock() {
      return associatedClock;
   }

   public void setAssociatedClock(String associatedClock) {
      this.associatedClock = associatedClock;
   }

   /** Makes clock (its name; null clears it) the associated clock. */
   public void setAssociatedClockReset(ClockConnectionPoint clock) {
      setAssociatedClock(clock == null ? null : clock.getName());
   }

   public Reset.Edges getSynchronousEdges() {
      return synchronousEdges;
   }

   public void setSynchronousEdges(Reset.Edges synchronousEdges) {
      this.synchronousEdges = synchronousEdges;
   }
}
