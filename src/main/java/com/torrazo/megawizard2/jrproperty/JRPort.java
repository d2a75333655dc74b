package com.torrazo.megawizard2.jrproperty;

/**
 * A port of the megafunction. Its value is whether the port is used; a used port has a width,
 * an unused input may be tied to a constant ("VCC", "GND").
 */
public class JRPort extends JRPropertyImpl<Boolean> {

    public enum PortType { INPUT, OUTPUT, BIDIR, INPUT_CLK_EXT }

    private int m_curWidth = 1;
    private int m_curWidthBase = 0;
    private String m_curValue = "";
    private boolean m_connected = false;
    private PortType m_portType = PortType.INPUT;

    public JRPort(String name, boolean used) {
        super(name, used);
        setCurUsageState(used ? UsageState.USED : UsageState.UNUSED);
    }

    protected Boolean parse(String text) {
        return Boolean.valueOf(text.trim());
    }

    /** Whether the port is used: its value, kept apart from its usage state. */
    public boolean isUsed() {
        return Boolean.TRUE.equals(get());
    }

    public int getCurWidth() {
        return m_curWidth;
    }

    public void setCurWidth(int width) {
        m_curWidth = width;
    }

    /** The index of the port's least significant bit. */
    public int getCurWidthBase() {
        return m_curWidthBase;
    }

    public void setCurWidthBase(int base) {
        m_curWidthBase = base;
    }

    /** The constant an unused input is tied to ("VCC", "GND"), or "". */
    public String getCurValue() {
        return m_curValue;
    }

    public void setCurValue(String value) {
        m_curValue = value;
    }

    public boolean isConnected() {
        return m_connected;
    }

    public void setConnected(boolean connected) {
        m_connected = connected;
    }

    public PortType getPortType() {
        return m_portType;
    }

    public void setPortType(PortType type) {
        m_portType = type;
    }
}
