/*
 * The master end of a custom instruction connection.
 */
package com.torrazo.sopcmodel.custominstruction;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A processor's custom instruction master: the start of a custom instruction connection.
 */
public class CustomInstructionMasterConnectionPoint extends BeanConnectionPoint {

   public CustomInstructionMasterConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static CustomInstructionMasterConnectionPoint create() {
      return BeanElementClass.newInstance(CustomInstructionMasterConnectionPoint.class);
   }

   /**
    * The type must equal the connection kind "nios_custom_instruction". start true marks this as
    * the master side, while the slave counterpart sets false.
    */
   public void init() {
      setType("nios_custom_instruction");
      setStart(true);
   }
}
