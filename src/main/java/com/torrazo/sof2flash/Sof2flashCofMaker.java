/*
 * Builds a COF script by loading a template from the class resources, replacing placeholder tokens
 * with file names and addresses, and writing the result to disk. Each constructor does the whole
 * job at once: the three-name form runs go() with the SOF and RBF tokens of
 * ActiveParallelTemplate.cof, and the six-argument form runs pflgo() on PFLTemplate.cof with file,
 * address and programming-mode tokens. cofContent holds the text between reading, replacing and
 * writing, so readTemplate must run before any replace and writeCof must run last.
 */
package com.torrazo.sof2flash;

import com.torrazo.utilities.AltFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Sof2flashCofMaker {
    protected String sofFileName;
    protected String rbfFileName;
    protected String cofFileName;
    protected String cofContent;
    protected String templateFileName = "ActiveParallelTemplate.cof";
    protected final String SOFTOKEN = "SOFINPUTFILENAME";
    protected final String RBFTOKEN = "RBFOUTPUTFILENAME";

    /**
     * Takes the three command-line arguments as the SOF, RBF and COF names in that order; with
     * fewer than three arguments an exception is thrown, caught and printed.
     */
    public static void main(String[] args) {
        try {
            new Sof2flashCofMaker(args[0], args[1], args[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Sof2flashCofMaker(String sofFileName, String rbfFileName, String cofFileName) {
        // Any null name leaves the fields unset and writes nothing.
        if (sofFileName == null || rbfFileName == null || cofFileName == null) return;
        this.sofFileName = sofFileName;
        this.rbfFileName = rbfFileName;
        this.cofFileName = cofFileName;
        go();
    }

    public Sof2flashCofMaker(
            String cofFileName,
            String sofFileName,
            String pofFileName,
            String fpgaStartAddress,
            String optionStartAddress,
            String programmingMode
    ) {
        pflgo(cofFileName,
                sofFileName,
                pofFileName,
                fpgaStartAddress,
                optionStartAddress,
                programmingMode
        );
    }

    protected final String SOFINPUTFILENAME="SOFINPUTFILENAME";
    protected final String POFOUTPUTFILENAME="POFOUTPUTFILENAME";
    protected final String STARTADDRESS="FPGASTARTADDRESS";
    protected final String OPTIONSTARTADDRESS="OPTIONSTARTADDRESS";
    protected final String PROGRAMMINGMODE="PROGRAMMINGMODE";
    public void pflgo(String cofFileName,
                      String sofinputfilename,
                      String outputfilename,
                      String fpgaStartAddressString,
                      String optionStartAddressString,
                      String programmingMode
    )
    {
        readTemplate("PFLTemplate.cof");
        // replace substitutes its replacement literally, so '\' and '$' in paths are kept as
        // ordinary characters.
        cofContent=cofContent.replace(SOFINPUTFILENAME, sofinputfilename);
        // Replacements run one after another on the same text, so a value that contains a later
        // token name, such as a path containing PROGRAMMINGMODE, is replaced again.
        cofContent=cofContent.replace(POFOUTPUTFILENAME, outputfilename);
        cofContent=cofContent.replace(STARTADDRESS, fpgaStartAddressString);
        cofContent=cofContent.replace(OPTIONSTARTADDRESS, optionStartAddressString);
        cofContent=cofContent.replace(PROGRAMMINGMODE, programmingMode);
        this.cofFileName = cofFileName;
        writeCof();
    }

    public void go() {
        readTemplate();
        replacePathToSof();
        replacePathToRbf();
        writeCof();
    }

    protected void replacePathToSof() {
        replacePathToSof(sofFileName);
    }

    protected void replacePathToSof(String pathToSof) {
        cofContent = cofContent.replace(SOFTOKEN, pathToSof);
    }

    protected void replacePathToRbf() {
        replacePathToRbf(rbfFileName);
    }

    protected void replacePathToRbf(String pathToRbf) {
        cofContent = cofContent.replace(RBFTOKEN, pathToRbf);
    }

    protected String readTemplate() {
        return readTemplate(templateFileName);
    }

    protected String readTemplate(String templateFileName) {
        // A missing or unreadable template yields null, and the first replace then throws a
        // NullPointerException to the caller.
        cofContent = readResource(Sof2flashCofMaker.class, templateFileName);
        return cofContent;
    }

    protected void writeCof(String cofFileName) {
        AltFile.writeFile(cofFileName, cofContent);
    }

    protected void writeCof() {
        writeCof(cofFileName);
    }

    /**
     * Resolves the name relative to this class's package through getResource and returns null when
     * the resource is absent or reading fails. Bytes are read in chunks until read returns -1, and
     * each byte becomes one char, so only single-byte ASCII text comes through unchanged.
     */
    private static String readResource(Class aClass, String name) {
        StringBuffer sb = new StringBuffer();
        URL url = aClass.getResource(name);
        if (url == null) {
            return null;
        }
        try (InputStream is = url.openStream()) {
            byte[] l = new byte[13007];
            int bytesRead = 0;
            while (bytesRead >= 0) {
                bytesRead = is.read(l);

                // A read of zero bytes appends nothing but keeps the loop going; only -1 ends it.
                if (bytesRead > 0) {
                    char[] chars = new char[bytesRead];
                    for (int i = 0; i < bytesRead; i++) {
                        chars[i] = (char) l[i];
                    }
                    sb.append(chars);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}
