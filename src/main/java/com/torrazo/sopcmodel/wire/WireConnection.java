/*
 * Defines the conduit connection element, which is created through BeanElementClass and given its
 * type by init.
 */
package com.torrazo.sopcmodel.wire;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A conduit connection: ports joined by role, in no direction.
 */
public class WireConnection extends BeanConnection {

   public WireConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static WireConnection create() {
      return BeanElementClass.newInstance(WireConnection.class);
   }

   /**
    * Uses WireConnectionPoint.TYPE, "conduit", the same type string that WireConnectionPoint.init
    * sets on conduit points.
    */
   public void init() {
      setType(WireConnectionPoint.TYPE);
   }
}
