package com.torrazo.sopcmodel.ensemble;

/**
 * The types an instance parameter of a system may have, each with the Java type of its values.
 * Documents write the name in lower case.
 */
public enum InstanceParameterType {
   INTEGER(Integer.class),
   LONG(Long.class),
   BOOLEAN(Boolean.class),
   STRING(String.class);

   private final Class<?> typeClass;

   private InstanceParameterType(Class<?> typeClass) {
      this.typeClass = typeClass;
   }

   public Class<?> getTypeClass() {
      return typeClass;
   }

   /** The type of values of the class (primitives as their boxes); STRING for any other class. */
   public static InstanceParameterType getTypeFromClass(Class<?> c) {
      if (c == Integer.class || c == int.class) {
         return INTEGER;
      }
      if (c == Long.class || c == long.class) {
         return LONG;
      }
      if (c == Boolean.class || c == boolean.class) {
         return BOOLEAN;
      }
      return STRING;
   }
}
