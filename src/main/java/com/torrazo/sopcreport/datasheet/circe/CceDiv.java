package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * A block (div).
 */
@XMLElementName("div")
public class CceDiv extends CceXItemContainer {
}
