/*
 * Soft register categories with lowercase names, found by name regardless of case and listed in
 * declaration order.
 */
package com.torrazo.toolkit.hssiconfig.driver.enums;

import java.util.ArrayList;
import java.util.List;

public enum ESoftRegType {
    CAPABILITY          { @Override public String toString() { return "capability"; } },
    CONTROL             { @Override public String toString() { return "control";    } },
    STATUS              { @Override public String toString() { return "status";     } };
    
    /**
     * An unknown name returns null; a null typeName throws NullPointerException.
     */
    public static ESoftRegType getType(String typeName) {
        for (ESoftRegType type : ESoftRegType.values()) {
            if (typeName.equalsIgnoreCase(type.toString())) {
                return type;
            }
        }
        return null;
    }
    
    /**
     * Builds a new list on each call, holding "capability", "control" and "status".
     */
    public static List<String> getValues() {
        List<String> types = new ArrayList<>();
        for (ESoftRegType type : ESoftRegType.values()) {
            types.add(type.toString());
        }
        return types;
    }
}
