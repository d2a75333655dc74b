/*
 * Starts a full SystemConsole, waits for its startup tasks, and through the desktop's ScriptEngine
 * checks that hssiconfig is a service type, that its Tcl commands exist and that help answers for
 * one of them. After the console is shut down, the claim parser is tested on its own. There, "*"
 * gives ALL_ADDRESSES, a hex address can be followed by a mode word, a bare address defaults to
 * RW, and an unknown mode word raises IllegalArgumentException.
 */
package com.torrazo.toolkit.hssiconfig.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The hssiconfig service is registered at startup with its Tcl commands, and its claims parse.
 */
public class HssiConfigServiceTest {

	@Test
	public void serviceCommandsAndClaims() throws Exception {
		SystemConsole console = new SystemConsole(new String[] { "--script=unused.tcl" });
		try {
			console.start();
			// Waiting lets the services registered during start be in place before the engine is
			// queried.
			console.waitForCurrentTasksToComplete();
			ScriptEngine engine = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
					.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
			assertTrue(engine.executeScript("get_service_types").get().contains("hssiconfig"));
			// info commands returns a space-separated list, and containsAll lets extra commands
			// and their order pass.
			List<String> commands = Arrays.asList(engine.executeScript("info commands hssiconfig_*").get().split(" "));
			assertTrue(commands.toString(), commands.containsAll(Arrays.asList("hssiconfig_get_total_instance",
					"hssiconfig_set_register", "hssiconfig_get_type", "hssiconfig_stream_mif")));
			assertTrue(engine.executeScript("help hssiconfig_set_register").get().startsWith("hssiconfig_set_register"));
		} finally {
			console.shutdown();
		}

		IHssiConfigChannelFactory.ChannelClaimParser parser = new IHssiConfigChannelFactory.ChannelClaimParser();
		assertEquals(IHssiConfigChannelFactory.ChannelClaim.ALL_ADDRESSES, parser.parseClaim("*").getAddress());
		// "0x10" is read as hex, giving 16, and the lowercase word exc gives mode EXC.
		IHssiConfigChannelFactory.ChannelClaim c = parser.parseClaim("0x10 exc");
		assertEquals(16, c.getAddress());
		assertEquals("EXC", c.getMode().toString());
		assertEquals("RW", parser.parseClaim("3").getMode().toString());
		try {
			parser.parseClaim("3 sometimes");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("not recognized"));
		}
	}
}
