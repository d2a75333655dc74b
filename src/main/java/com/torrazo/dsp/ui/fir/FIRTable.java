package com.torrazo.dsp.ui.fir;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class serves as a parent for tables which are needed by the FIR UI. It
 * provides the infrastructure needed to have horizontal line coloured borders
 * to indicate that data will be dropped.
 */
public abstract class FIRTable extends JTable {
    /**
     * Top matte line of 1 plus empty insets (0,1,1,1) give 1 pixel on every side, so the cell
     * content does not shift when the border is applied; insertBelowBorder mirrors this.
     */
    protected static Border insertAboveBorder = BorderFactory
            .createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK), BorderFactory.createEmptyBorder(0, 1, 1, 1));

    protected static Border insertBelowBorder = BorderFactory
            .createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK), BorderFactory.createEmptyBorder(1, 1, 0, 1));

    JPopupMenu popupMenu;
    JMenuItem deleteItem;

    // The row above which a dragged selection would be inserted. Set by
    // subclasses; -1 means past the last row.
    protected int insertRow;

    /**
     * A simple cell colouring class which remembers a background and a
     * foreground colour. Used by subclasses to create special colouring
     * effects.
     */
    protected static class CellType {
        /**
         * SELECTED and DEFAULT read their colours from UIManager once, when the class is loaded,
         * so a later Look and Feel change does not update them.
         */
        Color bg;
        Color fg;

        CellType(Color bg, Color fg) {
            this.bg = bg;
            this.fg = fg;
        }

        /**
         * Uses the table selection colours from the Look and Feel.
         */
        static final CellType SELECTED = new CellType(UIManager.getDefaults().getColor("Table.selectionBackground"),
                UIManager.getDefaults().getColor("Table.selectionForeground"));

        /**
         * Uses the default table colours from the Look and feel.
         */
        static final CellType DEFAULT = new CellType(UIManager.getDefaults().getColor("Table.background"), UIManager.getDefaults()
                .getColor("Table.foreground"));

        /*
         * Implements this CellType on the given component.
         */
        public void setStyle(JComponent comp) {
            comp.setBackground(bg);
            comp.setForeground(fg);
        }
    }

    /** Indicates that dragging is underway */
    protected boolean dragging = false;
    /**
     * Indicates which rows are to be copied while dragging is underway.
     */
    protected int[] rowsToBeCopied = null;



    public FIRTable(TableModel tableModel) {
        super(tableModel);
        
        createPopupMenu();

        // The last row can never be selected.
        setSelectionModel(new DefaultListSelectionModel() {
            @Override
            public void addSelectionInterval(int index0, int index1) {
                // getRowCount here is the table's. For example, with 5 rows, (1,4) becomes (1,3),
                // and (4,2) becomes (3,2).
                boolean indexChanged = false;
                if (index1 == getRowCount() - 1) {
                    index1--;
                    indexChanged = true;
                }
                // Both ends on the last row: nothing is added to the current selection.
                if (index0 == getRowCount() - 1) {
                    index0--;
                    if (indexChanged) {
                        return;
                    }
                }
                super.addSelectionInterval(index0, index1);
            }

            @Override
            public void setSelectionInterval(int index0, int index1) {
                boolean indexChanged = false;
                if (index1 == getRowCount() - 1) {
                    index1--;
                    indexChanged = true;
                }
                // Both ends on the last row: selecting it clears the selection instead, so
                // setRowSelectionInterval on the last row leaves nothing selected.
                if (index0 == getRowCount() - 1) {
                    index0--;
                    if (indexChanged) {
                        clearSelection();
                        return;
                    }
                }
                super.setSelectionInterval(index0, index1);
            }
        });
    }

    /***
     * Sets the preferred width of each column and uses their sum as the
     * minimum width of the table.
     * 
     * @param colWidths
     *            An array which contains the widths used. The length of this
     *            array should be the number of columns.
     */
    protected final void setupColumnWidths(int[] colWidths) {
        // colWidths must not be longer than the column count, or getColumn throws. For example,
        // {40, 120} sets a minimum width of 160.
        TableColumnModel model = getColumnModel();
        int minWidth = 0;

        for (int i = 0; i < colWidths.length; i++) {
            model.getColumn(i).setPreferredWidth(colWidths[i]);
            minWidth += colWidths[i];
        }
        setMinimumSize(new Dimension(minWidth, 0));
    }

    /**
     * Delete cell indicated by these rows.
     * 
     * @param rows
     *            An int[] of rows to be deleted
     */
    protected abstract void deleteRows(int[] rows);

    /**
     * Insert a row "above" the insertAtRow.
     * 
     * @param insertAtRow
     *            The row below the row being inserted.
     */
    protected abstract void insertRow(int insertAtRow);

    /**
     * Checks if the mouse is over one of the selected rows.
     * 
     * @param e
     *            MouseEvent conveniently passed in.
     * @return True if mouse is over a selected row. False otherwise.
     */
    protected boolean isMouseOverSelectedRow(MouseEvent e) {
        int mouseRow = rowAtPoint(e.getPoint());
        // Binary search needs a sorted array; getSelectedRows returns rows in ascending order.
        // rowAtPoint gives -1 outside all rows, which is never found.
        return (Arrays.binarySearch(getSelectedRows(), mouseRow) >= 0);
    }

    /**
     * Creates the popupMenu and associates it with the table.
     */
    private void createPopupMenu() {
        popupMenu = new JPopupMenu();

        JMenuItem item = new JMenuItem(Messages.getString("FIRTable.MENU_INSERT"));
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow is -1 when nothing is selected, and that value is passed on
                // unchanged.
                insertRow(getSelectedRow());
            }
        });
        popupMenu.add(item);

        deleteItem = new JMenuItem(Messages.getString("FIRTable.MENU_DELETE"));
        deleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Keeps deleteRows from being called with an empty array.
                if (getSelectedRows().length > 0) {
                    deleteRows(getSelectedRows());
                }
            }
        });
        popupMenu.add(deleteItem);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The popup trigger comes with the press on some platforms and with the release or
                // click on others, so all these events are checked.
                checkPopup(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                checkPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                checkPopup(e);
            }

            /**
             * If the mouse is not over a selected row, selects just the row under the mouse. Then displays the menu.
             */
            private void checkPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    boolean overRows = true;
                    // Right-clicking a selected row keeps a multi-row selection; anywhere else,
                    // only the row under the mouse becomes selected.
                    if (!isMouseOverSelectedRow(e)) {
                        clearSelection();
                        int mouseRow = rowAtPoint(e.getPoint());
                        if (mouseRow >= 0) {
                            // On the last row this goes through the selection model above, which
                            // clears the selection.
                            setRowSelectionInterval(mouseRow, mouseRow);
                        } else {
                            overRows = false;
                        }
                    }

                    // getPopupLocation returns null unless overridden, so the mouse position is
                    // the usual fallback.
                    Point menuLocation = getPopupLocation(e);
                    if (menuLocation == null) {
                        menuLocation = e.getPoint();
                    }
                    showMenu(menuLocation.x, menuLocation.y, overRows);
                    e.consume();
                }
            }

            private void showMenu(int x, int y, boolean overRows) {
                int overRow = rowAtPoint(new Point(x, y));

                // Delete is enabled only at a real row other than the last one, checked at the
                // menu position.
                deleteItem.setEnabled(overRow >= 0 && (overRow < getRowCount() - 1));
                popupMenu.show(FIRTable.this, x, y);
            }
        });

    }

    /**
     * Sets the border and colours of a cell within the table that is about to
     * be painted. While dragging, the insertion row gets a top border and the
     * colouring follows the rows being copied; otherwise it follows the
     * selection. The colours are chosen by getCellType.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {

        Component c = super.prepareRenderer(renderer, row, col);
        JComponent comp = (JComponent) c;

        if (dragging) {
            if (insertRow == row) {
                comp.setBorder(insertAboveBorder);
            } else if ((insertRow == -1 || insertRow == getRowCount() - 1) && row == getRowCount() - 1) {
                // Dropping past the end marks the last row.
                comp.setBorder(insertAboveBorder);
            }
        }

        CellType type = CellType.DEFAULT;
        if (dragging) {
            // While dragging, rowsToBeCopied must be non-null and sorted ascending for this
            // search.
            type = getCellType(Arrays.binarySearch(rowsToBeCopied, row) >= 0, col, row);
        } else {
            type = getCellType(isRowSelected(row), col, row);
        }
        type.setStyle(comp);
        return comp;
    }

    /**
     * Finds the colours for a cell. Subclasses may override this for special
     * colouring effects.
     * 
     * @param isSelected
     *            Indicates whether the row is selected (or being copied while
     *            dragging).
     * @param column
     *            The column of the cell.
     * @param row
     *            The row of the cell.
     * @return The CellType to use for the cell.
     */
    protected CellType getCellType(boolean isSelected, int column, int row) {
        if (isSelected) {
            return CellType.SELECTED;
        }
        return CellType.DEFAULT;
    }

}
