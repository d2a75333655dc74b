package com.torrazo.systemconsole.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter of the table export: directories and .csv files.
 */
class ExportFileFilter extends FileFilter {
  @Override
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
  }

  @Override
  public String getDescription() {
    return "Comma-separated values (*.csv)";
  }
}
