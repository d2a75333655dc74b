package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;

/**
 * A link (href) or an anchor (name).
 */
@XMLElementName("a")
public class CceA extends CceXItemContainer {

	@XMLAttributeName("href")
	public String href;

	@XMLAttributeName("name")
	public String name;
}
