/*
 * Runs the host's main class in a separate JVM with headless AWT and checks its combined output
 * and the files it leaves. generate builds the process. Each test then sets PATH and the
 * suite-root variable to control what the child can find: the stubs folders, an empty path, or a
 * root that does not exist. Every case must exit with status 0. The tests differ in the messages
 * printed and in whether the variation file is created or left unchanged.
 */
package com.torrazo.megawizard2.jrwizard;

import static com.torrazo.bin2flash.Bin2flashTest.classPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The host's --generate in its own JVM without a display, the suite's quartus_sh from stubs/bin. */
public class JRMegaWizardGenerateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The host's headless --generate of altlvds_tx for Arria 10 in the temporary folder, its output to log. */
    private ProcessBuilder generate(File log) {
        // The running JVM's java binary and the test class path give the child the same classes.
        // The temporary folder is its working folder, where the variation file appears, and stderr
        // is merged into the log.
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-cp", classPath(), JRMegaWizardHost.class.getName(),
                "altlvds_tx", "--family", "Arria 10", "--generate")
                .directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(log);
    }

    @Test
    public void generateMigratesHeadlessAndPrintsTheResults() throws Exception {
        File log = new File(tmp.getRoot(), "run.log");
        ProcessBuilder pb = generate(log);
        // stubs/bin comes first, so its quartus_sh is the one found, then the JVM's bin, then the
        // inherited path; stubs is resolved against the build's working directory.
        pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator
                + new File(System.getProperty("java.home"), "bin") + File.pathSeparator + System.getenv("PATH"));
        // The class path is also given through the CLASSPATH variable.
        pb.environment().put("CLASSPATH", classPath());
        pb.environment().put("QUARTUS_ROOTDIR", new File("stubs/quartus_rootdir").getAbsolutePath());
        // waitFor blocks until the child exits; the second test shows a failed migration also ends
        // with status 0.
        assertEquals(0, pb.start().waitFor());
        String out = new String(Files.readAllBytes(log.toPath()));
        assertFalse(out, out.contains("Exception"));
        assertTrue(out, out.contains("altlvds_tx.v migrated to altera_lvds"));
        // The migrated variation is written into the working folder.
        assertTrue(new File(tmp.getRoot(), "altlvds_tx.v").isFile());
    }

    @Test
    public void generateWithoutQuartusShReportsTheFailureAndKeepsTheVariation() throws Exception {
        File log = new File(tmp.getRoot(), "run.log");
        File variation = new File(tmp.getRoot(), "altlvds_tx.v");
        // A variation is written first so the test can show the failed run leaves it untouched.
        Files.write(variation.toPath(), "module altlvds_tx;\nendmodule\n".getBytes());
        ProcessBuilder pb = generate(log);
        // PATH holds only an empty folder, so no suite tool can be found, while the suite root
        // still points at the stubs.
        pb.environment().put("PATH", tmp.newFolder("empty").getPath());
        pb.environment().put("QUARTUS_ROOTDIR", new File("stubs/quartus_rootdir").getAbsolutePath());
        assertEquals(0, pb.start().waitFor());
        String out = new String(Files.readAllBytes(log.toPath()));
        assertTrue(out, out.contains("Error: Unable to migrate!"));
        assertEquals("module altlvds_tx;\nendmodule\n", new String(Files.readAllBytes(variation.toPath())));
    }

    @Test
    public void generateWithoutTheSuiteReportsItHeadless() throws Exception {
        File log = new File(tmp.getRoot(), "run.log");
        ProcessBuilder pb = generate(log);
        // Only the suite root changes, to a folder that is never created; PATH is inherited.
        pb.environment().put("QUARTUS_ROOTDIR", new File(tmp.getRoot(), "no_suite").getAbsolutePath());
        assertEquals(0, pb.start().waitFor());
        String out = new String(Files.readAllBytes(log.toPath()));
        assertFalse(out, out.contains("Exception"));
        assertTrue(out, out.contains("Quartus does not appear to be installed"));
    }
}
