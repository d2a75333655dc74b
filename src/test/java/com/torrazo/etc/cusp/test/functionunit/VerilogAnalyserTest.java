/*
 * Checks that VerilogAnalyser reads a port list in which one entry is followed by a // comment and
 * still records that port in the entity.
 */
package com.torrazo.etc.cusp.test.functionunit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class VerilogAnalyserTest
{
    @Test
    public void portListedWithATrailingCommentIsDeclared()
    {
        String verilog = "module unit\n"
            + "(\n"
            + "  clock, // the clock\n"
            + "  a\n"
            + ");\n"
            + "input clock;\n"
            + "input [WIDTH-1:0] a;\n"
            + "endmodule\n";
        VerilogAnalyser analyser = new VerilogAnalyser();
        // analyseStream returns null when the stream parses without error.
        assertNull(analyser.analyseStream(new ByteArrayInputStream(verilog.getBytes(StandardCharsets.UTF_8)), "unit.v"));
        HdlAnalyser.HdlEntity entity = analyser.findEntity("unit");
        assertNull(entity.getErrors());
        // clock is the entry followed by the comment.
        assertTrue(entity.getPorts().containsKey("clock"));
    }
}
