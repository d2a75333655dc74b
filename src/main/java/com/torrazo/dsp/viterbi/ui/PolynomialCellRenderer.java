/*
 * Paints the generator-polynomial cells right-aligned, in octal or decimal depending on
 * displayOctal, and puts the value in the other base in the tooltip. Editable cells get a white
 * background; when the value falls outside what the row's constraint length allows, they are
 * flagged bold red with a range warning. Cells beyond the row's N are grey, or take the selection
 * colour when their row is selected. The same component paints every cell, so colour and font are
 * reset at the start of each call.
 */
package com.torrazo.dsp.viterbi.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>A renderer for the polynomial cells in the GUI.  This formats them for display and flags values outside
 * the allowed range.</p>
 */
public class PolynomialCellRenderer  extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2893065603282454944L;

	private boolean displayOctal = true;
	
	public PolynomialCellRenderer() {
	  super();
	}
	    
	public boolean getdisplayOctal() { return displayOctal; }
	    
	public void setdisplayOctal(boolean value) {
		 displayOctal = value; 
	}
	
	private boolean isCellValid(JTable table,int rowIndex, int columnIndex)
	{
		int value = (Integer) table.getValueAt(rowIndex, columnIndex);
		int length = (Integer) table.getValueAt(rowIndex, PolynomialTableModel.COLUMN_CONSTRAINT_LENGTH);
		// The allowed range runs from 2^(L-1) to 2^L - 1; for L = 5 that is 16..31, which is
		// 20..37 in octal.
		int max_val = (1<<length)-1;
		int min_val = (1<<length)>>1;

		if((value < min_val) || (value > max_val))
			return false;
	
		return true;
	}
	
	public Component getTableCellRendererComponent(JTable table,
			   	   Object value,
			   	   boolean isSelected,
			   	   boolean hasFocus,
			   	   int row,
			   	   int column)
	{
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		cell.setForeground(Color.BLACK);
		Font currentFont = cell.getFont();
		cell.setFont(currentFont.deriveFont(Font.PLAIN));
		setHorizontalAlignment(SwingConstants.RIGHT);
		String toolTip = "blah";
		
		if(value != null)
		{
			if(displayOctal)
				toolTip = "Decimal Value: " + value;
			else
				toolTip = "Octal Value: " + Integer.toString((Integer)value,8);
		}
		
        if (table.isCellEditable(row, column)) {
            if(!isSelected)
            	cell.setBackground(Color.WHITE);

            // Only editable cells are checked. Their model value is never null, because getValueAt
            // returns a polynomial only for editable columns.
            if(!isCellValid(table,row,column))
            {
        		int length = (Integer) table.getValueAt(row, PolynomialTableModel.COLUMN_CONSTRAINT_LENGTH);
        		int maxVal = (1<<length)-1;
        		int minVal = (1<<length)>>1;
        		
        		String octMaxVal = Integer.toString(maxVal,8);
        		String octMinVal = Integer.toString(minVal,8);
        		
        		if(displayOctal)
        			toolTip = "Warning: Value (" + Integer.toString((Integer)value,8) +  ") is outside the allowed range "
        			+ octMinVal + " to " + octMaxVal + " for L = " + length;
        		else
        			toolTip = "Warning: Value (" + value +  ") is outside the allowed range "
        			+ minVal + " to " + maxVal + " for L = " + length;

        		cell.setForeground(Color.RED);
        		cell.setFont(currentFont.deriveFont(Font.BOLD));
            }
        } else {
            // Non-editable polynomial columns lie past the row's N, where the model returns null,
            // so they paint empty.
            if (table.getSelectedRow() == row)
            	cell.setBackground(UIManager.getColor("Table.selectionBackground"));
            else
                cell.setBackground(Color.LIGHT_GRAY);
        }

		setToolTipText(toolTip);
		
		return cell;
	}
	
	  /**
	   * Replaces the text set by super so the cell shows octal digits; for example, 19 displays as
	   * 23.
	   */
	  protected void setValue(Object value) {
		   if(displayOctal)
	         setText((value == null) ? "" : Integer.toOctalString((Integer)value));
		   else
			 setText((value == null) ? "" : value.toString());
	  }
}
