/*
 * Reads an XML description of example files and writes those files out under a chosen directory.
 * The constructor, reached through parse, does all the work at once. It parses the XML with
 * external entities disabled, builds templates from the templates section, and then builds items
 * bound to those templates from the items section. It then walks the output section recursively,
 * creating one folder per element and writing each item whose name matches that element. Templates
 * must be read before items, since items look up their template by name. Parse and file errors end
 * the process with exit code -1.
 */
package com.torrazo.tools.exampledesigns;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class InputXMLParser {
  private File xmlFile;
  private File initialDirectory;
  private Document xmlDoc;
  /**
   * Templates keyed by their own name, so a later template with the same name replaces an earlier
   * one.
   */
  private Map<String,OutputFileTemplate> templateMap;
  /**
   * Items grouped by name, which is matched against output element names; several items may share
   * a name, and all of them are then written into the same folder.
   */
  private Map<String,List<ItemHolder>> itemMap;

  private static String TEMPLATES = "templates";
  private static String OUTPUT = "output";
  private static String ITEMS = "items";

  private static String BAD_INPUT = "Could not parse invalid input XML file!";
  private static String IO_ERROR = "File Error encountered!";
  
  private static String SLASH = "/";
  private static String NO_DIR = "Could not create directory ";
  private static String NO_FILE = "Could not create file ";

  private InputXMLParser(File xmlFile, File initialDirectory)
  {
    this.xmlFile = xmlFile;
    this.initialDirectory = initialDirectory;
    templateMap = new HashMap<String,OutputFileTemplate>();
    itemMap = new HashMap<String,List<ItemHolder>>();

    processXML();
  }
  

  public static InputXMLParser parse(File xmlFile, File initialDirectory)
  {
    // The returned instance has already written every file, because the constructor runs
    // processXML eagerly.
    return new InputXMLParser(xmlFile,initialDirectory);
  }


  private void processXML()
  {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setExpandEntityReferences(false);
      DocumentBuilder builder = factory.newDocumentBuilder();

      xmlDoc = builder.parse(xmlFile);
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      // Exiting here means the section code below never runs with an unparsed document.
      System.exit(-1);
    } catch (IOException ie) {
      ie.printStackTrace();
      System.err.println(IO_ERROR);
      System.exit(-1);
    } catch (SAXException se) {
      se.printStackTrace();
      System.err.println(BAD_INPUT);
      System.exit(-1);
    }

    {
      // Get all template definitions
      Node templatesNode = getTemplatesNode(xmlDoc);
      if (templatesNode != null) {
        NodeList templates = templatesNode.getChildNodes();

        for (int i=0;i<templates.getLength(); i++) {
          if (templates.item(i).getNodeType() == Node.ELEMENT_NODE) {
            OutputFileTemplate template = OutputFileTemplate.create(templates.item(i));
            // Elements not named template come back null and are ignored.
            if (template == null)
              continue;
            templateMap.put(template.getName(),template);
          }
        }
      }
    }

    {
      // Get all items
      Node itemsNode = getItemsNode(xmlDoc);
      if (itemsNode != null) {
        NodeList items = itemsNode.getChildNodes();

        for (int i=0;i<items.getLength(); i++) {
          if (items.item(i).getNodeType() == Node.ELEMENT_NODE) {
            // Needs templateMap already filled; an item naming an unknown template comes back null
            // and is dropped.
            ItemHolder item = ItemHolder.create(items.item(i),templateMap);
            if (item != null) {
              if (itemMap.containsKey(item.getName())) {
                itemMap.get(item.getName()).add(item);
              } else {
                List<ItemHolder> itemList = new ArrayList<ItemHolder>();
                itemList.add(item);
                itemMap.put(item.getName(), itemList);
              }
            }
          }
        }
      }
    }

    // Get the file output
    Node output = getOutputNode(xmlDoc);
    if (output != null) {
      NodeList outputList = output.getChildNodes();
      // Paths are built as strings that start with a slash and are then appended to the initial
      // directory.
      String startPath = SLASH;

      for (int i=0; i<outputList.getLength(); i++) {
        if (outputList.item(i).getNodeType() == Node.ELEMENT_NODE) {
          processOutput(outputList.item(i), startPath);
        }
      }
    }
  }

  private void processOutput(Node node, String path)
  {
    if (node.getNodeType() != Node.ELEMENT_NODE) return;

    // Create the folder
    String newPath = path + node.getNodeName() + SLASH;
    // For an initial directory out and output <bin><tools/></bin>, this gives out/bin/ first and
    // then out/bin/tools/ in the recursive call.
    File newFolder = new File(initialDirectory + newPath);

    if (!newFolder.exists())
      if (!newFolder.mkdir()) {
        System.err.println(NO_DIR + newFolder.getAbsolutePath());
	return;
      }
    
    // Create the files
    if (itemMap.containsKey(node.getNodeName()))
    for (ItemHolder item : itemMap.get(node.getNodeName())) {
        File newFile = new File(newFolder, item.getFileName());

    	try {
    		// Canonical paths resolve .. and symbolic links, so a template file name such as ../x
    		// that would land outside the initial directory is reported and skipped.
    		if (!isInsideDirectory(newFile, initialDirectory)) {
    			System.err.println(NO_FILE + newFile.getAbsolutePath());
    			continue;
    		}
    		FileWriter writer = new FileWriter(newFile);
    		writer.write(item.getFileContent());
    		writer.flush();
    		writer.close();
    		if (item.getFileExecutable())
    			setFileExecuteBit(newFile);
    		System.out.println(newFile.getAbsolutePath());
    	}
	catch (IOException ie) {
    		ie.printStackTrace();
        	System.err.println(NO_FILE + newFile.getAbsolutePath());
                // Any write failure stops the whole program, and files written before it stay in
                // place.
                System.exit(-1);
    	}
    }

    // Now go through the child folders
    NodeList children = node.getChildNodes();

    for (int i=0; i<children.getLength(); i++) {
      if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
        processOutput(children.item(i),newPath);
      }
    }
  }


  private boolean isInsideDirectory(File file, File directory) throws IOException
  {
    String base = directory.getCanonicalPath();
    // The trailing separator keeps a sibling such as out2 from matching a base of out.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return file.getCanonicalPath().startsWith(prefix);
  }


  private void setFileExecuteBit(File file)
  {
    Runtime system = Runtime.getRuntime();

    try {
	    // Runs the external chmod command with an argument array, so a path with spaces is passed
	    // as one argument; the started process is not waited for.
	    system.exec(new String[] {"chmod", "+x", file.getAbsolutePath()});
    }
    catch (IOException e) {
	    e.printStackTrace();
	    System.exit(-1);
    }
  }



  private Node getTemplatesNode(Node root)
  {
    return getTopLevelNode(root,TEMPLATES);
  }


  private Node getItemsNode(Node root)
  {
    return getTopLevelNode(root,ITEMS);
  }


  private Node getOutputNode(Node root)
  {
    return getTopLevelNode(root,OUTPUT);
  }


  /**
   * Looks only at element children of the document's root element and returns the first one with
   * this name. Returns null if there is none, and callers then skip that section.
   */
  private Node getTopLevelNode(Node root, String name)
  {
    // Steps past leading non-element nodes, such as comments, to reach the document's root
    // element.
    Node exampleDesign = root.getFirstChild();
    while (exampleDesign.getNodeType() != Node.ELEMENT_NODE)
      exampleDesign = exampleDesign.getNextSibling();
    NodeList children = exampleDesign.getChildNodes();

    for (int i=0; i <children.getLength();i++) {
      if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
        if (name.equals(children.item(i).getNodeName()))
          return children.item(i);
      }
    }
    return null;
  }
}
