package com.torrazo.systemconsole.program;

import java.io.File;
import java.io.InputStream;

/**
 * Maps source file references to files that can be opened.
 */
public interface ISourceLocator {

  /**
   * Open the source file and create an input stream for reading from it.
   * 
   * @param sourcefile
   *            file to read.
   * @return  input stream (or null if couldn't be opened).
   */
  public InputStream openSourceFile(File sourcefile);

}
