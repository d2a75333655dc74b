/*
 * Builds the text of a VHDL simulation testbench for a numerically controlled oscillator and
 * stores it as one file in a caller-supplied fileset. generate calls getVHDLTestBench, which
 * appends each section to a single string in a fixed order: the header, the libraries, an entity
 * with APR and MPR generics, an optional conversion function, the component declaration, the
 * signals and constants, the instantiation, the stimulus, the clock, output logging, and then,
 * depending on params, channel-multiplexing processes and the frequency-hopping processes built by
 * the add helpers. Port names come from the NCONetList, and widths and stimulus values come from
 * Parameters. Each VHDL declaration sits under the same condition on numChannels, numBands or a
 * modulation flag as the code that uses it, which keeps the output consistent.
 */
package com.torrazo.dsp.nco;

/**
 * The class has only static methods and no fields, so each call builds a fresh string and calls do
 * not affect one another.
 */
public class TestBench {


    /**
     * This adds the VHDL to the fileset that was passed in, naming it tbName with a .vhd suffix.
     * It returns that same object.
     */
    public static FilesetContents generate(final Parameters params,
            final NCONetList nco, final FilesetContents fileset) {
        // The whole testbench text is built before the fileset is touched, so if building throws,
        // no entry is added to the fileset.
        final String tbContents = getVHDLTestBench(params, nco);
        // The file name comes from tbName, which is also written inside the VHDL as the entity
        // name and as the target of the architecture. The file name and the entity name therefore
        // always match.
        fileset.addFile("testbench", params.tbName + ".vhd", tbContents);
        return fileset;
    }

    /**
     * Left-pads the binary form of value with zeros up to length characters. For example, 5 with
     * length 8 gives "00000101". A value that needs more than length bits comes back longer, not
     * truncated. A negative value gives the full 64-bit two's-complement form.
     */
    private static String long2BinaryString(final long value, final int length) {
        String retBinaryString = "";
        int i = 0;

        // Long.toBinaryString gives no leading zeros, and for a negative value it gives all 64
        // bits. That is why the padding count is worked out from the length of this string.
        final String inputString = Long.toBinaryString(value);
        // The bound is length minus the digit count. When that difference is zero or negative the
        // loop does not run and nothing is cut. For 5 with length 8 the digits are 101, so five
        // zeros are added.
        for (i = 0; i < (length - inputString.length()); i++) {
            retBinaryString = retBinaryString + "0";
        }
        retBinaryString = retBinaryString + inputString;

        return retBinaryString;
    }



    /**
     * Returns a fixed string that ends the range on the header's first line. The system clock is
     * never read.
     */
    private static String getYear() {
        return "2014";
    }

    /**
     * The banner line uses this fixed version string.
     */
    private static String getVersion() {
        return "14.0";
    }

    /**
     * Builds the whole testbench as one string. Which ports, signals and processes appear depends
     * on the channel count, the band count and the modulation flags. The VHDL declarations and
     * their uses must stay in step across these branches.
     */
    private static String getVHDLTestBench(final Parameters params, final NCONetList  nco) {
        // This is truncated to int, and it also fixes HALF_CYCLE and CYCLE below.
        final int periodInPicoSeconds = (int) Math.round(1e6 / params.clockFreq);
        // The same name is used for the entity, its architecture, the end clauses and, in
        // generate, the file name.
        final String tbName = params.tbName;
        // The instance name is used as the component name and as the unit instantiated as u1.
        // Default binding then needs the generated NCO entity to carry exactly this name.
        final String dutName = params.instanceName;
        // The channel count decides whether per-channel signals and the two selector processes
        // exist, and it picks which hard-coded counter and case table is written.
        final int numChannels = params.numChannels;
        // This is the width of the hop address and the band select, rounded up to whole bits: 5
        // bands give 3 bits and 4 bands give 2. One band gives 0, but every use of the value sits
        // under numBands > 1, so an emitted width is always at least 1.
        int log2NumBands = (int) Math.ceil(Math.log(params.numBands) / Math.log(2.0));

        // This is a sixteenth of the full fmod range: aprf 32 gives 2^28. For aprf below 4 the
        // power is fractional and floors to 0, so every frequency offset becomes zero.
        final long freqIncr = (long) Math.floor(Math.pow(2.0, params.aprf - 4));
        // This is worked out like freqIncr but from the phase-modulation width aprp: aprp 16 gives
        // 2^12, which is 4096. Unlike the frequency offset, it is written as a decimal integer
        // through int2ustd instead of a binary literal.
        final long phaseIncr = (long) Math.floor(Math.pow(2.0, params.aprp - 4));

        // The output selector reads this local copy, while the other branches read
        // params.wantSinAndCos. Both paths see the same flag value.
        final boolean wantSinAndCos = params.wantSinAndCos;

        // Every section is appended to this one string in the order the statements run, so moving
        // a block in Java moves it in the generated VHDL.
        String vhdl = "";
        // Every header line starts with the VHDL comment marker, so this block has no effect on
        // elaboration or simulation.
        vhdl = vhdl + "--	Copyright (C) 1988-" + getYear() + " Example Devices Inc.\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "--	Any megafunction design, and related net list (encrypted or decrypted),\n";
        vhdl = vhdl + "--	support information, device programming or simulation file, and any other\n";
        vhdl = vhdl + "--	associated documentation or information provided by Example Devices or a partner\n";
        vhdl = vhdl + "--	under Example Devices' Megafunction Partnership Program may be used only to\n";
        vhdl = vhdl + "--	program PLD devices (but not masked PLD devices) from Example Devices.  Any other\n";
        vhdl = vhdl + "--	use of such megafunction design, net list, support information, device\n";
        vhdl = vhdl + "--	programming or simulation file, or any other related documentation or\n";
        vhdl = vhdl + "--	information is prohibited for any other purpose, including, but not\n";
        vhdl = vhdl + "--	limited to modification, reverse engineering, de-compiling, or use with\n";
        vhdl = vhdl + "--	any other silicon devices, unless such use is explicitly licensed under\n";
        vhdl = vhdl + "--	a separate agreement with Example Devices or a megafunction partner.  Title to\n";
        vhdl = vhdl + "--	the intellectual property, including patents, copyrights, trademarks,\n";
        vhdl = vhdl + "--	trade secrets, or maskworks, embodied in any such megafunction design,\n";
        vhdl = vhdl + "--	net list, support information, device programming or simulation file, or\n";
        vhdl = vhdl + "--	any other related documentation or information provided by Example Devices or a\n";
        vhdl = vhdl + "--	megafunction partner, remains with Example Devices, the megafunction partner, or\n";
        vhdl = vhdl + "--	their respective licensors.  No other licenses, including any licenses\n";
        vhdl = vhdl + "--	needed under any third party's intellectual property, are provided herein.\n";

        vhdl = vhdl + "\n";
        // The banner joins the fixed version string with a label and is also a VHDL comment line.
        vhdl = vhdl + "--NCO ver " + getVersion() + " VHDL TESTBENCH\n";
        vhdl = vhdl + "\n";
        // std_logic_1164 supplies the std_logic and std_logic_vector types used for every port and
        // signal below.
        vhdl = vhdl + "library ieee;\n";
        vhdl = vhdl + "use ieee.std_logic_1164.all;\n";
        // std_logic_signed makes "+" and conv_integer on std_logic_vector signed. The selector
        // counters and the address counter rely on that "+" operator.
        vhdl = vhdl + "use ieee.std_logic_arith.all;\n";
        vhdl = vhdl + "use ieee.std_logic_signed.all;\n";
        vhdl = vhdl + "\n";
        // textio provides the text file type, the line variables, and the write and writeline
        // procedures used by the logging process.
        vhdl = vhdl + "use std.textio.all;\n";
        vhdl = vhdl + "\n";
        // The entity declares generics and no port list. All stimulus is produced inside the
        // architecture, which makes this entity the top level of the simulation.
        vhdl = vhdl + "entity " + tbName + " is\n";
        vhdl = vhdl + "  generic(\n";
        // The generic defaults take the accumulator and magnitude widths from params. The
        // component and signal widths below are written in terms of APR and MPR.
        vhdl = vhdl + "		APR	:	INTEGER:=" + params.apr + ";\n";
        // The last generic has no semicolon, as VHDL requires for the final item of the list.
        // Adding a generic after MPR means moving the semicolon.
        vhdl = vhdl + "		MPR	:	INTEGER:=" + params.mpr + "\n";
        vhdl = vhdl + "        );\n"; vhdl = vhdl + "\n";
        vhdl = vhdl + "end " + tbName + ";\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "\n";
        // The architecture is named tb, which matches the closing "end tb" appended as the last
        // line of the text.
        vhdl = vhdl + "architecture tb of " + tbName + " is\n";
        vhdl = vhdl + "\n";
        // This guard must cover every case that emits a call to int2ustd: the pmod assignments,
        // the selector counters for three or more channels, and the frequency-hopping processes.
        // Two channels toggle with not() and never call it. A new call site outside these cases
        // needs a matching change here, or the generated VHDL refers to a function that was never
        // declared.
        if (params.wantPhaseMod || (numChannels > 2) || (params.numBands > 1)) {
            vhdl = vhdl + "--Convert integer to unsigned std_logicvector function\n";
            // The function is declared in the architecture's declarative part, so every process
            // and concurrent statement below can call it.
            vhdl = vhdl + "function int2ustd(value : integer; width : integer) return std_logic_vector is\n";
            vhdl = vhdl + "-- convert integer to unsigned std_logicvector\n";
            vhdl = vhdl + "variable temp :   std_logic_vector(width-1 downto 0);\n";
            vhdl = vhdl + "begin\n";
            // For a width of zero the vector has a null range, and it is returned without any
            // conversion.
            vhdl = vhdl + "	if (width>0) then\n";
            // conv_unsigned keeps the low width bits of the integer, and conv_std_logic_vector
            // turns the result into a plain vector. For example, int2ustd(5,3) gives "101" and
            // int2ustd(1,2) gives "01".
            vhdl = vhdl + "		temp:=conv_std_logic_vector(conv_unsigned(value, width ), width);\n";
            vhdl = vhdl + "	end if ;\n";
            vhdl = vhdl + "	return temp;\n";
            vhdl = vhdl + "end int2ustd;\n";
            vhdl = vhdl + "\n";
            vhdl = vhdl + "\n";
        }

        // The component must list the same port names, directions and widths as the generated NCO
        // entity, because default binding matches them by name.
        vhdl = vhdl + "component " + dutName + "\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "port(\n";
        // The hop ports replace the single increment port. Their address and band-select width is
        // log2NumBands, which is at least 1 here.
        if (params.numBands > 1) {
            vhdl = vhdl + "       " + nco.getFreqHopWriteName() +  "   : IN STD_LOGIC;\n";
            vhdl = vhdl + "       " + nco.getFreqHopAddressName() + " : IN STD_LOGIC_VECTOR (" + (log2NumBands - 1) + " downto 0);\n";
            vhdl = vhdl + "       " + nco.getFreqHopDataName() +    "    : IN STD_LOGIC_VECTOR (APR-1 DOWNTO 0);\n";
            vhdl = vhdl + "       " + nco.getBandSelectionName() + "      : IN STD_LOGIC_VECTOR (" + (log2NumBands - 1) + " downto 0);\n";
        }
        else {
            // With one band the NCO is declared with a single increment port of APR bits instead
            // of the four hop ports.
            vhdl = vhdl + "       " + nco.getIncrementName() + "     : IN STD_LOGIC_VECTOR (APR-1 DOWNTO 0);\n";
        }
        if (params.wantFreqMod) {
            // This width is written as a literal taken from aprf, not from a generic, so it is
            // fixed when the file is generated: aprf 32 gives 31 downto 0. The fmod signals below
            // use the same literal.
            vhdl = vhdl + "       " + nco.getFreqModName() + "      : IN STD_LOGIC_VECTOR (" + (params.aprf - 1) + " DOWNTO 0);\n";
        }
        if (params.wantPhaseMod) {
            // The phase-modulation port is sized the same way from aprp, which matches the pmod
            // signal declared later.
            vhdl = vhdl + "       " + nco.getPhaseModName() + "     : IN STD_LOGIC_VECTOR (" + (params.aprp - 1) + " DOWNTO 0);\n";
        }
        // The valid input, clk and reset_n are declared in every configuration, whatever the flags
        // and counts.
        vhdl = vhdl + "       " + nco.getValidInputName() + "         : IN STD_LOGIC ;\n";
        vhdl = vhdl + "       clk              : IN STD_LOGIC ;\n";
        vhdl = vhdl + "       reset_n          : IN STD_LOGIC ;\n";
        // The sine output is always declared. The cosine port, the cos signals and the cos log
        // file all depend on the same wantSinAndCos flag.
        vhdl = vhdl + "       " + nco.getSinOutputName() + "          : OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "       " + nco.getCosOutputName() + "          : OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
        }
        // The valid output is the last port and has no semicolon, which closes the port list. A
        // port added after it must take over the semicolon.
        vhdl = vhdl + "       " + nco.getValidOutputName() + "        : OUT STD_LOGIC\n";
        vhdl = vhdl + "		);\n";
        vhdl = vhdl + "end component;\n";
        vhdl = vhdl + "\n";
        // clk, reset_n and clken are driven only by the testbench's own processes and concurrent
        // assignments.
        vhdl = vhdl + "signal clk          : std_logic;\n";
        vhdl = vhdl + "signal reset_n      : std_logic;\n";
        vhdl = vhdl + "signal clken        : std_logic;\n";
        // sin_val and cos_val take the NCO outputs directly. In the multi-channel case,
        // output_select copies them into the per-channel signals.
        vhdl = vhdl + "signal sin_val	     : std_logic_vector (MPR-1 downto 0);\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "signal cos_val      : std_logic_vector (MPR-1 downto 0);\n";
        }
        // phi feeds the single increment port, or the hop data port when there are several bands.
        // With several channels, input_select loads it from the phi_chK signals.
        vhdl = vhdl + "signal phi          : std_logic_vector (APR-1 downto 0);\n";
        // Per-channel signals exist only when there are several channels. A single channel drives
        // phi, fmod and pmod directly.
        if (numChannels > 1) {
            // The names phi_ch0 to phi_ch(n-1) must match exactly the names that the stimulus
            // assignments and the selector case branches refer to.
            for (int k = 0; k < numChannels; k++) {
                vhdl = vhdl + "signal phi_ch" + k + "         : std_logic_vector (APR-1 downto 0);\n";
            }

            // Each channel gets its own sine register, plus a cosine register when both outputs
            // are on. output_select is the only process that writes them.
            for (int k = 0; k < numChannels; k++) {
                vhdl = vhdl + "signal sin_val_ch" + k + "         : std_logic_vector (MPR-1 downto 0);\n";
                if (params.wantSinAndCos) {
                    vhdl = vhdl + "signal cos_val_ch" + k + "         : std_logic_vector (MPR-1 downto 0);\n";
                }
            }
        }
        if (params.wantFreqMod) {
            // fmod is the signal mapped to the NCO port. The fmod_chK signals are sources that
            // input_select copies into it.
            vhdl = vhdl + "signal fmod      	: std_logic_vector (" + (params.aprf - 1) + " downto 0);\n";
            if (numChannels > 1) {
                for (int k = 0; k < numChannels; k++) {
                    vhdl = vhdl + "signal fmod_ch" + Integer.toString(k)  + "      	      : std_logic_vector (" + (params.aprf - 1) + " downto 0);\n";
                }
            }
        }
        if (params.wantPhaseMod) {
            // pmod and pmod_chK follow the same pattern as fmod, using the width taken from aprp.
            vhdl = vhdl + "signal pmod      	: std_logic_vector (" + (params.aprp - 1) + " downto 0);\n";
            if (numChannels > 1) {
                for (int k = 0; k < numChannels; k++) {
                    vhdl = vhdl + "signal pmod_ch" + k + "      	      : std_logic_vector (" + (params.aprp - 1) + " downto 0);\n";
                }
            }
        }
        // The selector width follows the channel count. Two channels use one bit, three or four
        // channels use two bits, and everything else uses three bits. The three-bit form and the
        // default branches of the selector processes handle at most eight channels. With one
        // channel these signals are declared but never used.
        if (numChannels == 2) {
            vhdl = vhdl + "signal sel_phi      : std_logic;\n";
            vhdl = vhdl + "signal sel_output   : std_logic;\n";
        } else if (numChannels == 3) {
            vhdl = vhdl + "signal sel_phi       : std_logic_vector(1 downto 0);\n";
            vhdl = vhdl + "signal sel_output    : std_logic_vector(1 downto 0);\n";
        } else if (numChannels == 4) {
            vhdl = vhdl + "signal sel_phi      : std_logic_vector(1 downto 0);\n";
            vhdl = vhdl + "signal sel_output  : std_logic_vector(1 downto 0);\n";
        } else {
            vhdl = vhdl + "signal sel_phi      : std_logic_vector(2 downto 0);\n";
            vhdl = vhdl + "signal sel_output   : std_logic_vector(2 downto 0);\n";
        }

        // out_valid carries the NCO's valid output. It gates both the file logging and the advance
        // of the output selector.
        vhdl = vhdl + "signal out_valid    : std_logic;\n";

        if (params.numBands > 1) {
            // write_sig starts at '0', so the hop processes see a clean rise when gen_writesig
            // raises it once reset ends.
            vhdl = vhdl + "signal write_sig    : std_logic := '0';\n";
            // address and freq_sel_sig both start at zero. gen_phiinci loads band 0 while address
            // still holds this initial value, and the NCO starts on band 0 until gen_freqselsig
            // first steps.
            vhdl = vhdl + "signal address      : std_logic_vector (" + (log2NumBands - 1) + " downto 0):= (others => '0');\n";
            vhdl = vhdl + "signal freq_sel_sig : std_logic_vector (" + (log2NumBands - 1) + " downto 0):= (others => '0');\n";
            vhdl = vhdl + "\n";

            // This is the number of clock cycles each band is held once band switching starts.
            final int holding_clock = 2048;

            vhdl = vhdl + "--Hopping frequency\n";
            // One constant is emitted per band, named freq_0 to freq_(n-1). gen_phiinci refers to
            // these names, so the two loops must cover the same range.
            for (int i = 0; i < params.numBands; i++) {
                // Band i runs at the base increment divided by the odd number 2i+1, rounded. An
                // increment of 1000 gives 1000, 333 and 200 for bands 0 to 2. The result is then
                // written as apr binary digits.
                final long hopping_freq = Math.round((double)params.increment/( 2*i + 1 ));
                // The constant is sized from params.apr, while the hop data port is sized from the
                // APR generic, whose default is that same value.
                vhdl = vhdl + "constant freq_" + i + " : std_logic_vector(" + Integer.toString(params.apr - 1) + " downto 0):=  \"" + long2BinaryString(hopping_freq,params.apr) + "\";\n";
            }

            vhdl = vhdl + "\n";
            vhdl = vhdl + "--Holding time, number of clock cycles\n";
            // holding_time is emitted as an integer constant, so gen_freqselsig can multiply it by
            // CYCLE to get a time.
            vhdl = vhdl + "constant holding_time : integer:= " + Integer.toString(holding_clock) + ";\n";
            vhdl = vhdl + "\n";
        }

        // Integer division drops an odd picosecond: 10001 gives a HALF_CYCLE of 5000 ps and a
        // CYCLE of 10000 ps.
        vhdl = vhdl + "constant HALF_CYCLE  : time := " + (periodInPicoSeconds / 2) + " ps;\n";
        // CYCLE is defined from HALF_CYCLE, so the two can never disagree. The clock generator's
        // wait of HALF_CYCLE*2 equals one CYCLE.
        vhdl = vhdl + "constant CYCLE       : time := 2*HALF_CYCLE;\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "\n";
        // Everything after begin is concurrent: the instantiation, the assignments and the
        // processes all run in parallel, and their order in the text does not matter.
        vhdl = vhdl + "begin\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "-- NCO component instantiation\n";
        vhdl = vhdl + "\n";
        // u1 is only a local label. The unit it names is the component declared above under
        // dutName.
        vhdl = vhdl + "u1: " + dutName + "\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "port map(  clk              => clk,\n";
        vhdl = vhdl + "           reset_n          => reset_n,\n";
        // The NCO's valid input is tied to clken, which is either the constant '1' or the output
        // of gen_clken.
        vhdl = vhdl + "           " + nco.getValidInputName() + "         => clken,\n";
        if (params.wantFreqMod) {
            vhdl = vhdl + "           " + nco.getFreqModName() + " => fmod,\n";
        }
        if (params.wantPhaseMod) {
            vhdl = vhdl + "           " + nco.getPhaseModName() + " => pmod,\n";
        }
        if (params.numBands > 1) {
            // In the hopping case the write strobe, the address and the band select are driven by
            // the generated gen_writesig, gen_address and gen_freqselsig processes.
            vhdl = vhdl + "           " + nco.getFreqHopWriteName() + "   => write_sig,\n";
            vhdl = vhdl + "           " + nco.getFreqHopAddressName() + " => address,\n";
            // Hop data and the single-band increment both come from phi. The port map uses named
            // association, so its order does not have to match the component declaration.
            vhdl = vhdl + "           " + nco.getFreqHopDataName() + "    => phi,\n";
            vhdl = vhdl + "           " + nco.getBandSelectionName() + "      => freq_sel_sig,\n";
        } else {
            // Only one of these two branches maps phi, so phi is connected to exactly one NCO
            // input.
            vhdl = vhdl + "           " + nco.getIncrementName() + "     => phi,\n";
        }
        vhdl = vhdl + "           " + nco.getSinOutputName() + "          => sin_val,\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "           " + nco.getCosOutputName() + "          => cos_val,\n";
        }
        // The last association has no trailing comma. Any mapping added after it needs a comma on
        // this line.
        vhdl = vhdl + "           " + nco.getValidOutputName() + "        => out_valid\n";
        vhdl = vhdl + " );\n";
        vhdl = vhdl + "\n";

        // This is a concurrent waveform: reset_n is low at time zero, rises once, and is never
        // driven again.
        vhdl = vhdl + "reset_n <= '0',\n";
        // Reset is held for twenty half cycles, which is ten clock periods. The hop-table write
        // waits for the same time.
        vhdl = vhdl + "           '1' after 20*HALF_CYCLE ;\n";

        // A constant clken is driven only when there is a single band. With more bands, gen_clken
        // is emitted instead, so clken always has exactly one driver.
        if (params.numBands == 1) {
            vhdl = vhdl + "clken   <= '1';\n";

            // A single channel writes the increment straight onto phi. With several channels each
            // value goes to phi_chK, and input_select moves the current one onto phi.
            if (numChannels == 1) {
                // The increment is written as an apr-bit binary literal: increment 5 with apr 8
                // gives "00000101".
                vhdl = vhdl + "phi<=\"" + long2BinaryString(params.increment, params.apr) + "\";\n";
            } else {
                for (int k = 0; k < numChannels; k++) {
                    // Channel k gets the base increment divided by k+1, using integer division. An
                    // increment of 1000 with three channels gives 1000, 500 and 333.
                    final long phiCh = params.increment / (k + 1);
                    vhdl = vhdl + "phi_ch" + Integer.toString(k) + "<=\"" + long2BinaryString(phiCh, params.apr) + "\";\n";
                }
            }
        }

        if (params.wantFreqMod) {
            if (numChannels > 1) {
                for (int k = 0; k < numChannels; k++) {
                    // Channel k gets k times a sixteenth of the modulation range. With aprf 32
                    // that is 0, 2^28 and 2^29 for channels 0 to 2. Channel 0 receives zero here,
                    // while the single-channel case below receives freqIncr. At eight channels the
                    // largest value is 7*2^(aprf-4), which still fits in aprf bits.
                    vhdl = vhdl + "fmod_ch" + k + "<=\"" + long2BinaryString(k * freqIncr, params.aprf) + "\";\n";
                }
            } else {
                vhdl = vhdl + "fmod<=\"" + long2BinaryString(freqIncr, params.aprf) + "\";\n";
            }
        }

        if (params.wantPhaseMod) {
            if (numChannels > 1) {
                for (int k = 0; k < numChannels; k++) {
                    // Phase offsets are written as decimal integers passed through int2ustd, so
                    // channel k gets k times phaseIncr. With aprp 16, channels 0 to 2 get 0, 4096
                    // and 8192.
                    vhdl = vhdl + "pmod_ch" + k + "<= int2ustd(" + Long.toString(k * phaseIncr) + "," + params.aprp + ");\n";
                }
            } else {
                // The single channel gets one phaseIncr, the same way the single-channel fmod gets
                // one freqIncr.
                vhdl = vhdl + "pmod<=int2ustd(" + Long.toString(phaseIncr) + "," + params.aprp + ");\n";
            }
        }
        vhdl = vhdl + "\n";
        vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
        vhdl = vhdl + "-- Testbench Clock Generation\n";
        vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
        // clk is driven low at the start of each pass, and its rise is scheduled HALF_CYCLE later.
        // With a 10000 ps period the falling edges come at 0, 10000, 20000 ps and the rising edges
        // at 5000, 15000 ps. The loop never exits, so the run lasts until the simulator is stopped
        // or reaches its time limit.
        vhdl = vhdl + "clk_gen : process\n";
        vhdl = vhdl + "begin\n";
        vhdl = vhdl + "   loop\n";
        vhdl = vhdl + "       clk<='0' ,\n";
        vhdl = vhdl + "     	     '1'  after HALF_CYCLE;\n";
        vhdl = vhdl + "       wait for HALF_CYCLE*2;\n";
        vhdl = vhdl + "   end loop;\n";
        vhdl = vhdl + "end process;\n";
        vhdl = vhdl + "\n";
        vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
        vhdl = vhdl + "-- Output Sinusoidal Signals to Text Files\n";
        vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
        // The process is sensitive only to clk, and it acts only in the rising-edge branch.
        vhdl = vhdl + "testbench_o : process(clk)\n";
        // The file names are fixed. write_mode truncates the files each time the simulation runs.
        // They are created relative to the simulator's working directory.
        vhdl = vhdl + "file sin_file 		: text open write_mode is \"fsin_o_test_hdl.txt\";\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "file cos_file 		: text open write_mode is \"fcos_o_test_hdl.txt\";\n";
        }
        // ls and lc are line buffers. writeline empties each one as it writes it out, so every
        // sample starts on a new line.
        vhdl = vhdl + "variable ls			: line;\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "variable lc			: line;\n";
        }
        // These integer variables hold the converted samples between the conversion and the write.
        vhdl = vhdl + "variable sin_int	: integer ;\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "variable cos_int	: integer ;\n";
        }
        vhdl = vhdl + "\n";
        vhdl = vhdl + "  begin\n";
        vhdl = vhdl + "    if rising_edge(clk) then\n";
        // A sample is logged only after reset and only when it is marked valid, one integer per
        // line. Each line of the file therefore corresponds to one valid output.
        vhdl = vhdl + "      if(reset_n='1' and out_valid='1') then\n";
        // Because std_logic_signed is in use, conv_integer reads the vector as two's complement.
        // Negative amplitudes are written as negative integers.
        vhdl = vhdl + "        sin_int := conv_integer(sin_val);\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "        cos_int := conv_integer(cos_val);\n";
        }
        // write formats the integer in decimal into the line buffer, and writeline then appends
        // that line to the file.
        vhdl = vhdl + "        write(ls,sin_int);\n";
        vhdl = vhdl + "        writeline(sin_file,ls);\n";
        if (params.wantSinAndCos) {
            vhdl = vhdl + "        write(lc,cos_int);\n";
            vhdl = vhdl + "        writeline(cos_file,lc);\n";
        }
        vhdl = vhdl + "     end if;		\n";
        vhdl = vhdl + "	end if;		\n";
        vhdl = vhdl + "end process testbench_o;\n";
        vhdl = vhdl + "\n";

        // The two selector processes are emitted only for several channels. input_select
        // time-multiplexes the per-channel inputs onto the NCO on falling edges, and output_select
        // spreads the NCO outputs back into per-channel signals on rising edges.
        if (numChannels > 1) {
            vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
            vhdl = vhdl + "-- Input Phase Increment Channel Selector\n";
            vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
            vhdl = vhdl + "input_select : process(clk) is\n";
            vhdl = vhdl + "  begin\n";
            // The inputs change on the falling edge. That keeps them half a cycle away from the
            // rising edge on which the output side samples.
            vhdl = vhdl + "    if(falling_edge(clk)) then\n";
            // While reset is low, the inputs and the counter are cleared, so channel 0 is the
            // first one presented after reset.
            vhdl = vhdl + "      if(reset_n='0') then\n";
            vhdl = vhdl + "        phi  <= (others=>'0');\n";
            if (params.wantFreqMod) {
                vhdl = vhdl + "        fmod <= (others=>'0');\n";
            }
            if (params.wantPhaseMod) {
                vhdl = vhdl + "        pmod <= (others=>'0');\n";
            }
            // Two channels use a single std_logic counter, which is cleared with a bit literal.
            // Wider counters are cleared with an others aggregate.
            if (numChannels == 2) {
                vhdl = vhdl + "        sel_phi <= '0';\n";
            } else {
                vhdl = vhdl + "        sel_phi <= (others=>'0');\n";
            }
            // The counter advances only while clken is high. With one band clken is the constant
            // '1'; with more bands it waits for gen_clken.
            vhdl = vhdl + "      elsif(clken='1') then\n";
            if (numChannels == 2) {
                vhdl = vhdl + "        sel_phi <= not(sel_phi);\n";
            } else if (numChannels == 3) {
                vhdl = vhdl + "        if sel_phi = \"10\" then\n";
                vhdl = vhdl + "            sel_phi <= \"00\";\n";
                vhdl = vhdl + "        else\n";
                // A two-bit counter would run to "11", so it is forced back to "00" after the
                // third channel.
                vhdl = vhdl + "            sel_phi <= sel_phi + int2ustd(1,2);\n";
                vhdl = vhdl + "        end if                   ;\n";
            } else if (numChannels == 4) {
                // With four channels the two-bit counter wraps from "11" to "00" by itself, so no
                // explicit reset is needed.
                vhdl = vhdl + "        sel_phi <= sel_phi + int2ustd(1,2);\n";
            } else if (numChannels == 5) {
                // Five to seven channels use a three-bit counter that is forced back to "000" at
                // the code for the last channel: "100" for five, "101" for six and "110" for
                // seven.
                vhdl = vhdl + "        if sel_phi = \"100\" then\n";
                vhdl = vhdl + "            sel_phi <= \"000\";\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_phi <= sel_phi + int2ustd(1,3);\n";
                vhdl = vhdl + "        end if                   ;\n";
            } else if (numChannels == 6) {
                vhdl = vhdl + "        if sel_phi = \"101\" then\n";
                vhdl = vhdl + "            sel_phi <= \"000\";\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_phi <= sel_phi + int2ustd(1,3);\n";
                vhdl = vhdl + "        end if                   ;\n";
            } else if (numChannels == 7) {
                vhdl = vhdl + "        if sel_phi = \"110\" then\n";
                vhdl = vhdl + "            sel_phi <= \"000\";\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_phi <= sel_phi + int2ustd(1,3);\n";
                vhdl = vhdl + "        end if                   ;\n";
            } else {
                // With eight channels the three-bit counter wraps by itself. Counts 5 to 7 need
                // the explicit resets above.
                vhdl = vhdl + "        sel_phi <= sel_phi + int2ustd(1,3);\n";
            }
            // The case statements read sel_phi as it stood before this edge, because a VHDL signal
            // assignment takes effect only once the process suspends. The first enabled falling
            // edge therefore loads channel 0 while the counter moves to 1, so channel k follows
            // channel k-1 in strict order.
            if (numChannels == 2) {
                vhdl = vhdl + "        if(sel_phi='0') then\n";
                vhdl = vhdl + "          phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "          fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "          pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "          phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "          fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "          pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "        end if;\n";
            } else if (numChannels == 3) {
                // Each branch loads phi and, when enabled, fmod and pmod from the same channel, so
                // all inputs of one channel reach the NCO together.
                vhdl = vhdl + "        case sel_phi is\n";
                vhdl = vhdl + "          when \"00\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "          when \"01\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "          when \"10\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch2;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch2;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch2;\n";
                }
                // std_logic has nine values per bit, so a VHDL case on a vector needs a
                // when-others branch to be complete. Here it falls back to channel 0.
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if(params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if( params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 4) {
                // Four channels use every two-bit code, but when others is still needed to cover
                // the non-binary std_logic values.
                vhdl = vhdl + "        case sel_phi is\n";
                vhdl = vhdl + "          when \"00\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "          when \"01\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "          when \"10\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch2;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch2;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch2;\n";
                }
                vhdl = vhdl + "          when \"11\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch3;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch3;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch3;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 5) {
                vhdl = vhdl + "        case sel_phi is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if( params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if ( params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch2;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch2;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch2;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch3;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch3;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch3;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch4;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch4;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch4;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 6) {
                vhdl = vhdl + "        case sel_phi is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch2;\n";
                if( params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch2;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch2;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch3;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch3;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch3;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch4;\n";
                if(params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch4;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch4;\n";
                }
                vhdl = vhdl + "          when \"101\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch5;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch5;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch5;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 7) {
                vhdl = vhdl + "        case sel_phi is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch2;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch2;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch2;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch3;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch3;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch3;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch4;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch4;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch4;\n";
                }
                vhdl = vhdl + "          when \"101\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch5;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch5;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch5;\n";
                }
                vhdl = vhdl + "          when \"110\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch6;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch6;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch6;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else {
                // The eight-channel table covers all three-bit codes. Its when others branch
                // catches only vectors holding values such as 'U' or 'X'.
                vhdl = vhdl + "        case sel_phi is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch1;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch1;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch1;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch2;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch2;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch2;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch3;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch3;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch3;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch4;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch4;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch4;\n";
                }
                vhdl = vhdl + "          when \"101\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch5;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch5;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch5;\n";
                }
                vhdl = vhdl + "          when \"110\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch6;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch6;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch6;\n";
                }
                vhdl = vhdl + "          when \"111\" =>\n";
                vhdl = vhdl + "            phi <= phi_ch7;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch7;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch7;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            phi <= phi_ch0;\n";
                if (params.wantFreqMod) {
                    vhdl = vhdl + "            fmod <= fmod_ch0;\n";
                }
                if (params.wantPhaseMod) {
                    vhdl = vhdl + "            pmod <= pmod_ch0;\n";
                }
                vhdl = vhdl + "        end case;\n";
            }
            vhdl = vhdl + "      end if;\n";
            vhdl = vhdl + "    end if;\n";
            vhdl = vhdl + "  end process input_select;\n";
            vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
            vhdl = vhdl + "-- Output Phase Channel Selector\n";
            vhdl = vhdl + "-----------------------------------------------------------------------------------------------\n";
            // output_select samples the NCO outputs on the same rising edge as testbench_o, so
            // each per-channel copy and each logged line come from the same value.
            vhdl = vhdl + "output_select : process(clk) is\n";
            vhdl = vhdl + "  begin\n";
            vhdl = vhdl + "    if(rising_edge(clk)) then\n";
            vhdl = vhdl + "      if(reset_n='0') then\n";
            // Reset clears every per-channel sine register, and every cosine register when both
            // outputs are on.
            for (int k = 0; k < numChannels; k++) {
                vhdl = vhdl + "        sin_val_ch" + Integer.toString(k) + " <= (others=>'0');\n";
                if (params.wantSinAndCos) {
                    vhdl = vhdl + "        cos_val_ch" + Integer.toString(k) + " <= (others=>'0');\n";
                }
            }
            // As on the input side, the one-bit counter is cleared with a bit literal and the
            // wider ones with an aggregate.
            if (numChannels == 2) {
                vhdl = vhdl + "        sel_output  <= '0';\n";
            } else {
                vhdl = vhdl + "        sel_output  <= (others=>'0');\n";
            }
            // The output channel advances only on cycles where a sample is valid and the clock
            // enable is high. This keeps it in step with the input selector, which advances only
            // while clken is high.
            vhdl = vhdl + "      elsif(out_valid='1' and clken='1') then\n";

            // The toggle and the if both run on the same edge, but the if still reads the old
            // counter value. The first valid sample goes to channel 0 and the next to channel 1.
            if (numChannels == 2) {
                vhdl = vhdl + "        sel_output <= not(sel_output);\n";
                vhdl = vhdl + "        if(sel_output='0') then\n";
                vhdl = vhdl + "          sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "          cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "          sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "          cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "        end if;\n";
            } else if (numChannels == 3) {
                // Three channels force the two-bit counter back to "00" after "10", the same as
                // the input-side counter does.
                vhdl = vhdl + "        if sel_output = \"10\" then\n";
                vhdl = vhdl + "            sel_output <= \"00\"  ;\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_output <= sel_output + int2ustd(1,2);\n";
                vhdl = vhdl + "        end if;\n";
                // As on the input side, this case reads the value of sel_output from before the
                // increment above. The first valid sample goes to channel 0, the next to channel
                // 1, and so on. The output order must match the order in which the input selector
                // presents channels.
                vhdl = vhdl + "        case sel_output is\n";
                vhdl = vhdl + "          when \"00\" =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"01\" =>\n";
                vhdl = vhdl + "            sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"10\" =>\n";
                vhdl = vhdl + "            sin_val_ch2 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch2 <= cos_val;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 4) {
                // With four channels the two-bit counter wraps on its own, so there is no explicit
                // reset branch.
                vhdl = vhdl + "        sel_output <= sel_output + int2ustd(1,2);\n";
                vhdl = vhdl + "        case sel_output is\n";
                vhdl = vhdl + "          when \"00\" =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"01\" =>\n";
                vhdl = vhdl + "            sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"10\" =>\n";
                vhdl = vhdl + "            sin_val_ch2 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch2 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"11\" =>\n";
                vhdl = vhdl + "            sin_val_ch3 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch3 <= cos_val;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 5) {
                // The five, six and seven channel branches reset at "100", "101" and "110",
                // matching the input counter for the same channel count.
                vhdl = vhdl + "        if sel_output = \"100\" then\n";
                vhdl = vhdl + "            sel_output <= \"000\"  ;\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_output <= sel_output + int2ustd(1,3);\n";
                vhdl = vhdl + "        end if;\n";
                vhdl = vhdl + "        case sel_output is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            sin_val_ch2 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch2 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            sin_val_ch3 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch3 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            sin_val_ch4 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch4 <= cos_val;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 6) {
                vhdl = vhdl + "        if sel_output = \"101\" then\n";
                vhdl = vhdl + "            sel_output <= \"000\"  ;\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_output <= sel_output + int2ustd(1,3);\n";
                vhdl = vhdl + "        end if;\n";
                vhdl = vhdl + "        case sel_output is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            sin_val_ch2 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch2 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            sin_val_ch3 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch3 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            sin_val_ch4 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch4 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"101\" =>\n";
                vhdl = vhdl + "            sin_val_ch5 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch5 <= cos_val;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else if (numChannels == 7) {
                vhdl = vhdl + "        if sel_output = \"110\" then\n";
                vhdl = vhdl + "            sel_output <= \"000\"  ;\n";
                vhdl = vhdl + "        else\n";
                vhdl = vhdl + "            sel_output <= sel_output + int2ustd(1,3);\n";
                vhdl = vhdl + "        end if;\n";
                vhdl = vhdl + "        case sel_output is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            sin_val_ch2 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch2 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            sin_val_ch3 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch3 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            sin_val_ch4 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch4 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"101\" =>\n";
                vhdl = vhdl + "            sin_val_ch5 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch5 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"110\" =>\n";
                vhdl = vhdl + "            sin_val_ch6 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch6 <= cos_val;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        end case;\n";
            } else {
                // With eight channels the three-bit counter wraps from "111" to "000" on its own.
                vhdl = vhdl + "        sel_output <= sel_output + int2ustd(1,3);\n";
                vhdl = vhdl + "        case sel_output is\n";
                vhdl = vhdl + "          when \"000\" =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"001\" =>\n";
                vhdl = vhdl + "            sin_val_ch1 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch1 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"010\" =>\n";
                vhdl = vhdl + "            sin_val_ch2 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch2 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"011\" =>\n";
                vhdl = vhdl + "            sin_val_ch3 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch3 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"100\" =>\n";
                vhdl = vhdl + "            sin_val_ch4 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch4 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"101\" =>\n";
                vhdl = vhdl + "            sin_val_ch5 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch5 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"110\" =>\n";
                vhdl = vhdl + "            sin_val_ch6 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch6 <= cos_val;\n";
                }
                vhdl = vhdl + "          when \"111\" =>\n";
                vhdl = vhdl + "            sin_val_ch7 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch7 <= cos_val;\n";
                }
                vhdl = vhdl + "          when others =>\n";
                vhdl = vhdl + "            sin_val_ch0 <= sin_val;\n";
                if (wantSinAndCos) {
                    vhdl = vhdl + "            cos_val_ch0 <= cos_val;\n";
                }
                vhdl = vhdl + "        end case;\n";
            }
            vhdl = vhdl + "      end if;\n";
            vhdl = vhdl + "    end if;\n";
            vhdl = vhdl + "  end process output_select;\n";
        }

        // These processes run concurrently, so the order in which their text is appended does not
        // affect simulation.
        if (params.numBands > 1) {
            // Every process below uses int2ustd or the hop signals, which are declared only when
            // numBands > 1.
            vhdl = vhdl + addGenClken();
            // The helpers receive log2NumBands, so every address compared or assigned through
            // int2ustd has the same width as the declared address signal.
            vhdl = vhdl + addGenWriteSig(params.numBands, log2NumBands);
            vhdl = vhdl + addGenAddress(params.numBands, log2NumBands);
            vhdl = vhdl + addGenPhiIncI(params.numBands, log2NumBands);
            vhdl = vhdl + addGenFreqSelSig(params.numBands);
        }

        // This closes the architecture opened earlier, and nothing is appended after it.
        vhdl = vhdl + "end tb;\n";

        return vhdl;
    }

    /**
     * Generates the process that holds the clock enable low until the hop table has been written,
     * then raises it for the rest of the run.
     */
    private static String addGenClken() {
        // Only the process text is returned. clken, write_sig and CYCLE must already be declared
        // in the text that comes before it.
        String text = "";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "-- Generate clken;\n";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        // The process has no sensitivity list and ends with a bare wait, so its statements run
        // exactly once.
        text = text + "gen_clken : process\n";
        text = text + "  begin\n";
        // clken stays low for the whole table write and for two cycles on each side of it. The NCO
        // therefore runs only after every hop frequency is loaded. The final wait makes this a
        // one-shot process.
        text = text + "    clken <= '0';\n";
        text = text + "\n";
        // wait until resumes only on a change of write_sig that makes the condition true. Here
        // that is the single rise made by gen_writesig after reset.
        text = text + "    wait until write_sig = '1';\n";
        text = text + "    wait for (2*CYCLE);\n";
        // gen_writesig lowers write_sig only once, so this wait resumes at the end of the
        // table-write pulse.
        text = text + "    wait until write_sig = '0';\n";
        text = text + "    wait for (2*CYCLE);\n";
        text = text + "\n";
        // From here on clken stays high, which starts input_select and gen_freqselsig.
        text = text + "    clken <= '1';\n";
        text = text + "\n";
        text = text + "    wait;\n";
        text = text + "  end process gen_clken;\n";
        text = text + "\n";
        return text;
    }

    /**
     * Generates a single write pulse that starts at reset release and covers every table address.
     */
    private static String addGenWriteSig(final int numBands, final int log2NumBands) {
        // With 4 bands, the address reaches 3 six cycles after write_sig rises, and the two extra
        // cycles make the pulse eight cycles long.
        String text = "";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "-- Generate write_sig;\n";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "gen_writesig : process\n";
        text = text + "  begin\n";
        // Twenty half cycles equals the reset release time set on reset_n, so the table write
        // starts as soon as reset ends.
        text = text + "    wait for (20*HALF_CYCLE);\n";
        // write_sig is raised only once, and gen_clken, gen_address and gen_phiinci all key on
        // this rise.
        text = text + "    write_sig <= '1';\n";
        text = text + "\n";
        // The write pulse stays high until the address has reached the last band, plus two cycles.
        // By then gen_phiinci has driven the last table entry onto phi.
        text = text + "    wait until address =  int2ustd(" + (numBands - 1) + "," + log2NumBands +");\n";
        text = text + "    wait for (2*CYCLE);\n";
        // Lowering write_sig releases the second wait in gen_clken.
        text = text + "    write_sig <= '0';\n";
        text = text + "\n";
        // The bare wait suspends the process for good, so the write pulse is never repeated.
        text = text + "    wait;\n";
        text = text + "  end process gen_writesig;\n";
        text = text + "\n";
        return text;
    }

    /**
     * Generates the table address sequence, stepping once every two cycles while the write pulse
     * is high.
     */
    private static String addGenAddress(final int numBands, final int log2NumBands) {
        // address is stepped with the "+" from std_logic_signed, which the library clauses at the
        // top of the file make visible.
        String text = "";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "-- Generate address\n";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "gen_address : process\n";
        text = text + "  begin\n";
        // The loop starts only once the pulse is high, so address stays at 0 while gen_phiinci
        // loads band 0.
        text = text + "    wait until write_sig = '1';\n";
        text = text + "\n";
        // This loop steps the address once every two cycles, numBands times in all. With a
        // power-of-two band count the last step wraps the address to zero: 4 bands with 2 bits
        // give 1, 2, 3, 0.
        text = text + "    for i in 0 to " + (numBands - 1) + " loop\n";
        // The wait comes before each step, so each address is held for two cycles. With 3 bands
        // and a 10000 ps period, the steps land 20000, 40000 and 60000 ps after write_sig rises.
        text = text + "      wait for 2*CYCLE;\n";
        text = text + "      address <= (address + 1);\n";
        text = text + "    end loop;\n";
        text = text + "\n";
        text = text + "    wait until address = int2ustd(" + (numBands - 1) + "," + log2NumBands + ");\n";
        text = text + "    address <= int2ustd(0," + log2NumBands + ");\n";
        text = text + "  end process gen_address;\n";
        text = text + "\n";
        return text;
    }

    /**
     * Generates one wait-and-assign pair per band, each driving that band's constant onto phi.
     */
    private static String addGenPhiIncI(final int numBands, final int log2NumBands) {
        // One wait-and-assign pair is written per band, in band order. The process has no final
        // bare wait, so after the last band it returns to the first wait and again waits for
        // address 0 with write_sig high.
        String text = "";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "-- Generate phi_inc_i\n";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "gen_phiinci : process\n";
        text = text + "  begin\n";
        for (int k = 0; k < numBands; k++) {
            // The wait condition is re-evaluated whenever address or write_sig changes. Band 0 is
            // therefore picked up when write_sig rises while address still holds 0, and each later
            // band is picked up when the address counter reaches it. phi carries the table data
            // for the entry being written.
            text = text + "    wait until address = int2ustd(" + k + "," + log2NumBands + ") and write_sig = '1';\n";
            // phi takes the constant freq_k that was declared for band k in the hopping-frequency
            // loop.
            text = text + "    phi <= freq_" + Integer.toString(k) + ";\n";
            text = text + "\n";
        }
        text = text + "  end process gen_phiinci;\n";
        text = text + "\n";
        return text;
    }

    /**
     * Generates the band-select sequence, holding each band for holding_time cycles.
     */
    private static String addGenFreqSelSig(final int numBands) {
        // Only the process text is returned. It relies on clken, freq_sel_sig, holding_time and
        // CYCLE being declared earlier.
        String text = "";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "-- Generate freq_sel_sig\n";
        text = text + "-----------------------------------------------------------------------------------------------\n";
        text = text + "gen_freqselsig : process\n";
        text = text + "  begin\n";
        text = text + "\n";
        // Band switching starts only once clken is high. Each band is then held for holding_time
        // cycles: with 2048 and 4 bands, freq_sel_sig steps at 2048, 4096, 6144 and 8192 cycles.
        // The last step wraps to 0 when the band count is a power of two.
        text = text + "    wait until clken = '1';\n";
        text = text + "\n";
        // The numBands wait-and-increment pairs are unrolled in Java rather than written as a VHDL
        // loop: 3 bands give three pairs.
        for (int k = 0; k < numBands; k++) {
            text = text + "    wait for (holding_time*CYCLE);\n";
            // The increment uses the "+" from std_logic_signed on the log2NumBands-bit select
            // vector.
            text = text + "    freq_sel_sig <= (freq_sel_sig + 1);\n";
            text = text + "\n";
        }
        // After the last step the process parks on a bare wait, so freq_sel_sig keeps its final
        // value for the rest of the run.
        text = text + "    wait;\n";
        text = text + "  end process gen_freqselsig;\n";
        text = text + "\n";
        return text;
    }

}
