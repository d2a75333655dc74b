package com.torrazo.etc.cusp.entity;

import com.torrazo.etc.cusp.helper.IEntityHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the helper an element class names, from the directory of its source: the directory and
 * the jars in it are the helper's class path, searched after this class's own loader.
 */
class EntityHelperFactory
{
    /**
     * @return the helper, or null when no name is given or the class cannot be loaded or made
     */
    static IEntityHelper loadHelper(File dir, String helperClassName)
    {
        if (helperClassName == null || helperClassName.trim().length() == 0)
        {
            return null;
        }
        try
        {
            List<URL> urls = new ArrayList<URL>();
            if (dir != null && dir.isDirectory())
            {
                urls.add(dir.toURI().toURL());
                File[] jars = dir.listFiles();
                if (jars != null)
                {
                    for (File jar : jars)
                    {
                        if (jar.getName().toLowerCase().endsWith(".jar"))
                        {
                            urls.add(jar.toURI().toURL());
                        }
                    }
                }
            }
            URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[urls.size()]),
                    EntityHelperFactory.class.getClassLoader());
            boolean made = false;
            try
            {
                Class<?> clazz = loader.loadClass(helperClassName.trim());
                IEntityHelper helper = (IEntityHelper) clazz.getDeclaredConstructor().newInstance();
                made = true;
                return helper;
            }
            finally
            {
                if (!made)
                {
                    closeQuietly(loader);
                }
            }
        }
        catch (MalformedURLException e)
        {
            return null;
        }
        catch (ReflectiveOperationException e)
        {
            return null;
        }
        catch (ClassCastException e)
        {
            return null;
        }
        catch (LinkageError e)
        {
            return null;
        }
    }

    private static void closeQuietly(URLClassLoader loader)
    {
        try
        {
            loader.close();
        }
        catch (IOException e)
        {
            // the helper could not be made; nothing more to release
        }
    }
}
