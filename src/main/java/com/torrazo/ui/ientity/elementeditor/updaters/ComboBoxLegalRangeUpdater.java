package com.torrazo.ui.ientity.elementeditor.updaters;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ParamUtils;
import com.torrazo.ui.ientity.elementeditor.IParameterValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Refreshes a combo box model from the legal ranges of a parameter.
 * For a <strong><code>Range</code></strong> the display String is in the <strong><code>high</code></strong>
 * value and the actual value is <strong><code>low</code></strong>.
 * 
 */
public class ComboBoxLegalRangeUpdater implements Runnable{

    /**
     * Last value-to-display map applied to the model, compared on each run so the model is rebuilt
     * only when the legal ranges change. It starts empty, so an empty first list causes no
     * rebuild.
     */
    Map<Object,Object> oldValuesAndDisplays = new LinkedHashMap<Object,Object>();
    private final DefaultComboBoxModel model;
    private final IParameterValue param;

    public ComboBoxLegalRangeUpdater(DefaultComboBoxModel model, IParameterValue param)
    {
        this.model = model;
        this.param = param;
    }

    public void run() 
    {
        // Reading the selection and rebuilding happen under the model's monitor, as one step for
        // any other code that locks the same model.
        synchronized (model) {

            Object selectedItem = model.getSelectedItem();
            List<?> list = param.getLegalRanges();

            LinkedHashMap<Object,Object> newValuesAndDisplays = new LinkedHashMap<Object,Object>();

            for (Object o : list)
            {
                if (o == null)
                    continue;
                
                if (ParamUtils.areTypesCompatible(param.getType(), o.getClass()))
                {
                    // A plain legal value is both the stored value and its display.
                    newValuesAndDisplays.put(o, o);
                }
                else
                {
                    // Entries that are neither type-compatible nor a Range are dropped.
                    if (!(o instanceof IParameterDescriptor.Range))
                    {
                        continue;
                    }
                    IParameterDescriptor.Range r = (IParameterDescriptor.Range)o;
                    // Only the low value's type is checked. The high value serves only as the
                    // display, and only keys reach the model, so displays matter just for the
                    // change comparison.
                    if(ParamUtils.areTypesCompatible(param.getType(), r.getLow().getClass()))
                        newValuesAndDisplays.put(r.getLow(), r.getHigh());
                }
            }
            // Map equality ignores entry order, so a reordering alone does not trigger a rebuild.
            if (!oldValuesAndDisplays.equals(newValuesAndDisplays))
            {
                rebuildComboBoxUI(selectedItem, newValuesAndDisplays);
                // This map may now also hold the kept selection added by rebuildComboBoxUI.
                oldValuesAndDisplays = newValuesAndDisplays;
            }
        }
    }


    private void rebuildComboBoxUI(Object selectedItem, LinkedHashMap<Object,Object> newValuesAndDisplays)
    {
        boolean selectionIsEmpty = isSelectionEmpty(selectedItem);
        // A non-empty selection that is no longer legal is appended as an extra entry, so it stays
        // listed and selected.
        if( !newValuesAndDisplays.containsKey(selectedItem) && !selectionIsEmpty )
            newValuesAndDisplays.put( selectedItem, selectedItem );

        ListDataListener[] listeners = model.getListDataListeners();
        quietlyAddAllDataToModelAndSelect( model, listeners, selectedItem, newValuesAndDisplays );
    }

    private boolean isSelectionEmpty( Object selectedItem )
    {
        // Both null and "" count as no selection and are never added back.
        if (selectedItem == null ||
            (selectedItem instanceof String && ((String)selectedItem).length() == 0))
        {
            return true;
        }
        return false;
    }

    /**
     * Replace the contents of the data model with the given data and select the selected item if it is present.
     * @param dataModel the data model to fill
     * @param listeners the data model's listeners that should not be notified of changes until all data has been added
     * @param selectedItem the item know to be selected
     * @param newValuesAndDisplays the data to be added
     */
    private void quietlyAddAllDataToModelAndSelect(
        DefaultComboBoxModel dataModel, 
        ListDataListener[] listeners,
        Object selectedItem, 
        LinkedHashMap<Object, Object> newValuesAndDisplays)
    {
        // This is data flow method so we don't want listeners to be notified while we setup the model.
        for (ListDataListener l : listeners)
        {
            // Detached so removeAllElements and each addElement do not fire one event per row.
            dataModel.removeListDataListener( l );
        }
        // Clear all rows.
        dataModel.removeAllElements();

        // Add values to the model.
        for (Map.Entry< Object, Object > entry : newValuesAndDisplays.entrySet()) 
        {
            dataModel.addElement( entry.getKey() );
        }
        // Add listeners back in.
        for (ListDataListener l : listeners)
        {
            dataModel.addListDataListener( l );
        }
        // Listeners are attached again before this call, so they are notified of the selection
        // change as usual.
        if(newValuesAndDisplays.containsKey(selectedItem))
        {
            dataModel.setSelectedItem( selectedItem );
        }
        // Since listeners were removed, they were probably not notified when the data was actually changed.
        for (ListDataListener l : listeners)
        {
            // Type 0 is CONTENTS_CHANGED. This single event covering 0..size replaces the per-row
            // events suppressed above.
            l.contentsChanged( new ListDataEvent( dataModel, 0, 0, dataModel.getSize() ) );
        }
    }
    
}
