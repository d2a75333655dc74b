package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.ui.app.base.AbstractDesktopEditorTool;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 
 * Base class for System Console tools. Provides logging helpers. 
 *
 */
public class AbstractSystemConsoleTool extends AbstractDesktopEditorTool<ISystemConsole> {

  public AbstractSystemConsoleTool(String name) {
    super(name);
  }
  
  /**
   * Log a message, with an optional throwable. The log record carries a
   * runnable that makes this tool the active one.
   */
  protected void log(Level level, String message, Throwable t) {
    // All tools log to this shared logger name.
    Logger logger = Logger.getLogger("com.torrazo.debug.core");
    LogRecord record = new LogRecord(level, message);
    record.setThrown(t);
    Runnable r = new Runnable() {
      @Override
      public void run() {
        getDesktopEditor().requestActive(AbstractSystemConsoleTool.this);
      }
    }; 
    // The runnable travels as the record's only parameter so a log viewer can bring the
    // originating tool to the front.
    record.setParameters(new Object[] {r});
    logger.log(record);
  }

  protected void logInfo(String message) {
    log(Level.INFO, message, null);
  }

  protected void logWarning(String message) {
    log(Level.WARNING, message, null);
  }

  protected void logException(Throwable t) {
    // Logged at INFO with the throwable attached. The message may be null when the throwable
    // carries none.
    log(Level.INFO, t.getMessage(), t);
  }
}
