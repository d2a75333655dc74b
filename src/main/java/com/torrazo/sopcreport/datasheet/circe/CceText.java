/*
 * Wraps a string as a page item; the @XML-marked toString returns it, empty by default.
 */
package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XML;

/**
 * Plain text as an item.
 */
public class CceText implements CceXItem {

	private String text;

	public CceText() {
		this("");
	}

	public CceText(String text) {
		this.text = text;
	}

	@Override
	@XML
	public String toString() {
		return text;
	}
}
