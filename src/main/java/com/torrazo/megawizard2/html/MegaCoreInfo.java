/*
 * Parses the wizard PTF once in the constructor and fills every field from it; the getters return
 * the stored lists themselves, not copies. CORE_INFO is searched through the whole tree, but only
 * its direct DEVICE_FAMILY sections are read, and each is kept only when it matches one of the
 * given families.
 */
package com.torrazo.megawizard2.html;

import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a core's wizard PTF says about the core, from its CORE_INFO section: ORDERING_CODES,
 * PRODUCT_IDS, VENDOR_ID, OPENCORE_PLUS ("1" when supported), CERTIFICATIONS (names of
 * ECertifications), and one DEVICE_FAMILY section per supported family with SUPPORT (a name of
 * ESupportTypes; FULLSUPPORT when left out). Families are matched by name or display name.
 */
public class MegaCoreInfo implements IElementClassCoreInfo {

    private final List<String> orderingCodes;

    private final List<String> productIds;

    private final String vendorId;

    private final boolean openCorePlus;

    private final List<ECertifications> certifications = new ArrayList<ECertifications>();

    private final List<DeviceSupportInfo> supportedFamilies = new ArrayList<DeviceSupportInfo>();

    public MegaCoreInfo(URL wizardPtf, List<IDeviceFamily> deviceFamilies) throws IOException {
        PtfFile ptf = PtfFile.read(wizardPtf);
        PtfFile info = ptf.find("CORE_INFO");
        // Without a CORE_INFO section the top-level assignments of the file are read instead.
        if (info == null) {
            info = ptf;
        }
        orderingCodes = info.getList("ORDERING_CODES");
        productIds = info.getList("PRODUCT_IDS");
        vendorId = info.get("VENDOR_ID");
        // Any other value, or none, means false.
        openCorePlus = "1".equals(info.get("OPENCORE_PLUS"));
        for (String cert : info.getList("CERTIFICATIONS")) {
            // valueOf needs the exact constant name and throws IllegalArgumentException for any
            // other, ending the constructor.
            certifications.add(ECertifications.valueOf(cert));
        }
        for (PtfFile section : info.sections) {
            if (!section.kind.equalsIgnoreCase("DEVICE_FAMILY")) {
                continue;
            }
            String support = section.get("SUPPORT");
            // Resolved before the families are checked, so an unknown SUPPORT name throws even
            // when deviceFamilies is null.
            final DeviceSupportInfo.ESupportTypes type = support == null ? DeviceSupportInfo.ESupportTypes.FULLSUPPORT
                    : DeviceSupportInfo.ESupportTypes.valueOf(support);
            if (deviceFamilies == null) {
                continue;
            }
            for (final IDeviceFamily family : deviceFamilies) {
                // Case-insensitive match of the section name against the family's name, display
                // name or device-family constant name; e.g. DEVICE_FAMILY X { } matches a family
                // whose display name is x.
                if (section.name.equalsIgnoreCase(family.getName()) || section.name.equalsIgnoreCase(family.getDisplayName())
                        || (family.getDeviceFamily() != null && section.name.equalsIgnoreCase(family.getDeviceFamily().name()))) {
                    supportedFamilies.add(new DeviceSupportInfo() {
                        public IDeviceFamily getDeviceFamily() {
                            return family;
                        }

                        public ESupportTypes getSupportType() {
                            return type;
                        }
                    });
                    // Each section adds at most one entry, for the first matching family in list
                    // order; two sections naming one family add two entries.
                    break;
                }
            }
        }
    }

    public Collection<String> getOrderingCodes() {
        return orderingCodes;
    }

    public String getVendorID() {
        return vendorId;
    }

    public Collection<String> getProductIDs() {
        return productIds;
    }

    public Collection<ECertifications> getCertifications() {
        return certifications;
    }

    public Collection<DeviceSupportInfo> getSupportedDeviceFamilies() {
        return supportedFamilies;
    }

    public boolean isOpenCorePlusSupported() {
        return openCorePlus;
    }
}
