/*
 * Produces the Verilog architecture text for a generator whose phase is split into a coarse ROM
 * address and a fine ROM address, with the two ROM words combined by multipliers into sine and,
 * optionally, cosine outputs. generateArch first adds four hex ROM tables to the fileset. It then
 * prints the text that the private writers build as strings, with declarations ahead of the
 * instances that use them. The writers share params, which they read for widths and options, and
 * fileset, which receives every library unit they instantiate. They also share Verilog net names:
 * each wire or _pipelined register declared by writeTrigSignals or writePipeline must match, under
 * the same conditions, the names that the instance writers connect.
 */
package com.torrazo.dsp.nco;

import java.io.PrintWriter;

/**
 * Generate the trig architecture
 */

class TrigNetList extends NCONetList {

  /**
   * Hands both objects to NCONetList, whose params and fileset fields every writer here reads. The
   * constructor emits nothing; output is produced only when generateArch runs.
   */
  TrigNetList(Parameters params, FilesetContents fileset ) {
    super( params, fileset );
  }

  /**
   * Builds the Verilog parameter block. Every width name used later (mpr, opr, apri, rawc, rawf,
   * aprid, Pn) is defined here, so this text must be printed before any wire or instance that
   * refers to those names.
   */
  private String writeParameterList( String coarseSinHex, String coarseCosHex, String fineSinHex, String fineCosHex ) {
    String s = "";
    s += "parameter mpr = " + params.mpr + ";\n";
    // The product width is twice the sample width. For example, mpr = 16 gives opr = 32, which is
    // the declared width of result_i and result_r.
    int opr = 2 * params.mpr;
    s += "parameter opr = " + opr + ";\n";
    s += "parameter apr = " + params.apr + ";\n";
    s += "parameter apri= " + params.apri + ";\n";
    s += "parameter aprf= " + params.aprf + ";\n";
    s += "parameter aprp= " + params.aprp + ";\n";
    // aprid, always apri + 5, is the width of the dithered bus phi_acc_w_d. The address generator
    // slices its top rawc + rawf bits.
    s += "parameter aprid=" + (params.apri + 5) + ";\n";
    s += "parameter dpri= " + params.dpri + ";\n";
    s += "parameter rdw = " + params.mpr + ";\n";
    // Phase bits are split into a coarse and a fine ROM address with rawc + rawf = apri. For
    // example, apri = 11 gives rawc = 6 (64 words) and rawf = 5 (32 words).
    int rawc = (params.apri + 1) / 2;
    int rnwc = 1 << rawc;
    s += "parameter rawc = " + rawc + ";\n";
    s += "parameter rnwc = " + rnwc + ";\n";
    int rawf = params.apri / 2;
    int rnwf = 1 << rawf;
    s += "parameter rawf = " + rawf + ";\n";
    s += "parameter rnwf = " + rnwf + ";\n";
    // Pn is 2^(apri-2), so apri = 11 gives 512. It is passed only to the ux0145 block in
    // time-shared mode.
    s += "parameter Pn = " + (1 << (params.apri - 2)) + ";\n";
    // These give the total bits in each ROM. With mpr = 16, rawc = 6 gives 64 words and mxnbc =
    // 1024, and rawf = 5 gives mxnbf = 512.
    s += "parameter mxnbc = " + rnwc * params.mpr + ";\n";
    s += "parameter mxnbf = " + rnwf * params.mpr + ";\n";
    // The file names are wrapped in escaped quotes so that Verilog reads them as string literals.
    // The ROM writers pass the parameter names (rsfc, rsff, rcff) as rf, not the file names.
    s += "parameter rsfc = \"" + coarseSinHex + "\";\n";
    s += "parameter rsff = \"" + fineSinHex + "\";\n";
    s += "parameter rcfc = \"" + coarseCosHex + "\";\n";
    s += "parameter rcff = \"" + fineCosHex + "\";\n";
    return s;
  }

  /**
   * Declares the internal wires that the instance writers connect. Each conditional block follows
   * the same flag as the writer that uses those wires. If a condition here changes without the
   * matching writer, the netlist gets undeclared nets or unused ones.
   */
  private String writeTrigSignals() {
    String s = "wire [apr-1:0]  phi_inc_i_w;\n";
    if (params.wantFreqMod) {
      s += "wire [aprf-1:0] freq_mod_i_w;\n";
    }
    if (params.wantPhaseMod) {
      s += "wire [aprp-1:0] phase_mod_i_w;\n";
    }
    s += "wire [apr-1:0] phi_acc_w;\n";
    s += "wire [mpr-1:0] rfx_s;\t\n";
    s += "wire [mpr-1:0] rcx_s;\n";
    s += "wire [mpr-1:0] rfx_c;\t\n";
    s += "wire [mpr-1:0] rcx_c;\n";
    s += "wire [mpr-1:0] rfy_s;\t\n";
    s += "wire [mpr-1:0] rcy_s;\n";
    s += "wire [mpr-1:0] rfy_c;\t\n";
    s += "wire [mpr-1:0] rcy_c;\n";
    // raxxx001ms and raxxx001mc are the separate coarse addresses from the dual-port generator.
    // raxxx000m and raxxx000l come from the single-port generator, and raxxx001m and raxxx001l are
    // their delayed copies. The dual-port generator also drives raxxx001l directly.
    s += "wire [rawc-1:0] raxxx001ms;\n";
    s += "wire [rawc-1:0] raxxx001mc;\n";
    s += "wire [rawc-1:0] raxxx000m;\n";
    s += "wire [rawf-1:0] raxxx000l;\n";
    s += "wire [rawc-1:0] raxxx001m;\n";
    s += "wire [rawf-1:0] raxxx001l;\n";

    // Only the time-shared multiplier path uses ri_dxp2, cx_en and cxe_sig, in line with
    // write2CycleEn, writeAddressGenerator and writeOutputStage.
    if (params.timeshareMults) {
      s += "wire [apri-1:0] ri_dxp2;\n";
      s += "wire cx_en;\n";
      s += "wire cxe_sig;\n";
    }
    if (params.wantFreqMod) {
      s += "wire [apr-1:0] phi_acc_w_fmi;\n";
      s += "wire [apr-1:0] phi_acc_w_fmo;\n";
    }
    if (params.wantPhaseMod) {
      s += "wire [aprp-1:0] phi_acc_w_pmi;\n";
      s += "wire [aprp-1:0] phi_acc_w_pmo;\n";
      s += "wire [aprp-1:0] phi_acc_w_t;\n";
    }
    s += writeDitherSignals();
    s += "wire [opr-1:0] result_i;\t\n";
    s += "wire [opr-1:0] result_r;\t\n";
    s += "wire [mpr-1:0] fsin_o_w;\t\n";
    // fcos_o_w is declared only when both outputs are wanted, and writeOutputStage and
    // writePipeline test the same flag.
    if ( params.wantSinAndCos ) {
      s += "wire [mpr-1:0] fcos_o_w;\t\n";
    }
    s += "wire out_valid_w;\n";

    return s;
  }

  /**
   * Emits one single-port ROM instance. The numeric ID picks the grain: IDs up to 1 are coarse
   * (rawc/rnwc, address raxxx001m), and anything above 1 is fine (rawf/rnwf, address raxxx001l). A
   * non-numeric ID throws NumberFormatException.
   */
  private String writeTrigAltSyncRam( String initFile, String ramComponentID ) {
    String s = "";
    String whichGrain = "c";
    if ( Integer.parseInt( ramComponentID ) > 1 ) {
      whichGrain = "f";
    }
    fileset.addLibraryUnit( "asj_nco_as_m_cen" );
    // The instance name appends the ID, so ID "2" gives ux0122. Each call therefore needs a
    // distinct ID.
    s += "asj_nco_as_m_cen ux012" + ramComponentID + "(.clk(clk),\n";
    s += "                   .clken (" + getValidInputName() + "_pipelined),\n";
    if ( Integer.parseInt( ramComponentID ) <= 1 ) {
      s += "                   .raxx(raxxx001m[rawc-1:0]),\n";
    } else {
      s += "                   .raxx(raxxx001l[rawf-1:0]),\n";
    }
    // The second character of initFile picks the output wire. With ID "2", "rsff" drives rfx_s;
    // with ID "3", "rcff" drives rfx_c. initFile must be at least two characters long.
    if ( initFile.substring( 1, 2 ).equals( "s" ) ) {
      s += "                   .srw_int_res(r" + whichGrain + "x_s[mpr-1:0])\n";
    } else {
      s += "                   .srw_int_res(r" + whichGrain + "x_c[mpr-1:0])\n";
    }
    s += "                     );\n";
    s += "defparam ux012" + ramComponentID + ".mpr = mpr;\n";
    s += "defparam ux012" + ramComponentID + ".rdw = rdw;\n";
    s += "defparam ux012" + ramComponentID + ".raw = raw" + whichGrain + ";\n";
    s += "defparam ux012" + ramComponentID + ".rnw = rnw" + whichGrain + ";\n";
    s += "defparam ux012" + ramComponentID + ".rf = " + initFile + ";\n";
    s += "defparam ux012" + ramComponentID + ".dev = \"" + params.family + "\";\n";
    return s;
  }

  /**
   * Emits one ROM that serves both sine and cosine from a single rf table. Port a is addressed by
   * raxxx001ms and drives the _s wire; port b is addressed by raxxx001mc and drives the _c wire.
   * With ID "0" (coarse grain) the outputs are rcx_s and rcx_c, sized by rawc and rnwc.
   */
  private String writeTrigAltSyncRamDp( String initFile, String ramComponentID ) {
    String s = "";
    String whichGrain = "c";
    if ( Integer.parseInt( ramComponentID ) > 1 ) {
      whichGrain = "f";
    }
    fileset.addLibraryUnit( "asj_nco_as_m_dp_cen" );
    s += "asj_nco_as_m_dp_cen ux022" + ramComponentID + "(.clk(clk),\n";
    s += "                   .clken (" + getValidInputName() + "_pipelined),\n";
    s += "                   .raxx_a(raxxx001ms[rawc-1:0]),\n";
    s += "                   .raxx_b(raxxx001mc[rawc-1:0]),\n";
    s += "                   .q_a(r" + whichGrain + "x_s[mpr-1:0]),\n";
    s += "                   .q_b(r" + whichGrain + "x_c[mpr-1:0])\n";
    s += "                     );\n";
    s += "defparam ux022" + ramComponentID + ".mpr = mpr;\n";
    s += "defparam ux022" + ramComponentID + ".rdw = rdw;\n";
    s += "defparam ux022" + ramComponentID + ".raw = raw" + whichGrain + ";\n";
    s += "defparam ux022" + ramComponentID + ".rnw = rnw" + whichGrain + ";\n";
    s += "defparam ux022" + ramComponentID + ".rf = " + initFile + ";\n";
    s += "defparam ux022" + ramComponentID + ".dev = \"" + params.family + "\";\n";
    return s;
  }

  /**
   * Returns an empty string unless multipliers are time-shared. In that case it emits ux0144,
   * which drives cx_en from the pipelined reset and valid input.
   */
  private String write2CycleEn() {
    String s = "";
    if (params.timeshareMults) {
      fileset.addLibraryUnit( "asj_nco_pmd2" );
      s += "asj_nco_pmd2 ux0144(.clk(clk),\n";
      s += "                    .reset(reset_pipelined),\n";
      s += "                    .clken(" + getValidInputName() + "_pipelined),\n";
      s += "                    .cxe(cx_en)\n";
      s += "                    );\n";
      s += "defparam ux0144.aprp = aprp;\n";
    }
    return s;
  }

  /**
   * Turns the top rawc + rawf phase bits into ROM addresses. The phase source is chosen in
   * priority order: phase-modulated phi_acc_w_t, else dithered phi_acc_w_d_pipelined, else raw
   * phi_acc_w. For example, apr = 32 and apri = 11 with neither option slices phi_acc_w[31:21].
   * The dual-port form yields separate coarse sine and cosine addresses plus the fine address. The
   * single-port form yields one coarse address and one fine address, which ux018 then delays.
   */
  private String writeAddressGenerator( boolean dualPort ) {
    String s = "";
    if (dualPort) {
      if (!params.timeshareMults) {
        fileset.addLibraryUnit( "asj_gam_dp" );
        s += "asj_gam_dp ux008( .clk(clk),\n";
        s += "                   .reset(reset_pipelined),\n";
        s += "                   .clken(" + getValidInputName() + "_pipelined),\n";
        if (params.wantPhaseMod) {
          s += "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
        } else if (params.wantDither) {
          // Dither widens the bus to aprid bits, so the slice starts from bit aprid-1.
          s += "                   .phi_acc_w(phi_acc_w_d_pipelined[aprid-1:aprid-rawc-rawf]),\n";
        } else {
          s += "                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
        }
        s += "                   .rom_add_cs(raxxx001ms),\n";
        s += "                   .rom_add_cc(raxxx001mc),\n";
        s += "                   .rom_add_f(raxxx001l)\n";
        s += "                   );\n";
        s += "defparam ux008.rawc = rawc;\n";
        s += "defparam ux008.rawf = rawf;\n";
        s += "defparam ux008.apr = apri;\n";
        s += "\n";
      } else {
        //Split-time multiplexing, need pre-add/sub;
        fileset.addLibraryUnit( "asj_nco_pmd2gam" );
        s += "asj_nco_pmd2gam ux0145(.clk(clk),\n";
        s += "                       .reset(reset_pipelined),\n";
        s += "                       .clken(" + getValidInputName() + "_pipelined),\n";
        if (params.wantPhaseMod) {
          s += "                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
        } else if (params.wantDither) {
          s += "                       .ri_xxx(phi_acc_w_d_pipelined[aprid-1:aprid-rawc-rawf]),\n";
        } else {
          s += "                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
        }
        s += ".ri_yyy(ri_dxp2)\n";
        s += ");\n";
        s += "defparam ux0145.apri = apri;\n";
        s += "defparam ux0145.Pn = Pn;\n";
        s += "\n";

        fileset.addLibraryUnit( "asj_gam_dp" );
        s += "asj_gam_dp ux008(.clk(clk),\n";
        s += "              .reset(reset_pipelined),\n";
        s += "              .clken(" + getValidInputName() + "_pipelined),\n";
        s += "              .phi_acc_w(ri_dxp2),\n";
        s += "              .rom_add_cs(raxxx001ms),\n";
        s += "              .rom_add_cc(raxxx001mc),\n";
        s += "              .rom_add_f(raxxx001l)\n";
        s += "             );\n";
        s += "defparam ux008.rawc = rawc;\n";
        s += "defparam ux008.rawf = rawf;\n";
        s += "defparam ux008.apr = apri;\n";
        s += "\n";
      }
    } else {
      if (!params.timeshareMults) {
        fileset.addLibraryUnit( "asj_gamp" );
        s += "asj_gam ux008( .clk(clk),\n";
        s += "                   .reset(reset_pipelined),\n";
        s += "                   .clken(" + getValidInputName() + "_pipelined),\n";
        if (params.wantPhaseMod) {
          s += "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
        } else if (params.wantDither) {
          s += "                   .phi_acc_w(phi_acc_w_d_pipelined[aprid-1:aprid-rawc-rawf]),\n";
        } else {
          s += "                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
        }
        s += "                   .rom_add_c(raxxx000m),\n";
        s += "                   .rom_add_f(raxxx000l)\n";
        s += "                   );\n";
        s += "defparam ux008.rawc = rawc;\n";
        s += "defparam ux008.rawf = rawf;\n";
        s += "defparam ux008.apr = apri;\n";
        s += "\n";
      } else {
        //Split-time multiplexing, need pre-add/sub;
        fileset.addLibraryUnit( "asj_nco_pmd2gam" );
        s += "asj_nco_pmd2gam ux0145(.clk(clk),\n";
        s += "                       .reset(reset_pipelined),\n";
        s += "                       .clken(" + getValidInputName() + "_pipelined),\n";
        if (params.wantPhaseMod) {
          s += "                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
        } else if (params.wantDither) {
          s += "                       .ri_xxx(phi_acc_w_d_pipelined[aprid-1:aprid-rawc-rawf]),\n";
        } else {
          s += "                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
        }
        s += ".ri_yyy(ri_dxp2)\n";
        s += ");\n";
        s += "defparam ux0145.apri = apri;\n";
        s += "defparam ux0145.Pn = Pn;\n";
        s += "\n";

        fileset.addLibraryUnit( "asj_gam" );

        s += "asj_gam ux008(.clk(clk),\n";
        s += "              .reset(reset_pipelined),\n";
        s += "              .clken(" + getValidInputName() + "_pipelined),\n";
        s += "              .phi_acc_w(ri_dxp2),\n";
        s += "              .rom_add_c(raxxx000m),\n";
        s += "              .rom_add_f(raxxx000l)\n";
        s += "             );\n";
        s += "defparam ux008.rawc = rawc;\n";
        s += "defparam ux008.rawf = rawf;\n";
        s += "defparam ux008.apr = apri;\n";
        s += "\n";
      }
      //Generate delayed ROM addresses
      fileset.addLibraryUnit( "asj_nco_d1gam" );
      // The single-port ROM writer reads raxxx001m and raxxx001l, so in the single-port form ux018
      // must produce them from raxxx000m and raxxx000l.
      s += "asj_nco_d1gam ux018(.rim_xxx(raxxx000m),\n";
      s += "                    .raxxx001m(raxxx001m),\n";
      s += "                    .ril_xxx(raxxx000l),\n";
      s += "                    .raxxx001l(raxxx001l)\n";
      s += "                    );\n";
      s += "defparam ux018.rawc = rawc;\n";
      s += "defparam ux018.rawf = rawf;\n";
    }
    return s;
  }


  /**
   * Shared port template for the device-specific multiply-add units. It registers the component
   * and wires two a operands, two b operands and one result. The unit is clocked by clk, gated by
   * the pipelined valid input, and given mpr and opr. Unlike the generic units, it has no reset
   * port.
   */
  private String getMultiplierPortList( String component, String instance, String a0, String a1, String b0, String b1, String result ) {
    String s = "";
    String indent = "         ";
    fileset.addLibraryUnit( component );
    s += component + " " + instance + "(\n";
    s += indent + ".dataa_0(" + a0 + "),\n";
    s += indent + ".dataa_1(" + a1 + "),\n";
    s += indent + ".datab_0(" + b0 + "),\n";
    s += indent + ".datab_1(" + b1 + "),\n";
    s += indent + ".result(" + result + "),\n";
    s += indent + ".clock0(clk),\n";
    s += indent + ".clken(" + getValidInputName() + "_pipelined));\n";
    s += "defparam " + instance + ".mpr = mpr;\n";
    s += "defparam " + instance + ".opr = opr;\n";
    return s;
  }


  /**
   * ID "1" builds m1, which writes result_r from the pairs (rcy_c, rfy_c) and (rcy_s, rfy_s). Any
   * other ID builds a unit that writes result_i from (rcy_s, rfy_c) and (rfy_s, rcy_c). When
   * useAlteraMultAdd() is true, both units use one component, and multiplier_direction is set to
   * SUB for m1 and ADD for the other. Otherwise each unit gets its own component.
   */
  private String writeStratix2MultUnit( String multComponentID ) {
    String s = "";
    String instance = "m" + multComponentID;
    boolean sub = multComponentID.equals( "1" );
    String component;
    boolean useNewMegafunction = params.useAlteraMultAdd();

    if ( useNewMegafunction ) {
      component = "asj_nco_mad_cen_new";
    } else if ( sub ) {
      component = "asj_nco_madx_cen";
    } else {
      component = "asj_nco_mady_cen";
    }

    if ( sub ) {
      s = getMultiplierPortList( component, instance, "rcy_c", "rcy_s", "rfy_c", "rfy_s", "result_r" );
    } else {
      s = getMultiplierPortList( component, instance, "rcy_s", "rfy_s", "rfy_c", "rcy_c", "result_i" );
    }

    if ( useNewMegafunction ) {
        s += "defparam " + instance + ".multiplier_direction = \"" +
        (sub? "SUB" : "ADD") + "\";\n";
    }

    // The emitted line is only a Verilog comment naming params.family and has no effect on the
    // hardware.
    s += "// Writing multiplier for '" + params.family + "'\n";

    return s;
  }

  /**
   * Generic form of the two products. dedMult "YES" selects the mac_i_lpmd and lmsd units; any
   * other value selects mac_i_lpm and lms. las is registered in both cases. ID "1" emits m1 with
   * a_or_s tied to 0 and writing result_r; any other ID emits a unit with a_or_s tied to 1 and
   * writing result_i.
   */
  private String writeGeneric2MultUnit( String multComponentID, String dedMult ) {
    String s = "";
    fileset.addLibraryUnit( "las" );
    if ( dedMult.equals( "YES" ) ) {
      fileset.addLibraryUnit( "mac_i_lpmd" );
      fileset.addLibraryUnit( "lmsd" );
      if ( Integer.parseInt( multComponentID ) == 1 ) {
        s += "mac_i_lpmd m" + multComponentID + "(.clk(clk),\n";
        s += "         .reset(reset_pipelined),\n";
        s += "         .clken(" + getValidInputName() + "_pipelined),\n";
        s += "         .a_or_s(1\'b0),\n";
        s += "         .dataa_0(rcy_c),\n";
        s += "         .dataa_1(rcy_s),\n";
        s += "         .datab_0(rfy_c),\n";
        s += "         .datab_1(rfy_s),\n";
        s += "         .result(result_r));\n";
        //instantiate dedicated multiplier module m1
        s += "defparam m1.mpr = mpr;\n";
        s += "defparam m1.opr = opr;\n";
      } else {
        s += "mac_i_lpmd m" + multComponentID + "(.clk(clk),\n";
        s += "         .reset(reset_pipelined),\n";
        s += "         .clken(" + getValidInputName() + "_pipelined),\n";
        s += "         .a_or_s(1\'b1),\n";
        s += "         .dataa_0(rcy_s),\n";
        s += "         .dataa_1(rfy_s),\n";
        s += "         .datab_0(rfy_c),\n";
        s += "         .datab_1(rcy_c),\n";
        s += "         .result(result_i));\n";
        // The defparam lines name m1 and m0 literally, so the names line up only when callers pass
        // "1" or "0".
        s += "defparam m0.mpr = mpr;\n";
        s += "defparam m0.opr = opr;\n";
      }
    } else {
      fileset.addLibraryUnit( "mac_i_lpm" );
      fileset.addLibraryUnit( "lms" );
      if ( Integer.parseInt( multComponentID ) == 1 ) {
        s += "mac_i_lpm m" + multComponentID + "(.clk(clk),\n";
        s += "                .reset(reset_pipelined),\n";
        s += "         .clken(" + getValidInputName() + "_pipelined),\n";
        s += "         .a_or_s(1\'b0),\n";
        s += "         .dataa_0(rcy_c),\n";
        s += "         .dataa_1(rcy_s),\n";
        s += "         .datab_0(rfy_c),\n";
        s += "         .datab_1(rfy_s),\n";
        s += "         .result(result_r));\n";
        s += "defparam m1.mpr = mpr;\n";
        s += "defparam m1.opr = opr;\n";
      } else {
        s += "mac_i_lpm m" + multComponentID + "(.clk(clk),\n";
        s += "                .reset(reset_pipelined),\n";
        s += "         .clken(" + getValidInputName() + "_pipelined),\n";
        s += "         .a_or_s(1\'b1),\n";
        s += "         .dataa_0(rcy_s),\n";
        s += "         .dataa_1(rfy_s),\n";
        s += "         .datab_0(rfy_c),\n";
        s += "         .datab_1(rcy_c),\n";
        s += "         .result(result_i));\n";
        s += "defparam m0.mpr = mpr;\n";
        s += "defparam m0.opr = opr;\n";
      }
    }
    return s;
  }

  /**
   * Always emits ux0136. It reads the x-ROM words through their two-stage pipelines and connects
   * the rcy and rfy words that the multipliers read. Then it takes one of three output paths. In
   * time-shared mode, ux0147 splits result_i_pipelined into sine and cosine. Otherwise opStage
   * picks the block type, with sine taken from result_i_pipelined and cosine from
   * result_r_pipelined.
   */
  private String writeOutputStage( String opStage ) {
    String s = "";
    //Write De-Rotation Circuit and output block;
    fileset.addLibraryUnit( "asj_nco_derot" );
    s += "asj_nco_derot ux0136(.crwx_rc(rcx_c_pipelined),\n";
    s += "                     .crwx_rf(rfx_c_pipelined),\n";
    s += "                     .srwx_rc(rcx_s_pipelined),\n";
    s += "                     .srwx_rf(rfx_s_pipelined),\n";
    s += "                     .crwy_rc(rcy_c),\n";
    s += "                     .crwy_rf(rfy_c),\n";
    s += "                     .srwy_rc(rcy_s),\n";
    s += "                     .srwy_rf(rfy_s)\n";
    s += "                     );\n";
    s += "defparam ux0136.mpr = mpr;\n";
    s += "defparam ux0136.rxt = rdw;\n";
    s += "\n";
    // In time-shared mode only result_i is produced, so ux0147 drives both outputs from it.
    // cxe_sig is tied to 1 when multsUseLogic is false and to 0 when it is true.
    if (params.timeshareMults) {
      fileset.addLibraryUnit( "asj_nco_mob_sw" );
      s += "asj_nco_mob_sw ux0147(.clk(clk),\n";
      s += "                      .reset(reset_pipelined),\n";
      s += "                      .clken(" + getValidInputName() + "_pipelined),\n";
      s += "                      .cxe_sig(cxe_sig),\n";
      s += "                      .dx_i(result_i_pipelined),\n";
      s += "                      .dyi_o(fsin_o_w),\n";
      if (params.wantSinAndCos ) {
        s += "                      .dyq_o(fcos_o_w)\n";
      } else {
        s += "                      .dyq_o()\n";
      }
      s += "                      );\n";
      s += "defparam ux0147.mpr = mpr;\n";
      s += "defparam ux0147.opr = opr;\n";
      s += "\n";
      if ( !params.multsUseLogic)
      {
        s += "assign cxe_sig = 1\'b1;\n";
      } else {
        s += "assign cxe_sig = 1\'b0;\n";
      }
    } else //Was an output register requested?
    if ( opStage.equals( "REGISTERED" ) ) {
      fileset.addLibraryUnit( "m_output_blk_reg" );
      if ( !params.wantSinAndCos ) {
        s += "m_output_blk_reg blk0(.clk(clk),\n";
        s += "                  .clken(" + getValidInputName()
                + "_pipelined),\n";
        s += "                  .reset(reset_pipelined),\n";
        s += "                  .sel(1\'b0);\n";
        s += "                  .data_in(result_i_pipelined),\n";
        s += "                  .data_out(fsin_o_w));\n";
        s += "\n";
        s += "defparam blk0.mpr = mpr;\n";
      } else {
        s += "m_output_blk_reg blk0(.clk(clk),\n";
        s += "                  .reset(reset_pipelined),\n";
        s += "                  .clken(" + getValidInputName()
                + "_pipelined),\n";
        s += "                  .sel(1\'b0),\n";
        s += "                  .data_in(result_i_pipelined),\n";
        s += "                  .data_out(fsin_o_w));\n";
        s += "\n";
        s += "defparam blk0.mpr = mpr;\n";
        s += "\n";
        s += "m_output_blk_reg blk1(.clk(clk),\n";
        s += "                  .reset(reset_pipelined),\n";
        s += "                  .clken(" + getValidInputName()
                + "_pipelined),\n";
        s += "                  .sel(1\'b0),\n";
        s += "                  .data_in(result_r_pipelined),\n";
        s += "                  .data_out(fcos_o_w));\n";
        s += "\n";
        s += "defparam blk1.mpr = mpr;\n";
      }
    } else //This must be unregistered 1 clock component
    {
      fileset.addLibraryUnit( "asj_nco_mob_w" );
      if ( !params.wantSinAndCos ) {
        s += "asj_nco_mob_w blk0( .clk(clk),\n";
        s += "                    .reset(reset_pipelined),\n";
        s += "                    .clken(" + getValidInputName()
                + "_pipelined),\n";
        s += "                    .data_in(result_i_pipelined),\n";
        s += "                    .data_out(fsin_o_w));\n";
        s += "\n";
        s += "defparam blk0.mpr = mpr;\n";
      } else {
        s += "asj_nco_mob_w blk0( .clk(clk),\n";
        s += "                    .reset(reset_pipelined),\n";
        s += "                    .clken(" + getValidInputName()
                + "_pipelined),\n";
        s += "                    .data_in(result_i_pipelined),\n";
        s += "                    .data_out(fsin_o_w));\n";
        s += "\n";
        s += "defparam blk0.mpr = mpr;\n";
        s += "\n";
        s += "asj_nco_mob_w blk1( .clk(clk),\n";
        s += "                    .reset(reset_pipelined),\n";
        s += "                    .clken(" + getValidInputName()
                + "_pipelined),\n";
        s += "                    .data_in(result_r_pipelined),\n";
        s += "                    .data_out(fcos_o_w));\n";
        s += "\n";
        s += "defparam blk1.mpr = mpr;\n";
      }
    }

    // fsin_o_w_pipelined is the two-stage output chain declared in writePipeline, so the top-level
    // output lags the output block by that delay.
    s += "assign " + getSinOutputName() + " = fsin_o_w_pipelined;\n";

    if ( params.wantSinAndCos ) {
      s += "assign " + getCosOutputName() + " = fcos_o_w_pipelined;\n";
    }

    return s;
  }

  /**
   * Declares register chains for selected signals and then instantiates them. Each declarePipeline
   * call has a matching addPipeline call with the same name and depth. Other writers refer to the
   * resulting name_pipelined nets, such as reset_pipelined and result_i_pipelined, so a new signal
   * needs both calls with equal depth. Input-side signals get 3 stages and output-side signals get
   * 2.
   */
  private String writePipeline() {
    String s = "";
    int num_in_stages = 3;
    int num_out_stages = 2;

    s += "//Pipelining for Hyper Retimer starts from here\n";
    // Emitted as 1 or 0 from params.hyperPipeline.
    s += "parameter hyper_pipeline = " + ((params.hyperPipeline) ? 1 : 0) + ";\n";
    s += "integer i;\n\n";

    //inputs
    s += declarePipeline( "reset", num_in_stages, "1" );
    s += declarePipeline( "clken", num_in_stages, "1" );
    s += declarePipeline( "phi_inc_i", num_in_stages, "apr" );
    if (params.wantFreqMod) {
      s += declarePipeline( "freq_mod_i", num_in_stages, "aprf" );
    }
    if (params.wantPhaseMod) {
      s += declarePipeline( "phase_mod_i", num_in_stages, "aprp" );
    }
    s += declarePipeline( "out_valid_w", num_out_stages, "1" );

    //outputs
    s += declarePipeline( "fsin_o_w", num_out_stages, "mpr" );
    // result_i gets 2 stages with time-shared multipliers and 1 otherwise; phi_acc_w_d follows the
    // same rule.
    s += declarePipeline( "result_i", (params.timeshareMults) ? 2 : 1, "opr" );
    if ( params.wantSinAndCos ) {
      s += declarePipeline( "fcos_o_w", num_out_stages, "mpr" );
      //in time sharing mode, result_r isn't used
      if (!params.timeshareMults) {
        s += declarePipeline( "result_r", 1, "opr" );
      }
    }

    if (params.wantDither) {
      s += declarePipeline( "phi_acc_w_d", (params.timeshareMults ? 2 : 1 ), "aprid" );
    }

    // Each x-ROM word gets 2 stages, producing the rcx and rfx _pipelined nets that ux0136 reads.
    s += declarePipeline( "rcx_c", 2, "mpr" );
    s += declarePipeline( "rfx_c", 2, "mpr" );
    s += declarePipeline( "rcx_s", 2, "mpr" );
    s += declarePipeline( "rfx_s", 2, "mpr" );

    // With more than one band, write_sig, address and freq_sel_sig are also pipelined; the last
    // two use the log2numba width.
    if (params.numBands > 1) {
      s += declarePipeline("write_sig", num_in_stages, "1");
      s += declarePipeline("address", num_in_stages, "log2numba");
      s += declarePipeline("freq_sel_sig", num_in_stages, "log2numba");
    }

    //now instantiate the pipeline
    //inputs
    s += addPipeline( "reset", num_in_stages );
    s += addPipeline( "clken", num_in_stages );
    s += addPipeline( "phi_inc_i", num_in_stages );
    if (params.wantFreqMod) {
      s += addPipeline( "freq_mod_i", num_in_stages );
    }
    if (params.wantPhaseMod) {
      s += addPipeline( "phase_mod_i", num_in_stages );
    }
    s += addPipeline( "out_valid_w", num_out_stages ); //output valid signal is an output

    //outputs
    s += addPipeline( "fsin_o_w", num_out_stages );
    s += addPipeline( "result_i", (params.timeshareMults) ? 2 : 1 );
    if ( params.wantSinAndCos ) {
      s += addPipeline( "fcos_o_w", num_out_stages );
      if ( !params.timeshareMults) {
        s += addPipeline( "result_r", 1 );
      }
    }
    if (params.wantDither) {
      s += addPipeline( "phi_acc_w_d", (params.timeshareMults ? 2 : 1 ) );
    }
    s += addPipeline( "rcx_c", 2 );
    s += addPipeline( "rfx_c", 2 );
    s += addPipeline( "rcx_s", 2 );
    s += addPipeline( "rfx_s", 2 );

    if (params.numBands > 1) {
      s += addPipeline("write_sig", num_in_stages);
      s += addPipeline("address", num_in_stages);
      s += addPipeline("freq_sel_sig", num_in_stages);
    }

    return s;
  }

  /**
   * Emits the whole architecture, declarations first. The four ROM tables go into the fileset.
   * Then come the parameters, IO list, wires and pipeline registers, followed by the phase path
   * (frequency modulation, two-cycle enable, accumulator, dither, phase modulation). After that
   * come the address generator, the ROMs, the multipliers and the output stage. Each writer
   * registers its library units as it runs.
   */
  @Override
  protected void generateArch( PrintWriter netlist ) {
    // This is the same split as rawf and rawc in writeParameterList, so the table sizes match the
    // address widths. For example, apri = 12 gives 6 and 6, and apri = 13 gives a fine width of 6
    // and a coarse width of 7.
    int apri_f_i = params.apri / 2;
    int apri_c_i = (int ) Math.ceil( params.apri / 2.0 );

    // The hex names derive from instanceName, so instances with different names get separate table
    // files.
    String coarseSinHex = params.instanceName + "_sin_c" + ".hex";
    String coarseCosHex = params.instanceName + "_cos_c" + ".hex";
    String fineSinHex = params.instanceName + "_sin_f" + ".hex";
    String fineCosHex = params.instanceName + "_cos_f" + ".hex";

    fileset.addFile("coarse_sin_table", coarseSinHex,
                    GenROM.hex_2pi(params.mpr, apri_c_i, WaveType.SIN) );

    fileset.addFile("coarse_cos_table", coarseCosHex,
                    GenROM.hex_2pi(params.mpr, apri_c_i, WaveType.COS) );

    // The fine tables take both the coarse width and the fine width.
    fileset.addFile("fine_sin_table", fineSinHex,
                    GenROM.hex_2pi_fine(params.mpr, apri_c_i, apri_f_i, WaveType.SIN) );

    fileset.addFile("fine_cos_table", fineCosHex,
                    GenROM.hex_2pi_fine(params.mpr, apri_c_i, apri_f_i, WaveType.COS) );

    netlist.print(  writeParameterList( coarseSinHex, coarseCosHex, fineSinHex, fineCosHex ) );
    netlist.print(  AddMultiChannelParameters() );
    netlist.println( addFreqHoppingParameters() );
    netlist.println(writeIOList());
    netlist.print( writeTrigSignals() );
    netlist.print( AddMultiChannelSignals() );
    netlist.print( addFreqHoppingSignals() );
    netlist.println( );
    netlist.println( writePipeline() );
    netlist.println( );
    netlist.println( writeFreqMod() );
    netlist.println( write2CycleEn() );
    netlist.println( writeAccumulator() );
    netlist.println( writeDither() );
    netlist.print( writePhaseMod() );
    // Always uses the dual-port generator. It drives the separate coarse sine and cosine addresses
    // read by the dual-port ROM below, and it drives raxxx001l for the fine ROMs without a delay
    // stage.
    netlist.println( writeAddressGenerator( true ) );
    //coarse ROM uses a dual-port altsyncram, fine ROMs single-port
    netlist.println( writeTrigAltSyncRamDp( "rsfc", "0" ) );
    // IDs 2 and 3 select the fine grain, so both fine ROMs read raxxx001l, driving rfx_s and rfx_c
    // respectively.
    netlist.println( writeTrigAltSyncRam( "rsff", "2" ) );
    netlist.println( writeTrigAltSyncRam( "rcff", "3" ) );
    // The device-specific units are used only when all of these hold: dedicated multipliers, no
    // time sharing, both outputs wanted, and mpr in 10..18, or mpr in 19..27 with
    // hasStratixVDSPs() true. For example, mpr = 16 with both outputs qualifies, while mpr = 24
    // without those DSPs falls to the generic units.
    if ( !params.multsUseLogic ) {
      if (   (  ((params.mpr > 9) && (params.mpr <=  18)) ||
          ( ((params.mpr > 18) && (params.mpr <=  27)) && params.hasStratixVDSPs())
          )
          && !params.timeshareMults && params.wantSinAndCos) {
        //Generate best case for Stratix 2 - write mult units manually.
        netlist.println( writeStratix2MultUnit( "1" ) );
        netlist.println( writeStratix2MultUnit( "0" ) );
      } else {
        //Call generic component, which instantiates dedicated or LE-based multipliers
        netlist.println( writeGeneric2MultUnit( "0", "YES" ) );
        // The result_r unit is built only when both outputs are wanted without time sharing. This
        // is the same condition under which writePipeline adds the result_r stage.
        if (params.wantSinAndCos && !params.timeshareMults) {
          netlist.println( writeGeneric2MultUnit( "1", "YES" ) );
        }
      }
    } else {
      //Or call generic component which always forces to use LUTs
      netlist.println( writeGeneric2MultUnit( "0", "NO" ) );
      if (params.wantSinAndCos && !params.timeshareMults) {
          netlist.println( writeGeneric2MultUnit( "1", "NO" ) );
      }
    }

    //Write the outputs in a format-appropriate way
    netlist.println( writeOutputStage( "UNREGISTERED" ) );
  }

}
