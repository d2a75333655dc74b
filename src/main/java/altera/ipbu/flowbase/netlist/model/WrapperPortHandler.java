package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.netlist.NetlistPort;

import java.util.ArrayList;

/**
 *
 * @class WrapperPortHandler
 *        Utility class for generating wrapper ports based on a range
 *        of partnames.
 *
 */
public class WrapperPortHandler {

    /**
     * Ports are kept in the order they were added, and getPorts returns them in that order.
     */
    protected ArrayList m_netlistPorts;

    public WrapperPortHandler() {
        m_netlistPorts = new ArrayList();
    }

    /**
     *
     * @param sz_portName Name of the port to be wrapped (the real port
     *        but with all partnames ORd together.
     * @param sz_dir Port direction of the port to be wrapped
     * @param type Type of the port to be wrapped
     * @param sz_portNameA Port name which should be created in the wrapped port.
     *
     * @exception none
     *
     */
    public void addPort(String sz_portName, int sz_dir, int type, String sz_portNameA) {
        System.err.println(sz_portName + " " + sz_dir + " " + type + " " + sz_portNameA);

        // If the constructor throws a width or type exception, the port is dropped with a message
        // and the list is unchanged.
        try {
            m_netlistPorts.add(new NetlistPort(sz_portName, sz_dir, type, sz_portNameA));
        } catch (NetlistInvalidWidthException e) {
            System.err.println("Caught execption in addPort: " + e);
        } catch (NetlistInvalidTypeException e) {
            System.err.println("Caught execption in addPort: " + e);
        }
    }

        /**
     *
     * @param sz_portName Name of the port to be wrapped (the real port
     *        but with all partnames ORd together.
     * @param sz_dir Port direction of the port to be wrapped
     * @param hiWidth Hi width of the port to be wrapped
     * @param lowWidth Low width of the port to be wrapped
     * @param sz_portNameA Port name which should be created in the wrapped port.
     *
     * @exception none
     *
     */

    public void addPort(String sz_portName, int sz_dir, int hiWidth, int lowWidth, String sz_portNameA) {
        System.err.println(sz_portName + " " + sz_dir + " " + hiWidth + " " + lowWidth + " " + sz_portNameA);

        // As above, a port that fails to construct is left out with a message.
        try {
            m_netlistPorts.add(new NetlistPort(sz_portName, sz_dir, hiWidth, lowWidth, sz_portNameA));
        } catch (NetlistInvalidWidthException e) {
            System.err.println("Caught execption in addPort: " + e);
        } catch (NetlistInvalidTypeException e) {
            System.err.println("Caught execption in addPort: " + e);
        }
    }

    public void addWireConnect(String sz_portName, String connectValue) {
        // A value starting with 0x is first turned into its decimal text. For example, "0x1F"
        // becomes "31" and "0x0" becomes "0". Bad hex digits throw NumberFormatException, which is
        // not caught here.
        if (isHex(connectValue)) {
            String tmpValue = connectValue.substring(2);
            connectValue = String.valueOf(Long.parseLong(tmpValue, 16));
        }

        try {
            // Only the exact text "0" ties to gnd. Anything else, including "00", ties to vcc.
            if (connectValue.equalsIgnoreCase("0")) {
                connectValue = "gnd";
            } else {
                connectValue = "vcc";
            }

            m_netlistPorts.add(new NetlistPort(sz_portName, 1, connectValue));
        } catch (NetlistInvalidTypeException e) {
            System.err.println("Caught execption in addWireConnect");
        }
    }

    public void addBusConnect(String sz_portName, int hiWidth, int lowWidth, String connectValue) {

        // values prefixed with 0x are converted from hex to decimal
        if (isHex(connectValue)) {
            String tmpValue = connectValue.substring(2);
            connectValue = String.valueOf(Long.parseLong(tmpValue, 16));
        }

        try {
            m_netlistPorts.add(new NetlistPort(sz_portName,
                                               1,
                                               hiWidth, lowWidth, -1, false,
                                               connectValue, new String(" ")));
        } catch (NetlistInvalidWidthException e) {
            System.err.println("Caught execption in addBusConnect");
        } catch (NetlistInvalidTypeException e) {
            System.err.println("Caught execption in addBusConnect");
        }
    }

    public NetlistPort[] getPorts() {
        // The returned array is a separate array, so adding ports later does not change it.
        return (NetlistPort[]) m_netlistPorts.toArray(new NetlistPort[m_netlistPorts.size()]);
    }

    protected boolean isHex(String connectValue) {
        boolean boolHex = false;

        // Only a lowercase "0x" prefix counts as hex; "0X" does not. A null value throws
        // NullPointerException.
        if (connectValue.startsWith("0x")) {
            System.err.println("found hex string....");
            boolHex = true;
        }

        return boolHex;
    }
}
