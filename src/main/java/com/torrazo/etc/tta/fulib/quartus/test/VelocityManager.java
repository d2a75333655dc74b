package com.torrazo.etc.tta.fulib.quartus.test;

import java.io.FileWriter;
import java.io.Writer;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Fills the Velocity templates of the FU tests (build script, testbench, constraints) into files.
 */
public class VelocityManager
{
    /**
     * Starts Velocity with the given properties (for example the template directory as
     * file.resource.loader.path).
     */
    public static void init(Properties properties) throws Exception
    {
        Velocity.init(properties);
    }

    /**
     * Writes the template, with the variables filled in, to the output file.
     */
    public static void generateFile(Map<String, Object> vars, String templateName, String outputFileName)
            throws Exception
    {
        VelocityContext context = new VelocityContext();
        for (Map.Entry<String, Object> e : vars.entrySet())
            context.put(e.getKey(), e.getValue());
        Template template = Velocity.getTemplate(templateName);
        Writer out = new FileWriter(outputFileName);
        try
        {
            template.merge(context, out);
        }
        finally
        {
            out.close();
        }
    }
}
