/*
 * Builds a wizard page of power-management controls and keeps them in step with the model's
 * privates in both directions. The page has an optional legacy group of two checkboxes, plus an
 * L0s group and an L1 group of labelled combo boxes, with one checkbox in the L1 group. initialize
 * stages each combo's label, options and default through AddToComboList and lays out one batch at
 * a time from those parallel lists. It then registers as a model listener and runs modelUpdated,
 * and only after that attaches itself as ActionListener, so the first fill never writes back.
 * modelUpdated copies values, ranges and enabled flags into the controls, and actionPerformed
 * writes user edits back as trimmed strings; onUpdate detaches the listeners around a refresh, and
 * setSharedObjects must run before initialize.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ContinuousRange;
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

/**
 * One instance serves as the wizard page, the model's listener and the listener for its own
 * checkboxes and combo boxes, so both directions of the sync pass through the methods below.
 */
public class PowerSettingsPanel extends WPanel
                                implements WizardPanelInterface,
                                           ModelListener,
                                           ActionListener
{
	/** The handle to our shared objects */
	protected SharedObjectsInterface OBJBASE = null;

	/** The handle to our MVC model */
	protected MVCModel m_model = null;
	
 	/**
 	 * Holds the two legacy checkboxes; the panel is added to the page only when show_lpm_panel is
 	 * set, but its checkboxes are still built, refreshed and listened to either way.
 	 */
 	private WPanel         pcie_legacy_power_management_panel;
	/**
	 * Mirrors p_pcie_implement_data_register; the checked state is written to the model as "1" or
	 * "0".
	 */
	private WCheckBox      m_impl_data_reg;
	/**
	 * Mirrors p_pcie_device_init_required, with the same "1"/"0" mapping.
	 */
	private WCheckBox      m_device_specific_initialization;
	
    /**
     * Two-column grid with the L0s group on the left and the L1 group on the right.
     */
    private WPanel         pcie_wrapper_L0_L1_panel;    
    /**
     * Direct children are two label/combo pairs and the nested N_FTS panel; component scans see
     * only direct children, so the N_FTS combos are reached through pcie_L0_NFTS_panel.
     */
    private WPanel         pcie_L0_ASPM_panel;
    
    private WLabel         m_idle_threshold_L0_label;
    private JComboBox      m_idle_threshold_L0_combo;
    private WLabel         m_endpoint_L0_label;
    private JComboBox      m_endpoint_L0_combo;
    /**
     * Holds the common-clock and separate-clock N_FTS pairs, entries 2 and 3 of the first staged
     * batch.
     */
    private WPanel         pcie_L0_NFTS_panel;
 
    /**
     * Direct children are the enable checkbox, the acceptable-latency pair and the nested
     * exit-latency panel.
     */
    private WPanel         pcie_L1_ASPM_panel;
    /**
     * Mirrors p_pcie_enable_L1_aspm, with the same "1"/"0" mapping as the legacy checkboxes.
     */
    private WCheckBox      m_enable_L1_ASPM;
    /**
     * Holds the common-clock and separate-clock exit-latency pairs, entries 1 and 2 of the second
     * staged batch.
     */
    private WPanel         pcie_L1_Exit_Latency_panel;
    
    /**
     * Staging lists are filled by AddToComboList and read by index in initialize. Entry i of the
     * label, resource-ID and default-selection lists, together with the vector stored under the
     * key String of i, all describe the same combo. They are AWT List components used only to hold
     * strings.
     */
    List comboLabelList = new List();
    List comboResourceIDList = new List();
	List	defaultComboSelectionList	= new List();
	Hashtable hstcomboValues = new Hashtable();
	/**
	 * Number of staged entries; it is the next index AddToComboList assigns and the bound for the
	 * layout loops and getOptimumLabelwidth.
	 */
	int comboCount; 
	
	/**
	 * Scratch references reused for each control that initialize builds; afterwards they point at
	 * the last ones made.
	 */
	private JComboBox mycomboBox;
	private WLabel mywlabel;
	
	/** Implementation of WizardPanelInterface */
	public void setWizardPrivates(NetlistPrivateInterface netPrvt)
	{
	}

	/** Implementation of WizardPanelInterface */
	public boolean onFinish()
	{
		// Never vetoes finishing; each edit has already reached the model through actionPerformed
		// when its control changed.
		return true;
	}

	/** Implementation of WizardPanelInterface */
	public void onCancel()
	{
	}

	/** Implementation of WizardPanelInterface */
	public void onUpdate()
	{
    	// Detach this listener first, so that the combo selection changes modelUpdated makes while
    	// refreshing don't run actionPerformed and write values back.
    	m_impl_data_reg.removeActionListener(this);
    	m_device_specific_initialization.removeActionListener(this);	
		
		JComboBox jcmbBox = null;
		// getComponents returns only direct children, so each nested group panel is scanned on its
		// own, and the instanceof test skips the labels and nested panels.
		Component[] components = pcie_L0_ASPM_panel.getComponents();
		for (int i=0; i<components.length; i++)
		{
			if (components[i] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[i];
				jcmbBox.removeActionListener(this);
			}
		}  
		components = null;
		components = pcie_L0_NFTS_panel.getComponents();
		for (int i=0; i<components.length; i++)
		{
			if (components[i] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[i];
				jcmbBox.removeActionListener(this);
			}
		} 
		m_enable_L1_ASPM.removeActionListener(this);
		components = null;
		components = pcie_L1_ASPM_panel.getComponents();
		for (int i=0; i<components.length; i++)
		{
			if (components[i] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[i];
				jcmbBox.removeActionListener(this);
			}
		}  
		components = null;
		components = pcie_L1_Exit_Latency_panel.getComponents();
		for (int i=0; i<components.length; i++)
		{
			if (components[i] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[i];
				jcmbBox.removeActionListener(this);
			}
		}
		
        // Refresh while detached; the same four panels are then walked to re-attach, and that walk
        // must match the detach walk or a control would end up with two registrations or none.
        modelUpdated(m_model);
		
		m_impl_data_reg.addActionListener(this);
		m_device_specific_initialization.addActionListener(this);
		
		JComboBox jcmbBox1 = null;
		Component[] components1 = pcie_L0_ASPM_panel.getComponents();
		for (int i=0; i<components1.length; i++)
		{
			if (components1[i] instanceof JComboBox)
			{
				jcmbBox1 = (JComboBox)components1[i];
				jcmbBox1.addActionListener(this);
			}
		}  
		components1 = null;
		components1 = pcie_L0_NFTS_panel.getComponents();
		for (int i=0; i<components1.length; i++)
		{
			if (components1[i] instanceof JComboBox)
			{
				jcmbBox1 = (JComboBox)components1[i];
				jcmbBox1.addActionListener(this);
			}
		}
		m_enable_L1_ASPM.addActionListener(this);
		components1 = null;
		components1 = pcie_L1_ASPM_panel.getComponents();
		for (int i=0; i<components1.length; i++)
		{
			if (components1[i] instanceof JComboBox)
			{
				jcmbBox1 = (JComboBox)components1[i];
				jcmbBox1.addActionListener(this);
			}
		}  
		components1 = null;
		components1 = pcie_L1_Exit_Latency_panel.getComponents();
		for (int i=0; i<components1.length; i++)
		{
			if (components1[i] instanceof JComboBox)
			{
				jcmbBox1 = (JComboBox)components1[i];
				jcmbBox1.addActionListener(this);
			}
		}
		
	}

	/** Implementation of WizardPanelInterface */
	public void onWizardPageKeyEvent(int keyCode)
	{
	}

	/** Implementation of WizardPanelInterface */
	public WPanel getPanel()
	{
		return this;
	}
    
	/**
	 * Builds the page once and dereferences OBJBASE at once. The order is: layout, then model
	 * listener and a first modelUpdated, then action listeners.
	 */
	public void initialize() throws Exception 
	{
		m_model = (MVCModel)OBJBASE.getModel();
        
        // Vertical stack of the optional legacy group, the L0s/L1 wrapper and, when the legacy
        // group is hidden, spacer labels.
        BoxLayout mainLayout = new BoxLayout(this, BoxLayout.Y_AXIS);
	    setLayout(mainLayout);
        
        pcie_legacy_power_management_panel = new WPanel();
        // One row with as many columns as needed, so the two checkboxes sit side by side.
        pcie_legacy_power_management_panel.setLayout(new GridLayout(1, 0));
        TitledBorder tb1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), MVCConstants.getResourceString("PCIE_Legacy_Power_Management.Title"));
        tb1.setTitleFont(getFont());
        pcie_legacy_power_management_panel.setBorder(tb1);
        m_impl_data_reg = new WCheckBox(MVCConstants.getResourceString("PCIE_Implement_Data_Register"), false);        
        // The action command is the same resource text as the label; actionPerformed dispatches on
        // it, so each control's resource string must differ from every other one here.
        m_impl_data_reg.setActionCommand(MVCConstants.getResourceString("PCIE_Implement_Data_Register"));
        pcie_legacy_power_management_panel.add(m_impl_data_reg);
        m_device_specific_initialization = new WCheckBox(MVCConstants.getResourceString("PCIE_Device_Specific_Initialization"), false);        
        m_device_specific_initialization.setActionCommand(MVCConstants.getResourceString("PCIE_Device_Specific_Initialization"));
        pcie_legacy_power_management_panel.add(m_device_specific_initialization);
		// The flag defaults to false, so the legacy group is hidden unless the netlist private
		// section turns it on.
		if (OBJBASE.getNetlist().getPrivateSection().getBooleanValue("show_lpm_panel", false))
			add(pcie_legacy_power_management_panel);
		
		pcie_wrapper_L0_L1_panel = new WPanel();
		// Two columns with rows as needed; the two group panels added later fill one row.
		pcie_wrapper_L0_L1_panel.setLayout(new GridLayout(0, 2));
		pcie_L0_ASPM_panel = new WPanel();
		pcie_L0_ASPM_panel.setLayout(new GridBagLayout());
		TitledBorder tb2 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), MVCConstants.getResourceString("PCIE_L0_ASPM.Title"));
		tb2.setTitleFont(getFont());
		pcie_L0_ASPM_panel.setBorder(tb2);
		
		// Each option is padded with four spaces on both sides. The defaults below, the padded
		// values modelUpdated selects and the trim in actionPerformed all depend on this exact
		// padding.
		String[] sValues = MVCConstants.THRESHOLD_FOR_L0S_OPTIONS;
		Vector vValues = new Vector(sValues.length);
		for(int i=0; i<sValues.length; i++)
			vValues.addElement("    " + sValues[i] + "    ");
		// Staged as entry 0 of the L0s batch. The default must equal a padded option, because a
		// non-editable JComboBox ignores setSelectedItem for an absent item and keeps its first
		// item.
		AddToComboList(MVCConstants.getResourceString("PCIE_Idle_Threshold_For_L0"), vValues, MVCConstants.getResourceString("PCIE_Idle_Threshold_For_L0"), true, "    7168 ns    ");
		
		String[] sValues1 = MVCConstants.ENDPOINT_L0S_AL_OPTIONS;
		Vector vValues1 = new Vector(sValues1.length);
		for(int i=0; i<sValues1.length; i++)
			vValues1.addElement("    " + sValues1[i] + "    ");
		// Staged as entry 1, placed directly under entry 0 in the L0s panel.
		AddToComboList(MVCConstants.getResourceString("PCIE_Endpoint_L0_Acceptable_Latency"), vValues1, MVCConstants.getResourceString("PCIE_Endpoint_L0_Acceptable_Latency"), true, "    <64 ns    ");
		
		// Entries 2 and 3 list every integer from 0 through 255, 256 items each, with 255
		// preselected; modelUpdated may replace these items with the model's min-to-max range.
		Vector vValues2 = new Vector(256);
		for(int i=0; i<=255; i++)
			vValues2.addElement("    " + i + "    ");
		AddToComboList(MVCConstants.getResourceString("PCIE_NFTS_Common_Clock"), vValues2, MVCConstants.getResourceString("PCIE_NFTS_Common_Clock"), true, "    255    ");
		
		Vector vValues3 = new Vector(256);
		for(int i=0; i<=255; i++)
			vValues3.addElement("    " + i + "    ");
		AddToComboList(MVCConstants.getResourceString("PCIE_NFTS_Separate_Clock"), vValues3, MVCConstants.getResourceString("PCIE_NFTS_Separate_Clock"), true, "    255    ");
		
		// Shared row constraints; gridy is bumped before each row is placed, so the first row
		// lands at gridy 1.
		GridBagConstraints myLayoutConstraints = null;
		myLayoutConstraints = new GridBagConstraints();
		myLayoutConstraints.gridx = 0;
		myLayoutConstraints.gridy = 0;
		myLayoutConstraints.weightx = 1.0; 
		myLayoutConstraints.weighty = 1.0;
		myLayoutConstraints.anchor = GridBagConstraints.WEST;
	    // Entries 0 and 1 go straight into the L0s panel. When i reaches 2, the branch builds the
	    // N_FTS sub-panel and places entries 2 and 3 by advancing i inside it, so with comboCount
	    // 4 the loop ends after three passes.
	    for(int i=0; i<comboCount;i++)
		{  			 
			
			myLayoutConstraints.gridy++;
			if(i==2)
			{
				GridBagConstraints theLayoutConstraints = null; 
				theLayoutConstraints = new GridBagConstraints();
				theLayoutConstraints.gridx = 0;
				theLayoutConstraints.gridy = 0;
				theLayoutConstraints.weightx = 1.0; 
				theLayoutConstraints.weighty = 1.0;
				theLayoutConstraints.anchor = GridBagConstraints.WEST;
				
				pcie_L0_NFTS_panel = new WPanel();
				pcie_L0_NFTS_panel.setLayout(new GridBagLayout());
				TitledBorder tb4 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), MVCConstants.getResourceString("PCIE_N_FTS.Title"));
				tb4.setTitleFont(getFont());
				pcie_L0_NFTS_panel.setBorder(tb4);
				
				// The label and its combo share one grid cell. The combo's left inset of the
				// widest label width plus a margin pushes it past the label, so all combos in the
				// batch line up in one column.
				myLayoutConstraints.insets = new Insets(10,10,0,0);
				mywlabel = new WLabel(comboLabelList.getItem(i));		
				pcie_L0_NFTS_panel.add(mywlabel,myLayoutConstraints);
				// Measured over the labels staged so far, which at this point is the whole L0s
				// batch.
				myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+25,0,0);
				mycomboBox = new JComboBox((Vector) (hstcomboValues.get(Integer.toString(i))));	
				if(!(defaultComboSelectionList.getItem(i).equals("")))
					mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));
				mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
				pcie_L0_NFTS_panel.add(mycomboBox,myLayoutConstraints);
				i++;
				myLayoutConstraints.gridy++;	
				myLayoutConstraints.insets = new Insets(0,10,0,0);
				mywlabel = new WLabel(comboLabelList.getItem(i));		
				pcie_L0_NFTS_panel.add(mywlabel,myLayoutConstraints);
				myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+25,10,0);
				mycomboBox = new JComboBox((Vector) (hstcomboValues.get(Integer.toString(i))));	
				if(!(defaultComboSelectionList.getItem(i).equals("")))
					mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));				
				mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
				pcie_L0_NFTS_panel.add(mycomboBox,myLayoutConstraints);
				
				// Post-increment: the sub-panel takes the row used by the second N_FTS pair, and
				// gridy moves one past it. Traced: entries 0 and 1 sit in rows 1 and 2, entries 2
				// and 3 in rows 3 and 4 inside the sub-panel, and the sub-panel goes in row 4 of
				// the L0s panel.
				theLayoutConstraints.gridy = myLayoutConstraints.gridy++;
				theLayoutConstraints.fill = GridBagConstraints.BOTH;
				pcie_L0_ASPM_panel.add(pcie_L0_NFTS_panel, theLayoutConstraints);
			}
			else
			{				
				// Only the first row gets a top inset of 10, which clears it from the titled
				// border.
				if (i==0)
					myLayoutConstraints.insets = new Insets(10,10,0,0);
				else
					myLayoutConstraints.insets = new Insets(0,10,0,0);
				mywlabel = new WLabel(comboLabelList.getItem(i));		
				pcie_L0_ASPM_panel.add(mywlabel,myLayoutConstraints);
				if (i==0)				
					myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+30,0,0);
				else
					myLayoutConstraints.insets = new Insets(0,getOptimumLabelwidth()+30,0,0);
				mycomboBox = new JComboBox((Vector) (hstcomboValues.get(Integer.toString(i))));		
				if(!(defaultComboSelectionList.getItem(i).equals("")))
					mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));
				mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
				pcie_L0_ASPM_panel.add(mycomboBox,myLayoutConstraints);
			}
		}		
		// The first call takes the widest combo placed directly in the L0s panel and sets both of
		// them to that width. The second call gives the N_FTS combos the same width; their own
		// widths are not measured, because the nested panel is not a JComboBox.
		AdjustComboSize(pcie_L0_ASPM_panel, null);
		AdjustComboSize(pcie_L0_ASPM_panel, pcie_L0_NFTS_panel);
		
		// Reset the staging state so the L1 entries are indexed from 0 and getOptimumLabelwidth
		// measures only L1 labels; this must follow the L0s layout, which still reads the lists.
		comboLabelList.removeAll();
		comboLabelList = null;
		comboLabelList = new List();
		comboResourceIDList.removeAll();
		comboResourceIDList = null;
		comboResourceIDList = new List();
		defaultComboSelectionList.removeAll();
		defaultComboSelectionList = null;
		defaultComboSelectionList = new List();
		hstcomboValues.clear();
		hstcomboValues = null;
		hstcomboValues = new Hashtable();
		comboCount = 0;
		
		pcie_L1_ASPM_panel =  new WPanel();
		pcie_L1_ASPM_panel.setLayout(new GridBagLayout());
		TitledBorder tb3 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), MVCConstants.getResourceString("PCIE_L1_ASPM.Title"));
		tb3.setTitleFont(getFont());
		pcie_L1_ASPM_panel.setBorder(tb3);
		
		myLayoutConstraints = null;
		myLayoutConstraints = new GridBagConstraints();
		myLayoutConstraints.gridx = 0;
		myLayoutConstraints.gridy = 0;
		myLayoutConstraints.weightx = 1.0; 
		myLayoutConstraints.weighty = 1.0;
		myLayoutConstraints.anchor = GridBagConstraints.WEST; 
		m_enable_L1_ASPM = new WCheckBox(MVCConstants.getResourceString("PCIE_Enable_L1_ASPM"), false);        
		m_enable_L1_ASPM.setActionCommand(MVCConstants.getResourceString("PCIE_Enable_L1_ASPM"));
		// The checkbox takes row 1 with a top inset of 10, so the combos follow from row 2.
		myLayoutConstraints.gridy++;
		myLayoutConstraints.insets = new Insets(10,10,0,0);
		pcie_L1_ASPM_panel.add(m_enable_L1_ASPM, myLayoutConstraints);
		
		String[] sValues2 = MVCConstants.ENDPOINT_L1_AL_OPTIONS;
		Vector vValues4 = new Vector(sValues2.length);
		for(int i=0; i<sValues2.length; i++)
			vValues4.addElement("    " + sValues2[i] + "    ");
		// L1 batch: entry 0 is the acceptable latency, and entries 1 and 2 are the common- and
		// separate-clock exit latencies, both built from the same option array.
		AddToComboList(MVCConstants.getResourceString("PCIE_Endpoint_L1_Acceptable_Latency"), vValues4, MVCConstants.getResourceString("PCIE_Endpoint_L1_Acceptable_Latency"), true, "    <1 us    ");
		
		String[] sValues3 = MVCConstants.L1_EL_OPTIONS;
		Vector vValues5 = new Vector(sValues3.length);
		for(int i=0; i<sValues3.length; i++)
			vValues5.addElement("    " + sValues3[i] + "    ");
		AddToComboList(MVCConstants.getResourceString("PCIE_L1_Common_Clock"), vValues5, MVCConstants.getResourceString("PCIE_L1_Common_Clock"), true, "    >64 us    ");
		
		String[] sValues4 = MVCConstants.L1_EL_OPTIONS;
		Vector vValues6 = new Vector(sValues4.length);
		for(int i=0; i<sValues4.length; i++)
			vValues6.addElement("    " + sValues4[i] + "    ");
		AddToComboList(MVCConstants.getResourceString("PCIE_L1_Separate_Clock"), vValues6, MVCConstants.getResourceString("PCIE_L1_Separate_Clock"), true, "    >64 us    ");
		
	    // Same scheme as the L0s loop but with the sub-panel at index 1: with comboCount 3, pass 0
	    // places entry 0, pass 1 places entries 1 and 2, and the loop ends.
	    for(int i=0; i<comboCount;i++)
		{  			 
			
			myLayoutConstraints.gridy++;
			if(i==1)
			{
				GridBagConstraints theLayoutConstraints = null; 
				theLayoutConstraints = new GridBagConstraints();
				theLayoutConstraints.gridx = 0;
				theLayoutConstraints.gridy = 0;
				theLayoutConstraints.weightx = 1.0; 
				theLayoutConstraints.weighty = 1.0;
				theLayoutConstraints.anchor = GridBagConstraints.WEST;
				
				pcie_L1_Exit_Latency_panel = new WPanel();
				pcie_L1_Exit_Latency_panel.setLayout(new GridBagLayout());
				// Extra step, so the exit-latency pair starts at row 4 and the sub-panel lands in
				// row 5 of the L1 panel; the skipped row has no components and so takes no height.
				myLayoutConstraints.gridy++;
				TitledBorder tb5 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), MVCConstants.getResourceString("PCIE_L1_Exit_Latency.Title"));
				tb5.setTitleFont(getFont());
				pcie_L1_Exit_Latency_panel.setBorder(tb5);
				
				myLayoutConstraints.insets = new Insets(10,25,0,0);
				mywlabel = new WLabel(comboLabelList.getItem(i));		
				pcie_L1_Exit_Latency_panel.add(mywlabel,myLayoutConstraints);
				myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+40,0,0);
				mycomboBox = new JComboBox((Vector) (hstcomboValues.get(Integer.toString(i))));	
				if(!(defaultComboSelectionList.getItem(i).equals("")))
					mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));				
				mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
				pcie_L1_Exit_Latency_panel.add(mycomboBox,myLayoutConstraints);
				i++;
				myLayoutConstraints.gridy++;	
				myLayoutConstraints.insets = new Insets(0,25,0,0);
				mywlabel = new WLabel(comboLabelList.getItem(i));		
				pcie_L1_Exit_Latency_panel.add(mywlabel,myLayoutConstraints);
				// The larger bottom inset on the last combo leaves space above the sub-panel's
				// border.
				myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+40,13,0);
				mycomboBox = new JComboBox((Vector) (hstcomboValues.get(Integer.toString(i))));	
				if(!(defaultComboSelectionList.getItem(i).equals("")))
					mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));				
				mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
				pcie_L1_Exit_Latency_panel.add(mycomboBox,myLayoutConstraints);
				
				// Same post-increment as in the L0s loop: the sub-panel takes the second pair's
				// row.
				theLayoutConstraints.gridy = myLayoutConstraints.gridy++;
				theLayoutConstraints.fill = GridBagConstraints.BOTH;
				pcie_L1_ASPM_panel.add(pcie_L1_Exit_Latency_panel, theLayoutConstraints);
			}
			else
			{				
				// A left inset of 30 indents the acceptable-latency label under the checkbox.
				myLayoutConstraints.insets = new Insets(0,30,0,0);
				mywlabel = new WLabel(comboLabelList.getItem(i));		
				pcie_L1_ASPM_panel.add(mywlabel,myLayoutConstraints);
				myLayoutConstraints.insets = new Insets(0,getOptimumLabelwidth()+45,0,0);
				mycomboBox = new JComboBox((Vector) (hstcomboValues.get(Integer.toString(i))));	
				if(!(defaultComboSelectionList.getItem(i).equals("")))
					mycomboBox.setSelectedItem(defaultComboSelectionList.getItem(i));	
				mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
				pcie_L1_ASPM_panel.add(mycomboBox,myLayoutConstraints);
			}
		}		
		
		// Both group panels are complete before they go into the wrapper, which is added after the
		// legacy group so it sits below it.
		pcie_wrapper_L0_L1_panel.add(pcie_L0_ASPM_panel);
		pcie_wrapper_L0_L1_panel.add(pcie_L1_ASPM_panel);
		add(pcie_wrapper_L0_L1_panel);
		
        // Same flag as above, inverted, so exactly one of the legacy group or the four spacer
        // labels is added.
        if (!OBJBASE.getNetlist().getPrivateSection().getBooleanValue("show_lpm_panel", false))
		{
			/*dummy labels to adjust the panel size*/
			WLabel dummy_label_1 = new WLabel("\t");
			add(dummy_label_1);
			WLabel dummy_label_2 = new WLabel("\t");
			add(dummy_label_2);
			WLabel dummy_label_3 = new WLabel("\t");
			add(dummy_label_3);
			WLabel dummy_label_4 = new WLabel("\t");
			add(dummy_label_4);			
		}

		// Registering and filling from the model before any action listener exists keeps the
		// initial selections and range rebuilds from writing to the model.
		OBJBASE.getModel().addModelListener(this);
		modelUpdated(OBJBASE.getModel());
		
		// From here the listeners are attached by the same panel walk onUpdate uses; the three
		// walks must cover the same controls.
		m_impl_data_reg.addActionListener(this);
		m_device_specific_initialization.addActionListener(this);
		
		JComboBox jcmbBox = null;
		Component[] components = pcie_L0_ASPM_panel.getComponents();
		for (int j=0; j<components.length; j++)
		{
			if (components[j] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[j];
				jcmbBox.addActionListener(this);
			}
		}  
		components = null;
		components = pcie_L0_NFTS_panel.getComponents();
		for (int j=0; j<components.length; j++)
		{
			if (components[j] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[j];
				jcmbBox.addActionListener(this);
			}
		}
		m_enable_L1_ASPM.addActionListener(this);
		components = null;
		components = pcie_L1_ASPM_panel.getComponents();
		for (int j=0; j<components.length; j++)
		{
			if (components[j] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[j];
				jcmbBox.addActionListener(this);
			}
		}  
		components = null;
		components = pcie_L1_Exit_Latency_panel.getComponents();
		for (int j=0; j<components.length; j++)
		{
			if (components[j] instanceof JComboBox)
			{
				jcmbBox = (JComboBox)components[j];
				jcmbBox.addActionListener(this);
			}
		}
	}

	/**
	 * Stops model callbacks only; the action listeners on the controls stay attached.
	 */
	public void uninitialize() throws Exception
	{
		OBJBASE.getModel().removeModelListener(this);
	}
	
	public void setSharedObjects(SharedObjectsInterface share)
	{
		// Must be called before initialize, which reads the model and netlist through this
		// reference.
		OBJBASE = share;
	}

	public Object getNextGenerationObject(String id)
	{
		// Returns this page for every id.
		return this;
	}

	@Override
	public String getName()
	{
		// Page title from the resources, with the given text used when the key is not found.
		return MVCConstants.getResourceString("PowerSettings.text", "System Settings");
	}

	// Called by the model when any parameter or property is changed
	// This updates all the GUI components from the model
	/** Implementation of ModelListener */
	public void modelUpdated(ModelBaseClass model)
	{
		// Refreshes every control in a fixed order. An exception anywhere is printed and ends the
		// refresh, so the controls after the failing one keep their old state.
		try
		{
			// The cast requires a NetlistBooleanPrivate; any other private type throws
			// ClassCastException and ends the refresh.
			NetlistBooleanPrivate param_implement_data_register = (NetlistBooleanPrivate) model.getPrivate("p_pcie_implement_data_register");
			boolean btemp = param_implement_data_register.getBooleanValue();
			// Update the checkbox to reflect the model
			if(param_implement_data_register.getBooleanValue())
			{
				m_impl_data_reg.setSelected(true);
			}
			else
			{
				m_impl_data_reg.setSelected(false);
			}
			// The enabled state mirrors the private's, so the model decides which controls the
			// user may edit.
			m_impl_data_reg.setEnabled(param_implement_data_register.isEnabled());
			
			NetlistBooleanPrivate param_device_init_required = (NetlistBooleanPrivate) model.getPrivate("p_pcie_device_init_required"); 
			if(param_device_init_required.getBooleanValue())
			{
				m_device_specific_initialization.setSelected(true);
			}
			else
			{
				m_device_specific_initialization.setSelected(false);
			}
			m_device_specific_initialization.setEnabled(param_device_init_required.isEnabled());
			
			// Update the p_pcie_threshold_for_L0s_entry choices based on the model
	        JComboBox jcmbBox = null;
	        // Pattern for each combo: when the private has a range, find its combo among the
	        // panel's direct children by action command and rebuild the items from the range,
	        // padded like the initial ones. Then select the padded current value and copy the
	        // enabled flag. Selection changes made here fire combo action events, which is why
	        // callers keep the listener detached.
	        NetlistPrivate param_threshold_for_L0_Entry = model.getPrivate("p_pcie_threshold_for_L0s_entry");
	        if(param_threshold_for_L0_Entry.hasRange())
	        {
	        	// A discrete range supplies its option strings directly through getValidValues.
	        	DiscreteRange range = (DiscreteRange) param_threshold_for_L0_Entry.getRange();
				Component[] components = pcie_L0_ASPM_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Idle_Threshold_For_L0")))
							break;
					}
				}  
				// While the combo is empty its selected index is -1, which actionPerformed treats
				// as nothing to write.
				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
	        	for(int i=0; i<items.length; i++)
					jcmbBox.addItem("    " + items[i] + "    ");
	        }
	        // Update completed, so update the combo-box to reflect the model
	        jcmbBox.setSelectedItem("    " + param_threshold_for_L0_Entry.getValue() + "    ");
	        jcmbBox.setEnabled(param_threshold_for_L0_Entry.isEnabled());
			
			// Update the p_pcie_endpoint_L0s_acceptable_latency choices based on the model
	        NetlistPrivate param_endpoint_L0_acceptable_latency = model.getPrivate("p_pcie_endpoint_L0s_acceptable_latency");
	        if(param_endpoint_L0_acceptable_latency.hasRange())
	        {
	        	DiscreteRange range = (DiscreteRange) param_endpoint_L0_acceptable_latency.getRange();
				Component[] components = pcie_L0_ASPM_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Endpoint_L0_Acceptable_Latency")))
							break;
					}
				}  
				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
	        	for(int i=0; i<items.length; i++)
					jcmbBox.addItem("    " + items[i] + "    ");
	        }
	        // Update completed, so update the combo-box to reflect the model
	        jcmbBox.setSelectedItem("    " + param_endpoint_L0_acceptable_latency.getValue() + "    ");
	        jcmbBox.setEnabled(param_endpoint_L0_acceptable_latency.isEnabled());
	        
	        // Update the p_pcie_nfts_common_clock choices based on the model
	        NetlistPrivate param_nfts_common_clk = model.getPrivate("p_pcie_nfts_common_clock");
	        if(param_nfts_common_clk.hasRange())
	        {
	        	// A continuous range becomes one item per integer from min to max inclusive; for
	        	// example, min 0 and max 255 give 256 items. Both bounds must parse as int, or
	        	// NumberFormatException ends the refresh.
	        	ContinuousRange range = (ContinuousRange) param_nfts_common_clk.getRange();
				// The N_FTS combos live in the nested panel, not in pcie_L0_ASPM_panel.
				Component[] components = pcie_L0_NFTS_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_NFTS_Common_Clock")))
							break;
					}
				}  
				jcmbBox.removeAllItems();
				for(int i=Integer.parseInt(range.getMinValue()); i<=Integer.parseInt(range.getMaxValue()); i++)
				{					
					jcmbBox.addItem("    " + i + "    ");				
				}				
	        }
	        // Update completed, so update the combo-box to reflect the model
	        jcmbBox.setSelectedItem("    " + param_nfts_common_clk.getValue() + "    ");
	        jcmbBox.setEnabled(param_nfts_common_clk.isEnabled());	
			
			// Update the p_pcie_nfts_separate_clock choices based on the model
	        NetlistPrivate param_nfts_separate_clk = model.getPrivate("p_pcie_nfts_separate_clock");
	        if(param_nfts_separate_clk.hasRange())
	        {
	        	ContinuousRange range = (ContinuousRange) param_nfts_separate_clk.getRange();
				Component[] components = pcie_L0_NFTS_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_NFTS_Separate_Clock")))
							break;
					}
				}  
				jcmbBox.removeAllItems();
	        	for(int i=Integer.parseInt(range.getMinValue()); i<=Integer.parseInt(range.getMaxValue()); i++)
				{					
					jcmbBox.addItem("    " + i + "    ");				
				}	        	
	        }
	        // Update completed, so update the combo-box to reflect the model
			String value = param_nfts_separate_clk.getValue();
	        jcmbBox.setSelectedItem("    " + param_nfts_separate_clk.getValue() + "    ");
	        jcmbBox.setEnabled(param_nfts_separate_clk.isEnabled());

			// Update the checkbox to reflect the model
			NetlistBooleanPrivate param_enable_L1_aspm = (NetlistBooleanPrivate) model.getPrivate("p_pcie_enable_L1_aspm");		
			// The checkbox refresh follows the same mapping as the legacy checkboxes above.
			btemp = param_enable_L1_aspm.getBooleanValue();
			if(param_enable_L1_aspm.getBooleanValue())
			{
				m_enable_L1_ASPM.setSelected(true);
			}
			else
			{
				m_enable_L1_ASPM.setSelected(false);
			}
			m_enable_L1_ASPM.setEnabled(param_enable_L1_aspm.isEnabled());
			
			// Update the p_pcie_endpoint_L1_acceptable_latency choices based on the model
	        NetlistPrivate param_endpoint_L1_acceptable_latency = model.getPrivate("p_pcie_endpoint_L1_acceptable_latency");
	        if(param_endpoint_L1_acceptable_latency.hasRange())
	        {
	        	DiscreteRange range = (DiscreteRange) param_endpoint_L1_acceptable_latency.getRange();
				// The acceptable-latency combo is a direct child of pcie_L1_ASPM_panel; the
				// exit-latency combos are searched in their nested panel below.
				Component[] components = pcie_L1_ASPM_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Endpoint_L1_Acceptable_Latency")))
							break;
					}
				}  
				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
	        	for(int i=0; i<items.length; i++)
					jcmbBox.addItem("    " + items[i] + "    ");
	        }
	        // Update completed, so update the combo-box to reflect the model
			value = param_endpoint_L1_acceptable_latency.getValue();
	        jcmbBox.setSelectedItem("    " + param_endpoint_L1_acceptable_latency.getValue() + "    ");
	        jcmbBox.setEnabled(param_endpoint_L1_acceptable_latency.isEnabled());
	
			// Update the p_pcie_L1_exit_latency_common_clock choices based on the model
	        NetlistPrivate param_L1_exit_latency_common_clk = model.getPrivate("p_pcie_L1_exit_latency_common_clock");
	        if(param_L1_exit_latency_common_clk.hasRange())
	        {
	        	DiscreteRange range = (DiscreteRange) param_L1_exit_latency_common_clk.getRange();
				// Both exit-latency privates use discrete ranges, searched in the same nested
				// panel by their own action commands.
				Component[] components = pcie_L1_Exit_Latency_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_L1_Common_Clock")))
							break;
					}
				}  
				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
	        	for(int i=0; i<items.length; i++)
					jcmbBox.addItem("    " + items[i] + "    ");
	        }
	        // Update completed, so update the combo-box to reflect the model
	        jcmbBox.setSelectedItem("    " + param_L1_exit_latency_common_clk.getValue() + "    ");
	        jcmbBox.setEnabled(param_L1_exit_latency_common_clk.isEnabled());	
			
			// Update the p_pcie_L1_exit_latency_separate_clock choices based on the model
	        NetlistPrivate param_L1_exit_latency_separate_clk = model.getPrivate("p_pcie_L1_exit_latency_separate_clock");
	        if(param_L1_exit_latency_separate_clk.hasRange())
	        {
	        	DiscreteRange range = (DiscreteRange) param_L1_exit_latency_separate_clk.getRange();
				Component[] components = pcie_L1_Exit_Latency_panel.getComponents();
				for (int i=0; i<components.length; i++)
				{
					if (components[i] instanceof JComboBox)
					{
						jcmbBox = (JComboBox)components[i];
						if(jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_L1_Separate_Clock")))
							break;
					}
				}  
				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
	        	for(int i=0; i<items.length; i++)
					jcmbBox.addItem("    " + items[i] + "    ");
	        }
	        // Update completed, so update the combo-box to reflect the model
			value = param_L1_exit_latency_separate_clk.getValue();
	        jcmbBox.setSelectedItem("    " + param_L1_exit_latency_separate_clk.getValue() + "    ");
	        jcmbBox.setEnabled(param_L1_exit_latency_separate_clk.isEnabled());		
			
		}
		catch(Exception e)
		{
			// Only printed; the listener stays registered, so the next model update tries the full
			// refresh again.
			e.printStackTrace();
		}
	}

	/** Implementation of ActionListener
	  * Called when GUI checkbox or combo-box events occur
	  */
	 @Override
	public void actionPerformed(ActionEvent ae)
	{    
		  WCheckBox    myWCheckBox    = null;
		  NetlistPrivate myTestPrivate = null;
		  try 
		  {
			   // Return if the model is notifying, otherwise we will re-enter here
			 if (m_model.isNotifying()) 
			 {
				 return;
			 }
			
		   // Dispatches on the action command, which initialize set to each control's resource
		   // string; the first branch whose string matches wins.
		   String actionCommand = ae.getActionCommand();               
   			if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Implement_Data_Register")))
			{
				myWCheckBox = (WCheckBox) ae.getSource();       
				// Booleans are written as "1" or "0", and the null check skips the write when the
				// model has no such private.
				myTestPrivate = m_model.getPrivate("p_pcie_implement_data_register");
				if (myTestPrivate!=null)
				{
					if(myWCheckBox.isSelected())
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_implement_data_register")).setValue("1");	
					else
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_implement_data_register")).setValue("0");						
				}
			}
			
			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Device_Specific_Initialization")))
			{
				myWCheckBox = (WCheckBox) ae.getSource();        
				myTestPrivate = m_model.getPrivate("p_pcie_device_init_required");
				if (myTestPrivate!=null)
				{					
					if(myWCheckBox.isSelected())
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_device_init_required")).setValue("1");
					else
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_device_init_required")).setValue("0");	
				}
			}
			
			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Idle_Threshold_For_L0")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 // -1 means nothing is selected, as when modelUpdated has just emptied the combo;
				 // getSelectedItem would then be null, so the event is dropped.
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
					// The padding is trimmed, so the model receives the bare option text; for
					// example, "    7168 ns    " is stored as "7168 ns".
					myTestPrivate = m_model.getPrivate("p_pcie_threshold_for_L0s_entry");
					if (myTestPrivate!=null)
					{
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_threshold_for_L0s_entry")).setValue(jcmbBox.getSelectedItem().toString().trim());						
					}		
				}		
			}

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Endpoint_L0_Acceptable_Latency")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
					// Same write as above; "    <64 ns    " is stored as "<64 ns".
					myTestPrivate = m_model.getPrivate("p_pcie_endpoint_L0s_acceptable_latency");
					if (myTestPrivate!=null)
					{
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_endpoint_L0s_acceptable_latency")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}		
				}		
			}

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_NFTS_Common_Clock")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
				 	jcmbBox.getSelectedItem().toString().trim();
					// For N_FTS, a selected "    255    " is stored as "255", which keeps the
					// value in the integer form that the continuous range rebuild in modelUpdated
					// produces.
					myTestPrivate = m_model.getPrivate("p_pcie_nfts_common_clock");
					if (myTestPrivate!=null)
					{
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_nfts_common_clock")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}	
				}		
			}

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_NFTS_Separate_Clock")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
					jcmbBox.getSelectedItem().toString().trim();
					myTestPrivate = m_model.getPrivate("p_pcie_nfts_separate_clock");
					if (myTestPrivate!=null)
					{
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_nfts_separate_clock")).setValue(jcmbBox.getSelectedItem().toString().trim());						
					}	
				}		
			}			

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Enable_L1_ASPM")))
			{
				myWCheckBox = (WCheckBox) ae.getSource();       
				// Same checkbox-to-"1"/"0" write as the legacy checkboxes.
				myTestPrivate = m_model.getPrivate("p_pcie_enable_L1_aspm");
				if (myTestPrivate!=null)
				{					
					if(myWCheckBox.isSelected())
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_enable_L1_aspm")).setValue("1");
					else
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_enable_L1_aspm")).setValue("0");	
				}
			}

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_Endpoint_L1_Acceptable_Latency")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
					// "    <1 us    " is stored as "<1 us".
					myTestPrivate = m_model.getPrivate("p_pcie_endpoint_L1_acceptable_latency");
					if (myTestPrivate!=null)
					{						
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_endpoint_L1_acceptable_latency")).setValue(jcmbBox.getSelectedItem().toString().trim());						
					}					
				}		
			}

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_L1_Common_Clock")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
				 	jcmbBox.getSelectedItem().toString().trim();
					// The common- and separate-clock exit-latency branches differ only in the
					// private they write; both trim the same padded option strings.
					myTestPrivate = m_model.getPrivate("p_pcie_L1_exit_latency_common_clock");
					if (myTestPrivate!=null)
					{
						((WriteablePropertyInterface)m_model.getPrivate("p_pcie_L1_exit_latency_common_clock")).setValue(jcmbBox.getSelectedItem().toString().trim());						
					}	
				}		
			}

			else if(actionCommand.equals(MVCConstants.getResourceString("PCIE_L1_Separate_Clock")))
			{
				JComboBox jcmbBox = null;
				jcmbBox =  (JComboBox)ae.getSource();
				 int selectedIndex = jcmbBox.getSelectedIndex();
				 if (selectedIndex != -1)
				 {
					 jcmbBox.getSelectedItem().toString().trim();
					 myTestPrivate = m_model.getPrivate("p_pcie_L1_exit_latency_separate_clock");
					 if (myTestPrivate!=null)
					{
						 ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_L1_exit_latency_separate_clock")).setValue(jcmbBox.getSelectedItem().toString().trim());						
					}	
				}		
			}

		  }
		  catch (Exception e) 
		  {
			  // Failures, including a ClassCastException when a private is not writable, are
			  // printed and the edit is lost; the control keeps showing the user's choice until
			  // the next modelUpdated.
			  e.printStackTrace();
		  }
	}
	/*To have all labels directly aligned to each other with same width*/
	private int getOptimumLabelwidth()
	{
		 // Builds a throwaway label for each staged text and keeps the largest preferred width, or
		 // 0 when nothing is staged. It reads comboLabelList, so it must run before the staging
		 // lists are reset and measures only the current batch.
		 int returnwidth =0;
		 WLabel mywlabel;
	    	for(int i=0; i<comboCount;i++)
	  	    {	
		    	mywlabel = new WLabel(comboLabelList.getItem(i));
		   		if(mywlabel.getPreferredSize().width > returnwidth)
		   			returnwidth = mywlabel.getPreferredSize().width;
		   	}		
		return returnwidth;
	 }
	
	/*to populate the arraylist with data for displaying*/
	private void AddToComboList(String passedButtonLabel, Vector vValues, String sResourceID,
								  boolean passedEnabled, String defaultSelection)
	{
		// Adds one entry to each list and stores the vector under the decimal string of the
		// current count before incrementing it, which keeps all four aligned by index;
		// passedEnabled is not stored.
		comboLabelList.add(passedButtonLabel);
		hstcomboValues.put(Integer.toString(comboCount),vValues);
		defaultComboSelectionList.add(defaultSelection);
		comboResourceIDList.add(sResourceID);
		comboCount++;
	}

	/*To get the width of the widest combo box in src and size the combos of target (or src) to it*/
	private int AdjustComboSize(Container src, Container target)
	{
		 JComboBox jcmbBox = null;
		 WLabel wlabel = null;
		
		 // Ends as the widest preferred width among src's direct JComboBox children, or 0 if there
		 // are none.
		 int comboSize = 0;
		 Component[] components = src.getComponents();
		 for (int i=0; i<components.length; i++)
		 {
			 if (components[i] instanceof JComboBox)
			 {
				 jcmbBox = (JComboBox)components[i];
				 if(comboSize < jcmbBox.getPreferredSize().width)
					 comboSize = jcmbBox.getPreferredSize().width;
			 }
		 } 
		 // With a null target, src's own combos are resized; otherwise target's combos receive
		 // src's width.
		 if(target != null)
		 {
			 components = target.getComponents();
		 }
		 for (int i=0; i<components.length; i++)
		 {
			 if (components[i] instanceof JComboBox)
			 {
				 jcmbBox = (JComboBox)components[i];
				 // Only the width is forced; the height stays the combo's own preferred height.
				 Dimension dim = new Dimension(comboSize, jcmbBox.getPreferredSize().height);
				 jcmbBox.setPreferredSize(dim);
			 }
		 } 
		 return comboSize;      
	}

	/** Implementation of ModelListener */
	public boolean isActiveListener()
	{
		// Returns true unconditionally.
		return true;
	}

}
