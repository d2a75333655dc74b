/*
 * Builds the wizard's three pages and then places the generated symbol's ports. initMegaWizardGUI
 * creates panel sets 1 to 3 with their headings and adds one page group per set. It then lets the
 * base class finish setup with the module, and only after that orders the ports. The module passed
 * in must be an ALTUFM_I2C_MegawizardModel, or the cast for port ordering throws
 * ClassCastException.
 */
package com.torrazo.megawizard2.jmega.altufm_i2c;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

public class ALTUFM_I2C_MegaWizardGUI extends JRMegaWizardGUI
{
  /**
   * Headings for panel sets 1, 2 and 3, in that order.
   */
  private static final String PAGE1_HEADING = "General";
  private static final String PAGE2_HEADING = "Write and Erase";
  private static final String PAGE3_HEADING = "Initialization and Simulation";
  
  @Override
public <T extends JRIModule> void initMegaWizardGUI(T module)
  {
    JRSceneGraph sceneGraph = getSceneGraph();
    
    sceneGraph.createPanelSet(1, PAGE1_HEADING);
    sceneGraph.createPanelSet(2, PAGE2_HEADING);
    sceneGraph.createPanelSet(3, PAGE3_HEADING);
    
    // The page groups are added after their panel sets exist.
    addPanelGroup(new ALTUFM_I2C_PAGE1());
    addPanelGroup(new ALTUFM_I2C_PAGE2());
    addPanelGroup(new ALTUFM_I2C_PAGE3());
    super.initMegaWizardGUI(module);
    
    setPortOrder((ALTUFM_I2C_MegawizardModel)module);
  }
  
  /**
   * Fetches the symbol outline extension from the module. If it is absent, no port order is set.
   * Otherwise A2, A1, A0, Wp, Global_reset and Oscena are registered on the left side in that call
   * order, and Scl, Sda and Osc on the right. The cast throws if the extension is some other
   * outline type.
   */
  private void setPortOrder(ALTUFM_I2C_MegawizardModel module) {
	    JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
	    if (symbolOutline != null) {
	      symbolOutline.setPortOrder(module.getA2().getName(), JRCnxUsedPortItem.PortSide.LEFT);
	      symbolOutline.setPortOrder(module.getA1().getName(), JRCnxUsedPortItem.PortSide.LEFT);
	      symbolOutline.setPortOrder(module.getA0().getName(), JRCnxUsedPortItem.PortSide.LEFT);
	      symbolOutline.setPortOrder(module.getWp().getName(), JRCnxUsedPortItem.PortSide.LEFT);
	      symbolOutline.setPortOrder(module.getGlobal_reset().getName(), JRCnxUsedPortItem.PortSide.LEFT);
	      symbolOutline.setPortOrder(module.getOscena().getName(), JRCnxUsedPortItem.PortSide.LEFT);
	      
	      symbolOutline.setPortOrder(module.getScl().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
	      symbolOutline.setPortOrder(module.getSda().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
	      symbolOutline.setPortOrder(module.getOsc().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
	      }
  }
  
}
