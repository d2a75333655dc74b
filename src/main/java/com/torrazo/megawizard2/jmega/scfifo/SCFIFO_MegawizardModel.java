/*
 * Declares the typed view of the FIFO wizard model: a getter for each FIFO parameter (string or
 * integer) and for each port, for both single-clock and dual-clock FIFOs. INTENDED_DEVICE_FAMILY
 * has only a getter, and every other member has a matching setter. SCFIFO_MegaWizardGUI casts its
 * module to this type. It reads LPM_WIDTH and LPM_NUMWORDS for the symbol memo and the name of
 * every port declared here to lay out the symbol.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface SCFIFO_MegawizardModel extends JRIMegaWizardModel {
    JRStringParameter getADD_RAM_OUTPUT_REGISTER();

    void setADD_RAM_OUTPUT_REGISTER(JRStringParameter p);

    /**
     * Read-only here: unlike every other member, it has no setter.
     */
    JRStringParameter getINTENDED_DEVICE_FAMILY();

    // LPM_NUMWORDS, a parameter
    JRIntegerParameter getLPM_NUMWORDS();

    void setLPM_NUMWORDS(JRIntegerParameter p);

    JRStringParameter getLPM_SHOWAHEAD();

    void setLPM_SHOWAHEAD(JRStringParameter p);

    // LPM_WIDTH, a parameter
    JRIntegerParameter getLPM_WIDTH();

    void setLPM_WIDTH(JRIntegerParameter p);

    // LPM_WIDTHU, a parameter
    JRIntegerParameter getLPM_WIDTHU();

    void setLPM_WIDTHU(JRIntegerParameter p);

    JRStringParameter getOVERFLOW_CHECKING();

    void setOVERFLOW_CHECKING(JRStringParameter p);

    JRStringParameter getUNDERFLOW_CHECKING();

    void setUNDERFLOW_CHECKING(JRStringParameter p);

    JRStringParameter getUSE_EAB();

    void setUSE_EAB(JRStringParameter p);

    JRStringParameter getLPM_HINT();

    void setLPM_HINT(JRStringParameter p);

    JRIntegerParameter getMAXIMIZE_SPEED();

    void setMAXIMIZE_SPEED(JRIntegerParameter p);

    JRIntegerParameter getMAXIMUM_DEPTH();

    void setMAXIMUM_DEPTH(JRIntegerParameter p);

    JRStringParameter getRAM_BLOCK_TYPE();

    void setRAM_BLOCK_TYPE(JRStringParameter p);

    JRStringParameter getLPM_TYPE();

    void setLPM_TYPE(JRStringParameter p);

    /**
     * Every port declared in this interface is passed to the symbol outline by the GUI, so none of
     * these getters should return null once the GUI is initialized.
     */
    JRPort getAclr();

    void setAclr(JRPort p);

    /**
     * Data and q are placed on opposite sides of the symbol, data on the left and q on the right;
     * rdreq and wrreq are both inputs on the left.
     */
    JRPort getData();

    void setData(JRPort p);

    JRPort getQ();

    void setQ(JRPort p);

    JRPort getRdreq();

    void setRdreq(JRPort p);

    JRPort getWrreq();

    void setWrreq(JRPort p);

    /**
     * The GUI's memo reads the almost-empty and almost-full thresholds through property names, so
     * a value set only through these setters may not reach the memo.
     */
    JRIntegerParameter getALMOST_EMPTY_VALUE();

    void setALMOST_EMPTY_VALUE(JRIntegerParameter p);

    JRIntegerParameter getALMOST_FULL_VALUE();

    void setALMOST_FULL_VALUE(JRIntegerParameter p);

    JRPort getAlmost_empty();

    void setAlmost_empty(JRPort p);

    JRPort getAlmost_full();

    void setAlmost_full(JRPort p);

    JRPort getClock();

    void setClock(JRPort p);

    JRPort getEmpty();

    void setEmpty(JRPort p);

    JRPort getFull();

    void setFull(JRPort p);

    JRPort getSclr();

    void setSclr(JRPort p);

    JRPort getUsedw();

    void setUsedw(JRPort p);

    /**
     * The members from here on are the dual-clock parameters; their names match the *_PARAM string
     * constants in ALTFIFO_Constants.
     */
    JRStringParameter getADD_USEDW_MSB_BIT();

    void setADD_USEDW_MSB_BIT(JRStringParameter p);

    JRStringParameter getCLOCKS_ARE_SYNCHRONIZED();

    void setCLOCKS_ARE_SYNCHRONIZED(JRStringParameter p);

    JRIntegerParameter getDELAY_RDUSEDW();

    void setDELAY_RDUSEDW(JRIntegerParameter p);

    JRIntegerParameter getDELAY_WRUSEDW();

    void setDELAY_WRUSEDW(JRIntegerParameter p);

    JRIntegerParameter getLPM_WIDTH_R();

    void setLPM_WIDTH_R(JRIntegerParameter p);

    JRIntegerParameter getLPM_WIDTHU_R();

    void setLPM_WIDTHU_R(JRIntegerParameter p);

    JRIntegerParameter getRDSYNC_DELAYPIPE();

    void setRDSYNC_DELAYPIPE(JRIntegerParameter p);

    JRStringParameter getWRITE_ACLR_SYNCH();

    void setWRITE_ACLR_SYNCH(JRStringParameter p);

    JRIntegerParameter getWRSYNC_DELAYPIPE();

    void setWRSYNC_DELAYPIPE(JRIntegerParameter p);

    /**
     * The read-side and write-side clocks, flags and used-word counts are placed on the symbol
     * next to the single-clock ports, not instead of them.
     */
    JRPort getRdclk();

    void setRdclk(JRPort p);

    JRPort getRdempty();

    void setRdempty(JRPort p);

    JRPort getRdfull();

    void setRdfull(JRPort p);

    JRPort getRdusedw();

    void setRdusedw(JRPort p);

    JRPort getWrclk();

    void setWrclk(JRPort p);

    JRPort getWrempty();

    void setWrempty(JRPort p);

    JRPort getWrfull();

    void setWrfull(JRPort p);

    JRPort getWrusedw();

    void setWrusedw(JRPort p);
}
