// Stand-in for the compiler engine's properties (not in the repo): named string settings, set, applied and read back.
package com.torrazo.etc.cusp.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the flow by name. A setting of a class is named after the class: the key of
 * (Main.class, "dumpCppCode") is "com.torrazo.etc.cusp.app.Main.dumpCppCode".
 */
public class CuspProperties
{
    private static final Map<String, String> properties = new HashMap<String, String>();

    public static synchronized void setProperty(String key, String value)
    {
        properties.put(key, value);
    }

    public static void setProperty(Class<?> owner, String name, String value)
    {
        setProperty(owner.getName() + "." + name, value);
    }

    public static synchronized String getProperty(String key, String defaultValue)
    {
        String value = properties.get(key);
        return value != null ? value : defaultValue;
    }

    public static String getProperty(Class<?> owner, String name, String defaultValue)
    {
        return getProperty(owner.getName() + "." + name, defaultValue);
    }

    /** "yes", "true", "on" and "1" are true, any other value false; an unset one is the default. */
    public static boolean getBool(Class<?> owner, String name, boolean defaultValue)
    {
        String value = getProperty(owner, name, null);
        if (value == null)
        {
            return defaultValue;
        }
        value = value.trim().toLowerCase();
        return value.equals("yes") || value.equals("true") || value.equals("on") || value.equals("1");
    }

    public static synchronized void applyProperties(Map<String, String> extraProperties)
    {
        if (extraProperties != null)
        {
            properties.putAll(extraProperties);
        }
    }

    /** Forgets every setting, so each reads its default again. */
    public static synchronized void resetToDefault()
    {
        properties.clear();
    }
}
