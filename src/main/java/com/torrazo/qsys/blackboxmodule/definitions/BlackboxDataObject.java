package com.torrazo.qsys.blackboxmodule.definitions;

import com.torrazo.entityinterfaces.IPort.Direction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a black box component file says about its module: its name, vendor, library and version,
 * its ports and its parameters (with their default values, in file order).
 */
public class BlackboxDataObject {

   /** One port of the black box. */
   public static class PortData {
      private final String name;
      private final Direction direction;
      private final int width;
      private final int lowerBound;

      public PortData(String name, Direction direction, int width, int lowerBound) {
         this.name = name;
         this.direction = direction;
         this.width = width;
         this.lowerBound = lowerBound;
      }

      public String getName() {
         return name;
      }

      public Direction getDirection() {
         return direction;
      }

      public int getWidth() {
         return width;
      }

      public int getLowerBound() {
         return lowerBound;
      }
   }

   private String name;
   private String vendor;
   private String library;
   private String version;
   private String filePath;
   private final List<PortData> ports = new ArrayList<PortData>();
   private final Map<String, String> parameters = new LinkedHashMap<String, String>();

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getVendor() {
      return vendor;
   }

   public void setVendor(String vendor) {
      this.vendor = vendor;
   }

   public String getLibrary() {
      return library;
   }

   public void setLibrary(String library) {
      this.library = library;
   }

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   /** @return the path of the file the data was read from, or null */
   public String getFilePath() {
      return filePath;
   }

   public void setFilePath(String filePath) {
      this.filePath = filePath;
   }

   public List<PortData> getPorts() {
      return ports;
   }

   public void addPort(PortData port) {
      ports.add(port);
   }

   /** @return parameter names to default values, in file order */
   public Map<String, String> getParameters() {
      return parameters;
   }

   public void addParameter(String parameterName, String defaultValue) {
      parameters.put(parameterName, defaultValue);
   }
}
