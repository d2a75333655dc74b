/*
 * Marks every connection the interconnect steps added with the interconnect tag in the system's
 * Ensemble. Added modules, and connections that were not added, are left untouched. Nothing
 * happens unless both the Interconnect and the Ensemble extensions are present.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;

import java.util.Set;

/**
 * Tags each connection the interconnect of a domain made (see
 * {@link InitialInterconnectTransform}) with INTERCONNECT_TAG in the system's connection tags, so
 * they can be told from the user's connections.
 */
@BeanElementAnnotation.Name("merlin_interconnect_connections_tagger")
public class InterconnectConnectionsTagger extends SopcTransformStep {

   public static final String INTERCONNECT_TAG = "interconnect";

   public InterconnectConnectionsTagger(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<InterconnectConnectionsTagger> myElementClass = null;

   public static InterconnectConnectionsTagger create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(InterconnectConnectionsTagger.class);
      return myElementClass.newInstance();
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      InitialInterconnectTransform.Interconnect interconnect =
            getSystem().getExtension(InitialInterconnectTransform.Interconnect.class);
      Ensemble ensemble = getSystem().getExtension(Ensemble.class);
      if (interconnect == null || ensemble == null)
         return;
      for (IElement e : interconnect.getAddedElements()) {
         if (e instanceof IConnection) {
            // The tag set is read, extended and stored back. Because it is a Set, running the step
            // twice still leaves a single tag.
            Set<String> tags = ensemble.getConnectionTags((IConnection) e);
            tags.add(INTERCONNECT_TAG);
            ensemble.setConnectionTags((IConnection) e, tags);
         }
      }
   }
}
