/*
 * Builds the ALTLVDS_TX wizard GUI: initMegaWizardGUI makes three numbered panel sets on the scene
 * graph, registers four panel groups, runs the base initialization and then fixes which symbol
 * side each port is drawn on. The module passed in must implement ALTLVDS_TX_MegawizardModel,
 * since both setPortOrder and setDefaultSymbolMemo cast to it.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem.PortSide;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTLVDS_TX_MegaWizardGUI extends JRMegaWizardGUI {
   private final String PAGE1_HEADING = "General";
   private final String PAGE2_HEADING = "Frequency/PLL settings";
   private final String PAGE3_HEADING = "Transmitter settings";

   @Override
   public <T extends JRIModule> void initMegaWizardGUI(T module) {
      JRSceneGraph graph = this.getSceneGraph();
      // Panel sets are created before the groups are added; the literal headings here repeat the
      // PAGE*_HEADING fields, so changing a heading means changing both.
      graph.createPanelSet(1, "General");
      graph.createPanelSet(2, "Frequency/PLL settings");
      graph.createPanelSet(3, "Transmitter settings");
      this.addPanelGroup(new ALTLVDS_TX_PAGE1());
      this.addPanelGroup(new ALTLVDS_TX_PAGE2());
      this.addPanelGroup(new ALTLVDS_TX_PAGE3());
      this.addPanelGroup(new ALTLVDS_TX_PAGEt());
      super.initMegaWizardGUI(module);
      // Runs after the base initialization; a module of another type throws ClassCastException
      // here.
      this.setPortOrder((ALTLVDS_TX_MegawizardModel)module);
   }

   /**
    * Reacts to a change event through setDefaultSymbolMemo, which re-reads the model and its
    * symbol outline.
    */
   public void onReceiveChangeEvent() {
      this.setDefaultSymbolMemo();
   }

   /**
    * Places each named port on the LEFT or RIGHT of the symbol outline in this call sequence; with
    * no regular symbol outline extension the method does nothing, and a null port from any getter
    * would throw.
    */
   private void setPortOrder(ALTLVDS_TX_MegawizardModel targetModule) {
      JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline)targetModule.getExtension(JRRegularSymbolOutline.class);
      if (symbolOutline != null) {
         symbolOutline.setPortOrder(targetModule.getTx_in().getName(), PortSide.LEFT);
         symbolOutline.setPortOrder(targetModule.getTx_inclock().getName(), PortSide.LEFT);
         symbolOutline.setPortOrder(targetModule.getTx_pll_enable().getName(), PortSide.LEFT);
         symbolOutline.setPortOrder(targetModule.getPll_areset().getName(), PortSide.LEFT);
         symbolOutline.setPortOrder(targetModule.getTx_data_reset().getName(), PortSide.LEFT);
         symbolOutline.setPortOrder(targetModule.getTx_out().getName(), PortSide.RIGHT);
         symbolOutline.setPortOrder(targetModule.getTx_outclock().getName(), PortSide.RIGHT);
         symbolOutline.setPortOrder(targetModule.getTx_locked().getName(), PortSide.RIGHT);
         symbolOutline.setPortOrder(targetModule.getTx_coreclock().getName(), PortSide.RIGHT);
         // tx_enable and tx_syncclock go LEFT even though they are set after the RIGHT-side ports.
         symbolOutline.setPortOrder(targetModule.getTx_enable().getName(), PortSide.LEFT);
         symbolOutline.setPortOrder(targetModule.getTx_syncclock().getName(), PortSide.LEFT);
      }

   }

   private void setDefaultSymbolMemo() {
      new ArrayList<>();
      ALTLVDS_TX_MegawizardModel model = (ALTLVDS_TX_MegawizardModel)this.getModule();
      JRRegularSymbolOutline symbolOutline = model.getExtension(JRRegularSymbolOutline.class);
   }
}
