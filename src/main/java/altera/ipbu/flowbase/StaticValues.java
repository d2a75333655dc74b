package altera.ipbu.flowbase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Values and small file helpers shared by the flow.
 */
public class StaticValues {

    /** Line end written into generated files. */
    public static final String NL = System.getProperty("line.separator");

    /**
     * The file name of a jar entry or path, without its folders; null for a folder entry.
     */
    public static String getFullFileName(String entryName) {
        if (entryName == null || entryName.endsWith("/") || entryName.endsWith("\\")) {
            return null;
        }
        int slash = Math.max(entryName.lastIndexOf('/'), entryName.lastIndexOf('\\'));
        return entryName.substring(slash + 1);
    }

    /** The design file of a top: name.vhd for VHDL, name.v for any other language. */
    public static String getDesignFileName(String name, String hdlType) {
        return name + ("VHDL".equalsIgnoreCase(hdlType) ? ".vhd" : ".v");
    }

    /** Writes the bytes to the named file, replacing it. */
    public static void serializeBuffer(byte[] data, String fileName) throws IOException {
        File file = new File(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
