/*
 * Names the register map blocks by lowercase block names and marks which of them are soft
 * registers.
 */
package com.torrazo.toolkit.hssiconfig.driver.enums;

public enum ERegMapType {
    PMA                     {   @Override public String toString() {return "pma";} },
    PCS                     {   @Override public String toString() {return "pcs";} },
    /**
     * The three PLL names match EPhyType lookup names, so the same string resolves in both enums.
     */
    CDR_PLL                 {   @Override public String toString() {return "cdrpll";} },
    ATX_PLL                 {   @Override public String toString() {return "atxpll";} },
    FPLL                    {   @Override public String toString() {return "fpll";} },
    SOFT_CHANNEL_REGISTER   {   @Override public String toString() {return "softChannel";} 
                                @Override public boolean isSoftRegister() {return true; } },
    SOFT_PLL_REGISTER       {   @Override public String toString() {return "softPll";} 
                                @Override public boolean isSoftRegister() {return true; } };
    
    /**
     * Only SOFT_CHANNEL_REGISTER and SOFT_PLL_REGISTER override this to true, and every hardware
     * block keeps false.
     */
    public boolean isSoftRegister() { return false; }
    
    /**
     * Case-insensitive, so "SoftPll" gives SOFT_PLL_REGISTER; a null or unknown name returns null.
     */
    public static ERegMapType getRegMapType(String blockName) {
        for (ERegMapType type : ERegMapType.values()) {
            if (type.toString().equalsIgnoreCase(blockName)) {
                return (type);
            }
        }
        return null;
    }
}
