package altera.ipbu.flowbase.netlist;

/**
 * A file the generated netlist consists of. The use says what the file serves (1 and 2 are the
 * uses that take part in simulation), the location where it lies (1 the core's library directory,
 * 2 the project directory) and the file type its HDL language (0 by its extension, 1 VHDL,
 * 2 Verilog).
 */
public class NetlistFile {

    public static final int LOCATION_LIBRARY = 1;

    public static final int LOCATION_PROJECT = 2;

    public static final int TYPE_BY_EXTENSION = 0;

    public static final int TYPE_VHDL = 1;

    public static final int TYPE_VERILOG = 2;

    private final String m_name;
    private final int m_use;
    private final int m_location;
    private final int m_fileType;

    /** A file the generation writes into the project directory; its type follows its extension. */
    public NetlistFile(String name, int use) {
        this(name, use, LOCATION_PROJECT, TYPE_BY_EXTENSION);
    }

    public NetlistFile(String name, int use, int location) {
        this(name, use, location, TYPE_BY_EXTENSION);
    }

    public NetlistFile(String name, int use, int location, int fileType) {
        m_name = name;
        m_use = use;
        m_location = location;
        m_fileType = fileType;
    }

    public String getName() {
        return m_name;
    }

    public int getUse() {
        return m_use;
    }

    public int getFileLocation() {
        return m_location;
    }

    public int getFileType() {
        return m_fileType;
    }

    public String toString() {
        return m_name;
    }
}
