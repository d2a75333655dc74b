package com.torrazo.memory;

import java.util.Iterator;

/**
 * This interface is meant to store data in a byte[] and manage the allocation of data
 * 
 */
public interface Memory {


	/**
	 * Add data to the segmented memory.<p>
	 *
	 * This method will alter the address and data as necessary to ensure the 
	 * data added to the Memory class does not exist outside it's bounds.
	 * If the address + the length of the data to be added extends past
	 * the memory region specified in this Memory class, the data will be
	 * truncated and it's length adjusted accordingly.
	 *
	 * The returned object will be new data that is outside of memory-space.
	 */
	byte[] add(long address, byte[] data);
	
	/**
	 * This method returns the base-adddress of the memory-region.
	 *
	 */
	long base();
	
	/** This method clears out the stored data of all it's segments. */
	void clear();
	
	/**
	 * Copy this <code>Memory</code> object to the specified
	 * destination <code>Memory</code>
	 */
	boolean copy(Memory dest);
	
	/**
	 * Return the end-address of this memory.
	 *
     * @return the address of the last slot of the memory-region
	 */
	long end();
	
	/**
	 * Fill the memory minus the "gaps" in the block with the 
	 * given byte-values.
	 */
	boolean fill(byte[] value);
	
	/**
	 * Fill the memory, matching the given base and length with byte-values.
	 *
     * @param fillBase The low address to begin the fill
     * @param fillLength The number of address slots to fill
	 * @param fillData The byte-values used to fill the given range of memory
     *
     * @return false if there was an error
	 */
	boolean fill(long fillBase, long fillLength, byte[] fillData);
		
	/**
	 * Get the data stored at the memory address provided. 
	 */
	public byte[] get(long addr);
	
	/**
	 * Get the data from memory, specified by segment identifier. 
	 */
	public byte[] get(Object segmentName);
		
	/**
	 * Get a set amount of data from the given memory location
	 */
	byte[] get(long addr, long length);
	
	/**
	 * Get a set amount of data from the named memory segment
	 */
	byte[] get(Object segmentId,long length);
	
	/**
	 * Get the address associated with the provided data-object handle
	 *
	 */
	public long getAddr(Object segmentId);
	
	/**
	 * Get the length of data associated with the provided data-object handle
	 *
	 */
	long getLen(Object segmentId);
	
	/**
	 * Checks for the presence of data at the given address.
	 * 
	 * @return true if data exists, false otherwise
	 */
	public boolean has(long addr);
	
	/**
	 * Check for a memory block in a particular range.
	 *
	 * @return true if a memory block is contained in the specified region
	 */
	public boolean has(long baseAddr, long len);
	
	/**
	 * Get the common address space intersection between the given range and this object.
	 */
	long intersection(long addr, long len);
	
	/**
	 * @return true if no data has been loaded, false otherwise
	 */
	boolean isEmpty();
		
	/** 
	 * Return the iteratable set of keys which are used to retrieve/sort the data contained in memory
	 */
	Iterator iterator();
	
	/** Remove the block containing the given address */
	public boolean remove(long addr);
	
	/** Remove the block of data associated with the given address object */
	public boolean remove(Object o);
	
	/** Remove the first "len" bytes of data from the given Address */
	boolean remove(long addr, long len);
	
	/** Remove the first "len" bytes of data from the given objects memory. */
	boolean remove(Object o, long len);
	
	/** This method yields the string representation of this object.  Specifics of
	 * this are defined by each implementation.
	 */
	public String toString();
	
	/**
	 * Computes the total length of all data added to memory.
	 */
	long total();
	
	}
