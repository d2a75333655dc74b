package com.torrazo.systemconsole.program.model;

import java.util.List;

/**
 * An object with a "value" that can be retrieved from memory.
 */
public interface IProgramVariable extends IProgramObject {

	/**
	 * Shared accessor, unlike the type-specific name getters on the other interfaces.
	 */
	String getName();
	
	IType getType();

	ILocation getLocation();
	
	/**
	 * Returns a primitive int, so unlike the boxed attributes elsewhere it can never be null.
	 */
	int getSize();
	
	/**
	 * Returns true if this variable has descendants
	 * Note:  Variables with descendants will have null storage.  Rather, the descendants only
	 * should be read.
	 */
	boolean hasDescendants();
	
	/**
	 * Return a list of the descendant variables
	 */
	List<IProgramVariable> getDescendantVariables();
}
