/*
 * Holds two final values and gives them value equality: equals compares the parts pairwise through
 * the null-safe same helper, which Triple reuses, and hashCode mixes them so equal pairs hash
 * alike.
 */
package com.torrazo.etc.util;

/**
 * Two values kept together; equal when both parts are equal.
 */
public class Pair<A, B>
{
    private final A first;
    private final B second;

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    public A getFirst()
    {
        return first;
    }

    public B getSecond()
    {
        return second;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Pair))
            return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return same(first, p.first) && same(second, p.second);
    }

    static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode()
    {
        // A null part counts as 0; Integer parts 1 and 2 give 1 * 31 + 2 = 33.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString()
    {
        return "(" + first + ", " + second + ")";
    }
}
