/*
 * Serves as the lifecycle extension for a bidirectional double-data-rate I/O wizard module,
 * keeping a set of *_INTERNAL shadow properties in step with the module's public parameters and
 * ports. onModuleInitialized seeds those shadows with defaults and registers a migratable HDL
 * generator. onModuleDataRetrieved copies the public values into the shadows. onModuleValidate
 * writes the shadows back out as parameters, port widths, port types and usage states, and reports
 * problems through the logger. The only shared state is m_widthAltValues, the width choice list,
 * which initialization sets to the defaults and each validation rebuilds.
 */
package com.torrazo.megawizard2.jmega.altddio_bidir;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * Every lifecycle hook returns true, so failures reach the caller only as logged messages and
 * never as a false result.
 */
public class ALTDDIO_BIDIR_ModuleExt<T extends ALTDDIO_BIDIR_MegawizardModel> implements JRIProxyModuleExtension<T>
{
  /**
   * Width choices offered for WIDTH_INTERNAL; either the constants array itself or a copy of it
   * with the current width inserted.
   */
  private java.lang.Integer[] m_widthAltValues;

  public ALTDDIO_BIDIR_ModuleExt()
  {
  }

  @Override
  public boolean onModuleInitialized(T module)
  {
      // Seeds the defaults that the later callbacks read and overwrite; an 8-bit width matches the
      // fallback used when retrieved data has width 0.
      module.setIntProperty("WIDTH_INTERNAL", 8);
      module.setBoolProperty("ACLR_INTERNAL", true);
      module.setBoolProperty("ASET_INTERNAL", false);
      module.setBoolProperty("NO_ASYNC_INTERNAL", false);
      module.setBoolProperty("POWER_UP_HIGH_INTERNAL", false);
      module.setBoolProperty("SCLR_INTERNAL", false);
      module.setBoolProperty("SSET_INTERNAL", false);
      module.setBoolProperty("NO_SSYNC_INTERNAL", true);
      module.setBoolProperty("CLKEN_INTERNAL", false);
      module.setBoolProperty("INVERT_OUTPUT_INTERNAL", false);
      module.setBoolProperty("OE_REG_INTERNAL", false);
      module.setBoolProperty("EXTEND_OE_DISABLE_INTERNAL", false);
      module.setBoolProperty("DATAOUT_H_L_INTERNAL", false);
      module.setBoolProperty("IMPLEMENT_INPUT_IN_LCELL_INTERNAL", false);

      // Starts from the shared default array, not a copy.
      m_widthAltValues = ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;

      //migration logic
      JRMigratableHDLGenerator gen = new JRMigratableHDLGenerator("altera_gpio", "Altera Gpio", "/altera/altera_gpio/altera_gpio_core20", "migration_map_ddio_bidir.csv",
              "Arria 10");
      //Initialize the generator with this module
      gen.init(module);
      // Registers the generator under IModuleGenerateHDL after gen.init(module) has bound it to
      // this module; its last constructor argument is the same family string that onModuleValidate
      // checks.
      module.addExtension(gen, IModuleGenerateHDL.class);

      return true;
  }

  @Override
  public boolean onModuleDataRetrieved(T module)
  {
      JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);

      // Stays false when the module has no context, so the aclr override below is skipped.
      boolean isNewVariation = false;

      int width = module.getWIDTH().get();
      boolean useAclr = module.getAclr().get();
      boolean useAset = module.getAset().get();
      boolean useSclr = module.getSclr().get();
      boolean useSset = module.getSset().get();
      boolean useInclken = module.getInclocken().get();
      boolean useOutclken = module.getOutclocken().get();

      // A single shared flag: if either clock enable is on, validation later turns both on.
      boolean useClken = useInclken || useOutclken;

      if (moduleContext != null)
      {
          isNewVariation = moduleContext.isNewVariation();

          if (isNewVariation) //force "useAclr" on for new variations
          {
              // New variations always get asynchronous clear, whatever the aclr port reported.
              useAclr = true;
          }
      }

      //Default to 8-bit width when no width is set
      if (width == 0)
          width = 8;

      // A stored width of 0 has already been replaced by 8 at this point; any other value,
      // negative ones included, passes through for validation to judge.
      module.getIntProperty("WIDTH_INTERNAL").set(width);
      module.getBooleanProperty("ACLR_INTERNAL").set(useAclr);
      module.getBooleanProperty("ASET_INTERNAL").set(useAset);
      // The NO_* flags are derived: true only when neither reset of that kind is in use, e.g.
      // aclr=false and aset=false gives NO_ASYNC_INTERNAL=true.
      module.getBooleanProperty("NO_ASYNC_INTERNAL").set(!useAclr && !useAset);
      module.getBooleanProperty("SCLR_INTERNAL").set(useSclr);
      module.getBooleanProperty("SSET_INTERNAL").set(useSset);
      module.getBooleanProperty("NO_SSYNC_INTERNAL").set(!useSclr && !useSset);
      module.getBooleanProperty("CLKEN_INTERNAL").set(useClken);
      // String parameters become booleans by a case-insensitive match, so any value other than the
      // matched word, including an empty string, gives false.
      module.getBooleanProperty("INVERT_OUTPUT_INTERNAL").set(module.getINVERT_OUTPUT().get().equalsIgnoreCase("ON"));
      module.getBooleanProperty("POWER_UP_HIGH_INTERNAL").set(module.getPOWER_UP_HIGH().get().equalsIgnoreCase("ON"));
      module.getBooleanProperty("OE_REG_INTERNAL").set(module.getOE_REG().get().equalsIgnoreCase("REGISTERED"));
      module.getBooleanProperty("EXTEND_OE_DISABLE_INTERNAL").set(module.getEXTEND_OE_DISABLE().get().equalsIgnoreCase("ON"));
      module.getBooleanProperty("DATAOUT_H_L_INTERNAL").set(true); //dataout_h and dataout_l are always enabled together
      module.getBooleanProperty("IMPLEMENT_INPUT_IN_LCELL_INTERNAL").set(module.getIMPLEMENT_INPUT_IN_LCELL().get().equalsIgnoreCase("ON"));

      return true;
  }

  @Override
  public boolean onModuleShutdown(T module)
  {
      return true;
  }

  @Override
  public boolean onModuleValidate(T module, IMessageLogger log)
  {
      // Width is read before it is checked, and the port widths below are set from it even when
      // the width check fails.
      int width = module.getIntProperty("WIDTH_INTERNAL").get();
      JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
      boolean enableSclrSset = ALTDDIO_BIDIR_PORTS_PARAMS_API.enableSclrSset(module);
      boolean enableOeOut = ALTDDIO_BIDIR_PORTS_PARAMS_API.enableOeOut(module);
      boolean useClken = module.getBooleanProperty("CLKEN_INTERNAL").get();
      // The device family is known only through the context; without one it stays null and
      // messages fall back to INTENDED_DEVICE_FAMILY.
      IDeviceFamily curDeviceFamily = (moduleContext != null) ? moduleContext.getCurDevicefamily() : null;
      String errorMessage = "";

      if (moduleContext != null) 
      {
          // Copies the current family's display name into INTENDED_DEVICE_FAMILY so that the
          // sync-input message and the family check at the end see it.
          module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());          
      }

      // Validate data width
      if (width < 1)
      {
          ((JRPropertyImpl)module.getIntProperty("WIDTH_INTERNAL")).setRelatedToError(true);
          postErrorMessage(log, "Data width must be greater than 0");
      }
      else
          ((JRPropertyImpl)module.getIntProperty("WIDTH_INTERNAL")).setRelatedToError(false);

      // Validate sync inputs
      if (!enableSclrSset && !module.getBooleanProperty("NO_SSYNC_INTERNAL").get())
      {
          ((JRPropertyImpl)module.getIntProperty("SCLR_INTERNAL")).setRelatedToError(true);
          ((JRPropertyImpl)module.getIntProperty("SSET_INTERNAL")).setRelatedToError(true);
          ((JRPropertyImpl)module.getIntProperty("NO_SSYNC_INTERNAL")).setRelatedToError(true);

          // When there is no context, the family part of the message comes from the
          // INTENDED_DEVICE_FAMILY property's string form.
          errorMessage = "Synchrous clear and synchronous set on input registers is not supported in " + (curDeviceFamily != null ? curDeviceFamily.getDisplayName() : module.getINTENDED_DEVICE_FAMILY());
          postErrorMessage(log, errorMessage);
      }
      else
      {
          ((JRPropertyImpl)module.getIntProperty("SCLR_INTERNAL")).setRelatedToError(false);
          ((JRPropertyImpl)module.getIntProperty("SSET_INTERNAL")).setRelatedToError(false);
          ((JRPropertyImpl)module.getIntProperty("NO_SSYNC_INTERNAL")).setRelatedToError(false);
      }

      // Port propagation and parameter checks

      if ("1|2|3|4|5|6|7|8|9|10|11|12|13|14|15|16|18|20|24|28|32|48|64|96|128|192|256".indexOf("|" + Integer.toString(width) + "|") == -1)
      {
          // The pipe-delimited literal is searched for "|width|", so a width missing from it gets
          // an extended choice list with that width added.
          m_widthAltValues = getWidthAltValues(width);
      }
      else
      {
          m_widthAltValues = ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
      }

      // WIDTH
      module.getWIDTH().set(module.getIntProperty("WIDTH_INTERNAL").get());
      // Publishes the choice list so that the width currently held is always among the offered
      // values.
      module.getIntProperty("WIDTH_INTERNAL").setAltValue(m_widthAltValues);


      // DATAIN_H and DATAIN_L
      module.getDatain_h().setCurWidth(width);
      module.getDatain_l().setCurWidth(width);
      // DATAOUT_H and DATAOUT_L (toggle together)
      module.getDataout_h().set(module.getBooleanProperty("DATAOUT_H_L_INTERNAL").get());
      // Both output data ports share one flag and one width, so they always appear or vanish
      // together.
      module.getDataout_h().setCurWidth(width);
      module.getDataout_l().set(module.getBooleanProperty("DATAOUT_H_L_INTERNAL").get());
      module.getDataout_l().setCurWidth(width);

      // INCLOCK
      module.getInclock().setCurWidth(0);
      // Both clock inputs are typed as external clocks, and their enables are driven by the
      // combined CLKEN_INTERNAL flag.
      module.getInclock().setPortType(JRPort.PortType.INPUT_CLK_EXT);
      module.getInclocken().set(useClken);
      module.getInclocken().setCurWidth(0);

      // OUTCLOCK
      module.getOutclock().setCurWidth(0);
      module.getOutclock().setPortType(JRPort.PortType.INPUT_CLK_EXT);
      module.getOutclocken().set(useClken);
      module.getOutclocken().setCurWidth(0);

      // ACLR
      module.getAclr().set(module.getBooleanProperty("ACLR_INTERNAL").get());
      // Control ports get width 0 here, while data, padio, combout and dqsundelayedout take the
      // data width.
      module.getAclr().setCurWidth(0);
      // ASET
      module.getAset().set(module.getBooleanProperty("ASET_INTERNAL").get());
      module.getAset().setCurWidth(0);

      // PADIO
      module.getPadio().setCurWidth(width);
      // padio is the only port typed as bidirectional.
      module.getPadio().setPortType(JRPort.PortType.BIDIR);

      // COMBOUT
      module.getCombout().setCurWidth(width);

      // DQSUNDELAYEDOUT
      module.getDqsundelayedout().setCurWidth(width);

      // PowerUpHigh
      if (module.getAclr().get() || module.getAset().get())
      {
          // With an asynchronous clear or set in use, POWER_UP_HIGH is marked unused and its value
          // is left untouched.
          module.getPOWER_UP_HIGH().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
      }
      else
      {
          // Otherwise the parameter is shown and rewritten from the internal flag as ON or OFF.
          module.getPOWER_UP_HIGH().setCurUsageState(JRPropertyImpl.UsageState.USED);
          if (module.getBooleanProperty("POWER_UP_HIGH_INTERNAL").get())
          {
              module.getPOWER_UP_HIGH().set("ON");
          }
          else
          {
              module.getPOWER_UP_HIGH().set("OFF");
          }
      }

      // SCLR
      module.getSclr().set(module.getBooleanProperty("SCLR_INTERNAL").get());
      module.getSclr().setCurWidth(0);
      // SSET
      module.getSset().set(module.getBooleanProperty("SSET_INTERNAL").get());
      module.getSset().setCurWidth(0);

      // InvertOutput
      if (module.getBooleanProperty("INVERT_OUTPUT_INTERNAL").get() && (ALTDDIO_BIDIR_PORTS_PARAMS_API.enableInvertOutput(module)))
          module.getINVERT_OUTPUT().set("ON");
      else
          module.getINVERT_OUTPUT().set("OFF");

      // OE
      if (module.getOe().get())
      {
          // OE_REG is shown only while the oe port is on; EXTEND_OE_DISABLE is shown only when OE
          // is also registered.
          module.getOE_REG().setCurUsageState(JRPropertyImpl.UsageState.USED);
          if (module.getBooleanProperty("OE_REG_INTERNAL").get())
          {
              module.getOE_REG().set("REGISTERED");

              module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.USED);
              if (module.getBooleanProperty("EXTEND_OE_DISABLE_INTERNAL").get())
              {
                  module.getEXTEND_OE_DISABLE().set("ON");
              }
              else
              {
                  module.getEXTEND_OE_DISABLE().set("OFF");
              }
          }
          else
          {
              module.getOE_REG().set("UNREGISTERED");
              // An extend request on an unregistered OE is cleared and written as OFF; a later
              // validation then sees the flag false and marks the parameter unused.
              if (module.getBooleanProperty("EXTEND_OE_DISABLE_INTERNAL").get())
              {
                  module.getEXTEND_OE_DISABLE().set("OFF");
                  module.getBooleanProperty("EXTEND_OE_DISABLE_INTERNAL").set(false);
              }
              else
              {
                  module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
              }
          }
      }
      else
      {
          // With the oe port off, both OE options are reset the same way: a set flag is cleared
          // now, and an already clear one is marked unused.
          if (module.getBooleanProperty("OE_REG_INTERNAL").get())
          {
              module.getBooleanProperty("OE_REG_INTERNAL").set(false);
              module.getOE_REG().set("UNREGISTERED");
          }
          else
              module.getOE_REG().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);

          if (module.getBooleanProperty("EXTEND_OE_DISABLE_INTERNAL").get())
          {
              module.getEXTEND_OE_DISABLE().set("OFF");
              module.getBooleanProperty("EXTEND_OE_DISABLE_INTERNAL").set(false);
          }
          else
              module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
      }

      // OE_OUT
      if (!enableOeOut && module.getOe_out().get())
      {
          // oe_out is only ever forced off when not allowed, never turned on.
          module.getOe_out().set(false);
      }

      // DQSUNDELAYED
      if (!ALTDDIO_BIDIR_PORTS_PARAMS_API.enableDqsundelayedout(module) && module.getDqsundelayedout().get())
      {
          // dqsundelayedout follows the same rule: it is switched off when the API does not enable
          // it.
          module.getDqsundelayedout().set(false);
      }

      // IMPLEMENT_INPUT_IN_LCELL
      if (ALTDDIO_BIDIR_PORTS_PARAMS_API.isImplementInputInLC(module))
      {
          // The API result can force logic-cell input on and raises the internal flag; the else
          // branch writes OFF but leaves the flag as it was.
          module.getIMPLEMENT_INPUT_IN_LCELL().set("ON");
          module.getBooleanProperty("IMPLEMENT_INPUT_IN_LCELL_INTERNAL").set(true);
      }
      else
      {
          module.getIMPLEMENT_INPUT_IN_LCELL().set("OFF");
      }

      //for Arria 10, post an error for new variations and a migration notice for existing variations.
      if (module.getINTENDED_DEVICE_FAMILY().toString().equalsIgnoreCase("Arria 10"))
      {
         // New variations for this family get a blocking error; existing ones get an info notice
         // pointing to the migration generator registered at initialization.
         if (moduleContext != null && moduleContext.isNewVariation())
         {
            postErrorMessage(log, "ALTDDIO_BIDIR is not supported for Arria 10. Please use Altera GPIO.");
         }
         else
         {
            postInfoMessage(log, "ALTDDIO_BIDIR is not supported for Arria 10. Click Finish to migrate over to the new version of the IP.");            
         }
      }
        
      // Returns true even after posting errors; the logger's messages carry the outcome.
      return true;
  }

  /**
   * Takes no action when the data model changes.
   */
  public void onModuleDataModelChange(T module)
  {

  }

  /**
   * Builds a sorted choice list that includes width by inserting it among the ascending defaults,
   * or returns the default array itself when width is already in it. With defaults 4, 8, 16: width
   * 6 is inserted after 4, giving 4, 6, 8, 16; width 2 goes first, giving 2, 4, 8, 16; width 20 is
   * appended last, giving 4, 8, 16, 20.
   */
  public java.lang.Integer[] getWidthAltValues(int width)
  {
      int arraySize = 0;
      int iter = 1;
      int arrayIter = 0;
      int widthValueWordsSize = ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length;
      boolean found = false;
      java.lang.Integer[] widthValues = null;

      arraySize = widthValueWordsSize;

      for (iter = 0; iter < arraySize; iter++)
      {
          if (ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[iter] == width)
          {
              found = true;
              break;
          }
      }

      if (! found)
      {
          // One slot is added for the inserted width, and each of the three placement branches
          // below fills it.
          arraySize += 1;
          widthValues = new java.lang.Integer[arraySize];
          iter = 0;
          arrayIter = 0;

          // A width below the smallest default takes slot 0, shifting every default up by one.
          if (width < ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[0])
          {
              widthValues[0] = width;
              iter++;
          }

          while (arrayIter < ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length)
          {
              widthValues[iter] = ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter];
              // Inserts between neighbours only; the last default has no upper neighbour, so
              // larger widths are left to the check after the loop.
              if ((width > ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter]) && (arrayIter + 1 != widthValueWordsSize) && (width < ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter+1]))
              {
                  iter++;
                  widthValues[iter] = width;
              }
              arrayIter++;
              iter++;
          }

          if (width > ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length - 1])
          {
              // After the loop, iter points at the single free slot at the end.
              widthValues[iter] = width;
          }
      }
      else
      {
          widthValues = ALTDDIO_BIDIR_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
      }

      return widthValues;
  }

  /**
   * Wraps the text in a Message with the generic Other id at Error level and hands it to the
   * logger.
   */
  void postErrorMessage(IMessageLogger log, String messageString)
  {
      Message m = Message.create(EMessageID.Other);
      m.setLevel(EMessageLevel.Error);
      m.setProblemDescription(messageString);
      log.receiveMessage(m);
  }

  void postInfoMessage(IMessageLogger log, String messageString)
  {
      Message m = Message.create(EMessageID.Other);
      // Same as postErrorMessage but at Info level, so the notice does not block the module.
      m.setLevel(EMessageLevel.Info);
      m.setProblemDescription(messageString);
      log.receiveMessage(m);
  }

}
