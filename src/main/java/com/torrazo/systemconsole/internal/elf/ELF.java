/*
 * Opens a 32-bit ELF image held in a buffer document and exposes its header, sections, segments,
 * symbol table and the suite's metadata sections. The constructor first sets the document's byte
 * order from the identification bytes. It then builds the section header table, creates one
 * Section per header, names the sections from the section name string table and reads the program
 * headers. Last, it registers the header, both tables and the file-backed sections as regions
 * under one root region spanning the document. addSections and resizeSection edit the document
 * through replace and rely on those regions to shift and keep their locating header fields
 * current.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.elf.AlteraSections;
import com.torrazo.systemconsole.elf.IMutableELF;
import com.torrazo.systemconsole.elf.ISection;
import com.torrazo.systemconsole.elf.ISectionHdr;
import com.torrazo.systemconsole.elf.ISegment;
import com.torrazo.systemconsole.internal.elf.buffer.AbstractBuffer;
import com.torrazo.systemconsole.internal.elf.buffer.CompositeRegion;
import com.torrazo.systemconsole.internal.elf.buffer.IBufferDocument;
import com.torrazo.systemconsole.internal.elf.buffer.Region;
import com.torrazo.systemconsole.internal.elf.elf32.ElfFactory32;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 32-bit ELF file over a buffer document: header, section header table, sections (named from
 * the section name string table) and segments. Over a read-write document, sections can be added:
 * their data goes to the end of the file, their names to the section name string table and their
 * headers to the end of the section header table; the regions of the document keep the header
 * fields that locate them up to date.
 */
public class ELF implements IMutableELF {

	private final File file;
	private final IBufferDocument doc;
	private final ElfFactory factory;
	/**
	 * Root region over the whole document; the header, the tables and the file-backed sections are
	 * registered under it.
	 */
	private final CompositeRegion<Region> root;
	private final SectionHeaderTable sectionHeaders;
	private final ProgramHeaderTable programHeaders;
	/**
	 * Filled in section-header-table order, so list positions serve as the section indexes used by
	 * the name table and symbol table links; added sections are appended.
	 */
	private final List<Section> sections = new ArrayList<Section>();
	/**
	 * Null when the header's name-table index is 0 or out of range; then every section is named ""
	 * and addSections throws.
	 */
	private final StringTable sectionNames;

	public ELF(File file, IBufferDocument doc) throws IOException, IllegalArgumentException {
		this.file = file;
		this.doc = doc;
		// Reads at most the first 16 bytes, or fewer when the document is shorter.
		Identification id = new Identification(doc.getBuffer(0, Math.min(16, doc.getLength())));
		// The byte order must be set before any region maps its buffer.
		doc.setByteOrder(id.getEI_DATA() == Identification.EI_DATA.ELFDATA2MSB ? ByteOrder.BIG_ENDIAN
				: ByteOrder.LITTLE_ENDIAN);
		// Only ELFCLASS32 is accepted; any other class throws before any table is parsed.
		if (id.getEI_CLASS() != Identification.EI_CLASS.ELFCLASS32)
			throw new IllegalArgumentException("Only 32-bit ELF files are supported: " + file);
		factory = new ElfFactory32(doc);

		root = new CompositeRegion<Region>(doc, 0, doc.getLength());
		// Only an AbstractBuffer document is told about the root region.
		if (doc instanceof AbstractBuffer)
			((AbstractBuffer) doc).setRoot(root);

		sectionHeaders = new SectionHeaderTable(factory);
		for (SectionHeader hdr : sectionHeaders.getElements())
			sections.add(factory.createSection(hdr));
		int namesIndex = factory.getHeader().getSectionNameStringTableIndex();
		// Example: a header that names index 12 when there are 10 sections gives no name table,
		// and so does index 0.
		sectionNames = (namesIndex > 0 && namesIndex < sections.size()) ? new StringTable(sections.get(namesIndex)) : null;
		for (Section s : sections) {
			s.setName(sectionNames != null ? sectionNames.getName(s.getSectionNameOffset()) : "");
		}
		programHeaders = new ProgramHeaderTable(factory, sections);

		List<Region> regions = new ArrayList<Region>();
		regions.add(factory.getHeader());
		regions.add(sectionHeaders);
		regions.add(programHeaders);
		for (Section s : sections) {
			// NOBITS sections take no room in the file.
			if (s.getSectionType() != ISectionHdr.SectionType.SHT_NOBITS)
				regions.add(s);
		}
		// Registration order is file header, section header table, program header table, then each
		// section that has file content.
		root.addRegions(regions);
	}

	/** Whether the file starts with an ELF identification (magic number, class and byte order). */
	public static boolean isELF(File file) throws IOException {
		byte[] ident = new byte[16];
		int n;
		// Reads up to 16 bytes, so a shorter file passes only the bytes read. An
		// IllegalArgumentException from Identification means the file is not ELF, while I/O
		// failures such as a missing file propagate.
		try (FileInputStream in = new FileInputStream(file)) {
			n = in.readNBytes(ident, 0, ident.length);
		}
		try {
			new Identification(ByteBuffer.wrap(ident, 0, n));
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public List<com.torrazo.systemconsole.elf.ISymbol> getSymbolTable() throws IOException {
		// Only the first SHT_SYMTAB section is used; its link field indexes the string table
		// holding symbol names, and the table is parsed again on every call.
		for (Section s : sections) {
			if (s.getSectionType() == ISectionHdr.SectionType.SHT_SYMTAB) {
				SymbolTable table = new SymbolTable(factory, s, new StringTable(sections.get(s.getSectionLink())));
				return new ArrayList<com.torrazo.systemconsole.elf.ISymbol>(table.getElements());
			}
		}
		return Collections.emptyList();
	}

	@Override
	public List<com.torrazo.systemconsole.core.IRegion> getLoadableRegions() {
		List<com.torrazo.systemconsole.core.IRegion> regions = new ArrayList<com.torrazo.systemconsole.core.IRegion>();
		for (Section s : sections) {
			// A section counts as loadable when bit 0x2 of its flags is set and it holds at least
			// one byte; each becomes a LoadableMemoryRegion tied to this ELF.
			if ((s.getSectionFlags() & 0x2) != 0 && s.getSectionSize() > 0)
				regions.add(new LoadableMemoryRegion(this, s));
		}
		return regions;
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public ByteOrder getByteOrder() {
		return doc.getByteOrder();
	}

	@Override
	public IAddress getEntryAddress() {
		return factory.getHeader().getEntryAddress();
	}

	@Override
	public List<ISection> getSections() {
		// Returns a copy, so callers cannot add sections to or remove them from this ELF's list.
		return new ArrayList<ISection>(sections);
	}

	@Override
	public ISection getSection(String name) {
		// A linear scan that returns the first section with exactly that name; a null name throws
		// NullPointerException as soon as a section with a non-null name is reached.
		for (Section s : sections) {
			if (s.getName() != null && name.contentEquals(s.getName()))
				return s;
		}
		return null;
	}

	@Override
	public List<ISegment> getSegments() {
		return programHeaders.getSegments();
	}

	@Override
	public void close() throws IOException {
		doc.close();
	}

	@Override
	public void writeTo(File dstFile) throws IOException {
		doc.writeTo(dstFile);
	}

	@Override
	public ISection addSection(String name, ByteBuffer buffer) throws IOException {
		return addSections(Collections.singletonList(name), Collections.singletonList(buffer)).get(0);
	}

	@Override
	public List<ISection> addSections(List<String> names, List<ByteBuffer> buffers) throws IOException {
		// This is checked before any byte is written, so a file without a name table is left
		// unchanged.
		if (sectionNames == null)
			throw new IOException("ELF file has no section name string table: " + file);
		// names sets the count, so buffers must hold at least as many entries.
		int n = names.size();
		// Data first, at the end of the file; no region covers it yet.
		long[] offsets = new long[n];
		int[] sizes = new int[n];
		for (int i = 0; i < n; i++) {
			// The duplicate inserts the remaining bytes without moving the caller's buffer
			// position.
			ByteBuffer payload = buffers.get(i).duplicate();
			// Each offset is the document length before that insert, so the payloads sit back to
			// back: with a 1000-byte file and payloads of 10 and 20 bytes, the offsets are 1000
			// and 1010.
			offsets[i] = doc.getLength();
			sizes[i] = payload.remaining();
			doc.replace(offsets[i], 0, payload);
		}
		// Then the headers, at the end of the table; the data behind the table moves up.
		long tableEnd = sectionHeaders.getEnd();
		int entrySize = factory.getHeader().getSectionHeaderEntrySize();
		List<SectionHeader> hdrs = sectionHeaders.addHeaders(n);
		// The count is reset from the table's element count, which now includes the n new headers.
		factory.getHeader().setSectionHeaderCount(sectionHeaders.getElements().size());
		List<ISection> added = new ArrayList<ISection>(n);
		List<Region> regions = new ArrayList<Region>(n);
		for (int i = 0; i < n; i++) {
			// Data at or behind the old table end has moved up by n headers: with 2 headers of 40
			// bytes and a table ending at 1000, offsets 1000 and 1010 become 1080 and 1090.
			if (offsets[i] >= tableEnd)
				offsets[i] += (long) n * entrySize;
			SectionHeader hdr = hdrs.get(i);
			hdr.setSectionType(ISectionHdr.SectionType.SHT_PROGBITS);
			hdr.setSectionFileOffset(offsets[i]);
			hdr.setSectionSize(sizes[i]);
			hdr.setSectionAlignment(1);
			Section s = factory.createSection(hdr);
			s.setName(names.get(i));
			sections.add(s);
			regions.add(s);
			added.add(s);
		}
		// Registered before the string table grows, so these sections are regions when the
		// document shifts data for the new names.
		root.addRegions(regions);
		// Last the names; everything behind the string table moves up and the headers follow.
		List<Integer> nameOffsets = sectionNames.addStrings(names);
		for (int i = 0; i < n; i++)
			hdrs.get(i).setSectionNameOffset(nameOffsets.get(i));
		return added;
	}

	@Override
	public void resizeSection(ISection section, int newSize) throws IOException {
		// Only this package's Section can be resized; any other ISection type throws
		// ClassCastException.
		Section s = (Section) section;
		int oldSize = s.getLength();
		// Growing inserts zero bytes at the section end and shrinking removes the tail: going from
		// 100 to 60 bytes deletes 40 bytes at start+60. Equal sizes change nothing.
		if (newSize > oldSize)
			doc.replace(s.getEnd(), 0, ByteBuffer.allocate(newSize - oldSize));
		else if (newSize < oldSize)
			doc.replace(s.getStart() + newSize, oldSize - newSize, ByteBuffer.allocate(0));
	}

	// ----- the suite's metadata sections -----

	private ByteBuffer payload(AlteraSections which) throws IOException {
		ISection s = getSection(which.getSectionName());
		// Null when no section has that name.
		return (s != null) ? s.getPayload() : null;
	}

	private String getString(AlteraSections which) throws IOException {
		ByteBuffer b = payload(which);
		if (b == null)
			return null;
		byte[] bytes = new byte[b.remaining()];
		b.get(bytes);
		int len = bytes.length;
		// Trailing zero bytes are dropped: "cpu" followed by two zero bytes gives "cpu", and an
		// empty or all-zero payload gives "". Decoding uses the platform default charset.
		while (len > 0 && bytes[len - 1] == 0)
			len--;
		return new String(bytes, 0, len);
	}

	private Boolean getBoolean(AlteraSections which) throws IOException {
		ByteBuffer b = payload(which);
		if (b == null)
			return null;
		// Null for a missing section, false for an empty one, and otherwise whether the first byte
		// is nonzero.
		return b.hasRemaining() && b.get() != 0;
	}

	/**
	 * The section's contents in a temporary file named after the ELF file, deleted at exit.
	 */
	private File getEmbeddedFile(AlteraSections which, String extension) throws IOException {
		ByteBuffer b = payload(which);
		if (b == null)
			return null;
		// The prefix is the ELF file's name plus an underscore, and each call creates a new file.
		File f = File.createTempFile(file.getName() + "_", extension);
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		try {
			// Writes the payload's remaining bytes through the stream's channel; the stream is
			// closed even if the write throws.
			out.getChannel().write(b);
		} finally {
			out.close();
		}
		return f;
	}

	@Override
	public File getJdiFile() throws Exception {
		// Every embedded-file getter returns null when its section is absent.
		return getEmbeddedFile(AlteraSections.JDI_FILE, ".jdi");
	}

	@Override
	public File getJarFile() throws Exception {
		return getEmbeddedFile(AlteraSections.JAR_FILE, ".jar");
	}

	@Override
	public File getSofFile() throws Exception {
		return getEmbeddedFile(AlteraSections.SOF_FILE, ".sof");
	}

	@Override
	public File getSopcinfoFile() throws Exception {
		return getEmbeddedFile(AlteraSections.SOPCINFO_FILE, ".sopcinfo");
	}

	@Override
	public String getCpuName() throws Exception {
		// The string getters return null for a missing section and otherwise the trimmed text.
		return getString(AlteraSections.CPU);
	}

	@Override
	public String getStderrDev() throws Exception {
		return getString(AlteraSections.STDERR_DEV);
	}

	@Override
	public String getStdoutDev() throws Exception {
		return getString(AlteraSections.STDOUT_DEV);
	}

	@Override
	public String getStdinDev() throws Exception {
		return getString(AlteraSections.STDIN_DEV);
	}

	@Override
	public Boolean getSimulationEnabled() throws Exception {
		// The flag getters follow getBoolean: null, false, or a test of the first byte.
		return getBoolean(AlteraSections.SIMULATION_ENABLED);
	}

	@Override
	public Boolean getProfilingEnabled() throws Exception {
		return getBoolean(AlteraSections.PROFILING_ENABLED);
	}

	@Override
	public String getQuartusProjectDir() throws Exception {
		return getString(AlteraSections.QUARTUS_PROJECT_DIR);
	}

	@Override
	public String getSopcSystemName() throws Exception {
		return getString(AlteraSections.SOPC_SYSTEM_NAME);
	}

	@Override
	public String getThreadModel() throws Exception {
		return getString(AlteraSections.THREAD_MODEL);
	}

	@Override
	public Boolean getQsysFabricModeEnabled() throws Exception {
		return getBoolean(AlteraSections.QSYS);
	}
}
