/*
 * Builds the two-page ALTDLL wizard GUI and keeps the module's symbol in step with its settings.
 * Initialization creates the page headings, adds both panel groups, runs the base setup and then
 * decides which symbol side each port sits on. Each change event rebuilds the text memo shown on
 * the symbol from the current model values.
 */
package com.torrazo.megawizard2.jmega.altdll;

import static com.torrazo.megawizard2.jmega.altdll.ALTDLL_Constants.*;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTDLL_MegaWizardGUI extends JRMegaWizardGUI
{
	/*private item*/
	private final String PAGE1_HEADING = "General";
	private final String PAGE2_HEADING = "DLL Offset Controls/Optional Ports";
	
	/*public method*/
	@Override
	public <T extends JRIModule> void initMegaWizardGUI(T module)
	{
		
		// Panel sets are created before the page groups are added, and port placement runs only
		// after the base initialization has run with the same module.
		JRSceneGraph sg = getSceneGraph();
		//Create pages whose heading have been defined .
		sg.createPanelSet(1, PAGE1_HEADING);
		sg.createPanelSet(2, PAGE2_HEADING);
		addPanelGroup(new ALTDLL_PAGE1());
		addPanelGroup(new ALTDLL_PAGE2());
		super.initMegaWizardGUI(module);
		setPortOrder((ALTDLL_MegawizardModel) module); 
		
	}
	
	public void onReceiveChangeEvent()
	{
		setDefaultSymbolMemo();
	}
	
	final String INPUT_FREQUENCY_MEMO = "Input frequency: ";
	final String DELAY_CHAIN_LENGTH_MEMO = "Chain delay length: ";
	final String DELAY_BUFFER_MODE_MEMO = "Delay buffer mode: ";
	final String JITTER_REDUCTION_MEMO = "Jitter reduction: ";
	final String DLL_CTRL_A_STATIC_OFFSET_MEMO = "Crtl A dll static offset: ";
	final String DLL_CTRL_B_STATIC_OFFSET_MEMO = "Crtl B dll static offset: ";
	
	/**
	 * Rebuilds the memo lines from scratch on every call, in a fixed order: chain length, buffer
	 * mode, input frequency, any static offsets, then jitter reduction. Nothing changes when the
	 * module has no symbol outline extension.
	 */
	private void setDefaultSymbolMemo()
	{
		ArrayList<String> memo = new ArrayList<String>();
		
		ALTDLL_MegawizardModel model = (ALTDLL_MegawizardModel)getModule();
		JRRegularSymbolOutline symbol_outline = model.getExtension(JRRegularSymbolOutline.class);
		if(symbol_outline != null)
		{
			// A static offset line appears only when the control's offsetctrlout port is enabled
			// and its offset input port is not, which is the static offset mode.
			boolean isCtrlInstantiate = model.getDll_offset_ctrl_a_offsetctrlout().get();
			boolean isUseDllOffset = model.getDll_offset_ctrl_a_offset().get();
			
			memo.add(DELAY_CHAIN_LENGTH_MEMO + model.getDELAY_CHAIN_LENGTH().get());
			memo.add(DELAY_BUFFER_MODE_MEMO + model.getDELAY_BUFFER_MODE().get());
			// Shows the raw entered value and unit with no space between them, e.g. 300 and MHz
			// give "Input frequency: 300MHz".
			memo.add(INPUT_FREQUENCY_MEMO + model.getStringProperty(INPUT_FREQUENCY_PRIVATE_ID).get() + 
					model.getStringProperty(FREQUENCY_UNIT_MODE).get());
			
			if(isCtrlInstantiate && (isUseDllOffset == false))
				memo.add(DLL_CTRL_A_STATIC_OFFSET_MEMO + model.getDLL_OFFSET_CTRL_A_STATIC_OFFSET().get());
			
	
			// The same two flags are reused for control B.
			isCtrlInstantiate = model.getDll_offset_ctrl_b_offsetctrlout().get();
			isUseDllOffset = model.getDll_offset_ctrl_b_offset().get();
			
			if(isCtrlInstantiate && (isUseDllOffset == false))
				memo.add(DLL_CTRL_B_STATIC_OFFSET_MEMO + model.getDLL_OFFSET_CTRL_B_STATIC_OFFSET().get());
			
			memo.add(JITTER_REDUCTION_MEMO + model.getBooleanProperty(JITTER_REDUCTION_MODE_ID).get());
			
			symbol_outline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
		}
	}
	/*private method*/	
	private void setPortOrder(ALTDLL_MegawizardModel module)
	{	
		// The cast requires the outline extension to be a JRRegularDefaultSymbolOutline; a missing
		// extension skips placement.
		JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline) module.getExtension(JRRegularSymbolOutline.class); 
		if(symbolOutline != null)
		{
			// Input ports go on the left: both addnsub and offset inputs, then aload and clk.
			symbolOutline.setPortOrder( module.getDll_offset_ctrl_a_addnsub().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder( module.getDll_offset_ctrl_b_addnsub().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder( module.getDll_offset_ctrl_a_offset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder( module.getDll_offset_ctrl_b_offset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			
			symbolOutline.setPortOrder( module.getDll_aload().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder( module.getDll_clk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			
			// Output ports go on the right: both offsetctrlout buses, delayctrlout and dqsupdate.
			symbolOutline.setPortOrder( module.getDll_offset_ctrl_a_offsetctrlout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder( module.getDll_offset_ctrl_b_offsetctrlout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder( module.getDll_delayctrlout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder( module.getDll_dqsupdate().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
		}
	}
}
