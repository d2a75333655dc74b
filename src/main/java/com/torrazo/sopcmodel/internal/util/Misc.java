package com.torrazo.sopcmodel.internal.util;

import com.torrazo.utilities.altNode.AltNode;

import java.util.ArrayList;

/**
 * Small helpers of the system model.
 */
public class Misc {

   private Misc() {
   }

   /** The wrapper class of a primitive type (int gives Integer); other types are returned as they are. */
   public static Class<?> upgradePrimitiveType(Class<?> type) {
      if (type == null || !type.isPrimitive()) {
         return type;
      }
      if (type == int.class) {
         return Integer.class;
      }
      if (type == long.class) {
         return Long.class;
      }
      if (type == boolean.class) {
         return Boolean.class;
      }
      if (type == double.class) {
         return Double.class;
      }
      if (type == float.class) {
         return Float.class;
      }
      if (type == short.class) {
         return Short.class;
      }
      if (type == byte.class) {
         return Byte.class;
      }
      if (type == char.class) {
         return Character.class;
      }
      return Void.class;
   }

   /**
    * Merges source into target: assignments of source set target's, sections of source are merged
    * into target's section of the same key and value (added when target has none), comments and
    * text are added.
    */
   public static void mergeAltNodeOntoAltNode(AltNode target, AltNode source) {
      if (target == null || source == null) {
         return;
      }
      for (AltNode child : new ArrayList<AltNode>(source.getChildren())) {
         if (child.getKind() == AltNode.ANassignment) {
            target.setValue(child.getKey(), child.getValue());
         } else if (child.getKind() == AltNode.ANsection) {
            AltNode match = null;
            for (AltNode t : target.getChildren()) {
               if (t.getKind() == AltNode.ANsection && eq(t.getKey(), child.getKey()) && eq(t.getValue(), child.getValue())) {
                  match = t;
                  break;
               }
            }
            if (match == null) {
               target.addChild(new AltNode(child));
            } else {
               mergeAltNodeOntoAltNode(match, child);
            }
         } else {
            target.addChild(new AltNode(child));
         }
      }
   }

   private static boolean eq(String a, String b) {
      return (a == null) ? b == null : a.equals(b);
   }
}
