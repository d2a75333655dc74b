package com.torrazo.superfabric;

/**
 * Names shared by the super fabric's definitions and its users.
 */
public class Helper {

    /**
     * What a fabric endpoint setting stands for, where a user needs to find it whatever its name:
     * a setting declares its role with role="..." in fabrics.xml.
     */
    public enum ParamRole {
        DATA_WIDTH,
        ADDRESS_WIDTH,
        CHANNEL_WIDTH,
        MAX_CHANNEL,
        READY_LATENCY
    }
}
