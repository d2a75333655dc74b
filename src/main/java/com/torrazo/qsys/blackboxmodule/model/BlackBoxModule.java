/*
 * Takes its parameters and ports from the BlackboxDataObject held by its element class, which must
 * be a BlackBoxModuleClass for the casts to succeed. init adds one string parameter per black box
 * parameter, and elaborate builds a single conduit. Each port's role is its own name, so a port
 * "clk" becomes role "clk" on conduit_end.
 */
package com.torrazo.qsys.blackboxmodule.model;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.qsys.blackboxmodule.definitions.BlackboxDataObject;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.sopcmodel.wire.WireConnectionPoint;

import java.util.Collections;
import java.util.List;

/**
 * An instance of a black box: it holds the black box's parameters and shows all its ports on one
 * conduit, each port in the role of its own name.
 */
public class BlackBoxModule extends BeanModule {

   public static final String CONDUIT_NAME = "conduit_end";

   protected BlackBoxModule(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   private BlackboxDataObject data() {
      return ((BlackBoxModuleClass) getElementClass()).getData();
   }

   @Override
   public void init() {
      for (ParameterDescriptor pd : ((BlackBoxModuleClass) getElementClass()).getBlackBoxParameters())
         addParameter(pd);
   }

   @Override
   public List<? extends IConnectionPoint> elaborate() {
      // A black box with no ports, such as the empty one from the catalog card, gets no conduit at
      // all.
      if (data().getPorts().isEmpty())
         return Collections.emptyList();
      WireConnectionPoint conduit = WireConnectionPoint.create();
      conduit.setName(CONDUIT_NAME);
      for (BlackboxDataObject.PortData p : data().getPorts()) {
         Port port = Port.create(p.getName(), p.getName(), p.getDirection(), p.getWidth());
         // Keeps the vector's low index: a port read as [7:4] has width 4 and lower bound 4.
         port.setLowerBound(p.getLowerBound());
         conduit.addPort(port);
      }
      return Collections.singletonList(conduit);
   }
}
