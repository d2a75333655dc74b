package com.torrazo.systemconsole.designs.internal.quartus_designs;

import java.util.Arrays;
import java.util.List;

/** A node for a module described in a JDI file. 
 */
public class JDIModule extends DesignFileSystemNode {
  JDIModule(String name) {
    super(name);
  }

  @Override
  List<Class<?>> getCopyClasses() {
    // Only these interfaces, when present, are carried into instances. A module node has no file
    // of its own.
    return Arrays.asList(new Class<?>[] {
        SOPCParameters.class,
        LinkPoint.class,
    });
  }
  
}
