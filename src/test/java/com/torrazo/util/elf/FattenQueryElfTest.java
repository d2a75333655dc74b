/*
 * Builds small ELF files with a test builder, inserts metadata with the insert tool, and reads it
 * back with the query tool. The tools run either in process through processArgs or in separate
 * JVMs through their mains. In-process queries print to a captured writer, one line per requested
 * option, in request order. The tests check round-tripped values and that the program segment and
 * symbol survive insertion. They also check that an embedded file comes back byte for byte and
 * that earlier values still print when a later section is missing, as well as the errors for a
 * missing section and an unknown option.
 */
package com.torrazo.util.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static com.torrazo.bin2flash.Bin2flashTest.classPath;

import com.torrazo.elfParser.TestElf;
import com.torrazo.memory.ELFMemory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * nios2-elf-insert (FattenELF) adds metadata sections to an ELF; nios2-elf-query (QueryELF)
 * reads them back. Both run through the steps their mains take.
 */
public class FattenQueryElfTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds args as the ELF path followed by the options, runs the query with stdout captured and
	 * stderr discarded, and returns the printed text.
	 */
	private String query(File elf, String... options) throws Exception {
		StringWriter text = new StringWriter();
		String[] args = new String[options.length + 1];
		args[0] = elf.getPath();
		System.arraycopy(options, 0, args, 1, options.length);
		PrintWriter out = new PrintWriter(text);
		new QueryELF(out, new PrintWriter(new StringWriter())).processArgs(args);
		out.flush();
		return text.toString();
	}

	@Test
	public void insertedValuesAreQueriedBack() throws Exception {
		byte[] code = { 1, 2, 3, 4, 5, 6, 7, 8 };
		// One 8-byte segment at 0x1000, with the entry point and the __reset symbol at that
		// address.
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0x1000).segment(0x1000, code).symbol("__reset", 0x1000)
				.write(tmp.newFile("app.elf"));
		FattenELF fatten = new FattenELF();
		fatten.processArgs(new String[] { elf.getPath(), "--cpu_name", "cpu_0", "--sidp", "0x10001000", "--id",
				"0xdeadbeef", "--timestamp", "1234567", "--qsys", "true" });
		fatten.execute();

		assertEquals("cpu_0\n", query(elf, "--cpu_name"));
		// The id given as 0xdeadbeef prints in decimal as 3735928559, while sidp keeps its hex
		// form.
		assertEquals("0x10001000\n3735928559\n1234567\ntrue\n", query(elf, "--sidp", "--id", "--timestamp", "--qsys"));
		// No copy with a .orig suffix is left beside the ELF.
		assertTrue(!new File(elf.getPath() + ".orig").exists());
		// the program is still there for the loaders
		ELFMemory mem = new ELFMemory(0, 0xffffffffL, "m");
		mem.read(elf.getPath());
		assertArrayEquals(code, mem.get(0x1000, 8));
		assertEquals(0x1000, mem.getSymbolValue("__reset"));
	}

	/**
	 * Runs the tool's main in a new JVM from this java.home with the test class path, sends stdout
	 * to the given file and stderr to this process, and returns the exit code.
	 */
	private int runMain(Class<?> tool, File stdout, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classPath(), tool.getName()));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectOutput(stdout).redirectError(ProcessBuilder.Redirect.INHERIT).start().waitFor();
	}

	@Test
	public void embeddedFileComesBackByteForByte() throws Exception {
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[4]).write(tmp.newFile("c.elf"));
		// All 256 byte values, so any byte changed by embedding would fail the comparison.
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		File sof = tmp.newFile("d.sof");
		Files.write(sof.toPath(), bytes);
		File out = tmp.newFile("out.sof");
		assertEquals(0, runMain(FattenELF.class, out, elf.getPath(), "--sof", sof.getPath()));
		// The query writes the embedded bytes to stdout, which is redirected into out.
		assertEquals(0, runMain(QueryELF.class, out, elf.getPath(), "--sof"));
		assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void valuesBeforeAMissingSectionAreStillPrinted() throws Exception {
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[4]).write(tmp.newFile("e.elf"));
		assertEquals(0, runMain(FattenELF.class, tmp.newFile("f.txt"), elf.getPath(), "--cpu_name", "cpu_0"));
		File out = tmp.newFile("out.txt");
		// --sidp has no section, so the query exits with 1, but cpu_0, asked for first, is already
		// printed.
		assertEquals(1, runMain(QueryELF.class, out, elf.getPath(), "--cpu_name", "--sidp"));
		assertEquals("cpu_0\n", new String(Files.readAllBytes(out.toPath())));
	}

	@Test
	public void missingSectionAndUnknownArgumentAreErrors() throws Exception {
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[4]).write(tmp.newFile("b.elf"));
		try {
			// In process the error arrives wrapped in InvocationTargetException, whose cause names
			// the missing section.
			query(elf, "--sidp");
			fail("query of a missing section succeeded");
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertEquals("Section .sysid_base not found!", e.getCause().getMessage());
		}
		try {
			// An unknown option fails inside processArgs with ShowUsageException, before execute
			// is reached.
			new FattenELF().processArgs(new String[] { elf.getPath(), "--colour", "red" });
			fail("unknown argument accepted");
		} catch (FattenELF.ShowUsageException expected) {
		}
	}
}
