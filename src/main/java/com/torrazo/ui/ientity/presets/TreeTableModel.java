/*
 * Adds column-based cell access to a tree model, so each node supplies one value per column and
 * may accept edits.
 */
package com.torrazo.ui.ientity.presets;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

    public int getColumnCount();

    public String getColumnName(int column);

    public Class<?> getColumnClass(int column);

    public Object getValueAt(Object node, int column);
    
    public boolean isCellEditable(Object node, int column);
    
    public void setValueAt(Object value, Object node, int column);
}
