/*
 * Builds the wizard dialog and keeps its symbol in step with the model. Setup creates one panel
 * set holding a single page, initializes the base class, then places input ports on the left and
 * output ports on the right. Each change event rewrites the symbol memo with the tap count and
 * distance. Finishing copies the locally built LPM hint into LPM_HINT before the base class
 * completes.
 */
package com.torrazo.megawizard2.jmega.altshift_taps;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTSHIFT_TAPS_MegaWizardGUI extends JRMegaWizardGUI {



  @Override
public <T extends JRIModule> void initMegaWizardGUI(T module) {
    // Initializes a panel set named General
    JRSceneGraph sceneGraph = getSceneGraph();
    sceneGraph.createPanelSet(1, "General");

    // Add the dialog page
    ALTSHIFT_TAPS_PAGE1 page1 = new ALTSHIFT_TAPS_PAGE1();
    addPanelGroup(page1);

    // Call super after the panels are added
    super.initMegaWizardGUI(module);
    
    // The cast assumes the module is an ALTSHIFT_TAPS_MegawizardModel; any other type throws
    // ClassCastException.
    setPortOrder((ALTSHIFT_TAPS_MegawizardModel) module);  
  }
  
  private void setPortOrder(ALTSHIFT_TAPS_MegawizardModel module) {
    // The extension is looked up by the JRRegularSymbolOutline key but cast to the default
    // subclass. If it is absent, no port order is set.
    JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline)module.getExtension(JRRegularSymbolOutline.class);
    if (symbolOutline != null) {
      // Inputs on the left, outputs on the right of the symbol
      symbolOutline.setPortOrder(module.getShiftin().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getClock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getClken().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getAclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getShiftout().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
      symbolOutline.setPortOrder(module.getTaps().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
    }
  }
  

  public void onReceiveChangeEvent()
  {
    // Rebuilds the memo on every change event, so the symbol shows the current values.
    setDefaultSymbolMemo();  
  }
  
  /**
   * Sets the symbol memo
   */
  private void setDefaultSymbolMemo() {
    ArrayList<String> memo = new ArrayList<String>();
    ALTSHIFT_TAPS_MegawizardModel module = (ALTSHIFT_TAPS_MegawizardModel)getModule();
    
    JRRegularSymbolOutline symbolOutline = module.getExtension(JRRegularSymbolOutline.class);
    if (symbolOutline != null) {
      // Reads the model parameters that validation copies from the internal properties. With the
      // initial defaults, this gives "Number of taps: 32" and "Tap distance: 8".
      memo.add("Number of taps: " + module.getNUMBER_OF_TAPS().get());    
      memo.add("Tap distance: " + module.getTAP_DISTANCE().get());    
      JRRegularSymbolOutline.JRMemo logicalViewMemo = new JRRegularSymbolOutline.JRMemo(memo);
      symbolOutline.setMemo(logicalViewMemo);    
    }
  }
  
  @Override
  public void finishWizard(){
    ALTSHIFT_TAPS_MegawizardModel module = (ALTSHIFT_TAPS_MegawizardModel)getModule();
    // Update LPM hint with our local value
    module.getLPM_HINT().set(module.getStringProperty("myLocalLPM_HINT").getValueString());
    super.finishWizard();
  }
  



}
