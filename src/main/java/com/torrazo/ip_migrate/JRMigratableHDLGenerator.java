/*
 * Replaces ordinary HDL generation with a run of an external migration script when the module's
 * intended device family is in a configured list, or on every call when built with the
 * four-argument constructor. generateHDL reads the family and decides whether to migrate. If so,
 * it flattens the module's parameters into one argument string, checks the install directories,
 * saves the variation file's lines, runs the script as a child process, reads its report file for
 * errors and user warnings, shows them, and writes the saved lines back on error. Otherwise it
 * hands off to the superclass generator. The constructor arguments are held in fields that only
 * generateHDL reads.
 */
package com.torrazo.ip_migrate;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.megawizard2.jrextensions.JRHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRBooleanProperty;
import com.torrazo.megawizard2.jrproperty.JRIntProperty;
import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRIntegerProperty;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.jrproperty.JRStringProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.utilities.QuartusPlatform;
import com.torrazo.version.AlteraVersion;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JOptionPane;

///////////////////////////////////////////////////////////////////////////////
/**
 * HDL generator that, for the target device families (or always, if so
 * configured), runs the IP migration script on the variation instead of
 * the normal HDL generation, and warns the user about migration problems
 */
public class JRMigratableHDLGenerator extends JRHDLGenerator implements IModuleGenerateHDL {

   
   ///////////////////////////////////////////////////////////////////////////////
   public JRMigratableHDLGenerator() {
      // Only the family list is set here. The name, path and map fields stay null and
      // m_AlwaysRunMigration stays false, so with an empty list generateHDL always hands off to
      // the superclass.
      m_TargetFamilies    = new ArrayList<String>();
   }
   
   ///////////////////////////////////////////////////////////////////////////////
   public JRMigratableHDLGenerator(String TargetIPName, String TargetIPUserName, String TargetIPPath, String MapFileName, List<String> TargetFamilies) {
      // Migration runs only for a family in TargetFamilies. The list reference is stored as given,
      // so later changes the caller makes to that list affect matching.
      m_TargetIPName      = TargetIPName;
      m_TargetIPUserName  = TargetIPUserName;
      m_TargetIPPath      = TargetIPPath;
      m_MapFileName       = MapFileName;
      m_TargetFamilies    = TargetFamilies;
      m_AlwaysRunMigration = false;
   }
      
   ///////////////////////////////////////////////////////////////////////////////
   public JRMigratableHDLGenerator(String TargetIPName, String TargetIPUserName, String TargetIPPath, String MapFileName, String TargetFamily) {
      // Single-family form: TargetFamily is wrapped in a new one-element list, and migration is
      // not forced.
      m_TargetIPName      = TargetIPName;
      m_TargetIPUserName  = TargetIPUserName;
      m_TargetIPPath      = TargetIPPath;
      m_MapFileName       = MapFileName;
      m_TargetFamilies    = new ArrayList<String>();
      m_TargetFamilies.add(TargetFamily);
      m_AlwaysRunMigration = false;
   }
      
   ///////////////////////////////////////////////////////////////////////////////
   public JRMigratableHDLGenerator(String TargetIPName, String TargetIPUserName, String TargetIPPath, String MapFileName) {
      // No target families are stored, and migration is forced for every device family.
      m_TargetIPName      = TargetIPName;
      m_TargetIPUserName  = TargetIPUserName;
      m_TargetIPPath      = TargetIPPath;
      m_MapFileName       = MapFileName;
      m_TargetFamilies    = new ArrayList<String>();
      m_AlwaysRunMigration = true;
   }
   
   ///////////////////////////////////////////////////////////////////////////////
   public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
     
      JRIModule  module = getModule();
      
      //grab the family
      String  family = module.getStringProperty("INTENDED_DEVICE_FAMILY").get();
      
      // Starts from the forced flag and becomes true on the first case-insensitive match; for
      // example, a stored "Family X" matches a module value "family x", and the break ends the
      // scan there.
      boolean RunIPMigrate = m_AlwaysRunMigration;
      ListIterator FamilyIter = m_TargetFamilies.listIterator();
      while (FamilyIter.hasNext()) {
         if ( (((String)(FamilyIter.next())).equalsIgnoreCase(family)) ) {
            RunIPMigrate = true;
            break;
         }
      }            
      
      if (RunIPMigrate) {      
         //////////////////////////////////////////////////////////////////////////////
         // Call IP migration core if needed //////////////////////////////////////////
         //////////////////////////////////////////////////////////////////////////////
         
         // -----------------------------------------------------------------
         // convert parameter settings into command line arguments
         // -----------------------------------------------------------------
         String params = "";
         
         // Builds name=value pairs, each followed by a semicolon: an int A of 4 and a boolean B of
         // true give "A=4;B=true;". A descriptor of none of the listed kinds still adds its name
         // with an empty value, as in "C=;".
         Iterator ParamIter = module.getParameterDescriptors().iterator();
         while(ParamIter.hasNext())
         {
            IParameterDescriptor currParam = (IParameterDescriptor)(ParamIter.next());
            String ParamName  = currParam.getName();
            String ParamValue = "";
            
            // The descriptor's class decides which typed getter reads the value of the same name
            // from the module.
            if (  (currParam instanceof JRStringParameter) || 
                  (currParam instanceof JRStringProperty) ) 
            {   // this is a
                // parameter
               ParamValue = module.getStringProperty(ParamName).get();
            } 
            else if (  (currParam instanceof JRIntProperty) || 
                       (currParam instanceof JRIntProperty) || 
                       (currParam instanceof JRIntegerParameter) || 
                       (currParam instanceof JRIntegerProperty) ) 
            {   // this is a
                // parameter
               ParamValue = ((Object)(module.getIntProperty(ParamName))).toString();
            } else if (  (currParam instanceof JRBooleanProperty) ) 
            {   // this is a
                // parameter
               ParamValue = ((Object)(module.getBooleanProperty(ParamName))).toString();
            } else if (  (currParam instanceof JRPort) ) 
            {   // this is a
                // parameter
               ParamValue = ((Object)(module.getBooleanProperty(ParamName))).toString();
            }
            
            // add concatenate to params ...
            params = params.concat( ParamName + "=" + ParamValue ) + ";";
         }
          
         // populate arguments for the IP migrate tool
         JRIModuleContext context = this.getModule().getExtension(JRIModuleContext.class);
         // The script gets the variation file as a single path, directory plus "/" plus file name,
         // and the silent flag as the string "1" or "0".
         String path        = context.getVariationFilePath();
         String output_name = context.getVariationFileName();
         String silent = "0";
         if (context.isInSilentMode()) {
              silent = "1";
         }
         
         String QuartusRoot = QuartusPlatform.getQuartusRootDir();
         // The IP tree is expected as a sibling of the root directory. m_TargetIPPath is appended
         // directly to it, so that path needs its own leading separator.
         String IPRoot = QuartusRoot + "/../ip";
         String QuartusVersion = AlteraVersion.VERSION.toString();
         
         // These checks report to the logger, and show a dialog unless in silent mode, then
         // return without generating any HDL.
         String installError = null;
         // The root is checked before the IP tree, so only the first missing directory is
         // reported.
         if (!(new File(QuartusRoot).exists()) ) {
            installError = "Unable to migrate! Quartus does not appear to be installed at " + QuartusRoot;
         } else if (!(new File(IPRoot).exists()) ) {
            installError = "Unable to migrate! IP does not appear to be installed at " + IPRoot;
         }
         if (installError != null) {
            if (logger != null) {
               Message m = Message.create(EMessageID.GenerationRelated);
               m.setLevel(EMessageLevel.Error);
               m.setProblemDescription(installError);
               logger.receiveMessage(m);
            }
            if (!context.isInSilentMode()) {
               JOptionPane.showMessageDialog(null, installError);
            }
            return;
         }
         
         // -----------------------------------------------------------------
         // Call migrate TCL
         // -----------------------------------------------------------------
         // In the event of an unresolvable error, we should restore the .v file if it exists
         File OldVariantFile = new File(path + "/" + output_name);
         // The variation file is captured before the script runs, because the script may
         // rewrite it. If the file is absent or unreadable the list stays empty, and the error
         // paths then write an empty file at that path.
         ArrayList<String> OldVariantContents = new ArrayList<String>();
         // Set once the script has started, from when it may have rewritten the variation file.
         Process p = null;
         try {
            
            // Lines are stored without their terminators and are written back later, each followed
            // by "\n".
            if (OldVariantFile.canRead()) {
               BufferedReader BufferedFileReader = new BufferedReader( new FileReader(OldVariantFile) );
              
               String line = "";
               while(line != null)
               {
                  line = BufferedFileReader.readLine();
                  if (line != null) {
                     OldVariantContents.add(line);
                  }
               }
               BufferedFileReader.close();
            }
            
            // Execute
            String[] cmd = new String[] {"quartus_sh", "-t", 
                                         QuartusRoot + "/common/tcl/internal/ip_migrate.tcl", 
                                         m_TargetIPName,
                                         m_TargetIPUserName + " v" + QuartusVersion,
                                         IPRoot + m_TargetIPPath,
                                         m_MapFileName,
                                         path + "/" + output_name, 
                                         silent,
                                         params};
            
            ProcessBuilder ProcBuilder = new ProcessBuilder(cmd);
            // Merging stderr into stdout lets one reader drain all output, and draining it before
            // waitFor keeps the child from blocking on a full pipe.
            ProcBuilder.redirectErrorStream(true);
            p = ProcBuilder.start();
            
            // Consume Stream to keep from deadlocking
            BufferedReader StreamReader  = new BufferedReader( new InputStreamReader(p.getInputStream() ) );
            while (StreamReader.readLine() != null){}
            StreamReader.close();
            
            // Wait for program to execute
            p.waitFor();

            // A nonzero exit code counts as an error even when the report file has no ERROR line.
            int ExitValue = p.exitValue();
            boolean ErrorOccurred = (ExitValue != 0) ? true : false;
            
            // Check for output file
            File IPMigrateOut = new File(path + "/" + "ip_migrate_out.txt");
            
            String Msg = "";
            // The report is read from the variation file's directory. USER_WARNING lines are kept
            // with the prefix removed and the rest trimmed, so "USER_WARNING:  x" becomes "x". The
            // first ERROR line is kept whole, marks an error and ends the scan, so warnings after
            // it are dropped.
            if (IPMigrateOut.canRead()) {
               BufferedReader BufferedFileReader = new BufferedReader( new FileReader(IPMigrateOut) );
              
               String line = "";
               while(line != null)
               {
                  line = BufferedFileReader.readLine();
                  if ((line != null) && (line.startsWith("ERROR"))) {  
                     Msg += line + "\n";
                     ErrorOccurred = true;
                     break;
                  }
                  if ((line != null) && (line.startsWith("USER_WARNING:"))) {  
                     Msg += line.substring("USER_WARNING:".length()).trim() + "\n";
                  }
               }
               
               BufferedFileReader.close();
            }
            
            // A dialog appears only when the report had text, so a failing exit code with an empty
            // report restores the file without showing anything.
            if (Msg.length() > 0) {
                if (ErrorOccurred) {
                  // On error, the collected lines are framed with a notice that automatic
                  // migration failed and a pointer to the manual route for the named IP.
                  Msg = (  "This IP variant cannot be automatically migrated.\n" + 
                           Msg +
                           "Please consult the Altera documentation for " + m_TargetIPUserName + " to migrate your IP manually."
                        );
                }
                
               if(!context.isInSilentMode()){
                  JOptionPane.showMessageDialog(null, Msg );        
               }
            }
            
            // Overwrites whatever the script left with the saved lines. If nothing was saved, this
            // leaves an empty file.
            if (ErrorOccurred) {
               BufferedWriter BufferedFileWriter = new BufferedWriter( new FileWriter(OldVariantFile) );

               for (int i = 0; i < OldVariantContents.size(); i++) {
                  BufferedFileWriter.write(OldVariantContents.get(i) + "\n");
               }
               
               BufferedFileWriter.close();
            }
            
         } catch (Exception e) {
            // An exception (e.g. quartus_sh not found, an I/O error or an interrupt) is printed
            // and reported as an error. Once the script has started, the variation file is
            // restored as on any other error.
            e.printStackTrace();
            if (logger != null) {
               Message m = Message.create(EMessageID.GenerationRelated);
               m.setLevel(EMessageLevel.Error);
               m.setProblemDescription("Unable to migrate! " + e);
               logger.receiveMessage(m);
            }
            // Until the process has started, nothing can have changed the variation file, so it is
            // rewritten only when p is set.
            if (p != null) {
               try {
                  BufferedWriter BufferedFileWriter = new BufferedWriter( new FileWriter(OldVariantFile) );
                  for (int i = 0; i < OldVariantContents.size(); i++) {
                     BufferedFileWriter.write(OldVariantContents.get(i) + "\n");
                  }
                  BufferedFileWriter.close();
               } catch (Exception restoreError) {
                  restoreError.printStackTrace();
               }
            }
            // Setting the interrupt flag again lets callers further up the stack still see that
            // the thread was interrupted.
            if (e instanceof InterruptedException) {
               Thread.currentThread().interrupt();
            }
         }
      } else {
         // Families not in the list get the superclass's normal generation with the same
         // arguments.
         super.generateHDL(outputName, logger, reporter);
      }
   }
   
   /**
    * Passed to the script as its first argument after the script path.
    */
   private String                m_TargetIPName;
   /**
    * Appears in the manual-migration text and is passed to the script with " v" and the version
    * appended.
    */
   private String                m_TargetIPUserName;
   /**
    * Appended directly to the IP root directory to form the script's IP location argument.
    */
   private String                m_TargetIPPath;
   /**
    * Passed to the script unchanged as its map file argument.
    */
   private String                m_MapFileName;     
   
   /**
    * When true, generateHDL migrates whatever the device family.
    */
   private boolean               m_AlwaysRunMigration;         
   /**
    * Family names compared case-insensitively with the module's INTENDED_DEVICE_FAMILY value.
    */
   private List<String>          m_TargetFamilies;
}
///////////////////////////////////////////////////////////////////////////////
