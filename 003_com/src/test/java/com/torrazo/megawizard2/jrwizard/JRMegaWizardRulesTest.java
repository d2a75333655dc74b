package com.torrazo.megawizard2.jrwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.megawizard2.jmega.altfp_mult.ALTFP_MULT_MegawizardModel;
import com.torrazo.megawizard2.jmega.altufm_osc.ALTUFM_OSC_MegawizardModel;

import java.util.Arrays;
import java.util.Properties;

import javax.swing.JCheckBox;

import org.junit.Test;

/** Module rules the host's calls rest on. */
public class JRMegaWizardRulesTest {

    private static Properties saved(String... nameValues) {
        Properties p = new Properties();
        for (int i = 0; i < nameValues.length; i += 2) {
            p.setProperty(nameValues[i], nameValues[i + 1]);
        }
        return p;
    }

    @Test
    public void lvdsReceiverKeepsOnlyTheFamilysDeserializationFactors() throws Exception {
        Properties five = saved("DESERIALIZATION_FACTOR", "5", "Deser_Factor", "5");
        JRMegaWizardHost stratix = new JRMegaWizardHost("altlvds_rx", "Stratix", five, "");
        stratix.validate();
        assertEquals(Arrays.asList(1, 2, 4, 7, 8, 10), stratix.getModel().getIntProperty("DES_FACTOR_COMBO").getAltValues());
        assertEquals(1, (int) stratix.getModel().getIntProperty("DES_FACTOR_COMBO").get());

        JRMegaWizardHost stratixII = new JRMegaWizardHost("altlvds_rx", "Stratix II", five, "");
        stratixII.validate();
        assertEquals(5, (int) stratixII.getModel().getIntProperty("DES_FACTOR_COMBO").get());
    }

    @Test
    public void oscillatorPeriodFollowsTheFamily() throws Exception {
        JRMegaWizardHost maxII = new JRMegaWizardHost("altufm_osc", "MAX II", saved("OSC_FREQUENCY", "180000"), "");
        ALTUFM_OSC_MegawizardModel osc = (ALTUFM_OSC_MegawizardModel) maxII.getModel();
        assertEquals("5.56", osc.getStringProperty("OSC_FREQUENCY_INTERNAL").get());
        maxII.validate();
        assertEquals(180000, (int) osc.getOSC_FREQUENCY().get());

        JRMegaWizardHost maxV = new JRMegaWizardHost("altufm_osc", "MAX V", saved("OSC_FREQUENCY", "180000"), "");
        maxV.validate();
        assertEquals(188679, (int) ((ALTUFM_OSC_MegawizardModel) maxV.getModel()).getOSC_FREQUENCY().get());
    }

    @Test
    public void floatMultiplierWizardEditSetsTheFormat() throws Exception {
        JRMegaWizardHost host = new JRMegaWizardHost("altfp_mult", "Stratix IV", null, "");
        JRMegaWizardGUI gui = host.createGUI();
        ALTFP_MULT_MegawizardModel model = (ALTFP_MULT_MegawizardModel) host.getModel();
        model.getBooleanProperty("SINGLE_PRECISION_INTERNAL").set(false);
        JCheckBox doublePrecision = find(gui.getComponent(), "DOUBLE_PRECISION_INTERNAL");
        doublePrecision.doClick();
        assertEquals(11, (int) model.getWIDTH_EXP().get());
        assertEquals(52, (int) model.getWIDTH_MAN().get());
        assertEquals(64, model.getResult().getCurWidth());
    }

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
