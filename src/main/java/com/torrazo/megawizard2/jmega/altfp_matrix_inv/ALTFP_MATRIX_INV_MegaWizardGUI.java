/*
 * Builds the wizard's one-page GUI and keeps the module's symbol in step with its settings. During
 * initialization it creates one panel set, adds the first page's panel group, runs the base
 * initialization, and then places the ports. Input ports go on the left of the symbol and output
 * ports on the right. On each change event it rewrites the symbol memo from the module's current
 * precision flag and exponent and mantissa widths. Both steps skip their work when the module has
 * no symbol outline extension.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_inv;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTFP_MATRIX_INV_MegaWizardGUI extends JRMegaWizardGUI {

	private static final String PAGE1_HEADING = "General";
	
	@Override
	public <T extends JRIModule> void initMegaWizardGUI(T module_) { 

		JRSceneGraph sceneGraph = this.getSceneGraph();
		sceneGraph.createPanelSet(1, PAGE1_HEADING);
		this.addPanelGroup(new ALTFP_MATRIX_INV_PAGE1());
		super.initMegaWizardGUI(module_);
		// The module is cast to the model interface here, so only models that implement it can be
		// passed in.
		setPortOrder((ALTFP_MATRIX_INV_MegawizardModel) module_);
	}
	
	/**
	 * Port order on each side follows the call order: data in, load, clock, enable and reset on
	 * the left, then data out, busy, output valid and done on the right.
	 */
	private void setPortOrder(ALTFP_MATRIX_INV_MegawizardModel module) {

		final JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline) module.getExtension(JRRegularSymbolOutline.class);
		if(symbolOutline != null) {
			symbolOutline.setPortOrder(module.getDatain().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getLoad().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getSysclk().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getEnable().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getReset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
			symbolOutline.setPortOrder(module.getDataout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getBusy().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getOutvalid().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
			symbolOutline.setPortOrder(module.getDone().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
		} 

	}
	
	public void onReceiveChangeEvent() {

		this.setDefaultSymbolMemo();
	}


	/**
	 * The memo has three lines: the precision label, then the exponent width, then the mantissa
	 * width.
	 */
	private void setDefaultSymbolMemo() {
		ArrayList<String> memo = new ArrayList<String>();

		ALTFP_MATRIX_INV_MegawizardModel module = (ALTFP_MATRIX_INV_MegawizardModel) getModule();
		final JRRegularSymbolOutline symbolOutline = module.getExtension(JRRegularSymbolOutline.class);
		String precisionString = ""; 

		// The flags are checked single first, then double, so single precision wins if both are
		// set. Only when neither is set does the label fall back to single extended.
		if (module.getBooleanProperty(ALTFP_MATRIX_INV_Constants.SINGLE_PRECISION_INTERNAL).get()) {
			precisionString = "Single precision";
		} else if (module.getBooleanProperty(ALTFP_MATRIX_INV_Constants.DOUBLE_PRECISION_INTERNAL).get()) {
			precisionString = "Double precision";
		} else {
			precisionString = "Single extended precision";
		}

		if(symbolOutline != null) {
			memo.add(precisionString);
			memo.add("Exponent width: " + module.getWIDTH_EXP());
			memo.add("Mantissa width: " + module.getWIDTH_MAN());
			symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
		}
	}



}
