package com.torrazo.sopcmodel.transforms.mm;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;

/**
 * Base of the memory-mapped interconnect steps: they work on the system as a MerlinSystem, which
 * keeps the links from inserted points back to the masters and slaves on the domain border.
 * doExecute takes the given system when it is one already (the links made by earlier steps are
 * kept), and wraps it otherwise; the wrapper is the step's transformed system.
 */
public abstract class MerlinTransformStep extends SopcTransformStep {

   private MerlinSystem merlinSystem;

   protected MerlinTransformStep(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   /** Subclasses call this first. */
   @Override
   public void doExecute(IMessageLogger logger) {
      IMutableSystem system = getSystem();
      if (system instanceof MerlinSystem) {
         merlinSystem = (MerlinSystem) system;
      } else {
         merlinSystem = new MerlinSystem(system);
         setSystem(merlinSystem);
      }
   }

   public MerlinSystem getMerlinSystem() {
      return merlinSystem;
   }
}
