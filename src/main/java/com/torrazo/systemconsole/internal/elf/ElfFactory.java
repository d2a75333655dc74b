/*
 * Abstract factory tied to one buffer document that builds the ELF structures read from it.
 * Subclasses supply the header, section header, program header and symbol readers for a given
 * layout, while segments and sections use shared default classes. The header is created once
 * during construction and cached for getHeader.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.List;

public abstract class ElfFactory {

	protected final IBufferDocument fio;
	protected final Header hdr;

	protected ElfFactory(IBufferDocument fio) throws IOException {
		this.fio = fio;
		// createHeader runs inside this constructor, before any subclass field initializer; only
		// fio is set at that point, so an override may depend on fio but not on its own fields.
		hdr = createHeader();
	}

	public final IBufferDocument getDocument() {
		return fio;
	}

	public final ByteOrder getByteOrder() {
		return fio.getByteOrder();
	}

	public Header getHeader() {
		return hdr;
	}

	public abstract Header createHeader();

	public abstract SectionHeader createSectionHeader(long offset);

	public abstract ProgramHeader createProgramHeader(long offset);

	public abstract Symbol createSymbol(long offset, IStringTable stringTable);

	public Segment createSegment(ProgramHeader phdr, List<Section> sections) {
		return new Segment(phdr, sections);
	}

	public Section createSection(SectionHeader hdr) {
		return new Section(hdr, fio);
	}
}
