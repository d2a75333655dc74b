package com.torrazo.systemconsole.core.services;

/**
 * A result (usually a future) that tells when it was taken.
 */
public interface ITimedFuture {
	/** System.nanoTime() when the result was captured. */
	long getTimestamp();
}
