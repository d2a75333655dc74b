package com.torrazo.systemconsole.core.services;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * Scans through a device's JTAG TAP (or a virtual JTAG node behind a hub): IR and DR scans,
 * under a lock held while a sequence must not be interleaved with others.
 */
public interface IJtagChannel extends IChannel {

	/** What bits beyond the scan length hold. */
	enum UnusedBits {
		DONTCARE,
		ZERO,
		CAPTURE
	}

	enum RepeatFlag {
		/** Stop as soon as the success value is seen. */
		STOP_ON_SUCCESS,
		/** Give the last value read when the repeat times out. */
		RETURN_LAST
	}

	/** Takes the lock, waiting up to timeout milliseconds; throws when it cannot be had. */
	void lock(int timeout) throws ChannelException, InterruptedException;

	void unlock() throws ChannelException;

	/** Loads the instruction register (or the overlay of a virtual node with an IR claim). */
	void accessIr(int ir) throws ChannelException;

	/** Writes the virtual node's overlay instruction; returns the value captured. */
	int accessOverlay(int data, boolean keep) throws ChannelException;

	/** A DR scan of length bits: write from write (null: zeros), capture into read (null: none). */
	void accessDr(int length, ByteBuffer write, ByteBuffer read) throws ChannelException;

	void accessDr(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read) throws ChannelException;

	Future<ByteBuffer> accessDrAsync(int length, ByteBuffer write, ByteBuffer read) throws ChannelException;

	Future<ByteBuffer> accessDrAsync(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read,
			int limit) throws ChannelException;

	Future<ByteBuffer> accessDrRepeat(int length, int writeOffset, ByteBuffer write, int readOffset, ByteBuffer read,
			ByteBuffer successValue, ByteBuffer successMask, ByteBuffer failureValue, ByteBuffer failureMask,
			int timeoutMs, RepeatFlag... flags) throws ChannelException;

	Future<Void> watchDr(int length, int writeOffset, ByteBuffer write, int watchOffset, ByteBuffer watchPolarity,
			ByteBuffer watchMask, int intervalMs) throws ChannelException, InterruptedException;

	void cancelStall();

	void setScanFlags(UnusedBits unused, boolean exactLength) throws ChannelException;

	void runTestIdle(int clocks) throws ChannelException;

	void runTestIdle(int clocks, boolean exact) throws ChannelException;

	void testLogicReset() throws ChannelException;

	void delay(int microseconds) throws ChannelException;
}
