/*
 * Swing console that sends typed lines to a byte-stream channel and shows what the channel sends
 * back. setByteStream closes any previous channel, clears the console and opens a new channel from
 * the factory. It then starts a timer that calls pollForOutput every 50 ms to copy pending input
 * onto the console. CommandHandler writes each entered line to the channel's output, and a channel
 * close cancels the timer. createFrame builds a window on the Swing thread and registers the
 * console and frame on the node.
 */
package com.torrazo.systemconsole.gui;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannel;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.ui.components.console.IConsoleCommandHandler;
import com.torrazo.ui.components.console.JConsole;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ByteStreamConsole extends JConsole {

	/**
	 * Used in the polling timer's thread name.
	 */
	private String nodeName;
	/**
	 * Null while no channel is attached; swapped only under the console's lock.
	 */
	private IByteStreamChannel bs;
	/**
	 * Null whenever polling is stopped, so startPolling never creates a second timer.
	 */
	private Timer outputPoll;
	/**
	 * Caps each poll at 256 bytes, so output reaches the screen at most 256 × 20 = 5120 bytes per
	 * second.
	 */
	private byte[] buff;
	/**
	 * One listener serves every channel this console is attached to.
	 */
	private ChannelListener listener;

	/*
	 * creates a new console that is associated with the node. If the node has an associated bytestream factory,
	 * then automatically call setByteStream
	 */
	public static void createFrame(final ISystemNode node) {
		try {
			// Blocks the caller until the frame exists. If this is called on the event dispatch
			// thread, invokeAndWait throws an Error, which the catch below logs.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JFrame frame;
					ByteStreamConsole console;
					frame = new JFrame();
					frame.setSize(500, 600);
					frame.getContentPane().setLayout(new BorderLayout());
					console = new ByteStreamConsole();
					frame.getContentPane().add("Center", console);
					frame.setVisible(true);
					node.putInterface(ByteStreamConsole.class, console);
					node.putInterface(JFrame.class, frame);
					IByteStreamChannelFactory bs = node.getInterface(IByteStreamChannelFactory.class);
					// Without a factory on the node, the console stays open but unconnected.
					if (bs != null) console.setByteStream(bs, node.getName());
				};
			});
		}
		catch (Throwable t) {
			Logger log = node.getInterface(Logger.class);
			// If the node has no Logger, the failure is silently dropped.
			if (log != null) log.log(Level.WARNING, "Unable to create frame", t);
		}
	}

	/** create a console with no associated byte stream */
	public ByteStreamConsole() {
		listener = createChannelListener();
		buff = new byte[256];
		try {
			// A failure here is printed to the console's error stream rather than thrown.
			setAsnycCommandHandler(createCommandHandler());
		} catch (Exception e) {
			PrintStream err = getErrorStream();
			err.println(e.toString());
		}
	}

	public ByteStreamConsole(IByteStreamChannelFactory factory, String nodeName) {
		this();
		setByteStream(factory, nodeName);
	}

	/**
	 * 
	 * @param factory use this factory to get a byte stream. If the factory creates a stream that remains open until
	 *                explicitly closed, you should call setByteStream again with a null factory to close the
	 *                byteStream.
	 * @param nodeName use this name to identify this console
	 */
	public synchronized void setByteStream(IByteStreamChannelFactory factory, String nodeName) {
		// The old channel is closed before replacement, so passing a null factory simply
		// disconnects.
		if (bs != null) {
			bs.close();
		}
		clear();
		this.nodeName = nodeName;
		bs = null;
		if (factory != null) {
			try {
				bs = factory.create(null);
			} catch (Exception e) {
				e.printStackTrace(getErrorStream());
			}
			// Polling starts directly because an already open channel sends no open event.
			if (bs != null && bs.isOpen()) {
				bs.addListener(listener);
				listener.channelOpened();
			}
		}
	}

	public IByteStreamChannel getByteStream() {
		return bs;
	}

	/**
	 * Sharing the lock with setByteStream keeps bs from changing mid-read. For example, 600
	 * pending bytes are shown over three ticks as 256, 256 and 88.
	 */
	protected synchronized void pollForOutput() {
		if (bs != null && bs.isOpen()) {
			try {
				InputStream in = bs.getInput();
				int avail = in.available();
				// Reading only when bytes are reported keeps the timer thread from blocking on an
				// empty stream.
				if (avail > 0) {
					int n = in.read(buff);
					OutputStream out = getOutputStream();
					out.write(buff, 0, n);
					out.flush();
				}
			} catch (Throwable t) {
				getErrorStream().println(t.getMessage());
			}
		}

	}

	protected synchronized void clearOutput() {
		if (bs != null && bs.isOpen()) {
			try {
				InputStream in = bs.getInput();
				int avail = 0;
				// Skips repeatedly until nothing is reported pending, discarding the channel's
				// queued output.
				while ((avail = in.available()) > 0) {
					in.skip(avail);
				}
			} catch (Throwable t) {
				getErrorStream().println(t.getMessage());
			}
		}

	}

	/**
	 * Overridable so subclasses can supply their own listener or handler.
	 */
	protected ChannelListener createChannelListener() {
		return new ChannelListener();
	}

	protected CommandHandler createCommandHandler() {
		return new CommandHandler();
	}

	/**
	 * Builds the same window as createFrame but registers nothing on a node; both getters return
	 * null until run has executed.
	 */
	static public class FrameMaker implements Runnable {
		private JFrame frame;
		private ByteStreamConsole console;

		public void run() {
			frame = new JFrame();
			frame.setSize(500, 600);
			frame.getContentPane().setLayout(new BorderLayout());
			console = new ByteStreamConsole();
			frame.getContentPane().add("Center", console);
			frame.setVisible(true);
		}

		public JFrame getFrame() {
			return frame;
		}

		public ByteStreamConsole getConsole() {
			return console;
		}

	}

	protected class CommandHandler implements IConsoleCommandHandler {

		public void evaluateCommand(String cmd) {
			// The newline ends each entered command as one line; getBytes uses the platform
			// default charset.
			cmd = cmd + "\n";
			try {
				if (bs != null && bs.isOpen()) {
					OutputStream out = bs.getOutput();
					out.write(cmd.getBytes());
					out.flush();
				}
			} catch (Throwable t) {
				getErrorStream().println(t.getMessage());
			}
		}

		public ICompletionInfo getCompletions(String cmd) {
			return null;
		}

		/**
		 * Every entry counts as complete, so each Enter sends immediately.
		 */
		public boolean isCommandComplete(String cmd) {
			return true;
		}

	}

	protected class ChannelListener implements IChannel.Listener {

		/**
		 * Any close stops polling; the exception argument is ignored.
		 */
		public void channelClosed(IChannel channel, Exception ex) {
			stopPolling();
		}

		void channelOpened() {
			startPolling();
		}

		final void stopPolling() {
			if (outputPoll != null) outputPoll.cancel();
			// Clearing the field lets a later startPolling create a fresh timer.
			outputPoll = null;
		}

		final void startPolling() {
			if (outputPoll == null) {
				outputPoll = new Timer("bytestream console timer " + nodeName);
				// The first poll runs at once, then every 50 ms.
				outputPoll.schedule(new TimerTask() {

					public void run() {
						pollForOutput();
					}
				}, 0, 50);
			}
		}
	}

}
