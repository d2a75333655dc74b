/*
 * Drives an already running Quartus Tcl shell by writing commands to its standard input and
 * reading tagged replies from its standard output. Commands that need an answer print it between
 * begin and end marker lines, and getEntriesForTag skips output up to the begin marker and
 * collects lines up to the end marker. Opening, creating, closing, setting devices and adding
 * files each write one command, while the file listers first ask for the project directory and
 * then for one file type, resolving relative names against that directory.
 */
package com.torrazo.ui.quartus;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.log.LogUtils;
import com.google.common.collect.Lists;
import com.sun.istack.internal.NotNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Manages sending commands to the Quartus shell and receiving the results.
 */
public class QuartusProjectSourceFileManager
{
  /**
   * All command texts and marker strings come from ImportQuartusProjectFilesStrings, so the Tcl
   * text and the markers this parser expects must stay consistent there.
   */
  private static final String INFO_FOUND_FILE = ImportQuartusProjectFilesStrings.INFO_FOUND_FILE.toString();
  private static final String BEGIN_FILES_TAG = ImportQuartusProjectFilesStrings.BEGIN_FILES_TAG.toString();
  private static final String END_FILES_TAG = ImportQuartusProjectFilesStrings.END_FILES_TAG.toString();
  private static final String OPEN_COMMAND_FORMAT = ImportQuartusProjectFilesStrings.OPEN_PROJECT_COMMAND_FORMAT.toString();
  private static final String BEGIN_OPEN_PROJECT_TAG = ImportQuartusProjectFilesStrings.BEGIN_OPEN_PROJECT_TAG.toString();
  private static final String END_OPEN_PROJECT_TAG = ImportQuartusProjectFilesStrings.END_OPEN_PROJECT_TAG.toString();
  private static final String CREATE_COMMAND = ImportQuartusProjectFilesStrings.CREATE_PROJECT_COMMAND.toString();
  private static final String LIST_FILES_FORMAT = ImportQuartusProjectFilesStrings.LIST_FILES_COMMAND_FORMAT.toString();
  private static final String EXIT_COMMAND = ImportQuartusProjectFilesStrings.EXIT_COMMAND.toString();
  private static final String BEGIN_PROJECT_DIR_TAG = ImportQuartusProjectFilesStrings.BEGIN_PROJECT_DIR_TAG.toString();
  private static final String END_PROJECT_DIR_TAG = ImportQuartusProjectFilesStrings.END_PROJECT_DIR_TAG.toString();
  private static final String GET_PROJECT_DIR_COMMAND_FORMAT = ImportQuartusProjectFilesStrings.GET_PROJECT_DIR_COMMAND_FORMAT.toString();
  private static final String ERROR = ImportQuartusProjectFilesStrings.TCL_ERROR_STRING.toString();
  private static final String INFO_PROJECT_DIR = ImportQuartusProjectFilesStrings.INFO_PROJECT_DIR.toString();
  private static final String PROJECT_ERROR = ImportQuartusProjectFilesStrings.PROJECT_OPEN_ERROR_STRING.toString();

  private static final String VHDL_FILE_TYPE = ImportQuartusProjectFilesStrings.VHDL_FILE_TYPE.toString();
  private static final String QSYS_FILE_TYPE = ImportQuartusProjectFilesStrings.QSYS_FILE_TYPE.toString();
  private static final String SPD_FILE_TYPE = ImportQuartusProjectFilesStrings.SPD_FILE_TYPE.toString();
  private static final String QIP_FILE_TYPE = ImportQuartusProjectFilesStrings.QIP_FILE_TYPE.toString();
  private static final String IP_FILE_TYPE = ImportQuartusProjectFilesStrings.IP_FILE_TYPE.toString();
  private static final String VERILOG_FILE_TYPE = ImportQuartusProjectFilesStrings.VERILOG_FILE_TYPE.toString();

  /**
   * Built once at class load; MessageFormat fills the numbered placeholders with the arguments in
   * order and treats single quotes as escapes, so a literal apostrophe or brace in the format
   * strings must be quoted.
   */
  private static final String GET_PROJECT_DIR_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.GET_PROJECT_DIR_COMMAND_FORMAT, BEGIN_PROJECT_DIR_TAG, END_PROJECT_DIR_TAG);
  /**
   * The list commands differ only in the file type passed as the first argument; the begin and end
   * file markers are the same for every type.
   */
  private static final String LIST_VHDL_FILES_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.LIST_FILES_FORMAT, VHDL_FILE_TYPE, BEGIN_FILES_TAG, END_FILES_TAG);
  private static final String LIST_QSYS_FILES_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.LIST_FILES_FORMAT, QSYS_FILE_TYPE, BEGIN_FILES_TAG, END_FILES_TAG);
  private static final String LIST_SPD_FILES_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.LIST_FILES_FORMAT, SPD_FILE_TYPE, BEGIN_FILES_TAG, END_FILES_TAG);
  private static final String LIST_QIP_FILES_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.LIST_FILES_FORMAT, QIP_FILE_TYPE, BEGIN_FILES_TAG, END_FILES_TAG);
  private static final String LIST_IP_FILES_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.LIST_FILES_FORMAT, IP_FILE_TYPE, BEGIN_FILES_TAG, END_FILES_TAG);
  private static final String LIST_VERILOG_FILES_COMMAND = MessageFormat.format(QuartusProjectSourceFileManager.LIST_FILES_FORMAT, VERILOG_FILE_TYPE, BEGIN_FILES_TAG, END_FILES_TAG);

  private static final String ADD_SOURCE_FILE_COMMAND = ImportQuartusProjectFilesStrings.ADD_SOURCE_FILE_COMMAND.toString();

  private static final String CLOSE_COMMAND = ImportQuartusProjectFilesStrings.CLOSE_PROJECT_COMMAND.toString();

  private static final String SET_DEVICE_FAMILY_COMMAND = ImportQuartusProjectFilesStrings.SET_DEVICE_FAMILY_COMMAND.toString();
  private static final String SET_DEVICE_COMMAND = ImportQuartusProjectFilesStrings.SET_DEVICE_COMMAND.toString();

  /**
   * Each lister sends the project-directory query and one type-specific listing through getFiles
   * and returns only files that exist on disk.
   */
  public static List<File> getVHDLFiles( final Process quartusProcess, final Logger logger )
  {
    return getFiles( quartusProcess, LIST_VHDL_FILES_COMMAND, true, logger );
  }


  public static List<File> getVerilogFiles( final Process quartusProcess, final Logger logger )
  {
    return getFiles( quartusProcess, LIST_VERILOG_FILES_COMMAND, true, logger );
  }


  public static List<File> getQsysFiles( final Process quartusProcess, final Logger logger )
  {
    return getFiles( quartusProcess, LIST_QSYS_FILES_COMMAND, true, logger );
  }


  public static List<File> getSpdFiles( final Process quartusProcess, final Logger logger )
  {
    return getFiles( quartusProcess, LIST_SPD_FILES_COMMAND, true, logger );
  }


  public static List<File> getQipFiles( final Process quartusProcess, final Logger logger )
  {
    return getFiles( quartusProcess, LIST_QIP_FILES_COMMAND, true, logger );
  }


  public static List<File> getIpFiles( final Process quartusProcess, final Logger logger )
  {
    return getFiles( quartusProcess, LIST_IP_FILES_COMMAND, true, logger );
  }


  public static boolean openProject( final Process quartusProcess, final String projectFilePath, final Logger logger )
  {
    // The revision defaults to the project file's base name as given by AltFile.getBaseName.
    final String projectRevision = AltFile.getBaseName( projectFilePath );
    return openProject( quartusProcess, projectFilePath, projectRevision, logger );
  }


  public static boolean openProject( final Process quartusProcess, final String projectFilePath, final String projectRevision, final Logger logger )
  {
    boolean success = false;
    final OutputStream quartusShellInput = quartusProcess.getOutputStream();
    // Autoflush is on, so println sends the command at once; the writer is left open because
    // closing it would close the process's standard input.
    final PrintWriter writer = new PrintWriter( quartusShellInput, true );
    final String openCommand = MessageFormat.format( OPEN_COMMAND_FORMAT, projectRevision, projectFilePath, BEGIN_OPEN_PROJECT_TAG, END_OPEN_PROJECT_TAG );
    writer.println( openCommand );

    logger.info( openCommand );

    final BufferedReader is = new BufferedReader( new InputStreamReader( quartusProcess.getInputStream() ) );
    // Blocks until the open-project begin marker appears or the stream ends; an error line seen
    // first yields no entries, which returns false.
    final List<String> results = getEntriesForTag( is, BEGIN_OPEN_PROJECT_TAG, END_OPEN_PROJECT_TAG );
    // A "0" decides failure even after a "1", so ["1","0"] gives false and ["1"] gives true; other
    // lines are ignored.
    for (final String result : results)
    {
      // result should be 0 or 1
      if ( result.equals( "0" ) )
      {
        success = false;
        break;
      }
      else if ( result.equals( "1" ) )
      {
        success = true;
      }
    }
    return success;
  }


  public static boolean createNewProject( final Process quartusProcess, final String projectName, final Logger logger )
  {
    boolean success = true;
    final OutputStream quartusShellInput = quartusProcess.getOutputStream();
    final PrintWriter writer = new PrintWriter( quartusShellInput, true );

    final BufferedReader is = new BufferedReader( new InputStreamReader( quartusProcess.getInputStream() ) );
    // The project name is appended without quoting, so spaces or Tcl special characters reach the
    // shell as written.
    final String openCommand = CREATE_COMMAND + projectName;
    writer.println( openCommand );
    logger.info( openCommand );

    // Collect the shell output for a fixed time and look for the error marker in it

    final StringBuilder line = new StringBuilder();
    final CharBuffer buffer = CharBuffer.allocate( 1024 );
    try
    {
      // This command has no end marker, so the method gathers output for up to 4000 ms and then
      // inspects whatever arrived; it runs the full window unless the stream ends or a read
      // throws.
      final int timeout_ms = 4000;
      final long end = System.currentTimeMillis() + timeout_ms;
      while (System.currentTimeMillis() < end)
      {
        // ready() keeps read from blocking, so the deadline is checked on every pass; the loop
        // spins while no output is waiting.
        if ( is.ready() )
        {
          final int n = is.read( buffer );
          if ( n == -1 )
          {
            break;
          }
          else
          {
            buffer.flip();
            line.append( buffer, 0, n );
          }
        }
      }
    }
    catch (final IOException e)
    {
      success = false;
    }
    // Success only means the error text was not seen within the window.
    if ( line.toString().contains( PROJECT_ERROR ) )
    {
      success = false;
    }
    return success;
  }


  @SuppressWarnings("unused")
  public static void closeProject( final Process quartusProcess, final Logger logger )
  {
    final OutputStream quartusShellInput = quartusProcess.getOutputStream();
    final PrintWriter writer = new PrintWriter( quartusShellInput, true );
    final String closeCommand = CLOSE_COMMAND;
    // No reply is read, so any output from closing stays in the stream for the next reader.
    writer.println( closeCommand );
    writer.flush();
    logger.info( closeCommand );
  }


  private static @NotNull
  List<File> getFiles( final Process quartusShellProcess, final String command, final boolean exitShell, final Logger logger )
  {
    final List<File> files = Lists.newArrayList();
    // A null process gives an empty list instead of an exception.
    if ( quartusShellProcess != null )
    {
      final OutputStream quartusShellInput = quartusShellProcess.getOutputStream();
      final PrintWriter writer = new PrintWriter( quartusShellInput, true );

      // Both queries are written before any output is read, and their replies are read back in
      // that order: the project directory block first, then the file block.
      writer.println( GET_PROJECT_DIR_COMMAND );
      writer.println( command );

      final InputStream processInputStream = quartusShellProcess.getInputStream();
      final InputStreamReader inputStreamReader = new InputStreamReader( processInputStream );
      final BufferedReader tclOutputReader = new BufferedReader( inputStreamReader );

      final List<String> projectDirectoryList = getEntriesForTag( tclOutputReader, BEGIN_PROJECT_DIR_TAG, END_PROJECT_DIR_TAG );
      String projectDirectory = null;
      // Only the first line of the directory block is used; with no block the directory stays null
      // and relative names cannot be resolved.
      if ( projectDirectoryList.size() > 0 )
      {
        projectDirectory = projectDirectoryList.get( 0 );
      }

      logger.log( Level.INFO, INFO_PROJECT_DIR + projectDirectory );

      final List<String> names = getEntriesForTag( tclOutputReader, BEGIN_FILES_TAG, END_FILES_TAG );
      for (final String name : names)
      {
        // Filter the files if they don't exist:
        File file = new File( name );
        // A relative name is first tried against this program's working directory.
        if ( file.exists() )
        {
          logger.log( Level.INFO, INFO_FOUND_FILE + file.getName() );
          files.add( file );
        }
        else
        {
          // might be a relative path, so make it absolute
          if ( projectDirectory != null )
          {
            final File projDir = new File( projectDirectory );
            // Example: name "rtl/top.v" with project directory "/work/proj" is tried as
            // "/work/proj/rtl/top.v"; if that is also missing the name is dropped.
            file = new File( projDir, name );
            if ( file.exists() )
            {
              logger.log( Level.INFO, INFO_FOUND_FILE + file.getName() );
              files.add( file );
            }
          }
        }
      }
    }
    return files;
  }


  @SuppressWarnings("unused")
  public static void exitShell( final Process quartusShellProcess )
  {
    final OutputStream quartusShellInput = quartusShellProcess.getOutputStream();
    final PrintWriter writer = new PrintWriter( quartusShellInput, true );
    writer.println( EXIT_COMMAND );
    writer.flush();
  }


  private static @NotNull
  List<String> getEntriesForTag( final BufferedReader inputReader, final String startTag, final String endTag )
  {
    final List<String> entries = Lists.newArrayList();
    String line = null;
    try
    {
      while ( ( line = inputReader.readLine() ) != null )
      {
        // Markers must match a whole line exactly; any other text on the same line prevents a
        // match.
        if ( line.equals( startTag ) )
        {
          while ( ( ( line = inputReader.readLine() ) != null ) && ( !line.equals( endTag ) ) )
          {
            // Collection stops at the end marker or at end of stream, so a missing end marker
            // returns everything up to the stream's end.
            entries.add( line );
          }
          // Only the first tagged block is read; lines after its end marker stay in the reader.
          break;
        }
        else
        {
          // Before the start marker, a line whose lowercase text contains the error string aborts
          // the search; the exception is caught below, logged, and an empty list is returned.
          if ( line.toLowerCase().contains( ERROR ) )
          {
            throw new Exception( line );
          }
        }
      }
    }
    catch (final IOException e)
    {
      LogUtils.logException( e );
    }
    catch (final Exception e)
    {
      LogUtils.logException( e );
    }
    // Read failures are logged, not thrown, so callers get only the entries gathered so far.
    return entries;
  }


  public static void setDeviceFamilyOnProject( final Process quartusShellProcess, String deviceFamily, final Logger logger )
  {
    if ( StringUtils.isEmpty( deviceFamily ) )
    {
      // isEmpty is true for both null and "", so either falls back to this family;
      // setDeviceOnProject does the same with "AUTO".
      deviceFamily = "Cyclone V";
    }
    final String command = SET_DEVICE_FAMILY_COMMAND + deviceFamily;
    runCommandOnQuartusProject( quartusShellProcess, command, logger );
  }


  public static void setDeviceOnProject( final Process quartusShellProcess, String device, final Logger logger )
  {
    if ( StringUtils.isEmpty( device ) )
    {
      device = "AUTO";
    }
    final String command = SET_DEVICE_COMMAND + device;
    runCommandOnQuartusProject( quartusShellProcess, command, logger );
  }


  public static void addSourceFileToQuartusProject( final Process quartusShellProcess, final String fileName, final Logger logger )
  {
    final String command = ADD_SOURCE_FILE_COMMAND + fileName;
    runCommandOnQuartusProject( quartusShellProcess, command, logger );
  }


  public static void addSourceFileToQuartusProject( final Process quartusShellProcess, final File file, final Logger logger )
  {
    // The absolute path is sent so the shell does not resolve it against its own working
    // directory.
    final String command = ADD_SOURCE_FILE_COMMAND + file.getAbsolutePath();
    runCommandOnQuartusProject( quartusShellProcess, command, logger );
  }


  /**
   * Write-only: the shell's reply is not consumed, so it stays in the output stream ahead of the
   * next tagged read.
   */
  private static void runCommandOnQuartusProject( final Process quartusShellProcess, final String command, final Logger logger )
  {
    logger.info( command );
    final OutputStream quartusShellInput = quartusShellProcess.getOutputStream();
    final PrintWriter writer = new PrintWriter( quartusShellInput, true );
    writer.println( command );
    writer.flush();
  }
}
