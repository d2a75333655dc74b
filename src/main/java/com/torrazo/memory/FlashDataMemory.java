package com.torrazo.memory;

import java.io.File;
import java.util.Iterator;

/**
 * Manage Flash data, stored in an internal S-record Memory object.
 */
public class FlashDataMemory {

	private String flashName = null;
	/**
	 * This is null after the name-only constructor or after clear(). Methods without a null check
	 * require it to be set.
	 */
	private SrecordMemory myMemory;
	
	
	/**
	 * Forced headers are cut to this many characters.
	 */
	public final static int MAX_SREC_HEADER_LENGTH = 30;

	/**
	 * Used for deferred Flash assignment.  No internal Memory object is created.
	 */
	public FlashDataMemory(String name) {
		myMemory = null;
		flashName = name;
		}
	
	/**
	 * Create the Flash memory with a base address and an end address.
	 */
	public FlashDataMemory( long base, long end, String name ) {
		// The region covers base through end inclusive.
		myMemory = new SrecordMemory(base, end, name);
		flashName = name;
		}

	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return null;
	 * @see Memory#add(long,byte[])
	 */
	public byte[] add(long addr, byte[] data) {
		if (null != myMemory)
			return myMemory.add(addr,data);
		else return null;
		}

	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return -1;
	 * @see Memory#base()
	 */
	public long base() {
		if (null != myMemory)
			return myMemory.base();
		else return -1;
		}
	
	/**
	 * Discards the internal Memory object.
	 */ 
	public void clear() {
		myMemory = null;
		}

	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return false
	 * @see Memory#copy(Memory)
	 */ 
	public boolean copy(Memory dest) {
		if (null != myMemory) {
			return myMemory.copy(dest); }
		else
			return false;
		}
		
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return -1;
	 * @see Memory#end()
	 */
	public long end() {
		if (null != myMemory)
			return myMemory.end();
		else return -1;
		}
	
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return null;
	 * @see Memory#get(long)
	 */
	public byte[] get(long addr) {
		if (null != myMemory)
			return myMemory.get(addr);
		else return null;
		}
		
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return null;
	 * @see Memory#get(Object)
	 */
	public byte[] get(Object key) {
		if (null != myMemory)
			return myMemory.get(key);
		else return null;
		}
	
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return -1;
	 * @see Memory#getAddr(Object)
	 */
	public long getAddr(Object key) {
		if (null != myMemory) 
			return myMemory.getAddr(key);
		else return -1;
		}
		
	/** 
	 * Find the last data address in this Memory object.
	 */
	public long getLastDataAddr() {
		// lastAddr ends up one past the highest stored byte. For example, a block at 0x100 of
		// length 0x20 gives 0x11f. An empty memory returns -1.
		long addr=0, len=0, lastAddr=0;
		for (Iterator keys = myMemory.iterator(); keys.hasNext(); ) {
			Object key = keys.next();
			addr = myMemory.getAddr(key);
			len = myMemory.get(key).length;
			if (addr+len > lastAddr)
				lastAddr = addr+len;
			}
		return lastAddr - 1;
		}
	
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return null;
	 */
	public String getName() {
		if (null != myMemory)
			return myMemory.getName();
		else return null;
		}

	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return false;
	 * @see Memory#has(long)
	 */
	public boolean has(long addr) {
		if (null != myMemory)
			return myMemory.has(addr);
		else return false;
		}

	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return 0
	 * @see Memory#intersection(long,long)
	 */
	public long intersection(long addr, long len) {
		if (null != myMemory)
			return myMemory.intersection(addr,len);
		else return 0;
		}
		
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return true
	 * @see Memory#isEmpty()
	 */
	public boolean isEmpty() {
		if (null != myMemory)
			return myMemory.isEmpty();
		else return true;
		}
	
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method always return null;
	 * @see Memory#iterator()
	 */
	public Iterator iterator() {
		if (null != myMemory)
			return myMemory.iterator();
		else return null;
		}


    /**
     * Read an S-record Flash-memory file.
     *
     * A throws a RWMemoryException if the Flash memory was already set.
     *
     * @param fileName the name of the file holding the data
     *
     * @return The internal S-record Memory object
     * @throws RWMemoryException thrown if a problem occurs reading or already-set Flash
     * */
	public SrecordMemory read(String fileName)
		throws RWMemoryException {
		long base = 0, end = 0x7ffffffe;
		if (null != myMemory)
			throw new RWMemoryException("Can't read into pre-defined flash memory");
		else {
			// read() only works on an unset memory. It creates a region from 0 to 0x7fffffff and
			// reads the file at offset 0.
			myMemory = new SrecordMemory(0x0,0x7fffffff,flashName);
			myMemory.read(fileName,0);
			return myMemory; }
		}
	
	/**
	 * In the case that is is not created with an internal Memory object,
	 * this method returns the string "FLASH: null".
	 * @see Memory#toString()
	 */
	public String toString() {
		// With no internal memory, string concatenation yields "FLASH: null".
		return "FLASH: "+myMemory;
		}

	/**
	 * Write the data, with the header forced to the output file-name.
	 * Requires an internal Memory object.
	 */
	public boolean write(String fileName) {
		// Force the header to the head 30 characters of the output file-name
		forceHeader(fileName);
		// The header must be forced before writing so that the file carries it.
		return myMemory.write(fileName);
		}

	/** Alternative write method which forces the file-header to be the given string */
	public boolean write(String fileName, String forcedHeaderString) {
		forceHeader(forcedHeaderString);
		return myMemory.write(fileName);
		}

	/** Set the base address */
	public void setBase(long flashBase) {
		// These fields are set directly, with no range check.
		myMemory.memBase = flashBase;
		} 

	/** 
	 * Set the maximum size of the flash-memory.  
	 * This end value is the count of bytes, from address zero,
	 * not the actual end address of the flash.
	 */
	public void setEnd(long flashEnd) {
		myMemory.memEnd = flashEnd;
		}
	
	/** 
	 * Adjust the flash-data bounds so the data is placed after the data of the given input file.
	 */
	public void adjustFlashBounds(long flashStart, long flashSize, String inputFile) throws RWMemoryException {
		// Get ready to read the input data file and start to add data to flash
		long dataBase=0;
		// Without an input file, the data base stays 0.
		if (null!=inputFile) {
			// Find where the input file data ends
			FlashDataMemory flashDataRead = new FlashDataMemory("--after=< file> data");
			// The input file is read into a throwaway object only to find its end. New data starts
			// one byte past it.
			flashDataRead.read(inputFile);
			dataBase = flashDataRead.getLastDataAddr()+1; }

		// See if the flash-metadata fits in available flash space
		long lastAddr = getLastDataAddr();
		// Both values are made relative to flashStart. For example, with start 0x1000, size
		// 0x10000 and last data at 0x1fff, lastAddr is 0xfff and availableSpace is 0xf000.
		lastAddr-=flashStart;
		long availableSpace = flashSize-flashStart;
		if (dataBase+lastAddr>availableSpace)
			throw new RWMemoryException("Flash memory-space too small to place"
				+"new data after existing input file.");
		// Finally set the end, and base
		setBase(dataBase);
		setEnd(availableSpace);             
		}
		

	/** Force the header to the file-name of the given path, limited to 30 characters */
	private void forceHeader(String string) {
		File rawFile = new File(string);
		// Only the last path component is used. A 40-character name keeps its first 30 characters.
		String outFileName = rawFile.getName();
		if (outFileName.length()>MAX_SREC_HEADER_LENGTH)
			outFileName = outFileName.substring(0,MAX_SREC_HEADER_LENGTH);
		myMemory.setHeader(outFileName);
		}

	/** The total length of the data stored in this object */
	public long estimateSize() {
		return myMemory.total();
		}
	
	/** Count the number of bytes specified in the given flash range */
	long has(long flashStart, long flashEnd) {
		// This is package-private and counts specified bytes in the given range.
		return myMemory.howManyBytesSpecifiedInRegion(flashStart,flashEnd);
		}
	}
