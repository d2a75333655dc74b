package com.torrazo.utilities.altNode;

import com.torrazo.utilities.AltString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AltNode
{
	public final static int ANnothing    = 0;
	public final static int ANassignment = 1;
	public final static int ANsection    = 2;
	public final static int ANcomment    = 3;
	public final static int ANfile       = 4;

	public final static int ANxmltext    = 11;

	final static String ANchars = "0=S#F";
	
	private String  key          = null;
	private String  value        = null;
	private int anKind;
	private List<AltNode> children  = null;
	private boolean xmlWhiteSpace = true;

	public boolean isXmlWhiteSpace()
	{
		return xmlWhiteSpace;
	}	

	public void setXmlWhiteSpace(boolean xmlWhiteSpace)
	{
		this.xmlWhiteSpace = xmlWhiteSpace;
	}
	

	private void initAltNode()
	{
		key = null;
		value = null;
		anKind = ANnothing;
		children = null;
	}

	/**
	 * The default node is a section keyed "AltNode" with value "".
	 */
	public AltNode()
	{
		this("AltNode");
	}

	public AltNode(String name, String value, int kind)
	{
		initAltNode();
		setKey(name);
		setValue(value);
		setKind(kind);
	}

	public AltNode(String name, String value)
	{
		this(name, value, ANsection);
	}

	public AltNode(String name)
	{
		this(name, "");
	}

    // Clone cloneMeDeeply and all of its children
	// Copies may be edited without affecting the original
	// If you just want to fiddle with an AltNode that's part
	// of another AltNode tree, but don't want the thing you're
	// messing with to be joined-at-the-hip with the original source,
	// use this constructor to a make a copy, and then mess-up the copy
	public AltNode(AltNode cloneMeDeeply)
	{
		initAltNode();
		key = cloneMeDeeply.key;
		value = cloneMeDeeply.value;
		// The kind is copied before children are added, since addChild accepts children only under
		// sections and files. xmlWhiteSpace is not copied; the copy keeps true.
		anKind = cloneMeDeeply.anKind;
		if (cloneMeDeeply.children != null) {
			Iterator<AltNode> childWalker = cloneMeDeeply.children.iterator();
			while (childWalker.hasNext()) {
				AltNode originalChild = childWalker.next();
				AltNode cloneChild = new AltNode(originalChild);	// I will recurse down to next level, if it has any
				addChild(cloneChild);	// Add copy to cloned parent
			}
		}
	}

	public AltNode addChild(AltNode newChild)
	{
		return addChild(newChild, -1);
	}

	/**
	 * Only sections and files take children; other kinds throw Error. A negative index appends,
	 * and an index above the child count throws IndexOutOfBoundsException. Nodes keep no parent
	 * link, so one node may be added to several parents or twice to one.
	 */
	public AltNode addChild(AltNode newChild, int newIndex)
	{
		if ((anKind != ANsection) && (anKind != ANfile)) {
			throw new Error("Can only add child to section or file");
		}
		initChildrenList();
		if (newIndex >= 0) {
			children.add(newIndex, newChild);
		} else {
			children.add(newChild);
		}
		return newChild;
	}

	private void initChildrenList()
	{
		if (children == null) {
			children  = new ArrayList<AltNode>(30);
		}
	}

	//
	// Remove the reference to an AltNode from its parent AltNode
	// Passing null causes nothing to happen
	// Returns null if AltNode wasn't there to be removed
	// or the passed AltNode if AltNode was in parent's list and is removed
	//
	public AltNode removeChild(AltNode exChild)
	{
		boolean wasReallyAChild = false;
		if (children != null) {
			int exChildIndex = getChildIndex(exChild);
			if (exChildIndex >= 0) {
				children.remove(exChildIndex);
				wasReallyAChild = true;
			}
		}
		if (wasReallyAChild) return exChild;
		return null;
	}

	//
	// Remove the reference to an AltNode child from the parent
	// via the child's index. Behaves same as other removeChild()
	//
	public AltNode removeChild(int index)
	{
		if ((index >= 0) && (index < getChildCount())) {
			AltNode child = getChild(index);
			// Removal goes through an identity lookup. If the same node also sits earlier in the
			// list, that earlier entry is removed instead.
			return removeChild(child);
		}
		return null;
	}

	//
	// Remove the reference to an AltNode child from the parent,
	// as indicated by path (as in xpath). The parent is assumed to be a
	// "section" type node
	//
	 public AltNode removeChild(String path)
	{
		 // With no separator the parent is this node, which must then be a section, or null is
		 // returned. Separators are chosen as in findOrBuildPath.
		 String breakRegex = "[./]";
		 if (path.indexOf('{') >= 0) {
			 breakRegex = "[.]";
		 } else if (path.indexOf(' ') >= 0) {
			 breakRegex = "/";
		 }
		 String[] parts = breakStringFromBack(path, breakRegex);	// part[0] is the path up to the last part, part[1] is the last part
		 String parentPath = parts[0];
		 AltNode parent = findOrBuildPath(parentPath, false, ANsection); // Find the parent section without creating it
		 if (parent == null) {
			 return null;
		 }
		 AltNode child = getChild(path);	// Find the child without creating it
		 // Removed only if it is a direct child of that parent, compared by identity.
		 return parent.removeChild(child);
	}

	public void removeChildren()
	{
		children = null;
	}

	/**
	 * Collections.sort is stable, so children with equal values keep their order. Values are never
	 * null, because setValue stores "" for null.
	 */
	public void sortChildrenByValue()
	{
		if (children != null) {
			Collections.sort(children,
							 new Comparator<AltNode>() {
								public int compare(AltNode o1, AltNode o2) {
									return o1.getValue().compareTo(o2.getValue());
								}
							}
				);
		}
	}

	/**
	 * Compares by identity, not equals. Returns -1 for null or an absent node.
	 */
	public int getChildIndex(AltNode aChild)
	{
		int result = -1;
		if ((children != null) && (aChild!= null)) {
			int vectorSize = children.size();
			for (int i = 0; i < vectorSize; i++) {
				AltNode indexedChild = children.get(i);
				if (indexedChild == aChild) {
					result = i;
					break;
				}
			}
		}
		return result;
	}
		
	//
	// Replace the child with the same key and value as newChild in the
	// section at sectionPath, or append it; returns newChild
	//
	public AltNode setChild(String sectionPath, AltNode newChild)
	{
		AltNode parent = getSection(sectionPath);
		String childName = newChild.getKey();
		String childValue = newChild.getValue();
		String shortChildPath = childName;
		if (childValue.length() > 0) {
			shortChildPath += " " + childValue;
		}
		// With an empty value this finds the first child with that key, whatever its value.
		AltNode oldChild = parent.getChild(shortChildPath);
		int oldChildIndex = parent.getChildIndex(oldChild);
		// With no old child the index is -1, so the removal does nothing and the add appends.
		// Otherwise the new child takes the old one's position.
		parent.removeChild(oldChildIndex);
		parent.addChild(newChild, oldChildIndex);
		return newChild;
	}
	
	public int getKind()
	{
		return anKind;
	}

	public void setKind(int anKind)
	{
		this.anKind = anKind;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		// Null keys and values are stored as "", so getKey and getValue never return null, which
		// the comparisons and concatenations rely on.
		if (key == null) key = "";
		this.key = key;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		if (value == null) value = "";
		this.value = value;
	}
	
	/**
	 * Returns the first ANxmltext child's value, or null when there is none.
	 */
	public String getXmlContent()
	{
		if (children != null) {
			for (AltNode a : children) {
				if (a.getKind() == ANxmltext) {
					return a.getValue();
				}
			}
		}
		return null;
	}	

	public int getChildCount()
	{
		if (children != null) {
			return children.size();
		}
		return 0;
	}

	/**
	 * Returns a new list on each call. Changing it leaves this node unchanged, but the nodes in it
	 * are shared.
	 */
	public List<AltNode> getChildren()
	{
		List<AltNode> result;
		if (children != null) {
			result = new ArrayList<AltNode>(children);
		} else {
			result = new ArrayList<AltNode>();
		}
		return result;
	}

	public AltNode getChild(int index)
	{
		AltNode child = null;
		if ((children != null) && (index >= 0) && (index < children.size())) {
			child = children.get(index);
		}
		return child;
	}

	public AltNode getChild(String path)
	{
		return findOrBuildPath(path, false, ANnothing);
	}

	/**
	 * Gets a section, constructing it (and any missing sections on the
	 * path) if not found. Returns null if the node found is not a section.
	 */
	public AltNode getSection(String path)
	{
		return findOrBuildPath(path, true, ANsection);
	}

	/**
	 * Gets a section, but never constructs a new one. Returns null if
	 * it is missing or the node found is not a section.
	 */
	public AltNode getSectionNoCreate(String path)
	{
		return findOrBuildPath(path, false, ANsection);
	}

	/**
	 * Finds all children whose keys match any of the given arguments.
	 * An argument may contain several comma-separated keys, e.g.
	 * "abc,eye,zee" returns all immediate children keyed abc, eye or zee.
	 * A key containing dots is taken as a path, e.g. "abc.eye.zee" returns
	 * all zee grandchildren of every eye child of every abc child.
	 */
	public AltNode[] getChildren(String ... keys)
	{
	   	// Results follow the order of the keys, then of the children. Naming a key twice, as in
	   	// "a,a", returns its matches twice.
	   	List<String> keyList = new ArrayList<String>();			
		for (String key : keys) {
			String[] splitKeys = key.split(","); 
			for (String s : splitKeys) {
				keyList.add(s);
			}
		}

		List<AltNode> matches = new ArrayList<AltNode>();
		for (String keyName : keyList) {
			int dotPos = keyName.indexOf('.');
			// A dot at position 0 does not start a path, so ".a" is compared as a plain key.
			if (dotPos > 0) {
				String pathHead = keyName.substring(0, dotPos);
				String pathTail = keyName.substring(dotPos + 1);
				AltNode[] pathChildren = this.getChildren(pathHead);
				for (AltNode aChild : pathChildren) {
					AltNode[] tailChildren = aChild.getChildren(pathTail);
					matches.addAll(Arrays.asList(tailChildren));
				}
			} else {
				int childCount = this.getChildCount();
				for (int i = 0; i < childCount; i++) {
					AltNode aChild = this.getChild(i);
					String childKey = aChild.getKey();
					if (childKey.equals(keyName)) {
						matches.add(aChild);
					}
				}
			}
		}

		return matches.toArray(new AltNode[0]);
	}

	/**
	 * First tries the path as an assignment, building it if absent. If the node exists but is a
	 * section, that lookup returns null and the second one sets the section's value instead. Any
	 * other existing kind gives null and nothing is set.
	 */
	public AltNode setValue(String path, String value)
	{
		AltNode n = findOrBuildPath(path, true, ANassignment);
		if (n == null) n = findOrBuildPath(path, false, ANsection);
		if (n != null) n.setValue(value);
		return n;
	}
	
	public AltNode setValue(String path, long value)
	{
		return setValue(path, "" + value);
	}

	public AltNode setValue(String path, double value)
	{
		return setValue(path, "" + value);
	}
	
	public AltNode setValue(String path, boolean value)
	{
		String s = booleanToString(value);
		return setValue(path, s);
	}
	
	public String getValueExactKey(String key)
	{
		return getValueExactKey(key, null);
	}
	
	public String getValue(String path)
	{
		return getValue(path, null);
	}
	
	public String getValueExactKey(String key, String valueIfMissing)
	{
		// Matches direct children only, with no path parsing, so dots, slashes, spaces and
		// brackets in key are literal. "*" still matches any child, and any value matches.
		AltNode n = findOrBuildNamedChild(this, key, "", false, ANnothing);
		String value;
		if (n != null) {
			value = n.getValue();
		} else {
			value = valueIfMissing;
		}
		return value;		
	}
	
	public String getValue(String path, String valueIfMissing)
	{
		AltNode n = findOrBuildPath(path, false, ANnothing);
		String value;
		if (n != null) {
			value = n.getValue();
		} else {
			value = valueIfMissing;
		}
		return value;
	}

	public int getValueExactKeyInt(String key)
	{
		return getValueExactKeyInt(key, 0);
	}
	
	public int getValueInt(String path)
	{
		return getValueInt(path, 0);
	}
	
	public int getValueExactKeyInt(String key, int valueIfMissing)
	{
		String value = getValueExactKey(key, Integer.toString(valueIfMissing));
		return AltString.stringToInt(value);
	}
	
	public int getValueInt(String path, int valueIfMissing)
	{
		String value = getValue(path, "" + valueIfMissing);
		return AltString.stringToInt(value);
	}

	public long getValueExactKeyLong(String key)
	{
		return getValueExactKeyLong(key, 0);
	}
	
	public long getValueLong(String path)
	{
		return getValueLong(path, 0);
	}
	
	public long getValueExactKeyLong(String key, int valueIfMissing)
	{
		String value = getValueExactKey(key, Integer.toString(valueIfMissing));
		return AltString.stringToLong(value);
	}
	
	public long getValueLong(String path, int valueIfMissing)
	{
		String value = getValue(path, "" + valueIfMissing);
		return AltString.stringToLong(value);
	}
	
	public boolean getValueExactKeyBoolean(String key)
	{
		String value = getValueExactKey(key, "");
		return AltString.stringToBoolean(value);
	}
	
	public boolean getValueBoolean(String path)
	{
		String value = getValue(path, "");
		return AltString.stringToBoolean(value);
	}		
	
	public boolean getValueExactKeyBoolean(String key, boolean valueIfMissing)
	{
		String valueIfMissingString = booleanToString(valueIfMissing);
		String value = getValueExactKey(key, valueIfMissingString);
		return AltString.stringToBoolean(value);
	}
	
	public boolean getValueBoolean(String path, boolean valueIfMissing)
	{
		String valueIfMissingString = booleanToString(valueIfMissing);
		String value = getValue(path, valueIfMissingString);
		return AltString.stringToBoolean(value);
	}
	
	/**
	 * Makes "this" AltNode look like another with the exception of "xmlWhiteSpace".
	 * The children themselves are shared, not copied.
	 */
	public AltNode becomeLike(AltNode becomeLikeMe)
	{
		setKey(becomeLikeMe.getKey());
		setValue(becomeLikeMe.getValue());
		setKind(becomeLikeMe.getKind());
		// The kind is already set, for the same addChild check. Passing this node itself leaves it
		// with no children, since the list is dropped before the loop reads it.
		removeChildren();
		for (int i = 0; i < becomeLikeMe.getChildCount(); i++) {
			addChild(becomeLikeMe.getChild(i));
		}
		return this;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		recurseyStringy(s, 0);
		return s.toString();
	}
	
	public String toStringUnit()
	{
		String s;
		switch (anKind) {
		case ANassignment:
			s = key + " = \"" + value + "\"";
			break;
		case ANsection:
			s = key + " " + value;
			break;
		case ANcomment:
			s = "#" + value;
			break;
		case ANfile:
			s = "File: \"" + value + "\"";
			break;
		case ANxmltext:
			s = ">" + value;
			break;
			
		default:
			s = "?" + anKind + " [" + key + "," + value + "]";
			break;
		}
		return s;
	}

	private void recurseyStringy(StringBuffer s, int indentLevel)
	{
		// Level 0 gives "  ". Level 2 gives "  . " and then the "  " below, so each level past the
		// first adds ". ".
		for (int i = 0; i < indentLevel; i++) {
			if (i == 0) {
				s.append("  ");
				continue;
			}
			s.append(". ");
		}
		s.append("  ");
		String aUnit = toStringUnit();
		s.append(aUnit);
		if (children != null) {
			// Printed whenever the list exists. A node whose children were removed one by one
			// shows "[0]", while one cleared by removeChildren shows nothing.
			s.append(" [" + children.size() + "]");	// put down count of children
		}
		s.append("\n");
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				AltNode child = getChild(i);
				child.recurseyStringy(s, indentLevel + 1);
			}
		}
	}

	//
    // Make a pile of Patterns that are useful
	//
	static Pattern subNamePattern = Pattern.compile("^(.*?) (.*)$", Pattern.DOTALL);
	static Pattern subNamePattern2 = Pattern.compile("^(.*)\\{(.*)\\}$", Pattern.DOTALL);
	/**
	 * "x[12]" gives key "x" and index 12; only trailing digits in brackets count.
	 */
	static Pattern subIndexPattern = Pattern.compile("^(.*)\\[([0-9]+)\\]$", Pattern.DOTALL);
	static Pattern legalSeperatorPattern1 = buildSeperatorPattern("[./]");
	static Pattern legalSeperatorPattern2 = buildSeperatorPattern("[.]");
	static Pattern legalSeperatorPattern3 = buildSeperatorPattern("/");

	private static Pattern buildSeperatorPattern(String breakRegex)
	{
		return Pattern.compile("^(.*?)" + breakRegex + "(.*)$", Pattern.DOTALL);
	}

	//
	// Returns null or some kind of AltNode
	// Methods that do error checking are getSection() and 
	// getSectionNoCreate(), which should only succeed if the
	// AltNode that is returned is a "section" type node.
	//
	private AltNode findOrBuildPath(String path, boolean buildIfAbsent, int kindWeWant)
	{
		AltNode p = this;
		Pattern legalSeparatorRegex = legalSeperatorPattern1;
		// The separator set is chosen once for the whole path. With any '{' only '.' splits steps,
		// otherwise with any space only '/' does, otherwise both do. So "a.b/c" is three steps,
		// but "a x.y/b" is the two steps "a x.y" and "b".
		if (path.indexOf('{') >= 0) {
			legalSeparatorRegex = legalSeperatorPattern2;
		} else if (path.indexOf(' ') >= 0) {
			legalSeparatorRegex = legalSeperatorPattern3;
		}
		if (path.startsWith("/")) {
			path = path.substring(1); // Skip leading "/"
		}

		while (!path.isEmpty()) {
			String[] parts = breakString(path, legalSeparatorRegex);
			String soughtChild = parts[0];
			path = parts[1];
			String[] subIndexMatch = AltString.match(soughtChild, subIndexPattern);
			AltNode pChild = null;
			// Every step but the last is built as a section. Building below an existing step that
			// is not a section or file throws Error from addChild.
			int kindToBuild = (path.length() > 0) ? ANsection : kindWeWant;
			if (subIndexMatch != null) {
				String soughtChildKey = subIndexMatch[1];
				int soughChildIndex = AltString.stringToInt(subIndexMatch[2]);
				pChild = findOrBuildIndexedChild(p, soughtChildKey, soughChildIndex, buildIfAbsent, kindToBuild);
			} else {
				//
				// A child may be named with both key and value, either as
				// "key value" or as "key{value}"
				// 
				String[] subNameMatch = AltString.match(soughtChild, subNamePattern);
				// The space form is tried first and splits at the first space, so "a b{c}" gives
				// key "a" and value "b{c}". The "key{value}" form is used only when there is no
				// space.
				if (subNameMatch == null) {
					subNameMatch = AltString.match(soughtChild, subNamePattern2);
				}
				String soughtChildKey;
				String soughtChildValue;
				if (subNameMatch == null) {
					soughtChildKey = soughtChild;
					soughtChildValue = "";
				} else {
					soughtChildKey = subNameMatch[1];
					soughtChildValue = subNameMatch[2];
				}
				pChild = findOrBuildNamedChild(p, soughtChildKey, soughtChildValue, buildIfAbsent, kindToBuild);
			}
			if (pChild == null) {
				return null;
			}
			p = pChild;
		}

		// A node just built by this call always has kindWeWant, so this only rejects nodes that
		// already existed.
		if ((kindWeWant != ANnothing) && (kindWeWant != p.anKind)) {
			return null;
		}
		return p;
	}

	static ArrayList<Integer> maxChildren = new ArrayList<Integer>();
	static Double maxAvg = 0.0;

	/**
	 * Returns the first matching child in child order. Key "*" matches any key, and an empty
	 * sought value matches any value, so "a" finds the first child keyed a whatever its value. On
	 * a miss with buildIfAbsent, a node carrying the sought key and value is appended.
	 */
	private static AltNode findOrBuildNamedChild(AltNode p, 
												 String soughtChildKey, 
												 String soughtChildValue, 
												 boolean buildIfAbsent, 
												 int kindToBuild)
	{
		int childCount = p.getChildCount();
		boolean foundIt = false;
		AltNode pChild = null;
		boolean childValueIsEmpty = soughtChildValue.isEmpty();
		boolean childKeyIsStar = soughtChildKey.equals("*");
		for (int i = 0; i < childCount; i++) {
			pChild = p.getChild(i);
			String childName = pChild.getKey();
			String childValue = pChild.getValue();
			foundIt = (soughtChildKey.equals(childName) || childKeyIsStar)
				&& (childValueIsEmpty || soughtChildValue.equals(childValue));
			if (foundIt) {
				break;
			}
		}
		if (!foundIt) {
			if (buildIfAbsent) {
				pChild = new AltNode(soughtChildKey, soughtChildValue, kindToBuild);
				p.addChild(pChild);
			} else {
				pChild = null;
			}
		}
		return pChild;
	}

	/**
	 * The index counts only children whose key matches, from 0; "*" counts every child. Each "/"
	 * in a child key is compared as "\/", so a sought key must use that form. On a miss with
	 * buildIfAbsent, the gap is filled. With two x children, x[4] appends x nodes valued "2", "3"
	 * and "4" and returns the last.
	 */
	private static AltNode findOrBuildIndexedChild(AltNode p, 
												   String soughtChildKey, 
												   int soughtChildIndex, 
												   boolean buildIfAbsent, 
												   int kindToBuild)
	{
		int childCount = p.getChildCount();
		AltNode pChild = null;
		int foundCount = 0;
		for (int i = 0; i < childCount; i++) {
			pChild = p.getChild(i);
			String childName = pChild.getKey().replaceAll("/", "\\\\/");
			if (soughtChildKey.equals("*") || soughtChildKey.equals(childName)) {
				if (foundCount == soughtChildIndex) {
					return pChild;
				}
				foundCount++;
			}
		}
		pChild = null;
		if (buildIfAbsent) {
			while (foundCount <= soughtChildIndex) {
				pChild = new AltNode(soughtChildKey, "" + foundCount, kindToBuild);
				p.addChild(pChild);
				foundCount++;
			}
		}
		return pChild;
	}

	//
	// Splits s at the first occurrence of a string divider
	//
	private static String[] breakString(String s, String breakRegex)
	{
		String[] result  = new String[2];
		String[] matchParts = AltString.match(s, "^(.*?)" + breakRegex + "(.*)$");
		if (matchParts != null) {
			result[0] = matchParts[1];
			result[1] = matchParts[2];
		} else {
			result[0] = s;
			result[1] = "";
		}			
		return result;
	}
	
	private static String[] breakString(String s, Pattern breakPattern)
	{
		String[] result  = new String[2];
		String[] matchParts = AltString.match(s, breakPattern);
		if (matchParts != null) {
			result[0] = matchParts[1];
			result[1] = matchParts[2];
		} else {
			result[0] = s;
			result[1] = "";
		}
		return result;
	}
	
    //
	// Allows us to find last occurrence of a string divider
	//
	private static String[] breakStringFromBack(String s, String breakRegex)
	{
		// The greedy first group puts the split at the last divider, so "a.b.c" with "[./]" gives
		// "a.b" and "c". With no divider the head is "" and the whole string is the last part.
		String[] result  = new String[2];
		String[] matchParts = AltString.match(s, "^(.*)" + breakRegex + "(.*?)$");
		if (matchParts != null) {
			result[0] = matchParts[1];
			result[1] = matchParts[2];
		} else {
			result[0] = "";
			result[1] = s;
		}			
		return result;
	}

	/**
	 * Booleans are stored as "1" and "0".
	 */
	protected static String booleanToString(boolean value)
	{
		return (value) ? "1" : "0";
	}	

	/**
	 * Calls a public no-argument toAltNode found by reflection, including an inherited one. A
	 * missing method, a return type not assignable to AltNode, an exception thrown inside it, or a
	 * null result all fall back to the default below. A null o throws NullPointerException.
	 */
	static public AltNode toAltNode(Object o)
	{
		Class<?> oClass = o.getClass();
		Method oToAltNodeMethod = null;
		AltNode result = null;
		try {
			oToAltNodeMethod = oClass.getMethod("toAltNode", (Class[]) null);
			Class<?> oToAltNodeMethodReturnType = oToAltNodeMethod.getReturnType();
			if (AltNode.class.isAssignableFrom(oToAltNodeMethodReturnType)) {
				result = (AltNode) oToAltNodeMethod.invoke(o, (Object[]) null);
			}
		}
		catch (NoSuchMethodException e) {
		}
		catch (InvocationTargetException e) {
		}
		catch (IllegalAccessException e) {
		}

		if (result == null) {
			//
			// Do the default thing, jam o's string form in an
			// ad-hoc ANxmltext child of a node named after its class.
			//
			result = new AltNode(o.getClass().getName());
			// The holder node is a section, the default kind, so addChild accepts the text child.
			result.addChild(new AltNode("", o.toString(), ANxmltext));
		}
		return result;
	}

	/**
	 * Keeps the open sections as a stack of at most 4000 levels, starting at the given node. Each
	 * level has an insertion index, where -1 means append.
	 */
	public static class Builder
	{
		private AltNode[] treeTrail = new AltNode[4000];
		private int[] treeTrailIndex = new int[treeTrail.length];
		private int treeDepth = 0;
		
		public Builder(AltNode startHere)
		{
			treeTrail[0] = startHere;
			treeTrailIndex[0] = -1;
		}

		/**
		 * Each Builder.addChild at this level then advances the index, so successive children keep
		 * their order. For example, index 2 puts the next three children at 2, 3 and 4.
		 */
		public void setInsertionIndex(int insertionIndex)
		{
			treeTrailIndex[treeDepth] = insertionIndex;
		}

		public AltNode beginSection(String sectionName, String sectionValue)
		{
			AltNode currentNode = treeTrail[treeDepth];
			AltNode newSection = new AltNode(sectionName, sectionValue, ANsection);
			// The section is always appended, ignoring and not advancing this level's insertion
			// index. The new level starts in append mode.
			currentNode.addChild(newSection);
			treeDepth++;
			treeTrail[treeDepth] = newSection;
			treeTrailIndex[treeDepth] = -1;
			return newSection;
		}
		
		public AltNode beginSection(String sectionName)
		{
			return beginSection(sectionName, null);
		}

		public AltNode getCurrentNode()
		{
			return treeTrail[treeDepth];
		}

		public AltNode getAltNode()
		{
			return treeTrail[0];
		}

		public AltNode endSection()
		{
			// Ending the start node's own level throws Error.
			treeDepth--;
			if (treeDepth < 0) {
				throw new Error("ended too many sections");
			}
			return treeTrail[treeDepth];
		}

		public AltNode addChild(AltNode newChild)
		{
			// Every node added through the builder gets xmlWhiteSpace true.
			newChild.setXmlWhiteSpace(true);
			AltNode currentNode = treeTrail[treeDepth];
			int currentIndex = treeTrailIndex[treeDepth];
			if (currentIndex >= 0) {
				treeTrailIndex[treeDepth]++;
			}
			currentNode.addChild(newChild, currentIndex);
			return newChild;
		}

		public AltNode addAssignment(String name, String value)
		{
			AltNode newAssignment = new AltNode(name, value, ANassignment);
			return addChild(newAssignment);			
		}

		public AltNode addAssignment(String name, long value)
		{
			return addAssignment(name, "" + value);			
		}

		public AltNode addAssignment(String name, boolean value)
		{
			return addAssignment(name, booleanToString(value));			
		}

		public AltNode addComment(String commentString)
		{
			AltNode newComment = new AltNode(null, commentString, ANcomment);
			return addChild(newComment);			
		}

		public AltNode addXMLText(String xmlTextString)
		{
			AltNode xmlTextNode = new AltNode(null, xmlTextString, ANxmltext); 
			return addChild(xmlTextNode);			
		}

		/**
		 * Returns the text node, not the new section. The builder is back at the same level
		 * afterwards.
		 */
		public AltNode addXMLText(String section, String xmlTextString)
		{
			beginSection(section);
			AltNode xmlTextNode = new AltNode(null, xmlTextString, ANxmltext); 
			addChild(xmlTextNode);
			endSection();
			return xmlTextNode;			
		}
	}

}
