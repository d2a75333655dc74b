package com.torrazo.elf2flash;

import com.torrazo.commandApplication.CmdApp;
import com.torrazo.commandOptions.OptionBuilder;
import com.torrazo.commandOptions.Options;
import com.torrazo.flashDevice.ByteArray;
import com.torrazo.flashDevice.Unsigned;
import com.torrazo.memory.ELFMemory;
import com.torrazo.memory.FlashDataMemory;
import com.torrazo.memory.RWMemory;
import com.torrazo.memory.RWMemoryException;
import com.torrazo.memory.Srec;
import com.torrazo.memory.SrecordMemory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

public class Elf2flash {
   /** Method description
    *
    * @param args
    */
   public static void main(String[] args) {
      int ret = (new Elf2flash(args)).getRetValue();
      if(SUCCESS == ret) {
         return;
      } else {
         // Exits only on failure, so a zero result returns normally from main.
         System.exit(ret);
      }
   }
   
   /** Constructor for Elf2flash
    *
    * @param args
    *
    */
   public Elf2flash(String[] args) {
      // Generate app, which initializes output, generates Options
      if(!generateApp(args)) {
         // errors already output (or --help, which ends with SUCCESS)
         return;
      }
      
      if(!processArgs()) {
         // Keeps a more specific code if processArgs has already set one.
         if(0 == retValue) {
            retValue = OPTION_ERROR;
         }
         
         app.usage();
         return;
      }
      
      if(verboseMode && !quietMode) {
         StringBuffer params = new StringBuffer("args =");
         int i;
         
         for(i = 0; i < args.length; i++) {
            params.append(" ").append(args[i]);
         }
         
         app.info(params.toString());
      }
         
      app.fine("Starting");
      
      // Create memory data structure and fill it from ELF file
      ELFMemory mem=new ELFMemory(0, 0xffffffffL, "All Memory" );
      FlashDataMemory flash;
      
      try {
         if(mem.read(inputElf).isEmpty()) {
            retValue = INPUT_ERROR;
            app.severe("Error retrieving data from " + inputElf);
            return;
         }
        
         flash = new FlashDataMemory(flashBase, flashEnd, "ELF Flash");
         boolean littleEndian=true;
         
         if(mem.hasSymbol(RESET_SYMBOL_NAME)) {
            // Find reset address from ELF file
            long resetAddrFromFile = Unsigned.toLong(mem.getSymbolValue(RESET_SYMBOL_NAME));
            // -1 means the reset address was not given on the command line. The ELF value is then
            // used.
            if(-1 != resetAddr) {
               // The reset address has been set from the command line
               if(resetAddrFromFile != resetAddr) {
                  if(!quietMode) {
                     // Give warning if reset addresses mismatch
                     app.warning("Supplied reset address: 0x" + 
                              Long.toHexString(resetAddr) + 
                              " differs from the elf file reset vector: 0x" + 
                              Long.toHexString(resetAddrFromFile) + ".");
                  }
               } // end if(resetAddrFromFile) match
            } else { // -1 == resetAddr (not set from command line)
               // Set reset address based on ELF file
               resetAddr = resetAddrFromFile;
            } // end if(-1 != resetAddress)
         } else if((-1 == resetAddr) && (!epcsMode)) {
            retValue = OPTION_ERROR;
            app.severe("No reset address provided on the command line, and none found in the ELF file");
            return;
         } // end if(ELF has reset symbol)
         
         // ELF data encoding: 1 = little-endian, 2 = big-endian, 0 = none
         if(mem.getEncoding() == 1) {
            littleEndian = true;
         } else if(mem.getEncoding() == 2) {
            littleEndian = false;
         } else if(mem.getEncoding() == 0) {
            app.warning("Elf file " + inputElf + " is of unknown endianness.  Assuming little-endian.");
            littleEndian = true;
         } else {
            app.warning("Elf file " + inputElf + " has invalid endianness.  Assuming little-endian.");
            littleEndian = true;
         }
         
         // The cast holds because flash was just created as a FlashDataMemory.
         if(!generateFlash(mem, flash, littleEndian)) {
            if(0 == retValue) {
               retValue = DATA_ERROR;
            }
            
            // A full flash ends the run with exit code 0 and no flash file. Other failures from
            // generateFlash are reported as errors.
            if(FLASH_FULL == retValue) {
               // Flash Full is not an error
               app.warning("ELF file will not fit in flash.  No flash file created");
               retValue = SUCCESS;
               return;
            } else {
               app.severe("Error generating Flash file, exiting");
               return;
            } // end if(generateFlash problem)
         } // end if(!generateFlash())
         
         /* FlashDataMemory needs to have its end bounds adjusted
          *  to leave out unused flash bytes.  Also, the base may need
          *  to be moved up to leave room for padded copier data
          */
         flash.adjustFlashBounds(flashBase, flashEnd, afterFile);
         
         // Offset
         if(epcsOffset > 0)
            flash.setBase(epcsOffset);
         
         // Now output Flash data
         if(!flash.write(outputFlash, (littleEndian) ? "-EL" : "-EB") ) {
            app.severe("Error writing Flash file, exiting");
            // elf2flash reports an output that can't be written as an input error (3), never 7.
            retValue = INPUT_ERROR;
            return;
         }

         // Add new start/reset address
         
         // Start - record 0
         Srec start_s0 = Srec.createStart(0);

         // Opened in append mode, so the start record is added after the flash data already
         // written.
         FileWriter fstream = new FileWriter(new File(outputFlash), true);
         fstream.append(start_s0.toString());
         fstream.close();
         
      } catch (RWMemoryException dataExcp) {
         app.severe("Data error: " + dataExcp.getMessage());
         app.severe("Error retrieving data from " + inputElf);
         retValue = INPUT_ERROR;
      } catch (IOException ioExcp) {
         app.severe("Data error: " + ioExcp.getMessage());
         app.severe("Error opening file " + outputFlash);
         retValue = INPUT_ERROR;
      }
      app.fine("Done");
   } // end constructor
   
   public int getRetValue() {
      return retValue;
   } // end getRetValue()
   
   /** Method description
    *
    * @param mem
    * @param flash
    * @param littleEndian
    *
    * @return
    */
   private boolean generateFlash(RWMemory mem, 
                                 FlashDataMemory flash,
                                 boolean littleEndian) {
      long CurrentAddr = flashBase;
      boolean bootCopierNeeded = false;
      long startAddr = -1;
      
      /* Decide if a bootCopier is needed
       *    bootCopier needed if:
       *       - EPCS mode, or
       *       - Reset address in flash, and
       *       - Start address not in flash.
       */
      if(mem.hasStart()) {
         startAddr = mem.getStart();
      }
      
      if(epcsMode) {
         // EPCS mode requires boot copier
         bootCopierNeeded = true;
      } else if(1 == flash.intersection(resetAddr, 1)) {
         // Reset must be in flash
         if (startAddr < 0) {
            // A reset address in flash needs a start address to jump or copy to. Without one the
            // data cannot be generated.
            retValue = DATA_ERROR;
            return false;
         }
         
         // Start address is not in flash
         if(1 != flash.intersection(startAddr, 1)) {
            if (simOptimizeMode) {
               // Instead of a copier, a three-instruction jump to the start address is written at
               // the reset address. Data then follows it.
               ByteArray jump = GenerateNios2JumpToStartAddr(startAddr, littleEndian);
               // Insert "jump" instructions at reset address
               CurrentAddr = resetAddr + jump.length();
               mem.add(resetAddr, jump.getBytes() );
            } else {
               // Prepend copier to data in flash block
               CurrentAddr = prependBootCopier(mem);
               if(0 > CurrentAddr) {
                  retValue = BOOT_COPIER_ERROR;
                  return false;
               }
            }
            // Set here, so later blocks outside flash are written as program records.
            bootCopierNeeded = true;
         } // end if(start address not in flash)
      } // end if(checking need for boot copier)
      
     /* The algorithum for putting the proper data in the proper place
      *  is as follows:
      *
      *    for each block in the input memory
      *       calculate the flash size required to hold input addr range
      *         if the block is within flash, add as much of it as possible
      *         to the flash memory.
      *       if the block does not fit,
      *         if bootCopier needed (i.e. data inserted in previous block)
      *           add sufficient program records to force the remaining
      *           data into the next available flash locations.
      *       if still more data from the block left (i.e. didn't fit)
      *         return "not enough memory"
      */
     for(Iterator iter = mem.iterator(); iter.hasNext();) {
        Object key = iter.next();
        byte[] data;                  // Startup: Current block
        long   bytesToWrite;                // Startup: Bytes in block
        boolean addProgramRecord = false; // To be reset loop
        boolean bytesInFlash = false;     // To be reset loop
        
        long dataAddr = mem.getAddr(key);
        data = mem.get(key);
        bytesToWrite = data.length;

        /* If in epcs mode, a startup program must cover the address, else
         * check if the averything in block is already in flash.
         */
        if(epcsMode) {
           // In EPCS mode nothing is placed at its own address. Every block is written as a
           // program record for the copier to load.
           addProgramRecord = true;
        } else {
           /*  Check ELF Addr.  If it is in flash range we need to add the
            *  current block (or at least part of it).  If it is not, and
            *  we are already adding a boot copier we may need to insert a
            *  program record to move this data.
            */
           if(flash.intersection(dataAddr, data.length) > 0) {
              bytesInFlash = true;
           }
           
           // intersection returns how many bytes of the range lie inside flash. Fewer than the
           // block length means some bytes must be moved by a program record, but only when a
           // copier is in use.
           if((flash.intersection(dataAddr, data.length) < data.length) && 
              bootCopierNeeded) {
              addProgramRecord = true;
           }
        } // end if(epcsMode) {}
        
        // Add any bytes that can fit in flash
        if(bytesInFlash) {
           // Add bytes and isolate returned value
           data = flash.add(dataAddr, data);
           
           // A null result means the whole block was placed in flash.
           if(null != data) {
              if(dataAddr > flash.base()) {
                 // flash.add returns the bytes it could not place. When the block starts above the
                 // flash base, those are the tail, so the address moves past the bytes placed. For
                 // example, 100 bytes with 40 left over advances dataAddr by 60. At or below the
                 // base the address is kept.
                 dataAddr += bytesToWrite - data.length;
              } // End get updated dataAddr
              bytesToWrite = data.length;
           } // End if(bytes left over) {
        } // End if(Bytes in Flash) {
        
        // Deal with bytes that won't fit in flash
        if(addProgramRecord) {
           /*  Need to force the remaining bytes in this block to
            *    the proper location by inserting a "program"
            *    command.  This command has 2 parts..
            *       - The program header info, which goes at
            *          CurrentAddr.
            *       - The actual data.  This is placed in the
            *          next record
            */
           byte programRecordBytes[];
           
           // Error check
           if(null == data ) {
              // data is not valid
              retValue = DATA_ERROR;
              return false;
           }
           
           // Create program record
           programRecordBytes = generateProgramRecord(dataAddr, data.length);

           // The header has to fit whole. Any leftover means flash has no room.
           if(null != flash.add(CurrentAddr, programRecordBytes)) {
              // Not enough room for program header
              retValue = DATA_ERROR;
              return false;
           }
           
           // The block data goes straight after its header, so the copier reads header and data in
           // sequence.
           CurrentAddr += programRecordBytes.length;

           // Try and add data to flash
           if(null != flash.add(CurrentAddr, data)) {
              // Not enough room for data!
              retValue = FLASH_FULL;
              return false;
           }
           
           // Program and Data added.  Now bump current address
           CurrentAddr += data.length;
        } // End if(bytes < all bytes) {}
        
     } // End for(each input data block) {
     
     /* A "start" header must always be the last record in a
      *   flash file.  It contains the program start (reset)
      *   address
      */
     if(bootCopierNeeded) {
        // A zero-length record carrying startAddr ends the record stream. It must come after every
        // program record, so it is added only after the loop.
        if(null != flash.add(CurrentAddr,
                          generateProgramRecord(startAddr, 0))) {
           retValue = DATA_ERROR;
           return false;
        }
     }
     
     return true;
   } // end generateFlash()
   
   /** Method description
    *
    * @param addr
    * @param len
    *
    * @return
    */
   private byte[] generateProgramRecord(long addr, long len) {
      byte[] bytes;
      if (0 != len) {
        app.finer("Program Record: " + len + " bytes destined for 0x" + 
            Long.toHexString(addr));
      } else {
        app.finer("Start Record: " + Long.toHexString(addr));
      }
      
      int iLen = (int)len;
      int iAddr = (int)addr;
      
      bytes = new byte[8];
      
      // Each record is 8 bytes: the length as a 32-bit little-endian word, then the address the
      // same way. For example, len 0x20 and addr 0x1000 give 20 00 00 00 00 10 00 00. A length of
      // 0 marks the start record. Bits above 32 are dropped by the int casts.
      bytes[0] = (byte)(iLen >> 0 & 0xFF);
      bytes[1] = (byte)(iLen >> 8 & 0xFF);
      bytes[2] = (byte)(iLen >> 16 & 0xFF);
      bytes[3] = (byte)(iLen >> 24 & 0xFF);
      bytes[4] = (byte)(iAddr >> 0 & 0xFF);
      bytes[5] = (byte)(iAddr >> 8 & 0xFF);
      bytes[6] = (byte)(iAddr >> 16 & 0xFF);
      bytes[7] = (byte)(iAddr >> 24 & 0xFF);
      
      return bytes;
   } // end generateProgramRecord
   
   /** prependBootCopier adds boot copier to input memory
    * @param mem
    * Input RWMemory
    * @return
    * Starting location of the original data, or -1 on error.
    */
   private long prependBootCopier(RWMemory mem) {
      // Stays -1 on every failure path. The caller detects failure only through a negative result.
      long CurrentAddr = -1;
      
      if(null == bootCopier) {
         // Boot copier file name required
         app.severe("Boot copier file name required");
      } else {
         // Create a boot copier memory structure and read in the boot copier
         RWMemory boot = new SrecordMemory(0, 0xffffffffL, "Working Memory" );
         
         try {
            if(null == boot.read(bootCopier, resetAddr)) {
               // Cannot read boot copier
               app.severe("Error reading boot copier, exiting");
            } else {
               // Get iterator to the bootCopier
               Iterator temp = boot.iterator();

               // The copier must be exactly one block. Zero blocks and more than one block are
               // both rejected.
               if (!temp.hasNext()) {
                  // Boot copier memory is empty
                  app.severe("Boot copier contains no data");
               } else {
                  // Get data for preliminary bootCopier check
                  byte[] bytes = boot.get(temp.next());

                  if (temp.hasNext()) {
                     // Boot Copier data can't be fragmented
                     app.severe("Boot copier can't be fragmented");
                  } else {
                     // Get the size of the boot copier data
                     // Check if will fit in flash memory
                     long bootLoaderBytes;
                     
                     bootLoaderBytes = bytes.length;
                     
                     // Only the copier bytes from 32 bytes past the reset address onward are
                     // checked against existing data. The first 32 bytes at the reset address are
                     // not checked.
                     if(mem.has(resetAddr + 32, bytes.length - 32)) {
                        // Overlaps with user code
                        app.severe("Boot copier overlaps data in flash");
                     } else {
                        // Add bootCopier to program memory
                        if(null != mem.add(resetAddr, bytes) ) {
                           // Unexpected error
                           app.severe("Internal memory error");
                        } else {
                           // The first address after the copier. Program records are placed from
                           // here on.
                           CurrentAddr = resetAddr + bootLoaderBytes;
                        }
                     } // end if (will fit in flash)
                  } // end if(fragmented check)
               } // end if(bootCopier Data exists)
            } // end if(can read bootCopier && not error)
         } catch (RWMemoryException dataExcp) {
            app.severe("Read error: " + dataExcp.getMessage());
            app.severe("Error reading boot copier");
         }
      } // end if(bootCopier)
      return CurrentAddr;
   } // end prependBootCopier
   
   /** Method processArgs
    *
    */
   private boolean processArgs() {
      boolean valid = true;
     
      // Process all parameter arguments
      inputElf = app.getEntryFile("input", ".elf", null);
      String prefix = null;
      
      if(null != inputElf) {
         // The prefix stops at the first dot of the file name, so "app.x.elf" gives the default output "app.flash".
         int start = Math.max(inputElf.lastIndexOf('/'), inputElf.lastIndexOf(File.separatorChar)) + 1;
         int index = inputElf.indexOf('.', start);
         
         if(index >= 0) {
            prefix = inputElf.substring(0, index);
         } else {
            prefix = inputElf;
         } // end if(index)
      } // end if(inputElf)
      
      outputFlash = app.getEntryFile("output", ".flash", prefix + ".flash");
      
      bootCopier = app.getEntryFile("boot", null,null);
      
      // Parse name of afterFile.  A null value means a file wasn't
      //  specified after -after on the cmd line.
      afterFile = app.getEntryFile("after", null, null);
      
      // Parse the EPCS mode
      epcsMode = app.hasEntry("epcs");
      
      // Check for other non-valid commandline combinations
      // offset cmd line option only valid in EPCS mode
      if(app.hasEntry("offset") && !app.hasEntry("epcs")) {
         app.severe("EPCS offset can only be used with epcs switch turned on");
         valid = false;
      } // end if(invalid use of offset parameter)
      
      // epcs offset cannot be used with "after"
      if(app.hasEntry("after") && app.hasEntry("offset")) {
         app.severe("EPCS offset cannot be set along with \"after\" option");
         valid = false;
      }// end if(after used with offset)
      
      // Integer fields
      try {
         // Input parameters, they are parsed so we check for errors early
         epcsOffset = app.getEntryValueInteger("offset", 0);
         
         // Flash base and end are defaulted differently for EPCS mode
         if(epcsMode) {
            // EPCS defaults cover the full range from 0. Elsewhere -1 marks a value that was not
            // given, and it is rejected below.
            flashBase = app.getEntryValueInteger("base", 0);
            flashEnd = app.getEntryValueInteger("end", 0xFFFFFFFFL);
         } else {
            flashBase = app.getEntryValueInteger("base", -1);
            flashEnd = app.getEntryValueInteger("end", -1);
         } // end if(getting base and end)
         
         resetAddr = app.getEntryValueInteger("reset", -1);
         
      } catch (NumberFormatException nfe) {
         app.severe(nfe.toString());
         return false;
      }
      
      saveMode = app.hasEntry("save");
      
      quietMode = app.hasEntry("silent") | app.hasEntry("quiet");
      
      verboseMode = app.hasEntry("verbose");
      
      debugMode = app.hasEntry("debug");
      
      // Check for missing or bogus parameters
      if(null == inputElf) {
         // No input file name parsed
         app.severe("No input file name specified");
         valid = false;
      }
      
      if(null == outputFlash) {
         // no file name supplied for the output option
         app.severe("No file name supplied with the output option");
         valid = false;
      }
      
      if(epcsMode) {

         if(0 != flashBase) {
            // The flash base must be zero, or not specified
            app.severe("In EPCS mode, the flashBase must be zero, or not specified");
            valid = false;
         }
         
         // In EPCS mode the reset address is never taken from the command line.
         if(-1 != resetAddr) {
            // Reset address must not be specified in EPCS mode 
            app.severe("In EPCS mode, the reset address must not be specified");
            valid = false;
         }
         
      } else { // non-EPCS
         if(-1 == flashBase) {
            // No flash base specified
            app.severe("No flash base specified");
            valid = false;
         }
         
         if(-1 == flashEnd) {
            // No flash end specified
            app.severe("No flash end specified");
            valid = false;
         }
      } // end if(epcsMode) {} else {}
      
      // The option takes an optional value. Giving it with no value enables it, and a value of 0
      // leaves it off.
      try {
         if(app.hasEntry("sim_optimize") && 
            (0 != app.getEntryValueInteger("sim_optimize", 1L))) {
            simOptimizeMode=true;
         }
      } catch (NumberFormatException nfe) {
         app.severe(nfe.toString());
         valid = false;
      }
      
      // This check also runs when base and end were not given, so both are -1 and the check fails
      // as well.
      if(flashEnd <= flashBase) {
         // flashEnd is not greater than flashBase
         app.severe("Flash end must be greater than flash base");
         valid = false;
      }
      
      if(!valid) {
         retValue = OPTION_ERROR;
      }
      return valid;
   } // end processArgs()
   
   /** Method generateApp
    *
    * @param args
    *
    * Parse cmd line parameters with generic parser, then try and verify
    *
    */
   private boolean generateApp(String[] args) {
      // Create Options object
      opts = new Options();
      
      OptionBuilder.withShortOpt( "i" );
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "file" );
      OptionBuilder.withDescription( "input ELF file to process" );
      opts.addOption( OptionBuilder.create( "input" ) );

      OptionBuilder.withShortOpt( "o" );
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "file" );
      OptionBuilder.withDescription( "output flash file" );
      opts.addOption( OptionBuilder.create( "output" ) );

      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "file" );
      OptionBuilder.withDescription( "boot copier SREC file" );
      opts.addOption( OptionBuilder.create( "boot" ) );
      
      OptionBuilder.hasOptionalArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "file" );
      OptionBuilder.withDescription( "Start output at address immediately "+
                                     "following data in specified .flash file" );
      opts.addOption( OptionBuilder.create( "after" ) );

      OptionBuilder.withShortOpt( "b" );
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "addr" );
      OptionBuilder.withDescription( "flash base address" );
      opts.addOption( OptionBuilder.create( "base" ) );
      
      OptionBuilder.withShortOpt( "e" );
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "addr" );
      OptionBuilder.withDescription( "flash end address" );
      opts.addOption( OptionBuilder.create( "end" ) );

      OptionBuilder.withShortOpt( "r" );
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "addr" );
      OptionBuilder.withDescription( "CPU reset address" );
      opts.addOption( OptionBuilder.create( "reset" ) );
      
      OptionBuilder.hasArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "offset" );
      OptionBuilder.withDescription( "EPCS offset" );
      opts.addOption( OptionBuilder.create( "offset" ) );
      
      OptionBuilder.hasOptionalArg();
      OptionBuilder.withValueSeparator( '=' );
      OptionBuilder.withArgName( "value" );
      OptionBuilder.withDescription( "Optimize for simulation" );
      opts.addOption( OptionBuilder.create( "sim_optimize" ) );
      
      opts.addOption( "epcs", null, false, "epcs flash mode" );

      opts.addOption( "save", false, "save intermediate files" );

      opts.addOption( "silent", "s", false, "silent mode - same as quiet" );
      
      opts.addOption( "debug", false, "debug mode" );
      
      // Generate the application, which includes parsing the input line
      app = CmdApp.getInstance("elf2flash", args, opts, 
         "The elf2flash utility takes a software file in ELF format and translates it to a FLASH file that can be programmed into the flash memory connected to an Altera FPGA.\n",
         "\nThe elf2flash uiltity converts the software and data within an ELF file in the address range [base, end] into a FLASH file.\nThis utility can also optionally insert a boot copier into the FLASH file to copy the software from flash memory to RAM before running it.");
                          
      if(null == app) {
         // Error messages have been output already
         return false;
      }
      
      return true;
   } // end generateApp()
   
   /** Method GenerateNios2JumpToStartAddr
    *
    * @param startAddr
    * @param littleEndian
    *
    * @return 3 words which represent MOVHI/ORI/JMP instructions to jump
    *          to startAddr.
    */
   private static ByteArray GenerateNios2JumpToStartAddr(long startAddr, boolean littleEndian) {
      long tmp;
      int  tmpInt1;
      int  tmpInt2;
      int  tmpInt3;
      
      // movhi r1, %hi(startAddr)
      tmp = 0x0000000000400000;  // register B = r1
      tmp += 0x0000000034;       // MOVHI opcode
      // The upper 16 bits of startAddr go into the immediate field at bit 6. For startAddr
      // 0x12345678, 0x1234 << 6 = 0x48D00, so tmpInt1 = 0x00448D34.
      tmp += ((startAddr >> 16) & 0x0000FFFF) << 6;   // upper half of startAddr
      tmpInt1 = (int)(tmp & 0x00000000FFFFFFFF);

      // ori r1, r1, %lo(startAddr)
      tmp = 0x0000000008400000;  // registers A and B = r1
      tmp += 0x0000000000000014; // ORI opcode
      // The lower 16 bits take the same field. For 0x12345678, 0x5678 << 6 = 0x159E00, so tmpInt2
      // = 0x08559E14.
      tmp += (startAddr & 0x0000FFFF) << 6;   // lower half of startAddr
      tmpInt2 = (int)(tmp & 0x00000000FFFFFFFF);

      // jmp r1
      tmp = 0x000000000800683AL;
      tmpInt3 = (int)(tmp & 0x00000000FFFFFFFF);
      
      // Jump generated. Byte-swap the words for little-endian output
      if(littleEndian) {
         tmpInt1 = swapEndian(tmpInt1);
         tmpInt2 = swapEndian(tmpInt2);
         tmpInt3 = swapEndian(tmpInt3);
      }
      
      ByteArray jump = new ByteArray();
      jump.append(tmpInt1);
      jump.append(tmpInt2);
      jump.append(tmpInt3);
      
      // Three 4-byte words, 12 bytes in all. The caller adds jump.length() to resetAddr to find
      // where following data may start.
      return jump;
   } // end GenerateNios2JumpToStartAddr()
   
   /** Method swapEndian
    *
    * @param in
    *
    * @return
    */
   private static int swapEndian(int in) {
      int out = 0;
      
      // Reverses the byte order, e.g. 0x11223344 becomes 0x44332211. The arithmetic shift of a
      // negative input does no harm, because only the low byte is taken on each of the 4 passes.
      for (int i = 0; i < 4; i++) {
         out = out << 8;            // shift result
         out += in & 0x000000FF;    // install lower byte into result
         in = in >> 8;              // shift input
      }
      return out;
   } // end swapEndian()
   
   // Private data
   private Options opts;
   private CmdApp app;
   
   private String inputElf = null;
   private String outputFlash = null;
   private String bootCopier = null;
   private String afterFile = null;

   private long flashBase;
   private long flashEnd;
   private long resetAddr;
   private long epcsOffset;
   
   private boolean epcsMode;
   private boolean simOptimizeMode;
   private boolean saveMode;
   private boolean quietMode;
   private boolean verboseMode;
   private boolean debugMode;
   
   /**
    * The exit code of the run. It stays SUCCESS unless a step sets one of the codes below.
    */
   private int retValue = SUCCESS;  // Return Value
   
   private static final String RESET_SYMBOL_NAME = "__reset";
   private static final String BSS_START_SYMBOL_NAME = "__bss_start";
   private static final String BSS_END_SYMBOL_NAME = "__bss_end";
   
   public static final int SUCCESS = 0;
   public static final int CMD_ERROR = 1;
   public static final int OPTION_ERROR = 2;
   public static final int INPUT_ERROR = 3;
   public static final int DATA_ERROR = 4;
   public static final int BOOT_COPIER_ERROR =5;
   public static final int EXT_APP_ERROR =6;
   public static final int OUTPUT_ERROR =7;
   public static final int FLASH_FULL =8;

} // end elf2flash
