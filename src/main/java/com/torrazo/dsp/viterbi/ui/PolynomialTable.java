/*
 * Builds the panel that holds the code-set table. It wires the model to a JTable and installs the
 * octal-aware renderer and editor for Integer columns. It also sets specific renderers and editors
 * on the Code, N, L, Mode and Remove Row columns, plus widths, selection and drag-and-drop.
 * Columns are looked up by header name, so those names must match the model's columnNames.
 * setdisplayOctal keeps the shared renderer and editor in the same base and refreshes the table.
 */
package com.torrazo.dsp.viterbi.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableColumn;

/**
 * <p>The main class that puts everything together and displays a formated and coloured window interface for the
 * user.</p>
 */
public class PolynomialTable extends JPanel {
	
	JTable table;
	PolynomialTableModel tableModel = null;
	PolynomialCellEditor polyEditor = null;
	PolynomialCellRenderer polyRender = null;
	
	/**
	 * Holds one width per model column, in model order. The constructor loop indexes these by
	 * column number, so both arrays need an entry for each of the twelve columns.
	 */
	private int[] ColumnWidths = new int[] { 100, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 85 }; 
	private int[] ColumnMinWidths = new int[] { 85, 30, 30, 40, 30, 30, 30, 30, 30, 30, 30, 85 }; 
	
	private int getTotal(int[] list) {
		int acc=0;
		for(int i=0; i<list.length; i++) {
			acc += list[i];
		}
		return acc;
	}
	
	public void setdisplayOctal(boolean value) {
	 if (polyRender.getdisplayOctal() != value) {
	   polyRender.setdisplayOctal(value);
	   polyEditor.setdisplayOctal(value);
	   // This event repaints every cell in the new base; through the model's override, it also
	   // writes the code sets out.
	   tableModel.fireTableDataChanged();
	 }
	}

	
	PolynomialTable(PolynomialTableModel model) {
		super(new BorderLayout());
		tableModel = model;
		table = new JTable(tableModel);
		setBorder(new MatteBorder(1, 1, 0, 0, Color.GRAY));
			
		Dimension maxSize = table.getMaximumSize();
		// Caps the table width at the sum of the minimum widths, which is 480 pixels.
		maxSize.width = getTotal(ColumnMinWidths);
		table.setMaximumSize(maxSize);
		table.setRowHeight(18);
		table.setTransferHandler(new MyTransferHandler(table));
		table.setDragEnabled(true);
		// Drops are placed between rows rather than onto cells.
		table.setDropMode(DropMode.INSERT_ROWS);

		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().setColumnSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		polyRender = new PolynomialCellRenderer();
		polyEditor = new PolynomialCellEditor(new JTextField());
		table.setDefaultRenderer(Integer.class, polyRender);
		table.setDefaultEditor(Integer.class, polyEditor);
		
		for(int i=0; i< table.getColumnModel().getColumnCount(); i++) {
			TableColumn CurColumn = table.getColumn(table.getColumnName(i));
			CurColumn.setPreferredWidth(ColumnWidths[i]);
			CurColumn.setMinWidth(ColumnMinWidths[i]);
			// Each column class's default editor is cast to DefaultCellEditor and set to start on
			// one click. For Integer columns this is the polynomial editor.
			DefaultCellEditor defaultEditor = (DefaultCellEditor)table.getDefaultEditor(table.getColumnClass(i));
			defaultEditor.setClickCountToStart(1);
		}
		// setCellSelectionEnabled(false) clears both row and column selection. Row selection is
		// then turned back on, so selection ends up covering whole rows.
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);

		TableColumn CodeColumn = table.getColumn("Code");
		CodeColumn.setMinWidth(60);
		CodeColumn.setHeaderRenderer(new ThickRightBorderedHeaderRenderer());
		CodeColumn.setCellRenderer(new IDCellRenderer());

		TableColumn NColumn = table.getColumn("N");
		NColumn.setCellEditor(new OrderCellEditor());
		NColumn.setCellRenderer(new SettingsCellRenderer(tableModel));
		
		TableColumn LColumn = table.getColumn("L");
		LColumn.setCellEditor(new OrderCellEditor());
		LColumn.setCellRenderer(new SettingsCellRenderer(tableModel));
		
		TableColumn ModeColumn = table.getColumn("Mode");
		ModeColumn.setCellEditor(new OrderCellEditor());
		ModeColumn.setCellRenderer(new ModeCellRenderer());
		ModeColumn.setHeaderRenderer(new ThickRightBorderedHeaderRenderer());
		
		TableColumn RmColumn = table.getColumn("Remove Row");
		RmColumn.setMinWidth(85);
		RmColumn.setCellRenderer(new IDCellRenderer());
		
		table.addMouseListener(new TableMouseListener(table));
		// Add the table header
		add(table.getTableHeader(), BorderLayout.PAGE_START);
		add(table, BorderLayout.CENTER);

		setBackground(UIManager.getColor ( "TableHeader.background" ));
	}
	
	
}
