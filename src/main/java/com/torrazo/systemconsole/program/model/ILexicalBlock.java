/*
 * Describes a lexical block, whose code addresses come from low and high PC or from ranges and
 * segment.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

public interface ILexicalBlock extends IProgramObject {

	Object getRanges();

	IAddress getSegment();

	String getDescription();

	IAddress getHighPc();

	IAddress getLowPc();

	IProgramObject getAbstractOrigin();

	String getLexicalBlockName();

	IProgramObject getSibling();
}
