package com.torrazo.sopcmodel.components.atlantic.util;

import com.torrazo.entityinterfaces.IConnectionPoint;

import java.util.List;

/**
 * Module extension: the registers a module's memory-mapped slaves hold, so that test benches can
 * reach them by name.
 */
public interface IModuleRegisterDescription {

   /** A register field: its byte offset in the slave and its bit range left..right. */
   class RegisterDescription {
      public final String name;
      public final String description;
      public final int offset;
      public final int left;
      public final int right;

      public RegisterDescription(String name, String description, int offset, int left, int right) {
         this.name = name;
         this.description = description;
         this.offset = offset;
         this.left = left;
         this.right = right;
      }
   }

   /** The registers behind a connection point, or null for a point with none. */
   List<RegisterDescription> getRegisterDescriptions(IConnectionPoint cp);
}
