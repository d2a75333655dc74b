/*
 * Resolves console filesystem paths to interfaces on nodes and forwards script commands to them:
 * either a JTAG debug service, which is opened on demand, or a plugin whose enabled state is read
 * or set. Byte traffic for the debug loop is turned from script strings (hex, octal or decimal)
 * into a byte array and back into "0x.." strings. When a service will not open, the failure is
 * logged and the caller gets a neutral result (-1, false, an empty list or no action) instead of
 * an exception.
 */
package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IJTAGDebug;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class contains the concrete implementation of the standard command set
 */
public class StandardCommandSet implements ICommandSet
{
	/**
	 * Taken from the console once at construction, so every path lookup in this class uses that
	 * console's virtual filesystem.
	 */
	private final ISystemFilesystem fs;
	private final ISystemConsole sysc;

	public StandardCommandSet(ISystemConsole model)
	{
		sysc = model;
		fs = sysc.getVirtualFilesystem();
	}

	/**
	 * Opens the service only if it is not already open. On failure it logs the message through the
	 * node's Logger interface and returns false, and each caller then returns its neutral value.
	 */
	private boolean ensureOpenService(IJTAGDebug service)
	{
		if (!service.isOpen())
		{
			try
			{
				service.open();
			}
			catch (Exception e)
			{
				Logger l = service.getNode().getInterface(Logger.class);
				l.severe(e.getMessage());
				return false;
			}
		}
		return true;
	}

	private List<String> makeValuesFromByteArray(byte[] readData)
	{
		List<String> readValues = new LinkedList<String>();
		for (byte b: readData)
		{
			// %02x on a byte prints it as unsigned two-digit hex, so byte -1 becomes "0xff" and 10
			// becomes "0x0a".
			readValues.add(String.format("0x%02x", b));
		}
		return readValues;
	}

	private byte[] makeByteArrayFromByteValues(List<String> byteValues)
	{
		byte [] writeData = new byte[byteValues.size()];
		int i = 0;
		for (String byteValue: byteValues)
		{
			// Only the low 8 bits are kept, so "0x1ff" (511) and "255" both become byte -1, and
			// "256" becomes 0.
			int value = stringToInt(byteValue);
			value &= 0xff;
			writeData[i] = (byte)value;
			++i;
		}
		return writeData;
	}
	
	static long stringToLong(String stringValue)
	{
		// Uppercasing lets a "0x" and a "0X" prefix both match. A null string fails here with a
		// NullPointerException.
		stringValue = stringValue.toUpperCase();

		try
		{
			if (stringValue.startsWith("0X"))
			{
				stringValue = stringValue.substring(2);
				return Long.parseLong(stringValue, 16);
			}
			else if (stringValue.startsWith("0"))
			{
				// A leading zero selects octal, so "010" parses to 8 and "0" to 0. A string such
				// as "09" fails and becomes the IllegalArgumentException below.
				return Long.parseLong(stringValue, 8);
			} else
			{
				return Long.parseLong(stringValue, 10);
			}
		} catch (NumberFormatException e)
		{
			// The message shows the uppercased string, with any hex prefix already removed. An
			// empty string also ends up here, because decimal parsing rejects it.
			throw new IllegalArgumentException("the value " + stringValue
					+ " doesn't contain a number");
		}
	}

	static int stringToInt(String stringValue) 
	{
		long longValue = stringToLong(stringValue);

		// The narrowing cast keeps the low 32 bits, so "0x100000001" yields 1.
		return (int) longValue;
	}

	@Override
	public List<String> jtagDebugLoop(String servicePath, List<String> values)
	{
		IJTAGDebug jtagDebug = getServiceFromPathOrThrow(servicePath, IJTAGDebug.class);
		if (jtagDebug == null || !ensureOpenService(jtagDebug))
			return Collections.emptyList();
		byte [] writeData = makeByteArrayFromByteValues(values);
		// All remaining bytes of the returned buffer, counted from its current position, are
		// copied out and formatted for the script.
		ByteBuffer readBytes = jtagDebug.loop(ByteBuffer.wrap(writeData));
		byte[] readBytesArray = new byte[readBytes.remaining()];
		readBytes.get(readBytesArray);
		return makeValuesFromByteArray(readBytesArray);
	}

	@Override
	public int jtagDebugSampleClock(String servicePath)
	{
		IJTAGDebug jtagDebug = getServiceFromPathOrThrow(servicePath, IJTAGDebug.class);
		if (jtagDebug == null || !ensureOpenService(jtagDebug))
		{
			return -1;
		}
		return jtagDebug.sampleClock();
	}

	@Override
	public int jtagDebugSampleReset(String servicePath)
	{
		IJTAGDebug jtagDebug = getServiceFromPathOrThrow(servicePath, IJTAGDebug.class);
		if (jtagDebug == null || !ensureOpenService(jtagDebug))
		{
			return -1;
		}
		return jtagDebug.sampleReset();
	}

	@Override
	public boolean jtagDebugSenseClock(String servicePath)
	{
		IJTAGDebug jtagDebug = getServiceFromPathOrThrow(servicePath, IJTAGDebug.class);
		if (jtagDebug == null || !ensureOpenService(jtagDebug))
		{
			return false;
		}
		try
		{
			return jtagDebug.isClockRunning();
		}
		catch(Exception e)
		{
			Logger l = jtagDebug.getNode().getInterface(Logger.class);
			l.severe(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Throws a RuntimeException when the path does not resolve to a node, or when the node does
	 * not offer the requested interface.
	 */
	private<T> T getServiceFromPathOrThrow(String path, Class<T> clazz)
	{
		ISystemNode n = fs.findPath(path);
		if (n == null)
		{
			throw new RuntimeException("The path " + path + " is not valid.");
		}
		T service = n.getInterface(clazz);
		if (service == null)
		{
			throw new RuntimeException("service cannot be found at " + path);
		}
		return service;
	}

	@Override
	public void jtagDebugResetSystem(String servicePath)
	{
		IJTAGDebug jtagDebug = getServiceFromPathOrThrow(servicePath, IJTAGDebug.class);
		if (jtagDebug == null || !ensureOpenService(jtagDebug))
			return ;	
		jtagDebug.resetSystem();
	}

	@Override
	public boolean isPluginEnabled(String pluginPath)
	{
		try
		{
			ISystemPlugin p = getPluginOrThrow(pluginPath);
			return p.getEnabled();
		} catch (Exception e)
		{
			// Every failure, including the RuntimeExceptions from getPluginOrThrow, is wrapped
			// once more, so callers see the original error as the cause.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void pluginDisable(String pluginPath)
	{
		ISystemPlugin p = getPluginOrThrow(pluginPath);
		p.setEnabled(false);
	}

	@Override
	public void pluginEnable(String pluginPath)
	{
		ISystemPlugin p = getPluginOrThrow(pluginPath);
		p.setEnabled(true);
	}
	
	public ISystemPlugin getPluginOrThrow(String servicePath)
	{
		ISystemNode n = fs.findPath(servicePath);
		if (n == null)
		{
			throw new RuntimeException("The given path, " + servicePath + ", is not valid.");
		}
		ISystemPlugin p = n.getInterface(ISystemPlugin.class);
		if (p == null)
		{
			throw new RuntimeException("No System Console plugin was found at path " + servicePath);
		}
		return p;
	}
}
