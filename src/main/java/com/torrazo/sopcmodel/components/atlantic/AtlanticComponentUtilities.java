package com.torrazo.sopcmodel.components.atlantic;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.Launcher;
import com.torrazo.utilities.QuartusPlatform;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class AtlanticComponentUtilities
{
   /**
    * Generates the appropriate Velocity contents and writes it to a file.
    */
   public static void generateWithVelocity(String outputFilename,
                                           String templateString, VelocityContext context,
                                           IMessageLogger logger,
                                           IQuartusSynthLink reporter,
                                           IElement thingToGenerate)
   {
      // A failed render is logged inside this call and still returns text, so the file is written
      // even then, possibly empty or partial.
      String contents = getVelocityGeneratedContents(templateString, context, logger, 
                                                       thingToGenerate);
      AltFile.writeFile(outputFilename.toString(), contents);
   
   }
   
   
   /**
    * Returns a string with the contents resulting from calling Velocity.
    */
   public static String getVelocityGeneratedContents(String templateString, 
                                          VelocityContext context,
                                          IMessageLogger logger,
                                          IElement thingToGenerate)
   {
      VelocityEngine velocityEngine = new VelocityEngine();
      Reader template = new StringReader(templateString);
      StringWriter writer = new StringWriter();
      try
      {
         // Velocity's own log output goes to the caller's logger, which passes on only errors.
         velocityEngine.setProperty("runtime.log.logsystem", new VelocityLogger(logger));
         // Use no velocimacro library.
         velocityEngine.setProperty("velocimacro.library", "");
         // Velocity reads its properties at init, so both settings must be made before this call.
         velocityEngine.init();
         velocityEngine.evaluate(context, writer, "Velocity", template);
      }
      catch (Exception e)
      {
         MessageUtils.errorF(logger, thingToGenerate, EMessageID.GenerationRelated,
                            AtlanticComponentStrings.GENERATION_FAILED, 
                            new Object[]{e.getMessage()});
      }
      // Never throws: on any Velocity failure the error is logged and whatever was rendered before
      // the failure is returned, possibly "".
      return writer.toString();
   }
   
   
   private static class VelocityLogger implements LogSystem
   {
      public VelocityLogger(IMessageLogger logger)
      {
         this.logger = logger;
      }
      
      
      public void init(RuntimeServices rs) throws Exception {}


      /**
       * Velocity messages below error level are dropped. Errors are reported with the message as
       * the format text and no arguments.
       */
      public void logVelocityMessage(int level, String message)
      {
         if (level == LogSystem.ERROR_ID)
         {
            MessageUtils.errorF(logger, this, EMessageID.GenerationRelated, 
                                message, new Object[]{});
         }
         // Ignore all messages except for errors.
      }
      
      private IMessageLogger logger;
   }
   
   
   /**
    * Uses Quartus to generate simulation files for the module being edited.
    * 
    * @param atlanticModule The Atlantic transform component to create simulation files for.
    * @param topLevel The top level module to use in generation.  This is the name used
    * in the generated files.  Use the same value you would use in the synthesis or
    * limited sof generation.
    * @param logger The object to use to log errors to.
    * @param reporter The Quartus Reporter to communicate with.
    * @return The output status.  If true, no errors occurred and the correct simulation file was
    * generated.  If false, an error occurred.
    */
   public static boolean generateSimulationModel(AtlanticModule atlanticModule,
                                              String topLevel,
                                              IMessageLogger logger,
                                              IQuartusSynthLink reporter)
   {
      ArrayList<String> fileNames = new ArrayList<String>();

      // We reference the top level name when running quartus_map, not the edited module name.
      fileNames.add(topLevel + ".v");
      // The top-level file comes first, followed by each generated module's file, all with a ".v"
      // extension.
      for (String moduleName: atlanticModule.getGeneratedModules(topLevel))
      {
         fileNames.add(moduleName + ".v");
      }
      
      String quartusMapCommand = QuartusPlatform.getQuartusToolDir() + "/quartus_map";
      // The tool is looked up without an extension first, then with ".exe". If neither exists,
      // this returns false without logging anything.
      if (!AltFile.isExistingFile(quartusMapCommand))
      {
         quartusMapCommand += ".exe";
         if (!AltFile.isExistingFile(quartusMapCommand))
         {
            return false;
         }
      }
      
      File path = atlanticModule.getHdlOutputDir();
      
      // run quartus_map
      IModuleGenerateHDL.HDLLanguage language = atlanticModule.getGenerationLanguage();
      
      // The command is executed from within a temporary directory.
      String tempdir = "/simgen_temp/";
      AltFile.ensureDirectory(path.getPath() + "/simgen_temp/");

      String fileList = "";
      // Each source is copied into the temporary directory so quartus_map can run there with bare
      // file names.
      for (String source : fileNames)
      {
         // Copy the source files that were used to generate the module to the simulation 
         // file generation directory.
         AltFile.copyFile(path.toString() + "/" + source, path.toString() + 
                          "/simgen_temp/" + "/" + source);
         fileList += "--source=" + source + " ";
      }
      
      File simgenDir = new File(path.getPath() + "/simgen_temp/");
      Launcher launcher = Launcher.createAndRunCommand(new String[] { 
         quartusMapCommand, 
         topLevel,
         fileList,
         "--ini=disable_check_quartus_compatibility_qsys_only=on",
         "--simgen",
         "--simgen_parameter=CBX_HDL_LANGUAGE=" + language.toString() + 
                                       ",SIMGEN_RAND_POWERUP_FFS=OFF," + 
                                       "SIMGEN_OBFUSCATE=OFF," + 
                                       "SIMGEN_MAX_TULIP_COUNT=0"},
                                       simgenDir);

      // A non-zero exit code from quartus_map counts as failure. Nothing is copied back in that
      // case.
      if (launcher.exitValue() != 0)
      {
         // log error
         MessageUtils.errorF(logger, atlanticModule, EMessageID.GenerationRelated, 
                             AtlanticComponentStrings.SIMULATION_GENERATION_FAILED, 
                             new Object[]{});
         return false;
      }
            
      // Copy simulation model file back to hdl output directory
      if (language.equals(IModuleGenerateHDL.HDLLanguage.VERILOG))
      {
         AltFile.copyFile(path.getPath() + "/simgen_temp/" + "/" + 
                         atlanticModule.getModuleName() + ".vo",
                         path.getPath() + "/" + atlanticModule.getModuleName() + ".vo");
      }
      else
      {
         AltFile.copyFile(path.getPath() + "/simgen_temp/" + "/" + 
                          atlanticModule.getModuleName() + ".vho",
                          path.getPath() + "/" + atlanticModule.getModuleName() + ".vho");
      }
      
      return true;
   }
   

   /**
    * Returns the connection point on the module with a name of 'name' or null if it wasnt
    * found.
    */
   public static IConnectionPoint findConnectionPointByName(IModule module, String name)
   {
      for (IConnectionPoint point : module.getConnectionPoints())
      {
         // The first point whose name matches exactly wins. Names are case-sensitive.
         if (point.getName().equals(name))
         {
            return point;
         }
      }
      
      return null;
   }
   
   
   /**
    * A utility method to sort by the "Role" property of a list of Ports.
    */
   public static void sortPorts(List<IPort> ports)
   {
      // The list is sorted in place. The sort is stable, so ports with equal roles keep their
      // relative order. Every role must be non-null.
      Collections.sort(ports, new PortComparator());
   }
   
   
   private static class PortComparator implements Comparator<IPort>
   {
      @Override
      public int compare(IPort o1, IPort o2)
      {
         String o1Role = o1.getRole();
         String o2Role = o2.getRole();
         // Sort based on role name
         return o1Role.compareTo(o2Role);
      }
   }
   
   
   /**
    * Sets the VhdlType of a Port based on the number of bits in the Port.
    */
   public static void setVhdlTypeByWidth(Port port)
   {
      // A null port is ignored.
      if (port == null)
      {
         return;
      }
      
      int width = port.getWidth();
      
      // Only a width of exactly 1 gives STD_LOGIC. Any other width gives STD_LOGIC_VECTOR, for
      // example 8, and also 0.
      if (width == 1)
      {
         port.setVhdlType(IPort.VhdlType.STD_LOGIC);
      }
      else
      {
         port.setVhdlType(IPort.VhdlType.STD_LOGIC_VECTOR);
      }
   }
}
