package com.torrazo.ui.app.base;

import bibliothek.extension.gui.dock.theme.EclipseTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.SingleCDockable;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.intern.DefaultCDockable;
import bibliothek.gui.dock.common.perspective.CControlPerspective;
import bibliothek.gui.dock.common.perspective.CDockablePerspective;
import bibliothek.gui.dock.common.perspective.CGridPerspective;
import bibliothek.gui.dock.common.perspective.CPerspective;
import bibliothek.gui.dock.common.perspective.CStackPerspective;
import bibliothek.gui.dock.common.perspective.SingleCDockablePerspective;
import bibliothek.gui.dock.perspective.PerspectiveDockable;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.xml.XElement;
import bibliothek.util.xml.XIO;

import com.torrazo.ui.app.IEditorTool;
import com.torrazo.ui.app.ISelectionProvider;
import com.torrazo.ui.docking.dockables.EditorToolDockable;
import com.torrazo.ui.docking.factories.BasicEditorToolDockableFactory;
import com.torrazo.ui.docking.painters.ShrinkingTabPainter;
import com.torrazo.ui.docking.visibility.IVisibilityAware;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.log.LogUtils;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Class which builds an editor with a dockable-only-UI.
 *
 * @param <T>
 *          The model type (EditorDataModel)
 */
public class BasicDockableEditor<T> extends BasicEditor<T> {
  /**
   * Stack name given to tools added through addTool(tool) without an explicit stack.
   */
  private static final String DEFAULT_DOCKING_LOCATION = "DEFAULT_DOCKING_LOCATION";
  /**
   * Unique id of the extra single-dockable perspective placed by loadDefaultLayout.
   */
  private static final String DEFAULT_PERSPECTIVE = "Tools";
  /**
   * Perspective name used for both setPerspective and load, so the two must match.
   */
  private static final String DEFAULT_STACK_NAME = "main";

  /**
   * Icons and accelerators are only collected here. They reach the control in createDockingUI, so
   * entries added after that call are never applied.
   */
  private final Map<String, Icon> customIcons = new HashMap<String, Icon>();
  private final Map<PropertyKey<KeyStroke>, KeyStroke> customAccelerators = new HashMap<PropertyKey<KeyStroke>, KeyStroke>();

  /**
   * Null until createDockingUI runs. Every method below that uses it requires that call first.
   */
  private CControl mainControl;

  /**
   * A set of dockables which are currently visible so that users can be
   * notified of changes in dockable visibility.
   */
  private final Set<String> visibleDockables = new HashSet<String>();

  /**
   * The current focused tool, basically the currently shown dockable
   */
  protected IEditorTool<?> focusedTool = null;

  /**
   * A map between the current focused tool's actions and the associated action
   * IDs
   */
  private final HashMap<String, Action> focusedToolActionMap = new HashMap<String, Action>();

  /**
   * The list of dockables IDs in a cycle to make tab cycling order consistent.
   * This should be set through BasicDockableEditor.setTabCycleList()
   */
  private List<String> tabCycleList = null;

  private static final String CLOSE_BUTTON_ICON_KEY = "close";

  private BasicEditorToolDockableFactory<T> dockableFactory = new BasicEditorToolDockableFactory<T>();

  /**
   * The close icon and the Ctrl+H/J/K accelerators are only stored here and take effect when
   * createDockingUI runs.
   */
  public BasicDockableEditor(T model) { 
    super(model);
    // Add ability to close tabs
    final Icon closeTabIcon = new BasicIconFactory().getIcon(BasicIconFactory.IconType.VIEW_CLOSE);
    addCustomIcon(CLOSE_BUTTON_ICON_KEY, closeTabIcon);

    final KeyStroke detachAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK);
    final KeyStroke attachAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_DOWN_MASK);
    final KeyStroke maximizeAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK);
    addCustomAccelerator(CControl.KEY_GOTO_EXTERNALIZED, detachAccelerator);
    addCustomAccelerator(CControl.KEY_GOTO_NORMALIZED, attachAccelerator);
    addCustomAccelerator(CControl.KEY_GOTO_MAXIMIZED, maximizeAccelerator);
  }

  /**
   * Add a custom icon to be used in the docking framework. These icons are
   * still referenced by custom keys.
   *
   * @param key
   *          the key to access the custom icon from the docking framework
   * @param icon
   *          the icon which the key maps to
   */
  public void addCustomIcon(String key, Icon icon) {
    customIcons.put(key, icon);
  }

  /**
   * Add a custom accelerator to be to a docking state. For example,
   * CControl.KEY_GOTO_EXTERNALIZED will set the accelerator to bring a
   * CDockable to an external state.
   *
   * @param propertyKey
   *          the property key for a docking state
   * @param accelerator
   *          the keystroke which will activate the state
   */
  public void addCustomAccelerator(PropertyKey<KeyStroke> propertyKey, KeyStroke accelerator) {
    customAccelerators.put(propertyKey, accelerator);
  }

  public JComponent createDockingUI(JFrame editorFrame) {
    // Each call builds a new CControl on the given frame.
    final CControl mainDockingControl = new CControl(editorFrame);
    return createDockingUI(mainDockingControl);
  }

  /**
   * Build dockable UI, instead of frame for docking tool stacks
   *
   * @param centralControl
   *          the central control for the docking framework
   * @return a JComponent which is a realized dockable UI
   */
  public JComponent createDockingUI(CControl centralControl) {
    mainControl = centralControl;
    // focusLost clears the action map and focusedTool, and focusGained refills them. focusGained
    // never clears the map itself, so stale actions are removed only by focusLost.
    mainControl.addFocusListener(new CFocusListener() {

      public void focusLost(CDockable dockable) {
        notifyAllNewlyHiddenOrShownDockables();

        // Forget the toolbar actions of the previously focused tool
        focusedToolActionMap.clear();

        focusedTool = null;
      }

      public void focusGained(CDockable dockable) {
        // A focused dockable that is not an EditorToolDockable leaves focusedTool as it was and
        // adds no actions.
        if (dockable instanceof EditorToolDockable<?>) {
          final EditorToolDockable<?> toolDockable = (EditorToolDockable<?>) dockable;
          final IEditorTool<?> tool = toolDockable.getTool();
          focusedTool = tool;
          if (focusedTool != null) {

            // Update toolbar actions
            final List<Action> actions = focusedTool.getActions();
            for (final Action action : actions) {
              // Actions without an ACTION_ID are skipped and cannot be found through getAction.
              // When two actions share an id, the later one wins.
              final Object actionID = action.getValue("ACTION_ID");
              if (actionID != null) {
                final String stringID = actionID.toString();
                focusedToolActionMap.put(stringID, action);
              }
            }

            // Repopulate the selection manager
            final ISelectionProvider selectionProvider = tool.getSelectionProvider();
            // A tool without a selection provider leaves the previously focused provider in place.
            if (selectionProvider != null) {
              getSelectionManager().setFocusedProvider(selectionProvider);
            }
          }
        }
        notifyAllNewlyHiddenOrShownDockables();
      }
    });

    // tell the dockable factory to deal with our editors
    mainControl.addSingleDockableFactory(dockableFactory, dockableFactory);
    // initialize our singleDockable perspectives
    // couple of steps:
    // create control perspective
    final CControlPerspective controlPerspectives = mainControl.getPerspectives();
    // create perspective, containing all cdockable perspectives
    // add the stack to the perspective we want to load initially
    final CPerspective perspective = controlPerspectives.createEmptyPerspective();
    final CGridPerspective cgp_c = perspective.getContentArea().getCenter();
    final Map<String, CStackPerspective> map = dockableFactory.getStacks();

    for (final Entry<String, CStackPerspective> entry : map.entrySet()) {
      final CStackPerspective stack = entry.getValue();
      // Every stack from the factory goes into the same grid cell at (0, 0).
      cgp_c.grid().addDockable(0, 0, 300.0, 400.0, stack);
    }

    controlPerspectives.setPerspective(DEFAULT_STACK_NAME, perspective);

    // set the layout, both of the framework, and the of the FrameworkTools

    mainControl.load(DEFAULT_STACK_NAME);
    mainControl.setTheme("eclipse");

    // Use a tab painter that shrinks the tabs
    final DockController controller = mainControl.getController();
    // TAB_PAINTER is an EclipseTheme property, so it takes effect with the "eclipse" theme set
    // above.
    controller.getProperties().set(EclipseTheme.TAB_PAINTER, new ShrinkingTabPainter());

    addCustomIcons();

    // Add the custom accelerators
    addCustomAccelerators();

    // The caller embeds this content area in its frame.
    return mainControl.getContentArea();
  }

  private void addCustomAccelerators() {
    for (final Entry<PropertyKey<KeyStroke>, KeyStroke> entry : customAccelerators.entrySet()) {
      mainControl.putProperty(entry.getKey(), entry.getValue());
    }
  }

  private void addCustomIcons() {
    for (final Entry<String, Icon> entry : customIcons.entrySet()) {
      mainControl.getIcons().setIconClient(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Load a layout from a file
   *
   * @param uiLayout
   *          the file to load the layout from.
   */
  public void loadLayout(File uiLayout) {
    // A null, missing or non-regular file loads nothing. The opened stream is handed to
    // loadLayout(InputStream), which owns and closes it.
    if (uiLayout != null && uiLayout.isFile()) {
      BufferedInputStream is;
      try {
        is = new BufferedInputStream(new FileInputStream(uiLayout));
        loadLayout(is);
      }
      catch (final FileNotFoundException e) {
        LogUtils.logException(e);
      }
    }
  }

  /**
   * Load a layout from an input stream
   *
   * @param is
   *          the file stream
   */
  public void loadLayout(final InputStream is) {

    // Reading is deferred to the event queue, so this returns before the layout is applied. The
    // stream must stay open until then, and callers must not close it; the finally block does.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        try {
          final XElement element = XIO.readUTF(is);
          mainControl.readXML(element);
        }
        catch (final IOException ignored) {
          LogUtils.logException(ignored);
        }
        finally {
          try {
            is.close();
          }
          catch (final IOException ignored) {
            LogUtils.logException(ignored);
          }
        }
        // Runs even when reading failed, so visibility listeners match whatever layout is in
        // place.
        notifyAllNewlyHiddenOrShownDockables();
      }
    });
  }

  /**
   * Save the UI layout to a file
   *
   * @param uiLayout
   *          the file to save the layout to.
   */
  public void saveUILayout(File uiLayout) {
    try {
      mainControl.writeXML(uiLayout);
    }
    catch (final IOException e) {
      LogUtils.logException(e);
    }
  }

  /**
   * Show a dockable given its unique ID
   *
   * @param uid
   *          the unique ID to look for
   */
  public void showDockable(String uid) {
    SingleCDockable dockable = mainControl.getSingleDockable(uid);

    // When no dockable is registered under uid, a backup is built from the factory's tool with
    // that id and added to the control before it is shown.
    if (dockable == null) {
      final IEditorTool<T> t = dockableFactory.getTool(uid);
      // If dockable doesn't exist, create a dockable backup
      dockable = dockableFactory.createBackup(t.getName());
      mainControl.addDockable(dockable);
    }
    showDockable(dockable);
  }

  /**
   * Show a dockable
   *
   * @param dockable
   */
  public void showDockable(CDockable dockable) {
    // Only DefaultCDockable instances are handled; other dockables are ignored.
    if (dockable instanceof DefaultCDockable) {
      final DefaultCDockable defaultCDockable = (DefaultCDockable) dockable;
      // If the dockable is hidden, show it
      if (!defaultCDockable.isVisible()) {
        defaultCDockable.setVisible(true);
      }
      // Visibility listeners are notified before the dockable is brought to the front.
      updateVisibilityStatus(defaultCDockable);
      defaultCDockable.toFront();
    }
  }

  /**
   * Update every dockable which is newly visible or hidden.
   */
  private void notifyAllNewlyHiddenOrShownDockables() {
    for (int i = 0; i < mainControl.getCDockableCount(); i++) {
      final CDockable dockable = mainControl.getCDockable(i);
      if (dockable instanceof DefaultCDockable) {
        updateVisibilityStatus((DefaultCDockable) dockable);
      }
    }
  }

  /**
   * Send an event for a dockable which is newly hidden or newly shown. If a
   * dockable is shown but was already shown, or hidden but was already hidden,
   * nothing happens.
   *
   * @param defaultDockable
   *          the dockable being considered
   */
  private void updateVisibilityStatus(DefaultCDockable defaultDockable) {
    // Only IVisibilityAware dockables are tracked in visibleDockables.
    if (defaultDockable instanceof IVisibilityAware) {

      // check the dockable's visibility
      final boolean isShowing = defaultDockable.isShowing();
      final String titleText = defaultDockable.getTitleText();

      if (isShowing) {
        updateShownDockable((IVisibilityAware) defaultDockable, titleText);
      }
      else {
        updateHiddenDockable((IVisibilityAware) defaultDockable, titleText);
      }
    }
  }

  /**
   * Update the hidden state of the dockable being considered
   *
   * @param dockable
   *          the dockable being considered
   * @param titleText
   *          the dockable's title
   */
  private void updateHiddenDockable(IVisibilityAware dockable, String titleText) {
    // hidden() fires only on a visible-to-hidden change; repeated calls while hidden do nothing.
    if (visibleDockables.contains(titleText)) {
      visibleDockables.remove(titleText);
      dockable.hidden();
    }
  }

  /**
   * Update the shown state of the dockable being considered
   *
   * @param dockable
   *          the dockable being considered
   * @param titleText
   *          the dockable's title
   */
  private void updateShownDockable(IVisibilityAware dockable, String titleText) {
    // shown() fires only on a hidden-to-visible change. For example, two calls while showing
    // produce one shown().
    if (!visibleDockables.contains(titleText)) {
      visibleDockables.add(titleText);
      dockable.shown();
    }
  }

  @Override
  public Action getAction(String id) {
    // An action of the focused tool takes precedence over an editor-wide action with the same id.
    final Action action = focusedToolActionMap.get(id);
    if (action != null) {
      return action;
    }
    return super.getAction(id);
  }

  /**
   * Show a a specific dockable given an index If the index is greater than the
   * number of dockables, 0 will be set as the index. If the index < 0, the
   * number of dockables - 1 will be set as the index
   *
   * @param index
   *          a integer index of the dockable to show
   */
  private void showDockable(int index) {
    // Wraps around at both ends. With 5 dockables, index 5 becomes 0 and index -1 becomes 4.
    if (index > mainControl.getCDockableCount() - 1) {
      index = 0;
    }
    else if (index < 0) {
      index = mainControl.getCDockableCount() - 1;
    }

    final CDockable dockableToShow = mainControl.getCDockable(index);
    showDockable(dockableToShow);
  }

  /**
   * Given an index, show a dockable in the tab cycle list. If the index is
   * greater than the number of dockables, 0 will be set as the index. If the
   * index < 0, the number of dockables - 1 will be set as the index
   *
   * @param index
   *          a integer index of the dockable to show
   */
  private void showCycleDockable(int index) {
    // Same wrap-around over the cycle list. With 3 ids, index 3 becomes 0 and index -1 becomes 2.
    if (index > tabCycleList.size() - 1) {
      index = 0;
    }
    else if (index < 0) {
      index = tabCycleList.size() - 1;
    }
    showDockable(tabCycleList.get(index));
  }

  /**
   * Get the index of a dockable, cycle list or not
   *
   * @param selected
   *          the dockable to get the index of
   * @return the index of the dockable
   */
  private int getDockableIndex(CDockable selected) {
    // Returns 0 when nothing is focused or the dockable is not found. With 4 dockables, "next"
    // then shows index 1 and "previous" wraps to index 3.
    if (selected != null) {
      if (tabCycleList == null) {
        // If we don't have a tab cycle list, use the control's index
        for (int i = 0; i < mainControl.getCDockableCount(); i++) {
          final CDockable current = mainControl.getCDockable(i);
          if (current.equals(selected)) {
            return i;
          }
        }
      }
      else {
        for (int i = 0; i < tabCycleList.size(); i++) {
          final CDockable current = mainControl.getSingleDockable(tabCycleList.get(i));
          if (selected.equals(current)) {
            return i;
          }
        }
      }
    }
    return 0;
  }

  /**
   * Show the next dockable
   */
  public void showNextDockable() {
    // The focused dockable's position plus one. Wrap-around is left to showDockable or
    // showCycleDockable.
    final int index = getDockableIndex(mainControl.getFocusedCDockable()) + 1;
    if (tabCycleList == null) {
      showDockable(index);
    }
    else {
      showCycleDockable(index);
    }
  }

  /**
   * Show the previous dockable
   */
  public void showPreviousDockable() {
    final int index = getDockableIndex(mainControl.getFocusedCDockable()) - 1;
    if (tabCycleList == null) {
      showDockable(index);
    }
    else {
      showCycleDockable(index);
    }
  }

  /**
   * Set the tab cycle list
   *
   * @param tabCycleList
   *          the list to be used in tab cycling
   */
  public void setTabCycleList(List<String> tabCycleList) {
    // Stored by reference, so later changes to the list affect cycling. Null falls back to the
    // control's own dockable order.
    this.tabCycleList = tabCycleList;
  }

  /**
   * Load the default perspective
   *
   */
  public void loadDefaultLayout() {
    // Used varibles
    String stackName;

    // Used objects
    CGridPerspective cgp_c;
    // Create a new perspective
    final CControlPerspective controlPerspectives = mainControl.getPerspectives();
    // create perspective, containing all cdockable perspectives
    // add the stack to the perspective we want to load initially
    final CPerspective perspective = controlPerspectives.createEmptyPerspective();
    cgp_c = perspective.getContentArea().getCenter();

    // create the default all-nested tabbed layout
    cgp_c.gridAdd(0, 0, 400, 400, new CDockablePerspective[] { new SingleCDockablePerspective(DEFAULT_PERSPECTIVE) });
    final CStackPerspective stackPerpective = new CStackPerspective();

    // add a dockable for each tool given

    for (final IEditorTool<T> tool : dockableFactory.getTools()) {
      stackName = tool.getName();
      stackPerpective.add(new SingleCDockablePerspective(stackName));
    }
    // select the first dockable
    stackPerpective.setSelection(stackPerpective.getDockable(0));
    cgp_c.grid().addDockable(0, 0, 400, 400, stackPerpective);

    // update the perspective
    controlPerspectives.setPerspective(DEFAULT_STACK_NAME, perspective);

    mainControl.load(DEFAULT_STACK_NAME);
  }

  /**
   * Get the tab cycle list which may not have been set.
   *
   * @return the tab cylce List
   */
  public List<String> getTabCycleList() {
    return tabCycleList;
  }

  /**
   * Return the name of the focused tool, or null if no tool is focused
   *
   * @return null or the name of the focused tool
   */
  public String getSelectedToolName() {
    // Assumes the focused dockable is a SingleCDockable. It returns that dockable's unique id.
    final SingleCDockable dockable = (SingleCDockable) mainControl.getFocusedCDockable();

    if (dockable != null) {
      return dockable.getUniqueId();
    }
    return null;
  }

  @Override
  public void addTool(IEditorTool<T> tool) {
    // Tools added without a stack name all share DEFAULT_DOCKING_LOCATION.
    addTool(DEFAULT_DOCKING_LOCATION, tool);
  }

  public void addTool(String stackName, IEditorTool<T> tool) {
    // The base editor always receives the tool. The factory gets it only when its component is
    // non-null and a stack name is given, so a null stackName leaves the tool undocked.
    super.addTool(tool);
    if (getToolComponent(tool) != null) {
      if (stackName != null) {
        dockableFactory.addTool(stackName, tool);
      }
    }
  }

  /**
   * Return a tool's component, or a label showing the stack trace if the
   * component could not be created
   */
  protected JComponent getToolComponent(IEditorTool<T> tool) {
    JComponent comp = null;
    // An exception from getComponent is replaced by a label showing the HTML stack trace. That
    // gives a non-null component, so the failing tool is still docked.
    try {
      comp = tool.getComponent();
    }
    catch (final Exception e) {
      final String stacktrace = UiUtils.getHtmlStackTrace(e);
      comp = new JLabel(stacktrace);
    }
    return comp;
  }

  /**
   * Must be set before createDockingUI and before tools are added, because both use whichever
   * factory is current. Tools added earlier stay in the old factory.
   */
  public void setDockableFactory(BasicEditorToolDockableFactory<T> customFactory) {
    dockableFactory = customFactory;
  }
}
