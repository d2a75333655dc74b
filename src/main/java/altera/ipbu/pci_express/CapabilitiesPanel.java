/*
 * Builds the PCI Express capabilities page of a wizard and keeps its controls in step with named
 * privates in a shared model. initialize must run after setSharedObjects. It lays out a read-only
 * register view above three titled groups, registers the panel as a model listener, fills the
 * controls through modelUpdated, and only then attaches its own action and focus listeners.
 * Check-box and combo changes go through actionPerformed, which writes "1"/"0" or the chosen item
 * into the matching private. The link port field is written through setValue when it loses focus.
 * modelUpdated copies values and enabled states back from the model, and onUpdate repeats that
 * with the listeners detached.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.DiscreteRange;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * Acts as its own wizard page, model listener, action listener and focus listener. Every control
 * reports to this one object, and actionPerformed tells them apart by action command.
 */
public class CapabilitiesPanel extends WPanel 
 								 implements WizardPanelInterface, ModelListener, ActionListener, FocusListener
{
  
  /**
   * Supplies the model. It is set by setSharedObjects and read by initialize and uninitialize, so
   * it has to be non-null before either of those runs.
   */
  protected SharedObjectsInterface OBJBASE = null;	 
  
  /**
   * Cached in initialize from OBJBASE.getModel(). Every private lookup and write in the page goes
   * through it.
   */
  protected MVCModel m_model = null; 
  
  /**
   * Reused grid constraints. initialize replaces the object for each titled group, so one group's
   * gridy and insets never leak into the next.
   */
  protected GridBagConstraints myLayoutConstraints = null;
  

  // Data Members For Interface
  private PCIRegisters pcie_ro_registers;
  
  /**
   * Row holding the general, device and wrapper panels in grid columns 0, 1 and 2.
   */
  private WPanel pcie_parent_panel;
  
  private WPanel pcie_general_capabilities_panel;
  private WPanel pcie_device_capabilities_panel;
  /**
   * Holds only the MSI group, which fills its cell in both directions.
   */
  private WPanel pcie_wrapper_panel;
  private WPanel pcie_msi_capabilities_panel;
  private WPanel pcie_slot_capabilities_panel;
  
  //----------------  variables for GENERAL CAPABILITIES ---------------------------
  private WCheckBox m_commonclk_chk;
  private WCheckBox m_adv_error_reporting_chk;
  private WCheckBox m_ecrc_chk;
  private WCheckBox m_ecrc_generation_chk;
  private WLabel m_link_port_number_label;
  /**
   * Edited through a MaskFormatter of literal 0x followed by two hex characters. It is written to
   * the model only when it loses focus, not on each keystroke.
   */
  private JFormattedTextField m_link_port_number_txt;
  
  //----------------  variables for DEVICE CAPABILITIES ---------------------------
  private WLabel m_device_number_label;
  private JFormattedTextField m_device_number_txt;
  private WLabel m_tags_supported_label;
  /**
   * Items carry four spaces of padding on each side. modelUpdated selects with the same padding,
   * and actionPerformed trims it before writing.
   */
  private JComboBox	m_tags_supported_combo;  
  
  /**
   * These three are still refreshed by modelUpdated and written by actionPerformed like the placed
   * check boxes.
   */
  private WCheckBox m_power_indicator;
  private WCheckBox m_attention_indicator;
  private WCheckBox m_attention_button;
  
  //-------------- variables for MSI MESSAGE CAPABILITIES ------------------------------
  private WLabel m_msi_message_requested_label;
  /**
   * Same padding scheme as the tags combo: padded items, padded selection, trimmed writes.
   */
  private JComboBox m_msi_message_requested_combo;
  private WCheckBox m_msi_message_64bits_address_capable;
  private WCheckBox m_msi_per_vector_masking;
  
  //-------------- variables for SLOT CAPABILITIES ------------------------------
  private WCheckBox m_slot_registers;
  

  /**
   * Builds nothing. The controls exist only after initialize, so onUpdate and modelUpdated depend
   * on initialize having run first.
   */
  public CapabilitiesPanel()
  {}

  // Implementation of WizardPanelInterface interface
  public void setWizardPrivates(NetlistPrivateInterface netPrvt)
  {
	
  }

  // Implementation of WizardPanelInterface interface
  // When the finish button is hit
  public boolean onFinish()
  {
	  // Accepts finishing unconditionally. Values reach the model as each control changes, so
	  // there is nothing left to commit here.
	  return true;
  }

// Implementation of WizardPanelInterface interface
  public void onCancel()
  {
    
  }

  // Implementation of WizardPanelInterface interface
  // When update button is hit on the wizard
  public void onUpdate()
  {
	  // Listeners come off first because modelUpdated below refills and reselects the combo boxes.
	  // That can fire action events which would otherwise be written straight back into the model
	  // as user edits.
	  m_commonclk_chk.removeActionListener(this);
	  m_adv_error_reporting_chk.removeActionListener(this);
	  m_ecrc_chk.removeActionListener(this);
	  m_ecrc_generation_chk.removeActionListener(this);
	  m_link_port_number_txt.removeFocusListener(this);
	  m_tags_supported_combo.removeActionListener(this);
	  m_power_indicator.removeActionListener(this);
	  m_attention_indicator.removeActionListener(this);
	  m_attention_button.removeActionListener(this);
	  m_msi_message_requested_combo.removeActionListener(this);
      m_msi_message_64bits_address_capable.removeActionListener(this);
      
      // The cast is needed because modelUpdated takes the base type. m_model is the same object
      // initialize registered this page on.
      modelUpdated((ModelBaseClass) m_model);
      
      // Refreshes the register view after the controls, from the same model.
      pcie_ro_registers.populateRegisters();
      
	  // Reattached only after both refreshes, so from here on user changes are written to the
	  // model again.
	  m_commonclk_chk.addActionListener(this);
	  m_adv_error_reporting_chk.addActionListener(this);
	  m_ecrc_chk.addActionListener(this);
	  m_ecrc_generation_chk.addActionListener(this);
	  m_link_port_number_txt.addFocusListener(this);
	  m_tags_supported_combo.addActionListener(this);
	  m_power_indicator.addActionListener(this);
	  m_attention_indicator.addActionListener(this);
	  m_attention_button.addActionListener(this);
	  m_msi_message_requested_combo.addActionListener(this);
      m_msi_message_64bits_address_capable.addActionListener(this);
  }

  // implementation of WizardPanelInterface
  public void onWizardPageKeyEvent(int keyCode)
  {
	  
  }

  public WPanel getPanel()
  {
    // The page is its own content panel.
    return this; 
	
  }


  // Builds the panel contents and registers the listeners
  public void initialize() throws Exception
  {
    // The cast throws if the shared model is not an MVCModel. initialize declares Exception, so
    // that failure reaches the caller.
    m_model = (MVCModel) OBJBASE.getModel();
    
    // Vertical stacking: the register view goes first, the capabilities row below it.
    BoxLayout mainLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
    this.setLayout(mainLayout);
    
    
    // Addition of RO Status Registers Information
    pcie_ro_registers = new PCIRegisters(m_model);

    add(pcie_ro_registers);
    
    pcie_parent_panel                   = new WPanel();
    
    pcie_parent_panel.setLayout(new GridBagLayout());
    
    pcie_general_capabilities_panel     = new WPanel();
    // Each group title comes from the resource bundle and is drawn in the panel's own font.
    TitledBorder tb1=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),MVCConstants.getResourceString("PCIE_General_Capabilities.Title"));                              
    tb1.setTitleFont(getFont());
    pcie_general_capabilities_panel.setBorder(tb1);
   
    pcie_general_capabilities_panel.setLayout(new GridBagLayout());
    
    // Controls share column 0 with full weights and WEST anchor. Each one moves down by
    // incrementing gridy, and its left inset sets the indent.
    myLayoutConstraints = new GridBagConstraints();
    myLayoutConstraints.gridx = 0;
    myLayoutConstraints.gridy = 0;
    myLayoutConstraints.weightx = 1.0;
    myLayoutConstraints.weighty = 1.0;
    myLayoutConstraints.anchor = GridBagConstraints.WEST;
    
    m_commonclk_chk = new WCheckBox(MVCConstants.getResourceString("PCIE_Common_Clock"), false);
    // The action command is the same resource string as the label; actionPerformed compares
    // against it to identify the source.
    m_commonclk_chk.setActionCommand(MVCConstants.getResourceString("PCIE_Common_Clock"));
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    pcie_general_capabilities_panel.add(m_commonclk_chk, myLayoutConstraints);
    
    m_adv_error_reporting_chk = new WCheckBox(MVCConstants.getResourceString("PCIE_Error_Reporting"), false);
    m_adv_error_reporting_chk  = new WCheckBox(MVCConstants.getResourceString("PCIE_Error_Reporting"), false);
    m_adv_error_reporting_chk.setActionCommand(MVCConstants.getResourceString("PCIE_Error_Reporting"));
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    pcie_general_capabilities_panel.add(m_adv_error_reporting_chk, myLayoutConstraints);
    
    m_ecrc_chk = new WCheckBox(MVCConstants.getResourceString("PCIE_ECRC_Check"), false);
    m_ecrc_chk.setActionCommand(MVCConstants.getResourceString("PCIE_ECRC_Check"));
    myLayoutConstraints.gridy++;
    // The two ECRC boxes get a 25-pixel indent against 10 for the rows above, which sets them
    // under the error-reporting box.
    myLayoutConstraints.insets = new Insets(0,25,0,0);
    pcie_general_capabilities_panel.add(m_ecrc_chk, myLayoutConstraints);
    
    m_ecrc_generation_chk = new WCheckBox(MVCConstants.getResourceString("PCIE_ECRC_Generation"), false);
    m_ecrc_generation_chk.setActionCommand(MVCConstants.getResourceString("PCIE_ECRC_Generation"));
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,25,0,0);
    pcie_general_capabilities_panel.add(m_ecrc_generation_chk, myLayoutConstraints);
    
    // Link Port Number
    m_link_port_number_label = new WLabel(MVCConstants.getResourceString("PCIE_Link_Port_Number"));
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(10,10,0,0);
    pcie_general_capabilities_panel.add(m_link_port_number_label, myLayoutConstraints);
    
    // Used only for its preferred size: a field showing the five characters 0xDDD sets the width
    // of the port-number field.
    JTextField setSizeTextField = new JTextField("0xDDD");
    // The field starts with the model's current value. Later refreshes come from modelUpdated.
    String value = m_model.getPrivate("p_pcie_link_port_number").getValue(); 
    	
    // The field stays on the label's row (gridy is unchanged) in the same column. A left inset of
    // the label width plus 30 pushes it past the label; a 120-pixel label gives a 150-pixel inset.
    myLayoutConstraints.insets = new Insets(10,m_link_port_number_label.getPreferredSize().width + 30,0,0);
    // If the mask can't be parsed, createFormatter ends the process instead of returning.
    m_link_port_number_txt = new JFormattedTextField(createFormatter("0xHH"));
    m_link_port_number_txt.setPreferredSize(setSizeTextField.getPreferredSize());
    m_link_port_number_txt.setText(value);
    pcie_general_capabilities_panel.add(m_link_port_number_txt, myLayoutConstraints);
    
    
    pcie_device_capabilities_panel      = new WPanel();
    TitledBorder tb2=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),MVCConstants.getResourceString("PCIE_Device_Capabilities.Title"));                              
    tb2.setTitleFont(getFont());
    pcie_device_capabilities_panel.setBorder(tb2);
    pcie_device_capabilities_panel.setLayout(new GridBagLayout());
    
    // Fresh constraints for the device group, restarting at row 0 with a 10-pixel indent.
    myLayoutConstraints = null;
    myLayoutConstraints = new GridBagConstraints();
    myLayoutConstraints.gridx = 0;
    myLayoutConstraints.gridy = 0;
    myLayoutConstraints.weightx = 1.0;
    myLayoutConstraints.weighty = 1.0;
    myLayoutConstraints.anchor = GridBagConstraints.WEST;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    
    //  ---- Tags Supported ---------
    m_tags_supported_label = new WLabel(MVCConstants.getResourceString("PCIE_Tags_Supported"));
    pcie_device_capabilities_panel.add(m_tags_supported_label, myLayoutConstraints);
    
    // Same-row placement as the port field: the inset is the label width plus 30 and gridy is
    // unchanged. The extra right inset of 10 keeps the combo off the group border.
    myLayoutConstraints.insets = new Insets(0,m_tags_supported_label.getPreferredSize().width + 30,0,10);
    // The combo starts from the constant option list. modelUpdated replaces the items with the
    // private's valid values whenever the private has a range.
    int[]   sValues = MVCConstants.TAG_OPTIONS;
    Vector  vValues = new Vector(sValues.length);
    
    // For each option n the item is four spaces, n, four spaces. The padding must match the one
    // modelUpdated adds, or its selection will not find the item.
    for(int i=0; i< sValues.length;i++)
    	vValues.addElement("    " + sValues[i] + "    ");
    
    m_tags_supported_combo = new JComboBox(vValues);
    m_tags_supported_combo.setActionCommand(MVCConstants.getResourceString("PCIE_Tags_Supported"));
    pcie_device_capabilities_panel.add(m_tags_supported_combo, myLayoutConstraints);

    // The indicator and button check boxes are created but not placed on the panel
    m_power_indicator = new WCheckBox(MVCConstants.getResourceString("PCIE_Power_Indicator"), false);
    m_power_indicator.setActionCommand(MVCConstants.getResourceString("PCIE_Power_Indicator"));
    // gridy still advances for each of these check boxes, so the blank labels below start three
    // rows further down.
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    
  
    m_attention_indicator = new WCheckBox(MVCConstants.getResourceString("PCIE_Attention_Indicator"), false);
    m_attention_indicator.setActionCommand(MVCConstants.getResourceString("PCIE_Attention_Indicator"));
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    
    m_attention_button = new WCheckBox(MVCConstants.getResourceString("PCIE_Attention_Button"), false);
    m_attention_button.setActionCommand(MVCConstants.getResourceString("PCIE_Attention_Button"));
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    
    // PHONY LABELs  
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    // Each blank label holds a tab character and occupies one grid row, adding height to the group
    // without visible content.
    WLabel dummy_label_0 = new WLabel("	");
    pcie_device_capabilities_panel.add(dummy_label_0, myLayoutConstraints);
    
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    WLabel dummy_label_1 = new WLabel("	");
    pcie_device_capabilities_panel.add(dummy_label_1, myLayoutConstraints);
    
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    WLabel dummy_label_2 = new WLabel("	");
    pcie_device_capabilities_panel.add(dummy_label_2, myLayoutConstraints);

    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,10,0,0);
    WLabel dummy_label_3 = new WLabel("	");
    pcie_device_capabilities_panel.add(dummy_label_3, myLayoutConstraints);
    
    
    // The wrapper gives the MSI group its own GridBag cell inside the third column of the parent
    // row.
    pcie_wrapper_panel = new WPanel();
    pcie_wrapper_panel.setLayout(new GridBagLayout());
    
    myLayoutConstraints = new GridBagConstraints();
    myLayoutConstraints.gridx = 0;
    myLayoutConstraints.gridy = 0;
    myLayoutConstraints.weightx = 1.0;
    myLayoutConstraints.weighty = 1.0;
    myLayoutConstraints.anchor = GridBagConstraints.WEST;

    pcie_msi_capabilities_panel = new WPanel();
    TitledBorder tb3=BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),MVCConstants.getResourceString("PCIE_MSI_Capabilities.Title"));                              
    tb3.setTitleFont(getFont());
    pcie_msi_capabilities_panel.setBorder(tb3);
    pcie_msi_capabilities_panel.setLayout(new GridBagLayout());
    
    myLayoutConstraints = null;
    myLayoutConstraints = new GridBagConstraints();
    myLayoutConstraints.gridx = 0;
    myLayoutConstraints.gridy = 0;
    myLayoutConstraints.weightx = 1.0;
    myLayoutConstraints.weighty = 1.0;
    myLayoutConstraints.anchor = GridBagConstraints.WEST;
    myLayoutConstraints.insets = new Insets(5,10,0,0);
    
    //  ---- MSI Message Requested  ---------
    m_msi_message_requested_label = new WLabel(MVCConstants.getResourceString("PCIE_MSI_Message_Requested"));
    pcie_msi_capabilities_panel.add(m_msi_message_requested_label, myLayoutConstraints);
    
    // The combo shares the label's row, shifted right by the label width plus 30.
    myLayoutConstraints.insets = new Insets(5,m_msi_message_requested_label.getPreferredSize().width + 30,0,0);
    
    // Option list for the MSI combo, padded below exactly like the tags options.
    int[]   sValues1 = MVCConstants.MSI_MESSAGE_OPTIONS;
    Vector  vValues1 = new Vector(sValues1.length);
    
    for(int i=0; i< sValues1.length;i++)
    	vValues1.addElement("    " + sValues1[i] + "    ");
    
    m_msi_message_requested_combo = new JComboBox(vValues1);
    m_msi_message_requested_combo .setActionCommand(MVCConstants.getResourceString("PCIE_MSI_Message_Requested"));
    pcie_msi_capabilities_panel.add(m_msi_message_requested_combo , myLayoutConstraints);
    
    // 64 bits Message
    m_msi_message_64bits_address_capable = new WCheckBox(MVCConstants.getResourceString("PCIE_MSI_Message_64bits"), false);
    m_msi_message_64bits_address_capable.setActionCommand(MVCConstants.getResourceString("PCIE_MSI_Message_64bits"));
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0,5,0,0);
    pcie_msi_capabilities_panel.add(m_msi_message_64bits_address_capable, myLayoutConstraints);
    
    // PHONY LABELs  
    myLayoutConstraints.gridy++;
    // Top insets of 6, 6 and 7 on these blank rows add further vertical space to the MSI group.
    myLayoutConstraints.insets = new Insets(6,10,0,0);
    WLabel dummy_label0 = new WLabel("	");
    pcie_msi_capabilities_panel.add(dummy_label0, myLayoutConstraints);
    
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(6,10,0,0);
    WLabel dummy_label1 = new WLabel("	");
    pcie_msi_capabilities_panel.add(dummy_label1, myLayoutConstraints);
    
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(7,10,0,0);
    WLabel dummy_label2 = new WLabel("	");
    pcie_msi_capabilities_panel.add(dummy_label2, myLayoutConstraints);

    
    // Full weights with fill BOTH let the MSI group stretch over the whole wrapper.
    GridBagConstraints theLayoutConstraints = new GridBagConstraints();
    theLayoutConstraints.gridx = 0;
    theLayoutConstraints.gridy = 0;
    theLayoutConstraints.weightx = 1.0;
    theLayoutConstraints.weighty = 1.0;
    theLayoutConstraints.anchor = GridBagConstraints.NORTH;
    theLayoutConstraints.fill = GridBagConstraints.BOTH;

    pcie_wrapper_panel.add(pcie_msi_capabilities_panel, theLayoutConstraints);


    // The three groups share gridy 0 and take columns 0, 1 and 2. Fill BOTH stretches each one to
    // the height of the row.
    GridBagConstraints parentLayoutConstraints = new GridBagConstraints();
    parentLayoutConstraints.gridx = 0;
    parentLayoutConstraints.gridy = 0;
    parentLayoutConstraints.weightx = 1.0;
    parentLayoutConstraints.weighty = 1.0;
    parentLayoutConstraints.anchor = GridBagConstraints.WEST;
    parentLayoutConstraints.fill = GridBagConstraints.BOTH;

    pcie_parent_panel.add(pcie_general_capabilities_panel, parentLayoutConstraints);
    parentLayoutConstraints.gridx++;
    pcie_parent_panel.add(pcie_device_capabilities_panel, parentLayoutConstraints);
    parentLayoutConstraints.gridx++;
    pcie_parent_panel.add(pcie_wrapper_panel, parentLayoutConstraints);
    
    add(pcie_parent_panel);

    // need to know when parameters are changed
    // when they are changed, we will update our user interface to show changes
    OBJBASE.getModel().addModelListener(this);

    // we call modelUpdated anyway to fill the controls
    modelUpdated(OBJBASE.getModel());

	// Attached last, so the filling done by modelUpdated above does not fire writes back into the
	// model. onUpdate detaches and reattaches this same set.
	m_commonclk_chk.addActionListener(this);
	m_adv_error_reporting_chk.addActionListener(this);
	m_ecrc_chk.addActionListener(this);
	m_ecrc_generation_chk.addActionListener(this);
	m_link_port_number_txt.addFocusListener(this);
	m_tags_supported_combo.addActionListener(this);
	m_power_indicator.addActionListener(this);
	m_attention_indicator.addActionListener(this);
	m_attention_button.addActionListener(this);
	m_msi_message_requested_combo.addActionListener(this);
	m_msi_message_64bits_address_capable.addActionListener(this);
 }//end initialize


  /**
   * Turns a mask string into a MaskFormatter. On a ParseException it prints the message and exits
   * the JVM with status -1, so a caller gets a formatter or the process ends.
   */
  protected MaskFormatter createFormatter(String s) 
  {
      MaskFormatter formatter = null;
      try 
      {
          formatter = new MaskFormatter(s);
      } 
      catch (ParseException exc) 
      {
          System.err.println("formatter is bad: " + exc.getMessage());
          System.exit(-1);
      }
      return formatter;
  }
  
  /**
   * Undoes the listener registration from initialize. After it runs, model changes no longer reach
   * the controls, though the controls still write to the model.
   */
  public void uninitialize() throws Exception
  {
    OBJBASE.getModel().removeModelListener(this);
  }

  /**
   * Has to be called before initialize, which reads the model through this object.
   */
  public void setSharedObjects(SharedObjectsInterface share)
  {
    OBJBASE = share;
  }
  
  /**
   * Returns this page whatever id is passed.
   */
  public Object getNextGenerationObject(String id)
  {
    return this;
  }

  public String getName()
  {
    return MVCConstants.getResourceString("Capabilities.text", "System Settings");
  }

    /**
     * Mirrors each private into its control. Check boxes take their selection from getBooleanValue
     * and their enabled state from isEnabled. The port field takes the value text. Each combo is
     * optionally refilled from the private's range and then selected by value. Everything sits in
     * one try, so the first exception, such as a ClassCastException from a private that isn't a
     * NetlistBooleanPrivate, prints a stack trace and leaves the later controls unchanged.
     */
    public void modelUpdated(ModelBaseClass model)
  {
       try
       {
         NetlistBooleanPrivate param_link_common_clock = (NetlistBooleanPrivate) model.getPrivate("p_pcie_link_common_clock");
         boolean btemp = param_link_common_clock.getBooleanValue();
         if(param_link_common_clock.getBooleanValue())
            m_commonclk_chk.setSelected(true);
         else
               m_commonclk_chk.setSelected(false); 
         m_commonclk_chk.setEnabled(param_link_common_clock.isEnabled());
	    
         NetlistBooleanPrivate param_advanced_error_reporting = (NetlistBooleanPrivate) model.getPrivate("p_pcie_advanced_error_reporting");
         if(param_advanced_error_reporting.getBooleanValue())
            m_adv_error_reporting_chk.setSelected(true);
         else
               m_adv_error_reporting_chk.setSelected(false); 
         m_adv_error_reporting_chk.setEnabled(param_advanced_error_reporting.isEnabled()); 
	    
         NetlistBooleanPrivate param_ecrc_check = (NetlistBooleanPrivate) model.getPrivate("p_pcie_ecrc_check");
         if(param_ecrc_check.getBooleanValue())
            m_ecrc_chk.setSelected(true);
         else
               m_ecrc_chk.setSelected(false); 
         m_ecrc_chk.setEnabled(param_ecrc_check.isEnabled()); 
	     
         NetlistBooleanPrivate param_ecrc_generation = (NetlistBooleanPrivate) model.getPrivate("p_pcie_ecrc_generation");
         if(param_ecrc_generation.getBooleanValue())
            m_ecrc_generation_chk.setSelected(true);
         else
               m_ecrc_generation_chk.setSelected(false); 
         m_ecrc_generation_chk.setEnabled(param_ecrc_generation.isEnabled());
	    
         NetlistPrivate param_link_port_number = m_model.getPrivate("p_pcie_link_port_number");
         // Setting the text does not write the model. The field is written back only in focusLost.
         m_link_port_number_txt.setText(param_link_port_number.getValue());
         m_link_port_number_txt.setEnabled(param_link_port_number.isEnabled());
	    
         
         // ------------- BEGIN PARM : p_pcie_tag_supported UPDATE-------------
         JComboBox jcmbBox = m_tags_supported_combo;
         NetlistPrivate param_tags_supported = model.getPrivate("p_pcie_tag_supported");
         
         // Without a range the existing items stay, and only the selection and enabled state are
         // updated.
         if(param_tags_supported.hasRange())
         {            
         
             DiscreteRange range = (DiscreteRange) param_tags_supported.getRange();
       	  
             // Searches the device group for the combo whose action command is the tags key. If
             // the group holds no combo box, the field assigned above is kept.
             Component[] components = pcie_device_capabilities_panel.getComponents();
       	  
             // Find the combo box
             for (int i = 0; i < components.length; i++)
             {
                 if (components[i] instanceof JComboBox)
                 {
                     jcmbBox = (JComboBox) components[i];
                     if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Tags_Supported")))
                         break;
                 }
             }
             
             // Clearing and refilling can fire action events on the combo. actionPerformed ignores
             // them while the model is notifying, and onUpdate has its listeners detached.
             jcmbBox.removeAllItems();
             String[] items = range.getValidValues();
             for (int i = 0; i < items.length; i++)
           	  jcmbBox.addItem("    "+items[i]+"    ");
         }
         
         // Matches by value with the same four-space padding. A value not among the items leaves a
         // non-editable combo's selection unchanged.
         jcmbBox.setSelectedItem("    "+param_tags_supported.getValue()+"    ");
         jcmbBox.setEnabled(param_tags_supported.isEnabled());
         // ------------- END PARM : p_pcie_tag_supported UPDATE----------- 
	    
         
         NetlistBooleanPrivate param_power_indicator = (NetlistBooleanPrivate) model.getPrivate("p_pcie_power_indicator");
         if(param_power_indicator.getBooleanValue())
            m_power_indicator.setSelected(true);
         else
               m_power_indicator.setSelected(false); 
         m_power_indicator.setEnabled(param_power_indicator.isEnabled());
	    
         NetlistBooleanPrivate param_attention_indicator = (NetlistBooleanPrivate) model.getPrivate("p_pcie_attention_indicator");
         if(param_attention_indicator.getBooleanValue())
            m_attention_indicator.setSelected(true);
         else
               m_attention_indicator.setSelected(false); 
         m_attention_indicator.setEnabled(param_attention_indicator.isEnabled());
	    
         NetlistBooleanPrivate param_attention_button = (NetlistBooleanPrivate) model.getPrivate("p_pcie_attention_button");
         if(param_attention_button.getBooleanValue())
            m_attention_button.setSelected(true);
         else
               m_attention_button.setSelected(false); 
         m_attention_button.setEnabled(param_attention_button.isEnabled());
         
         
         
         // ------------- BEGIN PARM : p_pcie_msi_message_requested UPDATE-------------
         NetlistPrivate param_msi_message_requested = model.getPrivate("p_pcie_msi_message_requested");
         jcmbBox = m_msi_message_requested_combo;
         // Same refill-and-select sequence as the tags combo, searching the MSI group by the MSI
         // action command.
         if(param_msi_message_requested.hasRange())
         {            
         
             DiscreteRange range = (DiscreteRange) param_msi_message_requested.getRange();
       	  
             Component[] components = pcie_msi_capabilities_panel.getComponents();
       	  
             // Find the combo box
             for (int i = 0; i < components.length; i++)
             {
                 if (components[i] instanceof JComboBox)
                 {
                     jcmbBox = (JComboBox) components[i];
                     if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_MSI_Message_Requested")))
                         break;
                 }
             }
             
             jcmbBox.removeAllItems();
             String[] items = range.getValidValues();
             for (int i = 0; i < items.length; i++)
           	  jcmbBox.addItem("    "+items[i]+"    ");
         }
         
         // The padded value selects the matching item, and the enabled state follows the private.
         jcmbBox.setSelectedItem("    "+param_msi_message_requested.getValue()+"    ");
         jcmbBox.setEnabled(param_msi_message_requested.isEnabled());
         // --------------- END PARM : p_pcie_msi_message_requested UPDATE -------------
         
         NetlistBooleanPrivate param_msi_message_64bits = (NetlistBooleanPrivate) model.getPrivate("p_pcie_msi_message_64bits_address_capable");
         if(param_msi_message_64bits.getBooleanValue())
            m_msi_message_64bits_address_capable.setSelected(true);
         else
               m_msi_message_64bits_address_capable.setSelected(false); 
         btemp = param_msi_message_64bits.isEnabled();
         m_msi_message_64bits_address_capable.setEnabled(param_msi_message_64bits.isEnabled());
    	    
    	    
       } catch (Exception e)
       {
         e.printStackTrace();
       }
  } // end modelUpdated
  
  /**
   * Routes each event by action command. A check box writes "1" when selected and "0" otherwise; a
   * combo writes its chosen item with the padding trimmed. If getPrivate returns null for the
   * name, nothing is written. Any exception, such as a value the model rejects, is printed and the
   * control keeps its new state.
   */
  public void actionPerformed(ActionEvent ae)
  {
  	  WCheckBox myWCheckBox = null;
  	  try
  	  {
  		  // Returns early while the model is sending notifications, so selection changes made then
  		  // by modelUpdated are not written back as user edits.
  		  if(m_model.isNotifying())
  		  	return;
  		  
  		  NetlistPrivate myTestPrivate = null;
  		  String actionCommand = ae.getActionCommand();
  		  
  		  if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Common_Clock")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_link_common_clock");
  			  if(myTestPrivate != null)
  			  {
  				  // The private is fetched again for the write and cast to
  				  // WriteablePropertyInterface. A private that isn't writeable throws
  				  // ClassCastException into the catch below.
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_link_common_clock")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_link_common_clock")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Error_Reporting")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_advanced_error_reporting");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_advanced_error_reporting")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_advanced_error_reporting")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_ECRC_Check")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_ecrc_check");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_ecrc_check")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_ecrc_check")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_ECRC_Generation")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_ecrc_generation");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_ecrc_generation")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_ecrc_generation")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Tags_Supported")))
  		  {
	          JComboBox jcmbBox = null;
	          jcmbBox = (JComboBox)ae.getSource();
	          int selectedIndex = jcmbBox.getSelectedIndex();
	          
	          // Index -1 means nothing is selected, as right after removeAllItems in modelUpdated,
	          // and nothing is written.
	          if(selectedIndex != -1)
	          {
	        	  myTestPrivate = m_model.getPrivate("p_pcie_tag_supported");
	        	  // Trimming strips the display padding, so the item "    n    " is stored as n.
	        	  if(myTestPrivate != null)
	        		  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_tag_supported")).setValue(jcmbBox.getSelectedItem().toString().trim());
	          }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Power_Indicator")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_power_indicator");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_power_indicator")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_power_indicator")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Attention_Indicator")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_attention_indicator");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_attention_indicator")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_attention_indicator")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Attention_Button")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_attention_button");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_attention_button")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_attention_button")).setValue("0");
  			  }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_MSI_Message_Requested")))
  		  {
	          JComboBox jcmbBox = null;
	          jcmbBox = (JComboBox)ae.getSource();
	          int selectedIndex = jcmbBox.getSelectedIndex();
	          
	          // Same no-selection guard as the tags combo.
	          if(selectedIndex != -1)
	          {
	        	  myTestPrivate = m_model.getPrivate("p_pcie_msi_message_requested");
	        	  if(myTestPrivate != null)
	        		  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_msi_message_requested")).setValue(jcmbBox.getSelectedItem().toString().trim());
	          }
  		  }
  		  else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_MSI_Message_64bits")))
  		  {
  			  myWCheckBox = (WCheckBox)ae.getSource(); 
  			  myTestPrivate = m_model.getPrivate("p_pcie_msi_message_64bits_address_capable");
  			  if(myTestPrivate != null)
  			  {
  				  if(myWCheckBox.isSelected())
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_msi_message_64bits_address_capable")).setValue("1");
  				  else
  					  ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_msi_message_64bits_address_capable")).setValue("0");
  			  }
  		  }
  		  
  	  }catch (Exception e)
  	  {
  		  e.printStackTrace();
  	  }
  }

  /**
   * Nothing happens on gaining focus; the field is checked only when focus leaves it.
   */
  public void focusGained(FocusEvent e)
  {}

  /**
   * Sends the field text through setValue and displays what it returns: the model's stored value
   * after a successful write, or the previous value after a rejected one. The focus listener is
   * detached meanwhile, so focus changes caused by an error dialog from setValue do not re-enter
   * this method.
   */
  public void focusLost(FocusEvent fe)
  {
       m_link_port_number_txt.removeFocusListener(this);
       m_link_port_number_txt.setText(setValue("p_pcie_link_port_number", m_link_port_number_txt.getText(), m_link_port_number_label.getText()));
       m_link_port_number_txt.addFocusListener(this);
  }	
  /**
   * Writes a hex text value into the named private and returns the text the field should show.
   * description replaces the private's name inside error messages, so the dialog shows the label
   * text.
   */
  public String setValue(String name, String inputVal, String description)
  {
	  String returnvalue = inputVal;
	  String oldvalue = "";
	  try
	  {
		  try
		  {
			  // Read first so that every failure path below can fall back to it.
			  oldvalue = m_model.getPrivate(name).getValue();
			  // If the input value is left empty (only "0x") then the last updated value will be used
			  if(inputVal.trim().equals("0x"))
			  {
				  returnvalue = oldvalue;
			  }
			  else
			  {
				  // Adds the 0x prefix unless the text starts with 0x or 0X. "1F" becomes "0x1F".
				  // "0A" has '0' first but 'A' second, so it becomes "0x0A". An empty text or the
				  // single character 0 makes charAt throw, and the generic catch then returns the
				  // old value.
				  if((inputVal.toString().charAt(0) != '0') || ((inputVal.toString().charAt(1) != 'x') && (inputVal.toString().charAt(1) != 'X')))
				  {
					  inputVal = "0x" + inputVal.toString();
				  }
				  // Whitespace anywhere is removed after prefixing, so "0x 5" becomes "0x5" before
				  // the write.
				  inputVal = inputVal.replaceAll("\\s", "");
				  ((WriteablePropertyInterface)m_model.getPrivate(name)).setValue(inputVal.trim());
				  // Returns the value as the model now holds it, which may be formatted
				  // differently from the typed text.
				  returnvalue = m_model.getPrivate(name).getValue();
			  }
		  }
		  catch(IllegalArgumentException iae)
		  {
			  // replaceAll treats name as a regular expression; the private names passed here
			  // contain only letters and underscores, so they match literally. The old value is
			  // returned so the field shows it again.
			  JOptionPane.showMessageDialog(this, iae.getMessage().replaceAll(name, description), "Error", JOptionPane.ERROR_MESSAGE);
			  returnvalue = oldvalue;
		  }
		  catch(OutOfRangeException ore)
		  {
			  // A value outside the private's range gets the same dialog and falls back to the old
			  // value.
			  JOptionPane.showMessageDialog(this, ore.getMessage().replaceAll(name, description), "Error", JOptionPane.ERROR_MESSAGE);
			  returnvalue = oldvalue;
		  }
		  catch(Exception e)
		  {
			  // Any other failure, including the charAt case above, prints a stack trace with no
			  // dialog and restores the old value.
			  e.printStackTrace();
			  returnvalue = oldvalue;
		  }
	  }
	  finally
	  {
	  }
	  return returnvalue;
  }
}
