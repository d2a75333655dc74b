/*
 * Builds and maintains a Swing editor for one element's parameters. getComponent puts together an
 * info header, a parameter form built recursively from the element's display groups, an optional
 * block diagram and an optional preset pane, and then listens to the element for changes. Each
 * parameter's widgets are filed by name in updaterMap, labelMap and widgetContainerMap, and a tree
 * of DisplayGroup objects tracks the visibility and enabled state of every component. Element
 * change events queue parameter names, which are serviced later on the event thread: the matching
 * widgets refresh, the element is revalidated, and that in turn refreshes the DisplayGroup tree.
 * Writes from the widgets go through a replaceable IValueSetter, and editingFinished detaches the
 * listeners that were registered while building.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo.ESystemInfoType;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;
import com.torrazo.ip.customwidget.IWidgetProvider;
import com.torrazo.sopcmodel.extensions.IBasicElementEditor;
import com.torrazo.sopcmodel.extensions.IDisplayUnits;
import com.torrazo.sopcmodel.extensions.IGetIcon;
import com.torrazo.sopcmodel.extensions.IGetImage;
import com.torrazo.sopcmodel.extensions.IParameterAffectsValidation;
import com.torrazo.sopcmodel.extensions.IParameterDescriptorExtExposure;
import com.torrazo.sopcmodel.extensions.IParameterDescriptorExtExposure.EParameterStatus;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayAction;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayItem;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayItemState;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayParameter;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayText;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IParameterGroup;
import com.torrazo.sopcmodel.presets.IPresetManager;
import com.torrazo.sopcmodel.util.ConnectionUtils;
import com.torrazo.sopcmodel.util.DisplayHintUtil;
import com.torrazo.sopcmodel.util.EDisplayHint;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.IElementPreset;
import com.torrazo.sopcmodel.util.ParamUtils;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.ui.app.ISelection;
import com.torrazo.ui.app.ISelectionProvider;
import com.torrazo.ui.app.base.ExternalizedAction;
import com.torrazo.ui.components.CollapseExpandIcon;
import com.torrazo.ui.components.MousePopupAdapter;
import com.torrazo.ui.ientity.components.BlockDiagramImageCreator;
import com.torrazo.ui.ientity.components.GradientPanel;
import com.torrazo.ui.ientity.presets.PresetEditor;
import com.torrazo.ui.util.KonamiCode;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.StringResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Base class for any element editor.
 */
public class BasicElementEditor implements IBasicElementEditor, IValueSetter,
      IReadOnlyDelegate
{
   /**
    * Indicates how parameters should be displayed in a BasicElementEditor.
    */
   public static enum VisibilityMode
   {
      /** Only 'normal' parameters should be shown. */
      DEFAULT(false, false),

      /** 'normal' and experimental parameters will be shown. */
      EXPERIMENTAL(true, false),

      /** All parameters should be shown. */
      ALL(true, true);

      /**
       * Each constant fixes two flags. DEFAULT shows neither experimental nor hidden parameters,
       * EXPERIMENTAL shows experimental ones only, and ALL shows both. isVisible checks showHidden
       * first, so ALL skips every other visibility test.
       */
      VisibilityMode(boolean showExperimental, boolean showHidden)
      {
         this.showExperimental = showExperimental;
         this.showHidden = showHidden;
      }

      private boolean showExperimental;
      private boolean showHidden;

      /** @return true if experimental parameters should be shown. */
      public boolean showExperimental()
      {
         return showExperimental;
      }

      /** @return true if hidden parameters should be shown. */
      public boolean showHidden()
      {
         return showHidden;
      }
   }

   /**
    * Indicates the form of labels in the BasicElementEditor.
    */
   private enum ParameterLabelMode
   {
      /**
       * Selects which BasicElementEditorStrings format getFormat hands to StringResource when
       * label text is built; DISPLAY_NAMES is the starting mode.
       */
      DISPLAY_NAMES,
      INTERNAL_NAMES,
      DISPLAY_AND_INTERNAL_NAMES
   }

   private IElement element;
   private IValueSetter setter;
   /**
    * Package-visible so code in this package can read the current mode. Changing it through
    * setVisibilityMode also triggers a full refresh; writing the field directly does not.
    */
   VisibilityMode visibilityMode;
   ParameterLabelMode labelMode = ParameterLabelMode.DISPLAY_NAMES;
   /**
    * When true, addProperty builds every parameter UI through createValueStringPropertyComp
    * instead of createParameterUi.
    */
   private boolean useValueStringEditor;
   /**
    * Whether or not system info of type top down should be editable.
    */
   private boolean systemInfosAreEditable = false;
   /**
    * Read when widgets are built in addProperty and again on every DisplayGroup.refreshComponents
    * pass. While it is true no parameter component is enabled, and createPresetPanel returns no
    * pane.
    */
   private boolean readOnly = false;
   private boolean showBlockDiagram = true;
   protected ParameterComponentFactory2 parameterComponentFactory = ParameterComponentFactory2.create();
   // The component returned by getComponent(), which wraps the other, real
   // components.
   private JComponent editor;
   /**
    * Maps a parameter name to the UI that redraws its value. Every member parameter of a table
    * group maps to the one shared table UI, so a change to any of them refreshes the whole table.
    * A later registration under the same name replaces the earlier one.
    */
   private final Map<String,IParameterUi> updaterMap = new HashMap<String,IParameterUi>();
   /**
    * Maps an element parameter name to every custom widget container that reads it. One widget can
    * appear under several names, and one name can feed several widgets.
    */
   private final Map<String,Set<WidgetContainer>> widgetContainerMap = new HashMap<String,Set<WidgetContainer>>();
   /**
    * Label for each parameter name, used by updateLabels to rewrite label text when the label mode
    * changes.
    */
   private final Map<String,JLabel> labelMap = new HashMap<String,JLabel>();
   /**
    * Root of the DisplayGroup tree; it carries no parameter group of its own. It stays null until
    * a properties or block diagram panel is built, and until then validation skips the tree
    * refresh.
    */
   private DisplayGroup topDisplayGroup = null;
   private final PresetEditor presetEditor;
   /**
    * Maps each device-related system info type to the name of the element parameter that carries
    * it. refreshDependentParameterUIs uses it to cascade updates, and addProperty uses it to
    * choose the dynamic-range value type.
    */
   private Map<ESystemInfoType, String> dynamicRangeParameterMap = new HashMap<ESystemInfoType, String>();
   private ISelectionProvider selectionProvider = null;

   private Action showDetailsAction = null;

   // Extra widgets shown in the button column of the info panel.
   private List<JComponent> extraWidgets = new ArrayList<JComponent>();

   /**
    * Names of parameters whose extension says they do not affect validation. When only these names
    * change, the widgets are redrawn but the element is not revalidated.
    */
   private final Collection<String> validationFreeParameters = new HashSet<String>();
   /**
    * Listener removals queued while images and block diagrams are added; editingFinished runs them
    * in list order.
    */
   private final List<Runnable> cleanupWork = new ArrayList<Runnable>();

   public BasicElementEditor(IElement element)
   {
      // Defaults to DEFAULT visibility, the normal widget editors rather than value-string
      // editors, and a block diagram.
      this(element, VisibilityMode.DEFAULT, false);
   }

   public BasicElementEditor(IElement element, VisibilityMode visibilityMode,
         boolean useValueStringEditor, boolean showBlockDiagram)
   {
      this.element = element;
      this.visibilityMode = visibilityMode;
      // The dynamic range map and the setter are both derived from the element given here. The
      // preset editor receives this initial setter object.
      this.dynamicRangeParameterMap = DynamicRangeSystemInfoParameterValue.getParameterMap(element);
      this.showBlockDiagram = showBlockDiagram;
      this.useValueStringEditor = useValueStringEditor;
      setter = new SimpleValueSetter(element);
      presetEditor = new PresetEditor(element, setter, null);
   }

   public BasicElementEditor(IElement element, VisibilityMode visibilityMode,
         boolean useValueStringEditor)
   {
      this(element, visibilityMode, useValueStringEditor, true);
   }

   public void setElement(IElement element)
   {
      // Only the element and the dynamic range map are replaced here. Components that are already
      // built, the setter and the preset editor were created with the earlier element and are not
      // rebuilt.
      this.element = element;
      this.dynamicRangeParameterMap = DynamicRangeSystemInfoParameterValue.getParameterMap(element);
   }

   public IElement getElement()
   {
      return element;
   }

   public void setSelectionProvider(ISelectionProvider selectionProvider)
   {
      this.selectionProvider = selectionProvider;
   }

   public void setVisibilityMode(VisibilityMode visibilityMode)
   {
      // refreshEditor pushes an unnamed change through the normal change path. Once validation has
      // run, the DisplayGroup tree re-evaluates visibility under the new mode.
      this.visibilityMode = visibilityMode;
      refreshEditor();
   }

   public void setSystemInfosAreEditable(boolean systemInfosAreEditable)
   {
      // Affects only later builds and refreshes; nothing is redrawn here, so follow it with
      // refreshEditor if the change must show at once.
      this.systemInfosAreEditable = systemInfosAreEditable;
   }

   private void refreshDependentParameterUIs(String parameterName)
   {
      // Device parameters form a chain. With a map of DEVICE_FAMILY to "family", DEVICE to "dev"
      // and DEVICE_SPEEDGRADE to "speed", a change to "family" updates the "dev" and "speed" UIs,
      // a change to "dev" updates "speed", and a change to "speed" updates nothing more. The
      // containsValue test skips names that are not in the map.
      if (dynamicRangeParameterMap.containsValue(parameterName)) {
         String deviceFamilyParameterName = dynamicRangeParameterMap.get(ESystemInfoType.DEVICE_FAMILY);
         String deviceParameterName = dynamicRangeParameterMap.get(ESystemInfoType.DEVICE);
         String deviceSpeedGradeParameterName = dynamicRangeParameterMap.get(ESystemInfoType.DEVICE_SPEEDGRADE);
         if (deviceFamilyParameterName != null && deviceFamilyParameterName.equals(parameterName)) {
            updateDelegateUI(deviceParameterName);
            updateDelegateUI(deviceSpeedGradeParameterName);
         } else if (deviceParameterName != null && deviceParameterName.equals(parameterName)) {
            updateDelegateUI(deviceSpeedGradeParameterName);
         }
      }      
   }

   private void updateDelegateUI(String name)
   {
      // A missing UI is skipped. This also covers the case where the map has no entry for a system
      // info type and the name is null.
      final IParameterUi ui = getUpdaterMap().get(name);
      if (ui != null)
         ui.update();
   }
   
   /**
    * A concurrent queue, so element listeners can add names from any thread while
    * serviceParameterChange drains it on the event thread.
    */
   private Queue<String> changedParameters = new ConcurrentLinkedQueue<String>();

   protected PropertyChangeListener changeListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent e)
      {
         // A null event or a null property name is queued as the empty string instead of null.
         String propertyName = e == null || e.getPropertyName() == null ? "" : e.getPropertyName();
         changedParameters.add(propertyName);
         // Each event posts its own runnable, but the first one to run drains every queued name. A
         // burst of changes is therefore handled in one pass, and the runnables that run after it
         // find the queue empty and do nothing.
         EventQueue.invokeLater(new Runnable() {
            public void run() {
               serviceParameterChange();
            }
         });
      }
   };

   /**
    * Runs on the event thread. Validation happens at most once, at the end of the pass, and only
    * if at least one drained name is not validation-free. For example, draining "a" and "b", where
    * only "a" is validation-free, still validates once.
    */
   private void serviceParameterChange()
   {
      boolean needToValidate = false;
      String propertyName;
      while ((propertyName = changedParameters.poll()) != null) {
         if (!validationFreeParameters.contains(propertyName))
            needToValidate = true;
         // A registered name updates its own UI and any dependent device UIs. An unregistered name
         // falls back to updating every registered UI.
         IParameterUi ui = getUpdaterMap().get(propertyName);
         if (ui != null) {
            ui.update();
            refreshDependentParameterUIs(propertyName);
         } else {
            for (IParameterUi pui : getUpdaterMap().values()) {
               if (pui != null)
                  pui.update();
            }
         }
         // Custom widgets mapped to this name are notified whichever branch ran above.
         Set<WidgetContainer> containers = widgetContainerMap.get(propertyName);
         if (containers != null) {
            for (final WidgetContainer container : containers) {
               container.parameterChanged(propertyName);
            }
         }
      }
      // Passing null makes updateAfterPropertyChange validate unconditionally, since the loop has
      // already done the validation-free filtering.
      if (needToValidate)
         updateAfterPropertyChange(null);
   }

   Map<String, IParameterUi> getUpdaterMap() {
      return updaterMap;
   }

   public void refreshEditor()
   {
      // Goes through the same listener as element changes, so the redraw is deferred to the event
      // thread and batched with any pending changes.
      changeListener.propertyChange(new PropertyChangeEvent(this, "", null, null));
   }

   void updateAfterPropertyChange(String parameterName)
   {
      // Shows the wait cursor while the preset tree is refreshed and the element is validated.
      // Before getComponent has stored the editor, the cursor steps are skipped. A named
      // validation-free parameter skips validation, but the preset tree still updates.
      boolean needToRestoreCursor = false;
      if (editor != null) {
         Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
         editor.setCursor(busyCursor);
         needToRestoreCursor = true;
      }
      
      presetEditor.updatePresetTree();
      presetEditor.setReadOnlyElement(isReadOnly());
      try {
         if (parameterName == null || !validationFreeParameters.contains(parameterName))
            validateAndUpdateMessages();
      } finally {
         // In a finally block, so the default cursor comes back even when validation throws.
         if (needToRestoreCursor)
            editor.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }

   private void validateAndUpdateMessages()
   {
      // Every message the element reports during validate is collected into one list and handed to
      // setMessages. The whole DisplayGroup tree is then refreshed, so visibility and enabled
      // states are re-read after each validation.
      final List<IMessage> messages = new ArrayList<IMessage>();
      getElement().validate(new IMessageLogger(){
         public void receiveMessage(IMessage message)
         {
            messages.add(message);
         }});
      setMessages(messages);
      if (topDisplayGroup != null) {
         topDisplayGroup.refreshComponents(false);
      }
   }
   
   /**
    * Sets the messages in the editor.
    * @param messages the messages for the editor.
    */
   protected void setMessages(List<IMessage> messages) { }

   /**
    * @return true if the parameter editor is read only
    */
   public boolean isReadOnly()
   {
      return readOnly;
   }

   /**
    * Indicates whether or not this editor will be read only.
    * 
    * @param readOnly
    *           true if the editor will be read only
    */
   public void setReadOnly(boolean readOnly)
   {
      // The refresh lets refreshComponents disable or re-enable the existing widgets and passes
      // the new state to the preset editor. The preset pane itself is created or left out only
      // when getComponent runs.
      this.readOnly = readOnly;
      refreshEditor();
   }

   protected PropertyChangeListener getChangeListener()
   {
      return changeListener;
   }

   public JComponent getComponent()
   {
      // Builds a new widget tree on each call and stores it as the editor. It also registers the
      // change listener on the element, which editingFinished removes.
      final JPanel panel = new JPanel(new MigLayout("insets 0,fill"));
      panel.setName("editor_container");
      // Registers a KonamiCode handler on the container that switches the editor to
      // VisibilityMode.ALL.
      KonamiCode.addKonamiCode(panel, new Runnable(){
         public void run()
         {
            setVisibilityMode(VisibilityMode.ALL);
         }}, true);

      JPanel infoPanel = createInfoPanel();
      if (infoPanel != null)
         panel.add(infoPanel, "north");

      // The properties panel is built before the block diagram panel, so topDisplayGroup already
      // exists and the diagram's group joins the same tree.
      JComponent propertiesPanel = createPropertiesPanel();
      JSplitPane splitPane1 = null;
      JComponent diagramPanel = null;
      if (showBlockDiagram) {
         diagramPanel = createBlockDiagramPanel();
      }
      if (diagramPanel != null) {
         JScrollPane diagramScroller = new JScrollPane(diagramPanel);
         splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, diagramScroller, propertiesPanel);
         // A zero minimum size lets the divider or the one-touch arrows collapse the diagram
         // completely.
         Dimension minimumSize = new Dimension(0, 0);
         diagramPanel.setMinimumSize(minimumSize);
         // The divider starts at the diagram's preferred width plus 16 pixels, so a 300-pixel
         // diagram puts it at 316. A resize weight of 0.3 gives the diagram 30 percent of any
         // extra width, and the split pane's preferred width is also widened by 16.
         int w = splitPane1.getLeftComponent().getPreferredSize().width + 16;
         splitPane1.setDividerLocation(w);
         splitPane1.setOneTouchExpandable(true);
         splitPane1.setContinuousLayout(true);
         splitPane1.setResizeWeight(0.3);
         Dimension pref = splitPane1.getPreferredSize();
         pref.width += 16;
         splitPane1.setPreferredSize(pref);
         panel.add(splitPane1, "center,grow");
      } else 
         panel.add(propertiesPanel, "center,grow");

      JPanel presetPanel = createPresetPanel();
      if (presetPanel != null) {
         JSplitPane splitPane = null;
         // The component already added to panel becomes the left side of the new split pane. A
         // Swing component has only one parent, so it moves out of panel and only the outer split
         // pane stays there.
         if (splitPane1 != null)
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane1, presetPanel);
         else
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, propertiesPanel, presetPanel);
         Dimension minimumSize = new Dimension(0, 0);
         presetPanel.setMinimumSize(minimumSize);
         int w = splitPane.getLeftComponent().getPreferredSize().width + 16;
         splitPane.setDividerLocation(w);
         splitPane.setOneTouchExpandable(true);
         splitPane.setContinuousLayout(true);
         // A resize weight of 1.0 gives all extra width to the left side, so the preset pane keeps
         // its size as the window grows.
         splitPane.setResizeWeight(1.0);
         Dimension pref = splitPane.getPreferredSize();
         pref.width += 16;
         splitPane.setPreferredSize(pref);
         // With no presets, the preset pane gets a zero preferred size and the divider moves to
         // the proportional location 1.0, the far right. The pane is hidden but can still be
         // dragged open.
         if (presetEditor.getPresets().isEmpty()) {
            presetPanel.setPreferredSize(new Dimension());
            splitPane.setDividerLocation(1.0);
         }
         panel.add(splitPane, "center,grow");
      }

      // Registered only after all widgets exist, so events from now on find their UIs in
      // updaterMap.
      getElement().addChangeListener(getChangeListener());

      // Run the first validation later, once the components are in place.
      EventQueue.invokeLater(new Runnable(){
         public void run()
         {
            // Null forces validation whatever validationFreeParameters holds.
            updateAfterPropertyChange(null);
         }});

      // Stored last; until this point updateAfterPropertyChange has no editor to put the wait
      // cursor on.
      editor = panel;

      return panel;
   }

   /**
    * Returns the JComponent used by this editor.
    * 
    * @return the JComponent, or null if one hasn't been used
    */
   public JComponent getEditor()
   {
      return editor;
   }

   protected boolean isScrollable()
   {
      // Subclasses return false to place the parameter panel directly instead of inside a
      // JScrollPane.
      return true;
   }

   protected JPanel createInfoPanel()
   {
      // A null element class yields empty strings and no categories in the info text. Subclasses
      // may override this method, and a null result leaves the header out.
      IElement theElement = getElement();
      IElementClass<?> ec = theElement.getElementClass();
      String className = ec == null ? "" : ec.getName();
      String classVersion = ec == null ? "" : ec.getVersion().getShortString();
      String classDisplayName = ec == null ? "" : ec.getDisplayName();
      Collection<String> categories = ec == null ? new ArrayList<String>() : ec.getCategories();
      String componentInfoText = getInfoText(classDisplayName, className,
                                             classVersion, categories);
      
      final JLabel infoLabel = new JLabel();
      infoLabel.setText(componentInfoText);
      infoLabel.setName("component_info_label");
      final Icon icon = getIcon();
      if (icon != null)
      {
         // Leaves a 20-pixel gap between the icon and the info text.
         infoLabel.setIconTextGap(20);
         infoLabel.setIcon(icon);
      }
      // Clicking the header clears the parameter focus by publishing a selection with a null
      // parameter name.
      infoLabel.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            final Component component = e.getComponent();
            if (component != null)
               setFocus(null);
         }
      });
      
      final JPanel infoPanel = new GradientPanel(new MigLayout("insets 5,fillx"));
      String infoPanelConstraints = "growx,aligny top";
      JPanel namePanel = new JPanel(new MigLayout("insets 0,wrap 1,fillx"));
      namePanel.setOpaque(false);
      namePanel.add(infoLabel, infoPanelConstraints);
      // A second listener on the same label, via MousePopupAdapter, supplies the menu for
      // visibility and label modes.
      infoLabel.addMouseListener(getInfoLabelMouseListener(infoLabel));
      
      final JPanel buttonPanel = new JPanel(new MigLayout("insets 0,flowy"));
      buttonPanel.setOpaque(false);
      // A details action set through setShowDetailsAction replaces the default documentation
      // button. "sg buttons" puts every button in one MigLayout size group, so they share a size.
      if (showDetailsAction == null) {
         JButton documentationButton = new JButton(new ShowInfoAction(theElement, infoPanel));
         documentationButton.setName("documentation");
         buttonPanel.add(documentationButton,"sg buttons");
      } else {
         JButton documentationButton = new JButton(showDetailsAction);
         documentationButton.setName("details");
         buttonPanel.add(documentationButton,"sg buttons");
      }
      // Extra widgets must be set before getComponent builds the header; later changes do not
      // reach a panel that already exists.
      List<JComponent> extraButtonWidgets = getExtraInfoWidgets();
      for (JComponent extraButton : extraButtonWidgets) {
         buttonPanel.add(extraButton, "sg buttons");
      }

      infoPanel.add(namePanel, "growx");
      infoPanel.add(buttonPanel, "gapleft 25,right,flowy,aligny bottom");
      
      final boolean instanceNameIsVisible = instanceNameIsVisible(theElement);
      if (instanceNameIsVisible) {
         JComponent instanceNameComponent = getInstanceNameComponent(theElement);
         namePanel.add(instanceNameComponent, "growx");
      }
      return infoPanel;
   }

   public void setExtraInfoWidgets(List<JComponent> extraWidgets)
   {
      // Copies the list, so later changes to the caller's list have no effect.
      this.extraWidgets = new ArrayList<JComponent>(extraWidgets);
   }

   private List<JComponent> getExtraInfoWidgets()
   {
      return extraWidgets;
   }

   private JComponent getInstanceNameComponent(final IElement theElement)
   {
      JComponent component;
      // A mutable name gets a text field that applies the typed name through setInstanceName when
      // its action fires, which is on Enter for a JTextField. Otherwise a label shows the name,
      // and connections use their full connection name.
      if (instanceNameIsMutable(theElement)) {
         final JTextField nameField = new JTextField();
         nameField.setName("instance_name_text_field");
         nameField.setText(theElement.getName());
         nameField.setAction(new AbstractAction(){
            public void actionPerformed(ActionEvent e)
            {
               setInstanceName(theElement, nameField.getText());
            }});
         component = nameField;
      } else {
         JLabel nameLabel = new JLabel();
         nameLabel.setName("instance_name_label");
         if (theElement instanceof IConnection) {
            final IConnection connection = (IConnection)theElement;
            nameLabel.setText(ConnectionUtils.getConnectionFullName(connection));
         } else {
            nameLabel.setText(theElement.getName()); }
         component = nameLabel;
      }
      return component;
   }

   private MouseListener getInfoLabelMouseListener(final JLabel infoLabel)
   {
      // Builds a fresh menu each time it is shown, so the items reflect the current descriptors
      // and modes.
      return new MousePopupAdapter() 
        {
           public void showPopup(MouseEvent e)
           {
              // The show-all item appears only if at least one descriptor is not visible and the
              // mode is not already ALL. The hide item appears only in ALL mode. In EXPERIMENTAL
              // mode with a hidden parameter, only show-all is offered.
              boolean anyHidden = false;
              for (final IParameterDescriptor pd : getElement().getParameterDescriptors())
              {
                 anyHidden |= !pd.isVisible();
              }
              final boolean enableShowAll = anyHidden && VisibilityMode.ALL != visibilityMode;
              final boolean enableShowDefault = VisibilityMode.ALL == visibilityMode;
              
              final JPopupMenu menu = new JPopupMenu();
              if (enableShowAll) {
                 final Action showAll = new ExternalizedAction(BasicElementEditorActions.SHOW_HIDDEN_PARAMETERS)
                 {
                    public void actionPerformed(ActionEvent ae)
                    {
                       setVisibilityMode(VisibilityMode.ALL);
                    }
                 };
                 menu.add(new JMenuItem(showAll));
              }
              if (enableShowDefault) {
                 final Action showDefault = new ExternalizedAction(BasicElementEditorActions.HIDE_HIDDEN_PARAMETERS)
                 {
                    public void actionPerformed(ActionEvent ae)
                    {
                       setVisibilityMode(VisibilityMode.DEFAULT);
                    }
                 };
                 showDefault.setEnabled(enableShowDefault);
                 menu.add(new JMenuItem(showDefault));
              }
              // The separator follows the visibility items only when at least one of them was
              // added.
              if (enableShowAll || enableShowDefault)
                 menu.addSeparator();

              // Three radio items choose the label mode. The item for the current mode is
              // preselected, and each choice reformats the labels.
              final Action action = new ExternalizedAction(BasicElementEditorActions.SHOW_DISPLAY_NAMES)
              {
                 public void actionPerformed(ActionEvent ae)
                 {
                    labelMode = ParameterLabelMode.DISPLAY_NAMES;
                    updateLabels();
                 }
              };
              JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
              item.setSelected(labelMode == ParameterLabelMode.DISPLAY_NAMES);
              menu.add(item);

              final Action action1 = new ExternalizedAction(BasicElementEditorActions.SHOW_INTERNAL_NAMES)
              {
                 public void actionPerformed(ActionEvent ae)
                 {
                    labelMode = ParameterLabelMode.INTERNAL_NAMES;
                    updateLabels();
                 }
              };
              JRadioButtonMenuItem item2 = new JRadioButtonMenuItem(action1);
              item2.setSelected(labelMode == ParameterLabelMode.INTERNAL_NAMES);
              menu.add(item2);

              final Action action2 = new ExternalizedAction(BasicElementEditorActions.SHOW_DISPLAY_AND_INTERNAL_NAMES)
              {
                 public void actionPerformed(ActionEvent ae)
                 {
                    labelMode = ParameterLabelMode.DISPLAY_AND_INTERNAL_NAMES;
                    updateLabels();
                 }
              };
              JRadioButtonMenuItem item4 = new JRadioButtonMenuItem(action2);
              item4.setSelected(labelMode == ParameterLabelMode.DISPLAY_AND_INTERNAL_NAMES);
              menu.add(item4);

              menu.show(infoLabel, e.getX(), e.getY());
           }
        };
   }

   void updateLabels()
   {
      // Deferred to the event thread. Only current descriptors with an entry in labelMap are
      // touched, and a label whose display name equals its internal name keeps its current text.
      // Both names are passed to the current mode's format.
      EventQueue.invokeLater(new Runnable(){
         public void run()
         {
            for (final IParameterDescriptor pd : getElement().getParameterDescriptors())
            {
               JLabel label = labelMap.get(pd.getName());
               if (label != null)
               {
                  String displayName = pd.getDisplayName();
                  String internalName = pd.getName();
                  if (!displayName.equals(internalName)) {
                     Enum<?> format = getFormat();
                     String text = StringResource.format(format, displayName, internalName);
                     label.setText(text);
                  }
               }
            }
         }
      });
   }

   Enum<?> getFormat()
   {
      Enum<?> format;
      // DISPLAY_NAMES falls to the default branch, the display-name format.
      switch (labelMode) {
      case DISPLAY_AND_INTERNAL_NAMES:
         format = BasicElementEditorStrings.PARAMETER_DISPLAY_AND_INTERNAL_NAME_FORMAT;
         break;
      case INTERNAL_NAMES:
         format = BasicElementEditorStrings.PARAMETER_INTERNAL_NAME_FORMAT;
         break;
      default:
         format = BasicElementEditorStrings.PARAMETER_DISPLAY_NAME_FORMAT;
         break;
      }
      return format;
   }

   public void setPresets(List<IElementPreset> presets)
   {
      presetEditor.setPresets(presets);
   }

   public void setProjectDirectory(File directory)
   {
      presetEditor.setProjectDirectory(directory);
   }

   public void setPresetManager(IPresetManager presetManager)
   {
      presetEditor.setPresetManager(presetManager);
   }

   public PresetEditor getPresetEditor()
   {
      return presetEditor;
   }

   protected JComponent createBlockDiagramPanel()
   {
      // Returns a panel only for connection points and modules whose groups do not already hold
      // the block diagram group; otherwise it returns null, which getComponent treats as having no
      // diagram. The group is inserted into a ParameterGroups object that is local to this method.
      JComponent propertiesPanel = null;
      ParameterGroups groups = new ParameterGroups(element, BasicElementEditorStrings.DEFAULT_PARAMETER_GROUP_NAME.toString());
      if (element instanceof IConnectionPoint || element instanceof IModule){
         String name = BasicElementEditorStrings.BLOCK_DIAGRAM_GROUP_NAME.toString();
         if (groups.getGroup(name) == null) {
            JPanel panel = new JPanel(new MigLayout("wrap 2,gapy 2,insets 5,hidemode 3,fillx,nocache", "[][grow]"));
            propertiesPanel = panel;
            ParameterGroups.ParameterGroup group = groups.insertOrGetGroup(name);
            group.addItem(new BlockDiagramImageCreator(element));
            
            // Reuses the root built by createPropertiesPanel when there is one, so validation
            // refreshes the diagram group along with everything else.
            if (topDisplayGroup == null)
               topDisplayGroup = new DisplayGroup(null);
            
            // Only process the Block Diagram parameter information
            List<IDisplayItem> items = groups.getDisplayItems();
            List<IDisplayItem> test = new ArrayList<IDisplayItem>();
            // Only the first display item is laid out, taken here to be the inserted block diagram
            // group; the other parameters belong to the properties panel.
            test.add(items.get(0));
            boolean anyAdded = addItems(topDisplayGroup, panel, test, 0);
            if (!anyAdded) {
               panel.add(new JLabel(BasicElementEditorStrings.NO_PARAMETERS.toString()));
            }

         }
      }
      return propertiesPanel;
   }

   protected JPanel createPresetPanel()
   {
      JPanel presetPane = null;
      // No preset pane while presets are not initialized or the editor is read only; getComponent
      // then lays out without the preset split.
      if (presetEditor.arePresetsInitialized() && !isReadOnly())
         presetPane = presetEditor.createPresetPanel();
      return presetPane;
   }
   
   /**
    * Predicate to determine if a DisplayItem should be visible.
    * 
    * @param item the item in question.
    * @param visibilityMode the current visibility mode.
    * @return true if the DisplayItem is visible.
    */
   public static boolean isVisible(IDisplayItem item, VisibilityMode visibilityMode)
   {
      // ALL shows everything. Otherwise a parameter whose descriptor is not visible is hidden, an
      // experimental parameter shows only in EXPERIMENTAL mode, and a non-parameter
      // IDisplayItemState uses its own flag; every other item is visible. For example, a visible
      // experimental parameter is hidden in DEFAULT and shown in EXPERIMENTAL.
      if (visibilityMode.showHidden())
         return true;
      
      if (item instanceof IDisplayParameter){
         IDisplayParameter displayParameter = (IDisplayParameter)item;
         IParameterDescriptor pd = displayParameter.getParameterDescriptor();
         if (!pd.isVisible())
            return false;
         IParameterDescriptorExtExposure exposure = pd.getExtension(IParameterDescriptorExtExposure.class);
         if (exposure != null && exposure.getStatus() == IParameterDescriptorExtExposure.EParameterStatus.EXPERIMENTAL) {
            return visibilityMode.showExperimental();
         }
      } else if (item instanceof IDisplayItemState){
         IDisplayItemState visibility = (IDisplayItemState)item;
         return visibility.isVisible();
      }
      return true;
   }
   
   /**
   * Predicate to determine if a DisplayItem should be enabled.
   * 
   * @param item the item in question.
   * @param editableSystemInfo if true, then system infos of type top down are 
   * considered editable.
   * @return true if the DisplayItem is enabled.
   */
  public static boolean isEnabled(IDisplayItem item, boolean editableSystemInfo)
  {
     // A parameter is disabled if its descriptor is disabled or derived. A system info of a
     // non-editable type stays disabled unless the type is top-down and editableSystemInfo is
     // true, so a top-down type depends on that flag and any other non-editable type is never
     // enabled. Non-parameter IDisplayItemState items use their own flag, and anything else is
     // enabled.
     if (item instanceof IDisplayParameter){
        IDisplayParameter displayParameter = (IDisplayParameter)item;
        IParameterDescriptor pd = displayParameter.getParameterDescriptor();
        if (!pd.isEnabled())
           return false;
        if (pd.isDerived())
           return false;
        ESystemInfoType systemInfoType = ElementUtils.getSystemInfoType(pd);
        // If the parameter is a System Info, and is not enabled in the UI, return false.
        if (systemInfoType != null && !systemInfoType.isEditableType() && 
              (!systemInfoType.isTopDown() || !editableSystemInfo)){
           return false;
        }
     } else if (item instanceof IDisplayItemState){
        IDisplayItemState visibility = (IDisplayItemState)item;
        return visibility.isEnabled();
     }
     return true;
  }

   public static String getInfoText(String classDisplayName, String className,
         String classVersion, Collection<String> categories)
   {
      // Joins the categories with ", ": {"Memory", "IO"} gives "Memory, IO", and null or empty
      // gives "". The four format arguments are, in order, the display name, the class name, the
      // version and the joined categories.
      String componentGroups = "";
      if (categories != null) {
         for (String possibleComponentGroup : categories) {
            if (componentGroups.length() > 0) {
               componentGroups += ", ";
            }
            componentGroups += possibleComponentGroup;
         }
      }
      String format = BasicElementEditorStrings.COMPONENT_INFO_FORMAT.toString();
      return MessageFormat.format(format, classDisplayName, className, classVersion, componentGroups);
   }

   protected Icon getIcon()
   {
      // Looks for IGetIcon on the element first, then on its class. A missing extension gives no
      // icon, and so does an exception thrown by getIcon, which is swallowed.
      IGetIcon ext = null;

      if (element.hasExtension(IGetIcon.class)) {
         ext = element.getExtension(IGetIcon.class);
      }
      if (ext == null) {
         IElementClass<?> ec = element.getElementClass();
         if (ec != null && ec.hasExtension(IGetIcon.class)) {
            ext = ec.getExtension(IGetIcon.class);
         }
      }

      if (ext != null) {
         try {
            return ext.getIcon();
         } catch (Exception ignore) { }
      }
      return null;
   }

   public void editingFinished()
   {
      // Remove the element listener.
      getElement().removeChangeListener(getChangeListener());
      
      // Each runnable detaches a listener from an image source or block diagram that was added
      // during the build.
      for (Runnable runnable : cleanupWork)
         runnable.run();
   }

   protected JComponent createPropertiesPanel() 
   {
      // "wrap 2" with the "[][grow]" columns gives a label column and a growing value column.
      // hidemode 3 lets hidden widgets take no space. topDisplayGroup is replaced with a new root
      // each time this method runs.
      final JPanel panel = new JPanel(new MigLayout("wrap 2,gapy 2,insets 5,hidemode 3,fillx,nocache", "[][grow]"));
      JComponent propertiesPanel = wrapWithScrollPane(panel);
      
      final IParameterGroups2 groups = getParameterGroups();

      topDisplayGroup = new DisplayGroup(null);
      List<IDisplayItem> items = groups.getDisplayItems();
      boolean anyAdded = addItems(topDisplayGroup, panel, items, 0);
      // Shows a single "no parameters" label when no parameter, image, table or tab ended up in
      // the form.
      if (!anyAdded) {
         panel.add(new JLabel(BasicElementEditorStrings.NO_PARAMETERS.toString()));
      }
      
      return propertiesPanel;
   }

   private boolean addItems(DisplayGroup parentGroup, JPanel panel, List<IDisplayItem> items, int indent)
   {
      // Lays out the items in order into panel and mirrors them in the DisplayGroup tree,
      // recursing into groups with more indent. Returns true only if a parameter, image, block
      // diagram, table or tab was added somewhere below. Text and action items do not count, so a
      // list holding only texts still gets the "no parameters" label at top level.
      final JPanel originalPanel = panel;
      boolean anyAdded = false;
      // No gap before the first group header or tab pane in this list, and 10 pixels before each
      // later one.
      int groupgap = 0;
      // The current tab pane. Consecutive TAB-hinted groups become tabs of one pane, and the first
      // non-tab group ends the run.
      HidableTabPane tabs = null;
      for (final IDisplayItem item : items)
      {
         if (item instanceof IParameterGroup) {
            IParameterGroup group = (IParameterGroup)item;
            
            final DisplayGroup dg = new DisplayGroup(group);
            parentGroup.addGroup(dg);
            
            // Children of a headed group are indented 10 more pixels; tab contents keep the
            // current indent.
            int additionalIndent = 10;
            
            boolean tableAdded = false;
            boolean customWidgetAdded = false;
            
            // Deal with any custom widget.
            String errorText = null;
            IWidgetProvider widgetProvider = group.getExtension(IWidgetProvider.class);
            // A group with a widget provider is shown by the custom widget instead of by its
            // items. The widget reads and writes parameters through an accessor that translates
            // names, and it is registered for change notices even when it returns no component.
            if (widgetProvider != null) {
               ICustomWidget widget = widgetProvider.createWidget();
               Map<String,String> widgetParameterMap = widgetProvider.getParameterMap();
               IParameterAccessor accessor = createParameterAccessor(widgetParameterMap);
               widget.setParameterAccessor(accessor);
               JComponent component = widget.getComponent();
               if (component != null) {
                  // Custom widgets always go into the panel this call started with, never into a
                  // tab panel.
                  panel = originalPanel;
                  panel.add(component, "span 2,growx");
                  component.setName(group.getName() + "_" + component.getName());
                  dg.addComponent(item, component);
                  customWidgetAdded = true;
               }
               registerWidgetUpdater(widget, widgetParameterMap);
            }
            
            // Deal with table.
            if (!customWidgetAdded && DisplayHintUtil.hasHint(group, EDisplayHint.TABLE))
            {
               // Tried only when no custom widget was shown. If addTableGroup returns an error
               // string, the group falls back to the normal layout below, with the error shown
               // first inside it.
               errorText = addTableGroup(parentGroup, panel, group, indent);
               tableAdded = errorText == null;
               
               anyAdded |= tableAdded;
            }
            // Deal with normal group, or tabbed.
            if (!tableAdded && !customWidgetAdded) {
               String displayName = group.getDisplayName();
               if (AltString.isBlank(displayName))
                  displayName = group.getName();
               if (DisplayHintUtil.hasHint(group, EDisplayHint.TAB)) {
                  if (tabs == null) {
                     tabs = new HidableTabPane();
                     tabs.setName(group.getName());
                     panel.add(tabs, "span 2,growx,gaptop " + groupgap + ",gapleft " + indent);
                     parentGroup.addComponent(item, tabs);
                  }
                  // Create the tab panel.
                  panel = new JPanel(new MigLayout("wrap 2,gapy 2,insets 5,hidemode 3,fillx,nocache", "[][grow]"));
                  tabs.add(displayName, panel);
                  dg.addComponent(item, panel);
                  anyAdded = true;
                  additionalIndent = 0;
               } else {
                  // A non-tab group ends the run of tabs: the next tab group starts a new pane,
                  // and this header goes back into the original panel.
                  if (tabs != null) {
                     tabs = null;
                     panel = originalPanel;
                  }
                  
                  // Bold HTML header; a blank display name falls back to the group's internal name
                  // above. Clicking toggles collapse, and the DisplayGroup listeners update the
                  // icon and the visibility.
                  String groupName = "<html><b>" + displayName + "<b>";
                  final DisplayGroupHeader label = new DisplayGroupHeader(groupName);
                  label.setName(group.getName() + "_group_label");
                  dg.setHeader(label);
                  
                  MouseAdapter clickListener = new MouseAdapter(){
                     @Override
                     public void mouseClicked(MouseEvent e)
                     {
                        dg.toggleCollapsed();
                     }};
                  label.addMouseListener(clickListener);
                  panel.add(label, "span,gaptop " + groupgap + ",gapleft " + indent +",growx");
               }
               if (groupgap == 0)
                  groupgap = 10;
               
               if (errorText != null) {
                  ParameterGroups.DisplayText text = new ParameterGroups.DisplayText("error", "error", errorText, null);
                  addText(dg, panel, text, indent);
               }
               // Recurses with the group's DisplayGroup and the current panel (the tab panel for
               // tabs). refreshComponents then applies the group's initial collapse and visibility
               // state.
               anyAdded |= addItems(dg, panel, group.getDisplayItems(), indent + additionalIndent);
               dg.refreshComponents(false);
            }
         } else if (item instanceof IDisplayParameter){
            IDisplayParameter displayParameter = (IDisplayParameter)item;
            addProperty(parentGroup, panel, displayParameter, indent);
            // Counts as added even if the visibility mode hides the parameter.
            anyAdded = true;
         } else if (item instanceof BlockDiagramImageCreator){
            BlockDiagramImageCreator imageCreator = (BlockDiagramImageCreator)item;
            addBlockDiagram(parentGroup, imageCreator, panel, indent);
            anyAdded = true;
         } else if (item instanceof IGetImage) {
            IGetImage getter = (IGetImage)item;
            addImage(parentGroup, getter, panel, indent);
            anyAdded = true;
         } else if (item instanceof IDisplayText){
            IDisplayText ds = (IDisplayText)item;
            addText(parentGroup, panel, ds, indent);
         } else if (item instanceof IDisplayAction){
            IDisplayAction db = (IDisplayAction)item;
            addAction(parentGroup, panel, db, indent);
         } else {
            // Unknown item types are shown as an error text naming their class rather than being
            // skipped.
            String text = StringResource.format(BasicElementEditorStrings.UNSUPPORTED_DISPLAY_ITEM_FORMAT, item.getClass().getName());
            ParameterGroups.DisplayText displayText = new ParameterGroups.DisplayText("error", "error", text, null);
            addText(parentGroup, panel, displayText, indent);
         }
      }
      
      return anyAdded;
   }

   private void registerWidgetUpdater(ICustomWidget widget, Map<String,String> elementToWidgetParameterMap)
   {
      // Wraps the widget once and files the same container under every element parameter it maps,
      // so a change to any of them reaches the widget.
      final WidgetContainer container = new WidgetContainer(widget, elementToWidgetParameterMap);
      for (final String parameterName : elementToWidgetParameterMap.keySet())
         registerWidgetForParameter(parameterName, container);
   }

   private void registerWidgetForParameter(String parameterName, WidgetContainer container)
   {
      Set<WidgetContainer> widgets = widgetContainerMap.get(parameterName);
      if (widgets == null) {
         widgets = new HashSet<WidgetContainer>();
         widgetContainerMap.put(parameterName, widgets);
      }
      widgets.add(container);
   }
   
   /**
    * Translates an element parameter name into the widget's own name and notifies the widget later
    * on the event thread; names the widget does not map are ignored.
    */
   private static class WidgetContainer
   {
      WidgetContainer(ICustomWidget widget, Map<String,String> elementToWidgetParameterMap)
      {
         this.widget = widget;
         this.elementToWidgetParameterMap = elementToWidgetParameterMap;
      }
      
      void parameterChanged(String parameterName)
      {
         final String widgetParameterName = elementToWidgetParameterMap.get(parameterName);
         if (widgetParameterName != null)
            EventQueue.invokeLater(new Runnable(){
               public void run()
               {
                  widget.parameterChanged(widgetParameterName);
               }});
      }

      private final ICustomWidget widget;
      private final Map<String, String> elementToWidgetParameterMap;
   }

   private IParameterAccessor createParameterAccessor(Map<String, String> elementToWidgetParameterNameMap)
   {
      // Inverts the element-to-widget name map so the widget can use its own names. With
      // "clk_freq" mapped to "freq", getValue("freq") reads the element's "clk_freq", and
      // setValue("freq", v) writes it through the current setter. If two element parameters map to
      // the same widget name, only one of them survives the inversion.
      final Map<String,String> widgetToElementParameterNameMap = new HashMap<String,String>();
      for (Map.Entry<String,String> entry : elementToWidgetParameterNameMap.entrySet())
      {
         String elementParameter = entry.getKey();
         String widgetParameter = entry.getValue();
         widgetToElementParameterNameMap.put(widgetParameter, elementParameter);
      }
      return new IParameterAccessor(){
         public String getValue(String widgetParameterName)
         {
            String elementParameterName = widgetToElementParameterNameMap.get(widgetParameterName);
            return getElement().getValueString(elementParameterName);
         }
         public void setValue(String widgetParameterName, String valueString)
         {
            String elementParameterName = widgetToElementParameterNameMap.get(widgetParameterName);
            getSetter().setValueString(elementParameterName, valueString);
         }
         public void setValues(Map<String, String> paramToValueMap)
         {
            // Writes each entry separately through the setter, in the map's iteration order, not
            // as one batch.
            for (Map.Entry<String,String> entry : paramToValueMap.entrySet())
            {
               String widgetParameterName = entry.getKey();
               String elementParameterName = widgetToElementParameterNameMap.get(widgetParameterName);
               String valueString = entry.getValue();
               getSetter().setValueString(elementParameterName, valueString);
            }
         }
      };
   }

   private void addAction(DisplayGroup dg, JPanel panel, IDisplayAction displayAction, int indent)
   {
      // The tooltip is set only when the description is not blank. The size group is keyed by the
      // DisplayGroup's name, so actions in one group share a width.
      final JButton button = new JButton(displayAction.getAction());
      String desc = displayAction.getDescription();
      if (AltString.aintBlank(desc))
         button.setToolTipText(desc);
      dg.addComponent(displayAction, button);
            
      // Make the button the width of the entire group.
      panel.add(button, "span 2,gapleft " + indent + ",sizegroup " + dg.getName());
   }

   private String addTableGroup(DisplayGroup dg, JPanel panel, IParameterGroup group, int indent)
   {
      // Returns null on success, or an error message for the first item that is not a parameter or
      // whose type is not an array. In the error case nothing is added to the panel.
      final List<IDisplayItem> items = group.getDisplayItems();
      final List<IParameterDescriptor> params = new ArrayList<IParameterDescriptor>();
      
      for (IDisplayItem item : items)
      {
         if (!(item instanceof IDisplayParameter))
         {
            return StringResource.format(BasicElementEditorStrings.TABLE_GROUP_CAN_ONLY_CONTAIN_PARAMETERS_FORMAT, 
                  group.getName());
         }
         IDisplayParameter displayParameter = (IDisplayParameter)item;
         IParameterDescriptor pd = displayParameter.getParameterDescriptor();
         params.add(pd);
         if (!pd.getType().isArray())
         {
            return StringResource.format(BasicElementEditorStrings.PARAMETER_NOT_LIST_FORMAT, 
                  group.getName(), pd.getName());
         }
      }

      final List<IParameterValue> values = new ArrayList<IParameterValue>();
      boolean fixedLength = false;
      for (IParameterDescriptor pd : params)
      {
         ParameterValue value = new ParameterValue(element, pd, this);
         value.setReadOnlyDelegate(this);
         fixedLength |= DisplayHintUtil.hasHint(pd, EDisplayHint.FIXED_SIZE);
         values.add(value);
      }
      
      // Stays -1 when the group has no ROWS hint; otherwise it holds the hint value parsed as an
      // integer.
      int rows = -1;
      if (DisplayHintUtil.hasHint(group, EDisplayHint.ROWS)) {
         String hint = DisplayHintUtil.getHintValue(group, EDisplayHint.ROWS);
         rows = AltString.stringToInt(hint);
      }
      
      // The table has a fixed length if the group or any member parameter carries FIXED_SIZE.
      fixedLength |= DisplayHintUtil.hasHint(group, EDisplayHint.FIXED_SIZE);

      IParameterUi ui = ParameterComponentFactory2.createTableGroupUi(values, rows, fixedLength);
      
      for (final JComponent c : ui.getComponents())
      {
         panel.add(c, "span 2,gapleft " + indent);
         dg.addComponent(group, c);
      }
      
      for (IParameterDescriptor pd : params)
      {
         // All columns share one table UI, registered under every member parameter's name.
         updaterMap.put(pd.getName(), ui);
      }
      return null;
   }

   private JComponent wrapWithScrollPane(JPanel panel)
   {
      if (!isScrollable())
         return panel;
      JScrollPane sp = new JScrollPane(panel);
      // Each unit scroll step moves 20 pixels.
      sp.getVerticalScrollBar().setUnitIncrement( 20 );
      return sp;
   }

   private void addImage(DisplayGroup dg, final IGetImage getter, JPanel panel, int indent)
   {
      // The label goes into the group's labels set, so refreshComponents never greys it out. A
      // listener reloads the picture on the event thread, and a cleanup entry removes that
      // listener again. On resize the label's inner width goes back to the source: a 400-pixel
      // label with 5-pixel side insets reports 390.
      final ImageIcon icon = new ImageIcon(getter.getImage());

      final JLabel label = new JLabel(icon);
      dg.labels.add(label);
      panel.add(label, "span,gaptop 10,gapleft " + indent + ",growx");
      label.setOpaque(false);
      
      dg.addComponent(getter, label);
      
      PropertyChangeListener listener =new PropertyChangeListener(){
         public void propertyChange(PropertyChangeEvent evt)
         {
            EventQueue.invokeLater(new Runnable(){
               public void run()
               {
                  final ImageIcon imageicon = new ImageIcon(getter.getImage());
                  label.setIcon(imageicon);
               }});
            
         }};
      getter.addChangeListener(listener);
      cleanupWork.add(new Runnable(){
         public void run()
         {
            getter.removeChangeListener(listener);
         }});
      label.addComponentListener(new ComponentAdapter(){
         @Override
         public void componentResized(ComponentEvent e)
         {
            int width = label.getWidth();
            width -= label.getInsets().left;
            width -= label.getInsets().right;
            getter.setPreferredWidth(width);
         }});
   }

   private void addBlockDiagram(DisplayGroup dg, final BlockDiagramImageCreator creator, JPanel panel, int indent)
   {
      // Works like addImage, except that for modules the creator's checkbox is placed above the
      // image. Both are filed under the creator in the group, and cleanup also calls
      // cleanupListeners on the creator.
      final ImageIcon icon = new ImageIcon(creator.getImage());

      final JLabel label = new JLabel(icon);
      if (element instanceof IModule)
         panel.add(creator.getCheckBox(), "span");
      panel.add(label, "span,gaptop 10,gapleft " + indent + ",growx");
      label.setOpaque(false);
      
      dg.addComponent(creator, label);
      dg.addComponent(creator, creator.getCheckBox());
      
      PropertyChangeListener listener =new PropertyChangeListener(){
         public void propertyChange(PropertyChangeEvent evt)
         {
            EventQueue.invokeLater(new Runnable(){
               public void run()
               {
                  final ImageIcon imageicon = new ImageIcon(creator.getImage());
                  label.setIcon(imageicon);
               }});
            
         }};
         creator.addChangeListener(listener);
         cleanupWork.add(new Runnable(){
            public void run()
            {
               creator.removeChangeListener(listener);
               creator.cleanupListeners();
            }});
         label.addComponentListener(new ComponentAdapter(){
            @Override
            public void componentResized(ComponentEvent e)
            {
               int width = label.getWidth();
               width -= label.getInsets().left;
               width -= label.getInsets().right;
               creator.setPreferredWidth(width);
            }});
   }

   private void addText(DisplayGroup dg, JPanel panel, IDisplayText ds, int indent)
   {
      // The item's name becomes the label's component name; refreshComponents later rereads the
      // text through updateDisplayText.
      String text = ds.getText();
      JLabel textLabel = new JLabel(text);
      String name = ds.getName();
      textLabel.setName(name);
      panel.add(textLabel,"span,gaptop 5,gapbottom 5,gapleft " + indent + ",growx");
      textLabel.setOpaque(false);

      dg.addComponent(ds,textLabel);
   }
   
   public IParameterGroups2 getParameterGroups()
   {
      // Builds a new grouping on each call, passing the default group name string; subclasses may
      // override this to change the layout.
      return new ParameterGroups(element, BasicElementEditorStrings.DEFAULT_PARAMETER_GROUP_NAME.toString());
   }
   
   protected void addProperty(DisplayGroup dg, final JPanel panel, final IDisplayParameter item, int indent)
   {
      // The label text is the display name alone when it matches the internal name; otherwise both
      // names go through PROPERTY_NAME_FORMAT.
      IParameterDescriptor pd = item.getParameterDescriptor();
      String displayName = pd.getDisplayName();
      String internalName = pd.getName();
      String name = displayName;
      if (!internalName.equals(name)) {
         name = MessageFormat.format(BasicElementEditorStrings.PROPERTY_NAME_FORMAT.toString(), displayName, internalName);
      }
      addProperty(dg, panel, item, name, indent);
   }

   protected void addProperty(DisplayGroup dg, final JPanel panel, final IDisplayParameter item, final String displayName, int indent)
   {
      // Creates the value model, label and UI for one parameter, adds them to the panel and the
      // group, and records the UI and label by parameter name for later updates.
      IParameterDescriptor pd = item.getParameterDescriptor();
      ESystemInfoType systemInfoType = ElementUtils.getSystemInfoType(pd);

      ParameterValue param = null;
      IParameterAffectsValidation affectsValidationExt = pd.getExtension(IParameterAffectsValidation.class);
      // Without the extension, a parameter is taken to affect validation.
      boolean affectsValidation = affectsValidationExt == null ? true : affectsValidationExt.getAffectsValidation();
      if (!affectsValidation)
         validationFreeParameters.add(pd.getName());

      // System info parameters whose type is in the dynamic range map get a value type that
      // receives that type and the map; all other parameters use a plain ParameterValue.
      if (dynamicRangeParameterMap.containsKey(systemInfoType))
         param = new DynamicRangeSystemInfoParameterValue(getElement(), pd, this, systemInfoType, dynamicRangeParameterMap);
      else
         param = new ParameterValue(getElement(), pd, BasicElementEditor.this);

      String labelText = StringResource.format(getFormat(), new Object[]{displayName});
      JLabel label = new JLabel(labelText);
      // A checkbox parameter gets no leading label in the panel. Its label is still registered
      // with the group and in labelMap, and the component spans both columns instead.
      boolean trailingLabel = isCheckbox(param);
      if (!trailingLabel)
         panel.add(label, "gapleft " + indent + ",aligny top");
      dg.addLabel(item, label);

      // Recomputes the tooltip when the mouse enters, so it shows the parameter's current
      // information rather than the text from build time.
      MouseAdapter tooltipUpdater = new MouseAdapter()
      {
         @Override
         public void mouseEntered(MouseEvent e)
         {
            Component c = e.getComponent();
            if (c instanceof JComponent)
            {
               JComponent comp = (JComponent) c;
               String tooltip = ParameterUtil.getInfoAboutParameter(pd);
               comp.setToolTipText(tooltip);
            }
         }
      };
      
      String tooltip = ParameterUtil.getInfoAboutParameter(pd);
      label.setToolTipText(tooltip);
      label.setName(pd.getName() + "_label");
      label.addMouseListener(tooltipUpdater);
      
      // Initial states only; DisplayGroup.refreshComponents recomputes both on every later
      // refresh.
      final boolean enabled = !isReadOnly() && isEnabled(item, systemInfosAreEditable);
      final boolean visible = isVisible(item, visibilityMode);
      
      label.setVisible(visible);
      
      param.setReadOnlyDelegate(BasicElementEditor.this);

      final IParameterUi ui;
      if (useValueStringEditor)
         ui = parameterComponentFactory.createValueStringPropertyComp(param);
      else
         ui = parameterComponentFactory.createParameterUi(param);
      
      List<JComponent> comps =new ArrayList<JComponent>();
      comps.addAll(ui.getComponents());
      boolean addedLabel = true;
      for (int i=0; i<comps.size();i++)
      {
         JLabel unitsLabel = null;
         String layoutHint = "";
         String unitsString = null;
         // IDisplayUnits text wins over the descriptor's unit enum. When units exist, "split 2"
         // shares the value's cell with the units label. The lookup runs for each component, so a
         // multi-component UI gets a units label after each one.
         IDisplayUnits du = pd.getExtension(IDisplayUnits.class);
         if (du != null)
            unitsString = du.getDisplayUnits();
         if (unitsString == null && pd.getUnits() != EUnits.None)
            unitsString = StringResource.getResourceString(pd.getUnits());
         if (unitsString != null)
         {
            unitsLabel = new JLabel(unitsString);
            unitsLabel.setName(pd.getName() + "_units");
            layoutHint = "split 2,";
         }
         JComponent comp = comps.get(i);
         comp.addMouseListener(tooltipUpdater);
         String grow = "";
         if (DisplayHintUtil.hasHint(param.getDisplayHints(), EDisplayHint.FILE) ||
             DisplayHintUtil.hasHint(param.getDisplayHints(), EDisplayHint.GROW))
            grow = "growx";
         // A checkbox spans both columns at the indent. The first component of any other UI sits
         // next to its label and grows for FILE or GROW hints. Later components use "skip", which
         // leaves the label column empty.
         panel.add(comp, layoutHint + (trailingLabel?"span 2,gapleft "+indent:addedLabel?grow:"skip"));
         if (unitsLabel != null)
            panel.add(unitsLabel);
         comp.setEnabled(enabled);
         comp.setVisible(visible);
         comp.setToolTipText(tooltip);
         addedLabel = false;

         dg.addComponent(item, comp);
         if (unitsLabel != null)
            dg.addComponent(item, unitsLabel);
         
         // The first component is named after the parameter, the rest get _1, _2 and so on, and
         // units labels add "_units": for example "freq", then "freq_1" with "freq_1_units".
         String suffix = i==0?"":"_"+i;
         String name = pd.getName() + suffix;
         comp.setName(name);
         if (unitsLabel != null)
            unitsLabel.setName(name + "_units");
         // Focusing any value component publishes this parameter as the selection.
         comp.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e)
            {
               final Component component = e.getComponent();
               if (component != null)
                  setFocus(pd.getName());
            }});
      }
      
      label.addMouseListener(new MouseAdapter(){
         @Override
         public void mouseClicked(MouseEvent e)
         {
            final Component component = e.getComponent();
            if (component != null)
               setFocus(pd.getName());
         }});
      comps.add(label);
      
      // Later registrations under the same parameter name replace earlier ones in both maps.
      labelMap.put(pd.getName(), label);
      updaterMap.put(pd.getName(), ui);
   }
   
   private void setFocus(String parameterName)
   {
      // Does nothing without a selection provider; a null parameter name is passed on as is.
      if (selectionProvider != null) {
         final ISelection selection = new ParameterFocusSelection(element, parameterName);
         selectionProvider.setSelection(selection);
      }
   }

   private boolean isCheckbox(ParameterValue param)
   {
      // List-like legal ranges win over everything, so a boolean with such ranges is not a
      // checkbox. Otherwise boolean, Boolean or a BOOLEAN display hint makes one.
      if (ParamUtils.hasListLikeLegalRanges(param.getLegalRanges(), param.getType()))
         return false;
      if (param.getType() == boolean.class)
         return true;
      if (param.getType() == Boolean.class)
         return true;
      if (DisplayHintUtil.hasHint(param.getDisplayHints(), EDisplayHint.BOOLEAN))
         return true;
      return false;
   }

   boolean isDeprecated(final IParameterDescriptor pd)
   {
      // True only when the exposure extension reports DEPRECATED; with no extension, the parameter
      // is not deprecated.
      if (pd.hasExtension(IParameterDescriptorExtExposure.class))
      {
         IParameterDescriptorExtExposure ex = pd.getExtension(IParameterDescriptorExtExposure.class); 
         if (ex != null)
         {
            EParameterStatus status = ex.getStatus();
            if (status == IParameterDescriptorExtExposure.EParameterStatus.DEPRECATED)
               return true;
         }
      }
      return false;
   }

   public IValueSetter getSetter()
   {
      // Widgets and custom widget accessors write through this editor, so every write reaches the
      // current setter. The setter starts as a SimpleValueSetter on the constructor's element.
      return setter;
   }

   public void setSetter(IValueSetter setter)
   {
      // Takes effect for every later write from the widgets, since they call back through this
      // editor.
      this.setter = setter;
   }

   public void setValueString(String propertyName, String value)
   {
      getSetter().setValueString(propertyName, value);
   }

   public void setValue(String propertyName, Object value)
   {
      getSetter().setValue(propertyName, value);
   }

   public void setValues(Map<String, String> nameToValues, String description)
   {
      getSetter().setValues(nameToValues, description);
   }

   public List<String> getSavePaths()
   {
      return presetEditor.getSavePaths();
   }

   /**
    * Group header label with a fixed background colour, a gray border and a collapse icon. As a
    * listener of its DisplayGroup, it switches the icon whenever a Boolean "collapsed" change
    * arrives.
    */
   private class DisplayGroupHeader extends JLabel implements PropertyChangeListener
   {
      public DisplayGroupHeader(String name)
      {
         super(name);
         setOpaque(true);
         Color bgColor = new Color(0xB8CFE5);
         setBackground(bgColor);
         Color borderColor = Color.gray;
         setBorder(BorderFactory.createLineBorder(borderColor));
      }
      
      public void setCollapsed(boolean collapsed)
      {
         this.collapsed = collapsed;
         updateIcon();
      }
      
      private void updateIcon()
      {
         final Icon icon = collapsed ? collapsedIcon : expandedIcon;
         setIcon(icon);
      }
      private boolean collapsed;
      private final Icon collapsedIcon = new CollapseExpandIcon(true);
      private final Icon expandedIcon = new CollapseExpandIcon(false);
      
      public void propertyChange(PropertyChangeEvent evt) 
      {
         if (evt == null)
            return;
         if (DisplayGroup.PARAM_COLLAPSED.equals(evt.getPropertyName())) {
            Object newVal = evt.getNewValue();
            if (newVal instanceof Boolean) {
               boolean c = (Boolean) newVal;
               setCollapsed(c);
            }
         }
      }
   }

   /**
    * Mirrors one parameter group, or the root when the group is null. It holds the components
    * built for the group, the item each one shows, the child groups and the header.
    * refreshComponents walks this tree top-down and sets each component's visibility and enabled
    * state from the group state, the collapse flag, the editor's read-only flag and the item's own
    * rules.
    */
   private class DisplayGroup
   {
      public static final String PARAM_COLLAPSED = "collapsed";
      private boolean collapsed = false;
      private final List<JComponent> headerComponents = new ArrayList<JComponent>();
      private final List<Component> components = new ArrayList<Component>();
      private DisplayGroupHeader header;
      private final List<DisplayGroup> children = new ArrayList<DisplayGroup>();
      private final Map<Component, IDisplayItem> compToDisplayItemMap = new HashMap<Component, IParameterGroups2.IDisplayItem>();
      private final Map<IDisplayItem,List<Component>> displayItemToCompMap = new HashMap<IDisplayItem, List<Component>>();
      private final Map<Component,HidableTabPane> compToTabPaneMap = new HashMap<Component, HidableTabPane>();
      /**
       * Components that stay enabled whatever their item's state: parameter labels and images.
       */
      private final Set<JComponent> labels = new HashSet<JComponent>();
      private final IParameterGroup parameterGroup;
      
      public DisplayGroup(IParameterGroup group)
      {
         parameterGroup = group;
         // Groups carrying the COLLAPSED hint start collapsed.
         if (DisplayHintUtil.hasHint(group, EDisplayHint.COLLAPSED))
            collapsed = true;
         
         // Any fired change refreshes this group, so toggling collapse reapplies visibility at
         // once.
         addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt)
            {
               refreshComponents(false);
            }});
      }

      public String getName()
      {
         return parameterGroup.getName();
      }

      public void addGroup(DisplayGroup group)
      {
         children.add(group);
      }

      public void setHeader(DisplayGroupHeader header)
      {
         // Replaces any earlier header in headerComponents, subscribes the new header to collapse
         // events and syncs its icon with the current state.
         headerComponents.remove(this.header);
         headerComponents.add(header);
         this.header = header;
         addPropertyChangeListener(header);
         this.header.setCollapsed(collapsed);
      }

      public void addLabel(IDisplayItem item, JComponent comp)
      {
         labels.add(comp);
         addComponent(item,comp);
      }

      public void addComponent(IDisplayItem item, Component comp)
      {
         // For updateTab to manage a tab, the tab pane must already be the component's parent when
         // it is added here; addItems adds the tab panel to the pane first. A null item registers
         // the component without a display item, so refreshComponents judges it by group state
         // alone.
         components.add(comp);
         Component parent = comp.getParent();
         if (parent instanceof HidableTabPane){
            compToTabPaneMap.put(comp, (HidableTabPane)parent);
         }
         if (item != null) {
            compToDisplayItemMap.put(comp, item);
            List<Component> list = displayItemToCompMap.get(item);
            if (list == null) {
               list = new ArrayList<Component>();
               displayItemToCompMap.put(item, list);
            }
            list.add(comp);
         }
      }

      public void setCollapsed(boolean collapsed)
      {
         boolean old = this.collapsed;
         this.collapsed = collapsed;
         fireChange(PARAM_COLLAPSED, old, collapsed);
      }
      
      public void addPropertyChangeListener(PropertyChangeListener listener)
      {
         if (!listeners.contains(listener))
            listeners.add(listener);
      }
      
      private final Set<PropertyChangeListener> listeners = new HashSet<PropertyChangeListener>();

      private void fireChange(String propertyName, Object oldValue, Object newValue)
      {
         // The values arrive autoboxed, and boxing reuses the same instances for true and false.
         // The identity test therefore skips the event when collapse is set to its current value.
         if (newValue == null || oldValue == null || newValue != oldValue) {
            for (PropertyChangeListener listener : listeners) {
               PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
               listener.propertyChange(evt);
            }
         }
      }

      public void toggleCollapsed()
      {
         setCollapsed(!collapsed);
      }

      public void refreshComponents(boolean hide)
      {
         // hide forces everything under this group out of view. It comes from the caller or is set
         // when the group's IDisplayItemState is not visible. Children receive hide or collapsed,
         // so a collapsed group hides its children and components while its own header stays. For
         // example, a collapsed group inside a visible parent shows its header but hides every
         // child header.
         boolean groupEnabled = true;
         // only need to check the visibility status of this group here.
         if (parameterGroup != null)
         {
            IDisplayItemState displayItemState = 
               parameterGroup.getExtension(IDisplayItemState.class);
            if (displayItemState != null)
            {
               boolean groupVisible = displayItemState.isVisible();
               
               //  If the group is not visible, then don't show anything under the group.
               if (!groupVisible)
                  hide=true;
               groupEnabled = displayItemState.isEnabled();
            }
         }
         for (DisplayGroup group : children) {
            group.refreshComponents(hide || collapsed);
         }
         
         // Any child group makes the header showable. Otherwise an item that is visible under the
         // current mode makes it showable, and so does an item-less component when hide is off.
         // Collapse plays no part here, so a collapsed header still shows.
         boolean anyShowable = false;
         if (children.size() > 0)
            anyShowable = true;

         for (Component comp : components)
         {
            // The group enable state can disable the item, but not enable it.
            boolean enabled = groupEnabled;
            boolean visible = !collapsed && !hide;
            
            IDisplayItem item = compToDisplayItemMap.get(comp);
            if (item != null)
            {
               // No component is editable if the editor is read only.
               enabled &= !isReadOnly() && isEnabled(item, systemInfosAreEditable);

               visible &= isVisible(item, visibilityMode);
               anyShowable |= isVisible(item, visibilityMode);
            }
            else
               anyShowable |= !hide;
            
            updateDisplayText(item, comp);
            updateTooltip(item, comp);
            updateRanges(item, comp);
            // Tabs are shown or hidden through their pane from the group's own state, and they
            // skip the enable and visibility handling below.
            boolean wasTab = updateTab(item, comp);
            if (!wasTab)
            {
               // Labels and tab panes stay enabled even when their item or group is disabled.
               // setVisible is called only when the state actually changes.
               enabled |= labels.contains(comp);
               enabled |= comp instanceof JTabbedPane;
               comp.setEnabled(enabled);
               if (comp.isVisible() != visible)
                  comp.setVisible(visible);
            }
         }
         
         for (JComponent comp : headerComponents) {
            boolean visible = anyShowable && !hide;
            if (comp.isVisible() != visible)
               comp.setVisible(visible);
         }

      }

      private void updateDisplayText(IDisplayItem item, Component comp)
      {
         // Replaces the label text only when it differs, and invalidates the parent so the layout
         // picks up the new size.
         if (item instanceof IDisplayText && comp instanceof JLabel)
         {
            IDisplayText displayText = (IDisplayText)item;
            JLabel label = (JLabel)comp;
            String newText = displayText.getText();
            String oldText = label.getText();
            if (!oldText.equals(newText))
            {
               label.setText(displayText.getText());
               label.getParent().invalidate();
            }
         }
      }

      private void updateTooltip(IDisplayItem item, Component comp)
      {
         // A null description leaves the existing tooltip in place.
         if (item instanceof IDisplayAction && comp instanceof JComponent)
         {
            IDisplayAction displayAction = (IDisplayAction)item;
            JComponent jcomp = (JComponent)comp;
            String newTooltip = displayAction.getDescription();
            String oldTooltip = jcomp.getToolTipText();
            if (newTooltip != null && !newTooltip.equals(oldTooltip))
               jcomp.setToolTipText(newTooltip);
         }
      }
      
      private void updateRanges(IDisplayItem item, Component comp)
      {
         // Looks the UI up by the item's name and asks ParameterUi instances to refresh their
         // legal ranges; other UI types are left alone.
         final IParameterUi ui = updaterMap.get(item.getName());
         if (ui instanceof ParameterComponentFactory2.ParameterUi){
            ((ParameterComponentFactory2.ParameterUi)ui).updateRanges();
         }
      }

      /**
       * Shows or hides the tab holding a group's component.
       * 
       * @return true if the component is a tab of a group
       */
      private boolean updateTab(IDisplayItem item, Component comp)
      {
         boolean wasTab = false;
         final HidableTabPane tabPane = compToTabPaneMap.get(comp);
         if (tabPane != null && item instanceof IParameterGroup)
         {
            IParameterGroup group = (IParameterGroup) item;
            IDisplayItemState state = 
               group.getExtension(IDisplayItemState.class);
            boolean visible = state.isVisible();
            if (visible)
               tabPane.showTab(comp);
            else 
               tabPane.hideTab(comp);
            wasTab = true;
         }
         return wasTab;
      }
   }

   /**
    * Override these so you get instance names.
    */
   protected boolean instanceNameIsVisible(IElement theElement)
   {
      // Both default to false, so the header has no name row. When a subclass makes the name
      // mutable, edits arrive through setInstanceName.
      return false;
   }
   protected boolean instanceNameIsMutable(IElement theElement)
   {
      return false;
   }
   protected void setInstanceName(IElement theElement, String newName)
   {
      // Renames the editor's current element.
      element.setName(newName);
   }

   /**
    * Any focus stealing tricks required before the contents of a text editor
    * are committed via focus loss.  Eg. dialog Ok button.
    */
   public void commitChanges()
   {
      // Skipped before getComponent has stored the editor, and while the editor is read only.
      if (editor != null && !isReadOnly()) {
         editor.requestFocus();
      }
   }

   public void setShowDetailsAction(Action showDetailsAction)
   {
      // Must be set before getComponent builds the header if it is to replace the documentation
      // button.
      this.showDetailsAction = showDetailsAction;
   }
}
