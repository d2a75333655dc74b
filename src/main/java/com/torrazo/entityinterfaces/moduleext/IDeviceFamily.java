/*
 * Describes a device family that elements are told of: one EDeviceFamily constant, a name and a
 * display name, the hardware features it offers, and its speed grades. Callers can list the
 * features or test for one with supportsFeature.
 */
package com.torrazo.entityinterfaces.moduleext;

import java.util.Collection;

/**
 * A device family a design is made for.
 */
public interface IDeviceFamily
{
    enum EDeviceFamily
    {
        NONE,
        UNKNOWN,
        STRATIX,
        STRATIXGX,
        STRATIXII,
        STRATIXIIGX,
        /** Arria GX */
        STRATIXIIGXLITE,
        STRATIXIII,
        STRATIXIV,
        STRATIXV,
        ARRIAII,
        ARRIAIIGZ,
        ARRIAV,
        ARRIAVGZ,
        ARRIA10,
        CYCLONE,
        CYCLONEII,
        CYCLONEIII,
        /** Cyclone III LS */
        TARPON,
        /** Cyclone IV GX */
        STINGRAY,
        CYCLONEIVE,
        CYCLONEV,
        MAX10FPGA,
        HARDCOPY,
        HARDCOPYII,
        HARDCOPYIII,
        HARDCOPYIV,
    }

    /**
     * Hardware features a family may offer, as listed by getFeatures and tested by
     * supportsFeature.
     */
    enum EDeviceFeature
    {
        M512_MEMORY,
        M4K_MEMORY,
        M9K_MEMORY,
        M144K_MEMORY,
        MRAM_MEMORY,
        MLAB_MEMORY,
        LVDS_IO,
        TRANSCEIVER_3G_BLOCK,
        TRANSCEIVER_6G_BLOCK,
    }

    /** Speed grades of a family. */
    enum ESpeedGrade
    {
    }

    EDeviceFamily getDeviceFamily();

    String getName();

    String getDisplayName();

    Collection<EDeviceFeature> getFeatures();

    boolean supportsFeature(EDeviceFeature feature);

    /**
     * ESpeedGrade declares no constants, so any collection returned here cannot hold a speed grade
     * value.
     */
    Collection<ESpeedGrade> getSpeedGrades();
}
