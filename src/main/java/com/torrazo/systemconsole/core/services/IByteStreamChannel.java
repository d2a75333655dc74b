package com.torrazo.systemconsole.core.services;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream of bytes to and from an endpoint (e.g. a JTAG UART).
 */
public interface IByteStreamChannel extends IChannel {
	InputStream getInput();

	OutputStream getOutput();
}
