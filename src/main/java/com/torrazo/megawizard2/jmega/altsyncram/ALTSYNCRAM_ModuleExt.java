/*
 * Translates between a memory wizard's internal *_INTERNAL settings and the parameters and ports
 * of four memory variants, chosen by LPM_TYPE: altsyncram, altdpram, lpm_ram_dq and alt3pram.
 * onModuleInitialized registers one sub-model per variant and creates the internal properties with
 * their defaults and choice lists. onModuleDataRetrieved reads whichever variant's parameters are
 * loaded and turns them into internal properties. onModuleValidate goes the other way: it corrects
 * the internal settings against the rules in ALTRAM_PORTS_PARAMS_API, switches to the matching
 * sub-model, and writes its parameters, port widths and usage states. The internal properties are
 * the shared state, so initialization has to run before the other two callbacks, which look those
 * properties up by name and call methods on them.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import static com.torrazo.megawizard2.jrproperty.JRPropertyImpl.UsageState.UNUSED;
import static com.torrazo.megawizard2.jrproperty.JRPropertyImpl.UsageState.USED;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.megawizard2.mwinterfaces.JRModuleDataModelChangeListener;
import com.torrazo.sopcmodel.util.Message;

/**
 * Acts both as the module's proxy extension and as its data-model change listener, over any model
 * type derived from ALTSYNCRAM_MegawizardModel. Each lifecycle callback returns true. The only
 * instance state is the wizard option string and one boolean flag.
 */
public class ALTSYNCRAM_ModuleExt<T extends ALTSYNCRAM_MegawizardModel>
  implements JRIProxyModuleExtension<T>, JRModuleDataModelChangeListener<T> 
{    
    /**
     * Choice list for WIDTH_OR_BITS_INTERNAL. Retrieval writes "bits" when MEM_IN_BITS is 1 and
     * "words" otherwise. Validation maps a case-insensitive "bits" back to MEM_IN_BITS 1 and
     * anything else to 0, so the two methods round-trip through these two strings.
     */
    private static final String[] WIDTH_OR_BITS_RANGE = {"words" , "bits"};
    
    /**
     * Choice list for INIT_FILE_LAYOUT_INTERNAL. Validation forces "b" for simple dual-port and
     * "a" for ROM or single-port. Retrieval from altsyncram picks "b" whenever INIT_FILE_LAYOUT
     * contains an uppercase B, and altdpram retrieval picks "b" only for simple dual.
     */
    private static final String[] INIT_FILE_LAYOUT_RANGE = {"a" , "b"};

     /**
      * Starts true. It is cleared to false when validation switches to the altsyncram sub-model,
      * and is not reset afterwards.
      */
     boolean blah = true;
  /**
   * Runs once per module before retrieval or validation. It registers the four variant sub-models
   * and creates every internal property the other callbacks read, so a property name added
   * elsewhere must also be created here, or its lookup in those callbacks returns nothing to call
   * set or get on.
   */
  @Override
    public boolean onModuleInitialized(T a_moduleDataModel) { 
      int arraySize = 0;
      // The four index constants passed here are the same ones onModuleValidate hands to
      // switchToModuleDataModel. Each index must stay paired with its variant name, or validation
      // would write one variant's parameters into another's sub-model.
      a_moduleDataModel.installModuleDataModel(ALTRAM_Constants.ALTSYNCRAM_MODULE_INDEX, "altsyncram", "");
      a_moduleDataModel.installModuleDataModel(ALTRAM_Constants.ALTDPRAM_MODULE_INDEX, "altdpram", "");
      a_moduleDataModel.installModuleDataModel(ALTRAM_Constants.LPM_RAM_DQ_MODULE_INDEX, "lpm_ram_dq", "");
      a_moduleDataModel.installModuleDataModel(ALTRAM_Constants.ALT3PRAM_MODULE_INDEX, "alt3pram", "");

      // Starts as DUAL_PORT. The four port-kind booleans after it are created without a value, and
      // retrieval later sets exactly the one that matches the loaded parameters.
      a_moduleDataModel.setStringProperty("OPERATION_MODE_INTERNAL", "DUAL_PORT");
      a_moduleDataModel.setBoolProperty("ROM_PORT_INTERNAL");
      a_moduleDataModel.setBoolProperty("SINGLE_PORT_INTERNAL");
      a_moduleDataModel.setBoolProperty("SIMPLE_DUAL_INTERNAL");
      a_moduleDataModel.setBoolProperty("BIDIR_DUAL_INTERNAL");

      // One flag per memory block choice, plus USE_EAB_INTERNAL and IMPLEMENT_IN_LES_INTERNAL.
      // Retrieval derives all of them from RAM_BLOCK_TYPE and USE_EAB, and validation clears the
      // conflicting ones before mapping them back to RAM_BLOCK_TYPE.
      a_moduleDataModel.setBoolProperty("AUTO_BLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("MLAB_BLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("M9K_BLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("M20K_BLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("M144K_BLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("USE_EAB_INTERNAL");
      a_moduleDataModel.setBoolProperty("IMPLEMENT_IN_LES_INTERNAL");
      // Kept as a string so it can hold "AUTO" as well as a depth number. Validation resets it to
      // AUTO when it is not in the current choice list, and passes any other value to
      // Integer.parseInt.
      a_moduleDataModel.setStringProperty("MAX_DEPTH_INTERNAL");

      // MEM_IN_BITS and "Clock" are the only properties here marked serializable, because they are
      // the two integer codes that carry the wizard's size-unit and clocking choices between
      // retrieval and validation.
      a_moduleDataModel.setIntProperty("MEM_IN_BITS");
      ((JRGenericProperty)a_moduleDataModel.getIntProperty("MEM_IN_BITS")).setSerializable(true);
      // Defaults to words. With words, validation multiplies SIZE_INTERNAL by the port A width to
      // get a size in bits before checking it.
      a_moduleDataModel.setStringProperty("WIDTH_OR_BITS_INTERNAL", "words");
      a_moduleDataModel.getStringProperty("WIDTH_OR_BITS_INTERNAL").setAltValue(WIDTH_OR_BITS_RANGE);

      // Size and widths are plain integers. Retrieval fills them from whichever variant parameters
      // exist, and validation checks that the size divides evenly by each width.
      a_moduleDataModel.setIntProperty("SIZE_INTERNAL");
      a_moduleDataModel.setBoolProperty("DIFF_WIDTHS_INTERNAL");
      a_moduleDataModel.setIntProperty("A_WIDTH_INTERNAL");
      a_moduleDataModel.setIntProperty("B_WIDTH_INTERNAL");
      a_moduleDataModel.setBoolProperty("BYTEENA_A_INTERNAL");
      a_moduleDataModel.setBoolProperty("BYTEENA_B_INTERNAL");
      a_moduleDataModel.setIntProperty("BYTE_SIZE_INTERNAL");
      // The byte-size choices start from a fixed constant list. Validation replaces them through
      // updateWidthByteenaValues once either byte enable is on.
      a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").setAltValue(ALTRAM_Constants.STRATIXIII_BYTE_SIZES);
      a_moduleDataModel.setBoolProperty("USE_RDEN_INTERNAL");

      // Holds the clock scheme as a code. Retrieval reads 1 as separate read and write clocks, 2
      // as separate input and output clocks, 4 as separate port A and B clocks, and any other
      // value as a single clock. Validation writes the code back from getPrivateClock.
      a_moduleDataModel.setIntProperty("Clock", 0);
      ((JRGenericProperty)a_moduleDataModel.getIntProperty("Clock")).setSerializable(true);
      a_moduleDataModel.setBoolProperty("SINGLE_CLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("RDWR_CLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("INOUT_CLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("AB_CLOCK_INTERNAL");
      a_moduleDataModel.setBoolProperty("NO_CLOCK_INTERNAL");

      // Clock-enable flags. Retrieval sets the per-port ones only for altsyncram, where a
      // CLOCK_ENABLE_* parameter other than BYPASS counts as enabled.
      a_moduleDataModel.setBoolProperty("CLOCK_ENABLE_INTERNAL");
      a_moduleDataModel.setBoolProperty("IN_A_CLKEN_INTERNAL");
      a_moduleDataModel.setBoolProperty("OUT_A_CLKEN_INTERNAL");
      a_moduleDataModel.setBoolProperty("IN_B_CLKEN_INTERNAL");
      a_moduleDataModel.setBoolProperty("OUT_B_CLKEN_INTERNAL");
      a_moduleDataModel.setBoolProperty("DIFF_RD_CLKEN_INTERNAL");
      a_moduleDataModel.setBoolProperty("ADDRESSSTALL_A_INTERNAL");
      a_moduleDataModel.setBoolProperty("ADDRESSSTALL_B_INTERNAL");

      // Register and asynchronous-clear flags for each data, address, control and output path.
      // Retrieval fills them from the variant's *_REG and *_ACLR parameters, and validation writes
      // them back as clock or clear names.
      a_moduleDataModel.setBoolProperty("Q_A_REG_INTERNAL");

      a_moduleDataModel.setBoolProperty("DATA_A_REG_INTERNAL");
      a_moduleDataModel.setBoolProperty("DATA_A_ACLR_INTERNAL");
      a_moduleDataModel.setBoolProperty("DATA_B_ACLR_INTERNAL");

      a_moduleDataModel.setBoolProperty("RDCONTROL_REG_INTERNAL");
      a_moduleDataModel.setBoolProperty("RDEN_ACLR_INTERNAL");
      a_moduleDataModel.setBoolProperty("Q_A_ACLR_INTERNAL");

      a_moduleDataModel.setBoolProperty("WRCONTROL_REG_INTERNAL");
      a_moduleDataModel.setBoolProperty("WREN_A_ACLR_INTERNAL");
      a_moduleDataModel.setBoolProperty("WREN_B_ACLR_INTERNAL");

      a_moduleDataModel.setBoolProperty("Q_B_REG_INTERNAL");

      a_moduleDataModel.setBoolProperty("ADDR_A_REG_INTERNAL");
      a_moduleDataModel.setBoolProperty("ADDR_A_ACLR_INTERNAL");
      a_moduleDataModel.setBoolProperty("ADDR_B_REG_INTERNAL");
      a_moduleDataModel.setBoolProperty("ADDR_B_ACLR_INTERNAL");
      a_moduleDataModel.setBoolProperty("Q_B_ACLR_INTERNAL");

      a_moduleDataModel.setBoolProperty("BYTEENA_A_ACLR_INTERNAL");
      a_moduleDataModel.setBoolProperty("BYTEENA_B_ACLR_INTERNAL");

      // The port A read-during-write choices depend on the current model and may come back null.
      // The choice list is therefore set only when the list is non-null, and validation recomputes
      // it the same way.
      a_moduleDataModel.setStringProperty("READ_DURING_WRITE_A_INTERNAL");
      String[] readDuringWritePortARange = ALTRAM_PORTS_PARAMS_API.getReadDuringWritePortAValues(a_moduleDataModel);
      if(readDuringWritePortARange != null)
          a_moduleDataModel.getStringProperty("READ_DURING_WRITE_A_INTERNAL").setAltValue(readDuringWritePortARange);

      a_moduleDataModel.setBoolProperty("READ_DURING_WRITE_PORT_A_NO_NBE_READ_INTERNAL");
      a_moduleDataModel.setStringProperty("READ_DURING_WRITE_B_INTERNAL");
      // Unlike port A, port B uses a fixed choice list constant. Retrieval stores "Old data" or
      // "New data" here.
      a_moduleDataModel.getStringProperty("READ_DURING_WRITE_B_INTERNAL").setAltValue(ALTRAM_Constants.READ_DURING_WRITE_PORT_B_DISPLAY_VALUES);
      a_moduleDataModel.setBoolProperty("READ_DURING_WRITE_PORT_B_NO_NBE_READ_INTERNAL");
        
      // Retrieval stores "Old data" for a mixed-port mode of OLD_DATA and "Dont care" for every
      // other value, including an empty one.
      a_moduleDataModel.setStringProperty("READ_DURING_WRITE_MIXED_PORT_INTERNAL");

      // Blank and initialized memory are kept as opposite flags. Retrieval always sets them as a
      // pair from the init file name, and validation forces initialized memory for any ROM.
      a_moduleDataModel.setBoolProperty("BLANK_MEMORY_INTERNAL");
      a_moduleDataModel.setBoolProperty("POWER_UP_UNINITIALIZED_INTERNAL");
      a_moduleDataModel.setBoolProperty("INIT_MEMORY_INTERNAL");
      a_moduleDataModel.setStringProperty("INIT_FILE_INTERNAL");
      a_moduleDataModel.setStringProperty("INIT_FILE_LAYOUT_INTERNAL");
      a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").setAltValue(INIT_FILE_LAYOUT_RANGE);

      // JTAG_INTERNAL and INSTANCE_NAME_INTERNAL mirror the ENABLE_RUNTIME_MOD and INSTANCE_NAME
      // pairs in LPM_HINT. Retrieval parses those pairs, and validation rebuilds the hint from
      // these properties.
      a_moduleDataModel.setBoolProperty("JTAG_INTERNAL");
      a_moduleDataModel.setStringProperty("INSTANCE_NAME_INTERNAL");

      a_moduleDataModel.setBoolProperty("ECC_INTERNAL");

      // Always reports success. No check above can fail.
      return true;
    }    

    /**
     * Has nothing to release and always returns true.
     */
    @Override
    public boolean onModuleShutdown(T a_moduleDataModel) 
    {        
          return true;
    }

    /**
     * Has an empty body. All model corrections happen in onModuleValidate instead.
     */
    @Override
    public void onModuleDataModelChange(T a_moduleDataModel) 
    {       
    }
    
    /**
     * Works in two phases. First it fills local variables from the loaded parameters, choosing a
     * branch by OPERATION_MODE, RAM_BLOCK_TYPE and LPM_TYPE. Then it writes every local to its
     * internal property in one block at the end. The local defaults describe a 128-word,
     * 8-bit-wide, single-clock altsyncram, so a parameter that is not read keeps that default.
     */
    @Override
    public boolean onModuleDataRetrieved(T a_moduleDataModel)
    {        

        String wizardOption = "";
     
        // With no module context the wizard option stays empty. It then matches none of the three
        // named options below, and the else branch reads the stored OPERATION_MODE instead.
        JRIModuleContext moduleContext = a_moduleDataModel.getExtension(JRIModuleContext.class);
        if (moduleContext != null) 
        {
            wizardOption = moduleContext.getWizardOption();
            setWizardOption(wizardOption);         
        }
        
        boolean is_altsyncram_internal = true;
        boolean is_altdpram_internal = false;
        boolean is_lpm_ram_dq_internal = false;

        boolean is_rom_port_internal = false;
        boolean is_single_port_internal = false;
        boolean is_simple_dual_internal = false;
        boolean is_bidir_dual_internal = false;
        
        int     private_clock_internal = 0;       
        boolean is_single_clock_internal = true;
        boolean is_rdwr_clock_internal = false;
        boolean is_inout_clock_internal = false;
        boolean is_ab_clock_internal = false;
        boolean is_no_clock_internal = false;

        String ram_block_type_internal = "";
        boolean is_use_eab_internal = false;
        
        // A present OPERATION_MODE property means the loaded parameters carry an operation mode.
        // In that case the wizard entry point, when it is one of three known options, takes
        // priority over the stored mode.
        if (a_moduleDataModel.getStringProperty("OPERATION_MODE") != null) 
        {
            // For example, the option "ROM: 2-PORT" stores BIDIR_DUAL_PORT and sets only the bidir
            // flag, whatever OPERATION_MODE holds. The comparisons ignore case.
            if(wizardOption.equalsIgnoreCase("RAM: 1-PORT"))
            {
                a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("SINGLE_PORT");
                is_rom_port_internal = false;
                is_single_port_internal = true;
                is_simple_dual_internal = false;
                is_bidir_dual_internal = false;
            }
            else if (wizardOption.equalsIgnoreCase("ROM: 1-PORT"))
            {
                a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set ("ROM");
                is_rom_port_internal = true;
                is_single_port_internal = false;
                is_simple_dual_internal = false;
                is_bidir_dual_internal = false;
            }
            else if (wizardOption.equalsIgnoreCase("ROM: 2-PORT"))
            {
                a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("BIDIR_DUAL_PORT");
                is_rom_port_internal = false;
                is_single_port_internal = false;
                is_simple_dual_internal = false;
                is_bidir_dual_internal = true;
            }
            else
            {                        
                // Any other option copies the stored OPERATION_MODE unchanged, and asks
                // ALTRAM_PORTS_PARAMS_API for the four port-kind flags instead of setting them
                // here.
                a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set(a_moduleDataModel.getOPERATION_MODE().get());
                is_rom_port_internal = ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel);
                is_single_port_internal = ALTRAM_PORTS_PARAMS_API.isSinglePort(a_moduleDataModel);
                is_simple_dual_internal = ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel);
                is_bidir_dual_internal = ALTRAM_PORTS_PARAMS_API.isBidirDual(a_moduleDataModel);
            }                   
    
            ram_block_type_internal = a_moduleDataModel.getRAM_BLOCK_TYPE().get();         
        } 
        else 
        {            
            // Without OPERATION_MODE the port kind comes from LPM_TYPE alone: altdpram counts as
            // simple dual-port and every other type as single-port. Note that the USE_EAB flag is
            // true when USE_EAB reads OFF.
            if (a_moduleDataModel.getLPM_TYPE().get().equalsIgnoreCase("altdpram"))
            {
                is_rom_port_internal = false;
                is_single_port_internal = false;
                is_simple_dual_internal = true;
                is_bidir_dual_internal = false;
            
                ram_block_type_internal = a_moduleDataModel.getRAM_BLOCK_TYPE().get();
                is_use_eab_internal = a_moduleDataModel.getUSE_EAB().get().equalsIgnoreCase("OFF");
            }
            else
            {
                is_rom_port_internal = false;
                is_single_port_internal = true;
                is_simple_dual_internal = false;
                is_bidir_dual_internal = false;
                
                is_use_eab_internal = a_moduleDataModel.getUSE_EAB().get().equalsIgnoreCase("OFF");
            }
        }

        boolean is_auto_block_internal = true;
        boolean is_mlab_block_internal = false;
        boolean is_m9k_block_internal = false;
        boolean is_m20k_block_internal = false;
        boolean is_m144k_block_internal = false;
        boolean is_implement_in_les_internal = false;
        String max_depth_internal = "AUTO";
        int max_depth_int_internal = 0;
               
        // Each block flag is a case-insensitive name match, and older block names fold into newer
        // flags: M512 sets the MLAB flag, M4K the M9K flag and M-RAM the M144K flag. Automatic
        // placement stays on unless USE_EAB reads OFF. A missing IMPLEMENT_IN_LES reads as off.
        if (a_moduleDataModel.getStringProperty("RAM_BLOCK_TYPE") != null) 
        {
            is_auto_block_internal = true;
            is_mlab_block_internal = a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("MLAB") ||
                a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M512");
            is_m9k_block_internal = a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M9K") || 
                a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M4K");     
            is_m20k_block_internal = a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M20K") || 
                a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M20K");      
            is_m144k_block_internal = a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M144K") || 
                a_moduleDataModel.getRAM_BLOCK_TYPE().get().equalsIgnoreCase("M-RAM");               
            if(a_moduleDataModel.getStringProperty("IMPLEMENT_IN_LES") != null)
                is_implement_in_les_internal = a_moduleDataModel.getIMPLEMENT_IN_LES().get().equalsIgnoreCase("ON");
            else
                is_implement_in_les_internal = false;
            if(a_moduleDataModel.getStringProperty("USE_EAB") != null)
            {
                is_use_eab_internal = a_moduleDataModel.getUSE_EAB().get().equalsIgnoreCase("OFF");
                if(is_use_eab_internal == true)
                    is_auto_block_internal = false;
            }
        }
        else 
        {
            // Without RAM_BLOCK_TYPE no specific block can be chosen, so automatic placement is
            // simply the inverse of the USE_EAB flag. For example, USE_EAB set to OFF gives EAB
            // flag true and automatic false.
            is_use_eab_internal = a_moduleDataModel.getUSE_EAB().get().equalsIgnoreCase("OFF");
            is_auto_block_internal = !is_use_eab_internal;            
            is_mlab_block_internal = false;
            is_m9k_block_internal = false;
            is_m20k_block_internal = false;
            is_m144k_block_internal = false;
            is_implement_in_les_internal = false;
        }
        
        String read_during_write_a_internal = "";
        boolean read_during_write_port_a_no_nbe_read_internal = false;
        String read_during_write_b_internal = "";
        boolean read_during_write_port_b_no_nbe_read_internal = false;
        String read_during_write_mixed_port_internal = "";
 
        
        boolean is_jtag_internal = false;
        String jtag_instance_name_internal = "";

        // Only the exact value 1 selects bits, and a missing MEM_IN_BITS leaves words.
        boolean mem_in_bits_internal = false;
        if(a_moduleDataModel.getIntProperty("MEM_IN_BITS") != null)
           mem_in_bits_internal = (a_moduleDataModel.getIntProperty("MEM_IN_BITS").get() == 1);
        
        int size_internal = 128;
        int widthA = 8;
        int widthB = 8;
        
        boolean byteena_a_internal = false;
        boolean byteena_b_internal = false;
        int width_byteena_internal = 1;
        int byte_size_internal = 8;
        
        boolean use_rden_internal = false;        
        
        boolean q_a_reg_internal = false;
        String q_a_reg_string = "";
        boolean data_a_reg_internal = false;
        boolean data_a_aclr_internal = false;
        boolean data_b_aclr_internal = false;
        String data_b_reg_string = "";
        boolean rdcontrol_reg_internal = false; 
        String rdcontrol_reg_string = "";
        boolean rden_aclr_internal = false;
        boolean q_a_aclr_internal = false;
        boolean wrcontrol_reg_internal = false;
        boolean wren_a_aclr_internal = false;
        boolean wren_b_aclr_internal = false;
        boolean q_b_reg_internal = false;
        String q_b_reg_string = "";
        boolean addr_a_reg_internal = false;
        boolean addr_a_aclr_internal = false;
        boolean addr_b_reg_internal = false;
        String addr_b_reg_string = "";
        boolean addr_b_aclr_internal = false;
        boolean q_b_aclr_internal = false;
        boolean byteena_a_aclr_internal = false;
        boolean byteena_b_aclr_internal = false;
        
        boolean clken_internal = false; 
        boolean input_a_clken_internal = false; 
        boolean input_b_clken_internal = false; 
        boolean output_a_clken_internal = false;
        boolean output_b_clken_internal = false;
        boolean  addressstall_a_internal = false;
        boolean addressstall_b_internal = false;
        
        String initFileString = "";
        String lpmHintString = "";
        String tempStr = "";
        int delimIndex = 0;
        int tempIndex = 0;
        
        // A missing LPM_HINT leaves the string empty, so the parse below is skipped and JTAG stays
        // off with an empty instance name.
        if(a_moduleDataModel.getStringProperty("LPM_HINT") != null)
            lpmHintString = a_moduleDataModel.getStringProperty("LPM_HINT").get();
        
        // LPM_HINT holds comma-separated KEY=VALUE pairs; pick out the JTAG settings
        if(lpmHintString.isEmpty() == false)
        {
            // Takes one comma-separated token at a time. For
            // "ENABLE_RUNTIME_MOD=ON,INSTANCE_NAME=ABC" the first token turns JTAG on, and the
            // second is the rest of the string, which sets the name "ABC". That token then equals
            // the remaining string, so the loop stops. Tokens without "=" are skipped. Keys are
            // found by substring, not by exact match. An empty token, such as between two adjacent
            // commas, ends the loop early.
            tempStr = lpmHintString;
            delimIndex = lpmHintString.indexOf(",");
            if(delimIndex != -1)
                tempStr = lpmHintString.substring(0, delimIndex);
            
            while(tempStr.isEmpty() == false)
            {                    
                tempIndex = tempStr.indexOf("=");
                if(tempIndex != -1)
                {
                    if(tempStr.indexOf("ENABLE_RUNTIME_MOD") != -1)                     
                        is_jtag_internal = tempStr.substring(tempIndex+1).equalsIgnoreCase("ON");
                    else if(tempStr.indexOf("INSTANCE_NAME") != -1)
                        jtag_instance_name_internal = tempStr.substring(tempIndex+1);
                }
                
                // The loop ends once the token covers the whole remaining string, which happens
                // exactly when no comma was left. Otherwise the consumed token and its comma are
                // cut off and the next token is taken.
                if(tempStr.equals(lpmHintString) == true)
                    tempStr = "";
                else
                {
                    lpmHintString = lpmHintString.substring(delimIndex+1);                   
                    delimIndex = lpmHintString.indexOf(",");
                    if(delimIndex != -1)
                        tempStr = lpmHintString.substring(0, delimIndex);
                    else
                        tempStr = lpmHintString;
                }
            }
        }

        // The Clock property is created in onModuleInitialized and is read directly without a null
        // check. Codes other than 1, 2 and 4 fall through to single clock.
        private_clock_internal = a_moduleDataModel.getIntProperty("Clock").get();    

        if (private_clock_internal == 1) 
        {
            is_single_clock_internal = false;
            is_rdwr_clock_internal = true;
        }
        else if (private_clock_internal == 2) 
        {
            is_single_clock_internal = false;
            is_inout_clock_internal = true;
        }
        else if (private_clock_internal == 4) 
        {
            is_single_clock_internal = false;
            is_ab_clock_internal = true; 
        }
        else 
            is_single_clock_internal = true;  

        // For lpm_ram_dq both widths take LPM_WIDTH, with any value of 0 or less replaced by the
        // default width. Write control and address A registration both follow LPM_ADDRESS_CONTROL,
        // and the read-during-write behaviour is fixed at old data. LPM_NUMWORDS is taken as read
        // here, and a 0 is replaced later when SIZE_INTERNAL is written.
        if (a_moduleDataModel.getLPM_TYPE().get().equalsIgnoreCase("lpm_ram_dq"))
        {           
            is_lpm_ram_dq_internal = true;
            is_altsyncram_internal = false;

            widthA = a_moduleDataModel.getLPM_WIDTH().get();
            if(widthA <= 0)
                widthA = ALTRAM_Constants.WIDTH_DEFAULT;
            widthB = widthA;
            
            size_internal = a_moduleDataModel.getLPM_NUMWORDS().get();
            
            q_a_reg_internal = (a_moduleDataModel.getLPM_OUTDATA().get()).equalsIgnoreCase("REGISTERED");
            data_a_reg_internal = (a_moduleDataModel.getLPM_INDATA().get()).equalsIgnoreCase("REGISTERED");
            wrcontrol_reg_internal = a_moduleDataModel.getLPM_ADDRESS_CONTROL().get().equalsIgnoreCase("REGISTERED");
            addr_a_reg_internal = a_moduleDataModel.getLPM_ADDRESS_CONTROL().get().equalsIgnoreCase("REGISTERED");
            
            read_during_write_a_internal = "OLD_DATA";
            read_during_write_port_a_no_nbe_read_internal = true;
            read_during_write_b_internal = "OLD_DATA";
            read_during_write_port_b_no_nbe_read_internal = true;
            read_during_write_mixed_port_internal = "DONT_CARE";
            
            initFileString = a_moduleDataModel.getLPM_FILE().get();  
            a_moduleDataModel.getBooleanProperty("POWER_UP_UNINITIALIZED_INTERNAL").set(false);
            a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set("a");
         }
        else if (a_moduleDataModel.getLPM_TYPE().get().equalsIgnoreCase("alt3pram"))
        {                  
            is_lpm_ram_dq_internal = false;
            is_altdpram_internal = false;
            is_altsyncram_internal = false;

            widthA = a_moduleDataModel.getWIDTH().get();
            if(widthA < 1)
                widthA = ALTRAM_Constants.WIDTH_DEFAULT;
            widthB = widthA;
                        
            size_internal = a_moduleDataModel.getNUMWORDS().get();
            if(size_internal < 1)
                size_internal = ALTRAM_Constants.NUMWORDS_DEFAULT;
            
            // A MAXIMUM_DEPTH of 0 means no limit and leaves the string "AUTO". For example, 512
            // becomes the string "512".
            max_depth_int_internal = a_moduleDataModel.getMAXIMUM_DEPTH().get();
            if(max_depth_int_internal != 0)
                max_depth_internal = Integer.toString(max_depth_int_internal);
            
            use_rden_internal = a_moduleDataModel.getRden_a().get();


            q_a_reg_string = a_moduleDataModel.getOUTDATA_REG_A().get();
            q_a_reg_internal = !(q_a_reg_string.equalsIgnoreCase("UNREGISTERED"));
            q_b_reg_string = a_moduleDataModel.getOUTDATA_REG_B().get();
            q_b_reg_internal = !(q_b_reg_string.equalsIgnoreCase("UNREGISTERED"));

            data_a_reg_internal = !(a_moduleDataModel.getINDATA_REG().get().equalsIgnoreCase("UNREGISTERED"));
            
            data_a_aclr_internal = a_moduleDataModel.getINDATA_ACLR().get().equalsIgnoreCase("ON");
            rdcontrol_reg_string = a_moduleDataModel.getRDCONTROL_REG_A().get();
            rdcontrol_reg_internal = !(rdcontrol_reg_string.equalsIgnoreCase("UNREGISTERED"));
            
            rden_aclr_internal = a_moduleDataModel.getRDCONTROL_ACLR_A().get().equalsIgnoreCase("ON");
            q_a_aclr_internal = a_moduleDataModel.getOUTDATA_ACLR_A().get().equalsIgnoreCase("ON");
            q_b_aclr_internal = a_moduleDataModel.getOUTDATA_ACLR_B().get().equalsIgnoreCase("ON");
            wrcontrol_reg_internal = !(a_moduleDataModel.getWRITE_REG().get().equalsIgnoreCase("UNREGISTERED"));
            wren_a_aclr_internal = a_moduleDataModel.getWRITE_ACLR().get().equalsIgnoreCase("ON");
            addr_a_reg_internal = !(a_moduleDataModel.getRDADDRESS_REG_A().get().equalsIgnoreCase("UNREGISTERED"));
            addr_a_aclr_internal = a_moduleDataModel.getRDADDRESS_ACLR_A().get().equalsIgnoreCase("ON");
            addr_b_reg_string = a_moduleDataModel.getRDADDRESS_REG_B().get();
            addr_b_reg_internal = !(addr_b_reg_string.equalsIgnoreCase("UNREGISTERED"));
            addr_b_aclr_internal = a_moduleDataModel.getRDADDRESS_ACLR_B().get().equalsIgnoreCase("ON");         
            
            // A single clock-enable flag stands for both the input and the output clock enable of
            // this variant.
            clken_internal = a_moduleDataModel.getInclocken().get() || a_moduleDataModel.getOutclocken().get();
            
            initFileString = a_moduleDataModel.getLPM_FILE().get();            
        }
        else if (a_moduleDataModel.getLPM_TYPE().get().equalsIgnoreCase("altdpram"))
        {
            is_altdpram_internal = true;
            is_altsyncram_internal = false;

            widthA = a_moduleDataModel.getWIDTH().get();
            widthB = widthA;
                        
            size_internal = a_moduleDataModel.getNUMWORDS().get();
            
            byteena_a_internal = a_moduleDataModel.getByteena().get();
 
            byte_size_internal = a_moduleDataModel.getBYTE_SIZE().get();
            if(byte_size_internal == 0)
                byte_size_internal = 8;    

            width_byteena_internal = a_moduleDataModel.getWIDTH_BYTEENA().get();
            if(width_byteena_internal == 0)
                width_byteena_internal = 1;

            max_depth_int_internal = a_moduleDataModel.getMAXIMUM_DEPTH().get();
            if(max_depth_int_internal != 0)
                max_depth_internal = Integer.toString(max_depth_int_internal);

            use_rden_internal = a_moduleDataModel.getRden().get();

            q_a_reg_string = a_moduleDataModel.getOUTDATA_REG().get();
            q_a_reg_internal = !(q_a_reg_string.equalsIgnoreCase("UNREGISTERED"));

            data_a_reg_internal = !(a_moduleDataModel.getINDATA_REG().get().equalsIgnoreCase("UNREGISTERED"));
            data_a_aclr_internal = a_moduleDataModel.getINDATA_ACLR().get().equalsIgnoreCase("ON");

            rdcontrol_reg_string = a_moduleDataModel.getRDCONTROL_REG().get();
            rdcontrol_reg_internal = !(rdcontrol_reg_string.equalsIgnoreCase("UNREGISTERED"));

            rden_aclr_internal = a_moduleDataModel.getRDCONTROL_ACLR().get().equalsIgnoreCase("ON");

            q_a_aclr_internal = a_moduleDataModel.getOUTDATA_ACLR().get().equalsIgnoreCase("ON");

            wrcontrol_reg_internal = !(a_moduleDataModel.getWRCONTROL_REG().get().equalsIgnoreCase("UNREGISTERED"));
            wren_a_aclr_internal = a_moduleDataModel.getWRCONTROL_ACLR().get().equalsIgnoreCase("ON");

            addr_a_reg_internal = !(a_moduleDataModel.getWRADDRESS_REG().get().equalsIgnoreCase("UNREGISTERED"));
            addr_a_aclr_internal = a_moduleDataModel.getWRADDRESS_ACLR().get().equalsIgnoreCase("ON");

            addr_b_reg_string = a_moduleDataModel.getRDADDRESS_REG().get();
            addr_b_reg_internal = !(addr_b_reg_string.equalsIgnoreCase("UNREGISTERED"));
            addr_b_aclr_internal = a_moduleDataModel.getRDADDRESS_ACLR().get().equalsIgnoreCase("ON");

            clken_internal = a_moduleDataModel.getInclocken().get();

            addressstall_a_internal = a_moduleDataModel.getWraddressstall().get();
            addressstall_b_internal = a_moduleDataModel.getRdaddressstall().get();
     
            read_during_write_a_internal = "OLD_DATA";
            read_during_write_port_a_no_nbe_read_internal = true;
            read_during_write_b_internal = "OLD_DATA";
            read_during_write_port_b_no_nbe_read_internal = true;
            read_during_write_mixed_port_internal = a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().get();

            initFileString = a_moduleDataModel.getLPM_FILE().get();
            a_moduleDataModel.getBooleanProperty("POWER_UP_UNINITIALIZED_INTERNAL").set(false);
            
            if(ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel) == true)
                a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set("b");
            else
                a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set("a");
            
            // ECC is always cleared for altdpram.
            a_moduleDataModel.getBooleanProperty("ECC_INTERNAL").set(false);
        }
        else
        {            
            // altsyncram is the fallback for any LPM_TYPE not matched above. A zero WIDTH_B means
            // the ports have equal widths, so it copies port A. For example, WIDTH_A 16 and
            // WIDTH_B 0 give 16 and 16.
            widthA = a_moduleDataModel.getWIDTH_A().get(); 
            if(widthA == 0)
                widthA = ALTRAM_Constants.WIDTH_DEFAULT;
            widthB = a_moduleDataModel.getWIDTH_B().get(); 
            if(widthB == 0)
                widthB = widthA;

            size_internal = a_moduleDataModel.getNUMWORDS_A().get(); 
            if(size_internal == 0)
                size_internal = ALTRAM_Constants.NUMWORDS_DEFAULT;
            
            byteena_a_internal = a_moduleDataModel.getByteena_a().get();
            byteena_b_internal = a_moduleDataModel.getByteena_b().get();            
            byte_size_internal = a_moduleDataModel.getBYTE_SIZE().get();
            if(byte_size_internal == 0)
                byte_size_internal = 8;
            width_byteena_internal = a_moduleDataModel.getWIDTH_BYTEENA_A().get(); 
            if(width_byteena_internal == 0)
                width_byteena_internal = 1;

            max_depth_int_internal = a_moduleDataModel.getMAXIMUM_DEPTH().get();
            if(max_depth_int_internal != 0)
                max_depth_internal = Integer.toString(max_depth_int_internal);
            
            // Read-enable counts as used when either port has its read-enable port present.
            use_rden_internal = a_moduleDataModel.getRden_a().get() || a_moduleDataModel.getRden_b().get();
                        
            String output_reg_a_internal = "";       
            JRPropertyImpl.UsageState tempUsageState = a_moduleDataModel.getOUTDATA_REG_A().getCurUsageState();
            if(tempUsageState == JRPropertyImpl.UsageState.USED || tempUsageState == JRPropertyImpl.UsageState.CONSTANT)
                output_reg_a_internal = a_moduleDataModel.getOUTDATA_REG_A().get();
            
            String output_reg_b_internal = "";
            tempUsageState = a_moduleDataModel.getOUTDATA_REG_B().getCurUsageState();
            if(tempUsageState == JRPropertyImpl.UsageState.USED || tempUsageState == JRPropertyImpl.UsageState.CONSTANT)
                output_reg_b_internal = a_moduleDataModel.getOUTDATA_REG_B().get();
            
            q_a_reg_string = a_moduleDataModel.getOUTDATA_REG_A().get();
            q_a_reg_internal = !(q_a_reg_string.equalsIgnoreCase("UNREGISTERED"));
            
            // For clears, "NONE" means no clear, and on the A-side input, write-control and
            // address clears "UNUSED" also means no clear. Any other value, such as CLEAR0 or
            // CLEAR1, counts as enabled.
            data_a_aclr_internal = !(a_moduleDataModel.getINDATA_ACLR_A().get().equalsIgnoreCase("NONE")) &&
                !(a_moduleDataModel.getINDATA_ACLR_A().get().equalsIgnoreCase("UNUSED"));
            data_b_aclr_internal = !(a_moduleDataModel.getINDATA_ACLR_B().get().equalsIgnoreCase("NONE"));
            
            rden_aclr_internal = !(a_moduleDataModel.getRDCONTROL_ACLR_B().get().equalsIgnoreCase("NONE"));
            q_a_aclr_internal = !(a_moduleDataModel.getOUTDATA_ACLR_A().get().equalsIgnoreCase("NONE"));
 
            wren_a_aclr_internal = !(a_moduleDataModel.getWRCONTROL_ACLR_A().get().equalsIgnoreCase("NONE")) &&
                !(a_moduleDataModel.getWRCONTROL_ACLR_A().get().equalsIgnoreCase("UNUSED"));
            wren_b_aclr_internal = !(a_moduleDataModel.getWRCONTROL_ACLR_B().get().equalsIgnoreCase("NONE"));

            q_b_reg_string = a_moduleDataModel.getOUTDATA_REG_B().get();
            q_b_reg_internal = !(q_b_reg_string.equalsIgnoreCase("UNREGISTERED"));
            addr_a_aclr_internal = !(a_moduleDataModel.getADDRESS_ACLR_A().get().equalsIgnoreCase("NONE")) &&
                !(a_moduleDataModel.getADDRESS_ACLR_A().get().equalsIgnoreCase("UNUSED"));
            addr_b_reg_string = a_moduleDataModel.getADDRESS_REG_B().get();
            addr_b_reg_internal = !(addr_b_reg_string.equalsIgnoreCase("UNREGISTERED"));
            addr_b_aclr_internal = !(a_moduleDataModel.getADDRESS_ACLR_B().get().equalsIgnoreCase("NONE"));
            q_b_aclr_internal = !(a_moduleDataModel.getOUTDATA_ACLR_B().get().equalsIgnoreCase("NONE"));
            byteena_a_aclr_internal = !(a_moduleDataModel.getBYTEENA_ACLR_A().get().equalsIgnoreCase("NONE"));
            byteena_b_aclr_internal = !(a_moduleDataModel.getBYTEENA_ACLR_B().get().equalsIgnoreCase("NONE"));            
            
            clken_internal = a_moduleDataModel.getClocken0().get() || a_moduleDataModel.getClocken1().get();

            // Each clock-enable mode counts as enabled unless it reads BYPASS, so NORMAL and
            // ALTERNATE both set the flag.
            input_a_clken_internal = !(a_moduleDataModel.getCLOCK_ENABLE_INPUT_A().get().equalsIgnoreCase("BYPASS"));
            output_a_clken_internal = !(a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().get().equalsIgnoreCase("BYPASS"));
            input_b_clken_internal = !(a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().get().equalsIgnoreCase("BYPASS"));
            output_b_clken_internal = !(a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().get().equalsIgnoreCase("BYPASS"));
 
            addressstall_a_internal = a_moduleDataModel.getAddressstall_a().get();
            addressstall_b_internal = a_moduleDataModel.getAddressstall_b().get();

            // A mode containing NO_NBE sets the matching flag, and any mode containing NEW_DATA
            // becomes "New data" before the display mapping below. For example,
            // NEW_DATA_NO_NBE_READ gives the flag true and "New data".
            read_during_write_a_internal = a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().get();
            read_during_write_port_a_no_nbe_read_internal = (read_during_write_a_internal.indexOf("NO_NBE") > -1);       

            if(read_during_write_a_internal.indexOf("NEW_DATA") != -1)
                read_during_write_a_internal = "New data";        

            read_during_write_b_internal = a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_B().get();
            read_during_write_port_b_no_nbe_read_internal = (read_during_write_b_internal.indexOf("NO_NBE") > -1);       

            if(read_during_write_b_internal.indexOf("NEW_DATA") != -1)
                read_during_write_b_internal = "New data";                

            read_during_write_mixed_port_internal = a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().get();

            initFileString = a_moduleDataModel.getINIT_FILE().get();
            // Power-up uninitialized is true only for the value "TRUE", ignoring case.
            a_moduleDataModel.getBooleanProperty("POWER_UP_UNINITIALIZED_INTERNAL").set(a_moduleDataModel.getPOWER_UP_UNINITIALIZED().get().equalsIgnoreCase("TRUE"));
            // The uppercase-B test is case-sensitive. For example, "PORT_B" gives "b", while
            // "PORT_A" or an empty value gives "a".
            boolean temp = a_moduleDataModel.getINIT_FILE_LAYOUT().get().indexOf("B") != -1;
            String init_file_layout_internal = "a";
            if(temp == true)
                init_file_layout_internal = "b";
            a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set(init_file_layout_internal);

            a_moduleDataModel.getBooleanProperty("ECC_INTERNAL").set(a_moduleDataModel.getENABLE_ECC().get().equalsIgnoreCase("TRUE"));
        }  
        
        String rdctrl_reg_b_internal = "NONE";
        if(a_moduleDataModel.getStringProperty("RDCONTROL_REG_B") != null)
           rdctrl_reg_b_internal = a_moduleDataModel.getRDCONTROL_REG_B().get();

        // From here on the gathered locals are written to the internal properties. The checks
        // above never write these, so each branch only has to get its locals right.
        a_moduleDataModel.getBooleanProperty("ROM_PORT_INTERNAL").set(is_rom_port_internal);
        a_moduleDataModel.getBooleanProperty("SINGLE_PORT_INTERNAL").set(is_single_port_internal);
        a_moduleDataModel.getBooleanProperty("SIMPLE_DUAL_INTERNAL").set(is_simple_dual_internal);
        a_moduleDataModel.getBooleanProperty("BIDIR_DUAL_INTERNAL").set(is_bidir_dual_internal);
 
        // The mode string is rebuilt from the flags in priority order ROM, single, bidir, then
        // DUAL_PORT. This overwrites whatever the wizard-option branch stored, and simple
        // dual-port lands in DUAL_PORT.
        if (is_rom_port_internal)
        {           
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("ROM");
        }
        else if (is_single_port_internal) 
        {
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("SINGLE_PORT");
        }
        else if (is_bidir_dual_internal) 
        {
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("BIDIR_DUAL_PORT");
        }
        else
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("DUAL_PORT");

        a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(is_auto_block_internal);
        a_moduleDataModel.getBooleanProperty("MLAB_BLOCK_INTERNAL").set(is_mlab_block_internal);
        a_moduleDataModel.getBooleanProperty("M9K_BLOCK_INTERNAL").set(is_m9k_block_internal);
        a_moduleDataModel.getBooleanProperty("M20K_BLOCK_INTERNAL").set(is_m20k_block_internal);
        a_moduleDataModel.getBooleanProperty("M144K_BLOCK_INTERNAL").set(is_m144k_block_internal);
        a_moduleDataModel.getBooleanProperty("USE_EAB_INTERNAL").set(is_use_eab_internal);
        a_moduleDataModel.getBooleanProperty("IMPLEMENT_IN_LES_INTERNAL").set(is_implement_in_les_internal);
        a_moduleDataModel.getStringProperty("MAX_DEPTH_INTERNAL").set(max_depth_internal);     
 
        if(mem_in_bits_internal == true)
            a_moduleDataModel.getStringProperty("WIDTH_OR_BITS_INTERNAL").set("bits");
        else
            a_moduleDataModel.getStringProperty("WIDTH_OR_BITS_INTERNAL").set("words");
        
        // lpm_ram_dq and altdpram copy their word count without a default, so a zero size is
        // replaced here before any property is written.
        if(size_internal == 0)
            size_internal = ALTRAM_Constants.NUMWORDS_DEFAULT;
        a_moduleDataModel.getIntProperty("SIZE_INTERNAL").set(size_internal);
        // Widths count as different only when they are unequal. For example, 8 and 16 set
        // DIFF_WIDTHS_INTERNAL, while 8 and 8 clear it.
        a_moduleDataModel.getBooleanProperty("DIFF_WIDTHS_INTERNAL").set(widthA != widthB);
        a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL").set(widthA);
        a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL").set(widthB);
        a_moduleDataModel.getBooleanProperty("BYTEENA_A_INTERNAL").set(byteena_a_internal);
        a_moduleDataModel.getBooleanProperty("BYTEENA_B_INTERNAL").set(byteena_b_internal);
        a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").set(byte_size_internal);

        a_moduleDataModel.getBooleanProperty("USE_RDEN_INTERNAL").set(use_rden_internal);
        a_moduleDataModel.getBooleanProperty("SINGLE_CLOCK_INTERNAL").set(is_single_clock_internal);
        a_moduleDataModel.getBooleanProperty("RDWR_CLOCK_INTERNAL").set(is_rdwr_clock_internal);
        a_moduleDataModel.getBooleanProperty("INOUT_CLOCK_INTERNAL").set(is_inout_clock_internal);
        a_moduleDataModel.getBooleanProperty("AB_CLOCK_INTERNAL").set(is_ab_clock_internal);

        a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").set(q_a_reg_internal);
        a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").set(data_a_reg_internal);
        a_moduleDataModel.getBooleanProperty("DATA_A_ACLR_INTERNAL").set(data_a_aclr_internal);
        a_moduleDataModel.getBooleanProperty("DATA_B_ACLR_INTERNAL").set(data_b_aclr_internal);
        a_moduleDataModel.getBooleanProperty("RDCONTROL_REG_INTERNAL").set(rdcontrol_reg_internal);
        a_moduleDataModel.getBooleanProperty("RDEN_ACLR_INTERNAL").set(rden_aclr_internal);
        a_moduleDataModel.getBooleanProperty("Q_A_ACLR_INTERNAL").set(q_a_aclr_internal);
        a_moduleDataModel.getBooleanProperty("WREN_A_ACLR_INTERNAL").set(wren_a_aclr_internal);
        a_moduleDataModel.getBooleanProperty("WREN_B_ACLR_INTERNAL").set(wren_b_aclr_internal);
        a_moduleDataModel.getBooleanProperty("Q_B_REG_INTERNAL").set(q_b_reg_internal);
        a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").set(addr_a_reg_internal);
        a_moduleDataModel.getBooleanProperty("ADDR_A_ACLR_INTERNAL").set(addr_a_aclr_internal);
        a_moduleDataModel.getBooleanProperty("ADDR_B_REG_INTERNAL").set(addr_b_reg_internal);
        a_moduleDataModel.getBooleanProperty("ADDR_B_ACLR_INTERNAL").set(addr_b_aclr_internal);
        a_moduleDataModel.getBooleanProperty("Q_B_ACLR_INTERNAL").set(q_b_aclr_internal);
        a_moduleDataModel.getBooleanProperty("BYTEENA_A_ACLR_INTERNAL").set(byteena_a_aclr_internal);
        a_moduleDataModel.getBooleanProperty("BYTEENA_B_ACLR_INTERNAL").set(byteena_b_aclr_internal);

        a_moduleDataModel.getBooleanProperty("CLOCK_ENABLE_INTERNAL").set(clken_internal);
        a_moduleDataModel.getBooleanProperty("IN_A_CLKEN_INTERNAL").set(input_a_clken_internal);
        a_moduleDataModel.getBooleanProperty("OUT_A_CLKEN_INTERNAL").set(output_a_clken_internal);
        a_moduleDataModel.getBooleanProperty("IN_B_CLKEN_INTERNAL").set(input_b_clken_internal);
        a_moduleDataModel.getBooleanProperty("OUT_B_CLKEN_INTERNAL").set(output_b_clken_internal);
        
        a_moduleDataModel.getBooleanProperty("ADDRESSSTALL_A_INTERNAL").set(addressstall_a_internal);
        a_moduleDataModel.getBooleanProperty("ADDRESSSTALL_B_INTERNAL").set(addressstall_b_internal);

        // Only OLD_DATA, ignoring case, shows as "Old data". Every other mixed-port value,
        // including an empty one, shows as "Dont care".
        if(read_during_write_mixed_port_internal.equalsIgnoreCase("OLD_DATA"))
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_MIXED_PORT_INTERNAL").set("Old data");
        else 
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_MIXED_PORT_INTERNAL").set("Dont care");        

        // Port A has three outcomes. Any value that is neither DONT_CARE nor OLD_DATA, including
        // the "New data" rewrite above or an empty string, shows as "New data".
        if (read_during_write_a_internal.equalsIgnoreCase("DONT_CARE"))
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_A_INTERNAL").set("Dont care");
        else if (read_during_write_a_internal.equalsIgnoreCase("OLD_DATA"))
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_A_INTERNAL").set("Old data");
        else
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_A_INTERNAL").set("New data");
        
        a_moduleDataModel.getBooleanProperty("READ_DURING_WRITE_PORT_A_NO_NBE_READ_INTERNAL").set(read_during_write_port_a_no_nbe_read_internal);

        // Port B has two outcomes. OLD_DATA shows as "Old data" and every other value shows as
        // "New data".
        if (read_during_write_b_internal.equalsIgnoreCase("OLD_DATA"))        
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_B_INTERNAL").set("Old data");
        else
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_B_INTERNAL").set("New data");
        
        a_moduleDataModel.getBooleanProperty("READ_DURING_WRITE_PORT_B_NO_NBE_READ_INTERNAL").set(read_during_write_port_b_no_nbe_read_internal);

        // An empty init file name or the word UNUSED means blank memory. Otherwise the file name
        // is kept and memory counts as initialized.
        if (initFileString.isEmpty() == true || initFileString.equalsIgnoreCase("UNUSED") == true)
        {          
            a_moduleDataModel.getBooleanProperty("BLANK_MEMORY_INTERNAL").set(true);
            a_moduleDataModel.getBooleanProperty("INIT_MEMORY_INTERNAL").set(false);
            a_moduleDataModel.getStringProperty("INIT_FILE_INTERNAL").set("");
        }
        else {
            a_moduleDataModel.getBooleanProperty("BLANK_MEMORY_INTERNAL").set(false);
            a_moduleDataModel.getBooleanProperty("INIT_MEMORY_INTERNAL").set(true);
            a_moduleDataModel.getStringProperty("INIT_FILE_INTERNAL").set(initFileString);
        }

        a_moduleDataModel.getBooleanProperty("JTAG_INTERNAL").set(is_jtag_internal);
        a_moduleDataModel.getStringProperty("INSTANCE_NAME_INTERNAL").set(jtag_instance_name_internal);

        // Always reports success. Missing parameters are covered by the defaults above rather than
        // rejected.
        return true;  
    }  
    
    /**
     * Works in three stages. It first corrects internal choices that the current family, port kind
     * or other settings rule out, and checks size against widths. It then switches to the
     * variant's sub-model. Finally it writes that variant's parameters and ports. Size errors are
     * flagged on the properties and sent to the logger, but the method still returns true.
     */
    @Override
    public boolean onModuleValidate(T a_moduleDataModel, IMessageLogger a_messageLogger) {
               
        boolean globalError = false;

        boolean isInputAclrEnabled = false;

        boolean isSimpleDual = ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel);
        boolean isBidirDual = ALTRAM_PORTS_PARAMS_API.isBidirDual(a_moduleDataModel);
        boolean isDualPort = isSimpleDual || isBidirDual;
        boolean isROM2Port = ALTRAM_PORTS_PARAMS_API.isROM2Port(a_moduleDataModel);

        boolean isRAM = !ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel) && !isROM2Port;

        String tempStr = "";
        
        String[] readDuringWritePortARange = null;
        String[] maxDepthAltValues = null;
        String lpmHintString = "";
        String tempString = "";
        int tempInt = 0;        
        int widthA = 0;
        int widthB = 0;
        int size = 0;
        int widthAdA = 0;
        int widthAdB = 0;
        int numWordsA = 0;
        int numWordsB = 0;
        int widthByte = 8;
        int arrayIter = 0;
        int arraySize = 0;
        boolean found = false;
        String maxDepthValue = "";
        String readDuringWriteMixedPort = "";
        Integer[] byteSizesArray = null;
        Integer[] widthValues;
        
        // With a context, the model's intended device family is set to the current family's
        // display name, so the family checks below see the device in use.
        JRIModuleContext moduleContext = a_moduleDataModel.getExtension(JRIModuleContext.class);
        if(moduleContext != null)
        {
            IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
            a_moduleDataModel.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
            
        }
        
        // Families that allow only logic-cell memory cannot have a bidirectional dual port, so
        // such a setting is turned into simple dual-port before anything else reads it.
        if(ALTRAM_FAMILY_MACROS.familyIsLCOnly(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("BIDIR_DUAL_INTERNAL").get() == true)
        {
            a_moduleDataModel.getBooleanProperty("BIDIR_DUAL_INTERNAL").set(false);
            a_moduleDataModel.getBooleanProperty("SIMPLE_DUAL_INTERNAL").set(true);
            isSimpleDual = ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel);
            isBidirDual = ALTRAM_PORTS_PARAMS_API.isBidirDual(a_moduleDataModel);
        }
        
        // The port-kind flags are checked in priority order, and the mode string and the local
        // dual-port flags are kept in step with the first one that is set. If none is set, the
        // values from the API calls above are kept.
        if (a_moduleDataModel.getBooleanProperty("ROM_PORT_INTERNAL").get())
        {           
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("ROM");
            isSimpleDual = false;
            isBidirDual = false;
        }
        else if (a_moduleDataModel.getBooleanProperty("SINGLE_PORT_INTERNAL").get()) 
        {
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("SINGLE_PORT");     
            isSimpleDual = false;
            isBidirDual = false;
        }
        else if (a_moduleDataModel.getBooleanProperty("SIMPLE_DUAL_INTERNAL").get()) 
        {
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("DUAL_PORT");  
            isSimpleDual = true;
            isBidirDual = false;
        }
        else if (a_moduleDataModel.getBooleanProperty("BIDIR_DUAL_INTERNAL").get())      
        { 
            a_moduleDataModel.getStringProperty("OPERATION_MODE_INTERNAL").set("BIDIR_DUAL_PORT");    

            isSimpleDual = false;
            isBidirDual = true;
        }
        
        // Indices match the data models installed in onModuleInitialized
        if(ALTRAM_PORTS_PARAMS_API.isLpm_Ram_DQ(a_moduleDataModel) == true)
            a_moduleDataModel.switchToModuleDataModel(ALTRAM_Constants.LPM_RAM_DQ_MODULE_INDEX);
        else if(ALTRAM_PORTS_PARAMS_API.isAltdpram(a_moduleDataModel) == true)
            a_moduleDataModel.switchToModuleDataModel(ALTRAM_Constants.ALTDPRAM_MODULE_INDEX);
        else if(ALTRAM_PORTS_PARAMS_API.isAltsyncram(a_moduleDataModel) == true)
        {
             // The flag is cleared only on this branch.
             a_moduleDataModel.switchToModuleDataModel(ALTRAM_Constants.ALTSYNCRAM_MODULE_INDEX);
             blah = false;
        }
        else if(ALTRAM_PORTS_PARAMS_API.isRAM3Port(a_moduleDataModel) == true)
            a_moduleDataModel.switchToModuleDataModel(ALTRAM_Constants.ALT3PRAM_MODULE_INDEX);
        
        // The port flags are recomputed after the switch, because the later checks and the branch
        // chosen below rely on them.
        isDualPort = isSimpleDual || isBidirDual;
        isRAM = !ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel) && !ALTRAM_PORTS_PARAMS_API.isROM2Port(a_moduleDataModel);
        

				// The size choices are refreshed first, because the size and width checks below
				// read SIZE_INTERNAL.
				a_moduleDataModel.getIntProperty("SIZE_INTERNAL").setAltValue(ALTRAM_PORTS_PARAMS_API.getSizeValues(a_moduleDataModel));


        // The size is checked in bits. For example, 256 words at width 8 gives 2048. Width B
        // starts equal to A and takes its own value only when the widths differ.
        widthA = a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL").get();
        widthB = widthA;

        size = a_moduleDataModel.getIntProperty("SIZE_INTERNAL").get();   
        if(ALTRAM_PORTS_PARAMS_API.isSizeInWords(a_moduleDataModel) == true)
            size *= widthA;
        
        if(ALTRAM_PORTS_PARAMS_API.isDiffWidth(a_moduleDataModel) == true)
            widthB = a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL").get();
                              

        // Each width's choice list is computed for its own current width. Without different
        // widths, B is then copied from A, so the choice list and the value stay in agreement.
        widthValues = ALTRAM_PORTS_PARAMS_API.getWidthValues(a_moduleDataModel, widthA);
        a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL").setAltValue(widthValues);
        widthValues = ALTRAM_PORTS_PARAMS_API.getWidthValues(a_moduleDataModel, widthB);
        a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL").setAltValue(widthValues);
    
        if(ALTRAM_PORTS_PARAMS_API.isDiffWidth(a_moduleDataModel) == false)
            a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL").set(a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL").get());             
        
        // The size must be a whole number of port A words and at least two words. For example,
        // 2048 bits at width 8 passes, 12 bits at width 8 fails with a message, and 8 bits at
        // width 8 is flagged as an error without a message. Width A is used as a divisor here
        // without a zero check.
        if( size % widthA == 0 && size >= 2 * widthA)
        {
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("SIZE_INTERNAL")).setRelatedToError(false);     
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL")).setRelatedToError(false);    
        }
        else
        { 
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("SIZE_INTERNAL")).setRelatedToError(true);     
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL")).setRelatedToError(true);        
           
            if(size % widthA != 0)
                postErrorMessage(a_messageLogger, "Memory size must be divisible by data_a width");
            
            globalError = true;
        }
        
        // Port B is checked only when port A passed, so at most one width is flagged at a time.
        // For example, 2048 bits at width 24 leaves a remainder of 8 and fails. When port A
        // failed, neither branch touches the port B flag.
        if(ALTRAM_PORTS_PARAMS_API.isDiffWidth(a_moduleDataModel) == true && ((size % widthB != 0 || size < 2 * widthB) && globalError == false))
        {
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("SIZE_INTERNAL")).setRelatedToError(true);     
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL")).setRelatedToError(true);     
        
            if(size % widthB != 0)
                postErrorMessage(a_messageLogger, "Memory size must be divisible by data_b width");
                
            globalError = true;
        }
        else if(globalError == false)
        {
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("SIZE_INTERNAL")).setRelatedToError(false);     
            ((JRPropertyImpl)a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL")).setRelatedToError(false);
        }
 
        // The block flags are normalized so that one placement wins. Logic-cell memory clears
        // every specific block. Implement-in-LEs also clears them, and falls back to automatic
        // placement when it is not allowed. In every other case the logic-cell and EAB flags are
        // cleared.
        if(ALTRAM_PORTS_PARAMS_API.isLC(a_moduleDataModel) == true)     
        {
            if(ALTRAM_PORTS_PARAMS_API.isLCEnabled(a_moduleDataModel) == true)
                a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(false);
            else
            {
                a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(true); 
                a_moduleDataModel.getBooleanProperty("USE_EAB_INTERNAL").set(false); 
            }

            a_moduleDataModel.getBooleanProperty("MLAB_BLOCK_INTERNAL").set(false);  
            a_moduleDataModel.getBooleanProperty("M9K_BLOCK_INTERNAL").set(false);  
            a_moduleDataModel.getBooleanProperty("M20K_BLOCK_INTERNAL").set(false);
            a_moduleDataModel.getBooleanProperty("M144K_BLOCK_INTERNAL").set(false); 
            a_moduleDataModel.getBooleanProperty("IMPLEMENT_IN_LES_INTERNAL").set(false); 
        }       
        else if(ALTRAM_PORTS_PARAMS_API.isImplementInLEs(a_moduleDataModel) == true)
        {
            if(ALTRAM_PORTS_PARAMS_API.isImplementInLEsAllowed(a_moduleDataModel) == false)
            {
                a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(true); 
                a_moduleDataModel.getBooleanProperty("IMPLEMENT_IN_LES_INTERNAL").set(false); 
            }
            else
                a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(false); 
            a_moduleDataModel.getBooleanProperty("MLAB_BLOCK_INTERNAL").set(false);  
            a_moduleDataModel.getBooleanProperty("M9K_BLOCK_INTERNAL").set(false);   
            a_moduleDataModel.getBooleanProperty("M20K_BLOCK_INTERNAL").set(false);   
            a_moduleDataModel.getBooleanProperty("M144K_BLOCK_INTERNAL").set(false);  
            a_moduleDataModel.getBooleanProperty("USE_EAB_INTERNAL").set(false); 
        }
        else
        {
            a_moduleDataModel.getBooleanProperty("USE_EAB_INTERNAL").set(false); 
            a_moduleDataModel.getBooleanProperty("IMPLEMENT_IN_LES_INTERNAL").set(false); 
        }
                      
        // The current depth must appear in the new choice list, ignoring case. For example, "1024"
        // when the list holds only AUTO and 512 is reset to AUTO. The search stops at the first
        // match.
        maxDepthAltValues = ALTRAM_PORTS_PARAMS_API.getMaxDepthValues(a_moduleDataModel);   
        a_moduleDataModel.getStringProperty("MAX_DEPTH_INTERNAL").setAltValue(maxDepthAltValues);  
        
        arrayIter = 0;
        arraySize = maxDepthAltValues.length;      
        found = false;
        maxDepthValue = a_moduleDataModel.getStringProperty("MAX_DEPTH_INTERNAL").get();
        String bung = "";      
        for( ; arrayIter < arraySize && found == false; arrayIter++)
        {
            bung = maxDepthAltValues[arrayIter];
            if(maxDepthValue.equalsIgnoreCase(maxDepthAltValues[arrayIter]) == true)
                found = true;
        }
        if(found == false)
            a_moduleDataModel.getStringProperty("MAX_DEPTH_INTERNAL").set("AUTO");
   
        // Read enable is switched off when the current configuration does not allow it, so it is
        // never written to the ports below.
        if(a_moduleDataModel.getBooleanProperty("USE_RDEN_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isRdenEnabled(a_moduleDataModel) == false)
            a_moduleDataModel.getBooleanProperty("USE_RDEN_INTERNAL").set(false);
        
        // Pick the first byte size that divides the data width
        if(widthA % a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").get() != 0)
        {
            // Takes the first listed byte size that divides width A. For example, width 18 with
            // byte size 8 has a remainder of 2, and a list holding 8 then 9 picks 9. If nothing
            // divides, the byte size stays as it was.
            byteSizesArray = ALTRAM_PORTS_PARAMS_API.getByteSizes(a_moduleDataModel);
            arrayIter = 0;
            arraySize = byteSizesArray.length;
            for( ; arrayIter < arraySize; arrayIter++)
            {
                if(widthA % byteSizesArray[arrayIter] == 0)
                {
                    a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").set(byteSizesArray[arrayIter]);
                    break;
                }
            }
        }         
       
        
        // A byte enable that is not allowed for the current port or family is cleared here, before
        // the byte-size choices are recomputed from it.
        if(a_moduleDataModel.getBooleanProperty("BYTEENA_A_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isByteenaAAllowed(a_moduleDataModel) == false)
            a_moduleDataModel.getBooleanProperty("BYTEENA_A_INTERNAL").set(false);
       
        if(a_moduleDataModel.getBooleanProperty("BYTEENA_B_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isByteenaBAllowed(a_moduleDataModel) == false)
            a_moduleDataModel.getBooleanProperty("BYTEENA_B_INTERNAL").set(false);
    
        if(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel) == true || ALTRAM_PORTS_PARAMS_API.isByteenaB(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").setAltValue(ALTRAM_PORTS_PARAMS_API.updateWidthByteenaValues(a_moduleDataModel));    
        }     
        
        // A clock scheme that the configuration no longer allows falls back to a single clock, and
        // that flag is set at the same time so exactly one scheme stays selected.
        if(a_moduleDataModel.getBooleanProperty("RDWR_CLOCK_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isRdWrClockEnabled(a_moduleDataModel) == false)
        {
            a_moduleDataModel.getBooleanProperty("RDWR_CLOCK_INTERNAL").set(false);
            a_moduleDataModel.getBooleanProperty("SINGLE_CLOCK_INTERNAL").set(true);
        }

        if(a_moduleDataModel.getBooleanProperty("AB_CLOCK_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isABClockEnabled(a_moduleDataModel) == false)
        {
            a_moduleDataModel.getBooleanProperty("AB_CLOCK_INTERNAL").set(false);
            a_moduleDataModel.getBooleanProperty("SINGLE_CLOCK_INTERNAL").set(true);
        }
       

        
        // Input registration forces every input-side register flag on, so the register parameters
        // written below agree with it.
        if(ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").set(true);
            a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").set(true);
            a_moduleDataModel.getBooleanProperty("RDCONTROL_REG_INTERNAL").set(true);
            a_moduleDataModel.getBooleanProperty("WRCONTROL_REG_INTERNAL").set(true);
        }      
        
        // Where asynchronous read is not allowed, the port B address must be registered.
        if(ALTRAM_PORTS_PARAMS_API.isAsyncReadEnabled(a_moduleDataModel) == false)
            a_moduleDataModel.getBooleanProperty("ADDR_B_REG_INTERNAL").set(true);
        
        if(a_moduleDataModel.getBooleanProperty("ECC_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isECCEnabled(a_moduleDataModel) == false)
            a_moduleDataModel.getBooleanProperty("ECC_INTERNAL").set(false);
              
                          
        // The port A read-during-write choices are refreshed, and an MLAB block forces "Dont
        // care". A null list leaves the old choices.
        readDuringWritePortARange = ALTRAM_PORTS_PARAMS_API.getReadDuringWritePortAValues(a_moduleDataModel);    
        if(readDuringWritePortARange != null)
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_A_INTERNAL").setAltValue(readDuringWritePortARange);

        if(ALTRAM_PORTS_PARAMS_API.isMLABRAMBlock(a_moduleDataModel) == true)
            a_moduleDataModel.getStringProperty("READ_DURING_WRITE_A_INTERNAL").set("Dont care");


        // A mixed-port mode other than DONT_CARE is forced to "Dont care" when the API reports
        // that it must be. The choice list is refreshed first.
        a_moduleDataModel.getStringProperty("READ_DURING_WRITE_MIXED_PORT_INTERNAL").setAltValue(ALTRAM_PORTS_PARAMS_API.getReadDuringWriteMixedPortValues(a_moduleDataModel));
         
        readDuringWriteMixedPort = ALTRAM_PORTS_PARAMS_API.getReadDuringWriteMixedPort(a_moduleDataModel);
        if(readDuringWriteMixedPort.equalsIgnoreCase("DONT_CARE") == false)
        {
            if(ALTRAM_PORTS_PARAMS_API.readDuringWriteMixedPortMustBeDontCare(a_moduleDataModel) == true)
                a_moduleDataModel.getStringProperty("READ_DURING_WRITE_MIXED_PORT_INTERNAL").set("Dont care"); 
        }
        
        // Simple dual-port always uses layout "b". Any other mode is reset to "a" when layout
        // choice is not enabled.
        if((ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel) == true && a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").get().equalsIgnoreCase("a")))
            a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set("b"); 
        else if((ALTRAM_PORTS_PARAMS_API.isInitFileLayoutEnabled(a_moduleDataModel) == false) && (ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel) == false) && a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").get().equalsIgnoreCase("b"))
            a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set("a");
 
         
        int maxWidth = 0;
        int minWidth = 0;
        int max_min_q = 0;
        // The larger width is divided by the smaller one, so two zero widths would make this
        // division throw.
        maxWidth = Math.max(a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL").get(), a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL").get());
        minWidth = Math.min(a_moduleDataModel.getIntProperty("A_WIDTH_INTERNAL").get(), a_moduleDataModel.getIntProperty("B_WIDTH_INTERNAL").get());
        max_min_q = maxWidth / minWidth;
             
        // A ROM without initial contents would hold nothing useful, so both ROM kinds are always
        // switched to initialized memory.
        if((a_moduleDataModel.getBooleanProperty("BLANK_MEMORY_INTERNAL").get() == true || a_moduleDataModel.getBooleanProperty("INIT_MEMORY_INTERNAL").get() == false)
                && (ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel) == true || ALTRAM_PORTS_PARAMS_API.isROM2Port(a_moduleDataModel) == true))
        {
            a_moduleDataModel.getBooleanProperty("BLANK_MEMORY_INTERNAL").set(false);
            a_moduleDataModel.getBooleanProperty("INIT_MEMORY_INTERNAL").set(true);
        }         
        // Power-up uninitialized is switched off when the configuration does not allow it.
        if(a_moduleDataModel.getBooleanProperty("POWER_UP_UNINITIALIZED_INTERNAL").get() == true && ALTRAM_PORTS_PARAMS_API.isPowerUpUninitializedEnabled(a_moduleDataModel) == false)
            a_moduleDataModel.getBooleanProperty("POWER_UP_UNINITIALIZED_INTERNAL").set(false);                

        a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").setAltValue(INIT_FILE_LAYOUT_RANGE);
        if((ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel) == true || ALTRAM_PORTS_PARAMS_API.isSinglePort(a_moduleDataModel) == true)&& a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").get().equalsIgnoreCase("b") == true)
            a_moduleDataModel.getStringProperty("INIT_FILE_LAYOUT_INTERNAL").set("a");
        
        // Any value other than "bits" is stored as 0. These writes keep the serializable codes in
        // step with the internal choices for the next retrieval.
        if(a_moduleDataModel.getStringProperty("WIDTH_OR_BITS_INTERNAL").get().compareToIgnoreCase("bits") == 0)
            a_moduleDataModel.getIntProperty("MEM_IN_BITS").set(1);
        else
            a_moduleDataModel.getIntProperty("MEM_IN_BITS").set(0);
      
        a_moduleDataModel.getIntProperty("Clock").set(ALTRAM_PORTS_PARAMS_API.getPrivateClock(a_moduleDataModel));
                        
        // Word counts come from the bit size divided by each width. For example, 2048 bits with
        // widths 8 and 16 gives 256 and 128 words. Address widths come from cbx_ceil_log2 of each
        // word count.
        size = a_moduleDataModel.getIntProperty("SIZE_INTERNAL").get();
        if(ALTRAM_PORTS_PARAMS_API.isSizeInWords(a_moduleDataModel) == true)
            size *= widthA;
            
        numWordsA = size / widthA;   
        numWordsB = size / widthB;           
        widthAdA = ALTRAM_PORTS_PARAMS_API.cbx_ceil_log2(numWordsA); 
        widthAdB = ALTRAM_PORTS_PARAMS_API.cbx_ceil_log2(numWordsB);

 
        // lpm_ram_dq uses one port set sized from port A only. The hint text built here uses the
        // same KEY=VALUE form that retrieval parses, so for example JTAG on with instance "ABC"
        // gives "ENABLE_RUNTIME_MOD=ON,INSTANCE_NAME=ABC".
        if (ALTRAM_PORTS_PARAMS_API.isLpm_Ram_DQ(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getLPM_TYPE().set("lpm_ram_dq");      
            
            a_moduleDataModel.getData().set(true); 
            a_moduleDataModel.getData().setCurWidth(widthA); 
            a_moduleDataModel.getAddress().set(true);
            a_moduleDataModel.getAddress().setCurWidth(widthAdA);
            a_moduleDataModel.getQ().set(true);  
            a_moduleDataModel.getQ().setCurWidth(widthA); 
            a_moduleDataModel.getWe().set(true);  
            a_moduleDataModel.getWe().setCurWidth(0);     
        
            a_moduleDataModel.getInclock().set(ALTRAM_PORTS_PARAMS_API.isInclock(a_moduleDataModel));
            a_moduleDataModel.getInclock().setCurWidth(0); 
            a_moduleDataModel.getInclock().setCurValue("GND"); 
            a_moduleDataModel.getOutclock().set(ALTRAM_PORTS_PARAMS_API.isOutclock(a_moduleDataModel));    
            a_moduleDataModel.getOutclock().setCurWidth(0); 
            a_moduleDataModel.getOutclock().setCurValue("GND"); 

            tempStr = "ENABLE_RUNTIME_MOD=";
            if(ALTRAM_PORTS_PARAMS_API.isJTAGEnabled(a_moduleDataModel) == true)
            {
                tempStr += "ON";
                tempStr += ",";
                tempStr += "INSTANCE_NAME";
                tempStr += "=";
                tempStr += a_moduleDataModel.getStringProperty("INSTANCE_NAME_INTERNAL").get();
            }
            else
                tempStr += "OFF";
            // lpmHintString starts empty in this method, so LPM_HINT is replaced rather than
            // appended to.
            lpmHintString += tempStr;
            a_moduleDataModel.getLPM_HINT().set(lpmHintString);
        
            if(a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").get() == true)
                a_moduleDataModel.getLPM_ADDRESS_CONTROL().set("REGISTERED");
            else
                a_moduleDataModel.getLPM_ADDRESS_CONTROL().set("UNREGISTERED");
            
            // A file name is written only when memory is initialized. Otherwise LPM_FILE is marked
            // unused and keeps its old value.
            if(ALTRAM_PORTS_PARAMS_API.isMemInit(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getLPM_FILE().setCurUsageState(USED);
                a_moduleDataModel.getLPM_FILE().set(a_moduleDataModel.getStringProperty("INIT_FILE_INTERNAL").get());
            }
            else
                a_moduleDataModel.getLPM_FILE().setCurUsageState(UNUSED);

            if(a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").get() == true)
                a_moduleDataModel.getLPM_INDATA().set("REGISTERED");
            else
                a_moduleDataModel.getLPM_INDATA().set("UNREGISTERED");  

            // The input clock exists only when the address or data input is registered. This
            // overrides the isInclock value set above, because the later assignment wins.
            if(a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").get() == false && a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").get() == false )
                a_moduleDataModel.getInclock().set(false);
            else
                a_moduleDataModel.getInclock().set(true);

            a_moduleDataModel.getLPM_NUMWORDS().set(numWordsA);   
            
            // The output clock follows output registration, which likewise overrides the earlier
            // isOutclock value.
            if(a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").get() == true)
            {
                a_moduleDataModel.getLPM_OUTDATA().set("REGISTERED");
                a_moduleDataModel.getOutclock().set(true);
            }
            else
            {
                a_moduleDataModel.getLPM_OUTDATA().set("UNREGISTERED");
                a_moduleDataModel.getOutclock().set(false);
            }

            a_moduleDataModel.getLPM_WIDTH().set(widthA);
            a_moduleDataModel.getLPM_WIDTHAD().set(widthAdA);
            
            // Logic-cell memory writes USE_EAB OFF. This is the value retrieval reads back as the
            // EAB flag.
            if(ALTRAM_PORTS_PARAMS_API.isLC(a_moduleDataModel) == true)
                a_moduleDataModel.getUSE_EAB().set("OFF");
            else
                a_moduleDataModel.getUSE_EAB().set("ON");
            
            // A non-positive maximum depth marks MAXIMUM_DEPTH as unused instead of writing 0.
            tempInt = ALTRAM_PORTS_PARAMS_API.getMaxDepth(a_moduleDataModel);
            if(tempInt > 0)
            {
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(USED);
                a_moduleDataModel.getMAXIMUM_DEPTH().set(tempInt);
            }
            else
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(UNUSED);   

        }
        else if (ALTRAM_PORTS_PARAMS_API.isRAM3Port(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getLPM_TYPE().set("alt3pram"); 
            

            a_moduleDataModel.getWIDTH().set(widthA);
            a_moduleDataModel.getWIDTHAD().set(widthAdA); 
            a_moduleDataModel.getNUMWORDS().set(numWordsA);
            
            if(ALTRAM_PORTS_PARAMS_API.isMemInit(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getLPM_FILE().setCurUsageState(USED);
                a_moduleDataModel.getLPM_FILE().set(a_moduleDataModel.getStringProperty("INIT_FILE_INTERNAL").get());
            }
            else
                a_moduleDataModel.getLPM_FILE().setCurUsageState(UNUSED);
            
            // The data input is clocked by INCLOCK whenever all inputs are registered or data A
            // alone is.
            if( (ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true) ||  a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").get() == true)
                a_moduleDataModel.getINDATA_REG().set("INCLOCK");
            else
                a_moduleDataModel.getINDATA_REG().set("UNREGISTERED"); 

            // The data clear is written only when clears on inputs are allowed. It is ON only when
            // data A is both registered and set to clear.
            if(ALTRAM_PORTS_PARAMS_API.isInputAclrEnabled(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getINDATA_ACLR().setCurUsageState(USED);
                if(a_moduleDataModel.getBooleanProperty("DATA_A_ACLR_INTERNAL").get() == true && a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").get() == true)
                    a_moduleDataModel.getINDATA_ACLR().set("ON");
                else
                    a_moduleDataModel.getINDATA_ACLR().set("OFF");
            }
            else
                a_moduleDataModel.getINDATA_ACLR().setCurUsageState(UNUSED);

            if(ALTRAM_PORTS_PARAMS_API.isWrenAReg(a_moduleDataModel) == true) 
                a_moduleDataModel.getWRITE_REG().set("INCLOCK");
            else 
                a_moduleDataModel.getWRITE_REG().set("UNREGISTERED");
 
            if(ALTRAM_PORTS_PARAMS_API.isWrenAReg(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("WREN_A_ACLR_INTERNAL").get() == true)
                a_moduleDataModel.getWRITE_ACLR().set("ON");
            else
                a_moduleDataModel.getWRITE_ACLR().set("OFF");
    
            // For each registered read path, the clock is OUTCLOCK when the scheme is neither
            // single nor separate input/output clocks, and INCLOCK otherwise.
            if(ALTRAM_PORTS_PARAMS_API.isAddrAReg(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false )
                    a_moduleDataModel.getRDADDRESS_REG_A().set("OUTCLOCK");
                else
                    a_moduleDataModel.getRDADDRESS_REG_A().set("INCLOCK");
            }
            else
                a_moduleDataModel.getRDADDRESS_REG_A().set("UNREGISTERED");

            if(a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").get() == true && a_moduleDataModel.getBooleanProperty("ADDR_A_ACLR_INTERNAL").get() == true)
                a_moduleDataModel.getRDADDRESS_ACLR_A().set("ON");
            else
                a_moduleDataModel.getRDADDRESS_ACLR_A().set("OFF");
                
            if(ALTRAM_PORTS_PARAMS_API.isRdenReg(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getRDCONTROL_REG_A().set("OUTCLOCK");
                else
                    a_moduleDataModel.getRDCONTROL_REG_A().set("INCLOCK");
            }  
            else
                a_moduleDataModel.getRDCONTROL_REG_A().set("UNREGISTERED");
 
            if(ALTRAM_PORTS_PARAMS_API.isRdenReg(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("RDEN_ACLR_INTERNAL").get() == true)
                a_moduleDataModel.getRDCONTROL_ACLR_A().set("ON");
            else
                a_moduleDataModel.getRDCONTROL_ACLR_A().set("OFF");

            if(ALTRAM_PORTS_PARAMS_API.isAddrBReg(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getRDADDRESS_REG_B().set("OUTCLOCK");
                else
                    a_moduleDataModel.getRDADDRESS_REG_B().set("INCLOCK");
            }
            else
                a_moduleDataModel.getRDADDRESS_REG_B().set("UNREGISTERED");

            if(a_moduleDataModel.getBooleanProperty("ADDR_B_REG_INTERNAL").get() == true && a_moduleDataModel.getBooleanProperty("ADDR_B_ACLR_INTERNAL").get() == true)
                a_moduleDataModel.getRDADDRESS_ACLR_B().set("ON");
            else
                a_moduleDataModel.getRDADDRESS_ACLR_B().set("OFF");
        
            if(ALTRAM_PORTS_PARAMS_API.isRdenReg(a_moduleDataModel) == true)   
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getRDCONTROL_REG_B().set("OUTCLOCK");
                else
                    a_moduleDataModel.getRDCONTROL_REG_B().set("INCLOCK");
            }
            else
                a_moduleDataModel.getRDCONTROL_REG_B().set("UNREGISTERED");
            
            if(ALTRAM_PORTS_PARAMS_API.isRdenReg(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("RDEN_ACLR_INTERNAL").get() == true)
                a_moduleDataModel.getRDCONTROL_ACLR_B().set("ON");
            else
                a_moduleDataModel.getRDCONTROL_ACLR_B().set("OFF");

            if(a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").get() != true)
                a_moduleDataModel.getOUTDATA_REG_A().set("UNREGISTERED");
            else
                a_moduleDataModel.getOUTDATA_REG_A().set("OUTCLOCK");
            
            // The output clears are turned on only for simple dual-port with a registered output.
            // All other cases write OFF.
            if(isSimpleDual == true && (a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").get() == true))
            {
                if(ALTRAM_PORTS_PARAMS_API.isQAAclr(a_moduleDataModel) == true)
                    a_moduleDataModel.getOUTDATA_ACLR_A().set("ON");
                else
                    a_moduleDataModel.getOUTDATA_ACLR_A().set("OFF");
            }
            else
                a_moduleDataModel.getOUTDATA_ACLR_A().set("OFF");
            
            if(a_moduleDataModel.getBooleanProperty("Q_B_REG_INTERNAL").get() != true)
                a_moduleDataModel.getOUTDATA_REG_B().set("UNREGISTERED");
            else
                a_moduleDataModel.getOUTDATA_REG_B().set("OUTCLOCK");
            
            if(isSimpleDual == true && a_moduleDataModel.getBooleanProperty("Q_B_REG_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isQBAclr(a_moduleDataModel) == true)
                    a_moduleDataModel.getOUTDATA_ACLR_B().set("ON");
                else
                    a_moduleDataModel.getOUTDATA_ACLR_B().set("OFF");
            }
            else
                a_moduleDataModel.getOUTDATA_ACLR_B().set("OFF");
                 
            
            // A specific block name is written only when neither automatic placement nor EAB is
            // chosen. Older names are preferred where allowed: M512 for MLAB and M4K for M9K. M20K
            // and M144K fall back to M-RAM when not allowed. When no block flag is set,
            // RAM_BLOCK_TYPE keeps its old value.
            if(a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").get() == false && a_moduleDataModel.getBooleanProperty("USE_EAB_INTERNAL").get() == false)
            {   
                if(a_moduleDataModel.getBooleanProperty("MLAB_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM512RAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M512"); 
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("MLAB");  
                }         
                else if(a_moduleDataModel.getBooleanProperty("M9K_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM4KRAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M4K");  
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M9K");                     
                }
                else if(a_moduleDataModel.getBooleanProperty("M20K_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM20KRAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M20K");  
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M-RAM");                     
                }
                else if(a_moduleDataModel.getBooleanProperty("M144K_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM144KRAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M144K");  
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M-RAM");                     
                }
            }
            else 
                a_moduleDataModel.getRAM_BLOCK_TYPE().set("AUTO");                 

            tempInt = ALTRAM_PORTS_PARAMS_API.getMaxDepth(a_moduleDataModel);
            if(tempInt > 0)
            {
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(USED);
                a_moduleDataModel.getMAXIMUM_DEPTH().set(tempInt);
            }
            else
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(UNUSED);
            
            // The data, write-address and both read-address ports are always present. Their widths
            // come from the port A and port B figures computed above.
            a_moduleDataModel.getData().set(true); 
            a_moduleDataModel.getData().setCurWidth(widthA); 

            a_moduleDataModel.getWraddress().set(true);  
            a_moduleDataModel.getWraddress().setCurWidth(widthAdA); 

            a_moduleDataModel.getRdaddress_a().set(true);  
            a_moduleDataModel.getRdaddress_a().setCurWidth(widthAdA); 

            a_moduleDataModel.getRdaddress_b().set(true);
            a_moduleDataModel.getRdaddress_b().setCurWidth(widthAdB);

            a_moduleDataModel.getWren().set(true);  
            a_moduleDataModel.getWren().setCurWidth(0); 
            a_moduleDataModel.getWren().setCurValue("GND");  
 
            // Both read enables follow one read-enable setting, and are tied to VCC when not
            // connected.
            a_moduleDataModel.getRden_a().set(ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel)); 
            a_moduleDataModel.getRden_a().setCurWidth(0); 
            a_moduleDataModel.getRden_a().setCurValue("VCC");   

            a_moduleDataModel.getRden_b().set(ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel)); 
            a_moduleDataModel.getRden_b().setCurWidth(0); 
            a_moduleDataModel.getRden_b().setCurValue("VCC");  

            a_moduleDataModel.getInclock().set(ALTRAM_PORTS_PARAMS_API.isInclock(a_moduleDataModel));
            a_moduleDataModel.getInclock().setCurWidth(0); 
            a_moduleDataModel.getInclock().setCurValue("GND"); 

            a_moduleDataModel.getInclocken().set(ALTRAM_PORTS_PARAMS_API.isInclocken(a_moduleDataModel));
            a_moduleDataModel.getInclocken().setCurWidth(0);
            a_moduleDataModel.getInclocken().setCurValue("VCC"); 

            a_moduleDataModel.getOutclock().set(ALTRAM_PORTS_PARAMS_API.isOutclock(a_moduleDataModel));  
            a_moduleDataModel.getOutclock().setCurWidth(0);
            a_moduleDataModel.getOutclock().setCurValue("GND"); 
            
            a_moduleDataModel.getOutclocken().set(ALTRAM_PORTS_PARAMS_API.isOutclocken(a_moduleDataModel));
            a_moduleDataModel.getOutclocken().setCurWidth(0);
            a_moduleDataModel.getOutclocken().setCurValue("VCC"); 

            // The single clear port is present exactly when the API reports aclr0.
            a_moduleDataModel.getAclr().set(ALTRAM_PORTS_PARAMS_API.isAclr0(a_moduleDataModel));  
            a_moduleDataModel.getAclr().setCurWidth(0);
            a_moduleDataModel.getAclr().setCurValue("GND");
           
            a_moduleDataModel.getQa().set(true);
            a_moduleDataModel.getQa().setCurWidth(widthA);    
             
            a_moduleDataModel.getQb().set(true);
            a_moduleDataModel.getQb().setCurWidth(widthB); 

        }
        else if(ALTRAM_PORTS_PARAMS_API.isAltsyncram(a_moduleDataModel) == true)
        {
            // Port presence depends on the mode and on whether this is a RAM. Widths are always
            // written, even for absent ports.
            a_moduleDataModel.getLPM_TYPE().set("altsyncram"); 
            
            // Port A data exists only for a RAM. A two-port ROM ties data_a to GND instead.
            a_moduleDataModel.getData_a().set(isRAM == true);    
            a_moduleDataModel.getData_a().setCurWidth(widthA);
            
            // A two-port ROM still marks data_a as connected but ties it to GND.
            if(isROM2Port == true)
            {
                a_moduleDataModel.getData_a().setConnected(true);
                a_moduleDataModel.getData_a().setCurValue("GND");
            }
            a_moduleDataModel.getAddress_a().set(true);
            a_moduleDataModel.getAddress_a().setCurWidth(widthAdA);
            
            // Simple dual-port reads only through port B, so q_a is absent and q_b carries the
            // output.
            a_moduleDataModel.getQ_a().set(isSimpleDual == false);   
            a_moduleDataModel.getQ_a().setCurWidth(widthA);

            a_moduleDataModel.getData_b().set(isBidirDual == true && isRAM == true);  
            
            if(isROM2Port == true)
            {
                a_moduleDataModel.getData_b().setConnected(true);
                a_moduleDataModel.getData_b().setCurValue("GND");
            }
            a_moduleDataModel.getData_b().setCurWidth(widthB);
            
            a_moduleDataModel.getAddress_b().set(isDualPort);
            a_moduleDataModel.getAddress_b().setCurWidth(widthAdB);  
           
            a_moduleDataModel.getQ_b().set(isDualPort);   
            a_moduleDataModel.getQ_b().setCurWidth(widthB); 

            a_moduleDataModel.getWren_a().set(isRAM == true);
            a_moduleDataModel.getWren_a().setCurWidth(0);
            a_moduleDataModel.getWren_a().setCurValue("GND");
                
            a_moduleDataModel.getWren_b().set(isBidirDual == true && isRAM == true);
            a_moduleDataModel.getWren_b().setCurWidth(0); 
            a_moduleDataModel.getWren_b().setCurValue("GND");  

            // Usage states follow port presence. Simple dual-port uses data_a, address_b and q_b.
            // Bidir uses every port. Single-port and ROM use only port A.
            if(isSimpleDual == true)
            {
                a_moduleDataModel.getData_a().setCurUsageState(USED);  
                a_moduleDataModel.getQ_a().setCurUsageState(UNUSED);  
                a_moduleDataModel.getData_b().setCurUsageState(UNUSED);    
                a_moduleDataModel.getAddress_b().setCurUsageState(USED);     
                a_moduleDataModel.getQ_b().setCurUsageState(USED);   
                a_moduleDataModel.getWren_b().setCurUsageState(UNUSED); 
            }
            else 
            {
                a_moduleDataModel.getData_a().setCurUsageState(USED); 
                a_moduleDataModel.getQ_a().setCurUsageState(USED);     

                if(isBidirDual == true)
                {
                    a_moduleDataModel.getData_b().setCurUsageState(USED);   
                    a_moduleDataModel.getAddress_b().setCurUsageState(USED);   
                    a_moduleDataModel.getQ_b().setCurUsageState(USED);
                    a_moduleDataModel.getWren_b().setCurUsageState(USED); 
                }
                else
                {
                    a_moduleDataModel.getData_b().setCurUsageState(UNUSED);  
                    a_moduleDataModel.getAddress_b().setCurUsageState(UNUSED);  
                    a_moduleDataModel.getQ_b().setCurUsageState(UNUSED);  
                    a_moduleDataModel.getWren_b().setCurUsageState(UNUSED);  
                }
            }         
           
            // OPERATION_MODE is recomputed from the API rather than copied from the internal
            // string. An unmatched case falls back to DUAL_PORT.
            if(ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel) == true)
                a_moduleDataModel.getOPERATION_MODE().set("DUAL_PORT");
            else if(ALTRAM_PORTS_PARAMS_API.isBidirDual(a_moduleDataModel) == true)
                a_moduleDataModel.getOPERATION_MODE().set("BIDIR_DUAL_PORT");
            else if(ALTRAM_PORTS_PARAMS_API.isSinglePort(a_moduleDataModel) == true)
                a_moduleDataModel.getOPERATION_MODE().set("SINGLE_PORT");
            else if(ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel) == true)
                a_moduleDataModel.getOPERATION_MODE().set("ROM");
            else
                a_moduleDataModel.getOPERATION_MODE().set("DUAL_PORT");             

            // Without a second port, the port B widths and word count are written as 1. Only in
            // dual-port modes are they marked used and given real values.
            a_moduleDataModel.getWIDTH_A().set(widthA);
            if(isDualPort == true)
            {
                a_moduleDataModel.getWIDTH_B().setCurUsageState(USED);
                a_moduleDataModel.getWIDTH_B().set(widthB);          
            }
            else
                a_moduleDataModel.getWIDTH_B().set(1);   

            a_moduleDataModel.getWIDTHAD_A().set(widthAdA);
            if(isDualPort == true)
            {
                a_moduleDataModel.getWIDTHAD_B().setCurUsageState(USED);
                a_moduleDataModel.getWIDTHAD_B().set(widthAdB);   
            }    
            else
                a_moduleDataModel.getWIDTHAD_B().set(1);             

            a_moduleDataModel.getNUMWORDS_A().set(numWordsA);
            if(isDualPort == true)
                a_moduleDataModel.getNUMWORDS_B().set(numWordsB);
            else
                a_moduleDataModel.getNUMWORDS_B().set(1);
        
        
                    // Unlike the other two variants, altsyncram also skips a specific block for
                    // logic-cell memory and for implement-in-LEs, and writes AUTO in those cases.
                    if(a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").get() == false && ALTRAM_PORTS_PARAMS_API.isLC(a_moduleDataModel) == false && ALTRAM_PORTS_PARAMS_API.isImplementInLEs(a_moduleDataModel) == false)
        {   
            if(a_moduleDataModel.getBooleanProperty("MLAB_BLOCK_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isM512RAMBlockAllowed(a_moduleDataModel) == true)
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M512"); 
                else
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("MLAB");  
            }         
            else if(a_moduleDataModel.getBooleanProperty("M9K_BLOCK_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isM4KRAMBlockAllowed(a_moduleDataModel) == true)
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M4K");  
                else
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M9K");                     
            }
            else if(a_moduleDataModel.getBooleanProperty("M20K_BLOCK_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isM20KRAMBlockAllowed(a_moduleDataModel) == true)
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M20K");  
                else
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M-RAM");                     
            }
            else if(a_moduleDataModel.getBooleanProperty("M144K_BLOCK_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isM144KRAMBlockAllowed(a_moduleDataModel) == true)
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M144K");  
                else
                    a_moduleDataModel.getRAM_BLOCK_TYPE().set("M-RAM");                     
            }
        }
        else 
            a_moduleDataModel.getRAM_BLOCK_TYPE().set("AUTO");
            
        if(ALTRAM_PORTS_PARAMS_API.isImplementInLEs(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getIMPLEMENT_IN_LES().set("ON");
        }
        else
        {
           a_moduleDataModel.getIMPLEMENT_IN_LES().set("OFF");
        }
        
        // Any value other than AUTO is passed to Integer.parseInt, so the depth choice list
        // checked earlier has to hold only AUTO and decimal numbers.
        if(ALTRAM_PORTS_PARAMS_API.isMaxDepthEnabled(a_moduleDataModel) == true)        
        {         
            tempStr = a_moduleDataModel.getStringProperty("MAX_DEPTH_INTERNAL").get();            
            if(tempStr.equalsIgnoreCase("AUTO") == false)
            {
                a_moduleDataModel.getMAXIMUM_DEPTH().set(Integer.parseInt(tempStr));
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(USED);            
            }
            else 
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(UNUSED);
        }
        else
            a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(UNUSED);

        // Byte-enable widths are the data width divided by the byte size. For example, width 32
        // with byte size 8 gives 4. Without byte enable the width is 1.
        widthByte = a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").get();

        tempInt = 1;
        if(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel) == true)
            tempInt = widthA / widthByte;      
        a_moduleDataModel.getWIDTH_BYTEENA_A().set(tempInt);

        tempInt = 1;
        if(ALTRAM_PORTS_PARAMS_API.isByteenaB(a_moduleDataModel) == true)
            tempInt = widthB / widthByte;
        
        // WIDTH_BYTEENA_B is written only for bidir dual-port. Otherwise it is only marked unused.
        if(isBidirDual == true)
        {
            a_moduleDataModel.getWIDTH_BYTEENA_B().setCurUsageState(USED);           
            a_moduleDataModel.getWIDTH_BYTEENA_B().set(tempInt);      
        }
        else 
            a_moduleDataModel.getWIDTH_BYTEENA_B().setCurUsageState(UNUSED);
        
        // BYTE_SIZE is always written and marked used, whether or not either byte enable is on.
        a_moduleDataModel.getBYTE_SIZE().set(widthByte);
        a_moduleDataModel.getBYTE_SIZE().setCurUsageState(USED);
        
        // Each clock and clear port is present when the API reports it, with the unconnected value
        // fixed at VCC for clock0 and GND for the clears.
        a_moduleDataModel.getClock0().set(ALTRAM_PORTS_PARAMS_API.isClock0(a_moduleDataModel));
        a_moduleDataModel.getClock0().setCurWidth(0);
        a_moduleDataModel.getClock0().setCurValue("VCC");  
        
        a_moduleDataModel.getClock1().set(ALTRAM_PORTS_PARAMS_API.isClock1(a_moduleDataModel));
        a_moduleDataModel.getClock1().setCurWidth(0);

        a_moduleDataModel.getAclr0().set(ALTRAM_PORTS_PARAMS_API.isAclr0(a_moduleDataModel));  
        a_moduleDataModel.getAclr0().setCurWidth(0);
        a_moduleDataModel.getAclr0().setCurValue("GND"); 
        a_moduleDataModel.getAclr1().set(ALTRAM_PORTS_PARAMS_API.isAclr1(a_moduleDataModel));  
        a_moduleDataModel.getAclr1().setCurWidth(0);
        a_moduleDataModel.getAclr1().setCurValue("GND"); 
        
    
        // The result is read once here and reused by every input-side clear below.
        isInputAclrEnabled = ALTRAM_PORTS_PARAMS_API.isInputAclrEnabled(a_moduleDataModel);
        
        // Port A input clears always use CLEAR0. Port B uses CLEAR1 when the scheme is neither
        // single nor separate input/output clocks, and CLEAR0 otherwise. For example, separate A
        // and B clocks give CLEAR1.
        if(isInputAclrEnabled == true && a_moduleDataModel.getBooleanProperty("DATA_A_ACLR_INTERNAL").get() == true)
                a_moduleDataModel.getINDATA_ACLR_A().set("CLEAR0");
        else 
                a_moduleDataModel.getINDATA_ACLR_A().set("NONE");
            
        if(isBidirDual == true)
        {
            if(isInputAclrEnabled == true && a_moduleDataModel.getBooleanProperty("DATA_B_ACLR_INTERNAL").get() == true)
            {
                if(!ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) && !ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel))
                    a_moduleDataModel.getINDATA_ACLR_B().set("CLEAR1");
                else
                    a_moduleDataModel.getINDATA_ACLR_B().set("CLEAR0");
            }
            else 
                a_moduleDataModel.getINDATA_ACLR_B().set("NONE");
        }         
        else
            a_moduleDataModel.getINDATA_ACLR_B().set("NONE");
        
        // The port B data register is clocked by CLOCK1 only with separate A and B clocks.
        if(ALTRAM_PORTS_PARAMS_API.isBidirDual(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getINDATA_REG_B().setCurUsageState(USED);
            if(ALTRAM_PORTS_PARAMS_API.isABClock(a_moduleDataModel) == true)
                a_moduleDataModel.getINDATA_REG_B().set("CLOCK1");
            else
                a_moduleDataModel.getINDATA_REG_B().set("CLOCK0");
        }
        else
            a_moduleDataModel.getINDATA_REG_B().setCurUsageState(UNUSED);            
        
        if(isInputAclrEnabled == true && a_moduleDataModel.getBooleanProperty("WREN_A_ACLR_INTERNAL").get() == true)
            a_moduleDataModel.getWRCONTROL_ACLR_A().set("CLEAR0");
        else 
            a_moduleDataModel.getWRCONTROL_ACLR_A().set("NONE");
        
        if(isBidirDual == true)
        {
            if(isInputAclrEnabled == true && a_moduleDataModel.getBooleanProperty("WREN_B_ACLR_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getWRCONTROL_ACLR_B().set("CLEAR1");
                else
                    a_moduleDataModel.getWRCONTROL_ACLR_B().set("CLEAR0"); 
            }
            else 
                a_moduleDataModel.getWRCONTROL_ACLR_B().set("NONE");     
        }
        else
            a_moduleDataModel.getWRCONTROL_ACLR_B().set("NONE");
        
        // The port B write-control and write-address register follows the same rule, and is used
        // only for bidir dual-port.
        if(isBidirDual == true)
        {
            a_moduleDataModel.getWRCONTROL_WRADDRESS_REG_B().setCurUsageState(USED);
            if(ALTRAM_PORTS_PARAMS_API.isABClock(a_moduleDataModel) == true)
                a_moduleDataModel.getWRCONTROL_WRADDRESS_REG_B().set("CLOCK1");
            else
                a_moduleDataModel.getWRCONTROL_WRADDRESS_REG_B().set("CLOCK0");
        }
        else
            a_moduleDataModel.getWRCONTROL_WRADDRESS_REG_B().setCurUsageState(UNUSED);
        
        if(isInputAclrEnabled == true && a_moduleDataModel.getBooleanProperty("ADDR_A_ACLR_INTERNAL").get() == true)
            a_moduleDataModel.getADDRESS_ACLR_A().set("CLEAR0");
        else 
            a_moduleDataModel.getADDRESS_ACLR_A().set("NONE");
        
        // The port B address clear can also be turned on when read-address clears are allowed,
        // even if clears on inputs are not.
        if(isDualPort == true)
        {
            a_moduleDataModel.getADDRESS_ACLR_B().setCurUsageState(USED);
            if((isInputAclrEnabled == true || ALTRAM_PORTS_PARAMS_API.isRdAddrAclrEnabled(a_moduleDataModel) == true) && a_moduleDataModel.getBooleanProperty("ADDR_B_ACLR_INTERNAL").get() == true)   
            {
                if((ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false) && (ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false))
                    a_moduleDataModel.getADDRESS_ACLR_B().set("CLEAR1");
                else
                    a_moduleDataModel.getADDRESS_ACLR_B().set("CLEAR0");
            }
            else 
                a_moduleDataModel.getADDRESS_ACLR_B().set("NONE"); 
        }
        else
            a_moduleDataModel.getADDRESS_ACLR_B().set("NONE");
        
        // The port B address register is written for any dual-port mode. Its clock follows the
        // same CLOCK1/CLOCK0 rule as the clears.
        if(isDualPort == true)
        {
            a_moduleDataModel.getADDRESS_REG_B().setCurUsageState(USED);    
            if(ALTRAM_PORTS_PARAMS_API.isAddrBReg(a_moduleDataModel) == true)
            {   
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getADDRESS_REG_B().set("CLOCK1");
                else
                    a_moduleDataModel.getADDRESS_REG_B().set("CLOCK0");
            }
            else 
                a_moduleDataModel.getADDRESS_REG_B().set("UNREGISTERED"); 
        }
        else
            a_moduleDataModel.getADDRESS_REG_B().setCurUsageState(UNUSED);
       
        // The port width is set even when byte enable is off. For example, width 16 with byte size
        // 8 gives 2.
        a_moduleDataModel.getByteena_a().set(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel));
        a_moduleDataModel.getByteena_a().setCurValue("VCC");
        
        a_moduleDataModel.getByteena_a().setCurWidth(widthA / widthByte);

        if(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel) == true && isInputAclrEnabled == true  && a_moduleDataModel.getBooleanProperty("BYTEENA_A_ACLR_INTERNAL").get() == true)
        {
            a_moduleDataModel.getBYTEENA_ACLR_A().set("CLEAR0");
            a_moduleDataModel.getBYTEENA_ACLR_A().setCurUsageState(USED); 
        }
        else
            a_moduleDataModel.getBYTEENA_ACLR_A().setCurUsageState(UNUSED); 
        
        a_moduleDataModel.getByteena_b().set(ALTRAM_PORTS_PARAMS_API.isByteenaB(a_moduleDataModel));
        a_moduleDataModel.getByteena_b().setCurValue("VCC");      
        a_moduleDataModel.getByteena_b().setCurWidth(widthB / widthByte);

        // The port B byte-enable clear exists only for bidir dual-port with byte enable. Otherwise
        // it is set to NONE and marked unused.
        if(isBidirDual == true && ALTRAM_PORTS_PARAMS_API.isByteenaB(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getBYTEENA_ACLR_B().setCurUsageState(USED);
            if((isInputAclrEnabled == true) && a_moduleDataModel.getBooleanProperty("BYTEENA_B_ACLR_INTERNAL").get() == true)
            {
                a_moduleDataModel.getBYTEENA_ACLR_B().setCurUsageState(USED);
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getBYTEENA_ACLR_B().set("CLEAR1");
                else
                    a_moduleDataModel.getBYTEENA_ACLR_B().set("CLEAR0");
            }
            else 
                a_moduleDataModel.getBYTEENA_ACLR_B().set("NONE");
        }
        else
        {
            a_moduleDataModel.getBYTEENA_ACLR_B().set("NONE");
            a_moduleDataModel.getBYTEENA_ACLR_B().setCurUsageState(UNUSED);
        }
        // The port B byte-enable register follows the internal byte-enable flag directly, not the
        // API check.
        if(isBidirDual == true && a_moduleDataModel.getBooleanProperty("BYTEENA_B_INTERNAL").get() == true)
        {
            a_moduleDataModel.getBYTEENA_REG_B().setCurUsageState(USED);
            if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                a_moduleDataModel.getBYTEENA_REG_B().set("CLOCK1");
            else
                a_moduleDataModel.getBYTEENA_REG_B().set("CLOCK0");
        }
        else
            a_moduleDataModel.getBYTEENA_REG_B().setCurUsageState(UNUSED);            
        
        // The read-control clear is used only for simple dual-port where read enable is allowed,
        // clears on inputs are allowed, and both read enable and its clear are on.
        if(isInputAclrEnabled == true && isSimpleDual == true && ALTRAM_PORTS_PARAMS_API.isRdenEnabled(a_moduleDataModel) == true)
        {
            if((a_moduleDataModel.getBooleanProperty("RDEN_ACLR_INTERNAL").get() == true) && ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getRDCONTROL_ACLR_B().set("CLEAR1");
                else
                    a_moduleDataModel.getRDCONTROL_ACLR_B().set("CLEAR0");	
            }
            else
                a_moduleDataModel.getRDCONTROL_ACLR_B().set("NONE");
        }
        else
            a_moduleDataModel.getRDCONTROL_ACLR_B().set("NONE"); 

        // Read-enable ports by mode: simple dual uses only rden_b, bidir uses both, and
        // single-port or ROM uses only rden_a. Without read enable both are absent and the
        // read-control register is cleared to an empty string.
        if(ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel) == true)
        {
            if(isDualPort == true)
            {
                a_moduleDataModel.getRden_b().set(true);

                if(isBidirDual == true)
                    a_moduleDataModel.getRden_a().set(true);
                else 
                    a_moduleDataModel.getRden_a().set(false);                  
            }
            else
            {
                a_moduleDataModel.getRden_a().set(true); 
                a_moduleDataModel.getRden_b().set(false);
            }
                
            if(ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getRDCONTROL_REG_B().setCurUsageState(USED);    
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getRDCONTROL_REG_B().set("CLOCK1");
                else
                    a_moduleDataModel.getRDCONTROL_REG_B().set("CLOCK0");	
            }    
            else
                a_moduleDataModel.getRDCONTROL_REG_B().setCurUsageState(UNUSED);
        }
        else
        {
            a_moduleDataModel.getRden_a().set(false); 
            a_moduleDataModel.getRden_b().set(false); 
            a_moduleDataModel.getRDCONTROL_REG_B().setCurUsageState(UNUSED);
            a_moduleDataModel.getRDCONTROL_REG_B().set("");
        }
        
        // Unconnected read enables are tied to VCC whatever branch ran above.
        a_moduleDataModel.getRden_a().setCurValue("VCC");
        a_moduleDataModel.getRden_b().setCurValue("VCC"); 

        // The port A output clear uses CLEAR1 unless the scheme is single or separate A and B
        // clocks. Port B uses CLEAR0 only with a single clock. Note that these two tests use
        // different clock checks from the input side.
        if(isSimpleDual == false)
        {
            if(ALTRAM_PORTS_PARAMS_API.isQAAclr(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isABClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getOUTDATA_ACLR_A().set("CLEAR1"); 
                else 
                    a_moduleDataModel.getOUTDATA_ACLR_A().set("CLEAR0");
            }
            else
                a_moduleDataModel.getOUTDATA_ACLR_A().set("NONE"); 
        }
        else
            a_moduleDataModel.getOUTDATA_ACLR_A().set("NONE"); 
        
        if(isDualPort == true)
        {
            if(ALTRAM_PORTS_PARAMS_API.isQBAclr(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == true)
                    a_moduleDataModel.getOUTDATA_ACLR_B().set("CLEAR0");
                else 
                    a_moduleDataModel.getOUTDATA_ACLR_B().set("CLEAR1");	
            }
           else
                a_moduleDataModel.getOUTDATA_ACLR_B().set("NONE");
        }
        else
            a_moduleDataModel.getOUTDATA_ACLR_B().set("NONE");  


        // The output registers follow the same clock rules as the output clears, and are written
        // only for ports that have an output.
        if(isSimpleDual == false)
        {
            a_moduleDataModel.getOUTDATA_REG_A().setCurUsageState(USED);
            if(a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isABClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getOUTDATA_REG_A().set("CLOCK1"); 
                else 
                    a_moduleDataModel.getOUTDATA_REG_A().set("CLOCK0");	
            }
            else 
								a_moduleDataModel.getOUTDATA_REG_A().set("UNREGISTERED"); 
        }
        else
            a_moduleDataModel.getOUTDATA_REG_A().setCurUsageState(UNUSED);  

        if(isDualPort == true)
        {
            a_moduleDataModel.getOUTDATA_REG_B().setCurUsageState(USED);
            if(a_moduleDataModel.getBooleanProperty("Q_B_REG_INTERNAL").get() == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == true)
                    a_moduleDataModel.getOUTDATA_REG_B().set("CLOCK0");
                else 
                    a_moduleDataModel.getOUTDATA_REG_B().set("CLOCK1");       
            }
            else 
								a_moduleDataModel.getOUTDATA_REG_B().set("UNREGISTERED");
        }
        else 
            a_moduleDataModel.getOUTDATA_REG_B().setCurUsageState(UNUSED);
	
        // Clock enables 0, 1 and 3 follow the API, while clocken2 is always absent. All four are
        // tied to VCC when unconnected.
        a_moduleDataModel.getClocken0().set(ALTRAM_PORTS_PARAMS_API.isClocken0(a_moduleDataModel));  
        a_moduleDataModel.getClocken0().setCurWidth(0);
        a_moduleDataModel.getClocken0().setCurValue("VCC");   
        
        a_moduleDataModel.getClocken1().set(ALTRAM_PORTS_PARAMS_API.isClocken1(a_moduleDataModel));
        a_moduleDataModel.getClocken1().setCurWidth(0);
        a_moduleDataModel.getClocken1().setCurValue("VCC"); 
 
        a_moduleDataModel.getClocken2().setCurWidth(0); 
        a_moduleDataModel.getClocken2().setCurValue("VCC");
        a_moduleDataModel.getClocken2().set(false);
      
        a_moduleDataModel.getClocken3().setCurWidth(0); 
        a_moduleDataModel.getClocken3().set(ALTRAM_PORTS_PARAMS_API.isClocken3(a_moduleDataModel));
        a_moduleDataModel.getClocken3().setCurValue("VCC"); 
        
        // When the option is not offered, the input A clock enable defaults to NORMAL.
        if(ALTRAM_PORTS_PARAMS_API.isClockEnableInputAEnabled(a_moduleDataModel) == true)
        {
            if(ALTRAM_PORTS_PARAMS_API.isClockEnableInputA(a_moduleDataModel) == true)
                a_moduleDataModel.getCLOCK_ENABLE_INPUT_A().set("NORMAL");
            else
                a_moduleDataModel.getCLOCK_ENABLE_INPUT_A().set("BYPASS"); 
        }
        else
            a_moduleDataModel.getCLOCK_ENABLE_INPUT_A().set("NORMAL"); 
            
        // A port B input clock enable becomes ALTERNATE when the read side has its own clock
        // enable. When the option is not offered, it is NORMAL for dual-port and unused otherwise.
        if(ALTRAM_PORTS_PARAMS_API.isClockEnableInputBEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().setCurUsageState(USED);
            
            if(ALTRAM_PORTS_PARAMS_API.isClockEnableInputB(a_moduleDataModel) == true)
            {
                if(ALTRAM_PORTS_PARAMS_API.isDiffRdClk(a_moduleDataModel) == true)
                    a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().set("ALTERNATE");
                else
                    a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().set("NORMAL");
            }
            else
                a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().set("BYPASS");
        }
        else
        {
            if(isDualPort == true)
            { 
                a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().set("NORMAL");
                a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().setCurUsageState(USED);
            }
            else
                a_moduleDataModel.getCLOCK_ENABLE_INPUT_B().setCurUsageState(UNUSED); 
        } 
            
        // When the option is not offered, the output clock enables default to NORMAL. Output A is
        // marked unused for simple dual-port, and output B is marked unused for single-port and
        // ROM.
        if(ALTRAM_PORTS_PARAMS_API.isClockEnableOutputAEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().setCurUsageState(USED);
            if(ALTRAM_PORTS_PARAMS_API.isClockEnableOutputA(a_moduleDataModel) == true)
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().set("NORMAL");
            else
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().set("BYPASS");
        }
        else
        {
             if(isSimpleDual == true)
            {
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().set("NORMAL");
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().setCurUsageState(UNUSED);
            }
            else
            {
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().setCurUsageState(USED);
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_A().set("NORMAL"); 
            }
        }
        if(ALTRAM_PORTS_PARAMS_API.isClockEnableOutputBEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().setCurUsageState(USED);
            if(ALTRAM_PORTS_PARAMS_API.isClockEnableOutputB(a_moduleDataModel) == true)
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().set("NORMAL");
            else
            {                    
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().setCurUsageState(USED);
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().set("BYPASS");
            }
        }
         else
        {
            if(isDualPort == false)
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().setCurUsageState(UNUSED);
            else
            {
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().setCurUsageState(USED); 
                a_moduleDataModel.getCLOCK_ENABLE_OUTPUT_B().set("NORMAL"); 
            }
        }       
            
        // addressstall_a follows the write-address stall and addressstall_b follows the
        // read-address stall. Both are tied to GND when unconnected.
        a_moduleDataModel.getAddressstall_a().set(ALTRAM_PORTS_PARAMS_API.isWrAddressStall(a_moduleDataModel));  
        a_moduleDataModel.getAddressstall_a().setCurWidth(0);
        a_moduleDataModel.getAddressstall_a().setCurValue("GND"); 
        
        a_moduleDataModel.getAddressstall_b().set(ALTRAM_PORTS_PARAMS_API.isAddressStall(a_moduleDataModel));  
        a_moduleDataModel.getAddressstall_b().setCurWidth(0);
        a_moduleDataModel.getAddressstall_b().setCurValue("GND"); 

        // When the mixed-port mode is not configurable, it is DONT_CARE for dual-port and marked
        // unused for ROM or single-port.
        if(ALTRAM_PORTS_PARAMS_API.isReadDuringWriteMixedPortEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().setCurUsageState(USED);
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().set(ALTRAM_PORTS_PARAMS_API.getReadDuringWriteMixedPort(a_moduleDataModel));
        }
        else
        {
            if(ALTRAM_PORTS_PARAMS_API.isROM(a_moduleDataModel) == true || ALTRAM_PORTS_PARAMS_API.isSinglePort(a_moduleDataModel) == true)
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().setCurUsageState(UNUSED);

            else
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().set("DONT_CARE");
        }
        
        // When port A's mode is not configurable, simple dual-port marks it unused. Otherwise an
        // MLAB block gets DONT_CARE and any other block gets NEW_DATA_NO_NBE_READ.
        if(ALTRAM_PORTS_PARAMS_API.isReadDuringWritePortAEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().set(ALTRAM_PORTS_PARAMS_API.getReadDuringWritePortAMegafunctionValue(a_moduleDataModel));
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().setCurUsageState(USED);
        }
        else if(ALTRAM_PORTS_PARAMS_API.isSimpleDual(a_moduleDataModel) == true)
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().setCurUsageState(UNUSED);
        else
        {
            if(ALTRAM_PORTS_PARAMS_API.isMLABRAMBlock(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().set("DONT_CARE");
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().setCurUsageState(USED);
            }
            else
            {
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().set("NEW_DATA_NO_NBE_READ");
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_A().setCurUsageState(USED);                    
            }
        }
      
        // When port B's mode is not configurable, only bidir dual-port gets NEW_DATA_NO_NBE_READ.
        // Every other mode marks it unused.
        if(ALTRAM_PORTS_PARAMS_API.isReadDuringWritePortBEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_B().set(ALTRAM_PORTS_PARAMS_API.getReadDuringWritePortBMegafunctionValue(a_moduleDataModel));
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_B().setCurUsageState(USED);
        }    
        else if(ALTRAM_PORTS_PARAMS_API.isBidirDual(a_moduleDataModel) == false)
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_B().setCurUsageState(UNUSED);
        else
        {
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_B().setCurUsageState(USED);
            a_moduleDataModel.getREAD_DURING_WRITE_MODE_PORT_B().set("NEW_DATA_NO_NBE_READ");   
        }
        
             
        // Without initial contents, the file name is emptied as well as marked unused.
        if(ALTRAM_PORTS_PARAMS_API.isMemInit(a_moduleDataModel) == true)
        {
            
            a_moduleDataModel.getINIT_FILE().setCurUsageState(USED);
            a_moduleDataModel.getINIT_FILE().set(a_moduleDataModel.getStringProperty("INIT_FILE_INTERNAL").get());
        }
        else
        {
            a_moduleDataModel.getINIT_FILE().set("");
            a_moduleDataModel.getINIT_FILE().setCurUsageState(UNUSED);
        }

        // When the option is not offered, FALSE is written but the usage state is left as it was.
        if(ALTRAM_PORTS_PARAMS_API.isPowerUpUninitializedEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getPOWER_UP_UNINITIALIZED().setCurUsageState(USED);
            if(ALTRAM_PORTS_PARAMS_API.isPowerUpUninitialized(a_moduleDataModel) == true)
                a_moduleDataModel.getPOWER_UP_UNINITIALIZED().set("TRUE");
            else
                a_moduleDataModel.getPOWER_UP_UNINITIALIZED().set("FALSE");  
        }
        else
             a_moduleDataModel.getPOWER_UP_UNINITIALIZED().set("FALSE");
            
        // Both branches write PORT_A. Only the usage state depends on whether layout choice is
        // enabled.
        if(ALTRAM_PORTS_PARAMS_API.isInitFileLayoutEnabled(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getINIT_FILE_LAYOUT().setCurUsageState(USED);
            a_moduleDataModel.getINIT_FILE_LAYOUT().set("PORT_A");
        }
        else
            a_moduleDataModel.getINIT_FILE_LAYOUT().set("PORT_A");
   
        // The eccstatus port is present exactly when ENABLE_ECC is TRUE, which needs ECC to be
        // both allowed and selected.
        if(ALTRAM_PORTS_PARAMS_API.isECCEnabled(a_moduleDataModel) == true)
        {
            if(ALTRAM_PORTS_PARAMS_API.isECC(a_moduleDataModel)  == true)
            {
                a_moduleDataModel.getENABLE_ECC().set("TRUE");           
                a_moduleDataModel.getEccstatus().set(true);
            }
            else
            {
                a_moduleDataModel.getENABLE_ECC().set("FALSE");        
                a_moduleDataModel.getEccstatus().set(false);
            }
        }
        else
        {
            a_moduleDataModel.getENABLE_ECC().set("FALSE");           
            a_moduleDataModel.getEccstatus().set(false);
        }       
       
        // Builds the same hint format as the lpm_ram_dq branch, so retrieval can read back the
        // JTAG setting and instance name.
        tempStr = "ENABLE_RUNTIME_MOD=";
        if(ALTRAM_PORTS_PARAMS_API.isJTAGEnabled(a_moduleDataModel) == true)
        {
            tempStr += "ON";
            tempStr += ",";
            tempStr += "INSTANCE_NAME";
            tempStr += "=";
            tempStr += a_moduleDataModel.getStringProperty("INSTANCE_NAME_INTERNAL").get();
        }
        else
            tempStr += "OFF";
        lpmHintString += tempStr;
        a_moduleDataModel.getLPM_HINT().set(lpmHintString);     
        }   
        else if(ALTRAM_PORTS_PARAMS_API.isAltdpram(a_moduleDataModel) == true)
        {
            a_moduleDataModel.getLPM_TYPE().set("altdpram");
        
            a_moduleDataModel.getData().set(true); 
            a_moduleDataModel.getData().setCurWidth(widthA);
            
            a_moduleDataModel.getWraddress().set(true);
            a_moduleDataModel.getWraddress().setCurWidth(widthAdA);
            
            a_moduleDataModel.getRdaddress().set(true);  
            a_moduleDataModel.getRdaddress().setCurWidth(widthAdB);
 
            a_moduleDataModel.getQ().set(true); 
            a_moduleDataModel.getQ().setCurWidth(widthA);  
    
            a_moduleDataModel.getWren().set(true);
            a_moduleDataModel.getWren().setCurWidth(0);

            a_moduleDataModel.getRden().set(ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel));
            a_moduleDataModel.getRden().setCurWidth(0);
            a_moduleDataModel.getRden().setCurValue("VCC"); 

            // Both branches write the byte size and mark it used, so byte enable does not affect
            // this parameter.
            widthByte = a_moduleDataModel.getIntProperty("BYTE_SIZE_INTERNAL").get();
            
            if(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel) == true)
            {     
                a_moduleDataModel.getBYTE_SIZE().set(widthByte);
                a_moduleDataModel.getBYTE_SIZE().setCurUsageState(USED);
            }
            else
            {
                a_moduleDataModel.getBYTE_SIZE().set(widthByte);
                a_moduleDataModel.getBYTE_SIZE().setCurUsageState(USED);
            }
            
            a_moduleDataModel.getByteena().set(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel));
            a_moduleDataModel.getByteena().setCurWidth(widthA / widthByte);
            a_moduleDataModel.getByteena().setCurValue("VCC");

            // altdpram has one clear port, present when either clear is requested.
            if(ALTRAM_PORTS_PARAMS_API.isAclr0(a_moduleDataModel) == true || ALTRAM_PORTS_PARAMS_API.isAclr1(a_moduleDataModel) == true)
                a_moduleDataModel.getAclr().set(true);
            else
                a_moduleDataModel.getAclr().set(false);  

            a_moduleDataModel.getAclr().setCurWidth(0);
            a_moduleDataModel.getAclr().setCurValue("GND");
     
            // The input data clear follows the same rule as for alt3pram: it is ON only when data
            // A is registered and set to clear.
            if(ALTRAM_PORTS_PARAMS_API.isInputAclrEnabled(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getINDATA_ACLR().setCurUsageState(USED);
        
                if(a_moduleDataModel.getBooleanProperty("DATA_A_ACLR_INTERNAL").get() == true && a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").get() == true)
                    a_moduleDataModel.getINDATA_ACLR().set("ON");
                else
                    a_moduleDataModel.getINDATA_ACLR().set("OFF");
            }
            else
                a_moduleDataModel.getINDATA_ACLR().setCurUsageState(UNUSED);
            
            if(ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true || a_moduleDataModel.getBooleanProperty("DATA_A_REG_INTERNAL").get())
                a_moduleDataModel.getINDATA_REG().set("INCLOCK");
            else
                a_moduleDataModel.getINDATA_REG().set("UNREGISTERED"); 
            
            if(ALTRAM_PORTS_PARAMS_API.isMemInit(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getLPM_FILE().setCurUsageState(USED);              
                a_moduleDataModel.getLPM_FILE().set(a_moduleDataModel.getStringProperty("INIT_FILE_INTERNAL").get()); 
            }
            else 
                a_moduleDataModel.getLPM_FILE().setCurUsageState(UNUSED);   
                       
            // A non-positive maximum depth marks the parameter unused, as in the other variants.
            tempInt = ALTRAM_PORTS_PARAMS_API.getMaxDepth(a_moduleDataModel);
            if(tempInt > 0)
            {
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(USED);
                a_moduleDataModel.getMAXIMUM_DEPTH().set(tempInt);
            }
            else
                a_moduleDataModel.getMAXIMUM_DEPTH().setCurUsageState(UNUSED);
 
            a_moduleDataModel.getNUMWORDS().set(numWordsA);

            // The output clear is turned on only for simple dual-port with a registered output.
            if(isSimpleDual == true && a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").get() == true)
            {  
                if(ALTRAM_PORTS_PARAMS_API.isQAAclr(a_moduleDataModel) == true)
                    a_moduleDataModel.getOUTDATA_ACLR().set("ON");
                else
                    a_moduleDataModel.getOUTDATA_ACLR().set("OFF");
            }
            else
                a_moduleDataModel.getOUTDATA_ACLR().set("OFF");
    
            if(a_moduleDataModel.getBooleanProperty("Q_A_REG_INTERNAL").get() != true)
                a_moduleDataModel.getOUTDATA_REG().set("UNREGISTERED");
            else
                a_moduleDataModel.getOUTDATA_REG().set("OUTCLOCK");
                    
            if(a_moduleDataModel.getBooleanProperty("AUTO_BLOCK_INTERNAL").get() == false && a_moduleDataModel.getBooleanProperty("USE_EAB_INTERNAL").get() == false)
            {   
                if(a_moduleDataModel.getBooleanProperty("MLAB_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM512RAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M512"); 
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("MLAB");  
                }         
                else if(a_moduleDataModel.getBooleanProperty("M9K_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM4KRAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M4K");  
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M9K");                     
                }
                else if(a_moduleDataModel.getBooleanProperty("M20K_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM20KRAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M20K");  
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M-RAM");                     
                }    
                else if(a_moduleDataModel.getBooleanProperty("M144K_BLOCK_INTERNAL").get() == true)
                {
                    if(ALTRAM_PORTS_PARAMS_API.isM144KRAMBlockAllowed(a_moduleDataModel) == true)
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M144K");  
                    else
                        a_moduleDataModel.getRAM_BLOCK_TYPE().set("M-RAM");                     
                }
            }
            else
                a_moduleDataModel.getRAM_BLOCK_TYPE().set("AUTO");
            
            // The read-address clear needs a registered read address, either through input
            // registration without asynchronous read or through the port B address flag.
            if((ALTRAM_PORTS_PARAMS_API.isRdAddrAclr(a_moduleDataModel) == true) 
                && ((ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true && ALTRAM_PORTS_PARAMS_API.isAsyncRead(a_moduleDataModel) == false) 
                        || a_moduleDataModel.getBooleanProperty("ADDR_B_REG_INTERNAL").get() == true ))
                a_moduleDataModel.getRDADDRESS_ACLR().set("ON");
            else
                a_moduleDataModel.getRDADDRESS_ACLR().set("OFF");
            
            // The read-address register uses OUTCLOCK for schemes other than single or separate
            // input/output clocks, and INCLOCK otherwise.
            if((ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true && ALTRAM_PORTS_PARAMS_API.isAsyncRead(a_moduleDataModel) == false) || a_moduleDataModel.getBooleanProperty("ADDR_B_REG_INTERNAL").get() == true)
            {            
                if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                    a_moduleDataModel.getRDADDRESS_REG().set("OUTCLOCK");
                else
                    a_moduleDataModel.getRDADDRESS_REG().set("INCLOCK");
            }
            else
                a_moduleDataModel.getRDADDRESS_REG().set("UNREGISTERED");

            // The read-control clear needs all four conditions at once: read enable, its clear
            // flag, clears on inputs allowed and a registered read control.
            if(ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("RDEN_ACLR_INTERNAL").get() == true
                && ALTRAM_PORTS_PARAMS_API.isInputAclrEnabled(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("RDCONTROL_REG_INTERNAL").get() == true)
                a_moduleDataModel.getRDCONTROL_ACLR().set("ON");
            else
                a_moduleDataModel.getRDCONTROL_ACLR().set("OFF");

            // Read control is unregistered only without input registration and when either read
            // enable or its register flag is off. Otherwise its clock follows the same
            // OUTCLOCK/INCLOCK rule.
            if(ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == false 
                && (ALTRAM_PORTS_PARAMS_API.isRden(a_moduleDataModel) == false || a_moduleDataModel.getBooleanProperty("RDCONTROL_REG_INTERNAL").get() == false))
                a_moduleDataModel.getRDCONTROL_REG().set("UNREGISTERED");
            else if(ALTRAM_PORTS_PARAMS_API.isSingleClock(a_moduleDataModel) == false  && ALTRAM_PORTS_PARAMS_API.isInOutClock(a_moduleDataModel) == false)
                a_moduleDataModel.getRDCONTROL_REG().set("OUTCLOCK");
            else
                a_moduleDataModel.getRDCONTROL_REG().set("INCLOCK");

            if(ALTRAM_PORTS_PARAMS_API.isReadDuringWriteMixedPortEnabled(a_moduleDataModel) == true)
            {
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().setCurUsageState(USED);
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().set(ALTRAM_PORTS_PARAMS_API.getReadDuringWriteMixedPort(a_moduleDataModel));
            }
            else
                a_moduleDataModel.getREAD_DURING_WRITE_MODE_MIXED_PORTS().setCurUsageState(UNUSED);

            // Logic-cell memory writes USE_EAB OFF, which retrieval reads back as the EAB flag.
            if(ALTRAM_PORTS_PARAMS_API.isLC(a_moduleDataModel) == true)
                a_moduleDataModel.getUSE_EAB().set("OFF");
            else
                a_moduleDataModel.getUSE_EAB().set("ON");

            // Without byte enable the byte-enable width is 1. With it the width is width A divided
            // by the byte size, for example 32 with 8 gives 4.
            a_moduleDataModel.getWIDTH().set(widthA);
            tempInt = 1;
            if(ALTRAM_PORTS_PARAMS_API.isByteenaA(a_moduleDataModel) == true)
                tempInt = widthA / widthByte;
            a_moduleDataModel.getWIDTH_BYTEENA().set(tempInt);
            a_moduleDataModel.getWIDTHAD().set(widthAdA);

            // The write-address and write-control clears are ON only when clears on inputs are
            // allowed, the clear flag is set and the path is registered, either through input
            // registration or its own flag.
            if(ALTRAM_PORTS_PARAMS_API.isInputAclrEnabled(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("ADDR_A_ACLR_INTERNAL").get() == true
                && (ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true || a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").get() == true))
                a_moduleDataModel.getWRADDRESS_ACLR().set("ON");
            else
                a_moduleDataModel.getWRADDRESS_ACLR().set("OFF");

            if(ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == false && a_moduleDataModel.getBooleanProperty("ADDR_A_REG_INTERNAL").get() == false)
                a_moduleDataModel.getWRADDRESS_REG().set("UNREGISTERED");
            else
                a_moduleDataModel.getWRADDRESS_REG().set("INCLOCK");

            if(ALTRAM_PORTS_PARAMS_API.isInputAclrEnabled(a_moduleDataModel) == true && a_moduleDataModel.getBooleanProperty("WREN_A_ACLR_INTERNAL").get() == true
                && (ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == true || a_moduleDataModel.getBooleanProperty("WRCONTROL_REG_INTERNAL").get() == true))
                a_moduleDataModel.getWRCONTROL_ACLR().set("ON");
            else
                a_moduleDataModel.getWRCONTROL_ACLR().set("OFF");
 
            if(ALTRAM_PORTS_PARAMS_API.isInputReg(a_moduleDataModel) == false && a_moduleDataModel.getBooleanProperty("WRCONTROL_REG_INTERNAL").get() == false)
                a_moduleDataModel.getWRCONTROL_REG().set("UNREGISTERED");
            else  
                a_moduleDataModel.getWRCONTROL_REG().set("INCLOCK"); 
            
            // In this variant the clock ports are tied to VCC when unconnected, while the other
            // variants tie their clocks to GND.
            a_moduleDataModel.getInclock().set(ALTRAM_PORTS_PARAMS_API.isInclock(a_moduleDataModel));
            a_moduleDataModel.getInclock().setCurWidth(0); 
            a_moduleDataModel.getInclock().setCurValue("VCC");

            a_moduleDataModel.getInclocken().set(ALTRAM_PORTS_PARAMS_API.isInclocken(a_moduleDataModel));
            a_moduleDataModel.getInclocken().setCurWidth(0);
            a_moduleDataModel.getInclocken().setCurValue("VCC");
            
            a_moduleDataModel.getOutclock().set(ALTRAM_PORTS_PARAMS_API.isOutclock(a_moduleDataModel));
            a_moduleDataModel.getOutclock().setCurWidth(0);  
            a_moduleDataModel.getOutclock().setCurValue("VCC");
            
            a_moduleDataModel.getOutclocken().set(ALTRAM_PORTS_PARAMS_API.isOutclocken(a_moduleDataModel));
            a_moduleDataModel.getOutclocken().setCurWidth(0);
            a_moduleDataModel.getOutclocken().setCurValue("VCC");
            
            // Both address stalls are tied to GND when unconnected.
            a_moduleDataModel.getWraddressstall().set(ALTRAM_PORTS_PARAMS_API.isWrAddressStall(a_moduleDataModel));  
            a_moduleDataModel.getWraddressstall().setCurWidth(0);
            a_moduleDataModel.getWraddressstall().setCurValue("GND");
            
            a_moduleDataModel.getRdaddressstall().set(ALTRAM_PORTS_PARAMS_API.isAddressStall(a_moduleDataModel));  
            a_moduleDataModel.getRdaddressstall().setCurWidth(0);
            a_moduleDataModel.getRdaddressstall().setCurValue("GND");
        }      
        // Returns true even when a size or width error was posted above. Errors reach the caller
        // only through the logger and the error flags on the properties.
        return true;
    }    
    
    /**
     * Wraps the text in an Info-level message under the generic message id and hands it to the
     * logger.
     */
    void postWarningMessage(IMessageLogger a_messageLogger, String messageString)
    {    
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Info);
        m.setProblemDescription(messageString);
        a_messageLogger.receiveMessage(m);
    }

        /**
         * Same as the warning helper but at Error level. Validation uses it for the divisibility
         * errors.
         */
        void postErrorMessage(IMessageLogger a_messageLogger, String messageString)
        {    
            Message m = Message.create(EMessageID.Other);
            m.setLevel(EMessageLevel.Error);
            m.setProblemDescription(messageString);
            a_messageLogger.receiveMessage(m);
    }
    
    public String getWizardOption() 
    {
      // Returns null until retrieval has found a module context and stored its option.
      return m_wizardOption;
    }

    /**
     * Called from onModuleDataRetrieved with the option read from the module context.
     */
    public void setWizardOption(String newValue)
    {
      m_wizardOption = newValue;
    }
    
    /**
     * Written only when a module context exists. The local copy inside retrieval, not this field,
     * steers the operation-mode choice.
     */
    private String m_wizardOption;
}
