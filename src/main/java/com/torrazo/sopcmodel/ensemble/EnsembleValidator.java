package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Rules about how the interfaces of one module depend on each other.
 */
public final class EnsembleValidator {

   private EnsembleValidator() {
   }

   /**
    * True when the output start is driven from the input end of the same module: a reset (or
    * clock) output names end as its direct input ("associatedDirectReset",
    * "associatedDirectClock") or among the inputs it is derived from ("associatedResetSinks").
    */
   public static boolean startDependsOnEnd(IConnectionPoint start, IConnectionPoint end) {
      if (start == null || end == null || start.getModule() == null || start.getModule() != end.getModule()) {
         return false;
      }
      String name = end.getName();
      if (name.equals(stringValue(start, "associatedDirectReset"))
            || name.equals(stringValue(start, "associatedDirectClock"))) {
         return true;
      }
      IParameterDescriptor pd = ElementUtils.getParameterDescriptor(start, "associatedResetSinks");
      if (pd != null) {
         String[] sinks = start.getValue("associatedResetSinks", String[].class);
         if (sinks != null) {
            for (String s : sinks) {
               if (name.equals(s)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   private static String stringValue(IConnectionPoint cp, String parameter) {
      return (ElementUtils.getParameterDescriptor(cp, parameter) == null) ? null : cp.getValueString(parameter);
   }
}
