package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Provides support for {@code javax.swing.JTable} to use a different
 * {@code javax.swing.TableCellEditor} or {@code TableCellRenderer} derived type based on the row.
 */
public class TableCellEditorProvider 
{
    /**
     * Both maps are keyed by column first, then by row. An inner map is created on first use and
     * is kept even after it becomes empty.
     */
    private Map<Integer, Map<Integer, TableCellEditor>> editorMap;   
    private Map<Integer, Map<Integer, TableCellRenderer>> rendererMap; 
    
    /**
     * constructor
     */
    public TableCellEditorProvider()
    {
        editorMap = new HashMap<Integer, Map<Integer, TableCellEditor>>();
        rendererMap = new HashMap<Integer, Map<Integer, TableCellRenderer>>();
    }
    
    /**
     * Adds an editor for rows and cells
     * @param row Row index where this editor should be used
     * @param col Column index where this editor should be used
     * @param e The editor
     */
    public void addEditorForRow(int row, int col, TableCellEditor e)
    {
        if (!editorMap.containsKey(col))
        {
            editorMap.put(col, new HashMap<Integer, TableCellEditor>());
        }
        // Adding again for the same row and column replaces the previous editor.
        editorMap.get(col).put(row, e);
    }
    
    /**
     * Adds a TableCellRenderer for rows and cells
     * @param row Row index where this renderer should be used 
     * @param col Column index where this renderer should be used 
     * @param r The renderer to use
     */
    public void addRendererForRow(int row, int col, TableCellRenderer r)
    {
        if (!rendererMap.containsKey(col))
        {
            rendererMap.put(col, new HashMap<Integer, TableCellRenderer>());
        }
        // Adding again for the same row and column replaces the previous renderer.
        rendererMap.get(col).put(row, r);
    }
    
    /**
     * Removes an editor for rows and cells
     * @param row Row index where the editor is to be removed
     * @param col Column index where the editor is to be removed
     */
    public void removeEditorForRow(int row, int col)
    {
        // Removing a cell that has no entry does nothing.
        if (editorMap.containsKey(col))
        {
            editorMap.get(col).remove(row);
        }
    }
    
    /**
     * Removes a TableCellRenderer for rows and cells
     * @param row Row index where the renderer is to be removed
     * @param col Column index where the renderer is to be removed
     */
    public void removeRendererForRow(int row, int col)
    {
        if (rendererMap.containsKey(col))
        {
            rendererMap.get(col).remove(row);
        }
    }
    /**
     * Returns the editor to use for the given row and cell
     * @param row Row index where the editor should be used 
     * @param col Column index where the editor should be used 
     * @return The editor; null if no editor has been set for 
     * the given cell.
     */
    public TableCellEditor getEditor(int row, int col)
    {
        // Indices are used as the caller passes them; no view-to-model conversion happens here. A
        // null result means this cell has no editor of its own.
        if (editorMap.containsKey(col))
        {
            return editorMap.get(col).get(row);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns the renderer to use for the given row and cell
     * @param row Row index where the renderer should be used 
     * @param col Column index where the renderer should be used 
     * @return The renderer; null if no renderer has been set for 
     * the given cell.
     */
    public TableCellRenderer getRenderer(int row, int col)
    {
        // A null result means this cell has no renderer of its own.
        if (rendererMap.containsKey(col))
        {
            return rendererMap.get(col).get(row);
        }
        else
        {
            return null;
        }
    }
}
