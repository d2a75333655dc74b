/*
 * Gives a SystemNode a proxy channel factory and a debug marker, opens HssiConfigGuiProvider on it
 * through HssiConfigToolkitHost, and uses the calls recorded on the proxy channel to check what
 * the panel did. The panel must set GUI mode, pass the marker's full hierarchy path as the user
 * path, and close the channel on dispose. The test is skipped when no display is available. A
 * second test checks ParamTableModel's column lookup by name.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannel;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannelFactory;
import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.gui.AbstractParamTableModel.ParamTableColumn;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

/**
 * The toolkit panel opens on a node through the host's context: the node's channel factory gives
 * the channel, its debug marker the user path. (The channel answers empty: no transceiver here.)
 */
public class HssiConfigToolkitHostTest {

	@Test
	public void panelOpensOnTheNodesChannel() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final List<String> calls = new ArrayList<String>();
		// Each call on this proxy is recorded as the method name plus its arguments in
		// Arrays.toString form, so no transceiver is needed.
		final Object channel = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IHssiConfigChannel.class },
				(p, m, a) -> {
					calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
					Class<?> t = m.getReturnType();
					// Lists, maps, strings, ints, booleans and enums get an empty or zero default,
					// the first enum constant for enums, and any other return type gets null.
					return t == List.class ? new ArrayList<Object>() : t == Map.class ? new HashMap<Object, Object>()
							: t == String.class ? "" : t == int.class || t == Integer.class ? 0 : t == boolean.class ? false
							: t.isEnum() ? t.getEnumConstants()[0] : null;
				});
		IHssiConfigChannelFactory factory = (IHssiConfigChannelFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IHssiConfigChannelFactory.class }, (p, m, a) -> m.getName().equals("create") ? channel : null);
		SystemNode node = new SystemNode("hssiconfig");
		node.putInterface(IHssiConfigChannelFactory.class, factory);
		// The FULL_HPATH value "top|xcvr" is what the panel must pass to setUserPath.
		node.putInterface(IDebugMarker.class, DebugMarker.create("altera_xcvr_native_a10.slave", null,
				Collections.singletonMap(IDebugMarker.InfoKey.FULL_HPATH, "top|xcvr")));

		HssiConfigGuiProvider gui = new HssiConfigGuiProvider(new HssiConfigToolkitHost(node));
		assertNotNull(gui.getComponent());
		// "setUserPath[top|xcvr]" is the recorded form of a call with that single argument.
		assertTrue(calls.toString(), calls.contains("setGuiMode[true]") && calls.contains("setUserPath[top|xcvr]"));
		gui.dispose();
		assertTrue(calls.contains("close"));
	}

	@Test
	public void statusNameFindsTheStatusColumnWhenBothStatusColumnsShow() {
		ParamTableModel model = new ParamTableModel(new ArrayList<ParamData>(), 1,
				Arrays.asList(ParamTableColumn.STATUS, ParamTableColumn.VALUE, ParamTableColumn.VALUESTATUS));
		// With VALUESTATUS also shown, the lookup by STATUS's name must still return STATUS's own
		// index 0.
		assertEquals(0, model.getColumn(ParamTableColumn.STATUS.toString()));
	}
}
