package com.torrazo.entityinterfaces.parameterext;

import java.util.List;

/**
 * A parameter whose value is information about the system the element sits in.
 */
public interface IParameterRequestSystemInfo
{
    enum ESystemInfoType
    {
        DEVICE_FAMILY(true),
        DEVICE(true),
        DEVICE_SPEEDGRADE(true),
        /** the rate of the clock a connection point is fed by */
        CLOCK_RATE(false);

        private final boolean topDown;

        private ESystemInfoType(boolean topDown)
        {
            this.topDown = topDown;
        }

        /** @return true when the user may edit the value */
        public boolean isEditableType()
        {
            return false;
        }

        /** @return true when the value comes down from the project rather than from a connection */
        public boolean isTopDown()
        {
            return topDown;
        }
    }

    ESystemInfoType getSystemInfoType();

    /** @return the arguments of the request, such as the name of a clock input */
    List<String> getSystemInfoArgs();
}
