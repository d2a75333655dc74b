/*
 * Marks a connection point as the starting side of a tristate_conduit connection; create builds
 * one through BeanElementClass and init sets its type and start flag.
 */
package com.torrazo.sopcmodel.tristateconduit;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A tristate conduit master: the start of a tristate conduit connection.
 */
public class TristateConduitMasterConnectionPoint extends BeanConnectionPoint {

   public TristateConduitMasterConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static TristateConduitMasterConnectionPoint create() {
      return BeanElementClass.newInstance(TristateConduitMasterConnectionPoint.class);
   }

   public void init() {
      setType("tristate_conduit");
      // The true start flag is all that separates this from the slave point.
      setStart(true);
   }
}
