/*
 * Root of the program model; accept hands an element to an IProgramVisitor.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.ISystemObject;

public interface IProgramObject extends ISystemObject {
	
	void accept(IProgramVisitor visitor);
}
