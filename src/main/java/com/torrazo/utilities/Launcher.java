package com.torrazo.utilities;

import com.torrazo.utilities.log.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Launcher {
	private static final int DESTROY_TIMEOUT = 5000;
	private LauncherThread launcherThread = null;
	private String[] myCommandArray = null;
	private String[] myEnvironmentArray = null;
	/**
	 * iStartedRunning never returns to false once set, which is what launch() waits on. iAmRunning
	 * covers the process lifetime plus draining its output.
	 */
	protected volatile boolean iStartedRunning = false;  
	protected volatile boolean iAmRunning = false; 
	
	protected Process myProcess = null;

	private Exception lastException = null;
	
	private BufferedReader myProcessOutputReader = null;
	private StringBuffer myProcessOutput;

	private BufferedReader myProcessStdErrOutputReader = null;
	private StringBuffer myProcessStdErrOutput;
	
	private File StartingDirectory = null;
	
	private BufferedWriter myProcessInputWriter = null;

	public static Launcher getInstance(String... commandArray) {
		return getInstance(commandArray, null);
	}
	
	public static Launcher getInstance(String[] commandArray, String[] environmentArray){
		LogUtils.getDebugLogger().finest("Launching " + AltString.join(commandArray, " ") );
		Launcher newLauncher = new Launcher(commandArray);
		newLauncher.setEnvironmentArray(environmentArray);
		return newLauncher;
	}

	/**
	 * Splits on single spaces, so an argument containing a space becomes two elements and repeated
	 * spaces produce empty ones.
	 */
	@Deprecated
	public static Launcher getInstance(String command){
		String[] commandArray = command.split(" ");
		return getInstance(commandArray);
	}

	public void setEnvironmentArray(String[] environmentArray) {
		myEnvironmentArray = environmentArray;
	}

	
	public void setStartingDirectory(File dir){
		StartingDirectory = dir;
	}
	
	/**
	 * Same splitting rule as getInstance(String).
	 */
	@Deprecated
	public static String runCommand(String command){
		String[] commandArray = command.split(" ");
		return runCommand(commandArray);
	}
	
	/**
	 * Blocks until the process and both output readers finish. Returns null for any non-zero exit,
	 * including a failed launch, since exitValue() then reports -1.
	 */
	public static String runCommand(String... commandArray) {
		Launcher launcher = createAndRunCommand(commandArray);
		int exitValue = 0;
		
		exitValue = launcher.exitValue();

		String result = null;
		if ( exitValue == 0 ) {
			result = launcher.read();
		}
		
		return result;
	}
	
	
	/**
	 * Polls every 10 ms. If launch() fails, running() is already false, so the launcher comes back
	 * at once with getLastException() set.
	 */
	public static Launcher createAndRunCommand( String[] commandArray, File directory, String[] envp ) {
		Launcher launcher = getInstance(commandArray, envp);
		launcher.setStartingDirectory( directory );		
		launcher.launch();
		launcher.closeInput();
		
		while (launcher.running()) {						
			Utilities.sleep(10);
		}
		return launcher;
	}

	public static Launcher createAndRunCommand( String[] commandArray, File directory ) {
		return createAndRunCommand( commandArray, directory, null );
	}	
	
	public static Launcher createAndRunCommand( String... commandArray ) {
		return createAndRunCommand( commandArray, null, null );
	}
	
	public static Launcher createAndRunCommand( String[] commandArray, String[] envp ) {
		return createAndRunCommand( commandArray, null,  envp );
	}
	
	
	private Launcher(String[] commandArray){
		launcherThread = null;
		myCommandArray = commandArray;
    iAmRunning = false; 
    iStartedRunning = false;
    myProcess = null;
    StartingDirectory = null;
	}
	
	@Override
	public String toString(){
		String s = this.getClass().getName();
		s += "\ncommand:";
		for( String piece: myCommandArray){
			s += "\n   " + piece;
		}
		s += "\niAmRunning: " + iAmRunning;
		s += "\niStartedRunning: " + iStartedRunning;
		return s;
	}

	/**
	 * launch the sub-process and begin thread that watches and reports from it
	 */
	public boolean launch(){
	  boolean result = true;
	  
	  // nothing to do if the process is already started or running
	  if ( iAmRunning || iStartedRunning ) {
      // A second call returns true without starting another process, even after the first one has
      // ended.
      return result;
    }
		
		try{
      iAmRunning = false; 
      iStartedRunning = false;
      
			// Uses the shared static factory, so setProcessFactory affects every later launch of
			// every instance.
			myProcess = getProcessFactory().createProcess(myCommandArray, myEnvironmentArray, StartingDirectory);

			//set up Threads to run the IO
			
			//setup the process output gobbling
			myProcessOutputReader = new BufferedReader(new InputStreamReader(myProcess.getInputStream()));
			myProcessOutput = new StringBuffer();
			Thread stdOutReadThread = new Thread(getGobblerThreadRunnable(myProcessOutputReader, myProcessOutput));
			// Daemon threads do not keep the JVM alive if a child never closes its streams.
			stdOutReadThread.setDaemon(true);
			
			
			//setup the process error gobbling
			myProcessStdErrOutputReader = new BufferedReader(new InputStreamReader(myProcess.getErrorStream()));
			myProcessStdErrOutput = new StringBuffer();
            Thread stdErrReadThread = new Thread(getGobblerThreadRunnable(myProcessStdErrOutputReader, myProcessStdErrOutput));
            stdErrReadThread.setDaemon(true);

            // setup stdin writing
            OutputStream anOutputStream = myProcess.getOutputStream();
            OutputStreamWriter anOuputStreamWriter = new OutputStreamWriter(anOutputStream);
            myProcessInputWriter = new BufferedWriter(anOuputStreamWriter);
            
			// Readers start before the launcher thread so the joins in LauncherThread.run() wait
			// on live threads.
			stdOutReadThread.start();
			stdErrReadThread.start();

            launcherThread = new LauncherThread( AltString.join(myCommandArray, " "), stdOutReadThread, stdErrReadThread );
      
			launcherThread.start();
						
			// ensure the launcher thread has started
			// note: do NOT use launcherThread.isAlive()
			synchronized (this) {
        // if we call wait() and the thread started, notified and finished in all of that time, we will
        // lockup. So check against a replacement status check. Note the iAmRunning state can start and
        // and stop very quickly. Don't use that either.
        while (!iStartedRunning) {
          // Released by notifyAll in LauncherThread.run(). On return, running() reads true until
          // the process and its output readers end.
          wait();
        }
      }
		}
		catch(IOException e) {
			lastException = e;
			result = false;
		}
		catch(InterruptedException e) {
			lastException = e;
			result = false;
		}
        // Catch if we called this twice.
        catch( IllegalThreadStateException e ) {
        	lastException = e;
        	result = false;
		}
		return result;
	}

	public Exception getLastException(){
		return lastException;
	}

	private void closeInput() {
		try {
			if (myProcessInputWriter != null) {
				myProcessInputWriter.close();
			}
		} catch (IOException e) {
			// ignored
		}
	}
	
	public boolean running() {
		return iAmRunning;
	}
	
	// private utility to read from a StringBuffer
	private String read(StringBuffer source) {
		if (source == null) return  "";
		String result;
		
		// lock the buffer while we are using it
		synchronized (source) {
			result = source.toString();
			source.delete(0, result.length());
		}
		
		return result;
	}

	/**
	 * Returns "" for a null buffer, but the public readLine methods never pass one, so their
	 * callers get null instead.
	 */
	private static String readLine(StringBuffer source) {
		String result = null;
		if (source == null) return  "";
		
		// lock the buffer while we are using it
		synchronized (source) {
                        final String currentOutput = source.toString();
			// Skips leading line breaks, takes the text up to the next break and consumes the
			// whole run of breaks after it. Example: "\nabc\r\ndef" returns "abc", deletes 1+3+2 =
			// 6 chars and leaves "def", which is not returned until a line break follows it.
			final String[] lineMeatParts = AltString.match(currentOutput, "([\n\r]*)([^\n\r]+)([\n\r]+).*" );
			if (lineMeatParts != null) {
                                result = new String(lineMeatParts[2]);
				final int lengthToDelete = lineMeatParts[1].length()+lineMeatParts[2].length()+lineMeatParts[3].length();
                            source.delete(0/*start*/, lengthToDelete/*end*/);
			}
		}
		return result;
	}

	/**
	 * Read whatever is currently available on stdout of the sub-process
	 * and delete it from the queue
	 * @return whatever is currently on stdout of the sub-process or ""
	 */
	public String read() {
		return read(myProcessOutput);
	}
	
	/**
	 * Read whatever is currently available on stderr of the sub-process
	 * and delete it from the queue
	 * @return whatever is currently on stderr of the sub-process or ""
	 */	
	public String readStdErr() {
		return read(myProcessStdErrOutput);
	}

	/**
	 * Read up to one line at time for stdout of the sub-process
	 * and delete it from the queue
	 * @return the oldest complete line currently available on stdout or null
	 */
	public String readLine() {
		String result = null;
		if (myProcessOutput != null) {
			result = readLine(myProcessOutput);
		}
		return result;
	}

	/**
	 * Read up to one line at time for stderr of the sub-process
	 * and delete it from the queue
	 * @return the oldest complete line currently available on stderr or null
	 */	
	public String readLineStdErr() {
		String result = null;
		if (myProcessStdErrOutput != null) {
			result = readLine(myProcessStdErrOutput);
		}
		return result;
	}

	/**
	 * Write some text to stdin of the sub process
	 * @param text the text to write
	 * @return true if successful, otherwise false
	 */
	public boolean write(String text) {
		boolean result = true;
		
		try {
			myProcessInputWriter.write(text);
			myProcessInputWriter.flush();
		} catch (IOException e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Get the exit code of the sub-process, or -1 if it is not available
	 * @return the exit code, or -1
	 */
	public int exitValue() {
		// Also -1 while the process is still running, because Process.exitValue throws
		// IllegalThreadStateException until it exits.
		int result = -1;
		
		try {
			if (myProcess != null) {
				result = myProcess.exitValue();
			}
		}
		catch (IllegalThreadStateException e) {
			// do nothing. This just means that exitValue is not valid yet
		}
		
		return result;
	}
	
	/**
	 * Waits up to DESTROY_TIMEOUT for the launcher thread, that is, for the process to exit and
	 * both readers to reach end of stream, and throws IllegalStateException otherwise. Afterwards
	 * read() returns "", readLine() returns null and exitValue() returns -1.
	 */
	public void destroy() {
		if (myProcess != null) {
			myProcess.destroy();
      long timeout = System.currentTimeMillis() + DESTROY_TIMEOUT;
      
      while (running() && System.currentTimeMillis() < timeout) {
        Utilities.sleep(4);
      }
      if (running()) {
        throw new IllegalStateException("INTERNAL ERROR: still running after destroy");
      }
			myProcess = null;
			myProcessOutputReader = null;
			myProcessStdErrOutputReader = null;
			myProcessStdErrOutput = null;
			myProcessOutput = null;
		}
	}

	
	
	
	
	/**
	 * Marks the launcher as running and wakes launch(). It clears iAmRunning only after the
	 * process exits and both reader threads finish, so running() false means all output is
	 * buffered.
	 */
	private class LauncherThread extends Thread{
		private Thread stdOutReadThread = null;
		private Thread stdErrReadThread = null;
		
		public LauncherThread(String threadName, Thread stdOutReadThread, Thread stdErrReadThread){
			super(/*group*/ null, /*Runnable*/ null, "Launcher_" + threadName );
			this.stdOutReadThread = stdOutReadThread;
			this.stdErrReadThread = stdErrReadThread;
		}
		
		@Override
		public void run(){
		  iAmRunning = true;  //Set this first before the notify call below
		  iStartedRunning = true; 
			synchronized (Launcher.this) {
				Launcher.this.notifyAll();
			}
			
			try {
				myProcess.waitFor();

				stdErrReadThread.join();
				stdOutReadThread.join();
			} catch (InterruptedException e) {
				// ignored
			}
			closeInput();
			// On interruption this is still cleared, possibly before all output is buffered.
			iAmRunning = false;
		}
	}
	
	/**
	 * Copies raw chunks of up to 1024 chars until end of stream. An IOException is appended to the
	 * same buffer as text between blank lines, so callers read it as output.
	 */
	private Runnable getGobblerThreadRunnable(final BufferedReader reader, final StringBuffer buffer){
        Runnable runnable = new Runnable(){
            
            @Override
            public void run(){
                final int readBufferSize = 1024;
                char[] readBuffer = new char[readBufferSize];
                int charsRead = 0;
                
                // as long as we haven't hit end of stream (and whatever other reason)...
                try {
                    // Use reader.read, not reader.readLine, to read raw chunks of data.
                    while ((charsRead = reader.read(readBuffer, 0, readBufferSize)) >= 0) {
                        // lock the launcher while appending
                        synchronized (Launcher.this) {
                            // add new characters from the stream to the buffer
                        	buffer.append(readBuffer, 0, charsRead);
                        }
                    }
                }
                catch (IOException e) {
                    synchronized (Launcher.this) {
                        buffer.append("\n\n" + e.toString() + "\n\n");
                    }
                }
                finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
            
        };
        return runnable;
    }
    
	private static IProcessFactory processFactory = null;
	
	/**
	 * This hook allows you to replace the process factory with
	 * your own implementation.
	 * @param aProcessFactory the factory used to create processes
	 */
	public static void setProcessFactory (IProcessFactory aProcessFactory) {
		processFactory = aProcessFactory;
	}
	
	private static IProcessFactory getProcessFactory () {
		// Created lazily on first launch when none has been set.
		if (processFactory == null) {
			processFactory = new RuntimeProcessFactory();
		}
		return processFactory;
	}
	
    public interface IProcessFactory {
    	Process createProcess(String[] argv, String[] envp, File dir) throws IOException;
    }

    protected static class RuntimeProcessFactory implements IProcessFactory{
    	@Override
    	public Process createProcess(String[] argv,
                                     String[] envp,
                                     File dir)
    	throws IOException
    	{
    		Runtime aRuntime = Runtime.getRuntime();
    		return aRuntime.exec(argv,envp,dir);
    	}
    }
}
