/*
 * Each constant's toString returns the localized resource string looked up for that constant.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.utilities.StringResource;

public enum ElementNavigatorStrings {

   ELEMENT_TREE_ROOT, NAME_LABEL, VALUE_LABEL, ENABLED_LABEL, DESCRIPTION_LABEL;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
