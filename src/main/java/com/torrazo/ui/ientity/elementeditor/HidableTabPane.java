package com.torrazo.ui.ientity.elementeditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane which is capable of having tabs hidden and shown. Components
 * added through {@link #add(String, Component)} are remembered in the order
 * they were added, so a hidden tab can later be shown again.
 */
public class HidableTabPane extends JTabbedPane {

	private List<Component> components = new ArrayList<Component>();
	private Map<Component, String> componentNames = 
			new HashMap<Component, String>();
	
	/**
	 * Empty constructor.
	 */
	public HidableTabPane() {
		super();
	}
	
	@Override
	public Component add(String displayName, Component comp) {
		// Components stay in this list after their tab is hidden, so showTab can restore the
		// original position.
		components.add(comp);
		componentNames.put(comp, displayName);
		comp.setName(displayName);
		return super.add(displayName, comp);
	}

	/**
	 * Hide the tab associated with the given component.
	 * 
	 * @param comp the component whose tab should be hidden.
	 */
	public void hideTab(Component comp) {
		// get index and remove tab
		int index = indexOfComponent(comp);
		// Hiding a tab that is not shown does nothing.
		if (index != -1) {
			removeTabAt(index);
		}
	}
	
	/**
	 * Show the tab for the given component.
	 * 
	 * @param comp the component whose tab should be shown.
	 */
	public void showTab(Component comp) {
		int index = indexOfComponent(comp);
		// only show if not already shown
		if (index == -1) {
			insertTab(componentNames.get(comp), null, comp, null, 
					getTabIndex(comp));
		}
	}
	
	/*
	 * Returns the number of shown tabs whose components were added before the
	 * given component.
	 */
	private int getTabIndex(Component comp) {
		// Added A, B, C with B hidden shows tabs A, C. One shown tab precedes B, so B is
		// reinserted at 1.
		int index = 0;
		for (Component c : components) {
			if (c == comp) {
				break;
			}
			if (indexOfComponent(c) != -1) {
				++index;
			}
		}
		
		return index;
	}
	
}
