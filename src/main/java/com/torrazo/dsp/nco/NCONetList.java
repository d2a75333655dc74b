/*
 * Builds the text of a Verilog top-level module for a numerically controlled oscillator and
 * records which library units that text instantiates. The constructor fixes the port names once,
 * choosing between two naming schemes. `generate` writes the module header, hands the body to the
 * subclass's `generateArch`, then appends the data-ready counter and the frequency-hopping block
 * before `endmodule`. The protected `write`/`add` helpers return Verilog fragments for the
 * subclass to compose, and most of them register the units they instantiate on the shared
 * `fileset`. `addGeneratedFiles` picks a subclass by architecture, renders into a string buffer
 * and stores the result as the top-level `.v` file.
 */
package com.torrazo.dsp.nco;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class NCONetList
{
	protected final Parameters params;
	/**
	 * Not final, but each helper that instantiates a unit calls `addLibraryUnit` on it. Rendering
	 * the text is therefore also what records the module's dependencies.
	 */
	protected FilesetContents fileset;

	/**
	 * Field initializers run before this body, so the values set here always replace the defaults
	 * below. Both branches set all eleven names.
	 */
	protected NCONetList(Parameters params, FilesetContents fileset)
	{
		this.params = params;
		this.fileset = fileset;

		if (params.useOldStylePorts())
		{
			inPortValid        = "clken";
			inPortIncrement    = "phi_inc_i";
			inPortBandSel      = "freq_sel_sig";
			inPortFreqMod      = "freq_mod_i";
			inPortPhaseMod     = "phase_mod_i";
			inPortFreqHopAddr  = "address";
			inPortFreqHopWrite = "write_sig";
			// Shares the name `phi_inc_i` with the increment port. Only one of the two is ever
			// declared: `numBands > 1` selects the hop-data port, and otherwise the increment port
			// is used.
			inPortFreqHopData  = "phi_inc_i";
			outPortSin         = "fsin_o";
			outPortCos         = "fcos_o";
			outPortValid       = "out_valid";
		}
		else
		{
			inPortValid        = "in_valid";
			inPortIncrement    = "in_increment";
			inPortBandSel      = "in_band_sel";
			inPortFreqMod      = "in_freq_mod";
			inPortPhaseMod     = "in_phase_mod";
			inPortFreqHopAddr  = "freq_hop_address";
			inPortFreqHopWrite = "freq_hop_write";
			inPortFreqHopData  = "freq_hop_data";
			outPortSin         = "out_sin";
			outPortCos         = "out_cos";
			outPortValid       = "out_valid";
		}
	}

	String getIncrementName()       { return inPortIncrement; }
	String getValidInputName()      { return inPortValid; }
	String getFreqHopAddressName()  { return inPortFreqHopAddr; }
	String getFreqHopWriteName()    { return inPortFreqHopWrite; }
	String getFreqHopDataName()     { return inPortFreqHopData; }
	String getBandSelectionName()   { return inPortBandSel; }
	String getFreqModName()         { return inPortFreqMod; }
	String getPhaseModName()        { return inPortPhaseMod; }

	String getSinOutputName()       { return outPortSin; }
	String getCosOutputName()       { return outPortCos; }
	String getValidOutputName()     { return outPortValid; }

	/**
	 * Writes everything between the port list and the data-ready block. The helpers below expect
	 * it to declare the width parameters, the `_pipelined` wires and the enable signals they
	 * reference.
	 */
	protected abstract void generateArch(PrintWriter netlist);

	private String inPortValid        = "in_valid";
	private String inPortIncrement    = "in_increment";
	private String inPortFreqHopAddr  = "freq_hop_address";
	private String inPortFreqHopWrite = "freq_hop_write";
	private String inPortFreqHopData  = "freq_hop_data";
	private String inPortBandSel      = "in_band_sel";
	private String inPortFreqMod      = "in_freq_mod";
	private String inPortPhaseMod     = "in_phase_mod";
	private String outPortSin         = "out_sin";
	private String outPortCos         = "out_cos";
	private String outPortValid       = "out_valid";

	/**
	 * The order matters: the header and port list must come first, and `endmodule` must come last.
	 */
	protected void generate(PrintWriter netlist)
	{
		netlist.println(getCopyrightComment());
		netlist.println(writeModuleDeclaration(params.instanceName));

		generateArch(netlist);

		netlist.println(AddIsDataReadyBlock(params.GetTerminalCount()));
		netlist.println(writeFreqHoppinglogic());

		// End module
		netlist.println("endmodule");
	}

	private String getCopyrightComment()
	{
		String m;
		m = "";
		m = m + "//\tCopyright (C) 1988-2012 Acme Logic Inc.\n";
		m = m + "\n";
		m = m + "//\tAny megafunction design, and related net list (encrypted or decrypted),\n";
		m = m + "//\tsupport information, device programming or simulation file, and any other\n";
		m = m + "//\tassociated documentation or information provided by Acme Logic or a partner\n";
		m = m + "//\tunder Acme Logic's Megafunction Partnership Program may be used only to\n";
		m = m + "//\tprogram PLD devices (but not masked PLD devices) from Acme Logic.  Any other\n";
		m = m + "//\tuse of such megafunction design, net list, support information, device\n";
		m = m + "//\tprogramming or simulation file, or any other related documentation or\n";
		m = m + "//\tinformation is prohibited for any other purpose, including, but not\n";
		m = m + "//\tlimited to modification, reverse engineering, de-compiling, or use with\n";
		m = m + "//\tany other silicon devices, unless such use is explicitly licensed under\n";
		m = m + "//\ta separate agreement with Acme Logic or a megafunction partner.  Title to\n";
		m = m + "//\tthe intellectual property, including patents, copyrights, trademarks,\n";
		m = m + "//\ttrade secrets, or maskworks, embodied in any such megafunction design,\n";
		m = m + "//\tnet list, support information, device programming or simulation file, or\n";
		m = m + "//\tany other related documentation or information provided by Acme Logic or a\n";
		m = m + "//\tmegafunction partner, remains with Acme Logic, the megafunction partner, or\n";
		m = m + "//\ttheir respective licensors.  No other licenses, including any licenses\n";
		m = m + "//\tneeded under any third party's intellectual property, are provided herein.\n";
		m = m + "\n";
		return m;
	}

	/**
	 * Ports appear in the same order and under the same conditions as in `writeIOList`. With one
	 * band, no modulation, sine only and new-style names, the result is `module name(clk, reset_n,
	 * in_valid, in_increment, out_sin, out_valid);`.
	 */
	private String writeModuleDeclaration(String moduleName)
	{
		String s;
		s = "module " + moduleName + "(clk, reset_n, " + inPortValid + ", ";
		// Several bands replace the single increment input with the four hop-table ports.
		if(params.numBands > 1)
		{
			s = s + inPortFreqHopAddr + ", " + inPortFreqHopWrite + ", " + inPortFreqHopData + ", " + inPortBandSel + ", ";
		}
		else
		{
			s = s + inPortIncrement + ", ";
		}

		if (params.wantFreqMod)
		{
			s = s + inPortFreqMod + ", ";
		}

		if (params.wantPhaseMod)
		{
			s = s + inPortPhaseMod + ", ";
		}
		s = s + outPortSin + ", ";
		if (params.wantSinAndCos)
		{
			s = s + outPortCos + ", ";
		}
		s = s + outPortValid + ");\n";
		return s;

	}

	/**
	 * Emits literal values from `params`. The eight `paci` parameters are all zero and are
	 * forwarded one by one to the accumulator by `writeAccumulator`.
	 */
	protected String AddMultiChannelParameters()
	{
		String s;
		int k = 0;
		s = "";
		s = s + "parameter nc = " + params.numChannels + ";\n";
		s = s + "parameter log2nc =" + params.log2numch + ";\n";

		s = s + "parameter outselinit = " + params.outselinit_i + ";\n";

		for (k = 0; k<8; k++)
		{
			s = s + "parameter paci" + k + "= 0;\n";
		}
		return s;
	}

	protected String addFreqHoppingParameters()
	{
		String s;
		String prefix;

		s = "";
		prefix = "";
		// With a single band the two lines are still written, but they are commented out in the
		// output Verilog.
		if (params.numBands == 1)
		{
			prefix = "//";
		}
		s = s + prefix + "parameter numba = " + params.numBands + ";\n";
		s = s + prefix + "parameter log2numba = " + params.log2numba + ";\n";
		return s;
	}

	/**
	 * Widths are written as expressions over module parameters such as `apr`, `aprf`, `aprp`,
	 * `mpr` and `log2numba`, not as numbers. Those parameters must exist in the module text for it
	 * to elaborate.
	 */
	protected String writeIOList()
	{
		String s;
		s = "";
		s = s + "input clk;\n";
		s = s + "input reset_n;\n";
		s = s + "input " + inPortValid + ";\n";

		if (params.numBands > 1)
		{
			s = s + "input                 " + inPortFreqHopWrite + ";\n";
			s = s + "input [log2numba-1:0] " + inPortFreqHopAddr + ";\n";
			s = s + "input [apr-1:0]       " + inPortFreqHopData + ";\n";
			s = s + "input [log2numba-1:0] " + inPortBandSel + ";\n";
		}
		else
		{
			s = s + "input [apr-1:0] " + inPortIncrement + ";\n";
		}

		if (params.wantFreqMod)
		{
			s = s + "input [aprf-1:0] " + inPortFreqMod + ";\n";
		}

		if (params.wantPhaseMod)
		{
			s = s + "input [aprp-1:0] " + inPortPhaseMod + ";\n";
		}

		s = s + "\n";
		s = s + "output [mpr-1:0] " + outPortSin + ";\n";

		if (params.wantSinAndCos)
		{
			s = s + "output [mpr-1:0] " + outPortCos + ";\n";
		}
		s = s + "output " + outPortValid + ";\n";

		// `reset` is the active-high form of `reset_n`. The instances below use `reset_pipelined`
		// instead.
		s = s + "wire reset;\n";
		s = s + "assign reset = !reset_n;\n";
		return s;
	}

	protected String addFreqHoppingSignals()
	{
		String s;

		s = "";
		if (params.numBands > 1)
		{
			s = s + "wire [apr-1:0] phi_inc_mm_o;\n";
		}
		return s;
	}

	/**
	 * Emits nothing for one channel. With two channels and sine plus cosine, it declares
	 * `fsin_o_ch0`, `fcos_o_ch0`, `fsin_o_ch1` and `fcos_o_ch1`, then the select wires and the
	 * `nc`-wide buses.
	 */
	protected String AddMultiChannelSignals()
	{
		int k  = 0;
		String s;

		s = "";
		if (params.numChannels > 1)
		{
			for (k = 0; k<params.numChannels; k++)
			{
				s = s + "wire [mpr-1:0] fsin_o_ch" + k + ";\n";
				if (params.wantSinAndCos)
				{
					s = s + "wire [mpr-1:0] fcos_o_ch" + k + ";\n";
				}
			}
			s = s + "wire [log2nc-1:0] inputsel_w;\n";
			s = s + "wire [log2nc-1:0] outputsel_w;\n";
			s = s + "wire [nc*apr-1:0] phi_inc_i_bus;\n";
			s = s + "wire [nc*mpr-1:0] fcos_o_bus;\n";
			s = s + "wire [nc*mpr-1:0] fsin_o_bus;\n";
		}
		return s;
	}

	/**
	 * Produces `phi_inc_i_w`, which feeds the accumulator. The increment comes from the hop table
	 * when there are several bands and from the pipelined input port otherwise; with frequency
	 * modulation it passes through `ux003` first.
	 */
	protected String writeFreqMod()
	{
		String s;
		s = "";

		if (!params.wantFreqMod) // no freq mod
		{
			if (params.numBands > 1)
			{
				s = s + "assign phi_inc_i_w = phi_inc_mm_o;\n";
			}
			else
			{
				s = s + "assign phi_inc_i_w = " + inPortIncrement + "_pipelined;\n";
			}
		}
		else // wantFreqMod
		{
			if (params.numBands > 1)
			{
				s = s + "assign phi_acc_w_fmi = phi_inc_mm_o[apr-1:0];\n";
			}
			else
			{
				s = s + "assign phi_acc_w_fmi = " + inPortIncrement + "_pipelined[apr-1:0];\n";
			}

			s = s + "assign freq_mod_i_w = " + inPortFreqMod + "_pipelined;\n";
			s = s + "assign phi_inc_i_w = phi_acc_w_fmo;\n";
			s = s + "\n";
			fileset.addLibraryUnit("asj_nco_fxx");
			s = s + "asj_nco_fxx ux003(.clk(clk),\n";
			s = s + "             .reset(reset_pipelined),\n";
			// `arch` cannot be both TRIG and CORDIC, so at most one special enable applies and the
			// order of these tests does not change the result. The same selection recurs in the
			// accumulator, dither and phase-modulation instances.
			if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
			{
				s = s + "             .clken(cx_en),\n";
			}
			else if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
			{
				s = s + "             .clken(sercordaccen),\n";
			}
			else
			{
				s = s + "             .clken(clken_pipelined),\n";
			}
			s = s + "             .phi_acc(phi_acc_w_fmi),\n";
			s = s + "             .phi_mod_int(freq_mod_i_w),\n";
			s = s + "             .phi_out(phi_acc_w_fmo)\n";
			s = s + "             );\n";
			s = s + "defparam ux003.apr = apr;\n";
			s = s + "defparam ux003.aprf = aprf;\n";
			s = s + "defparam ux003.pipeline = " + params.freqModPipeline + ";\n";
		}

		return s;
	}

	/**
	 * Turns `phi_inc_i_w` into `phi_acc_w`.
	 */
	protected String writeAccumulator()
	{
		String s;
		int i;

		s = "";

		// Hyper-pipelining takes priority over channel count. Otherwise fewer than four channels
		// selects `asj_altqmcpipe` and four or more selects `asj_altqmcash`; the port list is the
		// same in every case.
		if(params.hyperPipeline)
		{
			fileset.addLibraryUnit("asj_altqmcash_hyper");
			s = s + "asj_altqmcash_hyper ux000 (.clk(clk),\n";
		}
		else if (params.numChannels<4)
		{
			fileset.addLibraryUnit("asj_altqmcpipe");
			s = s + "asj_altqmcpipe ux000 (.clk(clk),\n";
		}
		else
		{
			fileset.addLibraryUnit("asj_altqmcash");
			s = s + "asj_altqmcash ux000 (.clk(clk),\n";
		}
		s = s + "             .reset(reset_pipelined),\n";
		if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
		{
			s = s + "             .clken(sercordaccen),\n";
		}
		else if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
		{
			s = s + "             .clken(cx_en),\n";
		}
		else
		{
			s = s + "             .clken(clken_pipelined),\n";
		}
		s = s + "             .phi_inc_int(phi_inc_i_w),\n";
		s = s + "             .phi_acc_reg(phi_acc_w)\n";
		s = s + "             );\n";
		s = s + "\n";

		s = s + "defparam ux000.nc = nc ;\n";
		s = s + "defparam ux000.apr = apr ;\n";
		s = s + "defparam ux000.lat = 1 ;\n";

		for (i = 0; i<8; i++)
		{
			s = s + "defparam ux000.paci" + i + " = paci" + i + " ;\n";
		}
		return s;
	}

	/**
	 * Writes three instances when dither is enabled and nothing otherwise.
	 */
	protected String writeDither()
	{
		String s;
		s = "";
		if (params.wantDither)
		{
			// The `ux001` output `rval_w_d` is copied to `rval_w` and fed to `ux002`. `ux0219`
			// maps `phi_acc_w` onto the `aprid`-wide `phi_acc_w_di`, which `ux002` turns into
			// `phi_acc_w_d`.
			fileset.addLibraryUnit("asj_dxx_g");
			s = s + "asj_dxx_g ux001(.clk(clk),\n";
			if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
			{
				s = s + "            .clken(sercordaccen),\n";
			}
			else if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
			{
				s = s + "            .clken(cx_en),\n";
			}
			else
			{
				s = s + "            .clken(clken_pipelined),\n";
			}
			s = s + "              .reset(reset_pipelined),\n";
			s = s + "              .dxxrv(rval_w_d)\n";
			s = s + "              );\n";
			s = s + "defparam ux001.dpri = dpri;\n";

			s = s + "assign rval_w = rval_w_d;\n";
			fileset.addLibraryUnit("asj_dxx");
			s = s + "asj_dxx ux002(.clk(clk),\n";
			if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
			{
				s = s + "            .clken(sercordaccen),\n";
			}
			else if ((params.arch == Architecture.TRIG) & (params.timeshareMults))
			{
				s = s + "            .clken(cx_en),\n";
			}
			else
			{
				s = s + "            .clken(clken_pipelined),\n";
			}
			s = s + "	         .reset(reset_pipelined),\n";
			s = s + "            .dxxpdi(phi_acc_w_di),\n";
			s = s + "            .rval(rval_w),\n";
			s = s + "            .dxxpdo(phi_acc_w_d)\n";
			s = s + "           );\n";
			s = s + "\n";
			s = s + "defparam ux002.aprid = aprid;\n";
			s = s + "defparam ux002.dpri = dpri;\n";
			s = s + "\n";
			// The unit is chosen by whether `aprid` exceeds `apr`. Both variants take the same
			// ports and parameters.
			if (params.aprid>params.apr)
			{
				fileset.addLibraryUnit("asj_nco_aprid_dxx");
				s = s + "asj_nco_aprid_dxx ux0219(.pcc_w(phi_acc_w),\n";
			} else
			{
				fileset.addLibraryUnit("asj_nco_apr_dxx");
				s = s + "asj_nco_apr_dxx ux0219(.pcc_w(phi_acc_w),\n";
			}
			s = s + "                         .pcc_d(phi_acc_w_di)\n";
			s = s + "                         );\n";
			s = s + "defparam ux0219.apr = apr;\n";
			s = s + "defparam ux0219.aprid = aprid;\n";
			s = s + "\n";
		}
		return s;
	}

	/**
	 * Reads the accumulator output directly, or the pipelined dithered phase when dither is on.
	 * Its output is the `aprp`-bit `phi_acc_w_t`.
	 */
	protected String writePhaseMod()
	{
		int depth_i;
		int k;
		String s;
		s = "";
		depth_i = 0;
		// `depth_i` counts stages ahead of this block. Dither gives 3, phase modulation alone
		// gives 1, and frequency modulation adds 1; for example, dither plus frequency modulation
		// gives 4.
		if (params.wantDither)
		{
			depth_i = 3;
		}
		else
		{
			if (params.wantPhaseMod)
			{
				depth_i = 1;
			}
		}
		if (params.wantFreqMod)
		{
			depth_i = depth_i + 1;
		}
		if (params.wantPhaseMod)
		{
			if (!params.wantDither)
			{
				s = s + "assign phi_acc_w_pmi = phi_acc_w[apr-1:apr-aprp];\n";
			}
			else
			{
				// Takes the top `aprp` bits of the dithered phase when it is at least that wide.
				if (params.aprid >= params.aprp)
				{
					s = s + "assign phi_acc_w_pmi = phi_acc_w_d_pipelined[aprid-1:aprid-aprp];\n";
				}
				else
				{
					// A narrower dithered phase fills the top bits and the rest are zeroed. With
					// `aprp` = 16 and `aprid` = 12, bits 15:4 take bits 11:0, and the loop writes
					// zeros to bits 3, 2, 1 and 0.
					s = s + "assign phi_acc_w_pmi[aprp-1:aprp-aprid] = phi_acc_w_d_pipelined[aprid-1:0];\n";
					for (k=params.aprp-params.aprid-1;k>=0;k--)
					{
						s = s + "assign phi_acc_w_pmi[" + k + "] = 1\'b0;\n";
					}
				}
			}
			s = s + "assign phase_mod_i_w = " + inPortPhaseMod + "_pipelined;\n";
			s = s + "assign phi_acc_w_t = phi_acc_w_pmo[aprp-1:0];\n";
			s = s + "\n";
			fileset.addLibraryUnit("asj_nco_pxx");
			s = s + "asj_nco_pxx ux004(.clk(clk),\n";
			s = s + "             .reset(reset_pipelined),\n";
			if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
			{
				s = s + "             .clken(cx_en),\n";
			}
			else if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
			{
				s = s + "             .clken(sercordaccen),\n";
			}
			else
			{
				s = s + "             .clken(clken_pipelined),\n";
			}
			s = s + "             .phi_acc(phi_acc_w_pmi),\n";
			s = s + "             .phi_mod_int(phase_mod_i_w),\n";
			s = s + "             .phi_out(phi_acc_w_pmo)\n";
			s = s + "             );\n";
			s = s + "\n";
			s = s + "defparam ux004.aprp = aprp;\n";
			s = s + "defparam ux004.pipeline = " + params.phaseModPipeline + ";\n";
			s = s + "defparam ux004.depth = " + depth_i + ";\n";
			s = s + "\n";
		}
		return s;
	}

	/**
	 * The count `k` becomes parameter `ctc`, and the bit width `cpr` is derived from it.
	 */
	protected String AddIsDataReadyBlock(int TerminalCount)
	{
		String s;
		int k;

		k = TerminalCount;

		// correct output count for hyper pipelined destination architectures
		if (params.hyperPipeline)
		{
			if (params.arch == Architecture.LARGE_ROM)
			{
				k = k + 4;
			}

			else if (params.arch == Architecture.SMALL_ROM)
			{
				k = k + 3;
			}

			else if (params.arch == Architecture.TRIG)
			{
				if (params.timeshareMults)
				{
					k = k + (params.wantDither ? 6 : 4);
				}
				else
				{
					k = k + (params.wantDither ? 4 : 3);
				}
			}
		}

		s = "";

		// The `+ 0.001` pushes exact powers of two up one bit so the counter can hold `k` itself:
		// `k` = 8 gives 4, `k` = 5 gives 3, and `k` = 1 gives 1.
		int max_counter_resolution = (int)Math.ceil(Math.log(k) / Math.log(2) + 0.001);

		if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
		{
			fileset.addLibraryUnit("asj_nco_isdr_throughput2");
			s = s + "asj_nco_isdr_throughput2 ux710isdr(.clk(clk),\n";
		}
		else if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
		{
			fileset.addLibraryUnit("asj_nco_isdr_throughput2");
			s = s + "asj_nco_isdr_throughput2 ux710isdr(.clk(clk),\n";
		}
		else
		{
			fileset.addLibraryUnit("asj_nco_isdr");
			s = s + "asj_nco_isdr ux710isdr(.clk(clk),\n";
		}
		s = s + "                    .reset(reset_pipelined),\n";
		// `clkph` is connected only for the two throughput-2 variants. `clken` is connected in
		// every case.
		if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
		{
			s = s + "                    .clkph(cx_en),\n";
		}
		else if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
		{
			s = s + "                    .clkph(sercordaccen),\n";
		}
		s = s + "                    .clken(clken_pipelined),\n";
		s = s + "                    .data_ready(out_valid_w)\n";
		s = s + "                    );\n";
		s = s + "defparam ux710isdr.ctc=" + k + ";\n";
		s = s + "defparam ux710isdr.cpr=" + max_counter_resolution + ";\n";

		if ((params.arch == Architecture.TRIG) && (params.timeshareMults))
		{
			s = s + "defparam ux710isdr.depth=1;\n";
		}
		else if ((params.arch == Architecture.CORDIC) && (params.cordicIsSerial))
		{
			s = s + "defparam ux710isdr.depth=2;\n";
		}

		// Relies on `out_valid_w_pipelined` being produced elsewhere in the module text.
		s = s + "assign out_valid = out_valid_w_pipelined;\n";
		s = s + "\n";
		return s;
	}

	/**
	 * Emits nothing for a single band. Otherwise the table is written through the pipelined hop
	 * ports, and its output `phi_inc_mm_o` is used by `writeFreqMod`.
	 */
	protected String writeFreqHoppinglogic()
	{
		String s;
		s = "";
		if (params.numBands > 1)
		{
			fileset.addLibraryUnit("freq_sel_st");
			s = s + "freq_sel_st ux100 (.clk(clk),\n";
			// The unit takes an active-low reset, so the active-high pipelined reset is inverted
			// here.
			s = s + "                   .reset_n(!reset_pipelined),\n";
			s = s + "                   .write_sig(" + inPortFreqHopWrite + "_pipelined),\n";
			s = s + "                   .address(" + inPortFreqHopAddr + "_pipelined),\n";
			s = s + "                   .phi_inc_i(" + inPortFreqHopData + "_pipelined),\n";
			s = s + "                   .freq_sel_sig(" + inPortBandSel + "_pipelined),\n";
			s = s + "                   .phi_inc_mm_o(phi_inc_mm_o)\n";
			s = s + "                   );\n";
			s = s + "defparam ux100.numba =" + params.numBands + ";\n";
			s = s + "defparam ux100.log2numba =" + params.log2numba + ";\n";
			s = s + "defparam ux100.apr =" + params.apr + ";\n";
		}
		return s;
	}

	protected String writeDitherSignals()
	{
		String s;
		s = "";
		if (params.wantDither)
		{
			s = s + "wire [aprid-1:0] phi_acc_w_d;\n";
			s = s + "wire [aprid-1:0] phi_acc_w_di;\n";
			s = s + "wire [dpri-1:0]  rval_w_d;\n";
			s = s + "wire [dpri-1:0]  rval_w;\n";
		}
		return s;
	}

	/**
	 * Produces the `<name>_pipelined` signal that other fragments read. With 3 stages,
	 * `name_reg[0]` takes the input, the loop shifts entries 1 and 2, and the output is
	 * `name_reg[3-1]`.
	 */
	protected String addPipeline(String slow_node_name, int num_stages)
	{
		String s;
		String fast_node_name;

		s = "";
		fast_node_name = slow_node_name + "_reg";

		s = s + "// Pipeline block\n";
		if(num_stages > 0)
		{
			s = s + "generate\n";
			// The choice is made in Verilog at elaboration by the `hyper_pipeline` parameter. With
			// that parameter off, the signal passes straight through even though registers are
			// declared.
			s = s + "  if (hyper_pipeline == 1) begin\n";
			s = s + "    always @ (posedge clk) begin\n";
			s = s + "      " + fast_node_name + "[0] <= " + slow_node_name + ";\n";
			if(num_stages > 1)
			{
				s = s + "      for (i = 1; i < " + num_stages + "; i=i+1) begin\n";
				s = s + "        " + fast_node_name + "[i] <= " + fast_node_name + "[i-1];\n";
				s = s + "      end\n";
			}
			s = s + "    end\n";
			s = s + "    assign " + slow_node_name + "_pipelined = " + fast_node_name + "[" + num_stages +"-1];\n";
			s = s + "  end\n";
			s = s + "  else begin\n";
			s = s + "    assign " + slow_node_name + "_pipelined = " + slow_node_name + "; // pipeline for this signal is disabled\n";
			s = s + "  end\n";
			s = s + "endgenerate\n";
		}
		else
		{
			s = s + "assign " + slow_node_name + "_pipelined = " + slow_node_name + "; // pipeline for this signal is disabled\n";
		}
		return s;
	}

	/**
	 * Declares the register array and the `_pipelined` wire that `addPipeline` drives. The same
	 * name and stage count must be passed to both methods.
	 */
	protected String declarePipeline(String slow_node_name, int num_stages, String width)
	{
		String s;

		s = "";
		s = s + "reg [" + width + "-1:0] " + slow_node_name + "_reg [" + num_stages + "-1:0];\n";
		s = s + "wire [" + width + "-1:0] " + slow_node_name + "_pipelined;\n";
		return s;
	}

	/**
	 * CORDIC and any unlisted architecture share the default branch.
	 */
	static NCONetList createNCO(Parameters params, FilesetContents fileset)
	{
		switch (params.arch)
		{
			case SMALL_ROM:
				return new SmallRomNetList(params, fileset);
			case LARGE_ROM:
				return new LargeRomNetList(params, fileset);
			case TRIG:
				return new TrigNetList(params, fileset);
			case CORDIC:
			default:
				return new CordicNetList(params, fileset);
		}
	}

	/**
	 * The instance chosen here shares `params` and `fileset` with this one. Library units and the
	 * top-level file therefore accumulate in the same `fileset`.
	 */
	void addGeneratedFiles()
	{
		NCONetList gen;
		switch (params.arch)
		{
			case SMALL_ROM:
				gen = new SmallRomNetList(params, fileset);
				break;
			case LARGE_ROM:
				gen = new LargeRomNetList(params, fileset);
				break;
			case TRIG:
				gen = new TrigNetList(params, fileset);
				break;
			case CORDIC:
			default:
				gen = new CordicNetList(params, fileset);
				break;
		}
		StringWriter buffer = new StringWriter();
		PrintWriter netlist = new PrintWriter(buffer);

		gen.generate(netlist);
		fileset.addFile("toplevel", params.instanceName + ".v", buffer.toString());
	}
}
