/*
 * Checks that OpenCloseState recovers when the thread running an open is interrupted as that open
 * ends, while three other threads wait in open. Latches hold the opener inside its callable until
 * the waiters are blocked. The joins then prove every thread returned, and a last open on the test
 * thread must reach OPEN.
 */
package com.torrazo.systemconsole.driver.internal;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class OpenCloseStateTest {

	@Test(timeout = 10000)
	public void laterOpenReturnsAfterOpenerWasInterruptedWhileOthersWaited() throws Exception {
		final OpenCloseState state = new OpenCloseState();
		final CountDownLatch opening = new CountDownLatch(1);
		final CountDownLatch finish = new CountDownLatch(1);
		Thread opener = new Thread(() -> {
			try {
				state.open(() -> {
					opening.countDown();
					finish.await();
					// interrupted just as the open ends, while the others still wait for it
					Thread.currentThread().interrupt();
					return null;
				});
			} catch (Exception e) {
			}
		});
		opener.start();
		opening.await();
		List<Thread> waiters = new ArrayList<Thread>();
		for (int i = 0; i < 3; i++) {
			Thread waiter = new Thread(() -> {
				try {
					state.open(() -> null);
				} catch (Exception e) {
				}
			});
			waiter.start();
			waiters.add(waiter);
		}
		for (Thread waiter : waiters) {
			// Spinning until each waiter is WAITING makes sure all of them are parked inside open
			// before the opener is let go.
			while (waiter.getState() != Thread.State.WAITING) {
				Thread.sleep(1);
			}
		}
		finish.countDown();
		opener.join();
		// A waiter still blocked would keep join from returning until the 10-second timeout fails
		// the test; exceptions inside the threads are ignored.
		for (Thread waiter : waiters) {
			waiter.join();
		}
		state.open(() -> null);
		assertEquals(OpenCloseState.State.OPEN, state.getState());
	}
}
