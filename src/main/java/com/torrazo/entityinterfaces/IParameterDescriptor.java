package com.torrazo.entityinterfaces;

import java.util.List;

/**
 * A parameter of an element instance, with its present state.
 */
public interface IParameterDescriptor extends IParameterStatics
{
    /** A range of legal values from low to high; low equal to high is a single legal value. */
    interface Range<T>
    {
        T getLow();

        T getHigh();
    }

    /** Units of a value. */
    enum EUnits
    {
        None,
        Address,
        Bytes,
        Bits,
        Kilobytes,
        Megabytes,
        Gigabytes,
        Picoseconds,
        Nanoseconds,
        Microseconds,
        Milliseconds,
        Seconds,
        Hertz,
        Kilohertz,
        Megahertz,
        Gigahertz,
    }

    /** @return the legal ranges; empty when any value of the type is legal */
    List<Range> getLegalRanges();

    /** @return true when the value is worked out from other parameters */
    boolean isDerived();

    boolean isVisible();

    boolean isEnabled();

    boolean isCurrentlyValid();

    boolean isRelatedToError();

    EUnits getUnits();
}
