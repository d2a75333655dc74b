/*
 * Runs a packet driver over a JTAG debug data register and publishes its discovery state and
 * services on a system node. Discovery scans run on the driver's runner thread through the action
 * queue; the results set the clock badge and rebuild the node's service links. After openDriver,
 * one PhyRunner thread owns all register access. It first runs any queued actions, then packs
 * encoded outgoing packets into data scans, keeps up to four scans in flight, and decodes the
 * returned bytes into response packets for the packet helper. FIFO accounting in the runner holds
 * back new sends while the device may still be busy.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IJTAGDebug;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.IPacketChannel;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.core.services.IRescanRequest;
import com.torrazo.systemconsole.core.services.ITimedFuture;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.core.phyhelper.IPacketDriver;
import com.torrazo.systemconsole.internal.core.phyhelper.ISendPacket;
import com.torrazo.systemconsole.internal.core.phyhelper.PacketStreamEncoder;
import com.torrazo.systemconsole.internal.core.phyhelper.PhyPacketHelper;
import com.torrazo.systemconsole.internal.core.services.DebugChannelFactory;
import com.torrazo.systemconsole.internal.core.services.DebugConnectionDiscovery;
import com.torrazo.systemconsole.internal.core.services.RescanSource;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.ClockBadgeFactory;
import com.torrazo.systemconsole.internal.utilities.DiscoveryScanner;
import com.torrazo.systemconsole.internal.utilities.ServiceLinkHolder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class JtagPhy2 implements IPacketDriver,
	RescanSource.IRescanListener {
	public static final int JTAG_PHY_ID = 0x84;
	public static final int ALTERA_MFG_ID = 0x6E;
	public static final int NODE_VERSION_0 = 0;
	public static final int NODE_VERSION_1 = 1;
	public static final int DATA_MODE = 0;
	public static final int LOOPBACK_MODE = 1;
	public static final int DEBUG_MODE = 2;
	public static final int INFO_MODE = 3;
	public static final int CONTROL_MODE = 4;
	public static final int MGMT_MODE = 5;
	public static final int LOOPBACK_MODE_DR_LENGTH = 1;
	public static final int DEBUG_MODE_DR_LENGTH = 3;
	public static final int INFO_MODE_DR_LENGTH = 11;
	public static final int CONTROL_MODE_DR_LENGTH = 9;
	public static final int BYPASS_LENGTH = 1;
	public static final int RESET_TO_SAMPLE_LENGTH = 1;
	public static final int CLOCK_TO_SAMPLE_LENGTH = 1;
	public static final int CLOCK_SENSOR_LENGTH = 1;
	public static final int DOWNSTREAM_FIFO_SIZE_LENGTH = 4;
	public static final int UPSTREAM_FIFO_SIZE_LENGTH = 4;
	public static final int PURPOSE_LENGTH = 3;
	public static final int OFFSET_LENGTH = 8;
	public static final int REQUEST_DEBUG_RESET_LENGTH = 1;
	public static final int CLEAR_RESET_OCCURED_LENGTH = 1;
	public static final int SCAN_LENGTH_OFFSET = 0;
	public static final int READ_DATA_LENGTH_OFFSET = 10;
	public static final int WRITE_DATA_LENGTH_OFFSET = 13;
	public static final int DATA_AVAILABLE_OFFSET = 0;
	public static final int DATA_DROPPED_OFFSET = 1;
	public static final int RESET_OCCURED_OFFSET = 2;
	public static final int BYPASS_OFFSET = 0;
	public static final int RESET_TO_SAMPLE_OFFSET = 0;
	public static final int CLOCK_TO_SAMPLE_OFFSET = 1;
	public static final int CLOCK_SENSOR_OFFSET = 2;
	public static final int DOWNSTREAM_FIFO_SIZE_OFFSET = 0;
	public static final int UPSTREAM_FIFO_SIZE_OFFSET = 4;
	public static final int PURPOSE_OFFSET = 8;
	public static final int OFFSET_OFFSET = 0;
	public static final int REQUEST_DEBUG_RESET_OFFSET = 1;
	public static final int CLEAR_RESET_OCCURED_OFFSET = 2;
	private static final int RESPONSE_TIMEOUT = 5;
	public static final int FLUSH_SIZE = 4096;
	public static final int BUFFER_SIZE = 8192;
	public static final int HEADER_SIZE = 2;
	public static final int READ_ONLY_SCAN_SIZE = 1024;
	public static final int EXTRA_READ_SIZE = 128;
	private final ISystemNode sldNode;
	private final ISystemNode phyNode;
	private final JtagPhyScanner scanner;
	private final ClockBadgeFactory badgeFactory;
	private final ServiceLinkHolder linkHolder;
	protected final PhyPacketHelper packetHelper;
	private final PacketStreamEncoder encoder;
	private final IDebugChannelFactory dcf;
	private final IByteStreamChannelFactory bscf;
	private final IJTAGDebug jds;
	private final JtagPhyDrAccess phyAccess;
	protected PhyRunner runner;
	private DebugConnectionDiscovery.ConnectionUsage usage;
	private final BlockingQueue<Runnable> actions = new LinkedBlockingDeque<Runnable>();
	private ExecutorService executor;
	private Future<?> runnerStatus;
	/**
	 * Shared block of BUFFER_SIZE bytes, each set to 0x4a; the runner copies from it to pad the
	 * unused tail of every write buffer, and openDriver copies from it when flushing.
	 */
	private static final byte[] idles;

	static {
		idles = new byte[BUFFER_SIZE];
		for (int i = 0; i < BUFFER_SIZE; i++)
			idles[i] = (byte) 0x4a;
	}

	/**
	 * Same as the three-argument form with shortTimeout false.
	 */
	public static void create(ISystemNode sldNode, ISystemNode phyNode)
		throws Exception {
		create(sldNode, phyNode, false);
	}

	/**
	 * Builds the driver, adds its clock badge to the phy node and marks that node as a rescan
	 * source. When the SLD node is a different node, rescans requested there also reach this
	 * driver. Ends by starting the first discovery scan.
	 */
	public static void create(ISystemNode sldNode, ISystemNode phyNode,
							  boolean shortTimeout) throws Exception {
		JtagPhy2 phy = new JtagPhy2(sldNode, phyNode, shortTimeout);
		SystemNodeBadger.addBadgeFactory(phyNode, phy.badgeFactory);
		phyNode.putInterface(RescanSource.class, RescanSource.SOURCE);
		if (sldNode != phyNode) {
			RescanSource.attachListener(sldNode, phy);
		}
		phy.rescanRequest();  // Start the service discovery process
	}

	/**
	 * Only builds helpers and a first runner so that discovery actions have a PhyRunner to queue
	 * to; no register is touched until openDriver.
	 */
	JtagPhy2(ISystemNode sldNode, ISystemNode phyNode,
			 boolean shortTimeout) throws Exception {
		this.sldNode = sldNode;
		this.phyNode = phyNode;
		this.badgeFactory = new ClockBadgeFactory();
		this.scanner = new JtagPhyScanner(sldNode.getInterface(ISystemExecutor.class));
		this.linkHolder = ServiceLinkHolder.create(phyNode);
		this.packetHelper = new PhyPacketHelper(this);
		this.encoder = new PacketStreamEncoder(true);
		this.dcf = new DebugChannelFactory(packetHelper);
		this.bscf = new JtagByteStreamService(sldNode, this.phyNode);
		this.jds = new JtagDebugService2(sldNode);
		this.phyAccess = new JtagPhyDrAccess(sldNode, shortTimeout);
		resetRunner();
	}

	public void rescanRequest() {
		scanner.rescanRequest();
	}

	class JtagPhyScanner extends DiscoveryScanner<DiscoveryResults> {
		public JtagPhyScanner(ISystemExecutor exec) {
			super(exec, "JTAG Phy Scanner");
		}

		/**
		 * Opens a packet channel with no claims and holds it for the whole scan; it is closed in
		 * the finally block, where close failures are ignored. The register reads run as an action
		 * on the runner thread, and this thread waits up to 6 seconds for them. A timeout, an
		 * interrupt or a failed read becomes an error result instead of an exception.
		 */
		protected DiscoveryResults doRescan() {
			final SimpleFuture<DiscoveryResults> future = new SimpleFuture();
			DiscoveryResults result = null;
			IPacketChannel chan = null;
			try {
				chan = packetHelper.createWithNoClaims();
				Runnable action = new Runnable() {
					public void run() {
						try {
							IJtagPhyDrAccess.InfoDr infoDr = phyAccess.accessInfoDr();
							IJtagPhyDrAccess.DebugDr debugDr = phyAccess.accessDebugDr();
							// A false reset-to-sample bit is reported as reset asserted.
							boolean resetAsserted = !(debugDr.getResetToSample());
							future.set(new DiscoveryResults(infoDr.getPurpose(), debugDr.getClockSense(), resetAsserted));
						} catch (Exception e) {
							future.setException(e);
						}
					}
				};
				requestRunnerAction(action);
				result = future.get(6, TimeUnit.SECONDS);
			} catch (Exception e) {
				result = new DiscoveryResults(e);
			} finally {
				try {
					if (chan != null) {
						chan.close();
					}
				} catch (Exception closeException) {
				}
			}
			return result;
		}

		protected void updateResults(DiscoveryResults value) {
			doUpdateResults(value);
		}
	}

	/**
	 * Either a purpose with clock and reset states, or an exception with purpose -1 and both flags
	 * false.
	 */
	static class DiscoveryResults {
		private final int purpose;
		private final boolean clockSense;
		private final boolean resetSense;
		private final Exception e;

		public DiscoveryResults(int purpose, boolean clockSense,
								boolean resetSense) {
			this.purpose = purpose;
			this.clockSense = clockSense;
			this.resetSense = resetSense;
			this.e = null;
		}

		public DiscoveryResults(Exception e) {
			this.purpose = -1;
			this.clockSense = false;
			this.resetSense = false;
			this.e = e;
		}
	}

	/**
	 * A null result is handled as a NullPointerException. An error only changes the badge message,
	 * falling back to the exception's simple class name when it has no message. A success clears
	 * the message and sets the clock and reset states. The node's children and services are
	 * rebuilt only when the usage derived from the purpose changes. Otherwise listeners just get a
	 * node-changed event for IRescanRequest.
	 */
	void doUpdateResults(DiscoveryResults results) {
		if (results == null) {
			results = new DiscoveryResults(new NullPointerException());
		}
		if (results.e != null) {
			String message = results.e.getMessage();
			this.badgeFactory.setMessage(message != null ? message : results.e.getClass().getSimpleName());
		} else {
			this.badgeFactory.setMessage(null);
			this.badgeFactory.setClockRunning(results.clockSense);
			this.badgeFactory.setResetAsserted(results.resetSense);
			DebugConnectionDiscovery.ConnectionUsage newUsage = DebugConnectionDiscovery.ConnectionUsage.valueOfPurpose(results.purpose);
			if (newUsage != this.usage) {
				this.usage = newUsage;
				// Copied into a new list before removal so the node's own child collection is not
				// passed back into removeChildren.
				List<ISystemNode> children = new ArrayList<ISystemNode>(this.phyNode.getChildren());
				this.phyNode.removeChildren(children);
				Map<Class<?>, Object> objs = new LinkedHashMap<Class<?>, Object>();
				// A null usage leaves the map empty, so updateServices publishes no services for
				// this node.
				if (this.usage != null) {
					objs.put(IByteStreamChannelFactory.class, this.bscf);
					MarkerBuilder.putMarker(objs, AnnotationParser.getServiceName(IByteStreamChannelFactory.class));
					objs.put(IJTAGDebug.class, this.jds);
					objs.put(IPacketChannelFactory.class, this.packetHelper);
					MarkerBuilder.putMarker(objs, AnnotationParser.getServiceName(IPacketChannelFactory.class));
					// Every usage except CONFIGROM also gets the debug channel factory.
					if (this.usage != DebugConnectionDiscovery.ConnectionUsage.CONFIGROM) {
						objs.put(IDebugChannelFactory.class, this.dcf);
					}
					IDebugMarker marker = DebugMarker.createForUsage(this.usage);
					objs.put(IDebugMarker.class, marker);
				}
				this.linkHolder.updateServices(objs);
			} else {
				this.phyNode.fireNodeChanged(IRescanRequest.class);
			}
		}
	}

	@SuppressWarnings("resource")
	public synchronized void openDriver() throws Exception {
		IJtagChannelFactory factory = sldNode.getInterface(IJtagChannelFactory.class);
		if (factory == null) {
			throw new Exception("Node did not support IJtagChannelFactory and INodeInfo");
		}

		encoder.reset();
		resetRunner();
		phyAccess.openDrAccess(true, true);
		try {
			phyAccess.lockDrAccess();
			try {
				phyAccess.initDrAccess();

				phyAccess.accessMgmtDr(true);
				phyAccess.accessMgmtDr(false);
				runner.downstreamFifoSize = phyAccess.getDownstreamFifoSize();
				runner.upstreamFifoSize = phyAccess.getUpstreamFifoSize();

				ByteBuffer write = ByteBuffer.allocate(FLUSH_SIZE);
				write.put(idles, 0, FLUSH_SIZE);
				write.flip();
				int header = JtagPhyDrAccess.constructHeader(FLUSH_SIZE, FLUSH_SIZE, 0);
				phyAccess.accessDataDr(new IJtagPhyDrAccess.DataDr(header, (ByteBuffer)null), false);
			} finally {
				phyAccess.unlockDrAccess();
			}

			executor = SystemExecutor.newSingleThreadExecutor("JTAG phy");
			runnerStatus = executor.submit(runner);
		} catch (Exception e) {
			closeDriver();
			throw e;
		}
	}

	void resetRunner() {
		runner = new PhyRunner();
	}

	/**
	 * shutdownNow interrupts the runner, and this thread waits for it to finish so that no scan
	 * overlaps the management reset below. An interrupt during that wait is restored on this
	 * thread. The runner's own failure, a failed management access and a failed close are all
	 * ignored, so every step is attempted.
	 */
	public synchronized void closeDriver() {
		if (executor != null) {
			executor.shutdownNow();
			try {
				if (runnerStatus != null)
					runnerStatus.get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException executionException) {
			}
		}

		try {
			phyAccess.lockDrAccess();
			try {
				phyAccess.accessMgmtDr(true);
				phyAccess.accessMgmtDr(false);
			} finally {
				phyAccess.unlockDrAccess();
			}
		} catch (Exception mgmtException) {
		}
		try {
			phyAccess.closeDrAccess(packetHelper.getHelperCloseReason());
		} catch (Exception closeException) {
		}
	}

	/**
	 * The management write runs on the runner thread under the access lock. A runtime failure
	 * completes the future with that exception and is then rethrown. runInternal catches it and
	 * prints it, so the runner keeps going.
	 */
	public Future<Void> enableChannels(final List<Integer> channels, final boolean enable) {
		if (channels == null) {
			throw new NullPointerException();
		}
		final SimpleFuture<Void> future = new SimpleFuture();
		Runnable action = new Runnable() {
			public void run() {
				int data = enable ? 1 : 0;
				try {
					phyAccess.accessMgmtDr(channels, data);
				} catch (RuntimeException e) {
					future.setException(e);
					throw e;
				}
				future.set(null);
			}
		};
		requestRunnerAction(action);
		return future;
	}

	public void lock(boolean lock) {}

	/**
	 * The notify wakes a runner that is idle in waitUntilNextPoll, so the action does not wait for
	 * the next poll.
	 */
	private void requestRunnerAction(Runnable action) {
		actions.add(action);
		packetHelper.notifyWaitingThreads();
	}

	/**
	 * One encoded send still counted in fifoBytes until its channel's response is decoded;
	 * sendBytes can later be set to 0.
	 */
	static class ActiveSend {
		private final int channel;
		private int sendBytes;

		public ActiveSend(int channel, int sendBytes) {
			this.channel = channel;
			this.sendBytes = sendBytes;
		}
	}

	/**
	 * All fields are used only on the runner thread, or inside the callbacks that encoder.decode
	 * invokes on it, so they are not synchronized.
	 */
	protected class PhyRunner implements Runnable {
		private long startTime;
		private int downstreamFifoSize;
		private int upstreamFifoSize;
		/**
		 * A packet taken from the helper whose encoded bytes safeToSend has not yet admitted; it
		 * is retried on the next pass instead of being fetched again.
		 */
		private ISendPacket packetFromQueue = null;
		private int expectBytes = 0;
		/**
		 * Encoded bytes not yet copied into a write buffer; a packet larger than the free space
		 * spills into the next scan through this field.
		 */
		private ByteBuffer bufferToSend = null;
		private final List<JtagPhy2.ActiveSend> packetsInFifo = new LinkedList<ActiveSend>();
		private int fifoBytes = 0;
		/**
		 * Counts admitted sends whose packet is not marked hardware-won't-block; while it is above
		 * zero, safeToSend checks the FIFO size.
		 */
		private int fifoBlocked = 0;
		private final PacketStreamEncoder.IDecodeCallbacks decodeCallbacks;
		private static final boolean VERBOSE = false;
		/**
		 * Limits the number of asynchronous data scans in flight to four; it is decremented when a
		 * scan is issued and incremented when its result is decoded.
		 */
		int availableReadBuffers = 4;
		List<Future<ByteBuffer>> responses = new LinkedList<Future<ByteBuffer>>();
		ByteBuffer write = ByteBuffer.allocate(BUFFER_SIZE);

		long timestamp;

		PhyRunner()
		{
			decodeCallbacks = new PacketStreamEncoder.IDecodeCallbacks() {

				public int getExpectedReceiveSize(int channel) {
					return packetHelper.getExpectedReceiveSize(channel);
				}

				// Removes the first pending send on this channel and subtracts its bytes. If sends
				// remain, the oldest one's bytes are also subtracted and its count set to 0. If
				// none remain, fifoBlocked is cleared. The break is needed because the list is
				// changed while it is being iterated.
				public void processResponsePacket(int channel, ByteBuffer data) {
					for (JtagPhy2.ActiveSend active : packetsInFifo) {
						if (active.channel == channel) {
							packetsInFifo.remove(active);
							fifoBytes -= active.sendBytes;
							if (packetsInFifo.isEmpty())
								fifoBlocked = 0;
							else {
								JtagPhy2.ActiveSend first = packetsInFifo.get(0);
								fifoBytes -= first.sendBytes;
								first.sendBytes = 0;
							}
							break;
						}
					}
					packetHelper.processResponsePacket(data, channel,
							timestamp);
				}


			};	// end decode callbacks
		}

		/**
		 * The access lock is released on every exit. Thread.interrupted() both tests and clears
		 * the flag. A loop that ends without an interrupt is reported as premature termination,
		 * and that error, like any error from runInternal, goes to packetHelper.failed.
		 */
		public void run() {
			try {
				try {
					while (!(Thread.currentThread().isInterrupted()))
						runInternal();
				} finally {
					phyAccess.unlockDrAccess();
				}
				if (!Thread.interrupted()) {
					throw new Exception("Thread terminated prematurely");
				}
			} catch (Exception e) {
				packetHelper.failed(e);
			}
		}

		/**
		 * Runs a single pass of the loop on the caller's thread.
		 */
		protected void step() throws Exception {
			runInternal();
		}

		/**
		 * Queued actions run first, one at a time under the access lock. When the queue is empty,
		 * the method does one round of scan issuing, response draining and waiting, then returns.
		 * An interrupt caught from an action or from the lock sets the flag again and leaves the
		 * loop.
		 */
		private void runInternal() throws Exception {
			startTime = System.currentTimeMillis();
			while (true) {
				Runnable action = actions.poll();
				if (action == null) {
					byte[] readArray = new byte[BUFFER_SIZE + HEADER_SIZE];

					boolean active = false;
					expectBytes += packetHelper.getExpectedAsyncBytes();

					if (availableReadBuffers != 0) {
						int header = 0;
						boolean done = false;
						write.limit(BUFFER_SIZE);
						write.rewind();
						int space = write.remaining();
						// Fill the write buffer with as much queued packet data as fits
						fill: while (space > 0) {
							// A new packet is fetched only when there is no partly written buffer.
							// A packet held back by safeToSend is kept and tried again.
							if ((bufferToSend == null) || (packetFromQueue != null)) {
								if (packetFromQueue == null) {
									packetFromQueue = packetHelper.getSendPacket(false);
									if (packetFromQueue == null)
										break fill;
								}
								if (bufferToSend == null) {
									int channel = packetFromQueue.getChannel();
									ByteBuffer rawData = packetFromQueue.getData();
									bufferToSend = encoder.encode(channel,
											rawData);
								}

								if (!(safeToSend(bufferToSend.remaining()))) {
									break fill;
								}
								int respSize = packetFromQueue.getRespSize();
								// Reserves room for the response plus about one byte in 64 of
								// encoding overhead; a 640-byte response adds 640 + 10 = 650
								// expected bytes.
								expectBytes += (respSize + (respSize >> 6));
								int sendLength = bufferToSend.limit();
								fifoBytes += sendLength;
								packetsInFifo.add(new ActiveSend(
										packetFromQueue.getChannel(),
										sendLength));

								if (!(packetFromQueue.isHardwareWontBlock())) {
									fifoBlocked += 1;
								}
								packetFromQueue = null;
							}

							ByteBuffer data = bufferToSend;
							int dataAvail = data.remaining();
							if (space >= dataAvail) {
								write.put(data);
								space -= dataAvail;
								bufferToSend = null;
							} else {
								// The buffer is limited to the free space for the copy and then
								// restored, so its position marks where the next scan continues.
								int origLimit = data.limit();
								data.limit(data.position() + space);
								write.put(data);

								data.limit(origLimit);
								break fill;
							}
						}

						// A scan is issued when there is data to write or response bytes are still
						// expected.
						if ((write.position() != 0) || (expectBytes != 0)) {
							int writeBytes = write.position();
							// For example, with 512 bytes written and nothing expected, readBytes
							// = min(0 + 128, 8192) = 128. It is then raised to the scan length,
							// 512, because a nonzero read shorter than the scan is not used.
							int readBytes = Math.min(expectBytes + EXTRA_READ_SIZE, BUFFER_SIZE);
							int scanLength = Math.max(readBytes, writeBytes);

							assert ((scanLength & 0xFF) == 0);
							if ((readBytes > 0) && (readBytes < scanLength)) {
								readBytes = scanLength;
							}
							header = JtagPhyDrAccess.constructHeader(scanLength, readBytes, writeBytes);

							// Both lengths are read back from the header so that the padding and
							// expectBytes follow what the header actually encodes; the write
							// buffer is padded from idles up to that length.
							writeBytes = JtagPhyDrAccess.decodeWriteDataLength(header);
							write.limit(writeBytes);
							write.put(idles, 0, write.remaining());
							readBytes = JtagPhyDrAccess.decodeReadDataLength(header);

							expectBytes = Math.max(0, expectBytes - readBytes);
							done = true;
						}
						// With no data to write, sends still awaiting responses and no scan in
						// flight, a read-only scan of READ_ONLY_SCAN_SIZE is issued so the
						// responses can arrive.
						if ((!(done)) && (!(packetsInFifo.isEmpty())) && (responses.isEmpty())) {
							header = JtagPhyDrAccess.constructHeader(READ_ONLY_SCAN_SIZE, READ_ONLY_SCAN_SIZE, 0);
							write.limit(0);
							done = true;
						}
						if (done) {
							phyAccess.lockDrAccess();
							write.rewind();
							--availableReadBuffers;
							IJtagPhyDrAccess.DataDr upstreamDataDr;
							IJtagPhyDrAccess.DataDr downstreamDataDr = new IJtagPhyDrAccess.DataDr(header, write);
							upstreamDataDr = phyAccess.accessDataDrAsync(downstreamDataDr, false);
							Future<ByteBuffer> future = upstreamDataDr.getFuture();
							responses.add(future);
							active = true;
						}
					} else {
						// All four read slots are taken, so the runner blocks until the oldest
						// scan finishes; the drain loop below then frees its slot.
						Future<ByteBuffer> first = responses.get(0);
						first.get();
					}
					// Results are handled strictly in the order issued. Draining stops at the
					// first scan still pending, even when later ones are done, so the decoder sees
					// the byte stream in order.
					while (!(responses.isEmpty())) {
						Future<ByteBuffer> first = responses.get(0);
						if (!(first.isDone()))
							break;
						responses.remove(0);
						ByteBuffer read = first.get();
						// The timestamp of the scan being decoded is stored before decoding, so
						// response packets are stamped with it.
						if (first instanceof ITimedFuture) {
							ITimedFuture tf = (ITimedFuture)first;
							timestamp = tf.getTimestamp();
						}
						int n;
						while (read.hasRemaining()) {
							n = Math.min(BUFFER_SIZE, read.remaining());
							read.get(readArray, 0, n);
							encoder.decode(readArray, 0, n, decodeCallbacks);
						}
						++availableReadBuffers;
						active = true;
					}
					// When nothing was issued or decoded in this pass, the runner waits up to 2 ms
					// on the oldest scan, and a timeout is ignored.
					if ((!(active)) && (!(responses.isEmpty()))) {
						active = true;
						Future<ByteBuffer> first = responses.get(0);
						try {
							first.get(2L, TimeUnit.MILLISECONDS);
						} catch (TimeoutException timeoutException) {
						}
					}
					// The runner is fully idle, so it releases the access lock for other users and
					// waits for the next poll or a requestRunnerAction wake-up.
					if (!(active)) {
						phyAccess.unlockDrAccess();
						packetHelper.waitUntilNextPoll(2147483647);
					}
					return;
				}
				try {
					phyAccess.lockDrAccess();
					action.run();
				} catch (Exception e) {
					if ((e instanceof InterruptedException)) {
						Thread.currentThread().interrupt();
						break;
					}
					e.printStackTrace();
				}
			}
		}


		/**
		 * A send is admitted when nothing is pending, or every pending send is marked
		 * hardware-won't-block, or it fits the downstream FIFO. With 3000 bytes pending, a
		 * 1200-byte send and a 4096-byte FIFO, 4200 is not below 4096, so it is refused.
		 */
		private boolean safeToSend(int length) {
			if (packetsInFifo.isEmpty())
				return true;
			if (fifoBlocked == 0) {
				return true;
			}
			if (fifoBytes + length < downstreamFifoSize) {
				return true;
			}
			return false;
		}

		/**
		 * Prints elapsed milliseconds modulo 10000: 1234 becomes " 1234: " and 12345 becomes
		 * "02345: ", so a zero-padded stamp shows that the counter wrapped.
		 */
		private void log(String format, Object... args) {
			String message = String.format(format, args);
			long time = System.currentTimeMillis() - startTime;
			String stampFormat = time < 10000L ? "%5d: " : "%05d: ";
			String stamp = String.format(stampFormat, new Object[] { Long.valueOf(time % 10000L) });
			System.err.println(stamp + message);
		}

	}
}
