package com.torrazo.elfParser;

/**
 * One entry of an ELF symbol table.
 */
public class ELFSymbol {

	private final String name;
	private final int value;

	ELFSymbol(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
