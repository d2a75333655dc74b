/*
 * Fixed names shared by the connection factories for the core's exported wire, its master and
 * slave interfaces, its clocks and its interrupts. Builders and factories use these names to refer
 * to the same connection points.
 */
package com.torrazo.megacore.pcie.connections;

public interface IPCIEConnectionFactory extends IConnectionFactory {

	public static final String WIRE_CONNECTIONPOINT_NAME = "exported_connection";
    public static final String AVALONMASTER_RX_CONNECTIONPOINT_NAME = "Rx Interface";
    public static final String AVALONMASTER_PREFECTABLE_CONNECTIONPOINT_NAME ="Prefetchable";
    public static final String AVALONMASTER_NONPREFECTABLE_CONNECTIONPOINT_NAME ="Non_Prefetchable";
    public static final String AVALONSLAVE_CRA_CONNECTIONPOINT_NAME ="Control_Register_Access";
    public static final String AVALONSLAVE_TX_CONNECTIONPOINT_NAME ="Tx_Interface";
    
    public static final String AVALON_CLOCK_CONNECTIONPOINT_NAME = "avalon_clk";
    /**
     * PCIEConnectionPointBuilder.addPCIClockInterface uses this name for the one-bit output clock
     * port it creates.
     */
    public static final String PCI_CLOCK_CONNECTIONPOINT_NAME = "pcie_core_clk";
    
    public static final String CAL_BLK_CLOCK_CONNECTIONPOINT_NAME = "cal_blk_clk";

    public static final String MASTER_NPM_INTERRUPT_CONNECTIONPOINT_NAME = "NpmIrq_i";
    public static final String MASTER_PM_INTERRUPT_CONNECTIONPOINT_NAME = "PmIrq_i";
    public static final String CRA_INTERRUPT_CONNECTIONPOINT_NAME = "CraIrq";

    public static final String MASTER_RXM_INTERRUPT_CONNECTIONPOINT_NAME = "RxmIrq_i";
    public static final String MASTER_RXM_NUM_INTERRUPT_CONNECTIONPOINT_NAME = "RxmIrq";
}
