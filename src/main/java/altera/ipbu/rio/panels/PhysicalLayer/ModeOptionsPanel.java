package altera.ipbu.rio.panels.PhysicalLayer;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.mvclib.MVCButton;
import altera.ipbu.mvclib.MVCCheckBox;
import altera.ipbu.mvclib.MVCDescriptionLabel;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCPanel;
import altera.ipbu.rio.ComboBoxMaps;
import altera.ipbu.rio.GXBButtonListener;
import altera.ipbu.rio.MVCCombo2;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel with the mode selection controls, the phy selection controls,
 * and the dynamic phase alignment control.
 */
public class ModeOptionsPanel extends WPanel
{
	private static final long serialVersionUID = 4165025429819896017L;

    private MVCLabel	  m_modeSelectLbl   	= new MVCLabel();
    private MVCLabel	  m_phySelectLbl      	= new MVCLabel();
    private MVCCheckBox   m_dpaCheckbox			= new MVCCheckBox();
    
    private MVCDescriptionLabel m_dpaDescLbl = 
    							new MVCDescriptionLabel(4, 20);
    
    private MVCCombo2     m_modeSelectCombo;
    private MVCCombo2     m_phySelectCombo;
    private MVCButton     m_configPhyButton	= new MVCButton();
    private MVCPanel 	  m_modeDescriptionPanel; // any or all gets exposed
    
    private MVCModel	  m_modelObj;
    private ResourceBundle m_txtResources;
    
    /**
     * The model must be stored before initializeComponents runs, because the bindings and the
     * button listener read m_modelObj there.
     */
    public ModeOptionsPanel( MVCModel m_modelObj )
    {
    	m_modeSelectCombo = new MVCCombo2( ComboBoxMaps.modeSelectionMap );
    	m_phySelectCombo  = new MVCCombo2( ComboBoxMaps.phySelectionMap );
    	
    	this.m_modelObj = m_modelObj;
    	BoxLayout m_thisLayout = new BoxLayout( this, BoxLayout.LINE_AXIS );
		setLayout(m_thisLayout);
		
		setBorder( UIUtils.getTitledBorder( "Device Options" ) );
		// Text resources are loaded before initializeComponents, which reads DPA_DESC from them. A
		// failure here only prints the message and construction carries on.
		try {
			m_txtResources = UIUtils.getTextResources();
		} catch (Exception e) {
			System.err.println( e.getMessage() );
		}
		
		// Order matters: initializeComponents creates m_modeDescriptionPanel, and layoutComponents
		// adds into it.
		initializeComponents();
    	layoutComponents();

    }
    
    private void initializeComponents()
    {
    	
    	m_modeSelectLbl.setText( "Mode selection:" );
    	m_phySelectLbl.setText(  "Transceiver selection:" );
    	m_dpaCheckbox.setText(   "Enable dynamic phase alignment" );
    	
    	m_dpaDescLbl.setText( m_txtResources.getString( "DPA_DESC" ) );
    	m_dpaDescLbl.setEditable( false );
    	
    	m_configPhyButton.setText( "Configure Transceiver..." );
    	m_configPhyButton.setFont( DATABASE.CONTROL_FONT);
    	m_configPhyButton.addActionListener( new GXBButtonListener( this, 
    																m_modelObj ) );
    	
    	// This panel is built here rather than at its declaration, so layoutComponents can only
    	// run after this method.
    	m_modeDescriptionPanel = new MVCPanel();
    	m_modeDescriptionPanel.setLayout( 
    			new BoxLayout( m_modeDescriptionPanel, BoxLayout.PAGE_AXIS ) );
    	m_modeDescriptionPanel.setBorder( UIUtils.getTitledBorder( 
    			"Parallel Mode Options" ) );
    	    
    	// Data binding 
        m_modeSelectCombo.setModelAndWatch( m_modelObj, "mode_selection" );
        m_phySelectCombo.setModelAndWatch ( m_modelObj, "phy_selection" );
        m_dpaCheckbox.setModelAndWatch( m_modelObj, "p_DPA" );
        m_dpaDescLbl.setModelAndWatch( m_modelObj, "dpa_description" );
        m_configPhyButton.setModelAndWatch( m_modelObj, "gxb_button" );
        m_modeDescriptionPanel.setModelAndWatch( m_modelObj, 
        										 "parallel_mode_panel");
    }
    
    protected void layoutComponents()
	{
    	// The mode controls are laid out in a box flowing top to bottom,
    	// placed beside the parallel mode options panel.
    	// The first 2 rows are aligned left using Flow panel
    	// and the Transceiver button is aligned below the combo boxes.
    
    	
    	Dimension m_largestLabel = UIUtils.getComponentDimension( 
    													m_modeSelectLbl, 50 );
    	
    	// We can then size the combo box
    	int CONTROL_HEIGHT = (int)m_modeSelectCombo.getPreferredSize().getHeight();
    	// Both combos get the button's preferred width plus 40 and the mode combo's preferred
    	// height. For example, a 160 px button gives 200 px combos.
    	int CONTROL_WIDTH  = (int)m_configPhyButton.getPreferredSize().getWidth()
							+ 40;
    	Dimension m_largestControl = new Dimension( CONTROL_WIDTH, 
    											    CONTROL_HEIGHT );
    	
    	// Both labels take the mode label's size, so the two combos start at the same x in their
    	// rows.
    	m_modeSelectLbl.setPreferredSize( m_largestLabel );
    	m_phySelectLbl.setPreferredSize(  m_largestLabel );
    	m_modeSelectCombo.setPreferredSize( m_largestControl );
    	m_phySelectCombo.setPreferredSize(  m_largestControl );
    	
    	JPanel m_modeControlsBox = 
    		UIUtils.getBoxLayoutPanel( BoxLayout.PAGE_AXIS );
    	m_modeControlsBox.setAlignmentX( LEFT_ALIGNMENT );
    	
    	// Rows for mode selection, transceiver selection and the config button
    	
    	JPanel m_modeSelectBox = UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
    	JPanel m_phySelectBox  = UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
    	JPanel m_configPhyBox  = UIUtils.getFlowLayoutPanel( FlowLayout.RIGHT );
    	
    	m_modeSelectBox.add( Box.createHorizontalStrut( 20 ) );
    	m_modeSelectBox.add( m_modeSelectLbl );
    	m_modeSelectBox.add( m_modeSelectCombo );
    	
    	m_phySelectBox.add( Box.createHorizontalStrut( 20 ) );
    	m_phySelectBox.add( m_phySelectLbl );
    	m_phySelectBox.add( m_phySelectCombo );
    	
    	// configPhyBox must align below values of drop down
    	
    	m_configPhyBox.add( Box.createHorizontalStrut( 20 ) );
    	// The 20 px strut plus a strut as wide as the label mirror the strut and label in the rows
    	// above. With the same number of components, the flow gaps match too, and the button lines
    	// up under the combos.
    	m_configPhyBox.add( Box.createHorizontalStrut( 
    												(int)m_largestLabel.getWidth() ) );
    	m_configPhyBox.add( m_configPhyButton );
    	
    	m_modeControlsBox.add( m_modeSelectBox );
    	m_modeControlsBox.add( m_phySelectBox );
    	m_modeControlsBox.add( m_configPhyBox );
    	m_modeControlsBox.add( Box.createVerticalStrut( 10 ) ); // ensure config
    														   // button seen
    	
    	// Box for check box and description. Similar to architecture of
    	// panels in Transport and Maintenance tabs
    	//
    	JPanel m_dpaBox     = UIUtils.getBoxLayoutPanel( 
    															BoxLayout.LINE_AXIS );
    	JPanel m_dpaDescBox = UIUtils.getBoxLayoutPanel( 
    															BoxLayout.LINE_AXIS );
    	m_dpaBox.setAlignmentX( LEFT_ALIGNMENT );
    	m_dpaDescBox.setAlignmentX( LEFT_ALIGNMENT );
    	
    	m_dpaBox.add( Box.createHorizontalStrut( 10 ) );
    	m_dpaBox.add( m_dpaCheckbox   );
    							      
    	m_dpaDescBox.add( Box.createHorizontalStrut( 15 ) );
    	m_dpaDescBox.add( m_dpaDescLbl );
    	
    	m_modeDescriptionPanel.add( m_dpaBox ); 
    	m_modeDescriptionPanel.add( m_dpaDescBox );	
    	m_modeDescriptionPanel.add( Box.createVerticalStrut( 5 ) ); // bottom
    	
    	// Now we create the final layout inside a box layout using all the 
    	// pieces above
    	
    	add( m_modeControlsBox );
    	// This fixes a 120 px gap between the control column and the parallel mode options panel.
    	add( Box.createHorizontalStrut( 120 ) );
    	add( m_modeDescriptionPanel );
	}

    
}
