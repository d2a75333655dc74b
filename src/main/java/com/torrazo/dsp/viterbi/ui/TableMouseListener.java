package com.torrazo.dsp.viterbi.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * <p>Passes a click on a cell whose value is a button (Add Code, Remove) on to that button.</p>
 */
public class TableMouseListener extends MouseAdapter {

	private final JTable table;

	public TableMouseListener(JTable table) {
		this.table = table;
	}

	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		if (row < 0 || column < 0) {
			return;
		}
		Object value = table.getValueAt(row, column);
		if (value instanceof JButton) {
			((JButton) value).doClick();
		}
	}
}
