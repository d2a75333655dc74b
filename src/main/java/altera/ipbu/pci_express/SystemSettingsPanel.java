/*
 * Builds a wizard page of drop-down settings for a PCI Express core and keeps it in two-way sync
 * with a shared MVC model. initialize builds three side-by-side column panels from the model's
 * current private values and adds a BAR table panel below them. It then registers as a model
 * listener, runs a first refresh, and only after that attaches itself as action listener to every
 * combo. User choices reach the model through actionPerformed, which dispatches on each control's
 * action command and writes the trimmed selection into the matching private; model changes come
 * back through modelUpdated, which refills items, selection and enabled state. setSharedObjects
 * must run before initialize, because initialize reaches the model through the shared objects.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WRadioButton;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.DiscreteRange;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * Acts as wizard page, model listener and action listener at once, so the single actionPerformed
 * receives events from every combo and from the transceiver button, and tells them apart only by
 * action command.
 */
public class SystemSettingsPanel extends WPanel implements WizardPanelInterface, ModelListener, ActionListener
{
    
    
    // WizardPanelInterface implementation
    public void setWizardPrivates(NetlistPrivateInterface netPrvt)
    {
        
        
    }    
    public boolean onFinish()
    {
        return true;
    }
    public void onCancel() 
    {
        
    }
    /**
     * Refreshes the page from the model with this panel detached as action listener from every
     * combo first and reattached afterwards. modelUpdated calls removeAllItems, addItem and
     * setSelectedItem, which make a JComboBox fire action events; without the detach those events
     * would reach actionPerformed and write the displayed values back into the model during a
     * refresh. The three columns are scanned the same way, and only JComboBox children are
     * touched, so the transceiver button keeps its listener throughout.
     */
    public void onUpdate()
    {
        JComboBox jcmbBox = null;
        Component[] components =    pcie_combo_panel_1.getComponents(); 
        for  (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }
        components = null;
        components = pcie_combo_panel_2.getComponents(); 
        for  (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }
        components = null;
        components = pcie_combo_panel_3.getComponents(); 
        for  (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }
       
        
        // Uses the model stored by initialize, so this method must not be called before initialize
        // has set m_model and built the three column panels.
        modelUpdated(m_model); 
        JComboBox jcmbBoxAdd = null;
        Component[] componentsAdd =    pcie_combo_panel_1.getComponents(); 
        for  (int i = 0; i < componentsAdd.length; i++)
        {
            if (componentsAdd[i] instanceof JComboBox)
            {
                jcmbBoxAdd = (JComboBox)componentsAdd[i];
                jcmbBoxAdd.addActionListener(this);
            }
        }
        componentsAdd = null;
        componentsAdd = pcie_combo_panel_2.getComponents(); 
        for  (int i = 0; i < componentsAdd.length; i++)
        {
            if (componentsAdd[i] instanceof JComboBox)
            {
                jcmbBoxAdd = (JComboBox)componentsAdd[i];
                jcmbBoxAdd.addActionListener(this);
            }
        }
        componentsAdd = null;
        componentsAdd = pcie_combo_panel_3.getComponents(); 
        for  (int i = 0; i < componentsAdd.length; i++)
        {
            if (componentsAdd[i] instanceof JComboBox)
            {
                jcmbBoxAdd = (JComboBox)componentsAdd[i];
                jcmbBoxAdd.addActionListener(this);
            }
        }
    }
    public void onWizardPageKeyEvent(int keyCode){}
    
    // used to share info on generation
    protected SharedObjectsInterface OBJBASE=null;
    /**
     * Cast copy of the shared model taken at the start of initialize; actionPerformed reads and
     * writes privates through it.
     */
    protected MVCModel m_model=null;
    
    /**
     * Holds the three column panels in one GridBagLayout row, at gridx 0, 1 and 2.
     */
    private WPanel pcie_parent_panel;
    /**
     * First column: PHY, lane count and port type combos. modelUpdated searches only this panel
     * for those three.
     */
    private WPanel pcie_combo_panel_1;
    /**
     * Second column: PHY interface, reference clock and version combos, plus the named reference
     * clock label whose caption modelUpdated switches.
     */
    private WPanel pcie_combo_panel_2;
    /**
     * Third column: transceiver button, a fixed internal datapath row and the internal clock
     * combo.
     */
    private WPanel pcie_combo_panel_3;
    private ButtonGroup pci_bus_width_buttongroup = new ButtonGroup();
    private WRadioButton m_32bit_button = null;
    private WRadioButton m_64bit_button = null;
    
    /**
     * Staging lists filled by AddToComboList for one column at a time and cleared before the next
     * column; entry i of each list belongs to row i. java.awt.List is an AWT widget, used here
     * only as an ordered store of strings through add, getItem and removeAll.
     */
    List comboLabelList =new List();
    List comboResourceIDList =new List();
    List defaultComboSelectionList =new List();
    /**
     * Maps a row index written as a decimal string, such as "0" for the first row, to the Vector
     * of display items for that row.
     */
    Hashtable hstcomboValues =new Hashtable();
    /**
     * Number of rows staged for the current column; it is also the next key written into
     * hstcomboValues.
     */
    int comboCount=0;
    int comboSelected = 0;
    /**
     * Scratch references reused for each row built in initialize; after initialize they point at
     * the last row built.
     */
    private JComboBox            mycomboBox;
    private WLabel mywlabel;
    /**
     * Last port type seen, without padding. actionPerformed compares a new selection against it so
     * the BAR table is repopulated only on an actual change of type.
     */
    String m_port_type;
    
    
    
    
    /**
     * Row constraints for the current column. gridy is advanced before each row, so the first row
     * sits at gridy 1, and a row's label and combo share one cell, separated only by their left
     * insets.
     */
    GridBagConstraints myLayoutConstraints = null;
    /**
     * Shared by the three columns; gridx is incremented before the second and third are added so
     * they sit side by side.
     */
    GridBagConstraints parentPanelLayoutConstraints = null;
    
    /**
     * BAR table shown below the columns; modelUpdated rebuilds it on every model change, and
     * actionPerformed rebuilds it when the port type switches to Native Endpoint.
     */
    private PCIEBars pcie_bar_table_panel;
    
    /**
     * Created lazily on the first transceiver button click and reused by later clicks.
     */
    protected ALT2GXBDialog m_altgxbDialog = null;
    /**
     * Built in initialize as row 0 of the third column; modelUpdated ties its enabled state to the
     * p_pcie_alt2gxb private.
     */
    JButton XceiverButton = null;
    
    /**
     * no-arg constructor
     */
    public SystemSettingsPanel()
    {
        super();
    }
    public WPanel getPanel()
    {
        return this;
    }
    
    /**
     * Allows this class to initialize components with values pulled from the netlist.
     */
    
    public void initialize() throws Exception
    {
        
        
        // PCIE Phy box
        m_model =(MVCModel)OBJBASE.getModel();
        
        // Children are stacked vertically: the row of three column panels, a one-space spacer
        // label, then the BAR table. Each column is built in the same three steps: stage rows with
        // AddToComboList, lay out a label and a control per staged row, then equalize combo
        // widths.
        BoxLayout mainLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
        setLayout(mainLayout);
        
        pcie_parent_panel = new WPanel();
        pcie_parent_panel.setLayout(new GridBagLayout());
        parentPanelLayoutConstraints = new GridBagConstraints();
        parentPanelLayoutConstraints.gridx = 0;
        parentPanelLayoutConstraints.gridy = 0;
        parentPanelLayoutConstraints.weightx = 1;
        parentPanelLayoutConstraints.weighty = 1;
        parentPanelLayoutConstraints.anchor = GridBagConstraints.WEST;
        
        
        pcie_combo_panel_1 = new WPanel();
        // The titled border wraps an empty border and is given no title text, so it draws no line;
        // it only carries the panel's font.
        TitledBorder tb1 = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder());
        tb1.setTitleFont(getFont());
        pcie_combo_panel_1.setBorder(tb1);
        
        pcie_combo_panel_1.setLayout(new GridBagLayout());
        
        
        // Each option is wrapped in two spaces on each side for display, so an option "A" shows as
        // "  A  ". actionPerformed trims the padding off before writing to the model, and
        // modelUpdated pads the model value the same way so setSelectedItem can match an item by
        // equality.
        String []  sValues = MVCConstants.PHY_OPTIONS;
        Vector vValues =  new  Vector(sValues.length);
        String value = m_model.getPrivate("p_pcie_phy").getValue(); 
        for (int i = 0; i < sValues.length; i++)
            vValues.addElement("  " + sValues[i] +"  ");
        // The resource string serves both as the row label and as the action command that
        // actionPerformed and modelUpdated match on, so the same key must be used in all three
        // places.
        AddToComboList(MVCConstants.getResourceString("PCIE_PHY_Selection"), vValues, MVCConstants.getResourceString("PCIE_PHY_Selection"),true, "  " + value+ "  ");
        
        String []  sValues1 = MVCConstants.LANES_OPTIONS;
        Vector vValues1 =  new  Vector(sValues1.length);
        String value1 = m_model.getPrivate("p_pcie_number_of_lanes").getValue(); 
        
        for (int i = 0; i < sValues1.length; i++)
            vValues1.addElement("    " + sValues1[i] +"    ");
        
        AddToComboList(MVCConstants.getResourceString("PCIE_Number_of_Lanes"), vValues1, MVCConstants.getResourceString("PCIE_Number_of_Lanes"),true, "  " + value1+ "  ");
        
        
        String []  sValues2 = MVCConstants.PORT_TYPE_OPTIONS;
        Vector vValues2 =  new  Vector(sValues2.length);
        String value2 = m_model.getPrivate("p_pcie_port_type").getValue(); 
        // Seeded from the model, unpadded, so the first port type selection can be compared
        // against the value the page opened with.
        m_port_type =  value2;
        
        for (int i = 0; i < sValues2.length; i++)
            vValues2.addElement("  " + sValues2[i] +"  ");
        
        AddToComboList(MVCConstants.getResourceString("PCIE_Port_Type"), vValues2, MVCConstants.getResourceString("PCIE_Port_Type"),true, "  " + value2+ "  " );
        
        
        myLayoutConstraints = new GridBagConstraints();
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy = 0;
        myLayoutConstraints.weightx = 1;
        myLayoutConstraints.weighty = 1;
        myLayoutConstraints.anchor = GridBagConstraints.WEST;
        
        // Lays out each staged row: the label at a 5-pixel left inset, then the combo in the same
        // cell at the widest label width plus 10, so every combo in the column starts at one x
        // position. With labels 90 and 120 pixels wide, each combo sits 130 pixels in from the
        // cell edge.
        for (int i = 0; i < comboCount; i++)
        {
            myLayoutConstraints.gridy++;
            myLayoutConstraints.insets = new Insets(10,5,0,0);
            mywlabel = new WLabel(comboLabelList.getItem(i));
            pcie_combo_panel_1.add(mywlabel,  myLayoutConstraints);   
            
            
            myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+10,0,0);
            mycomboBox = new JComboBox((Vector)hstcomboValues.get(Integer.toString(i)));   
            // An empty default leaves the combo on its first item.
            if (!defaultComboSelectionList.getItem(i).equals("")) 
            {
                mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));
            }
            // The action command is the row's resource ID, used for dispatch and lookup; the name
            // is the label text, which AdjustComboSize compares against to pick a combo to leave
            // at its own width.
            mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
            mycomboBox.setName(mywlabel.getText());
            pcie_combo_panel_1.add(mycomboBox, myLayoutConstraints);
        }
        
        
        // Widens the column's combos to the widest one, except the lane count combo, whose name
        // equals this resource string and so keeps its own preferred width.
        AdjustComboSize(pcie_combo_panel_1, MVCConstants.getResourceString("PCIE_Number_of_Lanes") );
        pcie_parent_panel.add(pcie_combo_panel_1, parentPanelLayoutConstraints);
        
        
        
        pcie_combo_panel_2 = new WPanel();
        TitledBorder tb2 = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder());
        tb2.setTitleFont(getFont());
        pcie_combo_panel_2.setBorder(tb2); 
        
        pcie_combo_panel_2.setLayout(new GridBagLayout());
        
        
        // Resets the staging state so the second column's rows are numbered from 0 again and
        // getOptimumLabelwidth measures only this column's labels.
        comboLabelList.removeAll();
        comboResourceIDList.removeAll();
        defaultComboSelectionList.removeAll();
        hstcomboValues.clear();  
        comboCount = 0;
        comboSelected = 0;  
        myLayoutConstraints = null;
        myLayoutConstraints = new GridBagConstraints();
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy = 0;
        myLayoutConstraints.weightx = 1;
        myLayoutConstraints.weighty = 1;
        myLayoutConstraints.anchor = GridBagConstraints.WEST;
        
        
        String []  sValues3 = MVCConstants.PHY_INTERFACE_OPTIONS;
        Vector vValues3 =  new  Vector(sValues3.length);
        String value3 = m_model.getPrivate("p_pcie_phy_interface").getValue(); 
        for (int i = 0; i < sValues3.length; i++)
        {
            vValues3.addElement("  " + sValues3[i] +"  ");
        }
        AddToComboList(MVCConstants.getResourceString("PCIE_PHY_Interface"), vValues3, MVCConstants.getResourceString("PCIE_PHY_Interface"),true, "  " + value3+ "  ");
        
        
        String []  sValues4 = MVCConstants.TXRX_CLOCK_OPTIONS;
        Vector vValues4 =  new  Vector(sValues4.length);
        String value4 = m_model.getPrivate("p_pcie_txrx_clock").getValue(); 
        for (int i = 0; i < sValues4.length; i++)
        {
            vValues4.addElement("  " + sValues4[i] +"  ");
        }
        AddToComboList(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"), vValues4, MVCConstants.getResourceString("PCIE_GX_Reference_Clock"),true, "  " + value4+ "  ");
        
        
        String []  sValues5 = MVCConstants.PCIE_VERSION_OPTIONS;
        Vector vValues5 =  new  Vector(sValues5.length);
        String value5 = m_model.getPrivate("p_pcie_version").getValue(); 
        for (int i = 0; i < sValues5.length; i++)
        {
            vValues5.addElement("    " + sValues5[i] +"    ");
        }
        // Version options, like lane options, are padded with four spaces on each side, and
        // modelUpdated pads version values to match.
        AddToComboList(MVCConstants.getResourceString("PCIE_Express_Version"), vValues5, MVCConstants.getResourceString("PCIE_Express_Version"),true, "    " + value5+ "    ");
        
        
        for (int i = 0; i < comboCount; i++)
        {
            myLayoutConstraints.gridy++;
            myLayoutConstraints.insets = new Insets(10,5,0,0);
            mywlabel = new WLabel(comboLabelList.getItem(i));
            
            pcie_combo_panel_2.add(mywlabel,  myLayoutConstraints);
            
            if (i==1) // name the reference clock label so modelUpdated can find it
            {
                myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+10,0,0);
                // The label is given a name because its text later switches between two resource
                // strings; modelUpdated finds it by this name, not by its text.
                mywlabel.setName(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
                mycomboBox = new JComboBox((Vector)hstcomboValues.get(Integer.toString(i)));   
                if (!defaultComboSelectionList.getItem(i).equals("")) 
                {
                    mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));
                }
                mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                mycomboBox.setName(mywlabel.getText());
                
                pcie_combo_panel_2.add(mycomboBox, myLayoutConstraints);
                
            }
            else
            {
                myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+10,0,0);
                
                mycomboBox = new JComboBox((Vector)hstcomboValues.get(Integer.toString(i)));   
                if (!defaultComboSelectionList.getItem(i).equals("")) 
                {
                    mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));
                }
                mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                mycomboBox.setName(mywlabel.getText());
                pcie_combo_panel_2.add(mycomboBox, myLayoutConstraints);
            }
            
        }
        
        
        // The version combo is left out of width equalization in this column.
        AdjustComboSize(pcie_combo_panel_2, MVCConstants.getResourceString("PCIE_Express_Version") );  
        // Moves the second column one grid cell to the right of the first.
        parentPanelLayoutConstraints.gridx++;
        pcie_parent_panel.add(pcie_combo_panel_2, parentPanelLayoutConstraints);
        
        
        pcie_combo_panel_3 = new WPanel();
        TitledBorder tb3 = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder());
        tb2.setTitleFont(getFont());
        pcie_combo_panel_3.setBorder(tb3);
        pcie_combo_panel_3.setLayout(new GridBagLayout());
        
        // Same reset as for the second column, so the third column's rows start again at index 0.
        comboLabelList.removeAll();
        comboResourceIDList.removeAll();
        defaultComboSelectionList.removeAll();
        hstcomboValues.clear();  
        comboCount = 0;
        comboSelected = 0;  
        myLayoutConstraints = null;
        myLayoutConstraints = new GridBagConstraints();
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy = 0;
        myLayoutConstraints.weightx = 1;
        myLayoutConstraints.weighty = 1;
        myLayoutConstraints.anchor = GridBagConstraints.WEST;
        
        // Row 0 stages an empty label and no items; the layout loop renders it as the transceiver
        // button, whose action command comes from this row's resource ID.
        String label0 = "";
        String value12="";
        Vector vValues12 =  new  Vector(1); 
        AddToComboList( label0, vValues12, MVCConstants.getResourceString("PCIE_Tranceiver_Block"), true, value12);
        
        // Row 1 stages a fixed datapath value; the layout loop shows it as plain text, not a
        // combo, so the user cannot change it on this page.
        String value11 = "64 bits";
        WLabel intdatapathLabel = new WLabel(MVCConstants.getResourceString("PCIE_Internal_Datapath"));
        // Reassigning the text and pinning the preferred size fixes the label's size to the one
        // computed for its current text.
        intdatapathLabel.setText(intdatapathLabel.getText());
        intdatapathLabel.setPreferredSize(intdatapathLabel.getPreferredSize()); 
        Vector vValues11 =  new  Vector(1);
        AddToComboList( intdatapathLabel.getText(), vValues11, MVCConstants.getResourceString("PCIE_Internal_Datapath"), true, "    " + value11+ "    ");
        
        
        
        // The x1 option set only seeds this combo; modelUpdated replaces its items from the
        // private's valid range whenever the private has one.
        String []  sValues6 = MVCConstants.INTERNAL_CLOCK_OPTIONS_x1; 
        Vector vValues6 =  new  Vector(sValues6.length);
        String value6 = m_model.getPrivate("p_pcie_internal_clock").getValue();  
        
        for (int i = 0; i < sValues6.length; i++)
        {
            vValues6.addElement("  " + sValues6[i] +"  ");
        }
        AddToComboList(MVCConstants.getResourceString("PCIE_Internal_Clock"), vValues6, MVCConstants.getResourceString("PCIE_Internal_Clock"), true, "  " + value6+ "  ");
        
        // The third column has three row shapes chosen by index: 0 becomes the transceiver button,
        // 1 a label followed by fixed text, and any later row a label and combo as in the other
        // columns.
        for ( int i = 0; i < comboCount; i++)
        {
            myLayoutConstraints.gridy++;
            myLayoutConstraints.insets = new Insets(10,5,0,0);
            if (i == 0)  // this is not a  label, we need to display a button for this.
            {
                // create button with action id and add to panel 
                XceiverButton = new JButton(MVCConstants.getResourceString("PCIE_Tranceiver_Block"));
                XceiverButton.setText(XceiverButton.getText());
                XceiverButton.setPreferredSize(XceiverButton.getPreferredSize());
                // The button feeds the same actionPerformed as the combos, which recognises it by
                // the transceiver resource string set as its action command.
                XceiverButton.addActionListener(this);  
                XceiverButton.setActionCommand(comboResourceIDList.getItem(i));
                pcie_combo_panel_3.add(XceiverButton, myLayoutConstraints);  
            }
            else
            {
                if (i==1)    // for internal data path label, creating an empty combobox to adjust the label location
                {
                    mywlabel = new WLabel(comboLabelList.getItem(i));
                    pcie_combo_panel_3.add(mywlabel,  myLayoutConstraints);
                    myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+10,0,0);
                    // The temporary combo is never added to the panel; only its preferred height
                    // is read, so the fixed "64 bits" text occupies a row as tall as the combo
                    // rows.
                    JComboBox TemporarycomboBox = new JComboBox(); 
                    mywlabel= new WLabel("64 bits");
                    mywlabel.setPreferredSize(new Dimension(mywlabel.getPreferredSize().width,TemporarycomboBox.getPreferredSize().height));    
                    pcie_combo_panel_3.add(mywlabel, myLayoutConstraints);
                    
                }
                else
                { 
                    mywlabel = new WLabel(comboLabelList.getItem(i));
                    pcie_combo_panel_3.add(mywlabel,  myLayoutConstraints);
                    myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+10,0,0);
                    mycomboBox = new JComboBox((Vector)hstcomboValues.get(Integer.toString(i)));  
                    if (!defaultComboSelectionList.getItem(i).equals("")) 
                    {
                        mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));
                    }
                    mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                    mycomboBox.setName(mywlabel.getText());
                    
                    pcie_combo_panel_3.add(mycomboBox, myLayoutConstraints); 
                }
            }
        }    
        // An empty string matches no combo unless its name is empty, so the internal clock combo
        // is widened like any other.
        AdjustComboSize(pcie_combo_panel_3, "");
        parentPanelLayoutConstraints.gridx++;
        pcie_parent_panel.add(pcie_combo_panel_3, parentPanelLayoutConstraints);
        
        add(pcie_parent_panel);
        
        
        // Blank label used as vertical spacing between the columns and the BAR table.
        add(new javax.swing.JLabel(" "));
        
        // The BAR table reads and writes through the same model as the combos.
        pcie_bar_table_panel = new PCIEBars(m_model);
        TitledBorder tb4 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                MVCConstants.getResourceString("PCIE_BARS.Title"));
        tb4.setTitleFont(getFont());
        pcie_bar_table_panel.setBorder(tb4);
        // Wraps the titled etched border around a 5-pixel empty border so the table sits inset
        // from the frame.
        pcie_bar_table_panel.setBorder(BorderFactory.createCompoundBorder(pcie_bar_table_panel.getBorder(),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        add(pcie_bar_table_panel);
        
        
        // Registering before the first refresh means later model changes also reach modelUpdated;
        // uninitialize removes this registration. The refresh needs the three columns, the
        // transceiver button and the BAR table, so it can only run here at the end.
        OBJBASE.getModel().addModelListener(this);
        modelUpdated(OBJBASE.getModel());
        
        // Action listeners are attached only after the first refresh, so the item and selection
        // changes it makes are not written back into the model.
        JComboBox jcmbBox = null;
        Component[] components =    pcie_combo_panel_1.getComponents(); 
        for  (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }
        components = null;
        components = pcie_combo_panel_2.getComponents(); 
        for  (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }
        components = null;
        components = pcie_combo_panel_3.getComponents(); 
        for  (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }
    }
    
    /**
     * Appends one row to the staging structures at index comboCount and then advances it, so row
     * i's label, item vector, default selection and resource ID all sit at position i. The layout
     * loops in initialize read rows back by that index, in staging order.
     */
    private void AddToComboList(String passedButtonLabel, Vector vValues, String sResourceID, boolean passedEnabled, String defaultSelection)
    {
        comboLabelList.add(passedButtonLabel);
        hstcomboValues.put(Integer.toString(comboCount), vValues); 
        defaultComboSelectionList.add(defaultSelection);
        comboResourceIDList.add(sResourceID);
        comboCount++;
    }
    
    
    /**
     * Equalizes combo widths in a container in two passes: the first finds the largest preferred
     * width among its JComboBox children, the second gives every combo that width while keeping
     * its own preferred height. With widths 80, 120 and 95, all three become 120 wide unless one
     * is named by the second argument. Returns the largest width, or 0 if the container has no
     * combos.
     */
    private int  AdjustComboSize(Container c, String sDoNotResizeComboIndex)
    {
        JComboBox jcmbBox = null;
        WLabel wlabel = null;
        int comboSize = 0;
        
        Component[] components = c.getComponents();  
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                if ( comboSize < jcmbBox.getPreferredSize().width )
                    comboSize = jcmbBox.getPreferredSize().width;
            }
        }
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof JComboBox)
            {
                jcmbBox = (JComboBox)components[i];
                
                // Matching is case-insensitive on the combo's name, which initialize sets for
                // every combo it adds.
                if (! jcmbBox.getName().equalsIgnoreCase(sDoNotResizeComboIndex))
                {
                    Dimension dim = new Dimension(comboSize, jcmbBox.getPreferredSize().height);
                    jcmbBox.setPreferredSize(dim);
                }
            }
        } 
        
        
        return comboSize;
    }
    /**
     * Returns the largest preferred width among labels built from the current column's staged
     * label texts, or 0 when nothing is staged; initialize adds 10 to it to place each combo to
     * the right of the widest label.
     */
    private int getOptimumLabelwidth()
    {
        WLabel mywlabel;
        int returnwidth=0;
        for (int i = 0; i < comboCount; i++)
        {
            mywlabel = new WLabel(comboLabelList.getItem(i));
            if (mywlabel.getPreferredSize().width > returnwidth)
                returnwidth = mywlabel.getPreferredSize().width;
        }
        return returnwidth;
    }
    
    /**
     * Writes a user's choice into the model. The action command set in initialize selects the
     * private; each combo branch trims the display padding off the selected item before calling
     * setValue. The transceiver command opens the dialog instead of writing a value.
     */
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
        
        // While the model is broadcasting a change, events are ignored, so a refresh driven by the
        // model cannot loop back into it.
        if (m_model.isNotifying())
            return;
        NetlistPrivate myTestPrivate = null;
        String actionCommand = ae.getActionCommand();
        if (actionCommand.equals(MVCConstants.getResourceString("PCIE_PHY_Selection")))
        {
            JComboBox jcmbBox = null;
            // Every combo branch casts the event source to JComboBox; the only non-combo source,
            // the transceiver button, has its own command and never reaches a cast.
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            // An index of -1 means nothing is selected, as right after removeAllItems, and then
            // nothing is written.
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_phy");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_phy")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
                
                System.out.println (" In actionPerformed PanelPCIE_PHY_SELECTION_ID,  jcmbBox.getSelectedItem().toString().trim() is : " + jcmbBox.getSelectedItem().toString().trim());
                NetlistPrivate param_phy = m_model.getPrivate("p_pcie_phy"); 
                NetlistPrivate param_phy_interface = m_model.getPrivate("p_pcie_phy_interface");
                // When the PHY is one particular value and the PHY interface is one of its 8-bit
                // DDR or 16-bit SDR forms, with or without TxClk, four related privates are
                // forced: the two nfts privates to 24 and 255, and both L1 exit latency privates
                // to "<2 us". The interface value is read from the model as it stands, so this
                // fires only when the PHY changes while such an interface is already set.
                if ( (param_phy.getValue().equalsIgnoreCase("TI XIO1100")) && (param_phy_interface.getValue().equalsIgnoreCase("8 bit DDR") || param_phy_interface.getValue().equalsIgnoreCase("8 bit DDR w/TxClk")) || param_phy.getValue().equals("TI XIO1100") && (param_phy_interface.getValue().equalsIgnoreCase("16 bit SDR") || param_phy_interface.getValue().equalsIgnoreCase("16 bit SDR w/TxClk")) )
                {           
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_nfts_common_clock")).setValue(Integer.toString(24)); 
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_nfts_separate_clock")).setValue(Integer.toString(255));  
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_L1_exit_latency_common_clock")).setValue("<2 us");    
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_L1_exit_latency_separate_clock")).setValue("<2 us");
                } 
            } 
        }
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Number_of_Lanes")))
        {
            JComboBox jcmbBox = null;
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_number_of_lanes");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_number_of_lanes")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
            }
        }
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Port_Type")))
        {
            JComboBox jcmbBox = null;
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_port_type");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_port_type")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
                // The port type is written to the model first, then compared with m_port_type to
                // see whether the BAR table needs rebuilding.
                String portTypename = jcmbBox.getSelectedItem().toString().trim();
                // m_port_type holds trimmed text, so both sides of the comparison are unpadded;
                // choosing the current type again changes nothing further.
                if (  !m_port_type.equals(jcmbBox.getSelectedItem().toString().trim() ) ) 
                {
                    m_port_type = jcmbBox.getSelectedItem().toString().trim() ; 
                    
                    // reset table data
                    
                    if (jcmbBox.getSelectedItem().toString().trim().equalsIgnoreCase("Native Endpoint"))
                    {
                        // Only a switch to Native Endpoint rebuilds the BAR table at this point;
                        // modelUpdated rebuilds it anyway after any model change.
                        pcie_bar_table_panel.populateTableData();
                        
                        
                    }
                }
            }
        }
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_PHY_Interface")))
        {
            JComboBox jcmbBox = null;
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_phy_interface");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_phy_interface")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
            }
        }
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Express_Version")))
        {
            JComboBox jcmbBox = null;
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_version");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_version")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
            }  
        } 
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_GX_Reference_Clock")))
        {
            JComboBox jcmbBox = null;
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_txrx_clock");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_txrx_clock")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
            }  
        }
        
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Internal_Clock")))
        {
            JComboBox jcmbBox = null;
            jcmbBox = (JComboBox)(ae.getSource());
            int selectedIndex = jcmbBox.getSelectedIndex();  
            if (selectedIndex != -1)
            {
                myTestPrivate = m_model.getPrivate("p_pcie_internal_clock");
                if (myTestPrivate != null)
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_internal_clock")).setValue(jcmbBox.getSelectedItem().toString().trim()); 
            }   
        }
        else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Tranceiver_Block")))
        {
            // The dialog is built once, with no owner frame and the shared model; later clicks
            // only show it again if it has been hidden, and leave it alone if it is already
            // visible.
            if (m_altgxbDialog == null)
            {
                m_altgxbDialog = new ALT2GXBDialog(null, m_model);
                m_altgxbDialog.setVisible(true);
            } 
            else
                if (m_altgxbDialog != null)
                {
                    if (!m_altgxbDialog.isVisible())
                    {
                        m_altgxbDialog.setVisible(true);
                        
                    }    
                }
            
        }
        
        }
        catch (Exception e)
        {
            // Any exception, such as a failed cast or a missing private, is printed and dropped,
            // leaving in the model whatever writes had already succeeded.
            e.printStackTrace();
        }
        
    }
    
    /**
     * Undoes the model listener registration made in initialize; the action listeners on the
     * combos and the button stay attached.
     */
    public void uninitialize() throws Exception
    {
        
        OBJBASE.getModel().removeModelListener(this);
    }
    
    
    /**
     * Must be called before initialize, which reads the model through this object.
     */
    public void setSharedObjects(SharedObjectsInterface share)
    {
        OBJBASE = share;
    }
    
    /**
     * Returns this panel whatever id is passed.
     */
    public Object getNextGenerationObject(String id)
    {
        return this;
    }
    
    
    /**
     * Passes a default text along with the resource key for the page title.
     */
    public String getName()
    {
        return MVCConstants.getResourceString("SystemSettings.text", "System Settings");
    }
    
    /**
     * Mirrors the model into the controls. For each private that has a valid range, the matching
     * combo is found in its column by action command and its items are replaced with the padded
     * valid values; then the current value is selected and the combo is enabled or disabled to
     * match the private. After that the transceiver button, the reference clock caption and the
     * BAR table are updated. Errors are printed and the UI refresh still runs.
     */
    public void modelUpdated(ModelBaseClass model)
    {
        try
        {
            JComboBox jcmbBox = null;
            NetlistPrivate param_phy = model.getPrivate("p_pcie_phy"); 
            
            // A private without a range keeps the combo's existing items; the selection and
            // enabled state below are still applied from the private.
            if (param_phy.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_phy.getRange();
                Component[] components =    pcie_combo_panel_1.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        // Combos are found by the action command initialize gave them, so these
                        // resource keys must match the ones used when the rows were staged.
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_PHY_Selection")))
                            break;
                    }
                }
                // Emptying and refilling the combo fires action events; the detach in onUpdate and
                // the isNotifying check in actionPerformed keep those events from writing back
                // into the model.
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("  " + items[i] +"  ");
            }
            // Padded the same way as the items so the value matches an entry by equality; for a
            // non-editable combo, a value with no matching item leaves the selection unchanged.
            jcmbBox.setSelectedItem("  " + param_phy.getValue() + "  ");
            jcmbBox.setEnabled(param_phy.isEnabled());
            
            jcmbBox = null;
            NetlistPrivate param_number_of_lanes = model.getPrivate("p_pcie_number_of_lanes"); 
            
            if (param_number_of_lanes.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_number_of_lanes.getRange();
                Component[] components =    pcie_combo_panel_1.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Number_of_Lanes")))
                            break;
                    }
                }
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("    " + items[i] +"    ");
            }
            // Four spaces of padding, matching how lane items are added just above.
            jcmbBox.setSelectedItem("    " + param_number_of_lanes.getValue() + "    ");
            jcmbBox.setEnabled(param_number_of_lanes.isEnabled());
            
            jcmbBox = null;
            NetlistPrivate param_port_type = model.getPrivate("p_pcie_port_type"); 
            
            if (param_port_type.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_port_type.getRange();
                Component[] components =    pcie_combo_panel_1.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Port_Type")))
                            break;
                    }
                }
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("  " + items[i] +"  ");
            }
            jcmbBox.setSelectedItem("  " + param_port_type.getValue() + "  ");
            jcmbBox.setEnabled(param_port_type.isEnabled());
            
            // Enable/Disable XceiverButton Button.
            NetlistBooleanPrivate param_alt2gxb = (NetlistBooleanPrivate)model.getPrivate("p_pcie_alt2gxb"); 
            // The button is enabled exactly when the p_pcie_alt2gxb private is enabled; its value
            // is not read here.
            XceiverButton.setEnabled(param_alt2gxb.isEnabled());
            
            jcmbBox = null;
            NetlistPrivate param_phy_interface = model.getPrivate("p_pcie_phy_interface"); 
            if (param_phy_interface.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_phy_interface.getRange();
                Component[] components =    pcie_combo_panel_2.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_PHY_Interface")))
                            break;
                    }
                } 
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("  " + items[i] +"  ");
            }
            jcmbBox.setSelectedItem("  " + param_phy_interface.getValue() + "  ");
            param_phy_interface.isEnabled();
            jcmbBox.setEnabled(param_phy_interface.isEnabled());
            
            
            jcmbBox = null;
            NetlistPrivate param_pcie_version = model.getPrivate("p_pcie_version"); 
            if (param_pcie_version.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_pcie_version.getRange();
                Component[] components =    pcie_combo_panel_2.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Express_Version")))
                            break;
                    }
                } 
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("    " + items[i] +"    ");
                
                // For the version combo, selection and enabled state are set inside the range
                // branch, so a version private without a range leaves this combo untouched.
                jcmbBox.setSelectedItem("    " + param_pcie_version.getValue() + "    ");
                jcmbBox.setEnabled(param_pcie_version.isEnabled());
            }
            jcmbBox = null;
            NetlistPrivate param_txrx_clock = model.getPrivate("p_pcie_txrx_clock");  
            if (param_txrx_clock.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_txrx_clock.getRange();
                Component[] components =    pcie_combo_panel_2.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_GX_Reference_Clock")))
                            break;
                    }
                } 
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("  " + items[i] +"  ");
            }
            jcmbBox.setSelectedItem("  " + param_txrx_clock.getValue() + "  ");
            jcmbBox.setEnabled(param_txrx_clock.isEnabled());
            
            
            jcmbBox = null;
            NetlistPrivate param_internal_clock = model.getPrivate("p_pcie_internal_clock");    
            if (param_internal_clock.hasRange())
            {
                DiscreteRange range = (DiscreteRange)param_internal_clock.getRange();
                Component[] components =    pcie_combo_panel_3.getComponents(); 
                for  (int i = 0; i < components.length; i++)
                {
                    if (components[i] instanceof JComboBox)
                    {
                        jcmbBox = (JComboBox)components[i];
                        if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Internal_Clock")))
                            break;
                    }
                } 
                jcmbBox.removeAllItems();
                
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++)
                    jcmbBox.addItem("  " + items[i] +"  ");
            }
            
            jcmbBox.setSelectedItem("  " + param_internal_clock.getValue() + "  ");
            jcmbBox.setEnabled(param_internal_clock.isEnabled());
            
            // Finds the reference clock label in the second column by the name initialize gave it;
            // labels without a name are skipped.
            WLabel jlabel = null;
            Component[] component = pcie_combo_panel_2.getComponents(); 
            for ( int i = 0; i < component.length; i++)
            {
                if (component[i] instanceof WLabel)
                {
                    jlabel = (WLabel)component[i];
                    if (jlabel.getName()!=null)
                    {    if (jlabel.getName().equals(MVCConstants.getResourceString("PCIE_GX_Reference_Clock")))
                        break;
                    }
                }
            }
            // The two GX PHY values keep the GX reference clock caption, and any other PHY
            // switches the label to the external PHY reference clock caption. Only the text
            // changes: the combo's action command stays the same, so actionPerformed still writes
            // p_pcie_txrx_clock.
            if (param_phy.getValue().equalsIgnoreCase("Stratix II GX") || param_phy.getValue().equalsIgnoreCase("Stratix GX"))
            {
                jlabel.setText(MVCConstants.getResourceString("PCIE_GX_Reference_Clock"));
            }
            else
            {
                jlabel.setText(MVCConstants.getResourceString("PCIE_Ext_PHY_Reference_Clock"));
            }
            // The BAR table is rebuilt on every model update, whichever private changed.
            pcie_bar_table_panel.populateTableData(); 
            
            
            
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try block, so the look-and-feel refresh happens even when an update step
        // threw.
        updateUI();
    }
    /**
     * Always reports this listener as active.
     */
    public boolean isActiveListener()
    {
        return true;
    }
    
}
