package altera.ipbu.flowbase.netlist;

/**
 * A file the generated netlist consists of. The type says what the file serves (1 synthesis, 2
 * synthesis and simulation, ...); the optional further flags tell how it is listed.
 */
public class NetlistFile {

    private final String m_name;
    private final int m_type;
    private final int m_language;
    private final int m_library;

    public NetlistFile(String name, int type) {
        this(name, type, 0, 0);
    }

    public NetlistFile(String name, int type, int language) {
        this(name, type, language, 0);
    }

    public NetlistFile(String name, int type, int language, int library) {
        m_name = name;
        m_type = type;
        m_language = language;
        m_library = library;
    }

    public String getName() {
        return m_name;
    }

    public int getType() {
        return m_type;
    }

    public int getLanguage() {
        return m_language;
    }

    public int getLibrary() {
        return m_library;
    }

    public String toString() {
        return m_name;
    }
}
