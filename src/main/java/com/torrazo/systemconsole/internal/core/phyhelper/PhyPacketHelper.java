package com.torrazo.systemconsole.internal.core.phyhelper;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IPacketChannel;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.internal.core.SimpleFuture;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The packet channels of a packet driver (a JTAG PHY, a byte stream): it queues the packets to
 * send, matches the packets received to the receives asked for on their channel (first asked,
 * first served), and polls channels that send without being asked. The driver opens with the
 * first channel and closes with the last; a driver failure fails everything pending and closes the
 * channels.
 */
public class PhyPacketHelper implements IPacketChannelFactory {
	private final IPacketDriver driver;
	private final Object monitor = new Object();
	private final List<PacketChannel> channels = new ArrayList<PacketChannel>();
	private final LinkedList<SendPacket> sendQueue = new LinkedList<SendPacket>();
	private final Map<Integer, Queue<Receive>> receives = new HashMap<Integer, Queue<Receive>>();
	private final Map<Integer, Async> asyncs = new HashMap<Integer, Async>();
	private volatile Exception closeReason;

	public PhyPacketHelper(IPacketDriver driver) {
		this.driver = driver;
	}

	private static class Receive {
		final SimpleFuture<ByteBuffer> future;
		final int expectSize;

		Receive(SimpleFuture<ByteBuffer> future, int expectSize) {
			this.future = future;
			this.expectSize = expectSize;
		}
	}

	/** A channel polled for packets it sends unasked. */
	private static class Async {
		final int expectSize;
		final int pollIntervalMs;
		final IPacketChannel.IPacketAsyncHandler handler;
		final BlockingQueue<ByteBuffer> queue;
		long nextPoll;

		Async(int expectSize, int pollIntervalMs, IPacketChannel.IPacketAsyncHandler handler, BlockingQueue<ByteBuffer> queue) {
			this.expectSize = expectSize;
			this.pollIntervalMs = pollIntervalMs;
			this.handler = handler;
			this.queue = queue;
		}
	}

	private static class SendPacket implements ISendPacket {
		final int channel;
		final ByteBuffer data;
		final int respSize;
		final boolean hardwareWontBlock;

		SendPacket(int channel, ByteBuffer data, int respSize, boolean hardwareWontBlock) {
			this.channel = channel;
			this.data = data;
			this.respSize = respSize;
			this.hardwareWontBlock = hardwareWontBlock;
		}

		public int getChannel() {
			return channel;
		}

		public ByteBuffer getData() {
			return data;
		}

		public int getRespSize() {
			return respSize;
		}

		public boolean isHardwareWontBlock() {
			return hardwareWontBlock;
		}
	}

	@Override
	public IPacketChannel create(List<PacketClaim> claims) throws Exception {
		List<Integer> numbers = new ArrayList<Integer>();
		if (claims != null) {
			for (PacketClaim c : claims) {
				numbers.add(c.getChannel());
			}
		}
		PacketChannel pc = open(numbers);
		if (!numbers.isEmpty()) {
			driver.enableChannels(numbers, true);
		}
		return pc;
	}

	@Override
	public Class<? extends IPacketChannel> getFlavour() {
		return IPacketChannel.class;
	}

	/** A channel that claims no channel number (for discovery scans). */
	public IPacketChannel createWithNoClaims() throws Exception {
		return open(new ArrayList<Integer>());
	}

	private PacketChannel open(List<Integer> numbers) throws Exception {
		synchronized (channels) {
			for (PacketChannel other : channels) {
				for (int n : numbers) {
					if (other.numbers.contains(n)) {
						throw new ChannelException("Packet channel " + n + " is already claimed");
					}
				}
			}
			if (channels.isEmpty()) {
				closeReason = null;
				driver.openDriver();
			}
			PacketChannel pc = new PacketChannel(numbers);
			channels.add(pc);
			return pc;
		}
	}

	private void release(PacketChannel pc) {
		boolean last;
		synchronized (channels) {
			last = channels.remove(pc) && channels.isEmpty();
		}
		synchronized (monitor) {
			for (int n : pc.numbers) {
				asyncs.remove(n);
			}
		}
		if (last) {
			driver.closeDriver();
			failPending(new ChannelException("Channel closed"));
		}
	}

	private class PacketChannel extends BaseChannel implements IPacketChannel {
		final List<Integer> numbers;

		PacketChannel(List<Integer> numbers) {
			super(null);
			this.numbers = numbers;
		}

		@Override
		public IPacketChannelFactory getFactory() {
			return PhyPacketHelper.this;
		}

		private void checkOpen() {
			if (!isOpen()) {
				throw new ChannelException("Channel closed");
			}
		}

		public void lock(boolean lock) {
			checkOpen();
			driver.lock(lock);
		}

		public Future<ByteBuffer> receivePacket(int channel, int expectSize) {
			checkOpen();
			SimpleFuture<ByteBuffer> f = new SimpleFuture<ByteBuffer>();
			synchronized (monitor) {
				Queue<Receive> q = receives.get(channel);
				if (q == null) {
					q = new ArrayDeque<Receive>();
					receives.put(channel, q);
				}
				q.add(new Receive(f, expectSize));
			}
			return f;
		}

		public void sendPacket(Future<ByteBuffer> response, ByteBuffer data, int channel, boolean hardwareWontBlock) {
			checkOpen();
			int respSize = 0;
			synchronized (monitor) {
				Queue<Receive> q = receives.get(channel);
				if (q != null && response != null) {
					for (Receive r : q) {
						if (r.future == response) {
							respSize = r.expectSize;
						}
					}
				}
				sendQueue.add(new SendPacket(channel, data.slice(), respSize, hardwareWontBlock));
				monitor.notifyAll();
			}
		}

		public void acceptAsync(int channel, int expectSize, int pollIntervalMs, int queueDepth) {
			checkOpen();
			synchronized (monitor) {
				asyncs.put(channel, new Async(expectSize, pollIntervalMs, null,
						new LinkedBlockingQueue<ByteBuffer>(Math.max(1, queueDepth))));
				monitor.notifyAll();
			}
		}

		public void acceptAsync(int channel, int expectSize, int pollIntervalMs, IPacketAsyncHandler handler) {
			checkOpen();
			synchronized (monitor) {
				asyncs.put(channel, new Async(expectSize, pollIntervalMs, handler, null));
				monitor.notifyAll();
			}
		}

		@Override
		protected void doClose(Exception exception) {
			release(this);
		}
	}

	/** The next packet to send, or null when none waits (or, when wait, after waiting for one). */
	public ISendPacket getSendPacket(boolean wait) throws InterruptedException {
		synchronized (monitor) {
			while (wait && sendQueue.isEmpty()) {
				monitor.wait();
			}
			return sendQueue.poll();
		}
	}

	/** The size of the packet next expected on the channel; 0 when none is asked for. */
	public int getExpectedReceiveSize(int channel) {
		synchronized (monitor) {
			Queue<Receive> q = receives.get(channel);
			if (q != null && !q.isEmpty()) {
				return q.peek().expectSize;
			}
			Async a = asyncs.get(channel);
			return a != null ? a.expectSize : 0;
		}
	}

	/** Bytes to read for the asynchronous channels whose poll is due now. */
	public int getExpectedAsyncBytes() {
		long now = System.currentTimeMillis();
		int bytes = 0;
		synchronized (monitor) {
			for (Async a : asyncs.values()) {
				if (now >= a.nextPoll) {
					bytes += a.expectSize;
					a.nextPoll = now + a.pollIntervalMs;
				}
			}
		}
		return bytes;
	}

	/** A packet came in: it answers the oldest receive on its channel, or goes to the channel's async handler. */
	public void processResponsePacket(ByteBuffer data, int channel, long timestamp) {
		Receive r = null;
		Async a;
		synchronized (monitor) {
			Queue<Receive> q = receives.get(channel);
			if (q != null) {
				r = q.poll();
			}
			a = r == null ? asyncs.get(channel) : null;
		}
		if (r != null) {
			r.future.set(data);
		} else if (a != null) {
			if (a.handler != null) {
				a.handler.packetReceived(channel, data);
			} else {
				a.queue.offer(data);
			}
		}
	}

	/** Wakes a driver waiting in waitUntilNextPoll. */
	public void notifyWaitingThreads() {
		synchronized (monitor) {
			monitor.notifyAll();
		}
	}

	/** Waits until there is a packet to send, an async poll falls due, or timeoutMs pass. */
	public void waitUntilNextPoll(int timeoutMs) throws InterruptedException {
		synchronized (monitor) {
			if (!sendQueue.isEmpty()) {
				return;
			}
			long wait = timeoutMs;
			long now = System.currentTimeMillis();
			for (Async a : asyncs.values()) {
				wait = Math.min(wait, Math.max(1, a.nextPoll - now));
			}
			monitor.wait(Math.max(1, wait));
		}
	}

	/** The driver failed: everything pending fails with e and the channels close. */
	public void failed(Exception e) {
		closeReason = e;
		failPending(e);
		List<PacketChannel> copy;
		synchronized (channels) {
			copy = new ArrayList<PacketChannel>(channels);
		}
		for (PacketChannel pc : copy) {
			pc.closeWithError(e);
		}
	}

	private void failPending(Exception e) {
		List<Receive> pending = new ArrayList<Receive>();
		synchronized (monitor) {
			for (Queue<Receive> q : receives.values()) {
				pending.addAll(q);
				q.clear();
			}
			sendQueue.clear();
		}
		for (Receive r : pending) {
			r.future.setException(e);
		}
	}

	/** Why the driver last failed, or null. */
	public Exception getHelperCloseReason() {
		return closeReason;
	}
}
