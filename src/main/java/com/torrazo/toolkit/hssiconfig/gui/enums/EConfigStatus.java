package com.torrazo.toolkit.hssiconfig.gui.enums;

/**
 * Possible status for the datapath configuration.
 */
public enum EConfigStatus 
{
    /**
     * Yellow status.
     */
    WARNING
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            // Each constant returns lower-case text rather than its name, so anything that prints
            // or concatenates a status sees "warning", "pass" or "alert".
            return "warning";
        }
    },
    /**
     * Green status.
     */
    PASS
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            return "pass";
        }
    },
    /**
     * Red status.
     */
    ALERT
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            return "alert";
        }
    };
}
