package com.torrazo.sopcdocument.variations;

import com.torrazo.sopcmodel.components.tclmodule.LiveModuleClass;

/**
 * The built-in editable element class factory: its element classes are variations of live (Tcl
 * script) modules.
 */
public class LiveVariationElementClassFactory implements IEditableElementClassFactory {

   public static final String NAME = "live_variation";

   public static IEditableElementClassFactory create() {
      return new LiveVariationElementClassFactory();
   }

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   public Class<?> getInstanceType() {
      return LiveModuleClass.class;
   }
}
