package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The jdi_file node is a design file node for a JDI file */
public class JDIFile extends DesignFileSystemNode {

  public JDIFile(File file, IFileFinder ff) {
    super(file, ff);
    // Registered under its own class, and getCopyClasses copies that entry, so every instance
    // points at this same JDIFile.
    putInterface(JDIFile.class, this);
  }

  @Override
  List<Class<?>> getCopyClasses() {
    return Arrays.asList(new Class<?>[] {
        JDIFile.class,
    });
  }

}
