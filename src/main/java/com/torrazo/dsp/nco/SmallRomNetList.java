/*
 * Builds the Verilog text of the small-ROM architecture and writes it to a PrintWriter.
 * generateArch first registers two hex ROM images from GenROM with the fileset. It then prints, in
 * order, the parameter block, the port list, the wire declarations and the pipeline registers,
 * followed by the chain of instances from the nq and address generators through ROM lookup,
 * rotation and output registers. Each write method returns a string and registers the library
 * module it instantiates, so emitting an instance also adds that module to the fileset. Instances
 * read the _pipelined forms of signals that writePipeline delays, and they use the Verilog
 * parameters declared in the first block.
 */
package com.torrazo.dsp.nco;

import java.io.PrintWriter;

class SmallRomNetList extends NCONetList {

	SmallRomNetList(Parameters params, FilesetContents fileset) {
		super(params, fileset);
	}

	/**
	 * rdw, raw and rnw are computed here rather than in Verilog: mpr 16 and apri 12 give rdw 15,
	 * raw 9 and rnw 1<<9 = 512. rsf and rcf hold the quoted hex file names that generateArch
	 * registers, e.g. inst_sin.hex for instance name inst.
	 */
	private String writeParameterList(String sinHexInstance, String cosHexInstance) {
		String s = "";

		s += "parameter mpr = " + params.mpr + ";\n";
		s += "parameter apr = " + params.apr + ";\n";
		s += "parameter apri= " + params.apri + ";\n";
		s += "parameter aprf= " + params.aprf + ";\n";
		s += "parameter aprp= " + params.aprp + ";\n";
		s += "parameter aprid=" + (params.apri + 5) + ";\n";
		s += "parameter dpri= " + params.dpri + ";\n";
		s += "parameter rdw = " + (params.mpr - 1) + ";\n";
		s += "parameter raw = " + (params.apri - 3) + ";\n";
		s += "parameter rnw = " + (1 << (params.apri - 3)) + ";\n";
		s += "parameter rsf = " + '"' + sinHexInstance + ".hex" + '"' + ";\n";
		s += "parameter rcf = " + '"' + cosHexInstance + ".hex" + '"' + ";\n";

		return s;
	}

	/**
	 * ROM data and _d wires are one bit narrower than mpr, matching rdw. Modulation and cosine
	 * wires appear only with their options, so any later text that names them must test the same
	 * flags.
	 */
	private String writeSmallRomSignals() {
		String s = "";
		s += "wire [apr-1:0]  phi_inc_i_w;\n";
		if (params.wantFreqMod) {
			s += "wire [aprf-1:0] freq_mod_i_w;\n";
		}
		if (params.wantPhaseMod) {
			s += "wire [aprp-1:0] phase_mod_i_w;\n";
		}
		s += "wire [mpr-1:0] sin_rom_2c_w;\n";
		s += "wire [mpr-1:0] cos_rom_2c_w;\n";
		s += "wire [mpr-2:0] sin_rom_d_w;\n";
		s += "wire [mpr-2:0] cos_rom_d_w;\n";
		s += "wire [raw-1:0] raxx001w;\n";
		s += "wire [apr-1:0] phi_acc_w;\n";

		if (params.wantFreqMod) {
			s += "wire [apr-1:0] phi_acc_w_fmi;\n";
			s += "wire [apr-1:0] phi_acc_w_fmo;\n";
		}

		if (params.wantPhaseMod) {
			s += "wire [aprp-1:0] phi_acc_w_pmi;\n";
			s += "wire [aprp-1:0] phi_acc_w_pmo;\n";
			s += "wire [aprp-1:0] phi_acc_w_t;\n";
		}
		s += writeDitherSignals(); // Defined in NCONetList
		
		s += "wire [mpr-1:0] sin_o_w;\n";
		s += "wire [mpr-1:0] cos_o_w;\n";

		s += "wire [mpr-2:0] rxs_w;\n";
		s += "wire [mpr-2:0] rxc_w;\n";
		s += "wire [mpr-1:0] fsin_o_w;\t\n";
		if (params.wantSinAndCos) {
			s += "wire [mpr-1:0] fcos_o_w;\t\n";
		}

		s += "wire out_valid_w;\n";
		s += "wire [2:0] selector_rot;\n";
		s += "wire [2:0] nq;\n";
		return s;
	}

	/**
	 * The phase source connected to u011 and its width defparam must follow the same priority,
	 * phase modulation first, then dither, then the plain accumulator, so that apr matches the
	 * connected bus.
	 */
	private String writeNewQuadAssignment() {
		String s = "";
		fileset.addLibraryUnit("asj_xnqg");
		s += "asj_xnqg u011(.phi_a(";
		if (params.wantPhaseMod) {
			s += "phi_acc_w_t),\n";
		} else if (params.wantDither) {
			s += "phi_acc_w_d_pipelined),\n";
		} else {
			s += "phi_acc_w),\n";
		}
		s += "             .xnq(nq)\n";
		s += "             );\n";
		if (params.wantPhaseMod) {
			s += "defparam u011.apr=aprp;\n";
		} else if (params.wantDither) {
			s += "defparam u011.apr=aprid;\n";
		} else {
			s += "defparam u011.apr=apr;\n";
		}
		s += "\n";
		return s;
	}

	/**
	 * Both stage counts are fixed and do not depend on any option.
	 */
	private String writeSegmentTdl() {
		String s = "";
		fileset.addLibraryUnit("segment_arr_tdl");
		s += "segment_arr_tdl tdl( .clk(clk),\n";
		s += "                     .reset(reset_pipelined),\n";
		s += "                     .clken(" + (getValidInputName()) + "_pipelined), \n";
		s += "                     .current_seg(nq_pipelined),\n";
		s += "                     .seg_rot(selector_rot)\n";
		s += "                      );\n";
		s += "defparam tdl.npiperom = 2;\n";
		s += "defparam tdl.npiperot = 4;\n";
		return s;
	}

	/**
	 * Takes raw bits just below the top three phase bits: [apr-4 : apr-3-raw] spans exactly raw
	 * bits, so apr 32 with raw 9 selects bits 28 down to 20. The source priority matches
	 * writeNewQuadAssignment, while the width defparam depends on dither alone.
	 */
	private String writeAddressGenerator() {
		String s = "";
		fileset.addLibraryUnit("asj_gar");
		s += "asj_gar ux007( .clk(clk),\n";
		s += "                   .reset(reset_pipelined),\n";
		if (params.wantPhaseMod) {
			s += "                   .phi_acc_w(phi_acc_w_t[aprp-4:aprp-3-raw]),\n";
		} else if (params.wantDither) {
			s += "                   .phi_acc_w(phi_acc_w_d_pipelined[aprid-4:aprid-3-raw]),\n";

		} else {
			s += "                   .phi_acc_w(phi_acc_w[apr-4:apr-3-raw]),\n";
		}
		s += "                   .clken(" + (getValidInputName()) + "_pipelined),\n";
		s += "                   .segment_lsb(nq[0]),\n";
		s += "                   .rom_add(raxx001w)\n";
		s += "                   );\n";
		s += "defparam ux007.raw = raw;\n";
		if (params.wantDither) {
			s += "defparam ux007.apr = apri;\n";
		} else {
			s += "defparam ux007.apr = apr;\n";
		}
		return s;
	}

	/**
	 * Reads the one-stage-delayed ROM outputs and drives both the mpr-bit 2c wires and the
	 * (mpr-1)-bit _d wires that the rotator reads after their own delay.
	 */
	private String writeTwosComplement() {
		String s = "";
		fileset.addLibraryUnit("sid_2c_1p");
		s += "sid_2c_1p sid2c(.clk(clk),\n";
		s += "                .reset(reset_pipelined),\n";
		s += "                .clken(" + (getValidInputName()) + "_pipelined),\n";
		s += "                .sin_rom(rxs_w_pipelined),\n";
		s += "                .cos_rom(rxc_w_pipelined),\n";
		s += "                .sin_rom_2c(sin_rom_2c_w),\n";
		s += "                .cos_rom_2c(cos_rom_2c_w),\n";
		s += "                .sin_rom_d(sin_rom_d_w),\n";
		s += "                .cos_rom_d(cos_rom_d_w)\n";
		s += "                );\n";
		s += "\n";
		s += "defparam sid2c.mpr = mpr;\n";
		return s;
	}

	/**
	 * ramComponentID is appended to the instance name, so the sine and cosine ROMs become ux0120
	 * and ux0121, and two calls with the same ID would clash. initFileVar names the Verilog
	 * parameter, rsf or rcf, not the file. Both ROMs share the pipelined address, and the wave
	 * type only picks the output wire.
	 */
	private String writeSmallAltSyncRam(String initFileVar, WaveType type, String ramComponentID) {
		String s = "";
		fileset.addLibraryUnit("asj_nco_as_m_cen");
		s += "asj_nco_as_m_cen ux012" + ramComponentID + "(.clk(clk),\n";
		s += "                   .clken (" + (getValidInputName()) + "_pipelined),\n";
		s += "                   .raxx (raxx001w_pipelined[raw-1:0]),\n";
		if (type == WaveType.SIN) {
			s += "                   .srw_int_res(rxs_w[mpr-2:0])\n";
		} else {
			s += "                   .srw_int_res(rxc_w[mpr-2:0])\n";
		}
		s += "                    );\n";
		s += "\n";
		s += "defparam ux012" + ramComponentID + ".mpr = mpr;\n";
		s += "defparam ux012" + ramComponentID + ".rdw = rdw;\n";
		s += "defparam ux012" + ramComponentID + ".raw = raw;\n";
		s += "defparam ux012" + ramComponentID + ".rnw = rnw;\n";
		s += "defparam ux012" + ramComponentID + ".rf = " + initFileVar + ";\n";
		s += "defparam ux012" + ramComponentID + ".dev = " + '"' + params.family + '"' + ";\n";

		return s;
	}

	/**
	 * Both branches emit the same instance, except that cos_o is left unconnected when only sine
	 * is wanted.
	 */
	private String writeRotator() {
		String s = "";
		if (params.wantSinAndCos) {
			fileset.addLibraryUnit("segment_sel");
			s += "segment_sel  rot(.clk(clk),\n";
			s += "                 .reset(reset_pipelined),\n";
			s += "                 .clken(" + (getValidInputName()) + "_pipelined),\n";
			s += "                 .segment(selector_rot_pipelined),\n";
			s += "                 .sin_rom_d(sin_rom_d_w_pipelined),\n";
			s += "                 .cos_rom_d(cos_rom_d_w_pipelined),\n";
			s += "                 .sin_rom_2c(sin_rom_2c_w_pipelined),\n";
			s += "                 .cos_rom_2c(cos_rom_2c_w_pipelined),\n";
			s += "                 .sin_o(sin_o_w),\n";
			s += "                 .cos_o(cos_o_w)\n";
			s += "\t\t     );\n";
			s += "\n";
			s += "defparam rot.mpr = mpr;\n";
		} else {
			fileset.addLibraryUnit("segment_sel");
			s += "segment_sel  rot(.clk(clk),\n";
			s += "                 .reset(reset_pipelined),\n";
			s += "                 .clken(" + (getValidInputName()) + "_pipelined),\n";
			s += "                 .segment(selector_rot_pipelined),\n";
			s += "                 .sin_rom_d(sin_rom_d_w_pipelined),\n";
			s += "                 .cos_rom_d(cos_rom_d_w_pipelined),\n";
			s += "                 .sin_rom_2c(sin_rom_2c_w_pipelined),\n";
			s += "                 .cos_rom_2c(cos_rom_2c_w_pipelined),\n";
			s += "                 .sin_o(sin_o_w),\n";
			s += "                 .cos_o()\n";
			s += "\t\t     );\n";
			s += "\n";
			s += "defparam rot.mpr = mpr;\n";
		}
		return s;
	}

	/**
	 * The cosine register stage and its assignment appear only when both outputs are wanted. Both
	 * stages use sel 0. The module outputs take the pipelined register values under the names
	 * returned by the inherited getters.
	 */
	private String writeOutputStage() {
		String s = "";
		fileset.addLibraryUnit("asj_nco_mob_rw");
		s += "asj_nco_mob_rw ux122(.data_in(sin_o_w),\n";
		s += "                     .data_out(fsin_o_w),\n";
		s += "                     .reset(reset_pipelined),\n";
		s += "                     .clken(" + (getValidInputName()) + "_pipelined),\n";
		s += "                     .clk(clk)\n";
		s += ");\n";

		s += "defparam ux122.mpr = mpr;\n";
		s += "defparam ux122.sel = 0;\n";

		if (params.wantSinAndCos) {
			s += "asj_nco_mob_rw ux123(.data_in(cos_o_w),\n";
			s += "                     .data_out(fcos_o_w),\n";
			s += "                     .reset(reset_pipelined),\n";
			s += "                     .clken(" + (getValidInputName()) + "_pipelined),\n";
			s += "                     .clk(clk)\n";
			s += ");\n";
			s += "defparam ux123.mpr = mpr;\n";
			s += "defparam ux123.sel = 0;\n";
		}

		s += "assign " + getSinOutputName() + " = fsin_o_w_pipelined;\n";
		if (params.wantSinAndCos) {
			s += "assign " + getCosOutputName() + " = fcos_o_w_pipelined;\n";
		}
		return s;
	}

	/**
	 * Every declarePipeline call comes before any addPipeline call, and each signal gets the same
	 * stage count in both lists. Inputs and outputs get two stages, the ROM address and data get
	 * one, nq gets two and phi_acc_w_d gets zero.
	 */
	private String writePipeline() {
		String s = "";
		int num_in_stages = 2;
		int num_out_stages = 2;
		s += "//Pipelining for Hyper Retimer starts from here\n";
		s += "parameter hyper_pipeline = " + ((params.hyperPipeline) ? 1 : 0) + ";\n";

		s += "integer i;\n\n"; // Index for loops to write the pipeline

		s += declarePipeline("reset", num_in_stages, "1");
		s += declarePipeline("clken", num_in_stages, "1");
		s += declarePipeline("phi_inc_i", num_in_stages, "apr");
		if (params.wantFreqMod) {
			s += declarePipeline("freq_mod_i", num_in_stages, "aprf");
		}
		if (params.wantPhaseMod) {
			s += declarePipeline("phase_mod_i", num_in_stages, "aprp");
		}
		s += declarePipeline("out_valid_w", num_out_stages, "1");
		s += declarePipeline("fsin_o_w", num_out_stages, "mpr");
		s += declarePipeline("raxx001w", (1), "raw");
		s += declarePipeline("rxs_w", (1), "mpr-1");
		s += declarePipeline("rxc_w", (1), "mpr-1");
		if (params.wantSinAndCos) {
			s += declarePipeline("fcos_o_w", num_out_stages, "mpr");
		}
		if (params.wantDither) {
			s += declarePipeline("phi_acc_w_d", (0), "aprid");
		}
		s += declarePipeline("nq", 2, "3");
		s += declarePipeline("selector_rot", 1, "3");
		s += declarePipeline("sin_rom_d_w", 1, "mpr-1");
		s += declarePipeline("cos_rom_d_w", 1, "mpr-1");
		s += declarePipeline("sin_rom_2c_w", 1, "mpr");
		s += declarePipeline("cos_rom_2c_w", 1, "mpr");
		// Band-select signals are delayed only when numBands exceeds 1.
		if (params.numBands > 1) {
			s += declarePipeline("write_sig", num_in_stages, "1");
			s += declarePipeline("address", num_in_stages, "log2numba");
			s += declarePipeline("freq_sel_sig", num_in_stages, "log2numba");
		}

		s += addPipeline("reset", num_in_stages);
		s += addPipeline("clken", num_in_stages);
		s += addPipeline("phi_inc_i", num_in_stages);
		if (params.wantFreqMod) {
			s += addPipeline("freq_mod_i", num_in_stages);
		}
		if (params.wantPhaseMod) {
			s += addPipeline("phase_mod_i", num_in_stages);
		}
		s += addPipeline("out_valid_w", num_out_stages);
		s += addPipeline("fsin_o_w", num_out_stages);
		s += addPipeline("raxx001w", (1));
		s += addPipeline("rxs_w", (1));
		s += addPipeline("rxc_w", (1));
		if (params.wantSinAndCos) {
			s += addPipeline("fcos_o_w", num_out_stages);
		}
		if (params.wantDither) {
			s += addPipeline("phi_acc_w_d", (0));
		}
		s += addPipeline("nq", 2);
		s += addPipeline("selector_rot", 1);
		s += addPipeline("sin_rom_d_w", 1);
		s += addPipeline("cos_rom_d_w", 1);
		s += addPipeline("sin_rom_2c_w", 1);
		s += addPipeline("cos_rom_2c_w", 1);
		if (params.numBands > 1) {
			s += addPipeline("write_sig", num_in_stages);
			s += addPipeline("address", num_in_stages);
			s += addPipeline("freq_sel_sig", num_in_stages);
		}

		return s;
	}

	/**
	 * The hex files are registered before any text is printed. The parameter block is printed
	 * first because every later block refers to mpr, raw, rnw and the other parameters by name.
	 * The ROM calls pair rsf with SIN and rcf with COS, so each ROM loads the table registered
	 * under its own name.
	 */
	@Override
	protected void generateArch(PrintWriter netlist) {
		String sinHexInstance = params.instanceName + "_sin";
		String cosHexInstance = params.instanceName + "_cos";
		// GenROM builds each table from mpr and apri, the same values that set rdw and raw in the
		// parameter block.
		fileset.addFile("sin_table", sinHexInstance + ".hex", GenROM.hex_piby4(params.mpr, params.apri, WaveType.SIN));
		fileset.addFile("cos_table", cosHexInstance + ".hex", GenROM.hex_piby4(params.mpr, params.apri, WaveType.COS));

		netlist.print(writeParameterList(sinHexInstance, cosHexInstance));
		netlist.print(AddMultiChannelParameters());
		netlist.print(addFreqHoppingParameters());
		netlist.println();

		netlist.println(writeIOList());
		netlist.print(writeSmallRomSignals());
		netlist.print(AddMultiChannelSignals());
		netlist.print(addFreqHoppingSignals());
		netlist.println("\n\n\n\n");
		// Pipeline registers are printed before the instances that read their _pipelined outputs.
		netlist.println(writePipeline());

		netlist.println();
		netlist.println(writeNewQuadAssignment());
		netlist.println(writeSegmentTdl());
		netlist.println(writeFreqMod());
		netlist.println(writeAccumulator());
		netlist.println(writeDither());
		netlist.print(writePhaseMod());
		netlist.println(writeAddressGenerator());
		netlist.println(writeTwosComplement());

		netlist.println(writeSmallAltSyncRam("rsf", WaveType.SIN, "0"));

		netlist.println(writeSmallAltSyncRam("rcf", WaveType.COS, "1"));
		netlist.println(writeRotator());
		netlist.println(writeOutputStage());

		netlist.println("\n");

	}
}
