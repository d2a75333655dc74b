package altera.ipbu.rio.panels.TransportMaintenance;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.rio.panels.TopLevelPanel;

import java.awt.BorderLayout;

/** 
 * Top level panel for Transport and Maintenance Logical Layer
 */

public class TransportMaintenancePanel extends WPanel 
									   implements WizardPanelInterface {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Filled by initialize; TransportPanel is added before MaintenancePanel.
	 */
	TopLevelPanel m_mainPanel = new TopLevelPanel();

    SharedObjectsInterface OBJBASE;
    ModelBaseClass		   m_modelObj;

    /**
     * setSharedObjects must be called first, otherwise both sub-panels receive a null model.
     */
    public void initialize() {
        
    	setLayout( new BorderLayout() );     
        
        m_mainPanel.add( new TransportPanel( m_modelObj ) );
        m_mainPanel.add( new MaintenancePanel( m_modelObj ) );
        
        add( m_mainPanel, BorderLayout.NORTH );
	}

    public void uninitialize() {

    }

    public void setSharedObjects( SharedObjectsInterface share ) {
        
    	OBJBASE    = share;
        // No cast is needed here because the field is typed as ModelBaseClass.
        m_modelObj = OBJBASE.getModel();
 
    }

    public void setWizardPrivates( NetlistPrivateInterface netPrvt ) {
    
        // If you need to keep a copy of the privates for later, this
        // would be the time.  Some extra validation could be done here
        // knowing that all panels had been initialized.
    }

	/**
	 * This page never blocks finishing the wizard.
	 */
	public boolean onFinish() {
        
		return( true );
    }

    public void onCancel() {
    	
		System.err.println( "hit cancel in Maintenance....." );
	}

    public void onUpdate() {
    	
	}

    public void onWizardPageKeyEvent( int keyCode ) {
    	
	}

    /**
     * The same panel is returned for every id.
     */
    public Object getNextGenerationObject( String id ) {
    
    	return( this );
    }
	
    public WPanel getPanel() {
    
    	return( this );
	}
    
    @Override
    public String getName() {
    	
    	return( "Transport and Maintenance" );
    }
}
