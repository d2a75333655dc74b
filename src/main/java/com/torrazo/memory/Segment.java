package com.torrazo.memory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Segments.  One of these makes a memory "block" a segment-able memory! */ 
public class Segment {
	
	private long segBase;
	private long segLen;
	/**
	 * segData holds byte[] chunks in address order whose lengths sum to segLen. append and prepend
	 * add chunks, and consolodate merges them.
	 */
	private List segData = new ArrayList();

	/**
	 * Create a memory segment with a starting address and some data.
	 * If the data is null or a negative address is provided, 
	 * an exception is thrown.
	 *
	 * @param address The position of the first data element is memory
	 * @param data The data to be stored at the segment-base address.
	 */
	public Segment(long address, byte[] data) {
		if (0>address)
			throw new IllegalArgumentException("Segments must have a positive base address");
		if (null == data)
			throw new IllegalArgumentException("Can't create a segment without data");
		segBase = address;
		segLen = data.length;
		// The data is stored as a copy, so later changes to the caller's array do not affect the
		// segment.
		safeAppend(data);
		}

	/**
	 * Add some data to the segment at the requested address. 
	 * If the data directly follows the end or directly precedes the base
	 * address, we concatinate the data.
	 * If the address space overlays the existing segment, we
	 * overwrite the existing data.
     *
     * @param addr The address to store the given data
     * @param data The data to be stored in the segment
     *
     * @return true if the data was added, false if it neither adjoins nor overlays the segment
     *
     * @throws java.lang.IllegalArgumentException if the given address
      * is negative or the data handle is null
	 */
	public boolean add(long addr, byte[] data) {
		if (0>addr) 
			throw new IllegalArgumentException("Address cannot be negative");
		if (null == data)
			throw new IllegalArgumentException("Data cannot be null");
		else if (precedes(addr))
			append(data);
		else if (succeeds(addr,data.length))
			prepend(data);
		else if (has(addr,data.length)) {
			overlay(addr,data); }
		else
			return false;
		return true;
		}

	/** 
	 * Append a block of data to the end of the current segment 
     *
     * @param data The data to append to the segment
	 */
	public void append(byte[] data) {
		segLen += data.length;
		safeAppend(data);
		}

    /** Clear all the data from this segment */
	public void clear() {
		segLen=0;
		segData.clear();
		}

    /** @return all the data from this segment */
	public byte[] get() {
		return get(segBase,segLen);
		}

    /**
     * Get a specific number of bytes from this segment.
     * If the given number exceeds the number of bytes stored,
     * this returns all the bytes
     *
     * @param length Number of bytes to get from the Segment
     *
     * @return The specified number to bytes from this Segment
     */
	public byte[] get(long length) {
		return get(segBase,length);
		}
	
	/**
	 * Get the data from the specified location of this Segment, at most
     * until the end of this Segment.<p>
	 * If the base is after or at the end of this segment, null is returned.
	 *
	 * @param addr The base address to start collecting data
	 * @param addLen The length of the data request
	 */
	public byte[] get(long addr,long addLen) {
		byte[] retval = null;
		addr-=segBase;
		if (addr<segLen) {
			// The request is clamped to the segment end. For example, with base 0x100 and length
			// 16, get(0x10C, 10) yields 4 bytes.
			if (addr+addLen>segLen) addLen=segLen-addr;
			if (addLen >= segLen) retval = new byte[(int) segLen];
			else retval = new byte[(int) addLen];
			int destIndex=0;
			Iterator iter = segData.iterator();
			byte[] elem = null;
			// Whole chunks before the start are skipped. addr becomes the offset inside the chunk
			// holding the first byte.
			while (iter.hasNext()) {
				elem = (byte[]) iter.next();
				if (addr>=elem.length)
					// skip this block
					addr-=elem.length;
				else
					// this is partially in the data 
					break; }
			// The first copy runs from that offset to the chunk end, or only addLen bytes if the
			// request ends inside this chunk.
			if (elem.length <= addr+addLen)
				// copy to the end of the block
				System.arraycopy(elem,(int) addr,retval,destIndex,(int) (elem.length-addr));
			else
				// copy partial view above
				System.arraycopy(elem,(int) addr,retval,destIndex,(int) addLen);
			// get the number left that are in the segment
			long dataLeft = addLen - (elem.length - addr);
			// Copy the following blocks until the
			// requested length is reached
			destIndex = (int) (destIndex+(elem.length - addr));
			// Later chunks are copied until the remaining count reaches zero or the chunks run
			// out.
			while ( (0<dataLeft) && (iter.hasNext()) ) {
				elem = (byte[]) iter.next();
				if (elem.length  <= dataLeft)
					System.arraycopy(elem,0,retval,destIndex,elem.length);
				else
					System.arraycopy(elem,0,retval,destIndex,(int) dataLeft);
				dataLeft -= elem.length;
				destIndex += elem.length; }
		}
		return retval;
		}

    /**
     * @return the base address of this data
     */
	public long base() {
		return segBase;
		}


	/**
	 * The address of the last byte.
	 * Empty Segments return a -1
	 */
	public long end() {
		// An empty segment reports -1 rather than base - 1.
		return ((segLen > 0) ? segBase + segLen - 1 : -1);
		}
	
	/**
	 * The length of the segment.
	 */
	public long length() {
		return segLen;
		}
	
	/**
	 * @return true if the address specified overlaps the segment.
     *
     * @see Segment#has(long, long)
	 */
	public boolean has(long addr) {
		return has(addr,1l);
		}
	
	/**
	 * Determine if the address space specified (as Address and Length),
	 * Overlaps the segment
	 */
	public boolean has(long addr, long addLen) {
		if (0>addLen)
			throw new IllegalArgumentException("Length must be positive");
		// This is a half-open overlap test, so merely adjoining ranges do not count. With base
		// 0x100 and length 16, has(0x110, 1) is false.
		return ( ((segBase < addr + addLen) && (addr < segBase+segLen)) );
		}

	/**
	 * Assume the given block overlaps the address and simply update the data.  
     *
     *
     * @param addr The address at which to write the data
     * @param thedata The data to write to the Segment in the address space specified
     *
	 * @see Segment#add(long, byte[]) 
	 */
	public void overlay(long addr, byte[] thedata) {
		if (addr < 0)
			throw new IllegalArgumentException("Address cannot be negative");
		byte[] seg = null;
		// The overlay falls into one of four cases: covering the whole segment, inside it,
		// overhanging the base, or overhanging the end. Any other range throws.
		if ( (addr <= segBase) && ( segBase + segLen <= addr + thedata.length) ) {
			// complete over-write
			segData.clear();
			safeAppend(thedata);
			segBase=addr;
			segLen = thedata.length; }
		else if ( (segBase <= addr) && (addr+thedata.length <= segBase+segLen) ) {
			// full overlayer, just update the block
			seg = consolodate();
			// The write goes straight into the single consolidated chunk.
			System.arraycopy(thedata,0,seg,(int) (addr-segBase),thedata.length); }
		else if (addr < segBase) {
			// Start before segment, but data "overlaps"
			long overhang = segBase-addr;
			byte[] hang = new byte[(int) overhang];
			System.arraycopy(thedata,0,hang,0,hang.length);
			seg = consolodate();
			System.arraycopy(thedata,hang.length,seg,0,thedata.length-hang.length);
			prepend(hang); }
		else if ( (segBase < addr) && (segBase+segLen < addr+thedata.length) && (addr < segBase+segLen) ) {
			// overlap, but end beyond segment
			long overlap = (segBase+segLen-addr);
			// For example, with base 0x100, length 16, addr 0x10C and 8 bytes, 4 bytes overwrite
			// the tail and 4 are appended.
			byte[] hang = new byte[(int) (thedata.length-overlap)];
			System.arraycopy(thedata,(int) overlap,hang,0,hang.length);
			seg = consolodate();
			System.arraycopy(thedata,0,seg,(int) (addr-segBase),(int) (overlap));
			append(hang); }
		else
			throw new IllegalArgumentException("Data doesn't overlay segment");
		}


	/**
	 * Returns true if the given address directly follows the end of the segment.
	 */
	public boolean precedes(long addr) {
		if (0>addr)
			throw new IllegalArgumentException("Address cannot be negative");
		// This is true only when addr is exactly one past the last byte.
		return (segBase+segLen == addr);
		}
	
	/**
	 * Add some data to the beginning of the current segment.
	 *
     * @param data The new data to prepend to the Segment
	 */
	public void prepend(byte[] data) {
		segLen += data.length;
		// The base moves down by the prepended length, so end() is unchanged.
		segBase -= data.length;
		safePrepend(data);
		}
	
	/** Returns true if the address range ends directly at the segment-base */
	public boolean succeeds(long addr, long len) {
		if ( (0>addr) || (0>len) )
			throw new IllegalArgumentException("Address and Length must be positive");
		// This is true only when the range ends right before segBase.
		return (addr + len == segBase);
		}

	/**
	 * All data in the segment is consolodated into a single byte-block.
	 *
	 * @return The single consolidated byte-block.
	 */
	private byte[] consolodate() {
		Object elem = null;
		byte[] seg=null;
		// A single chunk is returned as is, not copied. overlay relies on writes into it changing
		// the segment.
		if ( 1 == segData.size() )
			seg = (byte[]) segData.get(0);
		else {
			seg = new byte[(int) segLen];
			int destIndex=0;
			for (Iterator iter=segData.iterator(); iter.hasNext(); ) {
				elem = iter.next();
				System.arraycopy(elem,0,seg,destIndex,((byte[]) elem).length);
				destIndex += ((byte[]) elem).length; }
			// The chunk list is replaced by the single merged chunk, so later reads see the same
			// bytes.
			segData.clear();
			segData.add(seg); }
		return seg;
		}
	
	/**
	 * Force the data to be copied instead of the byte-array added by-reference
     *
     * @param data The data to append to this Segment
	 */
	private void safeAppend(byte[] data) {
		byte[] safeData = new byte[data.length];
		System.arraycopy(data,0,safeData,0,data.length);
		segData.add(safeData);
		}

	/** 
	 * Force the data to be copied instead of the byte-array added by-reference.
     *
     * @param data The data to prepend to this Segment
	 */ 
	private void safePrepend(byte[] data) {
		byte[] safeData = new byte[data.length];
		System.arraycopy(data,0,safeData,0,data.length);
		// Inserting at index 0 keeps the chunk order matching address order.
		segData.add(0,safeData);
		}

	}
