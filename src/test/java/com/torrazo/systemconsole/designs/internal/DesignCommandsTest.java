/*
 * Drives a SystemConsole started in script mode through its Tcl ScriptEngine. It loads a minimal
 * project directory, instantiates a device from it and queries the pairing, then checks how
 * LoadedSofFile removes debug files. Each command's Future is awaited with get, so a command error
 * surfaces as an ExecutionException whose cause carries the message.
 */
package com.torrazo.systemconsole.designs.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.designs.internal.sof.LoadedSofFile;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

/**
 * design_* and device_* commands on a project of the suite without debug files.
 */
public class DesignCommandsTest {

	@Test
	public void loadInstantiateAndQueryDevice() throws Exception {
		File dir = Files.createTempDirectory("proj").toFile();
		// The project file names revision top, so the design path design_load returns ends in
		// top.qsf.
		Files.write(new File(dir, "top.qpf").toPath(), "PROJECT_REVISION = \"top\"\n".getBytes());
		Files.write(new File(dir, "top.qsf").toPath(), new byte[0]);
		SystemConsole console = new SystemConsole(new String[] { "--script=unused.tcl" });
		try {
			console.start();
			// Commands run only after the start-up tasks finish, so the desktop node already
			// offers its ScriptEngine.
			console.waitForCurrentTasksToComplete();
			ScriptEngine engine = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
					.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);

			String design = engine.executeScript("design_load {" + dir.getPath() + "}").get();
			assertEquals("/designs/top.qsf", design);
			assertEquals(design, engine.executeScript("get_service_paths design").get());
			// The project has no debug files, so the load still succeeds but records a warning
			// about it.
			assertTrue(engine.executeScript("design_get_warnings " + design).get().contains("No JDI"));

			String device = engine.executeScript("design_instantiate " + design).get();
			assertTrue(device, device.startsWith("/devices/"));
			assertEquals(design, engine.executeScript("device_get_design " + device).get());
			try {
				// Linking the design to the device made by design_instantiate is refused, and the
				// failure message is expected to mention a virtual device.
				engine.executeScript("design_link " + design + " " + device).get();
				fail();
			} catch (ExecutionException e) {
				assertTrue(e.getCause().getMessage().contains("virtual device"));
			}
			try {
				engine.executeScript("design_load {" + new File(dir, "missing").getPath() + "}").get();
				fail();
			} catch (ExecutionException e) {
				assertTrue(e.getCause().getMessage().contains("doesn't exist"));
			}
		} finally {
			console.shutdown();
			// The directory holds only the two written files, so deleting them lets dir.delete
			// remove it.
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
		}
	}

	@Test
	public void removeDebugFileGivenBackslashPath() throws Exception {
		File f = File.createTempFile("top", ".v");
		try {
			LoadedSofFile sof = LoadedSofFile.createForTest();
			sof.addDesignFile(f);
			// The file is named with a backslash separator and a directory part it was not added
			// under. Removal must still match it and leave no debug file names.
			sof.removeDesignFile(new File("src\\" + f.getName()));
			assertTrue(sof.getDebugFileNames().toString(), sof.getDebugFileNames().isEmpty());
		} finally {
			f.delete();
		}
	}
}
