/*
 * Converts an ELF file into a HEX memory-initialization file from the command line. generateApp
 * registers the options and builds the CmdApp, then processArgs fills and checks the fields that
 * the constructor uses. The constructor reads the ELF into an ELFMemory and builds a QhexMemory
 * over [base, end], zero-filling it unless that is turned off. generateHex copies the ELF blocks
 * that overlap that range, and the result is written as one file plus optional per-lane files.
 * Every failure sets retValue, which main passes to System.exit only when it is nonzero.
 */
package com.torrazo.elf2hex;

import com.torrazo.commandApplication.CmdApp;
import com.torrazo.commandOptions.OptionBuilder;
import com.torrazo.commandOptions.Options;
import com.torrazo.memory.ELFMemory;
import com.torrazo.memory.QhexMemory;
import com.torrazo.memory.RWMemory;
import com.torrazo.memory.RWMemoryException;

import java.io.File;
import java.util.Iterator;

public class Elf2hex
{
   /**
    * Process exit codes returned through getRetValue; SUCCESS (0) is never passed to System.exit.
    */
   public static final int SUCCESS       = 0;
   public static final int CMD_ERROR     = 1;
   public static final int OPTION_ERROR  = 2;
   public static final int INPUT_ERROR   = 3;
   public static final int DATA_ERROR    = 4;
   public static final int BOOT_COPIER_ERROR = 5;
   public static final int EXT_APP_ERROR = 6;
   public static final int OUTPUT_ERROR  = 7;
   /**
    * Upper limit on the number of words, not bytes, in the output: 268435455.
    */
   public static final int MAX_FILE_SIZE = (1024*1024*256) - 1;
   /**
    * Word count (1048575) above which largeFile is set, which turns off zero fill.
    */
   public static final int MAX_FILE_SIZE_FOR_EXTENDED_SEGMENT_RECORD = (1024*1024) - 1;

   private Options opts;

   private CmdApp  app;

   private String  inputElf = null;
   private String  outputHex = null;

   /**
    * Both hold -1 until set, and -1 means the address was not given; hexEnd is inclusive and may
    * be rounded up in processArgs.
    */
   private long    hexBase;
   private long    hexEnd;
   private int     hexWidth;
   /**
    * Bytes per output record, or -1 to keep the QhexMemory default.
    */
   private int     recordLength;

   private boolean createLanesMode;
   private boolean lowerCaseMode;
   private boolean quietMode;
   private boolean verboseMode;
   private boolean debugMode;

   private int     retValue;

   /**
    * Set only by processArgs, and passed to QhexMemory as well as suppressing zero fill.
    */
   private boolean largeFile = false;

   public static void main(String[] args)
   {
      int result;
      result = (new Elf2hex(args)).getRetValue();

      if (SUCCESS != result )
      {
         System.exit(result);
      }
   }

   /**
    * Does all the work, so callers read the outcome only through getRetValue. Each early return
    * leaves retValue as set at that point.
    */
   public Elf2hex(String[] args)
   {
      ELFMemory elf;
      QhexMemory hex;
      boolean big_endian_mem;

      retValue = SUCCESS;

      // When CmdApp.getInstance yields null, this returns with retValue still SUCCESS.
      if (!generateApp(args))
      {
         return;
      }

      if (!processArgs())
      {
         // processArgs returns false on a NumberFormatException before it sets OPTION_ERROR, so
         // this fallback covers that path.
         if (SUCCESS == retValue)
         {
            retValue = OPTION_ERROR;
         }

         app.usage();
         return;
      }

      // Arguments are echoed only when verbose is on and quiet is off.
      if (verboseMode && (!quietMode))
      {
         StringBuffer info = new StringBuffer("args =");

         for (int i = 0; i < args.length; i++)
         {
            info.append(" ");
            info.append(args[i]);
         }

         app.info(info.toString());
      }

      app.fine("Starting");

      app.fine("Creating an elf memory");
      // The ELF memory spans the whole 32-bit address space, so segments at any 32-bit address
      // fit.
      elf = new ELFMemory(0L, 0xFFFFFFFFL, "All Memory");

      try
      {
         app.fine("Reading / parsing the elf file: " + inputElf);

         if (elf.read(inputElf).isEmpty())
         {
            retValue = INPUT_ERROR;
            app.severe("Error retrieving data from " + inputElf + " (from elf.read().isEmpty() )");

            return;
         }
         app.fine("Creating a hex memory");

         // If both endian flags are given, little-endian wins with a warning; with neither,
         // little-endian is the default.
         if (       app.hasEntry("little-endian-mem")
                 && app.hasEntry("big-endian-mem"))
         {
            app.warning("Specified both --little-endian-mem and --big-endian-mem, using --little-endian-mem");
            big_endian_mem = false;
         }
         else if (app.hasEntry("big-endian-mem"))
         {
            big_endian_mem= true;
         }
         else
         {
            big_endian_mem = false;
         }

         hex = new QhexMemory(hexBase, hexEnd, "my hex", big_endian_mem, largeFile);
         hex.setWidth(hexWidth);

         if (lowerCaseMode)
         {
            hex.setLowerCase();
         }

         // -1 means --record was not given.
         if (-1 != recordLength)
         {
            hex.setBytesPerRecord(recordLength);
         }

         // The fill writes a single zero byte as the pattern over the whole range before the ELF
         // data is copied in, so gaps read as zero.
         if (!app.hasEntry("no-zero-fill") && !largeFile)
         {
            app.fine("Filling the hex memory");
            if (!hex.fill(new byte[] {0}))
            {
               app.severe("Error filling hex memory, exiting");
               retValue = DATA_ERROR;
               return;
            }
         }

         app.fine("Moving the data from the elf memory to the hex memory");

         if (!generateHex(elf, hex))
         {
            // DATA_ERROR applies only if nothing more specific was already recorded.
            if (SUCCESS == retValue)
            {
               retValue = DATA_ERROR;
            }

            app.severe("Error generating Hex file, exiting");
            return;
         }

         app.fine("Writing the hex memory: " + outputHex);

         // A write failure sets OUTPUT_ERROR but does not return, so lane files are still
         // attempted.
         if (!hex.write(outputHex))
         {
            app.severe("Error writing Hex file: " + outputHex + ", exiting");
            retValue = OUTPUT_ERROR;
         }

         if (createLanesMode)
         {
            // Integer division gives one lane per whole byte of width: 32 gives 4 lanes, 8 gives
            // 1, and 39 also gives 4.
            int numLanes = hexWidth / 8;

            app.fine("Creating byte lanes");

            for (int i = 0; i < numLanes; i++)
            {
               StringBuffer tmp = new StringBuffer(outputHex);

               // Inserts the lane suffix before the last dot, so "out.hex" becomes "out_lane0.hex"
               // for lane 0.
               tmp.insert(tmp.lastIndexOf("."), "_lane" + i);

               // Selects the lane on the shared hex memory, so the following write emits only that
               // lane.
               hex.setLane(i);

               app.fine("Writing hex lane file: " + tmp);

               if (!hex.write(tmp.toString()))
               {
                  app.severe("Error writing lane file: " + tmp + ", exiting");
                  retValue = OUTPUT_ERROR;
                  // Stops at the first lane that fails; lanes already written remain.
                  break;
               }
            }
         }
      }
      catch (RWMemoryException e)
      {
         // Any RWMemoryException from reading, filling, copying or writing is reported as an input
         // error.
         app.severe("Data error: " + e.getMessage());
         app.severe("Error retrieving data from " + inputElf);
         retValue = INPUT_ERROR;
      }

      app.fine("Done");
   }

   public int getRetValue()
   {
      return retValue;
   }

   /**
    * Copies each ELF block into the hex memory, skipping blocks whose intersection with the hex
    * range is zero. The shown loop always returns true.
    */
   private boolean generateHex(RWMemory elf, RWMemory hex) {
      // Add all Blocks
      for (Iterator elfIt = elf.iterator(); elfIt.hasNext();) {
         Object key = elfIt.next();

         long    addr = elf.getAddr(key);
         byte [] data = elf.get(key);

         if (hex.intersection(addr, data.length) > 0)
         {
            hex.add(addr, data);
         }
      }

      return true;
   }

   private boolean processArgs()
   {
      boolean valid = true;
      String  defaultHex = null;

      // The input may be named by option; the lookup uses ".elf" as the extension and has no
      // default.
      inputElf = app.getEntryFile("input", ".elf", null);

      if (null != inputElf)
      {
         // The name starts after the last '/' or platform separator. The first dot after that ends
         // the stem, so "dir/prog.v1.elf" gives "dir/prog".
         int namePos = Math.max(inputElf.lastIndexOf('/'), inputElf.lastIndexOf(File.separatorChar)) + 1;
         int extPos = inputElf.indexOf('.', namePos);

         if (extPos >= 0)
         {
            defaultHex = inputElf.substring(0, extPos);
         }
         else
         {
            defaultHex = inputElf;
         }
      }

      // With no input, defaultHex is null and the fallback becomes "null.hex"; the missing input
      // is still reported below.
      outputHex = app.getEntryFile("output", ".hex", defaultHex + ".hex");

      try
      {
         // -1 is the fallback when the option is absent, so it doubles as the "not given" marker.
         hexBase = app.getEntryValueInteger("base", -1);
         hexEnd = app.getEntryValueInteger("end", -1);
      }
      catch (NumberFormatException e)
      {
         app.severe(e.toString());
         return false;
      }

      // Only when neither --base nor --end is given, positional arguments starting with "0x"
      // supply them: the first is the base, the second the end, and later ones are ignored. A
      // malformed value such as "0x" makes Long.decode throw NumberFormatException, which is
      // reported as an option error.
      if ((-1 == hexBase) && (-1 == hexEnd))
      {
         String[] args = app.getRemainingArgs();

         for (int i = 0; i < args.length; i++)
         {
            if (args[i].startsWith("0x"))
            {
               long addr;
               try
               {
                  addr = Long.decode(args[i]);
               }
               catch (NumberFormatException e)
               {
                  app.severe(e.toString());
                  return false;
               }
               // Once a base is taken from a positional argument, the next "0x" argument becomes
               // the end.
               if (-1 != hexBase)
               {
                  hexEnd = addr;
                  break;
               }
               else
               {
                  hexBase = addr;
               }
            }
         }
      }

      try
      {
         hexWidth = (int) app.getEntryValueInteger("width", -1);
      }
      catch (NumberFormatException e)
      {
         app.severe(e.toString());
         return false;
      }

      try
      {
         recordLength = (int) app.getEntryValueInteger("record", -1);
      }
      catch (NumberFormatException e)
      {
         app.severe(e.toString());
         return false;
      }

      lowerCaseMode = app.hasEntry("lower");

      try
      {
         // --create-lanes is enabled unless its value is 0; the lookup is passed 1 as its
         // fallback.
         if (app.hasEntry("create-lanes") && (0 != app.getEntryValueInteger("create-lanes", 1)))
         {
            createLanesMode = true;
         }
      }
      catch (NumberFormatException e)
      {
         app.severe(e.toString());
         return false;
      }

      // Either --silent or --quiet turns on quiet mode.
      quietMode   = app.hasEntry("silent") | app.hasEntry("quiet");
      verboseMode = app.hasEntry("verbose");
      debugMode   = app.hasEntry("debug");

      if (null == inputElf)
      {
         app.severe("No input file name specified");
         valid = false;
      }

      if (null == outputHex)
      {
         app.severe("No file name supplied with the output option");
         valid = false;
      }

      // Only the widths listed below are accepted. Record-length checks run only after the width
      // passes, because they divide by the byte width.
      if (-1 == hexWidth)
      {
         app.severe("No width specified");
         valid = false;
      }
      else if (    (8   != hexWidth)
                && (16  != hexWidth)
                && (32  != hexWidth)
                && (39  != hexWidth)
                && (64  != hexWidth)
                && (128 != hexWidth)
                && (256 != hexWidth)  )
      {
         app.severe("Width: " + hexWidth + " isn't a valid width.");
         valid = false;
      }
      else if ((-1 != recordLength) && (0 != (recordLength % (hexWidth / 8))))
      {
         app.severe("Record length: " + recordLength + " must be a multiple of the data width.");
         valid = false;
      }
      else if ((-1 != recordLength) && (128 < recordLength))
      {
         app.severe("Record length: " + recordLength + " must be less than, or equal to, 128.");
         valid = false;
      }

      if (-1 == hexBase)
      {
         app.severe("No base address specified");
         valid = false;
      }

      if (-1 == hexEnd)
      {
         app.severe("No end address specified");
         valid = false;
      }

      // Range checks need a known width and both addresses, so they run only when all other checks
      // passed.
      if (valid)
      {
         if (hexEnd < hexBase)
         {
            app.severe("Base Address mush be less than the End Address");
            valid = false;
         }
         else
         {
            // Example: base 0x0, end 0xE, width 32 gives a span of 15 and 15 % 4 = 3, so end moves
            // up by 1 to 0xF.
            long unfinishedWord = (hexEnd - hexBase + 1) % (hexWidth / 8);

            if (0 != unfinishedWord)
            {
               // round up to the next full word
               hexEnd += (hexWidth / 8) - unfinishedWord;
            }

            // Counted after rounding, so the span divides evenly into words.
            long numWords = (hexEnd - hexBase + 1) / (hexWidth / 8);

            if (numWords > MAX_FILE_SIZE)
            {
               app.severe("0x" + Long.toHexString(hexEnd - hexBase + 1) + " is too large for a hex file.");
               valid = false;
            }
            else if (numWords > MAX_FILE_SIZE_FOR_EXTENDED_SEGMENT_RECORD)
            {
               this.largeFile = true;
               app.fine("File larger then 4MB. Zero-fill automatically disabled to prevent huge file");
            }
         }
      }

      // Any validation failure here yields OPTION_ERROR.
      if (!valid)
      {
         retValue = OPTION_ERROR;
      }

      return valid;
   }

   /**
    * Registers every option and hands args to CmdApp, which parses them. Returns false when no
    * CmdApp is created.
    */
   private boolean generateApp(String[] args)
   {
      opts = new Options();

      OptionBuilder.withShortOpt("i");
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("file");
      OptionBuilder.withDescription("input ELF file to process");
      opts.addOption(OptionBuilder.create("input"));

      OptionBuilder.withShortOpt("o");
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("file");
      OptionBuilder.withDescription("output Hex file");
      opts.addOption(OptionBuilder.create("output"));

      OptionBuilder.withShortOpt("b");
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("addr");
      OptionBuilder.withDescription("Hex data base address");
      opts.addOption(OptionBuilder.create("base"));

      OptionBuilder.withShortOpt("e");
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("addr");
      OptionBuilder.withDescription("Hex data end address");
      opts.addOption(OptionBuilder.create("end"));

      OptionBuilder.withShortOpt("w");
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("value");
      OptionBuilder.withDescription("[ 8 | 16 | 32 | 39 | 64 | 128]");
      opts.addOption(OptionBuilder.create("width"));

      OptionBuilder.withShortOpt("r");
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("length");
      OptionBuilder.withDescription("Output record length, in bytes.");
      opts.addOption(OptionBuilder.create("record"));

      // Plain flags without a value; they are checked with hasEntry.
      opts.addOption("lower", false, "If you prefer your hex in lower case");

      OptionBuilder.withShortOpt("l");
      // The value is optional, so "--create-lanes" alone is accepted.
      OptionBuilder.hasOptionalArg();
      OptionBuilder.withValueSeparator('=');
      OptionBuilder.withArgName("value");
      OptionBuilder.withDescription("1 if lane files should be created");
      opts.addOption(OptionBuilder.create("create-lanes"));

      opts.addOption("big-endian-mem", false, "Force big-endian memory layout");
      opts.addOption("little-endian-mem", false, "Force little-endian memory layout");
      opts.addOption("silent", "s", false, "silent mode - same as quiet");
      opts.addOption("debug", false, "debug mode");
      opts.addOption("no-zero-fill", false, "No zero fill of empty sections");

      app = CmdApp.getInstance(
            "elf2hex",
            args,
            opts,
            "The elf2hex utility takes a software file in ELF format and translates it to a HEX file that can be used as the initialization data for a memory component.\n",
            "\nThe elf2hex uiltity converts the software and data within an ELF file in the address range [base, end] into a HEX file.  The width option is used to insure that the resulting HEX file is formatted properly for its corresponding memory component.\nThis utility can also create lane files which are used to initialize multi-laned memory components.");

      return (null != app);
   }
}
