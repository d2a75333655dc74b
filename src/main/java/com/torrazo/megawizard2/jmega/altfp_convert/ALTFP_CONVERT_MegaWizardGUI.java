/*
 * Builds the three-page wizard for the converter and keeps its symbol in step with the model.
 * initMegaWizardGUI creates panel sets 1 to 3, adds one page group for each, hands the model to
 * the superclass and then lays out the symbol ports. Each change event rewrites the symbol memo
 * from the current OPERATION value. Both helpers do nothing when the model has no symbol outline
 * extension.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

/**
 * 
 * MegaWizard GUI for the altfp_convert
 *
 */
public class ALTFP_CONVERT_MegaWizardGUI extends JRMegaWizardGUI {
  private final String PAGE1_HEADING = "Operation/Integer";
  private final String PAGE2_HEADING = "Floating point";
  private final String PAGE3_HEADING = "Optional ports";


  /**
   * Runs in sequence: panel sets, page groups, superclass initialization, then port order. The
   * cast throws ClassCastException if the model does not implement ALTFP_CONVERT_MegawizardModel.
   */
  @Override
  public <T extends JRIModule> void initMegaWizardGUI(T model) {
    JRSceneGraph g = getSceneGraph();
    g.createPanelSet(1, PAGE1_HEADING);
    g.createPanelSet(2, PAGE2_HEADING);
    g.createPanelSet(3, PAGE3_HEADING);

    addPanelGroup(new ALTFP_CONVERT_PAGE1());
    addPanelGroup(new ALTFP_CONVERT_PAGE2());
    addPanelGroup(new ALTFP_CONVERT_PAGE3());

    super.initMegaWizardGUI(model);

    setPortOrder((ALTFP_CONVERT_MegawizardModel)model);
  }

  /**
   * Refreshes only the memo, because port order is set once during initialization.
   */
  public void onReceiveChangeEvent() {
    setDefaultSymbolMemo();

  }
  
  /**
   * Puts dataa, clock, clk_en and aclr on the left and result, overflow, underflow and nan on the
   * right, in this call sequence. The extension is cast to JRRegularDefaultSymbolOutline, so an
   * outline of another type throws. A null port from any getter fails on getName.
   */
  private void setPortOrder(ALTFP_CONVERT_MegawizardModel model) {
    JRRegularDefaultSymbolOutline opdSymOutline =
      (JRRegularDefaultSymbolOutline)model.getExtension(JRRegularSymbolOutline.class);
    if (opdSymOutline != null) {
      opdSymOutline.setPortOrder(model.getDataa().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      opdSymOutline.setPortOrder(model.getClock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      opdSymOutline.setPortOrder(model.getClk_en().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      opdSymOutline.setPortOrder(model.getAclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);
      opdSymOutline.setPortOrder(model.getResult().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
      opdSymOutline.setPortOrder(model.getOverflow().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
      opdSymOutline.setPortOrder(model.getUnderflow().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
      opdSymOutline.setPortOrder(model.getNan().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
    

    }
    
  }
  /**
   * Maps OPERATION to a short label by case-insensitive match. For example, "float2int" sets only
   * f2i and gives "FP To Int". The label is padded with one space on each side and set as a
   * single-line memo.
   */
  private void setDefaultSymbolMemo() {
    String memoFamily        = "Unknown";
    ArrayList<String> memo    = new ArrayList<String>();
    ALTFP_CONVERT_MegawizardModel aod = (ALTFP_CONVERT_MegawizardModel)getModule();

    JRRegularSymbolOutline opdSymOutline = aod.getExtension(JRRegularSymbolOutline.class);
    if (opdSymOutline != null) {
      boolean i2f = aod.getOPERATION().get().equalsIgnoreCase(ALTFP_CONVERT_Constants.I2F_MODE_VALUE);
      boolean f2i = aod.getOPERATION().get().equalsIgnoreCase(ALTFP_CONVERT_Constants.F2I_MODE_VALUE);
      boolean f2fi = aod.getOPERATION().get().equalsIgnoreCase(ALTFP_CONVERT_Constants.FL2FI_MODE_VALUE);
      boolean fi2f = aod.getOPERATION().get().equalsIgnoreCase(ALTFP_CONVERT_Constants.FI2FL_MODE_VALUE);
      boolean f2f = aod.getOPERATION().get().equalsIgnoreCase(ALTFP_CONVERT_Constants.F2F_MODE_VALUE);
      
      // The five mode values are distinct, so at most one flag is true and the order of the
      // else-if chain does not change the result.
      if (i2f) memoFamily = "Int To FP";
      else
      if (fi2f) memoFamily = "Fixed To FP";
      else
      if (f2i) memoFamily = "FP To Int";
      else
      if (f2fi) memoFamily = "FP To Fixed";
      else
      if (f2f) memoFamily = "FP To FP";
      
    
      memo.add(" "+memoFamily+ " ");

      opdSymOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
    }
  }


}
