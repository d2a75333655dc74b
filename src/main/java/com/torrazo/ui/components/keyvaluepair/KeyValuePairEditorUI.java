/*
 * Builds a Swing editor for a key-to-value model: a table inside a scroll pane, with Add and
 * Remove buttons and OK and Cancel buttons below it. The table is an AutoCompleteTable when column
 * suggestions were given, otherwise a plain JTable that commits its edit when focus leaves. Colors
 * and column widths must be set before getComponent is called, because that method reads them and
 * creates the table. The Add, Remove and OK handlers commit any open cell edit before acting on
 * the model. OK keeps the model's changes and Cancel reverts them, and both close the owning
 * window when one was given.
 */
package com.torrazo.ui.components.keyvaluepair;

import com.torrazo.ui.components.autocomplete.AutoCompleteTable;
import com.torrazo.ui.util.UiUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class KeyValuePairEditorUI
{
   private KeyValuePairModel<String, String> model = null;
   private JTable table = null;
   /**
    * When set, entries 0 to 2 are handed to the cell renderer, so the array needs at least three
    * colors.
    */
   private Color colors[] = null;
   private Map<Integer, List<String>> columnSuggestions = null;
   private Window owner = null;
   /**
    * -1 means no preferred width, and the table column keeps its default.
    */
   private int keyWidth = -1;
   private int valueWidth = -1;

   /**
    * Creates a new table on each call and stores it in the table field, which applyCurrentEdit and
    * the listeners read.
    */
   public JComponent getComponent() {
      JPanel mainPanel = new JPanel(new MigLayout("insets 0,fill"));
      final JButton addButton = new JButton(KeyValuePairStrings.ADD_BUTTON_TEXT.toString());
      final JButton removeButton = new JButton(KeyValuePairStrings.REMOVE_BUTTON_TEXT.toString());
      final JButton okButton = new JButton(KeyValuePairStrings.OK_BUTTON_TEXT.toString());
      final JButton cancelButton = new JButton(KeyValuePairStrings.CANCEL_BUTTON_TEXT.toString());

      if (columnSuggestions != null) {
         table = new AutoCompleteTable(model, owner, columnSuggestions);
      } else {
         table = getDefaultJTable();
      }

      JScrollPane scrollPane = new JScrollPane(table);
      // The key width applies to column 0 and the value width to column 1.
      if (this.keyWidth != -1) {
         TableColumnModel columnModel = table.getColumnModel();
         TableColumn column = columnModel.getColumn(0);
         column.setPreferredWidth(this.keyWidth);
      }
      if (this.valueWidth != -1) {
         TableColumnModel columnModel = table.getColumnModel();
         TableColumn column = columnModel.getColumn(1);
         column.setPreferredWidth(this.valueWidth);
      }
      table.setName("key_value_pair_table");
      addButton.setName("add_button");
      removeButton.setName("remove_button");
      okButton.setName("ok_button");
      cancelButton.setName("cancel_button");
      UiUtils.setNarrowMargin(addButton);
      UiUtils.setNarrowMargin(removeButton);

      addButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            int increment = 1;
            String newKey = KeyValuePairStrings.DEFAULT_KEY.toString();
            String newValue = KeyValuePairStrings.DEFAULT_VALUE.toString();
            // The open cell edit is committed first, so a half-typed cell reaches the model before
            // the new pair is added.
            applyCurrentEdit();

            // Picks the first free numeric suffix: if the default key and the key with suffix 1
            // both exist, increment ends at 2 and both key and value get 2 appended.
            if (model.getValue(newKey) != null) {
               while (model.getValue(newKey + increment) != null) {
                  increment++;
               }
               newKey += increment;
               newValue += increment;
            }

            model.putKeyValuePair(newKey, newValue);

            // The row is looked up after insertion since the model decides where the new pair
            // lands; -1 skips the selection.
            final int addedRow = model.getRowNumberForKey(newKey);
            // Selection is posted twice through the event queue, so it runs after the events
            // already queued when the outer task runs.
            EventQueue.invokeLater(new Runnable() {
               public void run() {
                  EventQueue.invokeLater(new Runnable() {
                     public void run() {
                        if (addedRow != -1) {
                           UiUtils.selectAndScrollToTableRow(table, addedRow);
                        }
                     }
                  });
               }
            });
         }
      });

      removeButton.setEnabled(false);

      removeButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // An empty model returns early; otherwise the button is enabled only while a row is
            // selected, so selectedRows has a first entry.
            if (model.getRowCount() == 0) {
               return;
            }
            applyCurrentEdit();
            int[] selectedRows = table.getSelectedRows();
            // Sorting makes selectedRows[0] the lowest removed index, which becomes the row to
            // select after removal.
            Arrays.sort(selectedRows);
            model.removeRows(selectedRows, true);
            int remainingRow = selectedRows[0];
            // An index past the end is clamped to the last row: removing rows 3 and 4 from five
            // leaves three rows, so row 2 is selected; with no rows left it becomes -1 and nothing
            // is selected.
            if (remainingRow >= model.getRowCount()) {
               remainingRow = model.getRowCount() - 1;
            }
            final int rowToSelect = remainingRow;
            EventQueue.invokeLater(new Runnable() {
               public void run() {
                  EventQueue.invokeLater(new Runnable() {
                     public void run() {
                        if (rowToSelect >= 0) {
                           if (model.getRowCount() > 0) {
                              UiUtils.selectAndScrollToTableRow(table, rowToSelect);
                           }
                        }
                     }
                  });
               }
            });
         }
      });

      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            applyCurrentEdit();
            closeWindow();
         }
      });

      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancelEdit();
         }
      });

      KeyValuePairCellRenderer renderer = new KeyValuePairCellRenderer();
      if (this.colors != null) {
         renderer.setColors(this.colors[0], this.colors[1], this.colors[2]);
      }

      table.setDefaultRenderer(Object.class, renderer);
      table.getTableHeader().setBackground(new Color(225, 225, 240));
      table.getTableHeader().setFont(new Font("Arial", Font.BOLD, 14));

      Dimension size = table.getPreferredSize();
      size.height = table.getRowHeight() * 5 + 2; // five rows plus a small margin
      scrollPane.setPreferredSize(size);

      // Remove is enabled exactly while some row is selected.
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            boolean selected = table.getSelectedRow() != -1;
            removeButton.setEnabled(selected);
         }
      });

      // The scroll pane spans three cells and ends the row; Add and Remove share a split cell, and
      // OK skips one cell before Cancel follows.
      mainPanel.add(scrollPane, "grow, wrap, span 3");

      mainPanel.add(addButton, "split");
      mainPanel.add(removeButton);

      mainPanel.add(okButton, "skip 1");
      mainPanel.add(cancelButton);

      return mainPanel;
   }

   /**
    * Stops the table's active editor so its value is written to the model; this requires
    * getComponent to have created the table.
    */
   private void applyCurrentEdit() {
      CellEditor latestEditor = table.getCellEditor();
      if (latestEditor != null) {
         latestEditor.stopCellEditing();
      }
   }

   /**
    * Disables, hides and disposes the owner; with no owner nothing closes.
    */
   private void closeWindow() {
      if (owner != null) {
         owner.setEnabled(false);
         owner.setVisible(false);
         owner.dispose();
      }
   }

   /**
    * Reverts the model through revertChanges and then closes the owner; unlike the other handlers
    * it does not read the table.
    */
   public void cancelEdit() {
      model.revertChanges();
      closeWindow();
   }

   private JTable getDefaultJTable() {
      final JTable defaultTable = new JTable(model);
      // Committing on focus loss keeps an edit from staying open when the user clicks elsewhere,
      // such as on a button.
      defaultTable.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            if (defaultTable.isEditing()) {
               defaultTable.getCellEditor().stopCellEditing();
            }
         }
      });
      return defaultTable;
   }

   /**
    * Presents the editing UI for manipulation of a list of key to value pairs.
    * 
    * @param model
    *           the underlying KeyValuePairModel
    * @param columnSuggestions
    *           if not null, a Map between column index and a List of String
    *           values for auto-complete suggestions
    * @param owner
    *           if not null, the Window instance that owns this UI.
    */
   public KeyValuePairEditorUI(KeyValuePairModel<String, String> model,
         Map<Integer, List<String>> columnSuggestions, Window owner) {
      this.model = model;
      this.columnSuggestions = columnSuggestions;
      this.owner = owner;
   }

   public void setColors(Color colors[]) {
      this.colors = colors;
   }

   /**
    * The model itself is the listener, so property change events go straight to it.
    */
   public PropertyChangeListener getPropertyChangeListener() {
      return model;
   }

   public void addTableModelListener(TableModelListener listener) {
      model.addTableModelListener(listener);
   }

   public void setPreferredKeyColumnWidth(int width) {
      this.keyWidth = width;
   }

   public void setPreferredValueColumnWidth(int width) {
      this.valueWidth = width;
   }
}
