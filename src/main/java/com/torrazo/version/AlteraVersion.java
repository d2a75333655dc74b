package com.torrazo.version;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The version of the tools: each constant's toString gives its value, read from the resource
 * version.properties beside this class.
 */
public enum AlteraVersion
{
    /** the release, e.g. "13.1" */
    VERSION,
    /** the build number of the release */
    BUILD_NUMBER,
    /** the year of the copyright notices */
    YEAR;

    private static final String RESOURCE = "version.properties";

    private static Properties values;

    private static synchronized Properties getValues()
    {
        if (values == null)
        {
            Properties p = new Properties();
            try (InputStream in = AlteraVersion.class.getResourceAsStream(RESOURCE))
            {
                if (in != null)
                    p.load(in);
            }
            catch (IOException e)
            {
                // an unreadable resource leaves the values empty
            }
            values = p;
        }
        return values;
    }

    @Override
    public String toString()
    {
        return getValues().getProperty(name(), "");
    }

    /** @return the release and build, e.g. "13.1 Build 162" */
    public static String getAlteraVersion()
    {
        return VERSION + " Build " + BUILD_NUMBER;
    }
}
