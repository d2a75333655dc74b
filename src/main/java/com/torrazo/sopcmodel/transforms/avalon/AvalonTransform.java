/*
 * Runs a sequence of sub-transforms over the current system and adopts their result. doExecute
 * builds a SopcTransformList seeded with this step's librarian and system, executes it with the
 * caller's logger, and replaces this step's system with the list's transformed system. It then
 * copies the list's adapter reports into this step. The reset upgrade is added only when a
 * "$system" assignment asks for global resets, and the streaming step only when
 * AtlanticConnection.useAvalonStreamingTransform allows it.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.KnownAssignment;
import com.torrazo.sopcmodel.transforms.SopcTransformList;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.avalonst.AvalonStreamingTransform;
import com.torrazo.sopcmodel.transforms.interfaces.IAdapterReport;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;
import com.torrazo.sopcmodel.transforms.interrupt.InterruptFanoutTransform;
import com.torrazo.sopcmodel.transforms.interrupt.InterruptMapperTransform;
import com.torrazo.sopcmodel.transforms.interrupt.InterruptSyncTransform;
import com.torrazo.sopcmodel.transforms.mm.MMTransform;
import com.torrazo.sopcmodel.transforms.reset.ResetAdaptation;
import com.torrazo.sopcmodel.transforms.reset.ResetUpgradeTransform;
import com.torrazo.utilities.AltString;

@BeanElementAnnotation.Name("merlin_avalon_transform")
public class AvalonTransform extends SopcTransformStep {

   public AvalonTransform(BeanElementClass<?> ec) {
       super((BeanElementClass) ec);
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      // The list is executed before its transformed system and adapter reports are read back, so
      // both reflect the steps it ran.
      SopcTransformList list = constructTransformList();
      list.execute(logger);
      setSystem(list.getTransformedSystem());
      propagateAdapterReports(list);
   }

    private SopcTransformList constructTransformList() {
        // Steps are added in this order: custom instructions first, then the optional reset
        // upgrade, memory-mapped, the three interrupt steps, the optional streaming step, and
        // reset adaptation last.
        SopcTransformList list = SopcTransformList.create();
        list.setLibrarian(getLibrarian());
        list.setSystem(getSystem());

        list.addStep((ITransformStep) BeanElementClass.newInstance(CustomInstructionTransform.class));

        if (systemNeedsGlobalResets()) {
            list.addStep(ResetUpgradeTransform.create());
        }

        list.addStep((ITransformStep) BeanElementClass.newInstance(MMTransform.class));
        list.addStep(InterruptMapperTransform.create());
        list.addStep(InterruptSyncTransform.create());
        list.addStep((ITransformStep) BeanElementClass.newInstance(InterruptFanoutTransform.class));

        if (AtlanticConnection.useAvalonStreamingTransform()) {
            list.addStep((ITransformStep) BeanElementClass.newInstance(AvalonStreamingTransform.class));
        }

        list.addStep(ResetAdaptation.create());

        return list;
    }

   /**
    * Returns false when the global-resets assignment is absent from "$system"; otherwise its value
    * text is converted by AltString.stringToBoolean.
    */
   private boolean systemNeedsGlobalResets() {
      // Global parameters are read from the implicit group "$system".
      IAssignment autoconnectResets = EnsembleUtils.findAssignment(getSystem(), "$system", KnownAssignment.GLOBAL_RESETS.getAssignmentName());
      if (autoconnectResets == null) {
         return false;
      } else {
         return AltString.stringToBoolean(autoconnectResets.getAssignmentValue());
      }
   }

   /**
    * Each report produced inside the list is added to this step, so callers of this step see them.
    */
   private void propagateAdapterReports(SopcTransformList list) {
      for (IAdapterReport r : list.getAdapterReports()) {
         addAdapterReport(r);
      }
   }

}
