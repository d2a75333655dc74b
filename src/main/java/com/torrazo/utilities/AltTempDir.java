/*
 * Hands out numbered temporary directories that all live under one process-wide base directory,
 * which getBase creates lazily the first time any instance asks for a directory. Creating the base
 * makes a day-stamped marker file in the temp location plus a sibling ".dir" directory, both
 * flagged for deletion at JVM exit, and starts a background thread that prunes old "sopc"-named
 * entries beside them. Each instance then gets its own subdirectory named from a shared counter
 * and its suffix, which it can wipe and recreate, delete, or leave to finalize.
 */
package com.torrazo.utilities;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AltTempDir
{
	/**
	 * Day numbers are kept modulo this value so they fit the four-digit prefix, and tooOld
	 * compares ages on the same 10000-day wheel.
	 */
	private static final int TENK = 10000;
	private static final String TMP = "TMP";
	private static File baseFile;
	private static File baseDir;
	private static int count = 1;
	private static File baseTempDirOverride;

	private static synchronized File getBase()
	{
		if (baseDir == null)
		{
			try
			{
				// Whole days since the epoch in UTC, 86,400,000 ms each.
				long day = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
				File baseTempDir = getBaseTempDir();
				// Day number as four decimal digits, wrapping every 10000 days.
				String prefix = String.format("alt%04d_", day % TENK);
				// This will create the file system node (which is a zero length file), so it will exist at least in a ghosty way.
				baseFile = File.createTempFile(prefix, ".tmp", baseTempDir);
				baseFile.deleteOnExit();
				
				// The scan runs on its own thread so creating the base never waits on it; entries
				// dated more than seven days before today are its targets.
				Thread cleaner = new Thread(new CleanUpOldTempDirs(baseFile.getParentFile(), day - 7), "Clean temp");
				cleaner.start();
				
				String baseFileName = baseFile.getPath();

				// A sibling directory with the same name stem, ending in ".dir".
				File base = new File(baseFileName.substring(0, baseFileName.length() - 4) + ".dir");
				// Only a successful mkdir publishes baseDir; otherwise it stays null and the block
				// below removes the marker.
				if (base.mkdir())
				{
					base.deleteOnExit();
					baseDir = base;
				}
					
			}
			catch (IOException e)
			{
				// Leave it null.
			}
			// Removing the orphan marker and nulling baseFile lets the next call retry from
			// scratch, since baseDir is still null.
			if (baseFile != null && baseDir == null)
			{
				baseFile.delete();
				baseFile = null;
			}
		}
		return baseDir;
	}

	/**
	 * Returns null when there is no override and TMP is unset or names a missing path;
	 * createTempFile then falls back to the JVM's default temp directory.
	 */
	private static File getBaseTempDir()
	{
		File result = null;

		if (baseTempDirOverride != null)
		{
			result = baseTempDirOverride;
		}
		else
		{
			String tmpEnvVar = System.getenv(TMP);
			if (tmpEnvVar != null)
			{
				File possibleTempDir = new File(tmpEnvVar);
				if (possibleTempDir.exists())
				{
					result = possibleTempDir;
				}
			}
		}

		return result;
	}

	static class CleanUpOldTempDirs implements Runnable
	{
		private final File parentFile;
		private final int until;

		public CleanUpOldTempDirs(File parentFile, long until)
		{
			this.parentFile = parentFile;
			this.until = (int)(until % TENK);
		}
		
		@Override
		public void run()
		{
			// list returns null when the parent cannot be listed, so there is nothing to do.
			String[] leafNames = parentFile.list();
			if (leafNames == null) return;
			Pattern sopcTemp = Pattern.compile("sopc(\\d+)_\\w+.(dir|tmp)");
			for (String leafName : leafNames)
			{
				Matcher matcher = sopcTemp.matcher(leafName);
				if (matcher.matches())
				{
					try
					{
						// A digit run too long for an int makes valueOf throw, which the catch
						// below swallows along with any deletion failure.
						int day = Integer.valueOf(matcher.group(1));
						if (tooOld(day, until))
						{
							File dir = new File(parentFile, leafName);
							AltFile.deleteDirectory(dir.getPath());
						}
					}
					catch (Exception e)
					{
						/* We don't care why it failed, we may well delete files that are being used - its up to the user/admin to sort that out */
					}
				}
			}
		}
		
		/**
		 * True when day lies 1 to 4999 days before until on the wheel, so wrapping works: until 3
		 * and day 9998 give diff 5, too old; day equal to until gives 0, kept; day 10 with until 3
		 * gives 9993, kept as newer.
		 */
		static boolean tooOld(int day, int until)
		{
			int diff = (TENK + until - day) % TENK;
			return diff > 0 && diff < TENK / 2;
		}
	}

	private String suffix;
	private File tmpDir;
	private boolean deleteAutomatically = true;
	
	public AltTempDir(Enum<?> suffixEnum)
	{
		this(suffixEnum.toString());
	}
	
	public AltTempDir(String suffix)
	{
		this.suffix = suffix;
	}
	
	public File getDir()
	{
		return internalGetDir(false);
	}
	
	public File getCleanDir()
	{
		return internalGetDir(true);
	}
	
	private synchronized File internalGetDir(boolean wantClean)
	{
		// For a clean directory the old one is deleted and recreated in place; if deletion fails
		// the field is dropped so a fresh numbered directory is made below.
		if (tmpDir != null && wantClean)
		{
			if (AltFile.deleteDirectory(tmpDir.getPath()))
				tmpDir.mkdir();
			else
				tmpDir = null;
		}
		if (tmpDir == null)
		{
			File base = getBase();
			if (base == null)
				return null;
			int id;
			synchronized (AltTempDir.class)
			{
				id = count++;
			}
			// For example id 7 with suffix "build" gives "0007_build"; count is static, so ids are
			// unique across instances.
			String leafName = String.format("%04d_%s", id, suffix);
			File tmpDir = new File(base, leafName);
			// If mkdirs fails the field stays null and null is returned, so a later call tries
			// again with a new number.
			if (tmpDir.mkdirs())
				this.tmpDir = tmpDir;
		}
		
		return tmpDir;
	}
	
    /**
     * Returns true when there was nothing to delete or deletion succeeded; on failure tmpDir is
     * kept so delete can be retried.
     */
    public synchronized boolean delete()
    {
    	return unsyncDelete();
    }

	@Override
	protected void finalize() throws Throwable
	{
		// setDeleteAutomatically(false) keeps the directory on disk after the object is collected.
		if (deleteAutomatically)
			unsyncDelete();
	}

	private boolean unsyncDelete()
	{
		if (tmpDir != null)
		{
			if (AltFile.deleteDirectory(tmpDir.getPath()))
				tmpDir = null;
			else
				return false;
		}
		
		return true;
	}
	
	public void setDeleteAutomatically(boolean b)
	{
		deleteAutomatically = b;
	}

	/**
	 * Forgets the cached base so the next getBase builds a new one; nothing on disk is deleted and
	 * the counter is not reset.
	 */
	static synchronized void resetTemporaryPaths()
	{
		baseFile = null;
		baseDir = null;
	}

	/**
	 * Takes effect only for a base created afterwards, that is before the first getBase or after
	 * resetTemporaryPaths.
	 */
	static void setBaseTempDirOverride(File override)
	{
		baseTempDirOverride = override;
	}
}
