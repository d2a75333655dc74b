/*
 * Converts an FPGA configuration file in SOF format into a flash data file, driven entirely from
 * the constructor. The constructor builds the option parser, and processArgs fills the instance
 * fields and checks them against the device family read from the SOF header. An external
 * quartus_cpf conversion then produces an intermediate binary: a raw .rbf for parallel flash, or a
 * .pof and then a .rpd for serial EPCS/EPCQ devices. generateFlash loads that binary, bit-reverses
 * and trims it for serial devices and patches a length header for newer families, then places it
 * at the design offset in a FlashDataMemory that is written out. PFL mode hands the work to
 * PFLFlashGenerator and returns early instead. Every failure sets retValue, which main passes to
 * System.exit.
 */
package com.torrazo.sof2flash;

import com.torrazo.commandApplication.CmdApp;
import com.torrazo.commandOptions.OptionBuilder;
import com.torrazo.commandOptions.Options;
import com.torrazo.flashDevice.FlashDeviceEPCS;
import com.torrazo.flashDevice.Unsigned;
import com.torrazo.memory.BinaryMemory;
import com.torrazo.memory.FlashDataMemory;
import com.torrazo.memory.RWMemoryException;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.Launcher;
import com.torrazo.utilities.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Sof2flash 
{
	/**
	 * Exit codes exposed through getRetValue; main ends the process with the code only when it is
	 * not SUCCESS.
	 */
	public static final int SUCCESS      = 0; // success
	public static final int CMD_ERROR    = 1; // failed
	public static final int OPTION_ERROR = 2; // failed due to option issues
	public static final int INPUT_ERROR  = 3; // failed due to invalid input
	public static final int DATA_ERROR   = 4; // failed due to invalid data
	public static final int EXT_APP_ERROR= 6; // failed due to external application
	public static final int OUTPUT_ERROR = 7; // failed to write output file
	
	/**
	 * Both are static and are replaced by generateApp on every construction; every other method
	 * reads app for option values and logging.
	 */
	private static Options opts;
	private static CmdApp  app;

	private String     inputSof = null;
	/**
	 * Output path without its extension, or the input path's when no output is given; it is the
	 * prefix of every intermediate file and of the .map file that getLen reads.
	 */
	private String     baseName = null;
	/**
	 * Set by parallelCpf (.rbf) or serialCpf (.rpd) before the constructor reads it, so a
	 * conversion step must run first.
	 */
	private String     intermediateBinary = null;
	private String     intermediateCof = null;
	private String     intermediateOptions = null;
	private String     outputFlash = null;
	private String 		programmingMode = null;
	/**
	 * Parsed from programmingMode only in PFL mode: "FPP" maps to FPP and "PS" maps to ONEBITPS.
	 */
	private ProgrammingMode enumProgrammingMode = null;
	private int 		flashLength = -1;
	
	/**
	 * Byte address of the design in flash. EPCS modes force it to 0, and -1 marks a missing
	 * --offset in the other modes.
	 */
	private long       designOffset;
	private boolean	   compressMode;
	protected boolean  activeParallelMode;
	private boolean    saveTimestamp;
	/**
	 * True for any of --epcs, --epcq or --epcq128; epcqMode and epcq128Mode only choose the device
	 * argument inside serialCpf.
	 */
	private boolean    epcsMode;
	private boolean    epcqMode;
	private boolean    epcq128Mode;
	private boolean    saveMode;
	private boolean    quietMode;
	private boolean    verboseMode;
	private boolean    debugMode;			
	private boolean    pflMode;			
	/**
	 * Unparsed text of --offset, handed as is to the PFL generator.
	 */
	private String     hexOffset;

	private String     optionBitAddress = null;

	PFLFlashGenerator gen = new PFLFlashGenerator();
	
	private int        retValue = SUCCESS;

	/**
	 * Read from the SOF by processArgs; null means the file is unreadable or not a SOF, and
	 * INVALID means the family name matched no known prefix.
	 */
	private deviceFamily family;

	// main entry point for all things
	public static void main(String[] args) 
	{
		int retValue = new Sof2flash(args).getRetValue();
		if (SUCCESS != retValue) System.exit(retValue);
	}

	// constructor takes arguments directly from the command line
	public Sof2flash(String[] args) 
	{
		// If the option parser could not be created, nothing runs and retValue keeps its initial
		// SUCCESS.
		if (false != generateApp(args))
		{
			app.fine("Starting");
			if (false != processArgs())
			{	
				// Serial path, which passes epcqMode so serialCpf chooses between the EPCQ and
				// EPCS device arguments.
				if (false != this.epcsMode)
				{
					if (false == serialCpf(this.epcqMode))
					{
						app.severe("Error creating intermediate files, exiting");
						retValue = EXT_APP_ERROR;
						return;
					}					
				}
				else
				{
					// PFL mode ends the constructor here: it reads no intermediate binary, writes
					// no flash file through this class and runs none of the cleanup below.
					if (pflMode == true)
					{
						if (!gen.pflgen(inputSof, baseName, 
								hexOffset, 
								optionBitAddress,
								enumProgrammingMode,
								!quietMode, 
								compressMode, 
								saveMode, 
								debugMode))
						{
							app.severe("Error creating intermediate files, exiting");
							retValue = EXT_APP_ERROR;
							return;
						}
						
						app.fine("done");
						return;
					}
					
					// The converter's own exit status is not checked here; a failed conversion
					// surfaces later as an empty or unreadable binary, which gives INPUT_ERROR.
					if (false == parallelCpf())
					{
						app.severe("Error creating intermediate files, exiting");
						retValue = EXT_APP_ERROR;
						return;
					}					
				}

				if ((false != verboseMode) && (false == quietMode))
				{
					StringBuffer cmd = new StringBuffer("args =");
					for (int i = 0; i < args.length; i++)
					{
						cmd.append(" ");
						cmd.append(args[i]);
					}
					app.info(cmd.toString());
				}

				// One address space of 0 to 0x7ffffffe holds the whole intermediate binary, which
				// is read starting at address 0.
				BinaryMemory mem = new BinaryMemory(0, 0x7ffffffe, "Address Space");

				try 
				{
					if (((mem.read(this.intermediateBinary)).isEmpty()))
					{
						app.severe("Error retrieving data from " + this.intermediateBinary);
						retValue = INPUT_ERROR;
					}
					else
					{
						// The flash image uses the same address range, so designOffset must fall
						// inside it.
						FlashDataMemory reg = new FlashDataMemory(0, 0x7ffffffe, "SOF Flash");
						if (!generateFlash(mem, reg))
						{
							app.severe("Error generating Flash file, exiting");
							retValue = DATA_ERROR;
						}
						else
						{
							// With --timestamp the input SOF's modification time, in milliseconds
							// since the epoch, is passed as text to the flash writer.
							if (false != this.saveTimestamp)
							{
								String timestamp = Long.toString(getInputFileTimestamp(inputSof));
								if (false == reg.write(outputFlash, timestamp))
								{
									app.severe("Error writing Flash file, exiting");
									retValue = OUTPUT_ERROR;
								}
							}
							else
							{
								if (false == reg.write(outputFlash))
								{
									app.severe("Error writing Flash file, exiting");
									retValue = OUTPUT_ERROR;
								}
							}
						}
					}
				}
				catch (RWMemoryException rme) 
				{
					app.severe("Read error: " + rme.getMessage());
					app.severe("Error retrieving data from " + this.intermediateBinary);
					retValue = INPUT_ERROR;
				}

				// Without --save the intermediate binary is removed, plus the COF in active
				// parallel mode and the .map file that serialCpf asked the converter to produce;
				// serialCpf removes its own .pof and options files.
				if (false == saveMode)
				{
					(new File(intermediateBinary)).delete();
					if (false != this.activeParallelMode)
					{
						(new File(intermediateCof)).delete();
					}
					
					// delete the map file produced during conversion
					if ((new File(this.baseName + ".map")).exists())
					{
						(new File(this.baseName + ".map")).delete();
					}					
				}
				app.fine("Done");
			} 
			else
			{
				// An INPUT_ERROR already set by processArgs is kept; any other failed validation
				// becomes OPTION_ERROR before the usage text is printed.
				if (SUCCESS == retValue) retValue = OPTION_ERROR;
				app.usage();
			}
		}
	}

	private long getInputFileTimestamp(String theInputFile)
	{
		Date  d = AltFile.getModifiedDate(theInputFile);
		return d.getTime();
	}
	
	public int getRetValue() 
	{
		return this.retValue;
	}
	
	/**
	 * Reads the whole baseName.map file and takes the first line that contains "Page_0"; the third
	 * whitespace-separated word is the hex end address. "0x" and leading zeros are stripped, the
	 * rest is parsed as base 16 and 1 is added, so 0x0001FFFF gives 131071 + 1 = 131072 bytes. It
	 * returns -1 when the marker, the third word or the file is missing.
	 */
	private int getLen() {
		File mapfile = new File(this.baseName + ".map");
		try {
			FileInputStream f = new FileInputStream(mapfile);
			byte[] b = new byte[f.available()];
			f.read(b);
			f.close();
			String str = new String(b);
			int lineStart = 0;
			int lineEnd   = 0;
			lineStart = str.indexOf("Page_0");
			if (lineStart < 0) return -1;
			lineEnd = str.indexOf("\n", lineStart);
			if (lineEnd < 0) lineEnd = str.length();
			String str2 = str.substring(lineStart, lineEnd);
			String[] words = str2.split("\\s+"); 
			if (words.length < 3) return -1;
			// words[0] is "Page_0" itself because the substring starts at the match.
			return Integer.parseInt(words[2].replaceAll("0x0*", ""), 16) + 1;
		}
		catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Places the converted design into flash at designOffset and returns false on a bad length or
	 * when the memory add fails.
	 */
	private boolean generateFlash(BinaryMemory binary, FlashDataMemory flash) 
	{
		byte[] rdata;
		int length = 0;
		
		if (false != this.epcsMode)
		{
			// The first 1024 bytes are enough for FlashDeviceEPCS to derive the design size; the
			// families listed here take their size from the .map file through getLen instead.
			byte[] rdatat = binary.get(0, 1024);
			if (family == deviceFamily.CYCLONE_V || family == deviceFamily.STRATIX_V || family == deviceFamily.ARRIA_V
					|| family == deviceFamily.ARRIA_10 || family == deviceFamily.ARRIA_II_GZ) {
				length = getLen();
			} else {
				length = FlashDeviceEPCS.getDesignSize(rdatat);
			}
			// A zero or negative size, including getLen's -1, rejects the design before any data
			// is copied.
			if ((0 >= length) || (Integer.MAX_VALUE < length))
			{
				return false;
			}
			// The binary is trimmed to the computed size, and every byte is bit-reversed for
			// serial flash.
			rdata = binary.get(0, length);
			for (int i = 0; i < rdata.length; i++) {
				rdata[i] = Unsigned.reverseByte(rdata[i]);
			}
		}
		else
		{
			// Non-serial path: data is taken from address 0 without trimming or bit reversal, and
			// length stays 0.
			rdata = binary.get(0);		
		}
		
		// The older families listed keep their data unchanged; every other family has its first 12
		// bytes overwritten with a fixed 8-byte pattern followed by a 4-byte length field.
		if (family == deviceFamily.CYCLONE ||
			family == deviceFamily.CYCLONE_II ||
			family == deviceFamily.CYCLONE_III ||
			family == deviceFamily.CYCLONE_IV || 
			family == deviceFamily.CYCLONE_IV_GX || 
	    	family == deviceFamily.STRATIX ||
	    	family == deviceFamily.STRATIX_II ||
	    	family == deviceFamily.STRATIX_III ||
	    	family == deviceFamily.STRATIX_IV ||
	    	family == deviceFamily.ARRIA_GX ||
	    	family == deviceFamily.ARRIA_II_GX)
		{
			// old devices don't use the new bitstream header...
		} else {
			byte[] header = new byte[8];
			rdata[0] = 0;
			rdata[1] = 0;
			rdata[2] = 0;
			rdata[3] = 0;
			rdata[4] = (byte)0x83;
			rdata[5] = (byte)'y';
			rdata[6] = (byte)'s';
			rdata[7] = (byte)'x';
			flash.add(designOffset,header);
			// ByteBuffer is big-endian, so copying indexes 3 down to 0 stores length - 1 least
			// significant byte first. For length 131072 the value 131071 (0x0001FFFF) becomes FF
			// FF 01 00; in non-serial mode length is 0, which gives FF FF FF FF.
			byte[] length2 = ByteBuffer.allocate(4).putInt(length - 1).array();
			rdata[8] = length2[3];
			rdata[9] = length2[2];
			rdata[10] = length2[1];
			rdata[11] = length2[0];
		}
	
		// A non-null result from add is treated as failure.
		if   (null != flash.add(designOffset, rdata)) return false;

		return true;
	}

	/**
	 * Runs one quartus_cpf conversion from the SOF to baseName.rbf, writing an options file only
	 * when compression is requested. It returns false only when the options file cannot be written
	 * or the launch throws.
	 */
	private boolean parallelCpf() 
	{
		intermediateBinary = baseName + ".rbf";
		
		if (false != compressMode)
		{
			try 
			{
				PrintWriter opts = new PrintWriter(new FileWriter(this.intermediateOptions));
				opts.println("BITSTREAM_COMPRESSION=ON");
				opts.close();
			} 
			catch (IOException e) 
			{
				app.severe("failed open options file: " + this.intermediateOptions + ", exiting");
				return false;
			} 
		}

		List<String> cmdlist = new ArrayList<String>();
		
		cmdlist.add("quartus_cpf");
		cmdlist.add("--no_banner");
		cmdlist.add("--convert");

		if (false != compressMode)
		{
			cmdlist.add("--option=" + this.intermediateOptions);
		}
		
		// In active parallel mode the converter receives only a COF file, built by
		// Sof2flashCofMaker from the input and output paths; otherwise both paths go straight on
		// the command line.
		if (false != activeParallelMode)
		{
			intermediateCof = baseName + ".cof";
			(new Sof2flashCofMaker(inputSof, intermediateBinary, intermediateCof)).writeCof();
			cmdlist.add(intermediateCof);
		}
		else
		{
			cmdlist.add(inputSof);
			cmdlist.add(intermediateBinary);
		}
		
		// Convert ArrayList<String> to String[]
		String[] cmd = cmdlist.toArray(new String[cmdlist.size()]);
		Launcher lux = Launcher.getInstance(cmd);
		try 
		{
			if (debugMode == true)
			{
				for (int i = 0; i < cmd.length; ++i)
				{
					System.out.print(cmd[i]+" ");
				}
				System.out.println();
			}
			// Output is polled and echoed while the process runs, sleeping briefly between reads.
			// One more read after it exits catches output produced at the end.
			lux.launch();
			String str = null;
			while(lux.running()) 
			{
				str = lux.read();
				if (false == str.equals(null) && false == quietMode) System.out.print(str);
				Utilities.sleep(1);
			}
			str = lux.read();
			if (false == str.equals(null) && false == this.quietMode) System.out.print(str);
		} 
		catch (Exception e) 
		{
			app.severe("failed while launching conversion utilities.");
			return false;
		}		
		
		return true;
	}	
	
	private boolean serialCpf() 
	{
		return serialCpf(false);
	}

	/**
	 * Two chained conversions: SOF to POF for the chosen device with compression and a memory map
	 * enabled, then POF to RPD. The second launches only after the first has stopped running. The
	 * .map file is left in place for getLen, and the constructor deletes it later.
	 */
	private boolean serialCpf(boolean epcqMode) 
	{
		String intermediatePof = baseName + ".pof";
		intermediateBinary = baseName + ".rpd";
		
		try 
		{
			// Serial conversion always writes the options file, so compression is on here whether
			// or not --compress was given.
			PrintWriter opts = new PrintWriter(new FileWriter(this.intermediateOptions));
			opts.println("BITSTREAM_COMPRESSION=ON");
			opts.println("MEMORY_MAP_FILE=ON");
			opts.close();
		} 
		catch (IOException e) 
		{
			app.severe("failed open options file: " + this.intermediateOptions + ", exiting");
			return false;
		} 

		List<String> cmdlist1 = new ArrayList<String>();
		
		cmdlist1.add("quartus_cpf");
		cmdlist1.add("--no_banner");
		cmdlist1.add("--convert");
		if (false != epcqMode)
		{
			// --epcq128 selects EPCQ128, --epcq alone selects EPCQ256, and plain --epcs selects
			// EPCS128.
			if (false != epcq128Mode) cmdlist1.add("--device=EPCQ128");
			else cmdlist1.add("--device=EPCQ256");		
		}
		else
		{
			cmdlist1.add("--device=EPCS128");
		}
		cmdlist1.add("--option=" + this.intermediateOptions);
		
		cmdlist1.add(this.inputSof);
		cmdlist1.add(intermediatePof);

		// Convert ArrayList<String> to String[]
		String[] cmd1 = cmdlist1.toArray(new String[cmdlist1.size()]);
		
		List<String> cmdlist2 = new ArrayList<String>();
		
		cmdlist2.add("quartus_cpf");
		cmdlist2.add("--no_banner");
		cmdlist2.add("--convert");
		
		cmdlist2.add(intermediatePof);
		cmdlist2.add(intermediateBinary);

		// Convert ArrayList<String> to String[]
		String[] cmd2 = cmdlist2.toArray(new String[cmdlist2.size()]);

		Launcher lux1 = Launcher.getInstance(cmd1);
		Launcher lux2 = Launcher.getInstance(cmd2);
		
		try 
		{
			if (debugMode == true)
			{
				for (int i = 0; i < cmd1.length; ++i)
				{
					System.out.print(cmd1[i]+" ");
				}
				System.out.println();
				for (int i = 0; i < cmd2.length; ++i)
				{
					System.out.print(cmd2[i]+" ");
				}
				System.out.println();					
			}
			lux1.launch();
			String str = null;
			while(lux1.running()) 
			{
				str = lux1.read();
				if (false == str.equals(null) && false == this.quietMode) System.out.print(str);
				Utilities.sleep(1);
			}
			str = lux1.read();
			if (false == str.equals(null) && false == this.quietMode) System.out.print(str);

			lux2.launch();
			str = null;
			while(lux2.running()) 
			{
				str = lux2.read();
				if (false == str.equals(null) && false == this.quietMode) System.out.print(str);
				Utilities.sleep(1);
			}
			str = lux2.read();
			if (false == str.equals(null) && false == this.quietMode) System.out.print(str);
		} 
		catch (Exception e) 
		{
			app.severe("failed while launching conversion utilities.");
			return false;
		}
				
		if (false == this.saveMode)
		{
			(new File(intermediatePof)).delete();
			(new File(intermediateOptions)).delete();
		}
		
		return true;
	}

	/**
	 * Prints a warning for each leftover argument that starts with "-", only when more than one
	 * argument remains; processing continues either way.
	 */
	private void spitWarning(){
		if(app.getRemainingArgs().length > 1) {
			for(String lostArgs:app.getRemainingArgs()){
				if(lostArgs.startsWith("-")) /* anything beginning with - is assumed to be an unknown option */
					System.out.println("Warning: Unrecognized argument " + lostArgs);
			}
		}
	}
	
	// process arguments until we are sure that we have everything we need,
	// and that it all makes sense.
	private boolean processArgs() 
	{
		// Validation collects every problem before returning rather than stopping at the first, so
		// the user sees all the messages at once.
		spitWarning();
		boolean ok = true;
		this.inputSof = app.getEntryFile("input", ".sof", null);
		// The family is read before any checks, because the EPCS and compression checks below
		// depend on it.
		if (null != this.inputSof) family = getTargetDeviceFamily(this.inputSof);
		this.outputFlash = app.getEntryFile("output", ".flash", null);

		// For example, --input=design.sof alone gives baseName "design", output "design.flash" and
		// options file "design.opt".
		if (null != this.inputSof && null == this.outputFlash)
		{
			int idx = this.inputSof.lastIndexOf('.');
			if (0 <= idx) this.baseName = this.inputSof.substring(0,idx);
			else this.baseName = this.inputSof;
			this.outputFlash = baseName + ".flash";
		}
		else if (null != this.outputFlash)
		{
			int idx = this.outputFlash.lastIndexOf('.');
			if (0 <= idx) this.baseName = this.outputFlash.substring(0,idx);
			else this.baseName = this.outputFlash;
		}

		if (null != this.baseName)
		{
			this.intermediateOptions = app.getEntryValue("options", 
					this.baseName + ".opt");
		}
		else
		{
			this.intermediateOptions = app.getEntryValue("options");
		}

		this.epcsMode = app.hasEntry("epcs") || app.hasEntry("epcq") || app.hasEntry("epcq128");
		this.epcqMode = app.hasEntry("epcq") || app.hasEntry("epcq128");
		this.epcq128Mode = app.hasEntry("epcq128");
		this.pflMode = app.hasEntry("pfl");
		this.optionBitAddress = app.getEntryValue("optionbit");
		this.programmingMode = app.getEntryValue("programmingmode");

		if (app.hasEntry("compress"))
		{
			// The value defaults to 1 when none is given, so a bare --compress enables compression
			// and --compress=0 leaves it off.
			long c = app.getEntryValueInteger("compress", 1);

			if (0 != c) this.compressMode = true;
		}

		try 
		{
			if (false != epcsMode)
			{
				this.designOffset = 0;
			}
			else
			{
				// A malformed offset throws NumberFormatException, which fails validation; serial
				// modes never parse it and use 0.
				this.designOffset = app.getEntryValueInteger("offset", -1);
			}
			this.hexOffset = app.getEntryValue("offset");
		}
		catch(NumberFormatException e) {
			app.severe(e.toString());
			ok = false;
		}		
		
		this.activeParallelMode = app.hasEntry("activeparallel");
		this.saveTimestamp = app.hasEntry("timestamp");
		this.saveMode = app.hasEntry("save");
		this.quietMode = app.hasEntry("quiet");
		this.debugMode = app.hasEntry("debug");
		
		// These checks run in order, so only the first problem with the input is reported.
		if (null == this.inputSof)
		{
			app.severe("Please specify an input SOF file (--input).");
			ok = false;
		} 
		else if (null == this.family)
		{
			app.severe("Input file, not found, or is not a valid SOF file.");
			retValue = INPUT_ERROR;
			ok = false;
		}
		else if (deviceFamily.INVALID == this.family)
		{
			app.severe("Unrecognized device family in SOF.");
			retValue = INPUT_ERROR;
			ok = false;
		}
		
		if (null == this.outputFlash)
		{
			app.severe("Please specify an output FLASH file (--output).");
			ok = false;
		}

		if ( false != this.epcsMode)
		{
			// Null and INVALID are skipped because they were reported above; any family absent
			// from this list, such as STRATIX, is rejected for serial modes.
			if ((null != family) &&
					(family != deviceFamily.INVALID) &&
					(family != deviceFamily.ARRIA_GX) &&
					family != deviceFamily.ARRIA_II_GX &&
					family != deviceFamily.ARRIA_II_GZ &&
					family != deviceFamily.ARRIA_V &&
					family != deviceFamily.ARRIA_10 &&
					family != deviceFamily.CYCLONE &&
					family != deviceFamily.CYCLONE_II &&
					family != deviceFamily.CYCLONE_III &&
					family != deviceFamily.CYCLONE_IV &&
					family != deviceFamily.CYCLONE_IV_GX &&
					family != deviceFamily.CYCLONE_V &&
					family != deviceFamily.STRATIX_II &&
					family != deviceFamily.STRATIX_III &&
					family != deviceFamily.STRATIX_IV &&
					family != deviceFamily.STRATIX_V)
			{
				app.severe("EPCS mode is supported for Cyclone families, Stratix II, Stratix III, Stratix IV, Stratix V devices, Arria, Arria II and Arria V only.");
				retValue = INPUT_ERROR;
				ok = false;
			}
		}
		else
		{
			// A missing offset keeps the -1 default, which stands for "not given".
			if (-1 == this.designOffset)
			{
				app.severe("Please supply an offset where you would like your SOF located (--offset).");
				ok = false;
			}
		}
		
		// CYCLONE and STRATIX are absent from this allowlist, so compression is rejected for them.
		if ((this.compressMode) &&
				(null != family) &&
				(family != deviceFamily.INVALID) &&
				(family != deviceFamily.ARRIA_GX) &&
				family != deviceFamily.ARRIA_II_GX &&
				family != deviceFamily.ARRIA_II_GZ &&
				(family != deviceFamily.CYCLONE_II) &&
				(family != deviceFamily.CYCLONE_III) &&
				(family != deviceFamily.CYCLONE_IV) &&
				(family != deviceFamily.CYCLONE_IV_GX) &&
				(family != deviceFamily.CYCLONE_V) &&
				(family != deviceFamily.STRATIX_II) &&
				(family != deviceFamily.STRATIX_III) &&
				(family != deviceFamily.STRATIX_IV) &&
				(family != deviceFamily.STRATIX_V) &&
				(family != deviceFamily.ARRIA_V))
		{
			app.severe("Compression is supported for Arria GX, Arria II GX, Arria V, Cyclone II, Cyclone III, Cyclone IV, Cyclone V, Stratix II, Stratix III, and Stratix IV devices only.");
			retValue = INPUT_ERROR;
			ok = false;
		}
		
		// Set before the PFL checks; those checks either set OPTION_ERROR themselves or rely on
		// the constructor, which does the same when ok is false.
		if (!ok && SUCCESS == retValue) retValue = OPTION_ERROR;
		
		if (true == pflMode) {
			if (this.optionBitAddress == null) {
				app.severe("Please specify the option bit address (--optionbit) when in PFL mode");
				retValue = OPTION_ERROR;
				ok = false;
			} 
			
			if (this.programmingMode == null) {
				app.severe("Please specify the programming mode (--programmingmode) when in PFL mode. Options are FPP, PS");
				retValue = OPTION_ERROR;
				ok = false;
			} else {
				// The match is case-sensitive, so "fpp" is rejected.
				if ("FPP".equals(this.programmingMode)) {
					enumProgrammingMode = ProgrammingMode.FPP;
				} else if ("PS".equals(this.programmingMode)) {
					enumProgrammingMode = ProgrammingMode.ONEBITPS;
				} else {
					app.severe("Please specify a correct programming mode. Modes supported are FPP, and PS");
					retValue = OPTION_ERROR;
					ok = false;
				}
			}
		}
		
		if ((null != this.optionBitAddress) && (false == pflMode)) {
			app.severe("Option Bit Address (--optionbit) is only available for PFL mode (--pfl)");
			retValue = OPTION_ERROR;
			ok = false;
		}
	
		// The option bit address must also parse as an integer other than -1.
		if (true == pflMode && app.getEntryValueInteger("optionbit", -1) == -1) {
			app.severe("Please supply an Option bit address (--optionbit).");
			ok = false;
		}
		
		if (false != pflMode && false != this.activeParallelMode) 
		{
			app.severe("Active parallel mode cannot be used with PFL mode");
			ok = false;
		}
			
		return ok;
	}

	/**
	 * Returns null for an unreadable file, a non-SOF file or a truncated header; INVALID for an
	 * unrecognised family name; otherwise the first family whose name prefixes the stored name.
	 */
	private deviceFamily getTargetDeviceFamily(String file2open)
	{
		// strip any quotes from the file name
		String holderForTheFilename = file2open.replaceAll("\\\\\"", "");
		// Both backslash-escaped and bare single or double quotes are removed, so a quoted path
		// from the command line still opens.
		holderForTheFilename = holderForTheFilename.replaceAll("\\\\'", "");
		holderForTheFilename = holderForTheFilename.replaceAll("\"","");
		holderForTheFilename = holderForTheFilename.replaceAll("'", "");

		RandomAccessFile raf = null;
		try
		{
			raf = new RandomAccessFile(holderForTheFilename, "r");
			String format = null;
			short bom;
			byte[] b = new byte[4];
			int len;

			len = raf.read(b);
			// The file must start with 4 bytes that trim to "SOF".
			if (4 != len) return null;
			format = new String(b, "US-ASCII").trim().trim();
			if (!"SOF".equals(format)) return null;
			// A zero value means the following numbers are stored in the opposite byte order and
			// must be swapped; any other value means they are read as stored.
			bom = raf.readShort();
			// The first short/int pair only advances the file position; the section scan starts
			// from the second pair, where each record is a 16-bit type and a 32-bit length.
			short i16 = readShort(raf, bom);
			int i32 = readInt(raf, bom);
			i16 = readShort(raf, bom);
			i32 = readInt(raf, bom);
			// skip sections until the one holding the device family name (type 2)
			while (2 != i16)
			{
				// Hitting end of file while skipping throws EOFException, which the IOException
				// handler turns into null.
				raf.skipBytes(i32);
				i16 = readShort(raf, bom);
				i32 = readInt(raf, bom);
			}
			b = new byte[i32];
			len = raf.read(b);
			// A short read of the name section means a truncated file, which returns null.
			if (len != i32) return null;
			String s = (new String(b, "US-ASCII")).trim();
			// Tests run in this order and the first prefix match wins, so a family whose name
			// starts with another family's name ("Cyclone III", "Cyclone II", "Cyclone") is tested
			// before it. Only ARRIA_10 is compared against the upper-cased name.
			if (s.startsWith(deviceFamily.CYCLONE_V.toString()))
				return deviceFamily.CYCLONE_V;
			else if (s.startsWith(deviceFamily.CYCLONE_IV_GX.toString()))
				return deviceFamily.CYCLONE_IV_GX;
			else if (s.startsWith(deviceFamily.CYCLONE_IV.toString()))
				return deviceFamily.CYCLONE_IV;
			else if (s.startsWith(deviceFamily.CYCLONE_III.toString()))
				return deviceFamily.CYCLONE_III;
			else if (s.startsWith(deviceFamily.CYCLONE_II.toString()))
				return deviceFamily.CYCLONE_II;
			else if (s.startsWith(deviceFamily.CYCLONE.toString()))
				return deviceFamily.CYCLONE;
			else if (s.startsWith(deviceFamily.STRATIX_V.toString()))
				return deviceFamily.STRATIX_V;
			else if (s.startsWith(deviceFamily.STRATIX_IV.toString()))
				return deviceFamily.STRATIX_IV;
			else if (s.startsWith(deviceFamily.STRATIX_III.toString()))
				return deviceFamily.STRATIX_III;
			else if (s.startsWith(deviceFamily.STRATIX_II.toString()))
				return deviceFamily.STRATIX_II;
			else if (s.startsWith(deviceFamily.STRATIX.toString()))
				return deviceFamily.STRATIX;
			else if (s.startsWith(deviceFamily.ARRIA_GX.toString()))
				return deviceFamily.ARRIA_GX;
			else if (s.startsWith(deviceFamily.ARRIA_II_GX.toString()))
				return deviceFamily.ARRIA_II_GX;
			else if (s.startsWith(deviceFamily.ARRIA_II_GZ.toString()))
				return deviceFamily.ARRIA_II_GZ;
			else if (s.startsWith(deviceFamily.ARRIA_V.toString()))
				return deviceFamily.ARRIA_V;
			else if (s.toUpperCase().startsWith(deviceFamily.ARRIA_10.toString()))
				return deviceFamily.ARRIA_10;
			else
			{
			return deviceFamily.INVALID;
			}
		}
		catch (FileNotFoundException fnfe)
		{
			return null;
		}
		catch (UnsupportedEncodingException uee)
		{
			return null;
		}
		catch (IOException ioe)
		{
			return null;
		}
		finally
		{
			if (null != raf)
			{
				try { raf.close(); } catch (IOException e) { }
			}
		}

	}

	/**
	 * For example, bytes 02 00 read as 0x0200 and, with bom 0, are swapped to 2, the section type
	 * the scan looks for.
	 */
	private short readShort(RandomAccessFile raf, short bom) throws IOException
	{
		short i16;
		if (0 == bom) i16 = byteSwap(raf.readShort());
		else i16 = raf.readShort();
		return i16;
	}

	private int readInt(RandomAccessFile raf, short bom) throws IOException
	{
		int i32;
		if (0 == bom) i32 = byteSwap(raf.readInt());
		else i32 = raf.readInt();
		return i32;
	}

	private long readLong(RandomAccessFile raf, short bom) throws IOException
	{
		long i64;
		if (0 == bom) i64 = byteSwap(raf.readLong());
		else i64 = raf.readLong();
		return i64;
	}

	private short byteSwap(short s)
	{
		// Moves the low byte up and the high byte down: 0x1234 gives 0x3412. The mask keeps sign
		// extension from leaking into the low byte.
		return (short) (((s << 8) | (short) ((s >>> 8) & 0xFF)));
	}

	private int byteSwap(int i)
	{
		// Each 16-bit half is swapped and the halves change places: 0x11223344 gives 0x44330000 |
		// 0x2211 = 0x44332211. The 0xFFFF mask keeps the sign of the lower half out of the upper
		// one.
		return byteSwap((short)i) << 16 | byteSwap((short) (i >>> 16)) & 0xFFFF;
	}

	private long byteSwap(long l)
	{
		// The same scheme one level up: each 32-bit half is swapped and the halves are exchanged,
		// and the mask keeps the sign of the lower half out of the upper one.
		return ((long) byteSwap((int)l)) << 32 | byteSwap((int)(l >>> 32)) & 0xffffffffL;
	}


	
	
	/**
	 * Registers every option under the long name that processArgs later queries with hasEntry and
	 * getEntryValue, then builds the shared CmdApp; it returns false when no app could be created.
	 */
	private boolean generateApp(String[] args) 
	{
		opts = new Options();
		
		OptionBuilder.withShortOpt("i");
		OptionBuilder.hasArg();
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.withArgName("file");
		OptionBuilder.withDescription("input SOF file to process");
		opts.addOption(OptionBuilder.create("input"));

		OptionBuilder.withShortOpt("o");
		OptionBuilder.hasArg();
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.withArgName("file");
		OptionBuilder.withDescription("output flash file");
		opts.addOption(OptionBuilder.create("output"));

		OptionBuilder.hasArg();
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.withArgName("file");
		OptionBuilder.withDescription("intermediate Options file (for EPCS only)");
		opts.addOption(OptionBuilder.create("options"));

		OptionBuilder.hasArg();
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.withArgName("addr");
		OptionBuilder.withDescription("design location within the flash");
		opts.addOption(OptionBuilder.create("offset"));

		// Flag options take no value; the single letters given to some of them, such as c, a and
		// s, are short aliases.
		opts.addOption("pfl", null, false,      "Pfl mode");
		
		OptionBuilder.hasArg();
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.withArgName("optionbitaddress");
		OptionBuilder.withDescription("Option Bit Address");
		OptionBuilder.isRequired(false);
		opts.addOption(OptionBuilder.create("optionbit"));							
		
		OptionBuilder.hasArg();
		OptionBuilder.withValueSeparator('=');
		OptionBuilder.withArgName("programmingmode");
		OptionBuilder.withDescription("Programming mode");
		OptionBuilder.isRequired(false);
		opts.addOption(OptionBuilder.create("programmingmode"));							
		
		opts.addOption("epcs", null, false,      "EPCS flash mode");
		opts.addOption("epcq", null, false,      "EPCQ flash mode of size 256Mbits");
		opts.addOption("epcq128", null, false,   "EPCQ flash mode of size 128Mbits or less");
		opts.addOption("compress", "c", false, "compress the SOF");
		opts.addOption("activeparallel", "a", false, "create parallel flash contents for active parallel programming");
		opts.addOption("timestamp",      false, "produce a s0 record with timestamp of input file");
		opts.addOption("save", "s", false, "save intermediate files");
		opts.addOption("debug", false, "debug mode");		

		// The description string is the text shown with the usage output when validation fails.
		app = CmdApp.getInstance("sof2flash",
				args,
				opts,
				"The sof2flash utility takes an FPGA configuration file in SOF format and translates it to a FLASH file that can be programmed into the flash memory connected to an Altera FPGA.\n",
				"");

		return null != app; // success!
	}
}
