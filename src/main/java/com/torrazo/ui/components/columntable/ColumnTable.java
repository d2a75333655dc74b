/*
 * JTable whose columns are built from the TableColumnInfo objects of a ColumnTableModel instead of
 * from the model's defaults. Each TableColumn carries its info as its identifier, and header
 * clicks, cell clicks and visibility changes use that identifier to find the column again.
 * setModel rebuilds the columns and registers new listeners, and only the most recently registered
 * listeners act. Before the model changes, the selected entries are recorded. tableChanged then
 * adds the rows that hold those entries back to the selection. A column's wrangler may also supply
 * a component, which is added to the table and receives the table's popup handling.
 */
package com.torrazo.ui.components.columntable;

import com.torrazo.ui.components.MousePopupAdapter;
import com.torrazo.ui.util.UiUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnTable<M,E> extends JTable
{
    
    public ColumnTable(ColumnTableModel<M, E> model)
    {
        // Row height is the font height but never less than 16 pixels; for example, a 13-pixel
        // font gives 16.
        int height = Math.max(16, getFontMetrics(getFont()).getHeight());
        setRowHeight(height);
        setShowGrid(false);
        setShowVerticalLines(true);
        setIntercellSpacing(new Dimension(1, 0));
        // Columns come only from initializeColumns; automatic creation would replace them whenever
        // the model reports a structure change.
        setAutoCreateColumnsFromModel(false);
        
        registerSelectionListener();
        registerMouseClickListeners();

        // Listeners are registered before the model is set, so they are in place when the columns
        // are first built.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // automatically terminate editing when 
        // the table loses focus.
                
        setModel(model);
    }
    
    /**
     * Each call adds a new about-to-change listener to the model and a new visibility listener to
     * every column info. Listeners from earlier calls stay registered but return at once, because
     * the fields no longer point to them.
     */
    public void setModel(ColumnTableModel<M, E> model)
    {
        super.setModel(model);
        registerAboutToChangeTableListener();
        initializeColumns();
    }
    
    @Override
    protected JTableHeader createDefaultTableHeader()
    {
        // The header is built on the table's column model, so a click on a header cell runs that
        // column's click action.
        return new ClickableTableHeader(columnModel);
    }
    
    private class ClickableTableHeader extends JTableHeader
    {

        public ClickableTableHeader(TableColumnModel model)
        {
            super(model);
            registerMouseListener();
        }
        
        private void registerMouseListener()
        {
            this.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e)
                {
                    Point p = e.getPoint();
                    int col = columnAtPoint(p);
                    // Clicks that fall outside every column are ignored.
                    if (col == -1) return;
                    columnClicked(col);
                }});
        }

        void columnClicked(int col)
        {
            TableColumn tc = getColumnModel().getColumn(col);
            // Columns created by createColumn always carry their TableColumnInfo as identifier,
            // and this cast relies on that.
            TableColumnInfo<?, ?> info = (TableColumnInfo<?, ?>) tc.getIdentifier();
            Runnable runnable = info.getColumnClickAction();
            if (runnable != null)
            {
                runnable.run();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public ColumnTableModel<M, E> getColumnTableModel()
    {
        return (ColumnTableModel<M, E>) getModel();
    }

    /**
     * Entries that were selected just before the latest model change. tableChanged matches them
     * with contains, which compares with equals.
     */
    List<E> selectedEntries = new ArrayList<E>();
    
    /**
     * Holds the wrangler component of each column info. removeColumn sets the value to null but
     * keeps the key.
     */
    private final HashMap<TableColumnInfo<?, ?>, Component> columnComponentMap = new HashMap<TableColumnInfo<?, ?>, Component>();
    /**
     * Text painted over the table when it has no rows.
     */
    private String emptyTableMessage;
    // Listeners from the latest setModel call; earlier ones ignore their notifications.
    private IAboutToChangeTableListener aboutToChangeListener;
    private PropertyChangeListener visibilityListener;

    /**
     * Clears the column model and gives each info its position in the model's info list as its
     * model index. TableColumns are created only for visible infos, while hidden infos still get
     * their wrangler initialized. For example, infos [A, B hidden, C] get model indexes 0, 1 and
     * 2, and the view shows A then C.
     */
    private void initializeColumns()
    {
        List<TableColumnInfo<M, E>> columns = getColumnTableModel().getColumnInfos();
        TableColumnModel tcm = getColumnModel();
        
        while (tcm.getColumnCount() > 0)
            tcm.removeColumn(tcm.getColumn(0));

        for (int i = 0; i < columns.size(); i++)
        {
            TableColumnInfo<M, E> info = columns.get(i);
            info.setModelIndex(i);

            if (info.isVisible())
            {
                createAndAddColumn(info);
            }
            else
            {
                info.getUiWrangler().initialize(this, info);
            }
        }
        PropertyChangeListener listener = new ColumnVisibilityListener(tcm);
        // The field is set before the listener is attached, so the listeners from earlier setModel
        // calls on the same infos see that they are stale and return.
        visibilityListener = listener;
        for (TableColumnInfo<?, ?> info : columns)
        {
            info.addChangeListener(listener);
        }

    }
    
    public void setEmptyTableMessage(String message)
    {
        this.emptyTableMessage = message;
    }
    
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        // The message is drawn after normal painting and only when there are no rows.
        if (getRowCount() == 0)
        {
            // paint the empty text message, if any
            UiUtils.paintMessage(g, this, emptyTableMessage, 0xB0B0B0, UiUtils.DEFAULT_MESSAGE_X_OFFSET, UiUtils.DEFAULT_MESSAGE_Y_OFFSET);
        }
    }

    private class ColumnVisibilityListener implements PropertyChangeListener
    {
        TableColumnModel tcm;
        /**
         * Remembers each column's view position at the moment it was hidden, so that showing it
         * again can put it back there.
         */
        private final HashMap<TableColumnInfo<?, ?>, Integer> viewIndex = new HashMap<TableColumnInfo<?, ?>, Integer>();

        public ColumnVisibilityListener(TableColumnModel tcm)
        {
            this.tcm = tcm;
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            // Only the current listener reacts, and only to the "visible" property.
            if (this != visibilityListener || !"visible".equals(e.getPropertyName()))
            {
                return;
            }

            @SuppressWarnings("unchecked")
            TableColumnInfo<M, E> info = (TableColumnInfo<M, E>) e.getSource();
            // hasColumn matches identifiers by identity, not by equals.
            if (hasColumn(info))
            {
                // the column is currently created and added to the table.
                if (!info.isVisible())
                {
                    // the new visibility is false, remove from the table
                    int index = ColumnTable.this.getColumnModel().getColumnIndex(info);
                    viewIndex.put(info, index);
                    removeColumn(info);
                }
            }
            else
            {
                // the column is currently not created and added to the table, since it 
                // was invisible.

                if (info.isVisible())
                {
                    // the new visibility is true, add to the table
                    createAndAddColumn(info);

                    // now try to put it at its old index
                    Integer index = viewIndex.get(info);
                    // createAndAddColumn appends the column at the end, and it is moved back only
                    // if the remembered index is still in range. For example, a column hidden at
                    // index 2 returns to index 2 when three or more columns are present after it
                    // is added; with fewer, it stays at the end.
                    if (index != null && index >= 0 && index < tcm.getColumnCount())
                    {
                        int currentIndex = tcm.getColumnIndex(info);
                        tcm.moveColumn(currentIndex, index);
                    }
                }

            }
        }

        private boolean hasColumn(TableColumnInfo<?, ?> info)
        {
            for (int i = 0; i < tcm.getColumnCount(); i++)
            {
                TableColumn col = tcm.getColumn(i);
                if (col.getIdentifier() == info)
                {
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * The wrangler is initialized first because createColumn asks it for the renderer and editor,
     * and the column component is read from it afterwards.
     */
    void createAndAddColumn(final TableColumnInfo<M, E> info)
    {
        info.getUiWrangler().initialize(this, info);

        TableColumn col = createColumn(info);
        getColumnModel().addColumn(col);

        Component comp = info.getUiWrangler().getColumnComponent();

        if (comp != null)
        {
            columnComponentMap.put(info, comp);
            // The component becomes a child of the table. Popup triggers on it are forwarded to
            // each MousePopupAdapter among the table's mouse listeners, so the table's popup also
            // opens over the component.
            add(comp);
            comp.addMouseListener(new MousePopupAdapter()
            {
                public void showPopup(MouseEvent e)
                {
                    for (MouseListener listener : getMouseListeners())
                    {
                        if (listener instanceof MousePopupAdapter)
                        {
                            MousePopupAdapter adapter = (MousePopupAdapter) listener;
                            adapter.showPopup(e);
                        }
                    }

                }

            });
        }
    }

    void removeColumn(TableColumnInfo<?, ?> info)
    {
        // Finds the column through JTable.getColumn, whose identifier here is the info itself.
        TableColumn column = getColumn(info);
        if (column != null)
        {
            Component comp = columnComponentMap.get(info);
            if (comp != null)
            {
                remove(comp);
                // The key stays in the map with a null value.
                columnComponentMap.put(info, null);
            }

            getColumnModel().removeColumn(column);
        }
    }
    
    /**
     * The TableColumn reads from the info's model index and takes its widths from the info. Any
     * later width change, such as a user resizing the column, is written back to the info as its
     * preferred width.
     */
    private TableColumn createColumn(final TableColumnInfo<M, E> info)
    {
        TableColumn c = new TableColumn(info.getModelIndex());
        c.setMaxWidth(info.getMaxWidth());
        c.setMinWidth(info.getMinWidth());
        c.setPreferredWidth(info.getPreferredWidth());
        c.setWidth(info.getPreferredWidth());
        c.setCellRenderer(info.getUiWrangler().getCellRenderer());
        TableCellEditor editor = info.getUiWrangler().getCellEditor();
        if (editor != null)
        {
            c.setCellEditor(editor);
        }

        c.setIdentifier(info);

        c.setHeaderValue(info.getDisplayName());

        c.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("width"))
                {
                    Object val = evt.getNewValue();
                    if (val instanceof Integer)
                    {
                        Integer width = (Integer) val;
                        info.setPreferredWidth(width);
                    }

                }
            }
        });

        return c;
    }

    /**
     * Before the model changes, this stores the entries of the selected rows and calls
     * removeEditor, which discards any open cell editor without saving its value.
     */
    private void registerAboutToChangeTableListener()
    {
        aboutToChangeListener = new IAboutToChangeTableListener()
        {
            public void aboutToChangeTable()
            {
                // Listeners from earlier setModel calls return here.
                if (this != aboutToChangeListener) return;
                selectedEntries.clear();
                for (int row : getSelectedRows())
                {
                    E entry = getColumnTableModel().getRowEntry(row);
                    selectedEntries.add(entry);
                }
                
                removeEditor();
            }
        };
        getColumnTableModel().addAboutToChangeTableListener(aboutToChangeListener);
    }

    private void registerSelectionListener()
    {
        // The whole table is repainted on every selection change.
        getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                repaint();
            }

        });
    }
    private void registerMouseClickListeners()
    {
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // A press below the last row clears the selection. A right-click on an unselected
                // row selects only that row, or adds it to the selection when Ctrl or Shift is
                // held. A right-click on a row that is already selected leaves a multiple
                // selection intact.
                int row = rowAtPoint(e.getPoint());
                if (row == -1)
                {
                    // not clicking on any row, clear selection
                    getSelectionModel().clearSelection();
                }
                else
                {
                    // right click on an unselected item
                    if (e.getButton() == MouseEvent.BUTTON3
                            && !getSelectionModel().isSelectedIndex(row))
                    {
                        if (!e.isControlDown() && !e.isShiftDown())
                        {
                            getSelectionModel().setSelectionInterval(row, row);
                        }
                        else
                        {
                            getSelectionModel().addSelectionInterval(row, row);
                        }
                    }
                }
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                handleColumnSpecificMouseClick(e);
            }
        });
    }

    /**
     * Passes a click on a cell to the wrangler of that cell's column, together with the cell
     * bounds and the row entry. Clicks outside any cell, and clicks on columns without a
     * TableColumnInfo identifier, are ignored.
     */
    protected void handleColumnSpecificMouseClick(MouseEvent e)
    {
        int col = columnAtPoint(e.getPoint());
        int row = rowAtPoint(e.getPoint());
        if (col == -1 || row == -1) return;

        TableColumn column = getColumnModel().getColumn(col);
        Object identifier = column.getIdentifier();
        if (!(identifier instanceof TableColumnInfo<?, ?>))
        {
            return;
        }

        @SuppressWarnings("unchecked")
        TableColumnInfo<M, E> info = (TableColumnInfo<M, E>) identifier;

        Rectangle rect = getCellRect(row, col, false);

        ColumnTableModel<M, E> stm = getColumnTableModel();
        E entry = stm.getRowEntry(row);
        info.getUiWrangler().mouseClicked(e, rect, entry);

    }


    /**
     * Unselected even rows are white and odd rows are 7% darker. For example, 255 * 93 / 100 = 237
     * gives (237, 237, 237). Selected rows use the selection background.
     */
    public Color getBackgroundColor(boolean isSelected, int row)
    {
        Color bgColor;
        if (!isSelected)
        {
        bgColor = Color.white;
        
        if (row % 2 != 0)
        {
            bgColor = adjustColor(bgColor, -7);
        }
        }
        else
        {
            bgColor = getSelectionBackground();
        }
        return bgColor;
    }
    
    /**
     * Scales a channel by (100 + percent)% with integer division and clamps the result to 0..255.
     * For example, 200 at +30% gives 260, which is clamped to 255.
     */
    private int scaleValue(int v, int percent) 
    {
        v = v * (100 + percent) / 100;
        if (v > 255)
            v = 255;
        else if (v < 0) 
        v = 0;
        return v;
    }
    
    private Color adjustColor(Color c, int percent)
    {
        return new Color(scaleValue(c.getRed(), percent), scaleValue(c.getGreen(), percent), 
                scaleValue (c.getBlue(), percent));
    }
    
    

    @Override
    public void tableChanged(TableModelEvent e)
    {
        // The superclass call may reset the selection, so the recovery loop below runs after it
        // and adds rows to whatever selection remains.
        super.tableChanged(e);
        
        // Handles events from other models, such as the default model JTable's constructor
        // installs before the ColumnTableModel is set.
        if (!(getModel() instanceof ColumnTableModel<?,?>))
        {
            return; // a different model is being used
        }
        
        // recover selected entries, if any
        
        for (int row = 0; row < getRowCount(); row++)
        {
            E entry = getColumnTableModel().getRowEntry(row);
            if (selectedEntries.contains(entry))
            {
                getSelectionModel().addSelectionInterval(row, row);
            }
        }
    }
        
    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Each scroll unit is four times the default; for example, a 16-pixel row scrolls 64
        // pixels per unit.
        int inc =  super.getScrollableUnitIncrement(visibleRect, orientation, direction);
        return inc * 4;
    }
    
    @Override
    public boolean getScrollableTracksViewportHeight()
    {
        // Inside a viewport that is taller than its rows, the table stretches to fill it. A press
        // in the empty area then reaches the table, finds no row and clears the selection.
        if (getParent() instanceof JViewport)
        {
            return getParent().getHeight() > getPreferredSize().height;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns a new list in the order of getSelectedRows. The view row indexes are passed directly
     * to getRowEntry.
     */
    public List<E> getSelectedEntries()
    {
        List<E> entries = new ArrayList<E>();
        for (int row : getSelectedRows())
        {
            E entry = getColumnTableModel().getRowEntry(row);
            entries.add(entry);
        }
        return entries;    
    }
    
}
