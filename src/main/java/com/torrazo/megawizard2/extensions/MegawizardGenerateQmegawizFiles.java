/*
 * Runs qmegawiz for one module and remembers enough to skip or undo a run. executeCommand resolves
 * the target, returns early when nothing changed since the last successful run, builds the
 * arguments, seeds a missing target from the template, then runs the process to its end. Only a
 * successful run records its target, keeps a copy of the key parameters and clears the forceUpdate
 * flag; PerformCleanUp undoes those records.
 */
package com.torrazo.megawizard2.extensions;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.util.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the suite's command-line megafunction wizard, qmegawiz (found in $QUARTUS_ROOTDIR/bin, else
 * on the PATH), for a module's transceiver: qmegawiz -silent name=value... file. Without an output
 * file, the file is the module's transceiver variation, NAME_serdes.v (.vhd), started from the
 * core's template (getIPSerdesFile) copied into the output folder and generated there.
 */
public class MegawizardGenerateQmegawizFiles implements IMegawizardGenerateQmegawizFiles {

    private final IModule module;

    /**
     * Set by forceUpdate and cleared only after a successful run, so a failed run keeps the
     * request for the next call.
     */
    private boolean forceUpdate = false;

    /**
     * Copy of the key parameters of the last successful run; while null no call is skipped, since
     * a map never equals null.
     */
    private Map<String, String> lastKeyParameters = null;

    private final List<File> generatedFiles = new ArrayList<File>();

    public MegawizardGenerateQmegawizFiles(IModule module) {
        this.module = module;
    }

    public String getCommandtoRun() {
        return "";
    }

    public File getIPSerdesFile() {
        return null;
    }

    public Map<String, String> getKeyParameters() {
        return new HashMap<String, String>();
    }

    public boolean forceUpdate(boolean bforceUpdate) {
        forceUpdate = bforceUpdate;
        return true;
    }

    public boolean executeCommand(String szQuartusCmd, File ipSerdesFile, File outputDirectory, String outputLanguage,
            IMessageLogger logger, Map<String, String> keyParameters, boolean isNewVariant, boolean debug, File outputFile) {
        // without an output file, the module's transceiver variation is generated in the output folder
        File file = outputFile != null ? outputFile
                : new File(module.getName() + "_serdes" + ("vhdl".equalsIgnoreCase(outputLanguage) ? ".vhd" : ".v"));
        // A relative file is placed in the output folder, e.g. module xcvr, language vhdl and
        // folder /out give /out/xcvr_serdes.vhd.
        File target = file == null || file.isAbsolute() || outputDirectory == null ? file : new File(outputDirectory, file.getPath());
        // Skipped, reporting success, only when no update is forced, the variant is not new, the
        // target exists and the key parameters equal those of the last successful run.
        if (!forceUpdate && !isNewVariant && target != null && target.exists() && keyParameters != null && keyParameters.equals(lastKeyParameters)) {
            return true;
        }
        List<String> command = new ArrayList<String>();
        command.add(getQmegawiz());
        command.add("-silent");
        // Splits at whitespace outside double quotes (an even number of quotes must follow), so
        // b="x y" stays one argument; empty parts and a repeated -silent are dropped.
        for (String part : szQuartusCmd.trim().split("\\s+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            if (part.length() > 0 && !part.equals("-silent")) {
                command.add(part);
            }
        }
        if (target != null) {
            command.add(target.getAbsolutePath());
        }
        try {
            // The template only seeds a missing target; an existing variation is regenerated in
            // place.
            if (ipSerdesFile != null && ipSerdesFile.isFile() && target != null && !target.exists()) {
                target.getAbsoluteFile().getParentFile().mkdirs();
                java.nio.file.Files.copy(ipSerdesFile.toPath(), target.toPath());
            }
            ProcessBuilder pb = new ProcessBuilder(command);
            if (outputDirectory != null) {
                outputDirectory.mkdirs();
                pb.directory(outputDirectory);
            }
            // Stderr joins stdout so one reader drains all output, read to the end even without
            // debug and before waitFor, so the process cannot stall on a full pipe.
            pb.redirectErrorStream(true);
            Process process = pb.start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = out.readLine()) != null;) {
                if (debug) {
                    log(logger, EMessageLevel.Info, line);
                }
            }
            int exit = process.waitFor();
            if (exit != 0) {
                log(logger, EMessageLevel.Error, module.getName() + ": qmegawiz failed with exit code " + exit);
                return false;
            }
        } catch (IOException e) {
            log(logger, EMessageLevel.Error, module.getName() + ": cannot run qmegawiz: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            return false;
        }
        if (target != null) {
            generatedFiles.add(target);
        }
        lastKeyParameters = keyParameters == null ? null : new HashMap<String, String>(keyParameters);
        forceUpdate = false;
        return true;
    }

    /**
     * Unless deleteAll, does nothing and returns true; otherwise deletes each recorded existing
     * file, returns false if any delete failed, and forgets the list and parameters regardless.
     */
    public boolean PerformCleanUp(boolean deleteAll) {
        boolean result = true;
        for (File file : generatedFiles) {
            if (deleteAll && file.exists()) {
                result &= file.delete();
            }
        }
        if (deleteAll) {
            generatedFiles.clear();
            lastKeyParameters = null;
        }
        return result;
    }

    private static String getQmegawiz() {
        String root = System.getenv("QUARTUS_ROOTDIR");
        if (root != null) {
            File exe = new File(new File(root, "bin"), "qmegawiz");
            if (exe.exists()) {
                return exe.getPath();
            }
        }
        return "qmegawiz";
    }

    private static void log(IMessageLogger logger, EMessageLevel level, String text) {
        if (logger == null) {
            return;
        }
        Message m = Message.create(EMessageID.GenerationRelated);
        m.setLevel(level);
        m.setProblemDescription(text);
        logger.receiveMessage(m);
    }
}
