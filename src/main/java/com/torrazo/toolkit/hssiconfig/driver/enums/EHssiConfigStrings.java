/*
 * Keys for user-visible text.
 */
package com.torrazo.toolkit.hssiconfig.driver.enums;

import com.torrazo.utilities.StringResource;

public enum EHssiConfigStrings {

    DEBUG_TYPE,
    UNKNOWN,
    RESERVED,
    YES,
    NO,
    NA,
    DRIVER,
    TOOL_SHORTNAME,
    CAPIBILITY_REG_NUM_CHANNELS,
    CAPIBILITY_REG_CURRENT_CHANNEL,
    STATUS_ENABLE,
    CONTROL_ENABLE;
    
    /**
     * toString returns what StringResource gives for this constant, so use name() when the
     * identifier itself is needed.
     */
    @Override public String toString() { return StringResource.getResourceString(this); } 
}
