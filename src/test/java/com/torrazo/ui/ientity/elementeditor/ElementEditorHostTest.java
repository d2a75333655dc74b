/*
 * Creates an element of the host's default class, opens its editor in a frame on the event thread,
 * and finds controls by component name. Edits made through a checkbox and text fields, committed
 * by action events, must reach the element. An illegal value must show as a SEVERE record at the
 * top of the editor's message list. Further tests check the integer converter's unit suffixes and
 * the step-by-step search of the documentation text panel.
 */
package com.torrazo.ui.ientity.elementeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor.EUnits;
import com.torrazo.ui.ientity.elementeditor.converters.StringToIntegerConverter;
import com.torrazo.ui.util.TextPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The element editor opened by its host on the triple-speed Ethernet core; edits reach the element and
 * its validation errors show.
 */
public class ElementEditorHostTest {

    /**
     * Depth-first search by component name; the component itself is returned when it matches, and
     * null when nothing in the tree has that name.
     */
    private static Component find(Component c, String name) {
        if (name.equals(c.getName()))
            return c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                Component found = find(k, name);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void editsInTheEditorSetTheElementsParameters() throws Exception {
        final IElement element = ElementEditorHost.newElement(ElementEditorHost.DEFAULT_ELEMENT_CLASS);
        final JFrame[] frame = new JFrame[1];
        // The frame is built on the event thread and passed out through a one-element array.
        SwingUtilities.invokeAndWait(() -> frame[0] = ElementEditorHost.open(element));
        try {
            final JCheckBox vlan = (JCheckBox) find(frame[0], "enable_mac_vlan");
            final JTextField phy = (JTextField) find(frame[0], "phy_identifier");
            final JTextField egAddr = (JTextField) find(frame[0], "eg_addr");
            assertNotNull(vlan);
            assertNotNull(phy);
            // The checkbox starts unticked, so the click below turns the parameter on.
            assertFalse(element.getValue("enable_mac_vlan", Boolean.class));
            SwingUtilities.invokeAndWait(() -> {
                vlan.doClick();
                phy.setText("0x1f");
                // postActionEvent commits the typed text; the hex "0x1f" is stored and later
                // reported as decimal 31.
                phy.postActionEvent();
                egAddr.setText("99");
                egAddr.postActionEvent();
            });
            // Two empty event-thread passes let updates posted by the edits, and any they post in
            // turn, finish before the element is read.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(Boolean.TRUE, element.getValue("enable_mac_vlan", Boolean.class));
            assertEquals("31", element.getValueString("phy_identifier"));
            // The element's validation errors show in the editor's message list.
            JList<?> messages = (JList<?>) ((JScrollPane) find(frame[0], "messages_container")).getViewport()
                    .getView();
            // The list model holds LogRecord values, and the rejected 99 for eg_addr is expected
            // as its first entry.
            LogRecord error = (LogRecord) messages.getModel().getElementAt(0);
            assertEquals(Level.SEVERE, error.getLevel());
            assertEquals("Error: 99 is not a legal value of eg_addr (6:16)", error.getMessage());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    @Test
    public void unitSuffixesArePowersOf1024OnlyForMemoryUnits() {
        // Memory units scale k and M by powers of 1024: 2k is 2 × 1024 = 2048, and 3M is 3 × 1024
        // × 1024 = 3145728, even in bits.
        assertEquals(2048, new StringToIntegerConverter(EUnits.Kilobytes).getObject("2k"));
        assertEquals(3 * 1024 * 1024, new StringToIntegerConverter(EUnits.Bits).getObject("3M"));
        // Other units scale by powers of 1000: 2k megahertz is 2000, and 5m nanoseconds is 5 ×
        // 1000000 = 5000000.
        assertEquals(2000, new StringToIntegerConverter(EUnits.Megahertz).getObject("2k"));
        assertEquals(5000000, new StringToIntegerConverter(EUnits.Nanoseconds).getObject("5m"));
    }

    @Test
    public void unitSuffixThatOverflowsAnIntIsRefused() {
        // 3g exceeds Integer.MAX_VALUE (2147483647) under either base, so the text is refused as a
        // format.
        assertFalse(new StringToIntegerConverter(EUnits.None).isValidFormat("3g"));
    }

    @Test
    public void documentationSearchStepsToTheNearestMatch() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TextPanel panel = new TextPanel("abab x ab");
            JEditorPane text = (JEditorPane) find(panel, "text");
            // The previous and next buttons are taken by child index, so this depends on the
            // panel's component order.
            JButton prev = (JButton) panel.getComponent(2);
            JButton next = (JButton) panel.getComponent(3);
            ((JTextField) find(panel, "search_text")).setText("ab");
            // The matches start at 0, 2 and 7.
            text.setCaretPosition(1);
            // From caret 1, next goes to the first match starting after it, 2, not back to 0.
            next.doClick();
            assertEquals(2, text.getCaretPosition());
            text.setCaretPosition(8);
            // From caret 8, inside the match at 7, previous lands on 7, the nearest match start
            // before the caret.
            prev.doClick();
            assertEquals(7, text.getCaretPosition());
        });
    }
}
