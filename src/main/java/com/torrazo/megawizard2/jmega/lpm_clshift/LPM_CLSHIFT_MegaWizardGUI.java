/*
 * Builds the three-page wizard for the shift module and keeps the generated symbol's port layout
 * and memo text in step with the model. initMegaWizardGUI creates the panel sets, registers one
 * page group per set, runs the base initialisation and then places the ports on the symbol's
 * sides. Each change event rebuilds the memo from the shift-type and direction boolean properties.
 * Both helpers do nothing when the module has no regular symbol outline extension.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;

import java.util.ArrayList;

public class LPM_CLSHIFT_MegaWizardGUI extends JRMegaWizardGUI {
    /**
     * Headings for the three panel sets, created in order as pages 1 to 3.
     */
    private final String PAGE1_HEADING = "General";
    private final String PAGE2_HEADING = "General2";
    private final String PAGE3_HEADING = "Pipeline";

    @SuppressWarnings("unchecked")
    public <T extends JRIModule> void initMegaWizardGUI(T m) {
        // Setup wizard
        JRSceneGraph wizard = getSceneGraph();
        wizard.createPanelSet(1, PAGE1_HEADING);
        wizard.createPanelSet(2, PAGE2_HEADING);
        wizard.createPanelSet(3, PAGE3_HEADING);
        this.addPanelGroup(new LPM_CLSHIFT_PAGE1());
        this.addPanelGroup(new LPM_CLSHIFT_PAGE2());
        this.addPanelGroup(new LPM_CLSHIFT_PAGE3());
        // The port order is applied only after the base initialisation; the cast means m must be
        // an LPM_CLSHIFT_MegawizardModel or a ClassCastException is thrown.
        super.initMegaWizardGUI(m);
        setPortOrder((LPM_CLSHIFT_MegawizardModel)m);
    }
    
    /**
     * Every change event recomputes the memo, so the symbol text follows the current shift type
     * and direction.
     */
    public void onReceiveChangeEvent() {
        setDefaultSymbolMemo();
    }
    
    private void setPortOrder(LPM_CLSHIFT_MegawizardModel model)
    {
        // Casting a null result succeeds, so a missing extension reaches the null check below; an
        // outline of any other type would throw ClassCastException.
        JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline) model.getExtension(JRRegularSymbolOutline.class);

        // Inputs go on the left in the call order data, distance, clock, clken, aclr, direction;
        // outputs result, underflow and overflow go on the right.
        if( symbolOutline != null)
        {
            //LHS
            symbolOutline.setPortOrder(model.getData().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(model.getDistance().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(model.getClock().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(model.getClken().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            symbolOutline.setPortOrder(model.getAclr().getName(), JRCnxUsedPortItem.PortSide.LEFT);            
            symbolOutline.setPortOrder(model.getDirection().getName(), JRCnxUsedPortItem.PortSide.LEFT);
            //Rhs
            symbolOutline.setPortOrder(model.getResult().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(model.getUnderflow().getName(), JRCnxUsedPortItem.PortSide.RIGHT);
            symbolOutline.setPortOrder(model.getOverflow().getName(), JRCnxUsedPortItem.PortSide.RIGHT);  
        }          
    }

    private void setDefaultSymbolMemo()
    {
        // Stays "Unknown" when none of the three type flags is set, and that text is still written
        // to the memo.
        String modeText = "Unknown";
        ArrayList<String> memo = new ArrayList<String>();
        // The module is cast without a check, so this must only run once an
        // LPM_CLSHIFT_MegawizardModel is attached.
        LPM_CLSHIFT_MegawizardModel model = (LPM_CLSHIFT_MegawizardModel) getModule();
        JRRegularSymbolOutline symbolOutline = model.getExtension(JRRegularSymbolOutline.class);
        if( symbolOutline != null )
        {
            boolean isLogical = model.getBooleanProperty( LPM_CLSHIFT_Constants.LOGICAL_TYPE ).get();
            boolean isArithmetic = model.getBooleanProperty( LPM_CLSHIFT_Constants.ARITHMETIC_TYPE ).get();
            boolean isRotate = model.getBooleanProperty( LPM_CLSHIFT_Constants.ROTATE_TYPE ).get();
            boolean isLeft = model.getBooleanProperty( LPM_CLSHIFT_Constants.LEFT_MODE ).get();
            boolean isRight = model.getBooleanProperty( LPM_CLSHIFT_Constants.RIGHT_MODE ).get();

            // Type flags are tried in the order logical, arithmetic, rotate, so the first true one
            // wins; within each, left beats right, and with neither set (as when DIR_PRIVATE named
            // DIRECTION_MODE on retrieval) only the bare type name is used, e.g. ROTATE_TYPE alone
            // gives "ROTATE".
            if (isLogical)
            {
                if (isLeft)
                {
                    modeText = "LOGICAL left shift";
                }
                else if (isRight)
                {
                    modeText = "LOGICAL right shift";
                }
                else
                {
                    modeText = "LOGICAL shift";
                }

            }
            else if (isArithmetic)
            {
                if (isLeft)
                {
                    modeText = "ARITHMETIC left shift";
                }
                else if (isRight)
                {
                    modeText = "ARITHMETIC right shift";
                }
                else
                {
                    modeText = "ARITHMETIC shift";
                }
            }
            else if (isRotate)
            {
                if (isLeft)
                {
                    modeText = "ROTATE left";
                }
                else if (isRight)
                {
                    modeText = "ROTATE right";
                }
                else
                {
                    modeText = "ROTATE";
                }
            }
            memo.add(modeText);
            // The memo always holds exactly one line of text.
            symbolOutline.setMemo( new com.torrazo.megawizard2.symbol.JRRegularSymbolOutline.JRMemo(memo) );
        } 
    } 

}
