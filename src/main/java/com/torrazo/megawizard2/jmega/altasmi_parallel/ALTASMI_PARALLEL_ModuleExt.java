/*
 * Extends a wizard module for a parallel ASMI flash interface by keeping a set of *_INTERNAL
 * editable properties that mirror its public parameters and ports. onModuleInitialized creates
 * those properties with defaults and attaches an HDL generator. onModuleDataRetrieved copies the
 * stored public values into the internal properties. onModuleValidate runs the reverse path: it
 * checks each requested feature against the EPCS type and device family through
 * ALTASMI_PARALLEL_PORTS_PARAMS_API, marks conflicts, and writes port enables,
 * PORT_USED/PORT_UNUSED strings and widths back to the model. The internal properties are the
 * state shared by these hooks, so the public values that validation writes back come from whatever
 * retrieval or the editor last put into them.
 */
package com.torrazo.megawizard2.jmega.altasmi_parallel;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

@SuppressWarnings("restriction")

public class ALTASMI_PARALLEL_ModuleExt<T extends ALTASMI_PARALLEL_MegawizardModel> implements JRIProxyModuleExtension<T> {
    
    
    /**
     * Registers every *_INTERNAL property with its default: EPCS1, STANDARD width, single-byte
     * writes and the optional features off. The EPCS type and data width properties get their
     * allowed alternatives from ALTASMI_PARALLEL_Constants. These properties must exist before
     * onModuleDataRetrieved and onModuleValidate run, since both fetch them by name. Returns true
     * unconditionally.
     */
    public boolean onModuleInitialized(T moduleInstance) {

        moduleInstance.setStringProperty("EPCS_TYPE_INTERNAL", "EPCS1");
        moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").setAltValue(ALTASMI_PARALLEL_Constants.EPCS_ALT_VALUES);
        // Single-byte and page write modes are kept as complements; onModuleDataRetrieved derives
        // both from one flag, and validation reads only PAGE_WRITE_MODE.
        moduleInstance.setBoolProperty("SINGLE_BYTE_WRITE_MODE", true);
        moduleInstance.setBoolProperty("PAGE_WRITE_MODE");
        moduleInstance.setBoolProperty("BULK_ERASE_INTERNAL", false);
        moduleInstance.setBoolProperty("DIE_ERASE_INTERNAL", false);
        moduleInstance.setBoolProperty("FAST_READ_INTERNAL", false);
        moduleInstance.setBoolProperty("READ_SID_INTERNAL", false);
        moduleInstance.setBoolProperty("READ_RDID_INTERNAL", false);
        moduleInstance.setBoolProperty("WREN_INTERNAL", false);
        moduleInstance.setBoolProperty("USE_EAB_INTERNAL", false);
        moduleInstance.setBoolProperty("READ_DUMMY_CLK_INTERNAL", false);
        moduleInstance.setStringProperty("DATA_WIDTH_INTERNAL", "STANDARD");
        moduleInstance.getStringProperty("DATA_WIDTH_INTERNAL").setAltValue(ALTASMI_PARALLEL_Constants.DATA_WIDTH_ALT_VALUES);
        moduleInstance.setBoolProperty("USE_ASMIBLOCK_INTERNAL", false);

        // The generator is attached below as the IModuleGenerateHDL extension, so HDL output comes
        // from it and not from this class; its last argument names the same family that triggers
        // the migration messages at the end of onModuleValidate.
        JRMigratableHDLGenerator generator = new JRMigratableHDLGenerator(
                "altera_asmi_parallel",
                "ALTERA_ASMI_PARALLEL",
                "/altera/altera_asmi_parallel",
                "migration_map_asmi.csv",
                "Arria 10"
        );

        // initialize the generator 
        generator.init(moduleInstance);

        // add generator to moduleInstance
        moduleInstance.addExtension(generator, IModuleGenerateHDL.class);        

        
        return true;
    }


    /**
     * Copies stored public parameters into the internal properties so the editor shows the saved
     * configuration. Page write mode is taken from whether the Shift_bytes port is enabled, and
     * single-byte mode is its negation.
     */
    public boolean onModuleDataRetrieved(T moduleInstance) {
        boolean pageWriteMode = moduleInstance.getShift_bytes().<Boolean> get();
        // Internal Params
        moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").set(moduleInstance.getEPCS_TYPE().get());
        moduleInstance.getBooleanProperty("SINGLE_BYTE_WRITE_MODE").set(!pageWriteMode);
        moduleInstance.getBooleanProperty("PAGE_WRITE_MODE").set(pageWriteMode);
        // Feature flags are copied as stored; validation later decides whether each one is
        // actually allowed for the selected device.
        moduleInstance.getBooleanProperty("BULK_ERASE_INTERNAL").set(moduleInstance.getBulk_erase().get());
        moduleInstance.getBooleanProperty("DIE_ERASE_INTERNAL").set(moduleInstance.getDie_erase().get());
        moduleInstance.getBooleanProperty("FAST_READ_INTERNAL").set(moduleInstance.getFast_read().get());
        moduleInstance.getBooleanProperty("READ_SID_INTERNAL").set(moduleInstance.getRead_sid().get());
        moduleInstance.getBooleanProperty("READ_RDID_INTERNAL").set(moduleInstance.getRead_rdid().get());
        moduleInstance.getBooleanProperty("WREN_INTERNAL").set(moduleInstance.getWren().get());
        // The mapping is inverted: USE_EAB_INTERNAL becomes true when USE_EAB reads OFF in any
        // letter case, and validation writes OFF back when the flag is true. Any other value,
        // including ON, gives false.
        moduleInstance.getBooleanProperty("USE_EAB_INTERNAL").set(moduleInstance.getUSE_EAB().get().compareToIgnoreCase("OFF")==0);
        moduleInstance.getBooleanProperty("READ_DUMMY_CLK_INTERNAL").set(moduleInstance.getRead_dummyclk().get());
        moduleInstance.getStringProperty("DATA_WIDTH_INTERNAL").set(moduleInstance.getDATA_WIDTH().get());
        // Same inverted mapping as USE_EAB: OFF on USE_ASMIBLOCK sets the internal flag, and
        // validation writes OFF back when that flag is true.
        moduleInstance.getBooleanProperty("USE_ASMIBLOCK_INTERNAL").set(moduleInstance.getUSE_ASMIBLOCK().get().compareToIgnoreCase("OFF")==0);
        return true;
    }

    /**
     * Nothing is released on shutdown; the hook always reports success.
     */
    public boolean onModuleShutdown(T moduleInstance) {
        return true;
    }

    /**
     * Runs in three phases: conflict checks that post errors and set or clear error marks on
     * properties, then derivation of each port's enable flag and PORT_USED/PORT_UNUSED string from
     * the internal properties and device capabilities, then the Arria 10 migration notice. It
     * returns true in every case; problems reach the caller only through logMgr.
     */
    public boolean onModuleValidate(T moduleInstance, IMessageLogger logMgr) {
        // Records whether the write port needs datain, so the sector-protect block further down
        // does not turn datain off when write already requires it.
        boolean datain_enable = false;

        // Without a module context the device family stays as stored, and the Arria 10 check at
        // the end compares against that stored value.
        JRIModuleContext moduleContext = moduleInstance.getExtension(JRIModuleContext.class);

        if (moduleContext != null) {
            IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();

            // Get the device family   
            moduleInstance.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());

        }

        // Check the features validity against the selected mode
        if(moduleInstance.getBooleanProperty("FAST_READ_INTERNAL").get() &&
                (!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowFast_read(moduleInstance))
        )
        {
            // This branch pair is the only place that clears the EPCS_TYPE_INTERNAL error mark,
            // while the later checks only set it. Keeping this check first means a conflict found
            // by any later check is not wiped out in the same pass.
            postErrorMessage(logMgr, "Port '" + moduleInstance.getFast_read().getName() +  "' cannot be used with " +
                    moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());
            ((JRPropertyImpl) moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL")).setRelatedToError(true);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("FAST_READ_INTERNAL")).setRelatedToError(true);        
        } else {
            ((JRPropertyImpl) moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL")).setRelatedToError(false);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("FAST_READ_INTERNAL")).setRelatedToError(false);        
        }

        // The RDID, SID and die erase checks follow the same pattern but clear only their own
        // feature mark, never the one on EPCS_TYPE_INTERNAL.
        if(moduleInstance.getBooleanProperty("READ_RDID_INTERNAL").get() &&
                (!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowRead_rdid(moduleInstance))
        )
        {
            postErrorMessage(logMgr, "Port '" + moduleInstance.getRead_rdid().getName() +  "' cannot be used with " +
                    moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());
            ((JRPropertyImpl) moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL")).setRelatedToError(true);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("READ_RDID_INTERNAL")).setRelatedToError(true);        
        } else {
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("READ_RDID_INTERNAL")).setRelatedToError(false);        
        }

        if(moduleInstance.getBooleanProperty("READ_SID_INTERNAL").get() &&
                (!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowRead_sid(moduleInstance))
        )
        {
            postErrorMessage(logMgr, "Port '" + moduleInstance.getRead_sid().getName() +  "' cannot be used with " +
                    moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());
            ((JRPropertyImpl) moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL")).setRelatedToError(true);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("READ_SID_INTERNAL")).setRelatedToError(true);        
        } else {
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("READ_SID_INTERNAL")).setRelatedToError(false);        
        }

        if(moduleInstance.getBooleanProperty("WREN_INTERNAL").get() &&
                (!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowWren(moduleInstance))
        )
        {
            // This check concerns the write port rather than the EPCS type, so it marks Write
            // instead of EPCS_TYPE_INTERNAL and clears Write's mark in the else branch.
            postErrorMessage(logMgr, "Port '" + moduleInstance.getWren().getName() +  "' can be used when '" + moduleInstance.getWrite().getName() +  "' is used" );
            moduleInstance.getWrite().setRelatedToError(true);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("WREN_INTERNAL")).setRelatedToError(true);        
        } else {
            moduleInstance.getWrite().setRelatedToError(false);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("WREN_INTERNAL")).setRelatedToError(false);        
        }

        if(moduleInstance.getBooleanProperty("DIE_ERASE_INTERNAL").get() &&
                (!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowDieErase(moduleInstance))
        )
        {
            postErrorMessage(logMgr, "Port '" + moduleInstance.getDie_erase().getName() +  "' cannot be used with " +
                    moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());
            ((JRPropertyImpl) moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL")).setRelatedToError(true);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("DIE_ERASE_INTERNAL")).setRelatedToError(true);        
        } else {
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("DIE_ERASE_INTERNAL")).setRelatedToError(false);        
        }

        if(moduleInstance.getBooleanProperty("BULK_ERASE_INTERNAL").get() &&
                ((ALTASMI_PARALLEL_PORTS_PARAMS_API.allowDieErase(moduleInstance))||
                        (ALTASMI_PARALLEL_PORTS_PARAMS_API.allowSpansion_limited(moduleInstance))
                )
        )
        {
            // Bulk erase is rejected where allowDieErase or allowSpansion_limited is true; the
            // exclusivity block below uses the inverse of this condition to decide whether the
            // bulk erase port is kept.
            postErrorMessage(logMgr, "Port '" + moduleInstance.getBulk_erase().getName() +  "' cannot be used with " +
                    moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());
            ((JRPropertyImpl) moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL")).setRelatedToError(true);
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("BULK_ERASE_INTERNAL")).setRelatedToError(true);        
        } else {
            ((JRPropertyImpl) moduleInstance.getBooleanProperty("BULK_ERASE_INTERNAL")).setRelatedToError(false);        
        }

        if(moduleInstance.getSector_protect().get() &&
                ((ALTASMI_PARALLEL_PORTS_PARAMS_API.allowSpansion_limited(moduleInstance))
                )
        )
        {
            // Sector protect has no internal copy, so the public port flag is tested directly, and
            // only that port is marked, not the EPCS type.
            postErrorMessage(logMgr, "Port '" + moduleInstance.getSector_protect().getName() +  "' cannot be used with " +
                    moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());
            moduleInstance.getSector_protect().setRelatedToError(true);
        } else {
            moduleInstance.getSector_protect().setRelatedToError(false);            
        }

        // Marks EPCS_TYPE as used and copies the internal choice back, so the public parameter
        // follows the editor even when errors were posted above.
        moduleInstance.getEPCS_TYPE().setCurUsageState(JRPropertyImpl.UsageState.USED);
        moduleInstance.getEPCS_TYPE().set(moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());  

        // Status output follows read_status and rdid_out follows read_rdid here; rdid_out is
        // assigned again in the external services block, and that later value is the one that
        // remains.
        moduleInstance.getStatus_out().set(moduleInstance.getRead_status().get());
        moduleInstance.getRdid_out().set(moduleInstance.getRead_rdid().get());
        // Illegal_erase is computed from the requested internal flags before the bulk/die
        // exclusivity below, so a dropped bulk request still enables it. Example:
        // BULK_ERASE_INTERNAL true with DIE_ERASE_INTERNAL false on a device where allowDieErase
        // holds gives bulk_erase false and die_erase false, yet illegal_erase true.
        moduleInstance.getIllegal_erase().set((boolean)(moduleInstance.getBooleanProperty("BULK_ERASE_INTERNAL").get())||
                (boolean)(moduleInstance.getBooleanProperty("DIE_ERASE_INTERNAL").get())||
                (boolean)(moduleInstance.getSector_erase().get())
                );

        // Exclusive bulk erase or die erase ports
        if (moduleInstance.getBooleanProperty("BULK_ERASE_INTERNAL").get()&&
                !ALTASMI_PARALLEL_PORTS_PARAMS_API.allowDieErase(moduleInstance) &&
                !ALTASMI_PARALLEL_PORTS_PARAMS_API.allowSpansion_limited(moduleInstance))
        {
            // At most one of bulk and die erase ends up enabled. Bulk is kept only where neither
            // allowDieErase nor allowSpansion_limited holds, exactly where the earlier bulk check
            // raised no error; if both erases are requested on such a device, bulk wins.
            moduleInstance.getBulk_erase().set(true);
            moduleInstance.getPORT_BULK_ERASE().set("PORT_USED");
            moduleInstance.getDie_erase().set(false);
            moduleInstance.getPORT_DIE_ERASE().set("PORT_UNUSED");
        }
        else if (moduleInstance.getBooleanProperty("DIE_ERASE_INTERNAL").get()&&
                ALTASMI_PARALLEL_PORTS_PARAMS_API.allowDieErase(moduleInstance))
        {
            moduleInstance.getBulk_erase().set(false);
            moduleInstance.getPORT_BULK_ERASE().set("PORT_UNUSED");
            moduleInstance.getDie_erase().set(true);
            moduleInstance.getPORT_DIE_ERASE().set("PORT_USED");            
        }
        else
        {
            // Reached when no erase request survives the device checks, including when none was
            // made, so both ports are removed.
            moduleInstance.getBulk_erase().set(false);
            moduleInstance.getPORT_BULK_ERASE().set("PORT_UNUSED");
            moduleInstance.getDie_erase().set(false);
            moduleInstance.getPORT_DIE_ERASE().set("PORT_UNUSED");            
        }

        // Exclusive fast/normal read ports
        if (moduleInstance.getBooleanProperty("FAST_READ_INTERNAL").get()&&
                ALTASMI_PARALLEL_PORTS_PARAMS_API.allowFast_read(moduleInstance))
        {
            // Fast read is enabled only when requested and allowed; a disallowed request is
            // cleared here, and the error posted above tells the user why.
            moduleInstance.getFast_read().set(true);
            moduleInstance.getPORT_FAST_READ().set("PORT_USED");            
        }
        else
        {
            moduleInstance.getFast_read().set(false);
            moduleInstance.getPORT_FAST_READ().set("PORT_UNUSED");            
        }
        // The normal read port is the complement of fast read, so exactly one of the two is
        // present.
        moduleInstance.getRead().set(!moduleInstance.getFast_read().<Boolean> get());

        if (moduleInstance.getIllegal_erase().<Boolean> get())      
        {
            moduleInstance.getPORT_ILLEGAL_ERASE().set("PORT_USED");
        }
        else
        {
            moduleInstance.getPORT_ILLEGAL_ERASE().set("PORT_UNUSED");            
        }

        // REG INPUTS
        if (moduleInstance.getWrite().<Boolean> get())      
        {
            moduleInstance.getPORT_WRITE().set("PORT_USED");            
        }
        else
        {
            moduleInstance.getPORT_WRITE().set("PORT_UNUSED");                        
        }

        if (moduleInstance.getWrite().<Boolean> get())      
        {
            // A write port brings illegal_write and datain with it; datain_enable remembers this
            // for the sector-protect decision further down.
            moduleInstance.getIllegal_write().set(true);
            moduleInstance.getPORT_ILLEGAL_WRITE().set("PORT_USED");            
            datain_enable = true;
            moduleInstance.getDatain().set(true);
        }
        else
        {
            moduleInstance.getIllegal_write().set(false);
            moduleInstance.getPORT_ILLEGAL_WRITE().set("PORT_UNUSED");                        
            moduleInstance.getDatain().set(false);
        }

        // READ_ADDRESS REG INPUT
        if (moduleInstance.getRead_address().<Boolean> get())      
        {
            moduleInstance.getPORT_READ_ADDRESS().set("PORT_USED");            
        }
        else
        {
            moduleInstance.getPORT_READ_ADDRESS().set("PORT_UNUSED");                        
        }

        // EXTERNAL SERVICES BLOCK
        if(moduleInstance.getBooleanProperty("READ_RDID_INTERNAL").get()&&
                ALTASMI_PARALLEL_PORTS_PARAMS_API.allowRead_rdid(moduleInstance))
        {
            // RDID read, rdid_out and their PORT strings are enabled or removed together,
            // replacing the rdid_out value assigned earlier from read_rdid.
            moduleInstance.getRead_rdid().set(true);
            moduleInstance.getPORT_READ_RDID().set("PORT_USED");                        
            moduleInstance.getRdid_out().set(true);            
            moduleInstance.getPORT_RDID_OUT().set("PORT_USED");                                    
        }
        else
        {
            moduleInstance.getRead_rdid().set(false);
            moduleInstance.getPORT_READ_RDID().set("PORT_UNUSED");                                    
            moduleInstance.getRdid_out().set(false);            
            moduleInstance.getPORT_RDID_OUT().set("PORT_UNUSED");                                    
        }

        if(moduleInstance.getBooleanProperty("READ_SID_INTERNAL").get()&&
                ALTASMI_PARALLEL_PORTS_PARAMS_API.allowRead_sid(moduleInstance))
        {
            // READ_SID also enables the epcs_id port; both are removed together when the request
            // is absent or not allowed.
            moduleInstance.getRead_sid().set(true);
            moduleInstance.getPORT_READ_SID().set("PORT_USED"); 
            moduleInstance.getEpcs_id().set(true);                                        
        }
        else
        {
            moduleInstance.getRead_sid().set(false);
            moduleInstance.getPORT_READ_SID().set("PORT_UNUSED"); 
            moduleInstance.getEpcs_id().set(false);                                        
        }

        // VISIBLE SERVICES BLOCK
        if (moduleInstance.getRead_status().<Boolean> get())      
        {
            moduleInstance.getPORT_READ_STATUS().set("PORT_USED");            
        }
        else
        {
            moduleInstance.getPORT_READ_STATUS().set("PORT_UNUSED");                        
        }

        if (moduleInstance.getSector_erase().<Boolean> get())      
        {
            moduleInstance.getPORT_SECTOR_ERASE().set("PORT_USED");
        }
        else
        {
            moduleInstance.getPORT_SECTOR_ERASE().set("PORT_UNUSED");
        }

        if (moduleInstance.getSector_protect().<Boolean> get() &&
                !ALTASMI_PARALLEL_PORTS_PARAMS_API.allowSpansion_limited(moduleInstance))      
        {
            // Sector protect needs datain, so it forces datain on. In the else branch datain is
            // cleared only when write did not already need it; for example write on with sector
            // protect off leaves datain true from the write block.
            moduleInstance.getPORT_SECTOR_PROTECT().set("PORT_USED");
            moduleInstance.getDatain().set(true);            
        }
        else
        {
            moduleInstance.getPORT_SECTOR_PROTECT().set("PORT_UNUSED");                        
            if (datain_enable == false)
            {
                moduleInstance.getDatain().set(false);            
            }
        }


        // Shift_bytes
        if(moduleInstance.getBooleanProperty("PAGE_WRITE_MODE").<Boolean> get())
        {
            // Shift_bytes follows PAGE_WRITE_MODE, the property onModuleDataRetrieved derived from
            // Shift_bytes, so the setting round-trips between the two hooks.
            moduleInstance.getShift_bytes().set(true);            
            moduleInstance.getPORT_SHIFT_BYTES().set("PORT_USED");            
        }
        else
        {
            moduleInstance.getShift_bytes().set(false);            
            moduleInstance.getPORT_SHIFT_BYTES().set("PORT_UNUSED");            
        }

        if(moduleInstance.getBooleanProperty("WREN_INTERNAL").get()&&
                ALTASMI_PARALLEL_PORTS_PARAMS_API.allowWren(moduleInstance))
        {
            // Wren is enabled only when requested and allowed, but the four-byte addressing block
            // below can still force it on.
            moduleInstance.getWren().set(true);
            moduleInstance.getPORT_WREN().set("PORT_USED");                                        
        }
        else
        {
            moduleInstance.getWren().set(false);
            moduleInstance.getPORT_WREN().set("PORT_UNUSED");                                                    
        }

        //  Private feature USE_EAB_INTERNAL
        if (moduleInstance.getBooleanProperty("USE_EAB_INTERNAL").get())              
        {
            // Inverse of the mapping in onModuleDataRetrieved: an internal true writes OFF, false
            // writes ON.
            moduleInstance.getUSE_EAB().set("OFF");                        
        }
        else
        {
            moduleInstance.getUSE_EAB().set("ON");                                    
        }

        //  Private feature READ_DUMMY_CLK_INTERNAL
        if (moduleInstance.getBooleanProperty("READ_DUMMY_CLK_INTERNAL").get()&&
                ALTASMI_PARALLEL_PORTS_PARAMS_API.allowReadDummyClk(moduleInstance))
        {
            // The dummy clock read port needs both the internal request and support reported by
            // allowReadDummyClk.
            moduleInstance.getRead_dummyclk().set(true);
            moduleInstance.getPORT_READ_DUMMYCLK().set("PORT_USED");            
        }
        else
        {
            moduleInstance.getRead_dummyclk().set(false);
            moduleInstance.getPORT_READ_DUMMYCLK().set("PORT_UNUSED");                        
        }


        //  DATA_WIDTH
        if (!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowDataWidth(moduleInstance))
        {
            // Devices without data width support are forced to STANDARD with no error. Where width
            // is allowed, only the allowSpansion_limited case is checked and DUAL is reported for
            // it; every other path leaves the DATA_WIDTH error mark untouched.
            moduleInstance.getDATA_WIDTH().set("STANDARD");
        } 
        else
        {
            if (ALTASMI_PARALLEL_PORTS_PARAMS_API.allowSpansion_limited(moduleInstance))
            {
                // The value is compared through toString with equals, so the match on DUAL is
                // exact and case-sensitive, unlike the OFF checks that use compareToIgnoreCase.
                String read_width = moduleInstance.getDATA_WIDTH().get().toString();
                if(read_width.equals("DUAL"))
                {
                    postErrorMessage(logMgr, "Dual data width cannot be used with " +
                            moduleInstance.getStringProperty("EPCS_TYPE_INTERNAL").get());                            
                    moduleInstance.getDATA_WIDTH().setRelatedToError(true);
                } else {
                    moduleInstance.getDATA_WIDTH().setRelatedToError(false);                    
                }
            }
        }

        //  Private feature Four-Byte-Addr
        if (ALTASMI_PARALLEL_PORTS_PARAMS_API.allowFourByteAddressing(moduleInstance))
        {
            // Four-byte addressing widens addr and read_address from 24 to 32 bits and enables
            // en4b_addr. It also forces wren on after the wren block above, while PORT_WREN keeps
            // whatever that block set. Without it both addresses are 24 bits and both 4-byte ports
            // are removed.
            moduleInstance.getAddr().setCurWidth(32);
            moduleInstance.getRead_address().setCurWidth(32);
            moduleInstance.getEn4b_addr().set(true);
            moduleInstance.getWren().set(true);

            moduleInstance.getPORT_EN4B_ADDR().set("PORT_USED");                        
            // ex4b_addr stays optional: its PORT string follows the port's existing enable flag
            // instead of being forced on.
            if(moduleInstance.getEx4b_addr().<Boolean> get())
            {
                moduleInstance.getPORT_EX4B_ADDR().set("PORT_USED"); 
            }
            else 
            {
                moduleInstance.getPORT_EX4B_ADDR().set("PORT_UNUSED");                                    
            }
        }
        else 
        {
            moduleInstance.getAddr().setCurWidth(24);
            moduleInstance.getRead_address().setCurWidth(24);
            moduleInstance.getEn4b_addr().set(false);
            moduleInstance.getPORT_EN4B_ADDR().set("PORT_UNUSED");                        
            moduleInstance.getEx4b_addr().set(false);
            moduleInstance.getPORT_EX4B_ADDR().set("PORT_UNUSED");            
        }

        // Auxiliary pins
        if (moduleInstance.getBooleanProperty("USE_ASMIBLOCK_INTERNAL").get())              
        {
            // Using the ASMI block pins exposes dclk, scein, sdoin, dataoe and dataout; the three
            // data pins are 4 bits wide on V-series or 20nm families and 1 bit elsewhere.
            moduleInstance.getUSE_ASMIBLOCK().set("OFF");                        
            moduleInstance.getAsmi_dclk().set(true);
            moduleInstance.getAsmi_scein().set(true);

            moduleInstance.getAsmi_sdoin().set(true);
            moduleInstance.getAsmi_dataoe().set(true);
            moduleInstance.getAsmi_dataout().set(true);

            if(!ALTASMI_PARALLEL_PORTS_PARAMS_API.allowFPGA_VSeries(moduleInstance) &&
                    !ALTASMI_PARALLEL_PORTS_PARAMS_API.allowFPGA_20nm(moduleInstance))
            {
                moduleInstance.getAsmi_sdoin().setCurWidth(1);
                moduleInstance.getAsmi_dataoe().setCurWidth(1);
                moduleInstance.getAsmi_dataout().setCurWidth(1);
            }
            else
            {
                moduleInstance.getAsmi_sdoin().setCurWidth(4);
                moduleInstance.getAsmi_dataoe().setCurWidth(4);
                moduleInstance.getAsmi_dataout().setCurWidth(4);
            }
        }
        else 
        {
            // Only the enables are cleared here; widths set in an earlier pass stay on the
            // disabled pins.
            moduleInstance.getUSE_ASMIBLOCK().set("ON");                                    
            moduleInstance.getAsmi_dclk().set(false);
            moduleInstance.getAsmi_scein().set(false);

            moduleInstance.getAsmi_sdoin().set(false);
            moduleInstance.getAsmi_dataoe().set(false);
            moduleInstance.getAsmi_dataout().set(false);

        }

        // 20nm devices use a 3-bit chip select
        if(ALTASMI_PARALLEL_PORTS_PARAMS_API.allowFPGA_20nm(moduleInstance))
        {
            // On 20nm families sce is enabled at 3 bits and asmi_scein is set to 3 bits, whether
            // or not the ASMI block pins are enabled above; elsewhere sce is disabled and its
            // width is left as it was.
            moduleInstance.getSce().set(true);
            moduleInstance.getSce().setCurWidth(3);
            moduleInstance.getAsmi_scein().setCurWidth(3);
        }
        else
        {
            moduleInstance.getSce().set(false);
        }

        // Reset port is always present
        moduleInstance.getReset().set(true); 
        
        
        // Arria 10 gets a migration notice, matched case-insensitively on the property's string
        // form. A new variation receives an error, while an existing one, or any case without a
        // module context, receives an info message saying Finish will migrate it to the newer IP.
        if (moduleInstance.getINTENDED_DEVICE_FAMILY().toString().equalsIgnoreCase("Arria 10")) {
        	if (moduleContext != null && moduleContext.isNewVariation()) {
        		
        		postErrorMessage(logMgr, "ALTASMI_PARALLEL is not supported for Arria 10. Please use ALTERA_ASMI_PARALLEL");
        		
        	} else {
        		
        		postInfoMessage(logMgr, "ALTASMI_PARALLEL is not supported for Arria 10. Click Finish to migrate over to the new version of the IP.");
        	}
        	
        }


        return true;
    }

    /**
     * Model changes trigger no work here; derived ports and values are recomputed in
     * onModuleValidate.
     */
    public void onModuleDataModelChange(T moduleInstance) {
    
    }


    /**
     * Wraps the text in a Message with the generic Other ID and Error level and passes it to
     * logMgr; validation uses it for every rejected feature combination and for new Arria 10
     * variations.
     */
    void postErrorMessage(IMessageLogger logMgr, String messageString) {
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Error);
        m.setProblemDescription(messageString);
        logMgr.receiveMessage(m);
    }    

    /**
     * Same construction as postErrorMessage but at Info level; used for the Arria 10 migration
     * notice when the variation is not new or no module context exists.
     */
    void postInfoMessage(IMessageLogger logMgr, String messageString) {
    	Message m = Message.create(EMessageID.Other);
    	m.setLevel(EMessageLevel.Info);
    	m.setProblemDescription(messageString);
    	logMgr.receiveMessage(m);
    }


}
