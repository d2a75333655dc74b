package com.torrazo.sopcreport.datasheet.circe;

import smirnoff.XMLElementName;

/**
 * A horizontal rule.
 */
@XMLElementName("hr")
public class CceHr implements CceXItem {
}
