/*
 * Indexes a DWARF debug_frame section so that the frame description entry covering a code address
 * can be found. The constructor walks the section entry by entry. Common information entries go
 * into a map keyed by their section position, and frame description entries go into a list sorted
 * for binary search. getFrameForAddress then finds the entry whose address range holds an address,
 * and each frame entry looks up its common entry in that map through its CIE pointer.
 */
package com.torrazo.systemconsole.internal.dwarf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallFrameInfo {

	/**
	 * Id value that marks a common information entry in this section.
	 */
	private int CIE_ID = -1;

	private Map<Integer, CommonInformationEntry> cieMap = new HashMap<Integer, CommonInformationEntry>();

	private final List<FrameDescriptionEntry> fdeList = new ArrayList<FrameDescriptionEntry>();
	
	/**
	 * Keeps 32-bit values unsigned when widened, so 0x80000000 reads as 2147483648 rather than a
	 * negative number.
	 */
	static final long MASK32 = 0xFFFFFFFFL;
	
	public CallFrameInfo(ByteBuffer debug_frame) {
		while(debug_frame.hasRemaining()) {
			debug_frame.mark();
			// Length is 32 bits or 64 bits - TODO check
			int len = debug_frame.getInt() + 4;
			// ID is 32 or 64 bit value - depending on above check
			int id = debug_frame.getInt();
			// Returns to the entry start so the slice covers the whole entry. len counts the
			// 4-byte length field too, so a length of 28 gives a 32-byte entry.
			debug_frame.reset();
			FormReader reader = new FormReader(debug_frame);
			ByteBuffer buff = reader.createSlice(len);
			if(id == CIE_ID) {
				CommonInformationEntry cie = new CommonInformationEntry(buff);
				cie.offset = debug_frame.position();
				cieMap.put(debug_frame.position(), cie);
			} else {
				fdeList.add(new FrameDescriptionEntry(buff, debug_frame.position()));
			}		
			// Moves to the next entry by len, whatever the parsers consumed.
			debug_frame.position(debug_frame.position()+len);
		}
		Collections.sort(fdeList);
	}
	
	public FrameDescriptionEntry getFrameForAddress(long addr) {		
		FrameDescriptionEntry key = new FrameDescriptionEntry(addr);
		int index = Collections.binarySearch(fdeList, key);
		// A miss yields -(insertion point)-1, which this turns back into the insertion point; for
		// example, -3 becomes 2. That candidate is returned only if its range actually holds the
		// address.
		index = index < 0 ? Math.abs(index+1) : index;
		if(index < fdeList.size()) {
			FrameDescriptionEntry fde = fdeList.get(index);
			if(fde.containsAddress(addr))
				return fde; 
		}
		return null;
	}
	
	
	public CommonInformationEntry getCIE(int offset)  {
		return cieMap.get(offset);
	}
	

	public class FrameDescriptionEntry implements Comparable<FrameDescriptionEntry> {
		public int offset;
		public int length;
		public int CIE_pointer;
		public long initial_location;
		public long address_range;
		public ByteBuffer instructions; 
		
		FrameDescriptionEntry(long addr) {
			initial_location = addr;
		}
		
		FrameDescriptionEntry(ByteBuffer buff, int offset) {
			FormReader reader = new FormReader(buff);
			this.offset = offset;
			length = buff.getInt();
			CIE_pointer = buff.getInt();
			// I need to deal with the (potential) 64 bit case here
			initial_location = buff.getInt() & MASK32;
			address_range = buff.getInt() & MASK32;
			// Everything after the fixed fields, up to the slice limit, is the instruction stream.
			int len = buff.limit() - buff.position();			
			this.instructions = reader.createSlice(len);
		}
		
		public boolean containsAddress(long addr) {
			return addr >= initial_location && addr < (initial_location + address_range);
		}

		@Override
		public int compareTo(FrameDescriptionEntry rhs) {
			if(rhs.initial_location >= initial_location && rhs.initial_location < (initial_location + address_range))
				return 0;
			return Long.compare(rhs.initial_location, initial_location);
		}
		
		public CommonInformationEntry getCommonInformationEntry() {
			return CallFrameInfo.this.getCIE(CIE_pointer);
		}
	}

	public static class CommonInformationEntry {
		public int offset;
		public int length;
		public int version;
		public String augmentation;
		public int code_alignment_factor;
		public int data_alignment_factor;
		public int return_address_register;
		public ByteBuffer initial_instructions;
		
		public CommonInformationEntry(ByteBuffer buff) {
			FormReader reader = new FormReader(buff);
			offset = buff.position();
			length = buff.getInt();
			// Skip the CIE id
			buff.getInt();
			version = buff.get() & 0xFF;
			StringBuffer sbuff = new StringBuffer();
			// The augmentation is a NUL-terminated string read one byte per char.
			for(char c = (char) buff.get(); c != '\0'; c = (char) buff.get() )
				sbuff.append(c);
			augmentation = sbuff.toString();
			code_alignment_factor = (int) reader.getLEB128u();
			// The data alignment factor is signed LEB128 and can be negative, while the code
			// alignment factor is unsigned.
			data_alignment_factor = (int) reader.getLEB128s();
			return_address_register = buff.get() & 0xFF;
			int len = buff.limit() - buff.position();			
			initial_instructions = reader.createSlice(len);			
		}
	}
}
