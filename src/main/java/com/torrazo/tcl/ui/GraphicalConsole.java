/*
 * Shows a Tcl console in a Swing panel: a read-only output area above a one-line input. Typed
 * lines gather in a pending buffer until the interpreter reports a complete command, which then
 * runs through the script engine on a thread of its own and has its result or error appended. The
 * interpreter's stdout and stderr share one OutputStream that decodes UTF-8 and posts text to the
 * output area on the event thread. Up and down keys walk the history of commands that were run.
 */
package com.torrazo.tcl.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A Tcl console in a window: an output area and a command line with history (up/down keys).
 * Complete commands run in the script engine; the interpreter's stdout and stderr go to the
 * output area.
 */
public class GraphicalConsole extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ITclScriptEngine engine;
	private final JTextArea output = new JTextArea();
	private final JTextField input = new JTextField();
	private final List<String> history = new ArrayList<String>();
	/**
	 * Lines of a command that is not yet complete, each followed by a newline.
	 */
	private final StringBuilder pending = new StringBuilder();
	/**
	 * Position in history; history.size() means past the newest entry, shown as an empty input.
	 */
	private int historyIndex;

	public GraphicalConsole(ITclScriptEngine engine) {
		super(new BorderLayout());
		this.engine = engine;
		Font mono = new Font(Font.MONOSPACED, Font.PLAIN, 12);
		output.setEditable(false);
		output.setFont(mono);
		input.setFont(mono);
		add(new JScrollPane(output), BorderLayout.CENTER);
		add(input, BorderLayout.SOUTH);
		OutputStream stream = new OutputStream() {
			private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPLACE)
					.onUnmappableCharacter(CodingErrorAction.REPLACE);
			// Bytes of a UTF-8 sequence split across writes wait here until the next write
			// completes them, e.g. the second byte of a two-byte character.
			private ByteBuffer carry = ByteBuffer.allocate(0);

			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public synchronized void write(byte[] b, int off, int len) {
				ByteBuffer in = ByteBuffer.allocate(carry.remaining() + len);
				in.put(carry);
				in.put(b, off, len);
				in.flip();
				// UTF-8 never decodes to more chars than bytes, even with replacement, so this
				// buffer holds the whole result.
				CharBuffer out = CharBuffer.allocate(in.remaining() + 2);
				// With endOfInput false, a trailing incomplete sequence stays unread in the
				// buffer, which becomes the new carry.
				decoder.decode(in, out, false);
				carry = in;
				out.flip();
				if (out.hasRemaining()) {
					append(out.toString());
				}
			}
		};
		engine.getInterpreter().setStdout(stream);
		engine.getInterpreter().setStderr(stream);
		input.addActionListener(e -> submit(input.getText()));
		input.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// With history [a, b] and index 2, up shows b then a; down then returns to b and
				// finally to an empty line.
				if (e.getKeyCode() == KeyEvent.VK_UP && historyIndex > 0) {
					input.setText(history.get(--historyIndex));
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN && historyIndex < history.size()) {
					historyIndex++;
					input.setText(historyIndex < history.size() ? history.get(historyIndex) : "");
				}
			}
		});
	}

	/** Opens the console in a frame of its own; closing the frame ends the program. */
	public static JFrame createFrame(final ITclScriptEngine engine, final Logger logger) {
		// Lets the lambda hand the frame back; it stays null if invokeAndWait fails, and null is
		// then returned.
		final JFrame[] frame = new JFrame[1];
		Runnable r = () -> {
			JFrame f = new JFrame("System Console");
			f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			f.getContentPane().add(new GraphicalConsole(engine));
			f.setSize(800, 500);
			f.setVisible(true);
			frame[0] = f;
		};
		// The frame is built on the event thread, and the caller waits for it so the frame can be
		// returned.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				if (logger != null) {
					logger.severe("Cannot open the Tcl console: " + e);
				}
			}
		}
		return frame[0];
	}

	/** Called when commands come or go; the console shows no highlighting to update. */
	public void updateSyntaxHighlighting() {
	}

	private void append(final String text) {
		// Text arrives from the command thread and interpreter writes, so the area is only touched
		// on the event thread; moving the caret to the end scrolls to the newest text.
		SwingUtilities.invokeLater(() -> {
			output.append(text);
			output.setCaretPosition(output.getDocument().getLength());
		});
	}

	private void submit(String line) {
		input.setText("");
		// The prompt is shown only before the first line of a command; continuation lines are
		// echoed bare.
		append((pending.length() == 0 ? "% " : "") + line + "\n");
		pending.append(line).append('\n');
		if (!engine.getInterpreter().isCommandComplete(pending.toString())) {
			return;
		}
		final String cmd = pending.toString().trim();
		pending.setLength(0);
		// Blank input completes at once and is dropped without entering history.
		if (cmd.isEmpty()) {
			return;
		}
		history.add(cmd);
		historyIndex = history.size();
		// Runs off the event thread because get() blocks until the script finishes.
		new Thread(() -> {
			try {
				String result = engine.executeScript(cmd).get();
				if (result != null && !result.isEmpty()) {
					append(result + "\n");
				}
			} catch (ExecutionException e) {
				// Shows the script's own failure, the cause, rather than the wrapper's message.
				append("error: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()) + "\n");
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}, "Tcl Console Command").start();
	}
}
