// Stand-in for the compiler engine's file copier (not in the repo): copies a text resource with replacements.
package com.torrazo.etc.cusp.synth.output.c;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Copies templates shipped beside a class into output files.
 */
public class FileCopier
{
    /**
     * Writes the resource of that name beside the anchor class line by line, with every key of
     * the map replaced by its value.
     */
    public static void copyWithReplace(PrintWriter out, Class<?> anchor, String resourceName,
            Map<String, String> replacements) throws IOException
    {
        InputStream in = anchor.getResourceAsStream(resourceName);
        if (in == null)
        {
            throw new FileNotFoundException(resourceName + " beside " + anchor.getName());
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                for (Map.Entry<String, String> r : replacements.entrySet())
                {
                    line = line.replace(r.getKey(), r.getValue());
                }
                out.println(line);
            }
        }
        finally
        {
            reader.close();
        }
    }
}
