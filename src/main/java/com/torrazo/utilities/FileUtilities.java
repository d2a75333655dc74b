/*
 * Reads and writes files through a native library that the static initializer loads before any
 * method runs. readFile first reads the bytes in Java and returns them as plain text unless they
 * start with one of two signatures; after the first signed file, initialised stays true and every
 * later read goes straight to native read1. init and cleanup reference-count the native session
 * around each native call, and writeFile passes the text plus source file paths to write0. Native
 * error codes map to IpError through errorMap, filled right after the library loads.
 */
package com.torrazo.utilities;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileUtilities
{
	private static boolean initialised = false;

	private static int useCount = 0;

	private FileUtilities()
	{
	}

	private static synchronized void init()
	{
		// Only the caller that takes the count from 0 starts the native session.
		if( useCount++ == 0)
			init0();
	}

	private static native void init0();

	private static synchronized void cleanup()
	{
		// Only the caller that brings the count back to 0 ends the native session.
		if( --useCount == 0)
			cleanup0();
	}

	private static native void cleanup0();


	public static synchronized FileContents readFile( File file)
	{
		if( file == null) throw new NullPointerException();

		if( !initialised)
		{
			byte [] bytes = AltFile.readFileBytes( file.getPath());
			// A null result is treated as empty content, which has no signature and so comes back
			// as empty plain text.
			if( bytes == null) bytes = new byte[0];
			if( !hasEncryptionSignature( bytes))
			{
				return new FileContents( new String( bytes), false);
			}
			// Set once a signed file is seen and never cleared, so the Java pre-check is skipped
			// from then on.
			initialised = true;
		}

		init();
		try
		{
			return read1( file.getPath());
		}
		finally
		{
			cleanup();
		}
	}

	static boolean hasEncryptionSignature( byte [] bytes)
	{
		// The first check needs at least 8 bytes, the second at least 12; masking with 0xFF is
		// needed because Java bytes are signed, so values above 0x7F would never equal their hex
		// literal otherwise.
		if( bytes.length >= 8 && (bytes[0] & 0xFF) == 0x8B && bytes[1] == 0x13 && (bytes[2] & 0xFF) == 0x9C && bytes[3] == '/')
			return true;
		else if( bytes.length >= 12 && bytes[0] == 0x04 && bytes[1] == 'k' && bytes[2] == 0x13)
			return true;
		else
			return false;
	}
	private static native FileContents read1( String path);

	private static FileContents createContents( String text, boolean encrypted)
	{
		return new FileContents(text, encrypted);
	}

	public static class FileContents
	{
		private final String text;
		private final boolean encrypted;

		private FileContents( String text, boolean encrypted)
		{
			this.text = text;
			this.encrypted = encrypted;
		}

		public String getText()
		{
			return text;
		}
		public boolean isEncrypted()
		{
			return encrypted;
		}
	}

	public static synchronized void writeFile( File file, String contents, Collection<File> sourceFiles)
	{
		if( file == null || contents == null || sourceFiles == null)
			throw new NullPointerException();
		// At least one source file is required.
		if( sourceFiles.size() < 1)
			throw new IllegalArgumentException();

		String [] sources = new String[sourceFiles.size()];
		Iterator<File> j = sourceFiles.iterator();
		for( int i = 0; i < sources.length; i++)
		{
			String source = j.next().getPath();

			// Guards against a File whose getPath gives null.
			if( source == null) throw new NullPointerException();

			sources[i] = source;
		}

		init();
		try
		{
			// The OEM id is always passed as 0.
			write0(file.getPath(), contents, 0, sources);
		}
		finally
		{
			cleanup();
		}
	}

	private static native boolean write0( String path, String contents, int oemId, String [] sources);

	/**
	 * A code missing from errorMap leaves the exception's IpError null.
	 */
	private static Exception createException( int code, String message)
	{
		return new AlteraIpException( code, message);
	}

	static Map<Integer, IpError> errorMap = new HashMap<Integer, IpError>();

	public static enum IpError
	{
		SUCCESSFUL(0),

		INVALID_OEM_ID(1	),
		FILENAME_TOO_LONG(2	),
		CANT_OPEN_SOURCE_FILE(3	),
		ERROR_READING_SOURCE_FILE(4	),
		CANT_OPEN_TARGET_FILE(5	),
		ERROR_WRITING_TARGET_FILE(6	),
		NO_LICENSE(7	),
		ERROR_READING_LICENSE(8	),
		NO_READ_PEMISSION(9	),
		NEWER_SOFTWARE_REQUIRED(10	),
		;

		final int code;

		private IpError(int code)
		{
		    this.code = code;
		}

		/**
		 * Returns null for a code that no constant carries.
		 */
		public static IpError findByCode(int code)
		{
			return errorMap.get(code);
		}

	}

	static class AlteraIpException extends RuntimeException
	{
		private static final long serialVersionUID = -4073621773493074534L;

		private final IpError code;

		private AlteraIpException( int code, String message)
		{
			super( message);
			this.code = errorMap.get( code);
		}

		public IpError getCode()
		{
			return code;
		}
	}

	private static native void initIds0();

	private static void loadLibraries()
	{
		// The anonymous subclass supplies the load step, and System.load needs an absolute file
		// name.
		AltLibraryLoader ll = new AltLibraryLoader()
		{
			@Override
			protected void load( String filename)
			{
				System.load(filename);
			}
		};

		ll.loadLibraries("sld_filejni");
	}

	static
	{
		loadLibraries();
		// The library must be loaded before the native initIds0 can be called; the code map is
		// then filled from every enum constant.
		initIds0();
		for( IpError error : IpError.values())
		{
			errorMap.put( error.code, error);
		}
	}
}
