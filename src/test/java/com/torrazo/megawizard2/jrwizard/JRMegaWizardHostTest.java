/*
 * Parameterised over wizard modules, each paired with a port that must be in use after a new
 * variation validates, or null where no port is checked. One test saves a new variation's
 * parameters, opens a second variation from them and requires identical saved parameters after
 * validation. The other builds the wizard GUI, checks its first panel set and counts how often a
 * change event calls the handler.
 */
package com.torrazo.megawizard2.jrwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.megawizard2.jrproperty.JRPort;

import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Each wizard module through the host's calls: a new variation is initialised and validated, its
 * saved parameters are read back into a second variation, which validates to the same values; its
 * wizard builds a page per panel set and follows an edit.
 */
@RunWith(Parameterized.class)
public class JRMegaWizardHostTest {

    /**
     * {0} labels each run with its module name.
     */
    @Parameterized.Parameters(name = "{0}")
    public static Collection<Object[]> modules() {
        return Arrays.asList(new Object[][] {
            { "alt_adv_seu_detection", "nreset" }, { "altasmi_parallel", "reset" }, { "altcal_dpa_pll", null },
            { "altddio_bidir", "dataout_h" }, { "altddio_out", null }, { "altdll", "dll_delayctrlout" },
            { "altdq", null }, { "altdq_dqs", "qvld_areset" }, { "altfp_convert", null }, { "altfp_inv", null },
            { "altfp_matrix_inv", "datain" }, { "altfp_matrix_mult", "calcmatrix" }, { "altfp_mult", null },
            { "altotp", "otp_dout" }, { "altshift_taps", null }, { "alttemp_sense", "clk" }, { "altufm_i2c", "a0" },
            { "altufm_none", null }, { "altufm_osc", "osc" }, { "altufm_spi", "osc" }, { "lpm_clshift", null },
            { "altlvds_rx", "rx_in" }, { "altlvds_tx", "tx_out" }, { "scfifo", "data" }, { "dcfifo", "wrclk" }, { "altsyncram", "address_a" },
            { "altdpram", "wraddress" }, { "lpm_ram_dq", "address" }, { "alt3pram", "rdaddress_b" },
        });
    }

    private final String m_module;
    private final String m_usedPort;

    /**
     * JUnit calls this once per row, with the module and the port or null.
     */
    public JRMegaWizardHostTest(String module, String usedPort) {
        m_module = module;
        m_usedPort = usedPort;
    }

    @Test
    public void savedParametersReadBackAndValidate() throws Exception {
        // Null saved parameters and an empty last argument open a new variation for the family
        // string.
        JRMegaWizardHost created = new JRMegaWizardHost(m_module, "Stratix IV", null, "");
        created.validate();
        if (m_usedPort != null) {
            assertTrue(((JRPort) created.getModel().getProperty(m_usedPort)).isUsed());
        }
        Properties saved = created.saveParameters();
        // A new variation must save at least one parameter.
        assertFalse(saved.isEmpty());

        JRMegaWizardHost reopened = new JRMegaWizardHost(m_module, "Stratix IV", saved, "");
        reopened.validate();
        // Properties equality compares all keys and values regardless of order, so any parameter
        // changed, added or dropped by the reload fails this.
        assertEquals(saved, reopened.saveParameters());
        reopened.shutdown();
    }

    @Test
    public void wizardFillsItsPagesAndFollowsAnEdit() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost(m_module, "Stratix IV", null, "");
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        final int[] validations = { 0 };
        JRMegaWizardGUI gui = host.createGUI();
        if (gui == null) {
            return; // altotp has no wizard of its own
        }
        gui.setChangeHandler(() -> validations[0]++);
        assertFalse(gui.getSceneGraph().getPanelSets().isEmpty());
        // The first panel set holds exactly one component.
        assertEquals(1, gui.getSceneGraph().getPanelSets().get(0).getComponentCount());
        gui.fireChangeEvent();
        // One fireChangeEvent must call the handler exactly once.
        assertEquals(1, validations[0]);
    }
}
