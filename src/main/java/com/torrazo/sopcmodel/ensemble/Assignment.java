/*
 * An immutable name-value triple tied to an element identifier. Equality and hashing cover all
 * three parts and accept nulls.
 */
package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IAssignment;

/**
 * An interconnect assignment: a named value for an element of the system ("$system" for the
 * system itself, "module.point" for an interface). Equal when all three parts are equal.
 */
public class Assignment implements IAssignment {

   private final String elementIdentifier;
   private final String assignmentName;
   private final String assignmentValue;

   public Assignment(String elementIdentifier, String assignmentName, String assignmentValue) {
      this.elementIdentifier = elementIdentifier;
      this.assignmentName = assignmentName;
      this.assignmentValue = assignmentValue;
   }

   public String getElementIdentifier() {
      return elementIdentifier;
   }

   public String getAssignmentName() {
      return assignmentName;
   }

   public String getAssignmentValue() {
      return assignmentValue;
   }

   @Override
   public boolean equals(Object o) {
      // Compares against any IAssignment implementation through its getters, not only this class.
      if (!(o instanceof IAssignment)) {
         return false;
      }
      IAssignment a = (IAssignment) o;
      return eq(elementIdentifier, a.getElementIdentifier()) && eq(assignmentName, a.getAssignmentName())
            && eq(assignmentValue, a.getAssignmentValue());
   }

   /**
    * Two nulls are equal; a null and a non-null are not.
    */
   private static boolean eq(Object a, Object b) {
      return (a == null) ? b == null : a.equals(b);
   }

   @Override
   public int hashCode() {
      // Hashes the three parts joined by "|". For ("$system", "x", "1") that is the hash of
      // "$system|x|1". A null part becomes "null" in the text.
      return (String.valueOf(elementIdentifier) + "|" + assignmentName + "|" + assignmentValue).hashCode();
   }

   @Override
   public String toString() {
      // Example: "cpu.data_master foo=1".
      return elementIdentifier + " " + assignmentName + "=" + assignmentValue;
   }
}
