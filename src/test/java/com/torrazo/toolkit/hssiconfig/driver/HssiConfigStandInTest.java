package com.torrazo.toolkit.hssiconfig.driver;

import static org.junit.Assert.assertEquals;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.scripting.ScriptEngine;
import com.torrazo.toolkit.hssiconfig.driver.family.HssiConfigFamilyHelper;
import com.torrazo.toolkit.hssiconfig.driver.utilities.SystemUtilities;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The stand-in board's transceiver gets an hssiconfig node (family file shipped with the toolkit,
 * a register map in the test-mode install root), and a parameter set through it reads back, from
 * the parameter and from its register.
 */
public class HssiConfigStandInTest {

	@Test
	public void paramRoundTripOnStandInTransceiver() throws Exception {
		File root = Files.createTempDirectory("hssiconfig").toFile();
		File sample = new File(root, "tests/com/torrazo/toolkit/hssiconfig/driver/sample");
		File maps = new File(sample, "common/hssiconfig/a10");
		maps.mkdirs();
		try (InputStream in = HssiConfigFamilyHelper.class.getResourceAsStream("xml/a10_family_info.xml")) {
			Files.copy(in, new File(sample, "a10_family_info.xml").toPath());
		}
		Files.write(new File(maps, "pma.csv").toPath(), Arrays.asList(
				"Block,Attribute Name,DPRIO Offset(hex),DPRIO Bit Offset,Other DPRIO Offset (hex),Attribute Encoding,DPRIO Encoding",
				"pma,tx_vod,2,4:0,,[4:0],DIRECT MAPPED"));

		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", root.getPath());
		SystemUtilities.setTestMode(true);
		SystemConsole console = new SystemConsole(new String[] { "--script=unused.tcl" });
		try {
			console.start();
			console.waitForCurrentTasksToComplete();
			ScriptEngine engine = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
					.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
			String path = engine.executeScript("lindex [get_service_paths hssiconfig] 0").get();
			String svc = engine.executeScript("claim_service hssiconfig {" + path + "} lib").get();
			assertEquals("channel", engine.executeScript("hssiconfig_get_type {" + svc + "}").get());
			engine.executeScript("hssiconfig_set_param {" + svc + "} 0 pma_tx_vod 1a 0").get();
			assertEquals("1a", engine.executeScript("hssiconfig_get_param {" + svc + "} 0 pma_tx_vod").get());
			assertEquals("1a", engine.executeScript("hssiconfig_get_register {" + svc + "} 0 2").get());
		} finally {
			console.shutdown();
			SystemUtilities.setTestMode(false);
			System.setProperty("user.dir", userDir);
		}
	}
}
