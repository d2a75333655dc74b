package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;

/**
 * Gives the interconnect built since {@link InitialInterconnectTransform} back to the original
 * system: what the steps removed there is removed from it, what they added is added (a module
 * whose name the system already uses gets a free one). The original system is the step's result.
 */
@BeanElementAnnotation.Name("merlin_hierarchy_transform")
public class HierarchyTransform extends SopcTransformStep {

   private IMutableSystem originalSystem;

   public HierarchyTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<HierarchyTransform> myElementClass = null;

   public static HierarchyTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(HierarchyTransform.class);
      return myElementClass.newInstance();
   }

   public void setOriginalSystem(IMutableSystem originalSystem) {
      this.originalSystem = originalSystem;
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      if (originalSystem == null)
         return;
      InitialInterconnectTransform.Interconnect interconnect =
            getSystem().getExtension(InitialInterconnectTransform.Interconnect.class);
      if (interconnect != null) {
         for (IElement e : interconnect.getRemovedElements())
            originalSystem.removeElement(e);
         for (IElement e : interconnect.getAddedElements()) {
            if (e instanceof IModule)
               e.setName(TransformUtils.getUniqueModuleName(originalSystem, e.getName()));
            originalSystem.addElement(e);
         }
      }
      setSystem(originalSystem);
   }
}
