package com.torrazo.sopcmodel.tristateconduit;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A connection from a tristate conduit master (a bridge) to a tristate conduit slave (a shared-pin device).
 */
public class TristateConduitConnection extends BeanConnection {

   public TristateConduitConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static TristateConduitConnection create() {
      return BeanElementClass.newInstance(TristateConduitConnection.class);
   }

   public void init() {
      setType("tristate_conduit");
   }
}
