/*
 * Creates the Swing control for one parameter of an element by wrapping the pair in a
 * ParameterValue and asking ParameterComponentFactory2 for its UI. It also records a runnable that
 * refreshes that UI. These runnables are kept per parameter name and read by the editor when a
 * property with that name changes.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ParameterComponentFactory
{

    /**
     * Delegate that builds the per-parameter UI objects whose components are returned here.
     */
    private ParameterComponentFactory2 factory = ParameterComponentFactory2.create();

    private ParameterComponentFactory()
    {
    }

    public static ParameterComponentFactory create()
    {
        return new ParameterComponentFactory();
    }

    /**
     * Refresh runnables per parameter getName; each createPropertyComp call adds one, so a name
     * collects one runnable per control built for it.
     */
    private Map<String, List<Runnable>> componentUpdaterMap =
            new HashMap<String, List<Runnable>>();

    /**
     * Read-only view over the live map; the lists inside are the factory's own lists and are not
     * wrapped.
     */
    public Map<String, List<Runnable>> getUpdaterMap()
    {
        return Collections.unmodifiableMap(componentUpdaterMap);
    }

    /**
     * A single UI component is returned as it is, while zero or several are stacked in a vertical
     * panel, so zero gives an empty panel.
     */
    public JComponent createPropertyComp(IElement e, IParameterDescriptor p)
    {
        final IParameterValue param = new ParameterValue(e, p, null);
        IParameterUi ui = factory.createParameterUi(param);
        List<JComponent> comps = ui.getComponents();
        final IParameterUi fui = ui;
        addUpdater(p, new Runnable()
        {
            @Override
            public void run()
            {
                fui.update();
            }
        });
        JComponent comp;
        if (comps.size() == 1)
        {
            comp = comps.get(0);
        }
        else
        {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            for (JComponent c : comps)
            {
                panel.add(c);
            }
            comp = panel;
        }
        return comp;
    }

    /**
     * Appends to the list for the parameter's getName, creating it on first use.
     */
    private void addUpdater(IParameterDescriptor p, Runnable updater)
    {
        List<Runnable> updaters = componentUpdaterMap.get(p.getName());
        if (updaters == null)
        {
            updaters = new ArrayList<Runnable>();
            componentUpdaterMap.put(p.getName(), updaters);
        }
        updaters.add(updater);
    }

    @Deprecated
    private Map<String, List<Runnable>> componentRangeUpdaterMap =
            new HashMap<String, List<Runnable>>();

    @Deprecated
    public Map<String, List<Runnable>> getRangeUpdaterMap()
    {
        return Collections.unmodifiableMap(componentRangeUpdaterMap);
    }

    @Deprecated
    protected void addRegionUpdater(IParameterDescriptor p, Runnable updater)
    {
        List<Runnable> updaters = componentRangeUpdaterMap.get(p.getName());
        if (updaters == null)
        {
            updaters = new ArrayList<Runnable>();
            componentRangeUpdaterMap.put(p.getName(), updaters);
        }
        updaters.add(updater);
    }

}
