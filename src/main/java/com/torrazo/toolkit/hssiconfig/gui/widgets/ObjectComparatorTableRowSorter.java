package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.util.Comparator;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * TableRowSorter which uses the ObjectComparator
 */
public class ObjectComparatorTableRowSorter extends TableRowSorter<TableModel> 
{
    /**
     * Object comparator used by the TableRowSorter
     */
    private static final Comparator<Object> OBJECT_COMPARATOR = new ObjectComparator();
    
    /**
     * Constructor
     * @param model The TableModel for the sorter.
     */
    public ObjectComparatorTableRowSorter(TableModel model)
    {
        super(model);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Comparator<Object> getComparator(int column) 
    {
        // Every column uses the same comparator in place of TableRowSorter's per-column default.
        // One stateless instance is shared by all sorters.
        return OBJECT_COMPARATOR;
    }
}
