/*
 * Builds the two-page wizard GUI and keeps the symbol view of the module up to date.
 * Initialisation creates the panel sets, adds one panel group per page, runs the base setup and
 * then places the ports on the symbol. Each change event rebuilds the symbol memo from the
 * module's mode flags and width and pipeline parameters. Both paths do nothing when the module has
 * no symbol outline extension.
 */
package com.torrazo.megawizard2.jmega.altfp_inv;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

import static com.torrazo.megawizard2.jmega.altfp_inv.ALTFP_INV_Constants.*;

public class ALTFP_INV_MegaWizardGUI extends JRMegaWizardGUI {

  private final String PAGE1_HEADING="General";
  private final String PAGE2_HEADING="Optional Input/Exception Ports";

  @Override
  public <T extends JRIModule> void initMegaWizardGUI(T module) {

    final JRSceneGraph sceneGraph = getSceneGraph();
    // Panel sets 1 and 2 are created before their groups are added, so each page has a heading to
    // attach to.
    sceneGraph.createPanelSet(1, PAGE1_HEADING);
    sceneGraph.createPanelSet(2, PAGE2_HEADING);

    addPanelGroup(new ALTFP_INV_PAGE1());
    addPanelGroup(new ALTFP_INV_PAGE2());
    // The base setup runs only after both panel groups are registered, and the port order is
    // applied after it.
    super.initMegaWizardGUI(module);
    // The cast requires the module passed in to implement ALTFP_INV_MegawizardModel, otherwise a
    // ClassCastException is thrown.
    setPortOrder((ALTFP_INV_MegawizardModel)module);
  }


  public void onReceiveChangeEvent()
  {
    setDefaultSymbolMemo();
  }

  /**
   * Puts the data input and the clock, clock enable and clear ports on the left, and the result
   * and the four status ports on the right, in the order they are registered.
   */
  private void setPortOrder(ALTFP_INV_MegawizardModel module)
  {
    final JRRegularDefaultSymbolOutline symbolOutline;
    // The extension is cast to the default outline type, so any other non-null outline
    // implementation would fail the cast.
    symbolOutline = (JRRegularDefaultSymbolOutline) module.getExtension(JRRegularSymbolOutline.class);
    if (symbolOutline != null) {
      symbolOutline.setPortOrder(module.getData().getName(),JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getClock().getName(),JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getClk_en().getName(),JRCnxUsedPortItem.PortSide.LEFT);
      symbolOutline.setPortOrder(module.getAclr().getName(),JRCnxUsedPortItem.PortSide.LEFT);

      symbolOutline.setPortOrder(module.getResult().getName(),JRCnxUsedPortItem.PortSide.RIGHT);
      symbolOutline.setPortOrder(module.getDivision_by_zero().getName(),JRCnxUsedPortItem.PortSide.RIGHT);
      symbolOutline.setPortOrder(module.getNan().getName(),JRCnxUsedPortItem.PortSide.RIGHT);
      symbolOutline.setPortOrder(module.getUnderflow().getName(),JRCnxUsedPortItem.PortSide.RIGHT);
      symbolOutline.setPortOrder(module.getZero().getName(),JRCnxUsedPortItem.PortSide.RIGHT);
    }
  }

  /**
   * Writes four memo lines onto the symbol: clock cycles, precision, exponent width and mantissa
   * width, each with a trailing space.
   */
  private void setDefaultSymbolMemo()
  {
    String precisionText = "Unknown";
    ArrayList<String> memo = new ArrayList<String>();

    ALTFP_INV_MegawizardModel module = (ALTFP_INV_MegawizardModel)getModule();
    JRRegularSymbolOutline symbolOutline = module.getExtension(JRRegularSymbolOutline.class);
    if (symbolOutline != null) {
      boolean isFPSingleMode = module.getBooleanProperty(FP32_MODE).get();
      boolean isFPDoubleMode = module.getBooleanProperty(FP64_MODE).get();
      boolean isFPExtendedMode = module.getBooleanProperty(FP_EXTENDED_MODE).get();
      int clockCycles = module.getPIPELINE().get();
      int exponentWidth = module.getWIDTH_EXP().get();
      int mantissaWidth = module.getWIDTH_MAN().get();
      // Single precision is checked first, then double, then extended, so the first flag that is
      // set wins. The text stays "Unknown" when no flag is set.
      if(isFPSingleMode)
        precisionText = "Single Precision";
      else if (isFPDoubleMode)
        precisionText = "Double Precision";
      else if(isFPExtendedMode)
        precisionText = "Single Extended Precision";

      memo.add("Clock cycles: "+ clockCycles + " " );
      memo.add(precisionText + " ");
      memo.add("Exponent width: " + exponentWidth + " " );
      memo.add("Mantissa width: " + mantissaWidth + " " );
      symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
    }
  }
}
