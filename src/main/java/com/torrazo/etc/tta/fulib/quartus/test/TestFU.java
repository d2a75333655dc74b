/*
 * Builds, synthesises and optionally simulates one function unit per test case, then records its
 * resource use and port delays. A configured instance runs test_FU, which prepares a working
 * directory and calls createTestbenchAndScripts. That method extracts the sources and fills the
 * templates, using createTbenchVars, createGenericList and createPortList to describe generics,
 * ports and clocks. runQuartusTest then runs the build, parses the slack file, the warning report
 * and the XML report, and writes resources.xml and a summary line. The config and destroyOldData
 * fields are read throughout, and _inst must be set by test_FU before runQuartusTest reads the
 * report.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.common.logging.CuspInstrumentation;
import com.torrazo.etc.cusp.entity.EntitySupersetBuilder;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.functionunit.FUGeneric;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.ReadQuartusReport;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.fulib.vhd.AllFunctionUnits;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestFU extends BaseTestCase
{

   /**
    * Set only by the configuring constructor; it names the working directory, is written to
    * test_outputName and is tagged into resources.xml, so it is null for an instance built with
    * the no-argument constructor.
    */
   private String testName;

   /**
    * Timeout for the sed command.
    */
   private static final long SED_TIMEOUT = 10000; /* milliseconds */

   /**
    * Passed unchanged to the build-variables template under the key clockSpeed.
    */
   private static final double clockSpeed = 100.0;

   /**
    * Assigned in test_FU and used by runQuartusTest when reading the report, so runQuartusTest
    * relies on test_FU having run first.
    */
   private CuspInstrumentation _inst;

   /**
    * The configurable unit under test (FU)
    */
   private FUTestConfiguration config;

   /**
    * Set to false to keep old data, for debugging.
    */
   private boolean destroyOldData = true;

   ///////////////////////////////////////////////////////////////////////////
   // Inner Classes
   ///////////////////////////////////////////////////////////////////////////

   private class PortDelay
   {
      /**
       * Holds the delay recorded for one port; comb is true when the chosen timing path started at
       * an input register and also ended at an output register.
       */
      PortDelay(boolean comb, Double delay)
      {
         this.comb = comb;
         this.delay = delay;
      }

      boolean comb;
      Double delay;
   }


   ///////////////////////////////////////////////////////////////////////////
   // Constructors
   ///////////////////////////////////////////////////////////////////////////


   /**
    * Constructor for a not yet configured test.
    */
   public TestFU()
   {
      super();
   }


   /**
    * Builds the JUnit name as TestFU-<test device family>-<unit name>-<config test name>, so each
    * configuration gets its own working directory under base_tmpDir.
    */
   public TestFU(FUTestConfiguration config)
   {
      this.config = config;

      FUEntity unitUnderTest = config.getUnitUnderTest();
      StringBuffer testNameBuffer = new StringBuffer( "TestFU-" );
      testNameBuffer.append( config.getTestDeviceFamily() + "-" + unitUnderTest.getName() + "-" + config.getTestName() );

      testName = testNameBuffer.toString();
      super.setName( testName );
   }

   /**
    * With a unit under test, the real test runs directly; otherwise a fresh TestFU is configured
    * from the stored name and run, and when no name is stored nothing happens.
    */
   @Override
   protected void runTest() throws Throwable
   {

      //
      // If no config, then go and create all the tests as lean test wrappers
      //
      FUEntity unitUnderTest = null;
      if (config != null)
         unitUnderTest = config.getUnitUnderTest();

      if (unitUnderTest == null)
      {
         if (testName != null)
         {
            // The name-only configuration resolves the unit itself, which lets a lean wrapper be
            // turned into a full test by name.
            TestFU F = new TestFU( new FUTestConfiguration( testName, true ) );
            F.runTest();
         }
      }
      else
      {
         //
         // Go and do a real test 
         //
         test_FU();
      }
   }


   /**
    * Order matters: flow state and the function-unit table must be ready before the unit is
    * fetched, and the family property must be set before any generation reads it. The testbench
    * and scripts are always created, while synthesis and simulation each run only when the
    * configuration enables them.
    */
   public void test_FU() throws TestException
   {
      CuspFlowState.prepareForRegtest();

      FUTestCreate.loadFUs();

      FUEntity unitUnderTest = config.getUnitUnderTest();

      _inst = CuspInstrumentation.getInstrumentation();

      // Set family property.
      CuspProperties.setProperty("com.torrazo.etc.tta.family", config.getDeviceFamily());

      // The directory name joins the class name and test name; destroyOldData tells base_tmpDir
      // whether earlier contents are wiped.
      File workingDir = base_tmpDir( this.getClass().getName() + "." + testName, destroyOldData );

      if (runTestVerbose())
         base_enableLogging_for_CUSP();

      // write the test name to a file
      File outputNameFile = new File( workingDir, "test_outputName" );
      PrintWriter pw = null;
      try
      {
         pw = new PrintWriter( new FileWriter( outputNameFile ) );
         pw.println( testName );
      }
      catch (FileNotFoundException e)
      {
         Tfail( e );
      }
      catch (IOException e)
      {
         Tfail( e );
      }
      finally
      {
         if (pw != null)
            pw.close();
      }

      ArrayList<String> simTbenchFiles = new ArrayList<String>();

      // Returns the HDL entity name, which may differ from the unit's own name when a Java
      // generator writes the VHDL; it names the report and map files read later.
      String vhdlEntity = createTestbenchAndScripts( workingDir, unitUnderTest, simTbenchFiles );

      if (config.getSynthesis())
      {
         runQuartusTest( workingDir, unitUnderTest, vhdlEntity );
      }

      if (config.getSimulation() && destroyOldData)
      {
         // Simulation runs only when old data is being destroyed, because otherwise the simulation
         // sources were never regenerated.
         base_testMSimRun( workingDir );
      }
   }


   /**
    * Runs the build and the slack extraction script, gathers the slack, warnings and report
    * values, writes them as resources.xml, prints a summary line when the key figures exist, and
    * ends with TPASS. When destroyOldData is false, only the parsing half runs, on files already
    * in the working directory.
    */
   public void runQuartusTest( File workingDir, FUEntity unitUnderTest, String vhdlEntity ) throws TestException
   {
      TassertTrue( config.getDeviceFamilyId() != null, "No device family specified" );

      if (destroyOldData)
         base_testQuartus( workingDir );

      if (destroyOldData)
      {
         String[] command = { "quartus_sta", "-t", "extract_io_timing.tcl" };
         // The script writes the file named slack, which loadIOTiming parses next; a non-zero
         // return code counts as a failure.
         base_exec( command, workingDir, QUARTUS_TIMEOUT_MS, null, 0 /*expectedReturnCode */ );
      }

      // Extract the _tb_IN_reg &_tb_OUT_reg slack
      Map<String, PortDelay> ioTimingMap = loadIOTiming( new File( workingDir, "slack" ) );
      String[] warningMsg = loadWarningMsg( new File( workingDir, vhdlEntity + ".map.rpt" ) );

      // Returns a map keyed by the names read further down, such as fMax, simPath, leCount and
      // almCount; every key is also emitted as a resource element.
      Map<String, String> reportData = ReadQuartusReport.instrumentReportFile( _inst, workingDir, vhdlEntity + ".xml", config.getDeviceFamilyId(), vhdlEntity );

      File xmlFile = new File( workingDir, "resources.xml" );
      PrintWriter pw = null;
      try
      {
         pw = new PrintWriter( new FileWriter( xmlFile ) );
         pw.println( "<entity name='" + unitUnderTest.getName() + "'>" );
         pw.println( "    <resource_info family='" + config.getDeviceFamily() + "' test='" + testName + "'>" );

         // Overridden generics are written name and value only, while inserted ones carry a type
         // attribute only when their declared type is string.
         Map<String, String> overiddenGenerics = config.getOveriddenGenerics();
         if (overiddenGenerics != null)
         {
            for (String generic : overiddenGenerics.keySet())
               pw.println( "        <generic name='" + generic + "' value='" + overiddenGenerics.get( generic ) + "'/>" );
         }
         Map<String, String[]> insertedGenerics = config.getInsertedGenerics();
         if (insertedGenerics != null)
         {
            for (String generic : insertedGenerics.keySet())
            {
               String[] values = insertedGenerics.get( generic );
               // Inserted generics hold a two-element array: index 0 is the value and index 1 the
               // type name.
               pw.print( "        <generic name='" + generic + "' value='" + values[0] );
               if (values[1].equals( "string" ))
                  pw.print( "' type='" + values[1] );
               pw.println( "'/>" );
            }
         }

         pw.println( "        <delay_info>" );
         // The map is a Hashtable, so port elements come out in no fixed order.
         for (String key : ioTimingMap.keySet())
         {
            PortDelay portDelayInfo = ioTimingMap.get( key );
            pw.print( "            <port name='" + key + "' delay='" + portDelayInfo.delay + "'" );
            if (portDelayInfo.comb)
               pw.print( " comb='true'" );
            pw.println( "/>" );
         }
         pw.println( "        </delay_info>" );

         for (String key : reportData.keySet())
            pw.println( "        <resource name='" + key + "' value='" + reportData.get( key ) + "'/>" );

         for (String msg : warningMsg)
         {
            pw.println( "        <warning>" + msg + "</warning>" );
         }

         pw.println( "    </resource_info>" );
         pw.println( "</entity>" );
      }
      catch (FileNotFoundException e)
      {
         Tfail( e );
      }
      catch (IOException e)
      {
         Tfail( e );
      }
      finally
      {
         if (pw != null)
            pw.close();
      }

      String fMax = reportData.get( "fMax" );
      String simPath = reportData.get( "simPath" );
      String leCount = reportData.get( "leCount" );
      String almCount = reportData.get( "almCount" );
      String memoryBits = reportData.get( "memoryBits" );
      String m512 = reportData.get( "m512" );
      String m4k = reportData.get( "m4k" );
      String m9k = reportData.get( "m9k" );
      String mram = reportData.get( "mram" );
      String dspElements = reportData.get( "dspElements" );

      // The summary line needs fMax, simPath, memoryBits and at least one of leCount or almCount;
      // the memory block and DSP counts are appended only when the report contains them.
      if ((fMax != null) && (simPath != null) && (memoryBits != null)
            && ((leCount != null) || (almCount != null)))
      {
         System.out.print( config.getDeviceFamily() + "." + simPath + ": fMax=" + fMax
               + " memoryBits=" +  memoryBits );
         if (leCount != null)
            System.out.print( " leCount=" + leCount );
         if (almCount != null)
            System.out.print( " almCount=" + almCount );
         if (m512 != null)
            System.out.print( " m512=" + m512 );
         if (m4k != null)
            System.out.print( " m4k=" + m4k );
         if (m9k != null)
            System.out.print( " m9k=" + m9k );
         if (mram != null)
            System.out.print( " mram=" + mram );
         if (dspElements != null)
            System.out.print( " dspElements=" + dspElements );
         System.out.println( "" );
      }

      TPASS();
   }

   /**
    * Parses the slack file, which must start with a ;inputs line, and returns the largest delay
    * seen per signal name. Only lines beginning with a semicolon are read. A ;outputs line
    * switches to output mode, and a line whose second field is Report Timing opens a new path
    * report.
    */
   private Map<String, PortDelay> loadIOTiming( File ioTimingFile ) throws TestException
   {
      Hashtable<String, PortDelay> ioTimingMap = new Hashtable<String, PortDelay>();
      BufferedReader ioTimingReader = null;
      try
      {
         ioTimingReader = new BufferedReader( new FileReader( ioTimingFile ) );
         String line;

         if ((line = ioTimingReader.readLine()) == null)
            Tfail( "Empty slack file" );

         if (!line.equals( ";inputs" ))
            Tfail( "Incorrect slack file format" );

         // count below zero means no report header has been seen in the current section, so data
         // lines are ignored until one appears.
         int count = -1;
         boolean outputs = false;
         while ((line = ioTimingReader.readLine()) != null)
         {
            line = line.trim();

            if (!line.startsWith( ";" ))
               continue;

            if (line.equals( ";outputs" ))
            {
               count = -1;
               outputs = true;
               continue;
            }

            String[] ioTiming = line.split( ";" );
            // The header sets count to 1. The first following line raises it to 2 and is skipped,
            // the second raises it to 3 and is parsed, and later lines go past 3 and are skipped
            // until the next header.
            if ((ioTiming.length >= 2) && ioTiming[1].trim().equals( "Report Timing" ))
            {
               count = 1;
               continue;
            }
            // Because each line starts with a semicolon, split leaves an empty field 0; the parsed
            // fields are 1 slack, 2 source node and 3 destination node, and fewer than six fields
            // in total is rejected.
            if (ioTiming.length < 6)
               Tfail( "Timing file has incorrect line: " + line );

            // IO timing will be on line 3 of the output
            if (count < 0)
               continue;
            if (++count != 3)
               continue;

            // <unit>(_tb)_IN_reg(_[0-9]+)(\[[0-9]+\])? <mult>*_tb_IN_reg(_[0-9]+)(\[[0-9]+\])? <global-clock>
            Pattern inputRegex = Pattern.compile( "(.+?)_tb_IN_reg" );
            Matcher inputMatcher = inputRegex.matcher( ioTiming[2].trim() );
            String inputSignalName = null;
            if (inputMatcher.find())
               inputSignalName = inputMatcher.group( 1 );

            // <mult>*_tb_OUT_reg(_[0-9]+)(\[[0-9]+\])? <unit>(_tb)_OUT_reg(_[0-9]+)(\[[0-9]+\])? <global-clock>
            Pattern outputRegex = Pattern.compile( "(.*)_tb_OUT_reg" );
            Matcher outputMatcher = outputRegex.matcher( ioTiming[3].trim() );
            String outputSignalName = null;
            if (outputMatcher.find())
               outputSignalName = outputMatcher.group( 1 );

            String signalName;
            boolean combPath = false;

            // In input mode the source name is the key, and in output mode the destination name;
            // when the other end also matches a testbench register, the path runs straight through
            // the unit and is marked combinational.
            if (!outputs)
            {
               if (inputSignalName == null)
                  Tfail( "Failed to extract input signal name from: " + ioTiming[2] );
               signalName = inputSignalName;
               if (outputSignalName != null)
                  combPath = true;
            }
            else
            {
               if (outputSignalName == null)
                  Tfail( "Failed to extract output signal name from: " + ioTiming[3] );
               signalName = outputSignalName;
               if (inputSignalName != null)
                  combPath = true;
            }

            // The delay is 100.0 minus the slack field; a slack of 92.5 gives a delay of 7.5.
            double timing = 100.0 - Double.parseDouble( ioTiming[1].trim() );

            // If we already have an I/O timing for this signal name ('*_tb' path),
            // we keep the one with the biggest delay.
            PortDelay portDelayInfo = ioTimingMap.get( signalName );
            Double previousTiming = (portDelayInfo == null) ? null : portDelayInfo.delay;

            // For a signal seen twice with delays 3.0 then 4.2, the entry is replaced by 4.2; a
            // later 2.0 leaves it unchanged.
            if ((portDelayInfo == null) || (timing > previousTiming))
               ioTimingMap.put( signalName, new PortDelay( combPath, timing ) );
         }
      }
      catch (FileNotFoundException e)
      {
         Tfail( e );
      }
      catch (IOException e)
      {
         Tfail( e );
      }
      finally
      {
         try
         {
            if (ioTimingReader != null)
               ioTimingReader.close();
         }
         catch (IOException e)
         {
            Tfail( e );
         }
      }

      return ioTimingMap;
   }

   /**
    * Returns, in file order, every trimmed line of the map report that contains the case-sensitive
    * text Warning anywhere.
    */
   private String[] loadWarningMsg( File warningMsgFile ) throws TestException
   {
      ArrayList<String> warningMsgs = new ArrayList<String>();
      BufferedReader warningMsgReader = null;
      try
      {
         warningMsgReader = new BufferedReader( new FileReader( warningMsgFile ) );
         String line;

         while ((line = warningMsgReader.readLine()) != null)
         {
            line = line.trim();

            if (!line.matches( ".*Warning.*" ))
               continue;

            warningMsgs.add( line );
         }
      }
      catch (FileNotFoundException e)
      {
         Tfail( e );
      }
      catch (IOException e)
      {
         Tfail( e );
      }
      finally
      {
         try
         {
            if (warningMsgReader != null)
               warningMsgReader.close();
         }
         catch (IOException e)
         {
            Tfail( e );
         }
      }

      return warningMsgs.toArray( new String[warningMsgs.size()] );
   }


   /**
    * Looks only at the configuration's overridden generics and returns null when there are none or
    * the name is absent; entity defaults are handled by the callers.
    */
   private String findGeneric( String name )
   {
      Map<String, String> overiddenGenerics = config.getOveriddenGenerics();
      if (overiddenGenerics != null)
         return overiddenGenerics.get( name );
      return null;
   }


   /**
    * Packs one build-script setting into the five keys that the build-variables template reads; an
    * empty string stands for an unused field.
    */
   private Hashtable<String, String> addAssignment( String type, String sectionId,
         String keyword, String value, String extraValue )
   {
      Hashtable<String, String> assignment = new Hashtable<String, String>();
      assignment.put( "type", type );
      assignment.put( "sectionId", sectionId );
      assignment.put( "keyword", keyword );
      assignment.put( "value", value );
      assignment.put( "extraValue", extraValue );
      return assignment;
   }


   /**
    * An override for the generic wins over the entity's declared default.
    */
   private Hashtable<String, Object> addGeneric( FUGeneric generic, Boolean last )
   {
      String name = generic.getName();
      String value = findGeneric( name );
      if (value == null)
         value = generic.getDefault();
      return addGeneric( name, value, generic.getType(), last );
   }


   /**
    * Maps the string flag to the STRING or INTEGER type and delegates to the typed overload.
    */
   @Deprecated
   private Hashtable<String, Object> addGeneric( String name, String value, boolean isString, Boolean last )
   {
      return addGeneric( name, value, isString ? FUGeneric.Type.STRING : FUGeneric.Type.INTEGER, last );
   }


   /**
    * Quoted types have the value wrapped in double quotes. BOOLEAN values become true only for 1
    * or any case of true, and anything else becomes false. The last flag lets the template leave
    * out the separator after the final generic.
    */
   private Hashtable<String, Object> addGeneric( String name, String value, FUGeneric.Type type, Boolean last )
   {
      Hashtable<String, Object> assignment = new Hashtable<String, Object>();

      assignment.put( "name", name );

      String typeName = type.toString();
      if (type.isQuoted())
         value = "\"" + value + "\"";
      if (type == FUGeneric.Type.BOOLEAN)
      {
         if (value.equals( "1" ) || value.equalsIgnoreCase( "true" ))
            value = "true";
         else
            value = "false";
      }

      assignment.put( "value", value );
      assignment.put( "last", last );
      assignment.put( "type", typeName );

      return assignment;
   }


   /**
    * Takes the name, direction and VHDL width expression from the port and defers to the overload
    * below.
    */
   private Hashtable<String, Object> addPort( IPort unitPort, Boolean last )
   throws TestException
   {
      return addPort( unitPort.getName(),
            unitPort.getDirection(),
            unitPort.getVhdlWidthExpression(),
            last );
   }

   /**
    * Maps the direction to IN or OUT and fails on any other direction. It then turns the width
    * into a VHDL type: a width of 1 gives STD_LOGIC, and any other width gives a vector with a
    * descending range.
    */
   private Hashtable<String, Object> addPort( String name,
      IPort.Direction direction, String width, Boolean last )
   throws TestException
   {
      Hashtable<String, Object> assignment = new Hashtable<String, Object>();

      assignment.put( "name", name );

      String directionText = "";
      if (direction == IPort.Direction.Input)
         directionText = "IN";
      else if (direction == IPort.Direction.Output)
         directionText = "OUT";
      else
         Tfail( "Unhandled port direction: " + direction );
      assignment.put( "direction", directionText );

      // A width that fails to parse is set to -1, which sends it to the lookup path below.
      int numericWidth = -1;
      try
      {
         // is the width just a number?
         numericWidth = Integer.parseInt( width );
      }
      catch (NumberFormatException e)
      {
         numericWidth = -1;
      }

      String typeText = "";
      if (numericWidth == 1)
      {
         typeText = "STD_LOGIC";
      }
      else
      {
         // A symbolic width is tried first as an overridden generic, then as the default of an
         // entity generic with that name, and finally as an expression evaluated over the
         // overrides. For example, DATA_WIDTH overridden to 16 gives STD_LOGIC_VECTOR(15 DOWNTO
         // 0).
         if (numericWidth < 1)
         {
            // width is parameterized, extract the size by
            // looking up the generic value and passing that
            // to the VHDL type.
            String widthValue = findGeneric( width );
            if (widthValue == null)
            {
               FUGeneric generic = config.getUnitUnderTest().findGeneric( width );
               if (generic != null)
                  widthValue = generic.getDefault();
               else
               {
                  widthValue = CuspMiniEval.eval( width, config.getOveriddenGenerics() );
                  if (widthValue == null)
                     Tfail( "Generic unfound: " + width );
               }
            }
            try
            {
               numericWidth = Integer.parseInt( widthValue );
            }
            catch (NumberFormatException e)
            {
               Tfail( "Empty default: " + width + " " + e );
            }
         }
         typeText = "STD_LOGIC_VECTOR(" + (numericWidth - 1) + " DOWNTO 0)";
      }

      // Store the numeric width as it is used later on.
      assignment.put( "width", new Integer( numericWidth ) );

      assignment.put( "type", typeText );
      assignment.put( "last", last );

      return assignment;
   }


   /**
    * Groups ports by clock name. The first group for a clock stores the passed list itself, and
    * later groups with the same clock are appended to that stored list, so the list passed first
    * is changed afterwards.
    */
   private void addClock( Map<String, Hashtable<String, Object>> clocks,
         String clockName,
         String resetName,
         ArrayList<Hashtable<String, Object>> ports )
   throws TestException
   {

      Hashtable<String, Object> clock = clocks.get( clockName );
      if (clock == null)
      {
         clock = new Hashtable<String, Object>();
         clocks.put( clockName, clock );
         clock.put( "clock", clockName );
         clock.put( "reset", resetName );
         clock.put( "ports", ports );
      }
      else
      {
         @SuppressWarnings("unchecked")
         ArrayList<Hashtable<String, Object>> oldPorts = (ArrayList<Hashtable<String, Object>>) clock.get( "ports" );
         oldPorts.addAll( ports );
      }
   }


   /**
    * Gathers source files, build settings, register names and testbench variables. When
    * destroyOldData is set, it extracts the support files and renders the build variables,
    * synthesis testbench, constraints and optional simulation testbench from templates.
    * simTbenchFiles is filled for the caller, and the returned entity name may be replaced by a
    * generator.
    */
   public String createTestbenchAndScripts( File workingDir, FUEntity unitUnderTest, ArrayList<String> simTbenchFiles )
   throws TestException
   {
      String testbenchName = config.getTestbenchName();
      String simTestbenchName = config.getTestbenchName() + "_sim";

      // The entity name from the VHDL to be compiled by Quartus.
      String vhdlEntity = unitUnderTest.getHdlName();

      // The filenames for HDL files to be compiled
      // or synthesised.
      String[] vhdlFiles = unitUnderTest.getVhdlFiles();

      // The variables to pass to the velocity creation of the 
      // build (Quartus) scripts and testbenches.
      Hashtable<String, Object> vars = new Hashtable<String, Object>();

      ArrayList<String> files = new ArrayList<String>();

      // Only the tapped-delay generator is handled; it writes its own VHDL file and supplies the
      // entity name and the single source file used from here on.
      if (unitUnderTest.isJavaGenerator())
      {
         if (unitUnderTest.getTtaClassName().contains( "AltTappedDelayInstance" ))
         {
            WriteOutTappedDelay wotd = new WriteOutTappedDelay();
            File tappedDelay = new File( workingDir, "alt_tapped_delay.vhd" );
            vhdlEntity = wotd.write( tappedDelay, config.getDeviceFamily(), config.getOveriddenGenerics() );
            vhdlFiles = new String[] { "/" + tappedDelay.getName() };
            // Extract extra file as required by generator.
            base_extract( AllFunctionUnits.class.getPackage(), "alt_cusp181_package.vhd", workingDir );
            files.add( "alt_cusp181_package.vhd" );
         }
         else
            Tfail( "Unsupported builtin entity." );
      }

      // All FUs require the cusp package file.
      base_extract( AllFunctionUnits.class.getPackage(), "alt_cusp181_package.vhd", workingDir );

      // Entries are package/file; entries without a slash are ignored, only .vhd and .vqm files
      // join the source list, and extraction happens only for units that are not generated.
      for (int i = 0; i < vhdlFiles.length; ++i)
      {
         String[] path = vhdlFiles[i].split( "/" );
         if (path.length > 1)
         {
            if (!unitUnderTest.isJavaGenerator() && destroyOldData)
               base_extract_file( path[0], path[1], null, workingDir );
            if (path[1].endsWith( ".vhd" ) || path[1].endsWith( ".vqm" ))
               files.add( path[1] );
         }
      }

      vars.put( "sourceFiles", files );
      vars.put( "synTbenchFiles", new String[] { testbenchName + ".vhd" } );

      // The module name is the hdl name.
      vars.put( "moduleName", vhdlEntity );
      vars.put( "familyName", config.getDeviceFamily() );
      vars.put( "clockSpeed", clockSpeed );
      vars.put( "package", "alt_cusp181_package" );
      vars.put( "packageFileName", "alt_cusp181_package.vhd" );

      // Additional settings to be added to the build script.
      ArrayList<Hashtable<String, String>> assignments = new ArrayList<Hashtable<String, String>>();

      assignments.add( addAssignment( "global", "", "TOP_LEVEL_ENTITY", testbenchName, "" ) );
      assignments.add( addAssignment( "global", "", "SAVE_DISK_SPACE", "OFF", "" ) );
      assignments.add( addAssignment( "global", "", "FITTER_EFFORT", "STANDARD FIT", "" ) );
      // device
      assignments.add( addAssignment( "global", "", "DEVICE", "AUTO", "" ) );
      assignments.add( addAssignment( "global", "", "SPEED_DISK_USAGE_TRADEOFF", "SMART", "" ) );
      assignments.add( addAssignment( "global", "eda_simulation", "EDA_SIMULATION_TOOL", "<None>", "" ) );
      assignments.add( addAssignment( "global", "eda_simulation", "EDA_GENERATE_FUNCTIONAL_NETLIST", "OFF", "" ) );
      assignments.add( addAssignment( "global", "eda_simulation", "EDA_OUTPUT_DATA_FORMAT", "NONE", "" ) );
      assignments.add( addAssignment( "", "", "CYCLONEII_SAFE_WRITE", "RESTRUCTURE", "" ) );
      // use constraints file
      assignments.add( addAssignment( "global", "", "SDC_FILE", vhdlEntity + ".sdc", "" ) );

      // A partition keeps the instance named uut as its own hierarchy boundary so that its logic
      // is not merged into the testbench.
      if (config.usePartition())
      {
         assignments.add( addAssignment( "instance", "", "preserve_hierarchical_boundary", "firm", "uut" ) );
         assignments.add( addAssignment( "instance", "uut", "PARTITION_HIERARCHY", "uut", vhdlEntity + ":uut" ) );
      }
      if (!config.useIncrCompilation())
         assignments.add( addAssignment( "global", "", "INCREMENTAL_COMPILATION", "OFF", "" ) );

      // The port range for the unit will be worked out from the entity ports.
      ArrayList<Hashtable<String, Object>> ports = new ArrayList<Hashtable<String, Object>>();

      // Will set up the entity to test and its configuration parameters
      Hashtable<String, Object> tbenchVars = createTbenchVars( unitUnderTest, ports, testbenchName, vhdlEntity );

      ArrayList<String> inputRegisters = new ArrayList<String>();
      ArrayList<String> outputRegisters = new ArrayList<String>();
      // Every non-clock port becomes a virtual pin, and its testbench register names are listed
      // per bit. For a 4-bit input d this gives d_tb_IN_reg\[0\] through d_tb_IN_reg\[3\], with
      // the brackets backslash-escaped; loadIOTiming later looks for these suffixes.
      for (Hashtable<String, Object> velocityPort : ports)
      {
         assignments.add( addAssignment( "instance", "", "VIRTUAL_PIN", "ON", (String) velocityPort.get( "name" ) ) );

         // add the register names
         ArrayList<String> registerList;
         String registerExtension;
         if ("IN".equals( velocityPort.get( "direction" ) ))
         {
            registerList = inputRegisters;
            registerExtension = "_tb_IN_reg";
         }
         else
         {
            registerList = outputRegisters;
            registerExtension = "_tb_OUT_reg";
         }
         int width = ((Integer) velocityPort.get( "width" )).intValue();
         if (width <= 1)
         {
            registerList.add( (String) velocityPort.get( "name" ) + registerExtension );
         }
         else
         {
            for (int bit = 0; bit < width; bit++)
            {
               registerList.add( (String) velocityPort.get( "name" ) + registerExtension + "\\[" + bit + "\\]" );
            }
         }
      }

      vars.put( "assignments", assignments );
      vars.put( "inputRegisters", inputRegisters );
      vars.put( "outputRegisters", outputRegisters );

      Hashtable<String, Object> simTbenchVars = null;
      // The simulation testbench file name is always listed, even when simulation is off.
      simTbenchFiles.add( simTestbenchName + ".vhd" );
      if (config.getSimulation())
      {
         String simTbenchName = config.getSimTbenchName();
         if (simTbenchName != null)
         {
            // The simulation testbench is an entity of its own, and its sources are extracted next
            // to the unit's sources.
            FUEntity simTbenchEntity = FUEntity.find( simTbenchName );
            if (simTbenchEntity != null)
            {
               String[] simVhdlFiles = simTbenchEntity.getVhdlFiles();
               for (int i = 0; i < simVhdlFiles.length; ++i)
               {
                  String[] path = simVhdlFiles[i].split( "/" );
                  if (path.length > 1)
                  {
                     simTbenchFiles.add( path[1] );
                     if (destroyOldData)
                     {
                        String sourceFile = path[1];
                        String tempFile = path[1] + ".orig";
                        base_extract_file( path[0], sourceFile, tempFile, workingDir );
                        // Each source is extracted as a .orig file and piped through sed, which
                        // renames identifiers that start with ALT_CUSP_ or alt_cusp_ after a space
                        // or a dot to the alt_cusp181_ prefix of the extracted package.
                        String sedCmnd = "sed -e 's/ ALT_CUSP_/ alt_cusp181_/g' -e 's/ alt_cusp_/ alt_cusp181_/g' -e 's/\\.ALT_CUSP_/.alt_cusp181_/g' -e 's/\\.alt_cusp_/.alt_cusp181_/g' < " + tempFile
                              + " > " + sourceFile;
                        base_exec( new String[] { "bash", "-c", sedCmnd }, workingDir, SED_TIMEOUT, null );
                     }
                  }
               }
               // A throwaway port list is passed so that the simulation entity's ports stay out of
               // the unit's virtual-pin and register lists.
               simTbenchVars = createTbenchVars( simTbenchEntity, new ArrayList<Hashtable<String, Object>>(), simTestbenchName, simTbenchEntity.getHdlName() );
            }
            else
               Tfail( "Cannot find entity: " + simTbenchName );
         }
         else
            Tfail( "Missing simulation testbench name" );
      }
      vars.put( "simTbenchName", simTestbenchName );
      vars.put( "simTbenchFiles", simTbenchFiles );

      if (destroyOldData)
      {
         base_extract( "build_quartus.tcl", workingDir );
         base_extract( "dummy.hex", workingDir );

         base_extract( "build_variables.vm", workingDir );
         base_extract( "testbench.vm", workingDir );
         base_extract( "test_configs.xml", workingDir );
         base_extract( "constraints.vm", workingDir );
         base_extract( "extract_io_timing.tcl", workingDir );
         base_extract( "build_msim.do", workingDir );

         try
         {
            Properties velocityProp = new Properties();
            velocityProp.put( "file.resource.loader.path", workingDir.getPath() );
            // The template loader path is set to the working directory because the templates were
            // just extracted there.
            VelocityManager.init( velocityProp );
         }
         catch (Exception e)
         {
            Tfail( "Failed to initialise Velocity: " + e );
         }

         String workingDirPath = workingDir.getPath();

         try
         {
            VelocityManager.generateFile( vars, "build_variables.vm", workingDirPath + "/build_variables.tcl" );
         }
         catch (Exception e)
         {
            Tfail( "Failed to create variables file: " + e );
         }

         try
         {
            VelocityManager.generateFile( tbenchVars, "testbench.vm", workingDirPath + "/" + testbenchName + ".vhd" );
         }
         catch (Exception e)
         {
            Tfail( "Failed to create testbench file: " + e );
         }

         try
         {
            // The constraints file is named after the entity to match the SDC_FILE assignment
            // added earlier.
            VelocityManager.generateFile( tbenchVars, "constraints.vm", workingDirPath + "/" + vhdlEntity + ".sdc" );
         }
         catch (Exception e)
         {
            Tfail( "Failed to create constraints file: " + e );
         }

         if (simTbenchVars != null)
         {
            try
            {
               VelocityManager.generateFile( simTbenchVars, "testbench.vm", workingDirPath + "/" + simTestbenchName + ".vhd" );
            }
            catch (Exception e)
            {
               Tfail( "Failed to create simulation testbench file: " + e );
            }
         }
      }

      return vhdlEntity;
   }


   /**
    * Collects the template variables for one testbench: entity and unit names, whether the unit
    * has a clock, its generic list and its ports. The ports argument is filled in place, which is
    * how createTestbenchAndScripts learns the port widths and directions.
    */
   public Hashtable<String, Object> createTbenchVars( FUEntity unitUnderTest, ArrayList<Hashtable<String, Object>> ports, String entityName, String vhdlEntity )
   throws TestException
   {
      Hashtable<String, Object> tbenchVars = new Hashtable<String, Object>();
      tbenchVars.put( "entity", entityName );
      tbenchVars.put( "unitName", vhdlEntity );
      tbenchVars.put( "entityHasClock", Boolean.valueOf( unitUnderTest.hasClock() ) );
      tbenchVars.put( "addGenerics", Boolean.valueOf( true ) );

      ArrayList<Hashtable<String, Object>> generics = new ArrayList<Hashtable<String, Object>>();
      createGenericList( unitUnderTest, generics );
      tbenchVars.put( "generics", generics );

      Map<String, Hashtable<String, Object>> clocks = new LinkedHashMap<String, Hashtable<String, Object>>();
      createPortList( unitUnderTest, clocks, ports );
      tbenchVars.put( "ports", ports );
      // The clocks map is linked, so clock groups reach the template in the order their first port
      // list was seen.
      tbenchVars.put( "clocks", clocks.values() );

      return tbenchVars;
   }


   /**
    * Inserted generics come first and are never marked last. The entity's emitted generics follow,
    * and a countdown marks the final one; with three emitted generics the flags are false, false,
    * true.
    */
   public void createGenericList( FUEntity unitUnderTest, ArrayList<Hashtable<String, Object>> generics )
   {
      Map<String, String[]> insertedGenerics = config.getInsertedGenerics();
      if (insertedGenerics != null)
      {
         for (String generic : insertedGenerics.keySet())
         {
            String[] value = insertedGenerics.get( generic );
            generics.add( addGeneric( generic, value[0], value[1].equals( "string" ), Boolean.valueOf( false ) ) );
         }
      }

      // Entity gens.
      FUGeneric[] unitGenerics = unitUnderTest.getGenerics();
      ArrayList<FUGeneric> genericList = new ArrayList<FUGeneric>();
      for (FUGeneric generic : unitGenerics)
      {
         if (generic.getEmit())
            genericList.add( generic );
      }
      int setSize = genericList.size();
      for (FUGeneric generic : genericList)
      {
         // FAMILY takes the configuration's device family, while OPTIMIZED and SIMULATION get
         // fixed values; every other generic goes through override-or-default.
         if (generic.getName().equals( "FAMILY" ))
            generics.add( addGeneric( "FAMILY", config.getTtaDeviceFamily(), FUGeneric.Type.INTEGER, Boolean.valueOf( setSize <= 1 ) ) );
         // TODO Find a better way to do this without hardcoding generics.
         else if (generic.getName().equals( "OPTIMIZED" ))
            generics.add( addGeneric( "OPTIMIZED", "OPTIMIZED_ON", FUGeneric.Type.INTEGER, Boolean.valueOf( setSize <= 1 ) ) );
         else if (generic.getName().equals( "SIMULATION" ))
            generics.add( addGeneric( "SIMULATION", "SIMULATION_OFF", FUGeneric.Type.INTEGER, Boolean.valueOf( setSize <= 1 ) ) );
         else
            generics.add( addGeneric( generic, Boolean.valueOf( setSize <= 1 ) ) );
         --setSize;
      }
   }


   /**
    * Walks the port superset group by group. A port with role clk or reset sets that group's clock
    * or reset name, and every other port is added both to ports and to that group's clock entry.
    * Groups without such roles fall back to the names clock and reset.
    */
   public void createPortList( FUEntity unitUnderTest, Map<String, Hashtable<String, Object>> clocks, ArrayList<Hashtable<String, Object>> ports )
   throws TestException
   {
      Collection<Collection<IPort>> clockedPortList = EntitySupersetBuilder.getSuperset( unitUnderTest, false );
      int clockedPortListSize = clockedPortList.size();

      for (Collection<IPort> portList : clockedPortList)
      {
         ArrayList<Hashtable<String, Object>> clockedPorts = new ArrayList<Hashtable<String, Object>>();
         String interfaceClock = "clock";
         String interfaceReset = "reset";
         int portListSize = portList.size();

         for (IPort port : portList)
         {

            // The port is marked last only in the final group and only for its final port; the
            // countdown after && runs only in that final group because of short-circuit
            // evaluation.
            Hashtable<String, Object> velocityPort = addPort( port, Boolean.valueOf( clockedPortListSize <= 1 && portListSize-- <= 1 ) );
            String role = port.getRole();
            if (role.equals( "clk" ))
               interfaceClock = port.getName();
            else if (role.equals( "reset" ))
               interfaceReset = port.getName();
            else
            {
               ports.add( velocityPort );
               clockedPorts.add( velocityPort );
            }

         }

         addClock( clocks, interfaceClock, interfaceReset, clockedPorts );
         --clockedPortListSize;
      }
   }
}
