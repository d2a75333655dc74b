package com.torrazo.sopcmodel.wire;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A conduit: a bundle of ports a module exports or joins to another conduit by role.
 */
public class WireConnectionPoint extends BeanConnectionPoint {

   public static final String TYPE = "conduit";

   public WireConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   /** A conduit end, which also serves as a start. */
   public static WireConnectionPoint create() {
      return ConduitEndConnectionPoint.create();
   }

   public void init() {
      setType(TYPE);
      setStart(false);
   }
}
