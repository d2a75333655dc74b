/*
 * Wraps a clock source named clk_0 in a clk_wrapper module as Verilog and as VHDL. It checks the
 * header comment, every wrapped port being exported, the component declaration and the instance
 * port map.
 */
package com.torrazo.hdlwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WrapperGeneratorTest {

    private static String wrap(EFilesetPurpose purpose) throws Exception {
        ClockSource clock = ClockSource.create();
        clock.setName("clk_0");
        // The ports asserted below are taken from the elaborated clock source.
        clock.elaborate();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MessageLogger logger = MessageLogger.create();
        // The returned value must not be null; the text goes to out.
        assertNotNull(WrapperGenerator.generateWrapper(out, clock, "clk_wrapper", "altera_clock_source", purpose,
                "made by a test", logger));
        return out.toString("UTF-8");
    }

    @Test
    public void verilogWrapperExportsEveryPortOfTheWrappedModule() throws Exception {
        String v = wrap(EFilesetPurpose.SYNTH_VERILOG);
        assertTrue(v, v.startsWith("// clk_wrapper.v"));
        assertTrue(v, v.contains("// made by a test"));
        assertTrue(v, v.contains("module clk_wrapper ("));
        // Exported ports take the wrapped module's port names.
        assertTrue(v, v.contains("input  wire in_clk,"));
        assertTrue(v, v.contains("output wire reset_n_out"));
        assertTrue(v, v.contains("\taltera_clock_source clk_0 ("));
        assertTrue(v, v.contains("\t\t.clk_out (clk_out),"));
        assertTrue(v, v.trim().endsWith("endmodule"));
    }

    @Test
    public void vhdlWrapperDeclaresTheWrappedComponent() throws Exception {
        String v = wrap(EFilesetPurpose.SIM_VHDL);
        assertTrue(v, v.contains("entity clk_wrapper is"));
        assertTrue(v, v.contains("in_clk : in    std_logic;"));
        assertTrue(v, v.contains("component altera_clock_source is"));
        assertTrue(v, v.contains("clk_0 : component altera_clock_source"));
        assertTrue(v, v.contains("reset_n_out => reset_n_out\n"));
        // With limit -1 split keeps trailing empty pieces, so pieces minus one counts the
        // occurrences: exactly one architecture.
        assertEquals(1, v.split("architecture rtl of clk_wrapper is", -1).length - 1);
    }
}
