package com.torrazo.sopcmodel.util;

import com.torrazo.librarianinterfaces.IVersion;

import java.util.Arrays;
import java.util.Date;

/**
 * A version made of dot-separated numbers, e.g. "8.1" or "11.0.2". Versions compare number by
 * number; missing trailing numbers count as 0, so "8.1" equals "8.1.0".
 */
public final class Version implements IVersion, Comparable<IVersion>
{
    /** The version given to things that carry none. */
    private static final String DEFAULT_VERSION = "1.0";

    private final int[] numbers;
    private final String text;

    /**
     * Reads a version from its text. Each dot-separated part counts by its leading digits
     * ("9.1sp2" is 9.1); a part without digits counts as 0, and empty text is version 0.
     */
    public Version(String text)
    {
        String t = text.trim();
        String[] parts = t.length() == 0 ? new String[] { "0" } : t.split("\\.");
        int[] n = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            String p = parts[i].trim();
            int end = 0;
            while (end < p.length() && Character.isDigit(p.charAt(end)))
                end++;
            n[i] = (end == 0) ? 0 : Integer.parseInt(p.substring(0, end));
        }
        this.numbers = n;
        this.text = t.length() == 0 ? "0" : t;
    }

    /** @return the version read from the text (see the constructor), or null for null text */
    public static IVersion create(String text)
    {
        return (text == null) ? null : new Version(text);
    }

    /** @return the default version, 1.0 */
    public static IVersion create()
    {
        return create(DEFAULT_VERSION);
    }

    /**
     * Compares two versions number by number; null comes before any version.
     *
     * @return a negative number, 0 or a positive number as v1 is older than, the same as or newer
     *         than v2
     */
    public static int compare(IVersion v1, IVersion v2)
    {
        if (v1 == v2)
            return 0;
        if (v1 == null)
            return -1;
        if (v2 == null)
            return 1;
        int[] a = v1.getNumbers();
        int[] b = v2.getNumbers();
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++)
        {
            int x = (i < a.length) ? a[i] : 0;
            int y = (i < b.length) ? b[i] : 0;
            if (x != y)
                return (x < y) ? -1 : 1;
        }
        return 0;
    }

    /** @return true when both are null or they compare equal */
    public static boolean equals(IVersion v1, IVersion v2)
    {
        return compare(v1, v2) == 0;
    }

    /** @return the numbers joined by dots, or "" for null */
    public static String toString(IVersion version)
    {
        if (version == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int n : version.getNumbers())
        {
            if (sb.length() > 0)
                sb.append('.');
            sb.append(n);
        }
        return sb.toString();
    }

    public int[] getNumbers()
    {
        return numbers.clone();
    }

    public String getShortString()
    {
        return toString(this);
    }

    public String getLongString()
    {
        return text;
    }

    public Date getDate()
    {
        return null;
    }

    public int compareTo(IVersion o)
    {
        return compare(this, o);
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof IVersion) && compare(this, (IVersion) o) == 0;
    }

    @Override
    public int hashCode()
    {
        int[] n = numbers;
        int len = n.length;
        while (len > 0 && n[len - 1] == 0)
            len--;
        return Arrays.hashCode(Arrays.copyOf(n, len));
    }

    @Override
    public String toString()
    {
        return toString(this);
    }
}
