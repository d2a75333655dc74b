/*
 * Parses a .qprs file with the JDK DOM parser and turns each preset element into one catalog card.
 * For each element it builds a Preset, which copies the name, description and version and wraps
 * each parameter child. It then fills a CatalogCard from the element and the Preset and sets the
 * Preset as the card's item. A file that cannot be parsed logs one error and gives no cards.
 */
package com.torrazo.sopcmodel.presets;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.IElementPreset;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Makes one card per preset in a preset file (.qprs): an XML file of
 * {@code <preset name="..." kind="component" version="..." description="...">} elements, each with
 * {@code <parameter name="..." value="..."/>} children. The card's object is the preset; its tag
 * COMPONENT names the component (kind) the preset is for.
 */
public class PresetFactory implements ICatalogCardFactory2 {

   @Override
   public String[] getFileExtensions() {
      // Only files with this one extension are offered to this factory.
      return new String[] { ".qprs" };
   }

   /**
    * The factory keeps no librarian, because analyseFile needs nothing from it.
    */
   @Override
   public void setLibrarian(ILibrarian librarian) {
   }

   @Override
   public List<ICatalogCard> analyseFile(File file, IMessageLogger logger) {
      NodeList presets;
      try {
         // getElementsByTagName searches the whole document in document order, so preset elements
         // at any depth are found, not only children of the root.
         presets = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
               .getElementsByTagName("preset");
      } catch (Exception e) {
         MessageUtils.errorF(logger, file.getPath(), EMessageID.Other, "Cannot read preset file {0}: {1}",
               file.getPath(), e.getMessage());
         // Any exception gives an empty list, so a caller cannot tell an unreadable file from one
         // that holds no presets.
         return Collections.emptyList();
      }
      List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
      for (int i = 0; i < presets.getLength(); i++) {
         Element p = (Element) presets.item(i);
         final Preset preset = new Preset(p, file.getAbsolutePath());
         CatalogCard card = CatalogCard.create();
         // The name and the display name both come from the name attribute; a missing attribute
         // reads as "".
         card.setName(p.getAttribute("name"));
         card.setDisplayName(p.getAttribute("name"));
         card.setDescription(preset.getDescription());
         card.setVersion(preset.getVersion());
         card.setType(IElementPreset.class);
         // PresetManager.getPresets compares this tag with an element's class name to pick its
         // presets.
         card.setTag2("COMPONENT", p.getAttribute("kind"));
         card.setFactoryName(getClass().getSimpleName());
         card.setFilePath(file.getAbsolutePath());
         card.setSourceFiles(Collections.singletonList(file.getAbsolutePath()));
         // The Preset becomes the card's object, which PresetManager fetches with
         // getObject(IElementPreset.class).
         card.setItem(preset);
         cards.add(card);
      }
      return cards;
   }

   /** A preset as read from its file. */
   private static class Preset implements IElementPreset {
      private final String displayName;
      private final String description;
      private final IVersion version;
      private final String path;
      private final List<IParameterSetting> settings = new ArrayList<IParameterSetting>();

      Preset(Element p, String path) {
         this.displayName = p.getAttribute("name");
         this.description = p.getAttribute("description");
         String v = p.getAttribute("version");
         // A missing or empty version attribute becomes "0". For example, version="" gives version
         // 0, while version="2.1" is kept as 2.1.
         this.version = Version.create(v.isEmpty() ? "0" : v);
         this.path = path;
         // This also searches at any depth below the preset, in document order.
         NodeList params = p.getElementsByTagName("parameter");
         for (int i = 0; i < params.getLength(); i++) {
            final Element param = (Element) params.item(i);
            // Each setting keeps its DOM element and reads the name and value on every call
            // instead of copying them; missing attributes read as "".
            settings.add(new IParameterSetting() {
               public String getParameterName() {
                  return param.getAttribute("name");
               }

               public String getParameterValueString() {
                  return param.getAttribute("value");
               }
            });
         }
      }

      public String getDisplayName() {
         return displayName;
      }

      public String getDescription() {
         return description;
      }

      public IVersion getVersion() {
         return version;
      }

      public String getPath() {
         return path;
      }

      public List<IParameterSetting> getSettings() {
         // Returns the internal list itself, not a copy.
         return settings;
      }
   }
}
