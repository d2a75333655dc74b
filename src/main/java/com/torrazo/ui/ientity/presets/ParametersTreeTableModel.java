package com.torrazo.ui.ientity.presets;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for a treeTable that contains parameters. Use this model for a JTreeTable. Parameters can be represented as 
 * nodes with data. The data consists of selection state, name, internal name and in case of a leaf also a value. Every
 * node represents a different setting for the data. Single settings can be assigned to sets of settings. This way
 * single settings can be grouped and everything is hierarchically structured.
 */
public class ParametersTreeTableModel extends AbstractTreeTableModel
    implements TreeTableModel
{
    
    // In case of a modification of attributes or corresponding adjustments of the view in the table render class
    // be sure that you've adjusted those indexes!!!
    static final int checkboxColumnIndex = 0;
    /**
     * Order is checkbox, display name, internal name, new value, old value. colTypes and the
     * header list must follow the same order.
     */
    static final int displayNameColumnIndex = 1;
    static final int internalNameColumnIndex = 2;
    static final int newValueColumnIndex = 3;
    static final int oldValueColumnIndex = 4;

    /** The column headers */
    private List<Object> tableHeader = new ArrayList<Object>();
    
    
    
    /** Mapping the column number to its type-class */
    private Class<?>[] colTypes = new Class[] { Boolean.class, TreeTableModel.class, String.class, String.class, String.class };
    
    
    /**
     * Constructs a new tree model for parameters.
     * 
     * @param rootName name of the treeRoot
     * @param headerNames headers of treeTable model columns
     */
    public ParametersTreeTableModel(final String rootName, List<Object> headerNames)
    {
        super(new ParameterNode(null, rootName));
        
        // The column count follows this list's size, not colTypes. A four-header list hides the
        // old value column.
        tableHeader = headerNames;
    }
    
    /**
     * Returns the children of a parent node.
     * 
     * @param node parent node of which data will be retrieved
     * @return list of child nodes from a parent node
     */
    protected List<?> getChildren(final Object node)
    {
        ParameterNode parameterNode = (ParameterNode) node;
        return parameterNode.getChildren();
    }
    
    
    public int getColumnCount()
    {
        return tableHeader.size();
    }
    
    public String getColumnName(final int column)
    {
        // Headers must be Strings, or this cast throws.
        return (String)tableHeader.get(column);
    }

    public Class<?> getColumnClass(final int column)
    {
        return colTypes[column];
    }
    
    public Object getValueAt(final Object node, final int column)
    {
        ParameterNode parameterNode = (ParameterNode) node;
        switch (column)
        {
            case checkboxColumnIndex:
                return parameterNode.isSelected();
            case displayNameColumnIndex:
                return parameterNode.getName();
            case internalNameColumnIndex:
                return parameterNode.getInternalName();
            case newValueColumnIndex:
				return parameterNode.getNewValue();
			case oldValueColumnIndex:
			    // Retrieve the old value from a preset
			    return parameterNode.getOldValue();
            default:
                return null;
        }
    }
    
    public Object getChild(final Object parent, final int index)
    {
        return getChildren(parent).get(index);
    }
    
    
    public int getChildCount(final Object parent)
    {
        List<?> children = getChildren(parent);
        return (children == null) ? 0 : children.size();
    }
    
    
    @Override
    public boolean isCellEditable(final Object node, final int column)
    {
        ParameterNode parameterNode = (ParameterNode) node;

        // the edit dialog has more than 4 columns
        boolean isEditDialog = getColumnCount() > 4;
        // Only the edit dialog has a fifth header. Values can be edited only on leaves there.
        boolean isParent = !parameterNode.isLeaf();
        boolean editableNewValueColumn = isEditDialog && !isParent;

        // && binds tighter than ||, so the dialog and leaf test applies only to the new value
        // column. The checkbox and display name are editable on every row.
        return column == checkboxColumnIndex || column == displayNameColumnIndex || column == newValueColumnIndex && editableNewValueColumn;
    }
    
    public void setValueAt(final Object value, final Object node, final int column)
    {
        ParameterNode parameterNode = (ParameterNode) node;
        if (column == checkboxColumnIndex)
        {
            // null is not instanceof Boolean, so the mixed state can never be set from the table.
            // Non-Boolean values are ignored.
            if (value instanceof Boolean)
            {
                parameterNode.setSelected((Boolean) value);
                syncWithChildrenSelection(parameterNode);
                // node must not be the root, because the upward sync needs a non-null parent.
                syncWithParentSelection(parameterNode.getParent());
            }
        }
        else if (column == newValueColumnIndex )
        {
            if (value instanceof String)
            {
                parameterNode.setNewValue( (String) value);
            }
        }
        else if ( column == oldValueColumnIndex )
        {
            if ( value instanceof String)
            {
                parameterNode.setOldValue( (String) value);
            }
        }
    }
    
    /**
     * Force this node's selection state all over its children nodes.
     * This implements a top-down walk through the tree
     * @param node this is the reference node 
     */
    public void syncWithChildrenSelection(final ParameterNode node)
    {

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
     * This implements an upward tree traversal towards the root node
     * @param node the parent node whose children's selection states are evaluated
     */
    public void syncWithParentSelection(final ParameterNode node)
    {
        // Plain AND over the children, so this model never produces the mixed state. No child may
        // be null here, because unboxing null throws. With no children the node becomes true.
        boolean allChildrenSelected = true;
        for (final ParameterNode child : node.getChildren())
        {  
            // the parent is selected only if all of its children are selected
            
            if ( ! child.isSelected())
            {
                allChildrenSelected = false;
                break; // immediate: since we're 'anding' all the children's values
            }
        }

        // simple way to set a node's value based on all its children
        node.setSelected(allChildrenSelected);
        
        if (!isRoot(node))
        {
            // recurse until root is reached
            syncWithParentSelection( node.getParent() );
        }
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
     * Same depth-first, leaves-only search as ParametersTreeModel.getNodefromParent. It returns
     * null when nothing matches.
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

}
