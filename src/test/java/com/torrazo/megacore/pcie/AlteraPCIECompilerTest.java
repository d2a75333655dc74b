/*
 * Exercises the PCI Express module directly, without a wizard. The tests cover loading a stored
 * map parameter, connection rules under the single-clock setting, target-only values read twice,
 * and validation under different flags. Connection points and the second module are dynamic
 * proxies that answer only the calls these tests need, so no real system is built.
 */
package com.torrazo.megacore.pcie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementext.IValidateWithFlags;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters.EPCIDeviceMode;

import java.lang.reflect.Proxy;
import java.util.EnumSet;
import java.util.Map;

import org.junit.Test;

/** The PCI Express module as the system builder and the variation loader use it. */
public class AlteraPCIECompilerTest {

    /**
     * Proxy whose getName, getType and getModule return the given values. Every other method
     * returns null, and a method with a primitive return type would throw on unboxing that null.
     */
    private static IConnectionPoint point(final String name, final String type, final IModule module) {
        return (IConnectionPoint) Proxy.newProxyInstance(AlteraPCIECompilerTest.class.getClassLoader(),
                new Class[] { IConnectionPoint.class }, (p, m, a) -> {
                    switch (m.getName()) {
                    case "getName":
                        return name;
                    case "getType":
                        return type;
                    case "getModule":
                        return module;
                    default:
                        return null;
                    }
                });
    }

    @Test
    public void variationWithoutTransceiverSettingsLoads() {
        AlteraPCIECompiler pcie = new AlteraPCIECompilerClass().newInstance();
        // a variation saved before the transceiver was configured holds the empty map
        pcie.setValueString("p_pcie_altgx_keyParameters_used", "{}");
        pcie.setValueString("p_pcie_altgx_keyParameters_used", "{p_pcie_rate=Gen1 (2.5 Gbps), p_pcie_phy=Arria II GX}");
        Map<?, ?> keys = pcie.getValue("p_pcie_altgx_keyParameters_used", Map.class);
        assertEquals("Arria II GX", keys.get("p_pcie_phy"));
    }

    @Test
    public void singleClockCoreClockTakesOnlyClocks() {
        AlteraPCIECompiler pcie = new AlteraPCIECompilerClass().newInstance();
        pcie.setValue("p_pci_single_clock", true);
        // Equal only to itself, because equals compares the proxy with its argument by identity.
        // Every other call answers null.
        IModule other = (IModule) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IModule.class },
                (p, m, a) -> m.getName().equals("equals") ? p == a[0] : null);
        IConnectionPoint coreClk = point("pcie_core_clk", "clock", pcie);
        IConnectionPoint otherClk = point("clk", "clock", other);
        IConnectionPoint slave = point("s1", "avalon", other);
        // With single clock on, the core clock accepts another module's clock but refuses a point
        // of another type. The calibration clock refuses that point as well.
        assertTrue(pcie.isConnectable(otherClk, coreClk));
        assertFalse(pcie.isConnectable(slave, coreClk));
        assertFalse(pcie.isConnectable(slave, point("cal_blk_clk", "clock", pcie)));
    }

    @Test
    public void targetOnlyModeKeepsItsPortSettingInTheVariation() {
        AlteraPCIECompiler pcie = new AlteraPCIECompilerClass().newInstance();
        pcie.setValue("uiPCIDeviceMode", EPCIDeviceMode.targetOnly);
        pcie.setValue("p_pci_target_bursts", true);
        pcie.setValue("uiBar0Prefetchable", true);
        // the generator writes every parameter of the variation, twice when it regenerates
        for (int pass = 0; pass < 2; pass++) {
            assertEquals("false", pcie.getValueString("p_pci_not_target_only_port"));
            assertEquals(String.valueOf(pcie.getValue("p_pcie_bar_used_bar_0", boolean.class)),
                    pcie.getValueString("p_pci_pref_av_master_port"));
        }
    }

    @Test
    public void validationWithoutMerlinFlagChecksTheParameters() {
        AlteraPCIECompiler pcie = new AlteraPCIECompilerClass().newInstance();
        IValidateWithFlags flagged = pcie.getExtension(IValidateWithFlags.class);
        // Drops every message, so only the boolean results count.
        IMessageLogger logger = m -> { };
        assertTrue(pcie.validate(logger));
        // On the new module's defaults, both plain validation and the LOCAL_BADGE flag pass, while
        // the other flag fails.
        assertTrue(flagged.validate(logger, EnumSet.of(IValidateWithFlags.Flag.LOCAL_BADGE)));
        assertFalse(flagged.validate(logger, EnumSet.of(IValidateWithFlags.Flag.MERLIN)));
    }
}
