/*
 * Checks DeviceFamily lookup by enum constant, by display name in any case, by constant name, and
 * by a variant name. An unknown name gives null from DeviceFamily but UNKNOWN from
 * DevFamilyAdapter. The test also checks feature queries, and that every family returned by
 * getDeviceFamilies has a real enum value.
 */
package com.torrazo.sopcmodel.ensemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily.EDeviceFeature;

import org.junit.Test;

public class DeviceFamilyTest {

    @Test
    public void familiesAreFoundByAnyOfTheirNamesAndKnowTheirFeatures() {
        IDeviceFamily arriaGx = DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXIIGXLITE);
        assertEquals("Arria GX", arriaGx.getDisplayName());
        // assertSame shows that each lookup form returns the one shared instance, and the display
        // name matches even in lower case.
        assertSame(arriaGx, DeviceFamily.getDeviceFamily("arria gx"));
        assertSame(arriaGx, DeviceFamily.getDeviceFamily("STRATIXIIGXLITE"));
        // Variant names of a family find the family.
        assertSame(DeviceFamily.getDeviceFamily(EDeviceFamily.STRATIXIV), DeviceFamily.getDeviceFamily("Stratix IV GX"));
        // Two conventions for an unknown name: DeviceFamily returns null and the adapter returns
        // the UNKNOWN constant.
        assertNull(DeviceFamily.getDeviceFamily("Spartan"));
        assertEquals(EDeviceFamily.UNKNOWN, DevFamilyAdapter.getEDeviceFamily("Spartan"));

        // What the Ethernet core asks before using transceivers or LVDS for its PCS.
        assertTrue(arriaGx.supportsFeature(EDeviceFeature.TRANSCEIVER_3G_BLOCK));
        assertFalse(DeviceFamily.getDeviceFamily(EDeviceFamily.CYCLONEIII).supportsFeature(EDeviceFeature.TRANSCEIVER_6G_BLOCK));
        assertTrue(DeviceFamily.getDeviceFamily(EDeviceFamily.CYCLONEIII).getFeatures().contains(EDeviceFeature.M9K_MEMORY));
        // NONE and UNKNOWN may exist as enum values, but neither may appear in the list of
        // families.
        for (IDeviceFamily f : DeviceFamily.getDeviceFamilies()) {
            assertTrue(f.getDeviceFamily() != EDeviceFamily.NONE && f.getDeviceFamily() != EDeviceFamily.UNKNOWN);
        }
    }
}
