package com.torrazo.dsp.viterbi.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>A column header with a thick right border, separating the Code and Mode columns from the
 * ones after them.</p>
 */
public class ThickRightBorderedHeaderRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setHorizontalAlignment(JLabel.CENTER);
		setBackground(UIManager.getColor("TableHeader.background"));
		setBorder(new MatteBorder(0, 0, 1, 2, Color.GRAY));
		return this;
	}
}
