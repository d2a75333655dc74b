package com.torrazo.sopcmodel.axi;

import com.torrazo.sopcmodel.extensions.ISystemValidator;

/**
 * The system-level validator the AXI interface kinds register for their element classes.
 */
public class AXIValidator implements ISystemValidator {

   private AXIValidator() {
   }

   public static AXIValidator create() {
      return new AXIValidator();
   }
}
