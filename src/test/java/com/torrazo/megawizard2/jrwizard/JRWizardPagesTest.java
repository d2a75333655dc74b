/*
 * Builds wizard pages for a named megafunction through JRMegaWizardHost, sets Swing controls found
 * by their component names, and checks the Properties that saveParameters returns. Each test
 * creates the GUI from its host before touching any control. It reads the saved values only after
 * the controls are set. The find helpers search the component tree depth-first from the GUI's root
 * component.
 */
package com.torrazo.megawizard2.jrwizard;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.Test;

/** What is picked on a wizard page is what the variation saves. */
public class JRWizardPagesTest {

    @Test
    public void seuDetectionPageSavesThePickedValues() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("alt_adv_seu_detection", "Stratix IV", null, "");
        JRMegaWizardGUI gui = host.createGUI();
        // The combo's items must equal the boxed Integer 8. A non-editable JComboBox ignores an
        // object that is not in its list, so the saved value would stay as it was.
        find(gui, "ERROR_CLOCK_DIVISOR_PROPERTY", JComboBox.class).setSelectedItem(8);
        find(gui, "CACHE_DEPTH_PROPERTY", JComboBox.class).setSelectedItem(4);
        JCheckBox memory = find(gui, "USE_MEMORY_INTERFACE_PROPERTY", JCheckBox.class);
        memory.doClick();
        Properties saved = host.saveParameters();
        assertEquals("8", saved.getProperty("Error_clock_divisor"));
        assertEquals("4", saved.getProperty("Cache_depth"));
        // The expected value follows the box's state after the click, so the check holds whichever
        // way the page set it up: selected saves "1" and cleared saves "0".
        assertEquals(memory.isSelected() ? "1" : "0", saved.getProperty("Use_memory_interface"));
    }

    @Test
    public void dqDqsPageAppliesThePickedPreset() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altdq_dqs", "Stratix III", null, "");
        JComboBox<?> preset = find(host.createGUI(), "CURRENT_PRESET_INTERNAL", JComboBox.class);
        preset.setSelectedItem("DDR SDRAM");
        // Each saveParameters call reflects the preset picked at that moment, so switching from
        // DDR to DDR2 must change DQS_DQSN_MODE from NONE to DIFFERENTIAL.
        assertEquals("NONE", host.saveParameters().getProperty("DQS_DQSN_MODE"));
        preset.setSelectedItem("DDR2 SDRAM");
        assertEquals("DIFFERENTIAL", host.saveParameters().getProperty("DQS_DQSN_MODE"));
        assertEquals("300mhz", host.saveParameters().getProperty("DQS_INPUT_FREQUENCY"));
    }

    private static <C extends Component> C find(JRMegaWizardGUI gui, String name, Class<C> type) {
        return find(gui.getComponent(), name, type);
    }

    /**
     * The search is pre-order and depth-first: a child is tested before its descendants are
     * searched, and the first match in that order wins. When nothing matches it returns null,
     * which the tests above would hit as a NullPointerException.
     */
    private static <C extends Component> C find(Container c, String name, Class<C> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && name.equals(child.getName())) {
                return type.cast(child);
            }
            C found = child instanceof Container ? find((Container) child, name, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
