/*
 * Builds a loopback test channel on a JTAG node. The device's instruction register is loaded with
 * the all-ones bypass instruction, and a background thread then keeps scanning a fixed byte
 * pattern through the data register while it counts the bits moved. Options are set with set while
 * the loop is idle, and statistics are read with get. Both are synchronized with the loop's
 * statistics updates. The JTAG lock is held in bursts of up to 3 s and then released.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.ILoopbackChannel;
import com.torrazo.systemconsole.core.services.ILoopbackChannelFactory;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;
import com.torrazo.systemconsole.jtag.IJtagDevice;
import com.torrazo.utilities.AltString;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public class JtagLoopbackChannelFactory implements ILoopbackChannelFactory
{
	private final ISystemNode node;

	JtagLoopbackChannelFactory(ISystemNode node)
	{
		this.node = node;
	}

	public Class<? extends ILoopbackChannel> getFlavour()
	{
		return ILoopbackChannel.class;
	}

	@Override
	public ILoopbackChannel create(List<LoopbackClaim> claims) throws Exception
	{
		IJtagChannelFactory jcf = node.getInterface(IJtagChannelFactory.class,
				IInterfaceContext.Route.THIS);
		IJtagDevice jd = node.getInterface(IJtagDevice.class,
				IInterfaceContext.Route.THIS);
		// The bypass instruction is all ones across the instruction register length; for example,
		// a length of 10 gives 1023.
		int bypass = (1 << jd.getIrLength()) - 1;
		IJtagChannel jtagChan = jcf
				.create(Collections
						.singletonList(new IJtagChannelFactory.JtagClaim(
								IJtagChannelFactory.JtagClaim.ClaimType.IR,
								bypass, true)));
		return new JtagLoopbackChannel(jtagChan, bypass);
	}

	class JtagLoopbackChannel extends BaseChannel implements ILoopbackChannel
	{
		private final IJtagChannel channel;
		private final int bypass;
		/**
		 * Upper limit on scans in flight at once.
		 */
		private final int PENDING_MAX = 16;
		private int timer = 0;
		/**
		 * Bits per scan: 65536 by default, which is 8192 bytes. The SIZE option sets it in bytes.
		 */
		private int scanLength = 1 << 16;

		/**
		 * Non-null while a loop thread runs. The compareAndSet in start lets only one loop run at
		 * a time, and the thread clears the reference itself on exit.
		 */
		private final AtomicReference<Thread> loopThread = new AtomicReference<Thread>();

		private long start;
		private volatile boolean stopRequest;

		// these are stats updated on the loop thread but read
		// from other threads, so must be synchronized
		private long bits;
		private long errors;
		private long runtime;

		JtagLoopbackChannel(IJtagChannel channel, int bypass)
		{
			super(channel);
			this.channel = channel;
			this.bypass = bypass;
		}

		protected void doClose(Exception exception)
		{
			stop();
			channel.close();
		}

		/**
		 * Resets the statistics and starts a loop thread only if none is already running.
		 */
		public synchronized void start()
		{
			start = System.currentTimeMillis();
			stopRequest = false;
			bits = 0;
			errors = 0;
			runtime = 0;

			Thread thread = new Thread("JTAG Loopback")
			{
				@Override
				public void run()
				{
					try
					{
						loopbackThread();
					} catch (Exception e)
					{
						System.out.println(String.format("Error"));
						// Any exception from the loop closes this channel with that error.
						closeWithError(e);
					} finally
					{
						loopThread.compareAndSet(Thread.currentThread(), null);
					}
				}
			};
			if (loopThread.compareAndSet(null, thread))
				thread.start();
		}

		public void loopbackThread() throws ChannelException,
				InterruptedException, ExecutionException
		{
			// Rounds the bit length up to whole bytes: 65536 bits gives 8192 bytes, and 12 bits
			// gives 2 bytes.
			int bufferSize = (scanLength + 7) / 8;
			ByteBuffer sendBuffer = ByteBuffer.allocateDirect(bufferSize);
			for (int i = 0; i < bufferSize; i++)
				sendBuffer.put((byte) i);
			sendBuffer.flip();
			List<Future<ByteBuffer>> pending = new LinkedList<Future<ByteBuffer>>();
			List<ByteBuffer> pool = new LinkedList<ByteBuffer>();

			// Time at which the lock is released.
			long release = 0;
			boolean locked = false;

			try
			{
				// Keeps going until the thread is interrupted, or until a stop is requested and
				// every in-flight scan has been collected.
				while (!Thread.currentThread().isInterrupted()
						&& (!stopRequest || !pending.isEmpty()))
				{
					// Queue up another request if request pool allows,
					if (pending.size() < PENDING_MAX && !stopRequest)
					{
						// The duplicate shares the pattern but has its own position and limit, so
						// every scan sends the full pattern.
						ByteBuffer write = sendBuffer.duplicate();
						write.position(0);
						write.limit(bufferSize);
						ByteBuffer read = pool.isEmpty() ? ByteBuffer
								.allocateDirect(bufferSize) : pool.remove(0);
						read.clear();

						// On each new lock hold, the scan flags and bypass instruction are set
						// once; the data-register scans that follow rely on them.
						if (!locked)
						{
							// Hold the lock for up to 3 seconds after
							// taking it.
							release = System.currentTimeMillis() + 3000L;
							channel.lock(5000);
							channel.setScanFlags(IJtagChannel.UnusedBits.DONTCARE,
									false);
							channel.accessIr(bypass);
							locked = true;
						}

						Future<ByteBuffer> future = channel.accessDrAsync(
								scanLength, write, read);
						pending.add(future);
					}

					// Releasing after the 3 s window, or on stop, lets other users reach the
					// channel; the next queued scan locks it again.
					if (locked
							&& (stopRequest || (System.currentTimeMillis() - release > 0)))
					{
						channel.unlock();
						locked = false;
					}

					long moreBits = 0;
					long moreErrors = 0;
					// Collects finished scans in order without waiting, using a zero timeout; each
					// one adds scanLength bits, and its read buffer goes back to the pool for
					// reuse.
					while (!pending.isEmpty())
					{
						Future<ByteBuffer> first = pending.get(0);
						ByteBuffer data;
						try
						{
							data = first.get(0, TimeUnit.MILLISECONDS);
						} catch (InterruptedException e)
						{
							Thread.currentThread().interrupt();
							break;
						} catch (TimeoutException e)
						{
							break;
						}
						if (!first.isDone())
							// We failed to get the results on the first
							// scan, so must wait for it to complete.
							break;
						pending.remove(first);
						pool.add(data);
						moreBits += scanLength;
					}

					long delay = System.currentTimeMillis() - start;
					synchronized (this)
					{
						bits += moreBits;
						errors += moreErrors;
						runtime = delay;
					}

					// timer is held in milliseconds; once the run time passes it, no new scans are
					// queued and the loop drains.
					if (timer > 0 && delay > timer)
					{
						stopRequest = true;
					}
				}
			} finally
			{
				if (locked)
					try
					{
						channel.unlock();
					} catch (Exception e)
					{
						// we tried
					}
			}
		}

		/**
		 * Asks the loop to finish, gives it 1 s, then interrupts it and waits without a limit. If
		 * the caller is interrupted during the first wait, it returns without interrupting the
		 * loop.
		 */
		public void stop()
		{
			Thread lt = loopThread.get();
			if (lt == null)
				return;
			stopRequest = true;
			try
			{
				// give the loop a second to finish
				lt.join(1000);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
			// cancel all our pending work when we stop
			lt.interrupt();
			// always join
			try
			{
				lt.join();
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * The key is upper-cased and mapped to a StatusKey. Options are ignored while running.
		 * TIMER is given in seconds and stored in milliseconds, with a value of zero or less
		 * turning it off. SIZE is given in bytes and stored in bits, and a value of zero or less
		 * is ignored.
		 */
		public synchronized void set(String key, String value)
		{
			StatusKey k = StatusKey.valueOf(key.toUpperCase());
			if (loopThread.get() != null)
				// Options cannot change while running.
				return;
			if (k == StatusKey.TIMER || AltString.stringIsInt(value))
			{
				int v = AltString.stringToInt(value);
				switch (k)
				{
				case TIMER:
					timer = (v > 0) ? v * 1000 : 0;
					break;
				case SIZE:
					if (v > 0)
						scanLength = v * 8;
					break;
				default:
					break;
				}
			}
		}

		/**
		 * BYTES rounds the bit count up, so 12 bits reads as 2. SECONDS formats a run time of
		 * 12345 ms as 12.345.
		 */
		public synchronized String get(String key)
		{
			StatusKey k = StatusKey.valueOf(key.toUpperCase());

			switch (k)
			{
			case TIMER:
				return Integer.toString(timer / 1000);
			case SIZE:
				return Integer.toString(scanLength / 8);
			case MODE:
				return "RW";
			case STATUS:
				return (loopThread.get() != null) ? "running" : "idle";
			case BYTES:
				return Long.toString((bits + 7L) / 8L);
			case ERRORS:
				return Long.toString(errors);
			case SECONDS:
				return String.format("%d.%03d", runtime / 1000,
						runtime % 1000);
			}
			return null;
		}

	}
}
