/*
 * Represents a constant BigInteger value with its HDL type as a signal end that always drives and
 * counts as constant; instances come only from create.
 */
package com.torrazo.hdlwriter.internal;

import java.math.BigInteger;

/**
 * A constant value driving a signal.
 */
public class ConstantHDLPort extends HDLPort {

    private final BigInteger value;
    private final HDLType type;

    private ConstantHDLPort(BigInteger value, HDLType type) {
        // There is no IPort behind a constant, and it is not external.
        super(null, false);
        this.value = value;
        this.type = type;
    }

    public static ConstantHDLPort create(BigInteger value, HDLType type) {
        return new ConstantHDLPort(value, type);
    }

    public BigInteger getValue() {
        return value;
    }

    public HDLType getType() {
        return type;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public boolean drives() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Identity equality: two constants of equal value and type stay distinct.
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
