package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.ui.app.base.AbstractDesktopEditorTool;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Tool with no window of its own (getComponent returns null) that contributes a Tools menu whose
 * one item opens a BytestreamChooser. Each click adds a new chooser instance to the desktop.
 */
public class BytestreamMenu extends AbstractDesktopEditorTool<ISystemConsole> {

  public BytestreamMenu() {
    super("Bytestream Menu");
  }
  
  @Override
  public JComponent getComponent() {
    return null;
  }
  
  @Override
  public List<JMenu> getMenus() {
    JMenu menu = new JMenu("Tools");
    JMenuItem launchBytestreamChooser = new JMenuItem();
    launchBytestreamChooser.setAction(new AbstractAction("Explore Bytestreams") {
      @Override
      public void actionPerformed(ActionEvent e) {
        getDesktopEditor().addTool(new BytestreamChooser());
      }});
    menu.add(launchBytestreamChooser);
    // The desktop receives an immutable one-element list.
    return Collections.singletonList(menu);
  }
}
