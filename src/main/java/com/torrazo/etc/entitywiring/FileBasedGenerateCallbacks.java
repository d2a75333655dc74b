/*
 * Implements the generation callbacks by writing output to disk: fileset files go under the HDL
 * directory and everything else goes under the report directory, and every file with a type is
 * recorded for getCreatedFiles. The main HDL file (outputName plus .vhd) is deleted by the
 * constructor, written to a .tmp sibling by getOutputStream and moved into place only by flush, so
 * flush must come after that file is written. Child type names and file and name registration are
 * forwarded to the optional base link when one is given.
 */
package com.torrazo.etc.entitywiring;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.etcprivate.IGetCreatedFiles;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IGetFixedHdlName;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Callback implementation which writes files to a specific location, and delegates spot queries to another */
public class FileBasedGenerateCallbacks implements IGenerateCallbacks, IGetCreatedFiles
{
   private static final String DOT_VHD = ".vhd";
   private static final String DOT_TMP = ".tmp";

   private IQuartusSynthLink base;
   private File reportDir;
   private File hdlDir;
   private String outputLeaf;
   /**
    * Keyed by the intended file name, not the .tmp file actually written, and kept in insertion
    * order.
    */
   private Map<File,FileType> createdFiles = new LinkedHashMap<File,FileType>();
   private List<File> registeredFiles = new ArrayList<File>();

   /**
    * No base link, with HDL written to an "hdl" subdirectory of the report directory.
    */
   public FileBasedGenerateCallbacks(File reportDir, String outputName)
   {
      this(null, reportDir, new File(reportDir, "hdl"), outputName);
   }

   /**
    * 
    * @param base Optional base
    * @param reportDir Directory for reports
    * @param hdlDir Directory to write generate the one HDL file in
    * @param outputName Name of HDL file to generate (without .vhd suffix)
    */
   public FileBasedGenerateCallbacks(IQuartusSynthLink base, File reportDir, File hdlDir, String outputName)
   {
      this.base = base;
      this.reportDir = reportDir;
      this.hdlDir = hdlDir;
      this.outputLeaf = outputName + DOT_VHD;

      // remove any old file
      File machineFile = new File(hdlDir, outputLeaf);
      // The delete result is ignored, so a missing old file is not an error and the main file only
      // reappears once flush runs.
      machineFile.delete();
   }
   public void flush()
   {
      // move the temporary file into place
      File machineFile = new File(hdlDir, outputLeaf);
      File newMachineFile = new File(hdlDir, outputLeaf + DOT_TMP);
      // The rename result is ignored; if nothing was written to the .tmp file, the main file stays
      // absent.
      newMachineFile.renameTo(machineFile);
   }

   public IGenerateCallbacks.IInstantiationInfo triggerChildInstantiation(IModule module, FileType language)
   {
      String childName = null;

      IGetFixedHdlName fixedNameExt = module.getExtension(IGetFixedHdlName.class);
      if(fixedNameExt != null)
      {
         childName = fixedNameExt.getFixedHdlName();
         if(base != null)
            base.getChildTypeName(module);
      }

      // Name precedence is the fixed HDL name, then the base link's child type name, then the
      // element class name.
      if (childName == null)
      {
         if (base != null)
            childName = base.getChildTypeName(module);
         else
            childName = module.getElementClass().getName();
      }

      return new InstInfo(childName, module);
   }

   /**
    * Pairs the chosen child name with its module; the HDL parameters are rebuilt from the module's
    * current values on every call.
    */
   public static class InstInfo implements IGenerateCallbacks.IInstantiationInfo
   {
      private String name;
      private IModule module;

      public InstInfo(String childName, IModule module)
      {
         this.name = childName;
         this.module = module;
      }

      public String getChildModuleName()
      {
         return name;
      }

      public Map<String, String> getChildHdlParameters()
      {
         Collection<IParameterStatics> params = module.getElementClass().getParameterStatics();
         // Returns an empty immutable map when the element class declares no parameters.
         if(params.isEmpty())
            return Collections.emptyMap();

         Map<String, String> hdlParams = new LinkedHashMap<String, String>();
         for (IParameterStatics param : params)
         {
            IParameterHDLPresence hdlPresence = param.getExtension(IParameterHDLPresence.class);
            // Parameters with no HDL presence extension are treated as absent from the child HDL.
            boolean onHdl = hdlPresence != null && hdlPresence.isExistsOnChildHdl();
            if (!onHdl)
               // not parameter to go to HDL
               continue;

            // Quoting applies unless a VHDL generic type says otherwise, e.g. a value abc becomes
            // "abc" with the double quotes included, while an unquoted type leaves 8 as 8.
            boolean quoted = true; // if in doubt, assume quoted
            IParameterHDLType paramType = param.getExtension(IParameterHDLType.class);
            if (paramType != null)
            {
               IParameterHDLType.VHDLGenericType vhdlType = paramType.getParameterHDLType();
               if (vhdlType != null)
                  quoted = vhdlType.isQuotedType();
            }

            String paramName = param.getName();

            String value = module.getValueString(paramName);
            if (quoted)
               value = '"' + value + '"';

            // A LinkedHashMap keeps generics in the order the parameter statics were declared.
            hdlParams.put(paramName, value);
         }
         return hdlParams;
      }
   }

   public void registerFiles(Collection<File> files)
   {
      // Kept locally for getRegisteredFiles and also passed on to the base link when there is one.
      registeredFiles.addAll(files);
      if(base != null)
         base.registerFiles(files);
   }

   public void registerName(String hdlName, String instName, File file, int line)
   {
      if(base != null)
         base.registerName(hdlName, instName, file, line);
   }

   public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) throws IOException
   {
      // Any category other than FILESET, null included, goes to the report directory.
      File dir = category == FileCategory.FILESET ? hdlDir : reportDir;
      File file = new File(dir, leafName);
      // Files requested with a null type are written but not recorded.
      if (type != null)
         createdFiles.put(file, type);

      // Only the exact main output leaf in the FILESET category is redirected; other fileset files
      // are written directly.
      if (category == FileCategory.FILESET && leafName.equals(outputLeaf))
      {
         // we'll transparently write into a temp file, then when the main file
         // is flush'ed we can rename the temp to the real desired name
         file = new File(dir, leafName + DOT_TMP);
      }

      // Creates any missing directories, including subdirectories named inside leafName.
      file.getParentFile().mkdirs();
      return new FileOutputStream(file);
   }

   public Map<File, FileType> getCreatedFiles()
   {
      // Read-only views, so callers see later additions but cannot modify the underlying
      // collections.
      return Collections.unmodifiableMap(createdFiles);
   }
   public List<File> getRegisteredFiles()
   {
      return Collections.unmodifiableList(registeredFiles);
   }
}
