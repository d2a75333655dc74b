/*
 * analyzeFile parses the file with a namespace-aware DOM builder, then matches tags by local name
 * only, so every IP-XACT and SPIRIT namespace fits the same lookups. Only direct children are
 * searched, never deeper descendants. The result stays in data for the getters, and each call
 * replaces it. Ports come from model/ports/port. Component parameters and model parameters go into
 * one map, so a model parameter with the same name as an earlier parameter overwrites its value
 * but keeps its place in the order.
 */
package com.torrazo.qsys.ipxact.module;

import com.torrazo.entityinterfaces.IPort.Direction;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.qsys.blackboxmodule.definitions.BlackboxDataObject;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an IP-XACT component file (any IP-XACT/SPIRIT namespace): its vendor, library, name and
 * version, the ports of its model (name, direction, vector bounds) and its parameters and model
 * parameters with their values.
 */
public class BlackBoxModuleResolver {

   private final IMessageLogger logger;
   private BlackboxDataObject data;

   public BlackBoxModuleResolver(IMessageLogger logger) {
      this.logger = logger;
   }

   /** Reads the file; a file that is not an IP-XACT component leaves no data (and no name). */
   public void analyzeFile(File file) {
      // Cleared first, so a failed read never leaves the previous file's data in place.
      data = null;
      Element root;
      try {
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         // External entities and external DTDs are not loaded, so parsing reads only the given
         // file.
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         dbf.setExpandEntityReferences(false);
         dbf.setNamespaceAware(true);
         DocumentBuilder db = dbf.newDocumentBuilder();
         root = db.parse(file).getDocumentElement();
      } catch (Exception e) {
         MessageUtils.errorF(logger, file.getPath(), EMessageID.Other, "Cannot read IP-XACT file {0}: {1}",
               file.getPath(), e.getMessage());
         // A parse failure is logged and leaves data null.
         return;
      }
      // A well-formed file whose root is not a component leaves data null without logging.
      if (!"component".equals(localName(root))) {
         return;
      }
      BlackboxDataObject d = new BlackboxDataObject();
      d.setFilePath(file.getAbsolutePath());
      d.setVendor(childText(root, "vendor"));
      d.setLibrary(childText(root, "library"));
      d.setName(childText(root, "name"));
      d.setVersion(childText(root, "version"));
      Element model = child(root, "model");
      Element ports = (model != null) ? child(model, "ports") : null;
      if (ports != null) {
         for (Element port : children(ports, "port")) {
            addPort(d, port);
         }
      }
      addParameters(d, child(root, "parameters"), "parameter");
      if (model != null) {
         addParameters(d, child(model, "modelParameters"), "modelParameter");
      }
      // Stored only after the whole component is read, so data is never half filled.
      data = d;
   }

   private static void addPort(BlackboxDataObject d, Element port) {
      String name = childText(port, "name");
      Element wire = child(port, "wire");
      // A port lacking a name or a wire is skipped.
      if (name == null || wire == null) {
         return;
      }
      String dir = childText(wire, "direction");
      // "out" maps to Output and "inout" to Bidir; anything else, including "in" or a missing
      // direction, maps to Input. The match is case-sensitive.
      Direction direction = "out".equals(dir) ? Direction.Output
            : "inout".equals(dir) ? Direction.Bidir : Direction.Input;
      int width = 1;
      int lower = 0;
      // IP-XACT 1685-2014 puts the vector in a "vectors" list; SPIRIT and 1685-2009 put it in the wire
      Element vectors = child(wire, "vectors");
      Element vector = child((vectors != null) ? vectors : wire, "vector");
      String leftText = (vector != null) ? childText(vector, "left") : null;
      String rightText = (vector != null) ? childText(vector, "right") : null;
      if (leftText != null && rightText != null) {
         try {
            int left = Integer.parseInt(leftText);
            int right = Integer.parseInt(rightText);
            // Works in either bound order: [7:0] and [0:7] both give width 8 and lower bound 0.
            width = Math.abs(left - right) + 1;
            lower = Math.min(left, right);
         } catch (NumberFormatException e) {
            // bounds that are not plain numbers leave the port one bit wide
         }
      }
      d.addPort(new BlackboxDataObject.PortData(name, direction, width, lower));
   }

   private static void addParameters(BlackboxDataObject d, Element parent, String tag) {
      if (parent == null) {
         return;
      }
      for (Element p : children(parent, tag)) {
         String name = childText(p, "name");
         if (name != null) {
            // A parameter with a name but no value element gets a null default, while one without
            // a name is skipped.
            d.addParameter(name, childText(p, "value"));
         }
      }
   }

   private static String localName(Node n) {
      // Nodes without a local name fall back to the full node name.
      return (n.getLocalName() != null) ? n.getLocalName() : n.getNodeName();
   }

   private static java.util.List<Element> children(Element parent, String name) {
      java.util.List<Element> result = new java.util.ArrayList<Element>();
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
         if (n instanceof Element && name.equals(localName(n))) {
            result.add((Element) n);
         }
      }
      return result;
   }

   private static Element child(Element parent, String name) {
      java.util.List<Element> c = children(parent, name);
      // Only the first matching child counts, and later ones are ignored.
      return c.isEmpty() ? null : c.get(0);
   }

   private static String childText(Element parent, String name) {
      Element c = child(parent, name);
      // The text of all descendants is taken and trimmed, so an empty element gives "" rather than
      // null.
      return (c != null) ? c.getTextContent().trim() : null;
   }

   /** @return the data read by analyzeFile, or null */
   public BlackboxDataObject getBlackBoxModuleData() {
      return data;
   }

   /** @return the component's name, or null when the file gave none */
   public String getName() {
      return (data != null) ? data.getName() : null;
   }

   public String getModuleVersion() {
      return (data != null) ? data.getVersion() : null;
   }

   public String getVendor() {
      return (data != null) ? data.getVendor() : null;
   }

   public String getLibrary() {
      return (data != null) ? data.getLibrary() : null;
   }
}
