package com.torrazo.sopcmodel.util;

import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.sopcmodel.extensions.IDisplayHints;

import java.util.Collection;
import java.util.Collections;

/**
 * Reads display hints ("NAME" or "NAME:value") from a list of hints, from an IDisplayHints, or
 * from the IDisplayHints extension of an IExtensible. Hint names match ignoring case.
 */
public class DisplayHintUtil
{
    private static final String VALUE_SEPARATOR = ":";

    private DisplayHintUtil()
    {
    }

    public static boolean hasHint(Object target, EDisplayHint hint)
    {
        return findHint(hintsOf(target), hint) != null;
    }

    /** @return the value of the hint, "" when it has none, or null when the hint is absent */
    public static String getHintValue(Object target, EDisplayHint hint)
    {
        return findHint(hintsOf(target), hint);
    }

    private static String findHint(Collection<?> hints, EDisplayHint hint)
    {
        for (Object o : hints)
        {
            if (o == null)
                continue;
            String h = o.toString().trim();
            int sep = h.indexOf(VALUE_SEPARATOR);
            String name = (sep < 0) ? h : h.substring(0, sep).trim();
            if (name.equalsIgnoreCase(hint.name()))
                return (sep < 0) ? "" : h.substring(sep + 1).trim();
        }
        return null;
    }

    private static Collection<?> hintsOf(Object target)
    {
        Collection<?> hints = null;
        if (target instanceof Collection)
            hints = (Collection<?>) target;
        else if (target instanceof IDisplayHints)
            hints = ((IDisplayHints) target).getDisplayHints();
        else if (target instanceof IExtensible)
        {
            IDisplayHints ext = ((IExtensible) target).getExtension(IDisplayHints.class);
            if (ext != null)
                hints = ext.getDisplayHints();
        }
        return (hints != null) ? hints : Collections.emptyList();
    }
}
