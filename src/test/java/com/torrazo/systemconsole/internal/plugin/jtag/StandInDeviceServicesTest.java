/*
 * Starts a console in script mode and waits for the loopback service to appear on the device from
 * StandInConnectionProvider. It runs the JTAG debug loop and a claimed loopback service through
 * Tcl commands, checking counters, status and the release of the claim.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import org.junit.Test;

/**
 * The console finds the stand-in cable and device; the JTAG debug loop and the loopback service
 * (claim_service and the loopback commands) run over the device.
 */
public class StandInDeviceServicesTest {

	@Test
	public void loopbackOverStandInDevice() throws Exception {
		SystemConsole console = new SystemConsole(new String[] { "--script=unused.tcl" });
		try {
			console.start();
			console.waitForCurrentTasksToComplete();
			ScriptEngine engine = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
					.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
			String path = "";
			// Polls up to 100 rounds of 50 ms; an empty result means no loopback service is
			// registered yet.
			for (int i = 0; i < 100 && path.isEmpty(); i++) {
				Thread.sleep(50);
				path = engine.executeScript("get_service_paths loopback").get();
			}
			assertTrue(path, path.startsWith("/devices/" + StandInConnectionProvider.DEVICE_NAME));
			String device = engine.executeScript("lindex [get_service_paths device] 0").get();
			assertTrue(engine.executeScript("device_get_connections " + device).get().contains("Stand-In Cable"));

			// The loop echoes the three bytes and writes them back as two-digit hex, whether they
			// were given in decimal or in hex.
			assertEquals("0x01 0x02 0xff", engine.executeScript("jtag_debug_loop {" + path + "} {1 2 0xff}").get());

			// The claim is made under the library name lib, which get_claimed_services later
			// queries.
			String c = engine.executeScript("claim_service loopback {" + path + "} lib").get();
			engine.executeScript("loopback_set " + c + " SIZE 8").get();
			engine.executeScript("loopback_start " + c).get();
			// Lets the loopback move data for 200 ms. When stopped, BYTES must be above zero, with
			// no errors and status idle.
			Thread.sleep(200);
			engine.executeScript("loopback_stop " + c).get();
			assertTrue(Long.parseLong(engine.executeScript("loopback_get " + c + " BYTES").get()) > 0);
			assertEquals("0", engine.executeScript("loopback_get " + c + " ERRORS").get());
			assertEquals("idle", engine.executeScript("loopback_get " + c + " STATUS").get());
			engine.executeScript("close_service loopback " + c).get();
			// Closing the service releases the claim, which leaves lib with none.
			assertEquals("", engine.executeScript("get_claimed_services lib").get());
		} finally {
			console.shutdown();
		}
	}
}
