/*
 * Runs all console tasks on one daemon thread that loops over a priority queue and notifies
 * listeners before and after each task. Other threads queue tasks and may block for results or for
 * the queue to drain. The static addTaskIfNecessary helpers run work inline when already on the
 * event thread, so a task that waits on the executor does not deadlock itself.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IObservableExecutor;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemTask;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The debug console's event thread: runs queued tasks one at a time, the most urgent priority
 * first and, within a priority, in the order they came.
 */
public class SystemExecutor implements ISystemExecutor, IObservableExecutor {

	private static final class Entry implements Comparable<Entry> {
		final ISystemTask task;
		final long seq;

		Entry(ISystemTask task, long seq) {
			this.task = task;
			this.seq = seq;
		}

		public int compareTo(Entry o) {
			int c = task.getPriority().compareTo(o.task.getPriority());
			// Ties on priority fall back to the arrival number, since the queue keeps no order
			// among equals: two tasks of one priority numbered 3 and 7 run 3 first.
			return c != 0 ? c : Long.compare(seq, o.seq);
		}
	}

	private final PriorityBlockingQueue<Entry> queue = new PriorityBlockingQueue<Entry>();
	private final AtomicLong sequence = new AtomicLong();
	private final List<ISystemExecutorListener> listeners = new CopyOnWriteArrayList<ISystemExecutorListener>();
	private final Thread thread;
	private volatile boolean running = true;

	public SystemExecutor(String name) {
		thread = new Thread(new Runnable() {
			public void run() {
				loop();
			}
		}, name);
		// Daemon, so this thread alone does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	private void loop() {
		while (running) {
			Entry e;
			try {
				e = queue.take();
			} catch (InterruptedException ex) {
				// An interrupt only breaks the wait. The loop re-checks running, so shutdown's
				// interrupt ends it and stray interrupts are ignored.
				continue;
			}
			for (ISystemExecutorListener l : listeners) {
				l.startedExecution(e.task);
			}
			try {
				e.task.run();
			} catch (Throwable t) {
				Logger.getLogger("com.torrazo.debug.core").log(Level.SEVERE,
						"Task " + e.task.getClass().getName() + " failed: " + t, t);
			}
			for (ISystemExecutorListener l : listeners) {
				l.finishedExecution(e.task);
			}
		}
	}

	public void shutdown() {
		// Clearing the flag before the interrupt makes the woken loop exit; a task already running
		// is finished first.
		running = false;
		thread.interrupt();
	}

	@Override
	public void addTask(ISystemTask task) {
		queue.add(new Entry(task, sequence.getAndIncrement()));
	}

	@Override
	public <T> java.util.concurrent.Future<T> addTask(TaskPriority priority, Callable<T> callable) {
		SystemFutureTask<T> task = new SystemFutureTask<T>(priority, callable);
		addTask(task);
		return task;
	}

	@Override
	public boolean isEventThread() {
		return Thread.currentThread() == thread;
	}

	@Override
	public void waitForCurrentTasksToComplete(TaskPriority priority, long timeout, TimeUnit unit)
			throws InterruptedException, TimeoutException {
		// On the event thread the marker could never run while the caller blocks, so this returns
		// at once.
		if (isEventThread()) {
			return;
		}
		final CountDownLatch latch = new CountDownLatch(1);
		addTask(new SystemTask(priority) {
			public void run() {
				latch.countDown();
			}
		});
		// On timeout the marker stays queued and counts down later with no effect.
		if (!latch.await(timeout, unit)) {
			throw new TimeoutException();
		}
	}

	@Override
	public void waitForCurrentTasksToComplete() throws InterruptedException {
		if (isEventThread()) {
			return;
		}
		final CountDownLatch latch = new CountDownLatch(1);
		addTask(new SystemTask(TaskPriority.VIEW) {
			public void run() {
				latch.countDown();
			}
		});
		latch.await();
	}

	@Override
	public void addExecutorListener(ISystemExecutorListener listener) {
		listeners.add(listener);
	}

	/** Runs the task at once on the event thread, else queues it. */
	public static void addTaskIfNecessary(ISystemExecutor exec, ISystemTask task) {
		if (exec.isEventThread()) {
			// Runs inline, so tasks added this way from the event thread skip the queue and its
			// order.
			task.run();
		} else {
			exec.addTask(task);
		}
	}

	/** Runs the callable on the event thread and waits for its result. */
	public static <T> T addTaskIfNecessary(ISystemExecutor exec, TaskPriority priority, Callable<T> callable)
			throws Exception {
		if (exec.isEventThread()) {
			return callable.call();
		}
		SystemFutureTask<T> task = new SystemFutureTask<T>(priority, callable);
		exec.addTask(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			// Exceptions from the callable are rethrown bare; an Error stays wrapped in the
			// ExecutionException.
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw e;
		}
	}

	/** A worker thread pool of one daemon thread with the given name. */
	public static ExecutorService newSingleThreadExecutor(final String name) {
		// Every thread the pool makes gets the same name and is a daemon.
		return Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		});
	}
}
