package altera.ipbu.rio.panels.PhysicalLayer;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.rio.panels.TopLevelPanel;

import java.awt.BorderLayout;

/**
 * Top level panel for the lower layer tab
 */
public class PhysicalLayerPanel extends WPanel 
								implements WizardPanelInterface
{
	private static final long serialVersionUID = -5320628298868507334L;

    /**
     * Filled by initialize; its children are ModeOptionsPanel and DataOptionsPanel, in that order.
     */
    TopLevelPanel      m_mainPanel = new TopLevelPanel();
    protected SharedObjectsInterface OBJBASE;
    private MVCModel    				m_modelObj ;

    public WPanel getPanel()
	{
		return( this );
	}

    public void onUpdate()
	{

	}

    /**
     * setSharedObjects must be called first, otherwise both child panels receive a null model.
     */
    public void initialize()
	{
        setLayout( new BorderLayout() );
        m_mainPanel.add( new ModeOptionsPanel( m_modelObj ) );
        m_mainPanel.add( new DataOptionsPanel( m_modelObj) );
    
        // NORTH keeps the panels at their preferred height at the top instead of stretching them
        // over the page.
        add( m_mainPanel, BorderLayout.NORTH );
	}

    public void uninitialize()
	{
	}

    public void setSharedObjects( SharedObjectsInterface share )
	{
        OBJBASE = share;
        // The cast requires the shared model to be an MVCModel; any other type throws
        // ClassCastException here.
        m_modelObj = (MVCModel)OBJBASE.getModel();

        
	}

    public void setWizardPrivates( NetlistPrivateInterface netPrvt )
	{
        // If you need to keep a copy of the privates for later, this
        // would be the time.  Some extra validation could be done here
        // knowing that all panels had been initialized.

	}

	/**
	 * This page never blocks finishing the wizard.
	 */
	public boolean onFinish()
	{
    return(true);
	}

    public void onCancel()
	{
		System.err.println( "hit cancel in PhysicalLayer....." );
	}

    public void onWizardPageKeyEvent( int keyCode )
	{
	}
	
	/**
	 * The same panel is returned for every id.
	 */
	public Object getNextGenerationObject( String id )
	{
		return( this );
	}
	
	@Override
	public String getName()
	{
		return( "Physical Layer" );
	}

}
