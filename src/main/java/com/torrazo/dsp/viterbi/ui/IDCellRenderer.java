package com.torrazo.dsp.viterbi.ui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>A renderer for the Code and Remove Row columns: shows a button the model gives as the value
 * (Add Code, Remove), otherwise the value centred.</p>
 */
public class IDCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (value instanceof JButton) {
			return (JButton) value;
		}
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setHorizontalAlignment(JLabel.CENTER);
		return cell;
	}
}
