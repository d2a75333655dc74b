/*
 * Wraps a JTcl Interp behind ITclInterpreter. With the event queue enabled, the constructor starts
 * a daemon thread that creates the Interp and runs eventLoop. eventLoop alternates between queued
 * Runnables and Tcl's own pending events until dispose sets the disposed flag. evalScript stores
 * its outcome in fields that the getters read afterwards, so a caller evaluates and reads the
 * outcome in the same event. Java commands are registered through CommandAdapter, which turns Tcl
 * words into the typed array given to execute2.
 */
package com.torrazo.tcl.interpreter;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import tcl.lang.Command;
import tcl.lang.Interp;
import tcl.lang.Notifier;
import tcl.lang.TCL;
import tcl.lang.TclException;
import tcl.lang.TclObject;
import tcl.lang.TclString;
import tcl.lang.channel.StdChannel;

/**
 * A JTcl interpreter. With the event queue enabled it lives on a thread of its own that runs
 * the queued events and services Tcl's own events (after, fileevent); otherwise it belongs to the
 * thread that made it and queued events run at once.
 */
public class SimpleTCLInterpreter implements ITclInterpreter {

	/** Prints log records of at least the given level on the interpreter's stderr. */
	public static class TclErrorHandler extends Handler {
		private final ITclInterpreter interpreter;

		public TclErrorHandler(ITclInterpreter interpreter, Level level) {
			this.interpreter = interpreter;
			setLevel(level);
		}

		@Override
		public void publish(LogRecord record) {
			if (!isLoggable(record)) {
				return;
			}
			// Uses the stream set through setStderr when the interpreter is this class; otherwise
			// it uses System.err.
			PrintStream err = interpreter instanceof SimpleTCLInterpreter ? ((SimpleTCLInterpreter) interpreter).err : System.err;
			err.println(record.getLevel().getLocalizedName() + ": " + record.getMessage());
			err.flush();
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}

	private static final AtomicInteger counter = new AtomicInteger();

	private final boolean eventQueueEnabled;
	private final BlockingQueue<Runnable> events = new LinkedBlockingQueue<Runnable>();
	private final Map<String, ISimpleTclCommand> commands = new ConcurrentHashMap<String, ISimpleTclCommand>();
	/**
	 * The counter gives each instance its own logger name, so handlers added for one interpreter
	 * do not see another's records.
	 */
	private final Logger logger = Logger.getLogger("com.torrazo.tcl.interpreter." + counter.incrementAndGet());
	private final TclObjectConverter converter = new TclObjectConverter();
	/**
	 * These fields are volatile because they are written on the event thread or by dispose and
	 * read from other threads.
	 */
	private volatile Interp interp;
	private volatile Thread thread;
	private volatile boolean disposed;
	private volatile PrintStream err = System.err;

	/**
	 * Plain fields, written by evalScript and read by the getters, so they are only meaningful on
	 * the interpreter's thread.
	 */
	private boolean success = true;
	private String result = "";
	private String errorString = "";

	public SimpleTCLInterpreter(boolean eventQueueEnabled) {
		this.eventQueueEnabled = eventQueueEnabled;
		if (!eventQueueEnabled) {
			interp = new Interp();
			thread = Thread.currentThread();
			return;
		}
		// The latch holds the constructor until the new thread has built the Interp, so getInterp
		// and addCommandProfile see a non-null interp on return. If the wait is interrupted, the
		// interrupt flag is restored and the constructor returns at once.
		final CountDownLatch created = new CountDownLatch(1);
		Thread t = new Thread(new Runnable() {
			public void run() {
				interp = new Interp();
				created.countDown();
				eventLoop();
			}
		}, "Tcl Event Queue");
		t.setDaemon(true);
		thread = t;
		t.start();
		try {
			created.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Polling with a 20 ms timeout means disposed is checked, and Tcl events are serviced, at
	 * least that often even when nothing is queued.
	 */
	private void eventLoop() {
		Notifier notifier = interp.getNotifier();
		while (!disposed) {
			Runnable r;
			try {
				r = events.poll(20, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				continue;
			}
			if (r != null) {
				try {
					r.run();
				} catch (Throwable t) {
					// Throwable is caught so that one failing event does not end the loop and the
					// thread.
					logger.log(Level.SEVERE, "Tcl event failed: " + t, t);
				}
			}
			// Drains every Tcl event already pending without blocking, then goes back to the
			// queue.
			while (!disposed && notifier.doOneEvent(TCL.ALL_EVENTS | TCL.DONT_WAIT) != 0) {
				// service pending Tcl events
			}
		}
		// The Interp is disposed on its own thread once the loop ends.
		interp.dispose();
	}

	public void setThreadName(String name) {
		if (eventQueueEnabled) {
			thread.setName(name);
		}
	}

	/** Stops the interpreter's thread and frees the interpreter. */
	public void dispose() {
		// With the event queue, this only sets the flag and eventLoop disposes the Interp. Without
		// it, the Interp is disposed here, on the caller's thread.
		disposed = true;
		if (!eventQueueEnabled) {
			interp.dispose();
		}
	}

	/** The underlying JTcl interpreter; use it only on the interpreter's thread. */
	public Interp getInterp() {
		return interp;
	}

	public boolean isInterpreterThread() {
		return Thread.currentThread() == thread;
	}

	/** An event queued from the interpreter's own thread runs at once, as waiting on it there could not end. */
	@Override
	public void queueEvent(Runnable event) {
		// Without the event queue, thread is the creating thread, and every event runs immediately
		// on whatever thread calls this.
		if (eventQueueEnabled && !isInterpreterThread()) {
			events.add(event);
		} else {
			event.run();
		}
	}

	@Override
	public void evalScript(String script) {
		try {
			interp.eval(script);
			success = true;
			result = interp.getResult().toString();
			errorString = "";
		} catch (TclException e) {
			result = interp.getResult().toString();
			// A Tcl return at top level arrives as an exception with code RETURN. It counts as
			// success, with errorString left empty.
			success = e.getCompletionCode() == TCL.RETURN || e.getCompletionCode() == TCL.OK;
			errorString = success ? "" : result;
		} catch (RuntimeException e) {
			// A Java exception escaping a command is reported with its message, or toString when
			// the message is null.
			success = false;
			result = e.getMessage() != null ? e.getMessage() : e.toString();
			errorString = result;
		}
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	@Override
	public String getResult() {
		return result;
	}

	@Override
	public String getErrorString() {
		return errorString;
	}

	@Override
	public boolean isCommandComplete(String command) {
		return Interp.commandComplete(command);
	}

	@Override
	public List<String> getRegisteredCommands() {
		final List<String> names = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		Runnable r = new Runnable() {
			public void run() {
				try {
					interp.eval("info commands");
					names.addAll(Arrays.asList(interp.getResult().toString().split(" ")));
				} catch (TclException e) {
					// no names
				}
				// Counted down even when info commands fails, so the waiting caller returns an
				// empty list instead of hanging.
				done.countDown();
			}
		};
		// On the interpreter's thread the query runs directly, because queueing it and waiting
		// there would never finish.
		if (isInterpreterThread()) {
			r.run();
		} else {
			queueEvent(r);
			try {
				done.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return names;
	}

	@Override
	public void addCommandProfile(final ISimpleTclCommand command) {
		String name = command.getName();
		int ns = name.lastIndexOf("::");
		// For "foo::bar::baz", "namespace eval foo::bar {}" runs first so the qualified command
		// can be created. A name starting with "::" gives ns == 0 and skips this step.
		if (ns > 0) {
			try {
				interp.eval("namespace eval " + name.substring(0, ns) + " {}");
			} catch (TclException e) {
				logger.warning("Cannot create the namespace of " + name);
			}
		}
		// Keyed by name, so adding a second command with the same name replaces the first in the
		// map and in Tcl.
		commands.put(name, command);
		interp.createCommand(name, new CommandAdapter(command));
	}

	@Override
	public void removeCommandProfile(ISimpleTclCommand command) {
		commands.remove(command.getName());
		interp.deleteCommand(command.getName());
	}

	@Override
	public Object setStdout(OutputStream out) {
		// Goes through StdChannel's static setter rather than through this Interp. A plain
		// OutputStream is wrapped in an auto-flushing PrintStream.
		StdChannel.setOut(out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true));
		return null;
	}

	@Override
	public Object setStderr(OutputStream errStream) {
		PrintStream ps = errStream instanceof PrintStream ? (PrintStream) errStream : new PrintStream(errStream, true);
		StdChannel.setErr(ps);
		// Also kept in err, so TclErrorHandler writes log records to the same stream.
		err = ps;
		return null;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/** Parses the Tcl words by the command's argument descriptors and runs it. */
	private class CommandAdapter implements Command {
		private final ISimpleTclCommand command;

		CommandAdapter(ISimpleTclCommand command) {
			this.command = command;
		}

		public void cmdProc(Interp ip, TclObject[] argv) throws TclException {
			List<ISimpleTclCommand.IArgumentDescriptor> descs = command.getArgumentDescriptors();
			// Both arrays are indexed by getExecuteIndex, so every descriptor's execute index must
			// lie below the descriptor count.
			Object[] values = new Object[descs.size()];
			boolean[] given = new boolean[descs.size()];
			List<String> words = new ArrayList<String>();
			for (int i = 1; i < argv.length; i++) {
				words.add(argv[i].toString());
			}
			// options first: "-name value", or "-name" alone for a boolean
			List<String> positional = new ArrayList<String>();
			// A word is an option only when it matches a descriptor's dashName; other words
			// starting with "-" stay positional. If several descriptors share a dashName, the last
			// one in the list wins.
			for (int i = 0; i < words.size(); i++) {
				String w = words.get(i);
				ISimpleTclCommand.IArgumentDescriptor opt = null;
				if (w.startsWith("-") && w.length() > 1) {
					for (ISimpleTclCommand.IArgumentDescriptor d : descs) {
						if (d.getDashName() != null && w.substring(1).equals(d.getDashName())) {
							opt = d;
						}
					}
				}
				if (opt == null) {
					positional.add(w);
					continue;
				}
				Class<?> t = opt.getType();
				// A boolean option takes no value word: its presence alone sets TRUE.
				if (t == boolean.class || t == Boolean.class) {
					values[opt.getExecuteIndex()] = Boolean.TRUE;
				} else if (i + 1 < words.size()) {
					values[opt.getExecuteIndex()] = convert(ip, words.get(++i), t);
				} else {
					throw new TclException(ip, "missing value for option " + w);
				}
				given[opt.getExecuteIndex()] = true;
			}
			List<ISimpleTclCommand.IArgumentDescriptor> plain = new ArrayList<ISimpleTclCommand.IArgumentDescriptor>();
			for (ISimpleTclCommand.IArgumentDescriptor d : descs) {
				if (d.getDashName() == null) {
					plain.add(d);
				}
			}
			int p = 0;
			for (int k = 0; k < plain.size(); k++) {
				ISimpleTclCommand.IArgumentDescriptor d = plain.get(k);
				boolean last = k == plain.size() - 1;
				// Example: plain descriptors a and b with varargs, and words "x y z". Then a = x,
				// and b gets the Tcl list "y z". A single remaining word is converted as is when
				// the type is String or ITclObject.
				if (last && command.isVarargs()) {
					List<String> rest = positional.subList(Math.min(p, positional.size()), positional.size());
					// When nothing remains but the argument is required, the empty list is
					// converted and the argument counts as given.
					if (!rest.isEmpty() || d.isRequired()) {
						String list = TclObjectConverter.toTclList(rest);
						values[d.getExecuteIndex()] = rest.size() == 1 && (d.getType() == String.class
								|| com.torrazo.utilities.TclUtilities.ITclObject.class.isAssignableFrom(d.getType()))
								? convert(ip, rest.get(0), d.getType()) : convert(ip, list, d.getType());
						given[d.getExecuteIndex()] = true;
					}
					p = positional.size();
				} else if (p < positional.size()) {
					values[d.getExecuteIndex()] = convert(ip, positional.get(p++), d.getType());
					given[d.getExecuteIndex()] = true;
				}
			}
			boolean missing = false;
			for (ISimpleTclCommand.IArgumentDescriptor d : descs) {
				if (d.isRequired() && !given[d.getExecuteIndex()]) {
					missing = true;
				}
			}
			// Fails if any required argument is missing, or if positional words remain after every
			// plain descriptor has taken its word.
			if (missing || p < positional.size()) {
				throw new TclException(ip, "wrong # args: should be \"" + usage() + "\"");
			}
			Object r;
			try {
				r = command.execute2(values);
			} catch (RuntimeTclError e) {
				throw new TclException(ip, e.getMessage());
			} catch (RuntimeException e) {
				String m = e.getMessage() != null ? e.getMessage() : e.toString();
				throw new TclException(ip, m);
			}
			// The return value is converted to a Tcl string by the same converter that parsed the
			// arguments.
			ip.setResult(TclString.newInstance(converter.convertObjectToTclString(r)));
		}

		private Object convert(Interp ip, String value, Class<?> type) throws TclException {
			try {
				return converter.convertTclStringToObject(value, type);
			} catch (TclObjectConverter.TclConvertException e) {
				throw new TclException(ip, e.getMessage());
			}
		}

		private String usage() {
			StringBuilder sb = new StringBuilder(command.getName());
			List<ISimpleTclCommand.IArgumentDescriptor> descs = command.getArgumentDescriptors();
			for (int i = 0; i < descs.size(); i++) {
				ISimpleTclCommand.IArgumentDescriptor d = descs.get(i);
				// Example: name "cmd", a required positional "file" and an optional option "-mode
				// m" give "cmd file ?-mode m?". With varargs, " ..." goes on the last descriptor
				// in the list, whether it is an option or positional.
				String word = d.getDashName() != null ? "-" + d.getDashName() + " " + d.getName() : d.getName();
				if (command.isVarargs() && i == descs.size() - 1) {
					word += " ...";
				}
				sb.append(' ').append(d.isRequired() ? word : "?" + word + "?");
			}
			return sb.toString();
		}
	}
}
