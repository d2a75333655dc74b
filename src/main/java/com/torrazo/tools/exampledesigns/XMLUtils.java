package com.torrazo.tools.exampledesigns;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the text held by a DOM element.
 */
class XMLUtils {

  private XMLUtils() {}

  /**
   * The element's text children joined and trimmed, or "" when it has none.
   */
  static String getNodeTextValue(Node node)
  {
    return collect(node, Node.TEXT_NODE).trim();
  }

  /**
   * The element's CDATA sections joined as written, or "" when it has none.
   */
  static String getNodeCDATAValue(Node node)
  {
    return collect(node, Node.CDATA_SECTION_NODE);
  }

  private static String collect(Node node, short type)
  {
    StringBuilder sb = new StringBuilder();
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      if (children.item(i).getNodeType() == type)
        sb.append(children.item(i).getNodeValue());
    }
    return sb.toString();
  }
}
