/*
 * Declares the typed accessors through which the GUI and the module extension read and write the
 * wizard's parameters and ports. Integer parameters hold numeric settings and also the on/off
 * flags, which callers read as 0 or nonzero. JRPort getters return the signal objects whose
 * enabled state, width and symbol side the other classes set. The set methods take replacement
 * parameter or port objects, while the shown code works only through the getters.
 */
package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALT_ADV_SEU_DETECTION_MegawizardModel extends JRIMegaWizardModel
{
    /**
     * Filled with the current device family's display name during validation when a family is
     * known.
     */
    public JRStringParameter getIntended_device_family();

    /**
     * Applied as the mem_addr port width during validation.
     */
    public JRIntegerParameter getMem_addr_width();

    public JRIntegerParameter getError_clock_divisor();

    /**
     * Its allowed range depends on the device family: 0..7 on the Stratix III/IV branch and 0..63
     * otherwise.
     */
    public JRIntegerParameter getError_delay_cycles();

    public JRIntegerParameter getClock_frequency();

    public JRIntegerParameter getCache_depth();

    public JRIntegerParameter getEnable_virtual_jtag();

    /**
     * Marked used together with mem_addr_width only when use_memory_interface equals exactly 1.
     */
    public JRIntegerParameter getStart_address();

    /**
     * The GUI and data retrieval treat any nonzero value as on, but validation marks the address
     * parameters used only for the value 1.
     */
    public JRIntegerParameter getUse_memory_interface();
    
    /**
     * Set to 30 on the Stratix III/IV branch and to 35 otherwise, matching the emr_data port
     * width.
     */
    public JRIntegerParameter getEmr_data_width();

    public JRPort getClk();
    
    public JRPort getNreset();
    
    public JRPort getMem_addr();
    
    public JRPort getMem_bytesel();
    
    public JRPort getMem_rd();
    
    public JRPort getMem_wait();
    
    public JRPort getMem_data();
    
    public JRPort getMem_critical();
    
    public JRPort getCritical_error();
    
    public JRPort getNoncritical_error();
    
    public JRPort getCrcerror_core();
    
    public JRPort getCrcerror_pin();
    
    /**
     * Always placed on the symbol's left side and never switched by the memory-interface flag.
     */
    public JRPort getCache_comparison_off();

    public JRPort getEmr_cache_ack();

    public JRPort getEmr_cache_int();

    public JRPort getEmr_data();
    
    public JRPort getCache_full();
    
    public JRPort getCache_fill_level();


    public void setIntended_device_family(JRStringParameter intended_device_family);
    
    public void setMem_addr_width(JRIntegerParameter mem_addr_width);

    public void setError_clock_divisor(JRIntegerParameter clock_divisor);

    public void setError_delay_cycles(JRIntegerParameter delay_cycles);

    public void setClock_frequency(JRIntegerParameter clock_frequency);

    public void setCache_depth(JRIntegerParameter cache_depth);

    public void setEnable_virtual_jtag(JRIntegerParameter enable_virtual_jtag);

    public void setStart_address(JRIntegerParameter start_address);

    public void setUse_memory_interface(JRIntegerParameter use_memory_interface);
    
    public void setEmr_data_width(JRIntegerParameter emr_data_width);

    public void setClk(JRPort clk);

    public void setNreset(JRPort nreset);

    public void setMem_addr(JRPort mem_addr);

    public void setMem_rd(JRPort mem_rd);
    
    public void setMem_wait(JRPort mem_wait);

    public void setMem_wata(JRPort mem_wata);

    public void setMem_critical(JRPort mem_critical);

    public void setCritical_error(JRPort critical_error);
    
    public void setNoncritical_error(JRPort noncritical_error);
    
    public void setCrcerror_core(JRPort crcerror_core);
    
    public void setCrcerror_pin(JRPort crcerror_pin);
    
    public void setCache_comparison_off(JRPort comparison_off);

    public void getEmr_cache_ack(JRPort emr_cache_ack);

    public void getEmr_cache_int(JRPort emr_cache_int);

    public void getEmr_data(JRPort emr_data);
    
    public void getCache_full(JRPort cache_full);
    
    public void getCache_fill_level(JRPort cache_fill_level);
}
