/*
 * Read-only product data of a core's element class: identifiers for ordering, vendor and products,
 * the certifications it carries and, through DeviceSupportInfo, one support level per device
 * family. The nested enums fix the values that certifications and support levels may take.
 */
package com.torrazo.entityinterfaces.elementclassext;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;

import java.util.Collection;

/**
 * Product information of an element class (a core).
 */
public interface IElementClassCoreInfo
{
    enum ECertifications
    {
        SOPC_BUILDER_READY,
        DSP_BUILDER_READY,
        AMPP_APPROVED,
        I_TESTED,
    }

    /** How well the core supports a device family. */
    interface DeviceSupportInfo
    {
        enum ESupportTypes
        {
            FULLSUPPORT,
            PRELIMINARYSUPPORT,
            ADVANCESUPPORT,
            NOSUPPORT,
        }

        IDeviceFamily getDeviceFamily();

        ESupportTypes getSupportType();
    }

    Collection<String> getOrderingCodes();

    String getVendorID();

    Collection<String> getProductIDs();

    Collection<ECertifications> getCertifications();

    Collection<DeviceSupportInfo> getSupportedDeviceFamilies();

    boolean isOpenCorePlusSupported();
}
