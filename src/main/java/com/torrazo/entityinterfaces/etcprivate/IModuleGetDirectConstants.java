package com.torrazo.entityinterfaces.etcprivate;

import java.math.BigInteger;
import java.util.Map;

/**
 * A module some of whose output ports carry constant values.
 */
public interface IModuleGetDirectConstants
{
    /** @return constant value by port name */
    Map<String, BigInteger> getDirectConstants();
}
