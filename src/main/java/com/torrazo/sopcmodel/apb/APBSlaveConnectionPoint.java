/*
 * Models the APB slave end, built through BeanElementClass and set up by init as an "apb" point
 * that ends a connection.
 */
package com.torrazo.sopcmodel.apb;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * An APB slave: the end of an APB connection.
 */
public class APBSlaveConnectionPoint extends BeanConnectionPoint {

   public APBSlaveConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static APBSlaveConnectionPoint create() {
      return BeanElementClass.newInstance(APBSlaveConnectionPoint.class);
   }

   /**
    * The APB master sets the same "apb" type, so only the start flag, false here, tells the two
    * ends apart.
    */
   public void init() {
      setType("apb");
      setStart(false);
   }
}
