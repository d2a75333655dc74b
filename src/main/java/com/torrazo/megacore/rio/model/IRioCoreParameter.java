/*
 * Describes the core's parameter set as read-only getters, extending ICoreParameter. Nested enums
 * give the fixed choices for lane mode, PHY, maintenance interface and transmit and receive PLL
 * bandwidth. Each enum overrides toString to return its display text, while name() and valueOf
 * still use the constant names. Most getters return strings. The mode, PHY and bandwidth choices
 * come back as these enums, counts and thresholds as ints, and the maintenance master and slave
 * flags as booleans.
 */
package com.torrazo.megacore.rio.model;

public interface IRioCoreParameter extends ICoreParameter
{
    /**
     * toString gives the display text, e.g. SERIAL_4X prints as "4x Serial", but valueOf("4x
     * Serial") throws; valueOf needs "SERIAL_4X".
     */
    public static enum ModeSelection
    {
        SERIAL_1X ("1x Serial"),
        SERIAL_2X ("2x Serial"),
        SERIAL_4X ("4x Serial"),
        PARALLEL ("Parallel");

        private String prettyName;

        private ModeSelection( String prettyName )
        {
            this.prettyName = prettyName;
        }

        public String toString()
        {
            return prettyName;
        }
    }

    /**
     * Every constant starts visible, because each constructor call passes false for hidden.
     */
    public static enum PhySelection
    {
        stratixgx     ("Stratix GX PHY", false),
        stratixiigx   ("Stratix II GX PHY", false), 
        stratixivgx   ("Stratix IV GX PHY", false), 
        stratixvgx   ("Stratix V GX PHY", false), 
        arriav       ("Arria V GX PHY", false),
        arriavgz       ("Arria V GZ PHY", false),
        cyclonev       ("Cyclone V GX PHY", false),
        arria10       ("Arria 10 PHY", false), 
        arriaiigz       ("Arria II GZ PHY", false), 
        hardcopyivgx  ("HardCopy IV GX PHY", false),
        stratixiigxlite ("Arria GX PHY", false),
        arriaiigx     ("Arria II GX PHY", false),
        cycloneivgx   ("Cyclone IV GX PHY", false), 
        xgmii         ("External Transceiver", false);

        private String prettyName;
        private boolean isHidden; // hidden options return null from toString
        private PhySelection( String prettyName, boolean hidden )
        {
            this.prettyName = prettyName;
            this.isHidden = hidden;
        }
        /**
         * Enum constants are single shared instances, so hiding one changes its toString for every
         * user in the same class loader until it is set back.
         */
        public void setHidden(boolean hidden) 
        {
            this.isHidden = hidden;
        }
        public String toString()
        {
            // When hidden, toString returns null, so string concatenation shows the text "null";
            // name() still returns the constant name.
            if (isHidden)
            {
                return null;
            }
            return prettyName;
        }
    }

    /**
     * Four choices: master with slave, master only, slave only, or no maintenance interface.
     */
    public static enum MaintenanceLLInterface
    {
        AVALONMASTERSLAVE ("Avalon-MM Master and Slave"),
        AVALONMASTER ("Avalon-MM Master"),
        AVALONSLAVE ("Avalon-MM Slave"),
        NONE ("None");

        private String prettyName;
        private MaintenanceLLInterface( String prettyName )
        {
            this.prettyName = prettyName;
        }
        public String toString()
        {
            return prettyName;
        }
    }

    /**
     * Two transmit levels, while the receive enum below has three; their display texts are
     * lowercase words unlike the constant names.
     */
    public static enum  TXBandWidthMap
    {
        LOW  ("low" ),
        HIGH ("high" );

        private String prettyName;
        private TXBandWidthMap( String prettyName )
        {
            this.prettyName = prettyName;
        }
        public String toString()
        {
            return prettyName;
        }
    }
    /**
     * Constants carry a NEW_ prefix, so valueOf("NEW_LOW") works but valueOf("low") and
     * valueOf("LOW") throw.
     */
    public static enum  RXBandWidthMap
    {
        NEW_LOW  ( "low" ),
        NEW_MEDIUM  ( "medium" ),
        NEW_HIGH ( "high" );

        private String prettyName;
        private RXBandWidthMap( String prettyName )
        {
            this.prettyName = prettyName;
        }
        public String toString()
        {
            return prettyName;
        }
    }

    /* ============= MegaCore Interface getters start here =========
     * */
    String getAlt_top();
    String getDoes();
    String getP_iptb_top();
    String getP_family_id();
    String getP_VOD();
    String getP_VOD_CONFIG();
    String getP_TX_PREEMPH();
    String getP_PREEMP_CONFIG();
    String getP_RXEQ();
    String getP_RXEX_CONFIG();
    /**
     * The PLL bandwidths are typed as the enums above rather than as strings like the other
     * electrical settings.
     */
    TXBandWidthMap getP_TX_PLL_BW();
    RXBandWidthMap getP_RX_PLL_BW();
    ModeSelection getMode_selection();
    PhySelection getPhy_selection();
    String getP_xgmii();
    String getP_serial();
    String getP_x4_mode();
    String getP_GENERIC_LOGICAL();
    int getP_data_rate();
    String getP_RXBUFRSIZE();
    String getP_TXBUFRSIZE();
    String getP_ADAT();
    String getP_DPA();
    String getDpa_description();
    String getAuto_cfg_rx();
    /**
     * The three receive thresholds are read separately, one int each.
     */
    int getP_rx_threshold_0();
    int getP_rx_threshold_1();
    int getP_rx_threshold_2();

    String getP_TRANSPORT();
    
    String getP_MAINTENANCE();
    
    int getP_MAINTENANCE_WINDOWS();
    int getP_MAINTENANCE_PENDING_RW();
    /**
     * Master and slave presence come as booleans, next to the maintenance setting that
     * getP_MAINTENANCE returns as a string.
     */
    boolean isP_MAINTENANCE_SLAVE();
    boolean isP_MAINTENANCE_MASTER();
    
    String getP_IO_MASTER();
    String getP_IO_MASTER_READ_BYTEENABLE();
    int getP_IO_MASTER_WINDOWS();
    int getP_IO_MASTER_PENDING_READS();

    String getP_IO_SLAVE();
    int getP_IO_SLAVE_WINDOWS();
    int getP_IO_SLAVE_OUTSTANDING_NREADS();
    int getP_IO_SLAVE_OUTSTANDING_NWRITE_RS();

    String getLogical_layer_setting();

    String getP_DEVICE_ID();
    String getP_DEVICE_VENDOR_ID();
    String getP_DEVICE_REV();
    
    String getP_ASSEMBLY_ID();
    String getP_ASSEMBLY_VENDOR_ID();
    String getP_ASSEMBLY_REVISION();

    String getP_FIRST_EF_PTR();

    String getP_BRIDGE();
    String getP_MEMORY();
    String getP_PROCESSOR();
    String getP_SWITCH();

    int getP_PORT_TOTAL();
    String getP_PORT_NUMBER();

    String getGxb_button();
    String getLvds_baud_label();
    String getParam_rate_unit();
    String getParallel_mode_panel();
    String getPassthrough_desc();
    String getMaintenance_layer_setting();
    String getP_DRBELL_TX();
    String getP_DRBELL_RX();
    String getP_DRBELL_WRITE_ORDER();
    int getP_IO_SLAVE_WIDTH();
    String getClockSource();
    String getP_MAINTENANCE_MASTER_LOOPBACK();
    String getP_SYS_MNT_SLAVE_BASE();
    String getP_SOURCE_OPERATION_DATA_MESSAGE();
    String getP_DESTINATION_OPERATION_DATA_MESSAGE();

    /**
     * Unlike the other parameter getters, these last three use a lowercase p after get.
     */
    String getp_TRANSPORT_LARGE();

    String getp_PROMISCUOUS();  

    int getp_LINK_REQUEST_ATTEMPTS();  
    
}
