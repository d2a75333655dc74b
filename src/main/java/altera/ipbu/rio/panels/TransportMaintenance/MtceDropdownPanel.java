/*
 * Shows one row holding a label and a combo box, both bound to the model key
 * maintenance_layer_setting, with 5-pixel spacing above and below. MaintenancePanel places it as
 * its first row.
 */
package altera.ipbu.rio.panels.TransportMaintenance;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.rio.ComboBoxMaps;
import altera.ipbu.rio.MVCCombo2;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Maintenance Logical Layer drop down panel
 */
public class MtceDropdownPanel extends WPanel
{
	private static final long serialVersionUID = 1L;

	private	MVCLabel     m_mtceChoiceLbl  =  
		new MVCLabel( "Maintenance logical layer interface(s):" );
	
	private MVCCombo2    m_mtceChoiceCombo = 
		new MVCCombo2( ComboBoxMaps.ioSelelectionMap );
	
	ModelBaseClass		 m_modelObj;
	
	
    public MtceDropdownPanel( ModelBaseClass mdl )
	{
    	this.m_modelObj = mdl;
		// Axis 3 is BoxLayout.PAGE_AXIS, so the struts and the row added in layoutComponents stack
		// downward.
		BoxLayout m_thisLayout = 
			new BoxLayout( this, 
						   3) ; // vertical alignment

		setLayout( m_thisLayout );
		// An empty border keeps this panel unframed inside the titled maintenance panel that holds
		// it.
		setBorder( BorderFactory.createEmptyBorder() );

		initializeComponents();
    	layoutComponents();
    	
	}
    
    private void initializeComponents() {
    	
    	// The label and combo watch the same key, so both follow that single model setting.
    	m_mtceChoiceLbl.setModelAndWatch( m_modelObj, 
    									  "maintenance_layer_setting" );
    	
    	// This component must map from AV Facade values to
    	// user "friendly" names
    
    	m_mtceChoiceCombo.setModelAndWatch( m_modelObj, 
    										"maintenance_layer_setting" );

    }
    
    private void layoutComponents()
    {
    	JPanel m_dropDownPanel = UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
    	
    	Dimension m_comboSize = UIUtils.getComponentDimension( 
    			  											       m_mtceChoiceCombo, 
    			  											       133 );
    	m_mtceChoiceCombo.setPreferredSize( m_comboSize );

    	m_dropDownPanel.add( m_mtceChoiceLbl );
    	m_dropDownPanel.add( Box.createHorizontalStrut( 10 ) );
    	m_dropDownPanel.add( m_mtceChoiceCombo );
			  
   	    // Five-pixel struts above and below pad the single row vertically.
   	    add( Box.createVerticalStrut( 5 ) );
   	    add( m_dropDownPanel );
   	    add( Box.createVerticalStrut( 5 ) );

    }
    
   
}
