/*
 * Maps register access modes to two-letter codes and back, ignoring case when reading a code.
 */
package com.torrazo.toolkit.hssiconfig.driver.enums;

public enum EAccessType {
    READ_ONLY   { @Override public String toShortString() {return "RO"; } },
    WRITE_ONLY  { @Override public String toShortString() {return "WO"; } },
    READWRITE   { @Override public String toShortString() {return "RW"; } };
    
    public abstract String toShortString();
    public static EAccessType getType(String shortName) {
        for (EAccessType type : EAccessType.values()) {
            if (shortName.equalsIgnoreCase(type.toShortString())) {
                return type;
            }
        }
        // Any unmatched code, such as "XX", falls back to READWRITE; a null shortName throws
        // NullPointerException because it is the receiver of equalsIgnoreCase.
        return READWRITE;
    }
}
