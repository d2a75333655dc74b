/*
 * Builds the HDL constants for a configuration read from an Ethernet core parameter model.
 */
package com.torrazo.megacore.tse.hdlconstants;

import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.util.Collection;

public interface IHDLConstants {
	public Collection<HDLConstant> getHDLConstant(IEthernetCoreParameter model);
}
