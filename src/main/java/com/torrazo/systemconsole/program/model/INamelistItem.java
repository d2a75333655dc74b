/*
 * Describes one namelist item, whose referenced object comes back as an untyped Object.
 */
package com.torrazo.systemconsole.program.model;

import java.io.File;

public interface INamelistItem extends IProgramObject {

	Object getNamelistItem();
	
	IProgramObject getSibling();

	File getDeclFile();

	Integer getDeclLine();

	Integer getDeclColumn();
}
