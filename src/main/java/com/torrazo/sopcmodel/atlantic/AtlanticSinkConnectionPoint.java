/*
 * Models the streaming sink end, created through BeanElementClass and marked by init as a
 * connection's end.
 */
package com.torrazo.sopcmodel.atlantic;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A streaming sink: the end of a streaming connection.
 */
public class AtlanticSinkConnectionPoint extends AtlanticConnectionPoint {

   public AtlanticSinkConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AtlanticSinkConnectionPoint create() {
      return BeanElementClass.newInstance(AtlanticSinkConnectionPoint.class);
   }

   public void init() {
      setType(TYPE);
      setStart(false);
   }

   /**
    * Returning false makes the base class make ready this point's only output and name ports "in_"
    * + role in matchConnectionPoint.
    */
   @Override
   protected boolean isSource() {
      return false;
   }
}
