/*
 * Classifies transceiver debug blocks. Each constant has a lowercase lookup name from toString, a
 * generic category string, a display label and the generic constant it groups under.
 * getGenericType folds the ATX, CDR and FPLL kinds into DEBUG_PLL, and each of the two generic
 * constants returns itself, so the grouping goes only one level deep. DEBUG_INVALID returns null
 * from every method.
 */
package com.torrazo.toolkit.hssiconfig.driver.enums;

public enum EPhyType {
    DEBUG_CHANNEL   {   @Override public String toString() { return "channel"; } 
                        @Override public String getGenericString() { return "Transceiver"; }
                        @Override public String getUserString() { return "Channel"; }
                        @Override public EPhyType getGenericType() { return DEBUG_CHANNEL; }
    },
    DEBUG_PLL       {   @Override public String toString() { return "pll"; } 
                        @Override public String getGenericString() { return "PLL"; }
                        @Override public String getUserString() { return "PLL"; }
                        @Override public EPhyType getGenericType() { return DEBUG_PLL; }
    },
    DEBUG_ATX_PLL   {   @Override public String toString() { return "atxpll"; } 
                        @Override public String getGenericString() { return "PLL"; }
                        @Override public String getUserString() { return "ATX PLL"; }
                        @Override public EPhyType getGenericType() { return DEBUG_PLL; }
    },
    /**
     * The lookup name is "cdrpll", but the user label is "CMU PLL", so the two strings cannot be
     * swapped when searching.
     */
    DEBUG_CDR_PLL   {   @Override public String toString() { return "cdrpll"; } 
                        @Override public String getGenericString() { return "PLL"; }
                        @Override public String getUserString() { return "CMU PLL"; }
                        @Override public EPhyType getGenericType() { return DEBUG_PLL; }
    },
    DEBUG_FPLL      {   @Override public String toString() { return "fpll"; } 
                        @Override public String getGenericString() { return "PLL"; }
                        @Override public String getUserString() { return "FPLL"; }
                        @Override public EPhyType getGenericType() { return DEBUG_PLL; }
    },
    /**
     * Every accessor returns null here, so calling a method on any of its results throws
     * NullPointerException.
     */
    DEBUG_INVALID   {   @Override public String toString() { return null; } 
                        @Override public String getGenericString() { return null; }
                        @Override public String getUserString() { return null; }
                        @Override public EPhyType getGenericType() { return null; }
    };
    
    public abstract String getGenericString();
    public abstract String getUserString();
    public abstract EPhyType getGenericType();
    
    /**
     * Compares case-insensitively against toString, so "ATXPLL" gives DEBUG_ATX_PLL. An unknown or
     * null name returns null, not DEBUG_INVALID, so callers have two kinds of "no type" to handle.
     */
    public static EPhyType getPhyType(String phyName) {
        for (EPhyType phy : EPhyType.values()) {
            // DEBUG_INVALID has no name
            if (phy.toString() != null && phy.toString().equalsIgnoreCase(phyName)) {
                return phy;
            }
        }
        return null;
    }
}
