package com.torrazo.sopcmodel.internal.conversions;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.beanelement.SopcConversions;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Converts values between types. {@link #forDocuments()} writes a connection point as
 * "module.point" and hands every other value to the bean conversions.
 */
public interface Converter {

   Object convert(Object value, Class<?> from, Class<?> to);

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
