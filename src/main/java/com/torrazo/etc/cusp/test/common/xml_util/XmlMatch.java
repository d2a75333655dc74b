package com.torrazo.etc.cusp.test.common.xml_util;

import java.util.LinkedList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utilities for comparing XML documents.
 *
 */
public class XmlMatch
  {
  private final static boolean DBG = false;
  
  /**
   * Helper used to match two sets of nodes.
   * 
   * @param children1
   * @param children2
   * @return true if the sets match.
   */
  private static boolean _matchSets(Node[] children1, Node[] children2)
    {
    // Two empty sets match, because the loop body never runs and the modulo below never divides by
    // zero.
    int numChildren = children1.length;

    // Make sure the sets are equal in size.
    if (children2.length != numChildren) return false;

    // The search position carries over between outer iterations. When both sets list their nodes
    // in the same order, each lookup succeeds at its first probe.
    int childPtr2 = 0;
    for (int i = 0; i < numChildren; i++)
      {
      // Each node in the first set must match exactly on of the nodes in the
      // second set.
      Node child1 = children1[i];
      boolean found = false;
      // At most numChildren probes, so every slot of children2 is tried once for each node of
      // children1.
      for (int j = 0; j < numChildren && !found; j++)
        {
        Node child2 = children2[childPtr2];
        if (exactMatch(child1, child2))
          {
          // Nulling a matched slot consumes it, so no node in children2 can match twice;
          // exactMatch of a non-null node against null returns false. This writes into the
          // caller's array, which every caller here builds fresh.
          children2[childPtr2] = null;
          found = true;
          }
        // Look at next independent of whether we found a match or not.
        childPtr2++;
        childPtr2 %= numChildren;
        }

      if (!found) return false;
      }

    return true;
    }

  /**
   * Helper used to test if each node in the first list matches a different node in the second list.
   * 
   * @param children1
   * @param children2
   * @return true if each node in the first list is contained in a different (no node matched twice)
   *         node in the second list.
   */
  private static boolean _containSets(Node[] children1, Node[] children2)
    {
    // If children2 is empty and children1 is not, no node of children1 finds a partner and the
    // result is false. Two empty sets give true.
    int numChildren1 = children1.length;
    int numChildren2 = children2.length;

    boolean[][] fits = new boolean[numChildren1][numChildren2];
    for (int i = 0; i < numChildren1; i++)
      for (int j = 0; j < numChildren2; j++)
        fits[i][j] = lessThanOrEqual(children1[i], children2[j]);

    // owner[j] holds 1 + the index of the node of children1 assigned to children2[j], or 0 if free.
    int[] owner = new int[numChildren2];
    for (int i = 0; i < numChildren1; i++)
      {
      // Each node in the first set must be contained in one of the nodes in the
      // second set.
      boolean found = _assign(i, fits, owner, new boolean[numChildren2]);
     
      if (!found) return false;
      }

    return true;
    }

  /**
   * Try to assign node i of the first list to a free node of the second list, moving earlier
   * assignments along alternating paths when needed.
   */
  private static boolean _assign(int i, boolean[][] fits, int[] owner, boolean[] seen)
    {
    for (int j = 0; j < owner.length; j++)
      {
      if (!fits[i][j] || seen[j]) continue;
      seen[j] = true;
      if (owner[j] == 0 || _assign(owner[j] - 1, fits, owner, seen))
        {
        owner[j] = i + 1;
        return true;
        }
      }
    return false;
    }
  
  /**
   * Return a string which represents the path in the tree to this node.
   * The node's name is given to the left of a [number] that represents
   * the number of nodes with the same name appearing earlier in the
   * list of siblings.
   * @param n
   * @return
   */
  private static String _getFullName(Node n)
    {
    StringBuffer sb = new StringBuffer();
    Node sib;
    
    while (n != null)
      {
      // The walk climbs from the node to the root, so the path is written leaf first. For example,
      // ".b[1].a[0].#document[0]" is the second b under a.
      sb.append('.');
      sb.append(n.getNodeName());
      
      // Look back sibling nodes an count how may siblings have the same name
      // as this node.
      int count = 0;
      sib = n.getPreviousSibling();
      while (sib != null)
        {
        // Only element siblings with the same name are counted, so text and comment nodes never
        // raise the index.
        if (sib.getNodeType() == Node.ELEMENT_NODE && sib.getNodeName().equals(n.getNodeName()))
          count++;
        sib = sib.getPreviousSibling();
        }
      sb.append('[').append(count).append(']');
      
      n = n.getParentNode();
      }
    String fullName = sb.toString();
    return fullName;
    }
  
  /**
   * Get a node's value. The value of a text node is returned with leading
   * and trailing whitespace removed.
   * @param n
   * @return
   */
  private static String _getNodeValue(Node n)
    {
    String value = n.getNodeValue();
    
    // Hack to remove whitespace in Text nodes.
    if (n.getNodeType() == Node.TEXT_NODE && value != null && value.length() != 0)
      {
      // Whitespace as defined by Character.isWhitespace is stripped from both ends.
      // Whitespace-only text becomes "", which _compareChildren then drops.
      StringBuffer sb = new StringBuffer(value);
      while (sb.length() > 0 && Character.isWhitespace(sb.charAt(0))) sb.deleteCharAt(0);
      while (sb.length() > 0 && Character.isWhitespace(sb.charAt(sb.length()-1))) sb.deleteCharAt(sb.length()-1);
      String trimmedValue = sb.toString();
      return trimmedValue;
      }
    else return value;
    }

  /**
   * Test to see if two elements are exactly matched. This includes their names,
   * values, attributes and children.
   * @param e1
   * @param e2
   * @return
   */
  public static boolean exactMatch(Node e1, Node e2)
    {
    // Compare pointers.
    if (e1 == null && e2 == null) return true;

    // Check complete null (one non-null case).
    if (e1 == null || e2 == null) return false;

    // Check tag names.
    String nN1 = e1.getNodeName();
    String nN2 = e2.getNodeName();
    
    if (!nN1.equals(nN2)) return false;
      
    // Check values
    String nV1 = _getNodeValue(e1);
    String nV2 = _getNodeValue(e2);
    
    // Two null values count as equal. A null first value fails against a non-null second value,
    // and the next check fails when only the second value is null.
    if (nV1 == null && nV2 != null)     return false;
    if (nV1 != null && !nV1.equals(nV2)) return false;

    // Check attributes.
    NamedNodeMap map1 = e1.getAttributes();
    NamedNodeMap map2 = e2.getAttributes();

    // In DOM only elements carry an attribute map. Attributes are compared as unordered sets of
    // Attr nodes, so attribute order never matters.
    if (map1 != null)
      {
      if (map2 == null) return false;
      
      // Compare number of attributes.
      int numAttrs = map1.getLength();
      if (numAttrs != map2.getLength()) return false;
      
      Node[] attrs1 = new Node[numAttrs];
      Node[] attrs2 = new Node[numAttrs];
      for (int i = 0; i < numAttrs; i++)
        {
        attrs1[i] = map1.item(i);
        attrs2[i] = map2.item(i);
        }
      if (!_matchSets(attrs1, attrs2)) return false;
      }

    // Check children. Must match in number and type.
    boolean childMatch = _compareChildren(e1, e2, new CompareSet()
      {
      public boolean compareSets(Node[] a, Node[] b)
        {
        return _matchSets(a,b);
        }
      });
      
    if (!childMatch) return false;

    return true;
    }
  
  /** Abstract interface comparing sets of nodes.
   *
   */
  private static abstract class CompareSet
    {
    public abstract boolean compareSets(Node[] set1, Node[] set2);
    }

  /**
   * Split the children of both nodes into text, element and other nodes and
   * compare each group with the given comparator.
   */
  private static boolean _compareChildren(Node a, Node b, CompareSet comper)
    {
    // Break children into types for comparison.
    LinkedList<Node> text1    = new LinkedList<Node>();
    LinkedList<Node> text2    = new LinkedList<Node>();
    LinkedList<Node> element1 = new LinkedList<Node>();
    LinkedList<Node> element2 = new LinkedList<Node>();
    LinkedList<Node> other1   = new LinkedList<Node>();
    LinkedList<Node> other2   = new LinkedList<Node>();
    
    // Text, element and other children are compared as separate unordered groups. Sibling order
    // and interleaving never matter, only the contents of each group.
    NodeList childList1 = a.getChildNodes();
    NodeList childList2 = b.getChildNodes();
    
    int numChildren1 = childList1.getLength();
    int numChildren2 = childList2.getLength();
    
    for (int i = 0; i < numChildren1; i++)
      {
      Node n = childList1.item(i);
      if (n.getNodeType() == Node.TEXT_NODE)
        {
        String textValue = _getNodeValue(n);
        // Whitespace-only text is skipped, so indentation between elements does not affect the
        // result.
        if (textValue != null && textValue.length() > 0) text1.add(n);
        }
      else if (n.getNodeType() == Node.ELEMENT_NODE) element1.add(n);
      else other1.add(n);
      }
    
    for (int i = 0; i < numChildren2; i++)
      {
      Node n = childList2.item(i);
      if (n.getNodeType() == Node.TEXT_NODE)
        {
        String textValue = _getNodeValue(n);
        if (textValue != null && textValue.length() > 0) text2.add(n);
        }
      else if (n.getNodeType() == Node.ELEMENT_NODE) element2.add(n);
      else other2.add(n);
      }
    
    // Compare text values if they exist.
      {
      Node[] text1Array = text1.toArray(new Node[0]);
      Node[] text2Array = text2.toArray(new Node[0]);
      if (!comper.compareSets(text1Array, text2Array)) return false;
      }
    
    // Match elements.
      {
      Node[] element1Array = element1.toArray(new Node[0]);
      Node[] element2Array = element2.toArray(new Node[0]);
      if (!comper.compareSets(element1Array, element2Array)) return false;
      }

    // Match all other nodes.
      {
      Node[] other1Array = other1.toArray(new Node[0]);
      Node[] other2Array = other2.toArray(new Node[0]);
      if (!comper.compareSets(other1Array, other2Array)) return false;
      }
    
    return true;
    }

  /**
   * Test to see if the first element is contained within the second. Names and values
   * must match, the second must carry every attribute of the first with the same value,
   * and each child of the first must be contained in a different child of the second.
   * 
   * @param e1
   * @param e2
   * @return
   */
  public static boolean lessThanOrEqual(Node e1, Node e2)
    {
    // Compare pointers.
    if (e1 == null) return true;
    
    // Check complete null (one non-null case).
    if (e2 == null) return false;

    // Check tag names.
    String nN1 = e1.getNodeName();
    String nN2 = e2.getNodeName();
    
    if (!nN1.equals(nN2)) return false;
      
    // Check values
    String nV1 = _getNodeValue(e1);
    String nV2 = _getNodeValue(e2);
    
    // A null first value, as for elements, accepts any second value.
    if (nV1 != null && !nV1.equals(nV2)) return false;
    
    // Check attributes.
    NamedNodeMap map1 = e1.getAttributes();
    NamedNodeMap map2 = e2.getAttributes();

    if (map1 != null)
      {
      if (map2 == null) return false;
      
      // The cast holds because in DOM a non-null attribute map means e2 is an element.
      Element el2 = (Element) e2;
        
      // Compare number of attributes.
      int numAttrs1 = map1.getLength();
      int numAttrs2 = map2.getLength();
      // This is an early exit only. Each attribute of e1 is then looked up by name on e2 and must
      // have an equal value, while extra attributes on e2 are allowed.
      if (numAttrs2 < numAttrs1) return false;
      
      for (int i = 0; i < numAttrs1; i++)
        {
        Attr at1 = (Attr) map1.item(i);
        Attr at2 = el2.getAttributeNode(at1.getName());
        if (at2 == null) return false;
        if (!at1.getValue().equals(at2.getValue())) return false;
        }
      }

    // Check children. Their numbers can differ.
    boolean childMatch = _compareChildren(e1, e2, new CompareSet()
    {
    public boolean compareSets(Node[] a, Node[] b)
      {
      return _containSets(a,b);
      }
    });
    
    if (!childMatch) return false;
    
    // OK!
    return true;
    }

  /**
   * Count the number of complete trees in the document.
   * 
   * @param d1
   * @param e1
   * @return
   */
  public static int countTrees(Document d1, Node e1)
    {
    int found = 0;
    // getElementsByTagName searches the whole document at every depth in document order, so nested
    // matching subtrees are each counted. The comparison is structural, so e1 need not belong to
    // d1.
    String tagName = e1.getNodeName();
    NodeList elements = d1.getElementsByTagName(tagName);
    for (int i = 0; i < elements.getLength(); i++)
      {
      Element e = (Element) elements.item(i);
      if (exactMatch(e1, e)) found++;
      }
    
    return found;
    }
  
  /**
   * Returns number of partial trees (less than ors) in the document.
   * 
   * @param d1
   * @param e1
   * @return
   */
  public static int countPartialTrees(Document d1, Node e1)
    {
    int found = 0;
    // This is the same search as countTrees, but a node counts when it contains at least
    // everything in e1.
    String tagName = e1.getNodeName();
    NodeList elements = d1.getElementsByTagName(tagName);
    for (int i = 0; i < elements.getLength(); i++)
      {
      Element e = (Element) elements.item(i);
      if (lessThanOrEqual(e1, e)) found++;
      }
    
    return found;
    }
  }
