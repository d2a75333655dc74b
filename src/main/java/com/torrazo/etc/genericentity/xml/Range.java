package com.torrazo.etc.genericentity.xml;

/** A legal range of a parameter as written in the entity description; a null bound is open. */
class Range
{
    private final String low;
    private final String high;

    Range(String low, String high)
    {
        this.low = low;
        this.high = high;
    }

    public String getLow()
    {
        return low;
    }

    public String getHigh()
    {
        return high;
    }
}
