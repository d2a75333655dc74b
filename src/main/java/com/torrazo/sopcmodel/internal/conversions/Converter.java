package com.torrazo.sopcmodel.internal.conversions;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.beanelement.SopcConversions;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.math.BigInteger;

/**
 * Converts values between types. {@link #forDocuments()} writes a connection point as
 * "module.point" and hands every other value to the bean conversions; {@link #getBasicConverter(boolean)}
 * is the bean conversions alone.
 */
public interface Converter {

   Object convert(Object value, Class<?> from, Class<?> to);

   /** As convert; with preferHex a whole number converted to a String is written "0x" and hexadecimal digits. */
   default Object convert(Object value, Class<?> from, Class<?> to, boolean preferHex) {
      if (preferHex && to == String.class) {
         if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return "0x" + Integer.toHexString(((Number) value).intValue());
         }
         if (value instanceof Long) {
            return "0x" + Long.toHexString((Long) value);
         }
         if (value instanceof BigInteger && ((BigInteger) value).signum() >= 0) {
            return "0x" + ((BigInteger) value).toString(16);
         }
      }
      return convert(value, from, to);
   }

   /**
    * The bean conversions. When strict, a value that is not a value of the target type raises
    * IllegalArgumentException; otherwise it comes back as given.
    */
   static Converter getBasicConverter(boolean strict) {
      return new Converter() {
         public Object convert(Object value, Class<?> from, Class<?> to) {
            try {
               return SopcConversions.getSopcConverter().convert(value, from, to);
            } catch (IllegalArgumentException e) {
               if (strict) {
                  throw e;
               }
               return value;
            }
         }
      };
   }

   static Converter forDocuments() {
      return new Converter() {
         public Object convert(Object value, Class<?> from, Class<?> to) {
            if (to == String.class && value instanceof IConnectionPoint) {
               return ElementUtils.getConnectionPointFullName((IConnectionPoint) value);
            }
            return SopcConversions.getSopcConverter().convert(value, from, to);
         }
      };
   }
}
