package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * A table row.
 */
@XMLElementName("tr")
public class CceTr extends CceXItemContainer {

	/** Adds the cell itself to this row and gives it back. */
	public CceTd addCell(CceTd cell) {
		return add(cell);
	}
}
