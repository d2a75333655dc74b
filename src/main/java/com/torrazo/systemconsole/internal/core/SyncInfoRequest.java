package com.torrazo.systemconsole.internal.core;

import java.util.concurrent.CountDownLatch;

/**
 * Hands one result (or failure) from the thread that computes it to the thread that waits.
 */
public class SyncInfoRequest<T> {
	private final CountDownLatch latch = new CountDownLatch(1);
	private T info;
	private Exception exception;

	public void processInfo(T info, Exception exception) {
		this.info = info;
		this.exception = exception;
		latch.countDown();
	}

	public T getInfo() throws Exception {
		latch.await();
		if (exception != null) {
			throw exception;
		}
		return info;
	}
}
