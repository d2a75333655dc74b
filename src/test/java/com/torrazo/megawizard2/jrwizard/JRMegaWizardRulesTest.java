/*
 * Pins single module rules through the wizard host. Most tests open a variation from a few saved
 * parameters, validate it and read back saved parameters, model properties or validation messages.
 * saved turns name-value pairs into Properties, and find locates a named check box in the wizard's
 * components. Several tests open a second variation from the first one's saved parameters to show
 * a value survives a save and reload.
 */
package com.torrazo.megawizard2.jrwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.megawizard2.jmega.altdq_dqs.ALTDQ_DQS_ModuleExt;
import com.torrazo.megawizard2.jmega.altfp_mult.ALTFP_MULT_MegawizardModel;
import com.torrazo.megawizard2.jmega.altufm_osc.ALTUFM_OSC_MegawizardModel;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrutilities.JRMegaUtilities;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;

import org.junit.Test;

/** Module rules the host's calls rest on. */
public class JRMegaWizardRulesTest {

    /**
     * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at
     * the last name.
     */
    private static Properties saved(String... nameValues) {
        Properties p = new Properties();
        for (int i = 0; i < nameValues.length; i += 2) {
            p.setProperty(nameValues[i], nameValues[i + 1]);
        }
        return p;
    }

    @Test
    public void reloadedShifterKeepsItsWidthTypeAndPipeline() throws Exception {
        // LPM_WIDTHDIST is supplied but not checked.
        JRMegaWizardHost host = new JRMegaWizardHost("lpm_clshift", "Stratix IV",
                saved("LPM_WIDTH", "16", "LPM_SHIFTTYPE", "ARITHMETIC", "LPM_PIPELINE", "2", "LPM_WIDTHDIST", "4"), "");
        host.validate();
        Properties back = host.saveParameters();
        assertEquals("16", back.getProperty("LPM_WIDTH"));
        assertEquals("ARITHMETIC", back.getProperty("LPM_SHIFTTYPE"));
        assertEquals("2", back.getProperty("LPM_PIPELINE"));
    }

    @Test
    public void reopenedShifterKeepsTheChosenLatencyAndDirection() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("lpm_clshift", "Stratix IV",
                saved("LPM_WIDTH", "16", "LPM_PIPELINE", "1", "LPM_WIDTHDIST", "3"), "");
        // Edits after load: latency 2 is expected back as LPM_PIPELINE 2, replacing the saved 1,
        // and the direction is switched to right.
        host.getModel().getIntProperty("LATENCY_CYCLE").set(2);
        host.getModel().getBooleanProperty("LEFT_MODE").set(false);
        host.getModel().getBooleanProperty("RIGHT_MODE").set(true);
        host.validate();
        JRMegaWizardHost reopened = new JRMegaWizardHost("lpm_clshift", "Stratix IV", host.saveParameters(), "");
        reopened.validate();
        // The saved distance 3 survives both validations while the pipeline follows the latency.
        assertEquals("3", reopened.saveParameters().getProperty("LPM_WIDTHDIST"));
        assertEquals("2", reopened.saveParameters().getProperty("LPM_PIPELINE"));
        assertTrue(reopened.getModel().getBooleanProperty("RIGHT_MODE").get());
    }

    @Test
    public void reloadedTemperatureSensorKeepsItsInputFrequencyAndItsError() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("alttemp_sense", "Stratix IV",
                saved("INPUT_FREQUENCY_PRIVATE_ID", "50.0", "CLK_FREQUENCY", "50.0", "CLOCK_DIVIDER_VALUE", "40"), "");
        host.validate();
        // The reloaded variation, with input 50.0 and divider 40, must still put an error first,
        // so saving and reloading does not clear the problem.
        List<IMessage> messages = new JRMegaWizardHost("alttemp_sense", "Stratix IV", host.saveParameters(), "").validate();
        assertEquals(EMessageLevel.Error, messages.get(0).getLevel());
    }

    @Test
    public void dllWritesTheEnteredFrequencyAsItsPeriod() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altdll", "Stratix IV",
                saved("INPUT_FREQUENCY_PRIVATE_ID", "400", "FREQUENCY_UNIT_MODE", "MHz"), "");
        host.validate();
        // 400 MHz is a 2500 ps period (1,000,000 / 400); after the unit changes to ns, 5 ns is
        // written as 5000 ps.
        assertEquals("2500 ps", host.saveParameters().getProperty("INPUT_FREQUENCY"));
        host.getModel().getStringProperty("INPUT_FREQUENCY_PRIVATE_ID").set("5");
        host.getModel().getStringProperty("FREQUENCY_UNIT_MODE").set("ns");
        host.validate();
        assertEquals("5000 ps", host.saveParameters().getProperty("INPUT_FREQUENCY"));
    }

    @Test
    public void matrixMultiplierKeepsItsColumnsWhenNoCandidateFitsTheNewBlocks() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altfp_matrix_mult", "Stratix IV",
                saved("VECTORSIZE", "96", "BLOCKS", "12", "COLUMNSAA", "96", "ROWSAA", "256"), "");
        host.validate();
        // Changing BLOCKS from 12 to 16 must validate with no message, and columns 96 and rows 256
        // are kept.
        host.getModel().getIntProperty("BLOCKS").set(16);
        assertTrue(host.validate().isEmpty());
        assertEquals("96", host.saveParameters().getProperty("COLUMNSAA"));
        assertEquals("256", host.saveParameters().getProperty("ROWSAA"));
    }

    @Test
    public void reloadedFifoKeepsItsSpeedHint() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("scfifo", "Stratix IV",
                saved("LPM_HINT", "MAXIMIZE_SPEED=7,RAM_BLOCK_TYPE=AUTO"), "");
        host.validate();
        // The hint is written back exactly as loaded, both entries in their order.
        assertEquals("MAXIMIZE_SPEED=7,RAM_BLOCK_TYPE=AUTO", host.saveParameters().getProperty("LPM_HINT"));
    }

    @Test
    public void shiftRegisterOnAnM9kFamilyWithoutMlabHintsM9k() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altshift_taps", "Cyclone III", null, "");
        host.validate();
        // A new variation on this family writes the M9K block type as its hint.
        assertEquals("RAM_BLOCK_TYPE=M9K", host.saveParameters().getProperty("LPM_HINT"));
    }

    @Test
    public void newSeuDetectorIsLegalWithItsPorts() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("alt_adv_seu_detection", "Stratix IV", null, "");
        host.validate();
        // A new detector defaults to clock divisor 2 and uses both clk and mem_addr.
        assertEquals(2, (int) host.getModel().getIntProperty("Error_clock_divisor").get());
        assertTrue(((JRPort) host.getModel().getProperty("clk")).isUsed());
        assertTrue(((JRPort) host.getModel().getProperty("mem_addr")).isUsed());
    }

    @Test
    public void lvdsInputClockFollowsTheDataRate() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altlvds_rx", "Stratix IV", saved("NUMBER_OF_CHANNELS", "4",
                "DESERIALIZATION_FACTOR", "8", "Deser_Factor", "8", "Data_rate", "640", "PLL_Freq", "80.00", "Clock_Mode", "0"), "");
        host.validate();
        // 640 over deserialization 8 gives 80, matching PLL_Freq 80.00; one period of 80 MHz is
        // 12500 ps.
        assertEquals("12500", host.saveParameters().getProperty("INCLOCK_PERIOD"));
    }

    @Test
    public void lvdsIllegalDataRatePostsItsError() throws Exception {
        List<IMessage> rx = new JRMegaWizardHost("altlvds_rx", "Stratix IV", saved("NUMBER_OF_CHANNELS", "4",
                "DESERIALIZATION_FACTOR", "8", "Deser_Factor", "8", "Data_rate", "-5", "PLL_Freq", "80.00", "Clock_Mode", "0"), "").validate();
        List<IMessage> tx = new JRMegaWizardHost("altlvds_tx", "Stratix IV", saved("CNX_NUM_CHANNEL", "2",
                "CNX_DESER_FACTOR", "10", "DESERIALIZATION_FACTOR", "10", "CNX_DATA_RATE", "-5", "CNX_PLL_FREQ", "50.00"), "").validate();
        for (List<IMessage> messages : Arrays.asList(rx, tx)) {
            // The receiver and transmitter, both given data rate -5, must put the same message
            // first.
            assertEquals("An illegal value for the data rate has been specified", messages.get(0).getProblemDescription());
        }
    }

    @Test
    public void romsListNoDataInputWhileASimpleDualPortRamWritesPortA() throws Exception {
        // The last argument names the variation kind; a one-port ROM has no data_a in use.
        JRMegaWizardHost rom = new JRMegaWizardHost("altsyncram", "Stratix IV", null, "ROM: 1-PORT");
        rom.validate();
        assertFalse(((JRPort) rom.getModel().getProperty("data_a")).isUsed());
        JRMegaWizardHost rom2 = new JRMegaWizardHost("altsyncram", "Stratix IV", null, "ROM: 2-PORT");
        rom2.validate();
        // A two-port ROM uses its output q_b but no write data or write enable on port B.
        assertFalse(((JRPort) rom2.getModel().getProperty("data_b")).isUsed());
        assertFalse(((JRPort) rom2.getModel().getProperty("wren_b")).isUsed());
        assertTrue(((JRPort) rom2.getModel().getProperty("q_b")).isUsed());
        JRMegaWizardHost simpleDual = new JRMegaWizardHost("altsyncram", "Stratix IV", null, "RAM: 2-PORT");
        simpleDual.validate();
        // The two-port RAM uses data_a, its write side.
        assertTrue(((JRPort) simpleDual.getModel().getProperty("data_a")).isUsed());
    }

    @Test
    public void lvdsReceiverKeepsOnlyTheFamilysDeserializationFactors() throws Exception {
        Properties five = saved("DESERIALIZATION_FACTOR", "5", "Deser_Factor", "5");
        JRMegaWizardHost stratix = new JRMegaWizardHost("altlvds_rx", "Stratix", five, "");
        stratix.validate();
        // 5 is not among this family's factors 1, 2, 4, 7, 8, 10, so the combo falls back to 1,
        // the first entry.
        assertEquals(Arrays.asList(1, 2, 4, 7, 8, 10), stratix.getModel().getIntProperty("DES_FACTOR_COMBO").getAltValues());
        assertEquals(1, (int) stratix.getModel().getIntProperty("DES_FACTOR_COMBO").get());

        JRMegaWizardHost stratixII = new JRMegaWizardHost("altlvds_rx", "Stratix II", five, "");
        stratixII.validate();
        // The second family keeps the saved 5.
        assertEquals(5, (int) stratixII.getModel().getIntProperty("DES_FACTOR_COMBO").get());
    }

    @Test
    public void lvdsWritesTheFactorTheComboFellBackTo() throws Exception {
        JRMegaWizardHost rx = new JRMegaWizardHost("altlvds_rx", "Stratix", saved("DESERIALIZATION_FACTOR", "5", "Deser_Factor", "5"), "");
        JRMegaWizardHost tx = new JRMegaWizardHost("altlvds_tx", "Stratix", saved("DESERIALIZATION_FACTOR", "5", "CNX_DESER_FACTOR", "5"), "");
        for (JRMegaWizardHost host : Arrays.asList(rx, tx)) {
            host.validate();
            // Receiver and transmitter both write the fallback 1, not the saved 5.
            assertEquals("1", host.saveParameters().getProperty("DESERIALIZATION_FACTOR"));
        }
    }

    @Test
    public void dqDqsPresetsApplyToNewVariationsAndAreRecognisedInSavedOnes() throws Exception {
        // The wizard reads its *_preset.xml files beside its classes, where the build puts them.
        File dir = new File(JRMegaUtilities.getFilePath(ALTDQ_DQS_ModuleExt.class.getProtectionDomain().getCodeSource().getLocation().getFile()));
        for (String preset : new String[] { "DDR_SDRAM_preset.xml", "DDR2_SDRAM_preset.xml" }) {
            if (!new File(dir, preset).exists()) {
                try (InputStream in = getClass().getResourceAsStream("/" + preset)) {
                    Files.copy(in, new File(dir, preset).toPath());
                }
            }
        }
        JRMegaWizardHost created = new JRMegaWizardHost("altdq_dqs", "Stratix III", null, "");
        String preset = created.getModel().getStringProperty("CURRENT_PRESET_INTERNAL").get();
        // A new variation starts on either of the two presets.
        assertTrue(preset, preset.equals("DDR SDRAM") || preset.equals("DDR2 SDRAM"));

        created.validate();
        Properties ddr = created.saveParameters();
        // With these edits the reopened variation is recognised as the DDR SDRAM preset. Raising
        // the frequency to 250mhz leaves no preset matching, so it shows Custom.
        ddr.setProperty("DQS_DQSN_MODE", "NONE");
        ddr.setProperty("DQS_INPUT_FREQUENCY", "200mhz");
        JRMegaWizardHost reopened = new JRMegaWizardHost("altdq_dqs", "Stratix III", ddr, "");
        assertEquals("DDR SDRAM", reopened.getModel().getStringProperty("CURRENT_PRESET_INTERNAL").get());
        ddr.setProperty("DQS_INPUT_FREQUENCY", "250mhz");
        JRMegaWizardHost custom = new JRMegaWizardHost("altdq_dqs", "Stratix III", ddr, "");
        assertEquals("Custom", custom.getModel().getStringProperty("CURRENT_PRESET_INTERNAL").get());
    }

    @Test
    public void halfRateBidirectionalDqGetsADdioOutputEnableRegister() throws Exception {
        JRMegaWizardHost created = new JRMegaWizardHost("altdq_dqs", "Stratix III", null, "");
        created.validate();
        Properties saved = created.saveParameters();
        saved.setProperty("USE_HALF_RATE", "TRUE");
        saved.setProperty("DQ_OE_REG_MODE", "NONE");
        JRMegaWizardHost host = new JRMegaWizardHost("altdq_dqs", "Stratix III", saved, "");
        host.validate();
        // Half-rate with no output-enable register is corrected to DDIO by validation.
        assertEquals("DDIO", host.saveParameters().getProperty("DQ_OE_REG_MODE"));
    }

    @Test
    public void arria10RejectsNewVariationsAndMigratesSavedOnes() throws Exception {
        JRMegaWizardHost created = new JRMegaWizardHost("altasmi_parallel", "Arria 10", null, "");
        List<IMessage> messages = created.validate();
        // Only the last message is checked: a new variation on this family ends with an error.
        assertEquals(EMessageLevel.Error, messages.get(messages.size() - 1).getLevel());

        JRMegaWizardHost saved = new JRMegaWizardHost("altasmi_parallel", "Stratix IV", null, "");
        saved.validate();
        JRMegaWizardHost reopened = new JRMegaWizardHost("altasmi_parallel", "Arria 10", saved.saveParameters(), "");
        messages = reopened.validate();
        // Saved on another family, then reopened here, it ends with an info message inviting
        // migration instead.
        assertEquals(EMessageLevel.Info, messages.get(messages.size() - 1).getLevel());
        assertTrue(messages.get(messages.size() - 1).getProblemDescription().contains("Click Finish to migrate"));
    }

    @Test
    public void oscillatorPeriodFollowsTheFamily() throws Exception {
        JRMegaWizardHost maxII = new JRMegaWizardHost("altufm_osc", "MAX II", saved("OSC_FREQUENCY", "180000"), "");
        ALTUFM_OSC_MegawizardModel osc = (ALTUFM_OSC_MegawizardModel) maxII.getModel();
        // 180000 read as a picosecond period is 5.56 MHz (1,000,000 / 180000 ≈ 5.556), shown
        // before validation; validation keeps 180000 on this family.
        assertEquals("5.56", osc.getStringProperty("OSC_FREQUENCY_INTERNAL").get());
        maxII.validate();
        assertEquals(180000, (int) osc.getOSC_FREQUENCY().get());

        JRMegaWizardHost maxV = new JRMegaWizardHost("altufm_osc", "MAX V", saved("OSC_FREQUENCY", "180000"), "");
        maxV.validate();
        // On the second family validation writes 188679, which is 1,000,000 / 5.3 rounded down,
        // instead of keeping 180000.
        assertEquals(188679, (int) ((ALTUFM_OSC_MegawizardModel) maxV.getModel()).getOSC_FREQUENCY().get());
    }

    @Test
    public void floatMultiplierWizardEditSetsTheFormat() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altfp_mult", "Stratix IV", null, "");
        JRMegaWizardGUI gui = host.createGUI();
        ALTFP_MULT_MegawizardModel model = (ALTFP_MULT_MegawizardModel) host.getModel();
        model.getBooleanProperty("SINGLE_PRECISION_INTERNAL").set(false);
        JCheckBox doublePrecision = find(gui.getComponent(), "DOUBLE_PRECISION_INTERNAL");
        // Single precision was cleared on the model; doClick then fires the check box's listeners
        // as a user click would.
        doublePrecision.doClick();
        assertEquals(11, (int) model.getWIDTH_EXP().get());
        assertEquals(52, (int) model.getWIDTH_MAN().get());
        // Double precision: 11 exponent bits, 52 mantissa bits and a sign bit give the 64-bit
        // result width.
        assertEquals(64, model.getResult().getCurWidth());
    }

    /**
     * Searches only the children of c, depth first, and returns the first check box with that
     * name, or null.
     */
    private static JCheckBox find(java.awt.Container c, String name) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JCheckBox && name.equals(child.getName())) {
                return (JCheckBox) child;
            }
            if (child instanceof java.awt.Container) {
                JCheckBox found = find((java.awt.Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
