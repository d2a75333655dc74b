package com.torrazo.ui.app;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Long-running task
 */
public interface IEditorTask {
  /**
   * @return A description of the task
   */
  public String getDescription();
  
  /**
   * Run the Editor Task
   * 
   * @param logger the logger to use for logging
   */
  public void run(Logger logger);
  
  /**
   * Should progress be displayed to the user somehow. In a modal dialog,
   * or in an information bar, ...
   * 
   * @return true if showing progress is useful
   */
  public boolean showProgress();
  
  /**
   * A editor task which can be stopped.
   */
  public interface IStoppableTask extends IEditorTask {
    /**
     * Stop the editor task.
     */
    public void stopTask();
    
    /** Was the task stopped?
     * 
     * @return true if task was stopped
     */
    public boolean stopped();
  }
  
  /**
   * Adds no methods, so a task opts in only by implementing this type.
   */
  public interface IForceStoppableTask extends IEditorTask {
    
  }

  /**
   * Extends the base task with a logging Level.
   */
  public interface IEditorTask2 extends IEditorTask {
    public Level getMinimumStickyWindowLevel();
  }
}
