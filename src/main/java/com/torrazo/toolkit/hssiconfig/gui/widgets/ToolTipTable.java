/*
 * A JTable whose tooltip comes from the model value under the mouse when that value implements
 * ITableTooltipProvider and returns text. That text is wrapped in html tags. Otherwise the default
 * JTable tooltip is used.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * ToolTipTable provides support for tooltips for table items.
 */
public class ToolTipTable extends JTable
{  
    /**
     * {@inheritDoc}
     */
    @Override
    public String getToolTipText(MouseEvent e)
    {
        // Implement simple ToolTip
        String ret = null;

        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int column = columnAtPoint(p);
        // the mouse may be outside any cell
        if (row < 0 || column < 0)
        {
            return ret;
        }
        // View indices become model indices, so sorted rows and moved columns still read the value
        // actually under the mouse.
        int realColumnIndex = convertColumnIndexToModel(column);
        int realRowIndex = convertRowIndexToModel(row);

        TableModel model = getModel();
        // Outside the model's bounds the method returns null, so no tooltip is shown.
        if (realColumnIndex < model.getColumnCount() && realRowIndex < model.getRowCount())
        {
            Object value = model.getValueAt(realRowIndex, realColumnIndex);
            String tooltip = null;
            if (value instanceof ITableTooltipProvider)
            {
                tooltip = ((ITableTooltipProvider)value).getTooltip();
            }
            if (tooltip != null)
            {
                // The provider's text carries no html tags of its own, so it is wrapped here and
                // Swing renders any markup inside it.
                ret = "<html>" + tooltip + "</html>";
            }
            else
            {
                ret = super.getToolTipText(e);
            }
        }
        return ret;
    }
}
