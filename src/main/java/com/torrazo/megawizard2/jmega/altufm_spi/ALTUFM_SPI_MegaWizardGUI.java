package com.torrazo.megawizard2.jmega.altufm_spi;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

/**
 * <p>
 * Title: ALTUFM_SPI_MegaWizardGUI</p> <p>
 * Description: ALTUFM_SPI_MegaWizardGUI is a class responsible for GUI definition of megafunction. In this class
 * sceene graph is prepared and all page groups are added </p>.
 */
public class ALTUFM_SPI_MegaWizardGUI extends JRMegaWizardGUI {

    private final static String PAGE1_HEADING = "General";
    private final static String PAGE2_HEADING = "Intialization and Simulation";

    /**
     * initialize the MegaWizard GUI
     *
     * @param <T>
     * @param model the instance of the module model
     */
    @Override
    public <T extends JRIModule> void initMegaWizardGUI(T model) {

        JRSceneGraph sceneGraph = getSceneGraph();

        //Create panel set General
        sceneGraph.createPanelSet(1, PAGE1_HEADING);

        //Create panel set Initialization and Simulation
        sceneGraph.createPanelSet(2, PAGE2_HEADING);

        addPanelGroup(new ALTUFM_SPI_PAGE1());
        addPanelGroup(new ALTUFM_SPI_PAGE2());


        super.initMegaWizardGUI(model);
        
        // The model must implement ALTUFM_SPI_MegawizardModel or this cast throws
        // ClassCastException. Port order is set only after the base initialization has run.
        setPortOrder((ALTUFM_SPI_MegawizardModel)model);
    }

    private void setPortOrder(ALTUFM_SPI_MegawizardModel model){
        // If no symbol outline extension is present, port ordering is skipped. An outline that is
        // not the default implementation would fail this cast.
        JRRegularDefaultSymbolOutline regSO = (JRRegularDefaultSymbolOutline)model.getExtension(JRRegularSymbolOutline.class);
        if(regSO != null){
            // getName() is called without a null check, so all six port getters must return
            // non-null here.
            regSO.setPortOrder(model.getSi().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            regSO.setPortOrder(model.getSck().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            regSO.setPortOrder(model.getNcs().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            regSO.setPortOrder(model.getOscena().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            regSO.setPortOrder(model.getSo().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            regSO.setPortOrder(model.getOsc().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            
        }
    }
}
