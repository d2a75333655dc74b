package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * A line break.
 */
@XMLElementName("br")
public class CceBr implements CceXItem {
}
