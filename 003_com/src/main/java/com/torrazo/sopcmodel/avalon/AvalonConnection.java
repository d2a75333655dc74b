package com.torrazo.sopcmodel.avalon;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A memory-mapped connection from an Avalon master to an Avalon slave.
 */
public class AvalonConnection extends BeanConnection {

   public AvalonConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static AvalonConnection create() {
      return BeanElementClass.newInstance(AvalonConnection.class);
   }

   public void init() {
      setType(AvalonConnectionPoint.TYPE);
   }
}
