/*
 * Finds and edits presets kept in .qprs XML files. getPresets scans the top-level .qprs files of
 * each search-path directory and uses PresetFactory to keep the cards whose COMPONENT tag equals
 * the element's class name. Each edit follows the same order: read parses the file (or starts an
 * empty presets document), find picks the first preset with the given name and version, the
 * document is changed in memory, and write rewrites the whole file. Read and write failures are
 * thrown as IllegalStateException.
 */
package com.torrazo.sopcmodel.presets;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.IElementPreset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Presets kept in preset files (.qprs, the format PresetFactory reads: a {@code <presets>} root of
 * {@code <preset>} elements) found in the directories of an IP search path.
 */
public class PresetManager implements IPresetManager {

   /**
    * The list passed in is kept as given, not copied.
    */
   private final List<File> searchPath;

   public PresetManager(List<File> searchPath) {
      this.searchPath = searchPath;
   }

   public List<IElementPreset> getPresets(IElement element) {
      List<IElementPreset> presets = new ArrayList<IElementPreset>();
      String kind = element.getElementClass().getName();
      PresetFactory factory = new PresetFactory();
      for (File dir : searchPath) {
         // listFiles returns null when the entry is not a readable directory, and such entries are
         // skipped. Only direct children are scanned, not subdirectories.
         File[] files = dir.listFiles((d, name) -> name.endsWith(".qprs"));
         if (files == null) {
            continue;
         }
         for (File f : files) {
            // Empty files hold no presets and are not parsed.
            if (f.length() == 0) {
               continue;
            }
            // The factory is given a null logger here.
            for (ICatalogCard c : factory.analyseFile(f, null)) {
               CatalogCard card = (CatalogCard) c;
               if (kind.equals(card.getTag2("COMPONENT"))) {
                  presets.add(card.getObject(IElementPreset.class));
               }
            }
         }
      }
      return presets;
   }

   public boolean isPathInIpSearchPath(String path) {
      // Only the file's immediate parent is compared, as an absolute path without resolving links
      // or dots. With the search path [/ip], "/ip/a.qprs" gives true and "/ip/sub/a.qprs" gives
      // false.
      File dir = new File(path).getAbsoluteFile().getParentFile();
      for (File d : searchPath) {
         if (d.getAbsoluteFile().equals(dir)) {
            return true;
         }
      }
      return false;
   }

   public void createPreset(File file, String presetName, String elementName, String elementVersion,
         String description, Map<String, String> parameters, boolean overwrite) {
      Document doc = read(file);
      Element old = find(doc, presetName, elementVersion);
      if (old != null) {
         if (!overwrite) {
            // The exception is thrown before anything is written, so the file stays unchanged.
            throw new IllegalArgumentException("Preset " + presetName + " already exists in " + file);
         }
         // The old preset is removed and the new one is appended, so an overwritten preset moves
         // to the end of the file.
         old.getParentNode().removeChild(old);
      }
      doc.getDocumentElement().appendChild(preset(doc, presetName, elementName, elementVersion, description, parameters));
      write(doc, file);
   }

   public void editPreset(File file, String oldName, String newName, String elementName, String oldVersion,
         String newVersion, String description, Map<String, String> parameters) {
      Document doc = read(file);
      Element old = find(doc, oldName, oldVersion);
      Element p = preset(doc, newName, elementName, newVersion, description, parameters);
      // A match is replaced in its place. With no match, the edit adds a new preset at the end.
      if (old != null) {
         doc.getDocumentElement().replaceChild(p, old);
      } else {
         doc.getDocumentElement().appendChild(p);
      }
      write(doc, file);
   }

   public boolean hasMultiplePresets(File file) {
      // A missing or empty file has length 0 and returns false without parsing. Presets at any
      // depth are counted.
      return file.length() > 0 && read(file).getElementsByTagName("preset").getLength() > 1;
   }

   public void deletePreset(File file, String presetName, String version) {
      Document doc = read(file);
      Element old = find(doc, presetName, version);
      // When nothing matches, the file is not rewritten.
      if (old != null) {
         old.getParentNode().removeChild(old);
         write(doc, file);
      }
   }

   private static Element preset(Document doc, String name, String kind, String version, String description,
         Map<String, String> parameters) {
      Element p = doc.createElement("preset");
      p.setAttribute("name", name);
      p.setAttribute("kind", kind);
      p.setAttribute("version", version);
      p.setAttribute("description", description == null ? "" : description);
      // Copying into a TreeMap sorts the parameters by name, so {width, depth} is written as depth
      // and then width, whatever the caller's map order.
      for (Map.Entry<String, String> e : new TreeMap<String, String>(parameters).entrySet()) {
         Element param = doc.createElement("parameter");
         param.setAttribute("name", e.getKey());
         param.setAttribute("value", e.getValue());
         p.appendChild(param);
      }
      return p;
   }

   private static Element find(Document doc, String name, String version) {
      NodeList presets = doc.getElementsByTagName("preset");
      for (int i = 0; i < presets.getLength(); i++) {
         Element p = (Element) presets.item(i);
         // A null version matches any version. The first match in document order is returned, so
         // later duplicates are never touched.
         if (p.getAttribute("name").equals(name) && (version == null || p.getAttribute("version").equals(version))) {
            return p;
         }
      }
      return null;
   }

   /** The file's document; an empty or missing file gives an empty {@code <presets>} document. */
   private static Document read(File file) {
      try {
         // File.length() is 0 for a missing file as well, so missing and empty files both get a
         // new document.
         if (file.length() > 0) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
         }
         Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         doc.appendChild(doc.createElement("presets"));
         return doc;
      } catch (Exception e) {
         throw new IllegalStateException("Cannot read preset file " + file + ": " + e.getMessage(), e);
      }
   }

   private static void write(Document doc, File file) {
      try {
         Transformer t = TransformerFactory.newInstance().newTransformer();
         t.setOutputProperty(OutputKeys.INDENT, "yes");
         // The indented output replaces the file's whole content.
         t.transform(new DOMSource(doc), new StreamResult(file));
      } catch (Exception e) {
         throw new IllegalStateException("Cannot write preset file " + file + ": " + e.getMessage(), e);
      }
   }
}
