/*
 * When the initial nodes are built, creates the Desktop for the filesystem's desktop node and
 * applies the debug flag from the command-line arguments stored on the root node. It then
 * publishes the Desktop on the desktop node as its IDesktopEditor interface.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNodeProvider;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.ui.app.IDesktopEditor;

public class DesktopNodeProvider implements ISystemNodeProvider {

  public synchronized void addInitialNodes(ISystemNode filesystemRoot) {
    ISystemNode desktopNode = filesystemRoot.getChildByName(ISystemFilesystem.WellKnownLocation.desktop.toString());
    Desktop desktop = new Desktop(desktopNode);
    // The arguments are read from the root node's String[] interface.
    String[] args = filesystemRoot.getInterface(String[].class);
    SystemConsoleArguments arguments = new SystemConsoleArguments(args);
    desktop.setDebug(arguments.isDebugOn());
    desktopNode.putInterface(IDesktopEditor.class, desktop);
  }

}
