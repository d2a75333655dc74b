package com.torrazo.sopcmodel.ensemble;

/**
 * A renamed port of an exported interface: its name on the system and the module and port it is.
 */
public class BorderPortDescription {

   private final String borderPortName;
   private final String internalModuleName;
   private final String internalPortName;

   public BorderPortDescription(String borderPortName, String internalModuleName, String internalPortName) {
      this.borderPortName = borderPortName;
      this.internalModuleName = internalModuleName;
      this.internalPortName = internalPortName;
   }

   public String getBorderPortName() {
      return borderPortName;
   }

   public String getInternalModuleName() {
      return internalModuleName;
   }

   public String getInternalPortName() {
      return internalPortName;
   }
}
