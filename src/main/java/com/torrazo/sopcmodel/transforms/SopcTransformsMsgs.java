package com.torrazo.sopcmodel.transforms;

import com.torrazo.utilities.StringResource;

/** Messages of the transform driver; texts in SopcTransformsMsgs.properties beside this class. */
public enum SopcTransformsMsgs {
   CANNOT_TRANSFORM_MODULE;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
