package com.torrazo.megawizard2.jmega.scfifo;

import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the FIFO wizard over its GUI properties (*_INTERNAL): which options apply to the
 * current FIFO type and family, the choices offered, and the values derived for the LPM hint.
 */
public class ALTFIFO_PORTS_PARAMS_API {

    private static final int MAX_WIDTH = 256;
    private static final int MIN_SIZE = 4;
    private static final int MAX_SIZE = 131072;

    private static boolean flag(JRIModule module, String name) {
        JRPropertyImpl<Boolean> p = module.getBooleanProperty(name);
        return p != null && Boolean.TRUE.equals(p.get());
    }

    /** The number of bits to count n things: the smallest k with 2^k >= n (0 for n <= 1). */
    public static int cbx_ceil_log2(int n) {
        int k = 0;
        while ((1L << k) < n) {
            k++;
        }
        return k;
    }

    public static boolean isPow2(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }

    /** Data widths offered: 1 to 256 bits. */
    public static Integer[] getWidthValues(JRIModule module) {
        Integer[] widths = new Integer[MAX_WIDTH];
        for (int i = 0; i < MAX_WIDTH; i++) {
            widths[i] = i + 1;
        }
        return widths;
    }

    /** Read widths offered for a dual-clock FIFO with different widths: the same range. */
    public static Integer[] getWidthRValues(JRIModule module) {
        return getWidthValues(module);
    }

    /** Depths offered: the powers of two from 4 to 131072 words. */
    public static Integer[] getSizeValues(JRIModule module) {
        List<Integer> sizes = new ArrayList<Integer>();
        for (int s = MIN_SIZE; s <= MAX_SIZE; s <<= 1) {
            sizes.add(s);
        }
        return sizes.toArray(new Integer[0]);
    }

    public static boolean isDcfifo(JRIModule module) {
        return flag(module, "DCFIFO_INTERNAL");
    }

    public static boolean isDiffWidths(JRIModule module) {
        return isDcfifo(module) && flag(module, "DIFF_WIDTHS_INTERNAL");
    }

    /** Built of logic cells instead of a memory block. */
    public static boolean isLC(JRIModule module) {
        return flag(module, "USE_EAB_INTERNAL");
    }

    public static boolean isAutoRAMBlock(JRIModule module) {
        return flag(module, "AUTO_BLOCK_INTERNAL");
    }

    public static boolean isM512RAMBlockAllowed(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M512);
    }

    public static boolean isM4KRAMBlockAllowed(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M4K);
    }

    public static boolean isM144KRAMBlockAllowed(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M144K);
    }

    public static boolean isM20KRAMBlockAllowed(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.M20K);
    }

    public static boolean isMaxDepthBy9(JRIModule module) {
        return flag(module, "MAX_DEPTH_BY_9_INTERNAL");
    }

    /**
     * The maximum depths of one memory-block slice offered for the chosen block type: AUTO, then
     * the powers of two the block can be configured to.
     */
    public static String[] getMaxDepthRange(JRIModule module) {
        int low = 0;
        int high = 0;
        if (flag(module, "MLAB_BLOCK_INTERNAL")) {
            low = 32;
            high = 32;
        } else if (flag(module, "M9K_BLOCK_INTERNAL")) {
            low = 256;
            high = 8192;
        } else if (flag(module, "M20K_BLOCK_INTERNAL")) {
            low = 512;
            high = 16384;
        } else if (flag(module, "M144K_BLOCK_INTERNAL")) {
            low = 2048;
            high = 16384;
        }
        List<String> depths = new ArrayList<String>();
        depths.add("AUTO");
        for (int d = low; d > 0 && d <= high; d <<= 1) {
            depths.add(Integer.toString(d));
        }
        return depths.toArray(new String[0]);
    }

    public static boolean isMaxDepthValid(JRIModule module) {
        String depth = module.getStringProperty("MAXIMUM_DEPTH_INTERNAL").get();
        for (String d : getMaxDepthRange(module)) {
            if (d.equalsIgnoreCase(depth)) {
                return true;
            }
        }
        return false;
    }

    /** The LPM hint entry for a chosen maximum depth ("MAXIMUM_DEPTH=512"), or "" for AUTO or logic cells. */
    public static String getMaxDepthString(JRIModule module) {
        String depth = module.getStringProperty("MAXIMUM_DEPTH_INTERNAL").get();
        if (isLC(module) || depth == null || depth.isEmpty() || depth.equalsIgnoreCase("AUTO")) {
            return "";
        }
        return "MAXIMUM_DEPTH=" + depth;
    }

    /** The LPM hint entry for speed optimisation ("MAXIMIZE_SPEED=7" for speed, 5 otherwise). */
    public static String getMaximizeSpeedString(JRIModule module) {
        return "MAXIMIZE_SPEED=" + (flag(module, "OPTIMIZE_FOR_SPEED_INTERNAL") ? 7 : 5);
    }

    /** The output register of the RAM applies when the FIFO is in a memory block. */
    public static boolean isAddRamOutputRegisterEnabled(JRIModule module) {
        return !isLC(module);
    }

    public static boolean isAddRamOutputRegister(JRIModule module) {
        return flag(module, "ADD_RAM_OUTPUT_REGISTER_ON_INTERNAL");
    }

    /** The extra usedw bit of a dual-clock FIFO: families from Stratix II / Cyclone II on. */
    public static boolean isAddUsedwMSBBitEnabled(JRIModule module) {
        return isDcfifo(module) && !JRDeviceFamilies.is(module, "Stratix", "Stratix GX", "Cyclone", "HardCopy Stratix");
    }

    public static boolean isAddUsedwMSBBit(JRIModule module) {
        return isAddUsedwMSBBitEnabled(module) && flag(module, "ADD_USEDW_MSB_BIT_INTERNAL");
    }

    /** CLOCKS_ARE_SYNCHRONIZED is written for a dual-clock FIFO. */
    public static boolean isClocksAreSynchronizedWritten(JRIModule module) {
        return isDcfifo(module);
    }

    public static boolean isClocksAreSynchronized(JRIModule module) {
        return flag(module, "SYNCH_CLOCKS_INTERNAL") || flag(module, "CLOCKS_ARE_SYNCHRONIZED_INTERNAL");
    }

    /** The write side's aclr is synchronised when aclr is used and the option is on. */
    public static boolean isDcfifoWriteAclrSynch(JRIModule module) {
        return flag(module, "DCFIFO_ACLR_INTERNAL") && flag(module, "WRITE_ACLR_SYNCH_INTERNAL");
    }

    /** The synchronisation stages shown for a RDSYNC/WRSYNC_DELAYPIPE value: two less. */
    public static int getDcfifoSyncDelayPipe2Latency(int delayPipe) {
        return delayPipe - 2;
    }

    /** The RDSYNC/WRSYNC_DELAYPIPE for the chosen latency: low 3, medium 4, high 2 + the stages chosen. */
    public static int getDcfifoWrite2ReadClkSynchLat(JRIModule module) {
        if (flag(module, "LOW_LATENCY_INTERNAL")) {
            return ALTFIFO_Constants.DCFIFO_LOW_LATENCY_VALUE;
        }
        if (flag(module, "MEDIUM_LATENCY_INTERNAL")) {
            return ALTFIFO_Constants.DCFIFO_MEDIUM_LATENCY_VALUE;
        }
        return Math.max(ALTFIFO_Constants.DCFIFO_HIGH_LATENCY_VALUE, module.getIntProperty("SYNC_STAGES_INTERNAL").get() + 2);
    }

    public static boolean isScfifoAlmostEmpty(JRIModule module) {
        return !isDcfifo(module) && flag(module, "ALMOST_EMPTY_INTERNAL");
    }

    public static boolean isScfifoAlmostFull(JRIModule module) {
        return !isDcfifo(module) && flag(module, "ALMOST_FULL_INTERNAL");
    }
}
