/*
 * Generates the Verilog architecture text for a CORDIC-based oscillator. The design comes in two
 * forms: a parallel form with one stage per iteration, and a serial form that loops through a
 * single stage. Each private writeX method builds one block of text from the shared params,
 * registers any library module it instantiates in the inherited fileset, and returns the text.
 * generateArch then prints the blocks in a fixed order. Parameters and wires come before the
 * instances that name them. Phase modulation, dither, sine-and-cosine output and the serial flag
 * choose which blocks and which wire names appear.
 */
package com.torrazo.dsp.nco;

import java.io.PrintWriter;

class CordicNetList extends NCONetList {
	
	private static final int CORDIC_PIPELINE = 2;

	CordicNetList(Parameters params, FilesetContents fileset) {
		super(params, fileset);
	}

	/**
	 * Builds the Verilog parameter block that every later block refers to by name: mpr, apri,
	 * apri-derived widths, cpr, nstages, X0 and the table Z0 to Z31. All values are computed here
	 * in Java and written as integer literals.
	 */
	private String writeCordicParameterList() {
		String s = "";
		int i = 0;
		double da = 0;
		int scaled = 0;
		// cpr is ceil(log2(mpr)), the width needed to count iterations. For mpr=16 this gives 4,
		// and for mpr=18 it gives ceil(4.17)=5.
		int cpr = (int) Math.ceil(Math.log(params.mpr) / Math.log(2.0D));
		s = s + "parameter mpr = " + this.params.mpr + ";\n";
		s = s + "parameter apr = " + this.params.apr + ";\n";
		s = s + "parameter apri= " + this.params.apri + ";\n";
		s = s + "parameter aprf= " + this.params.aprf + ";\n";
		s = s + "parameter aprp= " + this.params.aprp + ";\n";
		// aprid is five bits wider than apri. It is the width used for the dithered phase word in
		// the quadrant select and in the pipeline declared for phi_acc_w_d.
		s = s + "parameter aprid=" + (this.params.apri + 5) + ";\n";
		s = s + "parameter dpri= " + this.params.dpri + ";\n";
		s = s + "parameter cpr= " + cpr + ";\n";
		s = s + "parameter mval= " + this.params.mpr + ";\n";
		// The stage count given to the segment selector depends on the architecture. For mpr=16,
		// the parallel form gives 2*16+1=33. The serial form gives 29, or 30 minus
		// phaseModPipeline when phase modulation is on.
		if (!this.params.cordicIsSerial) {
			s = s + "parameter nstages = " + (2 * this.params.mpr + 1) + ";\n";
		} else if (this.params.wantPhaseMod) {
			s = s + "parameter nstages = "
					+ (2 * this.params.mpr - 2 - this.params.phaseModPipeline)
					+ ";\n";
		} else {
			s = s + "parameter nstages = " + (2 * this.params.mpr - 3) + ";\n";
		}
		double x0 = 1.0D;
		x0 = 0.6072529;
		// X0 is the start value scaled to the mpr-bit word with a margin of mpr/2 subtracted. For
		// mpr=16: (2^15 - 8) * 0.6072529 = 32760 * 0.6072529 ≈ 19893.6, which floors to 19893.
		int x0_i = (int) Math.floor((Math.pow(2.0D, this.params.mpr - 1.0D) - this.params.mpr / 2.0D) * x0);
		s = s + "parameter X0 = " + x0_i + ";\n";
		// Exactly 32 Z parameters are always written, because writeCordicLut sets Z0 to Z31 on the
		// lookup table unconditionally. Entries at or above mpr are written as 0 so those
		// defparams still resolve.
		for (i = 0; i < 32; i++) {
			scaled = 0;
			if (i < this.params.mpr) {
				// da is atan(2^-i) taken as a fraction of a full turn (divided by
				// 2*Parameters.pi). It is then scaled by 2^(apri+1) and floored. If Parameters.pi
				// holds π, then i=0 gives 0.125, and with apri=16 that is 0.125*131072 = 16384;
				// i=1 gives about 0.07379*131072 ≈ 9672.
				da = Math.atan(1.0D / Math.pow(2.0D, i)) * (1.0D / (2.0D * Parameters.pi));
				scaled = (int) Math.floor(Math.pow(2.0D, this.params.apri + 1)
						* da);
			}
			s = s + "parameter Z" + i + " = " + scaled + ";\n";
		}
		return s;
	}

	/**
	 * Declares the wires for the parallel form. Stage i gets x, y and z wires (both plain and _w)
	 * for i from 0 to mpr-1. One extra x/y pair, at index mpr, holds the last stage's output.
	 */
	private String writeCordicSignals() {
		String s = "";
		int i = 0;
		s = s + "wire [apr-1:0]  phi_inc_i_w;\n";
		s = s + "wire [apr-1:0]  phi_acc_w;\n";
		if (this.params.wantFreqMod) {
			s = s + "wire [aprf-1:0] freq_mod_i_w;\n";
		}
		if (this.params.wantPhaseMod) {
			s = s + "wire [aprp-1:0] phase_mod_i_w;\n";
		}
		if (this.params.wantFreqMod) {
			s = s + "wire [apr-1:0] phi_acc_w_fmi;\n";
			s = s + "wire [apr-1:0] phi_acc_w_fmo;\n";
		}
		if (this.params.wantPhaseMod) {
			s = s + "wire [aprp-1:0] phi_acc_w_pmi;\n";
			s = s + "wire [aprp-1:0] phi_acc_w_pmo;\n";
			s = s + "wire [aprp-1:0] phi_acc_w_t;\n";
		}
		s = s + writeDitherSignals();
		// The z wires are apri bits wide and the x/y wires are mpr bits wide. These widths must
		// match the mpr/apri defparams given to the per-stage units in writeCordicEngine.
		for (i = 0; i < this.params.mpr; i++) {
			s = s + "wire [mpr-1:0] cordic_" + i + "x;\n";
			s = s + "wire [mpr-1:0] cordic_" + i + "y;\n";
			s = s + "wire [apri-1:0] cordic_" + i + "z;\n";
			s = s + "wire [mpr-1:0] cordic_" + i + "x_w;\n";
			s = s + "wire [mpr-1:0] cordic_" + i + "y_w;\n";
			s = s + "wire [apri-1:0] cordic_" + i + "z_w;\n";
		}
		// Stage mpr has only x_w and y_w wires, with no z. The engine loop never produces a z past
		// index mpr-1, and writeCordicEngineAssignments copies these two wires into
		// cordic_x_res/cordic_y_res.
		s = s + "wire [mpr-1:0] cordic_" + this.params.mpr
				+ "x_w;\n";
		s = s + "wire [mpr-1:0] cordic_" + this.params.mpr
				+ "y_w;\n";
		s = s + "wire [mpr-1:0] cordic_x_res;\n";
		s = s + "wire [mpr-1:0] cordic_y_res;\n";
		s = s + "wire [mpr-1:0] cordic_x_res_d;\n";
		s = s + "wire [mpr-1:0] cordic_y_res_d;\n";
		s = s + "wire [mpr-1:0] cordic_x_res_2c;\n";
		s = s + "wire [mpr-1:0] cordic_y_res_2c;\n";
		// curqd holds the top two phase bits taken now. qd is the value the segment selector hands
		// to the rotator.
		s = s + "wire [1:0] qd;\n";
		s = s + "wire [1:0] curqd;\n";
		s = s + "wire [mpr-1:0] sin_o_w;\n";
		s = s + "wire [mpr-1:0] cos_o_w;\n";
		s = s + "wire [mpr-1:0] fsin_o_w;\n";
		// The cosine wire is declared only when both outputs are wanted, which matches the
		// conditions under which writeOutputStage and writePipeline refer to fcos_o_w.
		if (this.params.wantSinAndCos) {
			s = s + "wire [mpr-1:0] fcos_o_w;\n";
		}
		s = s + "wire out_valid_w;\n";

		return s;
	}

	/**
	 * Declares the wires for the serial form. In place of per-stage wires it uses a single loop
	 * stage. Stage 0 comes from the initialiser. _rw is the value chosen by cordic_cnt_sig, _reg
	 * is that value after cordic_reg_ser, _shmux is the shifted operand, and _w is the result of
	 * the xor units fed back around the loop.
	 */
	private String writeSerialCordicSignals() {
		String s = "";

		s = s + "wire [apr-1:0]  phi_inc_i_w;\n";
		s = s + "wire [apr-1:0]  phi_acc_w;\n";
		s = s + "wire [mpr-1:0] cordic_1x_reg;\n";
		s = s + "wire [mpr-1:0] cordic_1y_reg;\n";
		s = s + "wire [apri-1:0] cordic_1z_reg;\n";
		if (this.params.wantFreqMod) {
			s = s + "wire [aprf-1:0] freq_mod_i_w;\n";
		}
		if (this.params.wantPhaseMod) {
			s = s + "wire [aprp-1:0] phase_mod_i_w;\n";
		}
		if (this.params.wantFreqMod) {
			s = s + "wire [apr-1:0] phi_acc_w_fmi;\n";
			s = s + "wire [apr-1:0] phi_acc_w_fmo;\n";
		}
		if (this.params.wantPhaseMod) {
			s = s + "wire [aprp-1:0] phi_acc_w_pmi;\n";
			s = s + "wire [aprp-1:0] phi_acc_w_pmo;\n";
			s = s + "wire [aprp-1:0] phi_acc_w_t;\n";
		}

		s = s + writeDitherSignals();

		s = s + "wire [mpr-1:0] cordic_0x;\n";
		s = s + "wire [mpr-1:0] cordic_0y;\n";
		s = s + "wire [apri-1:0] cordic_0z;\n";
		s = s + "wire [mpr-1:0] cordic_1x_rw;\n";
		s = s + "wire [mpr-1:0] cordic_1y_rw;\n";
		s = s + "wire [apri-1:0] cordic_1z_rw;\n";
		s = s + "wire [mpr-1:0] cordic_1x_w;\n";
		s = s + "wire [mpr-1:0] cordic_1x_shmux;\n";
		s = s + "wire [mpr-1:0] cordic_1y_shmux;\n";
		s = s + "wire [mpr-1:0] cordic_1y_w;\n";
		s = s + "wire [apri-1:0] cordic_1z_w;\n";
		s = s + "wire [mpr-1:0] cordic_x_res;\n";
		s = s + "wire [mpr-1:0] cordic_y_res;\n";
		s = s + "wire [mpr-1:0] cordic_x_res_d;\n";
		s = s + "wire [mpr-1:0] cordic_y_res_d;\n";
		s = s + "wire [mpr-1:0] cordic_x_res_2c;\n";
		s = s + "wire [mpr-1:0] cordic_y_res_2c;\n";
		s = s + "wire [1:0] qd;\n";
		s = s + "wire [1:0] curqd;\n";
		// counter_w is cpr bits wide. It is shared by the counter, the shift mux, the enable unit,
		// the lookup table and cordic_cnt_sig.
		s = s + "wire [cpr-1:0] counter_w;\n";
		s = s + "wire [apri-1:0] atandata_w;\n";
		s = s + "wire sercordaccen;\n";
		s = s + "wire sercord_acc_w;\n";
		s = s + "wire [mpr-1:0] sin_o_w;\n";
		s = s + "wire [mpr-1:0] cos_o_w;\n";
		s = s + "wire [mpr-1:0] fsin_o_w;\t\n";
		if (this.params.wantSinAndCos) {
			s = s + "wire [mpr-1:0] fcos_o_w;\t\n";
		}
		s = s + "wire out_valid_w;\n";

		return s;
	}

	/**
	 * Picks the top two bits of whichever phase word feeds the rotation. The phase-modulated word
	 * wins over the dithered word, which wins over the plain accumulator. This precedence matches
	 * the phi_acc_w choice and the ci.apr defparam in both initialisers.
	 */
	private String writeCordicQuadrantAssignments() {
		String s = "";
		if (this.params.wantPhaseMod) {
			s = s + "assign curqd = phi_acc_w_t[aprp-1:aprp-2];\n";
		} else if (this.params.wantDither) {
			s = s + "assign curqd = phi_acc_w_d_pipelined[aprid-1:aprid-2];\n";
		} else {
			s = s + "assign curqd = phi_acc_w[apr-1:apr-2];\n";
		}

		return s;
	}

	/**
	 * Joins the parallel stages. Each *_w output of stages 1 to mpr-1 becomes the input name that
	 * the next engine stage reads. Stage 0's plain wires are driven directly by the initialiser,
	 * so the loop starts at 1.
	 */
	private String writeCordicEngineAssignments() {
		String s = "";
		int i = 0;
		for (i = 1; i < this.params.mpr; i++) {
			s = s + "assign cordic_" + i + "x = cordic_" + i + "x_w;\n";
			s = s + "assign cordic_" + i + "y = cordic_" + i + "y_w;\n";
			s = s + "assign cordic_" + i + "z = cordic_" + i + "z_w;\n";
		}
		// The final stage's outputs become the CORDIC result that writeTwosComplement reads.
		s = s + "assign cordic_x_res = cordic_" + this.params.mpr
				+ "x_w;\n";
		s = s + "assign cordic_y_res = cordic_" + this.params.mpr
				+ "y_w;\n";

		return s;
	}

	/**
	 * Instantiates the parallel initialiser that turns the chosen phase word into cordic_0x/y/z.
	 * Its ci.apr parameter is set to the width of that same word, so the width always agrees with
	 * the wire connected to phi_acc_w.
	 */
	private String writeCordicInitialize() {
		String s = "";
		if (this.params.wantPhaseMod) {
			// With phase modulation, the cord_init_pm variant is used only when aprp equals apri,
			// and plain cord_init is used otherwise. The different port order in the two branches
			// has no effect, because the ports are connected by name.
			if (this.params.aprp == this.params.apri) {
				this.fileset.addLibraryUnit("cord_init_pm");
				s = s + "cord_init_pm ci(.clk(clk),\n";
				s = s + "                .clken(" + getValidInputName()
						+ "_pipelined),\n";
				s = s + "                .reset(reset_pipelined),\n";
			} else {
				this.fileset.addLibraryUnit("cord_init");
				s = s + "cord_init ci(.clk(clk),\n";
				s = s + "                .reset(reset_pipelined),\n";
				s = s + "                .clken(" + getValidInputName()
						+ "_pipelined),\n";
			}

			s = s + "             .phi_acc_w(phi_acc_w_t),\n";
		} else {
			this.fileset.addLibraryUnit("cord_init");
			s = s + "cord_init ci(.clk(clk),\n";
			s = s + "                .reset(reset_pipelined),\n";
			s = s + "                .clken(" + getValidInputName()
					+ "_pipelined),\n";
			if (this.params.wantDither)
				s = s + "             .phi_acc_w(phi_acc_w_d_pipelined),\n";
			else {
				s = s + "             .phi_acc_w(phi_acc_w),\n";
			}
		}

		s = s + "             .corx(cordic_0x),\n";
		s = s + "             .cory(cordic_0y),\n";
		s = s + "             .corz(cordic_0z)\n";
		s = s + ");\n";
		// The chain of conditions here must stay the same as the one that picked the phi_acc_w
		// connection above. Otherwise the module's apr would not match the width of the wire it
		// receives.
		if (this.params.wantPhaseMod) {
			s = s + "defparam ci.apr=aprp;\n";
		} else if (this.params.wantDither) {
			s = s + "defparam ci.apr=aprid;\n";
		} else {
			s = s + "defparam ci.apr=apr;\n";
		}
		s = s + "defparam ci.apri=apri;\n";
		s = s + "defparam ci.mpr=mpr;\n";
		s = s + "defparam ci.X0=X0;\n";

		return s;
	}

	/**
	 * Serial counterpart of writeCordicInitialize. Its module variants take only clk and the phase
	 * word, with no reset or clock enable, and the same rule of phase modulation over dither over
	 * plain decides both the input and ci.apr.
	 */
	private String writeSerialCordicInitialize() {
		String s = "";

		if (this.params.wantPhaseMod) {
			this.fileset.addLibraryUnit("cord_init_ser_pm");
			s = s + "cord_init_ser_pm ci(.clk(clk),\n";
			s = s + "             .phi_acc_w(phi_acc_w_t),\n";
		} else {
			this.fileset.addLibraryUnit("cord_init_ser");
			s = s + "cord_init_ser ci(.clk(clk),\n";
			if (this.params.wantDither)
				s = s + "             .phi_acc_w(phi_acc_w_d_pipelined),\n";
			else {
				s = s + "             .phi_acc_w(phi_acc_w),\n";
			}
		}
		s = s + "             .corx(cordic_0x),\n";
		s = s + "             .cory(cordic_0y),\n";
		s = s + "             .corz(cordic_0z)\n";
		s = s + ");\n";
		if (this.params.wantPhaseMod)
			s = s + "defparam ci.apr=aprp;\n";
		else if (this.params.wantDither) {
			s = s + "defparam ci.apr=aprid;\n";
		} else {
			s = s + "defparam ci.apr=apr;\n";
		}
		s = s + "defparam ci.apri=apri;\n";
		s = s + "defparam ci.mpr=mpr;\n";
		s = s + "defparam ci.X0=X0;\n";

		return s;
	}

	/**
	 * Produces stage 1 x/y directly into cordic_1x_w/cordic_1y_w from stage 0. It passes only the
	 * top bit of cordic_0z, which is the sign that steers the first rotation. Stage 1 z comes from
	 * the first zxor unit in writeCordicEngine instead.
	 */
	private String writeCordicFirstStage() {
		String s = "";
		this.fileset.addLibraryUnit("cord_fs");
		s = s + "cord_fs cfs(.clk(clk),\n";
		s = s + "            .reset(reset_pipelined),\n";
		s = s + "            .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "            .cor0x(cordic_0x),\n";
		s = s + "            .cor0y(cordic_0y),\n";
		s = s + "            .cor0zmsb(cordic_0z[apri-1]),\n";
		s = s + "            .cor1x(cordic_1x_w),\n";
		s = s + "            .cor1y(cordic_1y_w)\n";
		s = s + "           );\n";
		s = s + "defparam cfs.mpr=mpr;\n";

		return s;
	}

	/**
	 * Feeds curqd into the segment selector and takes qd back out. The nstages parameter is the
	 * value computed per architecture in writeCordicParameterList, and qd is what the rotator
	 * consumes alongside the CORDIC result.
	 */
	private String writeSegmentTdl() {
		String s = "";
		this.fileset.addLibraryUnit("cord_seg_sel");
		s = s + "cord_seg_sel css(.clk(clk),\n";
		s = s + "                 .reset(reset_pipelined),\n";
		s = s + "                 .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                 .cur_seg(curqd),\n";
		s = s + "                 .seg_rot(qd)\n";
		s = s + "                 );\n";
		s = s + "defparam css.nstages = nstages;\n";

		return s;
	}

	/**
	 * Registers the _rw values chosen by cordic_cnt_sig into the _reg wires, which the serial xor
	 * units read. This register closes the serial feedback loop.
	 */
	private String writeSerialCordicReg() {
		String s = "";
		this.fileset.addLibraryUnit("cordic_reg_ser");
		s = s + "cordic_reg_ser crs(.clk(clk),\n";
		s = s + "                   .reset(reset_pipelined),\n";
		s = s + "                   .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                   .cordic_1x_rw(cordic_1x_rw),\n";
		s = s + "                   .cordic_1y_rw(cordic_1y_rw),\n";
		s = s + "                   .cordic_1z_rw(cordic_1z_rw),\n";
		s = s + "                   .cordic_1x_reg(cordic_1x_reg),\n";
		s = s + "                   .cordic_1y_reg(cordic_1y_reg),\n";
		s = s + "                   .cordic_1z_reg(cordic_1z_reg)\n";
		s = s + "                   );\n";
		s = s + "defparam crs.mpr = mpr;\n";
		s = s + "defparam crs.apri = apri;\n";

		return s;
	}

	/**
	 * One serial iteration. z is updated from the registered z and the table value atandata_w. x
	 * and y are each combined with the other's shifted value from the shift mux. All three take
	 * the sign bit of the registered z as zdata.
	 */
	private String writeSerialCordicEngine() {
		String s = "";
		this.fileset.addLibraryUnit("cordic_zxor_ser");
		s = s + "cordic_zxor_ser u3(.dataa(cordic_1z_reg),\n";
		s = s + "                   .datab(atandata_w),\n";
		// Instance names u3, u4 and u5 also appear in the parallel engine for i=1. No conflict
		// arises, because generateArch emits either this block or writeCordicEngine, never both.
		s = s + "                   .zdata(cordic_1z_reg[apri-1]),\n";
		s = s + "                   .result(cordic_1z_w)\n";
		s = s + "                   );\n";
		s = s + "defparam u3.mpr = apri;\n";

		this.fileset.addLibraryUnit("cordic_sxor_ser");
		s = s + "cordic_sxor_ser u4(.dataa(cordic_1x_reg),\n";
		s = s + "                   .datab(cordic_1y_shmux),\n";
		s = s + "                   .zdata(cordic_1z_reg[apri-1]),\n";
		s = s + "                   .result(cordic_1x_w)\n";
		s = s + "                  );\n";
		s = s + "defparam u4.mpr = mpr;\n";

		this.fileset.addLibraryUnit("cordic_axor_ser");
		s = s + "cordic_axor_ser u5(.dataa(cordic_1y_reg),\n";
		s = s + "                   .datab(cordic_1x_shmux),\n";
		s = s + "                   .zdata(cordic_1z_reg[apri-1]),\n";
		s = s + "                   .result(cordic_1y_w)\n";
		s = s + "                  );\n";
		s = s + "defparam u5.mpr = mpr;\n";

		return s;
	}

	/**
	 * The shift mux module name is built from mpr, for example cordic_16_m when mpr=16. A library
	 * unit with that exact name must exist for each supported mpr. The counter value selects how
	 * far cordic_1x_rw/cordic_1y_rw are shifted.
	 */
	private String writeCordicMux() {
		String s = "";
		String cordicMuxModule = "cordic_" + this.params.mpr + "_m";
		this.fileset.addLibraryUnit(cordicMuxModule);
		s = s + cordicMuxModule + " shmux0(.clk(clk),\n";
		s = s + "                          .reset(reset_pipelined),\n";
		s = s + "                          .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                          .a(cordic_1x_rw),\n";
		s = s + "                          .b(cordic_1y_rw),\n";
		s = s + "                          .sh(counter_w),\n";
		s = s + "                          .c(cordic_1x_shmux),\n";
		s = s + "                          .d(cordic_1y_shmux));\n";

		return s;
	}

	/**
	 * Connects stage 0, the loop results (_w) and the counter to cordic_cnt_sig. It outputs the
	 * _rw values that drive the loop register and the shift mux, and it also drives
	 * cordic_x_res/cordic_y_res for the two's-complement block.
	 */
	private String writeCordicCountSig() {
		String s = "";
		this.fileset.addLibraryUnit("cordic_cnt_sig");
		s = s + "cordic_cnt_sig ccntsig(.clk(clk),\n";
		s = s + "                       .reset(reset_pipelined),\n";
		s = s + "                       .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                       .counter(counter_w),\n";
		s = s + "                       .cordic_0x(cordic_0x),\n";
		s = s + "                       .cordic_0y(cordic_0y),\n";
		s = s + "                       .cordic_0z(cordic_0z),\n";
		s = s + "                       .cordic_1x_w(cordic_1x_w),\n";
		s = s + "                       .cordic_1y_w(cordic_1y_w),\n";
		s = s + "                       .cordic_1z_w(cordic_1z_w),\n";
		s = s + "                       .cordic_x_res(cordic_x_res),\n";
		s = s + "                       .cordic_y_res(cordic_y_res),\n";
		s = s + "                       .cordic_1x(cordic_1x_rw),\n";
		s = s + "                       .cordic_1y(cordic_1y_rw),\n";
		s = s + "                       .cordic_1z(cordic_1z_rw)\n";
		s = s + "                       );\n";
		s = s + "defparam ccntsig.mpr=mpr;\n";
		s = s + "defparam ccntsig.apri=apri;\n";
		s = s + "defparam ccntsig.cpr=cpr;\n";

		return s;
	}

	/**
	 * The iteration counter for the serial form is cpr bits wide and is parameterised with mval,
	 * which is set equal to mpr in the parameter block.
	 */
	private String writeCordicCounter() {
		String s = "";
		this.fileset.addLibraryUnit("cordic_cnt");
		s = s + "cordic_cnt ccnt(.clk(clk),\n";
		s = s + "                .reset(reset_pipelined),\n";
		s = s + "                .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                .counter(counter_w)\n";
		s = s + "                );\n";
		s = s + "defparam ccnt.cpr=cpr;\n";
		s = s + "defparam ccnt.mval=mval;\n";

		return s;
	}

	/**
	 * Derives sercord_acc_w from the counter. writeCordicEnableSig then combines it with the
	 * pipelined clock enable.
	 */
	private String writeCordicEnable() {
		String s = "";
		this.fileset.addLibraryUnit("cord_acc_ena");
		s = s + "cord_acc_ena cae(.clk(clk),\n";
		s = s + "                 .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                 .counter(counter_w),\n";
		s = s + "                 .sercord_acc(sercord_acc_w)\n";
		s = s + "                 );\n";
		s = s + "defparam cae.mpr=mpr;\n";
		s = s + "defparam cae.cpr=cpr;\n";

		return s;
	}

	/**
	 * cord_en has no clock port. It only combines the pipelined clock enable with sercord_acc_w to
	 * form sercordaccen.
	 */
	private String writeCordicEnableSig() {
		String s = "";

		this.fileset.addLibraryUnit("cord_en");
		s = s + "cord_en ce(.clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "           .sc(sercord_acc_w),\n";
		s = s + "           .sco(sercordaccen));\n";

		return s;
	}

	/**
	 * The lookup table, indexed by counter_w, outputs atandata_w for the serial z update. Its
	 * contents are the Z parameters from the parameter block.
	 */
	private String writeCordicLut() {
		String s = "";
		int i = 0;
		this.fileset.addLibraryUnit("cord_lut_1p");
		s = s + "cord_lut_1p clut(.clk(clk),\n";
		s = s + "                 .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                 .reset(reset_pipelined),\n";
		s = s + "                 .counter(counter_w),\n";
		s = s + "                 .atandata(atandata_w)\n";
		s = s + "                 );\n";
		s = s + "defparam clut.cpr=cpr;\n";
		s = s + "defparam clut.apri=apri;\n";
		// All 32 Z entries are always passed, matching the 32 parameters that
		// writeCordicParameterList always emits.
		for (i = 0; i <= 31; i++) {
			s = s + "defparam clut.Z" + i + "=Z" + i + ";\n";
		}

		return s;
	}

	/**
	 * Builds the parallel iteration chain for stages 1 to mpr-1. Each iteration i creates three
	 * units named u(3i), u(3i+1) and u(3i+2): one for z and two for x and y. For mpr=16 that is u3
	 * to u47.
	 */
	private String writeCordicEngine(int pipe) {
		String s = "";
		int i = 0;

		// Stage i's z unit reads stage i-1's z and writes cordic_iz_w. Its x/y units read stage
		// i's x/y and z sign and write stage i+1's _w wires. So z stays one index behind x/y, and
		// the last x/y result lands on index mpr.
		for (i = 1; i < this.params.mpr; i++) {
			this.fileset.addLibraryUnit("cordic_zxor_1p_lpm");
			s = s
					+ "cordic_zxor_1p_lpm u"
					+ 3
					* i
					+ "(.clk(clk), .reset(reset_pipelined), .clken("
					+ getValidInputName() + "_pipelined), .dataa(cordic_"
					+ (i - 1) + "z),\n";
			s = s + "                       .zdata(cordic_" + (i - 1)
					+ "z[apri-1]), .result(cordic_" + i + "z_w));\n";
			s = s + "defparam u" + 3 * i + ".mpr = apri;\n";
			// The z unit for stage i uses table entry Z(i-1), so the loop uses Z0 up to Z(mpr-2).
			s = s + "defparam u" + 3 * i + ".Zn = Z" + (i - 1) + ";\n";
			s = s + "defparam u" + 3 * i + ".pipe = 1;\n";

			this.fileset.addLibraryUnit("cordic_sxor_1p_lpm");
			s = s + "cordic_sxor_1p_lpm u"
					+ (3 * i + 1)
					+ "(.clk(clk), .reset(reset_pipelined), .clken("
					+ getValidInputName() + "_pipelined), .dataa(cordic_" + i
					+ "x), .datab(cordic_" + i + "y),\n";
			s = s + "                       .zdata(cordic_" + i
					+ "z[apri-1]), .result(cordic_" + (i + 1) + "x_w));\n";
			// The x and y units both shift by i. At stage 1 they shift by 1, and at stage mpr-1
			// they shift by mpr-1.
			s = s + "defparam u" + (3 * i + 1) + ".shiftby = " + i + ";\n";
			s = s + "defparam u" + (3 * i + 1) + ".mpr = mpr;\n";
			s = s + "defparam u" + (3 * i + 1) + ".pipe = 1;\n";

			this.fileset.addLibraryUnit("cordic_axor_1p_lpm");
			s = s + "cordic_axor_1p_lpm u"
					+ (3 * i + 2)
					+ "(.clk(clk), .reset(reset_pipelined), .clken("
					+ getValidInputName() + "_pipelined), .dataa(cordic_" + i
					+ "y), .datab(cordic_" + i + "x),\n";
			s = s + "                       .zdata(cordic_" + i
					+ "z[apri-1]), .result(cordic_" + (i + 1) + "y_w));\n";
			s = s + "defparam u" + (3 * i + 2) + ".shiftby = " + i + ";\n";
			s = s + "defparam u" + (3 * i + 2) + ".mpr = mpr;\n";
			s = s + "defparam u" + (3 * i + 2) + ".pipe = 1;\n";
		}

		return s;
	}

	/**
	 * Takes the CORDIC result and produces the delayed (_d) and two's-complement (_2c) forms that
	 * the rotator chooses between using qd.
	 */
	private String writeTwosComplement() {
		String s = "";
		this.fileset.addLibraryUnit("cord_2c");
		s = s + "cord_2c cordinv(.clk(clk),\n";
		s = s + "                .reset(reset_pipelined),\n";
		s = s + "                .clken(" + getValidInputName()
				+ "_pipelined),\n";
		s = s + "                .cordic_x_res(cordic_x_res),\n";
		s = s + "                .cordic_y_res(cordic_y_res),\n";
		s = s + "                .cordic_x_res_d(cordic_x_res_d),\n";
		s = s + "                .cordic_y_res_d(cordic_y_res_d),\n";
		s = s + "                .cordic_x_res_2c(cordic_x_res_2c),\n";
		s = s + "                .cordic_y_res_2c(cordic_y_res_2c)\n";
		s = s + "               );\n";
		s = s + "defparam cordinv.mpr = mpr;\n";

		return s;
	}

	/**
	 * Picks the rotator module from two independent choices: sine and cosine (asj_crd) or sine
	 * only (asj_crs), and serial or parallel (_par suffix). It always connects qd and both result
	 * forms, and connects cos_o only when cosine is wanted.
	 */
	private String writeRotator() {
		String s = "";
		if (this.params.wantSinAndCos) {
			String rotator = this.params.cordicIsSerial ? "asj_crd" : "asj_crd_par";
			this.fileset.addLibraryUnit(rotator);
			s = s + rotator + " ux005(.clk(clk),\n";
			s = s + "                  .reset(reset_pipelined),\n";
			s = s + "                  .clken(" + getValidInputName()
					+ "_pipelined),\n";
			s = s + "                  .qd(qd),\n";
			s = s + "                  .cordic_x_res_d(cordic_x_res_d),\n";
			s = s + "                  .cordic_y_res_d(cordic_y_res_d),\n";
			s = s + "                  .cordic_x_res_2c(cordic_x_res_2c),\n";
			s = s + "                  .cordic_y_res_2c(cordic_y_res_2c),\n";
			s = s + "                  .sin_o(sin_o_w),\n";
			s = s + "                  .cos_o(cos_o_w)\n";
			s = s + "                  );\n";
			s = s + "defparam ux005.mpr = mpr;\n";
		} else {
			String rotator = this.params.cordicIsSerial ? "asj_crs" : "asj_crs_par";
			this.fileset.addLibraryUnit(rotator);
			s = s + rotator + " ux006(.clk(clk),\n";
			s = s + "                  .reset(reset_pipelined),\n";
			s = s + "                  .clken(" + getValidInputName()
					+ "_pipelined),\n";
			s = s + "                  .qd(qd),\n";
			s = s + "                  .cordic_x_res_d(cordic_x_res_d),\n";
			s = s + "                  .cordic_y_res_d(cordic_y_res_d),\n";
			s = s + "                  .cordic_x_res_2c(cordic_x_res_2c),\n";
			s = s + "                  .cordic_y_res_2c(cordic_y_res_2c),\n";
			s = s + "                  .sin_o(sin_o_w)\n";
			s = s + "                  );\n";
			s = s + "defparam ux006.mpr = mpr;\n";
		}

		return s;
	}

	/**
	 * With "REGISTERED", the rotator outputs go through dop_reg or sop_reg, and the module outputs
	 * are assigned from the pipelined fsin/fcos wires. Any other string connects sin_o_w/cos_o_w
	 * to the outputs directly. A null reg would throw on equals.
	 */
	private String writeOutputStage(String reg) {
		String s = "";

		// The cosine register and assignment appear only when wantSinAndCos is set, matching the
		// conditional fcos_o_w wire and pipeline declarations.
		if (reg.equals("REGISTERED")) {
			if (this.params.wantSinAndCos) {
				this.fileset.addLibraryUnit("dop_reg");
				s = s + "dop_reg dop(.clk(clk),\n";
				s = s + "            .reset(reset_pipelined),\n";
				s = s + "            .clken(" + getValidInputName()
						+ "_pipelined),\n";
				s = s + "            .sin_i(sin_o_w),\n";
				s = s + "            .cos_i(cos_o_w),\n";
				s = s + "            .sin_o(fsin_o_w),\n";
				s = s + "            .cos_o(fcos_o_w)\n";
				s = s + "           );\n";
				s = s + "defparam dop.mpr=mpr;\n";

				s = s + "assign " + getSinOutputName() + " = fsin_o_w_pipelined;\n";
				s = s + "assign " + getCosOutputName() + " = fcos_o_w_pipelined;\n";
			} else {
				this.fileset.addLibraryUnit("sop_reg");
				s = s + "sop_reg sop(.clk(clk),\n";
				s = s + "            .clken(" + getValidInputName()
						+ "_pipelined),\n";
				s = s + "            .reset(reset_pipelined),\n";
				s = s + "            .sin_i(sin_o_w),\n";
				s = s + "            .sin_o(fsin_o_w)\n";
				s = s + "           );\n";
				s = s + "defparam sop.mpr=mpr;\n";

				s = s + "assign " + getSinOutputName() + " = fsin_o_w_pipelined;\n";
			}
		} else {
			s = s + "assign " + getSinOutputName() + " = sin_o_w;\n";
			if (this.params.wantSinAndCos) {
				s = s + "assign " + getCosOutputName() + " = cos_o_w;\n";
			}
		}
		return s;
	}

	/**
	 * Declares and then connects the pipeline registers for the inputs, outputs and optional
	 * signals. The base names here are the ones later instances use with a _pipelined suffix, such
	 * as reset, clken, fsin_o_w and phi_acc_w_d. The declare list and the add list must keep the
	 * same names under the same conditions.
	 */
	private String writePipeline() {
		String s = "";
		int num_in_stages = 0;
		int num_out_stages = 0;
		s += "//Pipelining for Hyper Retimer starts from here\n";
		// hyper_pipeline is written as 1 or 0 from params.hyperPipeline, so the generated Verilog
		// can test it as a parameter.
		s += "parameter hyper_pipeline = " + (params.hyperPipeline ? 1:0) + ";\n";
		s+="integer i;\n\n";
		s += declarePipeline("reset", num_in_stages, "1");
		s += declarePipeline("clken", num_in_stages, "1");
		s += declarePipeline("phi_inc_i", num_in_stages, "apr");

		if (params.wantFreqMod)
			s += declarePipeline("freq_mod_i", num_in_stages, "aprf");
		if (params.wantPhaseMod)
			s += declarePipeline("phase_mod_i", num_in_stages, "aprp");

		s += declarePipeline("out_valid_w", num_out_stages, "1");
		s += declarePipeline("fsin_o_w", num_out_stages, "mpr");
		if (params.wantSinAndCos)
			s += declarePipeline("fcos_o_w", num_out_stages, "mpr");
		if (params.wantDither)
			s += declarePipeline("phi_acc_w_d", 0, "aprid");
		// The frequency-hopping control signals are pipelined only when there is more than one
		// band, with widths given by the log2numba parameter.
		if (params.numBands > 1){
			s += declarePipeline("write_sig", num_in_stages, "1");
			s += declarePipeline("address", num_in_stages, "log2numba");
			s += declarePipeline("freq_sel_sig", num_in_stages, "log2numba");
		}

		// The stage counts passed here are the same locals used in the declarations above, so each
		// add call matches its declaration.
		s += addPipeline("reset", num_in_stages);
		s += addPipeline("clken", num_in_stages);
		s += addPipeline("phi_inc_i", num_in_stages);

		if (params.wantFreqMod)
			s += addPipeline("freq_mod_i", num_in_stages);
		if (params.wantPhaseMod)
			s += addPipeline("phase_mod_i", num_in_stages);

		s += addPipeline("out_valid_w", num_out_stages);
		s += addPipeline("fsin_o_w", num_out_stages);
		if (params.wantSinAndCos)
			s += addPipeline("fcos_o_w", num_out_stages);
		if (params.wantDither)
			s += addPipeline("phi_acc_w_d", 0);
		if (params.numBands > 1) {
			s += addPipeline("write_sig", num_in_stages);
			s += addPipeline("address", num_in_stages);
			s += addPipeline("freq_sel_sig", num_in_stages);
		}
		return s;
	}

	/**
	 * Prints the full architecture in dependency order: parameters, then the I/O list, then wires
	 * and the pipeline, then instances. The parallel branch also emits multichannel and
	 * frequency-hopping signals, which the serial branch does not.
	 */
	@Override
	protected void generateArch(PrintWriter netlist) {
		// The parameter block goes first, because the wire widths and defparams below refer to
		// mpr, apri, cpr, nstages, X0 and the Z table by name.
		netlist.print(writeCordicParameterList());
		netlist.print(AddMultiChannelParameters());
		netlist.println(addFreqHoppingParameters());
		netlist.println(writeIOList());
		// The architecture is decided twice in this method with the same flag: once for wires and
		// the initialiser, and once for the iteration engine. Both checks must agree, or instances
		// would refer to undeclared wires.
		if (!this.params.cordicIsSerial) {
			netlist.print(writeCordicSignals());
			netlist.print(AddMultiChannelSignals());
			netlist.print(addFreqHoppingSignals());
			netlist.println("\n\n\n\n");
			netlist.println(writePipeline());
			netlist.println();
			netlist.println(writeCordicEngineAssignments());
			netlist.println(writeCordicInitialize());
			netlist.println(writeCordicFirstStage());
		} else {
			// The serial form has no per-stage assignments or first stage. Stage 0 from the serial
			// initialiser goes straight into cordic_cnt_sig.
			netlist.println(writeSerialCordicSignals());
			netlist.println("\n\n\n\n");
			netlist.println(writePipeline());
			netlist.println();
			netlist.println(writeSerialCordicInitialize());
		}
		// These blocks are shared by both forms. They cover the quadrant select, the segment
		// selector and the phase accumulation and modulation blocks, which are inherited and
		// produce the phi_acc_w wires used above.
		netlist.println(writeCordicQuadrantAssignments());
		netlist.println();
		netlist.println(writeSegmentTdl());
		netlist.println(writeFreqMod());
		netlist.println(writeAccumulator());
		netlist.println(writeDither());
		netlist.println(writePhaseMod());
		if (!this.params.cordicIsSerial) {
			netlist.println(writeCordicEngine(2));
		} else {
			// The serial loop is made of the shift mux, the enable, the lookup table, the xor
			// units, the select unit, the counter and the loop register, all tied together through
			// counter_w and the cordic_1 wires.
			netlist.println(writeCordicMux());
			netlist.println(writeCordicEnable());
			netlist.println(writeCordicEnableSig());
			netlist.println(writeCordicLut());
			netlist.println(writeSerialCordicEngine());
			netlist.println(writeCordicCountSig());
			netlist.println(writeCordicCounter());
			netlist.println(writeSerialCordicReg());
		}
		// The two's-complement block, the rotator and the registered output stage finish both
		// forms and turn cordic_x_res/cordic_y_res into the output ports.
		netlist.println(writeTwosComplement());
		netlist.println(writeRotator());
		netlist.println(writeOutputStage("REGISTERED"));
		netlist.println();
	}
}
