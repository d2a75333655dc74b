package com.torrazo.sopcmodel.transforms.interrupt;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the interrupt transforms. toString looks each constant up through StringResource
 * (InterruptMessages.properties beside this class); the texts are MessageFormat patterns.
 */
public enum InterruptMessages {
   CANNOT_CONNECT_INTERRUPT_CLOCK,
   CANNOT_CONNECT_INTERRUPT_RESET,
   MALFORMED_CONNECTION;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
