/*
 * Implements the wizard extension hooks for a DQ/DQS I/O block model: it creates boolean and
 * string "_INTERNAL" mirror properties, fills them from the model's string parameters when saved
 * data is loaded, and on validation reconciles them, writes them back to the string parameters and
 * turns the block's ports on or off with their widths. The mirrors are the shared state:
 * onModuleInitialized must create them before onModuleDataRetrieved sets them, and
 * onModuleValidate reads them, corrects combinations that cannot coexist and posts Info or Error
 * messages. The inner PresetsHandler lists the *_preset.xml files found next to the running code,
 * copies one file's attributes into the model, and tests whether the model already matches a file.
 * onModuleDataRetrieved uses it to choose the name kept in CURRENT_PRESET_INTERNAL, falling back
 * to "Custom".
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrutilities.JRMegaUtilities;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.megawizard2.mwmodule.JRModuleContext;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The type parameter ties every hook to the model class. Its typed getters (getUSE_DQS and the
 * like) hold the public string and integer parameters, and its named property lookups hold the
 * _INTERNAL mirrors. The class has no fields of its own, so all state lives on the module.
 */
public class ALTDQ_DQS_ModuleExt< T extends ALTDQ_DQS_MegawizardModel > implements JRIProxyModuleExtension<T> {

   /**
    * Registers one PresetsHandler per module under its class key, so the later hooks can fetch it
    * with getExtension, then creates every mirror. onModuleDataRetrieved and onModuleValidate look
    * these up by name with getBooleanProperty and getStringProperty, so a name used there must
    * also be created here.
    */
   @Override
   public boolean onModuleInitialized(final T module) {
	  PresetsHandler presetsHandler = new PresetsHandler();
	  module.addExtension(presetsHandler, PresetsHandler.class);

      // The preset name starts as "Custom"; onModuleDataRetrieved replaces it with a matched or
      // default preset name.
      module.setStringProperty("CURRENT_PRESET_INTERNAL");
      module.getStringProperty("CURRENT_PRESET_INTERNAL").setValueString("Custom");

      // data strings
      module.setStringProperty("DQS_INPUT_FREQUENCY_INTERNAL","0");
      // data booleans
      module.setBoolProperty("ADD_MEM_FITTER_GROUP_ASSIGNMENTS_INTERNAL");
      // half_rate_parameters booleans
      module.setBoolProperty("USE_HALF_RATE_INTERNAL");
      // dynamic_OCT_parameters booleans
      module.setBoolProperty("USE_DYNAMIC_OCT_INTERNAL");
      module.setBoolProperty("DYNAMIC_OCT_USAGE_ERROR");
      // DQS_parameters booleans
      module.setBoolProperty("USE_DQS_INTERNAL");
      module.setBoolProperty("USE_DQS_INPUT_PATH_INTERNAL");
      module.setBoolProperty("USE_DQS_OUTPUT_PATH_INTERNAL");
      module.setBoolProperty("USE_DQSN_IO_INTERNAL");
      module.setBoolProperty("DQSN_USAGE_ERROR");
      // Differential DQSn and the DQS input delay chain are the only booleans created with a true
      // default; the others take whatever default the one-argument setBoolProperty gives.
      module.setBoolProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL", true);
      module.setBoolProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL");
      module.setBoolProperty("USE_DQS_INPUT_DELAY_CHAIN_INTERNAL", true);
      module.setBoolProperty("USE_DQS_DELAY_CHAIN_INTERNAL");
      module.setBoolProperty("USE_DQS_BUSOUT_DELAY_CHAIN_INTERNAL");
      module.setBoolProperty("USE_DQS_ENABLE_INTERNAL");
      module.setBoolProperty("USE_DQS_ENABLE_CTRL_INTERNAL");
      module.setBoolProperty("USE_DQS_ENABLE_DELAY_CHAIN_INTERNAL");
      module.setBoolProperty("DQS_OFFSET_CTRL_ENABLE_INTERNAL");
      module.setBoolProperty("DQS_CTRL_LATCHES_ENABLE_INTERNAL");
// DQS output
      module.setBoolProperty("USE_DQS_OUTPUT_PATH_INTERNAL");
      module.setBoolProperty("USE_DQS_OUTPUT_DELAY_CHAIN1_INTERNAL");
      module.setBoolProperty("USE_DQS_OUTPUT_DELAY_CHAIN2_INTERNAL");
      module.setBoolProperty("USE_DQS_OE_PATH_INTERNAL");
      module.setBoolProperty("USE_DQS_OE_DELAY_CHAIN1_INTERNAL");
      module.setBoolProperty("USE_DQS_OE_DELAY_CHAIN2_INTERNAL");
      module.setBoolProperty("DQS_OE_REG_MODE_NONE_INTERNAL");
      module.setBoolProperty("DQS_OE_REG_MODE_FF_INTERNAL");
      module.setBoolProperty("DQS_OE_REG_MODE_DDIO_INTERNAL");

      // DQ delays and registers
      module.setBoolProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL");
      module.setBoolProperty("USE_DQ_IPA_INTERNAL");
      module.setBoolProperty("DQ_RESYNC_REG_MODE_INTERNAL");
      module.setBoolProperty("DQ_HALF_RATE_USE_DATAOUTBYPASS_INTERNAL");
      module.setBoolProperty("DQ_INPUT_REG_MODE_NONE_INTERNAL");
      module.setBoolProperty("DQ_INPUT_REG_MODE_FF_INTERNAL");
      module.setBoolProperty("DQ_INPUT_REG_MODE_DDIO_INTERNAL");
      module.setBoolProperty("USE_DQ_INPUT_DELAY_CHAIN_INTERNAL");
      module.setBoolProperty("USE_DQ_OUTPUT_DELAY_CHAIN1_INTERNAL");
      module.setBoolProperty("USE_DQ_OUTPUT_DELAY_CHAIN2_INTERNAL");
      module.setBoolProperty("DQ_OUTPUT_REG_MODE_NONE_INTERNAL");
      module.setBoolProperty("DQ_OUTPUT_REG_MODE_FF_INTERNAL");
      module.setBoolProperty("DQ_OUTPUT_REG_MODE_DDIO_INTERNAL");
      module.setBoolProperty("USE_DQ_OE_PATH_INTERNAL");
      module.setBoolProperty("USE_DQ_OE_DELAY_CHAIN1_INTERNAL");
      module.setBoolProperty("USE_DQ_OE_DELAY_CHAIN2_INTERNAL");
      module.setBoolProperty("DQ_OE_REG_MODE_NONE_INTERNAL");
      module.setBoolProperty("DQ_OE_REG_MODE_FF_INTERNAL");
      module.setBoolProperty("DQ_OE_REG_MODE_DDIO_INTERNAL");

      // IO clock divider parameters
      module.setBoolProperty("USE_IO_CLOCK_DIVIDER_MASTERIN_INTERNAL");
      module.setBoolProperty("USE_IO_CLOCK_DIVIDER_SLAVEOUT_INTERNAL");
      // OCT parameters
      module.setBoolProperty("USE_OCT_DELAY_CHAIN1_INTERNAL");
      module.setBoolProperty("USE_OCT_DELAY_CHAIN2_INTERNAL");
      module.setBoolProperty("OCT_REG_MODE_NONE_INTERNAL");
      module.setBoolProperty("OCT_REG_MODE_FF_INTERNAL");
      module.setBoolProperty("OCT_REG_MODE_DDIO_INTERNAL");

      return true;

   }

   /**
    * Nothing to release here: the mirrors and the PresetsHandler are held by the module itself.
    */
   @Override
   public boolean onModuleShutdown(final T module) {
      return true;
   }

   /**
    * Runs after the saved parameters are loaded. It turns each public string parameter into its
    * boolean or string mirror and derives the two usage-error flags, and only then resolves the
    * preset, so any preset applied at the end overwrites the mirrors just filled.
    */
   @Override
   public boolean onModuleDataRetrieved(final T module) {
	   // The context is cast to the concrete JRModuleContext; the only call made on it is
	   // isNewVariation, which separates a newly created block from one being reopened.
	   JRModuleContext extension = (JRModuleContext)module.getExtension(JRIModuleContext.class);

       String defaultPreset = "";
       String currentPreset = "";
  	   // Fetches the handler registered in onModuleInitialized; the preset directory is listed
  	   // again on every call.
  	   PresetsHandler presetsHandler = (PresetsHandler) module.getExtension(PresetsHandler.class);
  	   String[] presetsList = presetsHandler.getPresetsList();
  	   int i = 0;
  	   int i_max = 0;
	   int temp_int = 0;

	  // local variables to keep the string values
	  int number_of_bidir_dq_internal = module.getNUMBER_OF_BIDIR_DQ().get();
      String dqs_input_frequency_internal = "0";
	  String temp_dqs_input_frequency_str = module.getDQS_INPUT_FREQUENCY().get();

      // Normalises a text such as "300 MHz": lower-casing and removing every space gives "300mhz",
      // "mhz" is found at index 3 and cut off, leaving "300". "UNUSED" becomes "0". A value with
      // no unit, such as "300", passes through unchanged, and so does one starting with "mhz",
      // because the cut needs an index above zero.
      temp_dqs_input_frequency_str = temp_dqs_input_frequency_str.toLowerCase();
      temp_dqs_input_frequency_str = temp_dqs_input_frequency_str.replaceAll(" ", "");
      temp_int = temp_dqs_input_frequency_str.indexOf("mhz");
      if (temp_int > 0) {
    	  temp_dqs_input_frequency_str = temp_dqs_input_frequency_str.substring(0, temp_int);
      } else if (temp_dqs_input_frequency_str.equalsIgnoreCase("UNUSED")) {
    	  temp_dqs_input_frequency_str = "0";
      }
      dqs_input_frequency_internal = temp_dqs_input_frequency_str;

	  // Each public flag is stored as text; only a case-insensitive "TRUE" counts as true, so an
	  // empty value, "FALSE" or any other spelling gives false.
	  boolean is_add_mem_fitter_group_assignments_internal = module.getADD_MEM_FITTER_GROUP_ASSIGNMENTS().get().equalsIgnoreCase("TRUE");

	  boolean is_use_half_rate_internal = module.getUSE_HALF_RATE().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_internal = module.getUSE_DQS().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_input_internal = module.getUSE_DQS_INPUT_PATH().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_output_internal = module.getUSE_DQS_OUTPUT_PATH().get().equalsIgnoreCase("TRUE");
      // DQS_DQSN_MODE feeds three mirrors: any value but NONE turns on DQSn I/O, and DIFFERENTIAL
      // or COMPLEMENTARY picks the mode. A value that is neither leaves DQSn on with both mode
      // flags false, which onModuleValidate later maps to differential.
      boolean is_use_dqsn_io_internal = !(module.getDQS_DQSN_MODE().get().equalsIgnoreCase("NONE"));
      boolean is_dqs_dqsn_differential_internal = module.getDQS_DQSN_MODE().get().equalsIgnoreCase("DIFFERENTIAL");
      boolean is_dqs_dqsn_complementary_internal = module.getDQS_DQSN_MODE().get().equalsIgnoreCase("COMPLEMENTARY");
      boolean is_delay_chain_internal = module.getUSE_DQS_DELAY_CHAIN().get().equalsIgnoreCase("TRUE");
      boolean is_dqs_input_delay_chain_internal = module.getUSE_DQS_INPUT_DELAY_CHAIN().get().equalsIgnoreCase("TRUE");
      boolean is_dqs_busout_delay_chain_internal = module.getUSE_DQSBUSOUT_DELAY_CHAIN().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_enable_internal = module.getUSE_DQS_ENABLE().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_enable_ctrl_internal = module.getUSE_DQS_ENABLE_CTRL().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_enable_delay_chain_internal = module.getUSE_DQSENABLE_DELAY_CHAIN().get().equalsIgnoreCase("TRUE");
      boolean is_dqs_offset_ctrl_enable_internal =  module.getDQS_OFFSETCTRL_ENABLE().get().equalsIgnoreCase("TRUE");
      boolean is_dqs_ctrl_latches_enable_internal =  module.getDQS_CTRL_LATCHES_ENABLE().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_output_path_internal = module.getUSE_DQS_OUTPUT_PATH().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_output_delay_chain1_internal = module.getUSE_DQS_OUTPUT_DELAY_CHAIN1().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_output_delay_chain2_internal = module.getUSE_DQS_OUTPUT_DELAY_CHAIN2().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_oe_path_internal = module.getUSE_DQS_OE_PATH().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_oe_delay_chain1_internal = module.getUSE_DQS_OE_DELAY_CHAIN1().get().equalsIgnoreCase("TRUE");
      boolean is_use_dqs_oe_delay_chain2_internal = module.getUSE_DQS_OE_DELAY_CHAIN2().get().equalsIgnoreCase("TRUE");
      // Each register-mode string becomes three one-hot flags for NONE, FF and DDIO. A value
      // outside these three leaves all three false, and the write-back in onModuleValidate then
      // keeps the old string.
      boolean is_use_dqs_oe_register_none_internal = module.getDQS_OE_REG_MODE().get().equalsIgnoreCase("NONE");
      boolean is_use_dqs_oe_register_ff_internal = module.getDQS_OE_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_use_dqs_oe_register_ddio_internal = module.getDQS_OE_REG_MODE().get().equalsIgnoreCase("DDIO");

      // Bidirectional DQ count as used once the count is above zero; zero or a negative count
      // means none.
      boolean is_use_dq_bidir_internal = number_of_bidir_dq_internal > 0;
      boolean is_dq_input_reg_clk_use_clkn_internal = module.getDQ_INPUT_REG_USE_CLKN().get().equalsIgnoreCase("TRUE");
      boolean is_use_dq_ipa_internal = module.getUSE_DQ_IPA().get().equalsIgnoreCase("TRUE");
      // The resync mode is a single flag, true only for the value FF.
      boolean is_dq_resync_reg_mode_internal = module.getDQ_RESYNC_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_dq_half_rate_use_dataoutbypass_internal = module.getDQ_HALF_RATE_USE_DATAOUTBYPASS().get().equalsIgnoreCase("TRUE");
      boolean is_dq_input_register_none_internal = module.getDQ_INPUT_REG_MODE().get().equalsIgnoreCase("NONE");
      boolean is_dq_input_register_ff_internal = module.getDQ_INPUT_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_dq_input_register_ddio_internal = module.getDQ_INPUT_REG_MODE().get().equalsIgnoreCase("DDIO");
      boolean is_use_dq_input_delay_chain_internal = module.getUSE_DQ_INPUT_DELAY_CHAIN().get().equalsIgnoreCase("TRUE");
      boolean is_use_dq_output_delay_chain1_internal = module.getUSE_DQ_OUTPUT_DELAY_CHAIN1().get().equalsIgnoreCase("TRUE");
      boolean is_use_dq_output_delay_chain2_internal = module.getUSE_DQ_OUTPUT_DELAY_CHAIN2().get().equalsIgnoreCase("TRUE");
      boolean is_dq_output_register_none_internal = module.getDQ_OUTPUT_REG_MODE().get().equalsIgnoreCase("NONE");
      boolean is_dq_output_register_ff_internal = module.getDQ_OUTPUT_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_dq_output_register_ddio_internal = module.getDQ_OUTPUT_REG_MODE().get().equalsIgnoreCase("DDIO");
      boolean is_use_dq_oe_path_internal = module.getUSE_DQ_OE_PATH().get().equalsIgnoreCase("TRUE");
      boolean is_use_dq_oe_delay_chain1_internal = module.getUSE_DQ_OE_DELAY_CHAIN1().get().equalsIgnoreCase("TRUE");
      boolean is_use_dq_oe_delay_chain2_internal = module.getUSE_DQ_OE_DELAY_CHAIN2().get().equalsIgnoreCase("TRUE");
      boolean is_dq_oe_register_none_internal = module.getDQ_OE_REG_MODE().get().equalsIgnoreCase("NONE");
      boolean is_dq_oe_register_ff_internal = module.getDQ_OE_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_dq_oe_register_ddio_internal = module.getDQ_OE_REG_MODE().get().equalsIgnoreCase("DDIO");

      // IO clock divider parameters
      boolean is_io_clock_divider_masterin_internal = module.getUSE_IO_CLOCK_DIVIDER_MASTERIN().get().equalsIgnoreCase("TRUE");
      boolean is_io_clock_divider_slaveout_internal = module.getUSE_IO_CLOCK_DIVIDER_SLAVEOUT().get().equalsIgnoreCase("TRUE");
      boolean is_use_oct_internal = module.getUSE_DYNAMIC_OCT().get().equalsIgnoreCase("TRUE");
      boolean is_use_oct_delay_chain1_internal = module.getUSE_OCT_DELAY_CHAIN1().get().equalsIgnoreCase("TRUE");
      boolean is_use_oct_delay_chain2_internal = module.getUSE_OCT_DELAY_CHAIN2().get().equalsIgnoreCase("TRUE");
      boolean is_oct_register_none_internal = module.getOCT_REG_MODE().get().equalsIgnoreCase("NONE");
      boolean is_oct_register_ff_internal = module.getOCT_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_oct_register_ddio_internal = module.getOCT_REG_MODE().get().equalsIgnoreCase("DDIO");
      // for setting the parameter
      module.getBooleanProperty("ADD_MEM_FITTER_GROUP_ASSIGNMENTS_INTERNAL").set(is_add_mem_fitter_group_assignments_internal);

      module.getBooleanProperty("USE_HALF_RATE_INTERNAL").set(is_use_half_rate_internal);
      module.getBooleanProperty("USE_DYNAMIC_OCT_INTERNAL").set(is_use_oct_internal);
      // Dynamic OCT needs a path that both drives and receives: bidirectional DQ, or both DQS
      // input and output. Example: OCT on, no bidirectional DQ and DQS input only gives true;
      // adding the DQS output path gives false.
      module.getBooleanProperty("DYNAMIC_OCT_USAGE_ERROR").set(
    		  (is_use_oct_internal && !(is_use_dq_bidir_internal ||
    				  (is_use_dqs_input_internal && is_use_dqs_output_internal))));
      module.getBooleanProperty("USE_DQS_INTERNAL").set(is_use_dqs_internal);
      module.getBooleanProperty("USE_DQS_INPUT_PATH_INTERNAL").set(is_use_dqs_input_internal);
      module.getStringProperty("DQS_INPUT_FREQUENCY_INTERNAL").set(dqs_input_frequency_internal);
      module.getBooleanProperty("USE_DQS_OUTPUT_PATH_INTERNAL").set(is_use_dqs_output_internal);
      module.getBooleanProperty("USE_DQSN_IO_INTERNAL").set(is_use_dqsn_io_internal);
      // DQSn needs at least one DQS path. Example: DQS_DQSN_MODE DIFFERENTIAL with both DQS paths
      // off gives true; turning on either path clears it.
      module.getBooleanProperty("DQSN_USAGE_ERROR").set(is_use_dqsn_io_internal && !((is_use_dqs_input_internal == true) ||
    		  (is_use_dqs_output_path_internal == true)));

      module.getBooleanProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL").set(is_dqs_dqsn_differential_internal);
      module.getBooleanProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL").set(is_dqs_dqsn_complementary_internal);
      module.getBooleanProperty("USE_DQS_INPUT_DELAY_CHAIN_INTERNAL").set(is_dqs_input_delay_chain_internal);
      module.getBooleanProperty("USE_DQS_DELAY_CHAIN_INTERNAL").set(is_delay_chain_internal);
      module.getBooleanProperty("USE_DQS_BUSOUT_DELAY_CHAIN_INTERNAL").set(is_dqs_busout_delay_chain_internal);
      module.getBooleanProperty("USE_DQS_ENABLE_INTERNAL").set(is_use_dqs_enable_internal);
      module.getBooleanProperty("USE_DQS_ENABLE_CTRL_INTERNAL").set(is_use_dqs_enable_ctrl_internal);
      module.getBooleanProperty("USE_DQS_ENABLE_DELAY_CHAIN_INTERNAL").set(is_use_dqs_enable_delay_chain_internal);
      module.getBooleanProperty("DQS_OFFSET_CTRL_ENABLE_INTERNAL").set(is_dqs_offset_ctrl_enable_internal);
      module.getBooleanProperty("DQS_CTRL_LATCHES_ENABLE_INTERNAL").set(is_dqs_ctrl_latches_enable_internal);
      module.getBooleanProperty("USE_DQS_OUTPUT_PATH_INTERNAL").set(is_use_dqs_output_path_internal);
      module.getBooleanProperty("USE_DQS_OUTPUT_DELAY_CHAIN1_INTERNAL").set(is_use_dqs_output_delay_chain1_internal);
      module.getBooleanProperty("USE_DQS_OUTPUT_DELAY_CHAIN2_INTERNAL").set(is_use_dqs_output_delay_chain2_internal);
      module.getBooleanProperty("USE_DQS_OE_PATH_INTERNAL").set(is_use_dqs_oe_path_internal);
      module.getBooleanProperty("USE_DQS_OE_DELAY_CHAIN1_INTERNAL").set(is_use_dqs_oe_delay_chain1_internal);
      module.getBooleanProperty("USE_DQS_OE_DELAY_CHAIN2_INTERNAL").set(is_use_dqs_oe_delay_chain2_internal);
      module.getBooleanProperty("DQS_OE_REG_MODE_NONE_INTERNAL").set(is_use_dqs_oe_register_none_internal);
      module.getBooleanProperty("DQS_OE_REG_MODE_FF_INTERNAL").set(is_use_dqs_oe_register_ff_internal);
      module.getBooleanProperty("DQS_OE_REG_MODE_DDIO_INTERNAL").set(is_use_dqs_oe_register_ddio_internal);

      module.getBooleanProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL").set(is_dq_input_reg_clk_use_clkn_internal);
      module.getBooleanProperty("USE_DQ_IPA_INTERNAL").set(is_use_dq_ipa_internal);
      module.getBooleanProperty("DQ_RESYNC_REG_MODE_INTERNAL").set(is_dq_resync_reg_mode_internal);
      module.getBooleanProperty("DQ_HALF_RATE_USE_DATAOUTBYPASS_INTERNAL").set(is_dq_half_rate_use_dataoutbypass_internal);
      module.getBooleanProperty("DQ_INPUT_REG_MODE_NONE_INTERNAL").set(is_dq_input_register_none_internal);
      module.getBooleanProperty("DQ_INPUT_REG_MODE_FF_INTERNAL").set(is_dq_input_register_ff_internal);
      module.getBooleanProperty("DQ_INPUT_REG_MODE_DDIO_INTERNAL").set(is_dq_input_register_ddio_internal);
      module.getBooleanProperty("USE_DQ_INPUT_DELAY_CHAIN_INTERNAL").set(is_use_dq_input_delay_chain_internal);
      module.getBooleanProperty("USE_DQ_OUTPUT_DELAY_CHAIN1_INTERNAL").set(is_use_dq_output_delay_chain1_internal);
      module.getBooleanProperty("USE_DQ_OUTPUT_DELAY_CHAIN2_INTERNAL").set(is_use_dq_output_delay_chain2_internal);
      module.getBooleanProperty("DQ_OUTPUT_REG_MODE_NONE_INTERNAL").set(is_dq_output_register_none_internal);
      module.getBooleanProperty("DQ_OUTPUT_REG_MODE_FF_INTERNAL").set(is_dq_output_register_ff_internal);
      module.getBooleanProperty("DQ_OUTPUT_REG_MODE_DDIO_INTERNAL").set(is_dq_output_register_ddio_internal);
      module.getBooleanProperty("USE_DQ_OE_PATH_INTERNAL").set(is_use_dq_oe_path_internal);
      module.getBooleanProperty("USE_DQ_OE_DELAY_CHAIN1_INTERNAL").set(is_use_dq_oe_delay_chain1_internal);
      module.getBooleanProperty("USE_DQ_OE_DELAY_CHAIN2_INTERNAL").set(is_use_dq_oe_delay_chain2_internal);
      module.getBooleanProperty("DQ_OE_REG_MODE_NONE_INTERNAL").set(is_dq_oe_register_none_internal);
      module.getBooleanProperty("DQ_OE_REG_MODE_FF_INTERNAL").set(is_dq_oe_register_ff_internal);
      module.getBooleanProperty("DQ_OE_REG_MODE_DDIO_INTERNAL").set(is_dq_oe_register_ddio_internal);
      // IO clock divider parameters
      module.getBooleanProperty("USE_IO_CLOCK_DIVIDER_MASTERIN_INTERNAL").set(is_io_clock_divider_masterin_internal);
      module.getBooleanProperty("USE_IO_CLOCK_DIVIDER_SLAVEOUT_INTERNAL").set(is_io_clock_divider_slaveout_internal);
      module.getBooleanProperty("USE_OCT_DELAY_CHAIN1_INTERNAL").set(is_use_oct_delay_chain1_internal);
      module.getBooleanProperty("USE_OCT_DELAY_CHAIN2_INTERNAL").set(is_use_oct_delay_chain2_internal);
      module.getBooleanProperty("OCT_REG_MODE_NONE_INTERNAL").set(is_oct_register_none_internal);
      module.getBooleanProperty("OCT_REG_MODE_FF_INTERNAL").set(is_oct_register_ff_internal);
      module.getBooleanProperty("OCT_REG_MODE_DDIO_INTERNAL").set(is_oct_register_ddio_internal);

        // The default preset is the first list entry, so it depends on the order in which the
        // directory listing returns the preset files. When no file is found the list holds only
        // "Custom", which then becomes the default.
        if (presetsList != null) {
           if (presetsList.length > 0) {
              defaultPreset = presetsList[0];
           }
        }
        // A new variation takes the default preset wholesale; if no file exists for that name,
        // setPresetParams only records the name.
        if (extension.isNewVariation()) {
           if (defaultPreset.length() > 0) {
              module.getStringProperty("CURRENT_PRESET_INTERNAL").set(defaultPreset);
              presetsHandler.setPresetParams(module, defaultPreset);
           }
        } else {
           // Every listed preset is tested without stopping at a match, so when several files
           // match the current settings the one listed last wins. The trailing "Custom" entry
           // matches only if a Custom_preset.xml file exists.
           i_max = presetsList.length;
    	   for(i=0; i<i_max; i++) {
    	         boolean matchesThisPreset = presetsHandler.matchAttributesByPreset(module, presetsList[i]);
    	         if(matchesThisPreset) {
    	            currentPreset = presetsList[i];
    	         }
    	   }
    	   // see if the current parameters have a preset match then set
           if (currentPreset.length() > 0) {
              // Re-applying the matched preset writes the file's values into the mirrors, which
              // agree with them because the public parameters the mirrors came from just matched
              // the file.
              module.getStringProperty("CURRENT_PRESET_INTERNAL").set(currentPreset);
              presetsHandler.setPresetParams(module, currentPreset);
           } else {
              // With no match the loaded parameters are kept and labelled "Custom".
              module.getStringProperty("CURRENT_PRESET_INTERNAL").set("Custom");
           }
        }
      return true;
   }

   /**
    * Reconciles the settings in a fixed order: read mirrors and parameters, apply family
    * overrides, auto-correct conflicting options with messages, set the RLDRAMII fields, apply
    * half-rate rules, write mirrors back to the public strings, and finally enable ports and set
    * widths. Each stage reads the local flags corrected by earlier stages, so moving a block
    * changes what the port logic sees. It always returns true; problems are reported only through
    * the logger.
    */
   @Override
   public boolean onModuleValidate(final T module, final IMessageLogger logger) {
	  // Set from the device family below; it stays false when the module has no context, so the
	  // ARRIAII overrides are then skipped.
	  boolean is_family_arriaii = false;

	  // Parameter Settings Tab
      String rldramii_mode_string = module.getRLDRAMII_MODE().get();

      // NONE means the RLDRAMII mode is off and any other value counts as used, but only X9, X18
      // and X36 set group sizes below.
      boolean is_rldramii_mode_used = !rldramii_mode_string.equalsIgnoreCase("NONE");
      boolean is_rldramii_mode_x9 = rldramii_mode_string.equalsIgnoreCase("X9");
      boolean is_rldramii_mode_x18 = rldramii_mode_string.equalsIgnoreCase("X18");
      boolean is_rldramii_mode_x36 = rldramii_mode_string.equalsIgnoreCase("X36");
      int number_of_dqs = 0;

	  boolean is_use_dqs_internal = module.getBooleanProperty("USE_DQS_INTERNAL").get();
      boolean is_use_dqs_input_internal = module.getBooleanProperty("USE_DQS_INPUT_PATH_INTERNAL").get();
      // Many mirrors are gated by their parent path here: a delay chain, enable or OE flag counts
      // only when its path is on, so a true value left over from an earlier setting is ignored.
      boolean is_dqs_delay_chain_internal = is_use_dqs_input_internal && (module.getBooleanProperty("USE_DQS_INPUT_DELAY_CHAIN_INTERNAL").get());
      // The DQS delay chain and the DQS input delay chain are separate options; the bus-out delay
      // chain and the dqs_bus_out port depend on the former.
      boolean is_delay_chain_internal = is_use_dqs_input_internal && (module.getBooleanProperty("USE_DQS_DELAY_CHAIN_INTERNAL").get());
      boolean is_delay_chain_delayctrlin_src_core_internal =
    		  is_delay_chain_internal && (module.getDQS_DELAY_CHAIN_DELAYCTRLIN_SOURCE().get().equalsIgnoreCase("CORE"));
      // Unlike the CORE test above, this one is not gated by the delay chain; the dll_delayctrlin
      // decision near the end adds that gate itself.
      boolean is_delay_chain_delayctrlin_src_dll_internal =
              module.getDQS_DELAY_CHAIN_DELAYCTRLIN_SOURCE().get().equalsIgnoreCase("DLL");
      // Phase control counts as used when its dynamic input is on or a nonzero static phase is
      // set; the same rule is used for DQS enable control and for input phase alignment.
      boolean is_delay_chain_phase_used_internal =
    		  module.getUSE_DQS_DELAY_CHAIN_PHASECTRLIN().get().equalsIgnoreCase("TRUE") ||
    		  (module.getDQS_DELAY_CHAIN_PHASE_SETTING().get() != 0);
      // These two compare with case-sensitive equals, so only the exact text "TRUE" turns them on.
      boolean is_dqs_offsetctrl_enable_internal =
    		  module.getDQS_OFFSETCTRL_ENABLE().get().equals("TRUE");
      boolean is_dqs_ctrl_latches_enable_internal =
    		  module.getDQS_CTRL_LATCHES_ENABLE().get().equals("TRUE");

      boolean is_use_dqsbusout_delay_chain_internal = is_delay_chain_internal &&
    		  (module.getBooleanProperty("USE_DQS_BUSOUT_DELAY_CHAIN_INTERNAL").get());
      boolean is_use_dqs_enable_internal = is_use_dqs_input_internal && (module.getBooleanProperty("USE_DQS_ENABLE_INTERNAL").get());
      boolean is_use_dqs_enable_ctrl_internal = is_use_dqs_enable_internal && (module.getBooleanProperty("USE_DQS_ENABLE_CTRL_INTERNAL").get());
      boolean is_enable_ctrl_phase_used_internal = module.getUSE_DQS_ENABLE_CTRL_PHASECTRLIN().get().equalsIgnoreCase("TRUE") ||
    		  (module.getDQS_ENABLE_CTRL_PHASE_SETTING().get() != 0);
      boolean is_use_dqs_enable_delay_chain_internal = is_use_dqs_enable_ctrl_internal && (module.getBooleanProperty("USE_DQS_ENABLE_DELAY_CHAIN_INTERNAL").get());
      boolean is_use_dqs_output_internal = (module.getBooleanProperty("USE_DQS_OUTPUT_PATH_INTERNAL").get());
      boolean is_use_dqs_output_delay_chain1_internal = is_use_dqs_output_internal && (module.getBooleanProperty("USE_DQS_OUTPUT_DELAY_CHAIN1_INTERNAL").get());
      boolean is_use_dqs_output_delay_chain2_internal  = is_use_dqs_output_internal && (module.getBooleanProperty("USE_DQS_OUTPUT_DELAY_CHAIN2_INTERNAL").get());
      boolean is_use_dqs_output_reg_mode_none = module.getDQS_OUTPUT_REG_MODE().get().equalsIgnoreCase("NONE");
      boolean is_use_dqs_output_reg_mode_ff = module.getDQS_OUTPUT_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_use_dqs_output_reg_mode_ddio = module.getDQS_OUTPUT_REG_MODE().get().equalsIgnoreCase("DDIO");
      boolean is_use_dqs_oe_internal = is_use_dqs_output_internal && (module.getBooleanProperty("USE_DQS_OE_PATH_INTERNAL").get());
      boolean is_use_dqs_oe_delay_chain1_internal = is_use_dqs_oe_internal && (module.getBooleanProperty("USE_DQS_OE_DELAY_CHAIN1_INTERNAL").get());
      boolean is_use_dqs_oe_delay_chain2_internal = is_use_dqs_oe_internal && (module.getBooleanProperty("USE_DQS_OE_DELAY_CHAIN2_INTERNAL").get());
      boolean is_use_dqs_oe_reg_mode_none = (module.getBooleanProperty("DQS_OE_REG_MODE_NONE_INTERNAL").get());
      boolean is_use_dqs_oe_reg_mode_ff = (module.getBooleanProperty("DQS_OE_REG_MODE_FF_INTERNAL").get());
      boolean is_use_dqs_oe_reg_mode_ddio = (module.getBooleanProperty("DQS_OE_REG_MODE_DDIO_INTERNAL").get());

      int num_bidir_dq = module.getNUMBER_OF_BIDIR_DQ().get();

      boolean is_use_dq_bidir_internal = num_bidir_dq > 0;
      int num_input_dq = module.getNUMBER_OF_INPUT_DQ().get();
      boolean is_use_dq_input_internal = num_input_dq > 0;
      // The input register mode comes from the one-hot mirrors; "used" simply means not NONE, so
      // it is also true when all three mirrors are false.
      boolean is_dq_input_reg_none = (module.getBooleanProperty("DQ_INPUT_REG_MODE_NONE_INTERNAL").get());
      boolean is_dq_input_reg_used = !is_dq_input_reg_none;
      boolean is_dq_input_reg_ff = (module.getBooleanProperty("DQ_INPUT_REG_MODE_FF_INTERNAL").get());
      boolean is_dq_input_reg_ddio = (module.getBooleanProperty("DQ_INPUT_REG_MODE_DDIO_INTERNAL").get());
      // Asynchronous and synchronous reset modes count as used for any value but NONE; they decide
      // the areset and sreset ports at the end.
      boolean is_dq_input_reg_async_used_internal = !(module.getDQ_INPUT_REG_ASYNC_MODE().get().equalsIgnoreCase("NONE"));
      boolean is_dq_input_reg_sync_used_internal = !(module.getDQ_INPUT_REG_SYNC_MODE().get().equalsIgnoreCase("NONE"));
      boolean is_dq_input_register_clk_src_core_internal =
    		  module.getDQ_INPUT_REG_CLK_SOURCE().get().equalsIgnoreCase("CORE");
      boolean is_dq_input_reg_clk_use_clkn_internal =
          (module.getBooleanProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL").get());

      boolean is_use_dq_ipa_internal = (module.getBooleanProperty("USE_DQ_IPA_INTERNAL").get());
      boolean is_dq_resync_reg_mode_internal = (module.getBooleanProperty("DQ_RESYNC_REG_MODE_INTERNAL").get());
      boolean is_dq_ipa_phase_used_internal =
    		  module.getUSE_DQ_IPA_PHASECTRLIN().get().equalsIgnoreCase("TRUE") ||
    		  (module.getDQ_IPA_PHASE_SETTING().get() != 0);

      boolean is_dq_half_rate_use_dataoutbypass_internal = (module.getBooleanProperty("DQ_HALF_RATE_USE_DATAOUTBYPASS_INTERNAL").get());
      boolean is_use_dq_input_delay_chain_internal = (module.getBooleanProperty("USE_DQ_INPUT_DELAY_CHAIN_INTERNAL").get());
      int num_output_dq = module.getNUMBER_OF_OUTPUT_DQ().get();
      boolean is_use_dq_output_internal = num_output_dq > 0;
      boolean is_use_dq_output_delay_chain1_internal  = is_use_dq_output_internal && (module.getBooleanProperty("USE_DQ_OUTPUT_DELAY_CHAIN1_INTERNAL").get());
      boolean is_use_dq_output_delay_chain2_internal  = is_use_dq_output_internal && (module.getBooleanProperty("USE_DQ_OUTPUT_DELAY_CHAIN2_INTERNAL").get());
      boolean is_use_dq_output_reg_mode_none  = (module.getBooleanProperty("DQ_OUTPUT_REG_MODE_NONE_INTERNAL").get());
      boolean is_use_dq_output_reg_mode_ff = (module.getBooleanProperty("DQ_OUTPUT_REG_MODE_FF_INTERNAL").get());
      module.getDQ_OUTPUT_REG_MODE().get().equalsIgnoreCase("FF");
      boolean is_use_dq_output_reg_mode_ddio = (module.getBooleanProperty("DQ_OUTPUT_REG_MODE_DDIO_INTERNAL").get());
      boolean is_dq_output_reg_async_used_internal = !(module.getDQ_OUTPUT_REG_ASYNC_MODE().get().equalsIgnoreCase("NONE"));
      boolean is_dq_output_reg_sync_used_internal = !(module.getDQ_OUTPUT_REG_SYNC_MODE().get().equalsIgnoreCase("NONE"));

      boolean is_use_dq_oe_internal = is_use_dq_output_internal && (module.getBooleanProperty("USE_DQ_OE_PATH_INTERNAL").get());
      boolean is_use_dq_oe_delay_chain1_internal = is_use_dq_oe_internal && (module.getBooleanProperty("USE_DQ_OE_DELAY_CHAIN1_INTERNAL").get());
      boolean is_use_dq_oe_delay_chain2_internal = is_use_dq_oe_internal && (module.getBooleanProperty("USE_DQ_OE_DELAY_CHAIN2_INTERNAL").get());
      boolean is_use_dq_oe_reg_mode_none  = (module.getBooleanProperty("DQ_OE_REG_MODE_NONE_INTERNAL").get());
      boolean is_use_dq_oe_reg_mode_ff = (module.getBooleanProperty("DQ_OE_REG_MODE_FF_INTERNAL").get());
      boolean is_use_dq_oe_reg_mode_ddio = (module.getBooleanProperty("DQ_OE_REG_MODE_DDIO_INTERNAL").get());
      boolean is_dq_oe_reg_async_used_internal = !(module.getDQ_OE_REG_ASYNC_MODE().get().equalsIgnoreCase("NONE"));
      boolean is_dq_oe_reg_sync_used_internal = !(module.getDQ_OE_REG_SYNC_MODE().get().equalsIgnoreCase("NONE"));

      boolean is_use_dqsn_io_internal = (module.getBooleanProperty("USE_DQSN_IO_INTERNAL").get());
      boolean is_dqs_dqsn_differential_internal = (module.getBooleanProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL").get());
      boolean is_dqs_dqsn_complementary_internal = (module.getBooleanProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL").get());

      boolean is_use_half_rate = (module.getBooleanProperty("USE_HALF_RATE_INTERNAL").get());
      boolean is_use_io_clock_divider_masterin = (module.getBooleanProperty("USE_IO_CLOCK_DIVIDER_MASTERIN_INTERNAL").get());
      boolean is_use_io_clock_divider_slaveout = (module.getBooleanProperty("USE_IO_CLOCK_DIVIDER_SLAVEOUT_INTERNAL").get());
      boolean is_io_clock_divider_clk_source_core =
    		  module.getIO_CLOCK_DIVIDER_CLK_SOURCE().get().equalsIgnoreCase("CORE");

      boolean is_use_dynamic_oct = (module.getBooleanProperty("USE_DYNAMIC_OCT_INTERNAL").get());
      boolean is_use_oct_delay_chain1_internal = (module.getBooleanProperty("USE_OCT_DELAY_CHAIN1_INTERNAL").get());
      boolean is_use_oct_delay_chain2_internal = (module.getBooleanProperty("USE_OCT_DELAY_CHAIN2_INTERNAL").get());
      boolean is_oct_reg_mode_none = (module.getBooleanProperty("OCT_REG_MODE_NONE_INTERNAL").get());
      boolean is_oct_reg_mode_ff = (module.getBooleanProperty("OCT_REG_MODE_FF_INTERNAL").get());
      boolean is_oct_reg_mode_ddio = (module.getBooleanProperty("OCT_REG_MODE_DDIO_INTERNAL").get());

      boolean is_add_mem_fitter_group_assignments_internal = (module.getBooleanProperty("ADD_MEM_FITTER_GROUP_ASSIGNMENTS_INTERNAL").get());
      // The frequency mirror should hold a bare number. If it does not parse as a float, the
      // public value with "mhz" removed is stored instead. The unit is then appended, so "300"
      // becomes "300mhz" and "0" becomes "0mhz" for the write-back below.
      String dqs_input_frequency_internal_string = module.getStringProperty("DQS_INPUT_FREQUENCY_INTERNAL").get();
      String dqs_input_frequency_string = module.getDQS_INPUT_FREQUENCY().get();
      try {
         Float.parseFloat(dqs_input_frequency_internal_string);
      } catch (NumberFormatException e) {
         dqs_input_frequency_internal_string = dqs_input_frequency_string.replaceAll("mhz", "");
         module.getStringProperty("DQS_INPUT_FREQUENCY_INTERNAL").set(dqs_input_frequency_internal_string);
      }
      dqs_input_frequency_internal_string = dqs_input_frequency_internal_string.concat("mhz");
      // Both are computed only in the half-rate branch.
      int total_dq_num = 0;
      int num_clk_div = 0;

      // Determine whether the current family is Arria II
      // The Arria II does not have IO_CLOCK_DIVIDER related ports:

  	   JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
  	   if(moduleContext!=null)
  	   {
  	      IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
  	      // Records the family's display name so the RLDRAMII error message below can quote it.
  	      module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
  	      if(curDeviceFamily.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)) //arriaii
  	      {
  	    	      // For ARRIAII each unsupported feature is cleared twice, in the local flag the
  	    	      // rest of this method reads and in the stored mirror or parameter, so both the
  	    	      // ports decided below and the next call see the feature off.
  	    	      is_family_arriaii = true;
  	    	      // Force the usage of OCT settings to zeroes and FALSE for AIIGX
  	    	      is_use_dynamic_oct=false;
  	          	  module.getBooleanProperty("USE_DYNAMIC_OCT_INTERNAL").set(false);

  	    	      is_use_oct_delay_chain1_internal = false;
  	          	  module.getBooleanProperty("USE_OCT_DELAY_CHAIN1_INTERNAL").set(false);

  	    	      is_use_oct_delay_chain2_internal = false;
  	          	  module.getBooleanProperty("USE_OCT_DELAY_CHAIN2_INTERNAL").set(false);

	    		  is_oct_reg_mode_none = true;
	        	  module.getBooleanProperty("OCT_REG_MODE_NONE_INTERNAL").set(true);

  	    	      is_oct_reg_mode_ff = false;
  	          	  module.getBooleanProperty("OCT_REG_MODE_FF_INTERNAL").set(false);

  	    	      is_oct_reg_mode_ddio = false;
  	          	  module.getBooleanProperty("OCT_REG_MODE_DDIO_INTERNAL").set(false);

  	    	      // force the dqs delay chain to false.
	          	  is_dqs_delay_chain_internal = false;
	          	  module.getBooleanProperty("USE_DQS_INPUT_DELAY_CHAIN_INTERNAL").set(false);

	          	  is_use_dqsbusout_delay_chain_internal = false;
	          	  module.getBooleanProperty("USE_DQS_BUSOUT_DELAY_CHAIN_INTERNAL").set(false);

	          	  // Phase-control strings are cleared directly in the public parameters, since
	          	  // onModuleInitialized creates no mirror for them.
	          	  module.getUSE_DQS_DELAY_CHAIN_PHASECTRLIN().set("FALSE");

	          	  is_use_dqs_enable_delay_chain_internal = false;
	          	  module.getBooleanProperty("USE_DQS_ENABLE_DELAY_CHAIN_INTERNAL").set(false);

	          	  module.getUSE_DQS_ENABLE_CTRL_PHASECTRLIN().set("FALSE");
	          	  module.getDQS_ENABLE_CTRL_PHASE_SETTING().set(0);
	    		  module.getDQS_ENABLE_CTRL_ADD_PHASE_TRANSFER_REG().set("FALSE");
                  module.getDQS_ENABLE_CTRL_INVERT_PHASE().set("FALSE");
                  module.getLEVEL_DQS_ENABLE().set("FALSE");

	          	  // With half rate switched off, every half-rate correction and half-rate port
	          	  // further down is skipped for this family.
	          	  is_use_half_rate = false;
	          	  module.getBooleanProperty("USE_HALF_RATE_INTERNAL").set(false);

                  module.getUSE_IO_CLOCK_DIVIDER_PHASECTRLIN().set("FALSE");
                  module.getIO_CLOCK_DIVIDER_PHASE_SETTING().set(0);
                  module.getIO_CLOCK_DIVIDER_INVERT_PHASE().set("FALSE");

	          	  is_use_io_clock_divider_masterin = false;
	          	  module.getBooleanProperty("USE_IO_CLOCK_DIVIDER_MASTERIN_INTERNAL").set(false);

	          	  is_dq_half_rate_use_dataoutbypass_internal = false;
	          	  module.getBooleanProperty("DQ_HALF_RATE_USE_DATAOUTBYPASS_INTERNAL").set(false);

	          	  is_use_dqs_output_delay_chain1_internal = false;
	          	  module.getBooleanProperty("USE_DQS_OUTPUT_DELAY_CHAIN1_INTERNAL").set(false);

	          	  is_use_dqs_output_delay_chain2_internal  = false;
	          	  module.getBooleanProperty("USE_DQS_OUTPUT_DELAY_CHAIN2_INTERNAL").set(false);

	          	  is_use_dqs_oe_delay_chain1_internal = false;
	          	  module.getBooleanProperty("USE_DQS_OE_DELAY_CHAIN1_INTERNAL").set(false);

	          	  is_use_dqs_oe_delay_chain2_internal = false;
	          	  module.getBooleanProperty("USE_DQS_OE_DELAY_CHAIN2_INTERNAL").set(false);

                  module.getUSE_DQ_INPUT_DELAY_CHAIN().set("FALSE");

	          	  is_use_dq_ipa_internal = false;
	          	  module.getBooleanProperty("USE_DQ_IPA_INTERNAL").set(false);

	          	  // Input phase alignment is also disabled in the editor, while the resync
	          	  // register option is enabled; resync per DQ is only written as FF for this
	          	  // family further down.
	          	  module.getBooleanProperty("USE_DQ_IPA_INTERNAL").setEnabled(false);

	          	  module.getBooleanProperty("DQ_RESYNC_REG_MODE_INTERNAL").setEnabled(true);

		          module.getUSE_DQ_IPA_PHASECTRLIN().set("FALSE");
                  module.getDQ_IPA_PHASE_SETTING().set(0);
                  module.getDQ_IPA_ADD_INPUT_CYCLE_DELAY().set("FALSE");
                  module.getDQ_IPA_BYPASS_OUTPUT_REGISTER().set("FALSE");
                  module.getDQ_IPA_ADD_PHASE_TRANSFER_REG().set("FALSE");
                  module.getDQ_IPA_INVERT_PHASE().set("FALSE");

	          	  is_use_dq_output_delay_chain1_internal = false;
	          	  module.getBooleanProperty("USE_DQ_OUTPUT_DELAY_CHAIN1_INTERNAL").set(false);

	          	  is_use_dq_output_delay_chain2_internal = false;
	          	  module.getBooleanProperty("USE_DQ_OUTPUT_DELAY_CHAIN2_INTERNAL").set(false);

	          	  is_use_dq_oe_delay_chain1_internal = false;
	          	  module.getBooleanProperty("USE_DQ_OE_DELAY_CHAIN1_INTERNAL").set(false);

	          	  is_use_dq_oe_delay_chain2_internal = false;
	          	  module.getBooleanProperty("USE_DQ_OE_DELAY_CHAIN2_INTERNAL").set(false);
  	      } else {
  	    	  is_family_arriaii = false;
	          // Other families cannot use the resync register, so its mirror is cleared and
	          // disabled. The local flag keeps the value read earlier, but the write-back below
	          // also requires the ARRIAII flag.
	          module.getBooleanProperty("DQ_RESYNC_REG_MODE_INTERNAL").set(false);
	          module.getBooleanProperty("DQ_RESYNC_REG_MODE_INTERNAL").setEnabled(false);
  	      }
  	   }

      // Some warnings based on current parameter values

      if ((is_use_dqs_input_internal) && (!is_dqs_delay_chain_internal) && (!is_delay_chain_internal))
      {
    	  // lets just turn on the dqs_input_delay_chain_internal
    	  is_dqs_delay_chain_internal = true;
    	  // An input path with neither delay chain is not allowed, so the input delay chain is
    	  // switched on. Because this runs after the family block, on ARRIAII with the DQS delay
    	  // chain off the input delay chain comes back on here.
    	  module.getBooleanProperty("USE_DQS_INPUT_DELAY_CHAIN_INTERNAL").set(true);
      }

      // turn on dqs_oe_path if dqs_output_path is present together with dqs input
      if (is_use_dqs_output_internal) {
    	  // When both DQS directions are in use the OE path is forced on; the Info message is
    	  // posted on every validation with both paths, whether or not a change was made.
    	  if ((!is_use_dqs_oe_internal) && (is_use_dqs_input_internal)) {
    		  // lets just turn on the dqs_oe_path
    		  module.getBooleanProperty("USE_DQS_OE_PATH_INTERNAL").set(true);
    		  is_use_dqs_oe_internal = true;
    	  }
  		  if (is_use_dqs_input_internal) {
  			  this.postWarningMessage(logger, "DQS output enable must be used when DQS input and output paths are used");
  		  }
      }

      // Applies the same rule as the error flag in onModuleDataRetrieved. When neither condition
      // holds, an Error is posted only if OCT is on; otherwise an Info message about the OCT
      // requirement is posted even though OCT is off.
      if ((is_use_dqs_input_internal && is_use_dqs_output_internal) || is_use_dq_bidir_internal) {
    	  module.getBooleanProperty("DYNAMIC_OCT_USAGE_ERROR").set(false);
      } else {
    	  if (is_use_dynamic_oct) {
    		  module.getBooleanProperty("DYNAMIC_OCT_USAGE_ERROR").set(true);
    		  this.postErrorMessage(logger, "OCT can only be used when bidirectional DQ is used or input and output DQS are used");
    	  } else {
    		  this.postWarningMessage(logger, "OCT can only be used when input and output DQS or bidirectional DQ is used");
    		  module.getBooleanProperty("DYNAMIC_OCT_USAGE_ERROR").set(false);
    	  }
      }

      // Bidirectional DQ force the DQ OE path on, with an Info message each time; with half rate a
      // second message about the OE register follows, and the register itself is changed later in
      // the half-rate block.
      if (is_use_dq_bidir_internal) {
    	  // just turn on the dq_oe_path if dq bidirectional is estblished
    	  module.getBooleanProperty("USE_DQ_OE_PATH_INTERNAL").set(true);
    	  is_use_dq_oe_internal = true;
		  this.postWarningMessage(logger, "DQ output enable must be used when bidirectional DQs are used");
		  if (is_use_half_rate) {
			  this.postWarningMessage(logger, "DQ output enable register must be used when half rate components are used");
		  }

      }

      // With a DDIO input register clocked from the core, clkn is cleared; the
      // DQ_INPUT_REG_USE_CLKN write-back further down reads the corrected local flag.
      if  (((is_use_dq_bidir_internal) || (is_use_dq_input_internal)) &&
    		  (is_dq_input_reg_ddio && is_dq_input_register_clk_src_core_internal && is_dq_input_reg_clk_use_clkn_internal)) {
    	  // turn off the clkn when using the core clock source
    	  module.getBooleanProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL").set(false);
    	  is_dq_input_reg_clk_use_clkn_internal = false;
      }

      // Print Error if the DQSN is used without one or both DQS input and output
      if ((is_use_dqs_input_internal == false) && (is_use_dqs_output_internal == false)) {
          // Recomputes DQSN_USAGE_ERROR from the corrected flags and posts an Error when DQSn is
          // on with no DQS path.
          if (is_use_dqsn_io_internal) {
    		  module.getBooleanProperty("DQSN_USAGE_ERROR").set(true);
        	  this.postErrorMessage(logger, "DQS and DQSn IO must be used with input or output DQS");
          } else {
        	  module.getBooleanProperty("DQSN_USAGE_ERROR").set(false);
          }
      } else {
    	  module.getBooleanProperty("DQSN_USAGE_ERROR").set(false);
      }
      // only use dqs if one or both of its components are used
      if ((is_use_dqs_input_internal == false) && (is_use_dqs_output_internal == false) && (is_use_dqsn_io_internal == false)) {
    	  // USE_DQS_INTERNAL is derived rather than taken from the user: true when input, output
    	  // or DQSn is on. Example: DQSn alone still gives true, alongside the Error above.
    	  module.getBooleanProperty("USE_DQS_INTERNAL").set(false);
    	  is_use_dqs_internal = false;
      } else {
    	  module.getBooleanProperty("USE_DQS_INTERNAL").set(true);
    	  is_use_dqs_internal = true;
      }
      // Print Error if the DQSN if in COMPLEMENTARY mode and Clock input Clkn is different from connecting back to the DQS BUS OUT

      if ((((module.getBooleanProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL").get() == false) &&
  		  (module.getBooleanProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL").get() == true)) ||
  		  ((module.getBooleanProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL").get() == true) &&
  		  (module.getBooleanProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL").get() == false))) &&
  		  module.getBooleanProperty("USE_DQSN_IO_INTERNAL").get()) {
    		  	// The check re-reads the stored mirrors, not the locals: clkn use and
    		  	// complementary DQSn must agree whenever DQSn I/O is on. Example: clkn true with
    		  	// differential mode posts the Error and marks all four properties; matching them,
    		  	// or turning DQSn off, clears the marks.
    		  	this.postErrorMessage(logger, "Must connect DDIO clkn to DQS_BUS from complementary DQSn when DQSn is in complementary mode");
    		  	((JRPropertyImpl)(module.getIntProperty("USE_DQSN_IO_INTERNAL"))).setRelatedToError(true);
    		  	((JRPropertyImpl)(module.getIntProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL"))).setRelatedToError(true);
    		  	((JRPropertyImpl)(module.getIntProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL"))).setRelatedToError(true);
    		  	((JRPropertyImpl)(module.getIntProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL"))).setRelatedToError(true);
      }
      else
      {
    		  	((JRPropertyImpl)(module.getIntProperty("USE_DQSN_IO_INTERNAL"))).setRelatedToError(false);
    		  	((JRPropertyImpl)(module.getIntProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL"))).setRelatedToError(false);
    		  	((JRPropertyImpl)(module.getIntProperty("DQ_INPUT_REG_CLK_USE_CLKN_INTERNAL"))).setRelatedToError(false);
    		  	((JRPropertyImpl)(module.getIntProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL"))).setRelatedToError(false);
      }
      // Memory Parameters Tab - RLDRAMII settings. These memory parameter settings
      // are here because it has global effects beyond the capabilities for Memory
      // Parameters Tab.
      if (is_rldramii_mode_used && !is_family_arriaii)
      {
    	  // X9 uses one DQS group and one DK, with DM_LOC NONE and QVLD in GROUP0.
    	  if(is_rldramii_mode_x9)
    	  {
    		  module.getDM_LOC().set("NONE");
    		  module.getQVLD_LOC().set("GROUP0");
    		  module.getUSE_DM().set("TRUE");
    		  module.getUSE_QVLD().set("TRUE");
    		  module.getNUMBER_OF_DQS().set(1);
    		  module.getNUMBER_OF_DK().set(1);
    	  }
    	  else if(is_rldramii_mode_x18)
    	  {
    		  // X18 uses two DQS groups and one DK, and QVLD goes to the group DM does not use.
    		  // Example: DM_LOC GROUP0 puts QVLD in GROUP1; any other DM_LOC value, NONE included,
    		  // puts it in GROUP0.
    		  if(module.getDM_LOC().get().equalsIgnoreCase("GROUP0"))
    		  {
    			  module.getQVLD_LOC().set("GROUP1");
    		  }
    		  else
    		  {
    			  module.getQVLD_LOC().set("GROUP0");
    		  }
    		  module.getUSE_DM().set("TRUE");
    		  module.getUSE_QVLD().set("TRUE");
    		  module.getNUMBER_OF_DQS().set(2);
    		  module.getNUMBER_OF_DK().set(1);
    	  }
    	  else if(is_rldramii_mode_x36)
    	  {
    		  // X36 leaves DM_LOC and QVLD_LOC as they are and sets two DQS groups and two DKs.
    		  module.getUSE_DM().set("TRUE");
    		  module.getUSE_QVLD().set("TRUE");
    		  module.getNUMBER_OF_DQS().set(2);
    		  module.getNUMBER_OF_DK().set(2);
    	  }
  		  // Every used RLDRAMII mode, including a value other than X9, X18 or X36, turns on the
  		  // whole QVLD, DM, DK and DKn port set.
  		  module.getQvld_areset().set(true);
  		  module.getQvld_sreset().set(true);
  		  module.getQvld_input_data_in().set(true);
  		  module.getQvld_input_data_out().set(true);
  		  module.getQvld_input_data_out_high().set(true);
  		  module.getQvld_input_data_out_low().set(true);
  		  module.getQvld_hr_input_data_out().set(true);
  	      module.getDm_areset().set(true);
  	      module.getDm_sreset().set(true);
  	      module.getDm_output_data_in().set(true);
  	      module.getDm_output_data_in_high().set(true);
  	      module.getDm_output_data_in_low().set(true);
  	      module.getDm_hr_output_data_in().set(true);
  	      module.getDm_oe_in().set(true);
  	      module.getDm_hr_oe_in().set(true);
  	      module.getDm_output_data_out().set(true);
  	      module.getDm_oe_out().set(true);
  	      module.getDk_areset().set(true);
  	      module.getDk_sreset().set(true);
  	      module.getDk_output_data_in().set(true);
  	      module.getDk_output_data_in_high().set(true);
  	      module.getDk_output_data_in_low().set(true);
  	      module.getDk_hr_output_data_in().set(true);
  	      module.getDk_oe_in().set(true);
  	      module.getDk_hr_oe_in().set(true);
  	      module.getDk_output_data_out().set(true);
  	      module.getDk_oe_out().set(true);
  	      module.getDkn_areset().set(true);
  	      module.getDkn_sreset().set(true);
  	      module.getDkn_output_data_in().set(true);
  	      module.getDkn_output_data_in_high().set(true);
  	      module.getDkn_output_data_in_low().set(true);
  	      module.getDkn_hr_output_data_in().set(true);
  	      module.getDkn_oe_in().set(true);
  	      module.getDkn_hr_oe_in().set(true);
  	      module.getDkn_output_data_out().set(true);
  	      module.getDkn_oe_out().set(true);
      } else {
    	  // Reached when the RLDRAMII mode is off or the family is ARRIAII; only the latter posts
    	  // the Error and marks RLDRAMII_MODE. Both cases reset the fields to one DQS group, no
    	  // DK, and all related ports off.
    	  if (is_family_arriaii && is_rldramii_mode_used) {
    	      this.postErrorMessage(logger, "RLDRAM II cannot be used with " + module.getINTENDED_DEVICE_FAMILY().get());
    	      ((JRPropertyImpl)(module.getRLDRAMII_MODE())).setRelatedToError(true);
    	  } else {
    	      ((JRPropertyImpl)(module.getRLDRAMII_MODE())).setRelatedToError(false);
    	  }
    	  module.getDM_LOC().set("NONE");
		  module.getQVLD_LOC().set("NONE");
		  module.getUSE_DM().set("FALSE");
		  module.getUSE_QVLD().set("FALSE");
		  module.getNUMBER_OF_DQS().set(1);
		  module.getNUMBER_OF_DK().set(0);
    	  module.getQvld_areset().set(false);
    	  module.getQvld_sreset().set(false);
    	  module.getQvld_input_data_in().set(false);
    	  module.getQvld_input_data_out().set(false);
    	  module.getQvld_input_data_out_high().set(false);
    	  module.getQvld_input_data_out_low().set(false);
    	  module.getQvld_hr_input_data_out().set(false);

    	  module.getDm_areset().set(false);
    	  module.getDm_sreset().set(false);
    	  module.getDm_output_data_in().set(false);
    	  module.getDm_output_data_in_high().set(false);
    	  module.getDm_output_data_in_low().set(false);
    	  module.getDm_hr_output_data_in().set(false);
    	  module.getDm_oe_in().set(false);
    	  module.getDm_hr_oe_in().set(false);
    	  module.getDm_output_data_out().set(false);
    	  module.getDm_oe_out().set(false);

    	  module.getDk_areset().set(false);
    	  module.getDk_sreset().set(false);
    	  module.getDk_output_data_in().set(false);
    	  module.getDk_output_data_in_high().set(false);
    	  module.getDk_output_data_in_low().set(false);
    	  module.getDk_hr_output_data_in().set(false);
    	  module.getDk_oe_in().set(false);
    	  module.getDk_hr_oe_in().set(false);
    	  module.getDk_output_data_out().set(false);
    	  module.getDk_oe_out().set(false);

    	  module.getDkn_areset().set(false);
    	  module.getDkn_sreset().set(false);
    	  module.getDkn_output_data_in().set(false);
    	  module.getDkn_output_data_in_high().set(false);
    	  module.getDkn_output_data_in_low().set(false);
    	  module.getDkn_hr_output_data_in().set(false);
    	  module.getDkn_oe_in().set(false);
    	  module.getDkn_hr_oe_in().set(false);
    	  module.getDkn_output_data_out().set(false);
    	  module.getDkn_oe_out().set(false);
       }

      // Read after the RLDRAMII block, so the DQS port widths below follow its group count, for
      // example 2 for X18.
      number_of_dqs = module.getNUMBER_OF_DQS().get();

      // just a warning -- without DQS Enable or some input or bi-directional DQs to be used in the block, dont bother
      // number of clock divider is always rounded up when dividing
      // The Half Rate settings / changes below

      if (is_use_half_rate) {
    	  // warning with half rate has no dqs enable control and no bidirectional or input DQs
    	  module.getUSE_HALF_RATE().set("TRUE");

	  	  // The divider master input needs DQS enable control or some input-capable DQ; without
	  	  // them both divider ports are switched off with an Info message. Otherwise the public
	  	  // strings copy the mirrors.
	  	  if(!is_use_dqs_enable_ctrl_internal && !is_use_dq_bidir_internal && !is_use_dq_input_internal) {

	    	  this.postWarningMessage(logger, "Input port 'io_clock_divider_masterin' can only be used DQS enable control block " +
	    			  "or input or bidirectional DQ is used");

			  module.getUSE_IO_CLOCK_DIVIDER_MASTERIN().set("FALSE");
			  module.getUSE_IO_CLOCK_DIVIDER_SLAVEOUT().set("FALSE");
	  	   } else {
      	    if(is_use_io_clock_divider_masterin) {
      		  module.getUSE_IO_CLOCK_DIVIDER_MASTERIN().set("TRUE");
      	    } else {
      		  module.getUSE_IO_CLOCK_DIVIDER_MASTERIN().set("FALSE");
      	    }
      	    if(is_use_io_clock_divider_slaveout) {
      		  module.getUSE_IO_CLOCK_DIVIDER_SLAVEOUT().set("TRUE");
      	    } else {
      		  module.getUSE_IO_CLOCK_DIVIDER_SLAVEOUT().set("FALSE");
      	    }
	  	  }
          // Counts every DQ, plus one for DQS or two when DQSn I/O is on, then uses one divider
          // per six, rounded up. Example: 8 bidirectional DQ with DQS and DQSn give 10 and
          // ceil(10/6) = 2 dividers; 12 also gives 2, and 13 gives 3.
          total_dq_num = module.getNUMBER_OF_BIDIR_DQ().get() + module.getNUMBER_OF_INPUT_DQ().get() + module.getNUMBER_OF_OUTPUT_DQ().get();
          if (is_use_dqs_internal) {
        	  if (is_use_dqsn_io_internal) {
        		  total_dq_num +=2;
        	  } else {
        		  total_dq_num++;
        	  }
          }
          num_clk_div = (int)Math.ceil((double)(total_dq_num) / 6.0);
          module.getNUMBER_OF_CLK_DIVIDER().set(num_clk_div);
          // The divider clock output bus is one bit per divider.
          module.getIo_clock_divider_clkout().setCurWidth(num_clk_div);

          // Half rate requires a DDIO DQS output register; the mode is corrected in the local
          // flags and the public string together, and the Info message is posted on every
          // validation with an output path.
          if (is_use_dqs_output_internal) {
        	  if(!is_use_dqs_output_reg_mode_ddio) {
        		  is_use_dqs_output_reg_mode_ddio = true;
        		  is_use_dqs_output_reg_mode_ff = false;
        		  is_use_dqs_output_reg_mode_none = false;
        		  module.getDQS_OUTPUT_REG_MODE().set("DDIO");
        	  }
        	  this.postWarningMessage(logger, "DQS output register must be set to DDIO when half rate components are used");
        	  // When the output also has an input or OE companion, a NONE OE register is moved to
        	  // DDIO; an FF OE register is kept.
        	  if (is_use_dqs_input_internal || is_use_dqs_oe_internal) {
        		  final Message m4 = Message.create(EMessageID.Other);
        		  m4.setLevel(EMessageLevel.Info);
        		  m4.setProblemDescription("DQS output enable register must be used when half rate components and DQS output are used and DQS input and/or DQS output enable is used");
        		  logger.receiveMessage(m4);
        		  if (is_use_dqs_oe_reg_mode_none) {
            		  is_use_dqs_oe_reg_mode_none = false;
            		  is_use_dqs_oe_reg_mode_ff = false;
            		  is_use_dqs_oe_reg_mode_ddio = true;
            		  module.getBooleanProperty("DQS_OE_REG_MODE_NONE_INTERNAL").set(false);
            		  module.getBooleanProperty("DQS_OE_REG_MODE_FF_INTERNAL").set(false);
            		  module.getBooleanProperty("DQS_OE_REG_MODE_DDIO_INTERNAL").set(true);
        		  }
        	  }
          }
	      // Input-capable DQ need a DDIO input register in half rate: FF or NONE is replaced in
	      // both mirrors and local flags, and is_dq_input_reg_used follows.
	      if ((is_use_dq_bidir_internal) || (is_use_dq_input_internal)) {
	    	   if(!is_dq_input_reg_ddio) {
	    		   module.getBooleanProperty("DQ_INPUT_REG_MODE_NONE_INTERNAL").set(false);
	    		   is_dq_input_reg_none = false;
	    		   is_dq_input_reg_used = true;
	    		   module.getBooleanProperty("DQ_INPUT_REG_MODE_FF_INTERNAL").set(false);
	    		   is_dq_input_reg_ff = false;
	    		   module.getBooleanProperty("DQ_INPUT_REG_MODE_DDIO_INTERNAL").set(true);
	    		   is_dq_input_reg_ddio = true;
	    	   }
	    	   this.postWarningMessage(logger, "DQ input register must be set to DDIO when half rate components are used");
	       }

           if ((is_use_dq_bidir_internal) || (is_use_dq_output_internal) )
           {
       		  // Output-capable DQ get a DDIO output register here even when one was already set,
       		  // so the Info message repeats each time.
       		  module.getBooleanProperty("DQ_OUTPUT_REG_MODE_DDIO_INTERNAL").set(true);
       		  is_use_dq_output_reg_mode_ddio = true;
    		  module.getBooleanProperty("DQ_OUTPUT_REG_MODE_NONE_INTERNAL").set(false);
    		  is_use_dq_output_reg_mode_none = false;
    		  module.getBooleanProperty("DQ_OUTPUT_REG_MODE_FF_INTERNAL").set(false);
    		  is_use_dq_output_reg_mode_ff = false;
        	  this.postWarningMessage(logger, "DQ output register must be set to DDIO when half rate components are used");
           }

           // Only a NONE OE register is moved to DDIO; FF is kept.
           if (((is_use_dq_bidir_internal) || (is_use_dq_oe_internal)) && (is_use_dq_oe_reg_mode_none) ) {
       		  module.getBooleanProperty("DQ_OE_REG_MODE_DDIO_INTERNAL").set(true);
       		  is_use_dq_oe_reg_mode_ddio = true;
       		  module.getBooleanProperty("DQ_OE_REG_MODE_FF_INTERNAL").set(false);
       		  is_use_dq_oe_reg_mode_ff = false;
   			  module.getBooleanProperty("DQ_OE_REG_MODE_NONE_INTERNAL").set(false);
   			  is_use_dq_oe_reg_mode_none = false;
           }

           // With dynamic OCT and a driving path, a NONE OCT register is moved to DDIO; FF is
           // kept.
           if (is_use_dynamic_oct &&
        		   (is_use_dqs_output_internal || is_use_dq_bidir_internal || is_use_dq_output_internal) ) {
        	   this.postWarningMessage(logger, "OCT register must be used when half rate components are used");
        	   if(!is_oct_reg_mode_ff &&
        			   !is_oct_reg_mode_ddio) {
        		   is_oct_reg_mode_ddio = true;
          		   module.getBooleanProperty("OCT_REG_MODE_DDIO_INTERNAL").set(true);
          		   is_oct_reg_mode_ff = false;
          		   module.getBooleanProperty("OCT_REG_MODE_FF_INTERNAL").set(false);
          		   is_oct_reg_mode_none = false;
          		   module.getBooleanProperty("OCT_REG_MODE_NONE_INTERNAL").set(false);
           	   }
           }
      } else {
    	  // lets turn off the half rate related parameter values for good measure
		  module.getUSE_HALF_RATE().set("FALSE");
		  // Without half rate the divider parameters are cleared and the divider clock output port
		  // is turned off; the divider mirrors keep their values.
		  module.getUSE_IO_CLOCK_DIVIDER_MASTERIN().set("FALSE");
		  module.getUSE_IO_CLOCK_DIVIDER_SLAVEOUT().set("FALSE");
		  module.getNUMBER_OF_CLK_DIVIDER().set(0);
		  module.getIO_CLOCK_DIVIDER_INVERT_PHASE().set("FALSE");
          module.getUSE_IO_CLOCK_DIVIDER_PHASECTRLIN().set("FALSE");
		  module.getIo_clock_divider_clkout().set(false);

     }
      // The Basic Settings Tab

      if(is_add_mem_fitter_group_assignments_internal)
      {
          module.getADD_MEM_FITTER_GROUP_ASSIGNMENTS().set("TRUE");
      } else {
          module.getADD_MEM_FITTER_GROUP_ASSIGNMENTS().set("FALSE");
       }
      // The OCT Parameters Tab
      if (is_use_dynamic_oct &&
    		  (is_use_dq_bidir_internal || (is_use_dqs_input_internal && is_use_dqs_output_internal))) {
    	  module.getUSE_DYNAMIC_OCT().set("TRUE");
          if(is_use_oct_delay_chain1_internal) {
        	  module.getUSE_OCT_DELAY_CHAIN1().set("TRUE");
          } else {
        	  module.getUSE_OCT_DELAY_CHAIN1().set("FALSE");
          }
          if(is_use_oct_delay_chain2_internal) {
        	  module.getUSE_OCT_DELAY_CHAIN2().set("TRUE");
          } else {
        	  module.getUSE_OCT_DELAY_CHAIN2().set("FALSE");
          }
          if(is_oct_reg_mode_none)
          {
          	  module.getOCT_REG_MODE().set("NONE");
          } else if(is_oct_reg_mode_ff) {
        	  module.getOCT_REG_MODE().set("FF");
          } else if(is_oct_reg_mode_ddio) {
        	  module.getOCT_REG_MODE().set("DDIO");
          }
      } else {
    	  module.getUSE_DYNAMIC_OCT().set("FALSE");
    	  module.getUSE_OCT_DELAY_CHAIN1().set("FALSE");
    	  module.getUSE_OCT_DELAY_CHAIN2().set("FALSE");
    	  module.getOCT_REG_MODE().set("NONE");
      }
      // Writes the DQS mirrors back along the path hierarchy: a child parameter is written only
      // when its parent is on, so for example USE_DQSBUSOUT_DELAY_CHAIN keeps its last value while
      // the DQS delay chain is off.
      if (is_use_dqs_internal) {
    	  module.getUSE_DQS().set("TRUE");
    	  if (is_use_dqs_input_internal) {
        	  module.getUSE_DQS_INPUT_PATH().set("TRUE");
        	  // for DQS_INPUT_FREQUENCY save and restore
        	  module.getDQS_INPUT_FREQUENCY().set(dqs_input_frequency_internal_string);
        	  if (is_dqs_delay_chain_internal) {
        		  module.getUSE_DQS_INPUT_DELAY_CHAIN().set("TRUE");
        	  } else {
        		  module.getUSE_DQS_INPUT_DELAY_CHAIN().set("FALSE");
        	  }
        	  	if(is_delay_chain_internal) {
        		  module.getUSE_DQS_DELAY_CHAIN().set("TRUE");
        		  if (is_use_dqsbusout_delay_chain_internal) {
            		  module.getUSE_DQSBUSOUT_DELAY_CHAIN().set("TRUE");
           		  } else {
            		  module.getUSE_DQSBUSOUT_DELAY_CHAIN().set("FALSE");
           		  }
        		  if (is_use_dqs_enable_internal) {
            		  module.getUSE_DQS_ENABLE().set("TRUE");

            		  if (is_use_dqs_enable_ctrl_internal) {
                		  module.getUSE_DQS_ENABLE_CTRL().set("TRUE");
                    	  if (is_use_dqs_enable_delay_chain_internal) {
                    		  module.getUSE_DQSENABLE_DELAY_CHAIN().set("TRUE");
                    	  } else {
                    		  module.getUSE_DQSENABLE_DELAY_CHAIN().set("FALSE");
                    	  }
            		  } else {
                		  module.getUSE_DQS_ENABLE_CTRL().set("FALSE");
            		  }
            	  } else {
            		  module.getUSE_DQS_ENABLE().set("FALSE");
            	  }
            } else {
        	  module.getUSE_DQS_DELAY_CHAIN().set("FALSE");
            }
    	  } else {
        	  module.getUSE_DQS_INPUT_PATH().set("FALSE");
          }
    	  if (is_use_dqs_output_internal) {
        	  module.getUSE_DQS_OUTPUT_PATH().set("TRUE");
        	  if(is_use_dqs_output_delay_chain1_internal) {
        		  module.getUSE_DQS_OUTPUT_DELAY_CHAIN1().set("TRUE");
        	  } else {
        		  module.getUSE_DQS_OUTPUT_DELAY_CHAIN1().set("FALSE");
        	  }
         	  if(is_use_dqs_output_delay_chain2_internal) {
        		  module.getUSE_DQS_OUTPUT_DELAY_CHAIN2().set("TRUE");
        	  } else {
        		  module.getUSE_DQS_OUTPUT_DELAY_CHAIN2().set("FALSE");
        	  }
        	  if (is_use_dqs_oe_internal) {
        		  module.getUSE_DQS_OE_PATH().set("TRUE");
            	  if(is_use_dqs_oe_delay_chain1_internal) {
            		  module.getUSE_DQS_OE_DELAY_CHAIN1().set("TRUE");
            	  } else {
            		  module.getUSE_DQS_OE_DELAY_CHAIN1().set("FALSE");
            	  }
             	  if(is_use_dqs_oe_delay_chain2_internal) {
            		  module.getUSE_DQS_OE_DELAY_CHAIN2().set("TRUE");
            	  } else {
            		  module.getUSE_DQS_OE_DELAY_CHAIN2().set("FALSE");
            	  }
            	  if(is_use_dqs_oe_reg_mode_ff) {
            		  module.getDQS_OE_REG_MODE().set("FF");
            	  } else if(is_use_dqs_oe_reg_mode_ddio) {
            		  module.getDQS_OE_REG_MODE().set("DDIO");
            	  } else if(is_use_dqs_oe_reg_mode_none) {
            		  module.getDQS_OE_REG_MODE().set("NONE");
            	  }
        	  } else {
            	  module.getUSE_DQS_OE_PATH().set("FALSE");
        	  }
    	  } else {
        	 	  module.getUSE_DQS_OUTPUT_PATH().set("FALSE");
    	  }
    	  // If DQSn is on but neither mode flag is set, the mirror is forced to differential so
    	  // the stored mode and the mirrors agree.
    	  if (is_use_dqsn_io_internal) {
    		  if(is_dqs_dqsn_differential_internal){
    			  module.getDQS_DQSN_MODE().set("DIFFERENTIAL");
    		  } else if (is_dqs_dqsn_complementary_internal){
    			  module.getDQS_DQSN_MODE().set("COMPLEMENTARY");
    		  } else {
    			  // we have a problem here and revert back the differential case
    			  module.getBooleanProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL").set(true);
    	    	  module.getDQS_DQSN_MODE().set("DIFFERENTIAL");

    		  }
    	  } else {
			  module.getDQS_DQSN_MODE().set("NONE");
    	  }
      } else {
    	  // just turn off all the uses dqs related parameter values for good measure
    	  module.getUSE_DQS().set("FALSE");
    	  // With no DQS use only the top-level strings are cleared; the nested path settings keep
    	  // their values.
    	  module.getUSE_DQS_INPUT_PATH().set("FALSE");
    	  module.getUSE_DQS_OUTPUT_PATH().set("FALSE");
		  module.getDQS_DQSN_MODE().set("NONE");
      }
      // these settings are always disabled
      module.getDQS_ENABLE_CTRL_ADD_PHASE_TRANSFER_REG().set("FALSE");
      // Both are written FALSE on every validation, replacing any value a preset put there.
      module.getLEVEL_DQS_ENABLE().set("FALSE");

      // DQS Ports
      module.getDqs_input_data_in().set(is_use_dqs_input_internal);
	  // Each DQS port is as wide as the number of DQS groups.
	  module.getDqs_input_data_in().setCurWidth(number_of_dqs);
	  // just reverse the is_delay_chain_internal for data AND not complementary connections are necessary
	  module.getDqs_input_data_out().set(is_use_dqs_input_internal && (!is_delay_chain_internal));

      // The core delay-control input exists only when the DQS delay chain takes its control from
      // the core and phase control is actually used.
      module.getCore_delayctrlin().set(is_delay_chain_delayctrlin_src_core_internal && is_delay_chain_phase_used_internal);
      module.getOffsetctrlin().set(is_delay_chain_internal && is_dqs_offsetctrl_enable_internal);
      module.getDqsupdateen().set(is_delay_chain_internal && is_dqs_ctrl_latches_enable_internal);

      // The DQS bus output exists whenever the DQS delay chain is used, one bit per DQS group.
      module.getDqs_bus_out().set(is_delay_chain_internal);
	  module.getDqs_bus_out().setCurWidth(number_of_dqs);

	  // DQS enable arrives either directly or through the enable control block, not both: the
	  // direct input is on only when enable control is off.
	  module.getDqs_enable_in().set(is_use_dqs_enable_internal && !is_use_dqs_enable_ctrl_internal);
	  // dqs_enable_ctrl_in is only available when half rate is NOT used.  note is_use_half_rate refers to the architecture block not the altdq_dqs
	  module.getDqs_enable_ctrl_in().set(is_use_dqs_enable_ctrl_internal && (!is_use_half_rate));
	  // The control clock is needed at both rates, while half rate replaces the single control
	  // input with the high and low inputs, which ARRIAII does not get.
	  module.getDqs_enable_ctrl_clk().set(is_use_dqs_enable_ctrl_internal);
	  module.getDqs_enable_ctrl_hr_datainhi().set(is_use_half_rate && is_use_dqs_enable_ctrl_internal && !is_family_arriaii);
	  module.getDqs_enable_ctrl_hr_datainlo().set(is_use_half_rate && is_use_dqs_enable_ctrl_internal && !is_family_arriaii);

	  // The three divider ports share one gate (half rate, not ARRIAII, and a block that needs the
	  // divided clock) and differ only in their own option; the clk port depends on the CORE clock
	  // source.
	  module.getIo_clock_divider_masterin().set(
			  is_use_half_rate && !is_family_arriaii &&
			  (is_use_dqs_enable_ctrl_internal || is_use_dq_bidir_internal || is_use_dq_input_internal) &&
			  is_use_io_clock_divider_masterin);
	  module.getIo_clock_divider_clk().set(
			  is_use_half_rate && !is_family_arriaii &&
			  (is_use_dqs_enable_ctrl_internal || is_use_dq_bidir_internal || is_use_dq_input_internal) &&
			  is_io_clock_divider_clk_source_core);
	  module.getIo_clock_divider_slaveout().set(
			  is_use_half_rate && !is_family_arriaii &&
			  (is_use_dqs_enable_ctrl_internal || is_use_dq_bidir_internal || is_use_dq_input_internal) &&
			  is_use_io_clock_divider_slaveout);

      // The output register mode picks the data ports: DDIO takes separate high and low inputs at
      // full rate, or one half-rate input, instead of the single data_in; the register clock and
      // clock enable exist unless the mode is NONE.
      module.getDqs_output_data_in().set(is_use_dqs_output_internal && !(is_use_dqs_output_reg_mode_ddio));
      module.getDqs_output_data_out().set(is_use_dqs_output_internal);
      module.getDqs_output_reg_clk().set(is_use_dqs_output_internal && !(is_use_dqs_output_reg_mode_none));
	  module.getDqs_output_reg_clkena().set(is_use_dqs_output_internal && !(is_use_dqs_output_reg_mode_none));
	  module.getDqs_output_data_in_high().set(!is_use_half_rate && is_use_dqs_output_internal && is_use_dqs_output_reg_mode_ddio);
	  module.getDqs_output_data_in_low().set(!is_use_half_rate && is_use_dqs_output_internal && is_use_dqs_output_reg_mode_ddio);
	  module.getDqs_hr_output_data_in().set(is_use_half_rate && is_use_dqs_output_internal && is_use_dqs_output_reg_mode_ddio && !is_family_arriaii);
	  module.getDqs_hr_output_reg_clk().set(is_use_half_rate && is_use_dqs_output_internal && is_use_dqs_output_reg_mode_ddio && !is_family_arriaii);

      // This is the full-rate OE input; at half rate with an OE register it gives way to
      // dqs_hr_oe_in below.
      module.getDqs_oe_in().set(is_use_dqs_output_internal &&
    		  (is_use_dqs_input_internal || is_use_dqs_oe_internal) &&
    		  (is_use_dqs_oe_reg_mode_none || !is_use_half_rate));
      // The OE output follows the same path condition without the register split.
      module.getDqs_oe_out().set(is_use_dqs_output_internal && (is_use_dqs_input_internal || is_use_dqs_oe_internal));

	  module.getDqs_hr_oe_in().set(is_use_half_rate && !is_family_arriaii &&
			is_use_dqs_output_internal &&
			(is_use_dqs_input_internal || is_use_dqs_oe_internal) &&
			!is_use_dqs_oe_reg_mode_none);

	  if (!is_use_dqs_input_internal && !is_use_dqs_output_internal)
	  {
		  // The DQS reset ports are only cleared here; when a DQS path is on they keep whatever
		  // value they already have.
		  module.getDqs_areset().set(false);
		  module.getDqs_sreset().set(false);
	  }

	  // The DQ Ports

	  if(is_use_dq_input_internal) {
	    	   // The bypass choice is copied only when input DQ exist; otherwise it is written
	    	   // FALSE.
	    	   if(is_dq_half_rate_use_dataoutbypass_internal) {
	    		   module.getDQ_HALF_RATE_USE_DATAOUTBYPASS().set("TRUE");
	    	   } else {
	    		   module.getDQ_HALF_RATE_USE_DATAOUTBYPASS().set("FALSE");
	    	   }
	  } else { // input DQ is not used
	     // this is a don't care
		  module.getDQ_HALF_RATE_USE_DATAOUTBYPASS().set("FALSE");
	  }

	  // These input settings are written back only when some DQ can receive; with no input-capable
	  // DQ the stored strings keep their old values.
	  if ((is_use_dq_bidir_internal) || (is_use_dq_input_internal)) {
		   if(is_use_dq_input_delay_chain_internal) {
			   module.getUSE_DQ_INPUT_DELAY_CHAIN().set("TRUE");
		   } else {
			   module.getUSE_DQ_INPUT_DELAY_CHAIN().set("FALSE");
		   }
           if(is_dq_input_reg_clk_use_clkn_internal) {
        	   module.getDQ_INPUT_REG_USE_CLKN().set("TRUE");
           } else {
        	   module.getDQ_INPUT_REG_USE_CLKN().set("FALSE");
           }
           // Input phase alignment is kept only with a DDIO input register outside ARRIAII;
           // otherwise it and its output-register bypass are written FALSE.
           if(is_use_dq_ipa_internal && is_dq_input_reg_ddio && !is_family_arriaii) {
        	   module.getUSE_DQ_IPA().set("TRUE");
           } else {
        	   module.getUSE_DQ_IPA().set("FALSE");
        	   module.getDQ_IPA_BYPASS_OUTPUT_REGISTER().set("FALSE");
           }
	  }

	  // Register-mode write-back takes the first true flag in the order NONE, FF, DDIO; if all
	  // three are false the stored string is not changed. The output and OE modes below follow the
	  // same rule.
	  if(is_dq_input_reg_none) {
		module.getDQ_INPUT_REG_MODE().set("NONE");
	  } else if(is_dq_input_reg_ff) {
		module.getDQ_INPUT_REG_MODE().set("FF");
	  } else if(is_dq_input_reg_ddio) {
	   module.getDQ_INPUT_REG_MODE().set("DDIO");
	  }

	  // Output DQ settings follow the same parent-first rule; the DQ OE path is written only when
	  // dedicated output DQ exist, even though bidirectional DQ force the OE mirror on.
	  if (is_use_dq_output_internal) {
		    if(is_use_dq_output_delay_chain1_internal) {
			   module.getUSE_DQ_OUTPUT_DELAY_CHAIN1().set("TRUE");
		    } else {
			   module.getUSE_DQ_OUTPUT_DELAY_CHAIN1().set("FALSE");
		    }
		    if(is_use_dq_output_delay_chain2_internal) {
				   module.getUSE_DQ_OUTPUT_DELAY_CHAIN2().set("TRUE");
		    } else {
				   module.getUSE_DQ_OUTPUT_DELAY_CHAIN2().set("FALSE");
		    }
	        if (is_use_dq_oe_internal) {
          		  module.getUSE_DQ_OE_PATH().set("TRUE");
          		  if(is_use_dq_oe_delay_chain1_internal) {
      				   module.getUSE_DQ_OE_DELAY_CHAIN1().set("TRUE");
      		    } else {
      				   module.getUSE_DQ_OE_DELAY_CHAIN1().set("FALSE");
      		    }
      		    if(is_use_dq_oe_delay_chain2_internal) {
      				   module.getUSE_DQ_OE_DELAY_CHAIN2().set("TRUE");
      		    } else {
      				   module.getUSE_DQ_OE_DELAY_CHAIN2().set("FALSE");
      		    }
				} else {
	        	   module.getUSE_DQ_OE_PATH().set("FALSE");
		    	   // force the delay chain 1 and 2 to FALSE
				   module.getUSE_DQ_OE_DELAY_CHAIN1().set("FALSE");
				   module.getUSE_DQ_OE_DELAY_CHAIN2().set("FALSE");
				}
	  } else { // output DQ is not used
	      // this is a don't care but still set to FALSE for good measure
		    module.getUSE_DQ_OUTPUT_DELAY_CHAIN1().set("FALSE");
		    module.getUSE_DQ_OUTPUT_DELAY_CHAIN2().set("FALSE");

	  }

      if(is_use_dq_output_reg_mode_none) {
		  module.getDQ_OUTPUT_REG_MODE().set("NONE");
	  } else if(is_use_dq_output_reg_mode_ff) {
		  module.getDQ_OUTPUT_REG_MODE().set("FF");
	  } else if(is_use_dq_output_reg_mode_ddio) {
		  module.getDQ_OUTPUT_REG_MODE().set("DDIO");
	  }
      if(is_use_dq_oe_reg_mode_none) {
		  module.getDQ_OE_REG_MODE().set("NONE");
	  } else if(is_use_dq_oe_reg_mode_ff) {
		  module.getDQ_OE_REG_MODE().set("FF");
	  } else if(is_use_dq_oe_reg_mode_ddio) {
		  module.getDQ_OE_REG_MODE().set("DDIO");
	  }

	  // The input register clock and enable exist when some DQ can receive, the register is not
	  // NONE and its clock source is the core.
	  module.getDq_input_reg_clk().set((is_use_dq_bidir_internal || is_use_dq_input_internal) && is_dq_input_reg_used && is_dq_input_register_clk_src_core_internal);
	  module.getDq_input_reg_clkena().set((is_use_dq_bidir_internal || is_use_dq_input_internal) && is_dq_input_reg_used && is_dq_input_register_clk_src_core_internal);
	  module.getDq_ipa_clk().set((is_use_dq_bidir_internal || is_use_dq_input_internal) &&
			  is_dq_input_reg_ddio && is_use_dq_ipa_internal && !is_family_arriaii);

      // Bidirectional DQ ports are one bit per DQ; a DDIO input register replaces data_out with
      // high and low outputs at full rate, or with the half-rate bus.
      module.getBidir_dq_input_data_in().set(is_use_dq_bidir_internal);
      module.getBidir_dq_input_data_in().setCurWidth(num_bidir_dq);
      module.getBidir_dq_input_data_out().set(is_use_dq_bidir_internal && !is_dq_input_reg_ddio);
      module.getBidir_dq_input_data_out().setCurWidth(num_bidir_dq);
      module.getBidir_dq_input_data_out_high().set(is_use_dq_bidir_internal && is_dq_input_reg_ddio && !is_use_half_rate);
      module.getBidir_dq_input_data_out_high().setCurWidth(num_bidir_dq);
      module.getBidir_dq_input_data_out_low().set(is_use_dq_bidir_internal && is_dq_input_reg_ddio && !is_use_half_rate);
      module.getBidir_dq_input_data_out_low().setCurWidth(num_bidir_dq);
      module.getBidir_dq_hr_input_data_out().set(is_use_half_rate && !is_family_arriaii && is_use_dq_bidir_internal &&
    		  		is_dq_input_reg_ddio);
      // The half-rate input bus is four bits per DQ, so 8 bidirectional DQ give a width of 32.
      module.getBidir_dq_hr_input_data_out().setCurWidth(num_bidir_dq * 4);

  	  // one areset/sreset bit per DQ port
  	  module.getBidir_dq_areset().setCurWidth(num_bidir_dq);
  	  module.getBidir_dq_sreset().setCurWidth(num_bidir_dq);

 	  // Reset widths track the DQ counts, one bit per DQ, whether or not the reset ports are
 	  // enabled.
 	  module.getInput_dq_areset().setCurWidth(num_input_dq);
  	  module.getInput_dq_sreset().setCurWidth(num_input_dq);

      module.getInput_dq_input_data_in().set(is_use_dq_input_internal);
      module.getInput_dq_input_data_in().setCurWidth(num_input_dq);
      module.getInput_dq_input_data_out().set(is_use_dq_input_internal && !is_dq_input_reg_ddio);
      module.getInput_dq_input_data_out().setCurWidth(num_input_dq);
      module.getInput_dq_input_data_out_high().set(is_use_dq_input_internal && is_dq_input_reg_ddio && !is_use_half_rate);
      module.getInput_dq_input_data_out_high().setCurWidth(num_input_dq);
      module.getInput_dq_input_data_out_low().set(is_use_dq_input_internal && is_dq_input_reg_ddio && !is_use_half_rate);
      module.getInput_dq_input_data_out_low().setCurWidth(num_input_dq);
      module.getInput_dq_hr_input_data_out().set(is_use_half_rate && !is_family_arriaii &&
    		  is_use_dq_input_internal &&
    		  is_dq_input_reg_ddio);
      // The half-rate input bus for input-only DQ is also four bits per DQ.
      module.getInput_dq_hr_input_data_out().setCurWidth(num_input_dq * 4);

  	  // The Arria II allows the resynchronization per DQ
      if (is_dq_resync_reg_mode_internal && is_family_arriaii) {
    	  // Per-DQ resync is stored as FF only for ARRIAII; every other family gets NONE.
    	  module.getDQ_RESYNC_REG_MODE().set("FF");
      } else {
    	  module.getDQ_RESYNC_REG_MODE().set("NONE");
      }

            // Reads back the string just written, so the resync clock follows the family rule
            // above.
            module.getDq_resync_reg_clk().set((is_use_dq_bidir_internal || is_use_dq_input_internal) &&
            		!module.getDQ_RESYNC_REG_MODE().get().equalsIgnoreCase("NONE"));

			// DQ output register clocks are needed for any driving DQ unless the register is NONE;
			// the half-rate clock also needs half rate, DDIO and a family other than ARRIAII.
			module.getDq_output_reg_clk().set((is_use_dq_bidir_internal || is_use_dq_output_internal) && !is_use_dq_output_reg_mode_none);
			module.getDq_output_reg_clkena().set((is_use_dq_bidir_internal || is_use_dq_output_internal) && !is_use_dq_output_reg_mode_none);
            // always on
			module.getDq_output_reg_clkena().setCurValue("VCC");
			module.getDq_hr_output_reg_clk().set(is_use_half_rate && !is_family_arriaii && (is_use_dq_bidir_internal || is_use_dq_output_internal) && is_use_dq_output_reg_mode_ddio);

			// Bidirectional and output-only DQ share one data port pattern: single data_in without
			// DDIO, high and low inputs with full-rate DDIO, a four-bit-per-DQ bus with half-rate
			// DDIO; data_out exists whenever the group does.
			module.getBidir_dq_output_data_in().set(is_use_dq_bidir_internal && !is_use_dq_output_reg_mode_ddio);
			module.getBidir_dq_output_data_in().setCurWidth(num_bidir_dq);
			module.getBidir_dq_output_data_out().set(is_use_dq_bidir_internal);
			module.getBidir_dq_output_data_out().setCurWidth(num_bidir_dq);
			module.getBidir_dq_output_data_in_high().set(is_use_dq_bidir_internal && is_use_dq_output_reg_mode_ddio &&
					!is_use_half_rate);
			module.getBidir_dq_output_data_in_high().setCurWidth(num_bidir_dq);
			module.getBidir_dq_output_data_in_low().set(is_use_dq_bidir_internal && is_use_dq_output_reg_mode_ddio &&
					!is_use_half_rate);
			module.getBidir_dq_output_data_in_low().setCurWidth(num_bidir_dq);
			module.getBidir_dq_hr_output_data_in().set(is_use_half_rate && !is_family_arriaii && is_use_dq_bidir_internal  &&
					is_use_dq_output_reg_mode_ddio);
			module.getBidir_dq_hr_output_data_in().setCurWidth(num_bidir_dq * 4);

			module.getOutput_dq_output_data_in().set(is_use_dq_output_internal && !is_use_dq_output_reg_mode_ddio);
			module.getOutput_dq_output_data_in().setCurWidth(num_output_dq);
			module.getOutput_dq_output_data_out().set(is_use_dq_output_internal);
			module.getOutput_dq_output_data_out().setCurWidth(num_output_dq);
			module.getOutput_dq_output_data_in_high().set(is_use_dq_output_internal && is_use_dq_output_reg_mode_ddio &&
					!is_use_half_rate);
			module.getOutput_dq_output_data_in_high().setCurWidth(num_output_dq);
			module.getOutput_dq_output_data_in_low().set(is_use_dq_output_internal && is_use_dq_output_reg_mode_ddio &&
					!is_use_half_rate);
			module.getOutput_dq_output_data_in_low().setCurWidth(num_output_dq);
			module.getOutput_dq_hr_output_data_in().set(is_use_half_rate && !is_family_arriaii && is_use_dq_output_internal &&
					is_use_dq_output_reg_mode_ddio);
			module.getOutput_dq_hr_output_data_in().setCurWidth(num_output_dq * 4);

		  	module.getOutput_dq_areset().setCurWidth(num_output_dq);
		  	module.getOutput_dq_sreset().setCurWidth(num_output_dq);

		  	// The full-rate OE input exists unless half rate is on with an OE register; the
		  	// half-rate OE input covers exactly that case outside ARRIAII.
		  	module.getBidir_dq_oe_in().set(is_use_dq_bidir_internal &&
		  			(is_use_dq_oe_reg_mode_none || !is_use_half_rate));
		  	module.getBidir_dq_oe_in().setCurWidth(num_bidir_dq);
			module.getBidir_dq_oe_out().set(is_use_dq_bidir_internal);
			module.getBidir_dq_oe_out().setCurWidth(num_bidir_dq);
		  	module.getBidir_dq_hr_oe_in().set(is_use_half_rate && !is_family_arriaii && is_use_dq_bidir_internal && !is_use_dq_oe_reg_mode_none);
			// Half-rate OE inputs are two bits per DQ, half the width of the half-rate data buses.
			module.getBidir_dq_hr_oe_in().setCurWidth(num_bidir_dq * 2);

		  	// Output-only DQ get OE ports only when the DQ OE path is on.
		  	module.getOutput_dq_oe_in().set(is_use_dq_output_internal && is_use_dq_oe_internal &&
		  			(is_use_dq_oe_reg_mode_none || !is_use_half_rate));
		  	module.getOutput_dq_oe_in().setCurWidth(num_output_dq);
			module.getOutput_dq_oe_out().set(is_use_dq_output_internal && is_use_dq_oe_internal);
			module.getOutput_dq_oe_out().setCurWidth(num_output_dq);
		  	module.getOutput_dq_hr_oe_in().set(is_use_half_rate && !is_family_arriaii  &&
		  			 is_use_dq_output_internal && is_use_dq_oe_internal && !is_use_dq_oe_reg_mode_none);
			module.getOutput_dq_hr_oe_in().setCurWidth(num_output_dq * 2);

			// The following OCT ports are don't care unless is_use_dynamic_oct is TRUE
			module.getOct_in().set(is_use_dynamic_oct && !is_use_half_rate &&
				!is_family_arriaii);
			// Every OCT port needs dynamic OCT; the DQSn OCT output also needs DQSn I/O, and the
			// plain OCT input is for full rate only, with hr_oct_in taking its place at half rate.
			module.getDqs_oct_out().set(is_use_dynamic_oct && is_use_dqs_output_internal &&
				!is_family_arriaii);
			module.getDqsn_oct_out().set(is_use_dynamic_oct && !is_family_arriaii && is_use_dqs_output_internal &&
				is_use_dqsn_io_internal);
			module.getBidir_dq_oct_out().set(is_use_dynamic_oct && is_use_dq_bidir_internal &&
				!is_family_arriaii);
			module.getBidir_dq_oct_out().setCurWidth(num_bidir_dq);
			module.getInput_dq_oct_out().set(is_use_dynamic_oct && is_use_dq_input_internal);
			module.getInput_dq_oct_out().setCurWidth(num_input_dq);

			// The OCT register clock needs a driving path and an OCT register other than NONE; the
			// half-rate clock adds half rate to the same rule.
			module.getOct_reg_clk().set(is_use_dynamic_oct  &&
				!is_family_arriaii &&
				(is_use_dqs_output_internal || is_use_dq_bidir_internal) &&
			    !is_oct_reg_mode_none);
			module.getHr_oct_in().set(
				is_use_half_rate  &&
				!is_family_arriaii &&
				is_use_dynamic_oct &&
				!is_oct_reg_mode_none);
			module.getHr_oct_reg_clk().set(
					is_use_half_rate  &&
					!is_family_arriaii &&
					is_use_dynamic_oct  &&
					(is_use_dqs_output_internal || is_use_dq_bidir_internal) &&
				    !is_oct_reg_mode_none);

		// The following DQSn pins are don't care unless is_use_dqsn_io is TRUE

			module.getDqsn_input_data_in().set(is_use_dqsn_io_internal && is_dqs_dqsn_complementary_internal && is_use_dqs_input_internal);
			// Complementary DQSn input data is routed out directly only when the DQS input delay
			// chain is off.
			module.getDqsn_input_data_out().set(is_use_dqsn_io_internal && is_dqs_dqsn_complementary_internal && is_use_dqs_input_internal &&
		    		(!is_dqs_delay_chain_internal));
			module.getDqsn_bus_out().set(is_use_dqsn_io_internal && is_use_dqs_input_internal && is_dqs_dqsn_complementary_internal);

			// DQSn output ports follow the DQS output register mode: single data_in for FF or
			// NONE, high and low inputs for DDIO at full rate, one half-rate input for DDIO at
			// half rate.
			module.getDqsn_output_data_in().set(is_use_dqsn_io_internal &&
					is_dqs_dqsn_complementary_internal &&
					is_use_dqs_output_internal && (is_use_dqs_output_reg_mode_ff || is_use_dqs_output_reg_mode_none));
			module.getDqsn_output_data_out().set(is_use_dqsn_io_internal &&
					is_dqs_dqsn_complementary_internal &&
					is_use_dqs_output_internal);
			module.getDqsn_output_data_in_high().set(is_dqs_dqsn_complementary_internal &&
					is_use_dqs_output_internal && is_use_dqs_output_reg_mode_ddio && !is_use_half_rate);
			module.getDqsn_output_data_in_low().set(is_dqs_dqsn_complementary_internal &&
					is_use_dqs_output_internal && is_use_dqs_output_reg_mode_ddio && !is_use_half_rate);
			module.getDqsn_hr_output_data_in().set(is_use_half_rate && !is_family_arriaii &&
					is_use_dqsn_io_internal &&
					is_dqs_dqsn_complementary_internal &&
					is_use_dqs_output_internal &&
					is_use_dqs_output_reg_mode_ddio);

		    // DQSn OE ports need DQSn I/O and the DQS OE path.
		    module.getDqsn_oe_in().set(is_use_dqsn_io_internal &&
		    		is_use_dqs_oe_internal &&
		    		(is_use_dqs_output_reg_mode_none || !is_use_half_rate));
		    module.getDqsn_oe_out().set(is_use_dqsn_io_internal &&
		    		is_use_dqs_oe_internal);

		    module.getDqsn_hr_oe_in().set(is_use_half_rate && !is_family_arriaii &&
						 is_use_dqsn_io_internal &&
						 is_use_dqs_oe_internal &&
						 !is_use_dqs_oe_reg_mode_none);
		    // The configuration enable gets a constant VCC value.
		    module.getDqs_config_ena().setCurValue("VCC");

		// dll_delayctrlin is needed when any delay chain, DQS enable control or input phase alignment uses phase control
	    if ((is_delay_chain_internal && is_delay_chain_delayctrlin_src_dll_internal && is_delay_chain_phase_used_internal) ||
	    	(is_delay_chain_internal && is_use_dqs_enable_ctrl_internal && is_enable_ctrl_phase_used_internal) ||
	    	((is_use_dq_bidir_internal || is_use_dq_input_internal) && is_use_dq_ipa_internal && is_dq_ipa_phase_used_internal)) {
	    	module.getDll_delayctrlin().set(true);
	    	// The DLL control bus is 6 bits wide when enabled.
	    	module.getDll_delayctrlin().setCurWidth(6);
	    } else {
	    	module.getDll_delayctrlin().set(false);
	    }

		// when using ddio, add the areset/sreset settings/control
		if (is_dq_input_reg_ddio && is_dq_input_reg_async_used_internal) {
			// Reset ports are set true when a DDIO register uses that reset and false only when
			// the DQ group is absent; otherwise they keep their previous value, so a reset once
			// turned on stays on while the group exists.
			module.getInput_dq_areset().set(true);
		} else if (!is_use_dq_input_internal) {
			module.getInput_dq_areset().set(false);
		}
		if (is_dq_input_reg_ddio && is_dq_input_reg_sync_used_internal) {
			module.getInput_dq_sreset().set(true);
		} else if (!is_use_dq_input_internal) {
			module.getInput_dq_sreset().set(false);
		}

		// Bidirectional areset follows the DDIO input or output registers; sreset below also
		// counts the DDIO OE register.
		if (is_use_dq_bidir_internal &&
				((is_dq_input_reg_ddio && is_dq_input_reg_async_used_internal)  ||
				(is_use_dq_output_reg_mode_ddio && is_dq_output_reg_async_used_internal)))
		{
			module.getBidir_dq_areset().set(true);
		} else if (!is_use_dq_bidir_internal) {
			module.getBidir_dq_areset().set(false);
		}
		if (is_use_dq_bidir_internal &&
				((is_dq_input_reg_ddio && is_dq_input_reg_sync_used_internal) ||
				(is_use_dq_output_reg_mode_ddio && is_dq_output_reg_sync_used_internal) ||
				(is_use_dq_oe_reg_mode_ddio && is_dq_oe_reg_sync_used_internal)))

		{
			module.getBidir_dq_sreset().set(true);
		} else if (!is_use_dq_bidir_internal) {
			module.getBidir_dq_sreset().set(false);
		}
		if ((is_use_dq_bidir_internal && is_use_dq_output_reg_mode_ddio && is_dq_output_reg_async_used_internal) ||
				(is_use_dq_output_internal && is_use_dq_oe_reg_mode_ddio && is_dq_oe_reg_async_used_internal))
		{
			// The output-DQ resets cover DDIO output registers of bidirectional DQ and DDIO OE
			// registers of output-only DQ.
			module.getOutput_dq_areset().set(true);
		} else if (!is_use_dq_bidir_internal && !is_use_dq_output_internal) {
			module.getOutput_dq_areset().set(false);
		}
		if ((is_use_dq_bidir_internal && is_use_dq_output_reg_mode_ddio && is_dq_output_reg_sync_used_internal) ||
				(is_use_dq_output_internal && is_use_dq_oe_reg_mode_ddio && is_dq_oe_reg_sync_used_internal))
		{
			module.getOutput_dq_sreset().set(true);
		} else if (!is_use_dq_bidir_internal && !is_use_dq_output_internal) {
			module.getOutput_dq_sreset().set(false);
		}

		if (is_use_dq_input_internal && (is_dq_input_reg_ddio && is_dq_input_reg_sync_used_internal)) {
			module.getInput_dq_sreset().set(true);
		}

		// The Arria II GX does not need the clock/data/update signals for timing control operation
  	    if (is_family_arriaii) {
  	  	  // ARRIAII leaves the configuration clock, data and update ports off; other families keep
  	  	  // their current state.
  	  	  module.getConfig_clk().set(false);
  	  	  module.getConfig_datain().set(false);
  	  	  module.getConfig_update().set(false);
  	    }

		// dqs_delay_enable_by_half_cycle is always FALSE
	    module.getDELAY_DQS_ENABLE_BY_HALF_CYCLE().set("FALSE");

	    // Dynamic phase inversion must be chosen for both the IO clock divider and input phase
	    // alignment, or for neither. Example: divider DYNAMIC with alignment set to anything else
	    // posts the Error; both DYNAMIC, or neither, passes.
	    boolean io_clkdiv_using_dyn_invert = module.getIO_CLOCK_DIVIDER_INVERT_PHASE().get().equalsIgnoreCase("DYNAMIC");
	    boolean ipa_using_dyn_invert = module.getDQ_IPA_INVERT_PHASE().get().equalsIgnoreCase("DYNAMIC");
	    if (io_clkdiv_using_dyn_invert || ipa_using_dyn_invert) {
	        if (io_clkdiv_using_dyn_invert != ipa_using_dyn_invert) {
	    	      this.postErrorMessage(logger, "The 'Invert Phase' setting of the IO Clock Divider and the Input Phase Alignment block must match.");
	        }
	    }

	    return true;
   }

   /**
    * Model changes need no handling here; reconciliation is done in onModuleValidate.
    */
   public void onModuleDataModelChange(final T module) {

   }
   /**
    * Posts the text at Info level with the generic Other ID; only postErrorMessage uses Error
    * level.
    */
   void postWarningMessage(IMessageLogger logger, String messageString) {
	      final Message m = Message.create(EMessageID.Other);
	      m.setLevel(EMessageLevel.Info);
	      m.setProblemDescription(messageString);
	      logger.receiveMessage(m);
	   }
 /**
  * Posts the text at Error level with the generic Other ID.
  */
 void postErrorMessage(IMessageLogger logger, String messageString) {
	      final Message m = Message.create(EMessageID.Other);
	      m.setLevel(EMessageLevel.Error);
	      m.setProblemDescription(messageString);
	      logger.receiveMessage(m);
	   }

 /**
  * Inner class created once per module by onModuleInitialized. It finds preset XML files in the
  * directory JRMegaUtilities.getFilePath returns for the class's code-source location;
  * setPresetParams and matchAttributesByPreset each parse a file into dom and read it straight
  * away.
  */
 public class PresetsHandler {
     /**
      * Holds the document from the latest parseXmlFile call; both reading methods use it right
      * after parsing, so their calls must not interleave on one handler.
      */
     private Document dom = null;

     /**
      * Lists files ending in "_preset.xml" and turns each into a display name by replacing
      * underscores with spaces and dropping the 11-character suffix. Example: "x4_mode_preset.xml"
      * becomes "x4 mode preset.xml", then "x4 mode". "Custom" is always appended last, so the
      * array has one more entry than there are files.
      */
     public String[] getPresetsList() {
     		  File presetFilesPathFile = null;
     		  String tempXmlFilePathString = getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString();
     		  int presetXmlIDLen = "_preset.xml".length();
     		  int str_len = 0;
     		  int i = 0;
     		  String temp_str = "";

     	   // lets curate the presetsList
     	      tempXmlFilePathString = JRMegaUtilities.getFilePath(tempXmlFilePathString);
     	      presetFilesPathFile = new File(tempXmlFilePathString);
     	      FilenameFilter filter = new FilenameFilter() {
     	         public boolean accept(final File dir, final String name) {
     	            return name.endsWith("_preset.xml");
     	         }
     	      };

     	   // populate the list given the filtered listing
     	   String[] presetsXmlList = presetFilesPathFile.list(filter);
     		  // The extra slot holds "Custom"; after the loop i equals the file count, which is
     		  // the index of that slot.
     		  String[] finalPresetsList = new String[presetsXmlList.length + 1];

     		  for(i=0; i < presetsXmlList.length; i++) {
     			 // replace _ to space and then discard the "_preset.xml" suffix
     			 temp_str = presetsXmlList[i].replace('_', ' ');
     			 str_len = temp_str.length();
     			 temp_str = temp_str.substring(0, str_len - presetXmlIDLen);
     			 finalPresetsList[i] = temp_str;
     		  }
     		  finalPresetsList[i] = "Custom";
     		  return finalPresetsList;
     }

     /**
      * Records the preset name, then loads the file named by the preset with underscores for
      * spaces plus "_preset.xml" and copies every attribute of its first preset element into the
      * model. A missing file leaves only the name changed, and an attribute with no matching
      * property is skipped.
      */
     public void setPresetParams(ALTDQ_DQS_MegawizardModel module, String newPreset) {
        String tempXmlFilePath = getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString();
      String tempPresetString = newPreset.trim();
        boolean xmlIsFile = false;
      Element el = null;
      NamedNodeMap attrs = null;
      String attrName = "";
      String tempAttrName = "";
      String attrValue = "";
      int numAttrs = 0;
      int iter = 0;
      int reg_index = 0;
      String delimStr = "_";
      String tempValueStr = "";

      // The name is recorded before the file check, so even a preset without a file becomes the
      // current preset.
      module.getStringProperty("CURRENT_PRESET_INTERNAL").set(tempPresetString);

        tempXmlFilePath = JRMegaUtilities.getFilePath(tempXmlFilePath);
      tempXmlFilePath = tempXmlFilePath.concat("/");
      tempXmlFilePath = tempXmlFilePath.concat(tempPresetString.replace(' ', '_'));
      tempXmlFilePath = tempXmlFilePath.concat("_preset.xml");

        File testPresetXmlFile = new File(tempXmlFilePath);
        xmlIsFile = testPresetXmlFile.exists();

        if (xmlIsFile) {
          parseXmlFile(testPresetXmlFile, false);

        	Element docEle = dom.getDocumentElement();
          NodeList nl = docEle.getElementsByTagName("preset");

          if(nl != null && nl.getLength() > 0) {
         	  // there should only be one <elem> in the preset
         	    el = (Element)nl.item(0);

         	    // now to find out all the attributes set in that element
         	  attrs = el.getAttributes();
         	  attrName = "";
         	  attrValue = "";
         	  numAttrs = attrs.getLength();

         	  for (iter = 0; iter < numAttrs; ++iter) {
         	    Attr attr = (Attr) attrs.item(iter);
         	    attrName = attr.getNodeName();
         	    attrValue = attr.getNodeValue();

         	    // now to set these attributes set in that element with the matching named ones in MegaCore
          	  // will have to create new substitutes names for some of these.
         	    reg_index = attrName.lastIndexOf("_reg_mode");
         	    // Names containing a register mode suffix, such as "dq_input_reg_mode", are spread
         	    // over the three one-hot mirrors. Example: value DDIO sets
         	    // DQ_INPUT_REG_MODE_DDIO_INTERNAL to TRUE and the FF and NONE ones to FALSE; any
         	    // of the three that does not exist is skipped.
         	    if (reg_index > 0) {
         	    		// one of the three parameter settings is set to TRUE
        	    			tempAttrName = attrName + delimStr + "FF" + delimStr + "INTERNAL";
        	    			tempAttrName = tempAttrName.toUpperCase();
        	    			if (module.hasProperty(tempAttrName)) {
        	    				if (attrValue.equalsIgnoreCase("FF")) {
        	    					 // set the register mode to TRUE
        	    					module.getProperty(tempAttrName).setValueString("TRUE");
        	    				} else {
        	    					 // set the register mode to FALSE
        	    					module.getProperty(tempAttrName).setValueString("FALSE");
        	    				}
        	    			}
        	    			tempAttrName = attrName + delimStr + "DDIO" + delimStr + "INTERNAL";
        	    			tempAttrName = tempAttrName.toUpperCase();
        	    			if (module.hasProperty(tempAttrName)) {
        	    				if (attrValue.equalsIgnoreCase("DDIO")) {
        	    					 // set the register mode to TRUE
        	    					module.getProperty(tempAttrName).setValueString("TRUE");
        	    				} else {
        	    					 // set the register mode to FALSE
        	    					module.getProperty(tempAttrName).setValueString("FALSE");
        	    				}
        	    			}
        	    			tempAttrName = attrName + delimStr + "NONE" + delimStr + "INTERNAL";
        	    			tempAttrName = tempAttrName.toUpperCase();
        	    			if (module.hasProperty(tempAttrName)) {
        	    				if (attrValue.equalsIgnoreCase("NONE")) {
        	    					 // set the register mode to TRUE
        	    					module.getProperty(tempAttrName).setValueString("TRUE");
        	    				} else {
        	    					 // set the register mode to FALSE
        	    					module.getProperty(tempAttrName).setValueString("FALSE");
        	    				}
        	    			}
        	    		} else {
        	    			// DQS_DQSN_MODE is split the same way as in onModuleDataRetrieved; for
        	    			// a value other than NONE, DIFFERENTIAL or COMPLEMENTARY the DQSn I/O
        	    			// mirror is set but both mode mirrors keep their values.
        	    			if (attrName.equalsIgnoreCase("DQS_DQSN_MODE")) {
        	    				if (attrValue.equalsIgnoreCase("NONE")) {
        	    					// set the USE_DQSN_IO to FALSE
        	    					module.getProperty("USE_DQSN_IO_INTERNAL").setValueString("FALSE");
        	    				} else {
        	    					// set the USE_DQSN_IO to TRUE
        	    					module.getProperty("USE_DQSN_IO_INTERNAL").setValueString("TRUE");

        	    					if (attrValue.equalsIgnoreCase("DIFFERENTIAL")) {
        	    						module.getProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL").setValueString("TRUE");
        	    						module.getProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL").setValueString("FALSE");
        	    					} else if (attrValue.equalsIgnoreCase("COMPLEMENTARY")) {
        	    						module.getProperty("DQS_DQSN_DIFFERENTIAL_INTERNAL").setValueString("FALSE");
        	    						module.getProperty("DQS_DQSN_COMPLEMENTARY_INTERNAL").setValueString("TRUE");
        	    					}
        	    				}
        	    			} else if (attrName.equalsIgnoreCase("DQS_INPUT_FREQUENCY")) {
        	    				// UNUSED maps to 0, otherwise strip the "mhz" suffix
        	    				tempValueStr = attrValue;
        	    				// Here the unit search is case-sensitive: "300mhz" is stored as
        	    				// "300", while "300MHz" is stored as it is.
        	    				if (attrValue.equalsIgnoreCase("UNUSED")) {
        	    					tempValueStr = "0";
        	    				} else if (attrValue.indexOf("mhz") != -1) {
        	    					tempValueStr = attrValue.substring(0, attrValue.indexOf("mhz"));
        	    				}
        	    				module.getStringProperty("DQS_INPUT_FREQUENCY_INTERNAL").setValue(tempValueStr);
        	    			} else {
        	    				/* The _INTERNAL extension is typically used for boolean.
        	    				 * but we are looking through the Megawizard property and first match is the order:
        	    				 * attrName + "_INTERNAL" ; (attrName + "_INTERNAL").toUpperCase() ; attrName ; attrName.toUpperCase
        	    				 */

        	    				tempAttrName = attrName + delimStr + "INTERNAL";
        	    				// The first existing name receives the raw attribute text through
        	    				// setValueString, and with none the attribute is dropped. Example:
        	    				// "use_half_rate" is tried as use_half_rate_INTERNAL, then
        	    				// USE_HALF_RATE_INTERNAL, which onModuleInitialized creates.
        	    				if (!module.hasProperty(tempAttrName)) {
        	    					tempAttrName = tempAttrName.toUpperCase();
        	    					if (!module.hasProperty(tempAttrName)) {
        	    						tempAttrName = attrName;
        	    						if (!module.hasProperty(tempAttrName)) {
        	    							tempAttrName = attrName.toUpperCase();
        	    							if (!module.hasProperty(tempAttrName)) {
        	    								tempAttrName = "";
        	    							}
        	    						}
        	    					}
        	    				}
        	    				if (tempAttrName.length() > 0) {
        	    					module.getProperty(tempAttrName).setValueString(attrValue);
        	    				}
        	         }
         	    }
         	  }
          }
        }
     }

     /**
      * Loads the same file as setPresetParams and compares each attribute of the first preset
      * element, ignoring case, with the property named by the upper-cased attribute, which is the
      * public parameter rather than its mirror. The first missing property or differing value ends
      * the loop with false. A missing file gives false; a file with no preset element or no
      * attributes gives true.
      */
     public boolean matchAttributesByPreset(ALTDQ_DQS_MegawizardModel module, String newPreset) {
     	  // attribute compare to existing parameter settings and see if they match
        String tempXmlFilePath = getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString();
      String tempPresetString = newPreset.trim();
        boolean xmlIsFile = false;
        Element returnElement = null;
      NamedNodeMap attrs = null;
      String attrName = "";
      String attrValue = "";
      String moduleValue = "";
      int numAttrs = 0;
      int iter = 0;
      boolean return_val = false;
      boolean no_errors = true;

        tempXmlFilePath = JRMegaUtilities.getFilePath(tempXmlFilePath);
      tempXmlFilePath = tempXmlFilePath.concat("/");
      tempXmlFilePath = tempXmlFilePath.concat(tempPresetString.replace(' ', '_'));
      tempXmlFilePath = tempXmlFilePath.concat("_preset.xml");
        File testPresetXmlFile = new File(tempXmlFilePath);
        xmlIsFile = testPresetXmlFile.exists();

        if (xmlIsFile) {
          parseXmlFile(testPresetXmlFile, false);

        	Element docEle = dom.getDocumentElement();
          NodeList nl = docEle.getElementsByTagName("preset");

          if(nl != null && nl.getLength() > 0) {
        	    returnElement = (Element)nl.item(0);

         	  attrs = returnElement.getAttributes();
         	  attrName = "";
         	  attrValue = "";
         	  numAttrs = attrs.getLength();

         	  for (iter = 0; no_errors && (iter < numAttrs); ++iter) {
         	    Attr attr = (Attr) attrs.item(iter);
         	    attrName = attr.getNodeName();
         	    attrValue = attr.getNodeValue();

            		// check to see if there is an actual parameter setting to compare with
            		if (module.hasProperty(attrName.toUpperCase())) {
            			moduleValue = module.getProperty(attrName.toUpperCase()).getValueString();
            			// values like DIFFERENTIAL and COMPLEMENTARY are compared ignoring case
            			if (!moduleValue.equalsIgnoreCase(attrValue)) {
            				no_errors = false;
            			}
            		} else  {
            			// this should mean a mismatch when the setting is not available
            			no_errors = false;
            		}
          	  }
        	}
          if (no_errors) {
        		return_val = true;
        	}
        }
        return return_val;
     }

     /**
      * Builds a DOM from the given file and stores it in dom; both callers pass false for
      * bValidate. Any exception is printed to standard error and the method returns without
      * assigning dom.
      */
     private void parseXmlFile(File sInput, boolean bValidate) {

       // create a new instance of this factory
       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

       try {
         // The factory settings must all be made before newDocumentBuilder, because a builder
         // takes the factory's settings when it is created.
         dbf.setValidating(bValidate);
         // do not resolve external entities or DTDs
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         dbf.setExpandEntityReferences(false);
         DocumentBuilder db = dbf.newDocumentBuilder();
         // we will use our own error handler which we tailor to this application 
         db.setErrorHandler( new MyErrorHandler() );

         // parse the preset XML file into a DOM tree
         dom = db.parse(sInput);

       } catch (ParserConfigurationException pce) {
         pce.printStackTrace();
       } catch (SAXException se) {
         se.printStackTrace();
       } catch (IOException ioe) {
         ioe.printStackTrace();
       } catch (Exception e) {
         e.printStackTrace();
       }
     }
     
     //custom error handler that is passed into the parsing stage    
     class MyErrorHandler implements ErrorHandler{
       /**
        * Each callback prints the problem to standard output and returns without throwing, so
        * errors and warnings reported to it do not by themselves stop the parse.
        */
       public void error( SAXParseException e ) {
         System.out.println("error  : " + e.toString());		
       }
       public void fatalError( SAXParseException e ) {
         System.out.println("fatalError  : " + e.toString());		
       }		
       public void warning( SAXParseException e ) {
         System.out.println( "warning  : " + e.toString());		
       }
     }
 }

}
