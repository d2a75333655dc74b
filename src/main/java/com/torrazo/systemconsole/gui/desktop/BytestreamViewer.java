/*
 * Tool window showing a byte stream console for one filesystem node. The constructor fetches the
 * node's channel factory, and initialize builds the console panel. getComponent therefore returns
 * null until the desktop has initialized the tool. The window name carries the node's path.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.gui.ByteStreamConsole;
import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IEditor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BytestreamViewer extends AbstractSystemConsoleTool {

  private JPanel panel;
  private IByteStreamChannelFactory factory;
  private ISystemNode node;

  public BytestreamViewer(ISystemNode bytestreamNode) {
    super("Bytestream Console");
    // Looked up through the node's interfaces; the chooser only offers nodes found by this same
    // interface type.
    this.factory = IByteStreamChannelFactory.class.cast(bytestreamNode.getInterface(IByteStreamChannelFactory.class));
    this.node = bytestreamNode;
  }

  @Override
  public IDesktopEditor.DockArea getPreferredDockArea() {
    return IDesktopEditor.DockArea.CENTER;
  }

  @Override
  public void initialize(IEditor<ISystemConsole> editor) {
    // The base class is initialized before the panel is built.
    super.initialize(editor);
    panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // The node's name labels the console.
    panel.add(new ByteStreamConsole(factory, node.getName()), BorderLayout.CENTER);
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  @Override
  public String getName() {
    return "Bytestream -- " + node.getPath();
  }

}
