package com.torrazo.memory;

/**
 * A Memory that can be read from and written to a file of some format, with the file's header
 * text and start address.
 */
public interface RWMemory extends Memory {

	/** @return the header text of the file read, or null */
	String getHeader();

	void setHeader(String header);

	String getName();

	/** @return the start (entry) address; valid only when {@link #hasStart()} */
	long getStart();

	boolean hasStart();

	void setStart(long address);

	/**
	 * Reads the file into this memory.
	 * @return this memory
	 */
	RWMemory read(String filename) throws RWMemoryException;

	/**
	 * Reads the file into this memory, adding offset to every address.
	 * @return this memory
	 */
	RWMemory read(String filename, long offset) throws RWMemoryException;

	/** @return true if the file was written */
	boolean write(String filename);
}
