/*
 * Models the APB master end, built through BeanElementClass and set up by init as an "apb" point
 * that starts a connection.
 */
package com.torrazo.sopcmodel.apb;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * An APB master: the start of an APB connection.
 */
public class APBMasterConnectionPoint extends BeanConnectionPoint {

   public APBMasterConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static APBMasterConnectionPoint create() {
      return BeanElementClass.newInstance(APBMasterConnectionPoint.class);
   }

   /**
    * The APB slave sets the same "apb" type, so only the start flag, true here, tells the two ends
    * apart.
    */
   public void init() {
      setType("apb");
      setStart(true);
   }
}
