package com.torrazo.dsp.viterbi.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * <p>Moves a row of the table by drag and drop: the dragged row index travels as text and the
 * table's {@link Reorderable} model moves the row to the drop position.</p>
 */
public class MyTransferHandler extends TransferHandler {

	private final JTable table;

	public MyTransferHandler(JTable table) {
		this.table = table;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		return new StringSelection(Integer.toString(table.getSelectedRow()));
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.getComponent() == table && support.isDrop()
				&& support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			int from = Integer.parseInt((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor));
			int to = ((JTable.DropLocation) support.getDropLocation()).getRow();
			int rows = table.getModel().getRowCount();
			// A last row holding the Add Code button is no code: a drop below it would hide the moved code.
			if (rows > 0 && table.getModel().getValueAt(rows - 1, PolynomialTableModel.COLUMN_CODE_ID) instanceof JButton) {
				rows--;
			}
			if (from < 0 || to < 0 || to > rows || from == to) {
				return false;
			}
			((Reorderable) table.getModel()).reorder(from, to);
			table.getSelectionModel().setSelectionInterval(from < to ? to - 1 : to, from < to ? to - 1 : to);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
