/*
 * Describes a catch block by its code addresses: low and high PC, ranges and segment.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

public interface ICatchBlock extends IProgramObject {
	
	IProgramObject getAbstractOrigin();

	IProgramObject getSibling();

	Object getRanges();

	IAddress getSegment();

	IAddress getHighPc();

	IAddress getLowPc();
}
