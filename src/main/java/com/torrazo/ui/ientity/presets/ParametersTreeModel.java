package com.torrazo.ui.ientity.presets;

import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Model for a tree that contains parameters. Use this model in a JTree.
 */

public class ParametersTreeModel implements TreeModel
{
    
    /**
     * The casts in this class assume every node, including this root, is a ParameterNode.
     */
    private Object root;
    
    
    public ParametersTreeModel(final String rootName)
    {
        this.root = new ParameterNode(null, rootName);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getRoot()
     */
    public Object getRoot()
    {
        return this.root;
    }
    
    
    /**
     * Returns the children of the specified parent.
     * 
     * @param node
     *            the parent ParameterNode
     * @return the children of the parent node
     */
    protected List<?> getChildren(final Object node)
    {
        ParameterNode parameterNode = (ParameterNode) node;
        return parameterNode.getChildren();
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
     */
    public Object getChild(final Object parent, final int index)
    {
        return getChildren(parent).get(index);
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    public int getChildCount(final Object parent)
    {
        List<?> children = getChildren(parent);
        return (children == null) ? 0 : children.size();
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
     */
    public boolean isLeaf(final Object node)
    {
        ParameterNode parameterNode = (ParameterNode) node;
        return (parameterNode.isLeaf());
    }
    
    /**
     * Predicate to determine which node is the tree root
     * @param node Pointer to the node being interrogated
     * @return true iff that node is the actual root of this Tree
     */
    public boolean isRoot(final Object node)
    {
        // Identity comparison: only this model's own root instance counts.
        return (this.root == node);
    }
    
    
    /**
     * Edits are not routed through the tree. The renderer's data provider writes to nodes
     * directly.
     */
    public void valueForPathChanged(final TreePath path, final Object newValue)
    {
        // not implemented
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
     */
    public int getIndexOfChild(final Object parent, final Object child)
    {
        List<?> children = getChildren(parent);
        ParameterNode childNode = (ParameterNode) child;
        return children.indexOf(childNode);
    }
    
    
    /**
     * No events are ever fired, so views must repaint themselves after a change.
     */
    public void addTreeModelListener(final TreeModelListener l)
    {
        // listeners are not supported
    }
    
    
    public void removeTreeModelListener(final TreeModelListener l)
    {
        // listeners are not supported
    }

    /**
     * Find the treenode whose internal name matches the one passed in as an argument
     * @param internalName  to focus on
     * @return the respective ParameterNode found in the search
     */
    public ParameterNode getNodefromName(final String internalName)
    {
        ParameterNode nodeFound = null;
        nodeFound = getNodefromParent( (ParameterNode) getRoot(), internalName);        
        return nodeFound;
    }
    
    /**
     * Depth-first, in child order. Only leaves are compared, so a group is never returned even if
     * its internal name matches. Returns null when nothing matches. internalName must not be null
     * because equals is called on it.
     */
    public ParameterNode getNodefromParent(final ParameterNode parent, final String internalName)
    {
        ParameterNode returnNode = null;
        for( final ParameterNode child : parent.getChildren() )
        {
            if ( child.getChildCount() == 0) // leaf detected
            {
                if ( internalName.equals(child.getInternalName()) )
                {
                    return child; // immediate return for this function
                }
                // keep looking
            }
            else
            {
                // non-leaf node detected. need to recurse deeper
                returnNode = getNodefromParent( child, internalName); // child is the latest parent in this recursion loop
                if (returnNode != null)
                {
                    break; // immediate return from this function
                }
            }
            
        }
        return returnNode;
    }
    
    /**
     * Force this node's selection state all over its children nodes.
     * NOTE that this is a top-down propagation from this point all the way down to the edge of the tree
     * @param node this is the reference parent 
     */
    public void syncWithChildrenSelection(final ParameterNode node)
    {

        // Copies the parent's state to every descendant, including the mixed null state.
        for (final ParameterNode child : node.getChildren())
        {  
            // assign this parent's selection state to all its children
            child.setSelected(node.isSelected());
            if (!isLeaf(child))
            {
                // recurse deeper
                syncWithChildrenSelection(child);
            }
            
        }
    }
           
    /**
     * We deduce this parent's selection state from the ensemble of states in the children in a bottom up fashion
     * NOTE that this is a bottom-up propagation which could go all the way up to the root node of the TreeModel
     * @param node - the parent node whose immediate children selection value is used to re-evaluate this parent node vs. its siblings
     */
    public void syncWithParentSelection(final ParameterNode node)
    {
        // Worked cases: {true,false} gives null, {false,false} gives false, {true,null} gives
        // null, {true,true} gives true. With no children, 0 unchecked equals size 0, so the node
        // becomes false.
        int nullCount = 0;
        int notSelectedCount = 0;
        for (final ParameterNode child : node.getChildren())
        {  
            // count the children in undetermined and unchecked state
            
            if ( child.isSelected() == null)
            {
                nullCount++;
            }
            else if ( ! child.isSelected())
            {
                notSelectedCount++;
            }
        }
        
        if (nullCount != 0)
        {
            // we lose resolution in parent value if any of its children are of arbitrary null value
            node.setSelected(null);
        }
        else if (notSelectedCount == node.getChildren().size())
        {
            node.setSelected(false); // parent must reflect state when all children are unchecked
        }
        else if (notSelectedCount != 0)
        {
            // there's heterogeneity in the selection state all over the children list of this parent
            node.setSelected(null); // parent must assume arbitrary null state if only some of its children are unchecked
        }
        else
        {
            // default to checked otherwise
            node.setSelected(true);
        }
        
        // node must be in this model's tree, so its parent chain ends at this root. A null node
        // throws.
        if (!isRoot(node))
        {
            // recurse until root is reached
            syncWithParentSelection( node.getParent() );
        }
    }
    
    /**
     * Combined invocation of 2 asymmetric functions that sync the selection state of a node
     * @param node the node to focus on -- invokes the two bidirectional asymmetric sync functions in succession
     */
    public void syncNodeSelection(final ParameterNode node)
    {
        // node must not be the root, because its parent is null and the upward sync would be
        // called with null.
        if (null != node)
        {
            // top-down sync
            syncWithChildrenSelection(node);
            
            // now bottom-up sync
            syncWithParentSelection(node.getParent());
        }
    }

    
    
    
}
