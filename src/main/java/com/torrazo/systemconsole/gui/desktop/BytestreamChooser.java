/*
 * Docked tool that lists, in a combo box, the filesystem nodes offering a byte stream channel
 * factory, and opens a viewer for the chosen one. The node search runs on the model's executor and
 * the combo box is refilled on the Swing thread. Picking a node either creates a BytestreamViewer,
 * remembered in viewers, or brings the existing one forward.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.base.AbstractDesktopEditorTool;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BytestreamChooser extends AbstractDesktopEditorTool<ISystemConsole> {
  
  /**
   * Holds one viewer per node, so selecting the same node again reactivates its window instead of
   * opening a second one. Only touched from the item listener, on the Swing thread.
   */
  HashMap<ISystemNode, BytestreamViewer> viewers = new HashMap<ISystemNode, BytestreamViewer>();

  public BytestreamChooser() {
    super("Bytestream Selector");
  }
  
  @Override
  public IDesktopEditor.DockArea getPreferredDockArea() {
    return IDesktopEditor.DockArea.EAST;
  }
  
  @Override
  public JComponent getComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    ComboBoxModel selectionsModel = new DefaultComboBoxModel();
    final JComboBox selections = new JComboBox(selectionsModel);
    updateSelections(selections);

    panel.add(selections, BorderLayout.NORTH);

    selections.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        Object item = e.getItem();
        // Skips deselection events and the placeholder string. For example, the first addItem into
        // the empty box selects "choose a bytestream", which fails the ISystemNode check and
        // returns here.
        if(e.getStateChange() != ItemEvent.SELECTED || item == null || !ISystemNode.class.isAssignableFrom(item.getClass())) {
          return;
        }
        ISystemNode n = (ISystemNode) e.getItem();
        BytestreamViewer viewer = viewers.get(n);
        if (viewer == null) {
          viewer = new BytestreamViewer(n);
          viewers.put(n, viewer);
          getDesktopEditor().addTool(viewer);
        } else {
          getDesktopEditor().requestActive(viewer);
        }
      }
    });
    return panel;
  }

  private void updateSelections(final JComboBox selections) {
    getModel().execute(new Runnable() {
      @Override
      public void run() {
        // Runs on the model's executor, not the Swing thread; the search is given a null starting
        // node.
        Collection<ISystemNode> bytestreams = getModel().getVirtualFilesystem().findDescendantsByType(null, IByteStreamChannelFactory.class);
        // The set drops duplicate nodes so each appears once in the list; the order of the entries
        // is not defined.
        final Set<ISystemNode> bytestreamSet = new HashSet<ISystemNode>(bytestreams);
        // The combo box is only changed on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            for (int i = 0; i < selections.getItemCount(); i++) {
              selections.remove(i);
            }
            // The placeholder goes in first so it is the entry shown before any choice.
            selections.addItem("choose a bytestream");
            for (ISystemNode b: bytestreamSet) {
              selections.addItem(b);
            }
          }
        });
      }
    });
  }

}
