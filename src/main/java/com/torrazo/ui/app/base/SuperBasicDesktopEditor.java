/*
 * Builds a MyDoggy-based editor window and keeps each tool's view in it. createFrame puts a tool
 * window manager in the centre of a JFrame, adds a status bar below, and wires the colours, icons
 * and tabbed content listeners. openTool runs on the event dispatch thread and places each tool's
 * component either as a tab in the central content area or as a docked tool window at its
 * preferred edge. The dockables map links each tool to its dockable, and the listeners search it
 * in reverse to find which tool a hide button or tab close belongs to. setIcon, setRootTitle and
 * setWindowManager only take effect if called before createFrame, and createFrame must run before
 * any tool is opened.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IDesktopEditorTool;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.StringResource;
import com.torrazo.utilities.log.LogUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.noos.common.context.Context;
import org.noos.common.object.ObjectCreator;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.ContentManagerListener;
import org.noos.xing.mydoggy.ContentManagerUIListener;
import org.noos.xing.mydoggy.Dockable;
import org.noos.xing.mydoggy.DockableManager;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.FloatingTypeDescriptor;
import org.noos.xing.mydoggy.TabbedContentManagerUI;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowActionHandler;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowManager;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.event.ContentManagerEvent;
import org.noos.xing.mydoggy.event.ContentManagerUIEvent;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;
import org.noos.xing.mydoggy.plaf.ui.ResourceManager;
import org.noos.xing.mydoggy.plaf.ui.TitleBarButtons;
import org.noos.xing.mydoggy.plaf.ui.ToolWindowContainer;
import org.noos.xing.mydoggy.plaf.ui.ToolWindowDescriptor;
import org.noos.xing.mydoggy.plaf.ui.cmp.DefaultTitleBarButtons;
import org.noos.xing.mydoggy.plaf.ui.cmp.ExtendedTableLayout;
import org.noos.xing.mydoggy.plaf.ui.content.MyDoggyTabbedContentManagerUI;
import org.noos.xing.mydoggy.plaf.ui.look.MyDoggyResourceManager;

/**
 * Base class for all Desktop editors. It includes support for IDesktopEditorTool
 * views and dockables.
 * 
 * @param <T>
 *            editor model class
 */
public abstract class SuperBasicDesktopEditor<T> extends BasicEditor<T> implements IDesktopEditor<T> {

    /**
     * Dockables of the tools that have a view.
     */
    private Map<IDesktopEditorTool<T>, Dockable<? extends DockableManager>> dockables;

    /**
     * Either supplied through setWindowManager or created in createFrame; it is null until one of
     * those runs, and createFrame casts it to MyDoggyToolWindowManager.
     */
    private ToolWindowManager toolWindowManager;
    /**
     * Assigned only in createFrame and used by initToolWindowManager to register colours and
     * icons.
     */
    private ResourceManager resourceManager;

    /**
     * Frame of the editor.
     */
    private JFrame frame;

    /**
     * Height of status bar.
     */
    private final int STATUS_BAR_HEIGHT = 20;

    /**
     * Icon image of the frame.
     */
    private Image icon;

    /**
     * Current status message.
     */
    private JLabel statusMessage;

    /**
     * Progress bar used to show the editor is busy.
     */
    private JProgressBar progressBar;

    /**
     * String displayed at the top of the editor frame.
     */
    private String rootTitle;

    /**
     * Constructor.
     * 
     * @param model
     *            editor model
     */
    public SuperBasicDesktopEditor(T model) {
        super(model);
        // A HashMap keyed by the tool, so lookups rely on the tool's equals and hashCode.
        dockables = new HashMap<IDesktopEditorTool<T>, Dockable<? extends DockableManager>>();
    }

    /**
     * Get the frame object of the editor.
     * 
     * @return frame object
     */
    protected JFrame getFrame() {
        return frame;
    }

    protected String getRootTitle() {
        return rootTitle;
    }

    @Override
    public void addTool(IDesktopEditorTool<T> tool) {
        // A tool that already owns a dockable is not passed to the base class again.
        if (!dockables.containsKey(tool)) {
            super.addTool(tool);
        }
    }

    @Override
    public void removeTool(IDesktopEditorTool<T> tool) {
        super.removeTool(tool);
        // Dropping the map entry removes the tool from getToolsWithAView and from later dockable
        // lookups.
        dockables.remove(tool);
    }

    @Override
    public void openTool(IDesktopEditorTool<T> tool) {
        // Swing components are created and moved here, so calls from other threads are rejected
        // with a RuntimeException.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException(BasicEditorStrings.CALL_FROM_EVENT_QUEUE.toString());
        }

        // For a new tool, a null component means no dockable is stored, but toolAdded is still
        // called at the end.
        if (!dockables.containsKey(tool)) {
            tool.setDesktopEditor(this);
            Dockable<? extends DockableManager> dockable = null;
            JComponent toolComponent = tool.getComponent();
            if (toolComponent != null) {
                if (DockArea.CENTER == tool.getPreferredDockArea()) {
                    dockable = addContent(tool);
                    dockables.put(tool, dockable);
                    // Called after the put so that findToolUsingDockable can map the new content
                    // back to this tool.
                    this.dockableChanged(dockable);
                }

                else {
                    dockable = addToolWindow(tool);
                    dockables.put(tool, dockable);
                }
            }
        }
        // tool already known
        else {
            // For a known tool, content is re-added through addContent, which reuses the existing
            // tab when the component and id still match.
            Dockable<? extends DockableManager> dockable = dockables.get(tool);
            if (dockable instanceof Content) {
                dockables.put(tool, addContent(tool));
            } else if (dockable instanceof ToolWindow) {
                ToolWindow toolWindow = (ToolWindow) dockable;
                // The old window is unregistered by id before a new one is registered under the
                // same tool name.
                toolWindowManager.unregisterToolWindow(toolWindow.getId());
                dockables.put(tool, addToolWindow(tool));
            }
        }
        // Reached on every path, including for tools that have no component.
        tool.toolAdded();
    }

    @Override
    public void closeTool(final IDesktopEditorTool<T> tool) {
        // The thread check comes before the null test, so even a null tool is rejected off the
        // event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException(BasicEditorStrings.CALL_FROM_EVENT_QUEUE.toString());
        }
        if (tool != null) {
            // toolClosed is deferred until after the current event finishes. Nothing here removes
            // the tool or its dockable.
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    tool.toolClosed();
                }
            });
        }
    }

    /**
     * Method to implement view related functionality.
     * 
     * @param tool
     *            tool to add
     * @return dockable related to tool
     */
    private Dockable<? extends DockableManager> addToolWindow(IDesktopEditorTool<T> tool) {

        // The tool name serves as both id and title, no icon is given, and the anchor comes from
        // the tool's preferred area.
        ToolWindow window = toolWindowManager
                .registerToolWindow(tool.getName(), tool.getName(), null, tool.getComponent(),
                        translateSuggestedArea(tool.getPreferredDockArea()));
        // Marks the window available so it can be shown.
        window.setAvailable(true);

        // disable the sliding mode.
        window.getTypeDescriptor(ToolWindowType.SLIDING).setEnabled(false);
        // Docked windows show no id on the title bar and no popup menu.
        DockedTypeDescriptor dockedTypeDesc = window
                .getTypeDescriptor(DockedTypeDescriptor.class);
        dockedTypeDesc.setIdVisibleOnTitleBar(false);
        dockedTypeDesc.setPopupMenuEnabled(false);
        // close the tool when its hide button is clicked
        dockedTypeDesc.setToolWindowActionHandler(new ToolWindowActionHandler() {

            @Override
            public void onHideButtonClick(ToolWindow toolWindow) {
                // If the tool vetoes through toolClosing, the window stays as it is. The tool is
                // looked up before removeTool drops its map entry.
                if (shouldCloseTool((Dockable<? extends DockableManager>) toolWindow)) {
                    removeTool(findToolUsingDockable((Dockable<? extends DockableManager>) toolWindow));
                    toolWindow.setVisible(false);
                    toolWindowManager.unregisterToolWindow(toolWindow.getId());
                }
            }
        });

        // A window may have no floating descriptor, so the null check keeps this optional.
        FloatingTypeDescriptor floatingTypeDesc = window
                .getTypeDescriptor(FloatingTypeDescriptor.class);
        if (floatingTypeDesc != null) {
            floatingTypeDesc.setIdVisibleOnTitleBar(true);
        }

        // Shows the window joined with the other windows at its anchor, and the next call hides
        // its anchor bar button.
        window.aggregate();
        window.setRepresentativeAnchorButtonVisible(false);

        return (Dockable<? extends DockableManager>) window;
    }

    /**
     * Adds the tool as content, reusing existing content of the same tool.
     * 
     * @param tool
     *            tool to add
     * @return dockable related to tool
     */
    private Dockable<? extends DockableManager> addContent(IDesktopEditorTool<T> tool) {

        // The component is looked up first so that reopening a tool does not create a second tab
        // for it.
        ContentManager contentManager = toolWindowManager.getContentManager();
        Content existing = null;
        // getContentByComponent can throw an IllegalArgumentException
        try {
            // If this throws, existing stays null and a new content is added.
            existing = contentManager.getContentByComponent(tool.getComponent());
        } catch (IllegalArgumentException ex) {
            // It's OK we tried.
        }
        // Content is reused only when its id equals the tool name. Otherwise a new content with
        // the tool name as id and title is added, even if the same component was found under
        // another id.
        if (existing != null && existing.getId().equals(tool.getName())) {
            Logger.getAnonymousLogger().log(Level.FINE, "Re-adding an existing tool. Using existing.");
        } else {
            Content content = contentManager
                    .addContent(tool.getName(), tool.getName(),
                            null, tool.getComponent());
            return (Dockable<? extends DockableManager>) content;
        }
        return (Dockable<? extends DockableManager>) existing;
    }

    /**
     * Translates the area as prescribe by IDesktopEditorTools to MyDoggy
     * equivalent.
     * 
     * @param area
     *            preferred dock area
     * @return dock area
     */
    private ToolWindowAnchor translateSuggestedArea(DockArea area) {
        // Maps a compass point to a screen edge; for example, NORTH gives TOP and WEST gives LEFT.
        switch (area) {
        case NORTH:
            return ToolWindowAnchor.TOP;
        case EAST:
            return ToolWindowAnchor.RIGHT;
        case SOUTH:
            return ToolWindowAnchor.BOTTOM;
        case WEST:
            return ToolWindowAnchor.LEFT;

        }
        // CENTER and any other value give null. openTool sends CENTER tools to addContent, so they
        // never reach this method.
        return null;
    }

    @Override
    public void requestActive(IDesktopEditorTool<T> tool) {
        // The tool must have been opened with a component. Otherwise get returns null and
        // setSelected throws a NullPointerException.
        Dockable<? extends DockableManager> dockable = dockables.get(tool);
        dockable.setSelected(true);
    }

    /**
     * Helper method for creating a JFrame.
     * 
     * @return frame
     */
    public abstract JFrame createEditor();

    /**
     * Create the editor frame with its tool window manager, menu bar and
     * status bar.
     * 
     * @return frame
     */
    protected final JFrame createFrame() {

        // rootTitle and icon are read here, so they must be set beforehand.
        frame = new JFrame(rootTitle);
        frame.setIconImage(icon);
        // Registers the frame's root pane with the base editor as both the root pane and the
        // editor component.
        setRootPane(frame.getRootPane());
        setComponent(frame.getRootPane());

        // setup main tool window manager
        MyDoggyToolWindowManager myDoggyToolWindowManager = new MyDoggyToolWindowManager();
        MyDoggyResourceManager myDoggyResourceManager = (MyDoggyResourceManager) myDoggyToolWindowManager
                .getResourceManager();
        // Replaces the default title-bar button factory, so every tool window title bar is built
        // from the descriptor and container in the creation context.
        myDoggyResourceManager.putInstanceCreator(TitleBarButtons.class, new ObjectCreator<TitleBarButtons>() {
            @Override
            public TitleBarButtons create(Context context) {
                return new DefaultTitleBarButtons(
                        (ToolWindowDescriptor) context.get(ToolWindowDescriptor.class),
                        (ToolWindowContainer) context.get(ToolWindowContainer.class)) {
                    @Override
                    protected void initComponents() {

                        // Rows of 1, 14 and 1 pixels give a 14-pixel button strip with a one-pixel
                        // margin above and below.
                        setLayout(containerLayout = new ExtendedTableLayout(new double[][] {
                                { 0, 0 },
                                { 1, 14, 1 } }, false));

                        setOpaque(false);
                        // Only a dock action and a maximize action are added to the title bar; the
                        // maximize button is stored in focusable.
                        addTitleBarAction(new DockAction(this));
                        focusable = addTitleBarAction(new MaximizeAction(this));

                    }
                };
            }
        });

        final int dividerSize = 6;
        // Sets a 6-pixel divider on all four edge bars of the new manager.
        myDoggyToolWindowManager.getBar(ToolWindowAnchor.BOTTOM).setDividerSize(dividerSize);
        myDoggyToolWindowManager.getBar(ToolWindowAnchor.LEFT).setDividerSize(dividerSize);
        myDoggyToolWindowManager.getBar(ToolWindowAnchor.TOP).setDividerSize(dividerSize);
        myDoggyToolWindowManager.getBar(ToolWindowAnchor.RIGHT).setDividerSize(dividerSize);

        // A manager supplied earlier through setWindowManager is kept. The title-bar factory and
        // divider sizes above were applied only to the locally created manager, and
        // resourceManager is read from the supplied one.
        if (toolWindowManager == null) {
            toolWindowManager = myDoggyToolWindowManager;
            resourceManager = myDoggyResourceManager;
        } else {
            resourceManager = ((MyDoggyToolWindowManager) toolWindowManager).getResourceManager();
        }

        // The size is the screen size capped at 1280 by 840; for example, a 1024x768 screen gives
        // 1024x768, and a 1920x1080 screen gives 1280x840.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // cannot grow any larger than the screen
        frame.setSize(Math.min(screenSize.width, 1280), Math.min(screenSize.height, 840));
        // center the window
        UiUtils.centerDialog(new Rectangle(screenSize), frame);
        // exit application when top frame closes
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // add menu objects to frame
        JMenuBar menuBar = new JMenuBar();
        // The menu bar is attached before createDefaultMenus fills it.
        frame.getRootPane().setJMenuBar(menuBar);
        // add default menus to menu bar
        createDefaultMenus(menuBar);
        // content pane
        frame.getContentPane().setLayout(
                new TableLayout(new double[][] {
                        // columns
                        { 0, TableLayout.FILL, 0 },
                        // rows (height of 20 for status bar)
                        { 0, TableLayout.FILL, 4, STATUS_BAR_HEIGHT } }));
        // add frame objects
        frame.getContentPane().add(((MyDoggyToolWindowManager) toolWindowManager), "1,1,");
        // create and add status bar
        JPanel statusBar = new JPanel();
        // BorderLayout places the message at the left edge and the progress bar at the right.
        statusBar.setLayout(new BorderLayout());
        statusMessage = new JLabel();
        progressBar = new JProgressBar();
        statusBar.add(statusMessage, "West");
        statusBar.add(progressBar, "East");
        // Cell 1,1 is the filling middle area for the manager, and cell 1,3 is the 20-pixel bottom
        // row, with a 4-pixel gap row between them.
        frame.getContentPane().add(statusBar, "1,3,");

        // Must come after resourceManager is assigned above. The content UI is set up last,
        // against whichever manager was kept.
        initToolWindowManager();
        setupContentManagerUI();

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        return frame;
    }

    @SuppressWarnings("unchecked")
    private boolean shouldCloseTool(Dockable<? extends DockableManager> dockable) {
        IDesktopEditorTool<T> tool = findToolUsingDockable(dockable);
        if (tool == null) {
            // A dockable with no known tool may always close.
            return true;
        }
        // Otherwise the tool decides: false keeps the window or tab open.
        return tool.toolClosing();
    }

    protected void setWindowManager(ToolWindowManager wm) {
        // Only effective before createFrame. The manager must be a MyDoggyToolWindowManager,
        // because createFrame casts it and adds it to the frame.
        toolWindowManager = wm;
    }

    protected void initToolWindowManager() {

        // Title-bar colours follow the system palette. Active and inactive backgrounds use the
        // same colour, so focus does not change the title bar's background.
        resourceManager.putColor("TWTB_BACKGROUND_INACTIVE_START", SystemColor.controlHighlight);
        resourceManager.putColor("TWTB_BACKGROUND_INACTIVE_END", SystemColor.controlHighlight);
        resourceManager.putColor("TWTB_BACKGROUND_ACTIVE_START", SystemColor.controlHighlight);
        resourceManager.putColor("TWTB_BACKGROUND_ACTIVE_END", SystemColor.controlHighlight);
        resourceManager.putColor("TWTB_ID_BACKGROUND_ACTIVE", SystemColor.window);
        resourceManager.putColor("TWTB_ID_BACKGROUND_INACTIVE", SystemColor.window);
        resourceManager.putColor("TWTB_ID_BACKGROUND_ANIMATING", SystemColor.window);
        resourceManager.putColor("TWTB_ID_FOREGROUND_ACTIVE", SystemColor.textText);
        resourceManager.putColor("TWTB_ID_FOREGROUND_INACTIVE", SystemColor.textText);
        resourceManager.putColor("TWTB_TAB_FOREGROUND_SELECTED", SystemColor.textText);
        resourceManager.putColor("TWTB_TAB_FOREGROUND_UNSELECTED", SystemColor.textText);

        // set up for custom icons
        BasicIconFactory icons = new BasicIconFactory();
        // Each keyed icon is replaced with one from BasicIconFactory.
        resourceManager.putIcon("HIDE_TOOL_WINDOW", icons.getIcon(BasicIconFactory.IconType.HIDE_TOOL_WINDOW));
        resourceManager.putIcon("HIDE_TOOL_WINDOW_INACTIVE",
                icons.getIcon(BasicIconFactory.IconType.HIDE_TOOL_WINDOW_INACTIVE));
        resourceManager.putIcon("FLOATING", icons.getIcon(BasicIconFactory.IconType.FLOATING));
        resourceManager.putIcon("FLOATING_INACTIVE", icons.getIcon(BasicIconFactory.IconType.FLOATING_INACTIVE));
        resourceManager.putIcon("FIX", icons.getIcon(BasicIconFactory.IconType.FIX));
        resourceManager.putIcon("FIX_INACTIVE", icons.getIcon(BasicIconFactory.IconType.FIX_INACTIVE));
        resourceManager.putIcon("DOCKED", icons.getIcon(BasicIconFactory.IconType.DOCKED));
        resourceManager.putIcon("DOCKED_INACTIVE", icons.getIcon(BasicIconFactory.IconType.DOCKED_INACTIVE));
        resourceManager.putIcon("MAXIMIZE", icons.getIcon(BasicIconFactory.IconType.MAXIMIZE));
        resourceManager.putIcon("MAXIMIZE_INACTIVE", icons.getIcon(BasicIconFactory.IconType.MAXIMIZE_INACTIVE));
        resourceManager.putIcon("MINIMIZE", icons.getIcon(BasicIconFactory.IconType.MINIMIZE));
        resourceManager.putIcon("MINIMIZE_INACTIVE", icons.getIcon(BasicIconFactory.IconType.MINIMIZE_INACTIVE));
        resourceManager.putIcon("AUTO_HIDE_ON", icons.getIcon(BasicIconFactory.IconType.AUTOHIDE_ON));
        resourceManager.putIcon("AUTO_HIDE_ON_INACTIVE",
                icons.getIcon(BasicIconFactory.IconType.AUTOHIDE_ON_INACTIVE));
        resourceManager.putIcon("AUTO_HIDE_OFF", icons.getIcon(BasicIconFactory.IconType.AUTOHIDE_OFF));
        resourceManager.putIcon("AUTO_HIDE_OFF_INACTIVE",
                icons.getIcon(BasicIconFactory.IconType.AUTOHIDE_OFF_INACTIVE));
    }

    /**
     * Finds the IDesktopEditorTool associated with a particular Dockable.
     * 
     * @param target
     *            Dockable
     * @return associated IDesktopEditorTool
     */
    private IDesktopEditorTool<T> findToolUsingDockable(Dockable<? extends DockableManager> target) {
        // A linear scan comparing by identity, not equals. A null or unregistered target returns
        // null.
        for (IDesktopEditorTool<T> tool : dockables.keySet()) {
            Dockable<? extends DockableManager> possibleTarget = dockables.get(tool);
            if (possibleTarget == target) {
                return tool;
            }
        }
        return null;
    }

    protected void setupContentManagerUI() {
        // Requires toolWindowManager to be set, so this runs only after createFrame has assigned
        // it.
        ContentManager contentManager = toolWindowManager.getContentManager();

        contentManager.addContentManagerListener(new ContentManagerListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void contentAdded(ContentManagerEvent event) {
                // Adding or selecting content reports the newly selected tool.
                dockableChanged((Dockable<? extends DockableManager>) event.getContent());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void contentRemoved(ContentManagerEvent event) {
                // The owning tool is found before removeTool drops its entry.
                // dockableChanged(null) then reports that no tool is selected.
                removeTool(findToolUsingDockable((Dockable<? extends DockableManager>) event.getContent()));
                dockableChanged(null);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void contentSelected(ContentManagerEvent event) {
                dockableChanged((Dockable<? extends DockableManager>) event.getContent());
            }
        });

        MyDoggyTabbedContentManagerUI contentManagerUI = new MyDoggyTabbedContentManagerUI();
        contentManagerUI.setTabLayout(TabbedContentManagerUI.TabLayout.WRAP);

        // The new UI is installed before the listener is attached through getContentManagerUI, so
        // the listener goes on this UI.
        contentManager.setContentManagerUI(contentManagerUI);
        contentManager.getContentManagerUI().addContentManagerUIListener(new ContentManagerUIListener() {

            @SuppressWarnings("unchecked")
            @Override
            public boolean contentUIRemoving(ContentManagerUIEvent event) {
                // Returning false cancels the tab removal, which lets the tool veto closing.
                return shouldCloseTool((Dockable<? extends DockableManager>) event.getContentUI().getContent());
            }

            @Override
            public void contentUIDetached(ContentManagerUIEvent evt) {
            }
        });
        // A tab is shown even when only one content exists, and contents cannot be minimized.
        contentManagerUI.setShowAlwaysTab(true);
        contentManagerUI.setMinimizable(false);
    }

    /**
     * Called when the selected content changes. Sub-classes can override this
     * method to respond to the change.
     * 
     * @param dockable
     *            description of view that's now selected
     */
    @SuppressWarnings("unchecked")
    protected void dockableChanged(Dockable<? extends DockableManager> dockable) {
        // An unknown or null dockable yields a null tool, which is still passed on.
        IDesktopEditorTool<T> tool = findToolUsingDockable(dockable);
        selectedToolChanged(tool);
    }

    protected void selectedToolChanged(IDesktopEditorTool<T> tool) {
        // Logs the tool's name at FINEST, or an empty string when no tool is selected. Subclasses
        // can override this to react.
        final String msg = StringResource.format(BasicEditorStrings.ACTIVE_TOOL_FORMAT,
                new Object[] { (tool == null) ? "" : tool.getName() });
        LogUtils.getDebugLogger().finest(msg);
    }

    /**
     * Return tools that have a View attached. This allows the caller to
     * determine the visible tools.
     * 
     * @return List of views
     */
    public List<IDesktopEditorTool<T>> getToolsWithAView() {
        // Returns a new list, so callers can change it without affecting the map. Its order
        // follows the HashMap and is unspecified.
        List<IDesktopEditorTool<T>> list = new ArrayList<IDesktopEditorTool<T>>();
        list.addAll(dockables.keySet());
        return list;
    }

    /**
     * Set the frame icon image.
     * 
     * @param icon
     *            image or icon for frame
     */
    protected void setIcon(Image icon) {
        // Read only by createFrame, so setting it later does not change an existing frame.
        this.icon = icon;
    }

    /**
     * Set the status message displayed at the bottom of the editor on the
     * left side.
     * 
     * @param message
     *            status message
     */
    @Override
    public void setStatusMessage(String message) {
        // Does nothing before createFrame has created the label.
        if (statusMessage != null) {
            statusMessage.setText(message);
        }
    }

    /**
     * Turns on the progress bar showing the editor is busy.
     * 
     * @param editorBusy
     *            true if editor is busy
     */
    @Override
    public void setBusy(boolean editorBusy) {
        if (progressBar != null) {
            // Indeterminate mode makes the bar animate without a value while busy. This does
            // nothing before createFrame.
            progressBar.setIndeterminate(editorBusy);
        }
    }

    /**
     * Define product title for window of editor.
     * 
     * @param rootTitle
     *            String
     */
    public void setRootTitle(String rootTitle) {
        // Read only when createFrame builds the frame; a later call does not retitle an existing
        // frame.
        this.rootTitle = rootTitle;
    }
}
