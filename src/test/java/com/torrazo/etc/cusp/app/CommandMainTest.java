/*
 * Runs the cusp command line one mode per test and checks exit codes, standard output and the
 * files each mode writes. Calls that fail while checking arguments run in the test JVM through
 * _run. Every other mode goes through cusp(), which starts CommandMain as a child JVM in dir with
 * QUARTUS_ROOTDIR set and stores its standard output in out. setUp runs before each test and gives
 * it a fresh work directory holding adder.cpp, plus an installation tree whose manifest registers
 * CuspFactory for .cpp and .h files.
 */
package com.torrazo.etc.cusp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


/**
 * The cusp command line, one mode a test. Modes that write into the working directory or read
 * QUARTUS_ROOTDIR run cusp as a separate process in a temporary directory.
 */
public class CommandMainTest
{
    /**
     * adder takes WIDTH with default 8, so a and b change width under -g WIDTH=4, while sum is
     * fixed at 9 bits and always prints as 8 downto 0. Its two children h0 and h1 are of type
     * half, which is declared after adder in the same file.
     */
    private static final String SOURCE = "template <int WIDTH = 8>\n"
            + "SC_MODULE(adder)\n{\n"
            + "    sc_in<bool> clk;\n"
            + "    sc_in<sc_uint<WIDTH> > a, b;\n"
            + "    sc_out<sc_uint<9> > sum;\n"
            + "    half h0, h1;\n"
            + "    SC_CTOR(adder) {}\n};\n"
            + "SC_MODULE(half)\n{\n    sc_in<bool> x;\n    sc_out<bool> s;\n    SC_CTOR(half) {}\n};\n";

    /**
     * TemporaryFolder makes a new root for each test and deletes it afterwards, so no test sees
     * files left by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The child's working directory; read() resolves its paths against it.
     */
    private File dir;
    /**
     * Passed to every child as QUARTUS_ROOTDIR.
     */
    private File quartus;
    /**
     * Standard output of the latest cusp() call, replaced on each call.
     */
    private String out;

    @Before
    public void setUp() throws IOException
    {
        dir = tmp.newFolder("work");
        Files.write(new File(dir, "adder.cpp").toPath(), SOURCE.getBytes(StandardCharsets.US_ASCII));
        // the installation's factory directory, where the library finds the CusP factory
        quartus = tmp.newFolder("quartus");
        // The directory is named like a jar, so the manifest sits where that jar's META-INF would
        // be; mkdirs creates every missing parent.
        File meta = new File(quartus, "common/librarian/factories/cusp-engine.jar/META-INF");
        meta.mkdirs();
        // The blank line ends the main section, and the Name section after it is the per-entry
        // block that marks CuspFactory as a factory for .cpp and .h.
        Files.write(new File(meta, "MANIFEST.MF").toPath(), ("Manifest-Version: 1.0\n\n"
                + "Name: com.torrazo.etc.cusp.entity.CuspFactory\nICatalogCardFactory: true\n"
                + "Extensions: .cpp, .h\n").getBytes(StandardCharsets.US_ASCII));
    }

    /** Runs cusp in the work directory; its standard output goes to out. */
    private int cusp(String... args) throws Exception
    {
        // The child uses the test JVM's own java binary and classpath, so it loads the same
        // compiled classes.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), CommandMain.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Standard error is inherited, so only standard output is piped and has to be read.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.environment().put("QUARTUS_ROOTDIR", quartus.getPath());
        Process p = pb.start();
        // Standard output is read to its end before waitFor; waiting first could hang once the
        // child fills the pipe buffer.
        out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Returns the child's exit code.
        return p.waitFor();
    }

    private String read(String path) throws IOException
    {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void badArgumentsGiveSixteenAndAMissingSourceTwelve()
    {
        // Each call returns a code from _run instead of exiting. The four cases are an unknown
        // option, --family without a source, -g without a value after the name, and --use-version
        // after a source.
        assertEquals(16, new CommandMain()._run(new String[] { "--no-such-option", "adder.cpp" }));
        assertEquals(16, new CommandMain()._run(new String[] { "--family", "stratix ii" }));
        assertEquals(16, new CommandMain()._run(new String[] { "adder.cpp", "-g", "WIDTH" }));
        assertEquals(16, new CommandMain()._run(new String[] { "adder.cpp", "--use-version", "5.0" }));
        // The path points into dir at a file that setUp never creates.
        assertEquals(12, new CommandMain()._run(new String[] { "-f", new File(dir, "none.cpp").getPath() }));
    }

    @Test
    public void anOptionWithoutItsValueOrAnEmptyArgumentGivesSixteen()
    {
        // -e comes last, so it has no value to take.
        assertEquals(16, new CommandMain()._run(new String[] { "adder.cpp", "-e" }));
        assertEquals(16, new CommandMain()._run(new String[] { "adder.cpp", "" }));
    }

    @Test
    public void buildWritesTheHdlOfModuleAndChildrenAndListsTheFileset() throws Exception
    {
        // WIDTH=4 narrows a and b, and --output-name makes the top file top.vhd while the child
        // file keeps the name half.vhd.
        assertEquals(0, cusp("adder.cpp", "-e", "adder", "-g", "WIDTH=4", "--family", "cyclone v",
                "--output-name", "top", "--write-fileset"));
        // Backslashes become forward slashes; only the File form is used below, as the folder that
        // must hold half.vhd.
        String hdl = new File(dir, "report/adder/hdl").getCanonicalPath().replace('\\', '/');
        assertTrue(out, out.contains("add_fileset_file top.vhd VHDL PATH "));
        assertTrue(out, out.contains("add_fileset_file half.vhd VHDL PATH "));
        // Two lines, one add_fileset_file per generated file, with nothing else printed.
        assertEquals(2, out.trim().split("\n").length);
        String top = read("report/adder/hdl/top.vhd");
        // WIDTH=4 gives 4 bits, which is 3 downto 0.
        assertTrue(top, top.contains("a : in std_logic_vector(3 downto 0)"));
        assertTrue(top, top.contains("h1 : half port map"));
        // The family reaches the .qsf in the same lowercase form in which it was given.
        assertTrue(read("report/adder/dump/top.qsf").contains("FAMILY \"cyclone v\""));
        assertTrue(new File(hdl, "half.vhd").isFile());
    }

    @Test
    public void examplesKeepExistingFilesUnlessForced() throws Exception
    {
        // The first run creates adder_inst.vhd; the test then overwrites it, a run without --force
        // leaves "mine" in place, and --force regenerates it.
        assertEquals(0, cusp("--examples", "adder.cpp", "adder"));
        assertTrue(read("adder_inst.vhd").contains("adder_inst : adder port map (clk => clk"));
        Files.write(new File(dir, "adder_inst.vhd").toPath(), "mine".getBytes(StandardCharsets.US_ASCII));
        assertEquals(0, cusp("--examples", "adder.cpp", "adder"));
        assertEquals("mine", read("adder_inst.vhd"));
        assertEquals(0, cusp("--examples", "--force", "adder.cpp", "adder"));
        assertTrue(read("adder_inst.vhd").startsWith("-- Example instantiation of adder"));
    }


    @Test
    public void componentDeclaresGenericsAndSupersetPortsOrGivesEight() throws Exception
    {
        // With no -g, WIDTH keeps its default 8, a and b are written as WIDTH-1 downto 0, and
        // sum's 9 bits give 8 downto 0.
        assertEquals(0, cusp("-c", "adder.cpp", "adder"));
        assertEquals("component ADDER is\n"
                + "    generic (\n        WIDTH : INTEGER := 8\n    );\n"
                + "    port (\n"
                + "        clk : IN STD_LOGIC;\n"
                + "        a : IN STD_LOGIC_VECTOR(WIDTH-1 downto 0);\n"
                + "        b : IN STD_LOGIC_VECTOR(WIDTH-1 downto 0);\n"
                + "        sum : OUT STD_LOGIC_VECTOR(8 downto 0)\n"
                + "    );\n"
                + "end component ADDER;\n", out);

        // a port the engine cannot map leaves a parameterised module without a superset
        Files.write(new File(dir, "scaler.cpp").toPath(), ("template <int N = 2>\nSC_MODULE(scaler)\n{\n"
                + "    sc_in<float> f;\n    SC_CTOR(scaler) {}\n};\n").getBytes(StandardCharsets.US_ASCII));
        // The float port cannot be mapped, so the run exits with 8 and prints no component.
        assertEquals(8, cusp("--component", "scaler.cpp"));
        assertTrue(out, !out.contains("component SCALER"));
    }

    @Test
    public void headerDeclaresTheEntityAsScModule() throws Exception
    {
        // WIDTH=4 becomes a static const, bool ports become sc_logic, and sc_uint ports become
        // sc_lv.
        assertEquals(0, cusp("--header", "adder.cpp", "adder", "-g", "WIDTH=4"));
        assertTrue(out, out.contains("SC_MODULE(adder)\n{\n    static const int WIDTH = 4;\n"
                + "    sc_in<sc_logic> clk;\n    sc_in<sc_lv<WIDTH> > a;\n"));
        assertTrue(out, out.contains("    sc_out<sc_lv<9> > sum;\n"));
    }

    @Test
    public void tclwriterWritesTheComponentHwTcl() throws Exception
    {
        // half is picked by name even though adder comes first in the file.
        assertEquals(0, cusp("-t", "adder.cpp", "half"));
        assertTrue(out, out.startsWith("package require -exact qsys 14.0\n"));
        assertTrue(out, out.contains("set_module_property NAME half\n"));
        assertTrue(out, out.contains("set_module_property DESCRIPTION \"SC_MODULE half of adder.cpp\"\n"));
        assertTrue(out, out.contains("proc generate output_name {"));
    }

    @Test
    public void listEntitiesRunsOnAnEmptyLibrary() throws Exception
    {
        // No source is given here, so the listing is empty and the run still exits with 0.
        assertEquals(0, cusp("--list-entities"));
        assertEquals("", out);
    }
}
