package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IPort;

import java.math.BigInteger;
import java.util.Map;

/**
 * A module some of whose ports are tied to constant values.
 */
public interface ITerminatedPorts
{
    /** @return the constant value by port */
    Map<IPort, BigInteger> getTerminatedValues();
}
