/*
 * Completes once, by value, failure or cancellation, and uses a one-count latch as the done flag.
 * Waiters block on the latch, and the first completion counts it down under the latch's lock, so
 * later attempts see zero and return false.
 */
package com.torrazo.systemconsole.internal.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed by whoever holds it: set() gives the value, setException() the failure.
 * Only the first completion counts.
 */
public class SimpleFuture<T> implements Future<T> {
	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * Written before countDown and read after await, so waiters see the stored outcome.
	 */
	private volatile T value;
	private volatile Throwable exception;
	private volatile boolean cancelled;

	public SimpleFuture() {
	}

	/** A future already done with the value. */
	public SimpleFuture(T value) {
		set(value);
	}

	public boolean set(T v) {
		synchronized (done) {
			if (done.getCount() == 0) {
				return false;
			}
			value = v;
			done.countDown();
			return true;
		}
	}

	public boolean setException(Throwable t) {
		synchronized (done) {
			if (done.getCount() == 0) {
				return false;
			}
			exception = t;
			done.countDown();
			return true;
		}
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		synchronized (done) {
			if (done.getCount() == 0) {
				return false;
			}
			cancelled = true;
			done.countDown();
			return true;
		}
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public boolean isDone() {
		return done.getCount() == 0;
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		done.await();
		return result();
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// A timeout leaves the future incomplete, so a later get may still succeed.
		if (!done.await(timeout, unit)) {
			throw new TimeoutException();
		}
		return result();
	}

	/**
	 * Cancellation is checked first, then failure, which is wrapped with its own message and kept
	 * as the cause; a future completed with set(null) returns null.
	 */
	private T result() throws ExecutionException {
		if (cancelled) {
			throw new java.util.concurrent.CancellationException();
		}
		if (exception != null) {
			throw new ExecutionException(exception.getMessage(), exception);
		}
		return value;
	}
}
