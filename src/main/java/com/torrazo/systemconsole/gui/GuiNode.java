/*
 * Mirrors an AWT component tree as a tree of system nodes, each storing its component under
 * Component.class. Container nodes listen for child additions and removals and add or remove
 * matching child nodes.
 */
package com.torrazo.systemconsole.gui;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Collections;

public class GuiNode extends SystemNode implements ContainerListener {

	/**
	 * Components already inside the container get no nodes here; only later additions are
	 * mirrored.
	 */
	GuiNode(Component c) {
		super(c.getName());
		putInterface(Component.class, c);
		if (c instanceof Container) {
			((Container) c).addContainerListener(this);
		}
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		Component c = e.getChild();
		// Each new child goes in at index 0, and createNode hooks its listener if it is a
		// container.
		addChildren(0, Collections.singletonList(createNode(c)));
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		Component c= e.getChild();
		for (ISystemNode n:  getChildren()) {
			// Matches by identity and unhooks the listener first, so a detached node stops
			// tracking its container.
			if (c == n.getInterface(Component.class)) {
				if (c instanceof Container && n instanceof ContainerListener) {
					((Container) c).removeContainerListener((ContainerListener) n);
				}
				removeChildren(Collections.singletonList(n));
			}
		}
		
	}

	protected GuiNode createNode(Component c) {
		return new GuiNode(c);
	}

}
