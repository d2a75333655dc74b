package com.torrazo.sopcmodel.transforms;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.transforms.interfaces.IAdapterReport;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of transform steps run as one. Each step is given the librarian and the system the
 * step before it produced (the first gets the list's system); the list's transformed system is
 * the last step's. A step runs once: a later execute runs only the steps added since, on the
 * system the list holds by then. The adapter reports of the steps run are gathered in run order.
 */
@BeanElementAnnotation.Name("sopc_transform_list")
public class SopcTransformList extends SopcTransformStep {

   private final List<ITransformStep> steps = new ArrayList<ITransformStep>();
   private int executed = 0;

   public SopcTransformList(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<SopcTransformList> myElementClass = null;

   public static SopcTransformList create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(SopcTransformList.class);
      return myElementClass.newInstance();
   }

   public void addStep(ITransformStep step) {
      steps.add(step);
   }

   public List<ITransformStep> getSteps() {
      return steps;
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      while (executed < steps.size()) {
         ITransformStep step = steps.get(executed++);
         step.setLibrarian(getLibrarian());
         step.setSystem(getSystem());
         step.execute(logger);
         setSystem(step.getTransformedSystem());
         if (step instanceof SopcTransformStep) {
            for (IAdapterReport r : ((SopcTransformStep) step).getAdapterReports())
               addAdapterReport(r);
         }
      }
   }
}
