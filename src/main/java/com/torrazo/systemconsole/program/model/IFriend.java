/*
 * Describes a friend declaration: getFriend points at the befriended object, with the declaration
 * position alongside.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface IFriend extends IProgramObject {
	
	IProgramObject getFriend();

	IProgramObject getSibling();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();

	IProgramObject getAbstractOrigin();
}
