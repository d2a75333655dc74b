package com.torrazo.bin2flash;

import com.torrazo.commandApplication.CmdApp;
import com.torrazo.commandOptions.OptionBuilder;
import com.torrazo.commandOptions.Options;
import com.torrazo.memory.BinaryMemory;
import com.torrazo.memory.FlashDataMemory;
import com.torrazo.memory.RWMemoryException;

/**
 * The bin2flash utility converts any binary data file to a FLASH file that can be used by the flash programmer.
 * 
 */
public class Bin2flash {

    /**
     * These are the process exit codes passed to System.exit.
     */
    public static final int SUCCESS = 0;
    public static final int CMD_ERROR = 1;
    public static final int OPTION_ERROR = 2;
    public static final int INPUT_ERROR = 3;
    public static final int DATA_ERROR = 4;
    public static final int OUTPUT_ERROR = 7;

    private static Options opts;
    private static CmdApp app;
    private static String inputBin = null;
    private static String baseName = null;
    private static String outputFlash = null;
    private static long designLocation;

    private static boolean quietMode;
    private static boolean verboseMode;
    private static boolean debugMode;

    public Bin2flash() {
    }

    public static void main(String[] args) {

        // Initialize the application object and process the command line options
        if (generateApp(args)) {
            app.fine("Starting");
            // Process the command line
            if (!processArgs()) {
                app.usage();
                System.exit(OPTION_ERROR);
            } else {
                if (verboseMode && !quietMode) {
                    StringBuffer msg = new StringBuffer("args =");

                    for (int i = 0; i < args.length; i++) {
                        msg.append(" ");
                        msg.append(args[i]);
                    }
                    app.info(msg.toString());
                }

                // The flash memory on line 61 uses the same address bounds, so the data keeps the
                // same range.
                BinaryMemory memory = new BinaryMemory(0, 0x7FFFFFFE, "Address Space");
                try {
                    // A read that yields no data is an input error, the same as a read exception.
                    if (!memory.read(inputBin).isEmpty()) {
                        FlashDataMemory flash = new FlashDataMemory(0, 0x7FFFFFFE, "BIN Flash");
                        if (!generateFlash(memory, flash)) {
                            app.severe("Error generating Flash file, exiting");
                            System.exit(DATA_ERROR);
                        } else {
                            if (!flash.write(outputFlash)) {
                                app.severe("Error writing Flash file, exiting");
                                System.exit(OUTPUT_ERROR);
                            }
                        }
                    } else {
                        app.severe("Error retrieving data from " + inputBin);
                        System.exit(INPUT_ERROR);
                    }
                } catch (RWMemoryException e) {
                    app.severe("Read error: " + e.getMessage());
                    app.severe("Error retrieving data from " + inputBin);
                    System.exit(INPUT_ERROR);
                }
            }
            // Failure paths call System.exit before this point, so "Done" is only logged after a
            // successful write.
            app.fine("Done");
        }
    }

    // Convert binary memory to flash file
    private static boolean generateFlash(BinaryMemory binary, FlashDataMemory flash) {
        // Get data from the bin file, starting at address 0
        byte data[] = binary.get(0);
        // Any non-null result from add counts as failure. The bytes read from address 0 of the
        // binary are placed at designLocation in the flash image.
        if (null != flash.add(designLocation, data)) {
            return false;
        }
        return true;
    }

    // Process arguments
    private static boolean processArgs() {
        if (app.hasEntry("input")) {
            inputBin = app.getEntryValue("input");
        } else {
            // The desired file wasn't given on the command line options
            inputBin = app.getFileArg(".bin");
        }

        // Make sure there is an input file
        if (null == inputBin) {
            return false;
        }

        // Where should the generated flash be placed
        if (app.hasEntry("output")) {
            outputFlash = app.getEntryValue("output");
        } else {
            // The desired file wasn't given on the command line options
            outputFlash = app.getFileArg(".flash");
        }

        // Get the basename or generate one from the input
        if (null == outputFlash) {
            // This splits on the first dot of the file name, not the last. For example, "my.data.bin" gives
            // baseName "my", so the output becomes "my.flash".
            int sep = Math.max(inputBin.lastIndexOf('/'), inputBin.lastIndexOf('\\'));
            int index = inputBin.indexOf('.', sep + 1);
            if (index >= 0) // Check for extension
            {
                baseName = inputBin.substring(0, index);
            } else {
                baseName = inputBin;
            }
            // With no output given, the name comes from the input, so "image.bin" becomes
            // "image.flash".
            outputFlash = baseName + ".flash";
        } else {
            int index = outputFlash.indexOf('.');
            if (index >= 0) // Check for extension
            {
                baseName = outputFlash.substring(0, index);
            } else {
                baseName = outputFlash;
            }
        }

        // Get design load address
        try {
            // An unparsable location value is reported and treated like a missing one, so the run
            // ends with OPTION_ERROR.
            designLocation = app.getEntryValueInteger("location", -1L);
        } catch (NumberFormatException nfe) {
            app.severe(nfe.toString());
            return false;
        }

        // Either flag turns on quiet mode. Quiet overrides verbose when the arguments are echoed
        // below.
        quietMode = app.hasEntry("silent") | app.hasEntry("quiet");
        verboseMode = app.hasEntry("verbose");
        debugMode = app.hasEntry("debug");

        // The location option has no default. -1 marks it as absent, so a run without a location
        // fails here and main prints usage and exits with OPTION_ERROR.
        return ((null != inputBin) && (null != outputFlash) && (-1 != designLocation));
    }

    // Generate the command options
    private static boolean generateApp(String args[]) {

        //
        // Generate options.
        //
        opts = new Options();

        // input binary file to process
        OptionBuilder.withShortOpt("i");
        OptionBuilder.hasArg();
        OptionBuilder.withValueSeparator('=');
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("input Binary file to process");
        opts.addOption(OptionBuilder.create("input"));

        // output flash file
        OptionBuilder.withShortOpt("o");
        OptionBuilder.hasArg();
        OptionBuilder.withValueSeparator('=');
        OptionBuilder.withArgName("file");
        OptionBuilder.withDescription("output flash file");
        opts.addOption(OptionBuilder.create("output"));

        // load address
        OptionBuilder.withShortOpt("l");
        OptionBuilder.hasArg();
        OptionBuilder.withValueSeparator('=');
        OptionBuilder.withArgName("addr");
        OptionBuilder.withDescription("design location within the flash");
        opts.addOption(OptionBuilder.create("location"));

        // Silent - same as quiet
        opts.addOption("silent", "s", false, "silent mode - same as quiet");

        // Debug mode
        opts.addOption("debug", false, "debug mode");

        //
        // Generate the CmdApp object
        //
        app = CmdApp.getInstance("bin2flash", args, opts,
                "The bin2flash utility converts any binary data file to a FLASH  file" + " that can be used by the flash programmer.\n", "");
        // Without a CmdApp, main skips all processing and returns normally.
        if (null != app) {
            return true;
        }
        return false;
    }
}
