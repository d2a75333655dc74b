package com.torrazo.megawizard2.symbol;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The default symbol: ports placed on its sides in the order they are given. */
public class JRRegularDefaultSymbolOutline extends JRRegularSymbolOutline {

    private final List<JRCnxUsedPortItem> m_portOrder = new ArrayList<JRCnxUsedPortItem>();

    /** Places the port after those already placed; a port placed again moves to the new place. */
    public void setPortOrder(String portName, JRCnxUsedPortItem.PortSide side) {
        for (int i = 0; i < m_portOrder.size(); i++) {
            if (m_portOrder.get(i).getName().equalsIgnoreCase(portName)) {
                m_portOrder.remove(i);
                break;
            }
        }
        m_portOrder.add(new JRCnxUsedPortItem(portName, side));
    }

    public List<JRCnxUsedPortItem> getPortOrder() {
        return Collections.unmodifiableList(m_portOrder);
    }

    /** The names of the ports placed on one side, in order. */
    public List<String> getPorts(JRCnxUsedPortItem.PortSide side) {
        List<String> names = new ArrayList<String>();
        for (JRCnxUsedPortItem item : m_portOrder) {
            if (item.getSide() == side) {
                names.add(item.getName());
            }
        }
        return names;
    }
}
