package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * The body of a page.
 */
@XMLElementName("body")
public class CceBody extends CceXItemContainer {
}
