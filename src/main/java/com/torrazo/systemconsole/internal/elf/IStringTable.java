/*
 * Maps an index in a string table to its string, reporting read failures as IOException.
 */
package com.torrazo.systemconsole.internal.elf;

import java.io.IOException;

public interface IStringTable {
	
	String getName(long index) throws IOException;
}
