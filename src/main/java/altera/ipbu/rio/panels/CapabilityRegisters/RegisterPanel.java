/*
 * Wizard page named "Capability Registers" that stacks a DeviceAssemblyPanel above a
 * ProcessingElementPanel inside a TopLevelPanel, placed at the top of a BorderLayout.
 * setSharedObjects must run before initialize, because initialize passes m_modelObj, which is null
 * until then, to both sub-panels.
 */
package altera.ipbu.rio.panels.CapabilityRegisters;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.rio.panels.TopLevelPanel;

import java.awt.BorderLayout;

public class RegisterPanel extends WPanel implements WizardPanelInterface
{
	private static final long serialVersionUID = 1L;
	
	//Use Constructor to build the main panel
	TopLevelPanel m_mainPanel = new TopLevelPanel();

	/**
	 * Shared-objects holder from the wizard; its model becomes m_modelObj.
	 */
	SharedObjectsInterface OBJBASE;
	MVCModel m_modelObj;

	
	public void initialize()
	{
		
		setLayout(new BorderLayout());
		
		//Add Modules to panel
		m_mainPanel.add(new DeviceAssemblyPanel(m_modelObj));
		m_mainPanel.add(new ProcessingElementPanel(m_modelObj));
		
		//Add all modules to panel
		add(m_mainPanel,BorderLayout.NORTH);
		
	}
	
	public void uninitialize()
	{
		
	}
	
	public void setSharedObjects(SharedObjectsInterface share)
	{
		OBJBASE = share;
		// The cast assumes the shared model is an MVCModel.
		m_modelObj = (MVCModel)OBJBASE.getModel();
		
	}
	
	public void setWizardPrivates(NetlistPrivateInterface netPrvt)
	{
		
	}
	public boolean onFinish()
	{
		// Finish is allowed only when the model reports canFinish.
		return m_modelObj.canFinish();
	}
	public void onCancel()
	{
		
	}
	public void onUpdate()
	{
		
	}
	public void onWizardPageKeyEvent(int keyCode)
	{
		
	}
	public Object getNextGenerationObject(String id)
	{
		// Returns this page for every id.
		return this;
	}
	public WPanel getPanel()
	{
		return this;
	}
	@Override
	public String getName()
	{
		return "Capability Registers";
	}
	

}
