package com.torrazo.systemconsole.internal.core.phyhelper;

import java.nio.ByteBuffer;

/**
 * A packet waiting to be sent: its channel, its bytes and the size of the response it asks for.
 */
public interface ISendPacket {
	int getChannel();

	ByteBuffer getData();

	int getRespSize();

	/** Whether the far end takes the packet without holding up the stream (so it need not be paced). */
	boolean isHardwareWontBlock();
}
