/*
 * Each comparator reads one or two names from its elements and passes them to cmp, so every order
 * depends only on those names. Connections first turn each end point into its full name through
 * pointName. Elements that compare equal keep no defined order of their own; that is left to the
 * sort that uses these comparators.
 */
package com.torrazo.sopcdocument;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.ensemble.BorderPointDescription;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.Comparator;

/**
 * The orders a document is written in, so that the same system always gives the same text:
 * modules and parameters by name, connections by start then end ("module.point"), assignments by
 * element then name, exported interfaces by name. Names compare case-sensitively; null sorts first.
 */
public final class WriteDocumentComparator {

   private WriteDocumentComparator() {
   }

   /**
    * A null sorts before any string and two nulls are equal; otherwise String.compareTo decides,
    * so "B" sorts before "a".
    */
   static int cmp(String a, String b) {
      if (a == null) {
         return (b == null) ? 0 : -1;
      }
      return (b == null) ? 1 : a.compareTo(b);
   }

   /**
    * A missing end point gives a null name, so a connection that lacks it sorts first.
    */
   static String pointName(IConnectionPoint cp) {
      return (cp == null) ? null : ElementUtils.getConnectionPointFullName(cp);
   }

   /**
    * The modules themselves must not be null, since getName is called on each one.
    */
   public static final Comparator<IModule> IMODULE = new Comparator<IModule>() {
      public int compare(IModule a, IModule b) {
         return cmp(a.getName(), b.getName());
      }
   };

   public static final Comparator<IParameterDescriptor> IPARAMETER_DESCRIPTOR = new Comparator<IParameterDescriptor>() {
      public int compare(IParameterDescriptor a, IParameterDescriptor b) {
         return cmp(a.getName(), b.getName());
      }
   };

   public static final Comparator<IConnection> ICONNECTION = new Comparator<IConnection>() {
      public int compare(IConnection a, IConnection b) {
         // The end points are compared only when the starts are equal, e.g. two connections
         // starting at "m1.clk" are ordered by "m2.in" before "m3.in".
         int c = cmp(pointName(a.getStart()), pointName(b.getStart()));
         return (c != 0) ? c : cmp(pointName(a.getEnd()), pointName(b.getEnd()));
      }
   };

   public static final Comparator<IAssignment> IASSIGNMENT = new Comparator<IAssignment>() {
      public int compare(IAssignment a, IAssignment b) {
         int c = cmp(a.getElementIdentifier(), b.getElementIdentifier());
         return (c != 0) ? c : cmp(a.getAssignmentName(), b.getAssignmentName());
      }
   };

   public static final Comparator<BorderPointDescription> BORDER_POINT_DESCRIPTION = new Comparator<BorderPointDescription>() {
      public int compare(BorderPointDescription a, BorderPointDescription b) {
         return cmp(a.getBorderName(), b.getBorderName());
      }
   };
}
