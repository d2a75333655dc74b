package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * A table filled cell by cell: addCell puts a cell in the current row (starting one when there is
 * none) and endRow closes the row, so the next cell starts a new one.
 */
@XMLElementName("table")
public class CceTable extends CceXItemContainer {

	private CceTr currentRow;

	/** Adds an empty cell. */
	public CceTd addCell() {
		return addCell(new CceTd());
	}

	/** Adds a cell holding text. */
	public CceTd addCell(String text) {
		CceTd cell = addCell();
		if (text != null)
			cell.add(text);
		return cell;
	}

	/** Adds a cell holding the item. */
	public CceTd addCell(CceXItem item) {
		CceTd cell = addCell();
		cell.add(item);
		return cell;
	}

	/** Adds the given cell itself. */
	public CceTd addCell(CceTd cell) {
		if (currentRow == null)
			currentRow = add(new CceTr());
		return currentRow.addCell(cell);
	}

	public void endRow() {
		currentRow = null;
	}

	/**
	 * Adds a row of its own, after the current one (which it closes), and gives it back to be
	 * filled; the next addCell starts another row.
	 */
	public CceTr addRow() {
		currentRow = null;
		return add(new CceTr());
	}
}
