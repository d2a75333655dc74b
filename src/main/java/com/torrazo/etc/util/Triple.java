/*
 * Holds three final values with value equality like Pair: parts are compared in order through
 * Pair.same, so null matches only null, and hashCode folds the parts with factor 31.
 */
package com.torrazo.etc.util;

/**
 * Three values kept together; equal when all three parts are equal.
 */
public class Triple<A, B, C>
{
    private final A first;
    private final B second;
    private final C third;

    public Triple(A first, B second, C third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst()
    {
        return first;
    }

    public B getSecond()
    {
        return second;
    }

    public C getThird()
    {
        return third;
    }

    @Override
    public boolean equals(Object o)
    {
        // Any object that is not a Triple, null included, is unequal.
        if (!(o instanceof Triple))
            return false;
        Triple<?, ?, ?> t = (Triple<?, ?, ?>) o;
        return Pair.same(first, t.first) && Pair.same(second, t.second) && Pair.same(third, t.third);
    }

    @Override
    public int hashCode()
    {
        // Null parts count as 0; Integer parts 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
        return ((first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode())) * 31
                + (third == null ? 0 : third.hashCode());
    }

    @Override
    public String toString()
    {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
