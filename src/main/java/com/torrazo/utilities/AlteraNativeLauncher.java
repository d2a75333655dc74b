/*
 * Builds a shell command line and runs it once as a child process, wrapped in COMSPEC /C or Cygwin
 * bash -c on Windows and /bin/bash -c elsewhere. Callers set the command, starting directory, PATH
 * additions and extra variables, then call exec, which takes a Process from getProcess through the
 * process factory, hands it to the process reader to drain stdout and stderr into the buffers
 * (echoing them when enabled), and waits for the exit code. An instance runs at most once, because
 * exec marks it done even when launching fails. Static helpers use throwaway launchers to convert
 * Windows paths through cygpath and getsfn.bat.
 */
package com.torrazo.utilities;

import com.torrazo.utilities.Launcher.IProcessFactory;
import com.torrazo.utilities.Launcher.RuntimeProcessFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AlteraNativeLauncher
{
	private String cmd;
	private boolean outputEnable;    // user output yes/no
	private boolean cygwinEnable;    // apply cygwin yes/no
	private boolean cygwinPathEnable;    // applied cygwin path yes/no
	private File startingDirectory;  // starting directory for launched processes
	private StringBuffer stdoutBuffer;
	private StringBuffer stderrBuffer;  // error buffer
	private boolean stderrEnable; // error print
	private boolean stdoutEnable; // stdout print
	private boolean running;   // true if running
	private boolean done;   // true if done
	/**
	 * Accumulated by prependPath and placed in front of the inherited PATH when the environment is
	 * built.
	 */
	private String prependPathWith;
	private String skn;  // Sopc kit nios root 
	private String qrd;  // quartus root dir

	private Map<String, String> extraEnvMap = new HashMap<String, String>();

	private IProcessReader processReader;
	private IProcessFactory processFactory;

    public interface IProcessReader 
    {
        public void setProcess( Process process);
    }

    /**
     * As an inner class it fills the enclosing launcher's buffers and reads its echo flags;
     * setProcess returns only after both streams reach end of file.
     */
    private class ProcessReader implements IProcessReader {

        public void setProcess( Process process) {
            BufferedReader in =
                    new BufferedReader (new InputStreamReader(process.getInputStream()));
            final BufferedReader err =
                    new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = null;

            // stderr is read on its own thread while stdout is read here, so neither pipe can fill up.
            Thread errThread = new Thread() {
                public void run() {
                    String eline = null;
                    try {
                        while( (eline = err.readLine()) != null) {
                            stderrBuffer.append(eline + "\n");
                            if( isStderrEnable()) {
                                System.err.println( eline);
                            }
                        }
                    } catch( IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            errThread.start();

            try {
                while( (line = in.readLine()) != null) {
                    if( line != null)
                    {
                        stdoutBuffer.append(line + "\n");
                        if( isStdoutEnable()) {
                            System.out.println( line);
                        }
                    }
                }
                // Joining makes sure stderrBuffer is complete before exec goes on to wait for the
                // exit code and return.
                errThread.join();
            } catch( IOException e) {
                e.printStackTrace();
            } catch( InterruptedException e) {
                e.printStackTrace();
            } finally {
                try { in.close(); } catch( IOException e) { e.printStackTrace(); }
                try { err.close(); } catch( IOException e) { e.printStackTrace(); }
            }
        }

    }

	public AlteraNativeLauncher()
	{
		cmd = null;  // start empty
		outputEnable = false;
		running = false;
		done = false;
		stdoutEnable = false;
		stderrEnable = false;
		startingDirectory = null;
		cygwinEnable = false;
		cygwinPathEnable = false;
		// The nios2eds tree is taken to be a sibling of the Quartus root directory.
		skn = QuartusPlatform.getQuartusRootDir() + File.separator + ".." + File.separator + "nios2eds";
		qrd = QuartusPlatform.getQuartusRootDir();
		prependPathWith = "";
		stderrBuffer = new StringBuffer();
		stdoutBuffer = new StringBuffer();
		// The default reader; replacing it with setProcessReader decides who consumes the process
		// output and whether the buffers get filled.
		setProcessReader( new ProcessReader());
	}

	public AlteraNativeLauncher( String cmd)
	{
		this();
		setCmd( cmd);
	}

	public AlteraNativeLauncher( String [] cmd)
	{
		this();
		setCmd( cmd);
	}

	private String getCygwinDir()
	{
		if( isCygwinEnable())
			return QuartusPlatform.getCygwinBinDir();
		else
			return "";
	}
	
	private String getCygwinExe()
	{
		if( isCygwinEnable())
			return getCygwinDir() + "\\bash.exe";
		else
			return "";
	}
	
	public boolean isCygwinEnable()
	{
		// Cygwin settings are ignored off Windows whatever the flags hold.
		if( !isWindows()) return false;
		return cygwinEnable;
	}

	public boolean isCygwinPathEnable()
	{
		if( !isWindows()) return false;
		return cygwinPathEnable;
	}

	public void enableCygwin()
	{
		// Enabling Cygwin also puts its bin directory on PATH, once.
		if(!isCygwinEnable() && isWindows())
		{
			cygwinEnable = true;
			cygwinPathSetup();

		}
	}

	public File getStartingDirectory() 
	{
		return startingDirectory;
	}
	public void setStartingDirectory(File startingDirectory) 
	{
		this.startingDirectory = startingDirectory;
	}

	/**
	 * Returns the shell prefix whose last element is a fragment that getProcess completes by
	 * appending the command. On Windows that fragment is empty and the starting directory is
	 * applied only as the process working directory; elsewhere it is a cd into that directory, so
	 * /work and "make all " give ["/bin/bash", "-c", "cd /work;make all "].
	 */
	private String [] getRunCommand()
	{			
		Vector<String> vCmd = new Vector<String>();

		if( isWindows())
		{
			if( isCygwinEnable())
			{
				vCmd.add(getCygwinExe());
				vCmd.add("-c");
			}
			else
			{
				String comspec = System.getenv("COMSPEC");
				vCmd.add(comspec);
				vCmd.add("/C");
			}
			vCmd.add("");
		}
		else
		{
			String cdCmd = "";
			if( getStartingDirectory() != null)
				cdCmd = "cd " + getStartingDirectory() + ";";
			vCmd.add("/bin/bash");
			vCmd.add("-c");
			vCmd.add( cdCmd);
		}
		return vCmd.toArray(new String[vCmd.size()]);
	}

	public String getCmd()
	{
		return cmd;
	}
	public void setCmd(String cmd)
	{
		this.cmd = cmd;
	}
	public void appendCmd(String appendCmd)
	{
		cmd = cmd + appendCmd + " ";
	}
	public void setCmd(String [] cmd)
	{
		// Each piece is followed by one space, so ["ls", "-l"] becomes "ls -l " and the arguments
		// reach the shell as one command string.
		setCmd("");
		for( int i = 0; i < cmd.length ; i++)
		{
			appendCmd(cmd[i]);
		}
	}

	public void prependPath( String directory)
	{
		// Later calls land after earlier ones, so first-added directories are searched first:
		// adding A then B on Linux yields "A:B:" ahead of the old PATH.
		prependPathWith += directory + (isWindows() ? ";" : ":");
	}

	public void cygwinPathSetup()
	{
		// The flag keeps the Cygwin bin directory from being added twice.
		if(!isCygwinPathEnable() && isWindows())
		{
			prependPath( getCygwinDir());
			cygwinPathEnable = true;
		}
	}

	/**
	 * Unlike cygwinPathSetup this has no guard, so each call adds the entries again; the toolchain
	 * directory is picked by is64bit.
	 */
	public void nios2edsPathSetup()
	{
		if( isWindows())
		{
			prependPath( skn + "\\bin");
			prependPath( skn + "\\sdk2\\bin");
			if( is64bit())
				prependPath (skn + "\\bin\\gnu\\H-x86_64-mingw32\\bin");
			else
				prependPath (skn + "\\bin\\gnu\\H-i686-mingw32\\bin");
		}
		else
		{
			prependPath( skn + "/bin");
			prependPath( skn + "/sdk2/bin");
			if( is64bit())
				prependPath (skn + "/bin/gnu/H-x86_64-pc-linux-gnu/bin");
			else
				prependPath (skn + "/bin/gnu/H-i686-pc-linux-gnu/bin");
		}			
	}

	public void nios2edsSopcBuilderPathSetup()
	{
		if( isWindows())
		{
			prependPath( qrd + "\\sopc_builder\\bin");
		}
		else
		{
			prependPath( qrd + "/sopc_builder/bin");
		}
		// The sopc_builder bin directory is added before the nios2eds entries, so it is searched
		// first.
		nios2edsPathSetup();
	}


	public Process getProcess() throws IOException
	{
		List<String> env = setupEnvironmentVariables();
		String[] envStrArr = env.toArray(new String[env.size()]);
		String [] fullCmd;

		fullCmd = getRunCommand();

		// Appends the command to the last shell argument, after any cd fragment.
		fullCmd[fullCmd.length-1] = fullCmd[fullCmd.length-1] + getCmd();

		if( isOutputEnable())
		{
			if( getStartingDirectory() != null)
				System.out.println("cd " + getStartingDirectory());
			System.out.println( getCmd());
		}
		
		return getProcessFactory().createProcess( fullCmd, envStrArr, getStartingDirectory());		
	}
	
	public void appendExtraEnv( String variable, String value)
	{
		extraEnvMap.put(variable, value);
	}

	/**
	 * Extra variables are put after the system ones, so they win on a name clash. Names are
	 * matched case-insensitively, which catches Windows spellings such as "Path", and the PATH
	 * prefix is applied even when PATH came from extraEnvMap.
	 */
	private List<String> setupEnvironmentVariables()
	{
		Map<String, String> systemEnvMap = System.getenv();
		HashMap<String, String> envMap = new HashMap<String, String>();
	    envMap.putAll(systemEnvMap);
	    envMap.putAll(extraEnvMap);
		List<String> env = new ArrayList<String>();

		for( String varName : envMap.keySet())
		{
			String varValue = envMap.get(varName);

			if( varName.equalsIgnoreCase("PATH"))
				varValue = prependPathWith + varValue;

			if( varName.equalsIgnoreCase("SOPC_KIT_NIOS2"))
				varValue = AltFile.goodSlash(varValue);

			if( varName.equalsIgnoreCase("QUARTUS_ROOTDIR"))
				varValue = AltFile.goodSlash(varValue);
			
			if(!isCygwinEnable())
			{
				env.add( varName + "=" + varValue);
			}
			else
			{
				// SHELLOPTS and CYGWIN are replaced with fixed values below
				if( !varName.equalsIgnoreCase("SHELLOPTS") && 
					!varName.equalsIgnoreCase("CYGWIN"))
				{
					env.add( varName + "=" + varValue);
				}

			}
		}
		
		// igncr makes bash ignore carriage returns from DOS-style files, and nodosfilewarning
		// silences Cygwin's warning about DOS-style paths.
		if( isCygwinEnable())
		{
			env.add( "SHELLOPTS=igncr");
			env.add( "CYGWIN=nodosfilewarning");
		}
		return env;
	}

	public void setProcessFactory( IProcessFactory processFactory)
	{
		this.processFactory = processFactory;
	}

	public IProcessFactory getProcessFactory()
	{
		// Falls back to RuntimeProcessFactory when no factory was injected.
		if( processFactory == null)
			processFactory = new RuntimeProcessFactory();
		return processFactory;
	}

	/**
	 * Returns the child's exit code, or -1 for a repeat call or when starting or waiting fails;
	 * done is set after any attempt, so a failed launch cannot be retried on the same instance.
	 */
	public int exec()
    {
    	if( isDone())
    	{
    		System.err.println("Error: Command already done");
    		return -1;
    	}
    	
    	if( isRunning())
    	{
    		System.err.println("ERROR: Command already running");
    		return -1;
    	}

    	int returnCode = -1;
    	Process p;
    	try {
    		running = true;
    		p = getProcess();
    		// The default reader drains both pipes before waitFor, so a child that writes a lot
    		// cannot block on a full pipe and never exit.
    		processReader.setProcess( p);
    		returnCode = p.waitFor();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}

    	running = false;
    	done = true;
    	return returnCode;
    }

	public void setProcessReader( IProcessReader processReader)
	{
		this.processReader = processReader;
	}
	
	public boolean isStderrEnable()
	{
		return stderrEnable;
	}
	public void setStderrEnable(boolean stderrEnable)
	{
		this.stderrEnable = stderrEnable;
	}
	public boolean isStdoutEnable()
	{
		return stdoutEnable;
	}
	public void setStdoutEnable(boolean stdoutEnable)
	{
		this.stdoutEnable = stdoutEnable;
	}

    public boolean isRunning() {
        return running;
    }

    public boolean isDone() {
        return done;
    }

	public StringBuffer getStdoutBuffer()
	{
		return stdoutBuffer;
	}

	public StringBuffer getStderrBuffer()
	{
		return stderrBuffer;
	}
	public boolean isOutputEnable()
	{
		return outputEnable;
	}

	public void setOutputEnable(boolean outputEnable)
	{
		this.outputEnable = outputEnable;
	}

	public static boolean isWindows()
	{
		String osName = System.getProperty("os.name").toLowerCase();
		return osName.startsWith("windows");
	}

	public static boolean is64bit()
	{
		String osArch = System.getProperty("os.arch").toLowerCase();	
		// For example "amd64" and "x86_64" both count as 64-bit.
		return osArch.endsWith("64");
	}

   /*
    * Utility API to replace backslashes for windows machine.
    */
   public static String mixedpath(String Path) {     
   		// For example "C:\work\a.v" becomes "C:/work/a.v".
   		return new String(Path.replace('\\','/'));     	 
   }

  /*
   * Utility API to replace forwardslashes for windows machine.
   */
  public static String dospath(String Path) {     
   		return new String(Path.replace('/','\\'));     	 
  }

  /*
   * Transform a path using cygwin cygpath -m
   *
   * Returns null if failure
   */
  public static String cygpath(String path)
  {
		// Off Windows the path comes back unchanged, even when null.
		if( !isWindows())
			return path;

		if (path == null)
			return null;

		path = path.trim();  // trim whitespace
		if (path.length() == 0)
			return "";  // return empty string for an empty string

		path = mixedpath(path);  // get mixed path

		// single-quote the path so the shell passes it through literally
		String quotedPath = "'" + path.replace("'", "'\\''") + "'";
		// For example it's is passed as 'it'\''s'; the command runs under Cygwin bash, a non-zero
		// exit gives null, and newlines are stripped from the output.
		AlteraNativeLauncher cyglaunch = new AlteraNativeLauncher( "cygpath -m " + quotedPath);
		cyglaunch.enableCygwin();
		if( cyglaunch.exec() != 0)
			return null;
		return cyglaunch.getStdoutBuffer().toString().replace("\n","");
	}	

  /*
   * cygpath8_3 - get the path in 8.3 format
   *
   * Returns null for a null path; on failure prints an error and returns the raw output.
   */
  public static String cygpath8_3(String path)
  {
	 if( !isWindows())
		 return path;

	 if( path == null)
		return null;
	 path = path.trim();  // trim whitespace
	 if( path.length() == 0)  // return empty string for an empty string
		return "";

	 AlteraNativeLauncher shortpath = new AlteraNativeLauncher();

	 String getsfn = shortpath.getSopcKitNios2() + "/bin/cygpath/getsfn.bat";	
 	 getsfn = "\"" + dospath(getsfn) + "\"";  // fix up slashes and quote in case of spaces
	 path = dospath( path);
	 // The whole line gets an extra pair of outer quotes because cmd /C removes the outermost
	 // quotes when the command begins with one, leaving the quoted script and quoted argument
	 // intact.
	 shortpath.setCmd( "\"" + getsfn + " \"" + path + "\"\"");
	 int ret = shortpath.exec();
	 String retS = shortpath.getStdoutBuffer().toString().replace("\n","");
	 if( ret != 0)
	 {
		 System.out.println("ERROR: cygpath8_3 failed: shortpath.exec():"+ret+":");
	 }
	 else
	 {	
		 // Only a successful result is turned back into forward slashes.
		 retS = mixedpath( retS);
	 }

	 return retS;
  }

  /**
   * info writes to stdout, while warn and error write to stderr, each with its own prefix.
   */
  public static void info( String warning )
  {
	  System.out.println( "INFO: " + warning);

  }

  public static void warn( String warning )
  {
	  System.err.println( "WARNING: " + warning);
  }

  public static void error( String error )
  {
	  System.err.println( "ERROR: " + error);
  }

  public String getQuartusRootDir() {
	  return qrd;
  }
  public String getSopcBuilderRootDir() {
	  // Built with the platform separator, unlike the fixed backslash or slash paths in the setup
	  // methods.
	  return  qrd + File.separator + "sopc_builder";
  }
  
  public String getSopcKitNios2() {
	  return skn;
  }
  
  public String getPerlExe() {
	  return QuartusPlatform.getPerlExe();
  }
}
