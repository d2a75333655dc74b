package com.torrazo.sopcreport.datasheet.circe;

/**
 * Anything that can be placed in an HTML container of a Circe page: an element or text.
 */
public interface CceXItem {
}
