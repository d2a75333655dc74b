package com.torrazo.sopcmodel.transforms.reset;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the reset transforms. toString looks each constant up through StringResource
 * (ResetMessages.properties beside this class); the texts are MessageFormat patterns.
 */
public enum ResetMessages {
   MISSING_CONTROLLER_CLOCK_SOURCE;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
