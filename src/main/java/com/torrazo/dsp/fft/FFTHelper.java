package com.torrazo.dsp.fft;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds FFT settings and twiddle ROM images as Intel HEX text, returned in maps keyed by file
 * name.
 */
public class FFTHelper {

	private Map<String, String> createErrorMap(String error) {
		Map<String, String> result = new TreeMap<String, String>();
		result.put("status", "error");
		result.put("message", error);
		return result;
	}

	/**
	 * Reads no parameters and returns only a success status.
	 */
	public Map<String, String> generate(Map<String, String> params) {
		Map<String, String> result;

		try {
			result = new TreeMap<String, String>();
		} catch (Exception e) {
			return createErrorMap(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}
		result.put("status", "success");
		return result;
	}

	public String get_prune_str(Map<String, String> params) {
		int nps = Integer.parseInt(params.get("length"));
		int opr = Integer.parseInt(params.get("out_width"));
		int mpr = Integer.parseInt(params.get("in_width"));
		boolean isBitReversedInput = Boolean.parseBoolean(params
				.get("bit_reversed_input"));
		int NumStages = Integer.parseInt(params.get("num_stages"));
		int stage_output, pwr4, i;
		String prune_array = "0";
		// initial output of 1st stage
		stage_output = mpr;
		// 0 if power of 4, 1 if not
		pwr4 = (int) (Math.log(nps) / Math.log(2)) % 2;
		// Runs num_stages-1 times, so num_stages of 1 or less returns "0".
		for (i = 0; i < NumStages - 1; i++) {
			// calculate stage output
			if (pwr4 == 0) { // power of 4
				if (i == 1) {
					stage_output += 3;
				} else {
					stage_output += 2;
				}
			} else { // non-power of 4
				if (isBitReversedInput) { // bit-rev, 4-sdc
					if (i == 0) { // 1st stage
						stage_output += 1;
					} else if (i == 1) { // 2nd stage
						stage_output += 3;
					} else { // remaining stages
						stage_output += 2;
					}
				} else { // non-bit-rev, dft
					if (i == 1) { // 2nd
						stage_output += 3;
					} else if (i == NumStages - 1) { // last
						stage_output += 1;
					} else { // 1st and others
						stage_output += 2;
					}
				}
			}
			// stage_prune
			int prune;
			// Growth beyond out_width is pruned and the width clamped to opr, so the next stage
			// grows from opr. With in_width 16, out_width 18, a power of 4 and num_stages 4,
			// stages reach 18, 21 and 20, and the result is "2,3,0,0".
			if (stage_output <= opr) {
				prune = 0;
			} else {
				prune = stage_output - opr;
				stage_output = opr;
			}
			// Prepends, so the last stage's prune comes first and the string ends in the initial
			// "0": num_stages-1 values plus that zero.
			prune_array = Integer.toString(prune) + "," + prune_array;
		}
		return prune_array;
	}

	public Map<String, String> get_twiddle_roms(Map<String, String> params) {
		Map<String, String> result;
		try {
			if (params.get("kind").equals("vsfixed")
					|| params.get("kind").equals("vsfloat_hdfp")) {
				result = this.writeR22EngOptimisedTwiddle(params);
			} else if (params.get("kind").equals("vsfloat")) {
				result = this.writeMR42EngTwiddle(params);
			} else if (params.get("kind").equals("old_arch")) {
				result = this.writeEngTwiddle(params);
			} else {
				throw new IllegalArgumentException(params.get("kind")
						+ " is an invalid \"kind\"");
			}
		} catch (Exception e) {
			// Any failure, including a missing or non-numeric parameter, returns an error map
			// instead of throwing; e.toString() is used when there is no message.
			return createErrorMap(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}
		// "status" shares the map with the file-name keys.
		result.put("status", "success");
		return result;
	}

	public Map<String, String> get_quad_engine_last_pass_twiddle(
			Map<String, String> params) {
		/* Declare variables */
		int i; /* for loop index */
		double angle;
		int twid_width;
		int x[] = { 0, 0 };
		double pi;
		int myround;

		twid_width = Integer.parseInt(params.get("twid_width"));
		pi = 4.0 * Math.atan2(1, 1);
		angle = pi / 4.0;
		myround = (int) Math.pow(2, twid_width - 1) - 1;

		for (i = 1; i < 3; i++) {
			// x1=round(m*sin 45°) and x2=round(m*sin 90°)=m; twid_width 16 gives 23170 and 32767.
			x[i - 1] = (int) Math.round(myround * Math.sin(i * angle));
		}

		Map<String, String> ret = new HashMap<String, String>();
		ret.put("x1", Integer.toString(x[0]));
		ret.put("x2", Integer.toString(x[1]));
		return ret;
	}

	private Map<String, String> writeR22EngOptimisedTwiddle(
			Map<String, String> params) {
		String VariationName = params.get("name");
		int maxN = Integer.parseInt(params.get("length")); // max sample size
															// expected by the
															// core
		int twr = Integer.parseInt(params.get("twid_width")); // twiddle factor
																// word width
		boolean isFixedPoint = true;

		if (params.get("kind").equals("vsfloat_hdfp")) {
			isFixedPoint = false;
		}

		int N = maxN;
		int rNum = 1;

		Map<String, String> ret = new HashMap<String, String>();

		// Writes one ROM pair per stage while N exceeds 4. Length 1024 gives N = 1024, 256, 64, 16
		// and files 1 to 4; 2048 runs from 2048 down to 8 and gives files 1 to 5.
		while (N > 4) {
			ret.putAll(writeR22StageOptimisedTwiddles(VariationName, N, maxN,
					twr, rNum, isFixedPoint));
			rNum++;
			N = N / 4;
		} // end while N>4

		return ret;
	}

	private Map<String, String> writeR22StageOptimisedTwiddles(
			String VariationName, int numPts, int maxN, int twr, int rNum,
			boolean isFixedPoint) {
		String file_nameh, dataFileh;
		String addressH, addressExtH;
		int n;
		double cos_val, sin_val;
		double cos_val_scale, sin_val_scale;
		long cos_val_int, sin_val_int;
		String cos_val_h, sin_val_h;
		long magnitude_scale, maskVector;
		int address, addressExt;
		String cosExtDataRecord, sinExtDataRecord;
		String cosExtChecksumH, sinExtChecksumH;
		int record_length;

		// Largest positive twr-bit value, so a unit sine maps to full scale; twr=16 gives 32767
		// and a mask of 0xFFFF.
		magnitude_scale = (long) Math.pow(2, twr - 1) - 1;
		maskVector = (2 * magnitude_scale) + 1;

		record_length = 1;
		addressH = "";
		addressExtH = "";
		cos_val_h = "";
		sin_val_h = "";

		file_nameh = VariationName + "_opt_twr" + Integer.toString(rNum)
				+ ".hex";
		dataFileh = VariationName + "_opt_twi" + Integer.toString(rNum)
				+ ".hex";

		StringBuilder realHexFile = new StringBuilder();
		StringBuilder imagHexFile = new StringBuilder();

		address = 0;
		addressExt = 0;

		// Runs numPts/4+1 times; the last entry (n == numPts/4) is written as zero.
		for (n = 0; n <= numPts / 4; n++) {

			addressH = intToHex(address);
			addressExtH = intToHex(addressExt);

			if (address <= 255) {
				addressH = "00" + addressH;// pad hex number with appropriate
											// number of zeros
			}

			if (addressExt <= 255) {
				addressExtH = "00" + addressExtH;// pad hex number with
													// appropriate number of
													// zeros
			}

			if (n < numPts / 4) {
				cos_val = Math.cos(-2 * Math.PI * n / numPts); // unscaled here
				sin_val = Math.sin(-2 * Math.PI * n / numPts); // unscaled here
			} else {
				cos_val = 0.0;
				sin_val = 0.0;
			}

			cos_val_scale = cos_val * magnitude_scale;
			sin_val_scale = sin_val * magnitude_scale;

			cos_val_int = Math.round(cos_val_scale);
			sin_val_int = Math.round(sin_val_scale);

			// Keeps the low twr bits, which turns a negative value into its twr-bit two's
			// complement: with twr=16, -32767 becomes 0x8001.
			cos_val_int = cos_val_int & maskVector;
			sin_val_int = sin_val_int & maskVector;

			if (isFixedPoint) {
				cos_val_h = longToHex(cos_val_int);
				sin_val_h = longToHex(sin_val_int);
			} else {
				cos_val_h = floatToHex((float) cos_val);
				sin_val_h = floatToHex((float) sin_val);
				// Float words are already eight digits, and 0x1000000 is above every padding limit
				// below, so no zeros are added. The record length still follows twr and matches
				// the 8 digits only when twr is 25 to 32.
				cos_val_int = 0x1000000;
				sin_val_int = 0x1000000;
			}

			// From the 65537th entry on, every data record is preceded by a type 04 record
			// carrying the upper address word.
			if (n >= 65536) {
				/**
				 * Record Start
				 */
				cosExtDataRecord = ""; // string to store extended address
										// record
				sinExtDataRecord = ""; // string to store extended address
										// record
				cosExtDataRecord += intToHex(2);
				sinExtDataRecord += intToHex(2);
				cosExtDataRecord += "0000"; // Address
				sinExtDataRecord += "0000";
				cosExtDataRecord += "04"; // Record Type, Extended Address
												// Record is 04
				sinExtDataRecord += "04";
				cosExtDataRecord += addressExtH; // data bytes
				sinExtDataRecord += addressExtH;
				cosExtChecksumH = "";
				sinExtChecksumH = "";

				cosExtChecksumH = computeCheck(cosExtDataRecord);
				sinExtChecksumH = computeCheck(sinExtDataRecord);

				realHexFile.append(":" + cosExtDataRecord + cosExtChecksumH
						+ "\n");
				imagHexFile.append(":" + sinExtDataRecord + sinExtChecksumH
						+ "\n");
			}

			// twr/8 is integer division; this value stands only when twr exceeds 32, as each
			// branch below sets its own length.
			record_length = Math.round(twr / 8); // equiv to
													// number
													// of bytes

			if ((twr <= 8)) {
				record_length = 1;
			} else if ((twr > 8) & (twr <= 16)) // equiv to 2 bytes
			{
				// Pads the data to 2*record_length hex digits, since the masked value fits in twr
				// bits: 0x7f becomes "007f".
				if (cos_val_int <= 255) {
					cos_val_h = "00" + cos_val_h;// pad hex number with
													// appropriate number of
													// zeros
				}

				if (sin_val_int <= 255) {
					sin_val_h = "00" + sin_val_h;// pad hex number with
													// appropriate number of
													// zeros
				}
				record_length = 2;
			} else if ((twr > 16) & (twr <= 24)) // equiv to 3 bytes
			{
				if (cos_val_int <= 0xFF) {
					cos_val_h = "0000" + cos_val_h;// pad hex number with
													// appropriate number of
													// zeros
				} else if ((cos_val_int > 0xFF) & (cos_val_int <= 0xFFFF)) {
					cos_val_h = "00" + cos_val_h;// pad hex number with
													// appropriate number of
													// zeros
				}

				if (sin_val_int <= 0xFF) {
					sin_val_h = "0000" + sin_val_h;// pad hex number with
													// appropriate number of
													// zeros
				} else if ((sin_val_int > 0xFF) & (sin_val_int <= 0xFFFF)) {
					sin_val_h = "00" + sin_val_h;// pad hex number with
													// appropriate number of
													// zeros
				}
				record_length = 3;
			} else if ((twr > 24) & (twr <= 32)) // equiv to 4 bytes
			{
				if (cos_val_int <= 255) {
					cos_val_h = "000000" + cos_val_h;// pad hex number with
														// appropriate number
														// of zeros
				} else if ((cos_val_int > 255) & (cos_val_int <= 65535)) {
					cos_val_h = "0000" + cos_val_h;// pad hex number with
													// appropriate number of
													// zeros
				} else if ((cos_val_int > 65535) & (cos_val_int <= 16777215)) {
					cos_val_h = "00" + cos_val_h;// pad hex number with
													// appropriate number of
													// zeros
				}

				if (sin_val_int <= 255) {
					sin_val_h = "000000" + sin_val_h;// pad hex number with
														// appropriate number
														// of zeros
				} else if ((sin_val_int > 255) & (sin_val_int <= 65535)) {
					sin_val_h = "0000" + sin_val_h;// pad hex number with
													// appropriate number of
													// zeros
				} else if ((sin_val_int > 65535) & (sin_val_int <= 16777215)) {
					sin_val_h = "00" + sin_val_h;// pad hex number with
													// appropriate number of
													// zeros
				}
				record_length = 4;
			}

			// Now merge data values to get final data record
			String cosDataRecord = intToHex(record_length) + addressH + "00"
					+ cos_val_h;
			String sinDataRecord = intToHex(record_length) + addressH + "00"
					+ sin_val_h;
			String cosChecksumH = computeCheck(cosDataRecord);
			String sinChecksumH = computeCheck(sinDataRecord);

			// Each line is ':' + length + 4-digit address + type 00 + data + checksum.
			realHexFile.append(":" + cosDataRecord + cosChecksumH + "\n");
			imagHexFile.append(":" + sinDataRecord + sinChecksumH + "\n");

			address++;
			// Keeps the 16-bit address field within FFFF and moves the overflow into the extended
			// address.
			if (address >= 65536) {
				address = 0;
				addressExt++;
			}
		} // end for n<=numPts/4

		// Intel HEX end-of-file record.
		realHexFile.append(":00000001FF\n");
		imagHexFile.append(":00000001FF\n");

		Map<String, String> ret = new HashMap<String, String>();
		ret.put(file_nameh, realHexFile.toString());
		ret.put(dataFileh, imagHexFile.toString());

		return ret;
	}

	private Map<String, String> writeMR42EngTwiddle(Map<String, String> params) {
		String VariationName = params.get("name");
		int maxN = Integer.parseInt(params.get("length")); // max sample size
															// expected by the
															// core
		int N, rNum, dp, stage;
		N = 16;
		rNum = 1;
		dp = maxN;
		stage = 0;
		// Counts divisions by 4 while dp is at least 8: 1024 gives 4 stages, 2048 gives 5.
		while (dp >= 8) {
			dp = dp / 4;
			stage++;
		}

		Map<String, String> ret = new HashMap<String, String>();

		// Stage rNum uses numPts 16*4^(rNum-1), which is 16, 64, 256, 1024 for four stages.
		while (rNum <= stage) {
			ret.putAll(writeMR42StageTwiddles(VariationName, N, maxN, rNum));
			rNum++;
			N *= 4;
		} // end while rNum<=stage

		return ret;
	}

	private Map<String, String> writeMR42StageTwiddles(String VariationName,
			int numPts, int maxN, int rNum) {
		String file_nameh, dataFileh, qwaveDataFileh;
		String addressH;
		int n;
		double cos_val, sin_val;
		String cos_val_h, sin_val_h;
		int address;
		int record_length;

		record_length = 4;
		addressH = "";
		cos_val_h = "";
		sin_val_h = "";

		file_nameh = VariationName + "_twrfp" + Integer.toString(rNum)
				+ ".hex";
		dataFileh = VariationName + "_twifp" + Integer.toString(rNum) + ".hex";
		qwaveDataFileh = VariationName + "_twqfp" + Integer.toString(rNum)
				+ ".hex";

		StringBuilder realHexFile = new StringBuilder();
		StringBuilder imagHexFile = new StringBuilder();
		StringBuilder qwaveHexFile = new StringBuilder();

		address = 0;

		// Writes three quarters of a turn of float twiddles; the q file takes only the first
		// quarter of the cosine records.
		for (n = 0; n < numPts * 3 / 4; n++) {

			addressH = intToHex(address);
			if (address <= 255) {
				addressH = "00" + addressH;// pad hex number with appropriate
											// number of zeros
			}

			cos_val = Math.cos(-2 * Math.PI * n / numPts); // unscaled
			sin_val = Math.sin(-2 * Math.PI * n / numPts); // unscaled

			cos_val_h = floatToHex((float) cos_val);
			sin_val_h = floatToHex((float) sin_val);

			// Now merge data values to get final data record
			String cosDataRecord = intToHex(record_length) + addressH + "00"
					+ cos_val_h;
			String sinDataRecord = intToHex(record_length) + addressH + "00"
					+ sin_val_h;
			String cosChecksumH = computeCheck(cosDataRecord);
			String sinChecksumH = computeCheck(sinDataRecord);

			realHexFile.append(":" + cosDataRecord + cosChecksumH + "\n");
			imagHexFile.append(":" + sinDataRecord + sinChecksumH + "\n");

			// address equals n in this loop.
			if (address < numPts / 4) {
				qwaveHexFile.append(":" + cosDataRecord + cosChecksumH + "\n");
			}

			address++;

		} // end for n<numPts*3/4

		realHexFile.append(":00000001FF\n");
		imagHexFile.append(":00000001FF\n");
		qwaveHexFile.append(":00000001FF\n");

		Map<String, String> ret = new HashMap<String, String>();
		ret.put(file_nameh, realHexFile.toString());
		ret.put(dataFileh, imagHexFile.toString());
		ret.put(qwaveDataFileh, qwaveHexFile.toString());

		return ret;
	}

	/**
	 * Compute the Intel Hex type Checksum for the Hex string passed to the
	 * function. Arguments: Hex string. Return: Intel Hex type Checksum for the
	 * input string
	 *
	 */
	private String computeCheck(String value) {
		int c = 0;
		int i;
		String s;
		String checksumString = "";

		// Adds the value one byte (two hex digits) at a time; with an odd digit count the last
		// digit is not summed.
		for (i = 0; i <= value.length() - 2; i = i + 2) {
			s = value.substring(i, i + 2);
			c += Integer.parseInt(s, 16);
		}

		if (c > 255) // Integer larger than 1 byte
		{
			// IEEEremainder rounds the quotient to nearest, so it can go negative: c=384 gives
			// 384-2*256=-128, and adding 256 restores 128.
			c = (int) Math.IEEEremainder(c, 256.0);
			if (c < 0) {
				c = c + 256;
			}
		}

		// Two's complement of the byte sum. A sum of 0x1F gives 225, "e1"; a sum of 0 gives 256,
		// hex "0100", which is cut to "00" below.
		c = 256 - c;

		checksumString = intToHex(c);

		if (checksumString.length() > 2) {
			checksumString = checksumString.substring(
					checksumString.length() - 2, checksumString.length());
		}
		return checksumString;
	}

	/**
	 * The function converts an integer to a hex string & pads the result
	 * with a leading zero if it has an odd number of digits. Arguments:
	 * Integer. Return: hex string
	 */
	private String intToHex(int value) {
		String check_s = Integer.toHexString(value);
		// An odd digit count gives a remainder of 1 or -1, never 0, so the result always holds
		// whole bytes: 255 gives "ff", 256 gives "0100".
		if ((int) Math.IEEEremainder(check_s.length(), 2) != 0) {
			check_s = "0" + check_s;
		}
		return check_s;
	}

	/**
	 * The function converts a long to a hex string & pads the result with a
	 * leading zero if it has an odd number of digits. Arguments: Long.
	 * Return: hex string
	 */
	private String longToHex(long value) {
		String check_s = Long.toHexString(value);
		if ((int) Math.IEEEremainder(check_s.length(), 2) != 0) {
			check_s = "0" + check_s;
		}
		return check_s;
	}

	private String floatToHex(float f) {
		// floatToIntBits gives an int, and widening a negative one to long sign-extends it. So
		// -1.0f (bits bf800000) prints as ffffffffbf800000, and keeping the last eight digits
		// restores the 32-bit pattern.
		long bits = Float.floatToIntBits(f);
		String hexStr = Long.toHexString(bits);
		if (hexStr.length() > 8) {
			hexStr = hexStr.substring(hexStr.length() - 8, hexStr.length());
		}

		int hexLength = hexStr.length();
		String leadingZeros = "";

		// Pads to exactly eight digits, so 0.0f turns "0" into "00000000" and every float fills a
		// 4-byte record.
		switch (hexLength) {
		case 1:
			leadingZeros = "0000000";
			break;
		case 2:
			leadingZeros = "000000";
			break;
		case 3:
			leadingZeros = "00000";
			break;
		case 4:
			leadingZeros = "0000";
			break;
		case 5:
			leadingZeros = "000";
			break;
		case 6:
			leadingZeros = "00";
			break;
		case 7:
			leadingZeros = "0";
			break;
		}

		hexStr = leadingZeros + hexStr;

		return hexStr;
	}

	private Map<String, String> writeEngTwiddle(Map<String, String> params) {
		String VariationName = params.get("name");
		int N = Integer.parseInt(params.get("length")); // transform size
		int twr = Integer.parseInt(params.get("twid_width")); // twiddle factor
																// word width
		int nume = Integer.parseInt(params.get("nume")); // number of engines

		int twa, i;
		int odd_not_even, offset;
		String rmfl = "";

		twa = (int) (Math.log(N) / Math.log(2));
		i = 0;
		odd_not_even = 0;
		offset = 0;

		Map<String, String> ret = new HashMap<String, String>();

		// Fewer than 4 engines write six files, offsets 1 to 3 for sine and cosine. Four or more
		// write twelve, split into even and odd ROMs.
		if (nume < 4) {
			rmfl = Integer.toString(N) + "sin";
			for (i = 1; i <= 3; i++) {
				ret.putAll(write_twiddle_rom(VariationName, rmfl, N, twr, twa,
						nume, 1, i, 0));
			}

			// Same as above, for cosine
			rmfl = Integer.toString(N) + "cos";
			for (i = 1; i <= 3; i++) {
				ret.putAll(write_twiddle_rom(VariationName, rmfl, N, twr, twa,
						nume, 0, i, 0));
			}
		} else // 4 or more engines
		{
			rmfl = Integer.toString(N) + "sin";
			for (i = 0; i <= 5; i++) {
				// IEEEremainder rounds to nearest even, so i=3 gives -1, which abs turns into 1.
				// For i=0..5 this yields offsets 1,1,2,2,3,3 with even/odd 0,1,0,1,0,1.
				odd_not_even = (int) Math
						.abs(Math.IEEEremainder((double) i, 2));

				offset = (int) Math.floor((double) i / 2) + 1;
				ret.putAll(write_twiddle_rom(VariationName, rmfl, N, twr, twa,
						nume, 1, offset, odd_not_even));
			}

			// Same as above, for cosine
			rmfl = Integer.toString(N) + "cos";
			for (i = 0; i <= 5; i++) {
				odd_not_even = (int) Math
						.abs(Math.IEEEremainder((double) i, 2));

				offset = (int) Math.floor((double) i / 2) + 1;
				ret.putAll(write_twiddle_rom(VariationName, rmfl, N, twr, twa,
						nume, 0, offset, odd_not_even));
			}
		}

		return ret;
	}

	private Map<String, String> write_twiddle_rom(String VariationName,
			String rom_file_name, int N, int twr, int twa, int nume,
			int sin_not_cos, int offset, int odd_not_even) {
		String file_nameh, h, one_s;
		if (nume < 4) {
			// Name "v", offset 2 and rmfl "1024cos" give v_2n1024cos.hex; the four-engine odd ROM
			// is v_2no1024cos.hex.
			file_nameh = VariationName + "_" + Integer.toString(offset) + "n"
					+ rom_file_name + ".hex";
			h = twiddle_hex(twr, twa, sin_not_cos, offset);
		} else {
			if (odd_not_even == 0) {
				one_s = "e";
			} else {
				one_s = "o";
			}
			file_nameh = VariationName + "_" + Integer.toString(offset) + "n"
					+ one_s + rom_file_name + ".hex";
			h = twiddle_hex_4engine(N, twr, twa, sin_not_cos, offset,
					odd_not_even);
		}
		Map<String, String> pout = new HashMap<String, String>();
		pout.put(file_nameh, h);
		return pout;
	}

	private String twiddle_hex(int dw, int aw, int sin_not_cos, int offset) {
		double angle;
		double d2r, pi, scaled;
		long scaled_int, num_of_addresses, magnitude_scale, mask_vector;
		long N;
		String i_hex, scaled_hex, record, check_s;
		int i;
		int record_length;

		record_length = 1;

		pi = 4.0 * Math.atan2(1, 1);
		d2r = 2.0 * pi / 360.0;
		// 2^(aw-2) addresses cover a quarter of N = 2^aw points, so aw=10 gives 256 entries.
		num_of_addresses = (long) Math.pow(2, aw - 2);
		record = "";
		N = num_of_addresses * 4;

		magnitude_scale = (int) Math.pow(2, dw - 1) - 1; /* 2^(w-1) - 1 */
		StringBuffer hex_line = new StringBuffer((int) num_of_addresses * 32);

		for (i = 0; i <= num_of_addresses - 1; i++) {
			record = "";

			angle = i * 360.0 / N;
			mask_vector = 2 * magnitude_scale + 1;

			i_hex = intToHex(i);
			if (i <= 255) {
				i_hex = "00" + i_hex;// pad hex number with appropriate number
										// of zeros
			}
			if (sin_not_cos == 1) {
				// offset scales the angle, so ROM k holds sin(k*2*pi*i/N).
				scaled = magnitude_scale * Math.sin(offset * angle * d2r);
			} else {
				scaled = magnitude_scale * Math.cos(offset * angle * d2r);
			}

			scaled_int = (int) Math.round(scaled);
			scaled_int = scaled_int & mask_vector;
			scaled_hex = longToHex(scaled_int);

			record_length = Math.round(dw / 8);
			if ((dw <= 8)) {
				record_length = 1;
			} else if ((dw > 8) & (dw <= 16)) // equiv to 2 bytes
			{
				if (scaled_int <= 255) {
					scaled_hex = "00" + scaled_hex;// pad hex number with
													// appropriate number of
													// zeros
				}
				record_length = 2;
			} else if ((dw > 16) & (dw <= 24)) // equiv to 3 bytes
			{
				if (scaled_int <= 0xFF) {
					scaled_hex = "0000" + scaled_hex;// pad hex number with
														// appropriate number of
														// zeros
				} else if ((scaled_int > 0xFF) & (scaled_int <= 0xFFFF)) {
					scaled_hex = "00" + scaled_hex;// pad hex number with
													// appropriate number of
													// zeros
				}
				record_length = 3;
			} else // equiv to 4 bytes
			{
				// Any dw above 24 is written as 4 bytes.
				if (scaled_int <= 255) {
					scaled_hex = "000000" + scaled_hex;// pad hex number with
														// appropriate number
														// of zeros
				} else if ((scaled_int > 255) & (scaled_int <= 65535)) {
					scaled_hex = "0000" + scaled_hex;// pad hex number with
														// appropriate number of
														// zeros
				} else if ((scaled_int > 65535) & (scaled_int <= 16777215)) {
					scaled_hex = "00" + scaled_hex;// pad hex number with
													// appropriate number of
													// zeros
				}
				record_length = 4;
			}

			// Now merge data values to get final data record
			record = intToHex(record_length) + i_hex + "00" + scaled_hex;

			check_s = computeCheck(record);
			hex_line = hex_line.append(":" + record + check_s + "\n");

		}
		hex_line = hex_line.append(":00000001FF\n");
		return hex_line.toString();
	}

	private String twiddle_hex_4engine(int N, int dw, int aw, int sin_not_cos,
			int offset, int odd_not_even) {
		double angle;
		double d2r, pi, scaled;
		double dbl_last_pass_radix;
		int last_pass_radix;
		long scaled_int, num_of_addresses, magnitude_scale, mask_vector;
		int i;
		String i_hex, scaled_hex, record, check_s, masked_hex, symbol, address;
		int record_length;
		String record_length_hex;
		int addr_q;
		symbol = "";
		address = "";
		record_length = 1;
		record_length_hex = "";

		pi = 4.0 * Math.atan2(1, 1);
		d2r = 2.0 * pi / 360.0;
		num_of_addresses = (long) Math.pow(2, aw - 2);
		record = "";
		masked_hex = "";
		scaled_hex = "";

		magnitude_scale = (int) Math.pow(2, dw - 1) - 1;
		addr_q = 0;

		StringBuffer hex_line = new StringBuffer((int) num_of_addresses * 32);

		dbl_last_pass_radix = Math.log(N) / Math.log(4);
		// This is twice the fractional part of log4(N). N=1024 gives 5.0 and so 0; N=2048 gives
		// 5.5 and so 1. It chooses between splitting by single index and splitting by index pair.
		last_pass_radix = (int) (2 * (dbl_last_pass_radix - (Math
				.floor(dbl_last_pass_radix))));

		if (last_pass_radix == 0) {
			// Takes every second index from odd_not_even and stores it at i/2, so the even and odd
			// ROMs each hold half of the 2^(aw-2) entries.
			for (i = odd_not_even; i <= num_of_addresses - 1; i += 2) {
				record = "";

				angle = i * 360.0 / N;
				mask_vector = 2 * magnitude_scale + 1;

				addr_q = (int) Math.floor((double) i / 2.0);
				i_hex = intToHex(addr_q);
				if (addr_q <= 255) {
					i_hex = "00" + i_hex;// pad hex number with appropriate
											// number of zeros
				}
				if (sin_not_cos == 1) {
					scaled = magnitude_scale * Math.sin(offset * angle * d2r);
				} else {
					scaled = magnitude_scale * Math.cos(offset * angle * d2r);
				}

				scaled_int = (int) Math.round(scaled);
				scaled_int = scaled_int & mask_vector;
				scaled_hex = longToHex(scaled_int);

				record_length = Math.round(dw / 8); // equiv to
													// number
													// of
													// bytes
				if ((dw <= 8)) {
					record_length = 1;
				} else if ((dw > 8) & (dw <= 16)) // equiv to 2 bytes
				{
					if (scaled_int <= 255) {
						scaled_hex = "00" + scaled_hex;// pad hex number with
														// appropriate number of
														// zeros
					}
					record_length = 2;
				} else // equiv to 3 bytes
				{
					// Any dw above 16 is written as 3 bytes here.
					if (scaled_int <= 0xFF) {
						scaled_hex = "0000" + scaled_hex;// pad hex number with
															// appropriate
															// number of zeros
					} else if ((scaled_int > 0xFF) & (scaled_int <= 0xFFFF)) {
						scaled_hex = "00" + scaled_hex;// pad hex number with
														// appropriate number of
														// zeros
					}
					record_length = 3;
				}

				record = intToHex(record_length) + i_hex + "00" + scaled_hex;
				check_s = computeCheck(record);
				hex_line = hex_line.append(":" + record + check_s + "\n");
			}
		} else {
			for (i = 2 * odd_not_even; i <= num_of_addresses - 1; i += 1) {
				record = "";

				angle = i * 360.0 / N;
				mask_vector = 2 * magnitude_scale + 1;

				// Reads indices in pairs into consecutive addresses. With odd_not_even 0 the loop
				// visits 0,1,4,5,8,9 and gives addresses 0,1,2,3,4,5. With 1 it visits 2,3,6,7 and
				// gives 0,1,2,3.
				addr_q = (int) Math.floor((i - 2 * odd_not_even) / 2.0)
						+ (int) (i - 2 * Math.floor((double) i / 2));
				i_hex = intToHex(addr_q);
				if (addr_q <= 255) {
					i_hex = "00" + i_hex;// pad hex number with appropriate
											// number of zeros
				}
				if (sin_not_cos == 1) {
					scaled = magnitude_scale * Math.sin(offset * angle * d2r);
				} else {
					scaled = magnitude_scale * Math.cos(offset * angle * d2r);
				}

				scaled_int = (int) Math.round(scaled);
				scaled_int = scaled_int & mask_vector;
				scaled_hex = longToHex(scaled_int);

				record_length = Math.round(dw / 8);
				if ((dw <= 8)) {
					record_length = 1;
				} else if ((dw > 8) & (dw <= 16)) // equiv to 2 bytes
				{
					if (scaled_int <= 255) {
						scaled_hex = "00" + scaled_hex;// pad hex number with
														// appropriate number of
														// zeros
					}
					record_length = 2;
				} else // equiv to 3 bytes
				{
					if (scaled_int <= 0xFF) {
						scaled_hex = "0000" + scaled_hex;// pad hex number with
															// appropriate
															// number of zeros
					} else if ((scaled_int > 0xFF) & (scaled_int <= 0xFFFF)) {
						scaled_hex = "00" + scaled_hex;// pad hex number with
														// appropriate number of
														// zeros
					}
					record_length = 3;
				}

				record = intToHex(record_length) + i_hex + "00" + scaled_hex;
				check_s = computeCheck(record);
				hex_line = hex_line.append(":" + record + check_s + "\n");

				// after an odd index, skip ahead by two
				if (i / 2.0 - (int) Math.floor((double) (i) / 2.0) != 0) {
					i += 2;
				}
			} // end for
		}// end else
		hex_line = hex_line.append(":00000001FF\n");
		return hex_line.toString();
	}

}
