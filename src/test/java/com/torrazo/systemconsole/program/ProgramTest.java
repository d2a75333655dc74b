/*
 * Compiles a small C source with the i686 cross gcc into a static 32-bit executable carrying DWARF
 * 2 debug info, then loads it once through Program.ProgramMaker into a shared static program. The
 * tests that use that program check its compile unit, functions, line table lookups, and the
 * global variable's location and value against the source. Two tests build their own buffers to
 * check the DwarfBuffer LEB128 round trip and FormReader's address reading without the executable.
 * Each test that reads the shared program relies on build having compiled and loaded it first.
 */
package com.torrazo.systemconsole.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.dwarf.DwarfBuffer;
import com.torrazo.systemconsole.internal.dwarf.FormReader;
import com.torrazo.systemconsole.internal.program.Program;
import com.torrazo.systemconsole.program.model.ICompileUnit;
import com.torrazo.systemconsole.program.model.ILineMapping;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramVariable;
import com.torrazo.systemconsole.program.model.ISubprogram;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A 32-bit executable with DWARF 2, built by the i686 cross gcc from a small C file, read through
 * Program.ProgramMaker.
 */
public class ProgramTest {
	/**
	 * The trailing line numbers are what the line-table assertions expect, so editing this text
	 * shifts both those lines and the code offsets checked below.
	 */
	static final String SOURCE = "int g = 3;\n" // line 1
			+ "\n"
			+ "int f(int a)\n" // 3
			+ "{\n" // 4
			+ "\tint b = a + g;\n" // 5
			+ "\treturn b * 2;\n" // 6
			+ "}\n" // 7
			+ "\n"
			+ "int main(void)\n" // 9
			+ "{\n" // 10
			+ "\treturn f(4);\n" // 11
			+ "}\n"; // 12

	static IProgram program;

	@BeforeClass
	public static void build() throws Exception {
		File dir = Files.createTempDirectory("dwarf").toFile();
		File c = new File(dir, "t.c");
		try (FileWriter w = new FileWriter(c)) {
			w.write(SOURCE);
		}
		File exe = new File(dir, "t");
		// -nostdlib and -static with -Wl,-e,main link no C runtime and make main the entry point,
		// and -gstrict-dwarf keeps the debug info to DWARF 2 forms.
		int rc = new ProcessBuilder("i686-linux-gnu-gcc", "-g", "-gdwarf-2", "-gstrict-dwarf", "-O0", "-nostdlib",
				"-static", "-Wl,-e,main", "t.c", "-o", "t").directory(dir).inheritIO().start().waitFor();
		// A zero exit code alone is not taken as proof, so the output file must also exist.
		assertTrue("i686-linux-gnu-gcc builds no executable", rc == 0 && exe.isFile());
		program = new Program.ProgramMaker().create(new SystemNode("t"), exe);
	}

	@Test
	public void readsCompileUnitAndFunctions() {
		List<ICompileUnit> cus = program.getCompilationUnits();
		assertEquals(1, cus.size());
		assertEquals("t.c", cus.get(0).getCompileUnitName());
		ISubprogram f = program.getPublicFunctionByName("f");
		assertNotNull(f);
		assertEquals("f", f.getSubprogramName());
		// Finds main's symbol address and then the function covering that address, so the symbol
		// table and the debug info must agree.
		assertEquals("main", program.getFunctionAtAddress(program.getGlobalSymbolLocation("main")).getSubprogramName());
		// g is a variable, so the function lookup must return null for it.
		assertNull(program.getPublicFunctionByName("g"));
	}

	@Test
	public void lineTableMapsAddressesToLines() {
		// A path in another directory still has to find the unit named t.c, or the calls below
		// fail with a null unit.
		ICompileUnit cu = program.getSourceFileByName("/some/dir/t.c");
		IAddress f = program.getGlobalSymbolLocation("f");
		// The first row of a function is its opening line; rows cover up to the next row.
		assertEquals(4, cu.getLineMapping(f).getLineNumber());
		// At f plus 0x10 the line-5 row begins, while f plus 0x0f is still covered by the line-4
		// row, since each row reaches up to the next one.
		assertEquals(5, cu.getLineMapping(program.createAddress(f.getLowerValue() + 0x10)).getLineNumber());
		assertEquals(4, cu.getLineMapping(program.createAddress(f.getLowerValue() + 0x0f)).getLineNumber());
		assertEquals("t.c", cu.getLineMapping(f).getFile().getName());
		// Line 5 holds two rows, line 8 none; the range is half-open.
		List<ILineMapping> five = program.getCodeMappingInRange("t.c", 5, 1);
		assertEquals(2, five.size());
		assertEquals(0, program.getCodeMappingInRange("t.c", 8, 1).size());
		assertEquals(4, program.getCodeMappingInRange("t.c", 4, 3).size());
	}

	@Test
	public void globalVariableLocationReadsItsValue() throws Exception {
		List<IProgramVariable> vars = program.getVariables();
		assertEquals(1, vars.size());
		IProgramVariable g = vars.get(0);
		assertEquals("g", g.getName());
		assertEquals(4, g.getSize());
		// The program itself serves as memory, and no registers or partial results are given, so
		// g's location must be resolvable from memory alone.
		ILocation.ILocationContext context = new ILocation.ILocationContext() {
			public IRegion getMemory() {
				return program;
			}

			public IRegion getRegisters() {
				return null;
			}

			public List<IRegion> getPartialResults() {
				return null;
			}
		};
		// The location resolves to one region, which starts at g's symbol address and is 4 bytes
		// long.
		List<IRegion> where = g.getLocation().locations(context);
		assertEquals(1, where.size());
		assertEquals(program.getGlobalSymbolLocation("g"), where.get(0).getStart());
		assertEquals(4, where.get(0).getLength());
		ByteBuffer value = g.getLocation().getValue(context);
		// The buffer is set to the program's byte order, little-endian for i686, so getInt reads
		// the initial value 3.
		value.order(program.getByteOrder());
		assertEquals(3, value.getInt());
	}

	@Test
	public void unsignedLeb128WithTopBitSetIsWrittenAndReadBack() {
		ByteBuffer b = ByteBuffer.allocate(16);
		// All 64 bits set need ceil(64 / 7) = 10 LEB128 bytes of 7 bits each, so the position ends
		// at 10.
		new DwarfBuffer(b).putLEB128u(0xFFFFFFFFFFFFFFFFL);
		assertEquals(10, b.position());
		// The flip sets the limit to 10 and the position to 0 so the same bytes are decoded back.
		b.flip();
		assertEquals(0xFFFFFFFFFFFFFFFFL, new DwarfBuffer(b).getLEB128u());
	}

	@Test
	public void fourByteAddressAbove2GIsUnsigned() {
		ByteBuffer b = ByteBuffer.allocate(4);
		// As an int, 0x80001000 is negative, so readAddress(4) must zero-extend it to 0x80001000L
		// rather than sign-extend it.
		b.putInt(0, 0x80001000);
		assertEquals(0x80001000L, new FormReader(b).readAddress(4));
	}
}
