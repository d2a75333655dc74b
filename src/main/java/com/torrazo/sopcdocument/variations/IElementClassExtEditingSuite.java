package com.torrazo.sopcdocument.variations;

import com.torrazo.utilities.altNode.AltNode;

/**
 * An element class whose instances are edited as a set of variations: it writes its settings as
 * an XML node, with file names relative to a directory.
 */
public interface IElementClassExtEditingSuite {

   AltNode getXml(String relativeTo);
}
