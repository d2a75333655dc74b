/*
 * Read-only view of a DWARF try block: its code span as low and high pc addresses or ranges, plus
 * segment and origin.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

/**
 * DW_TAG_try_block
 */
public interface ITryBlock extends IProgramObject {

	IProgramObject getAbstractOrigin();

	IAddress getHighPc();

	IAddress getLowPc();

	Object getRanges();

	IAddress getSegment();

	IProgramObject getSibling();
}
