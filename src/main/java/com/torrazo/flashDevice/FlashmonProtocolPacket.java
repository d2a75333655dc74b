/*
 * Builds, serialises, sends and parses the fixed-header packets exchanged with the flash-monitor
 * target, and checks each reply against the command that produced it. A caller builds a command
 * packet and calls getResponseFromTarget, which sends it with sendToTarget and reads the reply
 * into a second packet through ReadFromTarget. ReadFromTarget sizes the reply from
 * getExpectectedPayloadSize, and validateAckPacket then compares the reply field by field with the
 * command. reSynch and lowLevelSynch bring the link back into step by echoing random byte
 * sequences before a synch packet is exchanged. Multi-byte fields are little-endian throughout.
 */
package com.torrazo.flashDevice;

import com.torrazo.progressDots.ProgressDisplay;

import java.util.Random;

public class FlashmonProtocolPacket
{
	final static int           MAX_PAYLOAD_SIZE = 8192;
	/**
	 * Upper bound for the echo sequences in lowLevelSynch, whose lengths double from 4 and so stop
	 * at 8192.
	 */
	final static int           MAX_PACKET_SIZE  = 8292;
	final static int			max_retries      = 5;
	static boolean		cautious         = true;

	/**
	 * When set, every packet except a synch packet is preceded by a full reSynch in sendToTarget.
	 */
	static boolean alwaysResynch = false;

	private static boolean curious      = false; // verbose diagnostics. don't enable this without good cause.
	/**
	 * Prints every packet sent and every packet parsed, using toString.
	 */
	private static boolean reallyCurious = false;

	// primitive attributes

	private char command;
	private long flashBase;
	private long flashOffset;
	private int  flashCommandSet;
	private int  physByteWidth;
	private int  modeByteWidth;
	private byte[] payload;

	// derived attributes

	private int  reportedPayloadSize;

	// constructors

	public FlashmonProtocolPacket(char command)
	{
		// blow only prints, so a command with the wrong argument count still produces a packet.
		// The counts checked here come from numCommandArgs.
		if (numCommandArgs(command) != 0)
			blow("Not a zero-arg command: '" + command + "'");
		init(command, null, 0, new byte[0]);
	}

	public FlashmonProtocolPacket(char command, FlashDevice device)
	{
		if (numCommandArgs(command) != 1)
			blow("Not a one-arg command: '" + command + "'");
		init(command, device, 0, new byte[0]);
	}

	public FlashmonProtocolPacket(char command, FlashDevice device, long flashOffset)
	{
		if (numCommandArgs(command) != 2)
			blow("Not a two-arg command: '" + command + "'");
		init(command, device, flashOffset, new byte[0]);
	}

	/**
	 * Sends the value as a 4-byte little-endian payload, for example a read length for 'R'; no
	 * argument-count check is made here.
	 */
	public FlashmonProtocolPacket(char command, FlashDevice device, long flashOffset, int  payloadValue)
	{
		init(command, device, flashOffset, intToBytes(payloadValue));
	}

	public FlashmonProtocolPacket(char command, FlashDevice device, long flashOffset, byte[] payload)
	{
		init(command, device, flashOffset, payload);
	}

	/**
	 * Device fields default to zero, so zero- and argument-free commands carry zeros in base,
	 * command set and both widths.
	 */
	private void init(char command, FlashDevice device, long flashOffset, byte[] payload)
	{
		if (!isCommand(command))
			blow("Invalid Command '" + command + "'");

		// primitive fields

		this.command     = command;
		this.flashOffset = flashOffset;
		this.flashBase   = 0;
		this.flashCommandSet  = 0;
		this.physByteWidth    = 0;
		this.modeByteWidth    = 0;
		this.payload          = payload;
		if (device != null)
		{
			this.flashBase       = device.getBaseAddress();
			this.flashCommandSet = device.getCommandSetCode();
			this.physByteWidth   = device.getPhysByteWidth();
			this.modeByteWidth   = device.getModeByteWidth();
		}
	}

	// Reads a packet from the target into this instance.

	private boolean ReadFromTarget(FlashmonTargetConnection targConn, int timeout, int expectedPayloadSize, ProgressDisplay pDisp, boolean allowSkipStartFields)
	{
		// A negative size marks a reply whose length only the header knows. The header is read
		// first with no progress display, then exactly reportedPayloadSize more bytes are read.
		if (expectedPayloadSize < 0)
		{
			// variable-size payload (e.g. read)
			if (!ReadFromTarget(targConn, timeout, 0, null, allowSkipStartFields))
			{
				System.err.println("Failed to get header for variable-payload packet.");
				return false;
			}
			this.payload = new byte [this.reportedPayloadSize];
			// This second read uses the connection's default read timeout, not the timeout passed
			// in, and reports progress to pDisp.
			if (!targConn.getBytesWithProgress(this.payload, pDisp))
			{
				System.err.println("Failed to get payload from target.");
				return false;
			}
			return true;
		}
		else
		{
			// bytesExpected == payloadSize + 18 byte for the rest = range from 0 (get-statistics, for example) to something big
			int bytesExpected = FlashmonProtocolPacket.getHeaderSize() + expectedPayloadSize;
			long nowMillis;

			// Consume the Start Field.
			// ignore re-synch packets 0xAA just in case...
			// (otherwise, we may be reading a leftover synch packet intended for the previous reSync)

			if (allowSkipStartFields)
			{
				// Skips single bytes until a 0xAA arrives, which discards leftovers such as stray
				// synch bytes that come before the real packet.
				boolean gotStart = false;
				byte [] holdBytes = new byte [1];
				while ( !gotStart )
				{
					if ( !targConn.getBytes(holdBytes, timeout, pDisp))
					{
						System.err.println("Timeout waiting for start-byte");
						return false;
					}
					else
					{
						gotStart = holdBytes[0] == (byte)0xaa;
					}
				}
				// The start byte has already been consumed, so the fixed buffer is one byte
				// shorter; for an 'S' reply that is 17 bytes instead of 18.
				bytesExpected -= 1; // don't ask for start byte next.
			}
			nowMillis = System.currentTimeMillis();
			// All header and payload bytes for a fixed-size reply are read in one call, so a short
			// reply fails on timeout rather than parsing a partial packet.
			byte[] fixedBuff = new byte [bytesExpected];
			if (!targConn.getBytes(fixedBuff, timeout, pDisp))
			{
				long doneMillis = System.currentTimeMillis();
				if (curious)
				{
					System.err.print("Failed to get enough bytes in " + timeout + " milliseconds.");
					System.err.println("Needed " + bytesExpected + ".");
					System.err.println("  Actual: " + (doneMillis - nowMillis) + " ms");
					System.err.println(new ByteDump(0, fixedBuff).toString(">   "));
				}
				return false;
			}

			// Read-data succeeded, so fill in the instance fields.

			ShrinkingByteArray pIn = new ShrinkingByteArray(fixedBuff);

			byte startField;

			// When start bytes were not skipped, the first buffered byte must itself be the 0xAA
			// start byte.
			if (!allowSkipStartFields)
			{
				startField = pIn.breakOffNextByte();
				if (startField != (byte)0xaa)
				{
					System.err.println("Bad start-byte");
					return false;
				}
			}

			// Fields are peeled off in the same order and widths that toBytes writes them.
			this.command          = (char)pIn.breakOffNextByte();
			this.flashBase        = getIntFromBytes(pIn);
			this.flashOffset      = getIntFromBytes(pIn);
			this.flashCommandSet  = (int)getIntFromBytes(pIn, 2);
			this.physByteWidth    = (int)getIntFromBytes(pIn, 1);
			this.modeByteWidth    = (int)getIntFromBytes(pIn, 1);
			this.reportedPayloadSize       = (int)getIntFromBytes(pIn, 4);

			// In the fixed-size path the payload is whatever follows the header, so its length
			// equals the expected size whatever reportedPayloadSize says.
			this.payload      = pIn.toBytes();
			if (reallyCurious)
				System.out.println("Got: " + this.toString());
			return true;
		}
	}

	// public accessors
	//
	public char getCommand()
	{
		return this.command;
	}

	public long getFlashBase()
	{
		return this.flashBase;
	}

	public long getFlashOffset()
	{
		return this.flashOffset;
	}
	public int getFlashCommandSet()
	{
		return this.flashCommandSet;
	}
	public int getPhysByteWidth()
	{
		return this.physByteWidth;
	}
	public int getModeByteWidth()
	{
		return this.modeByteWidth;
	}
	public byte[] getPayload()
	{
		return payload;
	}
	public int getPayloadSize()
	{
		return this.payload.length;
	}
	public long[] getPayloadAsInts()
	{
		return getPayloadAsInts(4);
	}
	/**
	 * Packs each group of numPayloadBytes into one little-endian value, giving ceil(size / width)
	 * results. The payload length is expected to be a multiple of the width: a 64-byte 'C' reply
	 * read with width 8 gives 8 values.
	 */
	public long[] getPayloadAsInts(int numPayloadBytes)
	{
		long[] results = new long [ (getPayloadSize() + (numPayloadBytes-1)) / numPayloadBytes  ];
		int i;
		int j;
		for (i =  0; i < results.length; i++)
		{
			results[i] = 0;
			for (j = 0; j < numPayloadBytes; j++)
			{
				results[i] |=(this.getPayload()[i*numPayloadBytes +j] & 0xFFL) << (8*j);
			}
		}
		return results;
	}

	/**
	 * 18 bytes; the same layout is written by toBytes and read by ReadFromTarget.
	 */
	public static final int getHeaderSize()
	{
		return 1  + // Synchronization byte,  1
		       1  + // Command Byte,         1
		       4  + // Flash-Base,           4
		       4  + // Flash-Offset,         4
		       2  + // Flash Command-Set,    2
		       1  + // Flash Physical Byte-Width, 1
		       1  + // Flash Byte-Width (mode), 1
		       4  + // Payload-Size,         4
		       0;
	}

	public static final int getMaxRetries()
	{
		return FlashmonProtocolPacket.max_retries;
	}

	public static final int getNumPerformanceCounters()
	{
		return 4;
	}

	/**
	 * Synch packets skip the automatic resynch, which keeps reSynch from calling itself through
	 * this method. The write timeout scales with packet length.
	 */
	public boolean sendToTarget(FlashmonTargetConnection targConn)
	{
		if (alwaysResynch)
			if ((getCommand() != 'S') && (!reSynch(targConn)))
			{
				System.err.println("Unable to synchronize with target.");
				return false;
			}
		if (reallyCurious)
			System.out.println("Sending: " + this.toString());

		byte [] bytes = toBytes();
		return targConn.sendBytes(bytes, targConn.getWriteTimeoutMilliseconds(bytes.length));
	}

	public FlashmonProtocolPacket getResponseFromTarget(FlashmonTargetConnection targConn)
	{
		return getResponseFromTarget(targConn, 1000);
	}

	public FlashmonProtocolPacket getResponseFromTarget(FlashmonTargetConnection targConn, int timeout)
	{
		return getResponseFromTarget(targConn, timeout, null);
	}

	public FlashmonProtocolPacket getResponseFromTarget(FlashmonTargetConnection targConn, int timeout, ProgressDisplay p)
	{
		// Placeholder command only; every field is overwritten when the reply is read into it.
		FlashmonProtocolPacket ack  = new FlashmonProtocolPacket('S');
		boolean status = true;

		if (status)
			status = sendToTarget(targConn);

		// Ask target for the ack packet; its expected payload size depends on this command.

		if (status)
		{
			// Start bytes are not skipped here, so the reply must begin with 0xAA at once.
			status = ack.ReadFromTarget(targConn, timeout, getExpectectedPayloadSize(), p, false);
		}

		if (status)
		{
			if (!validateAckPacket(ack))
				return null;
		}

		// Null signals any failure: send, read or validation.
		return status ?  ack : null;
	}

    /**
     * Any 0xAA byte is replaced with 0, so a homing sequence never contains the packet start byte.
     */
    public static byte [] makeRandomHomingSequence(int size)
	{
        Random rng = new Random();
		byte [] result;
		int i;
        result = new byte [size];
		rng.nextBytes(result);
		for (i = 0; i < result.length; i++)
			if (result[i] == (byte)0xaa)
				result[i] = 0;
		return result;
	}

	public static boolean lowLevelSynch(FlashmonTargetConnection targConn)
	{
		int timeOutMilliSecs = 100;

		int i;
		// Tries 4, 8, 16 … 8192 bytes, which makes 12 attempts at most; a longer sequence can fill
		// out a partly received packet on the target and free it.
		for (i = 4; i <= FlashmonProtocolPacket.MAX_PACKET_SIZE; i *= 2)
		{
			// Drains stale input until a 100 ms read gets nothing, so the echo check starts with
			// an empty input.
			targConn.discardPendingBytes(timeOutMilliSecs);
			timeOutMilliSecs = 100;

			byte[] buffSend = FlashmonProtocolPacket.makeRandomHomingSequence(i);

			// If the first send doesn't work, something is wrong and we should quit.

			if (!targConn.sendBytes(buffSend, 50))
				return false;

			// The target is expected to return exactly the bytes that were sent. A timeout moves
			// on to the next size, while a wrong echo ends the attempt at once.
			byte[] buffGet = new byte[i];

			// If `this' timeout occurs--and we're not exceeded the biggest test size--
			// something has entered a hung state and it will probably clear if
			// we try progressively longer sequences, so go on.

			if  (!targConn.getBytes(buffGet, timeOutMilliSecs))
			{
				if (curious)
				{
					System.err.println("No low-level response: " + i + "-byte sequence.");
				}
			}
			else
			{
				boolean success = true;
				int j;
				for (j = 0; j < buffGet.length; j++)
				{
					if (buffGet[j] != buffSend[j])
						success = false;
				}

				// Got the bytes, but they didn't match.  Something is wrong,
				// print the mismatch and quit.

				if (!success)
				{
					if (curious)
					{
						System.err.println("Failed low-level synch with " + i + "-byte sequence.");
						System.err.println("Sent:");
						System.err.print(new ByteDump(0, buffSend).toString());
						System.err.println("Got:");
						System.err.print(new ByteDump(0, buffGet).toString());
					}

					return false;
				}
				else
				{
					if (curious)
						System.out.println("Low-level synch achieved with " + i + "-byte sequence.");

					return true;
				}
			}
		}
		if (curious)
			System.err.println("Failed to achieve low-level synch.");
		return false;
	}

	public static boolean reSynch(FlashmonTargetConnection targConn)
	{
		// Low-level synch, then check that the target answers a synch packet.
		// Retry once, since the first attempt may fail on leftover bytes
		// from an earlier, cancelled response.

		int resynchRetries;
		// Two attempts, each a low-level echo followed by an 'S' packet that must be answered with
		// 's' within 100 ms.
		for (resynchRetries = 0; resynchRetries < 2; resynchRetries++)
		{
			if (lowLevelSynch(targConn))
			{
				FlashmonProtocolPacket ack = new FlashmonProtocolPacket('S').getResponseFromTarget(targConn,100);
				if (ack != null)
					if (ack.getCommand() == 's')
						return true;
			}
		}

		System.err.println("Unable to synchronize with target.");
		return false;
	}

	@Override
	public String toString()
	{
		ByteDump hexPayload  = new ByteDump(0, getPayload());
		hexPayload.setDataItemWidth(1);

		String result;

		result =         "\n";
		result = result + "+---Flash-Monitor Protocol Packet----------\n";
		result = result + "|  Command      : " + getCommand()         + "\n";
		result = result + "|  Flash-Base   : " + getFlashBase()       + "\n";
		result = result + "|  Flash-Offset : " + getFlashOffset()     + "\n";
		result = result + "|  Command-Set  : " + getFlashCommandSet() + "\n";
		result = result + "|  Flash Width  : " + getPhysByteWidth()   + "\n";
		result = result + "|  Flash Mode   : " + getModeByteWidth()   + "\n";
		result = result + "|   payload size: " + getPayloadSize()     + "\n";
		result = result + "|  Payload      :\n";
		result = result + hexPayload.toString("|         ");
		result = result + "+------------------------------------------\n";

		return result;
	}

	// Returns true if command, flash-base, flash-offset and payload all match.

	public boolean sameAs(FlashmonProtocolPacket t)
	{
		// Command set and byte widths are not compared.
		return ((getCommand() == t.getCommand()) &&
	            (getFlashBase() == t.getFlashBase()) &&
	            (getFlashOffset() == t.getFlashOffset()) &&
	            samePayload(t));
	}

	// Returns true only if all payloads match.

	public boolean samePayload(FlashmonProtocolPacket t)
	{
		if (getPayloadSize() != t.getPayloadSize())
			return false;
		for (int i = 0; i < getPayloadSize(); i++)
		{
			if (getPayload()[i] != t.getPayload()[i])
				return false;
		}

		return true;
	}

	// Number of arguments a command takes; -1 for an unknown command.

	private static int numCommandArgs(char command)
	{
		// Argument counts match the three checked constructors: 0 takes no device, 1 a device, 2 a
		// device and an offset. Three-argument commands use the payload constructors, and -1 marks
		// a character that is not a command.
		if (command == 'S' || command == 'B' || command == 'I' || command == 'P' || command == 'C')
			return 0;
		else if (command == 'M')
			return 1;
		else if (command == 'E' || command == 'Q')
			return 2;
		else if (command == 'R' || command == 'W' || command == 'X')
			return 3;
		else
			return -1;
	}

	private static boolean isCommand(char command)
	{
		return numCommandArgs(command) >= 0;
	}

	private int getExpectectedPayloadSize()
	{
		if (getCommand() == 'S' ||
	    	getCommand() == 'E' ||
	    	getCommand() == 'W'   )
			return 0;
		else if (getCommand() == 'B' ||
		         getCommand() == 'P' ||
		         getCommand() == 'I'   )
			return 4;
		else if (getCommand() == 'C')
			return FlashmonProtocolPacket.getNumPerformanceCounters() * 16;
		else if (getCommand() == 'R')
			return (int)getPayloadAsInts()[0];
		else if (getCommand() == 'X')
			return getPayloadSize();
		else
			return -1;
	}

	// Local support methods

	private static void blow(String message)
	{
		// Reports only; control returns to the caller.
		System.err.println(message);
	}

	private byte [] intToBytes(long src)
	{
		return intToBytes(src, 4);
	}

	/**
	 * Little-endian and truncating: 0x12345678 at width 4 gives 78 56 34 12, and at width 1 gives
	 * just 78.
	 */
	private byte [] intToBytes(long src, int byteWidth)
	{
		byte[] result = new byte [byteWidth];
		int i;

		for (i = 0; i < result.length; i++)
		{
			result[i] = (byte) (src & 0xFF);
			src = src >> 8;
		}
		return result;
	}

	private static long getIntFromBytes(ShrinkingByteArray src)
	{
		return getIntFromBytes( src, 4 );
	}

	// Little-endian: the first byte has the lowest weight.

	private static long getIntFromBytes(ShrinkingByteArray src, int byteWidth)
	{
		long result = 0;
		int i;

		// Reads fewer bytes when fewer remain, so a short buffer yields a smaller value instead of
		// an exception.
		int count = Math.min(src.getLength(), byteWidth);
		for (i = 0; i < count; i++)
		{
			byte readByte = src.breakOffFirstChunk(1).toBytes()[0];
			result = result |  ( ( ( readByte) & 0xffL )  <<  (i*8));
		}

		return result;
	}

	private int append_to_byte_list(byte[] data, int index, byte[] more)
	{
		System.arraycopy(more, 0, data, index, more.length);
		return (index+more.length);
	}


	private int getSize()
	{
		return getHeaderSize() + getPayloadSize();
	}

	private byte [] toBytes()
	{
		// Size is 18 + payload length, so an empty payload gives exactly the header.
		byte [] result = new byte[getSize()];
		int i = 0;

		result[i++] = (byte)0xaa;
		result[i++] = (byte)command;

		i = append_to_byte_list(result, i, intToBytes(flashBase));
		i = append_to_byte_list(result, i, intToBytes(flashOffset));
		i = append_to_byte_list(result, i, intToBytes(flashCommandSet, 2));
		i = append_to_byte_list(result, i, intToBytes(physByteWidth, 1));
		i = append_to_byte_list(result, i, intToBytes(modeByteWidth, 1));
		i = append_to_byte_list(result, i, intToBytes(payload.length, 4));

		i = append_to_byte_list(result, i, payload);

		return result;
	}

	// Checks that the ack packet from the target matches this command.

	private boolean validateAckPacket(FlashmonProtocolPacket validateAck)
	{
		String errMsg = "";

		// 'n' and '!' get their own labels; both also fail the case check below.
		if (validateAck.getCommand() == 'n')
			errMsg = errMsg + "NACK, ";

		if (validateAck.getCommand() == '!')
			errMsg = errMsg + "Yikes!, ";


		// The reply command must be the command's code plus 32, which is its lowercase form for
		// letters: 'R' must be answered with 'r'.
		if (! (
			   (byte)validateAck.getCommand() - (byte)this.getCommand() == (byte)('a' - 'A')
			  )
		    )
			errMsg = errMsg + "Bad Acknowledge Command-Field, ";

		if (validateAck.getFlashBase() != this.getFlashBase())
			errMsg = errMsg + "Flash-Base field mismatch, ";

		if (validateAck.getFlashOffset() != this.getFlashOffset())
			errMsg = errMsg + "Flash-Offset field mismatch, ";

		if (validateAck.getPhysByteWidth() != this.getPhysByteWidth())
			errMsg = errMsg + "Flash Physical Byte-Width field mismatch, ";

		if (validateAck.getModeByteWidth() != this.getModeByteWidth())
			errMsg = errMsg + "Flash Byte-Width (mode) field mismatch, ";

		if (validateAck.getFlashCommandSet() != this.getFlashCommandSet())
			errMsg = errMsg + "Flash Command-Set field mismatch, ";

		int expectedPayloadSize = getExpectectedPayloadSize();
		// Zero and variable-size commands are not size-checked.
		if ( expectedPayloadSize > 0) // only check the size when a payload is expected
		{
			if (expectedPayloadSize != validateAck.getPayloadSize())
				errMsg = errMsg + "Wrong size (expected " + expectedPayloadSize + "), ";
		}


		// Every mismatch is collected first, so one report lists them all along with both packets.
		if (errMsg.length() > 0)
		{
			System.err.println("\nBad ack from Target.\n");
			System.err.println("  " + errMsg + "\n");
			System.err.println("  Command-Packet Was:" );
			System.err.println(this.toString());
			System.err.println("  Ack-Packet Was:"    );
			System.err.println(validateAck.toString());

			return false;
		}

		return true;
	}

	public static boolean reportStatistics(FlashmonTargetConnection targConn)
	{
		FlashmonProtocolPacket dsCmd = new FlashmonProtocolPacket('C');

		FlashmonProtocolPacket dsAck = dsCmd.getResponseFromTarget(targConn);

		if (dsAck == null)
		{
			return false;
		}


		int i;

		// The 64-byte reply is read as eight 64-bit values: a clock count followed by a count for
		// each of 4 counters, with counter 0 holding the totals.
		long[] dsPayload = dsAck.getPayloadAsInts(8);

		for (i = 0; i < getNumPerformanceCounters(); i++)
		{
			if (i == 0)
				System.out.println("*****TOTALS:");
			else
				System.out.println("*****EVENT #" +i+":");

			// Seconds from clocks: 25,000,000 clocks at 50 MHz gives 0.5.
			float fTime = (float)dsPayload[i*2]/(float)targConn.getClockHertz();

			// Each count is shown as a share of the total clocks; the division is in float, so a
			// zero total gives NaN or Infinity instead of an exception.
			float fFracEvent = 100.0f * ((float)dsPayload[i*2])/(float)dsPayload[0];

			System.out.println("   clocks:       " + dsPayload[i*2]);
			System.out.println("   time:         " + Float.toString(fTime));
			System.out.println("   percentage:   " + Float.toString(fFracEvent));
			if (i == 0) // measurements of totals, not occurrences of event
				System.out.println("   measurements: " + dsPayload[i*2+1]);
			else
				System.out.println("   occurrences:  " + dsPayload[i*2+1]);
		}
		return true;
	}


}
