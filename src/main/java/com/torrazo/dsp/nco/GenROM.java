package com.torrazo.dsp.nco;

/**
 * Makes the sine and cosine ROM images of the NCO as Intel HEX text: one record per word, words
 * of mpr bits in two's complement scaled to the largest positive value (2^(mpr-1) - 1).
 */
class GenROM {

	private GenROM() {
	}

	/**
	 * A whole period: 2^apri words, word k = trig(2 pi k / 2^apri).
	 */
	static String hex_2pi(int mpr, int apri, WaveType type) {
		int depth = 1 << apri;
		long[] words = new long[depth];
		for (int k = 0; k < depth; k++) {
			words[k] = scaled(mpr, trig(type, 2.0 * Math.PI * k / depth));
		}
		return toHex(mpr, words);
	}

	/**
	 * The fine table of the trigonometric architecture: 2^apri_f words, word k = trig(2 pi k /
	 * 2^(apri_c + apri_f)), the angles between two entries of the coarse table (hex_2pi with
	 * apri_c).
	 */
	static String hex_2pi_fine(int mpr, int apri_c, int apri_f, WaveType type) {
		int depth = 1 << apri_f;
		double full = Math.pow(2.0, apri_c + apri_f);
		long[] words = new long[depth];
		for (int k = 0; k < depth; k++) {
			words[k] = scaled(mpr, trig(type, 2.0 * Math.PI * k / full));
		}
		return toHex(mpr, words);
	}

	/**
	 * An eighth of a period (0 to pi/4) for the small ROM architecture, which rebuilds the other
	 * octants by symmetry: 2^(apri-3) words, word k = trig(pi k / (4 * 2^(apri-3))).
	 */
	static String hex_piby4(int mpr, int apri, WaveType type) {
		int depth = 1 << (apri - 3);
		long[] words = new long[depth];
		for (int k = 0; k < depth; k++) {
			words[k] = scaled(mpr, trig(type, Math.PI * k / (4.0 * depth)));
		}
		return toHex(mpr, words);
	}

	private static double trig(WaveType type, double angle) {
		return type == WaveType.SIN ? Math.sin(angle) : Math.cos(angle);
	}

	private static long scaled(int mpr, double value) {
		return Math.round(((1L << (mpr - 1)) - 1) * value);
	}

	/**
	 * One data record per word (type 00, word address), a type 04 record before each 64K words,
	 * and the end record.
	 */
	static String toHex(int width, long[] words) {
		int bytes = (width + 7) / 8;
		long mask = (width >= 64) ? -1L : (1L << width) - 1;
		StringBuilder hex = new StringBuilder();
		for (int address = 0; address < words.length; address++) {
			if (address > 0 && (address & 0xFFFF) == 0) {
				hex.append(record(0, 4, String.format("%04X", address >>> 16)));
			}
			String data = String.format("%0" + (2 * bytes) + "X", words[address] & mask);
			hex.append(record(address & 0xFFFF, 0, data));
		}
		hex.append(":00000001FF\n");
		return hex.toString();
	}

	private static String record(int address, int type, String data) {
		String body = String.format("%02X%04X%02X", data.length() / 2, address, type) + data;
		int sum = 0;
		for (int i = 0; i < body.length(); i += 2) {
			sum += Integer.parseInt(body.substring(i, i + 2), 16);
		}
		return ":" + body + String.format("%02X", (-sum) & 0xFF) + "\n";
	}
}
