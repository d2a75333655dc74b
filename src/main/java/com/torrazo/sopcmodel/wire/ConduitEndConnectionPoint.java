package com.torrazo.sopcmodel.wire;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * The conduit interface kind registered in the library; a conduit end also serves as its own
 * start.
 */
public class ConduitEndConnectionPoint extends WireConnectionPoint {

   public ConduitEndConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static ConduitEndConnectionPoint create() {
      return BeanElementClass.newInstance(ConduitEndConnectionPoint.class);
   }
}
