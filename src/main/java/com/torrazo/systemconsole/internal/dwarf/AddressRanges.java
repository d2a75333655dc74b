package com.torrazo.systemconsole.internal.dwarf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps code addresses to compilation unit offsets from .debug_aranges, keeping ranges sorted by
 * start address.
 */
public class AddressRanges {
	
	static class Header {
		int unit_length;          // 4 bytes
		int version;              // 2 bytes
		int debug_info_offset;    // 4 bytes
		int address_size;         // 1 byte 
		int segment_size;          // 1 byte		
	}
	
	
	static class AddressInfo implements Comparable<AddressInfo> {
		private final long address;
		private final int length;
		private final int cuOffset;
		/**
		 * Search key only; compareTo looks at the address alone.
		 */
		AddressInfo(long address) { this(address,-1,-1); }
		
		AddressInfo(long address, int length, int cuOffset) { 
			this.address = address;
			this.length = length;
			this.cuOffset = cuOffset;
			
		}

		@Override
		public int compareTo(AddressInfo rhs) {
			return Long.compare(this.address, rhs.address);
		}
		
		public boolean containsAddress(long addr) {
			// The end address is exclusive.
			return addr >= address && addr < address + length;
		}
		
		public int getCompilationUnitOffset() {
			return cuOffset;
		}
	}
	
	private List<AddressInfo> addrMap = new ArrayList<AddressInfo>();
	
	public AddressRanges(ByteBuffer debug_aranges) {
		Header header = new Header();
		while(debug_aranges.hasRemaining()) {
			debug_aranges.mark();
			readHeader(debug_aranges,header);			
			while(addRange(debug_aranges,header)) {}
			debug_aranges.reset();
			// The next set starts unit_length plus the 4-byte length field past this one, however
			// many tuples were read.
			debug_aranges.position(debug_aranges.position() + header.unit_length + 4);
		}
		Collections.sort(addrMap);
	}

	public int getCompilationUnitOffset(long addr) {
		int i = Collections.binarySearch(addrMap, new AddressInfo(addr));
		if(i < 0)
			i = Math.abs(i) -2;
		// Did we find a candidate at or below the requested address
		if(i < addrMap.size() && i >= 0) {
			AddressInfo info = addrMap.get(i);
			// Yes, then see if it is a good fit.
			return info.containsAddress(addr) ? info.getCompilationUnitOffset() : -1; 
		}
		return -1;
	}

	
	//
	// Read header information
	//
	/**
	 * Read header info
	 * 
	 * @param buff Buffer to read from
	 */
	void readHeader(ByteBuffer buff, Header header) {
		header.unit_length    = buff.getInt();
		header.version        = buff.getShort() & 0xFFFF;
		header.debug_info_offset  = buff.getInt();
		header.address_size       = buff.get() & 0xFF;
		header.segment_size       = buff.get() & 0xFF;		
		buff.getInt();  // Skip the padding at the end of the header
	}

	boolean addRange(ByteBuffer buff, Header header) {
		// The address is always read as an unsigned 32 bit number
		long address = buff.getInt() & 0xFFFFFFFFL;   
		int length = buff.getInt();
		// An all-zero tuple ends the set.
		if(address == 0 && length == 0)
			return false;
		addrMap.add(new AddressInfo(address,length,header.debug_info_offset));
		return true;
	}
	
}
