package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IChannelService;
import com.torrazo.systemconsole.core.services.IJTAGDebug;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.internal.core.ChannelService;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class is an implementation of the <code>IJTAGDebug</code> interface.
 */
public class JTAGDebugService extends ChannelService implements IJTAGDebug {

	/**
	 * Created by openService and kept while it reports open.
	 */
	private IJtagChannel sld;

	/**
	 * Constructor
	 * 
	 * @param node System node associated with this class
	 */
	public JTAGDebugService(ISystemNode node) {
		super(node);
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.systemconsole.internal.core.ChannelService#closeService()
	 */
	@Override
	protected void closeService() {
		// Close failures are logged, not thrown, so closing the service always completes.
		if (sld != null && sld.isOpen()) {
			try {
				sld.close();
			} catch (Exception e) {
				Logger l = node.getInterface(Logger.class);
				l.severe(e.getMessage());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.systemconsole.internal.core.ChannelService#openService()
	 */
	@Override
	protected void openService() throws Exception {
		// An open channel is reused; only a missing or closed one is replaced. The claim numbers 1
		// and 2 match the overlays selected in loop and getClockDebugData.
		if (sld == null || sld.isOpen() == false) {
			// get the JTAG channel factory object and create a channel with
			// the two required claims
			IJtagChannelFactory factory = node
					.getInterface(IJtagChannelFactory.class);
			if (factory == null) {
				throw new Exception("Unable to obtain IJtagChannelFactory");
			}
			List<IJtagChannelFactory.JtagClaim> claims = Arrays.asList(new IJtagChannelFactory.JtagClaim[] {
					new IJtagChannelFactory.JtagClaim(1, true),
					new IJtagChannelFactory.JtagClaim(2, true) });
			sld = factory.create(claims);
		}
	}

	@Override
	public ByteBuffer loop(ByteBuffer loopPattern) {

		/*
		 * Idea here is to send the contents of loopPattern to the JTAGPhy by
		 * way of the selected overlay access register load and recover the
		 * same data. The algorithm goes through the following stages
		 * 1. construct the data
		 * 2. Lock the channel
		 * 3. select the proper access register
		 * 4. send and receive scanData
		 * 5. unlock the channel
		 */

		/*
		 * Step 1: Construct test data from supplied ByteBuffer
		 */
		byte[] writeData = new byte[loopPattern.capacity() + 2];
		// The frame is the idle character, then the pattern, then a trailing zero, so a 4-byte
		// pattern gives 6 bytes. The pattern is read by absolute index up to its capacity, so its
		// position and limit are ignored.
		writeData[0] = JTAGPhy.IDLE_CHARACTER;
		for (int i = 1; i < loopPattern.capacity() + 1; i++) {
			writeData[i] = loopPattern.get(i - 1);
		}
		writeData[writeData.length - 1] = 0;

		ByteBuffer write = ByteBuffer.wrap(writeData);

		try {
			/*
			 * step 2: Lock the channel
			 */
			sld.lock(5000);
			/*
			 * Step 3. Select the loop overlay
			 */
			sld.accessOverlay(1, false);
			/*
			 * 4. Send and receive the scanData
			 */
			ByteBuffer readBytes = ByteBuffer.allocate(writeData.length);

			// The bit count covers the whole frame, e.g. 6 bytes shift 48 bits.
			sld.accessDr(writeData.length * Byte.SIZE, write, readBytes);
			// remove the first byte
			for (int i = 0; i < Byte.SIZE; i++) {
				// Shifts accumulate, so the passes try offsets of 1 to 8 bits until byte 0 equals
				// the idle character. A match leaves the position at 1, just past it. If none
				// matches, the last rewind makes the copy start at byte 0.
				shiftBufferOneBit(readBytes);

				byte testByte = readBytes.get();
				if (testByte != JTAGPhy.IDLE_CHARACTER) {
					readBytes.rewind();
				} else {
					// found start of data
					break;
				}
			}
			// remove last byte character
			ByteBuffer result = ByteBuffer.allocate(readBytes.capacity() - 2);

			// The result is two bytes shorter than the frame, the pattern's own length, so the
			// trailing byte is never copied. Absolute puts leave its position at 0, ready to read.
			for (int i = 0; i < result.capacity(); i++) {
				result.put(i, readBytes.get());
			}

			return result;

		} catch (Exception e) {
			Logger l = node.getInterface(Logger.class);
			l.severe(e.getMessage());
		} finally {
			try {
				sld.unlock();
			} catch (ChannelException e) {
				// disregard any channel exception
			}
		}

		// Reached only after a logged failure; the empty buffer is then the only error signal.
		return ByteBuffer.allocate(0);
	}

	/**
	 * Shifts the whole buffer right one bit as one stream with byte 0 lowest. Bit 0 of byte 0 is
	 * dropped, bit 0 of each later byte moves into bit 7 of the byte before it, and the last byte
	 * gets a 0. Example: {0x01, 0x03} becomes {0x80, 0x01}.
	 */
	private void shiftBufferOneBit(ByteBuffer readData) {
		// shift the read Data to remove the lsb
		byte previousLeastSignificantBit = 0;
		for (int i = readData.capacity() - 1; i >= 0; i--) {

			byte value = readData.get(i);
			byte leastSignificantBit = previousLeastSignificantBit;
			previousLeastSignificantBit = (byte) (value & 0x1);

			value = (byte) (value >> 1);

			if (leastSignificantBit == 1) {
				// shift one bit in
				value = (byte) (value | 0x80);
			} else {
				// Needed because >> on a negative byte copies the sign bit; without the mask 0x80
				// would become 0xC0.
				value = (byte) (value & 0x7f);
			}
			// store value
			readData.put(i, value);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.systemconsole.core.services.IJTAGDebug#sampleClock()
	 */
	@Override
	public int sampleClock() {
		try {
			// The clock is bit 1 of the debug data; -1 means the read failed.
			int debugData = getClockDebugData(false);
			int isolatedClockBit = debugData & 0x02;

			if (isolatedClockBit == 2)
				return 1;
			else
				return 0;
		} catch (Exception e) {
			Logger l = node.getInterface(Logger.class);
			l.severe(e.getMessage());
			return -1;// no data return -1
		}
	}

	/**
	 * Writes a 3-bit request to overlay 2 and returns the captured byte. Bit 2 of the request asks
	 * for a system reset, so every call with false also releases a pending request. The service is
	 * opened first if needed.
	 */
	private byte getClockDebugData(boolean assertResetRequest)
			throws Exception {
		// setup the endpoint
		if (sld == null || sld.isOpen() == false)
			this.open();

		try {
			sld.lock(5000);
			sld.accessOverlay(2, false);
			int rqstData = 0;
			// the user is requesting a system reset
			if (assertResetRequest)
				rqstData = 4;
			ByteBuffer write = ByteBuffer.allocate(1);
			write.put((byte) rqstData);
			ByteBuffer read = ByteBuffer.allocate(1);
			sld.accessDr(3, write, read);
			return read.get(0);
		} finally {
			sld.unlock();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.systemconsole.core.services.IJTAGDebug#sampleReset()
	 */
	@Override
	public int sampleReset() {
		try {
			int debugData = getClockDebugData(false);
			int isolatedResetBit = debugData & 0x01;

			if (isolatedResetBit == 1)
				return 1;
			else
				return 0;
		} catch (Exception e) {
			Logger l = node.getInterface(Logger.class);
			l.severe(e.getMessage());
			return -1;// no data return -1
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.systemconsole.core.services.IChannelService#getFlavor()
	 */
	@Override
	public Class<? extends IChannelService> getFlavor() {
		return IJTAGDebug.class;
	}

	/**
	 * Determines whether the clock sensor bit of the debug data is set.
	 * 
	 * @return boolean true if the clock sensor bit is set, false if not
	 * 
	 */
	@Override
	public boolean isClockRunning() throws Exception {
		// Unlike the sample methods, failures propagate here instead of returning -1.
		int debugData = getClockDebugData(false);
		int isolatedClockSensorBit = debugData & 0x04;

		if (isolatedClockSensorBit == 4)
			return true;
		else
			return false;
	}

	/**
	 * Asserts the reset request, waits one second and then releases it.
	 */
	@Override
	public void resetSystem() {
		try {
			getClockDebugData(true);
			// An interrupted sleep still releases the reset request, and the interrupt status is kept.
			boolean interrupted = false;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				interrupted = true;
			}
			try {
				getClockDebugData(false);
			} finally {
				if (interrupted)
					Thread.currentThread().interrupt();
			}
		} catch (Exception e) {
			Logger l = node.getInterface(Logger.class);
			l.severe(e.getMessage());
		}
	}

}
