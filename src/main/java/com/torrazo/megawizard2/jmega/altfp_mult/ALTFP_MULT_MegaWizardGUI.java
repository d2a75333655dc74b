/*
 * Sets up the multiplier wizard's two pages, places the module's ports on its symbol, and rebuilds
 * the symbol memo on each change event. Initialization creates the page headings, adds the two
 * panel groups, runs the base setup and then orders the ports. Later change events read the
 * precision flags and width parameters that the module extension keeps on the same module, and
 * turn them into memo text.
 */
package com.torrazo.megawizard2.jmega.altfp_mult;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTFP_MULT_MegaWizardGUI extends JRMegaWizardGUI
{
	private final String PAGE1_HEADING = "General";
	private final String PAGE2_HEADING = "Optional Ports";

	
	/**
	 * The module is cast to ALTFP_MULT_MegawizardModel for port ordering, so a module of any other
	 * type throws ClassCastException after the base setup has already run.
	 */
	public <T extends JRIModule> void initMegaWizardGUI(T module)
	{
		JRSceneGraph sceneGraph = this.getSceneGraph();
		sceneGraph.createPanelSet(1, PAGE1_HEADING);
		sceneGraph.createPanelSet(2, PAGE2_HEADING);
		
		this.addPanelGroup(new ALTFP_MULT_PAGE1());
		this.addPanelGroup(new ALTFP_MULT_PAGE2());

		super.initMegaWizardGUI(module);
		
		setPortOrder((ALTFP_MULT_MegawizardModel)module);
	}

    /**
     * Does nothing when the module has no symbol outline. Otherwise it puts dataa, datab, clk_en,
     * clock and aclr on the left and result, nan, overflow, underflow and zero on the right,
     * calling them in this sequence.
     */
    private void setPortOrder(ALTFP_MULT_MegawizardModel module) {
        JRRegularDefaultSymbolOutline symbolOutline
            = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
        if(symbolOutline != null) {
            symbolOutline.setPortOrder(module.getDataa().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDatab().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getClk_en().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getClock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(module.getAclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            
            symbolOutline.setPortOrder(module.getResult().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getNan().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getOverflow().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getUnderflow().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getZero().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
        }
    }
	
    public void onReceiveChangeEvent() {
        setDefaultSymbolMemo();
    }
    
    /**
     * Builds four memo lines and replaces the outline's memo. For example, single precision with
     * PIPELINE 11 and widths 8 and 23 gives Clock cycles: 11, Single Precision, Exponent Width: 8
     * and Mantissa Width: 23.
     */
    private void setDefaultSymbolMemo() {
        String opModeMemoText = "Unknown";
        ArrayList<String> memo = new ArrayList<String>();
        ALTFP_MULT_MegawizardModel module = (ALTFP_MULT_MegawizardModel)getModule();

        JRRegularSymbolOutline symbolOutline
        = module.getExtension(JRRegularSymbolOutline.class);
        
        boolean isSinglePrecision = module.getBooleanProperty(ALTFP_MULT_Constants.SINGLE_PRECISION_INTERNAL).get();
        boolean isDoublePrecision = module.getBooleanProperty(ALTFP_MULT_Constants.DOUBLE_PRECISION_INTERNAL).get();
        
        if(symbolOutline != null) {
            memo.add("Clock cycles: " + module.getPIPELINE().getValueString());
            if(isSinglePrecision){
                opModeMemoText = "Single Precision";
            } else if (isDoublePrecision) {
                opModeMemoText = "Double Precision";
            } else {
                opModeMemoText = "Single Extended Precision";
            }
            memo.add(opModeMemoText);
            memo.add("Exponent Width: " + module.getWIDTH_EXP().getValueString());
            memo.add("Mantissa Width: " + module.getWIDTH_MAN().getValueString());
            
            symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
        }
    }
}
