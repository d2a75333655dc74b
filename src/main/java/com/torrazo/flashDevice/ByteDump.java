/*
 * Renders a byte array as hex-dump text, one line per bytesPerLine bytes. Each line shows an
 * eight-digit hex address (baseAddress plus the line's offset), then the bytes grouped into items
 * of dataItemWidth bytes, then a printable-character column. In little-endian mode the bytes
 * inside each item are printed in reverse order. Long dumps keep about ten lines at each end and
 * replace the lines between with a single "..." line.
 */
package com.torrazo.flashDevice;

public class ByteDump {
	// mutables
	private boolean littleEndian = true;

	private int dataItemWidth = 4;

	private int bytesPerLine = 16;

	private byte[] rawBytes;

	private long baseAddress;

	static final int reasonableScreenLines = 10;

	// constructors
	// ------------
	public ByteDump(long baseAddress, byte[] rawBytes) {
		this.baseAddress = baseAddress;
		this.rawBytes = rawBytes;
	}

	@Override
	public String toString() {
		return toString("");
	}

	public String toString(String linePrefix) {
		boolean lastLineWasSuppressed = false;
		String result = "";
		for (int i = 0; i < rawBytes.length; i += getBytesPerLine()) {
			// The suppressed lines form one unbroken run, so the flag only keeps that run from
			// printing more than one "..." marker.
			if (doSuppressLine(i, rawBytes.length)) {
				if (!lastLineWasSuppressed)
					result += linePrefix + "   ...   " + "\n";
				lastLineWasSuppressed = true;
			} else {
				result += displayLine(rawBytes, i, linePrefix) + "\n";
			}
		}
		return result;
	}

	public void doDump() {
		System.out.println("\n" + toString());
	}

	// getters 
	// -------
	public boolean getLittleEndian() {
		return littleEndian;
	}

	public int getDataItemWidth() {
		return dataItemWidth;
	}

	public int getBytesPerLine() {
		return bytesPerLine;
	}

	// setters 
	// -------
	public void setLittleEndian() {
		littleEndian = true;
	}

	public void setBigEndian() {
		littleEndian = false;
	}

	public void setDataItemWidth(int dataItemWidth) {
		this.dataItemWidth = dataItemWidth;
	}

	// Internal Methods
	// ----------------
	private String displayLine(byte[] rawBytes, int i) {
		return displayLine(rawBytes, i, "");
	}

	private String displayLine(byte[] rawBytes, int i, String linePrefix) {
		// Items whose bytes run past the end of the array print ".." for each missing byte, so
		// short last lines keep their hex width.
		String result = linePrefix + addressToString(baseAddress + i) + ": ";

		// Show the hex values as DataItems
		for (int item = 0; item < getBytesPerLine(); item += getDataItemWidth())
			result += displayDataItem(rawBytes, i + item) + " ";

		// Show the ascii bytes
		result += "| ";
		for (int j = 0; j < getBytesPerLine(); j++) {
			if (i + j >= rawBytes.length) {
				result += ' '; //pad with spaces after last byte
			} else {
				result += displayChar(rawBytes[i + j]);
			}
		}

		return result;
	}

	private String displayDataItem(byte[] rawBytes, int i) {
		String result = "";
		if (getLittleEndian()) {
			// Little-endian example: bytes 01 02 03 04 at width 4 print as "04030201".
			for (int j = getDataItemWidth() - 1; j >= 0; j--) {
				if (i + j >= rawBytes.length) {
					result = result + "..";
				} else {
					result = result + byteToHex(rawBytes[i + j]);
				}
			}
		} else {
			for (int j = 0; j < getDataItemWidth(); j++) {
				if (i + j >= rawBytes.length) {
					result = result + "..";
				} else {
					result = result + byteToHex(rawBytes[i + j]);
				}
			}
		}
		return result;
	}

	private boolean doSuppressLine(int i, int rawLength) {
		if ((rawLength - i) < (reasonableScreenLines * getBytesPerLine()))
			return false;
		if (i < (reasonableScreenLines * getBytesPerLine()))
			return false;

		return true;
	}

	// helpers 
	// -------
	private char displayChar(byte thisChar) {
		int j = 0xFF & thisChar;
		// Control bytes and bytes at or above 0x7f are shown as '.', keeping the column one
		// character per byte.
		if ((j < 0x20) || (j >= 0x7f)) {
			j = 0x2e;
		}
		return (char) (byte) (j);
	}

	public static String addressToString(long address) {
		String result = "";
		// Only the low 32 bits of the address are printed, always as eight hex digits.
		for (int shift = 3; shift >= 0; shift--)
			result += byteToHex((byte) ((address >> (8 * shift)) & 0xFF));
		return result;
	}

	public static String addressRangeToString(long a1, long a2) {
		return "[" + addressToString(Math.min(a1, a2)) + "-"
				+ addressToString(Math.max(a1, a2)) + "]";
	}

	private static String byteToHex(byte scannedValue) {
		String result;
		// The mask drops the sign bits that the shift of a negative byte brings in.
		byte nibble = (byte) (scannedValue >> 4 & 0x0f);
		result = "" + nibbleToHex(nibble);
		result += nibbleToHex(scannedValue);
		return result;
	}

	private static char nibbleToHex(byte nibble) {
		nibble &= 0x0f;
		// Adding 0x37 maps 10 to 'A', and adding 0x30 maps 0 to '0'.
		return (char) (nibble + ((nibble >= 10) ? 0x37 : 0x30));
	}
}
