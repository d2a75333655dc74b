package altera.ipbu.flowbase.netlist;

/**
 * A port of the generated netlist. Direction 1 is a core input, 2 a core output, 3 bidirectional.
 * A port without msb/lsb is one bit wide; the tie-off is what an unused port is tied to ("gnd",
 * "vcc", a constant, or "OPEN").
 */
public class NetlistPort {

    public static final int INPUT = 1;
    public static final int OUTPUT = 2;
    public static final int BIDIR = 3;

    private final String m_name;
    private final int m_direction;
    private final int m_msb;
    private final int m_lsb;
    private final boolean m_vector;
    private final String m_tieOff;

    public NetlistPort(String name) {
        this(name, INPUT);
    }

    public NetlistPort(String name, int direction) {
        this(name, direction, null);
    }

    public NetlistPort(String name, int direction, String tieOff) {
        m_name = name;
        m_direction = direction;
        m_msb = 0;
        m_lsb = 0;
        m_vector = false;
        m_tieOff = tieOff;
    }

    public NetlistPort(String name, int direction, int msb, int lsb) {
        this(name, direction, msb, lsb, null);
    }

    public NetlistPort(String name, int direction, int msb, int lsb, String tieOff) {
        m_name = name;
        m_direction = direction;
        m_msb = msb;
        m_lsb = lsb;
        m_vector = true;
        m_tieOff = tieOff;
    }

    public String getName() {
        return m_name;
    }

    public int getDirection() {
        return m_direction;
    }

    public boolean isVector() {
        return m_vector;
    }

    public int getMsb() {
        return m_msb;
    }

    public int getLsb() {
        return m_lsb;
    }

    public int getWidth() {
        return Math.abs(m_msb - m_lsb) + 1;
    }

    public String getTieOff() {
        return m_tieOff;
    }

    /** A port equals another port of the same name, or the name itself. */
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return m_name.equals(obj);
        }
        return obj instanceof NetlistPort && m_name.equals(((NetlistPort) obj).m_name);
    }

    public int hashCode() {
        return m_name.hashCode();
    }

    public String toString() {
        return m_name + (m_vector ? "[" + m_msb + ":" + m_lsb + "]" : "");
    }
}
