package com.torrazo.util.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrazo.elfParser.TestElf;
import com.torrazo.memory.ELFMemory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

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
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0x1000).segment(0x1000, code).symbol("__reset", 0x1000)
				.write(tmp.newFile("app.elf"));
		File sof = tmp.newFile("design.sof");
		Files.write(sof.toPath(), "SOF bytes".getBytes());

		FattenELF fatten = new FattenELF();
		fatten.processArgs(new String[] { elf.getPath(), "--cpu_name", "cpu_0", "--sidp", "0x10001000", "--id",
				"0xdeadbeef", "--timestamp", "1234567", "--qsys", "true", "--sof", sof.getPath() });
		fatten.execute();

		assertEquals("cpu_0\n", query(elf, "--cpu_name"));
		assertEquals("0x10001000\n3735928559\n1234567\ntrue\n", query(elf, "--sidp", "--id", "--timestamp", "--qsys"));
		assertEquals("SOF bytes", query(elf, "--sof"));
		assertTrue(!new File(elf.getPath() + ".orig").exists());
		// the program is still there for the loaders
		ELFMemory mem = new ELFMemory(0, 0xffffffffL, "m");
		mem.read(elf.getPath());
		assertArrayEquals(code, mem.get(0x1000, 8));
		assertEquals(0x1000, mem.getSymbolValue("__reset"));
	}

	@Test
	public void missingSectionAndUnknownArgumentAreErrors() throws Exception {
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[4]).write(tmp.newFile("b.elf"));
		try {
			query(elf, "--sidp");
			fail("query of a missing section succeeded");
		} catch (java.lang.reflect.InvocationTargetException e) {
			assertEquals("Section .sysid_base not found!", e.getCause().getMessage());
		}
		try {
			new FattenELF().processArgs(new String[] { elf.getPath(), "--colour", "red" });
			fail("unknown argument accepted");
		} catch (FattenELF.ShowUsageException expected) {
		}
	}
}
