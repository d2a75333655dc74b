/*
 * Supplies the lifecycle hooks that keep the wizard's editable properties, the module's stored
 * parameters and its port widths consistent. Initialization registers each property with a default
 * and its allowed values and switches on three ports. Data retrieval copies stored parameter
 * values into those properties, attaching allowed ranges before the values. Validation derives the
 * device-dependent delay range, EMR width and port widths. supportSIIIASD picks the Stratix III/IV
 * settings or the other set and is shared by retrieval and validation; each hook returns true.
 */
package com.torrazo.megawizard2.jmega.alt_adv_seu_detection;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRIntProperty;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

/**
 * T is bound to the model interface so the hooks can call its typed getters directly.
 */
public class ALT_ADV_SEU_DETECTION_ModuleExt<T extends ALT_ADV_SEU_DETECTION_MegawizardModel> implements
    JRIProxyModuleExtension<T>
{
    /**
     * Powers of two from 2 to 256, attached as the divisor's list of allowed values.
     */
    private static final Integer[] ERROR_CLOCK_DIVISOR_RANGE = { 2, 4, 8, 16, 32, 64, 128, 256 };

    /**
     * Ranges are written as "min..max" strings; for example, cache depth runs from 1 to 16.
     */
    private static final String CACHE_DEPTH_RANGE = "1..16";

    private static final String ERROR_DELAY_CYCLE_RANGE_SIII = "0..7";

    private static final Integer EMR_DATA_WIDTH_SIII = 30;

    private static final String ERROR_DELAY_CYCLE_RANGE_SV = "0..63";

    private static final Integer EMR_DATA_WIDTH_SV = 35;
    
    /**
     * Defaults: divisor 2, delay 0, virtual JTAG on, cache depth 1, memory interface on.
     */
    public boolean onModuleInitialized(final T module)
    {
        module.setIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY, 2);
        module.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY).setAltValue(ERROR_CLOCK_DIVISOR_RANGE);

        module.setIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY, 0);
        final JRIntProperty errorDelayProp = (JRIntProperty) module
                .getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY);
        // No device context is consulted here, so the delay range always starts at 0..7; retrieval
        // and validation switch it to 0..63 for families outside Stratix III/IV.
        errorDelayProp.setAltValue(ERROR_DELAY_CYCLE_RANGE_SIII);

        module.setBoolProperty(ALT_ADV_SEU_DETECTION_Constants.ENABLE_VIRTUAL_JTAG_PROPERTY, true);

        module.setIntProperty(ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY, 1);
        final JRIntProperty cacheDepthProp = (JRIntProperty) module
                .getIntProperty(ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY);
        cacheDepthProp.setAltValue(CACHE_DEPTH_RANGE);

        module.setBoolProperty(ALT_ADV_SEU_DETECTION_Constants.USE_MEMORY_INTERFACE_PROPERTY, true);

        // mem_critical and mem_wait are later overwritten by the GUI change handler according to
        // the memory-interface flag.
        module.getNreset().set(true);
        module.getMem_critical().set(true);
        module.getMem_wait().set(true);

        return true;
    }

    public boolean onModuleShutdown(final T module)
    {
        return true;
    }

    /**
     * Each stored parameter is read first, then its property gets its allowed values, then the
     * stored value is assigned. For example, a stored enable_virtual_jtag of 0 becomes false and
     * any nonzero value becomes true.
     */
    public boolean onModuleDataRetrieved(final T module)
    {
        final int errorClockDivisor = module.getError_clock_divisor().get();
        module.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY).setAltValue(ERROR_CLOCK_DIVISOR_RANGE);
        module.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_CLOCK_DIVISOR_PROPERTY).set(errorClockDivisor);

        final int enableVirtualJTAG = module.getEnable_virtual_jtag().get();
        module.getBooleanProperty(ALT_ADV_SEU_DETECTION_Constants.ENABLE_VIRTUAL_JTAG_PROPERTY).set(enableVirtualJTAG != 0);
        
        final int useMemoryInterface = module.getUse_memory_interface().get();
        module.getBooleanProperty(ALT_ADV_SEU_DETECTION_Constants.USE_MEMORY_INTERFACE_PROPERTY).set(useMemoryInterface != 0);
        
        final int cacheDepth = module.getCache_depth().get();
        final JRIntProperty cacheDepthProp = (JRIntProperty) module
                .getIntProperty(ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY);
        cacheDepthProp.setAltValue(CACHE_DEPTH_RANGE);
        module.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.CACHE_DEPTH_PROPERTY).set(cacheDepth);

        // When there is no module context, supportSIIIASD returns true, so the 0..7 delay range is
        // used.
        final boolean isSIIIAsd = supportSIIIASD(module.getExtension(JRIModuleContext.class));
        final int errorDelayCycles = module.getError_delay_cycles().get();
        final JRIntProperty errorDelayProp = (JRIntProperty) module
                .getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY);
        errorDelayProp.setAltValue(isSIIIAsd ? ERROR_DELAY_CYCLE_RANGE_SIII : ERROR_DELAY_CYCLE_RANGE_SV);
        module.getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY).set(errorDelayCycles);

        return true;
    }


    /**
     * Starts on the SIII branch and keeps it when there is no context. With a context, it records
     * the family display name if a family is known and defers to supportSIIIASD, which also
     * returns true for a null family.
     */
    public boolean onModuleValidate(final T module, final IMessageLogger parentLog)
    {
        boolean isSIIIAsd = true;
        final JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
        if (moduleContext != null)
        {
            final IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
            if (curDeviceFamily != null)
            {
                module.getIntended_device_family().set(curDeviceFamily.getDisplayName());
            }
            
            isSIIIAsd = supportSIIIASD(moduleContext);
        }
        final JRIntProperty errorDelayProp = (JRIntProperty) module
                .getIntProperty(ALT_ADV_SEU_DETECTION_Constants.ERROR_DELAY_CYCLES_PROPERTY);
        errorDelayProp.setAltValue(isSIIIAsd ? ERROR_DELAY_CYCLE_RANGE_SIII : ERROR_DELAY_CYCLE_RANGE_SV);

        // For example, a Stratix IV target gives 30 and any other known family gives 35; the
        // emr_data port width below uses the same choice.
        module.getEmr_data_width().set(isSIIIAsd ? EMR_DATA_WIDTH_SIII : EMR_DATA_WIDTH_SV);
        
        final int memAddrWidth = module.getMem_addr_width().get();
        // Only the address width comes from a parameter; the data width of 32 and the byte-select
        // and fill-level widths of 4 are fixed.
        module.getMem_addr().setCurWidth(memAddrWidth);
        module.getMem_data().setCurWidth(32);
        module.getMem_bytesel().setCurWidth(4);
        module.getEmr_data().setCurWidth(isSIIIAsd ? EMR_DATA_WIDTH_SIII : EMR_DATA_WIDTH_SV);
        module.getCache_fill_level().setCurWidth(4);

        final int useMemoryInterface = module.getUse_memory_interface().get();
        // Only the value 1 marks the two address parameters USED; 0 or any other value marks them
        // UNUSED.
        final JRPropertyImpl.UsageState internalUsage = (useMemoryInterface == 1 ? JRPropertyImpl.UsageState.USED : JRPropertyImpl.UsageState.UNUSED);
        module.getMem_addr_width().setCurUsageState(internalUsage);
        module.getStart_address().setCurUsageState(internalUsage);
        
        return true;
    }
    
    /**
     * Returns true when the context is null, when the current family is null, or when the family
     * is STRATIXIII or STRATIXIV, and false for every other family. Because it is static and
     * public, it can be called without an extension instance.
     */
    public static boolean supportSIIIASD(final JRIModuleContext moduleContext)
    {
        if (moduleContext != null)
        {
            final IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
            return (curDeviceFamily == null || curDeviceFamily.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIII) || curDeviceFamily
                .getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV));
        }
        return true;
    }
}
