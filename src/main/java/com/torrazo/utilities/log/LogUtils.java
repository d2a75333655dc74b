package com.torrazo.utilities.log;

import com.torrazo.utilities.StringResource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LogUtils
{
  public  static final String  DEBUG_MESSAGE_LOGGER = "com.torrazo.internal.debug"; 
  private static final Logger  debugLogger = Logger.getLogger( DEBUG_MESSAGE_LOGGER );
  
  static {
    Logger logger = debugLogger;
    // Without parent handlers, messages are not printed a second time through the root logger. The
    // handler accepts all levels, so the logger level INFO is the only filter, and logException
    // output is dropped until that level is lowered.
    logger.setUseParentHandlers( false );

    ConsoleHandler handler = new ConsoleHandler();
    handler.setLevel( Level.ALL );
    logger.addHandler( handler );

    logger.setLevel( Level.INFO );
  }
  
  public static Logger getDebugLogger()
  {
    return Logger.getLogger( DEBUG_MESSAGE_LOGGER );
  }


  /**
   * Returns the formatted log record
   * if formatter is null, log record will be formatted with prefix
   */
  public static String format( LogRecord record, Formatter formatter )
  {
    String text = null;

    if ( formatter != null )
      text = formatter.format( record );
    else
      text = LogUtils.prefixWithLevel( record.getMessage(), record.getLevel() );

    return text;
  }

  /**
   * Maps a Java log level to the matching log string
   */
  private static LogStrings levelToLogString( Level recordLevel )
  {
    int level = recordLevel.intValue();

    LogStrings severity;

    // Thresholds go by value, so CONFIG (700) maps to PROGRESS, and FINER and FINEST map to DEBUG.
    if ( level >= Level.SEVERE.intValue() )
      severity = LogStrings.ERROR;
    else if ( level >= Level.WARNING.intValue() )
      severity = LogStrings.WARNING;
    else if ( level >= Level.INFO.intValue() )
      severity = LogStrings.INFO;
    else if ( level >= Level.FINE.intValue() )
      severity = LogStrings.PROGRESS;
    else
      severity = LogStrings.DEBUG;

    return severity;
  }

  /**
   * Return the text prefixed with the correct log level.
   *
   * @param text    String being prefixed
   * @param level   Level to prefix
   * @return        Returns the text prefixed with the correct log level 
   */
  public static String prefixWithLevel( String text, Level level )
  {
    LogStrings severity = levelToLogString( level );
    text = StringResource.format( LogStrings.LEVEL_FORMAT, severity, text );
    return text;
  }

  /**
   * Logs the message at the level named in it, with the first level prefix removed.
   */
  public static void log( Logger logger, String message )
  {
    Level level = Level.INFO;

    // matches() needs the whole message to match and '.' does not cross line breaks, so a
    // multi-line message stays at INFO. Error wins over Warning, and Warning over Debug, wherever
    // each appears.
    if ( message.matches( ".*(?i:Error):.*" ) )
      level = Level.SEVERE;
    else if ( message.matches( ".*(?i:Warning):.*" ) )
      level = Level.WARNING;
    else if ( message.matches( ".*(?i:Debug):.*" ) )
      level = Level.FINEST;
    else
      level = Level.INFO;

    // This strips the earliest prefix of any kind, which may differ from the one that chose the
    // level: "Warning: saw Error: x" logs at SEVERE as "saw Error: x".
    message = message.replaceFirst( "(?i:Error|Warning|Debug|Info): *", "" );
      
    logger.log( level, message );
  }

  public static void logException( Throwable throwable )
  {
    String stacktrace = getStackTrace( throwable );
    LogUtils.getDebugLogger().finest( stacktrace );
  }
  
  /**
   * Returns the stack trace in a string
   *
   * @param e Throwable
   * @return  stacktrace
   */
  public static String getStackTrace( Throwable e )
  {
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter( writer );
    e.printStackTrace( printWriter );
    return writer.toString();
  }


}
