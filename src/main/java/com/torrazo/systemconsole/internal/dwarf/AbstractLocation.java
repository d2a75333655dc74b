/*
 * Gives ILocation implementations shared read, write and getValue logic, built on the list of
 * regions that locations(context) returns. Bytes move between those regions and the caller's
 * buffer in list order.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.program.model.ILocation;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class AbstractLocation implements ILocation  {
	
	@Override
	public void write(ByteBuffer buffer, ILocationContext context) throws Exception {
		List<IRegion> locs = locations(context);
		int nleft = buffer.remaining();
		int oldLimit = buffer.limit();
		for(IRegion loc : locs) {
			if(nleft == 0) break;
			int len = (int)loc.getLength();
			len = len == 0 ? nleft : len;
			// Caps the buffer so each region writes only its own length, while a zero length takes
			// everything left. With 8 bytes remaining and lengths 4 and 0, the first region gets 4
			// bytes and the second gets the other 4.
			buffer.limit(buffer.position() + len);
			loc.write(loc.getStart(), buffer);
            nleft -= len;			
		}
		// Restores the caller's limit after the per-region caps.
		buffer.limit(oldLimit);
	}

	@Override
	public void read(ByteBuffer buffer, ILocationContext context) throws Exception {
		List<IRegion> locs = locations(context);
		for(IRegion loc : locs) {
			buffer.put(loc.getValue());
		}

	}

	@Override
	public ByteBuffer getValue(ILocationContext context) throws Exception {
		List<IRegion> locs = locations(context);
		int len = 0;
		for(IRegion r : locs)
			len += r.getLengthInBytes();
		ByteBuffer buffer = context.getMemory().createBuffer(len);
		for(IRegion loc : locs) {
			buffer.put(loc.getValue());
		}
		// Rewound so the caller reads the joined region values from index 0.
		buffer.rewind();
		return buffer;
	}
}
