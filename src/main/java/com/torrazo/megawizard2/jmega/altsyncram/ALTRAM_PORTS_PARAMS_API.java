/*
 * Answers yes-or-no and list questions about a RAM module by reading its GUI properties afresh on
 * every call; the class keeps no state. Two private readers, flag and text, turn a missing
 * property or null value into false or the empty string, so every rule tolerates an unset
 * property. The megafunction comes from LPM_TYPE, the port mode from OPERATION_MODE_INTERNAL, and
 * family checks go through JRDeviceFamilies. Many options come as a pair: an Enabled or Allowed
 * rule says whether the option applies, and a getter ANDs the user's flag with it. A few getters
 * return the raw flag instead.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Rules of the RAM wizard over its GUI properties (*_INTERNAL): the megafunction and port mode,
 * which options, ports and registers apply to them and to the device family, the choices offered,
 * and the megafunction values the choices stand for.
 */
public class ALTRAM_PORTS_PARAMS_API implements ALTRAM_Constants {

    /**
     * True only for a property that exists and holds Boolean.TRUE. An absent property or a null
     * value reads as false, so callers need no null checks.
     */
    private static boolean flag(JRIModule module, String name) {
        JRPropertyImpl<Boolean> p = module.getBooleanProperty(name);
        return p != null && Boolean.TRUE.equals(p.get());
    }

    /**
     * An absent property and a null value both come back as the empty string, so callers can chain
     * isEmpty or equalsIgnoreCase safely. An unset string is thus indistinguishable from one set
     * to empty.
     */
    private static String text(JRIModule module, String name) {
        JRPropertyImpl<String> p = module.getStringProperty(name);
        return p == null || p.get() == null ? "" : p.get();
    }

    /**
     * Compares LPM_TYPE ignoring case, with an unset type read as empty.
     */
    private static boolean isType(JRIModule module, String lpmType) {
        return text(module, "LPM_TYPE").equalsIgnoreCase(lpmType);
    }

    /**
     * Finds the smallest k with 2^k >= n by doubling. For n = 5 it tests 1, 2 and 4, all below 5,
     * and stops at 8, giving 3; n = 8 also gives 3, and any n <= 1, including zero and negatives,
     * gives 0. The shift is done on a long because an int 1 << 31 is negative and 1 << 32 wraps to
     * 1, so a large n would never end the loop. With the long, n = Integer.MAX_VALUE stops at 1L
     * << 31 and returns 31.
     */
    public static int cbx_ceil_log2(int n) {
        int k = 0;
        while ((1L << k) < n) {
            k++;
        }
        return k;
    }

    // ---- megafunction and port mode ----

    public static boolean isAltsyncram(JRIModule module) {
        // An unset LPM_TYPE counts as altsyncram, so a module without the property gets the
        // altsyncram rules. This is the only type test that can hold with no type stored.
        return text(module, "LPM_TYPE").isEmpty() || isType(module, ALTSYNCRAM_MODULE_NAME);
    }

    public static boolean isAltdpram(JRIModule module) {
        return isType(module, ALTDPRAM_MODULE_NAME);
    }

    public static boolean isLpm_Ram_DQ(JRIModule module) {
        return isType(module, LPM_RAM_DQ_MODULE_NAME);
    }

    public static boolean isRAM3Port(JRIModule module) {
        return isType(module, ALT3PRAM_MODULE_NAME);
    }

    private static boolean isMode(JRIModule module, String mode) {
        // All four mode predicates read this one string, ignoring case. Simple dual-port is
        // matched against DUAL_PORT_VALUE.
        return text(module, OPERATION_MODE_INTERNAL).equalsIgnoreCase(mode);
    }

    public static boolean isROM(JRIModule module) {
        return isMode(module, ROM_VALUE);
    }

    public static boolean isSinglePort(JRIModule module) {
        return isMode(module, SINGLE_PORT_VALUE);
    }

    public static boolean isSimpleDual(JRIModule module) {
        return isMode(module, DUAL_PORT_VALUE);
    }

    public static boolean isBidirDual(JRIModule module) {
        return isMode(module, BIDIR_DUAL_PORT_VALUE);
    }

    /** A two-port ROM: a bidirectional dual-port memory the wizard was started for as "ROM: 2-PORT". */
    public static boolean isROM2Port(JRIModule module) {
        // The context extension may be absent; the null check below then makes the result false
        // instead of throwing.
        JRIModuleContext context = module.getExtension(JRIModuleContext.class);
        // isBidirDual is tested first, so the wizard option is compared, ignoring case, only for
        // bidirectional modules.
        return isBidirDual(module) && context != null && context.getWizardOption().equalsIgnoreCase("ROM: 2-PORT");
    }

    private static boolean isRAM(JRIModule module) {
        // A two-port ROM is stored as bidirectional dual-port, so it must be excluded explicitly
        // besides the ROM mode. The byte-enable and power-up rules rely on this.
        return !isROM(module) && !isROM2Port(module);
    }

    private static boolean isDualPort(JRIModule module) {
        // Covers both dual modes, and through the bidirectional mode also the two-port ROM.
        return isSimpleDual(module) || isBidirDual(module);
    }

    // ---- size and widths ----

    public static boolean isSizeInWords(JRIModule module) {
        // Any other value, including an unset one, means the size is given in bits.
        return text(module, WIDTH_OR_BITS_INTERNAL).equalsIgnoreCase(WORDS_INTERNAL);
    }

    /** Sizes offered: powers of two from 16 to 65536 words, or from 128 to 512K bits. */
    public static Integer[] getSizeValues(JRIModule module) {
        int low = isSizeInWords(module) ? MIN_WORDS_SIZE : MIN_BITS_SIZE;
        int high = isSizeInWords(module) ? MAX_WORDS_SIZE : MAX_BITS_SIZE;
        List<Integer> sizes = new ArrayList<Integer>();
        // Doubles from low up to high inclusive. With bounds 16 and 64 the list is 16, 32, 64; a
        // low above high yields an empty array.
        for (int s = low; s <= high; s <<= 1) {
            sizes.add(s);
        }
        return sizes.toArray(new Integer[0]);
    }

    /** The standard widths, plus the current one when it is not among them. */
    public static Integer[] getWidthValues(JRIModule module, int width) {
        // A TreeSet keeps the result sorted ascending and drops duplicates. With standard widths
        // 8, 16, 32 and width 12 the result is 8, 12, 16, 32; with width 16 it stays 8, 16, 32.
        TreeSet<Integer> widths = new TreeSet<Integer>();
        for (Integer w : WIDTH_VALUES_WORDS) {
            widths.add(w);
        }
        // Zero or a negative width means there is no current width, and it is left out.
        if (width > 0) {
            widths.add(width);
        }
        return widths.toArray(new Integer[0]);
    }

    public static boolean isDiffWidth(JRIModule module) {
        // All three must hold: the user's flag is ignored unless the megafunction is altsyncram
        // and the mode has two ports.
        return flag(module, DIFF_WIDTHS_INTERNAL) && isAltsyncram(module) && (isDualPort(module) || isROM2Port(module));
    }

    // ---- memory block ----

    public static boolean isLC(JRIModule module) {
        // Reads the flag as stored; it is not combined with isLCEnabled here.
        return flag(module, NOT_USE_EAB_INTERNAL);
    }

    /** Logic cells may hold the memory of the older megafunctions, and on families without memory blocks. */
    public static boolean isLCEnabled(JRIModule module) {
        // Logic cells are offered whenever the megafunction is not altsyncram, whatever the
        // family. For altsyncram they are offered only on a logic-cell-only family.
        return !isAltsyncram(module) || ALTRAM_FAMILY_MACROS.familyIsLCOnly(module);
    }

    public static boolean isImplementInLEs(JRIModule module) {
        return flag(module, IMPLEMENT_IN_LES_INTERNAL);
    }

    /** The M512 emulation in logic elements: altsyncram on the families with M512 blocks. */
    public static boolean isImplementInLEsAllowed(JRIModule module) {
        // Depends only on type and family, not on which block flag is currently chosen.
        return isAltsyncram(module) && isM512RAMBlockAllowed(module);
    }

    public static boolean isMLABRAMBlock(JRIModule module) {
        return flag(module, MLAB_BLOCK_INTERNAL);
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

    public static boolean isMaxDepthEnabled(JRIModule module) {
        // Max depth applies only to block memory, so either logic-cell choice disables it.
        // getMaxDepthValues then offers only AUTO.
        return !isLC(module) && !isImplementInLEs(module);
    }

    /** AUTO, then the slice depths the chosen block type can be configured to. */
    public static String[] getMaxDepthValues(JRIModule module) {
        // Both bounds stay 0 when no block flag is set, for example with AUTO block, and the loop
        // below then adds nothing.
        int low = 0;
        int high = 0;
        // The block flags are checked in this order and the first one set wins. If several were
        // left set, MLAB takes precedence over M9K, M20K and M144K.
        if (isMLABRAMBlock(module)) {
            low = 32;
            high = 32;
        } else if (flag(module, M9K_BLOCK_INTERNAL)) {
            // On a family that also reports M4K blocks, both M9K bounds are halved: 128 to 4096
            // instead of 256 to 8192.
            low = isM4KRAMBlockAllowed(module) ? 128 : 256;
            high = isM4KRAMBlockAllowed(module) ? 4096 : 8192;
        } else if (flag(module, M20K_BLOCK_INTERNAL)) {
            low = 512;
            high = 16384;
        } else if (flag(module, M144K_BLOCK_INTERNAL)) {
            low = 2048;
            high = 16384;
        }
        List<String> depths = new ArrayList<String>();
        // AUTO is always first, even when depth is disabled or no block is chosen.
        depths.add(AUTO_VALUE);
        // Doubles from low to high inclusive while depth is enabled. M20K gives AUTO, 512, 1024,
        // 2048, 4096, 8192, 16384; M144K gives AUTO, 2048, 4096, 8192, 16384; MLAB gives AUTO, 32.
        // The d > 0 test ends the loop at once when low was left at 0.
        for (int d = low; d > 0 && d <= high && isMaxDepthEnabled(module); d <<= 1) {
            depths.add(Integer.toString(d));
        }
        return depths.toArray(new String[0]);
    }

    /** The chosen maximum slice depth, 0 for AUTO. */
    public static int getMaxDepth(JRIModule module) {
        String depth = text(module, MAX_DEPTH_INTERNAL);
        // AUTO in any case and an unset value both map to 0. Any other text goes to
        // Integer.parseInt, which throws NumberFormatException if it is not a decimal integer.
        return depth.isEmpty() || depth.equalsIgnoreCase(AUTO_VALUE) ? 0 : Integer.parseInt(depth);
    }

    // ---- byte enables ----

    /** Byte sizes: 8 and 9 on the M512/M4K generations, 5, 8, 9 and 10 from Stratix III on. */
    public static Integer[] getByteSizes(JRIModule module) {
        // The older byte-size set applies when the family has M4K or M512 blocks; otherwise the
        // newer set applies.
        return (isM4KRAMBlockAllowed(module) || isM512RAMBlockAllowed(module)) ? STRATIX_BYTE_SIZES : STRATIXIII_BYTE_SIZES;
    }

    /** The byte sizes that divide the port widths (all byte sizes when none does). */
    public static Integer[] updateWidthByteenaValues(JRIModule module) {
        int widthA = module.getIntProperty(A_WIDTH_INTERNAL).get();
        // Port B's width is read only for mixed widths. Otherwise B is taken as equal to A, so
        // only A's width is tested.
        int widthB = isDiffWidth(module) ? module.getIntProperty(B_WIDTH_INTERNAL).get() : widthA;
        List<Integer> sizes = new ArrayList<Integer>();
        for (Integer size : getByteSizes(module)) {
            // A size is kept only if it divides both widths. With sizes 8 and 9, A = 72 and B =
            // 36: 8 is dropped because 36 % 8 = 4, and 9 is kept. With a single width of 16 only 8
            // is kept.
            if (widthA % size == 0 && widthB % size == 0) {
                sizes.add(size);
            }
        }
        // When no size divides the widths, for example width 7, the full list is returned rather
        // than an empty one.
        return sizes.isEmpty() ? getByteSizes(module) : sizes.toArray(new Integer[0]);
    }

    public static boolean isByteenaAAllowed(JRIModule module) {
        // Byte enables need altsyncram, a RAM rather than either ROM form, and block memory.
        return isAltsyncram(module) && isRAM(module) && !isLC(module);
    }

    public static boolean isByteenaBAllowed(JRIModule module) {
        // Port B's byte enable additionally needs bidirectional dual-port mode.
        return isByteenaAAllowed(module) && isBidirDual(module);
    }

    public static boolean isByteenaA(JRIModule module) {
        // The user's flag counts only while the option is allowed, so a flag left set from another
        // mode has no effect.
        return flag(module, BYTEENA_A_INTERNAL) && isByteenaAAllowed(module);
    }

    public static boolean isByteenaB(JRIModule module) {
        return flag(module, BYTEENA_B_INTERNAL) && isByteenaBAllowed(module);
    }

    // ---- read enable ----

    public static boolean isRdenEnabled(JRIModule module) {
        // Read enable applies to altsyncram in block memory.
        return isAltsyncram(module) && !isLC(module);
    }

    public static boolean isRden(JRIModule module) {
        return flag(module, USE_RDEN_INTERNAL) && isRdenEnabled(module);
    }

    public static boolean isRdenReg(JRIModule module) {
        // Returns the raw flag, not combined with isRden or isRdenEnabled.
        return flag(module, RDCONTROL_REG_INTERNAL);
    }

    // ---- clocks ----

    public static boolean isSingleClock(JRIModule module) {
        return flag(module, SINGLE_CLOCK_INTERNAL);
    }

    public static boolean isInOutClock(JRIModule module) {
        return flag(module, INOUT_CLOCK_INTERNAL);
    }

    public static boolean isABClock(JRIModule module) {
        return flag(module, AB_CLOCK_INTERNAL);
    }

    /** Separate read and write clocks: simple dual-port. */
    public static boolean isRdWrClockEnabled(JRIModule module) {
        return isSimpleDual(module);
    }

    /** One clock per port: the bidirectional and two-port ROM modes. */
    public static boolean isABClockEnabled(JRIModule module) {
        return isBidirDual(module) || isROM2Port(module);
    }

    /** The saved clocking scheme: 1 read/write clocks, 2 input/output clocks, 4 A/B clocks, 0 one clock. */
    public static int getPrivateClock(JRIModule module) {
        // Checked in this order, so if several scheme flags are set the first wins: read/write,
        // then input/output, then A/B. SINGLE_CLOCK and NO_CLOCK are not read, and with none of
        // the three set the result is 0.
        if (flag(module, RDWR_CLOCK_INTERNAL)) {
            return 1;
        }
        if (isInOutClock(module)) {
            return 2;
        }
        if (isABClock(module)) {
            return 4;
        }
        return 0;
    }

    public static boolean isClock0(JRIModule module) {
        // Returns true for every module; no property is read.
        return true;
    }

    public static boolean isClock1(JRIModule module) {
        // A second clock exists when one of the three two-clock schemes is flagged, but never
        // while the single-clock flag is set, even if a scheme flag was left on.
        return !isSingleClock(module) && (flag(module, RDWR_CLOCK_INTERNAL) || isInOutClock(module) || isABClock(module));
    }

    public static boolean isClocken0(JRIModule module) {
        return flag(module, CLOCK_ENABLE_INTERNAL);
    }

    public static boolean isClocken1(JRIModule module) {
        return flag(module, CLOCK_ENABLE_INTERNAL) && isClock1(module);
    }

    /** The separate read-side clock enable. */
    public static boolean isClocken3(JRIModule module) {
        // Also requires the separate read clock-enable option, which isDiffRdClk limits to simple
        // dual-port mode.
        return flag(module, CLOCK_ENABLE_INTERNAL) && isDiffRdClk(module);
    }

    public static boolean isDiffRdClk(JRIModule module) {
        return flag(module, DIFF_RD_CLKEN_INTERNAL) && isSimpleDual(module);
    }

    public static boolean isClockEnableInputAEnabled(JRIModule module) {
        // The Enabled methods in this group decide whether each clock-enable choice applies. The
        // matching getters return the raw flag, so callers combine the two.
        return flag(module, CLOCK_ENABLE_INTERNAL);
    }

    public static boolean isClockEnableInputA(JRIModule module) {
        return flag(module, IN_A_CLKEN_INTERNAL);
    }

    public static boolean isClockEnableInputBEnabled(JRIModule module) {
        return flag(module, CLOCK_ENABLE_INTERNAL) && isDualPort(module);
    }

    public static boolean isClockEnableInputB(JRIModule module) {
        return flag(module, IN_B_CLKEN_INTERNAL);
    }

    public static boolean isClockEnableOutputAEnabled(JRIModule module) {
        // Output A's clock enable needs a registered q_a and is not offered in simple dual-port
        // mode.
        return flag(module, CLOCK_ENABLE_INTERNAL) && !isSimpleDual(module) && flag(module, Q_A_REG_INTERNAL);
    }

    public static boolean isClockEnableOutputA(JRIModule module) {
        return flag(module, OUT_A_CLKEN_INTERNAL);
    }

    public static boolean isClockEnableOutputBEnabled(JRIModule module) {
        // Output B's clock enable needs a dual-port mode and a registered q_b.
        return flag(module, CLOCK_ENABLE_INTERNAL) && isDualPort(module) && flag(module, Q_B_REG_INTERNAL);
    }

    public static boolean isClockEnableOutputB(JRIModule module) {
        return flag(module, OUT_B_CLKEN_INTERNAL);
    }

    /** The input clock of the older megafunctions: used when any input is registered. */
    public static boolean isInclock(JRIModule module) {
        // Registering port A's address, its data or the write control brings in the input clock.
        return flag(module, ADDR_A_REG_INTERNAL) || flag(module, DATA_A_REG_INTERNAL) || flag(module, WRCONTROL_REG_INTERNAL);
    }

    public static boolean isInclocken(JRIModule module) {
        // Needs the input clock, the general clock-enable option and the port A input enable.
        return isInclock(module) && flag(module, CLOCK_ENABLE_INTERNAL) && flag(module, IN_A_CLKEN_INTERNAL);
    }

    /** The output clock of the older megafunctions: used when an output is registered. */
    public static boolean isOutclock(JRIModule module) {
        return flag(module, Q_A_REG_INTERNAL) || flag(module, Q_B_REG_INTERNAL);
    }

    public static boolean isOutclocken(JRIModule module) {
        // Needs an output clock, the general clock-enable option and the enable flag of either
        // output.
        return isOutclock(module) && flag(module, CLOCK_ENABLE_INTERNAL)
                && (flag(module, OUT_A_CLKEN_INTERNAL) || flag(module, OUT_B_CLKEN_INTERNAL));
    }

    // ---- registers and clears ----

    /** altsyncram registers all its inputs. */
    public static boolean isInputReg(JRIModule module) {
        // For altsyncram every input register is forced on; the older megafunctions fall back to
        // the user's flags below.
        return isAltsyncram(module);
    }

    public static boolean isAddrAReg(JRIModule module) {
        // True for altsyncram whatever ADDR_A_REG_INTERNAL says.
        return isInputReg(module) || flag(module, ADDR_A_REG_INTERNAL);
    }

    public static boolean isAddrBReg(JRIModule module) {
        // Port B's address register is not forced by isInputReg; it stays the user's flag.
        return flag(module, ADDR_B_REG_INTERNAL);
    }

    public static boolean isWrenAReg(JRIModule module) {
        return isInputReg(module) || flag(module, WRCONTROL_REG_INTERNAL);
    }

    /** An unregistered read address: logic cells, MLABs and the older megafunctions. */
    public static boolean isAsyncReadEnabled(JRIModule module) {
        // An unregistered read address is possible outside altsyncram, in logic cells, or in MLAB
        // blocks.
        return !isAltsyncram(module) || isLC(module) || isMLABRAMBlock(module);
    }

    public static boolean isAsyncRead(JRIModule module) {
        // The read is asynchronous only where that is allowed and the port B address register flag
        // is off.
        return isAsyncReadEnabled(module) && !flag(module, ADDR_B_REG_INTERNAL);
    }

    /** Clears on the input registers: the M512/M4K generations and logic cells. */
    public static boolean isInputAclrEnabled(JRIModule module) {
        // Input-register clears apply on M4K/M512 families or in logic cells.
        return isM4KRAMBlockAllowed(module) || isM512RAMBlockAllowed(module) || isLC(module);
    }

    public static boolean isRdAddrAclrEnabled(JRIModule module) {
        // The separate read-address clear applies only to simple dual-port modules that are not
        // altsyncram.
        return isSimpleDual(module) && !isAltsyncram(module);
    }

    public static boolean isRdAddrAclr(JRIModule module) {
        return flag(module, ADDR_B_ACLR_INTERNAL) && isRdAddrAclrEnabled(module);
    }

    private static boolean anyBSideClear(JRIModule module) {
        // True for any clear on the port B side, including the read-enable clear.
        return flag(module, ADDR_B_ACLR_INTERNAL) || flag(module, Q_B_ACLR_INTERNAL) || flag(module, DATA_B_ACLR_INTERNAL)
                || flag(module, WREN_B_ACLR_INTERNAL) || flag(module, BYTEENA_B_ACLR_INTERNAL) || flag(module, RDEN_ACLR_INTERNAL);
    }

    /** aclr0 clears the registers of clock0 (and all registers with one clock). */
    public static boolean isAclr0(JRIModule module) {
        // Port A clears always go to aclr0; the q_a clear counts only when q_a is registered.
        boolean aSide = flag(module, DATA_A_ACLR_INTERNAL) || flag(module, ADDR_A_ACLR_INTERNAL) || flag(module, WREN_A_ACLR_INTERNAL)
                || flag(module, BYTEENA_A_ACLR_INTERNAL) || isQAAclr(module);
        // With a single clock or input/output clocks, port B clears also go to aclr0. With
        // SINGLE_CLOCK set and only Q_B_ACLR flagged this is true; under A/B clocks the same flag
        // goes to aclr1 instead.
        return aSide || ((isSingleClock(module) || isInOutClock(module)) && anyBSideClear(module));
    }

    /** aclr1 clears the registers of clock1. */
    public static boolean isAclr1(JRIModule module) {
        // Counterpart of the second half of isAclr0: B-side clears go here only when a second
        // clock exists and the scheme is not input/output.
        return isClock1(module) && !isInOutClock(module) && anyBSideClear(module);
    }

    public static boolean isQAAclr(JRIModule module) {
        // The clear counts only when the matching output register flag is also set.
        return flag(module, Q_A_ACLR_INTERNAL) && flag(module, Q_A_REG_INTERNAL);
    }

    public static boolean isQBAclr(JRIModule module) {
        return flag(module, Q_B_ACLR_INTERNAL) && flag(module, Q_B_REG_INTERNAL);
    }

    public static boolean isWrAddressStall(JRIModule module) {
        // The write-side address stall needs altsyncram in block memory.
        return flag(module, ADDRESSSTALL_A_INTERNAL) && isAltsyncram(module) && !isLC(module);
    }

    public static boolean isAddressStall(JRIModule module) {
        // The read-side address stall needs altsyncram in either dual-port mode.
        return flag(module, ADDRESSSTALL_B_INTERNAL) && isAltsyncram(module) && isDualPort(module);
    }

    // ---- error correction ----

    /** ECC: simple dual-port in M144K or M20K blocks. */
    public static boolean isECCEnabled(JRIModule module) {
        // Decided by mode and family only; the chosen block flag is not consulted.
        return isSimpleDual(module) && (isM144KRAMBlockAllowed(module) || isM20KRAMBlockAllowed(module));
    }

    public static boolean isECC(JRIModule module) {
        return flag(module, ECC_INTERNAL) && isECCEnabled(module);
    }

    // ---- read during write ----

    public static boolean isReadDuringWritePortAEnabled(JRIModule module) {
        // Port A's read-during-write choice applies to single-port and bidirectional altsyncram,
        // except in MLAB blocks or logic cells.
        return (isSinglePort(module) || isBidirDual(module)) && isAltsyncram(module) && !isMLABRAMBlock(module) && !isLC(module);
    }

    public static boolean isReadDuringWritePortBEnabled(JRIModule module) {
        // Port B's choice needs bidirectional altsyncram outside logic cells; MLAB is not excluded
        // here.
        return isBidirDual(module) && isAltsyncram(module) && !isLC(module);
    }

    public static String[] getReadDuringWritePortAValues(JRIModule module) {
        // Returns null, not an empty array, when the option does not apply, so callers must handle
        // null. Otherwise the order is new data, old data, then don't care.
        return isReadDuringWritePortAEnabled(module)
                ? new String[] { NEW_DATA_DISPLAY_STRING, OLD_DATA_DISPLAY_STRING, DONT_CARE_DISPLAY_STRING } : null;
    }

    private static String megafunctionValue(String display, boolean noNbeRead) {
        // Maps a display string to its megafunction value, ignoring case. Anything unrecognised,
        // including an unset choice, becomes DONT_CARE_VALUE.
        if (display.equalsIgnoreCase(OLD_DATA_DISPLAY_STRING)) {
            return OLD_DATA_VALUE;
        }
        if (display.equalsIgnoreCase(NEW_DATA_DISPLAY_STRING)) {
            // Only the new-data choice has two forms. The no-NBE-read flag picks between them and
            // is ignored for the other choices.
            return noNbeRead ? NEW_DATA_NO_NBE_READ_VALUE : NEW_DATA_WITH_NBE_READ_VALUE;
        }
        return DONT_CARE_VALUE;
    }

    public static String getReadDuringWritePortAMegafunctionValue(JRIModule module) {
        return megafunctionValue(text(module, READ_DURING_WRITE_A_INTERNAL), flag(module, READ_DURING_WRITE_PORT_A_NO_NBE_READ_INTERNAL));
    }

    public static String getReadDuringWritePortBMegafunctionValue(JRIModule module) {
        return megafunctionValue(text(module, READ_DURING_WRITE_B_INTERNAL), flag(module, READ_DURING_WRITE_PORT_B_NO_NBE_READ_INTERNAL));
    }

    public static boolean isReadDuringWriteMixedPortEnabled(JRIModule module) {
        return isDualPort(module) && isAltsyncram(module);
    }

    public static String[] getReadDuringWriteMixedPortValues(JRIModule module) {
        // Unlike port A there is no new-data choice, and the list is returned even when the option
        // does not apply.
        return new String[] { OLD_DATA_DISPLAY_STRING, DONT_CARE_DISPLAY_STRING };
    }

    public static String getReadDuringWriteMixedPort(JRIModule module) {
        // Only the old-data display string maps to OLD_DATA_VALUE; any other text, including an
        // unset value, gives DONT_CARE_VALUE.
        return text(module, READ_DURING_WRITE_MIXED_PORT_INTERNAL).equalsIgnoreCase(OLD_DATA_DISPLAY_STRING) ? OLD_DATA_VALUE : DONT_CARE_VALUE;
    }

    /** With the ports on different clocks the old data cannot be guaranteed. */
    public static boolean readDuringWriteMixedPortMustBeDontCare(JRIModule module) {
        // True whenever the single-clock flag is off. An MLAB block forces don't care even with a
        // single clock.
        return !isSingleClock(module) || isMLABRAMBlock(module);
    }

    // ---- contents ----

    public static boolean isMemInit(JRIModule module) {
        // Requires both the flag and a non-empty file name; a set flag with no file counts as no
        // initialisation.
        return flag(module, INIT_MEMORY_INTERNAL) && !text(module, INIT_FILE_INTERNAL).isEmpty();
    }

    /** The layout of the initialisation file matters for ports of different widths. */
    public static boolean isInitFileLayoutEnabled(JRIModule module) {
        return isDiffWidth(module);
    }

    /** Power-up without initialisation: RAMs in the memory blocks of Stratix III and later. */
    public static boolean isPowerUpUninitializedEnabled(JRIModule module) {
        // Needs an altsyncram RAM in block memory on a family without M4K or M512 blocks.
        return isAltsyncram(module) && isRAM(module) && !isLC(module)
                && !isM4KRAMBlockAllowed(module) && !isM512RAMBlockAllowed(module);
    }

    public static boolean isPowerUpUninitialized(JRIModule module) {
        return flag(module, POWER_UP_UNINITIALIZED_INTERNAL) && isPowerUpUninitializedEnabled(module);
    }

    /** The in-system memory content editor reaches single-port RAMs and ROMs. */
    public static boolean isJTAGEnabled(JRIModule module) {
        // Applies to single-port RAM or one-port ROM only. The two-port ROM is stored as
        // bidirectional, so it is excluded.
        return flag(module, JTAG_INTERNAL) && (isSinglePort(module) || isROM(module));
    }
}
