/*
 * Builds the wizard's two pages, places the component's ports on the two sides of its default
 * symbol, and keeps a three-line memo on that symbol in step with the model. initMegaWizardGUI
 * wires the pages, lets the base class initialize with the model, and then orders the ports. After
 * that, every change event rebuilds the memo from the current parameters and the precision flags
 * kept by the module extension.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class ALTFP_MATRIX_MULT_MegaWizardGUI extends JRMegaWizardGUI
{
   /**
    * Headings for panel sets 1 and 2. They are created in initMegaWizardGUI before the page groups
    * are added.
    */
   private final String PAGE1_HEADING   = "General";
   private final String PAGE2_HEADING   = "Optional Ports";

   /**
    * Override the initMegaWizardGUI method.
    */
   public <T extends JRIModule> void initMegaWizardGUI(T model)
   {
      JRSceneGraph sceneGraph = getSceneGraph();
      sceneGraph.createPanelSet(1, PAGE1_HEADING);
      sceneGraph.createPanelSet(2, PAGE2_HEADING);

      // Add the wizard pages
      addPanelGroup(new ALTFP_MATRIX_MULT_PAGE1());
      addPanelGroup(new ALTFP_MATRIX_MULT_PAGE2());

      // The base class initializes with the model only after both page groups are added. Port
      // ordering then runs on the initialized model.
      super.initMegaWizardGUI(model);

       // The cast requires the module model to implement ALTFP_MATRIX_MULT_MegawizardModel, whose
       // per-port getters the ordering needs.
       setPortOrder((ALTFP_MATRIX_MULT_MegawizardModel)model);
   }

   /**
    * Set the port order(s) for the default symbol outline
    * @param model
    */
   private void setPortOrder( ALTFP_MATRIX_MULT_MegawizardModel model )
   {
	   // When no symbol outline extension is attached, no port is placed. Inputs go on the left
	   // and outputs on the right.
	   JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline) model.getExtension(JRRegularSymbolOutline.class);
	   if (symbolOutline != null)
	   {
		   // The calls are grouped as data inputs for the real and complex modes, then the matrix
		   // control inputs, then clock, enable and reset.
		   symbolOutline.setPortOrder(model.getLoaddata().getName(),     JRCnxUsedPortItem.PortSide.LEFT);
		   symbolOutline.setPortOrder(model.getLoaddataimag().getName(), JRCnxUsedPortItem.PortSide.LEFT);
		   symbolOutline.setPortOrder(model.getLoaddatareal().getName(), JRCnxUsedPortItem.PortSide.LEFT);
		   
		   symbolOutline.setPortOrder(model.getCalcmatrix().getName(),   JRCnxUsedPortItem.PortSide.LEFT);
		   symbolOutline.setPortOrder(model.getLoadaa().getName(),       JRCnxUsedPortItem.PortSide.LEFT);
		   symbolOutline.setPortOrder(model.getLoadbb().getName(),       JRCnxUsedPortItem.PortSide.LEFT);
		   
		   symbolOutline.setPortOrder(model.getSysclk().getName(),       JRCnxUsedPortItem.PortSide.LEFT);
		   symbolOutline.setPortOrder(model.getEnable().getName(),       JRCnxUsedPortItem.PortSide.LEFT);
		   symbolOutline.setPortOrder(model.getReset().getName(),        JRCnxUsedPortItem.PortSide.LEFT);
		   
		   // Outputs are grouped as data results for both modes, then the ready, outvalid and done
		   // status signals.
		   symbolOutline.setPortOrder(model.getOutdata().getName(),      JRCnxUsedPortItem.PortSide.RIGHT);
		   symbolOutline.setPortOrder(model.getOutdataimag().getName(),  JRCnxUsedPortItem.PortSide.RIGHT);
		   symbolOutline.setPortOrder(model.getOutdatareal().getName(),  JRCnxUsedPortItem.PortSide.RIGHT);
		   
		   symbolOutline.setPortOrder(model.getReady().getName(),        JRCnxUsedPortItem.PortSide.RIGHT);
		   symbolOutline.setPortOrder(model.getOutvalid().getName(),     JRCnxUsedPortItem.PortSide.RIGHT);
		   symbolOutline.setPortOrder(model.getDone().getName(),         JRCnxUsedPortItem.PortSide.RIGHT);   
	   }
   }
   
   /**
    * Each change event recomputes the memo, so the memo follows edits to precision and matrix
    * sizes.
    */
   public void onReceiveChangeEvent()
   {
	   setDefaultSymbolMemo();   	   
   }
   
   /**
    * Set the default symbol memo
    */
   private void setDefaultSymbolMemo()
   {
      String opModeMemoText = "Unknown";
      ArrayList<String> memo = new ArrayList<String>();
      
      ALTFP_MATRIX_MULT_MegawizardModel model = (ALTFP_MATRIX_MULT_MegawizardModel) getModule();
      // Without a symbol outline the memo is left untouched. The sizes come from the public
      // parameters, not from the internal copies.
      JRRegularSymbolOutline symbolOutline = model.getExtension(JRRegularSymbolOutline.class);
      if (symbolOutline != null)
      {
    	  boolean isSinglePrecision = model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL).get();
    	  boolean isDoublePrecision = model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL).get();
    	  int raa = model.getROWSAA().get();
    	  int caa = model.getCOLUMNSAA().get();
    	  int cbb = model.getCOLUMNSBB().get();
    	  
    	  // Sizes are element counts. A is ROWSAA by COLUMNSAA, and B is COLUMNSAA by COLUMNSBB
    	  // because B has as many rows as A has columns. For example, 4, 16 and 8 give 64 and 128.
    	  int matrixASize = raa * caa;
    	  int matrixBSize = caa * cbb;
    	  
          // Single precision wins over double. When neither flag is set, the complex label is used
          // whatever the complex flag holds.
          if(isSinglePrecision)
    	  {
        	  opModeMemoText = "Single Precision";
          }
          else if(isDoublePrecision)
    	  {
        	  opModeMemoText = "Double Precision";
          }       
    	  else
    	  {
        	  opModeMemoText = "Single Precision Complex Number";
          }
    	  
    	  // Each memo line is padded with a space on both sides, and a new memo object replaces
    	  // the old one.
    	  memo.add(" " + opModeMemoText + " ");
          memo.add(" Matrix AA size: " + Integer.toString(matrixASize) + " ");
          memo.add(" Matrix BB size: " + Integer.toString(matrixBSize) + " ");
            
         symbolOutline.setMemo(new JRRegularSymbolOutline.JRMemo(memo));
      }

   }
}
