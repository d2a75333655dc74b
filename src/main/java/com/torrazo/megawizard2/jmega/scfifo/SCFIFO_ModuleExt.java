/*
 * Bridges one FIFO wizard model between its stored parameters, its GUI-facing "_INTERNAL"
 * properties and its port set, for both the single-clock (scfifo) and dual-clock (dcfifo) variant.
 * onModuleInitialized registers two data models (index 0 scfifo, index 1 dcfifo) and creates the
 * internal properties by name. onModuleDataRetrieved reads LPM_WIDTH, LPM_NUMWORDS, LPM_HINT,
 * LPM_TYPE and the port enables into those properties. onModuleValidate goes the other way: it
 * writes parameters, the rebuilt LPM_HINT and port widths and enables from the internal
 * properties. The class keeps no instance state, so every value passed between the callbacks lives
 * on the module, and init must run before the other two callbacks because they look up properties
 * it creates.
 */
package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/*******************************************************************************
 *                                                                              *
 * This module contains information on which ports and parameters should be      *
 * visible in the GUI and RTL based on the current state of the parameters. It  *
 * is also determined here if a parameter needs to be automatically changed     *
 * because another parameter has changed, and what valid inputs a parameter can *
 * take on.                                                                     *
 *                                                                              *
 ******************************************************************************/

public class SCFIFO_ModuleExt<T extends SCFIFO_MegawizardModel>
           implements JRIProxyModuleExtension<T>
{
   /**
    * One slot per power of two between the displayed size bounds, sized from the difference of
    * their ceiling log2 plus one. If the bounds were 4 and 32, the length would be 5 - 2 + 1 = 4,
    * holding 4, 8, 16 and 32.
    */
   private static final Integer[] SIZE_DISPLAYED_RANGE 
           = new Integer[ALTFIFO_PORTS_PARAMS_API.cbx_ceil_log2(ALTFIFO_Constants.SIZE_DISPLAYED_MAX) - ALTFIFO_PORTS_PARAMS_API.cbx_ceil_log2(ALTFIFO_Constants.SIZE_DISPLAYED_MIN) + 1];
   static
   {
      // i walks the sizes and k the slot index; they advance together, one step per doubling.
      int i, k;
      // Doubling with i <<= 1 yields exactly as many values as the array has slots when both
      // bounds are powers of two, because the array length is computed with ceiling log2.
      for (i = ALTFIFO_Constants.SIZE_DISPLAYED_MIN, k = 0; i <= ALTFIFO_Constants.SIZE_DISPLAYED_MAX; i<<=1, k++) {
         SIZE_DISPLAYED_RANGE[k] = i;
      }
   }
   
   /**
    * Consecutive synchronisation-stage counts offered as choices for SYNC_STAGES_INTERNAL. The
    * loop stores one value per integer from the minimum to the maximum, so those bounds must span
    * at most eight values or class initialisation throws ArrayIndexOutOfBoundsException.
    */
   private static final Integer[] LATENCY_DISPLAYED_RANGE = new Integer[8];
   static
   {
      int i, k;
      for (i = ALTFIFO_Constants.LATENCY_DISPLAYED_MIN, k = 0; i <= ALTFIFO_Constants.LATENCY_DISPLAYED_MAX; i++, k++) {
        // Entries run upward by one, so slot k holds LATENCY_DISPLAYED_MIN + k.
        LATENCY_DISPLAYED_RANGE[k] = i;
      }
   }

   /**
    * There are no fields to set up; each callback reads and writes only the module it is given.
    */
   public SCFIFO_ModuleExt()
   {
      super();
   }

   /**
    * Registers the two data models and creates every property that the other callbacks fetch by
    * name. A name used in getBooleanProperty, getIntProperty or getStringProperty elsewhere in
    * this class must also be created here, and the data model indices must match the ones passed
    * to switchToModuleDataModel during validation.
    */
   @Override
   public boolean
   onModuleInitialized(T module)
   {
     // Index 0 is the single-clock model; onModuleValidate switches to it whenever isDcfifo is
     // false.
     module.installModuleDataModel(0, "scfifo", "");
     // Index 1 is the dual-clock model; onModuleValidate switches to it whenever isDcfifo is true.
     module.installModuleDataModel(1, "dcfifo", "");
     module.setBoolProperty("SCFIFO_INTERNAL");
     module.setBoolProperty("DCFIFO_INTERNAL");
     module.setBoolProperty("DIFF_WIDTHS_INTERNAL");
     module.setIntProperty("SIZE_INTERNAL");
     module.setBoolProperty("SCFIFO_ACLR_INTERNAL");
     module.setBoolProperty("DCFIFO_ACLR_INTERNAL");
     module.setBoolProperty("SCLR_INTERNAL");
     module.setBoolProperty("ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL");
     module.setBoolProperty("ADD_RAM_OUTPUT_REGISTER_OFF_INTERNAL");
     module.setBoolProperty("EMPTY_INTERNAL");
     module.setBoolProperty("FULL_INTERNAL");
     module.setBoolProperty("ALMOST_EMPTY_INTERNAL");
     module.setStringProperty("ALMOST_EMPTY_VALUE_INTERNAL");
     module.setBoolProperty("ALMOST_FULL_INTERNAL");
     module.setStringProperty("ALMOST_FULL_VALUE_INTERNAL");
     module.setIntProperty("LPM_NUMWORDS_INTERNAL");
     module.setBoolProperty("SHOW_AHEAD_MODE_INTERNAL");
     module.setBoolProperty("NORMAL_MODE_INTERNAL");
     module.setIntProperty("LPM_WIDTH_INTERNAL");
     // The write-side width offers choices computed by getWidthValues from the module's current
     // state. onModuleValidate may later replace them when the current width falls outside the
     // legal ranges.
     module.getIntProperty("LPM_WIDTH_INTERNAL").setAltValue(ALTFIFO_PORTS_PARAMS_API.getWidthValues(module));
     module.setIntProperty("LPM_WIDTHU_INTERNAL");
     module.setBoolProperty("OPTIMIZE_FOR_SPEED_INTERNAL");
     module.setBoolProperty("OVERFLOW_CHECKING_INTERNAL");
     module.setBoolProperty("UNDERFLOW_CHECKING_INTERNAL");
     module.setBoolProperty("USE_EAB_INTERNAL");
     module.setBoolProperty("USEDW_INTERNAL");
     module.setStringProperty("MAXIMUM_DEPTH_INTERNAL");
     module.setStringProperty("RAM_BLOCK_TYPE_INTERNAL");
     module.setBoolProperty("AUTO_BLOCK_INTERNAL");
     module.setBoolProperty("MLAB_BLOCK_INTERNAL");
     module.setBoolProperty("M9K_BLOCK_INTERNAL");
     module.setBoolProperty("M20K_BLOCK_INTERNAL");
     module.setBoolProperty("M144K_BLOCK_INTERNAL");
     module.setBoolProperty("USE_EAB_INTERNAL");
     module.setBoolProperty("MAX_DEPTH_BY_9_INTERNAL");
     // This string property holds TRUE or FALSE rather than a boolean. onModuleDataRetrieved reads
     // it case-insensitively, and onModuleValidate writes it from isMaxDepthBy9.
     module.setStringProperty("MAX_DEPTH_BY_9");
     ((JRGenericProperty)module.getStringProperty("MAX_DEPTH_BY_9")).setSerializable(true);
     module.setBoolProperty("ADD_USEDW_MSB_BIT_INTERNAL");
     module.setBoolProperty("CLOCKS_ARE_SYNCHRONIZED_INTERNAL");
     module.setIntProperty("SYNC_STAGES_INTERNAL");
     // Sync-stage choices come from the static latency table rather than being computed from the
     // module.
     module.getIntProperty("SYNC_STAGES_INTERNAL").setAltValue(LATENCY_DISPLAYED_RANGE);
     module.setBoolProperty("DELAY_RDUSEDW_INTERNAL");
     module.setBoolProperty("DELAY_WRUSEDW_INTERNAL");
     module.setIntProperty("LPM_WIDTH_R_INTERNAL");
     // The read-side width gets its own choice list from getWidthRValues, separate from the
     // write-side list.
     module.getIntProperty("LPM_WIDTH_R_INTERNAL").setAltValue(ALTFIFO_PORTS_PARAMS_API.getWidthRValues(module));
     module.setIntProperty("LPM_WIDTHU_R_INTERNAL");
     module.setBoolProperty("RDSYNC_DELAYPIPE_INTERNAL");
     module.setBoolProperty("WRITE_ACLR_SYNCH_INTERNAL");
     module.setBoolProperty("WRSYNC_DELAYPIPE_INTERNAL");
     module.setBoolProperty("RDEMPTY_INTERNAL");
     module.setBoolProperty("WREMPTY_INTERNAL");
     module.setBoolProperty("RDFULL_INTERNAL");
     module.setBoolProperty("WRFULL_INTERNAL");
     module.setBoolProperty("RDUSEDW_INTERNAL");
     module.setBoolProperty("WRUSEDW_INTERNAL");
     module.setIntProperty("LATENCY_INTERNAL");
     module.setBoolProperty("LOW_LATENCY_INTERNAL");
     module.setBoolProperty("MEDIUM_LATENCY_INTERNAL");
     module.setBoolProperty("HIGH_LATENCY_INTERNAL");
     module.setBoolProperty("UNSYNCH_CLOCKS_INTERNAL");
     module.setBoolProperty("SYNCH_CLOCKS_INTERNAL");

     // Returning true reports that initialisation succeeded; nothing here can fail except the
     // property calls themselves.
     return true;
   }

   @Override
   public boolean
   onModuleShutdown(T module)
   {
     // Nothing to release, because the extension holds no state between callbacks.
     return true;
   }

   /**
    * Turns the stored parameters into the internal properties the GUI shows. Every local starts at
    * a default, so a value the active variant does not read keeps that default. For example,
    * scfifo leaves all the rd/wr port flags false, and dcfifo leaves the empty, full and usedw
    * flags false. All locals are then written out in one block at the end.
    */
   @Override
   public boolean
   onModuleDataRetrieved(T module)
   {
     int lpmHintIndex = 0;
     int delimIndex = 0;
     int tempIndex = 0;
     String tempStr = "";
     boolean is_scfifo_internal = true;
     boolean is_dcfifo_internal = false;
     boolean diff_widths_internal = false;
     int lpm_width_internal = 8;
     int lpm_width_r_internal = lpm_width_internal;
     int lpm_numwords_internal = 256;
     int size_internal = 2048;
     int lpm_widthu_internal = 8;
     boolean add_ram_output_register_internal = false;
     String ram_block_type_internal = "";
     boolean is_auto_block_internal = true;
     boolean is_mlab_block_internal = false;
     boolean is_m9k_block_internal = false;
     boolean is_m20k_block_internal = false;
     boolean is_m144k_block_internal = false;
     boolean is_use_eab_internal = false;
     String max_depth_internal = "";
     boolean max_depth_by_9_internal = false;
     String lpm_hint_string = "";
     int maximize_speed_internal = 0;
     boolean overflow_checking_internal = false;
     boolean underflow_checking_internal = false;
     boolean is_aclr_internal = false;
     boolean is_sclr_internal = false;
     boolean lpm_showahead_internal = false;
     boolean add_usedw_msb_bit_internal = false;
     boolean clocks_are_synchronized_internal = false;
     int delay_rdusedw_internal = 0;
     int delay_wrusedw_internal = 0;
     // Defaulting to the high-latency value means the scfifo path, which never reads a delay pipe,
     // reports HIGH_LATENCY_INTERNAL as true.
     int sync_delaypipe_internal = ALTFIFO_Constants.DCFIFO_HIGH_LATENCY_VALUE;
     boolean write_aclr_synch_internal = false;
     boolean empty_internal = false;
     int almost_empty_value_internal = 0;
     boolean full_internal = false;
     int almost_full_value_internal = 0;
     boolean usedw_internal = false;
     boolean rdempty_internal = false;
     boolean rdfull_internal = false;
     boolean rdusedw_internal = false;
     boolean wrempty_internal = false;
     boolean wrfull_internal = false;
     boolean wrusedw_internal = false;
     
     // A stored width of 0 is treated as unset and replaced with 8.
     lpm_width_internal = module.getLPM_WIDTH().get();
     if (lpm_width_internal == 0)
     {
       lpm_width_internal = 8;
     }
     // A stored word count of 0 is treated as unset and replaced with 256.
     lpm_numwords_internal = module.getLPM_NUMWORDS().get();
     if (lpm_numwords_internal == 0)
     {
       lpm_numwords_internal = 256;
     }
     size_internal = lpm_numwords_internal;
     // Counter width is the ceiling log2 of the depth: 256 words give 8 bits, and 300 words would
     // give 9.
     lpm_widthu_internal = ALTFIFO_PORTS_PARAMS_API.cbx_ceil_log2(size_internal);
     // These two tests are case-sensitive against "ON", unlike most other string tests in this
     // class.
     add_ram_output_register_internal = (module.getADD_RAM_OUTPUT_REGISTER().get().equals("ON"));
     lpm_showahead_internal = (module.getLPM_SHOWAHEAD().get().equals("ON"));
     // The internal checking flags are true when the parameter is OFF, matched case-insensitively.
     // onModuleValidate inverts them back, writing OFF when the flag is set.
     overflow_checking_internal = (module.getOVERFLOW_CHECKING().get().equalsIgnoreCase("OFF"));
     underflow_checking_internal = (module.getUNDERFLOW_CHECKING().get().equalsIgnoreCase("OFF"));
     lpm_hint_string = module.getLPM_HINT().get();
     
     // walk the comma separated KEY=VALUE entries of the LPM hint
     tempStr = lpm_hint_string;
     // tempStr starts as the whole hint when there is no comma, or as the text before the first
     // comma. An empty hint skips the loop and leaves every hint-derived local at its default.
     delimIndex = lpm_hint_string.indexOf(",");
     if (delimIndex != -1) {
       tempStr = lpm_hint_string.substring(0, delimIndex);
     }
     // Trace for "MAXIMUM_DEPTH=512,RAM_BLOCK_TYPE=M9K": the first entry sets max depth to "512".
     // The remainder "RAM_BLOCK_TYPE=M9K" then sets the M9K flag and clears auto, and on the next
     // pass tempStr equals the remaining hint, so the loop ends. An empty entry, as in "A=1,,B=2",
     // empties tempStr and stops the walk early.
     while (!tempStr.isEmpty()) {
       tempIndex = tempStr.indexOf("=");
       // Entries without '=' are skipped. For the others, the value is everything after the first
       // '='.
       if (tempIndex != -1) {
         // Keys are found with indexOf, so a key matches anywhere inside the entry, and they are
         // tried in this order.
         if (tempStr.indexOf("MAXIMUM_DEPTH=") != -1) {
           max_depth_internal = tempStr.substring(tempIndex+1);
         } else if (tempStr.indexOf("MAXIMIZE_SPEED=") != -1) {
           // A non-numeric speed value throws NumberFormatException, which is not caught in this
           // method.
           maximize_speed_internal = Integer.parseInt(tempStr.substring(tempIndex+1));
         } else if (tempStr.indexOf("RAM_BLOCK_TYPE=") != -1) {
           ram_block_type_internal = tempStr.substring(tempIndex+1);
           // Block names map in alias pairs: M144K or M-RAM sets the M144K flag, M9K or M4K sets
           // M9K, and MLAB or M512 sets MLAB. onModuleValidate maps the flags back to whichever
           // name the family allows.
           if (ram_block_type_internal.equalsIgnoreCase("M144K") || ram_block_type_internal.equalsIgnoreCase("M-RAM")) {
             is_m144k_block_internal = true;
             is_auto_block_internal = false;
           } else if (ram_block_type_internal.equalsIgnoreCase("M9K") || ram_block_type_internal.equalsIgnoreCase("M4K")) {
             is_m9k_block_internal = true;
             is_auto_block_internal = false;
           } else if (ram_block_type_internal.equalsIgnoreCase("MLAB") || ram_block_type_internal.equalsIgnoreCase("M512")) {
             is_mlab_block_internal = true;
             is_auto_block_internal = false;
           } else if (ram_block_type_internal.equalsIgnoreCase("M20K")) {
             is_m20k_block_internal = true;
             is_auto_block_internal = false;
           } else {
             // Any other block name, such as AUTO, selects automatic placement. The raw name still
             // goes to RAM_BLOCK_TYPE_INTERNAL.
             is_auto_block_internal = true;
           }
         }
       }

       // When the current entry is the whole remaining hint, no comma is left and the walk ends.
       if (tempStr.equals(lpm_hint_string)) {
         tempStr = "";
       } else {
         // Drops the entry just handled and its comma; delimIndex still points at that comma in
         // the old string.
         lpm_hint_string = lpm_hint_string.substring(delimIndex + 1);
         delimIndex = lpm_hint_string.indexOf(",");
         if (delimIndex != -1) {
           tempStr = lpm_hint_string.substring(0, delimIndex);
         } else {
           tempStr = lpm_hint_string;
         }
       }
     }
     
     // An absent MAXIMUM_DEPTH entry is shown as AUTO, the same value validation falls back to for
     // an invalid depth.
     if (max_depth_internal.isEmpty()) {
       max_depth_internal = "AUTO";
     }
     // Stays false if the property is missing; otherwise it is true only for TRUE, ignoring case.
     if (module.getStringProperty("MAX_DEPTH_BY_9") != null) {
       max_depth_by_9_internal = (module.getStringProperty("MAX_DEPTH_BY_9").get().equalsIgnoreCase("TRUE"));
     }
     // One aclr port serves both variants, so this value is copied into both the scfifo and dcfifo
     // aclr flags below.
     is_aclr_internal = module.getAclr().get();
     
     // Only a case-insensitive "dcfifo" selects the dual-clock reading; any other LPM_TYPE is read
     // as single-clock.
     if ((module.getLPM_TYPE().get().equalsIgnoreCase("dcfifo")))
     {
       is_dcfifo_internal = true;
       is_scfifo_internal = false;
       add_usedw_msb_bit_internal = (module.getStringProperty("ADD_USEDW_MSB_BIT").get().equalsIgnoreCase("ON"));
       clocks_are_synchronized_internal = (module.getStringProperty("CLOCKS_ARE_SYNCHRONIZED").get().equalsIgnoreCase("TRUE"));
       rdempty_internal = module.getRdempty().get();
       rdfull_internal = module.getRdfull().get();
       rdusedw_internal = module.getRdusedw().get();
       wrempty_internal = module.getWrempty().get();
       wrfull_internal = module.getWrfull().get();
       wrusedw_internal = module.getWrusedw().get();
       delay_rdusedw_internal = module.getIntProperty("DELAY_RDUSEDW").get();
       delay_wrusedw_internal = module.getIntProperty("DELAY_WRUSEDW").get();
       write_aclr_synch_internal = (module.getStringProperty("WRITE_ACLR_SYNCH").get().equalsIgnoreCase("ON"));
       // If LPM_WIDTH_R is absent, the read width keeps the default of 8 it was given from the
       // width default, not the width just read. A stored 0 means "same as write width".
       if (module.getIntProperty("LPM_WIDTH_R") != null) {
         lpm_width_r_internal = module.getIntProperty("LPM_WIDTH_R").get();
         if (lpm_width_r_internal == 0)
         {
           lpm_width_r_internal = lpm_width_internal;
         }
       }
       // Differing widths switch on the mixed-width view, for example 8 in and 16 out.
       diff_widths_internal = lpm_width_internal != lpm_width_r_internal;
       // Only the read-side delay pipe is read back; onModuleValidate writes one latency value to
       // both the read and write pipes.
       sync_delaypipe_internal = module.getIntProperty("RDSYNC_DELAYPIPE").get();
       if (sync_delaypipe_internal == 0)
       {
         sync_delaypipe_internal = ALTFIFO_Constants.DCFIFO_HIGH_LATENCY_VALUE;
       }
       // The two clock radio flags are kept as exact complements.
       if (module.getStringProperty("CLOCKS_ARE_SYNCHRONIZED") != null) {
         clocks_are_synchronized_internal = (module.getStringProperty("CLOCKS_ARE_SYNCHRONIZED").get().equalsIgnoreCase("TRUE"));
         module.getBooleanProperty("UNSYNCH_CLOCKS_INTERNAL").set(!clocks_are_synchronized_internal);
         module.getBooleanProperty("SYNCH_CLOCKS_INTERNAL").set(clocks_are_synchronized_internal);
       }
     }
     else
     {
       // Single-clock FIFOs have one width, so the read width mirrors the write width.
       lpm_width_r_internal = lpm_width_internal;
       empty_internal = module.getEmpty().get();
       // A threshold above zero ticks the matching almost-full or almost-empty checkbox below.
       // Zero leaves it unticked and stores the text "0".
       almost_empty_value_internal =  module.getIntProperty("ALMOST_EMPTY_VALUE").get();
       full_internal = module.getFull().get();
       almost_full_value_internal = module.getIntProperty("ALMOST_FULL_VALUE").get();
       usedw_internal = module.getUsedw().get();
       is_sclr_internal = module.getSclr().get();
     }
     // The two variant flags are always complements, set from the single LPM_TYPE test.
     module.getBooleanProperty("DCFIFO_INTERNAL").set(is_dcfifo_internal);
     module.getBooleanProperty("SCFIFO_INTERNAL").set(is_scfifo_internal);

     module.getIntProperty("LPM_WIDTH_INTERNAL").set(lpm_width_internal);
     module.getIntProperty("LPM_WIDTH_R_INTERNAL").set(lpm_width_r_internal);
     module.getBooleanProperty("DIFF_WIDTHS_INTERNAL").set(diff_widths_internal);
     module.getIntProperty("SIZE_INTERNAL").set(size_internal);
     module.getIntProperty("LPM_NUMWORDS_INTERNAL").set(lpm_numwords_internal);
     module.getIntProperty("LPM_WIDTHU_INTERNAL").set(lpm_widthu_internal);
     module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set(ram_block_type_internal);
     module.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(is_auto_block_internal);
     module.getBooleanProperty("MLAB_BLOCK_INTERNAL").set(is_mlab_block_internal);
     module.getBooleanProperty("M9K_BLOCK_INTERNAL").set(is_m9k_block_internal);
     module.getBooleanProperty("M20K_BLOCK_INTERNAL").set(is_m20k_block_internal);
     module.getBooleanProperty("M144K_BLOCK_INTERNAL").set(is_m144k_block_internal);
     module.getBooleanProperty("USE_EAB_INTERNAL").set(is_use_eab_internal);
     module.getStringProperty("MAXIMUM_DEPTH_INTERNAL").set(max_depth_internal);
     // Validation writes MAXIMIZE_SPEED=7 for speed and 5 otherwise; above 5 reads as speed.
     module.getBooleanProperty("OPTIMIZE_FOR_SPEED_INTERNAL").set(maximize_speed_internal > 5);
     module.getBooleanProperty("MAX_DEPTH_BY_9_INTERNAL").set(max_depth_by_9_internal);
     module.getBooleanProperty("FULL_INTERNAL").set(full_internal);
     // The checkbox state comes from the threshold alone; full_internal is a separate port flag.
     module.getBooleanProperty("ALMOST_FULL_INTERNAL").set(almost_full_value_internal > 0);
     module.getStringProperty("ALMOST_FULL_VALUE_INTERNAL").set(Integer.toString(almost_full_value_internal));
     module.getBooleanProperty("EMPTY_INTERNAL").set(empty_internal);
     module.getBooleanProperty("ALMOST_EMPTY_INTERNAL").set(almost_empty_value_internal > 0);
     module.getStringProperty("ALMOST_EMPTY_VALUE_INTERNAL").set(Integer.toString(almost_empty_value_internal));
     module.getBooleanProperty("USEDW_INTERNAL").set(usedw_internal);
     module.getBooleanProperty("SCFIFO_ACLR_INTERNAL").set(is_aclr_internal);
     module.getBooleanProperty("SCLR_INTERNAL").set(is_sclr_internal);
     // Low and medium need an exact match, but high uses >=, so any delay pipe at or above the
     // high value counts as high.
     module.getBooleanProperty("LOW_LATENCY_INTERNAL").set(sync_delaypipe_internal == ALTFIFO_Constants.DCFIFO_LOW_LATENCY_VALUE);
     module.getBooleanProperty("MEDIUM_LATENCY_INTERNAL").set(sync_delaypipe_internal == ALTFIFO_Constants.DCFIFO_MEDIUM_LATENCY_VALUE);
     module.getBooleanProperty("HIGH_LATENCY_INTERNAL").set(sync_delaypipe_internal >= ALTFIFO_Constants.DCFIFO_HIGH_LATENCY_VALUE);
     // Both latency properties get the same converted value from getDcfifoSyncDelayPipe2Latency.
     module.getIntProperty("SYNC_STAGES_INTERNAL").set(ALTFIFO_PORTS_PARAMS_API.getDcfifoSyncDelayPipe2Latency(sync_delaypipe_internal));
     module.getIntProperty("LATENCY_INTERNAL").set(ALTFIFO_PORTS_PARAMS_API.getDcfifoSyncDelayPipe2Latency(sync_delaypipe_internal));
     module.getBooleanProperty("DCFIFO_ACLR_INTERNAL").set(is_aclr_internal);
     module.getBooleanProperty("WRITE_ACLR_SYNCH_INTERNAL").set(write_aclr_synch_internal);
     module.getBooleanProperty("RDEMPTY_INTERNAL").set(rdempty_internal);
     module.getBooleanProperty("RDFULL_INTERNAL").set(rdfull_internal);
     module.getBooleanProperty("RDUSEDW_INTERNAL").set(rdusedw_internal);
     module.getBooleanProperty("WREMPTY_INTERNAL").set(wrempty_internal);
     module.getBooleanProperty("WRFULL_INTERNAL").set(wrfull_internal);
     module.getBooleanProperty("WRUSEDW_INTERNAL").set(wrusedw_internal);
     module.getBooleanProperty("ADD_USEDW_MSB_BIT_INTERNAL").set(add_usedw_msb_bit_internal);
     // Each ON/OFF and mode radio pair is written as exact complements from one boolean.
     module.getBooleanProperty("ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL").set(add_ram_output_register_internal);
     module.getBooleanProperty("ADD_RAM_OUTPUT_REGISTER_OFF_INTERNAL").set(!add_ram_output_register_internal);
     module.getBooleanProperty("SHOW_AHEAD_MODE_INTERNAL").set(lpm_showahead_internal);
     module.getBooleanProperty("NORMAL_MODE_INTERNAL").set(!lpm_showahead_internal);
     // These still carry the inverted sense set when they were read: true means the parameter was
     // OFF.
     module.getBooleanProperty("OVERFLOW_CHECKING_INTERNAL").set(overflow_checking_internal);
     module.getBooleanProperty("UNDERFLOW_CHECKING_INTERNAL").set(underflow_checking_internal);
     return true;
   }

   /**
    * Pushes the internal properties back into parameters, the LPM hint and port widths and
    * enables. Work is split by variant: dcfifo (with a mixed-width and a same-width branch) and
    * scfifo. An error is reported through the logger, but the method still finishes its writes and
    * returns true.
    */
   @Override
   public boolean
   onModuleValidate(T module, IMessageLogger logger)
   {
     /*** Get a handle to the module context; used to record the targeted device family ***/
    JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
    // Without a module context the intended family is left unchanged. With one, the current family
    // is assumed non-null.
    if (moduleContext != null)
    {
         IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
         module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
    }
    
     String tempStr = "";
     String lpmHintStr = "";
     String delimStr = "";
     int width = module.getIntProperty("LPM_WIDTH_INTERNAL").get();
     int width_r = width;
     int numWords = module.getIntProperty("SIZE_INTERNAL").get();
     int widthu = ALTFIFO_PORTS_PARAMS_API.cbx_ceil_log2(numWords);
     int widthu_r = widthu;
     // Latency is computed once, before any writes below, and is used for both the read and write
     // sync delay pipes.
     int latency = ALTFIFO_PORTS_PARAMS_API.getDcfifoWrite2ReadClkSynchLat(module); 
     
     // Switches to the data model index registered in onModuleInitialized for the chosen variant.
     if (ALTFIFO_PORTS_PARAMS_API.isDcfifo(module))
     {
        module.switchToModuleDataModel(1);
     }
     else
     {
        module.switchToModuleDataModel(0);
     }
    
     // A size of 0 is treated as 256 words with an 8-bit counter. This is the same default used
     // when the data is read.
     if (numWords == 0)
     {
       numWords = 256;
       widthu = 8;
       widthu_r = widthu;
     }
     
     // Without mixed widths, the read width is forced to the write width and stored, so a stale
     // read width cannot leak into the port sizes below.
     if (module.getBooleanProperty("DIFF_WIDTHS_INTERNAL").get())
     {
       width_r = module.getIntProperty("LPM_WIDTH_R_INTERNAL").get();
     }
     else
     {
       width_r = width;
       module.getIntProperty("LPM_WIDTH_R_INTERNAL").set(width_r);
     }
     
     // The read-side counter covers the word count seen at the read width: 256 words × 8 bits / 16
     // gives 128, so 7 bits. Integer division is used, and a read width of 0 would throw
     // ArithmeticException.
     widthu_r = ALTFIFO_PORTS_PARAMS_API.cbx_ceil_log2(numWords * width / width_r);
     // Size choices are recomputed on every validation, because they depend on the current
     // settings.
     module.getIntProperty("SIZE_INTERNAL").setAltValue(ALTFIFO_PORTS_PARAMS_API.getSizeValues(module));
     // A size that is not a power of two, such as 300, posts an error and marks the size property
     // as related to it. A valid size clears that mark.
     if (! ALTFIFO_PORTS_PARAMS_API.isPow2(numWords))
     {
       postErrorMessage(logger, "Size must be in powers of 2");
       ((JRPropertyImpl)(module.getIntProperty("SIZE_INTERNAL"))).setRelatedToError(true);
     }
     else
     {
       ((JRPropertyImpl)(module.getIntProperty("SIZE_INTERNAL"))).setRelatedToError(false);
     }
     
     
     // On a family limited to logic cells, an explicit memory-block choice that is not itself
     // logic cells is reset to automatic before the block name is derived.
     if (ALTFIFO_FAMILY_MACROS.familyIsLCOnly(module) && !ALTFIFO_PORTS_PARAMS_API.isAutoRAMBlock(module) && !ALTFIFO_PORTS_PARAMS_API.isLC(module))
     {
         module.getBooleanProperty("AUTO_BLOCK_INTERNAL").set(true) ;  
         module.getBooleanProperty("MLAB_BLOCK_INTERNAL").set(false) ;  
         module.getBooleanProperty("M9K_BLOCK_INTERNAL").set(false) ;  
         module.getBooleanProperty("M144K_BLOCK_INTERNAL").set(false) ;  
         
     }
    
     // Stores the result as the string TRUE or FALSE that onModuleDataRetrieved reads back.
     if (ALTFIFO_PORTS_PARAMS_API.isMaxDepthBy9(module))
     {
         module.getStringProperty("MAX_DEPTH_BY_9").set("TRUE");
     }
     else 
     {
         module.getStringProperty("MAX_DEPTH_BY_9").set("FALSE");
     }

     // Flags are tested in priority order: auto, MLAB, M9K, M144K, then M20K. The first one set
     // picks the name, and the family check chooses between the alias pair. With no flag set, the
     // previous block name stays.
     if (module.getBooleanProperty("AUTO_BLOCK_INTERNAL").get())
     {
         module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("AUTO");
     }
     else if (module.getBooleanProperty("MLAB_BLOCK_INTERNAL").get())
     {
         if (ALTFIFO_PORTS_PARAMS_API.isM512RAMBlockAllowed(module))
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("M512");
         }
         else
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("MLAB");
         }
     }
     else if (module.getBooleanProperty("M9K_BLOCK_INTERNAL").get())
     {
         if (ALTFIFO_PORTS_PARAMS_API.isM4KRAMBlockAllowed(module))
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("M4K");
         }
         else
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("M9K");
         }
     }
     else if (module.getBooleanProperty("M144K_BLOCK_INTERNAL").get())
     {
         if (ALTFIFO_PORTS_PARAMS_API.isM144KRAMBlockAllowed(module))
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("M144K");
         }
         else
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("M-RAM");
         }
     }
     else if (module.getBooleanProperty("M20K_BLOCK_INTERNAL").get())
     {
         if (ALTFIFO_PORTS_PARAMS_API.isM20KRAMBlockAllowed(module))
         {
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("M20K");
         }
         else
         {
             // If M20K is not allowed for the family, the name falls back to AUTO rather than to
             // another block type.
             module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").set("AUTO");
         }
     }



     // An invalid depth is reset to AUTO before the depth choices are refreshed for the current
     // settings.
     if (!ALTFIFO_PORTS_PARAMS_API.isMaxDepthValid(module))
     {
       module.getStringProperty("MAXIMUM_DEPTH_INTERNAL").set("AUTO");
     }
     module.getStringProperty("MAXIMUM_DEPTH_INTERNAL").setAltValue(ALTFIFO_PORTS_PARAMS_API.getMaxDepthRange(module));
     
     // The dual-clock branch has two sub-branches that differ in the width of the control ports,
     // the q width, the read-side counter width and whether LPM_WIDTH_R is written.
     if (ALTFIFO_PORTS_PARAMS_API.isDcfifo(module))
     {
       if (ALTFIFO_PORTS_PARAMS_API.isDiffWidths(module))
       {
          // check if AddRamOutputRegister must be enabled, default to off if not and the value is set
         if (ALTFIFO_PORTS_PARAMS_API.isAddRamOutputRegisterEnabled(module))
         {
           if (ALTFIFO_PORTS_PARAMS_API.isAddRamOutputRegister(module))
           {
             module.getADD_RAM_OUTPUT_REGISTER().set("ON");
           }
           else
           {
             module.getADD_RAM_OUTPUT_REGISTER().set("OFF");
           }
         }
         else
         {
             module.getADD_RAM_OUTPUT_REGISTER().set("OFF");
         }

         // check if AddUsedwMsbBit must be enabled, default to off if not and the value is set
         if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBitEnabled(module))
         {
           // The usage state marks whether the parameter applies; its ON/OFF value is only
           // rewritten while it is marked used.
           module.getADD_USEDW_MSB_BIT().setCurUsageState(JRPropertyImpl.UsageState.USED);
           if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBit(module))
           {
             module.getADD_USEDW_MSB_BIT().set("ON");
           }
           else
           {
             module.getADD_USEDW_MSB_BIT().set("OFF");
           }
         }
         else
         {
           module.getADD_USEDW_MSB_BIT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
         }

         // check if ClockAreSynchronized must be enabled, default to false and the value is set
         if(ALTFIFO_PORTS_PARAMS_API.isClocksAreSynchronizedWritten(module)) 
         {
           if (ALTFIFO_PORTS_PARAMS_API.isClocksAreSynchronized(module)) 
           {
             module.getCLOCKS_ARE_SYNCHRONIZED().set("TRUE");
           }
           else 
           {
             module.getCLOCKS_ARE_SYNCHRONIZED().set("FALSE");
           }
         }
         else // write is not necessary
         {
           module.getCLOCKS_ARE_SYNCHRONIZED().set("FALSE");
         }

         // Writes the possibly defaulted word count, so a size of 0 goes out as 256.
         module.getLPM_NUMWORDS().set(numWords);
         
         if (module.getBooleanProperty("SHOW_AHEAD_MODE_INTERNAL").get())
         {
           module.getLPM_SHOWAHEAD().set("ON");
         }
         else
         {
           module.getLPM_SHOWAHEAD().set("OFF");
         }
        
         // Width stays valid even when it is not a listed choice: the choices are rebuilt below so
         // the current value can still be shown.
         module.getLPM_WIDTH().set(width);
         if (module.getIntProperty("LPM_WIDTH_R") != null) {
           module.getIntProperty("LPM_WIDTH_R").set(width_r);
         }
         // Rebuilds the choice list as each range's low end plus the current width. For ranges {8}
         // and {16} with width 12, the list becomes 8, 16, 12 for both the write-side and
         // read-side width properties.
         if (!isInRange(width, module.getIntProperty("LPM_WIDTH_INTERNAL").getLegalRanges()))
         {
             List<IParameterDescriptor.Range> list = module.getIntProperty("LPM_WIDTH_INTERNAL").getLegalRanges();
             Integer[] NEW_WIDTH_DEFAULT_RANGE = new Integer[list.size()+1];
             int i = 0;
             for (i = 0; i < list.size(); i++)
             {
                 NEW_WIDTH_DEFAULT_RANGE[i] = (Integer) list.get(i).getLow();
             }
             NEW_WIDTH_DEFAULT_RANGE[i] = width;

             module.getIntProperty("LPM_WIDTH_INTERNAL").setAltValue(NEW_WIDTH_DEFAULT_RANGE);
             module.getIntProperty("LPM_WIDTH_R_INTERNAL").setAltValue(NEW_WIDTH_DEFAULT_RANGE);
         }
         
         module.getLPM_WIDTHU().set(widthu);
         
         // Inverts the internal flag back: a set flag means checking is OFF.
         if (module.getBooleanProperty("OVERFLOW_CHECKING_INTERNAL").get())
         {
             module.getOVERFLOW_CHECKING().set("OFF");
         }
         else
         {
             module.getOVERFLOW_CHECKING().set("ON");
         }
         
         
         // The same latency goes to both the read and write sync delay pipes.
         // onModuleDataRetrieved reads only the read one back.
         module.getRDSYNC_DELAYPIPE().set(latency);
         
         if(module.getBooleanProperty("UNDERFLOW_CHECKING_INTERNAL").get())
         {
           module.getUNDERFLOW_CHECKING().set("OFF");
         }
         else
         {
           module.getUNDERFLOW_CHECKING().set("ON");
         }
         // A set USE_EAB_INTERNAL flag writes OFF, and a clear one writes ON.
         if(module.getBooleanProperty("USE_EAB_INTERNAL").get())
         {
           module.getUSE_EAB().set("OFF");
         }
         else
         {
           module.getUSE_EAB().set("ON");
         }
         // check if WriteAclrSynch must be enabled, default to false and the value is set
         if (ALTFIFO_PORTS_PARAMS_API.isDcfifoWriteAclrSynch(module))
         {
           module.getWRITE_ACLR_SYNCH().set("ON");
         }
         else
         {
           module.getWRITE_ACLR_SYNCH().set("OFF");
         }

         module.getWRSYNC_DELAYPIPE().set(latency);

         // update lpm hint
         tempStr = ALTFIFO_PORTS_PARAMS_API.getMaxDepthString(module);
         if (!tempStr.isEmpty())
         {
           lpmHintStr += tempStr;
           delimStr = ",";
         }
         tempStr = ALTFIFO_PORTS_PARAMS_API.getMaximizeSpeedString(module);
         if (!tempStr.isEmpty())
         {
           lpmHintStr += delimStr;
           lpmHintStr += tempStr;
           delimStr = ",";
         }
         // Logic-cell implementations get no RAM_BLOCK_TYPE entry. If the other two parts are also
         // empty, the hint is written as an empty string.
         if (!ALTFIFO_PORTS_PARAMS_API.isLC(module))
         {
           tempStr = delimStr;
           tempStr += "RAM_BLOCK_TYPE=";
           tempStr += module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").get();
           lpmHintStr += tempStr;
         }
         module.getLPM_HINT().set(lpmHintStr);
         
         module.getAclr().set(module.getBooleanProperty("DCFIFO_ACLR_INTERNAL").get());
         // In the mixed-width branch, the single-bit control ports get a current width of 1; the
         // same-width branch uses 0 for the same ports.
         module.getAclr().setCurWidth(1);
         
         module.getData().setCurWidth(width);
         module.getData().set(true);
         
         // The output bus takes the read width, so 8-bit writes with 16-bit reads give q a width
         // of 16.
         module.getQ().setCurWidth(width_r);
         module.getQ().set(true);
         module.getRdclk().set(true);
         module.getRdclk().setCurWidth(1);
         
         module.getRdempty().set(module.getBooleanProperty("RDEMPTY_INTERNAL").get());
         module.getRdempty().setCurWidth(1);

         module.getRdfull().set(module.getBooleanProperty("RDFULL_INTERNAL").get());
         module.getRdfull().setCurWidth(1);
         
         module.getRdreq().set(true);
         module.getRdreq().setCurWidth(1);

         // The read-side count uses the read-side counter width, plus one bit when the MSB option
         // is on: 7 bits become 8.
         if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBit(module)) {
           module.getRdusedw().setCurWidth(widthu_r + 1);
         } else {
           module.getRdusedw().setCurWidth(widthu_r);
         }
         module.getRdusedw().set(module.getBooleanProperty("RDUSEDW_INTERNAL").get());
         
         module.getWrclk().set(true);
         module.getWrclk().setCurWidth(1);
         
         module.getWrempty().set(module.getBooleanProperty("WREMPTY_INTERNAL").get());
         module.getWrempty().setCurWidth(1);
         
         module.getWrfull().set(module.getBooleanProperty("WRFULL_INTERNAL").get());
         module.getWrfull().setCurWidth(1);
         
         module.getWrreq().set(true);
         module.getWrreq().setCurWidth(1);

         // The write-side count uses the write-side counter width, so in a mixed-width FIFO the
         // two counts can differ in size.
         if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBit(module)) {
           module.getWrusedw().setCurWidth(widthu + 1);
         } else {
           module.getWrusedw().setCurWidth(widthu);
         }
         module.getWrusedw().set(module.getBooleanProperty("WRUSEDW_INTERNAL").get());
       }
       else
       {
             // The same-width branch mirrors the write width into the read-width property but does
             // not write LPM_WIDTH_R.
             module.getIntProperty("LPM_WIDTH_R_INTERNAL").set(width);
             // check if AddRamOutputRegister must be enabled, default to off if not and the value is set
             if (ALTFIFO_PORTS_PARAMS_API.isAddRamOutputRegisterEnabled(module))
             {
               if (ALTFIFO_PORTS_PARAMS_API.isAddRamOutputRegister(module))
               {
                 module.getADD_RAM_OUTPUT_REGISTER().set("ON");
               }
               else
               {
                 module.getADD_RAM_OUTPUT_REGISTER().set("OFF");
               }
             }
             else
             {
               module.getADD_RAM_OUTPUT_REGISTER().set("OFF");
             }

             if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBitEnabled(module))
             {
               module.getADD_USEDW_MSB_BIT().setCurUsageState(JRPropertyImpl.UsageState.USED);
               if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBit(module))
               {
                 module.getADD_USEDW_MSB_BIT().set("ON");
               }
               else
               {
                 module.getADD_USEDW_MSB_BIT().set("OFF");
               }
             }
             else
             {
               module.getADD_USEDW_MSB_BIT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
             }

             // check if ClockAreSynchronized must be enabled, default to false and the value is set
             if(ALTFIFO_PORTS_PARAMS_API.isClocksAreSynchronizedWritten(module)) 
             {
               if (ALTFIFO_PORTS_PARAMS_API.isClocksAreSynchronized(module)) {
                 module.getCLOCKS_ARE_SYNCHRONIZED().set("TRUE");
               }
               else {
                 module.getCLOCKS_ARE_SYNCHRONIZED().set("FALSE");
               }
             }
             else // write is not necessary
             { 
               module.getCLOCKS_ARE_SYNCHRONIZED().set("FALSE");
             }
            module.getLPM_NUMWORDS().set(numWords);
            
            if (module.getBooleanProperty("SHOW_AHEAD_MODE_INTERNAL").get())
            {
              module.getLPM_SHOWAHEAD().set("ON");
            }
            else
            {
              module.getLPM_SHOWAHEAD().set("OFF");
            }
            module.getLPM_WIDTH().set(width);
            if (!isInRange(width, module.getIntProperty("LPM_WIDTH_INTERNAL").getLegalRanges()))
            {
                List<IParameterDescriptor.Range> list = module.getIntProperty("LPM_WIDTH_INTERNAL").getLegalRanges();
                Integer[] NEW_WIDTH_DEFAULT_RANGE = new Integer[list.size()+1];
                int i = 0;
                for (i = 0; i < list.size(); i++)
                {
                    NEW_WIDTH_DEFAULT_RANGE[i] = (Integer) list.get(i).getLow();
                }
                NEW_WIDTH_DEFAULT_RANGE[i] = width;

                module.getIntProperty("LPM_WIDTH_INTERNAL").setAltValue(NEW_WIDTH_DEFAULT_RANGE);
                module.getIntProperty("LPM_WIDTH_R_INTERNAL").setAltValue(NEW_WIDTH_DEFAULT_RANGE);
            }

            module.getLPM_WIDTHU().set(widthu);
            if (module.getBooleanProperty("OVERFLOW_CHECKING_INTERNAL").get())
            {
              module.getOVERFLOW_CHECKING().set("OFF");
            }
            else
            {
                module.getOVERFLOW_CHECKING().set("ON");
            }
            module.getRDSYNC_DELAYPIPE().set(latency);
            
            if(module.getBooleanProperty("UNDERFLOW_CHECKING_INTERNAL").get())
            {
              module.getUNDERFLOW_CHECKING().set("OFF");
            }
            else
            {
              module.getUNDERFLOW_CHECKING().set("ON");
            }
            if(module.getBooleanProperty("USE_EAB_INTERNAL").get())
            {
              module.getUSE_EAB().set("OFF");
            }
            else
            {
              module.getUSE_EAB().set("ON");
            }
            // check if WriteAclrSynch must be enabled, default to false and the value is set
            if (ALTFIFO_PORTS_PARAMS_API.isDcfifoWriteAclrSynch(module))
            {
              module.getWRITE_ACLR_SYNCH().set("ON");
            }
            else
            {
              module.getWRITE_ACLR_SYNCH().set("OFF");
            }

            module.getWRSYNC_DELAYPIPE().set(latency);
            // update lpm hint
            tempStr = ALTFIFO_PORTS_PARAMS_API.getMaxDepthString(module);
            if (!tempStr.isEmpty())
            {
              lpmHintStr += tempStr;
              delimStr = ",";
            }
            tempStr = ALTFIFO_PORTS_PARAMS_API.getMaximizeSpeedString(module);
            if (!tempStr.isEmpty())
            {
              lpmHintStr += delimStr;
              lpmHintStr += tempStr;
              delimStr = ",";
            }
            if (!ALTFIFO_PORTS_PARAMS_API.isLC(module))
            {
              tempStr = delimStr;
              tempStr += "RAM_BLOCK_TYPE=";
              tempStr += module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").get();
              lpmHintStr += tempStr;
            }
            module.getLPM_HINT().set(lpmHintStr);
            
            module.getAclr().set(module.getBooleanProperty("DCFIFO_ACLR_INTERNAL").get());
            // Here the single-bit control ports get a current width of 0.
            module.getAclr().setCurWidth(0);
            
            module.getData().setCurWidth(width);
            module.getData().set(true);
            
            // With equal widths, q uses the write width.
            module.getQ().setCurWidth(width);
            module.getQ().set(true);
            
            module.getRdclk().set(true);
            module.getRdclk().setCurWidth(0);
            
            module.getRdempty().set(module.getBooleanProperty("RDEMPTY_INTERNAL").get());
            module.getRdempty().setCurWidth(0);

            module.getRdfull().set(module.getBooleanProperty("RDFULL_INTERNAL").get());
            module.getRdfull().setCurWidth(0);
           
            module.getRdreq().set(true);
            module.getRdreq().setCurWidth(0);
      
            // Both count ports use the write-side counter width here, because the read and write
            // widths are equal.
            if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBit(module))
            {
              module.getRdusedw().setCurWidth(widthu + 1);
            }
            else
            {
              module.getRdusedw().setCurWidth(widthu);
            }
            module.getRdusedw().set(module.getBooleanProperty("RDUSEDW_INTERNAL").get());
          
            module.getWrclk().set(true);
            module.getWrclk().setCurWidth(0);
            
            module.getWrempty().set(module.getBooleanProperty("WREMPTY_INTERNAL").get());
            module.getWrempty().setCurWidth(0);
            
            module.getWrfull().set(module.getBooleanProperty("WRFULL_INTERNAL").get());
            module.getWrfull().setCurWidth(0);
           
            module.getWrreq().set(true);
            module.getWrreq().setCurWidth(0);

            if (ALTFIFO_PORTS_PARAMS_API.isAddUsedwMSBBit(module))
           {
              module.getWrusedw().setCurWidth(widthu + 1);
           }
           else
           {
               module.getWrusedw().setCurWidth(widthu);
           }
           module.getWrusedw().set(module.getBooleanProperty("WRUSEDW_INTERNAL").get());
       }
       // Common to both dual-clock branches: the block-type parameter is marked unused and every
       // single-clock-only port is switched off.
       module.getRAM_BLOCK_TYPE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
       module.getClock().set(false);
       module.getAlmost_full().set(false);
       module.getAlmost_empty().set(false);
       module.getFull().set(false);
       module.getEmpty().set(false);
       module.getUsedw().set(false);
       module.getSclr().set(false);

       // Writes the type that onModuleDataRetrieved tests to choose its dual-clock reading.
       module.getLPM_TYPE().set("dcfifo");
     }
     else
     {  // scfifo
         // Unlike the dual-clock path, the scfifo path toggles this parameter's usage state, so it
         // is hidden when not applicable rather than forced OFF.
         if (ALTFIFO_PORTS_PARAMS_API.isAddRamOutputRegisterEnabled(module))
         {
           module.getADD_RAM_OUTPUT_REGISTER().setCurUsageState(JRPropertyImpl.UsageState.USED);
           if (ALTFIFO_PORTS_PARAMS_API.isAddRamOutputRegister(module))
           {
             module.getADD_RAM_OUTPUT_REGISTER().set("ON");
           }
           else
           {
             module.getADD_RAM_OUTPUT_REGISTER().set("OFF");
           }
         }
         else
         {
           module.getADD_RAM_OUTPUT_REGISTER().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
         }

         if (ALTFIFO_PORTS_PARAMS_API.isScfifoAlmostEmpty(module))
         {
           module.getALMOST_EMPTY_VALUE().setCurUsageState(JRPropertyImpl.UsageState.USED);
           // The threshold string must be a plain integer; otherwise an error is posted and the
           // parameter keeps its value. Retrieval always stores it with Integer.toString.
           try
           {
             module.getALMOST_EMPTY_VALUE().set(Integer.parseInt(module.getStringProperty("ALMOST_EMPTY_VALUE_INTERNAL").get()));
           }
           catch (NumberFormatException e)
           {
             postErrorMessage(logger, "Almost empty value must be an integer");
           }
         }
         else
         {
           module.getALMOST_EMPTY_VALUE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
         }


         // Same rule as the almost-empty threshold: the text must parse as an integer, or an error
         // is posted and the stored value is left alone.
         if (ALTFIFO_PORTS_PARAMS_API.isScfifoAlmostFull(module))
         {
           module.getALMOST_FULL_VALUE().setCurUsageState(JRPropertyImpl.UsageState.USED);
           try
           {
             module.getALMOST_FULL_VALUE().set(Integer.parseInt(module.getStringProperty("ALMOST_FULL_VALUE_INTERNAL").get()));
           }
           catch (NumberFormatException e)
           {
             postErrorMessage(logger, "Almost full value must be an integer");
           }
         }
         else
         {
           module.getALMOST_FULL_VALUE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
         }

         // As in the dual-clock path, a defaulted size of 0 is written out as 256 words.
         module.getLPM_NUMWORDS().set(numWords);

        if (module.getBooleanProperty("SHOW_AHEAD_MODE_INTERNAL").get())
        {
          module.getLPM_SHOWAHEAD().set("ON");
        }
        else
        {
          module.getLPM_SHOWAHEAD().set("OFF");
        }

        module.getLPM_WIDTH().set(width);
        if (!isInRange(width, module.getIntProperty("LPM_WIDTH_INTERNAL").getLegalRanges()))
        {
            List<IParameterDescriptor.Range> list = module.getIntProperty("LPM_WIDTH_INTERNAL").getLegalRanges();
            Integer[] NEW_WIDTH_DEFAULT_RANGE = new Integer[list.size()+1];
            int i = 0;
            for (i = 0; i < list.size(); i++)
            {
                NEW_WIDTH_DEFAULT_RANGE[i] = (Integer) list.get(i).getLow();
            }
            NEW_WIDTH_DEFAULT_RANGE[i] = width;

            module.getIntProperty("LPM_WIDTH_INTERNAL").setAltValue(NEW_WIDTH_DEFAULT_RANGE);
            module.getIntProperty("LPM_WIDTH_R_INTERNAL").setAltValue(NEW_WIDTH_DEFAULT_RANGE);
        }

        module.getLPM_WIDTHU().set(widthu);
        if (module.getBooleanProperty("OVERFLOW_CHECKING_INTERNAL").get())
        {
          module.getOVERFLOW_CHECKING().set("OFF");
        }
        else
        {
          module.getOVERFLOW_CHECKING().set("ON");
        }
        
        if(module.getBooleanProperty("UNDERFLOW_CHECKING_INTERNAL").get())
        {
          module.getUNDERFLOW_CHECKING().set("OFF");
        }
        else
        {
          module.getUNDERFLOW_CHECKING().set("ON");
        }
        if(module.getBooleanProperty("USE_EAB_INTERNAL").get())
        {
          module.getUSE_EAB().set("OFF");
        }
        else
        {
          module.getUSE_EAB().set("ON");
        }
        // update lpm hint
        tempStr = ALTFIFO_PORTS_PARAMS_API.getMaxDepthString(module);
        if (!tempStr.isEmpty())
        {
          lpmHintStr += tempStr;
          delimStr = ",";
        }
        tempStr = ALTFIFO_PORTS_PARAMS_API.getMaximizeSpeedString(module);
        if (!tempStr.isEmpty())
        {
          lpmHintStr += delimStr;
          lpmHintStr += tempStr;
          delimStr = ",";
        }
        if (!ALTFIFO_PORTS_PARAMS_API.isLC(module))
        {
          tempStr = delimStr;
          tempStr += "RAM_BLOCK_TYPE=";
          tempStr += module.getStringProperty("RAM_BLOCK_TYPE_INTERNAL").get();
          lpmHintStr += tempStr;
        }
        module.getLPM_HINT().set(lpmHintStr);

        // The single-clock variant takes its reset enable from the scfifo flag; the dcfifo flag
        // holds the same value after retrieval but may diverge once the GUI changes one.
        module.getAclr().set(module.getBooleanProperty("SCFIFO_ACLR_INTERNAL").get());
        module.getAclr().setCurWidth(0);
        
        // Port enables use the same helper tests that decided whether the threshold parameters are
        // marked used.
        module.getAlmost_empty().set(ALTFIFO_PORTS_PARAMS_API.isScfifoAlmostEmpty(module));
        module.getAlmost_empty().setCurWidth(0);
        
        module.getAlmost_full().set(ALTFIFO_PORTS_PARAMS_API.isScfifoAlmostFull(module));
        module.getAlmost_full().setCurWidth(0);
        
        module.getClock().set(true);
        module.getClock().setCurWidth(0);
        
        module.getData().setCurWidth(width);
        module.getData().set(true);
        
        module.getEmpty().set(module.getBooleanProperty("EMPTY_INTERNAL").get());
        module.getEmpty().setCurWidth(0);

        module.getFull().set(module.getBooleanProperty("FULL_INTERNAL").get());
        module.getFull().setCurWidth(0);
        
        module.getQ().setCurWidth(width);
        module.getQ().set(true);

        module.getRdreq().set(true);
        module.getRdreq().setCurWidth(0);
        
        module.getSclr().set(module.getBooleanProperty("SCLR_INTERNAL").get());
        module.getSclr().setCurWidth(0);
        
        module.getUsedw().set(module.getBooleanProperty("USEDW_INTERNAL").get());
        // The word count port is as wide as the counter: 256 words give 8 bits.
        module.getUsedw().setCurWidth(widthu);
        
        module.getWrreq().set(true);
        module.getWrreq().setCurWidth(0);
        
        // All dual-clock-only ports are switched off, mirroring what the dcfifo path does to the
        // single-clock ports.
        module.getWrempty().set(false);
        module.getWrfull().set(false);
        module.getWrusedw().set(false);

        
        module.getRdempty().set(false);
        module.getRdfull().set(false);
        module.getRdusedw().set(false);
        
        module.getWrclk().set(false);
        
        module.getRdclk().set(false);

        // Writes the type that onModuleDataRetrieved reads to choose its single-clock reading.
        module.getLPM_TYPE().set("scfifo");
       
     }

     // Always returns true; validation problems are reported only through the logger.
     return true;
   }
   
   /**
    * Switching data models triggers no extra work here; validation already picks the model on each
    * run.
    */
   public void
   onModuleDataModelChange(T module)
   {
   }
   
   /**
    * Posts the text with the generic Other id at Info level.
    */
   void postWarningMessage(IMessageLogger logger, String messageString)
   {
       Message m = Message.create(EMessageID.Other);
       m.setLevel(EMessageLevel.Info);
       m.setProblemDescription(messageString);
       logger.receiveMessage(m);
   }
   
   /**
    * Posts the text with the generic Other id at Error level, which is how size and threshold
    * problems reach the user.
    */
   void postErrorMessage(IMessageLogger logger, String messageString)
   {
       Message m = Message.create(EMessageID.Other);
       m.setLevel(EMessageLevel.Error);
       m.setProblemDescription(messageString);
       logger.receiveMessage(m);
   }
   
   /**
    * Expands each range into its integers and then searches them one by one. Ranges [1,4] and
    * [8,8] give 1, 2, 3, 4, 8, so 8 is in range and 5 is not. An empty list, or one whose ranges
    * all start at Integer.MIN_VALUE or have high below low, always yields false. Memory grows with
    * the span of each range.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })  
   private boolean isInRange(int currentValue, List<IParameterDescriptor.Range> list)
  {
    Vector rangeItems = new Vector();

    Iterator<IParameterDescriptor.Range> iterator = list.iterator();
    while (iterator.hasNext())
    {
      IParameterDescriptor.Range range = iterator.next();

      // A low end of Integer.MIN_VALUE skips the range entirely, so such an unbounded range admits
      // no value.
      if ((Integer)range.getLow() != Integer.MIN_VALUE)
      {
        // Spans with high above low add every integer from low to high inclusive.
        if ((Integer)range.getHigh() > (Integer)range.getLow())
        {
          for (int i = (Integer)range.getLow(); i <= (Integer)range.getHigh(); i++)
            rangeItems.addElement(i);
        }
        else if (((Integer)range.getHigh()).intValue() == ((Integer)range.getLow()).intValue())
        {
          // A single-point range with high equal to low adds just that value; ranges with high
          // below low add nothing.
          rangeItems.addElement((Integer)range.getLow());
        }
      }
    }

    Iterator it = rangeItems.iterator();
    while (it.hasNext())
    {
      // Each element is compared through its decimal string form, parsed back to an int.
      boolean v = (currentValue == Integer.valueOf(it.next().toString()).intValue());
      if (v == true) return true;
    }

    return false;
  }
}
