/*
 * Declares the typed accessors the wizard model exposes for ALTDQ: string and integer megafunction
 * parameters, and one JRPort per port. ALTDQ_ModuleExt reads them to derive its internal
 * properties and writes them back during validation. The GUI reads the port names to order the
 * symbol.
 */
package com.torrazo.megawizard2.jmega.altdq;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * ALTDQ megafunction model class containing model data
 */
public interface ALTDQ_MegawizardModel extends JRIMegaWizardModel {

    // Standard Parameters
    JRStringParameter getINTENDED_DEVICE_FAMILY();
    /**
     * Filled during validation with the display name of the current device family, when a module
     * context exists.
     */
    void setINTENDED_DEVICE_FAMILY(JRStringParameter prop);

    // Other Megafunction Parameters
    JRStringParameter getDDIOINCLK_INPUT();
    /**
     * DQSB_BUS when the ddioinclk port is used, NEGATED_INCLK otherwise.
     */
    void setDDIOINCLK_INPUT(JRStringParameter prop);
    
    /**
     * ON or OFF; marked used only when the oe port is used and OE_REG is REGISTERED.
     */
    JRStringParameter getEXTEND_OE_DISABLE();
    void setEXTEND_OE_DISABLE(JRStringParameter prop);
    
    /**
     * ON or OFF; any other text reads as OFF when the data is retrieved.
     */
    JRStringParameter getINVERT_INPUT_CLOCKS();
    void setINVERT_INPUT_CLOCKS(JRStringParameter prop);

    /**
     * Width applied to datain, dataout and padio; a stored 0 is read as 8.
     */
    JRIntegerParameter getNUMBER_OF_DQ();
    void setNUMBER_OF_DQ(JRIntegerParameter prop);

    /**
     * REGISTERED or UNREGISTERED; marked unused when the oe port is off.
     */
    JRStringParameter getOE_REG();
    void setOE_REG(JRStringParameter prop);

    /**
     * Marked used only when neither aclr nor aset is used.
     */
    JRStringParameter getPOWER_UP_HIGH();
    void setPOWER_UP_HIGH(JRStringParameter prop);

    // Media Ports
    public JRPort getAclr();
    /**
     * For each port, get() tells whether the port is used, and setCurWidth sizes it; the control
     * and clock ports are given width 0.
     */
    public void setAclr(JRPort p);

    public JRPort getAset();
    public void setAset(JRPort p);

    /**
     * Both data input halves and both data output halves take the NUMBER_OF_DQ width.
     */
    public JRPort getDatain_h();
    public void setDatain_h(JRPort p);

    public JRPort getDatain_l();
    public void setDatain_l(JRPort p);

    public JRPort getDataout_h();
    public void setDataout_h(JRPort p);

    public JRPort getDataout_l();
    public void setDataout_l(JRPort p);

    public JRPort getDdioinclk();
    public void setDdioinclk(JRPort p);
    
    public JRPort getInclock();
    public void setInclock(JRPort p);

    public JRPort getInclocken();
    public void setInclocken(JRPort p);

    public JRPort getOe();
    public void setOe(JRPort p);

    public JRPort getOutclock();
    public void setOutclock(JRPort p);

    public JRPort getOutclocken();
    public void setOutclocken(JRPort p);

    /**
     * Set as a bidirectional port with the NUMBER_OF_DQ width.
     */
    public JRPort getPadio();
    public void setPadio(JRPort p);

}
