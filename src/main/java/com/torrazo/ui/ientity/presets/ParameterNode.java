package com.torrazo.ui.ientity.presets;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>ParameterNode</code> represents one node in a tree containing parameters. Each node has a selected
 * state, a name, an internal name and if it is a leaf this node contains a value for a parameter.
 */

class ParameterNode
{
    
    /** The node's parent, or <code>null</code> if this is the root */
    private ParameterNode parent;
    
    /** This node's children, empty if a leaf */
    private List<ParameterNode> children = new ArrayList<ParameterNode>();
    
    /** The name to be displayed in tree and table */
    private String name;
    
    /** The internal parameter name this node represents */
    private String internalName;
    
    /** The value of a parameter */
    private String newValue;
    
    /** The selection value for this parameter or group */
    private Boolean selected;
    
    /** The old value of a parameter before editing */
    private String oldValue;
    
    /** The original value of a parameter when preset loading */
    private String oriPresetValue;
    
    
    /**
     * Constructs a new tree node for parameters.
     * 
     * @param parent the parent node
     * @param groupName the group name to be displayed
     */
    public ParameterNode(final ParameterNode parent, final String groupName)
    {
        // Group nodes start checked and hold empty strings, not null, in every text field. The
        // renderer's equals call on new and old value therefore works on group rows.
        this.parent = parent;
        setSelected(true);
        setName(groupName);
        setInternalName("");
        setNewValue("");
        setOldValue("");
        setOriPresetValue("");

    }
    
    /**
     * Constructs a new tree node containing all parameter data.
     * 
     * @param parent the parent node
     * @param isSelected selection state
     * @param displayName name to be displayed
     * @param internalName name of parameter
     * @param value parameter value
     */
    public ParameterNode(final ParameterNode parent,
            final Boolean isSelected, final String displayName,
            final String internalName, final String value)
    {
        // isSelected may be null, which the tree models treat as the mixed state. value is stored
        // as given. The old and original preset values always start empty.
        this.parent = parent;
        setSelected(isSelected);
        setName(displayName);
        setInternalName(internalName);
        setNewValue(value);
        setOldValue("");
        setOriPresetValue("");
    }
    
    /**
     * Access the parent of this node.
     * 
     * @return Parent or <code>null</code> if this is the tree root
     */
    public ParameterNode getParent()
    {
        return parent;
    }
    
    /**
     * For display purposes, the tostring is the name.
     * 
     * @return Display name
     */
    public String toString()
    {
        // Returns null when the node was built with a null name.
        return name;
    }
    
    /**
     * Function indicating if this node has any children
     * 
     * @return True if this is a leaf node
     */
    public boolean isLeaf()
    {
        // A leaf is any node without children, so a group with no children counts as a leaf for
        // editing and for lookup by internal name.
        return children.size() == 0;
    }
    
    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * @param name the name to set
     */
    public void setName(final String name)
    {
        this.name = name;
    }
    
    /**
     * @return the internalname
     */
    public String getInternalName()
    {
        return internalName;
    }
    
    /**
     * @param internalName the internalname to set
     */
    public void setInternalName(final String internalName)
    {
        this.internalName = internalName;
    }
    
    /**
     * @return the value
     */
    public String getNewValue()
    {
        return newValue;
    }
    
    /**
     * @param value the value to set
     */
    public void setNewValue(final String value)
    {
        this.newValue = value;
    }
    
    /**
     * @return the selected
     */
    public Boolean isSelected()
    {
        // Tri-state: true is checked, false is unchecked, null is mixed. Callers must test for
        // null before unboxing.
        return selected;
    }
    
    /**
     * @param selected the selected to set
     */
    public void setSelected(final Boolean selected)
    {
        this.selected = selected;
    }
    
    /**
     * Access to the list of child nodes
     * 
     * @return the children
     */
    public List<ParameterNode> getChildren()
    {
        // This is the live list. Nodes added through it keep whatever parent they were built with.
        return children;
    }
    
    /**
     * Returns the number of children.
     * 
     * @return 0 in case of a leaf node!
     */
    public int getChildCount()
    {
        return children.size();
    }
    
    
    /**
     * This method adds a new groupnode in the tree model.
     * 
     * @param groupName
     *            the new groupnode's name
     * @return the appended node
     */
    public ParameterNode addGroupNode(final String groupName)
    {
        // The new group's parent is this node, so bottom-up selection sync can climb from it to
        // the root.
        ParameterNode returnValue = new ParameterNode(this, groupName);
        children.add(returnValue);
        return returnValue;
    }
    
    /**
     * Remove a particular child ParameterNode from this Parameternode
     * @param pNode the ParameterNode to be removed
     */
    public void removeChild(final ParameterNode pNode )
    {
        // Removal is by equals, which ParameterNode does not override, so only this exact instance
        // is removed. A node that is not a child is ignored. The removed node keeps its parent
        // reference.
        children.remove(pNode);
    }
        
    /**
     * This method adds a new parameternode in the tree model.
     * 
     * @param isSelected
     *            the isSelected state of the new parameternode
     * @param childDisplayName
     *            the parameternode to be appended display name
     * @param childInternalName
     *            the parameternode to be appended internal name
     * @param childValue
     *            the parameternode to be appended value
     * 
     */
    public void addParameterNode(final Boolean isSelected, final String childDisplayName,
            final String childInternalName, final String childValue)
    {
        // Duplicate internal names are not rejected. A lookup then returns the first one in
        // depth-first order.
        children.add(new ParameterNode(this, isSelected, childDisplayName,
                childInternalName, childValue));
    }

    /**
     * Save the old value from preset before modification
     * 
     * @param oldValue
     *            old value from a preset
     *            
     **/
    public void setOldValue(String oldValue)
    {
        this.oldValue = oldValue;
    }
    
    /**
     * Return the old value
     * @return the old value from a preset
     */
    public String getOldValue() 
    {
        return oldValue;
    }

    /**
     * Stored only. Neither table model reads it.
     */
    public void setOriPresetValue(String oriPresetValue)
    {
        this.oriPresetValue = oriPresetValue;
    }

    public String getOriPresetValue()
    {
        return oriPresetValue;
    }
    
}
