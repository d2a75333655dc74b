/*
 * Describes a reset output: its associated clock, its synchronous edges, and the module's reset
 * inputs it passes on directly or is derived from. init marks it as a start point of type reset.
 * Neither reset-input field holds null, because the setters map null to "" or to an empty array.
 */
package com.torrazo.sopcmodel.reset;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A reset output: the start of a reset connection.
 */
public class ResetStartConnectionPoint extends BeanConnectionPoint {

   private String associatedClock;
   /**
    * Stays DEASSERT until a setter changes it.
    */
   private Reset.Edges synchronousEdges = Reset.Edges.DEASSERT;
   /** The reset input of the same module this output passes on directly, or "". */
   private String associatedDirectReset = "";
   /** The reset inputs of the same module this output is derived from. */
   private String[] associatedResetSinks = new String[0];

   public ResetStartConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static ResetStartConnectionPoint create() {
      return BeanElementClass.newInstance(ResetStartConnectionPoint.class);
   }

   public void init() {
      setType(Reset.TYPE);
      // true marks this point as the start of a reset connection; ResetEndConnectionPoint passes
      // false.
      setStart(true);
   }

   public String getAssociatedClock() {
      return associatedClock;
   }

   public void setAssociatedClock(String associatedClock) {
      this.associatedClock = associatedClock;
   }

   public Reset.Edges getSynchronousEdges() {
      return synchronousEdges;
   }

   public void setSynchronousEdges(Reset.Edges synchronousEdges) {
      this.synchronousEdges = synchronousEdges;
   }

   public String getAssociatedDirectReset() {
      return associatedDirectReset;
   }

   public void setAssociatedDirectReset(String associatedDirectReset) {
      // Because null is stored as "", callers test for emptiness, not null.
      this.associatedDirectReset = (associatedDirectReset == null) ? "" : associatedDirectReset;
   }

   public String[] getAssociatedResetSinks() {
      // Returns a copy, and the setter copies its argument as well, so neither side's later
      // changes to an array reach the other.
      return associatedResetSinks.clone();
   }

   public void setAssociatedResetSinks(String[] associatedResetSinks) {
      this.associatedResetSinks = (associatedResetSinks == null) ? new String[0] : associatedResetSinks.clone();
   }
}
