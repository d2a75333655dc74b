/*
 * Keeps, for a connection that is not built from a library kind, its kind, its two end names and a
 * string map of its parameter values. Setting the kind also sets the element's type, so the two
 * agree after each call.
 */
package com.torrazo.sopcmodel.missing;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in a system for a connection whose kind the library cannot make: it keeps the kind, the
 * two end names and the parameter values, to be written back unchanged.
 */
public class MissingConnection extends BeanConnection {

   private String connectionKind;
   private String connectionStart;
   private String connectionEnd;
   /**
    * Starts as an empty insertion-ordered map, so parameters keep the order they were added in.
    * The setter replaces it with the caller's own map, not a copy.
    */
   private Map<String, String> connectionParameters = new LinkedHashMap<String, String>();

   public MissingConnection(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   public static MissingConnection create() {
      return BeanElementClass.newInstance(MissingConnection.class);
   }

   @BeanElementAnnotation.NotAParameter
   public String getConnectionKind() {
      return connectionKind;
   }

   public void setConnectionKind(String connectionKind) {
      this.connectionKind = connectionKind;
      // Without this call the element's type would not follow the recorded kind.
      setType(connectionKind);
   }

   @BeanElementAnnotation.NotAParameter
   public String getConnectionStart() {
      return connectionStart;
   }

   public void setConnectionStart(String connectionStart) {
      this.connectionStart = connectionStart;
   }

   @BeanElementAnnotation.NotAParameter
   public String getConnectionEnd() {
      return connectionEnd;
   }

   public void setConnectionEnd(String connectionEnd) {
      this.connectionEnd = connectionEnd;
   }

   @BeanElementAnnotation.NotAParameter
   public Map<String, String> getConnectionParameters() {
      return connectionParameters;
   }

   public void setConnectionParameters(Map<String, String> connectionParameters) {
      // A null argument is stored as given, and the getter then returns null.
      this.connectionParameters = connectionParameters;
   }
}
