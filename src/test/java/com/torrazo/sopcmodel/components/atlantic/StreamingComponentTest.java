/*
 * Tests streaming components that write Verilog. Each test configures a component, points both
 * destination paths at a fresh temporary folder, calls generateHDL with a base name, and reads the
 * files named after that base. The fifo helper is shared by two tests. One test compiles the
 * generated FIFO with iverilog and runs it with vvp against a handwritten testbench, so it needs
 * both tools on the PATH.
 */
package com.torrazo.sopcmodel.components.atlantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.sopcmodel.components.atlantic.DataFormatAdapter.DataFormatAdapter;
import com.torrazo.sopcmodel.components.atlantic.DataSink.DataSink;
import com.torrazo.sopcmodel.components.atlantic.SimpleFifo.SimpleFifo;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Streaming components write their Verilog from the .vsl templates. */
public class StreamingComponentTest {

    /**
     * Gives each test its own folders, which are removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Builds a 16-bit, 8-deep FIFO as fifo.v. Any logged message that does not start with "Info"
     * fails the calling test, so warnings count as failures here.
     */
    private File fifo(File dir) throws Exception {
        SimpleFifo f = SimpleFifo.create();
        f.setDataWidth(16);
        f.setDepth(8);
        f.setDestinationPaths(dir, dir);
        MessageLogger logger = MessageLogger.create();
        f.generateHDL("fifo", logger, null);
        for (Object m : logger.getMessages()) {
            assertTrue(m.toString(), m.toString().startsWith("Info"));
        }
        return new File(dir, "fifo.v");
    }

    @Test
    public void fifoTemplateRendersAModuleOfTheChosenWidthAndDepth() throws Exception {
        File dir = tmp.newFolder();
        String v = read(fifo(dir));
        assertTrue(v, v.contains("module fifo ("));
        // A width of 16 shows up as the bit range [15: 0].
        assertTrue(v, v.contains("input      [15: 0] in_data"));
        assertTrue(v, v.contains("output reg [15: 0] out_data"));
        assertTrue(v, v.contains("localparam DEPTH = 8;"));
        assertTrue(v, v.trim().endsWith("endmodule"));
    }

    @Test
    public void dataFormatAdapterWritesItsModuleAndRams() throws Exception {
        File dir = tmp.newFolder();
        DataFormatAdapter a = DataFormatAdapter.create();
        // Four symbols per beat in and one out; besides the module, generation writes two RAM
        // files named from the base name.
        a.setInSymbolsPerBeat(4);
        a.setOutSymbolsPerBeat(1);
        a.setDestinationPaths(dir, dir);
        a.generateHDL("dfa", MessageLogger.create(), null);
        String v = read(new File(dir, "dfa.v"));
        assertTrue(v, v.contains("module dfa"));
        assertTrue(new File(dir, "dfa_data_ram.v").isFile());
        assertTrue(new File(dir, "dfa_state_ram.v").isFile());
    }

    /** The FIFO is simulated with Icarus Verilog: full after 8 words, and words leave in order. */
    @Test
    public void fifoKeepsOrderAndStopsWhenFull() throws Exception {
        File dir = tmp.newFolder();
        File fifo = fifo(dir);
        File tb = new File(dir, "tb.v");
        // The testbench has a 10 ns clock and releases reset at 12 ns. It offers the values
        // 100..109 on ten falling edges to the 8-deep FIFO, then drops in_valid and prints "full"
        // as !in_ready. It then drains for nine cycles with out_ready high, printing out_data
        // whenever out_valid is high 1 ns after each falling edge.
        Files.write(tb.toPath(), String.join("\n",
                "`timescale 1ns/1ns",
                "module tb;",
                "  reg clk=0, reset_n=0; always #5 clk=~clk;",
                "  reg [15:0] in_data; reg in_valid=0; wire in_ready; wire [15:0] out_data; wire out_valid; reg out_ready=0;",
                "  fifo dut(.clk(clk),.reset_n(reset_n),.in_data(in_data),.in_valid(in_valid),.in_ready(in_ready),",
                "           .out_data(out_data),.out_valid(out_valid),.out_ready(out_ready));",
                "  integer i;",
                "  initial begin",
                "    #12 reset_n=1;",
                "    for (i=0;i<10;i=i+1) begin @(negedge clk); in_data=100+i; in_valid=1; end",
                "    @(negedge clk); in_valid=0;",
                "    $display(\"full %b\", !in_ready);",
                "    out_ready=1;",
                "    for (i=0;i<9;i=i+1) begin #1 if (out_valid) $display(\"out %0d\", out_data); @(negedge clk); end",
                "    $finish;",
                "  end",
                "endmodule", "").getBytes(StandardCharsets.UTF_8));
        File sim = new File(dir, "sim");
        // Standard error is merged into the output, so compiler errors appear in the assertion
        // message below.
        Process p = new ProcessBuilder("iverilog", "-o", sim.getPath(), fifo.getPath(), tb.getPath())
                .redirectErrorStream(true).start();
        // Reads the output to its end before waitFor; the exit value is then checked with that
        // output as the message.
        String compileOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(compileOut, 0, p.exitValue());
        // Runs the compiled simulation with vvp in non-interactive mode.
        p = new ProcessBuilder("vvp", "-n", sim.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        List<String> words = new ArrayList<>();
        for (String line : out.split("\n")) {
            // Lines of the form "out <value>" carry the drained words; substring(4) drops the
            // prefix.
            if (line.startsWith("out ")) words.add(line.substring(4).trim());
        }
        assertTrue(out, out.contains("full 1"));
        List<String> expected = new ArrayList<>();
        // Only the first eight words, 100..107, are expected: 108 and 109 arrive while the FIFO is
        // full. The ninth drain cycle must show no valid word.
        for (int i = 0; i < 8; i++) expected.add(String.valueOf(100 + i));
        assertEquals(out, expected, words);
    }

    @Test
    public void dataSinkKeepsItsSymbolsPerBeatAfterElaborate() {
        DataSink s = DataSink.create();
        // With four symbols per beat, the empty signal is 2 bits wide (log2 of 4). Both this width
        // and the " / 4" description must still hold after elaborate.
        s.setDataInSymbolsPerBeat(4);
        s.setDataInUsePackets(true);
        s.elaborate();
        assertTrue(s.descriptionComment(), s.descriptionComment().endsWith(" / 4"));
        assertEquals(2, s.getDataInEmptyWidth());
    }
}
