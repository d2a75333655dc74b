/*
 * Emits the Verilog body of an NCO that reads sine and, optionally, cosine values from lookup ROMs
 * addressed by the top bits of the phase. generateArch first adds the hex ROM images to the
 * fileset. It then prints fragments in a fixed order: parameters, ports, wires, pipeline
 * registers, frequency modulation, accumulator, dither, phase modulation, address generator, ROMs
 * and output stage. Each private writer returns a Verilog string and registers the library module
 * it instantiates in the fileset. The instances read _pipelined copies of signals whose base names
 * writePipeline passes to declarePipeline.
 */
package com.torrazo.dsp.nco;

import java.io.PrintWriter;

class LargeRomNetList extends NCONetList {

    LargeRomNetList(Parameters params, FilesetContents fileset) {
        super(params, fileset);
    }

    /**
     * rsf and rcf hold the hex file names that generateArch adds to the fileset. The ROM instances
     * refer to these parameter names rather than to the files.
     */
    private String writeParameterList(String sinHexInstance, String cosHexInstance) {
        String s = "";
        s = s + "parameter mpr = " + params.mpr + ";\n";
        s = s + "parameter apr = " + params.apr + ";\n";
        s = s + "parameter apri= " + params.apri + ";\n";
        s = s + "parameter aprf= " + params.aprf + ";\n";
        s = s + "parameter aprp= " + params.aprp + ";\n";
        // aprid is five bits wider than the integer phase: apri = 10 gives 15. This is the width
        // of the dithered phase copy that the address generator slices.
        s = s + "parameter aprid=" + (params.apri + 5) + ";\n";
        s = s + "parameter dpri= " + params.dpri + ";\n";
        // ROM data width equals the output width and address width equals the integer phase bits,
        // so the depth rnw is 2^apri. For example, apri = 10 gives raw = 10 and rnw = 1024.
        s = s + "parameter rdw = " + params.mpr + ";\n";
        s = s + "parameter raw = " + params.apri + ";\n";
        s = s + "parameter rnw = " + (int) Math.pow(2, params.apri) + ";\n";
        s = s + "parameter rsf = \"" + sinHexInstance + ".hex\";\n";
        if (params.wantSinAndCos)
            s = s + "parameter rcf = \"" + cosHexInstance + ".hex\";\n";
        return s;
    }

    /**
     * rxc_w and cos_o_w are declared even for sine-only builds. fcos_o_w is declared only when
     * cosine is wanted.
     */
    private String writeLargeRomSignals() {
        String s = "";
        s = s + "wire [apr-1:0]  phi_inc_i_w;\n";
        if (params.wantFreqMod)
            s = s + "wire [aprf-1:0] freq_mod_i_w;\n";
        if (params.wantPhaseMod)
            s = s + "wire [aprp-1:0] phase_mod_i_w;\n";
        s = s + "wire [raw-1:0] raxx001w;\n";
        s = s + "wire [apr-1:0] phi_acc_w;\n";
        if (params.wantFreqMod) {
            s = s + "wire [apr-1:0] phi_acc_w_fmi;\n";
            s = s + "wire [apr-1:0] phi_acc_w_fmo;\n";
        }
        if (params.wantPhaseMod) {
            s = s + "wire [aprp-1:0] phi_acc_w_pmi;\n";
            s = s + "wire [aprp-1:0] phi_acc_w_pmo;\n";
            s = s + "wire [aprp-1:0] phi_acc_w_t;\n";
        }
        s = s + writeDitherSignals();


        s = s + "wire [apri-1:0] phi_acc_w_addr;\n";
        s = s + "wire [mpr-1:0] sin_o_w;\n";
        s = s + "wire [mpr-1:0] cos_o_w;\n";
        s = s + "wire [mpr-1:0] rxs_w;\n";
        s = s + "wire [mpr-1:0] rxc_w;\n";
        s = s + "wire [mpr-1:0] fsin_o_w;\t\n";
        if (params.wantSinAndCos)
            s = s + "wire [mpr-1:0] fcos_o_w;\t\n";
        s = s + "wire out_valid_w;\n";
        return s;
    }

    /**
     * Picks the ROM address source by priority: the phase-modulated phase, else the dithered
     * phase, else the plain accumulator, taking the top raw bits in each case. With apr = 32 and
     * raw = 10, the plain case slices phi_acc_w[31:22].
     */
    private String writeAddressGenerator() {
        String s = "";
        fileset.addLibraryUnit("asj_gal");
        s = s + "asj_gal ux009( .clk(clk),\n";
        s = s + "                   .reset(reset_pipelined),\n";
        s = s + "                   .clken(" + getValidInputName() + "_pipelined),\n";
        if (params.wantPhaseMod)
            s = s + "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-raw]),\n";
        else if (params.wantDither)
            s = s + "                   .phi_acc_w(phi_acc_w_d_pipelined[aprid-1:aprid-raw]),\n";
        else
            s = s + "                   .phi_acc_w(phi_acc_w[apr-1:apr-raw]),\n";
        s = s + "                   .rom_add(raxx001w)\n";
        s = s + "                   );\n";
        s = s + "defparam ux009.raw = raw;\n";
        if (params.wantDither)
            s = s + "defparam ux009.apr = raw;\n";
        else
            s = s + "defparam ux009.apr = raw;\n";

        return s;
    }

    /**
     * initFile is a Verilog parameter name (rsf or rcf), emitted unquoted so the defparam resolves
     * to the path set in the parameter list. ramComponentID is appended to the instance name,
     * giving ux0120 for sine and ux0121 for cosine so the two ROMs stay distinct.
     */
    private String writeLargeAltSyncRam(String initFile, WaveType type, String ramComponentID) {
        String s = "";
        fileset.addLibraryUnit("asj_nco_as_m_cen");
        s = s + "asj_nco_as_m_cen ux012" + ramComponentID + "(.clk(clk),\n";
        s = s + "                   .clken (" + getValidInputName() + "_pipelined),\n";
        // The address comes from the raxx001w copy that writePipeline builds with depth 3, not
        // from the address generator output directly.
        s = s + "                   .raxx (raxx001w_pipelined[raw-1:0]),\n";
        if (type == WaveType.SIN)
            s = s + "                   .srw_int_res(rxs_w[mpr-1:0])\n";
        else
            s = s + "                   .srw_int_res(rxc_w[mpr-1:0])\n";
        s = s + "                   );\n";
        s = s + "defparam ux012" + ramComponentID + ".mpr = mpr;\n";
        s = s + "defparam ux012" + ramComponentID + ".rdw = rdw;\n";
        s = s + "defparam ux012" + ramComponentID + ".raw = raw;\n";
        s = s + "defparam ux012" + ramComponentID + ".rnw = rnw;\n";
        s = s + "defparam ux012" + ramComponentID + ".rf = " + initFile + ";\n";
        s = s + "defparam ux012" + ramComponentID + ".dev = \"" + params.family + "\";\n";

        return s;
    }

    /**
     * Sine goes through ux122 and cosine through ux123, each fed from the depth-1 ROM data copy.
     * The output ports take the depth-2 copies of the instance outputs.
     */
    private String writeOutputStage() {
        String s = "";
        fileset.addLibraryUnit("asj_nco_mob_rw");
        s = s + "asj_nco_mob_rw ux122(.data_in(rxs_w_pipelined),\n";
        s = s + "                     .data_out(fsin_o_w),\n";
        s = s + "                     .reset(reset_pipelined),\n";
        s = s + "                     .clken(" + getValidInputName() + "_pipelined),\n";
        s = s + "                     .clk(clk)\n";
        s = s + ");\n";
        s = s + "defparam ux122.mpr = mpr;\n";
        s = s + "defparam ux122.sel = 0;\n";
        if (params.wantSinAndCos) {
            s = s + "asj_nco_mob_rw ux123(.data_in(rxc_w_pipelined),\n";
            s = s + "                     .data_out(fcos_o_w),\n";
            s = s + "                     .reset(reset_pipelined),\n";
            s = s + "                     .clken(" + getValidInputName() + "_pipelined),\n";
            s = s + "                     .clk(clk)\n";
            s = s + ");\n";
            s = s + "defparam ux123.mpr = mpr;\n";
            s = s + "defparam ux123.sel = 0;\n";

        }
        s = s + "assign " + getSinOutputName() + " = fsin_o_w_pipelined;\n";
        if (params.wantSinAndCos) {
            s = s + "assign " + getCosOutputName() + " = fcos_o_w_pipelined;\n";
        }
        return s;
    }

    /**
     * All declarations are emitted as one block before any register logic. Each optional signal
     * sits under the same condition in both lists, so a signal added to one list must be mirrored
     * in the other with the same depth. Input controls get six stages, outputs two, ROM address
     * three, ROM data one and the dithered phase zero.
     */
    private String writePipeline() {
        String s = "";
        int num_in_stages = 6;
        int num_out_stages = 2;

        s = s + "//Pipelining for Hyper Retimer starts from here\n";
        s = s + "parameter hyper_pipeline = " + (params.hyperPipeline ? 1 : 0) + ";\n";
        s = s + "integer i;\n\n";

        s = s + declarePipeline("reset", num_in_stages, "1");
        s = s + declarePipeline("clken", num_in_stages, "1");
        s = s + declarePipeline("phi_inc_i", num_in_stages, "apr");
        if (params.wantFreqMod)
            s = s + declarePipeline("freq_mod_i", num_in_stages, "aprf");
        if (params.wantPhaseMod)
            s = s + declarePipeline("phase_mod_i", num_in_stages, "aprp");
        s = s + declarePipeline("out_valid_w", num_out_stages, "1");
        s = s + declarePipeline("fsin_o_w", num_out_stages, "mpr");
        s = s + declarePipeline("raxx001w", 3, "raw");
        s = s + declarePipeline("rxs_w", 1, "mpr");
        if (params.wantSinAndCos) {
            s = s + declarePipeline("fcos_o_w", num_out_stages, "mpr");
            s = s + declarePipeline("rxc_w", 1, "mpr");
        }
        if (params.wantDither) {
            s = s + declarePipeline("phi_acc_w_d", 0, "aprid");
        }
        // With more than one band, the band write strobe, address and frequency select are
        // pipelined like the other inputs, at width log2numba.
        if (params.numBands > 1) {
            s = s + declarePipeline("write_sig", num_in_stages, "1");
            s = s + declarePipeline("address", num_in_stages, "log2numba");
            s = s + declarePipeline("freq_sel_sig", num_in_stages, "log2numba");
        }

        s = s + addPipeline("reset", num_in_stages);
        s = s + addPipeline("clken", num_in_stages);
        s = s + addPipeline("phi_inc_i", num_in_stages);
        if (params.wantFreqMod)
            s = s + addPipeline("freq_mod_i", num_in_stages);
        if (params.wantPhaseMod)
            s = s + addPipeline("phase_mod_i", num_in_stages);
        s = s + addPipeline("out_valid_w", num_out_stages);
        s = s + addPipeline("fsin_o_w", num_out_stages);
        s = s + addPipeline("raxx001w", 3);
        s = s + addPipeline("rxs_w", 1);
        if (params.wantSinAndCos) {
            s = s + addPipeline("fcos_o_w", num_out_stages);
            s = s + addPipeline("rxc_w", 1);
        }
        if (params.wantDither) {
            s = s + addPipeline("phi_acc_w_d", 0);
        }
        if (params.numBands > 1) {
            s = s + addPipeline("write_sig", num_in_stages);
            s = s + addPipeline("address", num_in_stages);
            s = s + addPipeline("freq_sel_sig", num_in_stages);
        }
        return s;
    }

    /**
     * The hex images are built from mpr and apri, the same values that set rdw and raw. Their ids
     * sin_table and cos_table become key prefixes in the Tcl map, such as sin_table_name and
     * sin_table_contents.
     */
    @Override
    protected void generateArch(PrintWriter netlist) {
        String sinHexInstance = params.instanceName + "_sin";
        String cosHexInstance = params.instanceName + "_cos";

        fileset.addFile("sin_table", sinHexInstance + ".hex", GenROM.hex_2pi(params.mpr, params.apri, WaveType.SIN));
        if (params.wantSinAndCos)
            fileset.addFile("cos_table", cosHexInstance + ".hex", GenROM.hex_2pi(params.mpr, params.apri, WaveType.COS));
        netlist.print(writeParameterList(sinHexInstance, cosHexInstance));
        netlist.print(AddMultiChannelParameters());
        netlist.print(addFreqHoppingParameters());
        netlist.println();
        netlist.println(writeIOList());
        netlist.print(writeLargeRomSignals());
        netlist.print(AddMultiChannelSignals());
        netlist.print(addFreqHoppingSignals());
        netlist.println();
        netlist.println(writePipeline());
        netlist.println();
        netlist.println(writeFreqMod());
        netlist.println(writeAccumulator());
        netlist.println(writeDither());
        netlist.print(writePhaseMod());
        netlist.print(writeAddressGenerator());
        // The cosine ROM is printed under the same wantSinAndCos flag that writes rcf, so its
        // defparam never names an undeclared parameter.
        netlist.print(writeLargeAltSyncRam("rsf", WaveType.SIN, "0"));
        if (params.wantSinAndCos)
            netlist.print(writeLargeAltSyncRam("rcf", WaveType.COS, "1"));
        netlist.println();
        netlist.println(writeOutputStage());
        netlist.println();
    }
}
