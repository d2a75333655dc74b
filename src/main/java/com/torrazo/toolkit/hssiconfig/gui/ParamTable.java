/*
 * Builds and drives a Swing parameter table over an AbstractParamTableModel. The static factory
 * creates the table and fills a TableCellEditorProvider with per-row editors and renderers: combo
 * boxes for enumerated value cells, button editors for Set cells, and bit-width numeric renderers
 * for numeric values. It also installs column-wide renderers and wires the Get and Set buttons to
 * the read and write listeners. At paint and edit time, getCellRenderer and getCellEditor ask that
 * provider first, by model row and column, and fall back to JTable's defaults. The model is kept
 * both as the JTable model and in a typed field, so getModel returns it without a cast.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.gui.AbstractParamTableModel.ParamTableColumn;
import com.torrazo.toolkit.hssiconfig.gui.enums.EConfigStatus;
import com.torrazo.toolkit.hssiconfig.gui.widgets.NumericTableCellRenderer;
import com.torrazo.toolkit.hssiconfig.gui.widgets.TableButtonCellEditor;
import com.torrazo.toolkit.hssiconfig.gui.widgets.TableCellComboBoxEditor;
import com.torrazo.toolkit.hssiconfig.gui.widgets.TableCellEditorProvider;
import com.torrazo.toolkit.hssiconfig.gui.widgets.TableStatusCellRenderer;
import com.torrazo.toolkit.hssiconfig.gui.widgets.ToolTipTable;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.ITableButtonActionListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ParamTable extends ToolTipTable {

    /**
     * Per-cell editors and renderers keyed by model row and column. It stays null until
     * setEditorProvider is called, and while it is null every lookup falls straight through to
     * JTable.
     */
    protected TableCellEditorProvider editorProvider;

    /**
     * The same object passed to setModel, kept with its concrete type so that getModel and the
     * factory can call model methods such as getColumnMap, isNumericData and getValidValues.
     */
    private AbstractParamTableModel tableModel;

    /*******************************************************************************
     * createConfigTable
     *
     * Create and configure a ParamTable for the given model.
     *
     *******************************************************************************/
    public static ParamTable createConfigTable(AbstractParamTableModel tableModel,
                                               List<ParamTableColumn> columns,
                                               ITableButtonActionListener readListener,
                                               ITableButtonActionListener writeListener) {

        // The table must exist before the button editors below, because each TableButtonCellEditor
        // is given the table.
        ParamTable regTable = new ParamTable(tableModel);

        regTable.setDefaultRenderer(EConfigStatus.class, new TableStatusCellRenderer());

        // Provider entries are keyed by model row index, so they follow the data rather than the
        // sorted view order.
        regTable.setEditorProvider(new TableCellEditorProvider());

        TableCellEditorProvider provider = regTable.getEditorProvider();

        //////////////////
        // Value column //
        //////////////////

        for (int i = 0; i < tableModel.getRowCount(); ++i) {
            // Rows the model reports as combo rows get a combo editor built from that row's valid
            // values. Other value cells keep JTable's default editor.
            if (tableModel.isComboRow(i)) {
                TableCellComboBoxEditor<String> comboEditor;
                comboEditor = new TableCellComboBoxEditor<String>(tableModel.getValidValues(i));
                provider.addEditorForRow(i, tableModel.getColumn(ParamTableColumn.VALUE.toString()), comboEditor);
            }
        }

        // Set buttons
        int setterCol = tableModel.getColumn(ParamTableColumn.SETTER.toString());

        // A negative index from getColumn is treated as the column being absent, in which case the
        // whole Set-button setup is skipped.
        if (setterCol >= 0) {
            DefaultTableCellRenderer disabledButtonRenderer =
                new DefaultTableCellRenderer() {

                    /*******************************************************************************
                     * getTableCellRendererComponent
                     *******************************************************************************/
                    public Component getTableCellRendererComponent(JTable table, Object value,
                                                                   boolean isSelected, boolean hasFocus,
                                                                   int row, int column) {

                        // A non-editable Set cell is drawn as a disabled button showing the cell
                        // text. For a read-only parameter in ParamTableModel that text is the
                        // empty string.
                        if (! table.isCellEditable(row, column)) {
                            JButton comp = new JButton();
                            comp.setText(value.toString());
                            comp.setEnabled(false);
                            return comp;
                        }
                        else {
                            return table.getDefaultRenderer(table.getColumnClass(column))
                                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                                               column);
                        }
                    }
                };

            // A single button editor is shared by every editable Set cell and serves as both its
            // editor and its renderer, so clicks reach writeListener.
            TableButtonCellEditor buttonEditor = new TableButtonCellEditor(regTable, writeListener);
            for (int i = 0; i < tableModel.getRowCount(); ++i) {
                if (tableModel.isCellEditable(i, setterCol)) {
                    provider.addEditorForRow(i, setterCol, buttonEditor);
                    provider.addRendererForRow(i, setterCol, buttonEditor);
                }
                else {
                    // Per-cell renderers win over column renderers, because getCellRenderer
                    // consults the provider before JTable.
                    provider.addRendererForRow(i, setterCol, disabledButtonRenderer);
                }
            }
        }

        // TableColumnModel.getColumn takes a view column index, while the indexes passed below
        // come from the model's getColumn.
        DefaultTableColumnModel colModel = (DefaultTableColumnModel) regTable.getColumnModel();
        ////////////////
        // LINE Colum //
        ////////////////
        if (columns.contains(ParamTableColumn.LINE)) {
            DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer() {

                    /*******************************************************************************
                     * getTableCellRendererComponent
                     *******************************************************************************/
                    public Component getTableCellRendererComponent(JTable table, Object value,
                                                                   boolean isSelected, boolean hasFocus,
                                                                   int row, int column) {

                        JLabel comp =
                            (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                                         hasFocus, row, column);

                        // The grey background sets the line-number column apart. The number itself
                        // comes from ParamTable.getValueAt, not from the model.
                        comp.setBackground(Color.LIGHT_GRAY);

                        return comp;
                    }
                };
            colModel.getColumn(tableModel.getColumn(ParamTableColumn.LINE.toString()))
                .setCellRenderer(renderer);
        }

        ///////////////////
        // Name+Atom Colum //
        ///////////////////
        DefaultTableCellRenderer renderer =
            new DefaultTableCellRenderer() {

                /*******************************************************************************
                 * getTableCellRendererComponent
                 *******************************************************************************/
                public Component getTableCellRendererComponent(JTable table, Object value,
                                                               boolean isSelected, boolean hasFocus,
                                                               int row, int column) {
                    JLabel comp =
                        (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                                     hasFocus, row, column);
                    // An 8-pixel left inset pads the text. This same renderer instance is reused
                    // for the ATOM column and for non-numeric value cells below.
                    comp.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
                    return comp;
                }
            };

        colModel.getColumn(tableModel.getColumn(ParamTableColumn.NAME.toString()))
            .setCellRenderer(renderer);

        if (columns.contains(ParamTableColumn.ATOM)) {
            colModel.getColumn(tableModel.getColumn(ParamTableColumn.ATOM.toString()))
                .setCellRenderer(renderer);
        }
        
        for (int i = 0; i < tableModel.getRowCount(); ++i) {
            // Numeric rows get a NumericTableCellRenderer built from the row's bit width, with 16
            // as its second argument. All other rows reuse the padded label renderer.
            if (tableModel.isNumericData(i)) {
                NumericTableCellRenderer numRenderer = new NumericTableCellRenderer(tableModel.getBitWidth(i), 16);
                provider.addRendererForRow(i, tableModel.getColumn(ParamTableColumn.VALUE.toString()), numRenderer);
            }
            else {
                provider.addRendererForRow(i, tableModel.getColumn(ParamTableColumn.VALUE.toString()), renderer);
            }
        }

        // Overide column needs renderer so that checkbox is only visible in editable cells
        if (columns.contains(ParamTableColumn.OVERRIDE)) {
            DefaultTableCellRenderer selectiveEmptyCellRenderer =
                new DefaultTableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable table, Object value,
                                                                   boolean isSelected, boolean hasFocus,
                                                                   int row, int column) {
                        // A non-editable override cell is drawn by the plain label renderer with
                        // its text cleared, so the Boolean shows as a blank cell. In
                        // ParamTableModel that means rows whose isOverride is false.
                        if (! table.isCellEditable(row, column)) {
                            JLabel comp =
                                (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                                             hasFocus, row, column);
                            comp.setText(null);
                            return comp;
                        }
                        else {
                            // Editable cells use the table's default renderer for the column
                            // class, which for a Boolean column is JTable's checkbox renderer.
                            return table.getDefaultRenderer(table.getColumnClass(column))
                                .getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                                               column);
                        }
                    }
                };
            colModel.getColumn(tableModel.getColumn(ParamTableColumn.OVERRIDE.toString()))
                .setCellRenderer(selectiveEmptyCellRenderer);
        }

        // Get buttons
        int getterCol = tableModel.getColumn(ParamTableColumn.GETTER.toString());

        // Unlike SETTER, the GETTER column index is not checked for being negative, so the model
        // must include that column. One button editor covers the whole column and reports clicks
        // to readListener.
        TableButtonCellEditor buttonEditor = new TableButtonCellEditor(regTable, readListener);

        colModel.getColumn(getterCol).setCellRenderer(buttonEditor);

        colModel.getColumn(getterCol).setCellEditor(buttonEditor);

        regTable.setRowHeight(25);

        regTable.getTableHeader().setFont(new Font("Arial", Font.BOLD, 12));
        ((DefaultTableCellRenderer) regTable.getTableHeader().getDefaultRenderer())
            .setHorizontalAlignment(SwingConstants.CENTER);

        // The viewport preference is taken from the full preferred size only after every renderer
        // is in place. The override of getPreferredScrollableViewportSize then caps its width.
        regTable.setPreferredScrollableViewportSize(regTable.getPreferredSize());
        regTable.setFillsViewportHeight(true);

        return regTable;
    }

    /*******************************************************************************
     * ParamTable
     *******************************************************************************/
    ParamTable(AbstractParamTableModel tableModel) {
        this.tableModel = tableModel;
        this.editorProvider = null;
        setModel(tableModel);
    }

    /*******************************************************************************
     * setEditorProvider
     *******************************************************************************/
    public void setEditorProvider(TableCellEditorProvider editorRenderer) {
        this.editorProvider = editorRenderer;
    }

    /*******************************************************************************
     * getEditorProvider
     *******************************************************************************/
    public TableCellEditorProvider getEditorProvider() {
        return editorProvider;
    }

    // The LINE column shows the 1-based view row number instead of model data
    @Override
    public Object getValueAt(int row, int column) {

        // The column header is looked up in the model's column map by the column index as passed,
        // while the row is converted to a model index only for the data read below.
        ParamTableColumn colHeader =
            this.getModel().getColumnMap()
                .get(column);

        if (colHeader == ParamTableColumn.LINE) {
            // Numbering follows display order, so view row 0 shows 1 even after sorting or
            // filtering reorders the model rows.
            return row + 1;
        }

        return getModel().getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
    }

    @Override
    public AbstractParamTableModel getModel() {
        // Covariant override returning the typed field, so callers get an AbstractParamTableModel
        // without casting.
        return tableModel;
    }

    /*******************************************************************************
     * getPreferredScrollableViewportSize
     *******************************************************************************/
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();

        // Width is the smaller of the table's preferred width and JTable's own viewport
        // preference, and height is JTable's. For example, a 300-pixel-wide table with a 450x400
        // preference yields 300x400.
        return new Dimension(Math.min(getPreferredSize().width, size.width), size.height);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        TableCellEditor customEditor = null;

        if (editorProvider != null) {
            // View indexes are converted to model indexes because createConfigTable filled the
            // provider by model row and column.
            customEditor =
                editorProvider.getEditor(convertRowIndexToModel(row), convertColumnIndexToModel(column));
        }

        if (customEditor != null) {
            return customEditor;
        }

        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = null;

        if (editorProvider != null) {
            renderer =
                editorProvider.getRenderer(convertRowIndexToModel(row), convertColumnIndexToModel(column));
        }

        if (renderer == null) {
            // If no renderer explicitly set for this cell...
            renderer = super.getCellRenderer(row, column);
        }

        return renderer;
    }

    /**
     * Fixes the named column to a width that fits the widest valid value of any non-numeric row.
     */
    public void adjustComboboxColumn(String colName) {
        int c = tableModel.getColumn(colName);
        Integer preferredWidth = 0;
        for (int r = 0; r < getRowCount(); r++) {
            if (! tableModel.isNumericData(r)) {
                for (String value : tableModel.getValidValues(r)) {
                    // Each valid value is measured through the cell's real renderer, and the
                    // largest preferred width plus intercell spacing is kept. For example, widths
                    // of 60 and 84 with a spacing of 1 give 85.
                    TableCellRenderer renderer = getCellRenderer(r, c);
                    Component comp = renderer.getTableCellRendererComponent(this, value, false, false, r, c);
                    int currentWidth = comp.getPreferredSize().width + getIntercellSpacing().width;
                    preferredWidth = Math.max(preferredWidth, currentWidth);
                }
            }
        }
        // Five pixels of slack are added, and min, max and preferred width are all set to the same
        // number, so the column cannot be resized. With no non-numeric rows the width is just 5.
        preferredWidth += 5;
        
        DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();
        TableColumn col = colModel.getColumn(c);
        col.setMinWidth(preferredWidth);
        col.setMaxWidth(preferredWidth);
        col.setPreferredWidth(preferredWidth);
    }
}
