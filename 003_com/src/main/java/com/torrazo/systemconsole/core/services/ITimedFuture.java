package com.torrazo.systemconsole.core.services;

import java.util.concurrent.Future;

/**
 * A future that also tells when its result was taken.
 */
public interface ITimedFuture<T> extends Future<T> {
	/** System.nanoTime() when the result was captured. */
	long getTimestamp();
}
