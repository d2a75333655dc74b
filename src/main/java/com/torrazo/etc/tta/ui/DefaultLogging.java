package com.torrazo.etc.tta.ui;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sets up where the tools' java.util.logging output goes (console and an optional log file) and
 * hands out a message logger that writes entity messages to it.
 */
public class DefaultLogging
{
    public enum Mode
    {
        NORMAL_MODE, DEBUG_MODE
    }

    public static final String DEFAULT_LOGGER = "com.torrazo.etc";

    private static Logger logger = Logger.getLogger(DEFAULT_LOGGER);
    private static Handler fileHandler;
    private static Handler consoleHandler;

    /**
     * Logs to the console at the given verbosity (0 warnings only, 1 progress, 2 and more all
     * detail), and to {@code dir/tta.log} as well when dir is not null.
     */
    public static synchronized void initialise(String dir, int verbosity)
    {
        Level level = verbosity <= 0 ? Level.WARNING : verbosity == 1 ? Level.INFO : Level.ALL;
        start(DEFAULT_LOGGER, dir == null ? null : new File(dir, "tta.log"), level, level);
    }

    /**
     * Logs the named logger to {@code dir/logFile}; in debug mode everything goes to the file, the
     * console shows warnings.
     */
    public static synchronized void initialise(File dir, String logFile, Mode mode, String loggerName)
    {
        Level fileLevel = mode == Mode.DEBUG_MODE ? Level.ALL : Level.INFO;
        start(loggerName, dir == null || logFile == null ? null : new File(dir, logFile), fileLevel, Level.WARNING);
    }

    private static void start(String loggerName, File file, Level fileLevel, Level consoleLevel)
    {
        stopLogging();
        logger = Logger.getLogger(loggerName);
        logger.setUseParentHandlers(false);
        logger.setLevel(fileLevel.intValue() < consoleLevel.intValue() ? fileLevel : consoleLevel);
        consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(consoleLevel);
        logger.addHandler(consoleHandler);
        if (file != null)
        {
            try
            {
                file.getParentFile().mkdirs();
                fileHandler = new FileHandler(file.getPath());
                fileHandler.setFormatter(new SimpleFormatter());
                fileHandler.setLevel(fileLevel);
                logger.addHandler(fileHandler);
            }
            catch (IOException e)
            {
                logger.warning("Cannot write log file " + file + ": " + e.getMessage());
            }
        }
    }

    /** Closes the log file and takes the handlers set up here away again. */
    public static synchronized void stopLogging()
    {
        if (fileHandler != null)
        {
            logger.removeHandler(fileHandler);
            fileHandler.close();
            fileHandler = null;
        }
        if (consoleHandler != null)
        {
            logger.removeHandler(consoleHandler);
            consoleHandler = null;
        }
    }

    /** A message logger writing each message to the current logger at a matching level. */
    public static IMessageLogger getLogger()
    {
        return new IMessageLogger()
        {
            public void receiveMessage(IMessage message)
            {
                EMessageLevel level = message.getLevel();
                Level l = level == EMessageLevel.Error || level == EMessageLevel.ToDoError ? Level.SEVERE
                        : level == EMessageLevel.Warning ? Level.WARNING : Level.INFO;
                String text = message.getProblemDescription();
                if (message.getObjectName() != null)
                    text = message.getObjectName() + ": " + text;
                logger.log(l, text);
            }
        };
    }
}
