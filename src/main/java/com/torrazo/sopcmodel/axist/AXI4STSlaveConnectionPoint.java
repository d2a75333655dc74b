/*
 * Defines the AXI4-Stream receiving connection point: create() builds it through the cached
 * element class, and init() then marks it as type "axi4stream" and an end point, so isConnectable
 * pairs it only with an "axi4stream" start point.
 */
package com.torrazo.sopcmodel.axist;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * An AXI4-Stream slave (receiver): the end of an AXI4-Stream connection.
 */
public class AXI4STSlaveConnectionPoint extends BeanConnectionPoint {

   public AXI4STSlaveConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AXI4STSlaveConnectionPoint create() {
      return BeanElementClass.newInstance(AXI4STSlaveConnectionPoint.class);
   }

   public void init() {
      setType("axi4stream");
      setStart(false);
   }
}
