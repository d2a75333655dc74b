package com.torrazo.etc.cusp.common.util;

import java.util.HashMap;
import java.util.Set;

/**
 * A variable map for trial evaluations of expressions: every name looked up is recorded in the
 * given set, and every name is taken to exist, with the value "1".
 */
public class UsedVariableMap extends HashMap<String, String>
{
    private static final long serialVersionUID = 1L;

    private final Set<String> usedNames;

    public UsedVariableMap(Set<String> usedNames)
    {
        this.usedNames = usedNames;
    }

    public boolean containsKey(Object key)
    {
        usedNames.add((String) key);
        return true;
    }

    public String get(Object key)
    {
        usedNames.add((String) key);
        return "1";
    }
}
