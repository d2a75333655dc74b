/*
 * Marks a connection point as the ending side of a tristate_conduit connection, with init setting
 * its type and a false start flag.
 */
package com.torrazo.sopcmodel.tristateconduit;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A tristate conduit slave: the end of a tristate conduit connection.
 */
public class TristateConduitSlaveConnectionPoint extends BeanConnectionPoint {

   public TristateConduitSlaveConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static TristateConduitSlaveConnectionPoint create() {
      return BeanElementClass.newInstance(TristateConduitSlaveConnectionPoint.class);
   }

   public void init() {
      setType("tristate_conduit");
      setStart(false);
   }
}
