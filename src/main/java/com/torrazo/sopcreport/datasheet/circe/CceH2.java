/*
 * A level-two heading; the String constructor adds its text as the first item.
 */
package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * A second-level heading.
 */
@XMLElementName("h2")
public class CceH2 extends CceXItemContainer {

	public CceH2() {
	}

	public CceH2(String text) {
		add(text);
	}
}
