/*
 * Static helpers turn an integer range into an int array, and snapshot and roll back the values of
 * netlist privates. saveCancellationValues stores each private's value in one shared static map,
 * keyed by the private's name. restoreParameterState reads that map back and writes the values
 * into writable integer and string privates through setValueSilent. A save must run before a
 * restore for the same names, because the map is the only link between the two calls.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.netlist.NetlistPrivate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ModelUtils utility class for MVC models.  Contains non-generated
 *             methods to save and restore model state.
 *
 */
public class ModelUtils {

    /**
     * Shared by every caller. Because it is keyed by private name, a later save for the same name
     * replaces the earlier value.
     */
    static public Map m_prevValuesMap = new HashMap(30);

    /**
     * Collects min, min+interval and so on while the value is at most max, so min 0, max 10,
     * interval 5 gives {0, 5, 10}. If min > max the array is empty, and the interval must be
     * positive for the loop to end.
     */
    static public int[] getIntegerRangeArray(int min, long max, int interval) {
        ArrayList m_intList = new ArrayList();

        for (int x = min; x <= max; x += interval) {
            m_intList.add(new Integer(x));
        }

        return integer2Int(m_intList);
    }

    /**
     * Unboxes the elements in list order, so an empty list gives an empty array. Every element
     * must be an Integer, or the cast throws ClassCastException.
     */
    static public int[] integer2Int(List m_intArrObj) {
	int m_arrSize = m_intArrObj.size();
	int[] intArray = new int[m_arrSize];

	for (int x=0; x<m_arrSize; x++) {
		Integer tmpInt = (Integer) m_intArrObj.get(x);
		intArray[x] = tmpInt.intValue();
	}

	return intArray;
    }

    static public void saveCancellationValues(NetlistPrivate[] m_modelPrivates) {
        int m_listLength = m_modelPrivates.length;
        // Index 1 is read before the loop only when there are at least two entries.
        if (m_listLength > 1) {
            System.err.println(m_modelPrivates[1].getName());
        }

        for (int x=0; x<m_listLength; x++) {
            // When two privates share a name, the later one in the array wins.
            m_prevValuesMap.put(m_modelPrivates[x].getName(), m_modelPrivates[x].getValue());
        }
    }


    /**
     * Each private's saved value is cast to String, so the saved values must be Strings. For an
     * integer private whose name was never saved, Integer.parseInt(null) throws
     * NumberFormatException.
     */
    static public void restoreParameterState(NetlistPrivate[] m_modelPrivates) {
        int m_listLength = m_modelPrivates.length;

        for (int x=0; x<m_listLength; x++) {
            String m_privateName = m_modelPrivates[x].getName();
            System.err.println("Rolling back private: " + m_privateName);
            String privateValue = (String) m_prevValuesMap.get(m_privateName);
            // Integer privates parse the saved text in base 10, so "12" becomes 12. Boolean
            // privates are only reported, and privates of any other type are left unchanged.
            if (m_modelPrivates[x] instanceof ModelBaseClass.WriteableIntegerPrivate) {
                ((ModelBaseClass.WriteableIntegerPrivate)m_modelPrivates[x]).setValueSilent(Integer.parseInt(privateValue));
            } else if (m_modelPrivates[x] instanceof ModelBaseClass.WriteableStringPrivate) {
                ((ModelBaseClass.WriteableStringPrivate)m_modelPrivates[x]).setValueSilent(privateValue);
            } else if (m_modelPrivates[x] instanceof ModelBaseClass.WriteableBooleanPrivate) {
                System.err.println("oops, boolean privates cannot be restored as of yet");
            }
        }
    }
}
