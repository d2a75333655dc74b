/*
 * Holds the current list of selected system nodes and tells every registered ChangeListener after
 * each add, remove or replace. Callers only ever receive copies of the list, so outside code can
 * change the selection only through these methods.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SystemNodeSelectionManager implements ISelectionManager<ISystemNode> {

    private SystemNode node = new SystemNode("selection");
    private Collection<ISystemNode> selection = new ArrayList<ISystemNode>();
    /**
     * A set, so registering the same listener twice still notifies it once per change; the order
     * in which listeners are notified is not defined.
     */
    private Set<ChangeListener> listeners = new HashSet<ChangeListener>();

    @Override
    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public void addSelected(ISystemNode selected) {
        selection.add(selected);
        fireChangeEvent();
    }

    @Override
    public void removeSelected(ISystemNode unSelected) {
        selection.remove(unSelected);
        fireChangeEvent();
    }

    @Override
    public void setSelected(Collection<ISystemNode> selected) {
        selection.clear();
        // Clearing first makes this a replace rather than a merge; the event fires once, after
        // both steps.
        selection.addAll(selected);
        fireChangeEvent();
    }

    @Override
    public Collection<ISystemNode> getSelected() {
        return new ArrayList<ISystemNode>(selection);
    }

    private void fireChangeEvent() {
        for (ChangeListener l : listeners) {
            // Each listener gets its own event whose source is a fresh copy of the selection, so
            // no listener can alter the stored list through it.
            l.stateChanged(new ChangeEvent(getSelected()));
        }
    }
}
