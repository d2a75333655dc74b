/*
 * Lets callers read a constant's bit width without knowing its concrete type.
 */
package com.torrazo.megacore.tse.hdlconstants;

public interface IHDLConstantWithWidth {
	public int getWidth();
}
