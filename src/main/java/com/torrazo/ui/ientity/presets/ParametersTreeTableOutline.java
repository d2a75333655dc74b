package com.torrazo.ui.ientity.presets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.CheckRenderDataProvider;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;
import org.netbeans.swing.outline.RowModel;
import org.netbeans.swing.outline.TreePathSupport;

/**
 * View of a parameters tree in the treetable.
 */
public class ParametersTreeTableOutline extends Outline
{

    private TreeModel treeModel;

    private TreePathSupport treeSupport;

    // Columns' adjustments models
    static final int displayNameColumnIndex = 0;
    /**
     * These indexes count the tree column as 0. The row model receives columns without the tree
     * column, which is why its switches use column + 1.
     */
    static final int internalNameColumnIndex = 1;
    static final int newValueColumnIndex = 2;
    static final int oldValueColumnIndex = 3;

    // Colors for rendering
    static final Color nonEditableColor = new Color( 224, 224, 224 );
    static final Color nonEditableForegroundColor = new Color( 112, 112, 112 );
    static final Color checkedRowColor = new Color( 255, 255, 210 );
    static final Color checkedAlternateRowColor = new Color( 238, 238, 195 );
    static final Color uncheckedForeground = Color.GRAY;

    /**
     * Constructs a parameters tree treetable outline.
     * 
     * @param treeModel the treemodel of this ParametersTreeTableOutline
     */
    public ParametersTreeTableOutline(final ParametersTreeModel treeModel)
    {
        super();

        this.treeModel = treeModel;
        // The tree column header comes from the resource strings. The row model supplies the three
        // columns after it.
        OutlineModel outlineModel = DefaultOutlineModel.createOutlineModel(this.treeModel, new PresetEditorRowModel(),
                true, PresetEditorStrings.NEW_PRESET_TABLE_NAME.toString());
        // Expand and collapse must go through this outline model's path support to affect this
        // view.
        treeSupport = outlineModel.getTreePathSupport();

        setDefaultRenderer(String.class, new TreeTableCellRenderer());
        setRenderDataProvider(new RenderData());
        // The root is hidden, so its children are the top rows and the root's checkbox cannot be
        // toggled from the view.
        setRootVisible(false);
        setModel(outlineModel);
        setShowHorizontalLines(false);
        setColumnHidingAllowed(false);
    }

    /**
     * Method to expand or collapse all nodes in a tree.
     * 
     * @param expand true to expand all nodes, false to collapse all
     */
    public void expandAll(final boolean expand)
    {
        // Starts at the hidden root so every path in the tree is walked.
        expandAll(new TreePath(treeModel.getRoot()), expand);
    }


    /**
     * Expand or collapse a path and all paths that are subordinate to this path.
     * 
     * @param parent collapse this path including all subordinate paths
     * @param expand true if the path and paths under it should be expanded, collapsed otherwise
     */
    private void expandAll(final TreePath parent, final boolean expand)
    {

        // Traverse all children
        ParameterNode node = (ParameterNode) parent.getLastPathComponent();
        for (final ParameterNode child : node.getChildren())
        {
            TreePath path = parent.pathByAddingChild(child);
            expandAll(path, expand);
        }

        // Expansion or collapse must be done bottom-up
        if (expand)
        {
            treeSupport.expandPath(parent);
        }
        else if (parent.getPathCount() > 1)
        {
            // The hidden root stays expanded so its children remain visible as rows.
            treeSupport.collapsePath(parent);
        }
    }

    /**
     * Gets the color for the rows of the tree table
     * 
     * @param color background color for the even rows
     * @param row index of the row of which background color will be retrieved
     * @return the color for the row: darkened for odd rows, the given color for even rows
     */
    public Color getAlternateBackgroundColor(final Color color, final int row)
    {
        Color bgColor = color;
        // Odd rows are darkened by 7%. White 255 becomes 255 * 93 / 100 = 237, giving
        // (237,237,237).
        if (row % 2 != 0)
        {
            bgColor = adjustColor(bgColor, -7);
        }
        return bgColor;
    }

    /**
     * @return the treeModel of this ParametersTreeTableOutline
     */
    public TreeModel getTreeModel()
    {
        return treeModel;
    }

    /**
     * Adjusts (makes darker or lighter) the RGB value by the amount specified with the percent value
     * 
     * @param val The value which should be adjusted
     * @param percent The amount specified in percent that should be used to adjust the value
     * @return the new RGB value
     */
    private int scaleValue(int val, final int percent)
    {
        // Integer division truncates, so 100 at -7% gives 93. The clamp keeps results in 0..255,
        // because Color rejects values outside that range. For example, 200 at +30% gives 260,
        // which becomes 255.
        val = val * (100 + percent) / 100;
        if (val > 255)
        {
            val = 255;
        }
        else if (val < 0)
        {
            val = 0;
        }
        return val;
    }

    /**
     * Darkens or lightens a color by scaling its RGB values
     * 
     * @param c the color to be adjusted
     * @param percent the colors must be darkened or lightened by this unit
     * @return the adjusted color
     */
    private Color adjustColor(final Color c, final int percent)
    {
        // The three-argument Color constructor yields an opaque color, so any alpha in c is
        // dropped.
        return new Color(scaleValue(c.getRed(), percent), scaleValue(c.getGreen(), percent), scaleValue(c.getBlue(),
                percent));
    }


    /**
     * The RowModel for the tree table
     */
    private class PresetEditorRowModel implements RowModel
    {
        public Class getColumnClass(final int column)
        {
            // Row-model column 0 is outline column 1, the internal name.
            switch (column + 1)
            {
                case internalNameColumnIndex:
                    return String.class;
                case newValueColumnIndex:
                    return String.class;
                case oldValueColumnIndex:
                    return String.class;
                default:
                    // The assert only fires with assertions enabled. Otherwise null is returned.
                    assert false;
                    return null;
            }
        }

        public int getColumnCount()
        {
            // Three row-model columns plus the tree column give the four-column layout.
            return 3;
        }

        public String getColumnName(final int column)
        {
            switch (column + 1)
            {
                case internalNameColumnIndex:
                    return PresetEditorStrings.NEW_PRESET_TABLE_INTERNAL_NAME.toString();
                case newValueColumnIndex:
                    return PresetEditorStrings.NEW_PRESET_TABLE_VALUE.toString();
                case oldValueColumnIndex:
                    return PresetEditorStrings.NEW_PRESET_TABLE_OLD_VALUE.toString();
                default:
                    assert false;
                    return null;
            }
        }

        public Object getValueFor(final Object node, final int column)
        {
            ParameterNode parameterNode = (ParameterNode) node;
            switch (column + 1)
            {
                case internalNameColumnIndex:
                    return parameterNode.getInternalName();
                case newValueColumnIndex:
                    return parameterNode.getNewValue();
                case oldValueColumnIndex:
                    return parameterNode.getOldValue();

                default:
                    return null;
            }
        }

        public boolean isCellEditable(final Object node, final int column)
        {
            ParameterNode parameterNode = (ParameterNode) node;

            // the edit dialog shows more than 3 columns
            ETableColumnModel etcm = (ETableColumnModel) getColumnModel();
            // More than three visible columns means the old value column is shown, which marks the
            // edit dialog. Only checked leaves are editable there.
            boolean isEditDialog = etcm.getColumnCount() > 3;
            boolean isParent = !parameterNode.isLeaf();
            boolean isSelected = Boolean.TRUE.equals(parameterNode.isSelected());
            boolean editableNewValueColumn = isEditDialog && !isParent && isSelected;

            // The column is unshifted here. Row-model column 1 is outline column 2, the new value,
            // which is why the constant 1 is compared.
            return column == internalNameColumnIndex && editableNewValueColumn;
        }

        public void setValueFor(final Object node, final int column, final Object value)
        {
            ParameterNode parameterNode = (ParameterNode) node;
            if (column == internalNameColumnIndex)
            {
                // Same unshifted numbering as isCellEditable. value must be a String or the cast
                // throws.
                parameterNode.setNewValue((String) value);
            }
        }
    }

    /**
     * Provides tooltips, colors and alternative renderer-functionality. Icons will be disabled by this since an empty
     * icon is set by this class
     */
    private class RenderData implements CheckRenderDataProvider
    {
        
        public Color getBackground(final Object node)
        {
            Color bgColor = Color.WHITE;
            final ParameterNode parameterNode = (ParameterNode) node;

            // @todo fix this very bad hack!
            // Make sure we find the leaf nodes when having an alternatebackgroundcolor
            for (int row = 0; row < getModel().getRowCount(); row++)
            {
                // Matching is by display name, not identity. Nodes with equal names take the
                // stripe of the first such row, and a node with no visible row stays white. Each
                // call scans every row.
                final ParameterNode value = (ParameterNode)getValueAt(row, 0);
                if (value.getName().equals(parameterNode.getName()))
                {
                    bgColor = getAlternateBackgroundColor(Color.WHITE, row);
                    break;
                }
            } // for-loop

            return bgColor;
        }

        public String getDisplayName(final Object node)
        {
            return null;
        }

        public Color getForeground(final Object node)
        {
            final ParameterNode parameterNode = (ParameterNode) node;
            if (parameterNode.isSelected() != null)
            {
                // Returning null keeps the default foreground. Mixed and checked nodes both use
                // it.
                return (! parameterNode.isSelected()) ? uncheckedForeground : null;
            }
            else
            {
                return null;
            }
        }

        /** Set the icon for the Parameternodes in the tree */
        public Icon getIcon(final Object node)
        {
            return new ImageIcon("");
        }

        /** No tooltips are provided for the parameters */
        public String getTooltipText(final Object node)
        {
            return null;
        }

        public boolean isHtmlDisplayName(final Object node)
        {
            return false;
        }

        public boolean isCheckEnabled(final Object node)
        {
            return true;
        }

        public boolean isCheckable(final Object node)
        {
            return true;
        }

        public Boolean isSelected(final Object node)
        {
            final ParameterNode parameterNode = (ParameterNode) node;
            return parameterNode.isSelected();
        }

        /**
         * Implements the corresponding CheckRenderDataProvider method -- calls 2 other methods to sync the checkbox status across
         * all parent/children levels of the tree
         * @param node the affected node in the tree -- the basis for the check toggling
         * @param selected the new state
         */
        public void setSelected(final Object node, final Boolean selected)
        {
            final ParameterNode parameterNode = (ParameterNode) node;
            // The node is set first so the downward sync copies the new state. The upward sync
            // then re-evaluates from the parent. The cast holds because the constructor only
            // accepts a ParametersTreeModel.
            parameterNode.setSelected(selected);

            ((ParametersTreeModel) treeModel).syncWithChildrenSelection(parameterNode);
            ((ParametersTreeModel) treeModel).syncWithParentSelection(parameterNode.getParent());

            // The tree model fires no events, so the view must be repainted here.
            repaint();
        }

    }

    /**
     * Replacement for TreeTableCellRenderer in swing-utilities package
     */
    public class TreeTableCellRenderer implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column)
        {

            // A fresh renderer per cell stops foreground and font changes from carrying over to
            // other cells.
            DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

            Component cell = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Column 0 is the tree column and holds the node. isChecked stays null when no node is
            // found.
            ParameterNode node = (ParameterNode) ParametersTreeTableOutline.this.getValueAt(row, 0);
            Boolean isChecked = null;
            if (node != null)
            {
                isChecked = node.isSelected();
            }

            // The selection background replaces both the stripe and the gray unchecked foreground.
            if (isSelected)
            {
                cell.setBackground(table.getSelectionBackground());
            }
            else
            {
                Color bgColor = ParametersTreeTableOutline.this.getAlternateBackgroundColor(table.getBackground(), row);
                cell.setBackground(bgColor);

                if (isChecked != null)
                {
                    if (!isChecked)
                    {
                        cell.setForeground(uncheckedForeground);
                    }
                }
            }

            // if this is the presetEditor Dialog we have 4 columns
            ETableColumnModel etcm = (ETableColumnModel) ParametersTreeTableOutline.this.getColumnModel();
            // Four or more columns means the old value column exists, so both value columns can be
            // read.
            if (etcm.getColumnCount() > 3)
            {
                if (column == oldValueColumnIndex)
                {
                    cell.setForeground(nonEditableForegroundColor);
                }

                // Get old and new preset values
                String newValue = (String) table.getValueAt(row, newValueColumnIndex);
                String oldvalue = (String) table.getValueAt(row, oldValueColumnIndex);

                // highlight new values that differ from the old preset value
                if (!newValue.equals(oldvalue) && column == newValueColumnIndex)
                {
                    // Group rows hold empty strings in both values, so they never turn bold.
                    // newValue must not be null here.
                    cell.setFont(cell.getFont().deriveFont(Font.BOLD));
                }

            }

            return cell;
        }
    }

}
