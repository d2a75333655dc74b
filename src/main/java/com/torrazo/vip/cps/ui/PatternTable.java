/*
 * A Swing table that shows one value per symbol in row 0, keeping an enabled flag and a valid flag
 * for each symbol. Symbol indices map to columns in reverse, as column = MAX_NUM_COLOR_PLANES -
 * symbol, so symbol 0 is column 4 and symbol 3 is column 1. Column 0 is a fixed label column. The
 * flags decide both whether a cell can be edited and how the renderer colors it.
 */
package com.torrazo.vip.cps.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PatternTable extends JTable {
    static final public int MAX_NUM_COLOR_PLANES = 4;
    /**
     * Both flag arrays are indexed by symbol, not by column.
     */
    private boolean symbolEnabled[] = new boolean[MAX_NUM_COLOR_PLANES];
    private boolean symbolValid[] = new boolean[MAX_NUM_COLOR_PLANES];

    public PatternTable(Object[][] data, String[] columnNames) {
        super(data, columnNames);

        CellRenderer cellRenderer = new CellRenderer();

        // Installs the renderer on columns 0 through 4, so the model must have at least five
        // columns or getColumn throws.
        for (int col = 0; col < MAX_NUM_COLOR_PLANES+1; col++)
            getColumnModel().getColumn(col).setCellRenderer(cellRenderer);

        // Terminate an edit session when the table loses focus.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0 is never editable. Column 1 checks symbol 3 and column 4 checks symbol 0.
        if ((column != 0) && symbolEnabled[MAX_NUM_COLOR_PLANES - column] && this.isEnabled())
            return true;
        else
            return false;
    }
    
    public void setColumnLabel(int symbol, String label) {
        getColumnModel().getColumn(MAX_NUM_COLOR_PLANES - symbol).setHeaderValue(label);
        getTableHeader().repaint();
    }
    
    public void setSymbol(int symbol, String value, boolean enabled, boolean valid) {
        symbolEnabled[symbol] = enabled;
        symbolValid[symbol] = valid;
        // The value always goes into row 0, the only row these symbol accessors read or write.
        setValueAt(value, 0, MAX_NUM_COLOR_PLANES - symbol);
    }
    
    public String getColumnLabel(int symbol) {
        return (String)getColumnModel().getColumn(MAX_NUM_COLOR_PLANES - symbol).getHeaderValue();
    }
    
    public String getSymbolValue(int symbol) {
        return (String)getValueAt(0, MAX_NUM_COLOR_PLANES - symbol);
    }
    
    public boolean getSymbolEnabled(int symbol) {
        return symbolEnabled[symbol];
    }
    
    public boolean getSymbolValid(int symbol) {
        return symbolValid[symbol];
    }
    
    public class CellRenderer extends DefaultTableCellRenderer {
        // Greys out disabled symbols and shows invalid values in red.
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Column 0 acts as a row header.
            if (column != 0) {
                Color bkgColor = Color.LIGHT_GRAY;
                Color fontColor = Color.LIGHT_GRAY;
                int symbol = MAX_NUM_COLOR_PLANES - column;

                // Disabling the whole table overrides the per-symbol flags. Enabled and valid
                // gives black on white, enabled but invalid gives red on white, and anything else
                // gives grey text on grey, which hides the value.
                if (isEnabled() && symbolEnabled[symbol]) {
                    bkgColor = Color.WHITE;
                    fontColor = symbolValid[symbol] ? Color.BLACK : Color.RED;
                }
                
                cellComponent.setBackground(bkgColor);
                cellComponent.setForeground(fontColor);
            } else {
                cellComponent.setBackground(Color.LIGHT_GRAY);
                cellComponent.setForeground(Color.BLACK);
            }
            
            return cellComponent;
        }
    }
}
