package com.torrazo.dsp.viterbi.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * @brief SettingsCellRenderer is responsible for rendering and detecting invalid cells 
 */
public class SettingsCellRenderer extends DefaultTableCellRenderer {


    /**
     * Consulted on every validity check to read the current architecture, so the model passed in
     * must not be null.
     */
    PolynomialTableModel tableModel = null;
    
    // Constructor
    public SettingsCellRenderer( PolynomialTableModel tableModel ) {
        this.tableModel = tableModel;
    }

    /*
     * isCellValid() is a function that returns true if the cell value passed in is valid, otherwise false
     */
    private boolean isCellValid( JTable table, int rowIndex, int columnIndex ) {

        // get the cell value as object
        Object o = table.getValueAt( rowIndex, columnIndex );

        // if object is null return true by default
        if ( o == null ) {
            // Empty cells count as valid and are never flagged.
            return true;
        }
        
        // check if the code length cell is a valid entry
        if ( columnIndex == PolynomialTableModel.COLUMN_POLYNOMIAL_ORDER ) {

            // cast o to Integer
            int value = (Integer) o;
            // check if the row is set to Viterbi Mode T
            if ( table.getValueAt( rowIndex, PolynomialTableModel.COLUMN_CONSTRAINT_MODE ).equals( "T" ) ) {

                // if value != 2, return false and set cell invalid
                if ( value == 2 ) {
                    // In Viterbi Mode T (column 3 equals "T"), only the value 2 is accepted. Other
                    // modes accept any value in this column.
                    return true;
                } else {
                    return false;
                }
            }
        }

        // check if the constraint length cell is a valid entry
        if ( columnIndex == PolynomialTableModel.COLUMN_CONSTRAINT_LENGTH ) {

            // cast o to Integer
            int value = (Integer) o;
            // Valid range is min to 9 inclusive. For example, 4 passes normally but fails under
            // Hybrid, where min is 5.
            int min = 3;
            
            // if hybrid architecture change min to 5
            if ( "Hybrid".equals( tableModel.getArch() ) ) {
                min = 5;
            }

            if ( value >= min && value <= 9){
                return true;
            } else {
                return false;
            }

        }

        // by default return true
        return true;

    }

    /*
     * getTableCellRendererComponent as over-ridden 
     * 
     *  @returns the rendered cell component
     */
    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

        // Add cells to renderer
        Component cell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        // set the rendering alignment to center by default
        setHorizontalAlignment( SwingConstants.CENTER );
        
        // set the foreground of the cell to Black and set plain font if it has been previously set
        cell.setForeground( Color.BLACK );
        // One renderer component paints every cell, so the colour and font are reset here.
        // Otherwise a bold red style would carry over to the next valid cell.
        Font currentFont = cell.getFont();
        cell.setFont( currentFont.deriveFont( Font.PLAIN ) );

        // if user has enteres an invalid value
        if ( !isCellValid( table, row, column ) ){
            
            // The tooltip is picked from the first matching rule: the Hybrid constraint length
            // first, then Mode T order, then a generic message.
            String toolTip = "";
            
            // check if the Hybrid Architecture has been selected
            if ( tableModel.getArch().equals( "Hybrid" ) && (Integer) value < 5 && column == PolynomialTableModel.COLUMN_CONSTRAINT_LENGTH ){

                // set error information for constraint length (L)
                toolTip = "Constraint length (L) has a minimum of 5 in the Hybrid Architecture";
                
            } else if ( table.getValueAt( row, PolynomialTableModel.COLUMN_CONSTRAINT_MODE ).equals( "T" ) && column == PolynomialTableModel.COLUMN_POLYNOMIAL_ORDER && (Integer) value != 2 ){
                
                // set error information for Polynomial Order
                toolTip =  "Polynomial Order is limited to 2 for Viterbi Mode T";
                
            } else {
                
                // set generic error tool tip
                toolTip = "Value is out of range, use drop down menu to re-select";
                
            }
            
            // Set invalid cell tooltip
            setToolTipText( toolTip );

            // set the foreground of the cell to red
            cell.setForeground( Color.RED);
            
            // make the cell font bold
            cell.setFont( currentFont.deriveFont( Font.BOLD ) );

        } else {
            
            // Valid cells also set a tooltip, so that an error tooltip from an earlier cell on
            // this shared renderer is replaced.
            String toolTip;
            
            // set valid string tool tip
            if ( column == PolynomialTableModel.COLUMN_CONSTRAINT_LENGTH ){
                
                // set the L string
                toolTip = "L defines the constraint length of the code";
                
            } else {
                
                // set the N string
                toolTip = "N defines the number of code bits";
            }
            
            // update the tooltip text
            setToolTipText( toolTip );
        }
        

        return cell;
    }
    
}
