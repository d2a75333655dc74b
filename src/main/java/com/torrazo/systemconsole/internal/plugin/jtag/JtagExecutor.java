/*
 * Runs queued JTAG accesses on one background thread, grouping them by agent and taking or
 * releasing each agent's lock as it goes. Callers hand a PendingAccess to queuePendingAccess,
 * which starts the thread if none is running and wakes it. runThread then repeats threadBody,
 * which drains the pending map, submits each access, keeps the submitted ones in order and
 * completes them once their buffer futures are done. The pending map, needPush, thread and
 * threadFailed are all guarded by the wakeThread monitor. A RuntimeException that escapes
 * threadBody stops the thread and is recorded, and after that every newly queued access fails at
 * once.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.internal.core.SimpleFuture;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class JtagExecutor
{

	/**
	 * Shared instance returned by getExecutor; newExecutorForTest replaces it, so later
	 * getExecutor calls get a fresh executor.
	 */
	static JtagExecutor singletonExec = new JtagExecutor();

	public static void newExecutorForTest()
	{
		singletonExec = new JtagExecutor();
	}

	public static JtagExecutor getExecutor()
	{
		return singletonExec;
	}

	private final Object wakeThread = new Object();
	private Thread thread;
	private Exception threadFailed = null;

	/**
	 * Accesses not yet taken by the thread, kept in queue order for each agent. Callables have no
	 * agent, so they sit under the null key, which HashMap allows.
	 */
	private final Map<JtagAgent, List<PendingAccess<?>>> pending = new HashMap<JtagAgent, List<PendingAccess<?>>>();
	/**
	 * Set by pushAll and read-and-cleared by threadBody, both under wakeThread; when set, the
	 * thread releases its held agent lock after the current batch.
	 */
	private boolean needPush;
	/**
	 * Volatile because waitInactiveForTest reads it from other threads.
	 */
	private volatile boolean jtagActive;
	/**
	 * An identity map, because ByteBuffer.equals compares remaining content and two distinct
	 * pooled buffers could otherwise collide.
	 */
	private final Map<ByteBuffer, Void> freeBuffers = new IdentityHashMap<ByteBuffer, Void>();

	public static abstract class PendingAccess<T> extends SimpleFuture<T>
			implements Future<T>
	{
		protected final JtagExecutor exec;
		private final JtagAgent agent;

		private Future<ByteBuffer> future;

		protected PendingAccess(JtagExecutor exec, JtagAgent agent)
		{
			this.exec = exec;
			this.agent = agent;
		}

		public JtagExecutor getExecutor()
		{
			return exec;
		}

		public JtagAgent getAgent()
		{
			return agent;
		}

		protected boolean isNeedLock()
		{
			return true;
		}

		protected Future<?> getDependentAccess()
		{
			// future of a related access used for ordering
			// can be null
			return null;
		}

		protected abstract Future<ByteBuffer> submit() throws Exception;

		public void fail(Exception e)
		{
			if (e == null)
				throw new NullPointerException();
			setException(e);
		}

		/**
		 * Runs only on the executor thread once future is done, so future.get does not block. The
		 * cause of an ExecutionException is unwrapped when it is an Exception, and the failure is
		 * also passed to the agent. On interrupt, the flag is restored and the access is left
		 * unresolved.
		 */
		private void complete()
		{
			try
			{
				ByteBuffer buffer = future.get();
				T r = getResult(buffer);
				set(r);
			} catch (ExecutionException ee)
			{
				Throwable cause = ee.getCause();
				Exception e = (cause instanceof Exception) ? (Exception) cause
						: ee;
				setException(e);
				agent.failed(e);
			} catch (RuntimeException e)
			{
				setException(e);
				agent.failed(e);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}

		protected abstract T getResult(ByteBuffer buffer)
				throws ExecutionException, InterruptedException;

		/**
		 * Wakes the thread and makes it drop its agent lock after the current batch; throws
		 * IllegalStateException if no thread is running.
		 */
		protected void push()
		{
			exec.pushAll();
		}
	}

	/**
	 * Runs the callable inside submit, on the executor thread, and returns an already completed
	 * future. As a result complete hands back the stored result at once. With a null agent it is
	 * queued under the null key.
	 */
	class CallablePendingAccess<T> extends PendingAccess<T>
	{
		private final boolean needLock;
		private final Callable<T> call;
		private T result;

		CallablePendingAccess(JtagExecutor exec, boolean needLock,
				Callable<T> call)
		{
			super(exec, null);
			this.needLock = needLock;
			this.call = call;
		}

		@Override
		protected boolean isNeedLock()
		{
			return needLock;
		}

		@Override
		protected Future<ByteBuffer> submit() throws Exception
		{
			result = call.call();
			return new SimpleFuture<ByteBuffer>(null);
		}

		@Override
		protected T getResult(ByteBuffer buffer) throws ExecutionException,
				InterruptedException
		{
			return result;
		}
	}

	/**
	 * Queue a callable. This will be run on the executor thread in order
	 * with the other queued accesses.
	 */
	public <T> Future<T> queueCallable(boolean mayLock, Callable<T> call)
	{
		CallablePendingAccess<T> access = new CallablePendingAccess<T>(this,
				mayLock, call);
		queuePendingAccess(access);
		return access;
	}

	/**
	 * If the thread has failed before, the access fails right away and is not queued.
	 */
	public void queuePendingAccess(PendingAccess<?> access)
	{
		JtagAgent agent = access.agent;
		synchronized (wakeThread)
		{
			if (threadFailed != null)
			{
				access.fail(threadFailed);
				return;
			}
			List<PendingAccess<?>> pmas = pending.get(agent);
			if (pmas == null)
			{
				pmas = new LinkedList<PendingAccess<?>>();
				pending.put(agent, pmas);
			}
			pmas.add(access);

			if (thread == null)
			{
				// Started lazily; runThread clears thread when it exits, so a later call starts a
				// new thread.
				thread = new Thread("JTAG driver thread")
				{
					@Override
					public void run()
					{
						runThread();
					}
				};
				thread.start();
			}
			wakeThread.notify();
		}
	}

	/**
	 * Reuses the first pooled buffer with enough capacity, which is not necessarily the smallest.
	 * Otherwise it allocates a new direct buffer, for example 300 bytes gives 300, then 256*2 =
	 * 512, then 513, and 100 bytes gives 128, raised to 256, then 257. The returned buffer is
	 * cleared to position 0 with limit equal to its capacity.
	 */
	public ByteBuffer allocateBuffer(int bytes)
	{
		ByteBuffer buffer = null;
		synchronized (freeBuffers)
		{
			for (ByteBuffer b : freeBuffers.keySet())
			{
				if (b.capacity() >= bytes)
				{
					buffer = b;
					freeBuffers.remove(b);
					break;
				}
			}
		}
		if (buffer == null)
		{
			// clear bottom bit
			int size = bytes & ~1;
			// round to next power of two
			size = Integer.highestOneBit(size) * 2;
			if (size < 256)
				size = 256;
			size++;
			// create new buffer of that size
			buffer = ByteBuffer.allocateDirect(size);
		}
		buffer.clear();
		return buffer;
	}

	public void freeBuffer(ByteBuffer buffer)
	{
		if (buffer == null)
			return;
		synchronized (freeBuffers)
		{
			// Keeps at most 33 entries: once there are 33, an arbitrary one is dropped before the
			// new buffer is added.
			if (freeBuffers.size() > 32)
			{
				// dump an old entry to keep the pool bounded
				freeBuffers.remove(freeBuffers.keySet().iterator().next());
			}
			freeBuffers.put(buffer, null);
		}
	}

	private void pushAll()
	{
		synchronized (wakeThread)
		{
			if (thread == null)
				throw new IllegalStateException("JTAG Driver thread dead");
			needPush = true;
			wakeThread.notify();
		}
	}

	/**
	 * Each threadBody call returns once nothing is pending or awaiting completion. The thread then
	 * waits up to 10 s for more work. The emptiness check and the clearing of thread happen under
	 * the same monitor that queuePendingAccess uses, so newly queued work is either seen here or
	 * starts a new thread.
	 */
	void runThread()
	{
		for (;;)
		{
			try
			{
				jtagActive = true;
				threadBody();
			} catch (RuntimeException e)
			{
				e.fillInStackTrace();
				synchronized (wakeThread)
				{
					// can't recover from runtime errors,
					// so record the failure and stop the thread
					thread = null;
					if (threadFailed == null)
						threadFailed = e;
				}
				return;
			} finally
			{
				jtagActive = false;
			}

			synchronized (wakeThread)
			{
				if (pending.isEmpty())
				{
					try
					{
						wakeThread.wait(10000); // wait up to 10s
					} catch (InterruptedException e)
					{
						// kill thread
						thread = null;
						break;
					}
					if (pending.isEmpty())
					{
						// kill thread
						thread = null;
						break;
					}
				}
			}
		}
	}

	boolean isThreadRunningForTest()
	{
		boolean running;
		synchronized (wakeThread)
		{
			running = thread != null;
		}
		return running;
	}

	/**
	 * Polls every 100 ms until threadBody is no longer running; returns false on timeout or
	 * interrupt.
	 */
	public boolean waitInactiveForTest(int delay)
	{
		long timeout = System.currentTimeMillis() + delay;
		while (jtagActive)
		{
			try
			{
				Thread.sleep(100);
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return false;
			}
			if (System.currentTimeMillis() - timeout > 0)
				return false;
		}
		return true;
	}

	/**
	 * Runs passes until no work is queued and none is awaiting completion. Each pass takes all
	 * queued accesses, moves lock ownership to match each one, submits it, then completes finished
	 * accesses in sent order.
	 */
	public void threadBody()
	{
		int idles = 0;
		JtagAgent lockedAgent = null;
		List<PendingAccess<?>> workToDo = new LinkedList<PendingAccess<?>>();
		List<PendingAccess<?>> sent = new LinkedList<PendingAccess<?>>();

		for (;;)
		{
			workToDo.clear();
			boolean push;
			synchronized (wakeThread)
			{
				// The locked agent's queue is taken first, so work for the agent that already
				// holds the lock continues before a lock switch. When no agent is locked, this
				// picks the null-key callables.
				List<PendingAccess<?>> aPmas = pending.get(lockedAgent);
				if (aPmas != null)
				{
					workToDo.addAll(aPmas);
					aPmas.clear();
				}
				for (List<PendingAccess<?>> pmas : pending.values())
				{
					workToDo.addAll(pmas);
					pmas.clear();
				}
				if (workToDo.isEmpty() && sent.isEmpty())
				{
					pending.clear();
					break;
				}
				push = needPush;
				needPush = false;
				// Counts passes without progress; it is reset whenever an access is submitted or
				// completed.
				++idles;
			}
			try
			{
				while (!workToDo.isEmpty())
				{
					PendingAccess<?> access = workToDo.remove(0);
					if (access.isDone())
						continue;
					JtagAgent accessAgent = access.agent;
					try
					{
						// A callable with no agent releases the held lock only if it does not need
						// one; otherwise it runs under whatever lock is held.
						if (accessAgent == null)
						{
							// no agent means don't lock
							if (lockedAgent != null && !access.isNeedLock())
							{
								unlockAgent(lockedAgent);
								lockedAgent = null;
							}
						} else
						{
							if (access.isNeedLock())
							{
								// Switching agents unlocks the old one before locking the new one,
								// so at most one agent is locked at a time.
								if (lockedAgent != accessAgent)
								{
									unlockAgent(lockedAgent);
									lockedAgent = null;
									accessAgent.lock(20000);
									lockedAgent = accessAgent;
								}
							} else
							{
								if (lockedAgent == accessAgent)
								{
									unlockAgent(lockedAgent);
									lockedAgent = null;
								}
							}
						}
						access.future = access.submit();

						// enforce order if necessary
						Future<?> before = access.getDependentAccess();
						if (before != null)
						{
							PendingAccess<?> accessDependent = null;
							for (PendingAccess<?> pa : sent)
							{
								if (pa.future.equals(access
										.getDependentAccess()))
								{
									accessDependent = pa;
									break;
								}
							}
							int indexDependent = sent.indexOf(accessDependent);
							if (indexDependent == -1)
								sent.add(access);
							else
								sent.add(indexDependent, access);
						} else
							sent.add(access);
					} catch (Exception e)
					{
						// A submit failure also fails every queued and sent access of the same
						// agent and reports the failure to the agent; accesses of other agents go
						// on.
						access.fail(e);
						if (accessAgent != null)
						{
							failAgent(workToDo, e, accessAgent);
							failAgent(sent, e, accessAgent);
							accessAgent.failed(e);
						}
					}
					idles = 0;
				}

				// The lock is released on a push request, or after two passes in a row made no
				// progress.
				if (lockedAgent != null && (push || idles >= 2))
				{
					unlockAgent(lockedAgent);
					lockedAgent = null;
				}

				// Completes strictly in sent order and stops at the first unfinished future, even
				// if later ones are done.
				while (!sent.isEmpty())
				{
					PendingAccess<?> access = sent.iterator().next();
					if (!access.future.isDone())
					{
						break;
					}
					sent.remove(access);
					access.complete();
					idles = 0;
				}

				if (idles > 0)
				{
					synchronized (wakeThread)
					{
						// A short pause; a notify from queuePendingAccess or pushAll ends it
						// early.
						wakeThread.wait(5);
					}
				}
			} catch (Exception e)
			{
				// Any other exception fails everything in hand and empties sent, and the loop then
				// carries on.
				e.fillInStackTrace();
				failAll(workToDo, e);
				failAll(sent, e);
				sent.clear();
			}
		}
		if (lockedAgent != null)
			try
			{
				unlockAgent(lockedAgent);
			} catch (Exception e)
			{

			}
	}

	private void unlockAgent(JtagAgent lockedAgent) throws ChannelException
	{
		if (lockedAgent != null)
			lockedAgent.unlock();
	}

	private void failAll(List<PendingAccess<?>> accesses, Exception e)
	{
		for (PendingAccess<?> access : accesses)
			access.fail(e);
	}

	/**
	 * Matches the agent by reference.
	 */
	private void failAgent(List<PendingAccess<?>> accesses, Exception e,
			JtagAgent agent)
	{
		for (PendingAccess<?> access : accesses)
			if (access.agent == agent)
				access.fail(e);
	}
}
