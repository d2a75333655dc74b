/*
 * Describes an inlined subroutine instance: call file, line and column come back as untyped
 * Objects, while low, high and entry PC, ranges and segment give its code addresses.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

public interface IInlinedSubroutine extends IProgramObject {
	
	IProgramObject getAbstractOrigin();

	Object getCallColumn();

	Object getCallFile();

	Object getCallLine();

	IAddress getEntryPc();

	IAddress getHighPc();

	IAddress getLowPc();

	Object getRanges();

	ILocation getReturnAddr();

	IAddress getSegment();

	Integer getStartScope();

	IProgramObject getSibling();

	Object getTrampoline();	
}
