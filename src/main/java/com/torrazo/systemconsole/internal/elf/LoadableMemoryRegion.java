/*
 * Presents one ELF section's payload as a read-only 32-bit address space. The space is named after
 * the section, begins at its virtual address and spans its size. Reads copy bytes from the payload
 * at the address's offset from the start, byte order follows the ELF, and writes always throw.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.ISection;
import com.torrazo.systemconsole.internal.core.AddressSpace32;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LoadableMemoryRegion extends AddressSpace32 {

	private IELF elf;
	private final ISection section;

	LoadableMemoryRegion(IELF elf, ISection section) {
		super(section.getName().toString(), section.getSectionVirtualAddress().getLowerValue(),
				section.getSectionSize());
		this.elf = elf;
		this.section = section;
	}

	@Override
	public ByteOrder getByteOrder() {
		return elf.getByteOrder();
	}

	@Override
	public void read(IAddress a, ByteBuffer b) throws Exception {
		ByteBuffer data = section.getPayload();
		// Offset is measured from the region's start. Example: start 0x8000, a read at 0x8010 for
		// 4 bytes copies payload bytes 0x10 to 0x13.
		int offset = (int) (a.getLowerValue() - getStart().getLowerValue());
		int oldLimit = data.limit();
		data.position(offset);
		// Capping the limit makes put copy exactly as many bytes as the destination has room for;
		// the old limit is restored afterwards, but the position is left advanced.
		data.limit(offset + b.remaining());
		b.put(data);
		data.limit(oldLimit);
	}

	@Override
	public void write(IAddress a, ByteBuffer b) throws Exception {
		throw new Exception("Read-only region");
	}
}
