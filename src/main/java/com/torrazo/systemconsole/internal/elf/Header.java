/*
 * Abstract ELF file header, viewed as a region of the buffer document at a given position and
 * length. Subclasses decode the entry address, the offset, count and entry size of the program and
 * section header tables, and the section-name string table index. Setters let the table offsets
 * and the section count be rewritten.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;
import com.torrazo.systemconsole.internal.elf.buffer.Region;

public abstract class Header extends Region {

	public Header(IBufferDocument fio, long pos, int len) {
		super(fio, pos, len);
	}

	public abstract long getProgramHeaderOffset();

	public abstract void setProgramHeaderOffset(long offset);

	public abstract int getProgramHeaderCount();

	public abstract int getProgramHeaderSize();

	public abstract IAddress getEntryAddress();

	public abstract long getSectionHeaderTableOffset();

	public abstract void setSectionHeaderTableOffset(long offset);

	public abstract int getSectionHeaderEntrySize();

	public abstract int getSectionHeaderCount();

	public abstract void setSectionHeaderCount(int i);

	public abstract int getHeaderSize();

	/**
	 * In ELF this is the index, within the section header table, of the section that holds section
	 * names.
	 */
	public abstract int getSectionNameStringTableIndex();
}
