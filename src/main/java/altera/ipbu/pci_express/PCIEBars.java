/*
 * Shows a seven-row table of PCI Express base address registers (rows for BARs 0 to 5 plus the
 * expansion ROM), each with a label, a type and a size, all backed by named privates in an
 * MVCModel. populateTableData reads the used, type and size privates into the m_pci_* strings and
 * then writes them into MyTableModel.data, merging the two slots of a 64-bit bar into one row and
 * padding the freed rows with "N/A". Before a cell is edited, isCellEditable decides whether it
 * may be edited and installs a combo-box editor filled from that private's DiscreteRange. After an
 * edit, setValueAt calls UpdateModel to write the private and then rebuilds every row from the
 * model. The constructor must assign the table before populateTableData runs, because the data is
 * only written into the model while table is non-null.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WTextField;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.DiscreteRange;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.ParseException;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;
import javax.swing.text.MaskFormatter;

import com.torrazo.megacore.pcie.ui.GroupableTableHeader;

/**
 * Registers itself as a ModelListener on the model it is given, but modelUpdated only revalidates
 * the layout and does not re-read the privates.
 */
public class PCIEBars extends WPanel implements  ModelListener {

    /**
     * When true, initColumnSizes prints the measured widths and setValueAt prints each write and
     * the whole data grid to standard output.
     */
    private boolean DEBUG = true;
    private boolean temp = true;
  

    /**
     * Renderer for column 0, so that the BAR labels look like header cells; initColumnSizes sets
     * its header colours, border, centring and panel font.
     */
    HeaderRenderer renderer = new HeaderRenderer();

    /**
     * initColumnSizes gives this renderer the panel font, the header cell border and centred text.
     */
    HeaderRenderer table_header_renderer = new HeaderRenderer();

    /**
     * Shared renderer first set on columns 1 and 2; the setUp* methods later replace it on a
     * column with a FixedTableCellRenderer once an editor has been installed there.
     */
    CustomTableCellRenderer custome_renderer =  new CustomTableCellRenderer();

    /**
     * Anonymous JTable subclass built in the constructor; the setUp* methods and isCellEditable
     * reach the columns through it.
     */
    protected JTable table;
    protected MVCModel m_model = null;
    protected static Hashtable hstPCIAvalon = null;
    /**
     * Display strings for each BAR, refreshed by populateTableData: a type of "Select Type to
     * Enable" marks an unused bar that may be enabled, a type of "" marks an unused bar that may
     * not be enabled yet, and the size is "" for any unused bar.
     */
    protected String m_pci_bar_0_type;
    protected String m_pci_bar_0_size;
    protected String m_pci_bar_1_type;
    protected String m_pci_bar_1_size;
    protected String m_pci_bar_2_type;
    protected String m_pci_bar_2_size;
    protected String m_pci_bar_3_type;
    protected String m_pci_bar_3_size;
    protected String m_pci_bar_4_type;
    protected String m_pci_bar_4_size;
    protected String m_pci_bar_5_type;
    protected String m_pci_bar_5_size;
    /**
     * Expansion ROM display strings: "Enabled" with the model's size, or "Select to Enable" with
     * an empty size.
     */
    protected String m_pci_exp_rom_type;
    protected String m_pci_exp_rom_size;
  
    /**
     * Both are reset to "" on every selection change and at the start of every populateTableData
     * call.
     */
    private String m_row_col; 
    private String m_value;
    
    //Constructor
    public PCIEBars(MVCModel model) {		
        // A one-row grid with any number of columns, so the single scroll pane added below fills
        // the whole panel.
        super(new GridLayout(1, 0));
        m_model = model;		
        // The MyTableModel is built here, before table is assigned, while every m_pci_* field is
        // still null, so its data rows start out holding nulls until populateTableData runs.
        table = new JTable(new MyTableModel()) 
        {                
                // Groups the header cells by building a GroupableTableHeader over this table's
                // column model.
                protected JTableHeader createDefaultTableHeader() 
                {
                    return new GroupableTableHeader(columnModel);
                }	

                // Starts editing as soon as a cell is selected and moves focus to the editor, so a
                // single click opens the combo box; editCellAt consults isCellEditable, which
                // installs the editor for that row first.
                public void changeSelection(final int row, final int column, boolean toggle, boolean extend) 
                {			
                    super.changeSelection(row, column, toggle, extend);
                    m_row_col = "";
                    m_value = "";
                    if (editCellAt(row, column)) 
                    {
                        Component editor = getEditorComponent();
                        editor.requestFocusInWindow();
                    }
                }	

                // Returns the superclass result unchanged, so whether editing starts depends only
                // on the superclass and isCellEditable.
                public boolean editCellAt(int row, int column, EventObject e)
                {
                    boolean result = super.editCellAt(row, column, e);
                    final Component editor = getEditorComponent();
                    if (editor != null && (editor instanceof JTextComponent)) 
                    {
                        SwingUtilities.invokeLater(new Runnable()
                         {
                            public void run()
                            {
                            }
                        });
                    }
                    return result;
                }
            };

        // Must run before initColumnSizes, because getColumnClass reads the value in row 0 and
        // that value is still null until this call fills the data.
        populateTableData(); //populate table Data
        // Lets a keystroke on a selected cell move focus into its editor, so typing reaches the
        // combo box.
        table.setSurrendersFocusOnKeystroke(true);
        // Applies the renderers, the row height and the fixed column widths once the data is in
        // place.
        initColumnSizes(table);
        
        //Create the scroll pane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(table);

        //Add the scroll pane to this panel.
        add(scrollPane);

        //Change table behavior
        table.putClientProperty("terminateEditOnFocusLost",
            Boolean.TRUE);
        // The first property ends editing when the table loses focus; the second lets a keystroke
        // start editing without a prior click.
        table.putClientProperty("JTable.autoStartsEdit",
            Boolean.TRUE);
        
        //Listen for model updates
        m_model.addModelListener(this);
    }

    
    //Set up renderers, row height and column widths
    private void initColumnSizes(JTable table) 
    {
        // The longValues come from the table's own model, so the cast holds for any table built by
        // this class.
        MyTableModel model = (MyTableModel)table.getModel();
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        int rowHeight=0;        
        WTextField wtextfield = new WTextField();
        // Rows take the preferred height of a fresh WTextField, so the table rows match the height
        // of text fields elsewhere in the panel.
        rowHeight = wtextfield.getPreferredSize().height;
        table.setRowHeight(rowHeight);
        table_header_renderer.setFont(getFont());
        table_header_renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        table_header_renderer.setHorizontalAlignment(SwingConstants.CENTER);  // center header alignment
        table.getTableHeader().setReorderingAllowed(false);   // disable the ability for the user to move the columns
        table.getTableHeader().setResizingAllowed(false);   // disable this so the column widths cannot be resized.        
        // The column header strings act as sample content when measuring how wide each column's
        // cells want to be.
        Object[] longValues = model.longValues;
        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

        // The outcome depends only on the column index: each pass over the rows repeats the same
        // renderer settings and widths for every column.
        for (int j = 0; j < table.getRowCount(); j++) 
        {
            for (int i = 0; i < table.getColumnCount(); i++) 
            {
                if (i == 0)
                {
                    // Column 0 holds the BAR labels and uses the header-styled renderer; its
                    // colours, border and font are set again here from the look-and-feel header
                    // keys.
                    table.getColumnModel().getColumn(i).setCellRenderer(renderer );
                    renderer.setForegroundColor(UIManager.getColor("TableHeader.foreground"));
                    renderer.setBackgroundColor( UIManager.getColor("TableHeader.background"));
                    renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                    renderer.setHorizontalAlignment(SwingConstants.CENTER);  // center header alignment
                    renderer.setFont(getFont());
                }
                else 
                {
                    // The data columns start with the tooltip renderer, centred; isCellEditable
                    // later replaces it column by column.
                    table.getColumnModel().getColumn(i).setCellRenderer(custome_renderer);
                    custome_renderer.setHorizontalAlignment(SwingConstants.CENTER);
                }                
                column = table.getColumnModel().getColumn(i);

                // The header width and cell width are measured only for the debug print; the
                // widths actually applied come from the switch below.
                comp = headerRenderer.getTableCellRendererComponent(
                    null, column.getHeaderValue(),
                    false, false, j, i);
                headerWidth = comp.getPreferredSize().width;

                // getColumnClass reads row 0, which populateTableData has already filled, so a
                // renderer can be found for every column.
                comp = table.getDefaultRenderer(model.getColumnClass(i)).
                    getTableCellRendererComponent(
                    table, longValues[i],
                    false, false, j, i);
                cellWidth = comp.getPreferredSize().width;
                
                if (DEBUG) 
                    System.out.println("Initializing width of column "
                                       + i + ". "
                                       + "headerWidth = " + headerWidth
                                       + "; cellWidth = " + cellWidth);
            
                // getColumnCount returns 3 because there are three column names, so only cases 0,
                // 1 and 2 are reached: label 10, type 300, size 125.
                switch (i) 
                {
                    case 0: 
                        column.setPreferredWidth(10);
                        break;
                    case 1: 
                        column.setPreferredWidth(300);
                        break;
                    case 2: 
                        column.setPreferredWidth(125);
                        break;
                    case 3: 
                        column.setPreferredWidth(125);
                        break;
                    case 4: 
                        column.setPreferredWidth(45);
                        break;
                    case 5: 
                        column.setPreferredWidth(155);
                        break;
                    default:
                        break;
                }
                
                column.sizeWidthToFit();    // get rid of the space within the cells on right side after column resized.
            }
        }
        // The visible area is seven rows high, one per model row, so every BAR and the expansion
        // ROM show without scrolling; the header is extra.
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, 7 * rowHeight)); 
    }  

    
    //Set up the bar type column
    public void setUpBARTypeColumn(JTable table, 
                                   TableColumn barTypeColumn,
                                   int row) 
    {
        // Installs a combo-box editor on the whole type column, built for the BAR shown in the
        // given row; isCellEditable calls it again each time, so the single column editor always
        // matches the row about to be edited.
        try
        {
            JComboBox comboBox_BARType = new JComboBox();
            MyTableModel myTableModel = (MyTableModel)table.getModel();
            // Uses the last character of the trimmed row label as the BAR number: "0" gives 0,
            // "1:0" gives 0, "3:2" gives 2 and "5:4" gives 4, so a merged 64-bit row resolves to
            // its lower BAR.
            String num_BAR = myTableModel.getValueAt(row,0).toString().trim().substring(myTableModel.getValueAt(row,0).toString().trim().length()-1);

            // For example, row label "3:2" looks up "p_pcie_bar_type_bar_2".
            NetlistPrivate param_bar_type = m_model.getPrivate("p_pcie_bar_type_bar_"+num_BAR);

            // 
            // add the range values to the combo box entries
            // 
            if ( param_bar_type.hasRange() )
            {
                // The cast assumes the range is discrete; any other range type throws, and the
                // catch below then leaves the column's previous editor in place.
                DiscreteRange range  = (DiscreteRange) param_bar_type.getRange();
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                {
                    comboBox_BARType.addItem(items[i]);
                }
            }
            // set value in combo box to the current value of the private.
            comboBox_BARType.setSelectedItem(param_bar_type.getValue());  
        
            // Only the drop-down list is aligned left; the closed cell is drawn by the centred
            // renderer set below.
            DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
            listRenderer.setHorizontalAlignment(DefaultListCellRenderer.LEFT);
            comboBox_BARType.setRenderer( listRenderer );

            //Set up the editor for the bartype cell.
            barTypeColumn.setCellEditor(new DefaultCellEditor(comboBox_BARType));

            //Set up the renderer for the bartype column.
            DefaultTableCellRenderer combo_renderer = new FixedTableCellRenderer();
            // This renderer replaces the tooltip renderer on the type column from now on, for
            // every row.
            combo_renderer.setHorizontalAlignment(JLabel.CENTER);
            combo_renderer.setFont(getFont());
            barTypeColumn.setCellRenderer(combo_renderer);        
        }
        catch ( Exception e )
        {
            // Any failure, such as a private that cannot be found or a range of the wrong kind, is
            // printed and the column keeps whatever editor and renderer it had before.
            e.printStackTrace();
        }
    }

   

    //Set up the bar type column
    public void setUpBARType_FirstRow(JTable table, 
                                      TableColumn barTypeColumn,
                                      int row) 
    {
        // Follows the same steps as setUpBARTypeColumn; isCellEditable calls it only for row 0,
        // whose type stays editable whatever the other rows hold.
        try
        {
            JComboBox comboBox_BARType = new JComboBox();
            String value = "";
            MyTableModel myTableModel = (MyTableModel)table.getModel();
            // Same last-character rule: row 0 is labelled "0" or "1:0", and both give BAR 0.
            String num_BAR = myTableModel.getValueAt(row,0).toString().trim().substring(myTableModel.getValueAt(row,0).toString().trim().length()-1);

            NetlistPrivate param_bar_type = m_model.getPrivate("p_pcie_bar_type_bar_"+num_BAR);
        
            // 
            // add the range values to the combo box entries
            // 
            if ( param_bar_type.hasRange() )
            {
                DiscreteRange range  = (DiscreteRange) param_bar_type.getRange();
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                {
                    comboBox_BARType.addItem(items[i]);
                }
            }
            // set value in combo box to the current value of the private.
            comboBox_BARType.setSelectedItem(param_bar_type.getValue());  
        
            DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
            listRenderer.setHorizontalAlignment(DefaultListCellRenderer.LEFT);
            comboBox_BARType.setRenderer( listRenderer );

            //Set up the editor for the bartype cell.
            barTypeColumn.setCellEditor(new DefaultCellEditor(comboBox_BARType));

            //Set up the renderer for the bartype column.
            DefaultTableCellRenderer combo_renderer = new FixedTableCellRenderer();
            combo_renderer.setHorizontalAlignment(JLabel.CENTER);
            combo_renderer.setFont(getFont());
            barTypeColumn.setCellRenderer(combo_renderer);        
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    
    //Set up the expansion ROM type cell
    public void setUpExpROMTypeColumn(JTable table, 
                                      TableColumn barTypeColumn) 
    {
        try
        {
            // The expansion ROM type offers two fixed items rather than a range read from the
            // model.
            JComboBox comboBox_BARType = new JComboBox();
            comboBox_BARType.addItem("Enable");
            comboBox_BARType.addItem("Disable");
            // The combo box starts on the private's current value when that value matches one of
            // the two items.
            NetlistPrivate param_exp_rom_bar_used = m_model.getPrivate("p_pcie_exp_rom_bar_used");
            
            comboBox_BARType.setSelectedItem(param_exp_rom_bar_used.getValue());
            DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
            listRenderer.setHorizontalAlignment(DefaultListCellRenderer.LEFT);
            comboBox_BARType.setRenderer( listRenderer );

            //Set up the editor for the bartype cell.
            barTypeColumn.setCellEditor(new DefaultCellEditor(comboBox_BARType));

            //Set up the renderer for the bartype column.
            DefaultTableCellRenderer combo_renderer = new FixedTableCellRenderer();
            combo_renderer.setHorizontalAlignment(JLabel.CENTER);
            combo_renderer.setFont(getFont());
            barTypeColumn.setCellRenderer(combo_renderer);        
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    

    //Set up bars Sizes column represents bar sizes     
    public void setUpBARSizeColumn (JTable table,
                                    TableColumn bar_size,
                                    int row) 
    {
        // Same steps as the type editor, but for column 2, built from the size private of the BAR
        // shown in the given row.
        try
        {
            JComboBox comboBox_BAR_Size = new JComboBox();
         
            MyTableModel myTableModel = (MyTableModel)table.getModel();
            // Same last-character rule as the type editor, so a "5:4" row edits the size private
            // of BAR 4.
            String num_BAR = myTableModel.getValueAt(row,0).toString().trim().substring(myTableModel.getValueAt(row,0).toString().trim().length()-1);
      
            // For example, row label "1" looks up "p_pcie_bar_size_bar_1".
            NetlistPrivate param_bar_size = m_model.getPrivate("p_pcie_bar_size_bar_"+num_BAR ); 
      
            // 
            // add the range values to the combo box entries
            // 
            if ( param_bar_size.hasRange() )
            {
                DiscreteRange range  = (DiscreteRange) param_bar_size.getRange();
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                {
                    comboBox_BAR_Size.addItem(items[i]);
                }
            }
            // set value in combo box to the current value of the private.
            comboBox_BAR_Size.setSelectedItem(param_bar_size.getValue());  
        
            DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
            listRenderer.setHorizontalAlignment(DefaultListCellRenderer.LEFT);
            comboBox_BAR_Size.setRenderer( listRenderer );
        
            //Set up the editor for the bar size cells.
            bar_size.setCellEditor(new DefaultCellEditor(comboBox_BAR_Size));
        
            //Set up the renderer for the bar size column.
            DefaultTableCellRenderer combo_renderer = new FixedTableCellRenderer(); 
            combo_renderer.setHorizontalAlignment(JLabel.CENTER);
            combo_renderer.setFont(getFont());
            bar_size.setCellRenderer(combo_renderer);   
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }


    //Set up the expansion ROM size cell
    public void setUpExpRomBarSizesColumn (JTable table,
                                           TableColumn exp_rom_bar_size,
                                           int row) 
    {
        // Builds the size editor for the expansion ROM row from the single ROM size private; the
        // row argument does not change which private is used.
        try
        {
            MyTableModel tableModel = (MyTableModel)table.getModel();
            tableModel.getValueAt(row,1);
            JComboBox comboBox_BAR_Size   = new JComboBox();

            // Unlike the BAR rows there is only one ROM, so the private name carries no number.
            NetlistPrivate param_exp_rom_bar_size = m_model.getPrivate("p_pcie_exp_rom_bar_size"); 
      
            // 
            // add the range values to the combo box entries
            // 
            if ( param_exp_rom_bar_size.hasRange() )
            {
                DiscreteRange range  = (DiscreteRange) param_exp_rom_bar_size.getRange();
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                {
                    comboBox_BAR_Size.addItem(items[i]);
                }
            }
            // set value in combo box to the current value of the private.
            comboBox_BAR_Size.setSelectedItem(param_exp_rom_bar_size.getValue());  
        
            DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
            listRenderer.setHorizontalAlignment(DefaultListCellRenderer.LEFT);
            comboBox_BAR_Size.setRenderer( listRenderer );
         
            //Set up the editor for the size cell.
            exp_rom_bar_size.setCellEditor(new DefaultCellEditor(comboBox_BAR_Size));
        
            //Set up the renderer for the size column.
            DefaultTableCellRenderer combo_renderer = new FixedTableCellRenderer(); 
            combo_renderer.setHorizontalAlignment(JLabel.CENTER);
            combo_renderer.setFont(getFont());
            // The size column renderer is replaced for every row, not only the ROM row.
            exp_rom_bar_size.setCellRenderer(combo_renderer);   
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
 
    
    //Create the mask formatter
    protected MaskFormatter createFormatter(String s) 
    {
        // Returns a MaskFormatter for the given mask; a bad mask is reported and ends the process
        // with status -1, so it never returns null.
        MaskFormatter formatter = null;
        try 
        {
            formatter = new MaskFormatter(s);
            formatter.setInvalidCharacters("");
        }
        catch(ParseException exc) 
        {
            System.err.println("formatter is bad: " + exc.getMessage());
            System.exit(-1);
        }
        return formatter;
    }

 
    //populate table Data
    public void populateTableData()
    {
        try 
        {
            // Reads the whole state again from the model on every call, so it can be called after
            // any write to rebuild every row.
            m_row_col = "";
            m_value = "";
            // The counter forms each private name, such as "p_pcie_bar_used_bar_0"; it is
            // increased once per BAR so the six blocks below handle BARs 0 to 5 in order.
            int i = 0;
            // Bar 0 takes its type and size from the model when its used private reads "1".
            // Otherwise it offers enabling with an empty size.
            if (m_model.getPrivate("p_pcie_bar_used_bar_"+i).getValue().toString().equalsIgnoreCase("1")) 
            {
                m_pci_bar_0_type = m_model.getPrivate("p_pcie_bar_type_bar_"+i).getValue().toString();
                m_pci_bar_0_size = m_model.getPrivate("p_pcie_bar_size_bar_"+i).getValue().toString();
            }
            else
            {
                m_pci_bar_0_type = "Select Type to Enable";
                m_pci_bar_0_size = "";
            }
            i++;
            // BAR 1 offers enabling whenever it is unused, without looking at BAR 0.
            if (m_model.getPrivate("p_pcie_bar_used_bar_"+i).getValue().toString().equalsIgnoreCase("1"))
            {
                m_pci_bar_1_type = m_model.getPrivate("p_pcie_bar_type_bar_"+i).getValue().toString();
                m_pci_bar_1_size = m_model.getPrivate("p_pcie_bar_size_bar_"+i).getValue().toString();
            }
            else
            {
                m_pci_bar_1_type = "Select Type to Enable";
                m_pci_bar_1_size = "";
            } 
            i++;
            // From BAR 2 on, an unused bar offers enabling only when the bar before it is in use.
            // Example: BAR 0 used, BARs 1 to 5 unused gives BAR 1 "Select Type to Enable" and BARs
            // 2 to 5 "", so only one new bar can be enabled at a time.
            if (m_model.getPrivate("p_pcie_bar_used_bar_"+i).getValue().toString().equalsIgnoreCase("1"))
            {
                m_pci_bar_2_type = m_model.getPrivate("p_pcie_bar_type_bar_"+i).getValue().toString();
                m_pci_bar_2_size = m_model.getPrivate("p_pcie_bar_size_bar_"+i).getValue().toString();
            }
            else
            {
                // offer enabling only if the previous bar is in use
                if ( ((m_pci_bar_1_type.equalsIgnoreCase("Select Type to Enable")) || (m_pci_bar_1_type.equalsIgnoreCase(""))) )
                    m_pci_bar_2_type = "";
                else
                    m_pci_bar_2_type = "Select Type to Enable";
                
                m_pci_bar_2_size = "";
            }
            i++;
            // Same chain rule: BAR 3 is offered only if BAR 2's type is neither "Select Type to
            // Enable" nor "".
            if (m_model.getPrivate("p_pcie_bar_used_bar_"+i).getValue().toString().equalsIgnoreCase("1"))
            {
                m_pci_bar_3_type = m_model.getPrivate("p_pcie_bar_type_bar_"+i).getValue().toString();
                m_pci_bar_3_size = m_model.getPrivate("p_pcie_bar_size_bar_"+i).getValue().toString();
            }
            else
            {
                if ( ((m_pci_bar_2_type.equalsIgnoreCase("Select Type to Enable")) || (m_pci_bar_2_type.equalsIgnoreCase(""))) )
                    m_pci_bar_3_type = "";
                else
                    m_pci_bar_3_type = "Select Type to Enable"; 
                  
                m_pci_bar_3_size = "";
            } 
            i++;
            // Same chain rule for BAR 4, based on BAR 3's type.
            if (m_model.getPrivate("p_pcie_bar_used_bar_"+i).getValue().toString().equalsIgnoreCase("1"))
            {
                m_pci_bar_4_type = m_model.getPrivate("p_pcie_bar_type_bar_"+i).getValue().toString();
                m_pci_bar_4_size = m_model.getPrivate("p_pcie_bar_size_bar_"+i).getValue().toString();
            }
            else
            {
                if ( ((m_pci_bar_3_type.equalsIgnoreCase("Select Type to Enable")) || (m_pci_bar_3_type.equalsIgnoreCase(""))) )
                    m_pci_bar_4_type = "";
                else
                    m_pci_bar_4_type = "Select Type to Enable";   
                m_pci_bar_4_size = "";
            } 
            i++;
            // Same chain rule for BAR 5, based on BAR 4's type.
            if (m_model.getPrivate("p_pcie_bar_used_bar_"+i).getValue().toString().equalsIgnoreCase("1"))
            {
                m_pci_bar_5_type = m_model.getPrivate("p_pcie_bar_type_bar_"+i).getValue().toString();
                m_pci_bar_5_size = m_model.getPrivate("p_pcie_bar_size_bar_"+i).getValue().toString();
            }
            else
            {
                if ( ((m_pci_bar_4_type.equalsIgnoreCase("Select Type to Enable")) || (m_pci_bar_4_type.equalsIgnoreCase(""))) )
                    m_pci_bar_5_type = "";
                else
                    m_pci_bar_5_type = "Select Type to Enable";    
                m_pci_bar_5_size = "";
            } 	
            // The used private reads "1" when the ROM is enabled; that is turned into the display
            // text, and any other value shows the ROM as offered but off.
            m_pci_exp_rom_type = m_model.getPrivate("p_pcie_exp_rom_bar_used").getValue().toString();
            if (m_pci_exp_rom_type.equalsIgnoreCase("1")) 
            {
                m_pci_exp_rom_type = "Enabled";
                m_pci_exp_rom_size = m_model.getPrivate("p_pcie_exp_rom_bar_size").getValue().toString();
            } 
            else
            {
                m_pci_exp_rom_type = "Select to Enable";
                m_pci_exp_rom_size = "";
            }

            // initialize the model with the current values from the private table.
            // a 64-bit bar takes up two bar slots, so its row is labelled with both numbers.
            if (table != null) 
            {				
                // The rows are chosen by which of BARs 0, 2 and 4 hold one of the two 64-bit
                // types. Each 64-bit bar uses its own slot and the next one, so its row is
                // labelled "1:0", "3:2" or "5:4", the later bars move up a row, and the rows left
                // over at the bottom become "N/A" with empty type and size. Every branch writes
                // row 6 as the expansion ROM.
                if (((!m_pci_bar_0_type.equalsIgnoreCase("64-bit Prefetchable Memory") && (!m_pci_bar_0_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove"))))) 
                {
                    if (((!m_pci_bar_2_type.equalsIgnoreCase("64-bit Prefetchable Memory") && (!m_pci_bar_2_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove"))))) 
                    {
                        // None of BARs 0, 2 and 4 is 64-bit: six plain rows "0" to "5".
                        if (((!m_pci_bar_4_type.equalsIgnoreCase("64-bit Prefetchable Memory") && (!m_pci_bar_4_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove"))))) 
                        {
                            // Writes straight into the model's array; the repaint at the end shows
                            // the new values.
                            MyTableModel model = (MyTableModel)table.getModel();
                            model.data[0][0] = "0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "1";
                            model.data[1][1] = m_pci_bar_1_type;
                            model.data[1][2] = m_pci_bar_1_size; 
                            model.data[2][0] = "2";
                            model.data[2][1] = m_pci_bar_2_type;
                            model.data[2][2] = m_pci_bar_2_size;
                            model.data[3][0] = "3";
                            model.data[3][1] = m_pci_bar_3_type;
                            model.data[3][2] = m_pci_bar_3_size;
                            model.data[4][0] = "4";
                            model.data[4][1] = m_pci_bar_4_type;
                            model.data[4][2] = m_pci_bar_4_size;
                            model.data[5][0] = "5";
                            model.data[5][1] = m_pci_bar_5_type;
                            model.data[5][2] = m_pci_bar_5_size;
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;
                        }
                        else
                        {
                            // Only BAR 4 is 64-bit: rows "0" to "3", then "5:4", and row 5 freed.
                            MyTableModel model = (MyTableModel)table.getModel();
                            model.data[0][0] = "0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "1";
                            model.data[1][1] = m_pci_bar_1_type;
                            model.data[1][2] = m_pci_bar_1_size;
                            model.data[2][0] = "2";
                            model.data[2][1] = m_pci_bar_2_type;
                            model.data[2][2] = m_pci_bar_2_size;
                            model.data[3][0] = "3";
                            model.data[3][1] = m_pci_bar_3_type;
                            model.data[3][2] = m_pci_bar_3_size;
                            model.data[4][0] = "5:4";
                            model.data[4][1] = m_pci_bar_4_type;
                            model.data[4][2] = m_pci_bar_4_size;
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = "";
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;  
                        }
                    }
                    else 
                    {
                        // In this branch either 64-bit type of bar 4 merges rows 4 and 5. Any
                        // other bar 4 type keeps bar 5 on its own row.
                        if (m_pci_bar_4_type.equalsIgnoreCase("64-bit Prefetchable Memory") || m_pci_bar_4_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove") ) 
                        {
                            // BARs 2 and 4 are 64-bit: "0", "1", "3:2", "5:4", and rows 4 and 5
                            // freed.
                            MyTableModel model = (MyTableModel)table.getModel();
                            model.data[0][0] = "0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "1";
                            model.data[1][1] = m_pci_bar_1_type;
                            model.data[1][2] = m_pci_bar_1_size;
                            model.data[2][0] = "3:2";
                            model.data[2][1] = m_pci_bar_2_type;
                            model.data[2][2] = m_pci_bar_2_size;
                            model.data[3][0] = "5:4";
                            model.data[3][1] = m_pci_bar_4_type;
                            model.data[3][2] = m_pci_bar_4_size;
                            model.data[4][0] = "N/A";
                            model.data[4][1] = "";
                            model.data[4][2] = "";
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = ""; 
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;
                        }
                        else
                        {
                            // Only BAR 2 is 64-bit: "0", "1", "3:2", "4", "5", and row 5 freed.
                            MyTableModel model = (MyTableModel)table.getModel();
                            model.data[0][0] = "0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "1";
                            model.data[1][1] = m_pci_bar_1_type;
                            model.data[1][2] = m_pci_bar_1_size;
                            model.data[2][0] = "3:2";
                            model.data[2][1] = m_pci_bar_2_type;
                            model.data[2][2] = m_pci_bar_2_size;
                            model.data[3][0] = "4";
                            model.data[3][1] = m_pci_bar_4_type;
                            model.data[3][2] = m_pci_bar_4_size;
                            model.data[4][0] = "5";
                            model.data[4][1] = m_pci_bar_5_type;
                            model.data[4][2] = m_pci_bar_5_size;
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = "";
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size; 
                        }
                    }
                }
                else
                {
                    // BAR 0 is 64-bit, so BAR 1's slot is taken and its type and size are not
                    // shown in any row.
                    if( (!m_pci_bar_2_type.equalsIgnoreCase("64-bit Prefetchable Memory") && (!m_pci_bar_2_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove"))) )
                    {
                        if( (!m_pci_bar_4_type.equalsIgnoreCase("64-bit Prefetchable Memory") && (!m_pci_bar_4_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove"))) ) 
                        {
                            // Only BAR 0 is 64-bit: "1:0", "2", "3", "4", "5", and row 5 freed.
                            MyTableModel model = (MyTableModel)table.getModel();  
                            model.data[0][0] = "1:0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "2";
                            model.data[1][1] = m_pci_bar_2_type;
                            model.data[1][2] = m_pci_bar_2_size;
                            model.data[2][0] = "3";
                            model.data[2][1] = m_pci_bar_3_type;
                            model.data[2][2] = m_pci_bar_3_size;
                            model.data[3][0] = "4";
                            model.data[3][1] = m_pci_bar_4_type;
                            model.data[3][2] = m_pci_bar_4_size;
                            model.data[4][0] = "5";
                            model.data[4][1] = m_pci_bar_5_type;
                            model.data[4][2] = m_pci_bar_5_size;
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = "";
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;   
                        }
                        else
                        {
                            // BARs 0 and 4 are 64-bit: "1:0", "2", "3", "5:4", and rows 4 and 5
                            // freed.
                            MyTableModel model = (MyTableModel)table.getModel();  
                            model.data[0][0] = "1:0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "2";
                            model.data[1][1] = m_pci_bar_2_type;
                            model.data[1][2] = m_pci_bar_2_size;
                            model.data[2][0] = "3";
                            model.data[2][1] = m_pci_bar_3_type;
                            model.data[2][2] = m_pci_bar_3_size;
                            model.data[3][0] = "5:4";
                            model.data[3][1] = m_pci_bar_4_type;
                            model.data[3][2] = m_pci_bar_4_size;
                            model.data[4][0] = "N/A";
                            model.data[4][1] = "";
                            model.data[4][2] = "";
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = "";
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;  
                        }
                    }
                    else 
                    {
                        if( (!m_pci_bar_4_type.equalsIgnoreCase("64-bit Prefetchable Memory") && (!m_pci_bar_4_type.equalsIgnoreCase("Not supported Non-prefetchable 64 bit bar please remove"))) ) 
                        {
                            // BARs 0 and 2 are 64-bit: "1:0", "3:2", "4", "5", and rows 4 and 5
                            // freed.
                            MyTableModel model = (MyTableModel)table.getModel();
                            model.data[0][0] = "1:0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "3:2";
                            model.data[1][1] = m_pci_bar_2_type;
                            model.data[1][2] = m_pci_bar_2_size;
                            model.data[2][0] = "4";
                            model.data[2][1] = m_pci_bar_4_type;
                            model.data[2][2] = m_pci_bar_4_size;
                            model.data[3][0] = "5";
                            model.data[3][1] = m_pci_bar_5_type;
                            model.data[3][2] = m_pci_bar_5_size;
                            model.data[4][0] = "N/A";
                            model.data[4][1] = "";
                            model.data[4][2] = "";
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = "";   
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;
                        }
                        else
                        {
                            // BARs 0, 2 and 4 are all 64-bit: three merged rows "1:0", "3:2",
                            // "5:4", and rows 3 to 5 freed.
                            MyTableModel model = (MyTableModel)table.getModel();
                            model.data[0][0] = "1:0";
                            model.data[0][1] = m_pci_bar_0_type;
                            model.data[0][2] = m_pci_bar_0_size;
                            model.data[1][0] = "3:2";
                            model.data[1][1] = m_pci_bar_2_type;
                            model.data[1][2] = m_pci_bar_2_size;
                            model.data[2][0] = "5:4";
                            model.data[2][1] = m_pci_bar_4_type;
                            model.data[2][2] = m_pci_bar_4_size;
                            model.data[3][0] = "N/A";
                            model.data[3][1] = "";
                            model.data[3][2] = "";
                            model.data[4][0] = "N/A";
                            model.data[4][1] = "";
                            model.data[4][2] = "";
                            model.data[5][0] = "N/A";
                            model.data[5][1] = "";
                            model.data[5][2] = "";   
                            model.data[6][0] = "EXP ROM";
                            model.data[6][1] = m_pci_exp_rom_type;
                            model.data[6][2] = m_pci_exp_rom_size;  
                        }
                    }	
                }                
            }
        
            // Redraws the panel so the rewritten cells appear.
            repaint(); 
        }
        catch ( Exception e )
        {
            // An exception while reading the privates is printed; rows written before the failure
            // keep their new values and the rest keep their old ones.
            e.printStackTrace();
        }
    }



    //Listen for model updates
    public void modelUpdated (ModelBaseClass model) 
    {
      try 
      {	 
          // Only lays the panel out again; the table data changes only when populateTableData is
          // called.
          validate();     
      } 
      catch (Exception e) 
      {
          e.printStackTrace();
      }     
  }
  

    //Renders cells in the look of the table header
    public class HeaderRenderer extends WLabel implements TableCellRenderer 
    {  
        
      /**
       * Start from the look-and-feel header colours and border; initColumnSizes sets them again
       * for column 0.
       */
      private Color fgColor =  UIManager.getColor("TableHeader.foreground");
      private Color bgColor =  UIManager.getColor("TableHeader.background");
      private Border border =  UIManager.getBorder("TableHeader.cellBorder");

      //Constructor
      public HeaderRenderer() 
        {
            // Opaque, so the header background colour is painted behind the label text.
            setOpaque(true);
        }

        //Set foreground color.
        public void setForegroundColor(Color fgColor) 
        {
            this.fgColor = fgColor;
        }

      //Return foreground color.
        public Color getForegroundColor() 
        {
            return fgColor;
        }

        //Set background color.
        public void setBackgroundColor(Color bgColor) 
        {
            this.bgColor = bgColor;
        }

        //Return background color.
        public Color getBackgroundColor() 
        {
            return bgColor;
        }

      //Set border.
      public void setBorder(Border border) 
      {
            // Keeps the border in this class's field instead of passing it to the label; getBorder
            // returns it, and JComponent paints whatever border getBorder returns.
            this.border = border;
      }

      //Return the border.
      public Border getBorder() 
      {
            return border;
      }
      
      //Return this label set up for the given cell
    public Component getTableCellRendererComponent( 
      JTable table, Object value, boolean isSelected, 
      boolean hasFocus, int row, int column ) 
      {
            WLabel label = this; 
            // A null value shows as empty text; any other value gets one leading space, so "0" is
            // drawn as " 0".
            label.setText( (value ==null) ? "" : " "+value.toString() ); 
            label.setForeground(getForegroundColor());
            label.setBackground(getBackgroundColor());            
            label.setBorder(getBorder());
            // The height comes from a fresh WTextField each time, so label cells match the row
            // height set in initColumnSizes.
            WTextField wtextfield = new WTextField();
            int rowHeight = wtextfield.getPreferredSize().height;
            label.setPreferredSize(new Dimension(label.getPreferredSize().width, rowHeight)); 
            // Follows the table's enabled state; with no table, as when the header is measured,
            // the label stays enabled.
            setEnabled(table == null || table.isEnabled());
            return label; 
     } 
  } 



    class CustomTableCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table,Object value,boolean selected,boolean focused,int row,int column)
        {
            MyTableModel tableModel = (MyTableModel)table.getModel();
            tableModel.getValueAt(row,(column-1));
            
            // Sets the full cell text as the tooltip, so a type longer than its column can still
            // be read.
            setEnabled(true);
            setToolTipText(value.toString());
            
            // The superclass sets the text, colours and selection look on this same label, which
            // is returned.
            super.getTableCellRendererComponent(table, value, selected, focused, row, column);
            return this;	      
        }
    }

 
    class MyTableModel extends AbstractTableModel 
    {
        /**
         * Column titles are looked up by resource key; their count sets the number of columns.
         */
        private   String[] columnNames = { MVCConstants.getResourceString("PCIE_BARS.Column1"),
                                           MVCConstants.getResourceString("PCIE_BARS.Column2"),
                                           MVCConstants.getResourceString("PCIE_BARS.Column3")};
        
        /**
         * Filled from the m_pci_* fields when the model is constructed, which happens before
         * populateTableData runs, so all of them are null here; populateTableData then overwrites
         * all 21 cells. Rows stay fixed at seven.
         */
        Object[][] data = 
        { 
            {"0", m_pci_bar_0_type, m_pci_bar_0_size},    // bar0
            {"1", m_pci_bar_1_type, m_pci_bar_1_size},    // bar1
            {"2", m_pci_bar_2_type, m_pci_bar_2_size},    // bar2
            {"3", m_pci_bar_3_type, m_pci_bar_3_size},    // bar3      
            {"4", m_pci_bar_4_type, m_pci_bar_4_size},    // bar4 
            {"5", m_pci_bar_5_type, m_pci_bar_5_size},    // bar5
            {"EXP-ROM", m_pci_exp_rom_type, m_pci_exp_rom_size}
        };  //exp rom 

       
        //Added for resize columns.
        public final Object[] longValues =  
        { 
            MVCConstants.getResourceString("PCIE_BARS.Column1"),
            MVCConstants.getResourceString("PCIE_BARS.Column2"),
            MVCConstants.getResourceString("PCIE_BARS.Column3")
        };


        public int getColumnCount() 
        {
            return columnNames.length;
        }


        public int getRowCount() 
        {
            return data.length;
        }


        public String getColumnName(int col) 
        {
            return columnNames[col];
        }


        public Object getValueAt(int row, int col) 
        {
        return data[row][col];
        }

        
        /*
         * JTable uses this method to determine the default renderer/editor for each cell.
         */
        public Class getColumnClass(int c) 
        {
            // Reports the class of the value in row 0, so row 0 must be filled before JTable asks
            // for a renderer or editor.
            return getValueAt(0, c).getClass();
        }


        /*
         * Sets up the matching cell editors for the cell before reporting it as editable.
         */
        public boolean isCellEditable(int row, int col) {

            // Checks run in order and the first match wins; the matching editors are installed as
            // a side effect, so they are in place before JTable starts editing. Example: BAR 0
            // used, BAR 1 "Select Type to Enable", BAR 2 "": row 1 type is editable, row 1 size is
            // not, and row 2 is not editable because the row before it is unused.
            if (col == 0)
        	return false;
            else if ((col == 1) && (row < 1))    // the type of the first bar is always editable
            {
                // Row 0's type is editable whatever the other rows hold, so BAR 0 can always be
                // switched on or changed.
                setUpBARType_FirstRow(table,table.getColumnModel().getColumn(1),row);
                
                return true;
            } 
            else if (  (row == 6) && ( col == 1) )
            {
                // The ROM type can be edited in any state, so it can be enabled or disabled at any
                // time.
                setUpExpROMTypeColumn(table,table.getColumnModel().getColumn(1));
                return true;
            } 
            else if  (  (row == 6) && ( col == 2) )
            {	    
                // The ROM size cannot be edited until the ROM type no longer reads "Select to
                // Enable".
                if (getValueAt(row,1) == "Select to Enable")
                    return  false;
                setUpExpRomBarSizesColumn(table,table.getColumnModel().getColumn(2),row);
                return true;             
            } 
            else if ( (col !=1) && (getValueAt(row,1) == "Select Type to Enable" ))  // do not enable any size for select type to enable.
                return false;

            else if (( row > 0)  &&  ((getValueAt(row-1,1) == "Select Type to Enable") || (getValueAt(row-1,1) == "") ))  // rows after an unused bar are not editable.
                return false;

            else if (getValueAt(row,0) == "N/A")
                return false;

            // Both the type and size editors are rebuilt for this row whichever column asked,
            // since each column has one editor shared by all rows.
            setUpBARTypeColumn(table,table.getColumnModel().getColumn(1),row);
            setUpBARSizeColumn (table,table.getColumnModel().getColumn(2),row);
            return true;
        }
    
    
        /*
         * Writes the new value to the model and reloads the table data.
         */
        public void setValueAt(Object value, int row, int col) 
        {
            // Debug output of the cell and the new value's class.
            if (DEBUG) 
            {
                System.out.println("Setting value at " + row + "," + col
                                   + " to " + value
                                   + " (an instance of "
                                   + value.getClass() + ")");
            }	    
            
            int rows = getRowCount();
            int columns = getColumnCount();

            // Writes the chosen value into the private named by this row's label.
            UpdateModel(row,col,value.toString());
            // Rebuilds every row from the model, so a change of type can reshape the table.
            // Example: once the model reports BAR 2 as used, picking "64-bit Prefetchable Memory"
            // on row 2 relabels it "3:2" and moves BAR 4 up a row.
            populateTableData();
            repaint();
        
            // Tells listeners the edited cell has changed.
            fireTableCellUpdated(row, col);

            if (DEBUG) 
            {
                System.out.println("New value of data:");
                printDebugData();
            }
        }
    

        /**
         * Prints every row of the data grid, one line per row, then a separator line.
         */
        private void printDebugData() 
        {
            int numRows = getRowCount();
            int numCols = getColumnCount();

            for (int i=0; i < numRows; i++) 
            {
                System.out.print("    row " + i + ":");
                for (int j=0; j < numCols; j++) {
                    System.out.print("  " + data[i][j]);
                }
                System.out.println();
            }
            System.out.println("--------------------------");
        }
    }
  

    
    /**
     * Writes one edited cell into the model and returns "SUCCESS" or "FAILED"; rows 0 to 5 are BAR
     * rows and row 6 is the expansion ROM.
     */
    private String UpdateModel(int row, int col,String value)
    {
      System.out.println("PCIBAR Into UpdateModel, int row,  int col, String value  : "+row+"\t:\t"+col+"\t:\t"+value);
      
      String returnvalue = "FAILED";
      String newvalue = "FAILED";

      try 
      {
          try 
          {
              String pciAvalonPageSize = "";
              int selected_pci_addr_width = 0;
              String num_BAR = ""; 
                      
              // After merging, a row index is not the BAR number, so the BAR number comes from the
              // last character of the row label, as in the setUp methods.
              if(row < 6)
              {
                  MyTableModel myTableModel = (MyTableModel)table.getModel();
                  num_BAR = myTableModel.getValueAt(row,0).toString().trim().substring(myTableModel.getValueAt(row,0).toString().trim().length()-1);

                  String p_pcie_bar_used_bar_n = "p_pcie_bar_used_bar_"+num_BAR;

                  // A type is written whatever the used private says.
                  if(col==1)
                  {
                      String p_pcie_bar_type_bar_n = "p_pcie_bar_type_bar_"+num_BAR;
                      ((WriteablePropertyInterface)m_model.getPrivate(p_pcie_bar_type_bar_n)).setValue(value);
                      returnvalue = "SUCCESS";
                  }
 
                  // A size is written only when the BAR's used private reads "1"; otherwise
                  // nothing is written and the result stays "FAILED".
                  if (col==2)
                  {
                      if ((m_model.getPrivate(p_pcie_bar_used_bar_n).getValue()).equalsIgnoreCase("1"))
                      {
                          String p_pcie_bar_size_bar_n = "p_pcie_bar_size_bar_"+num_BAR;
                          ((WriteablePropertyInterface)m_model.getPrivate(p_pcie_bar_size_bar_n)).setValue(value);
                          returnvalue = "SUCCESS";
                      }
                  }
              }
              else
              {
                  if(col==1)
                  {
                      // "Enable" stores "1" in the used private; any other choice stores "0".
                      if(value.equalsIgnoreCase("Enable"))
                      {
                          ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_exp_rom_bar_used")).setValue("1");
                      }
                      else
                      {
                          ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_exp_rom_bar_used")).setValue("0");
                      }
                  }
                  else if(col==2)
                  {
                      ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_exp_rom_bar_size")).setValue(value);
                  }
                  // Row 6 reports success once either write finishes without an exception.
                  returnvalue = "SUCCESS";
              }
          }
          catch(IllegalArgumentException iae)  // i.e VALIDATION conditions are not met
          {
              // A value the model rejects is printed and reported as "FAILED"; setValueAt then
              // rebuilds the rows, so the table shows whatever value the model still holds.
              iae.printStackTrace();
             
              returnvalue = "FAILED";
          }
          catch (Exception e) 
          {
              e.printStackTrace();
              returnvalue = "FAILED";
          }
      } 
      finally 
      {			
              
      }
      // Returns "SUCCESS" only when a write above finished without an exception.
      return returnvalue; 
    }

}
