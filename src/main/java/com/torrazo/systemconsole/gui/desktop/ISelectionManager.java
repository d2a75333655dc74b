package com.torrazo.systemconsole.gui.desktop;

import java.util.Collection;

import javax.swing.event.ChangeListener;

/**
 * Interface for a Selection Manager object
 *
 * @param <T> The type of the selected objects
 */
public interface ISelectionManager<T> {
    /**
     * Returns a Collection of the selected objects
     *
     * @return  The collection of selected objects (Generic)
     */
    public Collection<T> getSelected();

    /**
     * Set the selection to a collection containing
     * the specified object(s)
     *
     * @param selected The generic collection of objects for the selection.
     */
    public void setSelected(Collection<T> selected);

    /**
     * Augment the selection with a single object
     *
     * @param selected The object to add to the selection
     */
    public void addSelected(T selected);

    /**
     * Remove a single object from the selection
     *
     * @param unselected The object to remove from the selection
     */
    public void removeSelected(T unselected);

    /**
     * Add a listener for changes to the selection set
     *
     * @param listener The listener object to add
     */
    public void addChangeListener(ChangeListener listener);

    /**
     * Remove a listener for changes to the selection set
     *
     * @param listener The listener object to remove
     */
    public void removeChangeListener(ChangeListener listener);
}
