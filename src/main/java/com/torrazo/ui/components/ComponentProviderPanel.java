/*
 * Panel that records each constructor component under its component name, so getComponent can
 * later return a component by that name.
 */
package com.torrazo.ui.components;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class ComponentProviderPanel extends JPanel implements IComponentProvider
{
    private Map<String, Component> map = new HashMap<String, Component>();
    
    public ComponentProviderPanel(LayoutManager layout, Component ... comps)
    {
        super(layout);
        for (Component comp : comps)
        {
            String name = comp.getName();
            // Components without a name are skipped, and a later component with the same name
            // replaces an earlier one in the map.
            if (name != null)
            {
                map.put(name, comp);
            }
        }
    }
    
    /**
     * Returns null for a name that was never recorded.
     */
    public Component getComponent(String name)
    {
        return map.get(name);
    }
    
    

}
