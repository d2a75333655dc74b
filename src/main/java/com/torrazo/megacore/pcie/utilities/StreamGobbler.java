/*
 * A thread that reads a process stream line by line until the stream ends and passes each line to
 * the logger as a message. With debug on, lines containing "Error:" are logged at error level and
 * all others at info; otherwise the level is whatever Message.create sets.
 */
package com.torrazo.megacore.pcie.utilities;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.util.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamGobbler extends Thread {
	InputStream is;
	String type;
	IMessageLogger logger;
	boolean debug = false;

	StreamGobbler(InputStream is, String type, IMessageLogger logger, boolean debug) {
		this.is = is;
		this.type = type;
		this.logger = logger;
		this.debug = debug;
	}

	public void run() {
		// Closing the readers at the end of the loop also closes the underlying stream.
		try (InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr)) {
			String line = null;
			while ((line = br.readLine()) != null) {
				Message message = Message.create(EMessageID.ValidationRelated);
				if (debug) {
					if (line.indexOf("Error:") != -1) {
						message.setLevel(EMessageLevel.Error);
					} else {
						message.setLevel(EMessageLevel.Info);
					}
				}
				if (message != null) {
					message.setProblemDescription(line);
					logger.receiveMessage(message);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
