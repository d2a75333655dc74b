/*
 * Supplies a wizard page for the framework: the class is both the panel and its own handler for
 * the wizard lifecycle and model-change callbacks. Most hooks are empty and onFinish always
 * accepts. setSharedObjects must run before uninitialize, because uninitialize reads the shared
 * objects to detach this panel as a model listener.
 */
package altera.ipbu.triple_speed_ethernet;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WRadioButton;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import javax.swing.JComboBox;

public class WizardPanelOne extends WPanel implements WizardPanelInterface, ModelListener
{
	// Member Objects
	protected SharedObjectsInterface OBJBASE = null;
	protected WCheckBox m_useMemCheck = null;
	protected WLabel   m_memTypeLabel = null;
	protected JComboBox  m_memTypeCombo = null;
	protected WRadioButton   m_noFullRadio = null;

	protected static final String    StaticVallues = null;

// WizardPanelInterface--------------------------------------------------------------------------------------------
	public void setWizardPrivates(NetlistPrivateInterface netPrvt)
	{
	}

	/**
	 * Always returns true, so this page never blocks the wizard from finishing.
	 */
	public boolean onFinish()
	{
		// optional, add code to do special parameter modifications
		return true;
	}

	public void onCancel()
	{
		// optional
	}

	public void onUpdate()
	{
		// optional
	}

	public void onWizardPageKeyEvent(int keyCode)
	{
		// optional
	}

	public WPanel getPanel()
	{
		// The class itself is the WPanel, so it returns itself.
		return this;
	}

	public void initialize() throws Exception
	{
	}

	/**
	 * Throws a NullPointerException if setSharedObjects was never called.
	 */
	public void uninitialize() throws Exception
	{
		// required
		OBJBASE.getModel().removeModelListener(this);
	}

	public void setSharedObjects(SharedObjectsInterface share)
	{
		// required
		OBJBASE = share;
	}

	/**
	 * Returns this panel whatever id is passed.
	 */
	public Object getNextGenerationObject(String id)
	{
		// required
		return this;
	}

	public String getName() {
		return "Triple Speed Ethernet";
	}

	public void modelUpdated(ModelBaseClass model)
	{
	}
}
