/*
 * Drives the widget that NativeIPWidgetFactory makes for "dsp_stratix10" against an in-memory
 * parameter accessor, clicks at fixed coordinates and checks how a register's parameter changes.
 * The accessor is shared in both directions. The widget writes the clicked values into it. The
 * test writes support lists into it and then calls parameterChanged so the widget sees them.
 */
package com.torrazo.s10.nativeip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.junit.Test;

public class NativeIPWidgetTest {

    /**
     * A name missing from the map reads as an empty string, not null.
     */
    static class Params implements IParameterAccessor {
        final Map<String, String> values = new HashMap<String, String>();

        public String getValue(String name) {
            String v = values.get(name);
            return v == null ? "" : v;
        }

        public void setValue(String name, String value) {
            values.put(name, value);
        }

        public void setValues(Map<String, String> map) {
            values.putAll(map);
        }
    }

    private static void click(JComponent c, int x, int y) {
        // The event goes straight to every registered listener, bypassing the AWT event queue, so
        // its effect is visible as soon as this method returns.
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0L, 0, x, y, 1, false);
        for (java.awt.event.MouseListener l : c.getMouseListeners()) {
            l.mouseClicked(e);
        }
    }

    @Test
    public void clickingARegisterStepsItsParameterUnlessTheModeHidesIt() {
        ICustomWidget widget = new NativeIPWidgetFactory().createWidget("dsp_stratix10");
        assertNull(new NativeIPWidgetFactory().createWidget("other"));
        Params p = new Params();
        p.setValue("checklist_all_parameter", "ax_clock,operation_mode");
        p.setValue("ax_clock", "0");
        p.setValue("operation_mode", "m27x27");
        widget.setParameterAccessor(p);
        JComponent c = widget.getComponent();
        // The widget is painted into an offscreen 1240x980 image before the first click at (210,
        // 420).
        c.paint(new BufferedImage(1240, 980, BufferedImage.TYPE_INT_RGB).getGraphics());

        // Each click steps ax_clock by one, so "0" becomes "1" and then "2".
        click(c, 210, 420);
        assertEquals("1", p.getValue("ax_clock"));
        click(c, 210, 420);
        assertEquals("2", p.getValue("ax_clock"));

        // A register the current mode does not support is hidden and takes no clicks.
        p.setValue("checklist_all_register_list", "ax_clock");
        p.setValue("checklist_current_mode_support_register", "ay_clock");
        // ax_clock is in the full register list, but the current mode supports only ay_clock.
        // After this notice the same click leaves the value at "2".
        widget.parameterChanged("operation_mode");
        click(c, 210, 420);
        assertEquals("2", p.getValue("ax_clock"));
    }
}
