/*
 * Carries one address, a data word and a mask over that word, set in the constructor and read here
 * only through getters.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

public class MIFData {
	int address;
	int data;
	int dataMask;

	public MIFData(int address, int data, int dataMask) {
		this.address = address;
		this.data = data;
		this.dataMask = dataMask;
	}

	public int getAddress() {
		return address;
	}

	public int getData() {
		return data;
	}

	public int getDataMask() {
		return dataMask;
	}
}
