/*
 * Bold text; the String constructor adds that text as the first item.
 */
package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * Bold text.
 */
@XMLElementName("b")
public class CceB extends CceXItemContainer {

	public CceB() {
	}

	public CceB(String text) {
		add(text);
	}
}
