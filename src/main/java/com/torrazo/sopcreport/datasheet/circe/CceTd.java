package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;

/**
 * A table cell; rowspan and colspan are written only when set.
 */
@XMLElementName("td")
public class CceTd extends CceXItemContainer {

	@XMLAttributeName("rowspan")
	public Integer rowspan;

	@XMLAttributeName("colspan")
	public Integer colspan;
}
