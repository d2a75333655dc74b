/*
 * Turns an FPGA SOF image into two SREC files for flash by running a fixed chain of steps. First a
 * COF script is written from a template. quartus_cpf then turns the COF into a POF and the POF
 * into a hex file, nios2-elf-objcopy turns the hex into SREC, and the SREC is split into an
 * option-bits file and an image file using address ranges read from a map file. pflgen runs the
 * steps in that order because each one consumes the previous step's output, and all file names
 * come from one base name. pflgen sets the verbose field, and the tool-running helpers read it to
 * decide whether to echo tool output. Any exception ends the chain with false and leaves the
 * intermediate files in place.
 */
package com.torrazo.sof2flash;

import com.torrazo.memory.RWMemoryException;
import com.torrazo.memory.SrecordMemory;
import com.torrazo.utilities.Launcher;
import com.torrazo.utilities.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class PFLFlashGenerator {
    /**
     * Set on every pflgen call; the conversion helpers read it when echoing tool output, so
     * calling them directly uses whatever the last pflgen call left, which starts as false.
     */
    boolean verbose = false;

    /**
     * Returns true only when every step finishes without an exception and the hex file exists;
     * failures are printed to standard output rather than thrown.
     */
    public boolean pflgen(String sofFileName,
                          String defaultName,
                          String fpgaStartAddressString,
                          String optionStartAddressString,
                          ProgrammingMode programmingMode,
                          boolean verbose,
                          boolean compress,
                          boolean keepintermediate,
                          boolean printStackTrace
    ) {

        this.verbose = verbose;

        // With base name "out", the chain uses out.cof, out.pof, out.hexout, out.map, out.flash
        // and out.map.flash.
        String cofFileName = defaultName + ".cof";
        String outputfilename = defaultName + ".pof";

        String hexoutoutputfilename = defaultName + ".hexout";
        String mapfilename = defaultName + ".map";
        String flashFileName = defaultName + ".flash";
        // The option-bits SREC is written to this file, while the FPGA image SREC replaces the
        // contents of the .flash file.
        String mapFlashFileName = defaultName + ".map.flash";

        try {
            generateCof(cofFileName, sofFileName, outputfilename, fpgaStartAddressString, optionStartAddressString, programmingMode);
            generatePofFromCof(cofFileName, compress);
            convertPofToHex(outputfilename, hexoutoutputfilename);
            // convertPofToHex does not look at the tool's exit code, so the existence of the hex
            // file is the test that the POF-to-hex step produced output.
            if (false == new File(hexoutoutputfilename).exists()) {
                System.out.println("Failed to create hexfile");
                return false;
            }
            convertHexToSREC(hexoutoutputfilename, flashFileName);
            // The four address getters each reread the map file before extractSREC starts, so a
            // missing or short map file throws here and pflgen returns false.
            extractSREC(mapFlashFileName,
                    flashFileName,
                    getStartAddress(mapfilename),
                    getEndAddress(mapfilename),
                    getOptStartAddress(mapfilename),
                    getOptEndAddress(mapfilename)
            );
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (printStackTrace) {
                e.printStackTrace();
            }
            return false;
        }

        // Only the COF, POF, hex and map files are removed; the two SREC outputs (.flash and
        // .map.flash) and any <cof>.opt compression file are kept.
        if (!keepintermediate) {
            if (verbose) {
                System.out.println("Deleting intermediate files");
            }
            new File(cofFileName).delete();
            new File(outputfilename).delete();
            new File(hexoutoutputfilename).delete();
            new File(mapfilename).delete();
        }

        return true;
    }

    /**
     * Reads the file line by line and joins the lines with the platform line separator; on an I/O
     * error, including a missing file, it prints the stack trace and returns what was read so far,
     * possibly an empty string.
     */
    private String getContents(File aFile) {
        StringBuilder contents = new StringBuilder();
        try {
            BufferedReader input = new BufferedReader(new FileReader(aFile));
            try {
                String line = null;
                while ((line = input.readLine()) != null) {
                    contents.append(line);
                    contents.append(System.getProperty("line.separator"));
                }
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return contents.toString();
    }

    /**
     * Carriage returns are stripped so that CRLF and LF files split the same way, and runs of tabs
     * collapse into one space before splitting. For example, a third line of
     * "A<tab><tab>0x20000<tab>0x5FFFF" becomes "A 0x20000 0x5FFFF", and components[1] decodes to
     * 131072. Long.decode accepts 0x, # and leading-zero octal forms, and a missing line or column
     * throws ArrayIndexOutOfBoundsException.
     */
    protected long getStartAddress(String mapFileName) {
        String contents = getContents(new File(mapFileName));
        contents = contents.replace("\r", "");
        String[] lines = contents.split("\n");
        String line = lines[2];
        line = line.replaceAll("(\t)+", " ");
        String[] components = line.split(" ");
        return Long.decode(components[1]);
    }

    /**
     * Reads the same third line as getStartAddress but takes the next column, index 2.
     */
    protected long getEndAddress(String mapFileName) {
        String contents = getContents(new File(mapFileName));
        contents = contents.replace("\r", "");
        String[] lines = contents.split("\n");
        String line = lines[2];
        line = line.replaceAll("(\t)+", " ");
        String[] components = line.split(" ");
        return Long.decode(components[2]);
    }

    /**
     * The option range comes from the fourth line (index 3) and uses columns 2 and 3, not 1 and 2,
     * so the code expects that line to carry one more leading field than the image line.
     */
    protected long getOptStartAddress(String mapFileName) {
        String contents = getContents(new File(mapFileName));
        contents = contents.replace("\r", "");
        String[] lines = contents.split("\n");
        String line = lines[3];
        line = line.replaceAll("(\t)+", " ");
        String[] components = line.split(" ");
        return Long.decode(components[2]);
    }

    protected long getOptEndAddress(String mapFileName) {
        String contents = getContents(new File(mapFileName));
        contents = contents.replace("\r", "");
        String[] lines = contents.split("\n");
        String line = lines[3];
        line = line.replaceAll("(\t)+", " ");
        String[] components = line.split(" ");
        return Long.decode(components[3]);
    }

    protected void generatePofFromCof(
            String cofFileName,
            boolean compress
    ) throws Exception {

        if (compress) {
            try {
                // The option file sits next to the COF as <cof>.opt and is passed to quartus_cpf
                // with --option; an IOException goes up to pflgen.
                PrintWriter out = new PrintWriter(new FileWriter(cofFileName + ".opt"));

                out.println("BITSTREAM_COMPRESSION=ON");

                out.close();
            } catch (IOException e) {
                throw e;
            }
        }

        String[] sofToPofCommands = null;
        // The argument array is sized to the exact count: five when --option and its file are
        // appended, three otherwise.
        if (compress) {
            sofToPofCommands = new String[5];
        } else {
            sofToPofCommands = new String[3];
        }
        sofToPofCommands[0] = "quartus_cpf";
        sofToPofCommands[1] = "-c";
        sofToPofCommands[2] = cofFileName;
        if (compress) {
            sofToPofCommands[3] = "--option";
            sofToPofCommands[4] = cofFileName + ".opt";
        }
        Launcher launcher = Launcher.getInstance(sofToPofCommands);

        launcher.launch();
        String results;
        // Polls the process and echoes its output when verbose, until it exits; the read after the
        // loop collects output produced between the last poll and the exit.
        while (launcher.running()) {
            results = launcher.read();
            if (!results.equals(null)) {
                if (verbose) {
                    System.out.print(results);
                }
            }
            Utilities.sleep(1);
        }
        results = launcher.read();
        // Unlike the other two tool steps, a non-zero exit code here throws, and pflgen catches
        // it, prints this message and returns false.
        if (launcher.exitValue() != 0) {
            throw new Exception("Failed converting SOF to POF");
        }
        if (!results.equals(null)) {
            if (verbose) {
                System.out.println(results);
            }
        }
    }

    /**
     * Writes the COF at once through the Sof2flashCofMaker constructor, which passes "0" for
     * ONEBITPS and "6" for FPP as the programming-mode text put into the template; a null mode
     * matches neither branch and writes no COF.
     */
    public void generateCof(
            String cofFileName,
            String sofinputfilename,
            String outputfilename,
            String fpgaStartAddressString,
            String optionStartAddressString,
            ProgrammingMode programmingMode
    ) throws Exception {
        if (ProgrammingMode.ONEBITPS.equals(programmingMode)) {
            new Sof2flashCofMaker(
                    cofFileName,
                    sofinputfilename,
                    outputfilename,
                    fpgaStartAddressString,
                    optionStartAddressString,
                    "0");
        } else if (ProgrammingMode.FPP.equals(programmingMode)) {
            new Sof2flashCofMaker(
                    cofFileName,
                    sofinputfilename,
                    outputfilename,
                    fpgaStartAddressString,
                    optionStartAddressString,
                    "6");
        }
    }

    /**
     * Uses the same launch-and-poll pattern as generatePofFromCof, but with no exit-code check.
     */
    public void convertPofToHex(
            String pofFileName,
            String hexFileName
    ) throws Exception {
        String[] pofToHexcommands = new String[4];
        pofToHexcommands[0] = "quartus_cpf";
        pofToHexcommands[1] = "-c";
        pofToHexcommands[2] = pofFileName;
        pofToHexcommands[3] = hexFileName;
        Launcher launcher = Launcher.getInstance(pofToHexcommands);

        launcher.launch();
        String results;
        while (launcher.running()) {
            results = launcher.read();
            if (!results.equals(null)) {
                if (verbose) {
                    System.out.print(results);
                }
            }
            Utilities.sleep(1);
        }
        results = launcher.read();
        if (!results.equals(null)) {
            if (verbose) {
                System.out.println(results);
            }
        }
    }

    /**
     * Runs nios2-elf-objcopy with -O srec to write the hex input as S-records to srecFileName;
     * output is handled as in the other tool steps.
     */
    public void convertHexToSREC(
            String hexFileName,
            String srecFileName
    ) throws Exception {
        String[] hexToSRECCommands = new String[5];
        hexToSRECCommands[0] = "nios2-elf-objcopy";
        hexToSRECCommands[1] = "-O";
        hexToSRECCommands[2] = "srec";
        hexToSRECCommands[3] = hexFileName;
        hexToSRECCommands[4] = srecFileName;
        Launcher launcher = Launcher.getInstance(hexToSRECCommands);

        launcher.launch();
        String results;
        while (launcher.running()) {
            results = launcher.read();
            if (!results.equals(null)) {
                if (verbose) {
                    System.out.print(results);
                }
            }
            Utilities.sleep(1);
        }
        results = launcher.read();
        if (!results.equals(null)) {
            if (verbose) {
                System.out.println(results);
            }
        }
    }

    /**
     * It works by creating two SREC files, one for the option bit and one for the
     * series of data records containing the sof image.
     *
     * @param optionFileName
     * @param flashFileName
     * @param startAddress
     * @param endAddress
     */
    public void extractSREC(
            String optionFileName,
            String flashFileName,
            long startAddress,
            long endAddress,
            long optStartAddress,
            long optEndAddress
    ) {
        // Extract Option SREC
        if (verbose) {
            System.out.println("Extracting Option bits SREC");
        }
        // The option range is extracted first because the image step below overwrites
        // flashFileName; in the reverse order only the image range could be read back.
        SrecordMemory srec = new SrecordMemory(optStartAddress, optEndAddress, "name");
        try {
            srec.read(flashFileName);
        } catch (RWMemoryException e) {
            // Read failures are rethrown unchecked, and pflgen's catch-all still turns them into a
            // false result.
            throw new RuntimeException(e.getMessage(), e);
        }
        // get takes a start address and a length, so the length is end minus start; for
        // 0x1000..0x1080 this copies 128 bytes.
        byte[] optBytes = srec.get(optStartAddress, optEndAddress - optStartAddress);
        // A new memory object holds only the extracted bytes, so the written file contains just
        // that range.
        srec = new SrecordMemory(optStartAddress, optEndAddress, "myname");
        srec.add(optStartAddress, optBytes);
        srec.write(optionFileName);


        // Extract Image SREC
        if (verbose) {
            System.out.println("Extracting FPGA Image SREC");
        }
        srec = new SrecordMemory(startAddress, endAddress, "name");
        try {
            srec.read(flashFileName);
        } catch (RWMemoryException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        byte[] fpgaBytes = srec.get(startAddress, endAddress - startAddress);
        srec = new SrecordMemory(startAddress, endAddress, "myname");
        srec.add(startAddress, fpgaBytes);
        // Overwrites the full SREC produced by objcopy with only the image range.
        srec.write(flashFileName);
    }
}
