package com.torrazo.sopcmodel.atlantic;

import com.torrazo.utilities.StringResource;

/**
 * Message text shared by the streaming components. toString looks each constant up through
 * StringResource.
 */
public enum AtlanticStrings {

   CHANNEL_SIGNAL_NOT_WIDE_ENOUGH;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
