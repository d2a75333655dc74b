/*
 * Holds the host end of the JTAG link to the flash-programming target and moves raw bytes over it
 * with millisecond-polled timeouts. open creates the link, resynchronises with
 * FlashmonProtocolPacket.reSynch and then asks the target for its buffer size. On failure, each
 * stage leaves its own message in lastError. FlashmonProtocolPacket relies on getBytes, sendBytes
 * and discardPendingBytes for all packet traffic.
 */
package com.torrazo.flashDevice;

import com.torrazo.jnijtagatlantic.JtagAtlanticConnection;
import com.torrazo.progressDots.ProgressDisplay;

import java.io.InputStream;
import java.io.OutputStream;

public class FlashmonTargetConnection
{
	/**
	 * Returned as the last error when the link opens but the target cannot be synchronised.
	 */
	public static String boardHint = "\n"+
	"  In order to program flash, you must first create a purpose-built\n"+
	"  flash-programming design (i.e. FPGA configuration) and associate it with\n"+
	"  your particular board.  The Nios development kit is delivered with purpose-built\n"+
	"  flash-programming designs pre-built for several development boards.  If you wish\n"+
	"  to program flash on your own board, you must first create a flash-programming\n"+
	"  design.\n"+
	"\n"+
	"  The process of creating a flash-programming design for your board is mostly\n"+
	"  automated.  From a bash-shell, execute this script:\n"+
	"\n"+
	"        mk_target_board --help\n"+
	"\n"+
	"  The help-message includes references to other documentation on programming\n"+
	"  flash and targeting Nios systems to custom board designs.\n"
	+ "";

	private InputStream  inStream;
	private OutputStream outStream;

	private int readTimeoutMilliseconds  = 1000;
	private int writeTimeoutMilliseconds = 1000;
	private int bufferSize = 0;

	private JtagAtlanticConnection jtagLink;

	private boolean zeroEcho = false;

	private String lastError = "";

	public int getReadTimeoutMilliseconds()
	{
		return this.readTimeoutMilliseconds;
	}

	public int getWriteTimeoutMilliseconds()
	{
		return this.writeTimeoutMilliseconds;
	}

	/**
	 * 3 ms per 32 bytes with a 500 ms floor: an 18-byte header gets 500 ms, and an 8210-byte
	 * packet gets 769 ms.
	 */
	public int getWriteTimeoutMilliseconds(int numBytes)
	{
		// allow 3 seconds per 32000 bytes, but never less than 0.5 seconds.

		return Math.max((numBytes*1000*3)/(32*1000), 500);
	}


	public long getClockHertz()
	{
		// Fixed 50 MHz, used by reportStatistics to turn clock counts into seconds.
		return 50000000l;
	}

	public int getBufferSize()
	{
		return bufferSize;
	}

	public void setReadTimeoutMilliseconds(int readTimeoutMilliseconds)
	{
		this.readTimeoutMilliseconds = readTimeoutMilliseconds;
	}

	public void setWriteTimeoutMilliseconds(int writeTimeoutMilliseconds)
	{
		this.writeTimeoutMilliseconds = writeTimeoutMilliseconds;
	}


	public boolean getBytes(byte[] target)
	{
		return getBytes(target, getReadTimeoutMilliseconds());
	}

	public boolean sendBytes(byte[] source)
	{
		return sendBytes(source, getWriteTimeoutMilliseconds(source.length));
	}

	public boolean sendBytes(byte[] source, int timeOutMilliseconds)
	{
		return sendBytesJTAG(source, timeOutMilliseconds);
	}

	public boolean getBytes(byte[] target, int timeOutMilliseconds)
	{
		return getBytes(target, timeOutMilliseconds, null);
	}

	public boolean getBytesWithProgress(byte[] target, ProgressDisplay p)
	{
		return getBytes(target, getReadTimeoutMilliseconds(), p);
	}

	public boolean getBytes(byte[] target, int timeOutMilliseconds, ProgressDisplay p)
	{
		return getBytesJTAG(target, timeOutMilliseconds, p);
	}

	public void close()
	{
		// open must have run first, because jtagLink is created there.
		jtagLink.close();
	}

	private boolean sendBytesSerial(byte[] source, int timeOutMilliseconds)
	{
		try
		{
			this.outStream.write(source);
			this.outStream.flush();
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			return false;
		}
		return true;
	}

	private boolean getBytesSerial(byte[] target, int timeOutMilliseconds)
	{
		int noMovementInMillis = 0;

		try
		{
			while (true)
			{

				int bytesAvail = inStream.available();

				if  ( bytesAvail>= target.length)
				{
					inStream.read(target);
					break;
				}

				Thread.sleep(1);

				if ( inStream.available()>bytesAvail)
				{
					noMovementInMillis = 0;
				}

				if ( noMovementInMillis++>timeOutMilliseconds)
				{

					return false;
				}

			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			return false;
		}
		return true;
	}

	public void setZeroEcho(boolean z)
	{
		zeroEcho = z;
	}

	/**
	 * Writes whatever the link accepts and keeps the unsent remainder. With zeroEcho, each chunk
	 * written is read back and dropped. The timeout counts 1 ms polling passes that end with bytes
	 * still unsent, not wall time spent in write calls.
	 */
	private boolean sendBytesJTAG(byte[] source, int timeOutMilliseconds)
	{
		ShrinkingByteArray src = new ShrinkingByteArray(source);

		int timeoutToGo = timeOutMilliseconds;

		while ( src.getLength() > 0)
		{
			int bytesWritten = jtagLink.write(src.toBytes());
			if (0 < bytesWritten)
			{
				src.breakOffFirstChunk(bytesWritten);
				if (zeroEcho)
				{
					getBytesJTAG(new byte[bytesWritten], timeoutToGo, null);
				}
			}

			if (src.getLength() > 0)
			{
				if ( timeoutToGo-- <= 0)
				{
					System.err.println("Send (" + source.length + ") failed.");
					return false;
				}

				try
				{
					Thread.sleep(1);
				}
				catch (Exception e)
				{
					System.out.println(e.toString());
					// An interrupted sleep also turns echo-reading off for later sends.
					zeroEcho = false;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Fills target in pieces as they arrive and adds each piece to the progress display. The
	 * countdown is never reset when data arrives, so the timeout bounds total polling passes
	 * rather than idle time.
	 */
	private boolean getBytesJTAG(byte[] target, int timeOutMilliseconds, ProgressDisplay p)
	{
		int timeoutToGo = timeOutMilliseconds;

		int writeIndex = 0;
		int bytesToRead = target.length;

		while ( bytesToRead > 0)
		{
			byte [] buffer = new byte[bytesToRead];

			int bytesRead = jtagLink.read(buffer);

			if (0 < bytesRead)
			{
				if ( ! (p==null) )
					p.add(bytesRead);
				System.arraycopy(buffer,0, target, writeIndex, bytesRead);
				writeIndex = writeIndex + bytesRead;
				bytesToRead = bytesToRead - bytesRead;
			}

			if (bytesToRead > 0)
			{
				if ( timeoutToGo-- <= 0)
				{
					return false;
				}

				try
				{
					Thread.sleep(1);
				}
				catch (Exception e)
				{
					System.out.println(e.toString());
					return false;
				}
			}
		}
		return true;
	}

	void discardPendingBytes(int timeOutMilliseconds)
	{
		byte[] holdBytes = new byte [1];

		// Each 1-byte read gets a fresh timeout, so this returns only after one full timeout
		// passes with no byte received.
		while ( getBytesJTAG(holdBytes, timeOutMilliseconds, null) )
		{
			/* no-op */
		}
	}

	private boolean readTargetBufferSize()
	{
		FlashmonProtocolPacket cmd    = new FlashmonProtocolPacket('B');
		FlashmonProtocolPacket hostAck = cmd.getResponseFromTarget(this);
		if (hostAck == null)
		{
			lastError = "Unable to query target for buffer-size";
			return false;
		}
		else
		{
			// The 'B' reply carries the target's buffer size as one 4-byte little-endian value.
			bufferSize = (int)hostAck.getPayloadAsInts()[0];
			return true;
		}
	}

	public boolean open()
	{
		return open("", 1, 0);
	}

	public boolean open(String usbPath, int usbInstance, int clockMHz)
	{
		boolean success = true;
		// Each open replaces jtagLink with a new connection.
		jtagLink = new JtagAtlanticConnection(usbPath, usbInstance, clockMHz);

		success = jtagLink.isOpen();
		if (!success)
		{
			lastError = "Unable to find a flash-programming target on the JTAG chain.\n"+
						"  (Another process may be using the device--for example, nios2-terminal\n"+
						"   or another nios2-flash-programmer session)." ;
		}

		if (success)
		{
			success = FlashmonProtocolPacket.reSynch(this);
			if (!success)
				lastError = boardHint;
		}

		// We can get the Flash-Server's buffer-size, and so we do.

		if (success)
			success = readTargetBufferSize();

		// True only when the link opened, synch succeeded and the buffer size was read; each stage
		// runs only if the one before it succeeded.
		return success;
	}

	public String getLastError()
	{
		return lastError;
	}
}
