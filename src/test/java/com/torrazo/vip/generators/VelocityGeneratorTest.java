/*
 * Writes a Velocity template into a temporary folder and runs VelocityGenerator.main on it. main
 * gets the template path, the output folder, the output file name and NAME=VALUE pairs. The
 * produced file is compared as a whole string, and the template reads the pairs through
 * $parameterMap.
 */
package com.torrazo.vip.generators;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The generator's main: a template (relative to the working folder) and name=value pairs make a file. */
public class VelocityGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainFillsTheTemplateFromTheCommandLine() throws Exception {
        File template = tmp.newFile("core.v.vm");
        Files.write(template.toPath(), ("module $parameterMap.get(\"NAME\") #(parameter W = $parameterMap.get(\"WIDTH\"));\n"
                + "#if($parameterMap.get(\"WIDTH\") == \"8\")// byte wide\n#end").getBytes("UTF-8"));
        // main resolves the template path against the JVM's working folder, so the absolute
        // temporary path is made relative to it.
        String relative = Paths.get("").toAbsolutePath().relativize(template.toPath()).toString();
        VelocityGenerator.main(new String[] { relative, tmp.getRoot().getPath(), "core.v", "NAME=scaler", "WIDTH=8" });
        // WIDTH=8 arrives as the string "8", so the string comparison in #if holds and the comment
        // line is written.
        assertEquals("module scaler #(parameter W = 8);\n// byte wide\n",
                new String(Files.readAllBytes(new File(tmp.getRoot(), "core.v").toPath()), "UTF-8"));
    }
}
