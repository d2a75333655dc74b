/*
 * Runs a Tcl script by handing a task to the interpreter's queue and blocking the caller until
 * that task has run, then returns a Future that is already complete. The task stores either the
 * result or an error in atomic references and releases a latch in a finally block, so the waiting
 * caller is freed even if evaluation throws.
 */
package com.torrazo.tcl.ui;

import com.torrazo.tcl.interpreter.SimpleTCLInterpreter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class InterpreterWrapper implements ITclScriptEngine
{

	private final SimpleTCLInterpreter interpreter;

	public InterpreterWrapper (
			SimpleTCLInterpreter interpreter)
	{
		this.interpreter = interpreter;
	}

	@Override
	public Future<String> executeScript (
			final String cmd)
	{
		final AtomicReference<String> result = new AtomicReference<String> ();
		final AtomicReference<ExecutionException> exception = new AtomicReference<ExecutionException> ();
		final CountDownLatch done = new CountDownLatch (1);

		Runnable r = new Runnable ()
		{
			@Override
			public void run ()
			{
				try
				{
					interpreter.evalScript (cmd);
					// Failure is read from the interpreter's success flag rather than from
					// exceptions; the error string becomes an ExecutionException with no cause.
					if (!interpreter.isSuccess ())
					{
						String errorString = interpreter.getErrorString ();
						exception.set (new ExecutionException (errorString, null));
					} else
					{
						String evalReturn = interpreter.getResult ();
						result.set (evalReturn);
					}
				}
				finally
				{
					done.countDown ();
				}
			}
		};
		interpreter.queueEvent (r);

		try
		{
			done.await ();
		} catch (InterruptedException e)
		{
			// Restores the interrupt flag for callers; the interruption itself is returned as the
			// future's failure.
			Thread.currentThread ().interrupt ();
			return new PredefinedFuture<String> (null, new ExecutionException (e));
		}

		return new PredefinedFuture<String> (result.get (), exception.get ());
	}

	/**
	 * Holds a fixed outcome, so cancel always fails and neither get blocks; the timeout is
	 * ignored.
	 */
	static class PredefinedFuture<T> implements Future<T>
	{
		final T result;
		final ExecutionException exception;

		PredefinedFuture (T result, ExecutionException exception)
		{
			this.result = result;
			this.exception = exception;
		}

		@Override
		public boolean cancel (boolean mayInterruptIfRunning)
		{
			return false;
		}

		@Override
		public boolean isCancelled ()
		{
			return false;
		}

		@Override
		public boolean isDone ()
		{
			return true;
		}

		@Override
		public T get () throws InterruptedException, ExecutionException
		{
			if (exception != null)
			{
				throw exception;
			}
			return result;
		}

		@Override
		public T get (long timeout, TimeUnit unit) throws ExecutionException
		{
			if (exception != null)
			{
				throw exception;
			}
			return result;
		}
	}

	/**
	 * @return the interpreter
	 */
	@Override
	public SimpleTCLInterpreter getInterpreter ()
	{
		return interpreter;
	}
}
