package com.torrazo.ui.components;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Selection behavior for right clicks: if the clicked item is already part of the
 * current selection, the selection is left untouched, so that a multiple selection
 * is kept. Otherwise only the clicked item is selected.
 */
public class BasicRightClickSelectionBehavior implements ILinearSelectionBehavior
{
    private ILinearSelectionAdapter adapter;

    public BasicRightClickSelectionBehavior(ILinearSelectionAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public ILinearSelectionAdapter getSelectionAdapter()
    {
        return this.adapter;
    }

    /**
     * Only the click position is read; the button and modifier keys are not checked here.
     */
    public void onMouseEvent(MouseEvent e)
    {
        // An index of -1 means there is no item under the pointer; the selection is then left as
        // it is.
        int rowClicked = adapter.locationToIndex(new Point(e.getX(), e.getY()));
        if (rowClicked != -1) 
        {
            boolean rowClickedAlreadySelected = false;
            int[] selectedRows = adapter.getSelectedIndices();
            for (int selectedRow : selectedRows)
            {
                if (selectedRow == rowClicked)
                {
                    rowClickedAlreadySelected = true;
                    break;
                }
            }
            
            if (!rowClickedAlreadySelected)
            {
                // Both bounds are the clicked index, so the selection becomes exactly that one
                // item.
                adapter.setSelectedIndices(rowClicked, rowClicked);
            }
        }
    }
    
    public void setSelectionAdapter(ILinearSelectionAdapter adapter)
    {
        this.adapter = adapter;
        
    }    
}
