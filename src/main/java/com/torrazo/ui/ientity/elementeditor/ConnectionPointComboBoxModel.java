package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * ComboBoxModel with optimization that avoids needless overwrites
 * of model elements.
 */
class ConnectionPointComboBoxModel extends DefaultComboBoxModel {

    
    /**
     * Determines whether the model elements differ from the 
     * valid value range of specified parameter. If they do,
     * model elements are set from value range.
     * @param param Parameter.
     */
    void setElementsIfDifferent(final IParameterValue param) {
        // The model is rebuilt only on a change, which leaves an unchanged list and its selection
        // untouched.
        List<?> connectionPoints = getConnectionPoints(param);
        if (isDifferent(connectionPoints)) {
            setElements(connectionPoints);
        }
    }
    
    
    private boolean isDifferent(List<?> connectionPoints) {
        // Any size difference counts as a change.
        if (getSize() == connectionPoints.size()) {
            for (int i = 0; i < getSize(); i++) {
                // This compares references, not equals. Equal but distinct objects count as
                // different and force a rebuild.
                if (getElementAt(i) != connectionPoints.get(i)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    } //isDifferent()


    private static List<?> getConnectionPoints(IParameterValue param) {
        List<?> ranges = param.getLegalRanges();
        List<Object> list = new ArrayList<Object>();
        // The first entry is always null, which gives an empty choice.
        list.add(null);
        if (ranges != null) {
            //accept connection points given either as explicit values
            //or as the low end of a range.
            for (Iterator<?> it = ranges.iterator(); it.hasNext();) {
                Object o = it.next();
                if (o instanceof IConnectionPoint) {
                    list.add(o);
                } else if (o instanceof IParameterDescriptor.Range) {
                    IParameterDescriptor.Range r = (IParameterDescriptor.Range) o;
                    if (r.getLow() instanceof IConnectionPoint) {
                        list.add(r.getLow());
                    }
                }
            }
        }
        //Automatically allow connection points that are not in legal ranges.
        if (!list.contains(param.getValue())) {
            list.add(param.getValue());
        }
        return list;
    } //getConnectionPoints()

    
    /**
     * Set elements to model from supplied list items. The current
     * selection is restored afterwards.
     * @param connectionPoints Element items to set.
     */
    private void setElements(List<?> connectionPoints) {
        //go fishing for previous value, to restore old selection to the new model
        Object selectedItem = getSelectedItem();
        // Clearing the model also clears its selection, so the selection is saved above and
        // restored below.
        removeAllElements();
        for (Object connectionPoint : connectionPoints) {
            addElement(connectionPoint);
        }
        setSelectedItem(selectedItem);
    }
}
