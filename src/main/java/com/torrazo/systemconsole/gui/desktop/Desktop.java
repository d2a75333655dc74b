/*
 * Main System Console window, bound to the desktop node of the virtual filesystem. It publishes a
 * selection manager on that node and shows the path of a single selected node in the status bar.
 * On start it adds a desktop tool for each child node that provides one, existing or added later,
 * and removes tools when their nodes are removed. It also installs enable/disable popup menus on
 * plugin nodes and shows a busy indicator while the observable executor runs tasks. Listener
 * callbacks are handed to the Swing thread with invokeLater.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.IObservableExecutor;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.ISystemTask;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IDesktopEditorTool;
import com.torrazo.ui.app.base.BasicDesktopEditor;
import com.torrazo.ui.components.ActionWithShortcuts;
import com.torrazo.ui.quartus.QuartusHelpUtils;
import com.torrazo.ui.util.UiUtils;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.noos.xing.mydoggy.ToolWindowManager;

/**
 * 
 * Implements the root desktop node (the top-level application).
 * 
 *
 */
public class Desktop extends BasicDesktopEditor<ISystemConsole> implements IDesktopEditor<ISystemConsole>, ISystemNode.INodeListener, ChangeListener, IObservableExecutor.ISystemExecutorListener {

  private ISystemNode desktopNode;
  /**
   * Set from the command-line arguments; when true, the message filter passes every record.
   */
  private boolean debug = false;
  /**
   * Written by the startup task and read by node listener callbacks on other threads, hence
   * volatile. Until it is true, childrenAdded and childrenRemoved ignore events.
   */
  private volatile boolean listenerStarted;
  private SystemNodeSelectionManager selectionManager;

  public Desktop(ISystemNode desktopNode) {
    super(null);
    this.desktopNode = desktopNode;
    selectionManager = new SystemNodeSelectionManager();
    // Publishes the manager on the desktop node so other code can find it through the node's
    // interface lookup.
    desktopNode.putInterface(ISelectionManager.class, selectionManager);
    URL u = this.getClass().getResource("icons/gnome-terminal.png");
    // The icon is optional; without the resource the default frame icon stays.
    if (u != null) {
      setIcon(Toolkit.getDefaultToolkit().getImage(u));
    }
    selectionManager.addChangeListener(this);
    setRootTitle("System Console");
  }

  @Override
  public JFrame createEditor() {
    return createFrame();
  }

  /**
   * Start the desktop. This does the following (in the start-up phase):
   * <ul>
   * <li>Add a node listener to the filesystem, to listen for new tools.
   * <li>Add existing tools (in the filesystem) to the desktop.
   * <li>Add popups for plugins.
   * </ul>
   */
  public void start() {
    // Registered before the startup task is queued; events that arrive before listenerStarted is
    // set are dropped, and the children present at that point are replayed below instead.
    desktopNode.addNodeListener(this);
    super.start();
    getModel().addTask(new SystemTask(TaskPriority.STARTUP) {
      @Override
      public void run() {
        listenerStarted = true;
        // Replays the children already present through the same path as later additions.
        childrenAdded(desktopNode, desktopNode.getChildren());
        installPluginPopupMenus();
        Collection<ISystemNode> nodes = getModel().getVirtualFilesystem().findDescendantsByType(null, IObservableExecutor.class);
        IObservableExecutor observableExecutor = null;
        // If several nodes provide an observable executor, the last one iterated is the one
        // observed; with none, the busy indicator is never set.
        for(ISystemNode n: nodes) {
          observableExecutor = IObservableExecutor.class.cast(n.getInterface(IObservableExecutor.class));
        }
        if (observableExecutor != null) {
          observableExecutor.addExecutorListener(Desktop.this);
        }
      }
    });
  }

  public void stateChanged(ChangeEvent e) {
    Collection<ISystemNode> selectedNodes = selectionManager.getSelected();
    // Zero or several selected nodes leave the status message unchanged.
    if (selectedNodes.size() == 1) {
      final ISystemNode node = selectedNodes.iterator().next();
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setStatusMessage(node.getPath());
        }
      });
    }
  }

  /**
   * Create the default menus:
   * <ul>
   * <li>File
   * <li>Tools
   * <li>Help
   * </ul>
   */
  protected void createDefaultMenus(JMenuBar menuBar) {
    super.createDefaultMenus(menuBar);
    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic('F');
    JMenuItem exitMenuItem = new JMenuItem();
    exitMenuItem.setAction(new AbstractAction("Exit") {
      @Override
      public void actionPerformed(ActionEvent arg0) {
        close();
      }
    });
    exitMenuItem.setMnemonic('x');
    // KeyStroke parses "alt F4" into the Alt+F4 key stroke.
    exitMenuItem.setAccelerator(KeyStroke.getKeyStroke("alt F4"));
    fileMenu.add(exitMenuItem);
    menuBar.add(fileMenu);

    JMenu toolsMenu = new JMenu("Tools");
    toolsMenu.setMnemonic('T');
    menuBar.add(toolsMenu);
    
    JMenu helpMenu = new JMenu(DesktopStrings.HELP.toString());
    helpMenu.setMnemonic('H');
    helpMenu.add(new JMenuItem(new HelpAction()));
    helpMenu.add(new JMenuItem(new AboutAction(this)));
    menuBar.add(helpMenu);
  }

  /**
   * Plugin listener that enables/disables its corresponding AbstractAction
   * object. It will call the action objects setEnabled(boolean) method when
   * pluginDisabled or pluginEnabled are called, inverting the logic of
   * the action if invertLogic is true.
   */
  private static class ActionEnabler implements ISystemPlugin.IPluginListener {
    AbstractAction action;
    boolean invertLogic;

    ActionEnabler(AbstractAction action, boolean invertLogic) {
      this.action = action;
      this.invertLogic = invertLogic;
    }

    /**
     * Hands the change to the Swing thread. With invertLogic true, as EnablePluginAction uses it,
     * a disabled plugin enables the action; with false, as DisablePluginAction uses it, a disabled
     * plugin disables it.
     */
    public void pluginDisabled(ISystemPlugin plugin) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          action.setEnabled(invertLogic);
        }
      });
    }

    public void pluginEnabled(ISystemPlugin plugin) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          action.setEnabled(!invertLogic);
        }
      });
    }
  }

  /**
   * Action that enables its corresponding plugin when the action is invoked.
   * The action will be disabled when the plugin is enabled and vice versa.
   */
  static class EnablePluginAction extends AbstractAction {
    private ISystemPlugin plugin;
    private ISystemExecutor executor;

    public EnablePluginAction(ISystemPlugin plugin, ISystemExecutor executor) {
      super("Enable plugin");
      this.plugin = plugin;
      this.executor = executor;
      // The initial state matches the plugin; the listener keeps it in step afterwards.
      setEnabled(!plugin.getEnabled());
      plugin.addPluginListener(new ActionEnabler(this, true));
    }

    @Override
    public boolean isEnabled() {
      // Read live from the plugin, so the result is correct even before the listener's update
      // reaches the Swing thread.
      return !plugin.getEnabled();
    }

    public void actionPerformed(ActionEvent e) {
      // The change runs as a MUTATOR task on the executor instead of on the Swing thread; the
      // plugin listener then updates this action.
      executor.addTask(new SystemTask(TaskPriority.MUTATOR) {
        public void run() {
          plugin.setEnabled(true);
        }
      });

    }
  }

  public void addTool(IDesktopEditorTool<ISystemConsole> tool) {
    try {
      // A tool that the base class rejects with IllegalArgumentException is logged as severe
      // instead of propagating, so one bad tool does not stop the others from being added.
      super.addTool(tool);
    } catch (IllegalArgumentException e) {
      SystemConsole.logSevere(e.getMessage(), e);
    }
  }

  /**
   * Action that disables its corresponding plugin when the action is invoked.
   * The action will be disabled when the plugin is disabled and vice versa.
   */
  static class DisablePluginAction extends AbstractAction {
    private ISystemPlugin plugin;
    private ISystemExecutor executor;

    public DisablePluginAction(ISystemPlugin plugin, ISystemExecutor executor) {
      super("Disable plugin");
      this.plugin = plugin;
      this.executor = executor;
      // Enabled only while the plugin is enabled.
      setEnabled(plugin.getEnabled());
      plugin.addPluginListener(new ActionEnabler(this, false));
    }

    public void actionPerformed(ActionEvent e) {


                // As in EnablePluginAction, the change is queued as a MUTATOR task.
                executor.addTask(new SystemTask(TaskPriority.MUTATOR) {
        public void run() {
          plugin.setEnabled(false);
        }
    });



    }
  }

  /**
   * Install popups for plugins -- this puts popups that enable/disable each
   * plugin.
   */
  private void installPluginPopupMenus() {
    getModel().addTask(new SystemTask(TaskPriority.STARTUP) {
      public void run() {
              // Plugin nodes live under the well-known plugins connection point.
              ISystemNode pluginNode = getModel().getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.plugins);
              AbstractNodeListener.attach(pluginNode, new ISystemNode.INodeListener() {
                    public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
                      for (ISystemNode n : added) {
                        JPopupMenu menu = new JPopupMenu();
                        // Both actions share the plugin and use the model itself as their
                        // executor.
                        menu.add(new EnablePluginAction(ISystemPlugin.class.cast(n.getInterface(ISystemPlugin.class)), ISystemExecutor.class.cast(getModel())));
                        menu.add(new DisablePluginAction(ISystemPlugin.class.cast(n.getInterface(ISystemPlugin.class)), ISystemExecutor.class.cast(getModel())));
                        // The menu is stored on the plugin node as its JPopupMenu interface, where
                        // other code can look it up.
                        n.putInterface(JPopupMenu.class, menu);
                      }
                    }

                    public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
                    }
                  });
              }
      });
  }

  /**
   * Node listener method called when children in the filesystem are added.
   * Each added child that provides a desktop tool has that tool added to the
   * desktop.
   */
  public void childrenAdded(ISystemNode node, final List<ISystemNode> added) {
    // The flag is checked here, on the caller's thread, before work is handed to Swing;
    // childrenRemoved checks it later, inside its Swing runnable.
    if (listenerStarted) {
      for (ISystemNode n : added) {
        // Nodes that provide no tool are skipped.
        final IDesktopEditorTool<ISystemConsole> tool = IDesktopEditorTool.class.cast(n.getInterface(IDesktopEditorTool.class));
        if (tool != null) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              addTool(tool);
            }
          });
        }
      }
    }
  }

  /**
   * Node listener method called when children in the filesystem are removed.
   */
  public void childrenRemoved(ISystemNode node, final List<ISystemNode> removed) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (listenerStarted) {
          for (ISystemNode n : removed) {
            IDesktopEditorTool<ISystemConsole> tool = IDesktopEditorTool.class.cast(n.getInterface(IDesktopEditorTool.class));
            if (tool != null) {
              removeTool(tool);
            }
          }
        }
      }
    });
  }

  @Override
  protected void setWindowManager(ToolWindowManager wm) {
    super.setWindowManager(wm);
  }

  /**
   * Each finished task clears the busy flag and each started task sets it; invokeLater runs both
   * on the Swing thread in the order they were posted.
   */
  public void finishedExecution(ISystemTask task) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setBusy(false);
      }
    });
  }

  public void startedExecution(ISystemTask task) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setBusy(true);
      }
    });
  }
  
  private static class HelpAction extends ActionWithShortcuts {
    
    public HelpAction() {
     super(DesktopStrings.HELP_SYSTEM_CONSOLE.toString());
     setAcceleratorKey(DesktopStrings.HELP_SYSTEM_CONSOLE_ACCELERATOR.toString());
     setMnemonic(DesktopStrings.HELP_SYSTEM_CONSOLE_MNEMONIC.toString());
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
      // The install root comes from an environment variable and is passed, with the topic name, to
      // the help URL builder.
      String quartusRootdir = System.getenv("QUARTUS_ROOTDIR");
      String url = QuartusHelpUtils.getHelpUrl(quartusRootdir, "SystemConsole");
      UiUtils.openUrl(url);
    }
  };

  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  @Override
  protected Filter getMessageFilter() {
    return new Filter() {
      @Override
      public boolean isLoggable(LogRecord record) {
        if (debug) {
          // In debug mode, show all messages
          return true;
        }
        // Outside debug mode only FINEST records are dropped; for example, FINER (400) is above
        // FINEST (300) and passes.
        return record.getLevel().intValue() > Level.FINEST.intValue();
      }
    };
  }

}
