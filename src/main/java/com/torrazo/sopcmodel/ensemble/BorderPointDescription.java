package com.torrazo.sopcmodel.ensemble;

/**
 * An exported interface of a system: the border point's name and the module and point it exports.
 */
public class BorderPointDescription {

   private final String borderName;
   private final String internalModuleName;
   private final String internalPointName;

   public BorderPointDescription(String borderName, String internalModuleName, String internalPointName) {
      this.borderName = borderName;
      this.internalModuleName = internalModuleName;
      this.internalPointName = internalPointName;
   }

   public String getBorderName() {
      return borderName;
   }

   public String getInternalModuleName() {
      return internalModuleName;
   }

   public String getInternalPointName() {
      return internalPointName;
   }
}
