package altera.ipbu.pci_express;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that keeps the font set on it, where the default renderer takes the table's font
 * for every cell.
 */
public class FixedTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private Font fixedFont;

    public void setFont(Font font) {
        fixedFont = font;
        super.setFont(font);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Font font = fixedFont;
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        fixedFont = font;
        if (font != null) {
            c.setFont(font);
        }
        return c;
    }
}
