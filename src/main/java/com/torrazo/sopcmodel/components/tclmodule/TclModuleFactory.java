/*
 * Turns each _hw.tcl script into at most one catalog card by matching its set_module_property
 * lines with a regular expression rather than running Tcl. analyseFile reads the whole file, fills
 * the card from each match in file order, gives up when no NAME was seen, then sets the card's
 * type, source path and an object getter. The getter reads the librarian field when it runs, so
 * setLibrarian must come before any card's object is fetched.
 */
package com.torrazo.sopcmodel.components.tclmodule;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes one card per _hw.tcl component script. Plain stand-in for the suite's Tcl host: the card is
 * read from the script's "set_module_property" lines (NAME, VERSION, DISPLAY_NAME, GROUP,
 * DESCRIPTION); the script itself and its callbacks are not run.
 */
public class TclModuleFactory implements ICatalogCardFactory2 {

   /**
    * Group 1 is the property key. The value is taken from whichever of three forms matched:
    * double-quoted text (group 2), brace-wrapped text (group 3) or one bare token (group 4).
    * MULTILINE lets ^ match at each line start, so a line such as `set_module_property NAME
    * {my_comp}` yields key NAME and value my_comp from group 3.
    */
   private static final Pattern PROPERTY = Pattern.compile(
         "^\\s*set_module_property\\s+(\\w+)\\s+(?:\"([^\"]*)\"|\\{([^}]*)\\}|(\\S+))", Pattern.MULTILINE);

   private ILibrarian librarian;

   @Override
   public String[] getFileExtensions() {
      return new String[] { "_hw.tcl" };
   }

   @Override
   public void setLibrarian(ILibrarian librarian) {
      this.librarian = librarian;
   }

   @Override
   public List<ICatalogCard> analyseFile(File file, IMessageLogger logger) {
      String contents = AltFile.readFile(file.getAbsolutePath());
      // An unreadable file yields no card rather than an error.
      if (contents == null)
         return Collections.emptyList();
      final CatalogCard card = CatalogCard.create();
      // Set before the scan so a script with no VERSION line still carries a version; a VERSION
      // line replaces it.
      card.setVersion(Version.create());
      Matcher m = PROPERTY.matcher(contents);
      while (m.find()) {
         // Exactly one of groups 2 to 4 is non-null for a match, so the value is never null here.
         String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
         // Keys match in any case, and a later line with the same key overwrites an earlier one.
         // GROUP gives a single category, and keys not listed below are ignored.
         String key = m.group(1).toUpperCase();
         if ("NAME".equals(key))
            card.setName(value);
         else if ("VERSION".equals(key))
            card.setVersion(Version.create(value));
         else if ("DISPLAY_NAME".equals(key))
            card.setDisplayName(value);
         else if ("GROUP".equals(key))
            card.setCategories(new String[] { value });
         else if ("DESCRIPTION".equals(key))
            card.setDescription(value);
      }
      // NAME is the only required property; without it the file is not treated as a component.
      if (card.getName() == null)
         return Collections.emptyList();
      card.setType(IElementClass.class);
      card.setSubtype(IModule.class);
      card.setFactoryName(getClass().getSimpleName());
      card.setFilePath(file.getAbsolutePath());
      card.setSourceFiles(Collections.singletonList(file.getAbsolutePath()));
      card.setObjectGetter(new CatalogCard.IObjectGetter() {
         @SuppressWarnings("unchecked")
         @Override
         public <T> T getObject(Class<T> klazz, IMessageLogger cardLogger) {
            // Ignores the requested class and the logger, and builds a new LiveModuleClass on
            // every call, all sharing this one card.
            return (T) new LiveModuleClass(card, librarian);
         }
      });
      List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
      cards.add(card);
      return cards;
   }
}
