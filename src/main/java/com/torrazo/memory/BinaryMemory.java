package com.torrazo.memory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Read and write Binary files.<p>
 *
 * This is just another type of ConcatinatingMemory file, in essence.
 * It differs from ConcatinatingMemory by adding a
 * little "metadata", like file name for instance
 *
 * @see ConcatinatingMemory
 */

public class BinaryMemory extends ConcatinatingMemory implements RWMemory {

	private String binaryName=null;
	
	/**
	 * @param base The base address of this Memory
	 * @param end The end address of this Memory
	 * @param name The file-name of this Memory
	 */
	public BinaryMemory(long base, long end, String name) {
		super(base,end);
		binaryName = name;
		}

	/** 
	 * Binary Files don't have headers.
	 * @return null 
	 */
	public String getHeader() {
		return null;
		}


    /** The file-name of this binary */
	public String getName() {
		return binaryName;
		}
	
	/** 
	 * Binary Files don't have starts.
     * @return zero
	 */
	public long getStart() {
		return 0;
		}
	
	/**
	 * Binary Files don't have starts
     *
     * @return false
	 */
	public boolean hasStart() {
		return false;
		}
	
	public RWMemory read(String fileName) throws RWMemoryException {
		return read(fileName,0);
		}
	/** 
	 * Read a binary file, starting at the offset specified.<p>
	 *
	 * The overlay of data is done with the add(,) method.
	 * In short, the other new file will overlay existing data only if the address space
	 * overlaps.
	 *
	 * @see ConcatinatingMemory#add(long,byte[]) ConcatinatingMemory
	 *
	 */
	public RWMemory read(String fileName, long offset)
		throws RWMemoryException {
		// This wouldn't make sense!!
		if (0>offset) 
			throw new IllegalArgumentException("Offset must be positive");
		
		DataInputStream ins;
		// get ready for a binary blob.
		File binF = new File(fileName);
		
		// File.length() returns 0 for a missing file as well as an empty one, so both are reported
		// as not found.
		long length = binF.length();
		if (0==length)
			throw new RWMemoryException("File: "+fileName+" not found, exiting");
		
		// make sure they actually want this file
		if (offset > length)
			throw new IllegalArgumentException("Offset exceeds length of file: "+fileName);
		// From here on, length counts only the bytes after the offset. For example, a 100-byte
		// file read at offset 10 leaves 90.
		length -= offset;
		
		// make sure it will fit in the configured space.
		if (memEnd - memBase + 1 < length + offset) 
			throw new RWMemoryException("File: "+fileName+" too large, exiting");
		
		byte[] data = new byte[(int) length];
		// open the file
		try {ins = new DataInputStream(new FileInputStream(binF));} 
			catch (FileNotFoundException e) {
				throw new RWMemoryException("File: "+fileName+" not found, exiting");}
		// read in data
		try { if (ins.skipBytes((int) offset) != (int) offset)
				throw new IOException("Unable to skip to offset");
			ins.readFully(data,0,(int) length); }
			catch (IOException e) {
				throw new RWMemoryException("Error reading file:"+fileName+", exiting");}
			finally {
				try { ins.close(); } catch (IOException e) {} }
		// add() returns the bytes that fell outside the region. Any such bytes make the read fail
		// rather than be silently dropped.
		if (null != add(memBase+offset,data))
			throw new RWMemoryException("Error adding data to Binary memory, exiting");
		return this;
		}

    /**
     * A binary file doesn't have a header
     * @param header The name of this memory
     */
	public void setHeader(String header) {
		}

	/** Rename the Memory */
	protected void setName(String name) {
		binaryName = name;
		}

    /**
     * A binary file doesn't have a start
     * @param start A 32-bit start address
     */
	public void setStart(long start) {
		}

	public String toString() {
		return binaryName+": "+super.toString();
		}
    /**
     * Write a binary file to the specified file-name.<p>
     *
     * This particular implementation runs through the Iterator and
     * fills-in gaps with 0xff.
     *
     * @param fileName The name of the binary file to create
     * @return true if successful
     */
	public boolean write(String fileName) {
		// Get ready to write a binary blob.
		File binF = new File(fileName);
		DataOutputStream outs;
		try {outs = new DataOutputStream(new FileOutputStream(binF));}
			catch (FileNotFoundException e) {return false;}
		// gapBase is the next address the output expects. Any space before the next block's
		// address is padded with 0xff.
		long gapBase=memBase;
		try {
            // Walk through the segment blocks and write them
			for (Iterator iter=iterator(); iter.hasNext(); ) {
				Object thkey = iter.next();
				long blkBase = getAddr(thkey);
				byte[] data = get(thkey);
				if (gapBase<blkBase) {
				    // Write the "gap" between segments
					byte[] gap = new byte[(int) (blkBase-gapBase)];
					Arrays.fill(gap,(byte) 0xff);
					// For example, if the last block ended with gapBase at 0x10 and the next block
					// starts at 0x18, 8 bytes of 0xff are written.
					outs.write(gap); }
				else if (gapBase>blkBase)
					throw new RuntimeException("Yikes!! Overlapping segments in memory, Stop!");
					
				// The next expected address is one past this block's last byte.
				gapBase = blkBase+data.length;
                // fill the segment
				outs.write(data); }
			// finish writing blob
			outs.close();
			}
		catch (IOException ex) { return false; }
		return true;
		}

}
