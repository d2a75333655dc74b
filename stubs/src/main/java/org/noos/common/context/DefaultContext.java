// Stand-in for MyDoggy's org.noos.common.context.DefaultContext (mydoggy-plaf support).
package org.noos.common.context;

import java.util.HashMap;
import java.util.Map;

/** A context over a map; built from key/value pairs. */
public class DefaultContext implements Context {

    private final Map<Object, Object> values = new HashMap<Object, Object>();

    public DefaultContext(Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    public Object get(Object key) {
        return values.get(key);
    }

    public void put(Object key, Object value) {
        values.put(key, value);
    }
}
