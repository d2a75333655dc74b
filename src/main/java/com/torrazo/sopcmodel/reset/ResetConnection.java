/*
 * Connection element for reset interfaces; init gives it the type Reset.TYPE, the same type the
 * reset start and end points set.
 */
package com.torrazo.sopcmodel.reset;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection from a reset output to a reset input.
 */
public class ResetConnection extends BeanConnection {

   public ResetConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static ResetConnection create() {
      return BeanElementClass.newInstance(ResetConnection.class);
   }

   public void init() {
      setType(Reset.TYPE);
   }
}
