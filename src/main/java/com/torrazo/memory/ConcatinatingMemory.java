package com.torrazo.memory;

import java.util.Iterator;

/**
 * Segmented Memory which concatinates consecutive add()s.
 */
public class ConcatinatingMemory extends SegmentedMemory {

	/** 
	 * Create a memory-space starting at "base" and ending at "end".
	 *
	 * @param base The first address of the memory region
	 * @param end The last address of the memory region
	 */
	public ConcatinatingMemory(long base, long end) {
		super(base,end);
		}

	/**
	 * Add data to the segmented memory.
	 * This method allows consecutive data to be added in multiple iterations.
	 * This is the method to use when data is obtained in chunks that need to
	 * be eventually made contiguous.<p>
	 *
	 * This method will alter the address and data as necessary to ensure the 
	 * data added to the Memory class does not exist outside it's bounds.
	 * If the address + the length of the data to be added extends past
	 * the memory region specified in this Memory class, the data will be
	 * truncated and it's length adjusted accordingly.
	 *
	 * The returned object will be new data that is outside of memory-space.
	 * i.e. if this method is called with address 5 and length 10 and the
	 * memory region is only configured for 10 address slots, 5 of the new data 
	 * will be added to memory and the ramainder will be returned.
	 * If the data overhangs both ends of the memory region, nothing is returned.
	 */
	public byte[] add(long address, byte[] data) {
		if (null == data)
			throw new IllegalArgumentException("Cannot add an empty data array");
		
		int leftover = data.length;
		// make sure the data will fit in the memory region
		int dataLen = (int) intersection(address,leftover);
		byte[] overhangData = null;
		// Data lying wholly outside the region is dropped, and null is returned.
		if (dataLen>0) {
			// Okay, there is some data to add.
			long blkBase = address;
			long end = address+leftover-1;
			int startIndex=0;
			int leftoverIndex=0, leftoverLen=0;
			byte[] newData;
			if (dataLen < leftover) {
				// only some will fit, so strip out the 
				// over-hang or leftover bytes.
				//
				// The leftover bytes are either
				// before the memory block.  That is
				if (blkBase < memBase) {
					// For example, with memBase 100 and address 96, the first 4 bytes are skipped
					// and returned as the overhang.
					startIndex = (int) (memBase - blkBase);
					blkBase=memBase;
					leftoverLen = startIndex;
					leftoverIndex = 0; }
				// or at the end of the block.  That is
				if (memEnd < end)
					// and only if it's not before the block too.
					// This can happen if the incoming data block
					// is bigger than the configured Memory region.
					if (0!=leftoverLen)
						// The block was too big and ends too.
						// so forget the leftovers
						leftoverLen=0;
					else {
						// Only throw away data at the end.
						leftoverIndex = dataLen;
						// With only the tail overhanging, the bytes from dataLen onward are
						// returned.
						leftoverLen = leftover-dataLen; }
				
				// build the blob that fits in memory
				newData = new byte[dataLen];
				// Only the in-region bytes are kept, starting at startIndex.
				System.arraycopy(data,startIndex,newData,0,dataLen); 
				if (0!=leftoverLen) {
					// There is data outside of memory-space.
					// Save it to be returned.
					overhangData = new byte[leftoverLen];
					System.arraycopy(data,leftoverIndex,overhangData,0,leftoverLen); } }
			else
				// all the data will fit in memory
				newData = data;
			
			// 
			// Place the data in memory with the appropriate starting address.
			// 
			blkBase -= memBase;
			// From here on, addresses and map keys are offsets from memBase, not absolute
			// addresses.
			Segment seg = findSegment(blkBase,dataLen);
			if (null != seg) {
				// Found an overlapping or adjoining segment
				if (seg.base() > blkBase) {
					// Oops, this data starts BEFORE a previously
					// configured segment.  Need to re-key the 
					// segment map
					if (seg != segmentMap.remove(new Long(seg.base())))
						throw new RuntimeException("Concatinating memory mapping error");
					// Adding before the segment lowers its base, so the map entry must be
					// re-keyed. Otherwise its key and base() would disagree.
					seg.add(blkBase,newData);
					segmentMap.put(new Long(blkBase),seg); }
				else
					// simple as this
					seg.add(blkBase,newData);
			} else {
				// There were no overlapping segments.  This
				// is easy, just write a new segment at the
				// correct address.
				Segment tmpSeg = new Segment(blkBase,newData);
				// Each new segment is keyed by its relative base.
				segmentMap.put(new Long(blkBase),tmpSeg);
				}
			} 
		// return overhang
		return overhangData;
		}


	/**
	 * Find a segment that overlaps, precedes or succeeds the specified address 
	 * and length
	 */
	private Segment findSegment(long address, long length) {
		Segment seg;
		if (!segmentMap.isEmpty()) {
			// The first segment that overlaps or adjoins at either end is used, in the map's key
			// order.
			for (Iterator it = segmentMap.keySet().iterator(); it.hasNext(); ) {
				Object thisKey = it.next();
				seg = (Segment) segmentMap.get(thisKey);
				if (seg.has(address,length))
					return seg;
				else if (seg.precedes(address))
					return seg;
				else if (seg.succeeds(address,length))
					return seg; } }
		return null;
		}

}
