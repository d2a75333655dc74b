package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * An inline span.
 */
@XMLElementName("span")
public class CceSpan extends CceXItemContainer {
}
