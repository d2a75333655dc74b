/*
 * Mirrors a scripts folder under the user directory into the console's virtual filesystem and lets
 * users run Tcl scripts from it. On install, a daemon timer scans the physical folder every DELAY
 * milliseconds, and synchronizeTrees adds or removes nodes so the node tree matches the folder.
 * Each new .tcl node gets a double-click listener and a Run popup, and both share one
 * ScriptRunner. A desktop tool node offers a file chooser for running any script. ScriptRunner
 * finds a ScriptEngine node through a console task and runs the file contents on a fresh thread;
 * uninstall stops the timer and detaches the nodes that install attached.
 */
package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNodeProvider;
import com.torrazo.systemconsole.core.ISystemTask;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.ui.app.IDesktopEditorTool;
import com.torrazo.ui.app.IEditor;
import com.torrazo.ui.app.base.AbstractDesktopEditorTool;
import com.torrazo.ui.components.ActionWithShortcuts;
import com.torrazo.ui.util.weblauncher.WebBrowserLauncher;
import com.torrazo.utilities.AltFile;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Automatically populates the filesystem with a directory of user-defined
 * scripts that can be executed by double-clicking on them or right-clicking and
 * selecting 'Run'.
 */
public class UserScriptSupport extends SystemPluginProvider implements ISystemNodeProvider {
    /** Whether the plugin is currently installed. */
    private boolean installed;

    /**
     * Scavenger to read through user directories looking for new/deleted
     * scripts.
     */
    private Timer scavenger;

    /** The top level node of all user scripts in the system filesystem. */
    private ISystemNode scriptsNode;

    /** The 'execute script' node is added to the desktop. */
    private ISystemNode executeScriptNode;

    /** The system console containing this provider */
    private ISystemConsole system;

    /**
     * The default directory where user scripts are
     * contained. This path is relative to the system's user
     * directory
     */
    public static final String SCRIPTS_DIRECTORY = "scripts";

    /** Document node for running a script */
    public static final String EXECUTE_SCRIPT_NODE_NAME = "execute script";

    /** The delay between polling for changes to the file system. */
    final static int DELAY = 2500; // milliseconds


    /**
     * Creates the scripts node and hangs it on the given root with an INFO badge describing the
     * physical folder; the badge is built once, and the factory hands back that same one-item list
     * for every request.
     */
    @Override
    public void addInitialNodes(ISystemNode filesystemRoot) {
        scriptsNode = new SystemNode(UserScriptSupport.SCRIPTS_DIRECTORY);
        // The physical folder path is passed as the first format argument of the tooltip text.
        String text = MessageFormat.format(ShellStrings.USER_SCRIPTS_TOOLTIP.toString(), getScriptsDirectoryPath());
        final SystemNodeBadger.ISystemNodeBadge badge = new SystemNodeBadge(Level.INFO, text);
        SystemNodeBadger.addBadgeFactory(scriptsNode, new SystemNodeBadger.IBadgeFactory() {
            @Override
            public List<SystemNodeBadger.ISystemNodeBadge> getBadges(ISystemNode node) {
                return Collections.singletonList(badge);
            }
        });
        filesystemRoot.addChild(scriptsNode);
    }


    /**
     * Stores the console so runners can reach it, reuses or recreates the scripts node, starts the
     * scan timer, attaches the folder popup, then adds the execute-script node to the desktop.
     */
    @Override
    public void install(ISystemConsole sys) throws Exception {
        system = sys;
        // Looking the node up by name reuses one already placed on the root by addInitialNodes
        // instead of adding a second node with the same name.
        scriptsNode = sys.getVirtualFilesystem().getRoot().getChildByName(UserScriptSupport.SCRIPTS_DIRECTORY);
        if (scriptsNode == null) {
            // Taken off the root by uninstall, so a reinstall puts it back.
            addInitialNodes(sys.getVirtualFilesystem().getRoot());
        }
        // A daemon timer thread does not keep the JVM alive on its own.
        scavenger = new Timer(true);
        // The physical path is fixed here once per install; every scan uses this same File.
        final File userScriptsDirectory = new File(getScriptsDirectoryPath());
        // The first scan runs at once (delay 0), then one every 2500 ms, each on the timer's
        // thread rather than the Swing event thread.
        scavenger.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                synchronizeTrees(userScriptsDirectory, scriptsNode);
            }
        }, 0, DELAY);
        // Right-clicking the scripts node offers to open the physical folder.
        scriptsNode.putInterface(JPopupMenu.class, createPopup());
        installed = true;

        // Create the 'execute script' node, and add it to the desktop
        executeScriptNode = new SystemNode(EXECUTE_SCRIPT_NODE_NAME);
        executeScriptNode.putInterface(IDesktopEditorTool.class,
                                       new AbstractDesktopEditorTool<ISystemConsole>(EXECUTE_SCRIPT_NODE_NAME) {
                                           // Last folder the chooser was in; it is cleared on each
                                           // initialize, so a new editor first asks about the
                                           // scripts folder again.
                                           private File scriptDirectory;

                                           @Override
                                           public void initialize(IEditor<ISystemConsole> editor) {
                                               super.initialize(editor);
                                               scriptDirectory = null;
                                               JMenu fileMenu = new JMenu("File");

                                               JMenuItem persistenceTclWriter = new JMenuItem();
                                               persistenceTclWriter.setAction(new ActionWithShortcuts(ShellStrings.EXECUTE_SCRIPT_MENU_NAME.toString(),
                                                                                                      ShellStrings.EXECUTE_SCRIPT_MENU_MNEMONIC.toString(),
                                                                                                      ShellStrings.EXECUTE_SCRIPT_MENU_ACCELERATOR.toString()) {
                                                   @Override
                                                   public void actionPerformed(ActionEvent event) {
                                                       // On first use the scripts folder is located, and
                                                       // the user is asked to create it if it is missing.
                                                       if (scriptDirectory == null) {
                                                           scriptDirectory = guiEnsureUserScriptDirExistsAndPromptForCreation();
                                                           // Null means the user skipped creation or it failed,
                                                           // so the chooser falls back to the working
                                                           // directory.
                                                           if (scriptDirectory == null) {
                                                               // Couldn't get
                                                               // proper
                                                               // directory,
                                                               // default to
                                                               // .
                                                               scriptDirectory = new File(".");
                                                           }
                                                       }
                                                       JFileChooser chooser = new JFileChooser();
                                                       chooser.setCurrentDirectory(scriptDirectory);
                                                       // The filter accepts names ending in .tcl in any
                                                       // letter case; the chooser's default accept-all
                                                       // filter stays selectable.
                                                       chooser.addChoosableFileFilter(new FileNameExtensionFilter("Tcl Files (*.tcl)",
                                                                                                                  "TCL"));
                                                       chooser.setDialogTitle(ShellStrings.EXECUTE_SCRIPT_DIALOG_NAME.toString());
                                                       chooser.setVisible(true);
                                                       final int status = chooser.showOpenDialog(null);
                                                       if (status == JFileChooser.APPROVE_OPTION) {
                                                           // Remembering the folder makes the next open start
                                                           // where this one ended.
                                                           scriptDirectory = chooser.getCurrentDirectory();
                                                           File pathFile = chooser.getSelectedFile();
                                                           String name = pathFile.getName();
                                                           // A typed name "build" becomes "build.tcl" in the
                                                           // same folder, while "build.v2" is kept as is
                                                           // because it already contains a dot.
                                                           if (name.indexOf('.') == -1) {
                                                               // append default
                                                               // script
                                                               // extension
                                                               name += ".tcl";
                                                               pathFile = new File(pathFile.getParentFile(), name);
                                                           }
                                                           // Execute selected
                                                           // script
                                                           ScriptRunner runner = new ScriptRunner(pathFile, system);
                                                           // A fresh runner is built per selection and runs on
                                                           // its own thread, so the Swing event thread is not
                                                           // held while the script executes.
                                                           runner.runOnANewThread();
                                                       }
                                                   }
                                               });

                                               fileMenu.add(persistenceTclWriter);
                                               addMenu(fileMenu);
                                           }

                                       });
        // The desktop is reached through its well-known connection point; uninstall removes the
        // node from the same place.
        ISystemNode desktopNode = sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
        desktopNode.addChild(executeScriptNode);
    }


    private JPopupMenu createPopup() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new AbstractAction(ShellStrings.USER_SCRIPTS_OPEN_FOLDER.toString()) {
            public void actionPerformed(ActionEvent e) {
                // May prompt to create the folder first; null means there is nothing to open.
                File f = guiEnsureUserScriptDirExistsAndPromptForCreation();
                if (f != null) {
                    SystemConsole.logFine("opening " + f.getPath());
                    // The plain filesystem path of the folder, not a URL, is handed to the
                    // launcher.
                    WebBrowserLauncher.openUrl(f.getPath());
                }
            }
        });
        return menu;
    }


    /**
     * Returns the scripts folder, offering to create it when absent, or null when the user
     * declines or creation fails. It is static and uses the static path, so subclasses overriding
     * getScriptsDirectoryPath do not change it.
     */
    static public File guiEnsureUserScriptDirExistsAndPromptForCreation() {
        File f = new File(scriptsDirectoryPath());
        if (!f.exists()) {
            //create scripts dir with prompt
            Object[] options = { ShellStrings.USER_SCRIPTS_CREATE_BUTTON.toString(),
                                 ShellStrings.USER_SCRIPTS_SKIP_BUTTON.toString() };
            int answer = JOptionPane.showOptionDialog(null,
                                                      MessageFormat.format(ShellStrings.USER_SCRIPTS_OFFER.toString(),
                                                                           f.getAbsolutePath()),
                                                      ShellStrings.USER_SCRIPTS_OFFER_TITLE.toString(),
                                                      JOptionPane.YES_NO_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE,
                                                      null,
                                                      options,
                                                      options[0]);
            // Answer 0 is the index of the Create button; Skip gives 1 and closing the dialog
            // gives JOptionPane.CLOSED_OPTION (-1), so both report the folder missing.
            if (answer != 0) {
                SystemConsole.logInfo(f.getAbsolutePath() + " is missing.");
                return null;
            }
            if (!AltFile.ensureDirectory(f.getAbsolutePath() + File.separator)) {
                SystemConsole.logSevere("Couldn't create " + f.getAbsolutePath(), null);
                return null;
            }
        }
        // Returns an existing folder directly; after creation this checks that the folder is now
        // present.
        return f.exists() ? f : null;
    }


    @Override
    public boolean isInstalled() {
        return installed;
    }


    /**
     * Cancelling stops later scans, though a scan already in progress finishes. Removing the
     * scripts node from the root makes the next install rebuild it through addInitialNodes.
     */
    @Override
    public void uninstall(ISystemConsole sys) throws Exception {
        scavenger.cancel();
        sys.getVirtualFilesystem().getRoot().removeChildren(Collections.singletonList(scriptsNode));
        sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop)
            .removeChildren(Collections.singletonList(executeScriptNode));
        installed = false;
    }


    /**
     * Synchronizes the structure of the virtual filesystem with the physical
     * user script directory, creating new nodes for newly created scripts and
     * removing dead nodes.
     *
     * The virtual filesystem mirrors the physical user scripts directory in a
     * nested fashion: directories in the physical filesystem produce nodes in
     * the virtual filesystem, as do the scripts themselves.
     *
     * @param directory The next directory to synchronize.
     * @param node Virtual filesystem equivalent of the physical directory.
     */
    void synchronizeTrees(File directory, ISystemNode node) {
        // Snapshot taken before scanning: each child matched by a file is crossed off, and
        // whatever is left belongs to files that no longer exist.
        ArrayList<ISystemNode> originalChildren = new ArrayList<ISystemNode>(node.getChildren());
        File[] files = directory.listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and then no node is
        // added or removed.
        if (files != null) {
            for (File file : files) {
                // Nodes are matched by name only, so an existing node keeps its listener, popup
                // and runner across scans.
                ISystemNode fileNode = node.getChildByName(file.getName());
                if (fileNode == null) {
                    fileNode = new SystemNode(file.getName());

                    // Setup the file node
                    if (fileNode.getName().toLowerCase().endsWith(".tcl")) {
                        // One runner serves both the listener and the popup, so both share its
                        // cached engine.
                        ScriptRunner runner = new ScriptRunner(file, system);
                        fileNode.putInterface(MouseListener.class, new Listener(runner));
                        fileNode.putInterface(JPopupMenu.class, createPopupMenu(runner));
                    }

                    node.addChild(fileNode);
                }
                if (file.isDirectory()) {
                    // Recursion mirrors each subfolder under its own node, applying the same add
                    // and remove rules at every level.
                    synchronizeTrees(file, fileNode);
                }
                originalChildren.remove(fileNode);
            }
            // Example: node children {a.tcl, b.tcl} and a folder now holding only a.tcl leave
            // b.tcl in the list, so b.tcl's node is removed.
            node.removeChildren(originalChildren);
        }
    }

    /**
     * Runs one script file with the console's engine; the engine is found on first use and kept in
     * an AtomicReference, so runs on different threads see the same one.
     */
    static class ScriptRunner {
        private final File                      file;
        private final ISystemConsole            system;
        private final AtomicReference<ScriptEngine> engine = new AtomicReference<ScriptEngine>();

        public ScriptRunner(File file, ISystemConsole system) {
            this.file = file;
            this.system = system;
        }

        /**
         *
         * @return The started thread running the script.
         */
        Thread runOnANewThread() {
            //Launch thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runThread();
                }
            });
            // Returns immediately after start; the callers in this class do not keep the thread.
            thread.start();
            return thread;
        }

        private void runThread() {
            ScriptEngine se = engine.get();
            // A null result is stored too, so when no engine exists, the next run looks it up
            // again.
            if (se == null) {
                se = getScriptEngine();
                engine.set(se);
            }
            // Nothing runs when there is no engine, or when the path is no longer a regular file,
            // such as a script deleted since its node was made.
            if ((se != null) && (file != null) && file.isFile()) {
                String scriptContents = AltFile.readFile(file);
                SystemConsole.logInfo("Executing " + file.getAbsolutePath());
                if (scriptContents != null) {
                    // Only non-null file contents reach the engine; the Future is awaited below.
                    Future<String> result = se.executeScript(scriptContents);
                    try {
                        // Blocks this worker thread until the script ends; the returned string is
                        // not used.
                        result.get();
                    } catch (java.lang.InterruptedException e) {
                        // No messages on interruption
                        return;
                    } catch (java.util.concurrent.ExecutionException e) {
                        // A script failure is logged with the exception's message, and the thread
                        // then ends.
                        SystemConsole.logSevere(e.getMessage(), null);
                    }
                }
            }

        }

        /**
         * Looks up the engine through a VIEW-priority console task, and this thread waits on the
         * SimpleFuture until the task has set a value.
         */
        private ScriptEngine getScriptEngine() {
            final SimpleFuture<ScriptEngine> result = new SimpleFuture<ScriptEngine>();
            ISystemTask task = new SystemTask(TaskPriority.VIEW) {
                @Override
                public void run() {
                    Collection<ISystemNode> engines =
                        system.getVirtualFilesystem().findDescendantsByType(null, ScriptEngine.class);
                    if (!engines.isEmpty()) {
                        // Only the first engine found is used; null is set when none exists.
                        result.set(engines.iterator().next().getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS));
                    } else {
                        result.set(null);
                    }
                }
            };
            // Whatever thread runs the task, result.get() below waits for its set call.
            SystemExecutor.addTaskIfNecessary(system, task);
            try {
                return result.get();
            } catch (java.lang.InterruptedException e) {
                // Restores the interrupt flag and falls through to return null, which runThread
                // treats like having no engine.
                Thread.currentThread().interrupt();
            } catch (java.util.concurrent.ExecutionException e) {
                // No engine available
            }
            return null;
        }
    }

    /**
     * Starts the script only when the click count is exactly 2, so a single click selects and a
     * third rapid click does not start a second run.
     */
    static class Listener extends MouseAdapter {
        private final ScriptRunner runner;

        public Listener(ScriptRunner runner) {
            this.runner = runner;
        }

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                runner.runOnANewThread();
            }
        }
    }

    /**
     * Create a popup menu for nodes for the supplied script.
     *
     * @param runner The runner of the script which the menu will reference.
     * @return A popup menu with operations for manipulating the script.
     */
    JPopupMenu createPopupMenu(final ScriptRunner runner) {
        JPopupMenu menu = new JPopupMenu();
        // The Run item starts the script on a new thread, just as a double-click does.
        menu.add(new AbstractAction(ShellStrings.USER_SCRIPTS_RUN.toString()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                runner.runOnANewThread();
            }
        });
        return menu;
    }

    /**
     * Hook used by addInitialNodes and install for the badge text and the scanned folder.
     */
    protected String getScriptsDirectoryPath() {
        return scriptsDirectoryPath();
    }


    private static String scriptsDirectoryPath() {
        // Example: user directory D gives D + separator + "scripts", such as D/scripts on Unix.
        return SystemConsole.getUserDirectory() + File.separator + SCRIPTS_DIRECTORY;
    }


}
