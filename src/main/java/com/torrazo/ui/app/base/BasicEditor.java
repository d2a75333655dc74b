package com.torrazo.ui.app.base;

import com.torrazo.ui.app.IEditor;
import com.torrazo.ui.app.IEditorExtension;
import com.torrazo.ui.app.IEditorTask;
import com.torrazo.ui.app.IEditorTool;
import com.torrazo.ui.app.IEditorWithControllableWindow;
import com.torrazo.ui.app.INotificationListener;
import com.torrazo.ui.app.IUndoableEditExecutor;
import com.torrazo.ui.app.UndoableCommandEdit;
import com.torrazo.ui.components.IMessageIconProvider;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.log.LogUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.logging.Filter;
import java.util.logging.Formatter;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * {@link BasicEditor} implements the APIs required by {@link IEditor}, which
 * encapsulates the actions you want to perform on a model, for example, graphics, graph, or configuration model.
 * It can potentially have a component associated with it as well as a root pane.
 * It also has a set of {@link IEditorTool}s which operate on the model, and provides actions
 * for undo and redo.
 */
public class BasicEditor<T> extends ObjectWithPropertyChangeListener
    implements IEditor<T>, EditorTaskRunner.ITaskListener, IUndoableEditExecutor, IEditorWithControllableWindow
{
    /**
     * The model being edited by this editor.
     */
    private T model;
    /**
     * The {@link SelectionManager} which maintains the set of selected subobjects in the editor.
     */
    private final SelectionManager selectionManager = new SelectionManager();
    /**
     * The tools which work on the model being edited and provide editing GUI and behaviors for it.
     */
    private final List<IEditorTool<T>> tools;
    /**
     * The top-level component associated with this editor.
     */
    private JComponent component;
    /**
     * The root pane for manipulating application-level UI modifications such as title and menu.
     */
    private JRootPane rootPane;

    /**
     * Creates BasicEditor
     * @param model The model being edited by this editor.
     */
    public BasicEditor(T model)
    {
        // The list must exist before setModel, which walks getTools(). At construction it is
        // empty, so only the change event fires.
        tools = new ArrayList<IEditorTool<T>>();
        setModel(model);
    }

    /**
     * Sets the model to edit.
     *
     * @param model the model.
     * @see IEditor#setModel
     */
    public void setModel(T model)
    {
        // The old value is kept so the "model" event carries both values. Tools receive the new
        // model, which may be null, before any change listener hears of it.
        T oldModel = this.model;
        this.model = model;

        // Notify all the tools that the model has changed.
        for (IEditorTool<T> tool: getTools())
        {
            tool.setModel(model);
        }

        fireChange("model", oldModel, this.model);
    }

    /**
     * Returns the model being edited.
     * @return the model being edited.
     * @see IEditor#getModel
     */
    public T getModel()
    {
        return model;
    }

    /**
     * @see IEditor#getSelectionManager()
     */
    public SelectionManager getSelectionManager()
    {
        return selectionManager;
    }

    /**
     * Sets the root pane to use for manipulating application-level UI modifications such as title and menu.
     * @param rootPane the root pane of the top-level window which owns this editor.
     */
    public void setRootPane(JRootPane rootPane)
    {
        this.rootPane = rootPane;
    }

    /**
     * Gets the root pane for manipulating application-level UI modifications such as title and menu.
     * @return the root pane of the top-level window which owns this editor.
     */
    public JRootPane getRootPane()
    {
        return rootPane;
    }

    /**
     * Sets the component associated with this editor, typically a JPanel.
     * @param component the component
     */
    public void setComponent(JComponent component)
    {
        this.component = component;
    }

    /**
     * Gets the component associated with this editor, typically a JPanel.
     * @return the component
     */
    public JComponent getComponent()
    {
        return component;
    }

    /** {@inheritDoc} */
    public void start()
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                Window editorWindow = UiUtils.getWindow(getRootPane());
                if (editorWindow != null)
                {
                    editorWindow.setVisible(true);
                }
            }
        };
        // The caller blocks until the window is shown. If the root pane has no window, nothing is
        // shown.
        UiUtils.invokeAndWait(runnable, null);
    }

    /** {@inheritDoc} */
    public void bringToFront()
    {
        // The window is found from the component here, while start() finds it from the root pane.
        Window window = UiUtils.getWindow(getComponent());
        UiUtils.bringToFront(window);
    }

    public void close()
    {
        // Posting WINDOW_CLOSING lets the window's own close handling decide what happens. This
        // method returns before the window has closed.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                Window window = UiUtils.getWindow(getComponent());
                WindowEvent wev = new WindowEvent(window, WindowEvent.WINDOW_CLOSING);
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
            };
        });
    }

    /** The host control channel. */
    private IHostController hostController = null;

    /**
     * Set the host's command receiver.  This channel allows the host to query us for commands,
     * or to send commands to us, such as "open the specified file for editing".
     * @param controller the host controller
     */
    public void setHostController(IHostController controller)
    {
        hostController = controller;
    }

    /**
     * Gets whether the {@link #setHostController(IHostController)} is called with a valid {@link IHostController}
     * @return boolean - True if valid, False otherwise.
     */
    public boolean hasHostController()
    {
        return hostController != null;
    }

    /**
     * Sends a command to the host controller.
     *
     * @param command   the command
     * @param args      the argument map, if any.  May be null.
     */
    public void sendCommand(EHostCommand command, Map<String, String> args)
    {
        if (hostController != null)
        {
            // Without a host controller, commands are dropped. The args map is passed on as given,
            // possibly null.
            hostController.sendCommand(command, args);
        }
    }

    /** {@inheritDoc}
     * @param listener
     */
    public void addModelChangeListener(PropertyChangeListener listener)
    {
        addChangeListener(listener);
    }

    /**
     * Adds a tool to the editor.  Only {@link IEditorTool}s may be added.
     * @param tool the tool.  It is initialized here via {@link IEditorTool#initialize(IEditor)}, and its
     *             selection provider is registered with the selection manager.
     */
    public void addTool(IEditorTool<T> tool)
    {
        // The tool is initialized before its menus and actions are read from it. It joins the tool
        // list only after everything is registered, so getTools() does not yet include it while
        // that happens.
        tool.initialize(this);

        registerToolMenuItems(tool);

        registerToolActions(tool);

        getSelectionManager().addSelectionProvider(tool.getSelectionProvider());

        tools.add(tool);

        if (tool instanceof INotificationListener)
        {
            // A tool that also listens for notifications is registered once. Duplicates are
            // ignored by addNotificationListener.
            addNotificationListener((INotificationListener) tool);
        }
    }

    /**
     * Removes the supplied tool from the editor.
     * @param tool - the tool to remove.
     */
    protected void removeTool(IEditorTool<T> tool)
    {
        // Menu items and actions registered by addTool are left in the menu bar and action map.
        getSelectionManager().removeSelectionProvider(tool.getSelectionProvider());

        if (tool instanceof INotificationListener)
        {
            removeNotificationListener((INotificationListener) tool);
        }

        tools.remove(tool);
    }

    /**
     * Executes an undoable model edit command.
     *
     * This call must be used to execute a tool's undoable commands so the edit will be added to the system's
     * undo/redo history.
     *
     * @param edit the command.
     */
    public void executeUndoableEdit(UndoableCommandEdit edit)
    {
        // The wait cursor is shown only when a component is set, and the previous cursor is
        // restored afterwards.
        Cursor oldCursor = null;
        if (component != null)
        {
            oldCursor = component.getCursor();
            component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        String debugMessage = MessageFormat.format("executing {0}", edit.getPresentationName());
        LogUtils.getDebugLogger().fine(debugMessage);

        // The edit runs before it is recorded. If execute() throws, it never reaches the undo
        // history.
        try
        {
            edit.execute();
            fireUndoableEditHappened(new UndoableEditEvent(this, edit));
        }
        finally
        {
            if (component != null)
            {
                component.setCursor(oldCursor);
            }
        }
    }

    /**
     * Notify the {@link UndoManager} that an operation is undoable.
     * @param event
     */
    protected void fireUndoableEditHappened(UndoableEditEvent event)
    {
        editListener.undoableEditHappened(event);
    }

    /**
     * Returns the tools which operate on this editor's model.
     *
     * @return a copy of the list of tools.
     */
    public List<IEditorTool<T>> getTools()
    {
        // A copy is returned so callers can iterate while tools are added or removed.
        return new ArrayList<IEditorTool<T>>(tools);
    }

    /**
     * Map of the actions from all tools by action ID. Note that this may be a one-to-many relationship, i.e.
     * one id may correspond to 2 commands from different tools. The last one registered is kept in this case.
     */
    private final Map<String, Action> actionMap = new HashMap<String, Action>();

    /**
     * Registers a tool's menu with the root pane menu bar, adding that tool's menu items under the specified
     * top-level menu. This menu item will stay as a group.
     *
     * @param tool the tool.
     */
    protected void registerToolMenuItems(IEditorTool<T> tool)
    {
        // Without a root pane, the tool's menus are not added. Setting a root pane later does not
        // add them.
        if (getRootPane() == null)
        {
            return;
        }
        JMenuBar menubar = getRootPane().getJMenuBar();

        for (JMenu menu : tool.getMenus())
        {
            // Menus are merged by title, so a tool menu titled like an existing one adds its items
            // to that menu instead of a second menu.
            JMenu existingMenu = findMenu(menubar, menu.getText());
            if (existingMenu == null)
            {
                menubar.add(menu);
                menu.addMenuListener(new ActionMenuListener());
            }
            else
            {
                addItemsToExistingMenu(existingMenu, menu);
            }
        }
    }


    /** Create menus here to control the relative placement in the menu bar. */
    protected void createDefaultMenus(JMenuBar menuBar)
    {
        // do nothing
    }

    /** Get or create the menu with the specified name. */
    protected JMenu getMenu(JMenuBar menuBar, String menuName, String mnemonic)
    {
        for (int i = 0; i < menuBar.getMenuCount(); ++i)
        {
            JMenu menu = menuBar.getMenu(i);
            // menuName must not be null. Menus without text never match.
            if (menuName.equals(menu.getText()))
            {
                return menu;
            }
        }

        // not found, add it
        JMenu menu = new JMenu(menuName);
        menu.addMenuListener(new ActionMenuListener());
        // An unparsable mnemonic string gives null, and the menu then has no mnemonic.
        KeyStroke ks = KeyStroke.getKeyStroke(mnemonic);
        if (ks != null)
        {
            menu.setMnemonic(ks.getKeyCode());
        }
        menuBar.add(menu);
        return menu;
    }

    /**
     * Inserts the components of the new menu at the top of the existing menu, followed by a separator
     * if the existing menu already had items.
     */
    private void addItemsToExistingMenu(JMenu existingMenu, JMenu newMenu)
    {
        // Add a separator if the existing menu already contains items
        if (existingMenu.getItemCount() != 0)
        {
            // The separator goes in first so the new items land above it, e.g. [A, B] plus [X, Y]
            // gives [X, Y, separator, A, B].
            existingMenu.insertSeparator(0);
        }

        int i = 0;
        for (Component menuItem : newMenu.getMenuComponents())
        {
            // Adding a component moves it out of the tool's menu. The running index keeps the
            // tool's item order.
            existingMenu.add(menuItem, i++);
        }
    }

    /**
     * Appends the supplied items to the menu, preceded by a separator if the menu already has items.
     */
    @SuppressWarnings("deprecation")
    void addItemsToExistingMenu(JMenu menu, List<JMenuItem> items)
    {
        // Add a separator if the existing menu already contains items
        if (menu.getItemCount() != 0)
        {
            // Items are appended here, e.g. [A, B] plus [X] gives [A, B, separator, X].
            // removeItemsFromMenu deletes such a separator along with X.
            menu.addSeparator();
        }

        for (JMenuItem item : items)
        {
            menu.add(item);
        }
    }

    /** Find the menu with the specified name or return null if not found. */
    JMenu findMenu(JMenuBar menuBar, String menuName)
    {
        for (int i = 0; i < menuBar.getMenuCount(); ++i)
        {
            JMenu menu = menuBar.getMenu(i);
            if (menuName.equals(menu.getText()))
            {
                return menu;
            }
        }
        return null;
    }

    /**
     * Registers a tool's actions with the mapping of action IDs to actions.
     *
     * @param tool the tool.
     */
    protected void registerToolActions(IEditorTool<T> tool)
    {
        for (Action action : tool.getActions())
        {
            registerAction(action);
        }
    }

    /**
     * Registers a single action.
     *
     * @param action the action.
     */
    protected void registerAction(Action action)
    {
        // Actions without "ACTION_ID" are only reported and cannot be found by getAction. A
        // repeated ID replaces the earlier action.
        Object id = action.getValue("ACTION_ID");
        if (id != null)
        {
            String stringId = id.toString();
            actionMap.put(stringId, action);
        }
        else
        {
            String format = BasicEditorStrings.INTERNAL_NO_ACTION_ID.toString();
            String message = MessageFormat.format(format, action.toString());
            System.err.println(message);
        }
    }

    /** {@inheritDoc} */
    public Action getAction(String id)
    {
        // Returns null when no action is registered under the ID.
        return actionMap.get(id);
    }

    /**
     * The queue of pending tasks.  It is also the monitor guarding {@link #taskRunner}.
     */
    private final List<IEditorTask> tasks = new ArrayList<IEditorTask>();

    /*
     * The runner of the currently running task, or null if no task is running.
     */
    @SuppressWarnings("UnusedDeclaration")
    EditorTaskRunner<T> taskRunner = null;

    /**
     * Runs a new task.  If there is a task in progress, this new task
     * will be added to pending queue of tasks to be run.
     *
     * @param task - The task to run.
     */
    public void runTask(IEditorTask task)
    {
        // If there isn't a task running, just run the passed-in task. If we are currently running a task,
        // queue up the newly-requested one. This decision and addition must be done atomically. Otherwise, one
        // requester sees the task running and believes he'll be queued, but instead the task stops before his is
        // added to the queue, and so that it is stranded in the queue until something else happens to activate it.
        synchronized (tasks)
        {
            // The task is queued even when idle so runNextTask always takes from the head. Calling
            // it here re-enters the lock already held.
            tasks.add(task);
            if (taskRunner == null)
            {
                runNextTask();
            }
        }
    }

    /**
     * Takes the next task from the queue, if any, creates its runner and starts it on the event dispatch thread.
     */
    private void runNextTask()
    {
        synchronized (tasks)
        {
            if (tasks.size() == 0)
            {
                return;
            }
            // The queue is first in, first out: the oldest pending task runs next.
            IEditorTask task = tasks.get(0);
            tasks.remove(0);
            // taskRunner is set while holding the lock, so a concurrent runTask queues its task
            // instead of starting a second runner. Passing this as listener makes taskEnded start
            // the next task.
            taskRunner = new EditorTaskRunner<T>(this, task, this, getMessageIconProvider(), getDisplayFormatter(),
                    getCopyFormatter(), getMessageFilter());
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    taskRunner.startTask();
                }
            });
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    protected Formatter getCopyFormatter()
    {
        return null;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected Formatter getDisplayFormatter()
    {
        return null;
    }

    /**
     * The set of notification listeners for this document.
     */
    private final List<INotificationListener> notificationListeners = new CopyOnWriteArrayList<INotificationListener>();

    /** Sends a notification to all notification listeners. */
    public void sendNotification(INotificationListener.ENotification notification)
    {
        // The copy-on-write list lets listeners add or remove listeners during a notification. The
        // loop sees the list as it was when it began.
        for (INotificationListener listener : notificationListeners)
        {
            listener.notify(notification);
        }
    }

    /**
     * Adds the notification listener (if not already a member).
     *
     * @param listener - the notification listener to add.
     */
    public void addNotificationListener(INotificationListener listener)
    {
        if (!notificationListeners.contains(listener))
        {
            notificationListeners.add(listener);
        }
    }

    /**
     * Removes the notification listener from our list.
     *
     * @param listener - the notification listener to remove.
     */
    public void removeNotificationListener(INotificationListener listener)
    {
        notificationListeners.remove(listener);
    }

    /** Sets the title of the containing window if it is a JFrame or a JDialog. */
    protected void setTitle(String title)
    {
        // For any other window type or no window, the title is left unchanged, and getTitle
        // returns "".
        Window window = UiUtils.getWindow(getComponent());
        if (window instanceof JFrame)
        {
            ((JFrame) window).setTitle(title);
        }

        if (window instanceof JDialog)
        {
            ((JDialog) window).setTitle(title);
        }
    }

    /**
     * Gets the title of the containing application.
     * @return Title
     */
    protected String getTitle()
    {
        Window window = UiUtils.getWindow(getComponent());
        if (window instanceof JFrame)
        {
            return ((JFrame) window).getTitle();
        }
        else if (window instanceof JDialog)
        {
            return ((JDialog) window).getTitle();
        }
        else
        {
            return "";
        }
    }

    /**
     * Gets the filter for filtering the messages before they are displayed.
     * Most editors will override this method and return a filter which controls what messages will be displayed.
     * @return the message filter, if any.
     */
    protected Filter getMessageFilter()
    {
        return null;
    }

    /**
     * Gets the provider used to provide message icons.
     * Most editors will override this method and return a provider which will determine the correct icon, if any,
     * for the log messages which are logged to the message panel.
     * @return the message icon provider, if any
     */
    protected IMessageIconProvider getMessageIconProvider()
    {
        return null;
    }

    /**
     * @see com.torrazo.ui.app.base.EditorTaskRunner.ITaskListener#taskEnded()
     */
    public void taskEnded()
    {
        synchronized (tasks)
        {
            // Clearing the runner and starting the next task under one lock keeps runTask from
            // slipping in a second runner. With an empty queue, taskRunner stays null and the next
            // runTask starts at once.
            taskRunner = null;
            // If some queued tasks were waiting, we will start the next one
            runNextTask();
        }
    }

    /** {@inheritDoc} */
    public void clearUndoHistory()
    {
        // Both actions are refreshed after discarding, so their menu items disable and drop old
        // edit names.
        getUndoManager().discardAllEdits();
        undoAction.updateUndoState();
        redoAction.updateRedoState();
    }

    /**
     * The manager for undo/redo/etc.
     */
    protected UndoManager undoManager = new UndoManager();

    /**
     * The undo action support.
     */
    protected UndoAction undoAction = new UndoAction();

    /**
     * The redo action support.
     */
    protected RedoAction redoAction = new RedoAction();

    /**
     * The undo/redo support.
     */
    private final MyUndoableEditListener editListener = new MyUndoableEditListener();

    UndoManager getUndoManager()
    {
        return undoManager;
    }

    /**
     * Returns the undo action.
     *
     * @return the undo action.
     */
    public UndoAction getUndoAction()
    {
        return undoAction;
    }

    /**
     * Returns the redo action.
     *
     * @return the redo action.
     */
    @SuppressWarnings("UnusedDeclaration")
    public RedoAction getRedoAction()
    {
        return redoAction;
    }


    /**
     * Adds undo support.
     */
    protected class MyUndoableEditListener implements UndoableEditListener
    {

        public void undoableEditHappened(UndoableEditEvent e)
        {
            // UndoManager.addEdit drops any edits that could be redone, so both actions are
            // refreshed after a new edit.
            getUndoManager().addEdit(e.getEdit());
            getUndoAction().updateUndoState();
            getRedoAction().updateRedoState();
        }
    }

    /**
     * Supports the Undo command.
     */
    class UndoAction extends ExternalizedAction
    {
        public UndoAction()
        {
            super(BaseActions.UNDO);
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                getUndoManager().undo();
            }
            catch (CannotUndoException ex)
            {
                String format = BasicEditorStrings.INTERNAL_CANT_UNDO.toString();
                String message = MessageFormat.format(format, UiUtils.getHtmlStackTrace(ex));
                LogUtils.getDebugLogger().finest(message);
            }
            updateUndoState();
            // A successful undo makes a redo possible, so the redo action is refreshed too.
            getRedoAction().updateRedoState();
        }


        /**
         * Updates the undo state and, if possible, the undo name.
         */
        protected void updateUndoState()
        {
            // With nothing to undo, UndoManager still returns a generic undo name, so the label
            // never shows a stale edit.
            setFormatArgs(getUndoManager().getUndoPresentationName());
            if (getUndoManager().canUndo())
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
    }

    /**
     * Supports the Redo command.
     */
    class RedoAction extends ExternalizedAction
    {
        public RedoAction()
        {
            super(BaseActions.REDO);
            setEnabled(false);
        }


        public void actionPerformed(ActionEvent e)
        {
            try
            {
                getUndoManager().redo();
            }
            catch (CannotRedoException ex)
            {
                String format = BasicEditorStrings.INTERNAL_CANT_REDO.toString();
                String message = MessageFormat.format(format, UiUtils.getHtmlStackTrace(ex));
                LogUtils.getDebugLogger().finest(message);
            }
            updateRedoState();
            getUndoAction().updateUndoState();
        }

        /**
         * Updates the redo state and, if possible, the redo name.
         */
        protected void updateRedoState()
        {
            boolean redoable = getUndoManager().canRedo();
            setFormatArgs(getUndoManager().getRedoPresentationName());
            if (redoable)
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
    }

    public void addExtension(final IEditorExtension extension)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // The extension is asked for its items again on removal. Matching is by identity,
                // so it must return the same JMenuItem instances both times.
                Map<String, List<JMenuItem>> additions = extension.getMenuItems(getExtensionModel());
                if (additions == null)
                {
                    return;
                }
                JMenuBar menuBar = getRootPane().getJMenuBar();

                for (String menuName : additions.keySet())
                {
                    JMenu menu = findMenu(menuBar, menuName);
                    if (menu == null)
                    {
                        menu = new JMenu(menuName);

                        // Insert the new menu before the last menu of the menu bar
                        JMenu lastmenu = menuBar.getMenu(menuBar.getMenuCount() - 1);
                        menuBar.remove(menuBar.getMenuCount() - 1);
                        menuBar.add(menu);
                        menuBar.add(lastmenu);
                    }

                    List<JMenuItem> items = additions.get(menuName);
                    addItemsToExistingMenu(menu, items);
                }

                menuBar.revalidate();
            }
        });
    }

    public void removeExtension(final IEditorExtension extension)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                JMenuBar menuBar = getRootPane().getJMenuBar();

                Map<String, List<JMenuItem>> additions = extension.getMenuItems(getExtensionModel());
                if (additions == null)
                {
                    return;
                }
                for (String menuName : additions.keySet())
                {
                    JMenu menu = findMenu(menuBar, menuName);
                    if (menu == null)
                    {
                        continue;
                    }

                    List<JMenuItem> items = additions.get(menuName);
                    removeItemsFromMenu(menu, items);

                    // A menu left empty is removed from the bar, whoever created it.
                    if (menu.getItemCount() == 0)
                    {
                        menuBar.remove(menu);
                    }
                }

                menuBar.revalidate();
            }

        });
    }

    /**
     * Removes extension menu items from a menu component, including separators attached to them
     * @param extensionMenu menu component
     * @param items list of menu items for removal
     */
    void removeItemsFromMenu(JMenu extensionMenu, List<JMenuItem> items)
    {
        for (JMenuItem item : items)
        {
            // Items are matched by identity, and only the first match is removed. Missing items
            // are skipped. A separator just above a removed item goes too, e.g. [A, separator, X]
            // minus X gives [A].
            for (int j = 0; j < extensionMenu.getMenuComponentCount(); ++j)
            {
                Component appItem = extensionMenu.getMenuComponent(j);
                if (item == appItem)
                {
                    extensionMenu.remove(j);
                    if (j > 0)
                    {
                        Component maybeSeparator = extensionMenu.getMenuComponent(j - 1);
                        if (maybeSeparator instanceof JPopupMenu.Separator || maybeSeparator instanceof JSeparator)
                        {
                            extensionMenu.remove(j - 1);
                        }
                    }
                    break;
                }
            }

        }
    }

    /**
     * Gets the model passed to extensions.
     * @return the model being edited
     */
    protected Object getExtensionModel()
    {
        return getModel();
    }

    /**
     * This list holds the various semaphores waiting on the current
     * editor task to complete (so the application may then proceed
     * to save or close).
     */
    private final List<Semaphore> semaphores = new Vector<Semaphore>();

    /**
     * Hide the editor and release waiters for semaphores.
     */
    public void editorFinished()
    {
        // Hiding is posted to the event dispatch thread, and waiters are released without waiting
        // for it.
        final Window window = UiUtils.getWindow(getComponent());
        if ((window != null) && window.isVisible())
        {
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    window.setVisible(false);
                }
            });
        }

        // Notify quitters that we can proceed with quitting
        synchronized (this)
        {
            // Semaphores are released under the same lock waitForFinish uses to add them. A waiter
            // added after this point blocks until the next editorFinished call.
            for (Semaphore semaphore : semaphores)
            {
                semaphore.release();
            }
        }
        // This reaches the host only when a host controller is set.
        sendCommand(EHostCommand.OK_TO_QUIT, null);

    }

    /**
     * Blocks until {@link #editorFinished()} is called.  Some save operations such as a save-all need to
     * wait for all background processes to complete before performing their save step.
     */
    public void waitForFinish()
    {
        // With zero permits, acquire blocks until editorFinished releases it. An interrupt also
        // ends the wait, and the caller cannot tell which happened.
        Semaphore s = new Semaphore(0);
        synchronized (this)
        {
            semaphores.add(s);
        }
        try
        {
            s.acquire();
        }
        catch (InterruptedException ignored)
        {
        }
        finally
        {
            synchronized (this)
            {
                semaphores.remove(s);
            }
        }
    }

    /**
     * Performs system-level save operations.
     */
    public void performSystemLevelSaveOperations()
    {
        // Do nothing here; must be handled by specific editors.
    }
}
