/*
 * Reads a string-keyed parameter map and parses each compulsory entry into typed fields for the
 * NCO netlist writers, then derives device flags from the family's traits. The constructor copies
 * the map and pulls every value through getParameter, which throws IllegalArgumentException on a
 * missing key, so construction either fills every field or fails. The typed getters parse through
 * the standard wrapper classes. GetTerminalCount and GetOutselinit combine the chosen architecture
 * and options into counts. Fields are package-private and are read directly by netlist classes
 * such as SmallRomNetList.
 */
package com.torrazo.dsp.nco;

import com.torrazo.infrastructure.devices.DevFamilyManager;
import com.torrazo.infrastructure.devices.IDevFamilyManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Parameters {
	static final double pi = 4 * Math.atan(1);

	String instanceName;
	boolean wantSinAndCos;
	Architecture arch;
	String family;
	int numChannels, numBands;
	int apr, apri, mpr;
	boolean multsUseLogic, timeshareMults, cordicIsSerial;
	boolean wantFreqMod;
	int freqModPipeline;
	int aprf;
	boolean wantPhaseMod;
	int phaseModPipeline;
	int aprp;
	boolean wantDither;
	int dpri;
	boolean hyperPipeline;
	int aprid;
	int rnw, log2numch, log2numba, outselinit_i;
	String tbName;
	double sampleFreq, clockFreq;
	long increment;
	private boolean devHasALMs;
	private boolean devHasStratixVDSPs; // Arria V GZ and Stratix V
	private boolean devUseAlteraMultAdd; // Arria 10
	private boolean oldStylePorts;

	/**
	 * Private copy of the caller's map; keys are looked up in upper case and entries are dropped
	 * as they are read.
	 */
	private Map<String, String> params;

	Parameters(Map<String, String> paramsFromTcl) {
		params = new HashMap<>(paramsFromTcl);

		instanceName = getParameter("NAME");
		tbName = getParameter("TB_NAME");
		oldStylePorts = getBooleanParameter("USE_OLD_STYLE_PORTS");

		// The family is replaced by the manager's preferred name before the trait lookup and the
		// name comparisons below, so those comparisons see that spelling.
		IDevFamilyManager devManager = DevFamilyManager.getInstance();
		family = devManager.getPreferredName(getParameter("FAMILY"));
		Collection<String> traits = devManager.getTraits(family);
		devHasALMs = traits.contains("HAS_ALM_SUPPORT");
		devHasStratixVDSPs = family.equals("Stratix V") || family.equals("Arria V GZ") ;
		devUseAlteraMultAdd = family.equals("Arria 10");

		String archStr = getParameter("ARCH").toUpperCase();
		arch = Architecture.parse(archStr);

		apr = getIntegerParameter("APR");
		mpr = getIntegerParameter("MPR");
		apri = getIntegerParameter("APRI");
		aprf = getIntegerParameter("APRF");
		aprp = getIntegerParameter("APRP");
		// Always apri plus five, e.g. apri 12 gives 17; SmallRomNetList emits the same sum as its
		// own parameter.
		aprid = apri + 5;
		wantDither = getBooleanParameter("WANT_DITHER");
		dpri = getIntegerParameter("DPRI");
		// For CORDIC, HYPER_OPT is never read, so that key may be absent without failing
		// construction.
		if (arch == Architecture.CORDIC) {
			hyperPipeline = false;
		} else {
			hyperPipeline = getBooleanParameter("HYPER_OPT");
		}

		wantSinAndCos = getBooleanParameter("WANT_SIN_AND_COS");
		wantFreqMod = getBooleanParameter("WANT_FREQ_MOD");
		wantPhaseMod = getBooleanParameter("WANT_PHASE_MOD");

		phaseModPipeline = getIntegerParameter("PMOD_PIPE");
		freqModPipeline = getIntegerParameter("FMOD_PIPE");

		numChannels = getIntegerParameter("NUMCH");
		numBands = getIntegerParameter("NUMBA");
		log2numch = Intlog2(numChannels);
		log2numba = Intlog2(numBands);
		outselinit_i = GetOutselinit(arch, numChannels, wantDither);

		multsUseLogic = !getBooleanParameter("USE_DEDICATED_MULTIPLIERS");
		// Only a value of exactly 2 turns time-sharing on; any other integer leaves it off.
		timeshareMults = (getIntegerParameter("TRIG_CYCLES_PER_OUTPUT") == 2);
		cordicIsSerial = !getBooleanParameter("CORDIC_IS_PARALLEL");

		sampleFreq = getDoubleParameter("FREQ_OUT");
		clockFreq = getDoubleParameter("FSAMP");
		increment = getLongParameter("PHI_INC");

	}

	boolean hasStratixVDSPs(){
		return devHasStratixVDSPs ;
	}
	boolean hasALMs(){
		return devHasALMs ;
	}
	boolean useAlteraMultAdd(){
		return devUseAlteraMultAdd ;
	}
	/**
	 * Integer.valueOf throws NumberFormatException for non-numeric text; the long and double
	 * getters fail the same way through their own parsers.
	 */
	private int getIntegerParameter(String name) {
		return Integer.valueOf(getParameter(name));
	}

	private long getLongParameter(String name) {
		return Long.valueOf(getParameter(name));
	}

	private double getDoubleParameter(String name) {
		return Double.valueOf(getParameter(name));
	}

	/**
	 * Trims and lowercases first, so " TRUE " and "1" both give true; anything outside true,
	 * false, 1 and 0, such as "yes", throws.
	 */
	private boolean getBooleanParameter(String name) {
		String val = getParameter(name).trim().toLowerCase();
		if (val.equals("true") || val.equals("1")) {
			return true;
		} else if (val.equals("false") || val.equals("0")) {
			return false;
		} else {
			throw new IllegalArgumentException("Expecting boolean value for parameter " + name
					+ " but got '" + val + "'");
		}
	}

	/**
	 * Never returns null, because a missing key makes reportMissingParameter throw before the
	 * return.
	 */
	private String getParameter(String name) {
		String value = params.get(name.toUpperCase());

		if (value == null) {
			reportMissingParameter(name);
		}

		params.remove(name);

		return value;
	}


	private void reportMissingParameter(String paramName) {
		throw new IllegalArgumentException("Missing compulsory parameter: " + paramName);
	}

	/**
	 * Rounds log2 up, so 5 gives 3 and 1 gives 0; zero gives negative infinity, whose int cast is
	 * Integer.MIN_VALUE.
	 */
	int Intlog2(int a) {
		return (int) Math.ceil(Math.log(a) / Math.log(2));
	}

	/**
	 * Adds extra cycles for dither and modulation pipelines to a fixed count for the architecture;
	 * e.g. SMALL_ROM with dither and PMOD_PIPE 1 gives 7+2+1 = 10. With two trig cycles per output
	 * every addition doubles, and for serial CORDIC each extra scales with mpr: mpr 16 with dither
	 * gives 34+32 = 66.
	 */
	int GetTerminalCount() {
		int base = 7;

		if (arch == Architecture.SMALL_ROM) {
			base = 7;
			if (wantDither) {
				base = base + 2;
			}
			if (wantPhaseMod) {
				base = base + phaseModPipeline;
			}
			if (wantFreqMod) {
				base = base + freqModPipeline;
			}
		} else if (arch == Architecture.LARGE_ROM) {
			base = 4;
			if (wantDither) {
				base = base + 2;
			}
			if (wantPhaseMod) {
				base = base + phaseModPipeline;
			}
			if (wantFreqMod) {
				base = base + freqModPipeline;
			}
		} else if (arch == Architecture.TRIG) {
			if (!timeshareMults) // 1 cycle per output
			{
				if (multsUseLogic) { // soft multipliers
					base = 11;
				} else { // dedicated multipliers
					// S5 can have pairs of 27 bit mults feeding an add
					if ((((mpr <= 18) && (mpr >= 9)) || ((mpr > 18) && (mpr <= 27) && hasStratixVDSPs())) && wantSinAndCos) {
						 base = 8;
					} else {
						 base = 10;
					}
				}
				if (wantDither) {
					 base = base + 2;
				}
				if (wantPhaseMod) {
					 base = base + phaseModPipeline;
				}
				if (wantFreqMod) {
					 base = base + freqModPipeline;
				}
			} else {
				 base = 15; // 2 cycles per output
				if (wantDither) {
					 base = base + 4;
				}
				if (wantPhaseMod) {
					 base = base + (2 * phaseModPipeline);
				}
				if (wantFreqMod) {
					 base = base + (2 * freqModPipeline);
				}
			}
		} else if (!cordicIsSerial) // fully parallel CORDIC
		{
			// Reached by any architecture not matched above; mpr 16 gives 36 before extras.
			base = mpr * 2 + 4; // parallel
			if (wantDither) {
				 base = base + 2;
			}
			if (wantPhaseMod) {
				 base = base + phaseModPipeline;
			}
			if (wantFreqMod) {
				 base = base + freqModPipeline;
			}
		} else { // serial architecture
			 base = (2 * mpr) + 2;
			if (wantDither) {
				 base = base + (2 * mpr);
			}
			if (wantPhaseMod) {
				 base = base + (phaseModPipeline * mpr);
			}
			if (wantFreqMod) {
				 base = base + (freqModPipeline * mpr);
			}
		}

		return base;
	}

	/**
	 * Starts from 0 for SMALL_ROM or CORDIC and 1 otherwise, then adds 0, 2 or 4 for 2, 4 or 8
	 * channels; any other channel count gives 0. Dither subtracts 2, and a negative result wraps
	 * by adding numChannels once. E.g. 4 channels, LARGE_ROM, dither: 3-2 = 1; 2 channels,
	 * SMALL_ROM, dither: -2+2 = 0.
	 */
	private static int GetOutselinit(Architecture arch, int numChannels, boolean wantDither) {
		int offset = 2;
		int base = 0;

		if (arch == Architecture.SMALL_ROM || arch == Architecture.CORDIC) {
			base = 0;
		} else {
			base = 1;
		}

		if (numChannels == 2) {
			offset = base;
		} else if (numChannels == 4) {
			offset = base + 2;
		} else if (numChannels == 8) {
			offset = base + 4;
		} else {
			offset = 0;
		}

		if (wantDither) {
			offset -= 2;
			if (offset < 0) {
				offset = offset + numChannels;
			}
		}

		return offset;
	}

	public boolean useOldStylePorts() {
		return oldStylePorts;
	}

}
