package com.torrazo.sopcmodel.custominstruction;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection from a processor's custom instruction master to a custom instruction.
 */
public class CustomInstructionConnection extends BeanConnection {

   /** The instruction's index (N) in its master's custom instruction space. */
   private int baseAddress = 0;

   public CustomInstructionConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static CustomInstructionConnection create() {
      return BeanElementClass.newInstance(CustomInstructionConnection.class);
   }

   public void init() {
      setType("nios_custom_instruction");
   }

   public int getBaseAddress() {
      return baseAddress;
   }

   public void setBaseAddress(int baseAddress) {
      this.baseAddress = baseAddress;
   }
}
