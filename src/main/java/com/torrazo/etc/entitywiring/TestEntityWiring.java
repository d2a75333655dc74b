/*
 * Builds mock module systems, writes each one as VHDL through EntityHDLWriter with a mock Quartus
 * link, and checks the output by running ModelSim's vlib and vcom on it. Each test follows the
 * same path: create a fresh instance of a mock system, generate its HDL into a per-test temporary
 * directory, and compile that single file in the same directory.
 */
package com.torrazo.etc.entitywiring;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.etc.cusp.test.common.BaseTestCaseUtils;
import com.torrazo.etc.entitywiring.mockentities.MockEntities;
import com.torrazo.etc.entitywiring.mockentities.MockQuartusLink;
import com.torrazo.etc.util.FileUtilities;
import com.torrazo.etc.util.ProcessRunner;
import com.torrazo.hdlwriter.EntityHDLWriter;
import com.torrazo.hdlwriter.EntityWritingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Tests HDL generation for mock entity systems by compiling the output with ModelSim.
 */
public class TestEntityWiring extends BaseTestCaseUtils
{
   /*
    * Utility methods
    */
   private File getBaseTmp()
   {
      // The directory name combines the class name and the running test name, e.g.
      // TestEntityWiring.testSimpleWiring under the system temp directory, so tests do not share
      // output.
      return new File(FileUtilities.getSystemTempDirectory(), getClass().getName()+"."+getName());
   }

   // from junit.framework
   protected void setUp() throws Exception
   {
      super.setUp();
      // Creates the inherited base temp directory if needed and then empties it, so every test
      // starts without leftover files.
      File basedir = base_tmpDir();
      basedir.mkdirs();
      FileUtilities.deleteContents(basedir);
   }


   public void testSimpleWiring() throws Exception
   {
      String toplevelName = "mytestsystem";
      IModule modulesystem = MockEntities.createTestSystem1().newInstance();
      File outputfile = generateHDL(toplevelName, modulesystem);

      // Compiling in the output file's directory places the ModelSim work library next to the
      // generated VHDL.
      assertModelSimCompile(outputfile.getParentFile(), Collections.singletonList(outputfile), System.out);
   }

   public void testCastInsertion() throws Exception
   {
      String toplevelName = "castingtest";
      IModule modulesystem = MockEntities.createStdLogicCastSystem().newInstance();
      File outputfile = generateHDL(toplevelName, modulesystem);

      assertModelSimCompile(outputfile.getParentFile(), Collections.singletonList(outputfile), System.out);
   }

   public void testInlineNegation() throws Exception
   {
      String toplevelName = "negationtest";
      IModule modulesystem = MockEntities.createInlineNegateSystem().newInstance();
      File outputfile = generateHDL(toplevelName, modulesystem);

      assertModelSimCompile(outputfile.getParentFile(), Collections.singletonList(outputfile), System.out);
   }

   public void testInlineConstant() throws Exception
   {
      String toplevelName = "constanttest";
      IModule modulesystem = MockEntities.createInlineConstantSystem().newInstance();
      File outputfile = generateHDL(toplevelName, modulesystem);

      assertModelSimCompile(outputfile.getParentFile(), Collections.singletonList(outputfile), System.out);
   }



   private File generateHDL(String toplevelName, IModule modulesystem) throws EntityWritingException, IOException
   {
      // get the output file in a known place
      File basedir = getBaseTmp();
      // Guarded creation, because setUp prepares the inherited base directory rather than this
      // per-test one.
      if (!basedir.exists())
         basedir.mkdirs();

      File outputfile = new File(basedir, toplevelName+".vhd");
      // If the file already exists, the FileOutputStream below truncates it anyway.
      outputfile.createNewFile();
      OutputStream out = new FileOutputStream(outputfile);

      // Create our callback object
      IGenerateCallbacks link = new MockQuartusLink();
      IModuleSystem2 system = modulesystem.getExtension(IModuleSystem2.class);

      {
         // The writer is given no message logger.
         IMessageLogger logger = null;
         // The output is written for the SYNTH_VHDL fileset purpose straight into the stream
         // opened on the output file.
         EntityHDLWriter.writeHDL(toplevelName,
               IModuleGenerateFileSets.EFilesetPurpose.SYNTH_VHDL,
               modulesystem, system, link, logger, out);
      }
      return outputfile;
   }


   private static void assertModelSimCompile(File workingdir, List<File> hdlfiles, PrintStream out) throws IOException, InterruptedException
   {
      // First run 'vlib work'
      {
         // vlib creates the work library that the later vcom runs compile into.
         List<String> vlibCmd = new LinkedList<String>();
         vlibCmd.add("vlib");
         vlibCmd.add("work");
         ProcessRunner.executeCommand(vlibCmd, workingdir, out);
      }
      
      // Files are compiled one at a time in list order, in the same working directory as vlib.
      for (File f : hdlfiles)
      {
         List<String> vcomCmd = new LinkedList<String>();
         vcomCmd.add("vcom");
         vcomCmd.add(f.getAbsolutePath());
         // Only a nonzero vcom exit code fails the test, and the message names the file that did
         // not compile.
         int exitcode = ProcessRunner.executeCommand(vcomCmd, workingdir, out);
         if (exitcode != 0)
            fail("Failed to compile "+f.getAbsolutePath());
      }
   }
}
