/*
 * Builds the maintenance options box in the Transport and Maintenance tab, stacked top to bottom:
 * a dropdown row from MtceDropdownPanel, a row with the transmit window count label and combo, and
 * the window description. The label, combo and description all watch the model key
 * p_MAINTENANCE_WINDOWS, while the panel itself watches p_MAINTENANCE. The constructor runs
 * initializeComponents before layoutComponents, so the controls already carry their text and
 * bindings when they are sized and placed.
 */
package altera.ipbu.rio.panels.TransportMaintenance;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCDescriptionLabel;
import altera.ipbu.mvclib.MVCHelper;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCPanel;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** 
 * Maintenance module panel
 */

public class MaintenancePanel extends MVCPanel {
	
	private static final long serialVersionUID = 1L;
	
	// NOTE!!! inside panels must use the MVCPanel class
	
	private MVCLabel m_windowRegLbl = new MVCLabel();
	private MVCCombo m_windowRegCombo = new MVCCombo();
		
	/**
	 * Kept so that the nested MtceDropdownPanel built in layoutComponents binds to the same model
	 * as this panel.
	 */
	protected ModelBaseClass      m_modelObj;
	private	MVCDescriptionLabel m_MtceWindowDesc = new MVCDescriptionLabel(4, 20);
	private ResourceBundle m_textResource;
	
	
	public MaintenancePanel( ModelBaseClass mdl ) {
		
		super();
		this.m_modelObj = mdl;

		// Axis value 3 is BoxLayout.PAGE_AXIS.
		BoxLayout m_thisLayout = 
			new BoxLayout( this, 
						   3) ; // vertical alignment

		setLayout( m_thisLayout );
		setBorder( UIUtils.getTitledBorder( "Input/Output Maintenance Logical Layer Module" ) );
		
		
		// On failure only a message is printed and m_textResource stays null, so the getString
		// call in initializeComponents then throws a NullPointerException.
		try {
			m_textResource =  UIUtils.getTextResources();
		}
		catch ( Exception e ) 
		{
			System.err.println( "Difficulty getting at resource" );
		}
				
		initializeComponents();
    	layoutComponents();
	}
	
	// Sets the texts and the model bindings of the controls.
	
	private void initializeComponents() {
		

		m_windowRegLbl.setText("Number of transmit address translation " +
				"windows:");
		m_MtceWindowDesc.setText(m_textResource.getString( "MTCE_DESC" ));
		m_MtceWindowDesc.setEditable(false);
            
		
		m_MtceWindowDesc.setEditable( false );
        m_MtceWindowDesc.setModelAndWatch( m_modelObj, 
        							       "p_MAINTENANCE_WINDOWS" );
        
        // Binds the label and combo to the same key as the description above, so all three follow
        // one parameter.
        MVCHelper.setLabelAndControlMVC( m_windowRegLbl, 
        								 m_windowRegCombo, 
        								 m_modelObj, 
        								 "p_MAINTENANCE_WINDOWS" );
        
        setModelAndWatch( m_modelObj, "p_MAINTENANCE" );

	}
	
   	private void layoutComponents() {

   		JPanel m_maintenanceOptionsPanel = 
   					UIUtils.getBoxLayoutPanel( BoxLayout.PAGE_AXIS );
   		m_maintenanceOptionsPanel.setAlignmentY( TOP_ALIGNMENT );
   		
   		JPanel m_enablePanel = UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
    	
    	JPanel m_windowRegPanel = 
    			UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
   
    	Dimension m_largestLabel = UIUtils.getComponentDimension( 
    													m_windowRegLbl,
    													90 );
    	m_windowRegLbl.setPreferredSize( m_largestLabel );
    	
    	Dimension m_comboSize = UIUtils.getComponentDimension( 
    			 											   m_windowRegCombo, 
    			 											   30 );
    	m_windowRegCombo.setPreferredSize( m_comboSize );
	
    	// Every row starts with the same 25-pixel strut, so the dropdown, the window row and the
    	// description line up on one indent.
    	m_enablePanel.add( Box.createHorizontalStrut( 25 ) );
    	m_enablePanel.add( new MtceDropdownPanel( m_modelObj ) );
    	
	    m_windowRegPanel.add( Box.createHorizontalStrut( 25 ) );
	    m_windowRegPanel.add( m_windowRegLbl );
	    m_windowRegPanel.add( m_windowRegCombo );

	    m_MtceWindowDesc.add( Box.createHorizontalStrut( 25 ) );

	    m_maintenanceOptionsPanel.add( m_enablePanel );
	    m_maintenanceOptionsPanel.add( m_windowRegPanel );
	    m_maintenanceOptionsPanel.add( m_MtceWindowDesc );
	    // Vertical glue takes any extra height, so the rows stay packed at the top.
	    m_maintenanceOptionsPanel.add( Box.createVerticalGlue() );
	    
   		add( m_maintenanceOptionsPanel );
   		
   		
   		 	    	
    }
	
}
