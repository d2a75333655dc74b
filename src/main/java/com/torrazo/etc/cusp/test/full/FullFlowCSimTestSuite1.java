/*
 * Lists the first batch of test files for the full cyc_csim flow and turns them into one JUnit
 * suite. suite() hands the FILES array to the inherited addFileSet. That method makes one
 * TestFlowCSim per file and per TestFlowCSim.Kind other than CYCLECMP, and keeps only those whose
 * isEnabled() is true. Each entry is a comma-separated string: the first field names the test file
 * and the later fields carry options, such as "=1" on exit1.c. AllFullTestSuite nests this suite,
 * and RunAsTestSuite also copies FILES into its lookup list so it can find the options for a
 * single named file.
 */
package com.torrazo.etc.cusp.test.full;

import junit.framework.Test;
import junit.framework.TestSuite;

/** First part of tests on full cyc_csim flow */
public class FullFlowCSimTestSuite1 extends BaseFullFlowCSimTestSuite {

    /** Suite of all known tests */
    public static Test suite() {
        // The suite takes this class's fully qualified name, so the generated tests are grouped
        // under it. It starts empty and addFileSet fills it in place.
        TestSuite suite = new TestSuite(FullFlowCSimTestSuite1.class.getName());
        // AllFullTestSuite.class, not this class, is handed to every TestFlowCSim as its class
        // argument. Entries are added in array order, and within each entry the kinds follow
        // TestFlowCSim.Kind.values() order. RunAsTestSuite searches LicenseTestSuite.FILES before
        // this array and takes the first entry that starts with the given name. So asking it for
        // "encrypt.cpp.enc" yields "encrypt.cpp.enc,!xasbmyq" rather than this array's
        // "encrypt.cpp.enc,!xasbmy". Asking for "alt_delay" yields "alt_delay.c,!xasbmy", which
        // comes ahead of alt_delay1.c.
        addFileSet( suite, AllFullTestSuite.class, FILES );
        // The suite is empty if no entry produces an enabled test. Entries that also appear in
        // SystemDesignTestSuite, such as sumn_tbN2.cpp and simpleSystem_tb.cpp, are built in both
        // suites when AllFullTestSuite runs.
        return suite;
    }

    /**
     * list of files to be tested including options.
     * The first comma separated field is the name of the test file.
     * Subsequent fields configure tests:
     * <l>
     * <li>a - altera tests
     * <li>b - avalon tests
     * <li>c - constant function test
     * <li>e - entity test
     * <li>m - real modelsim (as opposed to msim)
     * <li>q - quartus tests
     * <li>s - SystemC tests
     * <li>v - verilog tests
     * <li>x - exclude this file from building any versions
     * <li>y - exclude real hardware tests
     * <li>d - specify a particular device, in the form : dfamily:device
     * <li>s - enable simulation. This is recommended for all tests
     * <li>tc - test case
     * <li>=n - return code must be exactly n
     * </l>
     */
    public static final String[] FILES = {
        "alt_delay.c,!xasbmy",
        "alt_delay1.c",
        "alt_delay2.c",
        "alt_delay3.c",
        "alt_delay4.c",
        "alt_delay5.c",
        "alt_delay6.c",
        "alt_delay7.c",
        "alt_delay8.c",
        "alt_mac1.c,!by",
        "alt_multadd.cpp",
        "alt_stage.c,!xasbmy",
        "alt_stage1.c",
        "alt_stage2.c",
        "alt_stage3.c",
        "alt_stage4.c",
        "alt_stage5.c",
        "alt_stage6.c",
        "alt_stage7.c",
        "alt_stage8.c",
        "alt_stage9.c,!b",
        "alt_wire1.c",
        "alt_wire2.c",
        "arith_simplify.cpp",
        "arraybug.cpp,c,!xasbqmv",
        "atlantictest.c,",
        "atlantictest2.c,!v",
        "atlantictest_try.cpp,!s",
        "au.c",
        "au_fp.c,!v",
        "au_fp_cc1.c,!v",
        "au_fp_cc2.c,!v",
        "au_fp_cc3.c,!v",
        "auto_reg_file.c",
        "bdti_fft.cpp,!xasbmy",
        "bigint.cpp,!sy",
        "bigint_fu_methods.cpp,!v",
        "break.c",
        "caesar.cpp,esubsys,tc,!asby",
        "callReturn.c",
        "cmp.c",
        "cmp_fp.c,!v",
        "cmp_fp_cc1.c,!v",
        "cmp_fp_cc2.c,!v",
        "cmp_fp_cc3.c,!v",
        "colour_space_converter.c,!v",
        "compareConvert.c",
        "conditionalRFWrite1.c",
        "consteval.c",
        "continue.c",
        "controlflow1.c",
        "controlflow2.c",
        "controlflow3.c",
        "controlflow4.c",
        "cos_32s_01.cpp,!xasbmy",
        "cos_32s_02.cpp,!xasbmy",
        "cos_32s_03.cpp,!xasbmy",
 	"encrypt.cpp.enc,!xasbmy",
        "exit0.c",
        "exit1.c,=1",
        "forever.c",
        "fp_reg_file.c,!v",
        "fu_creation_on_demand.c,",
        "fu_reduction.c",
        "functionCall.c,!v",
        "functionCallParam.cpp,",
        "gpio.c,!v",
        "gpio_modes.c,!v",
        "idleOps_01.c",
        "immed.c",
        "immed_fp.c,!v",
        "immed_fp_cc1.c",
        "immed_fp_cc2.c",
        "immed_fp_cc3.c",
        "integer_divide.c",
        "integer_divide_fu.c",
        "line_buffer_compiler.cpp,!xasbmy",
        "loopTile1.c",
        "loopUnroll1.c",
        "mandel.c,!v",
        "mpeg_idct.c,!x",
        "mult.c",
        "mult_fp.c",
        "mult_fp_cc1.c",
        "mult_fp_cc2.c",
        "mult_fp_cc3.c",
        "multiDarray_tb_common.cpp,tc,!q",
        "multiDFU_tb.cpp,tc",
        "nothing_in_reg_file.c",
        "numpty_upscaler.cpp,tc,!asv",
        "numpty_upscaler_dynamic.cpp,tc,!asv",
        "numpty_upscaler_fused_writeOrShift.cpp,tc,!asv",
        "prePostFix1.c,!x",
        "range_method_wide_types.cpp,tc,!asqv",
        "raytrace.c,!v",
        "reg.c",
        "reg_bv.c",
        "reg_fp.c,!v",
        "reg_fp_cc1.c,!v",
        "reg_fp_cc2.c,!v",
        "reg_fp_cc3.c,!v",
        "rotate.cpp,!xasbmy",
        "shift.c",
        "shift_bv.c",
        "shift_fp.c",
        "simpleSystem_tb.cpp,tc,!asby",
        "singleCycle1.c",
        "singleCycle2.c",
        "soft_thread.cpp,!xasbmqy",
        "sumn_tbN4.cpp,tc",
        "sumn_tbN2.cpp,tc",
        "tapped_delay_1_10_1920.cpp,tc,!asv,dstratixii",
        "tapped_delay_2_10_131.cpp,tc,!asv,dstratixii",
        "tapped_delay_2_10_160.cpp,tc,!asvbx,dstratixii",
        "tapped_delay_2_10_1920.cpp,tc,!asvbx,dstratixiii",
        "tapped_delay_2_10_variable.cpp,tc,!asv,dstratixiii",
        "tapped_delay_2_36_130.cpp,tc,!asvbx,dstratixii",
        "tapped_delay_3_72_1920.cpp,tc,!asv,dstratixii",
        "test_alt_register_file_le_mode.c",
        "test_alt_avalon_raw_slave.cpp,!v",
        "test_avalon_mm_master_fifo_bursting.cpp,tc,!v",
        "test_avalon_mm_master_fifo_bursting_rw_sep.cpp,tc,!v",
        "test_avalon_streaming_fixed_point.cpp,tc",
        "test_au.c,!v",
        "test_cmp.c",
        "test_constant.c,!v",
        "test_exit1.c",
        "test_exit2.c",
        "test_fixed.c,!v",
        "test_landor.c",
        "test_loopbounddetect.cpp",
        "test_loopindexreverse.cpp",
        "test_memmap_slave.c",
        "test_memory1.c",
        "test_memory2.c",
        "test_memoryinit.c",
        "test_modulo.c",
        "test_mult.c",
        "test_mult_fixed.c,!v",
        "test_name_collisions.cpp,!v",
        "test_onebit.c",
        "test_overflow.c",
        "test_regfile_array.cpp,!asmy",
        "test_sc_casts.c",
        "test_sc_concat.c",
        "test_sc_logic.c",
        "test_sc_shift.c,!v",
        "test_switch.c",
        "test_thread_init.cpp,!v",
        "test_volatile.cpp,!v",
        "test_volatile1.cpp,!v",
        "test_wire.c",
        "test_wire_equivalence_check.c",
        "testtest1.c,=42",
        "testtest2.c,=42",
        "testtest3.c,=42",
        "threaded.c,!v",
        "threadFifo.c,!v",
        "triangle_render.c",
        "truncation.c",
        "twoDarray_tb_common.cpp,tc",
        "variableclobbering.c,=20",
        "zeroSignMaskCast.c",
    };


}
