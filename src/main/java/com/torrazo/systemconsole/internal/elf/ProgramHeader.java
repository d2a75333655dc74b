/*
 * Abstract ELF program header entry, seen as a region at a given position and length in the buffer
 * document; subclasses decode the IProgramHdr fields.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.elf.IProgramHdr;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;
import com.torrazo.systemconsole.internal.elf.buffer.Region;

public abstract class ProgramHeader extends Region implements IProgramHdr {

	public ProgramHeader(IBufferDocument fio, long pos, int len) {
		super(fio, pos, len);
	}
}
