package com.torrazo.systemconsole.elf;

import com.torrazo.systemconsole.core.IAddress;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.List;

/**
 * An open ELF file: its sections by name, its segments, and the suite's metadata sections.
 */
public interface IELF extends IAlteraProgramMetaData {

	File getFile();

	/** The byte order of the file's data. */
	ByteOrder getByteOrder();

	IAddress getEntryAddress();

	List<ISection> getSections();

	/**
	 * @return the first section with the name, or null
	 */
	ISection getSection(String name);

	List<ISegment> getSegments();

	void close() throws IOException;

	/** The symbols of the symbol table section (none when the file has no symbol table). */
	List<ISymbol> getSymbolTable() throws IOException;

	/** One region per section that takes memory (SHF_ALLOC), at its virtual address. */
	List<com.torrazo.systemconsole.core.IRegion> getLoadableRegions();
}
