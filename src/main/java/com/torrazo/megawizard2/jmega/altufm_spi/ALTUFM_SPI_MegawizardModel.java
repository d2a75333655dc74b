package com.torrazo.megawizard2.jmega.altufm_spi;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * <p>
 * Title: ALTUFM_SPI_MegawizardModel</p> <p>
 * Description: ALTUFM_SPI_MegawizardModel is an interface of the Megafunction model. This will be implemented
 * by JRObjectModel of the megafunction in the entity project </p>
 */
public interface ALTUFM_SPI_MegawizardModel extends JRIMegaWizardModel {

    /**
     * Written as "READ_WRITE" or "READ_ONLY". It is read back case-insensitively, and any other
     * value counts as read-only.
     */
    public JRStringParameter getACCESS_MODE();

    public void setACCESS_MODE(JRStringParameter ACCESS_MODE);

    public JRIntegerParameter getBYTE_OF_PAGE_WRITE();

    public void setBYTE_OF_PAGE_WRITE(JRIntegerParameter BYTE_OF_PAGE_WRITE);

    public JRStringParameter getCONFIG_MODE();

    public void setCONFIG_MODE(JRStringParameter CONFIG_MODE);

    /**
     * Overwritten with the current device family's display name on validation, but only when a
     * module context exists.
     */
    public JRStringParameter getINTENDED_DEVICE_FAMILY();

    public void setINTENDED_DEVICE_FAMILY(JRStringParameter INTENDED_DEVICE_FAMILY);

    /**
     * Holds 1000 times the wizard value: 500 in the wizard is stored as 500000. Reading uses
     * integer division, so 500999 shows as 500 and is saved back as 500000.
     */
    public JRIntegerParameter getERASE_TIME();

    public void setERASE_TIME(JRIntegerParameter ERASE_TIME);

    /**
     * An empty value or "UNUSED" (any case) means no initialization file.
     */
    public JRStringParameter getLPM_FILE();

    public void setLPM_FILE(JRStringParameter LPM_FILE);

    /**
     * Validation only ever writes 180000 or 300000. When read, any value other than 180000 is
     * shown as 3.33.
     */
    public JRIntegerParameter getOSC_FREQUENCY();

    public void setOSC_FREQUENCY(JRIntegerParameter OSC_FREQUENCY);

    /**
     * Uses the same 1000 scaling and truncation as ERASE_TIME.
     */
    public JRIntegerParameter getPROGRAM_TIME();

    public void setPROGRAM_TIME(JRIntegerParameter PROGRAM_TIME);

    public JRIntegerParameter getWIDTH_UFM_ADDRESS();

    public void setWIDTH_UFM_ADDRESS(JRIntegerParameter WIDTH_UFM_ADDRESS);

    /**
     * Returns the ncs port.
     *
     * @return JRPort
     */
    public JRPort getNcs();

    /**
     * Sets the ncs port.
     *
     * @param port_Porte the port to set
     */
    public void setNcs(JRPort port_Porte);

    /**
     * Returns the osc port.
     *
     * @return JRPort
     */
    public JRPort getOsc();

    /**
     * Sets the osc port.
     *
     * @param port_Port the port to set
     */
    public void setOsc(JRPort port_Port);

    /**
     * Returns the oscena port.
     *
     * @return JRPort
     */
    public JRPort getOscena();

    /**
     * Sets the oscena port.
     *
     * @param port_Port the port to set
     */
    public void setOscena(JRPort port_Port);

    /**
     * Returns the sck port.
     *
     * @return JRPort
     */
    public JRPort getSck();

    /**
     * Sets the sck port.
     *
     * @param port_Port the port to set
     */
    public void setSck(JRPort port_Port);

    /**
     * Returns the si port.
     *
     * @return JRPort
     */
    public JRPort getSi();

    /**
     * Sets the si port.
     *
     * @param port_Port the port to set
     */
    public void setSi(JRPort port_Port);

    /**
     * Returns the so port.
     *
     * @return JRPort
     */
    public JRPort getSo();

    /**
     * Sets the so port.
     *
     * @param port_Port the port to set
     */
    public void setSo(JRPort port_Port);
}
