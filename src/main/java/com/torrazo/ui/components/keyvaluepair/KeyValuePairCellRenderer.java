/*
 * Colors the default renderer's cell component: selected cells get the set selection color, or the
 * table's selection background when that is null, and other rows alternate between the even and
 * odd colors by row index. setColors replaces all three colors at once.
 */
package com.torrazo.ui.components.keyvaluepair;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the key/value table: alternating row colors and a selection color.
 */
class KeyValuePairCellRenderer extends DefaultTableCellRenderer
{
    private Color evenRowColor = Color.WHITE;
    private Color oddRowColor = new Color(240, 240, 250);
    private Color selectedColor = null;

    void setColors(Color evenRowColor, Color oddRowColor, Color selectedColor)
    {
        this.evenRowColor = evenRowColor;
        this.oddRowColor = oddRowColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (isSelected)
        {
            c.setBackground(selectedColor != null ? selectedColor : table.getSelectionBackground());
        }
        else
        {
            // Row is the view index, so with the defaults row 0 is white and row 1 is (240, 240,
            // 250).
            c.setBackground(row % 2 == 0 ? evenRowColor : oddRowColor);
        }
        return c;
    }
}
