/*
 * Builds a Swing panel that shows a report table with a coloured title, a regular-expression row
 * filter, numbered row headers and CSV export. The model supplies the title and table model, and
 * it may supply a row sorter; regex row filters are installed on whichever sorter ends up on the
 * JTable. Typing in the filter's editor updates filterText through a document listener, and
 * picking a column item updates filterColumn. Both paths call applyTableFilter, which checks the
 * pattern, recolours the editor and installs or clears the filter. The export button and the popup
 * menu both open a file chooser and pass the chosen file to the model's export method.
 */
package com.torrazo.systemconsole.gui;

import com.torrazo.ui.app.base.BasicIconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * This class implements View part of the Display Report.
 */
public class TableReportPanelView extends JPanel {
  private static final String EXPORT_CMD = "Export...";
  private static final String EXPORT_DIALOG_NAME = "Export";
  private static final String UNDO_SORT_CMD = "Undo Sort";
  private static final String EXPORT_BUTTON_TOOLTIP_TEXT = "Export table data";
  private static final String CLEAR_BUTTON_DEFAULT_TOOLTIP_TEXT =
      "Search the table data using regular expressions";
  /**
   * Hint painted in italics while the editor is empty.
   */
  private static final String REGULAR_EXPRESSION_TEXT = "<<Search>>";
  /**
   * Painted after the typed text while the editor's foreground is red, and also used as its
   * tooltip.
   */
  private static final String INVALID_REGULAR_EXPRESSION_TEXT = " invalid regular expression";
  private static final String FILTER_IN_ALL_COLUMNS_TEXT = "in all columns";

  private static final Color INACTIVE_TEXT_COLOR = UIManager.getColor("TextField.inactiveForeground");
  private static final Color DEFAULT_TEXT_COLOR = UIManager.getColor("TextField.foreground");
  /**
   * setFilterComboBoxColor sets this colour for a bad pattern, and paintComponent compares the
   * foreground with it, so the colour also serves as the validity flag.
   */
  private static final Color INVALID_TEXT_COLOR = Color.red;

  private TableReportPanelModel dataModel;
  private JLabel tableTitle;
  private JTable tableContent;
  private JScrollPane tableScrollPane;
  private JPopupMenu popupMenu;
  private FilterComboBox filterComboBox;
  /**
   * The one sorter shared by the JTable and applyTableFilter; filters and sort keys both live on
   * it.
   */
  private TableRowSorter<TableModel> tableContentSorter;

  /**
   * Class FilterComboBox.
   */
  @SuppressWarnings({"rawtypes", "serial"})
  private class FilterComboBox extends JComboBox implements DocumentListener {
    /**
     * This class extends the default {@code BasicComboBoxEditor}
     * to use a text field that renders the search and clear icons.
     */
    private final class FilterComboBoxEditor extends BasicComboBoxEditor {
      /**
       * Replaces the protected editor field that the base class reads, so the combo box's editor
       * component becomes the icon-painting field.
       */
      private FilterComboBoxEditor() {
        editor = new FilterTextField();
      }

      /**
       * Text field that renders the search icon, the clear icon and a hint text.
       */
      @SuppressWarnings("serial")
      private final class FilterTextField extends JTextField {
        private final BasicIconFactory factory = new BasicIconFactory();
        private final Icon findIcon = factory.getIcon(BasicIconFactory.IconType.FIND);
        private final Icon clearIcon = factory.getIcon(BasicIconFactory.IconType.CLEAR_SELECTION);

        private FilterTextField() {
          // The left margin reserves the find icon's width plus 2 pixels, so typed text starts
          // after the icon painted at x = 5.
          setMargin(new Insets(2, findIcon.getIconWidth() + 2, 2, 2));
          addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
              // The clear zone is the rightmost find-icon width plus 5 pixels, and it only works
              // while there is text or a selected column; with width 200 and a 16-pixel icon,
              // clicks at x > 179 clear.
              if ((getDocument().getLength() > 0 || !filterColumn.isEmpty()) &&
                      e.getX() > getWidth() - findIcon.getIconWidth() - 5) {
                // Emptying the text reapplies the filter through the document listener, and index
                // 0 ("in all columns") resets filterColumn, so every row shows again.
                setText("");
                setSelectedIndex(0);
              } else {
                super.mouseClicked(e);
              }
            }
          });
          addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
              // Shows an arrow over the same clear zone that the click handler uses, and a text
              // cursor elsewhere.
              if ((getDocument().getLength() > 0 || !filterColumn.isEmpty()) &&
                      e.getX() > getWidth() - findIcon.getIconWidth() - 5) {
                setCursor(Cursor.getDefaultCursor());
              } else {
                setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
              }
            }
          });
          // Keeps the right margin wide enough for the clear icon while it is visible, so typed
          // text does not run under it.
          getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
              changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
              changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
              if (getDocument().getLength() > 0 || !filterColumn.isEmpty()) {
                setMargin(new Insets(2, 2 + findIcon.getIconWidth(), 2, 2 + clearIcon.getIconWidth()));
              } else {
                setMargin(new Insets(2, 2 + findIcon.getIconWidth(), 2, 2));
              }
            }
          });
        }

        @Override
        protected void processKeyEvent(KeyEvent e) {
          // Escape clears text and column just like the clear icon. Enter is dropped, and every
          // other key gets normal processing.
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setText("");
            setSelectedIndex(0);
          } else if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            super.processKeyEvent(e);
          }
        }

        @Override
        protected void paintComponent(Graphics g) {
          // The find icon is always drawn at x = 5 and centred vertically; the clear icon is drawn
          // only under the same condition as the clear zone.
          super.paintComponent(g);
          findIcon.paintIcon(this, g, 5, (getHeight() - findIcon.getIconHeight()) / 2);
          if (getDocument().getLength() > 0 || !filterColumn.isEmpty()) {
            clearIcon.paintIcon(this, g, getWidth() - clearIcon.getIconWidth() - 5, (getHeight() - clearIcon.getIconHeight()) / 2);
          }
          // Builds the hint: the invalid message for a red field; otherwise the placeholder when
          // the field is empty, plus the selected column. Typed "ab" with "in Name" gives " in
          // Name"; an empty field with no column gives "<<Search>>".
          String text = "";
          if (getForeground().equals(INVALID_TEXT_COLOR)) {
            text = INVALID_REGULAR_EXPRESSION_TEXT;
          } else {
            if (getText().isEmpty()) {
              text = REGULAR_EXPRESSION_TEXT;
            }
            if (!filterColumn.isEmpty()) {
              text += " " + filterColumn;
            }
          }
          if (!text.isEmpty()) {
            Insets insets = getInsets();
            int textDescent = getHeight();
            int textHeight = g.getFontMetrics().getHeight();
            // The baseline centres one text line, then moves up by half the top inset; with height
            // 24, text height 16 and top inset 4 that is 4 + 16 - 2 = 18. x puts the hint right
            // after the typed text.
            int y = (textDescent - textHeight) / 2 + textHeight - insets.top / 2;
            int x = insets.left + g.getFontMetrics().stringWidth(getText());
            g.setFont(g.getFont().deriveFont(Font.ITALIC));
            g.setColor(INACTIVE_TEXT_COLOR);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.drawString(text, x, y);
          }
        }

      }
    }

    // filterText caches the editor text. filterColumn holds the selected item such as "in Name",
    // or "" for all columns. Both are kept so that a change to either reapplies both.
    private String filterText = "";
    private String filterColumn = "";
    private final Document document;

    public FilterComboBox(ComboBoxModel aModel) {
      super(aModel);
      setEditor(new FilterComboBoxEditor());
      // The editor is installed first, so this is the FilterTextField's document, and every edit
      // reaches changedUpdate below.
      document = ((JTextComponent) getEditor().getEditorComponent()).getDocument();
      document.addDocumentListener(this);
      setEditable(true);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      changedUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      // Reads the whole document. On BadLocationException the filter text falls back to empty,
      // which matches every row.
      try {
        filterText = document.getText(0, document.getLength());
      } catch (BadLocationException e1) {
        filterText = "";
      }

      applyTableFilter(filterText, filterColumn);
    }

    // Left empty so that choosing a column item does not copy that item into the editor and
    // overwrite the typed pattern.
    @Override
    public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
    }

    // Maps the item at the index to filterColumn and refilters with the current text.
    @Override
    public void setSelectedIndex(int anIndex) {
      super.setSelectedIndex(anIndex);
      Object selectedItem = getSelectedItem();
      // The all-columns item maps to ""; other items keep their "in " prefix, which getColumnIndex
      // matches by adding the same prefix.
      if (selectedItem.equals(FILTER_IN_ALL_COLUMNS_TEXT)) {
        filterColumn = "";
      } else {
        filterColumn = (String) selectedItem;
      }
      applyTableFilter(filterText, filterColumn);
    }
  }

  /**
   * Constructs a new instance of the Display Report View with the given data.
   *
   * @param model The model contains the data of the report.
   */
  public TableReportPanelView(TableReportPanelModel model) {
    dataModel = model;
    initComponents();
  }

  private void initComponents() {
    tableTitle = new JLabel(dataModel.getTitle());
    tableTitle.setBackground(Color.blue);
    tableTitle.setForeground(Color.white);
    tableTitle.setOpaque(true);

    // The default renderer is one shared instance, so both branches must set its foreground;
    // otherwise the grey of an "N/A" cell would carry over to the cells painted after it.
    tableContent = new JTable(dataModel.getTableContent()) {
      @Override
      public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        Object o = getValueAt(row, column);
        if (o.equals("N/A")) {
          ((JLabel) renderer).setForeground(INACTIVE_TEXT_COLOR);
        } else {
          ((JLabel) renderer).setForeground(DEFAULT_TEXT_COLOR);
        }
        return renderer;
      }
    };

    // Uses the model's sorter when it has one, otherwise builds one over the same table model.
    tableContentSorter = dataModel.getTableContentSorter();
    if (tableContentSorter == null) {
      tableContentSorter = new TableRowSorter<>(dataModel.getTableContent());
    }
    tableContent.setRowSorter(tableContentSorter);
    tableContent.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Row numbers are 1-based by position, and the count comes from the table model.
    ListModel rowHeaderModel = new RowHeaderIntegerListModel(dataModel.getTableContent());
    JList rowHeader = new JList(rowHeaderModel);
    // The width is three times the font size, so a 12-point font gives 36 pixels. The height
    // matches the table rows so that the numbers line up.
    rowHeader.setFixedCellWidth((int) (3.0f * tableContent.getFont().getSize2D()));
    rowHeader.setFixedCellHeight(tableContent.getRowHeight());
    rowHeader.setCellRenderer(new RowHeaderRenderer(tableContent));

    tableScrollPane = new JScrollPane();
    tableScrollPane.setViewportView(tableContent);
    tableScrollPane.setRowHeaderView(rowHeader);

    // One popup menu instance is shared by both PopupListeners and shown wherever the trigger
    // happened.
    popupMenu = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem(EXPORT_CMD, KeyEvent.VK_E);
    menuItem.addActionListener(new ExportActionListener());
    popupMenu.add(menuItem);
    popupMenu.addSeparator();
    menuItem = new JMenuItem(UNDO_SORT_CMD, KeyEvent.VK_U);
    menuItem.addActionListener(new UndoSortActionListener());
    popupMenu.add(menuItem);

    tableTitle.addMouseListener(new PopupListener());
    tableContent.addMouseListener(new PopupListener());

    // Index 0 is the all-columns item, followed by one "in <name>" item per column in model order;
    // the reset to index 0 relies on this order.
    filterComboBox = new FilterComboBox(new DefaultComboBoxModel<>());
    filterComboBox.addItem(FILTER_IN_ALL_COLUMNS_TEXT);
    for (int i = 0; i < dataModel.getTableContent().getColumnCount(); i++) {
      filterComboBox.addItem("in " + dataModel.getTableContent().getColumnName(i));
    }

    // Title, filter and table each take a row, the table takes the spare space, and the export
    // button sits last.
    setLayout(new MigLayout("fill"));
    add(tableTitle, "growx, wrap");
    add(filterComboBox, "growx, wrap");
    add(tableScrollPane, "grow, wrap");
    // An instance initializer in an anonymous subclass attaches the export action and the tooltip.
    add(new JButton(EXPORT_CMD) {
      {
        addActionListener(new ExportActionListener());
        setToolTipText(EXPORT_BUTTON_TOOLTIP_TEXT);
      }
    });
  }

  /**
   * An invalid pattern turns the text red and removes any filter, so all rows show. A valid one
   * filters either across all columns or in the one column the item names.
   */
  private void applyTableFilter(String filterEditorText, String filterColumn) {
    boolean patternIsValid = patternIsValid(filterEditorText);
    setFilterComboBoxColor(patternIsValid ? DEFAULT_TEXT_COLOR : INVALID_TEXT_COLOR);
    if (!patternIsValid) {
      tableContentSorter.setRowFilter(null);
    } else {
      if (filterColumn.isEmpty()) {
        // With no column index the regex is tested against every column, and a partial match is
        // enough to keep the row.
        tableContentSorter.setRowFilter(RowFilter.regexFilter(filterEditorText));
      } else {
        int column = getColumnIndex(filterColumn);
        tableContentSorter.setRowFilter(RowFilter.regexFilter(filterEditorText, column));
      }
    }
  }

  /**
   * A linear search for the first column whose "in "-prefixed name equals the item. If nothing
   * matches, it returns the column count.
   */
  private int getColumnIndex(String filterColumn) {
    TableModel tableModel = dataModel.getTableContent();
    int column = 0;
    while ((column < tableModel.getColumnCount()) && !(filterColumn.equals("in " + tableModel.getColumnName(column)))) {
      column++;
    }
    return column;
  }

  /**
   * Besides recolouring, this swaps the tooltip between the search help and the invalid-pattern
   * message.
   */
  private void setFilterComboBoxColor(Color color) {
    Component comp = filterComboBox.getEditor().getEditorComponent();
    comp.setForeground(color);
    if (color.equals(INVALID_TEXT_COLOR)) {
      ((JTextField) comp).setToolTipText(INVALID_REGULAR_EXPRESSION_TEXT);
    } else {
      ((JTextField) comp).setToolTipText(CLEAR_BUTTON_DEFAULT_TOOLTIP_TEXT);
    }
  }

  /**
   * Compiled here only to validate the pattern: RowFilter.regexFilter throws
   * PatternSyntaxException on bad input, so it must only ever get patterns that pass this check.
   */
  private boolean patternIsValid(String regExp) {
    try {
      Pattern.compile(regExp);
    } catch (PatternSyntaxException exception) {
      return false;
    }
    return true;
  }

  /**
   * Table Row Header Renderer class.<p>
   * Renders the row numbers of the row header list with the look of the
   * table header.
   */
  private class RowHeaderRenderer extends JLabel implements ListCellRenderer {
    /**
     * Copies the table header's border, colours and font so that the row numbers look like header
     * cells.
     */
    RowHeaderRenderer(JTable table) {
      JTableHeader header = table.getTableHeader();
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(CENTER);
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      // A null value is shown as "?".
      setText((value == null) ? "?" : value.toString());
      return this;
    }
  }

  /**
   * Table Row Through Integer List Model class.<p>
   * List model providing the row numbers for the row header.
   */
  private class RowHeaderIntegerListModel extends AbstractListModel {
    TableModel table;

    RowHeaderIntegerListModel(TableModel table) {
      this.table = table;
    }

    @Override
    public int getSize() {
      // Reads the table model's row count on every call.
      return table.getRowCount();
    }

    @Override
    public Object getElementAt(int index) {
      // Turns the zero-based list index into the 1-based label.
      return Integer.toString(index + 1);
    }
  }

  /**
   * Class PopupListener listens for a popup trigger on the table title or content.<p>
   * When detected, the popup menu will be shown for exporting,
   * and undo sort.
   */
  private class PopupListener extends MouseAdapter {
    /**
     * Checks both press and release because platforms differ on which of the two is the popup
     * trigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
      showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      showPopup(e);
    }

    private void showPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Class UndoSortActionListener to handle undo sort event.
   */
  private class UndoSortActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Clearing the sort keys restores model order; any row filter stays in place.
      tableContent.getRowSorter().setSortKeys(null);
    }
  }

  /**
   * Show the file export dialog. If approved, export the table content
   * and title to CSV file.
   *
   * @param parent Disambiguates which frame a dialog is
   *               relative to. Can be null.
   * @see TableReportPanelModel#export_to_csv
   */
  public void export_to_csv(Component parent) {
    // Only ExportFileFilter is offered. The suggested name is the title with colons turned into
    // hyphens, so "Disk: Usage" becomes "Disk- Usage.csv".
    final JFileChooser fc = new JFileChooser();
    fc.setAcceptAllFileFilterUsed(false);
    fc.addChoosableFileFilter(new ExportFileFilter());
    fc.setSelectedFile(new File(dataModel.getTitle().replaceAll(":", "-") + ".csv"));
    int returnVal = fc.showDialog(parent, EXPORT_DIALOG_NAME);

    // Exports only on approval; cancelling does nothing. An IOException from the model is shown in
    // an error dialog instead of being thrown.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      try {
        dataModel.export_to_csv(fc.getSelectedFile());
        JOptionPane.showMessageDialog(parent, "Exported to " + fc.getSelectedFile() + " successfully.");
      } catch (IOException e1) {
        JOptionPane.showMessageDialog(parent, "Failed to export to " + fc.getSelectedFile() + ".", "", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Class ExportActionListener.
   */
  private class ExportActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Passes the panel as the parent so that the chooser and the message dialogs open relative
      // to it.
      export_to_csv(TableReportPanelView.this);
    }
  }

}
