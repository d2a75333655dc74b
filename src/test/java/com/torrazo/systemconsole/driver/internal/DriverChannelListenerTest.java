/*
 * Checks that DriverChannelListener.getChannelListener does not keep its ISystemConsole reachable.
 * A proxy console is handed to it and then dropped, and repeated GC calls must clear a weak
 * reference to it within the test timeout.
 */
package com.torrazo.systemconsole.driver.internal;

import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.core.ISystemConsole;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class DriverChannelListenerTest {

	@Test(timeout = 20000)
	public void consoleIsCollectedOnceDroppedAfterItsListenerWasMade() throws Exception {
		WeakReference<ISystemConsole> ref = makeListenerForNewConsole();
		for (int i = 0; i < 100 && ref.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertTrue(ref.get() == null);
	}

	/**
	 * The console is made inside this method, so once it returns, no local of the test method
	 * keeps the console reachable.
	 */
	private static WeakReference<ISystemConsole> makeListenerForNewConsole() {
		// hashCode and equals go by identity so the proxy can serve as a hash key; every other
		// method returns null.
		ISystemConsole sys = (ISystemConsole) Proxy.newProxyInstance(ISystemConsole.class.getClassLoader(),
				new Class<?>[] { ISystemConsole.class }, (p, m, a) -> m.getName().equals("hashCode")
						? System.identityHashCode(p) : m.getName().equals("equals") ? p == a[0] : null);
		DriverChannelListener.getChannelListener(sys);
		return new WeakReference<ISystemConsole>(sys);
	}
}
