/*
 * Holds a starting bit position and a bit count as two boxed integers, set by the package-private
 * constructor and changeable through setters.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

public class BitData {

	private Integer bitStart;
	private Integer width;

	BitData(int bitStart, int width) {
		this.setBitStart(bitStart);
		this.setWidth(width);
	}

	public Integer getBitStart() {
		return bitStart;
	}

	public void setBitStart(Integer bitStart) {
		this.bitStart = bitStart;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

}
