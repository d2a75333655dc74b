/*
 * Describes an entry point by its low PC, segment, type, frame base, static-link and
 * return-address locations.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;

public interface IEntryPoint extends IProgramObject {	
	
	Integer getAddressClass();

	IProgramObject getSibling();

	String getDescription();

	IType getType();

	ILocation getStaticLink();

	IAddress getSegment();

	ILocation getReturnAddr();

	IAddress getLowPc();

	ILocation getFrameBase();

	String getEntryPointName();
}
