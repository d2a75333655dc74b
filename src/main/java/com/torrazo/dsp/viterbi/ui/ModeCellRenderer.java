/*
 * Draws the Mode column centred with a grey right-hand rule. A cell turns bold red and gets a
 * warning tooltip when its mode does not fit the row's N value. The check runs on every paint and
 * reads both the mode cell and the N cell back from the table.
 */
package com.torrazo.dsp.viterbi.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>A renderer for the cells in the mode column.  Displays the value centred and highlights invalid modes.</p>
 */
public class ModeCellRenderer extends DefaultTableCellRenderer {
	
	/**
	 * A cell is valid when it holds "V" with any N, or "T" with N equal to 2; any other string is
	 * invalid.
	 */
	private boolean isCellValid(JTable table,int rowIndex, int columnIndex)
	{
		Object obj = table.getValueAt(rowIndex, columnIndex);
		String value = String.valueOf(obj);
		// A null mode, as on the add-button row, counts as valid. Returning here matters because
		// the N cell on that row is also null and could not be unboxed.
		if(obj == null)
			return true;
		int polynomialOrder = (Integer) table.getValueAt(rowIndex, PolynomialTableModel.COLUMN_POLYNOMIAL_ORDER);
		
		if((value.equals("T") && (polynomialOrder != 2)) ||
		    !(value.equals("T"))  &&  (!value.equals("V")))
		{
			return false;
		}
	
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
		setHorizontalAlignment(JLabel.CENTER);
		// One renderer component paints every cell, so the colour is reset to black on each call.
		cell.setForeground(Color.BLACK);
		
		Font currentFont = cell.getFont();
		
		String toolTip = "";
		if(!isCellValid(table,row,column))
		{
			toolTip = "Warning: L must be set to 2 for Viterbi mode T";
			setToolTipText(toolTip);
			cell.setForeground(Color.RED);
			cell.setFont(currentFont.deriveFont(Font.BOLD));
		}
		else
		{
			toolTip = "L defines the constraint length of the code";
			setToolTipText(toolTip);
		}
		
		MatteBorder border = new MatteBorder(0, 0, 0, 2, Color.GRAY);
		setBorder(border);
		
		return cell;
	}

}
