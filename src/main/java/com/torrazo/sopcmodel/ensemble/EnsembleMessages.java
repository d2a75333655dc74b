package com.torrazo.sopcmodel.ensemble;

import com.torrazo.utilities.StringResource;

/**
 * Messages about systems. toString looks each constant up through StringResource.
 */
public enum EnsembleMessages {
   POST_TRANSFORM_MISSING_START,
   POST_TRANSFORM_MISSING_END;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
