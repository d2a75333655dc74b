// Stand-in for the compiler engine's op helper lookup (not in the repo): "className?anchor" asks the named IOpHelperFactory for the anchor's helper.
package com.torrazo.etc.cusp.language.helper;

import java.util.HashMap;
import java.util.Map;

public class OpHelperFactory {

    private static final Map<String, IOpHelperFactory> factories = new HashMap<String, IOpHelperFactory>();

    /** Returns null when the rule is malformed, or the class is not a factory or has no such helper. */
    public static synchronized IOpHelper getHelper(String rule) {
        int pos = rule.indexOf('?');
        if (pos < 0) {
            return null;
        }
        String className = rule.substring(0, pos);
        IOpHelperFactory factory = factories.get(className);
        if (factory == null) {
            try {
                Object o = Class.forName(className).getDeclaredConstructor().newInstance();
                if (!(o instanceof IOpHelperFactory)) {
                    return null;
                }
                factory = (IOpHelperFactory) o;
            } catch (ReflectiveOperationException e) {
                return null;
            }
            factories.put(className, factory);
        }
        return factory.getHelper(rule.substring(pos + 1));
    }
}
