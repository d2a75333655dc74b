/*
 * Builds the colour plane sequencer's io_grid widget from its factory over an in-memory
 * MapAccessor. The test then drives it as the host would, either by editing params.values and
 * calling parameterChanged or by clicking its check boxes. It reads back what the widget wrote
 * into the same map. ioGridParams supplies every key for two inputs and two outputs, and checkBox
 * finds a control by its label.
 */
package com.torrazo.vip.cps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.MapAccessor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;

import org.junit.Test;

/** The colour plane sequencer's I/O grid checks the patterns and reports whether they are valid. */
public class CPSWidgetTest {

    @Test
    public void aPatternNamingAnUnknownSymbolIsReportedInvalid() {
        CPSWidgetFactory factory = new CPSWidgetFactory();
        // The factory gives null for a widget name it does not make.
        assertNull(factory.createWidget("arria_dsp"));
        ICustomWidget widget = factory.createWidget("io_grid");
        MapAccessor params = ioGridParams();
        widget.setParameterAccessor(params);
        assertNotNull(widget.getComponent());

        // The widget picks up the new value only when parameterChanged names the key, so the put
        // must come first.
        params.values.put("OUTPUT_0_PATTERN", "C0,C1,C3");
        widget.parameterChanged("OUTPUT_0_PATTERN");
        // C3 is not among the input symbols C2, C1, C0, so the widget writes "0". Reordering the
        // input's own symbols gives "1" again.
        assertEquals("0", params.values.get("OUTPUT_VALIDATION"));
        params.values.put("OUTPUT_0_PATTERN", "C0,C1,C2");
        widget.parameterChanged("OUTPUT_0_PATTERN");
        assertEquals("1", params.values.get("OUTPUT_VALIDATION"));
    }

    @Test
    public void storedUserPacketRoutingIsShownAndKeptWhenAnOutputIsEdited() {
        ICustomWidget widget = new CPSWidgetFactory().createWidget("io_grid");
        MapAccessor params = ioGridParams();
        widget.setParameterAccessor(params);
        // the grid holds input 0, output 0, input 1, output 1
        Container output0 = (Container) ((Container) widget.getComponent()).getComponent(1);
        // The box shows the stored USER_PKT_0_TO_0 value of "1" as soon as the accessor is set.
        assertTrue(checkBox(output0, "Propagate user packets from input 0").isSelected());

        // doClick runs the box's listeners as a real click would, so the widget writes the new
        // FIFO setting into the map.
        checkBox(output0, "Add output fifo").doClick();
        assertEquals("1", params.values.get("OUTPUT_0_FIFO"));
        // Saving the output's settings keeps the user packet routing that was already stored.
        assertEquals("1", params.values.get("USER_PKT_0_TO_0"));
    }

    /** One input and one output, three planes in sequence, user packets passed from each input to its output. */
    private static MapAccessor ioGridParams() {
        MapAccessor params = new MapAccessor("BITS_PER_SYMBOL", "8", "NUMBER_OF_INPUTS", "1", "NUMBER_OF_OUTPUTS", "1",
                "USER_PACKET_SUPPORT", "PASSTHROUGH", "INPUT_VALIDATION", "1", "OUTPUT_VALIDATION", "1");
        for (int i = 0; i < 2; i++) for (int o = 0; o < 2; o++) params.values.put("USER_PKT_" + i + "_TO_" + o, i == o ? "1" : "0");
        for (String side : new String[] { "INPUT", "OUTPUT" }) {
            for (int i = 0; i < 2; i++) {
                String n = side + "_" + i + "_";
                String[] kv = { "FIFO", "0", "FIFO_SIZE", "16", "NUMBER_OF_COLOR_PLANES", "3", "COLOR_PLANES_ARE_IN_PARALLEL", "1",
                        "PIXELS_IN_PARALLEL", "1", "TWO_PIXELS_PATTERN", "0", "PATTERN", "C2,C1,C0" };
                for (int k = 0; k < kv.length; k += 2) params.values.put(n + kv[k], kv[k + 1]);
            }
        }
        return params;
    }

    private static JCheckBox checkBox(Container panel, String text) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JCheckBox && text.equals(((JCheckBox) c).getText())) return (JCheckBox) c;
        }
        // A missing label fails the test and names the text it looked for.
        throw new AssertionError("no check box " + text);
    }
}
