/*
 * Lists the supported device families. Each family gives a display name, a short code, a helper
 * class and a family-info file name, and getFamily turns a display name back into its constant.
 */
package com.torrazo.toolkit.hssiconfig.driver.enums;

import com.torrazo.toolkit.hssiconfig.driver.family.HssiConfigFamilyHelper;

public enum EDevFamily {
    
    DEV_FAMILY_ARRIA10 
        { 
            @Override 
            public String toString() {
                return "Arria 10"; 
            }
            @Override
            public String toShortString() {
                return "a10";
            }
            @Override
            public Class<HssiConfigFamilyHelper> getHelperClass() {
                return HssiConfigFamilyHelper.class;
            }   
            @Override
            public String getFamilyInfoFileName() {
                return "a10_family_info.xml";
            }
        };
    
    public abstract String toShortString();
    public abstract Class<?> getHelperClass();
    public abstract String getFamilyInfoFileName();
    /**
     * Matches on toString, not toShortString, so "arria 10" finds DEV_FAMILY_ARRIA10 but "a10"
     * returns null.
     */
    public static EDevFamily getFamily(String familyName) {
        for (EDevFamily fam : EDevFamily.values()) {
            if (fam.toString().equalsIgnoreCase(familyName)) {
                return fam;
            }
        }
        return null;
    }
}
