/*
 * Shares one console for all tests, started in script mode and held in start until a master
 * service exists. The tests look at the services the JTAG node listener builds for the device's
 * virtual JTAG nodes. They reach services two ways: by Tcl commands through the ScriptEngine, and
 * by finding a node in the virtual filesystem and asking it for a Java interface such as
 * IMasterChannelFactory. Channels and claims are closed in finally blocks because later tests use
 * the same nodes.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannel;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IProcessorChannelFactory;
import com.torrazo.systemconsole.core.services.ISlaveChannel;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JTAGPhy;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JTAG node listener gives the stand-in device's virtual JTAG nodes their services: a master
 * (JTAG PHY, packets, transactions), a byte stream (JTAG UART) and a processor (the soft processor); the
 * board ID is read from the system ID node; the device takes a programming image (send_program).
 */
public class StandInSldNodesTest {
	private static SystemConsole console;
	private static ScriptEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		console = new SystemConsole(new String[] { "--script=unused.tcl" });
		console.start();
		console.waitForCurrentTasksToComplete();
		engine = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
				.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
		// Waits up to 100 rounds of 50 ms until the master service list contains a master path.
		for (int i = 0; i < 100 && !paths("master").contains("/master"); i++) {
			Thread.sleep(50);
		}
	}

	@AfterClass
	public static void stop() {
		console.shutdown();
	}

	private static String paths(String type) throws Exception {
		return engine.executeScript("get_service_paths " + type).get();
	}

	private static ISystemNode node(String type, String suffix) throws Exception {
		// Tcl braces paths that contain spaces, so the braces are dropped and the list is split
		// only at spaces followed by a slash, which keeps spaces inside a path. The first path
		// ending in the suffix wins.
		for (String p : paths(type).replaceAll("[{}]", "").split(" (?=/)")) {
			if (p.endsWith(suffix)) {
				return console.getVirtualFilesystem().findPath(p);
			}
		}
		// Reached only when no path matched, and the message lists every path of that type.
		throw new AssertionError("no " + type + " ending in " + suffix + ": " + paths(type));
	}

	/** The PHY of node version 0 (JTAGPhy, packets over its byte stream) and of version 1 (JtagPhy2). */
	@Test
	public void masterWritesAndReadsMemoryThroughTheJtagPhy() throws Exception {
		// phy_1's master may appear after start's wait has ended, so this test waits for it too.
		for (int i = 0; i < 100 && !paths("master").contains("phy_1/master"); i++) {
			Thread.sleep(50);
		}
		masterWritesAndReads("phy_0/master");
		masterWritesAndReads("phy_1/master");
	}

	private void masterWritesAndReads(String master) throws Exception {
		IMasterChannelFactory mcf = node("master", master).getInterface(IMasterChannelFactory.class);
		IMasterChannel chan = mcf.create(null);
		try {
			// The ten bytes start at the odd address 0x1001 and end at 0x100A, so neither end of
			// the transfer is word-aligned.
			byte[] data = { 1, 2, 3, 4, 5, 6, 7, (byte) 0x7a, (byte) 0x4a, (byte) 0x7d };
			chan.writeMemory(mcf.createAddress(0x1001), ByteBuffer.wrap(data)).get(5, TimeUnit.SECONDS);
			ByteBuffer back = chan.readMemory(mcf.createAddress(0x1001), data.length).get(5, TimeUnit.SECONDS);
			byte[] got = new byte[back.remaining()];
			back.get(got);
			assertArrayEquals(data, got);
			ByteBuffer word = chan.readMemory(mcf.createAddress(0x1004), IMemoryService.TransferSize.TRANSFER_32)
					.get(5, TimeUnit.SECONDS);
			// Bytes 0x1004 to 0x1007 are data[3] to data[6], that is 4, 5, 6 and 7. Since
			// 0x07060504 is expected, getInt on the returned buffer reads them least significant
			// byte first.
			assertEquals(0x07060504, word.getInt());
			// verifyMemory compares memory with the buffer and must be true after the matching
			// write.
			assertTrue(chan.verifyMemory(mcf.createAddress(0x1001), ByteBuffer.wrap(data)).get(5, TimeUnit.SECONDS));
		} finally {
			chan.close();
		}
	}

	/** The master offers 8, 16 and 32-bit transfers, so its memory service's widest access is 32 bits. */
	@Test
	public void memoryServiceMaximumTransferIsTheWidest() throws Exception {
		IMemoryService ms = node("master", "phy_0/master").getInterface(IMemoryService.class);
		assertEquals(IMemoryService.TransferSize.TRANSFER_32, ms.maximumPeekSize());
	}

	/** A writer waiting on a full PHY output pipe is refused when the pipe is closed; the queued bytes stay. */
	@Test
	public void closingAFullPhyPipeRefusesTheWaitingWriter() throws Exception {
		JTAGPhy.IdleEncoderPipe pipe = new JTAGPhy.IdleEncoderPipe(1, 2, false);
		OutputStream out = pipe.getSource();
		// These two bytes fill the pipe, so the third write, made in another thread, blocks.
		out.write(1);
		out.write(2);
		// FutureTask carries the writer's IOException back to the test as the cause of an
		// ExecutionException.
		FutureTask<Void> writer = new FutureTask<Void>(() -> { out.write(3); return null; });
		new Thread(writer).start();
		// The 100 ms pause gives the writer time to block before the source is closed.
		Thread.sleep(100);
		out.close();
		try {
			// get waits at most 5 s, so a writer still blocked fails the test with a timeout
			// instead of hanging it.
			writer.get(5, TimeUnit.SECONDS);
			fail("a byte was queued on a full pipe");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
		assertEquals(2, pipe.getSink().available());
	}

	@Test
	public void jtagUartCarriesBytes() throws Exception {
		// The channel is created with an empty claim list.
		IByteStreamChannelFactory bs = node("bytestream", "jtaguart_0").getInterface(IByteStreamChannelFactory.class);
		IByteStreamChannel chan = bs.create(Collections.<IClaim>emptyList());
		try {
			chan.getOutput().write("hello".getBytes(StandardCharsets.US_ASCII));
			InputStream in = chan.getInput();
			byte[] got = new byte[5];
			int n = 0;
			// read can return fewer bytes than asked, so reading repeats until all five have
			// arrived.
			while (n < got.length) {
				n += in.read(got, n, got.length - n);
			}
			// The bytes written to the output must come back on the input unchanged.
			assertEquals("hello", new String(got, StandardCharsets.US_ASCII));
		} finally {
			chan.close();
		}
	}

	@Test
	public void sendProgramStreamsAnImageToTheDevice() throws Exception {
		File image = File.createTempFile("image", ".rbf");
		image.deleteOnExit();
		// 8192 bytes is a multiple of 4096 and is accepted; the second image, at 4095 bytes, is
		// not.
		Files.write(image.toPath(), new byte[8192]);
		// The jtag service is claimed at the path of the first loopback service.
		String device = engine.executeScript("lindex [get_service_paths loopback] 0").get();
		String c = engine.executeScript("claim_service jtag {" + device + "} lib").get();
		try {
			engine.executeScript("jtag_send_program " + c + " {" + image + "}").get();
			Files.write(image.toPath(), new byte[4095]);
			try {
				engine.executeScript("jtag_send_program " + c + " {" + image + "}").get();
				fail("an image of 4095 bytes was sent");
			} catch (ExecutionException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("multiple of 4K"));
			}
		} finally {
			// The claim is closed even when a send fails, so it does not stay on lib for later
			// tests.
			engine.executeScript("close_service jtag " + c).get();
		}
	}

	@Test
	public void boardIdIsReadFromTheSystemIdNode() throws Exception {
		// The system ID node is the one slave of the device; the board ID reader hangs "id" below it.
		ISystemNode id = console.getVirtualFilesystem().findDescendantsByType(null, ISlaveChannelFactory.class).iterator()
				.next().getChildByName("id");
		String badges = "";
		// The badge is added after start-up, so the test polls up to 100 rounds of 20 ms until a
		// Board ID badge appears.
		for (int i = 0; i < 100 && !badges.contains("Board ID"); i++) {
			Thread.sleep(20);
			badges = SystemNodeBadger.getBadges(id).toString();
		}
		// The whole badge list is compared as text, so any other badge on the node fails the test.
		assertEquals("[INFO: Board ID 110:" + StandInBoardId.BOARD_ID + "]", badges);
	}

	/** The paths of the SLD nodes' service nodes name each SLD node as it names itself, and lead back to it. */
	@Test
	public void nodePathsLeadBackToTheirNodes() throws Exception {
		for (ISystemNode n : console.getVirtualFilesystem().findDescendantsByType(null, IByteStreamChannelFactory.class)) {
			// The path is the failure message, and assertSame demands the very node object, not an
			// equal one.
			assertSame(n.getPath(), n, console.getVirtualFilesystem().findPath(n.getPath()));
		}
	}

	/** The nodes with a slave factory are slave services; a claim without claims takes the whole range. */
	@Test
	public void slaveServiceIsClaimedWhole() throws Exception {
		// lsearch -inline returns the first slave path that matches the glob, and the braces keep
		// the pattern, with its spaces, as one word.
		String id = engine.executeScript("lsearch -inline [get_service_paths slave] {*(0:3 v0 #0)}").get();
		String c = engine.executeScript("claim_service slave {" + id + "} lib").get();
		try {
			ISlaveChannel chan = console.getVirtualFilesystem().findPath(c).getInterface(ISlaveChannel.class);
			// Reads the four bytes at 0x3c; taken little-endian, they must equal BOARD_ID.
			ByteBuffer word = chan.readMemory(new Address32(0x3c), 4).get(5, TimeUnit.SECONDS);
			assertEquals(StandInBoardId.BOARD_ID, word.order(ByteOrder.LITTLE_ENDIAN).getInt());
		} finally {
			engine.executeScript("close_service slave " + c).get();
		}
	}

	@Test
	public void niosDebugNodeOffersProcessorAndItsMaster() throws Exception {
		ISystemNode proc = node("processor", "nios2_0");
		// The processor factory must report architecture Nios2, and the same node name must show
		// up among the master paths.
		assertEquals("Nios2", proc.getInterface(IProcessorChannelFactory.class).getArchitectureName());
		assertTrue(paths("master").contains("nios2_0"));
	}
}
