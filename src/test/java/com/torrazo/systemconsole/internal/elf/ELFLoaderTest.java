/*
 * Assembles and links a small executable with an i686 cross compiler, runs elf_download on a
 * console master, and reads the target memory back to compare it with the file. The compiler must
 * be on the path, or the build assertion fails. Before loading, the test fills the bss range with
 * 0xee, so finding those bytes unchanged afterwards shows the loader skipped the NOBITS section.
 */
package com.torrazo.systemconsole.internal.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * elf_download loads an executable through the ELF loader and the master's memory service into the
 * stand-in device's memory: its PROGBITS sections are written, its NOBITS section (bss) is not.
 */
public class ELFLoaderTest {
	/** .text (4 bytes) at 0x2000, .rodata (16) and .data (8) after it, .bss (8) at 0x201c. */
	private static final String SOURCE = "\t.text\n\t.globl _start\n_start:\tjmp _start\n\t.byte 0x90, 0x90\n"
			+ "\t.section .rodata\n\t.ascii \"read-only bytes!\"\n"
			+ "\t.data\n\t.long 0x12345678, 0x9abcdef0\n\t.bss\n\t.skip 8\n";

	@Test
	public void loadsProgbitsSectionsThroughTheMemoryService() throws Exception {
		File dir = Files.createTempDirectory("elfloader").toFile();
		File src = new File(dir, "p.s");
		File elf = new File(dir, "p.elf");
		Files.write(src.toPath(), SOURCE.getBytes("US-ASCII"));
		Process gcc = new ProcessBuilder("i686-linux-gnu-gcc", "-nostdlib", "-static", "-N", "-Wl,--build-id=none",
				"-Wl,-Ttext=0x2000", "-o", elf.getPath(), src.getPath()).redirectErrorStream(true).start();
		// Reads all compiler output, with stderr merged in, so the process cannot block on a full
		// pipe before waitFor.
		gcc.getInputStream().readAllBytes();
		assertTrue("i686-linux-gnu-gcc builds no executable", gcc.waitFor() == 0 && elf.isFile());

		ELFLoader loader = new ELFLoader();
		assertTrue(loader.isFileSupported(elf));
		// isFileSupported accepts the linked ELF and refuses the assembler text.
		assertFalse(loader.isFileSupported(src));

		SystemConsole console = new SystemConsole(new String[] { "--script=unused.tcl" });
		console.start();
		try {
			console.waitForCurrentTasksToComplete();
			ScriptEngine engine = console.getVirtualFilesystem()
					.getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
					.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
			String master = "";
			// Waits up to 100 rounds of 50 ms for the phy_0 master path to appear among the
			// service paths.
			for (int i = 0; i < 100 && !master.endsWith("phy_0/master"); i++) {
				Thread.sleep(50);
				master = engine.executeScript("lsearch -inline [get_service_paths master] *phy_0/master").get();
			}
			ISystemNode node = console.getVirtualFilesystem().findPath(master);
			IMasterChannelFactory mcf = node.getInterface(IMasterChannelFactory.class);
			// The master takes one channel at a time: the loader's memory service opens its own.
			byte[] bss = new byte[8];
			Arrays.fill(bss, (byte) 0xee);
			IMasterChannel chan = mcf.create(null);
			try {
				chan.writeMemory(mcf.createAddress(0x201c), ByteBuffer.wrap(bss)).get(5, TimeUnit.SECONDS);
			} finally {
				chan.close();
			}

			engine.executeScript("elf_download {" + master + "} {" + elf + "}").get();
			// After the download the master node offers the loaded file as its File interface.
			assertEquals(elf, node.getInterface(File.class));

			chan = mcf.create(null);
			try {
				// 0x24 bytes cover the 0x1c bytes of .text, .rodata and .data plus the 8 bss
				// bytes.
				ByteBuffer back = chan.readMemory(mcf.createAddress(0x2000), 0x24).get(5, TimeUnit.SECONDS);
				byte[] got = new byte[back.remaining()];
				back.get(got);
				byte[] file = Files.readAllBytes(elf.toPath());
				// The expected image is the 0x1c bytes at file offset 0x54, padded to 0x24 with
				// zeros. The 0xee bytes then go at 0x1c to 0x24.
				byte[] expected = Arrays.copyOf(Arrays.copyOfRange(file, 0x54, 0x54 + 0x1c), 0x24);
				System.arraycopy(bss, 0, expected, 0x1c, 8);
				assertArrayEquals(expected, got);
			} finally {
				chan.close();
			}
		} finally {
			console.shutdown();
		}
	}
}
