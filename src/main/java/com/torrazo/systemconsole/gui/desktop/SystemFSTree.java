/*
 * Shows a system node hierarchy as a Swing JTree, with one FSNode per visible system node, plus
 * badges, icons, tooltips, popup menus and selection forwarding. Each FSNode queues a SystemTask
 * that attaches a listener to its display node. Listener callbacks and queued tasks build NodeInfo
 * snapshots, check them against the shared oldInfos cache, and post only real changes to Swing
 * with SwingUtilities.invokeLater. There the parent FSNode edits its child map and fires
 * DefaultTreeModel events. initialize must run before getComponent or getJTree return anything but
 * null, and it sets the static debug flag that every instance and NodeInfo reads.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.IInterfaceContext.Route;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemFilesystemPresentation;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger.ISystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeDumper;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.ui.app.IDesktopEditor.DockArea;
import com.torrazo.ui.app.IEditor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SystemFSTree extends AbstractSystemConsoleTool
{
    /**
     * Shared marker icons that TreeRenderer stacks onto a row's base icon: menu, link, hidden, and
     * generic error, warning and info icons used when a badge has no icon of its own.
     */
    static final Icon hasMenuIcon = new HasMenuIcon();
    static final Icon linkIcon = new LinkIcon();
    static final Icon hiddenIcon = new HiddenIcon();
    static final Icon errorIcon = new ErrorIcon(false);
    static final Icon warningIcon = new WarningIcon(false);
    static final Icon infoIcon = new InfoIcon();

    /**
     * Stands in when a node has no badges; Level.ALL has the lowest int value of any Level, so
     * every level comparison in TreeRenderer treats it as "no badge" and adds no icon for it.
     */
    static final ISystemNodeBadge nullBadge = new SystemNodeBadge(Level.ALL, null, new ISystemNodeBadge.Flag[0]);
    /**
     * Synthetic badges that replace a node's own weaker badge when some descendant carries a worse
     * one, so a collapsed row still shows that its subtree has errors or warnings.
     */
    static final ISystemNodeBadge childErrorBadge = new SystemNodeBadge(Level.SEVERE, "Expand node to see errors", new ErrorIcon(true), new ISystemNodeBadge.Flag[0]);
    static final ISystemNodeBadge childWarningBadge = new SystemNodeBadge(Level.WARNING, "Expand node to see warnings", new WarningIcon(true), new ISystemNodeBadge.Flag[0]);

    /**
     * Menu texts; debugPrintFilesystemMenuText is also the marker used to tell whether the debug
     * items were already added to a popup menu.
     */
    static final String COPY_LOCATION = "Copy Location";
    static final String debugPrintFilesystemMenuText = "Copy Debug Dump";

    /**
     * Holds the last NodeInfo computed for each system node so repeated change events can be
     * dropped. Weak keys stop the map from keeping system nodes alive. Removed subtrees are also
     * dropped explicitly in childrenRemoved.
     */
    private final Map<ISystemNode, NodeInfo> oldInfos = new WeakHashMap<ISystemNode, NodeInfo>();

    /**
     * Drops the cached NodeInfo for n and, recursively, for every descendant, so a node that is
     * re-added later is compared against a fresh entry rather than a stale one; recursion depth
     * equals the subtree depth.
     */
    private void forgetSubtree(ISystemNode n)
    {
        oldInfos.remove(n);
        for(ISystemNode child : n.getChildren())
        {
            forgetSubtree(child);
        }
    }

    /**
     * The system node shown at the top of the tree; initialize attaches the whitelist presentation
     * to it.
     */
    private ISystemNode root;

    /**
     * Static, so the latest initialize call sets it for all instances, and NodeInfo constructors
     * read it when deciding hidden filtering and link following.
     */
    private static boolean debugMode = false;

    private JTree tree;

    private JScrollPane panel;

    /**
     * Lets a system node supply its own TreeCellRenderer as an interface; otherwise a new
     * TreeRenderer is built for each cell, so no renderer state carries from one row to the next.
     */
    class RenderBridge extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            if(value instanceof FSNode)
            {
                TreeCellRenderer custom = ((FSNode)value).getNode().getInterface(TreeCellRenderer.class);
                if(custom != null)
                {
                    return custom.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                }
            }

            TreeRenderer treeRenderer = new TreeRenderer();
            return treeRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
    }

    /**
     * Pushes the JTree selection into the desktop selection manager; with single-selection mode
     * the last selected component is the whole selection, and a cleared selection (null) leaves
     * the manager untouched.
     */
    static class SelectionBridge implements TreeSelectionListener
    {
        private ISelectionManager<ISystemNode> selectionManager;
        private JTree tree;

        public SelectionBridge(ISelectionManager<ISystemNode> selectionManager, JTree tree)
        {
            this.selectionManager = selectionManager;
            this.tree = tree;
        }

        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // The cast holds because every tree node, root included, is created by createFSNode.
            FSNode n = (FSNode) tree.getLastSelectedPathComponent();
            if(n != null)
            {
                // Asks for a refresh of the selected row's info before publishing it, so a stale
                // label or hidden flag is corrected on selection.
                n.doUpdateNodeGui();
                selectionManager.setSelected(Collections.singletonList(n.getNode()));
            }
        }
    }

    /**
     * Every tree node is made here: construction only stores fields, and enable then queues the
     * listener setup, so a node appears in the model before its own children are tracked.
     */
    FSNode createFSNode(FSNode parent, NodeInfo info, DefaultTreeModel model)
    {
        final FSNode treeNode = new FSNode(parent, info, model);
        treeNode.enable();
        return treeNode;
    }

    /**
     * Immutable snapshot of how one system node is displayed; the hidden flag depends on the
     * parent's snapshot, so a NodeInfo is always built against the info of the tree node that will
     * hold it.
     */
    static class NodeInfo
    {
        final ISystemNode node;
        final boolean hidden;
        final ISystemNode displayNode;
        final String displayName;
        final Set<String> whitelist;

        NodeInfo(ISystemNode node, NodeInfo parent)
        {
            this.node = node;
            // Hidden only when the parent declares a whitelist and this name is not in it. With
            // the root whitelist from initialize, a root child named "tmp" is hidden while
            // "devices" is not; children of "devices" are judged by devices' own whitelist, and if
            // that is null none of them are hidden.
            hidden = parent != null &&
                    parent.whitelist != null &&
                    ! parent.whitelist.contains(node.getName());
            {
                // A String interface on the node itself overrides the label; otherwise the node
                // name is used.
                String dn = node.getInterface(String.class, Route.THIS);
                displayName = dn != null ? dn : node.getName();
            }
            {
                // A node that links to another ISystemNode is shown with the link target as
                // display node only in debug mode; listeners and refreshes then follow the target
                // rather than the node.
                ISystemNode link = node.getInterface(ISystemNode.class, Route.THIS);
                displayNode = isDebugMode() && link != null ? link : node;
            }
            {
                // The whitelist here filters this node's children, not the node itself.
                ISystemFilesystemPresentation pres =
                    node.getInterface(ISystemFilesystemPresentation.class, Route.THIS);
                whitelist = pres == null ? null : pres.getChildWhitelist();
            }
        }

        /**
         * An overload, not an override of Object.equals. Nodes are compared by identity and the
         * label and whitelist by value; it decides whether a new snapshot is worth sending to
         * Swing.
         */
        boolean equals(NodeInfo other)
        {
            if(other == null)
                return false;
            if(node != other.node)
                return false;
            if(hidden != other.hidden)
                return false;
            if(! displayName.equals(other.displayName))
                return false;
            if(displayNode != other.displayNode)
                return false;
            if(whitelist == null)
            {
                if(other.whitelist != null)
                {
                    return false;
                }
            }
            else if(! whitelist.equals(other.whitelist))
            {
                return false;
            }
            return true;
        }
    }

    /**
     * Tree node mirroring one system node. treeNodes maps child system nodes to child FSNodes and
     * is only changed inside invokeLater callbacks. The separate parent field is the FSNode that
     * holds this one in its treeNodes and applies updates to its info.
     */
    class FSNode extends DefaultMutableTreeNode
    {
        private final FSNode parent;
        private NodeInfo info;
        private final DefaultTreeModel model;
        private final Map<ISystemNode, FSNode> treeNodes = new HashMap<ISystemNode, FSNode>();

        private FSNode(FSNode parent, NodeInfo info, DefaultTreeModel model)
        {
            this.parent = parent;
            this.info = info;
            this.model = model;
        }

        /**
         * Queues a STARTUP task that attaches the node listener and then pushes an initial update.
         * When the display node has no ISystemExecutor the task returns at once, so that node
         * never receives children or updates and stays a leaf.
         */
        private void enable()
        {
            getModel().addTask(new SystemTask(TaskPriority.STARTUP)
            {
                @Override
                public void run()
                {
                    final ISystemNode dn = getDisplayNode();
                    {
                        ISystemExecutor exec = dn.getInterface(ISystemExecutor.class);
                        if(exec == null)
                            return;
                    }
                    AbstractNodeListener.attach(dn, new ISystemNode.INodeListener2()
                    {
                        @Override public void childrenAdded(ISystemNode node, final List<ISystemNode> added)
                        {
                            // Empty notifications are ignored so they cause no Swing work.
                            if(added.isEmpty())
                                return;
                            doChildrenAddedSys(added);
                        }

                        @Override public void childrenRemoved(ISystemNode node, final List<ISystemNode> removed)
                        {
                            if(removed.isEmpty())
                                return;
                            // The cache is cleared right away, before the Swing removal runs, so a
                            // quick re-add of the same node builds and caches a fresh NodeInfo
                            // instead of matching the old one.
                            for(ISystemNode n : removed)
                            {
                                forgetSubtree(n);
                            }
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                @Override public void run()
                                {
                                    doChildrenRemoved(removed);
                                }
                            });
                        }

                        // A change to a node is routed through doUpdateNodeSys, which may drop it
                        // when the recomputed NodeInfo equals the cached one.
                        @Override public void nodeChanged(final ISystemNode n, Object ignore)
                        {
                            doUpdateNodeSys(n);
                        }
                    });
                    // Runs after the listener is attached, so the row reflects the node's state as
                    // of now.
                    doUpdateNodeSys(dn);
                }
            });
        }

        /**
         * Builds snapshots against this node's info, skips hidden children unless debug mode is
         * on, and caches each one. The LinkedHashMap keeps the event's order, so tree rows follow
         * the order of the added list. The whole batch is posted as one Swing task, and nothing is
         * posted when every child was hidden.
         */
        private void doChildrenAddedSys(final List<ISystemNode> added)
        {
            final Map<ISystemNode, NodeInfo> addedMap = new LinkedHashMap<ISystemNode, NodeInfo>();
            for(ISystemNode n : added)
            {
                NodeInfo i = new NodeInfo(n, info);
                if(i.hidden && ! isDebugMode())
                    continue;
                addedMap.put(n, i);
                oldInfos.put(n, i);
            }
            if(addedMap.isEmpty())
                return;
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override public void run()
                {
                    doChildrenAdded(addedMap);
                }
            });
        }

        /**
         * Children already in treeNodes are skipped, so a duplicate add changes nothing. New
         * children are appended after existing rows; changedParent is this node after add, so one
         * nodeStructureChanged covers the batch, and none fires if nothing new was added.
         */
        private void doChildrenAdded(Map<ISystemNode, NodeInfo> added)
        {
            TreeNode changedParent = null;
            for(Entry<ISystemNode, NodeInfo> entry : added.entrySet())
            {
                ISystemNode n = entry.getKey();
                FSNode treeNode = treeNodes.get(n);
                if(treeNode == null)
                {
                    treeNode = createFSNode(this, entry.getValue(), model);
                    treeNodes.put(n, treeNode);
                    this.add(treeNode);
                    changedParent = treeNode.getParent();
                }
            }
            if(changedParent != null)
            {
                model.nodeStructureChanged(changedParent);
            }
        }

        /**
         * Children this node never mapped, such as hidden ones, are ignored. Each known child
         * leaves both treeNodes and the Swing child list, followed by one structure event for the
         * batch.
         */
        private void doChildrenRemoved(List<ISystemNode> removed)
        {
            TreeNode changedParent = null;
            for(ISystemNode r : removed)
            {
                FSNode treeNode = treeNodes.remove(r);
                if(treeNode != null)
                {
                    changedParent = treeNode.getParent();
                    remove(treeNode);
                }
            }
            if(changedParent != null)
            {
                model.nodeStructureChanged(changedParent);
            }
        }

        /**
         * Called from Swing on selection; rebuilding the NodeInfo is queued as a VIEW task rather
         * than done inline.
         */
        private void doUpdateNodeGui()
        {
            getModel().addTask(new SystemTask(TaskPriority.VIEW)
            {
                @Override
                public void run()
                {
                    doUpdateNodeSys(getDisplayNode());
                }
            });
        }

        /**
         * The root has no parent, so its info never changes after initialize. The cache is updated
         * before posting, so a burst of identical change events produces one Swing update rather
         * than several.
         */
        private void doUpdateNodeSys(final ISystemNode n)
        {
            if(parent == null)
                return;
            final NodeInfo newInfo = new NodeInfo(n, parent.info);
            final NodeInfo oldInfo = oldInfos.get(n);
            if(oldInfo != null && newInfo.equals(oldInfo))
                return;
            oldInfos.put(n, newInfo);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override public void run()
                {
                    // Applied by the parent, because the parent's treeNodes maps a system node to
                    // its row.
                    parent.doUpdateNode(n, newInfo);
                }
            });
        }

        /**
         * Checks again against the row's current info, since the cache can already match what the
         * row holds. A node that becomes hidden here stays in the tree and is only marked with the
         * hidden icon; nodeChanged repaints that row alone.
         */
        private void doUpdateNode(ISystemNode n, NodeInfo newInfo)
        {
            FSNode treeNode = treeNodes.get(n);
            if(treeNode == null || treeNode.info.equals(newInfo))
                return;
            treeNode.info = newInfo;
            model.nodeChanged(treeNode);
        }

        /**
         * Counts only mapped children, so hidden children and children not yet added by the
         * listener give no expand handle.
         */
        @Override
        public boolean isLeaf()
        {
            return treeNodes.isEmpty();
        }

        /**
         * DefaultTreeCellRenderer draws this text as the row label.
         */
        @Override
        public String toString()
        {
            return info.displayName;
        }

        ISystemNode getNode()
        {
            return info.node;
        }

        ISystemNode getDisplayNode()
        {
            return info.displayNode;
        }

        public boolean isHidden()
        {
            return info.hidden;
        }
    }

    /**
     * Only stores the root; the tree and its model are built in initialize.
     */
    public SystemFSTree(ISystemNode root)
    {
        super("System Explorer");
        this.root = root;
    }

    /**
     * Paints a row with its node's badges, tooltip and a stacked icon built on top of the default
     * icon from the super call.
     */
    class TreeRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if(value instanceof FSNode)
            {
                FSNode fsn = (FSNode) value;
                final ISystemNode node = fsn.getNode();
                List<ISystemNodeBadge> badges = SystemNodeBadger.getBadges(node);
                // The first badge in the list is taken as the node's own.
                ISystemNodeBadge firstBadge = badges.isEmpty() ? nullBadge : badges.get(0);
                // Descendants are consulted only when the node's own badge is below SEVERE.
                // Example: own WARNING (900) with a SEVERE (1000) descendant gives 1000 > 900, so
                // childErrorBadge replaces it. No own badge (Level.ALL) with only an INFO (800)
                // descendant passes the first test but neither threshold, so the row keeps
                // nullBadge.
                if(firstBadge.getLevel().intValue() < Level.SEVERE.intValue())
                {
                    // Walks the whole system subtree on every paint of this row, hidden children
                    // included, because it reads system nodes rather than tree nodes.
                    int childBadgeLevel = getGhostBadgeLevel(node);
                    if(childBadgeLevel > firstBadge.getLevel().intValue())
                    {
                        if(childBadgeLevel >= Level.SEVERE.intValue())
                        {
                            firstBadge = childErrorBadge;
                        }
                        else if(childBadgeLevel >= Level.WARNING.intValue())
                        {
                            firstBadge = childWarningBadge;
                        }
                    }
                }
                String toolTipText = getToolTipText(firstBadge, badges, node);
                setToolTipText(toolTipText);

                // Icons are stacked in a fixed order: base icon, menu, link, hidden, then at most
                // one badge icon.
                List<Icon> stack = new ArrayList<Icon>();
                Icon icon = getIcon();
                if(icon != null)
                    stack.add(getIcon());
                if(node.getInterface(JPopupMenu.class, Route.GROUPS) != null)
                    stack.add(hasMenuIcon);
                if(node.getInterface(ISystemNode.class, Route.THIS) != null)
                    stack.add(linkIcon);
                if(fsn.isHidden())
                {
                    stack.add(hiddenIcon);
                }
                // Levels below INFO, including nullBadge's Level.ALL, add no badge icon; otherwise
                // the badge's own icon is preferred over the generic one for its level.
                int badgeLevel = firstBadge.getLevel().intValue();
                if(badgeLevel >= Level.INFO.intValue())
                {
                    Icon badge = firstBadge.getBadge();
                    if(badge != null)
                    {
                        stack.add(badge);
                    }
                    else if(badgeLevel >= Level.SEVERE.intValue())
                    {
                        stack.add(errorIcon);
                    }
                    else if(badgeLevel >= Level.WARNING.intValue())
                    {
                        stack.add(warningIcon);
                    }
                    else
                    {
                        stack.add(infoIcon);
                    }
                }
                // The stacked icon replaces the default only when at least one icon was added to
                // the base.
                if(stack.size() > 1)
                {
                    setIcon(StackedIcon.create(stack));
                }
            }

            // With a null border selection color the focus border around the selected row is not
            // drawn.
            setBorderSelectionColor(null);

            return this;
        }

        /**
         * Returns the highest int level among the first badges of all descendants, or -1 when none
         * has a badge. Example: a child with WARNING (900) whose own child has SEVERE (1000) gives
         * 1000 for the grandparent.
         */
        private int getGhostBadgeLevel(ISystemNode node)
        {
            int worst = -1;
            for(ISystemNode child : node.getChildren())
            {
                List<ISystemNodeBadge> childBadges = SystemNodeBadger.getBadges(child);
                if(! childBadges.isEmpty())
                {
                    worst = Math.max(worst, childBadges.get(0).getLevel().intValue());
                }
                worst = Math.max(worst, getGhostBadgeLevel(child));
            }
            return worst;
        }

        /**
         * Returns null, which turns the tooltip off, when the node has no badges and no synthetic
         * badge, unless the node is a link, in which case the tooltip shows the target path.
         * Otherwise it builds HTML with one paragraph per text, the synthetic badge's text first.
         */
        private String getToolTipText(ISystemNodeBadge firstBadge,
                List<ISystemNodeBadge> badges, ISystemNode node)
        {
            String text;
            if(badges.isEmpty() && firstBadge == nullBadge)
            {
                ISystemNode link = node.getInterface(ISystemNode.class, Route.THIS);
                if(link != null)
                {
                    return String.format("-> %s", link.getPath());
                }
                else
                {
                    return null;
                }
            }
            else
            {
                StringBuilder sb = new StringBuilder();
                sb.append("<html>");
                // True only when firstBadge is a synthetic child badge. Example: own WARNING text
                // "X" plus a SEVERE descendant gives "<html><p>Expand node to see
                // errors<p>X</html>"; badges whose text is null add nothing.
                if(firstBadge != nullBadge && (badges.isEmpty() || firstBadge != badges.get(0)))
                    sb.append("<p>").append(firstBadge.getText());
                for(ISystemNodeBadge badge : badges)
                {
                    text = badge.getText();
                    if(text != null)
                        sb.append("<p>").append(text);
                }
                sb.append("</html>");
                return sb.toString();
            }
        }
    }

    /**
     * Forwards each mouse event to the MouseListener the node under the pointer exposes through
     * Route.GROUPS, and shows that node's JPopupMenu on a popup trigger. popupTrigger remembers
     * the event that opened the menu, so the debug menu actions act on the row clicked, not on the
     * selection.
     */
    static class BridgeMouseListener implements MouseListener
    {
        private final ISystemConsole sys;
        private final JTree tree;
        private MouseEvent popupTrigger;

        BridgeMouseListener(ISystemConsole sys, JTree tree)
        {
            this.sys = sys;
            this.tree = tree;
        }

        private MouseListener getMouseListenerFromNode(MouseEvent e)
        {
            MouseListener l = getInterfaceFromNode(MouseListener.class, e);
            if(l != null)
                return l;
            // An empty adapter so every handler can forward without a null check.
            return new MouseAdapter()
            {
            };
        }

        private JPopupMenu getPopupMenuFromNode(MouseEvent e)
        {
            return getInterfaceFromNode(JPopupMenu.class, e);
        }

        private <T> T getInterfaceFromNode(Class<T> klass, MouseEvent e)
        {
            // Over empty space getRowForLocation gives -1 and getPathForRow returns null, so no
            // interface is found.
            int row = tree.getRowForLocation(e.getX(), e.getY());
            TreePath path = tree.getPathForRow(row);
            if(path != null)
            {
                FSNode n = (FSNode)path.getLastPathComponent();
                ISystemNode node = n.getNode();
                T l = node.getInterface(klass, Route.GROUPS);
                if(l != null)
                {
                    return l;
                }
            }
            return null;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            getMouseListenerFromNode(e).mouseClicked(e);
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            getMouseListenerFromNode(e).mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            getMouseListenerFromNode(e).mouseExited(e);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // Press and release are both checked for a popup trigger, since platforms differ on
            // which of the two sets it.
            getMouseListenerFromNode(e).mousePressed(e);
            tryPopupMenu(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            getMouseListenerFromNode(e).mouseReleased(e);
            tryPopupMenu(e);
        }

        private void tryPopupMenu(final MouseEvent e)
        {
            if(e.isPopupTrigger())
            {
                popupTrigger = e;
                JPopupMenu m = getPopupMenuFromNode(e);
                // In debug mode a menu is created when the node has none, and Copy Location and
                // Copy Debug Dump are appended unless an item titled with
                // debugPrintFilesystemMenuText is already there, so a menu returned again on a
                // later click does not gain duplicates.
                if(isDebugMode())
                {
                    if(m == null)
                    {
                        m = new JPopupMenu();
                    }
                    boolean found = false;
                    for(Component c : m.getComponents())
                    {
                        if(c instanceof JMenuItem)
                        {
                            String menuString = ((JMenuItem)c).getText();
                            if(menuString.equals(debugPrintFilesystemMenuText))
                            {
                                found = true;
                                break;
                            }
                        }
                    }
                    if(! found)
                    {
                        if(m.getComponentCount() > 0)
                        {
                            // Separates the node's own items from the debug items; an empty menu
                            // gets no leading separator.
                            m.addSeparator();
                        }
                        m.add(new AbstractAction(COPY_LOCATION)
                        {
                            @Override
                            public void actionPerformed(ActionEvent e1)
                            {
                                int row = tree.getRowForLocation(popupTrigger.getX(), popupTrigger.getY());
                                TreePath path = tree.getPathForRow(row);
                                if(path == null)
                                    return;
                                FSNode n = (FSNode)path.getLastPathComponent();
                                final ISystemNode node = n.getNode();
                                // The path is read in a queued VIEW task, and future.get blocks
                                // the Swing thread until that task finishes. A failed task copies
                                // nothing, and an interrupt is re-flagged on the thread.
                                Future<String> future = sys.addTask(TaskPriority.VIEW, new Callable<String>()
                                {
                                    @Override
                                    public String call() throws Exception
                                    {
                                        return node.getPath();
                                    }
                                });
                                String text = null;
                                try
                                {
                                    text = future.get();
                                }
                                catch(InterruptedException e2)
                                {
                                    Thread.currentThread().interrupt();
                                }
                                catch(ExecutionException e2)
                                {
                                }
                                if(text != null)
                                {
                                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                                    clipboard.setContents(new StringSelection(text), null);
                                }
                            }
                        });
                        m.add(new AbstractAction(debugPrintFilesystemMenuText)
                        {
                            @Override
                            public void actionPerformed(ActionEvent e1)
                            {
                                int row = tree.getRowForLocation(popupTrigger.getX(), popupTrigger.getY());
                                TreePath path = tree.getPathForRow(row);
                                if(path == null)
                                    return;
                                FSNode n = (FSNode)path.getLastPathComponent();
                                final ISystemNode node = n.getNode();
                                Future<String> future = sys.addTask(TaskPriority.VIEW, new Callable<String>()
                                {
                                    @Override
                                    public String call() throws Exception
                                    {
                                        StringBuilder buff = new StringBuilder();
                                        // Dumps the subtree with an empty prefix; the text goes to
                                        // the clipboard and also to the debug logger one line per
                                        // log record.
                                        SystemNodeDumper.printFS(buff, "", node);
                                        return buff.toString();
                                    }
                                });
                                String text = null;
                                try
                                {
                                    text = future.get();
                                }
                                catch(InterruptedException e2)
                                {
                                    Thread.currentThread().interrupt();
                                }
                                catch(ExecutionException e2)
                                {
                                }
                                if(text != null)
                                {
                                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                                    clipboard.setContents(new StringSelection(text), null);
                                    for(String string : text.split("\n"))
                                    {
                                        Logger.getLogger("com.torrazo.debug.core").log(Level.INFO, string);
                                    }
                                }
                            }
                        });
                    }
                }
                // Outside debug mode, a row with no menu, or empty space, shows nothing. In debug
                // mode, empty space shows only the two debug items, and they return early because
                // no path is found.
                if(m != null)
                {
                    m.show(tree, e.getX(), e.getY());
                }
            }
        }
    }

    @Override
    public void initialize(IEditor<ISystemConsole> editor)
    {
        // The whitelist presentation must be on the root before its NodeInfo is built, or the
        // root's children would not be filtered; children outside these five names are hidden, or
        // shown with the hidden icon in debug mode.
        super.initialize(editor);

        DefaultTreeModel m = new DefaultTreeModel(null);
        Set<String> whitelist = new HashSet<String>();
        whitelist.add(ISystemFilesystem.WellKnownLocation.connections.name());
        whitelist.add(ISystemFilesystem.WellKnownLocation.devices.name());
        whitelist.add(ISystemFilesystem.WellKnownLocation.designs.name());
        whitelist.add(ISystemFilesystem.WellKnownLocation.design_instances.name());
        whitelist.add("scripts");
        root.putInterface(ISystemFilesystemPresentation.class, new ISystemFilesystemPresentation()
        {
            @Override public Set<String> getChildWhitelist()
            {
                return whitelist;
            }
        });

        SystemConsoleArguments arguments = new SystemConsoleArguments(getModel());
        // Read before any FSNode or NodeInfo is created, since both consult the debug flag.
        debugMode = arguments.isDebugOn();

        final ISystemConsole sys = root.getInterface(ISystemConsole.class);
        // The root FSNode has no parent, so doUpdateNodeSys ignores it while its listener still
        // adds its children.
        FSNode rootFsNode = createFSNode(null, new NodeInfo(root, null), m);
        m.setRoot(rootFsNode);
        tree = new JTree(m);
        BridgeMouseListener listener = new BridgeMouseListener(sys, tree);
        tree.addMouseListener(listener);
        // JTree shows per-cell tooltips only when registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.setCellRenderer(new RenderBridge());
        // Single selection matches SelectionBridge, which publishes only the last selected
        // component.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        ISystemNode desktop = getModel()
                .getVirtualFilesystem()
                .getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
        // The selection manager comes from the desktop connection point, not from the root.
        @SuppressWarnings("unchecked")
        ISelectionManager<ISystemNode> selectionManager =
            (ISelectionManager<ISystemNode>)desktop.getInterface(ISelectionManager.class);
        tree.getSelectionModel().addTreeSelectionListener(new SelectionBridge(selectionManager, tree));
        panel = new JScrollPane(tree);
    }

    @Override
    public JComponent getComponent()
    {
        // Null until initialize has run.
        return panel;
    }

    static boolean isDebugMode()
    {
        return debugMode;
    }

    /*package*/ JTree getJTree()
    {
        // Null until initialize has run.
        return tree;
    }

    @Override
    public DockArea getPreferredDockArea()
    {
        // Asks the desktop editor to dock this tool on the west side.
        return DockArea.WEST;
    }
}
