package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.dwarf.IDWARF;
import com.torrazo.systemconsole.dwarf.IDebugInformationEntry;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.ISection;
import com.torrazo.systemconsole.internal.core.MemoryBuffer;
import com.torrazo.systemconsole.internal.core.SystemObject;
import com.torrazo.systemconsole.internal.dwarf.model.CompileUnit;
import com.torrazo.systemconsole.internal.dwarf.model.DIEFactory;
import com.torrazo.systemconsole.internal.elf.IStringTable;
import com.torrazo.systemconsole.internal.elf.Section;
import com.torrazo.systemconsole.internal.elf.StringTable;
import com.torrazo.systemconsole.program.model.ICompileUnit;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The DWARF debugging information of an ELF file. Every compile unit header of .debug_info is read
 * at once and its unit becomes a child of the node; a unit's entries are read when it is loaded.
 * The node carries the abbreviations, the DIE factory and the .debug_str table the readers look up.
 */
public class DWARF extends SystemObject implements IDWARF {

	public DWARF(ISystemNode node, IELF elf) throws IOException {
		super(node);
		node.putInterface(DWARF.class, this);
		node.putInterface(IDWARF.class, this);

		ByteBuffer info = section(elf, ".debug_info");
		ByteBuffer abbrev = section(elf, ".debug_abbrev");
		if (info == null || abbrev == null) {
			throw new IOException("No DWARF information in " + elf.getFile());
		}
		ISection str = elf.getSection(".debug_str");
		if (str != null) {
			node.putInterface(IStringTable.class, new StringTable((Section) str));
		}
		ByteBuffer line = section(elf, ".debug_line");
		lines = line != null ? new LineNumberInfo(line) : null;
		ByteBuffer aranges = section(elf, ".debug_aranges");
		ranges = aranges != null ? new AddressRanges(aranges) : null;

		new Abbreviations(node, abbrev);
		factory = new DIEFactory(node);

		MemoryBuffer debug_info = new MemoryBuffer(".debug_info", info);
		ByteBuffer b = debug_info.getUnderlyingStorage();
		b.rewind();
		// Each header leaves the buffer at the next unit.
		while (b.remaining() > CompilationUnitHeader.HEADER_SIZE) {
			CompileUnit cu = new CompileUnit(null, null, null);
			node.addChild(cu);
			CompilationUnitHeader hdr = new CompilationUnitHeader(cu, debug_info);
			cu.setName(cu.getCompileUnitName());
			factory.getMap().put(cu.getOffset(), cu);
			headers.add(hdr);
		}
	}

	private static ByteBuffer section(IELF elf, String name) throws IOException {
		ISection s = elf.getSection(name);
		if (s == null) {
			return null;
		}
		ByteBuffer b = s.getPayload().duplicate();
		b.order(elf.getByteOrder());
		return b;
	}

	@Override
	public List<ICompileUnit> getCompileUnits() {
		List<ICompileUnit> units = new ArrayList<ICompileUnit>(headers.size());
		for (CompilationUnitHeader hdr : headers) {
			units.add(hdr.getCompileUnit());
		}
		return Collections.unmodifiableList(units);
	}

	/**
	 * Uses .debug_aranges when the file has it, else the units' low and high pc.
	 */
	@Override
	public ICompileUnit getCompileUnit(IAddress addr) {
		if (ranges != null) {
			int offset = ranges.getCompilationUnitOffset(addr.getLowerValue());
			for (CompilationUnitHeader hdr : headers) {
				if (hdr.getOffset() == offset) {
					return hdr.getCompileUnit();
				}
			}
		}
		for (CompilationUnitHeader hdr : headers) {
			CompileUnit cu = hdr.getCompileUnit();
			IAddress low = cu.getLowPc();
			IAddress high = cu.getHighPc();
			if (low != null && high != null && low.compareTo(addr) <= 0 && addr.compareTo(high) < 0) {
				return cu;
			}
		}
		return null;
	}

	/**
	 * The entry at the section offset; the unit holding it is loaded first.
	 */
	public IDebugInformationEntry getDie(int offset) {
		CompilationUnitHeader owner = null;
		for (CompilationUnitHeader hdr : headers) {
			if (hdr.getOffset() <= offset) {
				owner = hdr;
			}
		}
		if (owner == null) {
			return null;
		}
		owner.load();
		return factory.getMap().get(offset);
	}

	/**
	 * The line-number program at the .debug_line offset, or null when the file has no line table.
	 */
	public LineNumberInfo.StatementProgram getStatementProgram(int offset) {
		return lines != null ? lines.getStatementProgram(offset) : null;
	}

	private final List<CompilationUnitHeader> headers = new ArrayList<CompilationUnitHeader>();
	private final DIEFactory factory;
	private final LineNumberInfo lines;
	private final AddressRanges ranges;
}
