/*
 * Builds and refreshes a scrolling Swing editor for the parameters of a set of elements.
 * setElements indexes each parameter descriptor by display name, owning element and group map,
 * attaches one shared change listener to each element, then rebuilds the view; getComponent must
 * have run first, or the rebuild does nothing. A selection in the navigator tree calls
 * setSelectedNodeName, which rebuilds the view in one of two ways: a detailed form when the name
 * matches exactly, or compact rows grouped in titled panels by dotted-name prefix. Property
 * changes are handled on the Swing event thread. There the elements are validated, registered
 * controls are enabled or disabled, and the factory's updaters for that property refresh the
 * controls. editingFinished detaches the listener.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.extensions.IDisplayDetails;
import com.torrazo.sopcmodel.extensions.IParameterGroups;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class MultipleElementEditor
{
    /**
     * Text matched against display names; the empty default matches every name, so all settings
     * show until a tree selection narrows it.
     */
    private String nameFilter = "";
    /**
     * Group key; null means no group check, otherwise only parameters listed under this key in
     * their element's group map are shown.
     */
    private String groupFilter;
    private Collection<IElement> elements;
    private ParameterComponentFactory parameterComponentFactory =
        ParameterComponentFactory.create();
    private JScrollPane settingScrollPane;
    private JPanel settingPanel;
    /**
     * Owning element of each descriptor, passed to the factory when the descriptor's control is
     * built.
     */
    private Map<IParameterDescriptor, IElement> paramToElementMap =
        new HashMap<IParameterDescriptor, IElement>();
    /**
     * For elements with parameter groups, the element's whole group map, stored for each of its
     * descriptors; descriptors of other elements have no entry, so they are dropped whenever
     * groupFilter is set.
     */
    private Map<IParameterDescriptor, Map<String, List<IParameterDescriptor>>> paramToParamGroupMap =
        new HashMap<IParameterDescriptor, Map<String, List<IParameterDescriptor>>>();
    /**
     * Display name to descriptor in first-seen order, which sets the row order; a later descriptor
     * with the same display name replaces the earlier one but keeps its position.
     */
    private Map<String, IParameterDescriptor> nameToParamMap =
        new LinkedHashMap<String, IParameterDescriptor>();
    /**
     * Titled group panels keyed by dotted-name prefix, refilled on every rebuild; insertion order
     * decides the order in which the panels are shown.
     */
    private Map<String, JPanel> parentPanelMap =
        new LinkedHashMap<String, JPanel>();
    /**
     * Labels and controls of each descriptor in the current view, whose enabled state
     * updateAfterPropertyChange keeps in step with the descriptor.
     */
    private Map<IParameterDescriptor, List<JComponent>> componentMap =
        new HashMap<IParameterDescriptor, List<JComponent>>();
    /**
     * Fixed pixel heights: 30 for control rows and most labels, 20 for the name panel of a compact
     * row, 25 for a compact check-box row.
     */
    private final int CONTROL_HEIGHT = 30;
    private final int LABEL_HEIGHT = 20;
    private final int COMBOBOX_HEIGHT = 25;
    private final int CONTROL_VERTICAL_OFFSET = 0;
    private final int CONTROL_HORIZONTAL_OFFSET = 0;

    public static MultipleElementEditor create()
    {
        return new MultipleElementEditor();
    }

    private MultipleElementEditor()
    {
    }

    /**
     * Clears the three indexes and refills them from elements; a null collection leaves them empty
     * and skips the rebuild.
     */
    protected void init()
    {
        paramToElementMap.clear();
        nameToParamMap.clear();
        paramToParamGroupMap.clear();
        if (elements == null)
        {
            return;
        }
        for (IElement element : elements)
        {
            // Elements with the parameter-groups extension are indexed only through their group
            // lists, so a descriptor outside every group gets no row; the element itself is cast,
            // so it must implement that interface.
            if (element.hasExtension(IParameterGroups.class))
            {
                Map<String, List<IParameterDescriptor>> paramGroupMap =
                    ((IParameterGroups) element).getParameterGroups();
                // A null or empty group map indexes nothing for this element, though the listener
                // is still attached below.
                if (paramGroupMap != null && paramGroupMap.size() > 0)
                {
                    for (String key : paramGroupMap.keySet())
                    {
                        List<IParameterDescriptor> paramDescList =
                            paramGroupMap.get(key);
                        for (IParameterDescriptor pd : paramDescList)
                        {
                            // A descriptor listed in several groups is indexed once, since later
                            // passes write the same keys with the same values.
                            paramToElementMap.put(pd, element);
                            paramToParamGroupMap.put(pd, paramGroupMap);
                            nameToParamMap.put(pd.getDisplayName(), pd);
                        }
                    }
                }
            }
            else
            {
                for (IParameterDescriptor pd : element
                    .getParameterDescriptors())
                {
                    paramToElementMap.put(pd, element);
                    nameToParamMap.put(pd.getDisplayName(), pd);
                }
            }
            // The same listener instance is added to every element, which is what lets
            // editingFinished remove it again.
            element.addChangeListener(getChangeListener());
        }
        rebuildPanel();
    }

    /**
     * Appends the non-null components to the descriptor's list, creating the list on first use;
     * rebuildPanel clears the map, so the lists only hold controls of the current view.
     */
    protected void registerPropertyComponents(IParameterDescriptor p,
            JComponent ... components)
    {
        List<JComponent> registeredComponents = componentMap.get(p);
        if (registeredComponents == null)
        {
            registeredComponents = new ArrayList<JComponent>();
            componentMap.put(p, registeredComponents);
        }
        for (JComponent component : components)
        {
            if (component != null)
            {
                registeredComponents.add(component);
            }
        }
    }

    protected PropertyChangeListener getChangeListener()
    {
        return changeListener;
    }

    /**
     * True gives the detailed single-setting form, false a compact row; the Boolean is unboxed, so
     * it must not be null.
     */
    private JPanel createParameterDescriptorPanel(IElement element,
            IParameterDescriptor pd, Boolean singleParamSelected)
    {

        JPanel paramPanel = new JPanel();
        SpringLayout layout = new SpringLayout();
        paramPanel.setLayout(layout);

        if (!singleParamSelected)
        {
            createParameterPanelForMultiParamPanel(element, pd, paramPanel,
                layout);
        }
        else
        {
            createParameterPanelForSingleParamPanel(element, pd, paramPanel,
                layout);
        }
        return paramPanel;
    }

    /**
     * Lays out a detailed form: the name caption and full display name on the first row, the value
     * caption and control below them, and the description caption and a read-only text area below
     * those.
     */
    private void createParameterPanelForSingleParamPanel(IElement element,
            IParameterDescriptor pd, JPanel paramPanel, SpringLayout layout)
    {
        String name = pd.getDisplayName();
        JLabel nameLabel =
            new JLabel(ElementNavigatorStrings.NAME_LABEL.toString());

        nameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Each caption is 100 pixels wide and starts at x=5, so the display name beside the name
        // caption starts at x=110.
        nameLabel.setPreferredSize(new Dimension(100, CONTROL_HEIGHT));
        nameLabel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
        nameLabel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        layout.putConstraint(SpringLayout.WEST, nameLabel, 5,
            SpringLayout.WEST, paramPanel);
        layout.putConstraint(SpringLayout.NORTH, nameLabel, CONTROL_VERTICAL_OFFSET,
            SpringLayout.NORTH, paramPanel);
        paramPanel.add(nameLabel);

        JLabel nameValueLabel = new JLabel(name);
        nameValueLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Width grows with the name text from 250 in 50-pixel steps, while the minimum width stays
        // 300.
        int prefWidth = getNameLabelWidth(name, nameValueLabel);
        nameValueLabel.setPreferredSize(new Dimension(prefWidth, CONTROL_HEIGHT));
        nameValueLabel.setMinimumSize(new Dimension(300, CONTROL_HEIGHT));
        nameValueLabel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        layout.putConstraint(SpringLayout.WEST, nameValueLabel, 5,
            SpringLayout.EAST, nameLabel);
        layout.putConstraint(SpringLayout.NORTH, nameValueLabel, 0,
            SpringLayout.NORTH, paramPanel);
        paramPanel.add(nameValueLabel);

        JLabel valueLabel =
            new JLabel(ElementNavigatorStrings.VALUE_LABEL.toString());
        valueLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        valueLabel.setPreferredSize(new Dimension(100, CONTROL_HEIGHT));
        valueLabel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
        valueLabel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        layout.putConstraint(SpringLayout.WEST, valueLabel, 5,
            SpringLayout.WEST, paramPanel);
        layout.putConstraint(SpringLayout.NORTH, valueLabel, 5,
            SpringLayout.SOUTH, nameValueLabel);
        paramPanel.add(valueLabel);

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JComponent valueControl =
            parameterComponentFactory.createPropertyComp(element, pd);
        // A text field is widened to 20 columns, a combo box's holder gets height bounds, and a
        // check box makes the row caption read as the enabled label.
        if (valueControl instanceof JTextField)
        {
            JTextField textField = (JTextField) valueControl;
            textField.setColumns(20);
        }
        else if (valueControl instanceof JComboBox)
        {
            controlPanel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
            controlPanel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        }
        else if (valueControl instanceof JCheckBox)
        {
            valueLabel.setText(ElementNavigatorStrings.ENABLED_LABEL
                .toString());
        }
        valueControl.setFont(new Font("Dialog", Font.PLAIN, 12));
        controlPanel.add(valueControl);
        layout.putConstraint(SpringLayout.WEST, controlPanel, 0,
            SpringLayout.EAST, valueLabel);
        layout.putConstraint(SpringLayout.NORTH, controlPanel, 5,
            SpringLayout.SOUTH, nameValueLabel);
        paramPanel.add(controlPanel);
        // Registering the display-name label together with the control makes both gray out when
        // the parameter becomes disabled or derived.
        registerPropertyComponents(pd, nameValueLabel, valueControl);

        JLabel descLabel =
            new JLabel(ElementNavigatorStrings.DESCRIPTION_LABEL.toString());
        Font font = new Font("Dialog", Font.PLAIN, 12);
        descLabel.setFont(font);
        descLabel.setPreferredSize(new Dimension(100, CONTROL_HEIGHT));
        descLabel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
        descLabel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        layout.putConstraint(SpringLayout.WEST, descLabel, 5,
            SpringLayout.WEST, paramPanel);
        layout.putConstraint(SpringLayout.NORTH, descLabel, 5,
            SpringLayout.SOUTH, controlPanel);
        paramPanel.add(descLabel);

        JTextArea descTextArea = new JTextArea(8, 40);

        IDisplayDetails displayDetails =
            pd.getExtension(IDisplayDetails.class);
        if (displayDetails != null)
        {
            descTextArea.setText(displayDetails.getDescription());
        }
        // Disabling makes the text area read-only; the black disabled-text color keeps it
        // readable, and the background is taken from the look-and-feel's inactive text-field
        // color.
        descTextArea.setEnabled(false);
        descTextArea.setDisabledTextColor(Color.BLACK);
        descTextArea.setLineWrap(true);
        descTextArea.setWrapStyleWord(true);

        JScrollPane descTextScroll = new JScrollPane(descTextArea);
        paramPanel.add(descTextScroll);
        // Moving the caret to the start makes the scroll pane show the beginning of a long
        // description.
        descTextArea.setCaretPosition(0);
        Color bg =
            (Color) UIManager.getLookAndFeel().getDefaults()
                .get("TextField.inactiveBackground");
        descTextArea.setBackground(bg);

        layout.putConstraint(SpringLayout.WEST, descTextScroll, 5,
            SpringLayout.EAST, descLabel);
        layout.putConstraint(SpringLayout.NORTH, descTextScroll, 10,
            SpringLayout.SOUTH, controlPanel);

        paramPanel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
    }

    /**
     * Builds a compact row indented 30 pixels: a short-name label beside the control, or, for a
     * check box, the check box alone with the short name as its text.
     */
    private void createParameterPanelForMultiParamPanel(IElement element,
            IParameterDescriptor pd, JPanel paramPanel, SpringLayout layout)
    {
        String name = pd.getDisplayName();

        JComponent valueControl =
            parameterComponentFactory.createPropertyComp(element, pd);
        valueControl.setFont(new Font("Dialog", Font.PLAIN, 12));
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        if (valueControl instanceof JTextField)
        {
            JTextField textField = (JTextField) valueControl;
            textField.setColumns(15);
        }
        else if (valueControl instanceof JComboBox)
        {
            controlPanel.setPreferredSize(new Dimension(500, CONTROL_HEIGHT));
            controlPanel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
            controlPanel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        }
        boolean bCheckbox = false;
        if (valueControl instanceof JCheckBox)
        {
            bCheckbox = true;
        }
        controlPanel.add(valueControl);

        // Only the text after the last dot is shown; the leading parts appear as titles of the
        // enclosing group panels built by getParentPanel.
        String settingName = getSettingShortName(name);
        paramPanel.setName(settingName);
        IDisplayDetails displayDetails =
            pd.getExtension(IDisplayDetails.class);
        String description =
            displayDetails == null ? null : displayDetails.getDescription();

        JPanel groupPanel = new JPanel();

        SpringLayout springLayout = new SpringLayout();
        groupPanel.setLayout(springLayout);

        JPanel namePanel = null;

        // Non-check-box controls get a name panel and the control side by side inside a
        // 30-pixel-high group panel.
        if (!bCheckbox)
        {
            String labelName = settingName + ":";
            JLabel nameLabel = new JLabel(labelName, JLabel.LEFT);
            nameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
            int prefWidth = getNameLabelWidth(labelName, nameLabel);
            namePanel = new JPanel();
            namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            namePanel.add(nameLabel);
            namePanel.setPreferredSize(new Dimension(prefWidth, LABEL_HEIGHT));
            namePanel.setMinimumSize(new Dimension(100, LABEL_HEIGHT));
            namePanel.setMaximumSize(new Dimension(20000, LABEL_HEIGHT));

            groupPanel.setPreferredSize(new Dimension(500, CONTROL_HEIGHT));
            groupPanel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
            groupPanel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
            groupPanel.add(namePanel);
            springLayout.putConstraint(SpringLayout.WEST, namePanel, 0,
                SpringLayout.WEST, groupPanel);
            springLayout.putConstraint(SpringLayout.NORTH, namePanel, 0,
                SpringLayout.NORTH, groupPanel);
            paramPanel.add(groupPanel);
            registerPropertyComponents(pd, nameLabel, valueControl);
            if (description != null)
            {
                String toolTipText = getDescriptionTooTip(description);
                nameLabel.setToolTipText(toolTipText);
            }
            // The group panel starts 30 pixels in from the row's left edge at its top, and the
            // control sits directly right of the name panel.
            layout.putConstraint(SpringLayout.WEST, groupPanel, 30,
                SpringLayout.WEST, paramPanel);
            layout.putConstraint(SpringLayout.NORTH, groupPanel, 0,
                SpringLayout.NORTH, paramPanel);
            groupPanel.add(controlPanel);
            springLayout.putConstraint(SpringLayout.WEST, controlPanel, 0,
                SpringLayout.EAST, namePanel);
            springLayout.putConstraint(SpringLayout.NORTH, controlPanel, 0,
                SpringLayout.NORTH, groupPanel);

            paramPanel.setMinimumSize(new Dimension(100, CONTROL_HEIGHT));
            paramPanel.setPreferredSize(new Dimension(500, CONTROL_HEIGHT));
            paramPanel.setMaximumSize(new Dimension(20000, CONTROL_HEIGHT));
        }
        else
        {
            // A check box carries its own label, so only the control is registered and the row is
            // 25 pixels high instead of 30.
            registerPropertyComponents(pd, valueControl);
            ((JCheckBox) valueControl).setText(settingName);
            layout.putConstraint(SpringLayout.WEST, controlPanel, 30,
                SpringLayout.WEST, paramPanel);
            layout.putConstraint(SpringLayout.NORTH, controlPanel,
                CONTROL_VERTICAL_OFFSET, SpringLayout.NORTH, paramPanel);
            paramPanel.add(controlPanel);

            paramPanel.setMinimumSize(new Dimension(100, COMBOBOX_HEIGHT));
            paramPanel
                .setPreferredSize(new Dimension(500, COMBOBOX_HEIGHT));
            paramPanel.setMaximumSize(new Dimension(20000, COMBOBOX_HEIGHT));
        }
        // The description tooltip goes on the control in both branches; in the label branch the
        // name label also got it above.
        if (description != null)
        {
            String toolTipText = getDescriptionTooTip(description);
            valueControl.setToolTipText(toolTipText);
        }
    }

    /**
     * Wraps the description as HTML, inserting a break before any word that would push the running
     * count past 50 characters, with each space counting as one. For example, "a b" gives "<html>
     * a b</html>", since a space is also added before the first word. A first word over 50
     * characters is preceded by a break.
     */
    private String getDescriptionTooTip(String description)
    {
        String toolTipText = "<html>";
        StringTokenizer tokenizer = new StringTokenizer(description, " ");
        int length = 0;
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            length += token.length();
            if (length > 50)
            {
                toolTipText += "<br>";
                length = token.length();
            }
            else
            {
                toolTipText += " ";
                length++;
            }
            toolTipText += token;
        }
        toolTipText += "</html>";
        return toolTipText;
    }

    /**
     * Returns 250, or the smallest 250 plus a multiple of 50 that covers the text's pixel width in
     * the label's font; a 320-pixel name gives 350.
     */
    private int getNameLabelWidth(String settingName, JLabel nameLabel)
    {
        FontMetrics metrics = nameLabel.getFontMetrics(nameLabel.getFont());
        int strWidth = metrics.stringWidth(settingName);
        int MIN_WIDTH = 250;
        int newWidth = MIN_WIDTH;
        while (strWidth > newWidth)
        {
            newWidth = newWidth + 50;
        }
        return newWidth;
    }

    /**
     * Returns the text after the last dot, so "a.b.c" gives "c". A name without a dot, or whose
     * last dot is at index 0 such as ".x", is returned whole, and a trailing dot yields an empty
     * string.
     */
    private String getSettingShortName(String parameterName)
    {
        int lastIndex = parameterName.lastIndexOf('.');
        if (lastIndex > 0 && lastIndex < parameterName.length())
        {
            parameterName =
                parameterName.substring(parameterName.lastIndexOf('.') + 1, parameterName.length());
        }
        return parameterName;
    }

    /**
     * Creates a new vertical panel inside a scroll pane and returns the scroll pane; rebuildPanel
     * fills the most recent panel, so this must run before setElements for a view to be built.
     * Wheel and arrow scrolling move 16 pixels per step.
     */
    public JComponent getComponent()
    {
        settingPanel = new JPanel();
        settingPanel.setLayout(new BoxLayout(settingPanel, BoxLayout.Y_AXIS));
        settingScrollPane = new JScrollPane(settingPanel);
        settingScrollPane.setWheelScrollingEnabled(true);
        settingScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        return settingScrollPane;
    }

    /**
     * Each event is passed to the Swing event thread, where enabled states are refreshed first and
     * then the factory's updaters registered under the event's property name are run. Updaters are
     * keyed by the descriptor's getName, not its display name.
     */
    protected PropertyChangeListener changeListener =
        new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent e)
            {
                EventQueue.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateAfterPropertyChange();
                        List<Runnable> runnables =
                            parameterComponentFactory.getUpdaterMap().get(
                                e.getPropertyName());
                        if (runnables != null)
                        {
                            for (Runnable r : runnables)
                            {
                                r.run();
                            }
                        }
                    }
                });
            }
        };
    /**
     * Navigator tree whose selection drives setSelectedNodeName; set by
     * setElementNavigatorTreePanel.
     */
    private ElementNavigatorTree navigateTreePanel;

    /**
     * Validates each element first, discarding every message, then sets the enabled state of each
     * registered component. Descriptors come from getParameterDescriptors, so a grouped
     * descriptor's controls are refreshed only if its element also lists it there.
     */
    void updateAfterPropertyChange()
    {

        for (IElement element : elements)
        {
            // A new logger is made per element, and since it drops every message, validation is
            // run here only for its effect on the elements.
            element.validate(new IMessageLogger()
            {
                @Override
                public void receiveMessage(IMessage message)
                {
                    // validation messages are ignored here
                }
            });
        }
        for (IElement element : elements)
        {
            for (IParameterDescriptor pd : element.getParameterDescriptors())
            {

                List<JComponent> components = componentMap.get(pd);
                if (components != null)
                {
                    for (JComponent comp : components)
                    {
                        updateEnabled(pd, comp);
                    }
                }
            }
        }
    }

    /**
     * A component is enabled only when its descriptor is enabled and not derived; setEnabled is
     * called only when that state differs from the current one.
     */
    private void updateEnabled(IParameterDescriptor pd, JComponent comp)
    {
        if (comp != null)
        {
            boolean enabled = pd.isEnabled() && !pd.isDerived();
            if (comp.isEnabled() != enabled)
            {
                comp.setEnabled(enabled);
            }
        }
    }

    /**
     * Detaches the shared listener from each current element; setElements does not detach it from
     * the previous elements.
     */
    public void editingFinished()
    {
        for (IElement element : elements)
        {
            element.removeChangeListener(getChangeListener());
        }
    }

    public Collection<IElement> getElements()
    {
        return elements;
    }

    /**
     * Replaces the elements and re-indexes them immediately through init.
     */
    public void setElements(Collection<IElement> elements)
    {
        this.elements = elements;
        init();
    }

    /**
     * Stores both filters and rebuilds the view; a null groupFilter drops the group check.
     */
    public void setSelectedNodeName(String groupFilter, String nameFilter)
    {
        this.nameFilter = nameFilter;
        this.groupFilter = groupFilter;
        rebuildPanel();
    }

    /**
     * Returns at once until getComponent has created settingPanel. Otherwise it shows the detailed
     * form when nameFilter equals a display name exactly. If not, it shows a compact row for each
     * display name containing nameFilter, limited to groupFilter when that is set.
     */
    private void rebuildPanel()
    {
        if (settingPanel == null)
        {
            return;
        }
        // The old view's panels, group panels and control registrations are dropped first, so
        // updateAfterPropertyChange only toggles controls that are on screen.
        settingPanel.removeAll();
        parentPanelMap.clear();
        componentMap.clear();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        IParameterDescriptor pd = nameToParamMap.get(nameFilter);
        if (pd != null)
        {
            // The detailed form still sits inside the titled panels for the name's dotted prefix.
            JPanel parentPanel = getParentPanel(nameFilter);
            if (parentPanel != null)
            {
                pd = nameToParamMap.get(nameFilter);
                IElement element = paramToElementMap.get(pd);
                JPanel paramPanel = createParameterDescriptorPanel(element, pd, true);
                if (paramPanel != null)
                {
                    parentPanel.add(paramPanel);
                }
            }
        }
        else
        {
            for (String name : nameToParamMap.keySet())
            {
                // Substring match, so the filter "clk" keeps "pll.clk_in" as well as "clk".
                if (!name.contains(nameFilter))
                {
                    continue;
                }
                pd = nameToParamMap.get(name);
                if (groupFilter != null)
                {
                    Map<String, List<IParameterDescriptor>> groupMap =
                        paramToParamGroupMap.get(pd);
                    List<IParameterDescriptor> paramList =
                        groupMap == null ? null : groupMap.get(groupFilter);
                    // A parameter passes only if the selected group key lists it in its own
                    // element's group map; parameters of elements without groups are skipped.
                    if (paramList == null || !paramList.contains(pd))
                    {
                        continue;
                    }
                }
                IElement element = paramToElementMap.get(pd);
                JPanel paramPanel = createParameterDescriptorPanel(element, pd, false);
                if (paramPanel != null)
                {
                    // The full name is used, so the row lands in the panel for its dotted prefix.
                    JPanel parentPanel = getParentPanel(name);
                    if (parentPanel == null)
                    {
                        continue;
                    }
                    parentPanel.add(paramPanel);
                }
            }
        }

        // parentPanelMap is a LinkedHashMap, so group panels appear in the order their first
        // setting was placed. Empty groups are skipped, and nested panels stay inside their outer one.
        for (JPanel parentPanel : parentPanelMap.values())
        {
            if (parentPanel.getComponentCount() > 0 && parentPanel.getParent() == null)
            {
                settingPanel.add(parentPanel);
            }
        }
        // Revalidates the scroll pane after the children changed, so the new panels are laid out
        // and painted.
        settingScrollPane.validate();
        settingScrollPane.repaint();

        // Enabled states are set once this event has finished and the new controls are in place.
        EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                updateAfterPropertyChange();
            }
        });
    }

    private JPanel getParentPanel(String name)
    {
        // For "g.x" the loop stops after "g" and returns the panel titled "g". A name without dots
        // gets a panel titled with the whole name. An empty name yields null. Every prefix panel
        // is stored in parentPanelMap, and rebuildPanel adds only the outermost ones to
        // settingPanel.
        StringTokenizer s = new StringTokenizer(name, ".");
        String panelName = "";
        JPanel lastPanelFound = null;
        while (s.hasMoreTokens())
        {
            String segment = s.nextToken();
            if (panelName.length() == 0)
            {
                panelName += segment;
            }
            else
            {
                panelName += "." + segment;
            }
            // one titled panel per dotted-name prefix, nested inside the previous one

            JPanel panelFound = parentPanelMap.get(panelName);
            if (panelFound == null)
            {
                // Each new panel is named and titled with the full prefix, such as "a.b", not just
                // its last segment.
                JPanel newPanel = new JPanel();
                newPanel.setName(panelName);
                TitledBorder border =
                    BorderFactory.createTitledBorder(panelName);
                border.setTitleFont(new Font("Dialog", Font.BOLD, 12));
                border.setTitleColor(Color.BLACK);

                newPanel.setBorder(border);
                newPanel.setLayout(new BoxLayout(newPanel, BoxLayout.Y_AXIS));
                parentPanelMap.put(panelName, newPanel);

                // A new prefix panel is nested in the panel for the previous prefix; the outermost
                // one has no parent until rebuildPanel adds it to settingPanel.
                if (lastPanelFound != null)
                {
                    lastPanelFound.add(newPanel);

                }
                lastPanelFound = newPanel;
            }
            else
            {
                lastPanelFound = panelFound;
            }
            // the last segment is the setting itself, not a group
            int tokens = s.countTokens();
            // For "a.b.c" the count is 2 after "a" and 1 after "b", so the returned panel is
            // "a.b", nested inside "a".
            if (tokens == 1)
            {
                break;
            }
        }
        if (lastPanelFound != null)
        {
            parentPanelMap.put(panelName, lastPanelFound);
        }
        return lastPanelFound;
    }

    /**
     * Runs every range updater the factory holds on the Swing event thread, going through the
     * map's values.
     */
    public void updateRanges()
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                Collection<List<Runnable>> runnablesCollection =
                    parameterComponentFactory.getRangeUpdaterMap().values();
                if (runnablesCollection != null)
                {
                    for (List<Runnable> runnables : runnablesCollection)
                    {
                        if (runnables != null)
                        {
                            for (Runnable r : runnables)
                            {
                                r.run();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null until getComponent has run.
     */
    public JPanel getSettingPanel()
    {
        return settingPanel;
    }

    /**
     * Listens to the tree's selection. For the first newly added path in an event, it asks the
     * tree for the node's full setting name and group name and rebuilds the view with them;
     * removed paths are ignored.
     */
    public void setElementNavigatorTreePanel(ElementNavigatorTree navigatorTreePanel)
    {
        this.navigateTreePanel = navigatorTreePanel;
        this.navigateTreePanel.getParameterTree().addTreeSelectionListener(
            new TreeSelectionListener()
            {
                @Override
                public void valueChanged(TreeSelectionEvent evt)
                {
                    TreePath[] paths = evt.getPaths();
                    for (TreePath path : paths)
                    {
                        if (evt.isAddedPath(path))
                        {
                            String settingName =
                                navigateTreePanel.getSettingFullName(path
                                    .getLastPathComponent());
                            String groupName =
                                navigateTreePanel.getSettingGroupName(path
                                    .getLastPathComponent());

                            setSelectedNodeName(groupName, settingName);
                            break;
                        }
                    }
                }
            });
    }

}
