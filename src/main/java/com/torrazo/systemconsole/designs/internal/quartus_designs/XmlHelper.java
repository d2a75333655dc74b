/*
 * Static helpers for reading elements and text from a DOM tree.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlHelper {
	private XmlHelper() {	}
	
	/**
	 * Follows the names as a path, one child level per name: ("a","b") returns every b child of
	 * every a child of node, in document order. At least one name is required, since names[0] is
	 * read unconditionally.
	 */
	public static List<Element> getChildElements(Node node, String ... names) {
		List<Element> elements = new ArrayList<Element>();

		addChildElements(elements, node, names, 0);

		return elements;
	}
	
	private static void addChildElements(List<Element> elements, Node node, String[] names, int offset) {
		String name = names[offset];
		NodeList children = node.getChildNodes();
		
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element e = (Element)child;
				if (e.getNodeName().equals(name)) {
					if (offset+1 < names.length) {
						addChildElements(elements, e, names, offset+1);
					}
					else {
						elements.add(e);
					}
				}
			}
		}
	}

    /**
     * Searches all descendants rather than only direct children, and returns the trimmed text of
     * the first match in document order, or null when there is none.
     */
    public static String getValue( Element nodeElem, String tag )
    {
        NodeList nl = nodeElem.getElementsByTagName(tag);
        Element elem = (Element)nl.item(0);
        if(elem == null)
            return null;
        String value = elem.getTextContent();
        if(value == null)
            return null;
        return value.trim();
    }
}
