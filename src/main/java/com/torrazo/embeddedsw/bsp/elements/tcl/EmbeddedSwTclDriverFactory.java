/*
 * Turns a driver script into one catalog card by scanning its text instead of running it.
 * analyseFile matches create_driver and set_sw_property lines with one pattern, takes the driver
 * name from create_driver and collects the properties in file order. It then fills a CatalogCard
 * whose item is a DriverInfo built from the same map. A file whose contents read as null, or that
 * has no create_driver line, gives an empty list.
 */
package com.torrazo.embeddedsw.bsp.elements.tcl;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes one card per _sw.tcl software driver script. Plain stand-in for the suite's BSP Tcl host:
 * the card is read from the script's "create_driver" and "set_sw_property" lines (version,
 * hw_class_name, ...); the script itself is not run. The card's object is the driver's DriverInfo.
 */
public class EmbeddedSwTclDriverFactory implements ICatalogCardFactory2 {

   /**
    * Group 1 is the command and group 2 its first word. The optional value is a quoted string
    * (group 3), a braced one (group 4) or a bare word (group 5). MULTILINE lets ^ match at each
    * line start, so a command counts only at the start of a line, after optional blanks.
    */
   private static final Pattern COMMAND = Pattern.compile(
         "^\\s*(create_driver|set_sw_property)\\s+(\\S+)(?:\\s+(?:\"([^\"]*)\"|\\{([^}]*)\\}|(\\S+)))?",
         Pattern.MULTILINE);

   /** What a driver script says about its driver. */
   public static class DriverInfo {
      private final String name;
      private final String scriptPath;
      private final Map<String, String> properties;

      DriverInfo(String name, String scriptPath, Map<String, String> properties) {
         this.name = name;
         this.scriptPath = scriptPath;
         this.properties = properties;
      }

      public String getName() {
         return name;
      }

      public String getScriptPath() {
         return scriptPath;
      }

      /** @return the value of a set_sw_property (e.g. "hw_class_name"), or null */
      public String getProperty(String key) {
         return properties.get(key);
      }
   }

   @Override
   public String[] getFileExtensions() {
      return new String[] { "_sw.tcl" };
   }

   @Override
   public void setLibrarian(ILibrarian librarian) {
   }

   @Override
   public List<ICatalogCard> analyseFile(File file, IMessageLogger logger) {
      String contents = AltFile.readFile(file.getAbsolutePath());
      if (contents == null)
         return Collections.emptyList();
      String name = null;
      Map<String, String> properties = new LinkedHashMap<String, String>();
      Matcher m = COMMAND.matcher(contents);
      while (m.find()) {
         if ("create_driver".equals(m.group(1))) {
            // A later create_driver replaces the name, so the last one in the file wins.
            name = m.group(2);
         } else {
            // The first group that matched supplies the value, so set_sw_property version {1.0}
            // stores 1.0. A property with no value stores null, and a repeated key keeps its last
            // value.
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            properties.put(m.group(2), value);
         }
      }
      if (name == null)
         return Collections.emptyList();
      DriverInfo info = new DriverInfo(name, file.getAbsolutePath(), properties);
      CatalogCard card = CatalogCard.create();
      card.setName(name);
      String version = properties.get("version");
      // Without a version property, the card gets the result of Version.create() called with no
      // argument.
      card.setVersion(version != null ? Version.create(version) : Version.create());
      card.setType(DriverInfo.class);
      card.setFactoryName(getClass().getSimpleName());
      card.setFilePath(file.getAbsolutePath());
      card.setSourceFiles(Collections.singletonList(file.getAbsolutePath()));
      // The tag is set only when the script gave hw_class_name a value.
      if (properties.get("hw_class_name") != null)
         card.setTag2("hw_class_name", properties.get("hw_class_name"));
      card.setItem(info);
      List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
      cards.add(card);
      return cards;
   }
}
