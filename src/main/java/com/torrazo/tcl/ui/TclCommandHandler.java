package com.torrazo.tcl.ui;

import com.torrazo.ui.components.console.IConsoleCommandHandler;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class TclCommandHandler implements IConsoleCommandHandler
{

	private final ITclScriptEngine engine;
	private final OutputStream interpreterMsgs;

	/**
	 * 
	 * @param engine
	 *            the script engine that runs the entered commands
	 * @param interpreterMsgs
	 *            This output stream will be used to display any messages
	 *            intended to the console user which are not explicitly printed
	 *            by a tcl script. For example error messages are printed to
	 *            this output, but not general execution results of the executed
	 *            script.
	 */
	public TclCommandHandler (
			ITclScriptEngine engine,
			OutputStream interpreterMsgs)
	{
		super ();
		this.engine = engine;
		this.interpreterMsgs = interpreterMsgs;
	}

	@Override
	public void evaluateCommand (final String cmd)
	{
		Future<String> future = engine.executeScript (cmd);
		PrintStream msgs = new PrintStream (interpreterMsgs);
		try
		{
			String evalReturn = future.get ();
			msgs.print (evalReturn);
			msgs.flush ();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread ().interrupt ();
		}
		catch (ExecutionException e)
		{
			// Errors from InterpreterWrapper carry a null cause, so their message comes from
			// getMessage().
			if (e.getCause () != null)
			{
				msgs.print ("error: " + e.getCause ().getMessage ());
			} else
			{
				msgs.print ("error: " + e.getMessage ());
			}
			msgs.flush ();
		}
	}

	@Override
	public boolean isCommandComplete (String cmd)
	{
		return engine.getInterpreter ().isCommandComplete (cmd);
	}

	@Override
	public ICompletionInfo getCompletions (final String cmd)
	{
		String cmdSections[] = null;
		// An empty command, or one ending in whitespace, completes a new word, so the prefix is
		// empty.
		if (cmd.matches ("^.*(\\s)+$") || cmd.length () == 0)
		{
			cmdSections = new String[] { "" };
		} else
		{
			// Splits on single whitespace characters; the last token is the word being completed.
			cmdSections = cmd.split ("\\s");
		}

		final String commonPrefix = cmdSections[cmdSections.length - 1];

		List<String> registeredCommands = engine.getInterpreter ().getRegisteredCommands ();

		// The TreeMap sorts the commands and drops duplicates.
		SortedMap<String, String> map = new TreeMap<String, String> ();
		for (String command : registeredCommands)
		{
			map.put (command, command);
		}

		// The prefix itself starts the range and ~ ends the printable ASCII range.
		// This works because subMap is inclusive on the start and exclusive of
		// the end.
		final Collection<String> matches = map.subMap (commonPrefix, commonPrefix + "~").values ();

		return new ICompletionInfo ()
		{
			@Override
			public int getBestChoiceIndex ()
			{
				// Gives -1 when there are no matches.
				return matches.size () - 1;
			}

			@Override
			public String getCommonPrefix ()
			{
				return commonPrefix;
			}

			@Override
			public List<String> getPossibilities ()
			{
				List<String> possibilities = new ArrayList<String> (matches);
				// With no matches the list holds a single empty string, so it is never empty.
				if (possibilities.size () == 0)
				{
					possibilities.add ("");
				}
				return possibilities;
			}
		};
	}

}
