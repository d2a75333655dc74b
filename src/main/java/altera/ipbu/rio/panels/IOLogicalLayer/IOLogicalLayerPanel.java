/*
 * Wizard page named "Input/Output" that stacks the logical-layer dropdown, the Avalon master panel
 * and the Avalon slave panel. The wizard has to call setSharedObjects before initialize.
 * initialize hands m_modelObj to each sub-panel, and that field is only set when setSharedObjects
 * reads the model from the shared objects. onFinish returns true without any checks, and the other
 * lifecycle callbacks are empty.
 */
package altera.ipbu.rio.panels.IOLogicalLayer;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.rio.panels.TopLevelPanel;

import java.awt.BorderLayout;

public class IOLogicalLayerPanel extends WPanel implements WizardPanelInterface {

	/**
	 * Page for the Logical Layer
	 * Contains the Avalon panels
	 */
	private static final long serialVersionUID = 1L;
	protected SharedObjectsInterface OBJBASE;
	ModelBaseClass m_modelObj;
	TopLevelPanel m_mainPanel = new TopLevelPanel();
	MasterPanel m_masterPanel;
	
	public IOLogicalLayerPanel(){
    }
    
    @Override
	public void initialize(){
		setLayout(new BorderLayout());
		m_mainPanel.add(new IODropdownPanel(m_modelObj));
		m_mainPanel.add(new MasterPanel(m_modelObj));
		m_mainPanel.add(new SlavePanel(m_modelObj));
 
 		// In the NORTH slot BorderLayout gives the stack its preferred height, so the stack sits
 		// at the top of the page instead of stretching to fill it.
 		add(m_mainPanel, BorderLayout.NORTH);
	}
    
    @Override
	public void uninitialize(){
    }
    
    /**
     * Handle passing the shared objects to the panel
     */
    @Override
	public void setSharedObjects(SharedObjectsInterface share) {
    	OBJBASE = share;
    	m_modelObj = OBJBASE.getModel();
    }	

    @Override
	public void setWizardPrivates(NetlistPrivateInterface netPrvt) {
	}	

    @Override
	public boolean onFinish() {
    	return true;
    }	

    @Override
	public  void onCancel() {
	}

    @Override
	public  void onUpdate() {
	}

    @Override
	public void onWizardPageKeyEvent(int keyCode) {
	}

    @Override
	public Object getNextGenerationObject(String id) {
    	return this;
	}
    
    /**
     * Return the panel's instance
     */
    @Override
	public WPanel getPanel(){
    	return this;
    }
    
    @Override
    public  String getName(){ 
    	return("Input/Output");
    }
}
