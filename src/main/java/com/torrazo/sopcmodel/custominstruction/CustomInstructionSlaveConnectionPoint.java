package com.torrazo.sopcmodel.custominstruction;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A custom instruction: the end of a custom instruction connection, with how many clocks it takes.
 */
public class CustomInstructionSlaveConnectionPoint extends BeanConnectionPoint {

   private CustomInstruction.ClockCycleType clockCycleType = CustomInstruction.ClockCycleType.COMBINATORIAL;
   private int clockCycle = 0;

   public CustomInstructionSlaveConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static CustomInstructionSlaveConnectionPoint create() {
      return BeanElementClass.newInstance(CustomInstructionSlaveConnectionPoint.class);
   }

   public void init() {
      setType("nios_custom_instruction");
      setStart(false);
   }

   public CustomInstruction.ClockCycleType getClockCycleType() {
      return clockCycleType;
   }

   public void setClockCycleType(CustomInstruction.ClockCycleType clockCycleType) {
      this.clockCycleType = clockCycleType;
   }

   /** Clocks a MULTICYCLE instruction takes. */
   public int getClockCycle() {
      return clockCycle;
   }

   public void setClockCycle(int clockCycle) {
      this.clockCycle = clockCycle;
   }

   /** The width of the n (extension select) port, or 0 without one. */
   public int getNPort() {
      for (IPort port : getPorts()) {
         if ("n".equals(port.getRole())) {
            return port.getWidth();
         }
      }
      return 0;
   }
}
