package com.torrazo.sopcmodel.ptf;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.utilities.altNode.AltNode;

/**
 * Element extension: writes the element's section of a PTF file as a node tree.
 */
public interface IElementGeneratePTF {

   AltNode generatePTF(IMessageLogger receiver);
}
