/*
 * Reads DWARF line-number programs from a .debug_line buffer and replays them. getStatementProgram
 * parses the program header at an offset and caches it under that offset. execute runs the
 * program's opcodes on fresh registers and passes each emitted row to an ILineNumberFactory as the
 * same, still-changing Registers object. Registers resolve file and directory names through the
 * header tables plus any files defined while the program runs. Entries for directory 0 only get a
 * path once setCompilationDirectory has been called.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.dwarf.ILineNumberFactory;
import com.torrazo.systemconsole.program.model.IStatementProgram;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The .debug_line section: one line-number program per compile unit, found by its section offset
 * (the unit's DW_AT_stmt_list).
 */
public class LineNumberInfo {
	/* Standard opcodes. */
	static final int DW_LNS_copy = 0x01;
	static final int DW_LNS_advance_pc = 0x02;
	static final int DW_LNS_advance_line = 0x03;
	static final int DW_LNS_set_file = 0x04;
	static final int DW_LNS_set_column = 0x05;
	static final int DW_LNS_negate_stmt = 0x06;
	static final int DW_LNS_set_basic_block = 0x07;
	static final int DW_LNS_const_add_pc = 0x08;
	static final int DW_LNS_fixed_advance_pc = 0x09;
	static final int DW_LNS_set_prologue_end = 0x0a;
	static final int DW_LNS_set_epilogue_begin = 0x0b;
	static final int DW_LNS_set_isa = 0x0c;
	/* Extended opcodes. */
	static final int DW_LNE_end_sequence = 0x01;
	static final int DW_LNE_set_address = 0x02;
	static final int DW_LNE_define_file = 0x03;

	private final ByteBuffer debug_line;
	/**
	 * A cache keyed by section offset: a plain HashMap with no locking around it.
	 */
	private final Map<Integer, StatementProgram> programs = new HashMap<Integer, StatementProgram>();

	public LineNumberInfo(ByteBuffer debug_line) {
		this.debug_line = debug_line;
	}

	/**
	 * The program whose header starts at the offset; read once and then reused.
	 */
	public StatementProgram getStatementProgram(int offset) {
		StatementProgram pgm = programs.get(offset);
		if (pgm == null) {
			// The duplicate gives the parser its own position and limit, leaving the shared
			// section buffer untouched. The byte order is copied because a duplicate starts out
			// big-endian.
			ByteBuffer b = debug_line.duplicate();
			b.order(debug_line.order());
			b.position(offset);
			pgm = new StatementProgram(b);
			programs.put(offset, pgm);
		}
		return pgm;
	}

	/**
	 * One line-number program: its header (opcode parameters, directories, files) and its opcodes.
	 */
	public static class StatementProgram implements IStatementProgram {
		private final int version;
		private final int minimumInstructionLength;
		private final boolean defaultIsStmt;
		private final int lineBase;
		private final int lineRange;
		private final int opcodeBase;
		private final int[] standardOpcodeLengths;
		private final List<String> includeDirectories = new ArrayList<String>();
		private final List<FileEntry> fileNames = new ArrayList<FileEntry>();
		private final ByteBuffer program;
		private String compilationDirectory;

		StatementProgram(ByteBuffer b) {
			DwarfBuffer d = new DwarfBuffer(b);
			// unit_length and header_length are read as 32-bit values. end and programStart are
			// positions counted from just after the field that was read.
			int unitLength = b.getInt();
			int end = b.position() + unitLength;
			version = b.getShort() & 0xffff;
			int headerLength = b.getInt();
			int programStart = b.position() + headerLength;
			minimumInstructionLength = b.get() & 0xff;
			if (version >= 4) {
				b.get(); // maximum_operations_per_instruction (VLIW only)
			}
			defaultIsStmt = b.get() != 0;
			// line_base is read as a signed byte, so it can be negative (for example -5);
			// line_range and opcode_base are read unsigned.
			lineBase = b.get();
			lineRange = b.get() & 0xff;
			opcodeBase = b.get() & 0xff;
			// Indexed by opcode. Slot 0 stays unused because opcode 0 introduces extended opcodes;
			// opcodes 1 to opcodeBase-1 hold their operand counts.
			standardOpcodeLengths = new int[opcodeBase];
			for (int i = 1; i < opcodeBase; i++) {
				standardOpcodeLengths[i] = b.get() & 0xff;
			}
			// Both tables end at an empty string. Each file entry is a name followed by three
			// unsigned LEB128 values, of which only the directory index is kept.
			for (String dir = readString(b); dir.length() > 0; dir = readString(b)) {
				includeDirectories.add(dir);
			}
			for (String name = readString(b); name.length() > 0; name = readString(b)) {
				long dir = d.getLEB128u();
				d.getLEB128u(); // modification time
				d.getLEB128u(); // length
				fileNames.add(new FileEntry(name, (int) dir));
			}
			// Jumping to the header-length position skips any header fields not read above.
			// Limiting to the unit end makes the slice hold only this unit's opcodes.
			b.position(programStart);
			b.limit(end);
			program = b.slice();
			program.order(b.order());
		}

		public void setCompilationDirectory(String dir) {
			compilationDirectory = dir;
		}

		/**
		 * Runs the program from the start, handing every row it emits to the factory.
		 */
		@Override
		public void execute(ILineNumberFactory pfactory) {
			ByteBuffer b = program.duplicate();
			b.order(program.order());
			DwarfBuffer d = new DwarfBuffer(b);
			// Copying the file list lets define_file add entries for this run only, so the
			// header's list stays as parsed.
			List<FileEntry> files = new ArrayList<FileEntry>(fileNames);
			Registers regs = new Registers(files);
			while (b.hasRemaining()) {
				int opcode = b.get() & 0xff;
				if (opcode >= opcodeBase) {
					// Special opcode: advance address and line together, then emit a row.
					int adjusted = opcode - opcodeBase;
					// Example with opcodeBase 13, lineBase -5, lineRange 14 and minimum length 1:
					// opcode 75 gives adjusted 62, so the address moves by 62/14 = 4 and the line
					// by -5 + 62%14 = +1.
					regs.address += (adjusted / lineRange) * minimumInstructionLength;
					regs.line += lineBase + (adjusted % lineRange);
					emit(pfactory, regs);
				} else if (opcode == 0) {
					// The LEB128 length covers the sub-opcode and its operands. next marks where
					// the following opcode starts, so jumping there also skips unknown or partly
					// read extended opcodes.
					int len = (int) d.getLEB128u();
					int next = b.position() + len;
					int sub = b.get() & 0xff;
					switch (sub) {
					case DW_LNE_end_sequence:
						regs.end_sequence = true;
						emit(pfactory, regs);
						// After end_sequence the registers restart from their initial values and
						// keep sharing the same file list.
						regs = new Registers(files);
						break;
					case DW_LNE_set_address:
						// The operand size is the length minus the sub-opcode byte: sizes 2 and 8
						// are read as such, and any other size is read as 4 bytes.
						regs.address = readAddress(b, len - 1);
						break;
					case DW_LNE_define_file: {
						String name = readString(b);
						long dir = d.getLEB128u();
						files.add(new FileEntry(name, (int) dir));
						break;
					}
					default:
						break;
					}
					b.position(next);
				} else {
					switch (opcode) {
					case DW_LNS_copy:
						emit(pfactory, regs);
						break;
					case DW_LNS_advance_pc:
						regs.address += d.getLEB128u() * minimumInstructionLength;
						break;
					case DW_LNS_advance_line:
						regs.line += (int) d.getLEB128s();
						break;
					case DW_LNS_set_file:
						regs.file = (int) d.getLEB128u();
						break;
					case DW_LNS_set_column:
						regs.column = (int) d.getLEB128u();
						break;
					case DW_LNS_negate_stmt:
						regs.is_stmt = !regs.is_stmt;
						break;
					case DW_LNS_set_basic_block:
						regs.basic_block = true;
						break;
					case DW_LNS_const_add_pc:
						// Adds the address advance of special opcode 255 without changing the
						// line. With opcodeBase 13 and lineRange 14, that advance is 17
						// instructions.
						regs.address += ((255 - opcodeBase) / lineRange) * minimumInstructionLength;
						break;
					case DW_LNS_fixed_advance_pc:
						// The only standard opcode here with a fixed-size operand: an unsigned
						// 16-bit value that is not scaled by the instruction length.
						regs.address += b.getShort() & 0xffff;
						break;
					default:
						// Opcodes this reader does not act on (prologue_end, epilogue_begin, isa
						// and unknown ones) skip their LEB128 operands.
						for (int i = 0; i < standardOpcodeLengths[opcode]; i++) {
							d.getLEB128u();
						}
						break;
					}
				}
			}
		}

		/**
		 * Rows are passed as the live Registers object, so a factory that keeps it will see later
		 * changes. basic_block is cleared after each row.
		 */
		private void emit(ILineNumberFactory factory, Registers regs) {
			factory.addRow(regs);
			regs.basic_block = false;
		}

		private static long readAddress(ByteBuffer b, int size) {
			switch (size) {
			case 2:
				return b.getShort() & 0xffffL;
			case 8:
				return b.getLong();
			default:
				return b.getInt() & 0xffffffffL;
			}
		}

		private static String readString(ByteBuffer b) {
			StringBuilder sb = new StringBuilder();
			// Each byte becomes one character (0 to 255) up to a zero byte, and that zero byte is
			// consumed.
			for (int c = b.get(); c != 0; c = b.get()) {
				sb.append((char) (c & 0xff));
			}
			return sb.toString();
		}

		/** A file_names entry: the name and its include-directory index. */
		static class FileEntry {
			final String name;
			final int directory;

			FileEntry(String name, int directory) {
				this.name = name;
				this.directory = directory;
			}
		}

		/**
		 * The state-machine registers; the row handed to the factory.
		 */
		class Registers implements ILineNumberFactory.IRegisters {
			long address = 0;
			int file = 1;
			int line = 1;
			int column = 0;
			boolean is_stmt = defaultIsStmt;
			boolean basic_block = false;
			boolean end_sequence = false;
			private final List<FileEntry> files;

			Registers(List<FileEntry> files) {
				this.files = files;
			}

			public long getAddress() {
				return address;
			}

			public boolean isBasic_block() {
				return basic_block;
			}

			public int getColumn() {
				return column;
			}

			public boolean isEnd_sequence() {
				return end_sequence;
			}

			public String getFilename() {
				// File numbers are 1-based: file 1 is the first entry, and 0 or any out-of-range
				// number gives null.
				return (file >= 1 && file <= files.size()) ? files.get(file - 1).name : null;
			}

			/**
			 * Directory 0 is the compilation directory; others index the include directories.
			 */
			public String getDirectoryPath() {
				if (file < 1 || file > files.size()) {
					return null;
				}
				int dir = files.get(file - 1).directory;
				// Any directory index beyond the include directories also falls back to the
				// compilation directory, which stays null until it is set.
				return (dir >= 1 && dir <= includeDirectories.size()) ? includeDirectories.get(dir - 1)
						: compilationDirectory;
			}

			public boolean isStatement() {
				return is_stmt;
			}

			public int getLine() {
				return line;
			}
		}
	}
}
