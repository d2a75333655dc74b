/*
 * Models the streaming source end, created through BeanElementClass and marked by init as a
 * connection's start.
 */
package com.torrazo.sopcmodel.atlantic;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A streaming source: the start of a streaming connection.
 */
public class AtlanticSourceConnectionPoint extends AtlanticConnectionPoint {

   public AtlanticSourceConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AtlanticSourceConnectionPoint create() {
      return BeanElementClass.newInstance(AtlanticSourceConnectionPoint.class);
   }

   public void init() {
      setType(TYPE);
      setStart(true);
   }

   /**
    * Returning true makes the base class drive every port but ready as an output and name ports
    * "out_" + role in matchConnectionPoint.
    */
   @Override
   protected boolean isSource() {
      return true;
   }
}
