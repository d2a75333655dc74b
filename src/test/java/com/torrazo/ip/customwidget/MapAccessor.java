/*
 * Backs the host's parameter accessor with a public hash map, so a test can seed values through
 * the constructor and then read or change them directly. A name that was never set reads as null.
 */
package com.torrazo.ip.customwidget;

import java.util.HashMap;
import java.util.Map;

/** Test support: the host's parameter accessor over a map of parameter values. */
public class MapAccessor implements IParameterAccessor {

    public final Map<String, String> values = new HashMap<String, String>();

    /**
     * Takes names and values alternately: ("a","1","b","2") stores a=1 and b=2. A repeated name
     * keeps its last value. An odd count reads past the end of the array and throws.
     */
    public MapAccessor(String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) values.put(namesAndValues[i], namesAndValues[i + 1]);
    }

    public String getValue(String parameterName) {
        return values.get(parameterName);
    }

    public void setValue(String parameterName, String valueString) {
        values.put(parameterName, valueString);
    }

    public void setValues(Map<String, String> parameterToValueMap) {
        values.putAll(parameterToValueMap);
    }
}
