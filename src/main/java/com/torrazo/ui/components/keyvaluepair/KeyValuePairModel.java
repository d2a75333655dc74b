package com.torrazo.ui.components.keyvaluepair;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * An ordered list of key to value pairs as a two-column table (key, value); keys are unique.
 * revertChanges goes back to the pairs last given to the model (at construction, or by a
 * property change whose new value is a map).
 */
public class KeyValuePairModel<K, V> extends AbstractTableModel implements PropertyChangeListener
{
    private final String[] columnNames;
    private final List<K> keys = new ArrayList<K>();
    private final List<V> values = new ArrayList<V>();
    private Map<K, V> original;

    public KeyValuePairModel(Map<K, V> pairs, String keyColumnName, String valueColumnName)
    {
        columnNames = new String[] { keyColumnName, valueColumnName };
        setPairs(pairs);
    }

    private void setPairs(Map<K, V> pairs)
    {
        original = new LinkedHashMap<K, V>(pairs);
        keys.clear();
        values.clear();
        keys.addAll(original.keySet());
        values.addAll(original.values());
        fireTableDataChanged();
    }

    /** @return the pairs as they are now, in table order */
    public Map<K, V> getKeyValuePairs()
    {
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (int i = 0; i < keys.size(); i++)
        {
            map.put(keys.get(i), values.get(i));
        }
        return map;
    }

    /** @return the value of the key, or null */
    public V getValue(K key)
    {
        int row = keys.indexOf(key);
        return row == -1 ? null : values.get(row);
    }

    /** Sets the value of an existing key, or adds the pair at the end. */
    public void putKeyValuePair(K key, V value)
    {
        int row = keys.indexOf(key);
        if (row == -1)
        {
            keys.add(key);
            values.add(value);
            fireTableRowsInserted(keys.size() - 1, keys.size() - 1);
        }
        else
        {
            values.set(row, value);
            fireTableRowsUpdated(row, row);
        }
    }

    /** @return the row of the key, or -1 */
    public int getRowNumberForKey(K key)
    {
        return keys.indexOf(key);
    }

    /** Removes the rows; with notify, tells the table. */
    public void removeRows(int[] rows, boolean notify)
    {
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--)
        {
            keys.remove(sorted[i]);
            values.remove(sorted[i]);
        }
        if (notify)
        {
            fireTableDataChanged();
        }
    }

    public void revertChanges()
    {
        setPairs(original);
    }

    @SuppressWarnings("unchecked")
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getNewValue() instanceof Map)
        {
            setPairs((Map<K, V>) evt.getNewValue());
        }
    }

    public int getRowCount()
    {
        return keys.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column)
    {
        return column == 0 ? keys.get(row) : values.get(row);
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    /** A key that another row already has is not taken. */
    @SuppressWarnings("unchecked")
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        if (column == 0)
        {
            int other = keys.indexOf(value);
            if (other != -1 && other != row)
            {
                return;
            }
            keys.set(row, (K) value);
        }
        else
        {
            values.set(row, (V) value);
        }
        fireTableCellUpdated(row, column);
    }
}
