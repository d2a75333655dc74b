package com.torrazo.sopcmodel.atlantic;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

/**
 * A streaming connection from a source to a sink.
 */
public class AtlanticConnection extends BeanConnection {

   /** System property that turns the streaming adapter insertion off ("false"). */
   public static final String USE_AVALON_STREAMING_TRANSFORM = "sopc.atlantic.useAvalonStreamingTransform";

   public AtlanticConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static AtlanticConnection create() {
      return BeanElementClass.newInstance(AtlanticConnection.class);
   }

   public void init() {
      setType(AtlanticConnectionPoint.TYPE);
   }

   /** Whether the interconnect adapts mismatched streaming connections (on unless switched off). */
   public static boolean useAvalonStreamingTransform() {
      return !"false".equalsIgnoreCase(System.getProperty(USE_AVALON_STREAMING_TRANSFORM));
   }
}
