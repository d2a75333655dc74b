package com.torrazo.megawizard2.cnxxml;

/** A used port as the module description lists it: its name and the side of the symbol it sits on. */
public class JRCnxUsedPortItem {

    public enum PortSide { LEFT, RIGHT, TOP, BOTTOM }

    private final String m_name;
    private final PortSide m_side;

    public JRCnxUsedPortItem(String name, PortSide side) {
        m_name = name;
        m_side = side;
    }

    public String getName() {
        return m_name;
    }

    public PortSide getSide() {
        return m_side;
    }
}
