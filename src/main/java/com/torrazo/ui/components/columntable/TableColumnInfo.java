/*
 * Holds one table column's settings (id, header text, width limits, visibility, column class,
 * model index and click action) and passes cell reads, writes and editability checks for a
 * ColumnTableModel on to a data wrangler. Only preferred width and visibility changes notify the
 * registered PropertyChangeListeners, under the VISIBLE and PREFERRED_WIDTH property names. The
 * listener list is created on first use, so callers can register listeners at any time after
 * construction.
 */
package com.torrazo.ui.components.columntable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class TableColumnInfo<M, E>
{
    /**
     * Property names carried by the change events, so listeners can tell a visibility change from
     * a width change.
     */
    public final static String VISIBLE="visible";
    public final static String PREFERRED_WIDTH="preferredWidth";
    /**
     * The enum's toString() becomes the header text, and the column class is set after the main
     * constructor has already set it to Object.class.
     */
    public TableColumnInfo(String id, Enum<?> displayName, int preferredWidth, boolean visible, IUiWrangler<M, E> uiWrangler, IDataWrangler<M, E> dataWrangler, Class<?> dataClass) {
        this(id, displayName.toString(), preferredWidth, visible, uiWrangler, dataWrangler);
        setColumnClass(dataClass);
    }

    public TableColumnInfo(String id, String displayName, int preferredWidth, boolean visible, IUiWrangler<M, E> uiWrangler, IDataWrangler<M, E> dataWrangler, Class<?> dataClass) {
        this(id, displayName, preferredWidth, visible, uiWrangler, dataWrangler);
        setColumnClass(dataClass);
    }

    public TableColumnInfo(String id, Enum<?> displayName, int preferredWidth, boolean visible, IUiWrangler<M, E> uiWrangler, IDataWrangler<M, E> dataWrangler) {
        this(id, displayName.toString(), preferredWidth, visible, uiWrangler, dataWrangler);
    }

    /**
     * Main constructor that every other constructor delegates to; min width starts at 30 and max
     * width is unbounded.
     */
    public TableColumnInfo(String id, String displayName, int preferredWidth, boolean visible, IUiWrangler<M, E> uiWrangler, IDataWrangler<M, E> dataWrangler) {
        this.id = id;

        setDisplayName(displayName);
        setMinWidth(30);
        setMaxWidth(Integer.MAX_VALUE);
        // These setters already fire change events, but no listener can be registered yet, so
        // nothing is notified during construction.
        setPreferredWidth(preferredWidth);
        setVisible(visible);

            // if no uiWrangler is specified, install a default
        if(uiWrangler==null)
            uiWrangler=new DefaultUiWrangler<M, E>();
        // A null uiWrangler is replaced by the default, while dataWrangler is stored as given and
        // may stay null.
        setUiWrangler(uiWrangler);

        setDataWrangler(dataWrangler);

        setColumnClass(Object.class);
    }

    public int getMaxWidth()
    {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth)
    {
        // Treat negative values of maxWidth as meaning Integer.MAX_VALUE
        if(maxWidth<0)
            maxWidth=Integer.MAX_VALUE;
        this.maxWidth=maxWidth;
    }

    public int getMinWidth()
    {
        return minWidth;
    }

    public void setMinWidth(int minWidth)
    {
        // Treat negative min width as zero
        if(minWidth<0)
            minWidth=0;
        this.minWidth=minWidth;
    }

    public int getPreferredWidth()
    {
        return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth)
    {
        // Treat negative width as a default of 75 pixels
        if(preferredWidth<0)
            preferredWidth=75;
        int oldPreferredWidth=this.preferredWidth;
        this.preferredWidth=preferredWidth;
        // The ints are boxed, so setting 100 when the width is already 100 fires no event, but
        // changing 100 to 120 does.
        fireChanged(PREFERRED_WIDTH, oldPreferredWidth, preferredWidth);
    }

    public String getId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName=displayName;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        boolean oldVisible=this.visible;
        this.visible=visible;
        fireChanged(VISIBLE, oldVisible, visible);
    }

    public IUiWrangler<M, E> getUiWrangler()
    {
        return uiWrangler;
    }

    public void setUiWrangler(IUiWrangler<M, E> wrangler)
    {
        this.uiWrangler=wrangler;
    }

    public IDataWrangler<M, E> getDataWrangler()
    {
        return dataWrangler;
    }

    public void setDataWrangler(IDataWrangler<M, E> wrangler)
    {
        this.dataWrangler=wrangler;
    }

    public void setValue(ColumnTableModel<M, E> model, int row, int column, Object value)
    {
        // The row's entry is looked up first; the row and column are also passed to the wrangler,
        // whereas getValue passes only the model and the entry.
        E entry=model.getRowEntry(row);
        getDataWrangler().setValue(model, row, column, entry, value);
    }

    public Object getValue(ColumnTableModel<M, E> model, int row, int column)
    {
        E entry=model.getRowEntry(row);
        Object value=null;
        // With no data wrangler the cell reads as null.
        if(getDataWrangler()!=null)
            value=getDataWrangler().getValue(model, entry);

        return value;
    }

    public boolean isEditable(ColumnTableModel<M, E> model, E entry)
    {
        // Without a data wrangler every cell is read-only.
        if(getDataWrangler()!=null)
            return getDataWrangler().isEditable(model, entry);

        return false;
    }

    public Class<?> getColumnClass()
    {
        return columnClass;
    }

    public void setColumnClass(Class<?> columnClass)
    {
        this.columnClass=columnClass;
    }

    private ArrayList<PropertyChangeListener> getChangeListeners()
    {
        // Built on first use, so a column nobody listens to never allocates the list.
        if(listeners==null)
            listeners=new ArrayList<PropertyChangeListener>();
        return listeners;
    }

    public void addChangeListener(PropertyChangeListener listener)
    {
        getChangeListeners().add(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener)
    {
        getChangeListeners().remove(listener);
    }

    private void fireChanged(String propertyName, Object oldValue, Object newValue)
    {
        // An event is sent only when the values differ or either one is null; visible and width
        // are boxed primitives, so the null case does not arise from this class's own setters.
        if(oldValue==null || newValue==null || !oldValue.equals(newValue))
        {
            PropertyChangeEvent e=new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            // Listeners run synchronously on the calling thread, in the order they were added.
            for(PropertyChangeListener listener: getChangeListeners())
                listener.propertyChange(e);
        }
    }

    public int getModelIndex()
    {
        return modelIndex;
    }

    public void setModelIndex(int modelIndex)
    {
        // The constructors do not set this, so it stays 0 until a caller assigns it.
        this.modelIndex=modelIndex;
    }

    public void setColumnClickAction(Runnable runnable) {
        // Only stored here; this class never runs the action itself.
        this.columnClickAction=runnable;
    }

    public Runnable getColumnClickAction() {
        return columnClickAction;
    }

    private String id;
    private String displayName;
    private int minWidth;
    private int maxWidth;
    private int preferredWidth;
    private boolean visible;
    private IDataWrangler<M, E> dataWrangler;
    private IUiWrangler<M, E> uiWrangler;
    private Class<?> columnClass;
    private int modelIndex;
    private Runnable columnClickAction;

    /**
     * Package-private and null until a listener is added or removed or an event is fired.
     */
    ArrayList<PropertyChangeListener> listeners;
}
