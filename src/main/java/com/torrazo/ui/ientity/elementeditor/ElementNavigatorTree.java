/*
 * Builds and manages a Swing tree that shows the parameters of a set of elements, grouped by
 * parameter group where an element has them and nested by the dot-separated segments of each
 * parameter's display name. getComponent must be called first to create the JTree and its scroll
 * pane. setElements then clears the shared maps and rebuilds the model on the event dispatch
 * thread. The other methods read or change that model: selection and expansion through name paths
 * that start at the root text, and getSettingFullName and getSettingGroupName, which turn a node
 * back into a dotted name and group by skipping group-name nodes.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.extensions.IParameterGroups;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ElementNavigatorTree {

	/**
	 * Tree node that can carry a setting name. When a node is created for a parameter's last
	 * segment, the setting name is that parameter's full display name. A group node created by
	 * initParameterTree takes the display name of the first parameter placed in it.
	 */
	private class SettingMutableTreeNode extends DefaultMutableTreeNode {
		private static final long serialVersionUID = 0x0000000000000001L;

		SettingMutableTreeNode() {
			super();
		}

		SettingMutableTreeNode(Object userObject) {
			super(userObject);
		}

		public String getSettingName() {
			return settingName;
		}

		public void setSettingName(String settingName) {
			this.settingName = settingName;
		}

		private String settingName;
	}

	/**
	 * Text of the root node. findByName paths must start with this value, because find2 compares
	 * it against the root first.
	 */
	private static final String ROOT_NODE_NAME = ElementNavigatorStrings.ELEMENT_TREE_ROOT
			.toString();

	public static ElementNavigatorTree create(
			MultipleElementEditor multipleElementEditor) {
		return new ElementNavigatorTree(multipleElementEditor);
	}

	public ElementNavigatorTree(MultipleElementEditor editor) {
		this.setParameterNameFilterEditor(editor);
	}

	/**
	 * Rebuilds the model from the elements. It first fills the descriptor maps, then inserts one
	 * path of nodes per display name, in the order the names were first seen. It must run on the
	 * event dispatch thread.
	 */
	private void initParameterTree() {
		if (!SwingUtilities.isEventDispatchThread()) {
			throw new RuntimeException(
					"Error to call this outside the AWT event dispatching thread ! Try calling from SwingUtilities.invokeLater()");
		}

		// Returns before any map is filled if getComponent has not yet created the tree.
		if (parameterTree == null) {
			return;
		}

		DefaultTreeModel model = (DefaultTreeModel) parameterTree.getModel();
		// The old root is cleared before the empty check, so an empty element collection leaves a
		// blank tree.
		model.setRoot(null);

		// do nothing if there are no elements
		if (this.elements.size() == 0) {
			return;
		}

		// populate parameter descriptor map
		for (IElement element : this.elements) {
			if (element.hasExtension(IParameterGroups.class)) {
				Map<String, List<IParameterDescriptor>> paramGroupMap = ((IParameterGroups) element)
						.getParameterGroups();
				if (paramGroupMap != null && paramGroupMap.size() > 0) {
					for (String groupName : paramGroupMap.keySet()) {
						List<IParameterDescriptor> paramDescList = paramGroupMap
								.get(groupName);
						paramGroupNames.add(groupName);
						for (IParameterDescriptor pd : paramDescList) {
							this.paramToElementMap.put(pd, element);
							paramToParamGroupMap.put(pd, paramGroupMap);
							// Keyed by display name, so a later descriptor with the same name
							// replaces the earlier one but keeps its original position.
							nameToParamMap.put(pd.getDisplayName(), pd);
						}
					}
				}
			} else if (element.getParameterDescriptors().size() > 0) {
				for (IParameterDescriptor param : element
						.getParameterDescriptors()) {
					this.paramToElementMap.put(param, element);
					nameToParamMap.put(param.getDisplayName(), param);
				}
			}
		}

		SettingMutableTreeNode rootNode = new SettingMutableTreeNode(
				ROOT_NODE_NAME);
		model = new DefaultTreeModel(rootNode);
		parameterTree.setModel(model);

		parameterTree.setShowsRootHandles(true);

		List<String> segments = new LinkedList<String>();

		for (String paramName : nameToParamMap.keySet()) {
			MutableTreeNode parentNode = rootNode;
			segments.clear();

			IParameterDescriptor pd = nameToParamMap.get(paramName);

			Map<String, List<IParameterDescriptor>> paramGroupMap = paramToParamGroupMap
					.get(pd);

			// Grouped parameters are placed under a node named after their group. That node is a
			// direct child of the root and is created only for the first parameter of the group.
			if (paramGroupMap != null) {
				String groupName = getParamGroupName(pd);
				parentNode = getChildNode(rootNode, groupName);
				if (parentNode == null) {
					segments.add(groupName);
					SettingMutableTreeNode newNode = insertSettingNode(
							segments, rootNode);
					newNode.setSettingName(paramName);
					parentNode = newNode;
				}
			}

			segments.clear();

			// For example, "pll.freq" becomes the segments ["pll", "freq"], which are inserted
			// under the group node or the root.
			StringTokenizer s = new StringTokenizer(paramName, ".");
			while (s.hasMoreTokens()) {
				String segment = s.nextToken();
				segments.add(segment);
			}

			SettingMutableTreeNode newNode = insertSettingNode(segments,
					parentNode);
			// The result is null when every segment already existed, for example when a display
			// name is also the prefix of another name that was inserted earlier.
			if (newNode != null) {
				newNode.setSettingName(paramName);
			}
		}

	}

	/**
	 * Returns the first key in the descriptor's group map whose list contains it. It is called
	 * only for descriptors that have a group map.
	 */
	protected String getParamGroupName(IParameterDescriptor pd) {
		Map<String, List<IParameterDescriptor>> paramGroupMap = paramToParamGroupMap
				.get(pd);
		for (String key : paramGroupMap.keySet()) {
			List<IParameterDescriptor> paramDescList = paramGroupMap.get(key);
			if (paramDescList.contains(pd))
				return key;
		}
		return null;
	}

	/**
	 * Expands or collapses the whole tree, or only the branches whose path text contains
	 * groupName. The scroll pane's preferred size is then matched to the tree, and either the root
	 * row or the group node is selected. getComponent must have been called first.
	 */
	public void expandAll(boolean expand, String groupName) {
		TreeNode root = (TreeNode) parameterTree.getModel().getRoot();
		// Traverse tree from root
		if (root != null) {
			expandAll(parameterTree, new TreePath(root), expand, groupName);
			Dimension preferredSize = parameterTree
					.getPreferredScrollableViewportSize();
			scrollPane.setPreferredSize(preferredSize);
			if (groupName == null)
				parameterTree.setSelectionRow(0);
			else {
				String[] segments = new String[2];
				segments[0] = ROOT_NODE_NAME;
				segments[1] = groupName;
				parameterTree.setSelectionPath(findByName(parameterTree,
						segments));
			}
		}
	}

	private void expandAll(JTree tree, TreePath parent, boolean expand,
			String groupName) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				// The filter is a substring test on the path's bracketed text, so it can also
				// match a node whose name merely contains the group name.
				if (groupName != null && !path.toString().contains(groupName)) {
					continue;
				}
				expandAll(tree, path, expand, groupName);
			}
		}

		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Walks the segments from parentNode downward, reusing children whose text matches and
	 * creating the rest. Once a segment is created, every later segment is new as well, so the
	 * result is the node for the last segment, or null if nothing was created.
	 */
	private SettingMutableTreeNode insertSettingNode(List<String> segments,
			MutableTreeNode parentNode) {

		DefaultTreeModel model = (DefaultTreeModel) parameterTree.getModel();
		SettingMutableTreeNode newNode = null;
		int segmentCnt = 0;
		for (String segment : segments) {
			MutableTreeNode childNode = getChildNode(parentNode, segment);
			if (childNode == null) {

				newNode = new SettingMutableTreeNode(segment);

				int insertIndex = getInsertIndexForNode(parentNode, newNode,
						segmentCnt == segments.size() - 1);

				model.insertNodeInto(newNode, parentNode, insertIndex);
				childNode = newNode;
			}
			parentNode = childNode;
			++segmentCnt;
		}
		return newNode;
	}

	/**
	 * Places leaves after the existing leaves and non-leaves at the end. For example, with 2
	 * leaves and 1 non-leaf under the parent, a leaf goes to index 3 - 1 = 2 and a non-leaf to
	 * index 3.
	 */
	private int getInsertIndexForNode(MutableTreeNode parentNode,
			SettingMutableTreeNode newNode, boolean leaf) {
		int childCnt = parentNode.getChildCount();

		int nonLeafCnt = 0;
		Enumeration<?> e = parentNode.children();
		while (e.hasMoreElements()) {
			MutableTreeNode node = (MutableTreeNode) e.nextElement();
			if (!node.isLeaf()) {
				++nonLeafCnt;
			}
		}
		if (leaf) {
			return (childCnt - nonLeafCnt);
		} else {
			return childCnt;
		}
	}

	/**
	 * Returns the first child whose text equals the segment, or null if none does.
	 */
	private MutableTreeNode getChildNode(TreeNode parentNode, String segment) {
		if (parentNode.getChildCount() >= 0) {
			for (Enumeration<?> e = parentNode.children(); e.hasMoreElements();) {
				MutableTreeNode node = (MutableTreeNode) e.nextElement();
				if (node.toString().equals(segment)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Each call creates a new tree and scroll pane, and these replace the ones that the other
	 * methods use.
	 */
	public JComponent getComponent() {
		parameterTree = new JTree();

		DefaultTreeModel model = (DefaultTreeModel) parameterTree.getModel();
		// A JTree made with no arguments holds a sample model, so its root is cleared to show
		// nothing until elements are set.
		model.setRoot(null);

		parameterTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		scrollPane = new JScrollPane(parameterTree);

		return scrollPane;
	}

	public void editingFinished() {

	}

	public Collection<IElement> getElements() {
		return elements;
	}

	/**
	 * The four maps are cleared first, so only the new elements' descriptors take part in the
	 * rebuild.
	 */
	public void setElements(Collection<IElement> elements) {
		this.elements = elements;

		paramToElementMap.clear();
		nameToParamMap.clear();
		paramToParamGroupMap.clear();
		paramGroupNames.clear();

		initParameterTree();
	}

	public MultipleElementEditor getMultipleElementEditor() {
		return multipleElementEditor;
	}

	public void setParameterNameFilterEditor(
			MultipleElementEditor multipleElementEditor) {
		this.multipleElementEditor = multipleElementEditor;
	}

	/**
	 * Applies the given images to the current tree's renderer, or removes an icon when its image
	 * is null. Text is black whether or not it is selected, and the font is the renderer's font
	 * name in a plain 12-point style.
	 */
	public void setIcons(Image parentImage, Image leafImage) {
		DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) parameterTree
				.getCellRenderer();
		if (leafImage != null) {
			ImageIcon leafIcon = new ImageIcon(leafImage);
			renderer.setLeafIcon(leafIcon);
		} else {
			renderer.setLeafIcon(null);
		}

		if (parentImage != null) {
			ImageIcon parentIcon = new ImageIcon(parentImage);
			renderer.setOpenIcon(parentIcon);
			renderer.setClosedIcon(parentIcon);
			renderer.setTextNonSelectionColor(Color.BLACK);
			renderer.setTextSelectionColor(Color.BLACK);
		} else {
			renderer.setOpenIcon(null);
			renderer.setClosedIcon(null);
			renderer.setTextNonSelectionColor(Color.BLACK);
			renderer.setTextSelectionColor(Color.BLACK);
		}

		Font font = new Font(renderer.getFont().getFontName(), Font.PLAIN, 12);
		renderer.setFont(font);
	}

	/**
	 * Selects a node by its own text. The path tried is root then nodeName when there are no
	 * groups, or root, group, nodeName for each group. So nodeName matches a single node at that
	 * depth, not a dotted full name.
	 */
	public void setSelectedNode(String nodeName) {
		String[] segments = new String[3];
		TreePath path = null;
		if (paramGroupNames.isEmpty()) {
			segments = new String[2];
			segments[0] = ROOT_NODE_NAME;
			segments[1] = nodeName;
			path = findByName(parameterTree, segments);
			parameterTree.setSelectionPath(path);
			return;
		}
		// The groups are tried in HashSet iteration order, and the first match wins.
		for (String groupName : paramGroupNames) {
			segments[0] = ROOT_NODE_NAME;
			segments[1] = groupName;
			segments[2] = nodeName;
			path = findByName(parameterTree, segments);
			if (path != null) {
				break;
			}
		}
		parameterTree.setSelectionPath(path);
	}

	/**
	 * Returns the first path, searched depth first, whose node texts equal names in order from the
	 * root. It returns null if the tree has no root or nothing matches.
	 */
	private TreePath findByName(JTree tree, String[] names) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		if (root != null) {
			return find2(tree, new TreePath(root), names, 0);
		}
		return null;
	}

	/**
	 * A branch is followed only while the node's text equals nodes[depth]. A match is returned
	 * when the last name is reached.
	 */
	private TreePath find2(JTree tree, TreePath parent, Object[] nodes,
			int depth) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		Object o = node;
		o = o.toString();
		// If equal, go down the branch
		if (o.equals(nodes[depth])) {
			// If at end, return match
			if (depth == nodes.length - 1) {
				return parent;
			}
			// Traverse children
			if (node.getChildCount() >= 0) {
				for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
					TreeNode n = (TreeNode) e.nextElement();
					TreePath path = parent.pathByAddingChild(n);
					TreePath result = find2(tree, path, nodes, depth + 1);
					// Found a match
					if (result != null) {
						return result;
					}
				}
			}
		}

		// No match at this branch
		return null;
	}

	public JTree getParameterTree() {
		return parameterTree;
	}

	/**
	 * Joins the texts on the node's path with dots, skipping the root and any node whose text is a
	 * group name. For example, root, "Clocks" (a group), "pll", "freq" gives "pll.freq". For the
	 * root itself the result is "".
	 */
	public String getSettingFullName(Object node) {
		SettingMutableTreeNode settingTreeNode = (SettingMutableTreeNode) node;
		TreeNode[] nodes = settingTreeNode.getPath();

		String name = "";
		for (TreeNode n : nodes) {
			if (n.getParent() != null && !paramGroupNames.contains(n.toString())) {
				name = name + n.toString();
				name = name + ".";
			}

		}
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		return name;
	}
	
	/**
	 * Returns the text of the first node below the root whose text is a group name, or null if
	 * there is none.
	 */
	public String getSettingGroupName(Object node) {
		SettingMutableTreeNode settingTreeNode = (SettingMutableTreeNode) node;
		TreeNode[] nodes = settingTreeNode.getPath();
		
		for (TreeNode n : nodes) {
			if (n.getParent() != null && paramGroupNames.contains(n.toString())) {
				return n.toString();
			}

		}
		return null;
	}

	/**
	 * Records each expanded visible row as its TreePath text followed by a comma, for example "[R,
	 * pll],".
	 */
	public String getExpansionState() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameterTree.getRowCount(); i++) {
			TreePath tp = parameterTree.getPathForRow(i);
			if (parameterTree.isExpanded(i)) {
				sb.append(tp.toString());
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Rows are scanned from the top while getRowCount is checked again on each pass. Expanding a
	 * row therefore brings its children into the scan, and nested expansions are restored in one
	 * call.
	 */
	public void setExpansionState(String s) {
		for (int i = 0; i < parameterTree.getRowCount(); i++) {
			TreePath tp = parameterTree.getPathForRow(i);
			if (s.contains(tp.toString())) {
				parameterTree.expandRow(i);
			}
		}
	}

	private JTree parameterTree;
	private Collection<IElement> elements;
	private JScrollPane scrollPane;

	MultipleElementEditor multipleElementEditor;

	/**
	 * The element that supplied each parameter descriptor.
	 */
	private Map<IParameterDescriptor, IElement> paramToElementMap = new HashMap<IParameterDescriptor, IElement>();

	private Map<String, IParameterDescriptor> nameToParamMap = new LinkedHashMap<String, IParameterDescriptor>();

	/**
	 * Each grouped descriptor mapped to its element's whole group map. A present entry is what
	 * marks a descriptor as grouped.
	 */
	private Map<IParameterDescriptor, Map<String, List<IParameterDescriptor>>> paramToParamGroupMap = new HashMap<IParameterDescriptor, Map<String, List<IParameterDescriptor>>>();

	/**
	 * Group names from all elements. They are used to pick selection paths and to skip group nodes
	 * when building names.
	 */
	private Set<String> paramGroupNames = new HashSet<String>();
}
