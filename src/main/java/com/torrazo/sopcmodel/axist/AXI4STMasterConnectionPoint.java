/*
 * Models an AXI4-Stream transmitter that carries no parameters of its own. init only sets the
 * axi4stream type and marks the point as the start of a connection, and create builds an instance
 * through BeanElementClass.newInstance.
 */
package com.torrazo.sopcmodel.axist;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * An AXI4-Stream master (transmitter): the start of an AXI4-Stream connection.
 */
public class AXI4STMasterConnectionPoint extends BeanConnectionPoint {

   public AXI4STMasterConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AXI4STMasterConnectionPoint create() {
      return BeanElementClass.newInstance(AXI4STMasterConnectionPoint.class);
   }

   /**
    * As the start of a connection, the point is marked here as the sending end.
    */
   public void init() {
      setType("axi4stream");
      setStart(true);
   }
}
