package com.torrazo.toolkit.hssiconfig.driver.data;

/**
 * Maps a bit range of a physical register onto a bit range of a logical parameter.
 */
public class BitMap {
	private final BitData physical;
	private final BitData logical;

	public BitMap(int phyBitStart, int phyWidth, int logBitStart, int logWidth) {
		physical = new BitData(phyBitStart, phyWidth);
		logical = new BitData(logBitStart, logWidth);
	}

	public BitData getPhysical() {
		return physical;
	}

	public BitData getLogical() {
		return logical;
	}
}
