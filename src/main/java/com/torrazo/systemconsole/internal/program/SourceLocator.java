package com.torrazo.systemconsole.internal.program;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.program.IProgram;
import com.torrazo.systemconsole.program.ISourceLocator;
import com.torrazo.systemconsole.program.ISourceLocatorMaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Provide access to source files. This resolves source file names to actual files in the
 * file system.
 * 
 * This attempts to handle three cases:
 * <ul>
 * <li> The referenced file absolutely exists and is readable (Unix case).
 * <li> The referenced file is relative to the directory where the sources are compiled. We use the location where the elf
 * file is to load the file.
 * <li> The referenced file is a file compiled on cygwin. We need to map this back to a Windows file.
 * </ul>
 */
public class SourceLocator implements ISourceLocator {
    public static class Maker implements ISourceLocatorMaker {
        public ISourceLocator createSourceLocator(ISystemNode node) {
            return new SourceLocator(node);
        }
    }

    /**
     * Name of the environment variable that should point to the kit directory containing nios2-gnutools.
     */
    static final String SOPC_KIT_NIOS2 = "SOPC_KIT_NIOS2";
    /**
     * Directory name of the Nios II GNU tools.
     */
    static final String GNUTOOLS = "nios2-gnutools";
    /**
     * CYGDRIVE folder.
     */
    static final String CYGDRIVE = "cygdrive";

    /**
     * Create a new SourceLocator for the given node and register it as the node's ISourceLocator interface.
     * 
     * @param node
     *            node for this program.
     */
    public SourceLocator(ISystemNode node) {
        this.node = node;
        // Registration makes the node's ISourceLocator lookup return this instance.
        this.node.putInterface(ISourceLocator.class, this);
    }

    /**
     * Open a input stream from the given file. For a relative file, it is relative to the location of the elf file that
     * produced the DWARF information. This handles three cases.
     * <ul>
     * <li> If the location is absolute, use it.
     * <li> If the location is relative, use the location of the elf file.
     * <li> If the location is relative and an embedded cygdrive, use the tail of the file.
     * 
     * </ul>
     * 
     * @param f
     *            name of the source file.
     * 
     * @return an open input stream for reading, or null if no such file.
     */
    public InputStream openSourceFile(File f)   {
        File resolved = findSource(f);
        if( resolved != null) {
            try {
                return new FileInputStream(resolved);
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Attempt to find the source file.
     * 
     * @param f
     *            input file.
     * @return a file that exists, or null.
     */
    protected File findSource(File f)   {
        // Is the file an absolute file that exists? There are no cygdrive conversions.
        String fname = f.toString();
        // A relative f is checked here against the current working directory before the ELF
        // directory is tried.
        if (f.exists()) {
            return f;
        }
        // Is the file a valid relative path?
        if (!f.isAbsolute()) {
            IProgram pgm = node.getInterface(IProgram.class);
            // Requires IProgram on the node. If the ELF path has no parent, a null parent makes
            // this the same as new File(fname).
            f = new File(pgm.getFile().getParentFile(), fname);
            if (f.exists()) {
                return f;
            }
        }
        // Is the file a cygwin file?
        fname = removeCygwin(fname);
        f = new File(fname);
        if (f.exists()) {
            return f;
        }
        int i = fname.indexOf(GNUTOOLS);
        String kitDir = System.getenv(SOPC_KIT_NIOS2);
        if (i != -1 && kitDir != null) {
            File nios2Kit = new File(kitDir);
            File nios2Tools = new File(nios2Kit, "bin/" + GNUTOOLS);
            // The + 1 skips the separator after the tools directory;
            // ".../nios2-gnutools/include/a.h" becomes kitDir/bin/nios2-gnutools/include/a.h.
            f = new File(nios2Tools, fname.substring(i + GNUTOOLS.length() + 1));
            if (f.exists()) {
                return f;
            }
            System.err.println("****** Doesn't exist: " + f);
        }

        // A Logger must be registered on the node. The path logged is the last candidate tried.
        Logger logger = node.getInterface(Logger.class);
        logger.warning("Uable to resolve referenced source file to a real file: " + f);
        return null;
    }

    /**
     * Apply the rules for converting a Cygwin path name to Windows.
     * 
     * @param fname
     *            file name to check.
     * @return the converted file name.
     */
    String removeCygwin(String fname) {
        // Attempt to resolve as a Cygdrive file.
        int i = fname.lastIndexOf(CYGDRIVE);
        if (i != -1) {
            // The last "cygdrive" is used. For "/cygdrive/c/work/a.c" it starts at index 1, so the
            // substring starts at 1 + 8 + 1 = 10, giving "c/work/a.c", and inserting ':' at 1
            // gives "c:/work/a.c".
            StringBuffer buff = new StringBuffer(fname.substring(i + CYGDRIVE.length() + 1));
            buff.insert(1, ':');
            fname = buff.toString();
        }
        return fname;
    }

    private ISystemNode node;

}
