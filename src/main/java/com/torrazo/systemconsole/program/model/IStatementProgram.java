/*
 * Declares one void operation, execute, whose only input is an ILineNumberFactory.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.dwarf.ILineNumberFactory;

public interface IStatementProgram {

	void execute(ILineNumberFactory pfactory);
}
