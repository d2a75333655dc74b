package com.torrazo.megacore.tse.connections.builders;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.tse.connections.ports.EthernetPorts;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.util.Port;

/**
 * This class contains the functions to create and add
 * interface to connection points of Ethernet SOPC Element.
 */
public class EthernetConnectionPointBuilder {

    /**
     * Each builder creates its own port sets once, at construction, through EthernetPorts.create,
     * and no method here replaces them. Methods never make new Port objects. Repeated calls and
     * different methods add the very same instances, so one port object can sit on several
     * connection points. Single-channel sets hold one port per signal. Multichannel sets hold
     * per-channel arrays for most signals and one shared port for a few, such as clocks and
     * resets. All public methods synchronize on the builder, so calls on one instance from
     * different threads run one at a time. The connection point passed in is not locked. A null
     * connection point throws NullPointerException at the first addPort call.
     */
    private EthernetPorts.EthernetExportedASyncResetPorts asyncPorts =
            EthernetPorts.create(EthernetPorts.EthernetExportedASyncResetPorts.class);
    private EthernetPorts.EthernetExportedMIIPorts miiPorts =
            EthernetPorts.create(EthernetPorts.EthernetExportedMIIPorts.class);
    private EthernetPorts.EthernetMultiChannelExportedMIIPorts miiMultiChannelPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelExportedMIIPorts.class);
    private EthernetPorts.EthernetMDIOPorts mdioPorts =
            EthernetPorts.create(EthernetPorts.EthernetMDIOPorts.class);
    private EthernetPorts.EthernetExportedPCSLEDPorts pcsLEDPorts =
            EthernetPorts.create(EthernetPorts.EthernetExportedPCSLEDPorts.class);
    private EthernetPorts.EthernetMultiChannelExportedPCSLEDPorts pcsMultiChannelLEDPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelExportedPCSLEDPorts.class);
    private EthernetPorts.EthernetPCStoPMAControlPorts pcs2pmaControlPorts =
            EthernetPorts.create(EthernetPorts.EthernetPCStoPMAControlPorts.class);
    private EthernetPorts.EthernetMultiChannelPCStoPMAControlPorts pcs2pmaMultiChannelControlPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelPCStoPMAControlPorts.class);
    private EthernetPorts.EthernetPCStoPMADataPorts pcs2pmaDataPorts =
            EthernetPorts.create(EthernetPorts.EthernetPCStoPMADataPorts.class);
    private EthernetPorts.EthernetPCSMacInterfacePorts pcsPorts =
            EthernetPorts.create(EthernetPorts.EthernetPCSMacInterfacePorts.class);
    private EthernetPorts.EthernetAvalonSlavePorts avalonRegisterPorts =
            EthernetPorts.create(EthernetPorts.EthernetAvalonSlavePorts.class);
    private EthernetPorts.EthernetMultiChannelAvalonSlavePorts avalonMultiChannelRegisterPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelAvalonSlavePorts.class);

    private EthernetPorts.EthernetMultiChannelFlowControlInterruptSlavePorts avalonMultiChannelFlowControlInterruptPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelFlowControlInterruptSlavePorts.class);

    private EthernetPorts.EthernetGlobalClockPorts globalPorts =
            EthernetPorts.create(EthernetPorts.EthernetGlobalClockPorts.class);
    private EthernetPorts.EthernetMultiChannelGlobalClockPorts multiChannelGlobalPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelGlobalClockPorts.class);
    private EthernetPorts.EthernetPCSRegisterPorts pcsRegisterPorts =
            EthernetPorts.create(EthernetPorts.EthernetPCSRegisterPorts.class);
    private EthernetPorts.EthernetExportedPCSTBIPorts pcs2tbiPorts =
            EthernetPorts.create(EthernetPorts.EthernetExportedPCSTBIPorts.class);
    private EthernetPorts.EthernetMultiChannelExportedPCSTBIPorts pcs2tbiMultiChannelPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelExportedPCSTBIPorts.class);
    private EthernetPorts.EthernetExportedPCSSGMIIPorts sgmiiPorts =
            EthernetPorts.create(EthernetPorts.EthernetExportedPCSSGMIIPorts.class);
    // Multichannel Ethernet
    private EthernetPorts.EthernetMultiChannelExportedPCSSGMIIPorts sgmiiMultiChannelPorts =
            EthernetPorts.create(EthernetPorts.EthernetMultiChannelExportedPCSSGMIIPorts.class);
    private EthernetPorts.EthernetExportedPCSPMAGigeModePorts pcsPmaGigeModePorts =
            EthernetPorts.create(EthernetPorts.EthernetExportedPCSPMAGigeModePorts.class);
    private EthernetPorts.EthernetExportedPowerdownPorts powerdown =
            EthernetPorts.create(EthernetPorts.EthernetExportedPowerdownPorts.class);

    private EthernetPorts.EthernetMultiChannelExportedPowerdownPorts powerdownMultiChannel =
        EthernetPorts.create(EthernetPorts.EthernetMultiChannelExportedPowerdownPorts.class);

    private EthernetPorts.EthernetCalibrationPorts calibrationPorts =
            EthernetPorts.create(EthernetPorts.EthernetCalibrationPorts.class);

    private EthernetPorts.EthernetMultiChannelCalibrationPorts calibrationMultiChannelPorts =
        EthernetPorts.create(EthernetPorts.EthernetMultiChannelCalibrationPorts.class);

    private EthernetPorts.EthernetPcsPmaRegisterPorts pcsPmaRegisterPorts =
            EthernetPorts.create(EthernetPorts.EthernetPcsPmaRegisterPorts.class);
    private EthernetPorts.EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts atlanticMultiChannelSinkFifoStatusPorts =
        EthernetPorts.create(EthernetPorts.EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts.class);

    private EthernetPorts.EthernetRxRecoverClockPorts ethernetRxRecoverClockPorts =
          EthernetPorts.create(EthernetPorts.EthernetRxRecoverClockPorts.class);

    private EthernetPorts.EthernetMultiChannelRxRecoverClockPorts ethernetMultiChannelRxRecoverClockPorts =
          EthernetPorts.create(EthernetPorts.EthernetMultiChannelRxRecoverClockPorts.class);

    private EthernetPorts.EthernetAlt2gxbReconfigPorts alt2gxbReconfigPorts =
          EthernetPorts.create(EthernetPorts.EthernetAlt2gxbReconfigPorts.class);

    private EthernetPorts.EthernetAlt4gxbReconfigPorts alt4gxbReconfigPorts =
          EthernetPorts.create(EthernetPorts.EthernetAlt4gxbReconfigPorts.class);

     private EthernetPorts.EthernetAlt4gxbStingrayReconfigPorts alt4gxbStingrayReconfigPorts =
          EthernetPorts.create(EthernetPorts.EthernetAlt4gxbStingrayReconfigPorts.class);

    private EthernetPorts.EthernetMultiChannelAlt2gxbReconfigPorts alt2gxbReconfigMultiChannelPorts =
          EthernetPorts.create(EthernetPorts.EthernetMultiChannelAlt2gxbReconfigPorts.class);

    private EthernetPorts.EthernetMultiChannelAlt4gxbReconfigPorts alt4gxbReconfigMultiChannelPorts =
          EthernetPorts.create(EthernetPorts.EthernetMultiChannelAlt4gxbReconfigPorts.class);

    private EthernetPorts.EthernetMultiChannelAlt4gxbStingrayReconfigPorts alt4gxbStingrayReconfigMultiChannelPorts =
          EthernetPorts.create(EthernetPorts.EthernetMultiChannelAlt4gxbStingrayReconfigPorts.class);

    private EthernetPorts.EthernetAvalonSlavePortsPhyIp avalonRegisterPortsPhyIp =
            EthernetPorts.create(EthernetPorts.EthernetAvalonSlavePortsPhyIp.class);


    private EthernetPorts.EthernetPhyIpStatusPorts phyIpStatusPorts =
        EthernetPorts.create(EthernetPorts.EthernetPhyIpStatusPorts.class);

    private EthernetPorts.EthernetPhyIpReconfigPorts phyIpReconfigPorts =
        EthernetPorts.create(EthernetPorts.EthernetPhyIpReconfigPorts.class);

    private EthernetPorts.EthernetMultiChannelPhyIpReconfigPorts multiChannelPhyIpReconfigPorts =
        EthernetPorts.create(EthernetPorts.EthernetMultiChannelPhyIpReconfigPorts.class);

    private EthernetPorts.EthernetMultiChannelPhyIpStatusPorts multiChannelPhyIpStatusPorts =
        EthernetPorts.create(EthernetPorts.EthernetMultiChannelPhyIpStatusPorts.class);


    /**
     * Adds calibration block clock to connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addCalBlkClk(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(calibrationPorts.gxb_cal_blk_clk);
    }

    /**
     * Adds calibration block clock to multichannel connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number .
     */
    public synchronized void addMultiChannelCalBlkClk(BeanConnectionPoint connnectionPoint, int channelNumber) {
        connnectionPoint.addPort(calibrationPorts.gxb_cal_blk_clk);
    }

    /**
     * Adds multichannel rx_afull_clk clock to atlantic sink connection point.
     *
     * @param atlanticSinkConnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber                 channel number.
     */
    public synchronized void addMultiChannelRxAfullClk(BeanConnectionPoint atlanticSinkConnectionPoint, int channelNumber ) {
        // Rx_afull_clk is a single port on the multichannel FIFO status set, so channelNumber
        // selects nothing. Every channel's call adds the same object.
        atlanticSinkConnectionPoint.addPort(atlanticMultiChannelSinkFifoStatusPorts.rx_afull_clk);
    }

    /**
     * Adds pcs power down interfaces to exported power down
     * connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addExportedPowerdown(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(powerdown.gxb_pwrdn_in);
        connnectionPoint.addPort(powerdown.pcs_pwrdn_out);
    }

    /**
     * Adds multichannel pcs power down interfaces to exported power down
     * connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number .
     */
    public synchronized void addMultiChannelExportedPowerdown(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // The index is zero-based. If channelNumber is out of range for gxb_pwrdn_in, the
        // exception comes before any port is added.
        connnectionPoint.addPort(powerdownMultiChannel.gxb_pwrdn_in[channelNumber]);
        connnectionPoint.addPort(powerdownMultiChannel.pcs_pwrdn_out[channelNumber]);
    }

    /**
     * Adds TBI transmit and recive interface to PCS TBI connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPCStoTBIInterface(BeanConnectionPoint connnectionPoint) {
        // The nested calls take the monitor this method already holds. Java monitors are
        // re-entrant, so this does not block. Transmit ports are added first, then receive.
        addTbiTxInterface(connnectionPoint);
        addTbiRxInterface(connnectionPoint);
    }



    /**
     * Adds multichannel TBI transmit and recive interface to PCS TBI connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     * @param channelNumber    channel number.
     */
    public synchronized void addMultiChannelPCStoTBIInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // Transmit ports are added before receive. If channelNumber is out of range, the exception
        // comes from the transmit lookup before any port is added.
        addMultiChannelTbiTxInterface(connnectionPoint, channelNumber);
        addMultiChannelTbiRxInterface(connnectionPoint, channelNumber);
    }

    /**
     * Adds multichannel ref clock to PCS TBI connection point.
     *
     * @param connnectionPoint     BeanConnectionPoint to be used.
     * @param channelNumber        channel number.
     */
    public synchronized void addMultiChannelPCStoRefClkInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // Ref_clk is not indexed, so every channel shares the one reference clock object. Only the
        // TBI data and clock ports differ per channel.
        connnectionPoint.addPort(pcs2tbiMultiChannelPorts.ref_clk);
    }


    /**
     * Adds transmit and receive ASync Reset interfaces to
     * asynchronosu interface connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addAsyncResetInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(asyncPorts.reset_tx_clk);
        connnectionPoint.addPort(asyncPorts.reset_rx_clk);
    }

    /**
     * Adds transmit and receive interface to PCS result
     * connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     * @param parameters       IEthernetCoreParameter implemnentation will have
     *                         Ethernet Components parameter values.
     */
    public synchronized void addPCSInterface(BeanConnectionPoint connnectionPoint, IEthernetCoreParameter parameters) {
        connnectionPoint.addPort(pcsPorts.gmii_rx_d);
        connnectionPoint.addPort(pcsPorts.gmii_rx_dv);
        connnectionPoint.addPort(pcsPorts.gmii_rx_err);
        connnectionPoint.addPort(pcsPorts.gmii_tx_d);
        connnectionPoint.addPort(pcsPorts.gmii_tx_en);
        connnectionPoint.addPort(pcsPorts.gmii_tx_err);
        connnectionPoint.addPort(pcsPorts.tx_clk);
        connnectionPoint.addPort(pcsPorts.rx_clk);

        // The eight GMII ports above are added before parameters is read. A null parameters
        // therefore throws NullPointerException only after those ports are already on the
        // connection point. With SGMII enabled, the point also gets the MII-side data ports and
        // the speed and duplex controls. Set_10, set_100, set_1000 and hd_ena are the same objects
        // addPcsControlInterface adds, so using both methods on one point adds them twice.
        if (parameters.isEnable_sgmii()) {
            connnectionPoint.addPort(pcsPorts.mii_rx_d);
            connnectionPoint.addPort(pcsPorts.mii_rx_dv);
            connnectionPoint.addPort(pcsPorts.mii_rx_err);
            connnectionPoint.addPort(pcsPorts.mii_tx_d);
            connnectionPoint.addPort(pcsPorts.mii_tx_en);
            connnectionPoint.addPort(pcsPorts.mii_tx_err);
            connnectionPoint.addPort(pcsPorts.mii_col);
            connnectionPoint.addPort(pcsPorts.mii_crs);
            connnectionPoint.addPort(pcsPorts.set_10);
            connnectionPoint.addPort(pcsPorts.set_100);
            connnectionPoint.addPort(pcsPorts.set_1000);
            connnectionPoint.addPort(pcsPorts.hd_ena);
        }
    }

    /**
     * Adds LED interface ports to connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     * @param parameters       IEthernetCoreParameter implemnentation will have
     *                         Ethernet Components parameter values.
     */
    public synchronized void addPCSLEDInterface(BeanConnectionPoint connnectionPoint,
                                                IEthernetCoreParameter parameters) {
        // Parameters is read before any port is added, so a null value throws with the connection
        // point untouched. In this method the collision and carrier LEDs come ahead of the four
        // status LEDs.
        if (parameters.isEnable_sgmii()) {
            connnectionPoint.addPort(pcsLEDPorts.led_col);
            connnectionPoint.addPort(pcsLEDPorts.led_crs);
        }
        connnectionPoint.addPort(pcsLEDPorts.led_an);
        connnectionPoint.addPort(pcsLEDPorts.led_disp_err);
        connnectionPoint.addPort(pcsLEDPorts.led_char_err);
        connnectionPoint.addPort(pcsLEDPorts.led_link);
    }

    /**
     * Adds LED interface ports to connection point for
     * SOPC system.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     * @param parameters       IEthernetCoreParameter implemnentation will have
     *                         Ethernet Components parameter values.
     */
    public synchronized void addPCSLEDInterfaceSopc(BeanConnectionPoint connnectionPoint,
                                                    IEthernetCoreParameter parameters) {
        // These are the same six ports as addPCSLEDInterface, in a different sequence: the four
        // status LEDs first, then crs before col. A null parameters throws only after the four
        // status LEDs are added.
        connnectionPoint.addPort(pcsLEDPorts.led_an);
        connnectionPoint.addPort(pcsLEDPorts.led_char_err);
        connnectionPoint.addPort(pcsLEDPorts.led_link);
        connnectionPoint.addPort(pcsLEDPorts.led_disp_err);
        if (parameters.isEnable_sgmii()) {
            connnectionPoint.addPort(pcsLEDPorts.led_crs);
            connnectionPoint.addPort(pcsLEDPorts.led_col);
        }
    }

    /**
     * Adds LED interface ports to connection point for
     * multichannel SOPC system.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param parameters         IEthernetCoreParameter implemnentation will have
     *                           Ethernet Components parameter values.
     * @param channelNumber      channel number.

     */
    public synchronized void addMultiChannelPCSLEDInterfaceSopc(BeanConnectionPoint connnectionPoint,
                                                    IEthernetCoreParameter parameters, int channelNumber) {
        // Each LED array is indexed directly by channelNumber, starting at zero. An out-of-range
        // value throws ArrayIndexOutOfBoundsException at the first lookup that fails, and ports
        // added before it stay on the connection point. A null parameters throws after the four
        // status LEDs are added.
        connnectionPoint.addPort(pcsMultiChannelLEDPorts.led_an[channelNumber]);
        connnectionPoint.addPort(pcsMultiChannelLEDPorts.led_char_err[channelNumber]);
        connnectionPoint.addPort(pcsMultiChannelLEDPorts.led_link[channelNumber]);
        connnectionPoint.addPort(pcsMultiChannelLEDPorts.led_disp_err[channelNumber]);
        if (parameters.isEnable_sgmii()) {
            connnectionPoint.addPort(pcsMultiChannelLEDPorts.led_crs[channelNumber]);
            connnectionPoint.addPort(pcsMultiChannelLEDPorts.led_col[channelNumber]);
        }
    }

    /**
     * Adds powerdown and loopback ports to
     * PCS to PMA connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPCStoPMAPowerdownControl(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(pcs2pmaControlPorts.powerdown);
        connnectionPoint.addPort(pcs2pmaControlPorts.sd_loopback);
    }

    /**
     * Adds powerdown and loopback ports to
     * PCS to PMA connection point for multichannel ethernet 
     * component.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelPCStoPMAPowerdownControl(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // Both arrays are indexed from zero with the same channelNumber, so each must hold an
        // entry for every channel used.
        connnectionPoint.addPort(pcs2pmaMultiChannelControlPorts.powerdown[channelNumber]);
        connnectionPoint.addPort(pcs2pmaMultiChannelControlPorts.sd_loopback[channelNumber]);
    }


    /**
     * Adds frame and kchar ports to PCS to PMA SGMII connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPCStoSGMIIInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(pcs2pmaDataPorts.rx_frame);
        connnectionPoint.addPort(pcs2pmaDataPorts.rx_kchar);
        connnectionPoint.addPort(pcs2pmaDataPorts.tx_frame);
        connnectionPoint.addPort(pcs2pmaDataPorts.tx_kchar);
    }

    /**
     * Adds MDIO/ MDC interface ports to MAC MDIO connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACMDIOInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(mdioPorts.mdio_out);
        connnectionPoint.addPort(mdioPorts.mdio_oen);
        connnectionPoint.addPort(mdioPorts.mdio_in);
        connnectionPoint.addPort(mdioPorts.mdc);
    }

    /**
     * Adds multichannel MDIO/ MDC interface ports to MAC MDIO connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMACMDIOInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // The mdc and mdio ports are shared by all channels, so same as regular mdio
        addMACMDIOInterface(connnectionPoint);
    }

    /**
     * Adds receive and and transmit signal ports to MAC MII connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACMIIInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(miiPorts.m_rx_d);
        connnectionPoint.addPort(miiPorts.m_rx_en);
        connnectionPoint.addPort(miiPorts.m_rx_err);
        connnectionPoint.addPort(miiPorts.m_tx_d);
        connnectionPoint.addPort(miiPorts.m_tx_en);
        connnectionPoint.addPort(miiPorts.m_tx_err);
    }

    /**
     * Adds rx/tx clk, set_10 and set_1000 signal ports to MAC MII connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACMIIInterface2(BeanConnectionPoint connnectionPoint) {
        // Tx_clk and rx_clk here are also handed out by the MII and GMII transmit and receive
        // methods below, so those points share these clock objects.
        connnectionPoint.addPort(miiPorts.tx_clk);
        connnectionPoint.addPort(miiPorts.rx_clk);
        connnectionPoint.addPort(miiPorts.set_10);
        connnectionPoint.addPort(miiPorts.set_1000);
    }

    /**
     * Adds multichannel receive and and transmit signal ports to MAC MII connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMACMIIInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // All six MII data arrays are indexed from zero with the same channelNumber. A failing
        // lookup throws and leaves the ports before it added.
        connnectionPoint.addPort(miiMultiChannelPorts.m_rx_d[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.m_rx_en[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.m_rx_err[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.m_tx_d[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.m_tx_en[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.m_tx_err[channelNumber]);
    }

   /**
     * Adds clk signal ports to Multichannel MAC MII connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMACMIIClock(BeanConnectionPoint connnectionPoint, int channelNumber) {
        // These clocks are per channel, unlike the global clock and reset, which are shared.
        connnectionPoint.addPort(miiMultiChannelPorts.tx_clk[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.rx_clk[channelNumber]);
    }


    /**
     * Adds multichannel set_10 set_1000 to connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
        public synchronized void addMultiChannelMACMIIInterface2(BeanConnectionPoint connnectionPoint, int channelNumber) {
        connnectionPoint.addPort(miiMultiChannelPorts.set_10[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.set_1000[channelNumber]);
    }

    /**
     * Adds multichannel ena_10 and eth_mode signal ports to connection point.
     *
     * @param connnectionPoint   BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMACMIIControlInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        connnectionPoint.addPort(miiMultiChannelPorts.ena_10[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.eth_mode[channelNumber]);
    }



    /**
     * Adds ena_10 and eth_mode signal ports to connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACMIIControlInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(miiPorts.ena_10);
        connnectionPoint.addPort(miiPorts.eth_mode);
    }

    /**
     * Adds receive and transmit signal ports to MAC GMII connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACGMIIInterface(BeanConnectionPoint connnectionPoint) {
        // These GMII data ports are the same objects the split addMacGmiiTxInterface and
        // addMacGmiiRxInterface add.
        connnectionPoint.addPort(miiPorts.gm_rx_d);
        connnectionPoint.addPort(miiPorts.gm_rx_dv);
        connnectionPoint.addPort(miiPorts.gm_rx_err);
        connnectionPoint.addPort(miiPorts.gm_tx_d);
        connnectionPoint.addPort(miiPorts.gm_tx_en);
        connnectionPoint.addPort(miiPorts.gm_tx_err);
    }

    /**
     * Adds receive and transmit signal ports to multichannel MAC GMII connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     * @param channelNumber    channel number.
     */
    public synchronized void addMultiChannelMACGMIIInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        connnectionPoint.addPort(miiMultiChannelPorts.gm_rx_d[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.gm_rx_dv[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.gm_rx_err[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.gm_tx_d[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.gm_tx_en[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.gm_tx_err[channelNumber]);

    }

    /**
     * Adds receive and transmit signal ports to MAC RGMII connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACRGMIIInterface(BeanConnectionPoint connnectionPoint) {
        // These RGMII ports are the same objects addMacRgmiiTxInterface and addMacRgmiiRxInterface
        // add on separate points.
        connnectionPoint.addPort(miiPorts.rgmii_in);
        connnectionPoint.addPort(miiPorts.rgmii_out);
        connnectionPoint.addPort(miiPorts.rx_control);
        connnectionPoint.addPort(miiPorts.tx_control);
    }


    /**
     * Adds receive and transmit signal ports to multichannel MAC RGMII connection point.
     *
     * @param connnectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber       channel number.
     */
    public synchronized void addMultiChannelMACRGMIIInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        connnectionPoint.addPort(miiMultiChannelPorts.rgmii_in[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.rgmii_out[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.rx_control[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.tx_control[channelNumber]);
    }

    /**
     * Adds receive FIFO and transmit FIFO ASync Reset interfaces to
     * asynchronosu interface connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addFIFOSyncResetInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(asyncPorts.reset_ff_rx_clk);
        connnectionPoint.addPort(asyncPorts.reset_ff_tx_clk);
    }

    /**
     * Adds clock port to MAC registers interface connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacClockInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(globalPorts.clk);
    }

    /**
     * Adds global clock port to multichannel MAC registers connection point.
     *
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMacClockInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The multichannel global clock is one port for all channels, and channelNumber plays no
        // part in choosing it.
        connectionPoint.addPort(multiChannelGlobalPorts.clk);
    }

    /**
     * Adds tx clock port to multichannel MAC connection point.
     *
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMacTxClockInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The MAC transmit clock is per channel, indexed from zero. An out-of-range channelNumber
        // throws ArrayIndexOutOfBoundsException before anything is added.
        connectionPoint.addPort(multiChannelGlobalPorts.mac_tx_clk[channelNumber]);
    }


    /**
     * Adds rx clock port to multichannel rx side connection point.
     *
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMacRxClockInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The MAC receive clock is per channel, indexed from zero. An out-of-range channelNumber
        // throws ArrayIndexOutOfBoundsException before anything is added.
        connectionPoint.addPort(multiChannelGlobalPorts.mac_rx_clk[channelNumber]);
    }

    /**
     * Adds multichannsl flow control data almost full interrupt on rx side 
     *
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelFlowControlInterruptInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The almost-full interrupt is per channel, indexed from zero, from its own multichannel
        // port set.
        connectionPoint.addPort(avalonMultiChannelFlowControlInterruptPorts.data_afull_irq[channelNumber]);
    }

    /**
     * Adds reset port to MAC registers interface connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacRegisterResetInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(globalPorts.reset);
    }

    /**
     * Adds global reset port to multichannel MAC registers interface connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelMacRegisterResetInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The multichannel global reset is one port for all channels, and channelNumber plays no
        // part in choosing it.
        connectionPoint.addPort(multiChannelGlobalPorts.reset);
    }

    /**
     * Adds MAC Register interface ports to connection point.
     *
     * @param avalonControlConnectionPoint BeanConnectionPoint to
     *                                     be used.
     */
    public synchronized void addMacRegisterInterface(BeanConnectionPoint avalonControlConnectionPoint) {
        avalonControlConnectionPoint.addPort(avalonRegisterPorts.address);
        avalonControlConnectionPoint.addPort(avalonRegisterPorts.readdata);
        avalonControlConnectionPoint.addPort(avalonRegisterPorts.read);
        avalonControlConnectionPoint.addPort(avalonRegisterPorts.writedata);
        avalonControlConnectionPoint.addPort(avalonRegisterPorts.write);
        avalonControlConnectionPoint.addPort(avalonRegisterPorts.waitrequest);
    }

    /**
     * Adds MAC Register interface ports to multichannel connection point.
     *
     * We consider the channel 1 case to be interface 0
     *
     * @param avalonControlConnectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber                   channel number.
     */
    public synchronized void addMultiChannelMacRegisterInterface(BeanConnectionPoint avalonControlConnectionPoint, int channelNumber) {
        // Channel numbers are one-based here, unlike every other multichannel method in this
        // class, which indexes its arrays with channelNumber directly. Zero is folded into one, so
        // channels 0 and 1 both get address[0], channel 2 gets address[1] and channel 3 gets
        // address[2]. A negative channelNumber is not folded and throws
        // ArrayIndexOutOfBoundsException at the address lookup, before any port is added.
        if (channelNumber == 0) {
            channelNumber = 1;
        }
        avalonControlConnectionPoint.addPort(avalonMultiChannelRegisterPorts.address[channelNumber-1]);
        // Only the address port is chosen per channel. Readdata, read, writedata, write and
        // waitrequest are single ports shared by all channels, so each call adds those same
        // objects again.
        avalonControlConnectionPoint.addPort(avalonMultiChannelRegisterPorts.readdata);
        avalonControlConnectionPoint.addPort(avalonMultiChannelRegisterPorts.read);
        avalonControlConnectionPoint.addPort(avalonMultiChannelRegisterPorts.writedata);
        avalonControlConnectionPoint.addPort(avalonMultiChannelRegisterPorts.write);
        avalonControlConnectionPoint.addPort(avalonMultiChannelRegisterPorts.waitrequest);
    }

    /**
     * Adds Pcs/Pma Register interface ports to connection point.
     *
     * @param avalonControlConnectionPoint BeanConnectionPoint to
     *                                     be used.
     */
    public synchronized void addPcsPmaRegisterInterface(BeanConnectionPoint avalonControlConnectionPoint) {
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.address);
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.readdata);
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.read);
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.writedata);
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.write);
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.waitrequest);
        // Unlike addMacRegisterInterface, this register point carries its own clock and reset
        // alongside the bus signals.
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.clk);
        avalonControlConnectionPoint.addPort(pcsPmaRegisterPorts.reset);
    }

    /**
     * Adds transmit and receive clock enable ports to
     * PCS mac interface connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsMacClockEnableInterface(BeanConnectionPoint connectionPoint) {
        // The clock enables are added only here; addPCSInterface does not include them.
        connectionPoint.addPort(pcsPorts.tx_clkena);
        connectionPoint.addPort(pcsPorts.rx_clkena);
    }

    /**
     * Adds PCS register interface ports to connection point.
     *
     * @param avalonControlConnectionPoint BeanConnectionPoint to
     *                                     be used.
     */
    public synchronized void addPcsRegisterInterface(BeanConnectionPoint avalonControlConnectionPoint) {
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_addr);
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_data_in);
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_rd);
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_data_out);
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_wr);
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_busy);
        // The PCS register bus brings its own clock and reset on the same point as the data
        // signals.
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reg_clk);
        avalonControlConnectionPoint.addPort(pcsRegisterPorts.reset_reg_clk);
    }

    /**
     * Adds receive collision and crs enable ports to MAC MII
     * connection point.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMACMIICollisionInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(miiPorts.m_rx_col);
        connnectionPoint.addPort(miiPorts.m_rx_crs);
    }

    /**
     * Adds receive collision and crs enable ports to MAC MII
     * connection point for multichannel ethernet components.
     *
     * @param connnectionPoint  BeanConnectionPoint to be used.
     * @param channelNumber     channel number.
     */
    public synchronized void addMultiChannelMACMIICollisionInterface(BeanConnectionPoint connnectionPoint, int channelNumber) {
        connnectionPoint.addPort(miiMultiChannelPorts.m_rx_col[channelNumber]);
        connnectionPoint.addPort(miiMultiChannelPorts.m_rx_crs[channelNumber]);
    }

    /**
     * Adds clock out ports to PMA Gige interface
     * connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPMAGigeModeInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(pcsPmaGigeModePorts.rx_clkout);
        connectionPoint.addPort(pcsPmaGigeModePorts.tx_clkout);
    }

    /**
     * Adds receive, transmit and reference clock
     * ports to SGMII SOPC Element.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addSGMIIInterface(BeanConnectionPoint connectionPoint) {
        // The serial pair and reference clock here are the same objects that addSerialTxInterface
        // and addSerialRxInterface add on separate points.
        connectionPoint.addPort(sgmiiPorts.txp);
        connectionPoint.addPort(sgmiiPorts.rxp);
        connectionPoint.addPort(sgmiiPorts.ref_clk);
    }


    /**
     * Adds transmit and receive serial
     * ports to SGMII SOPC Element for multichannel ethernet components.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelSGMIISerialInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // Only the serial pair is per channel. The reference clock is shared and added separately
        // by addMultiChannelSGMIIClockInterface.
        connectionPoint.addPort(sgmiiMultiChannelPorts.txp[channelNumber]);
        connectionPoint.addPort(sgmiiMultiChannelPorts.rxp[channelNumber]);
    }

   /**
    * Adds the common clock for multichannel.
    *
    * @param  connectionPoint  BeanConnectionPoint to be used.
    * @param  channelNumber    unused, the clock is the same for all channels.
    */
    public synchronized void addMultiChannelSGMIIClockInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
       connectionPoint.addPort(sgmiiMultiChannelPorts.ref_clk);
    }



    /**
     * Adds set_1000, set_10, eth_mode and ena_10 control
     * ports to MAC transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacSgmiiControlInterface(BeanConnectionPoint connectionPoint) {
        // Set_1000 and set_10 here are the same objects addMACMIIInterface2 adds, so using both
        // methods on one point adds them twice.
        connectionPoint.addPort(miiPorts.set_1000);
        connectionPoint.addPort(miiPorts.set_10);
        connectionPoint.addPort(miiPorts.eth_mode);
        connectionPoint.addPort(miiPorts.ena_10);
    }

    /**
     * Adds set_1000, set_100, set_10, hd_ena control
     * ports to PCS transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsControlInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(pcsPorts.set_1000);
        connectionPoint.addPort(pcsPorts.set_100);
        connectionPoint.addPort(pcsPorts.set_10);
        connectionPoint.addPort(pcsPorts.hd_ena);
    }

    /**
     * Adds clock, data, valid and error ports to
     * MAC transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacGmiiTxInterface(BeanConnectionPoint connectionPoint) {
        // Tx_clk is the same object addMacMiiTxInterface and addMACMIIInterface2 add. The GMII and
        // MII transmit points share one clock port.
        connectionPoint.addPort(miiPorts.tx_clk);
        connectionPoint.addPort(miiPorts.gm_tx_err);
        connectionPoint.addPort(miiPorts.gm_tx_en);
        connectionPoint.addPort(miiPorts.gm_tx_d);
    }

    /**
     * Adds clock, data, valid and error ports to
     * MAC receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacGmiiRxInterface(BeanConnectionPoint connectionPoint) {
        // Rx_clk is the same object addMacMiiRxInterface and addMACMIIInterface2 add. The GMII and
        // MII receive points share one clock port.
        connectionPoint.addPort(miiPorts.rx_clk);
        connectionPoint.addPort(miiPorts.gm_rx_err);
        connectionPoint.addPort(miiPorts.gm_rx_dv);
        connectionPoint.addPort(miiPorts.gm_rx_d);
    }


    /**
     * Adds clock, data, valid and error ports to
     * PCS transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsGmiiTxInterface(BeanConnectionPoint connectionPoint) {
        // Tx_clk is shared with addPcsMiiTxInterface and addPCSInterface, so the PCS GMII and MII
        // transmit points get one clock object.
        connectionPoint.addPort(pcsPorts.tx_clk);
        connectionPoint.addPort(pcsPorts.gmii_tx_err);
        connectionPoint.addPort(pcsPorts.gmii_tx_en);
        connectionPoint.addPort(pcsPorts.gmii_tx_d);
    }

    /**
     * Adds clock, data, valid and error ports to
     * PCS receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsGmiiRxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(pcsPorts.rx_clk);
        connectionPoint.addPort(pcsPorts.gmii_rx_err);
        connectionPoint.addPort(pcsPorts.gmii_rx_dv);
        connectionPoint.addPort(pcsPorts.gmii_rx_d);
    }


    /**
     * Adds clock, data, valid and error ports to
     * MAC transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacMiiTxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(miiPorts.tx_clk);
        connectionPoint.addPort(miiPorts.m_tx_err);
        connectionPoint.addPort(miiPorts.m_tx_en);
        connectionPoint.addPort(miiPorts.m_tx_d);
    }

    /**
     * Adds clock, data, valid, error and crs col ports to
     * MAC Receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacMiiRxInterface(BeanConnectionPoint connectionPoint) {
        // Unlike the transmit side, the MII receive point also carries carrier sense and
        // collision. These are the same objects addMACMIICollisionInterface adds.
        connectionPoint.addPort(miiPorts.rx_clk);
        connectionPoint.addPort(miiPorts.m_rx_err);
        connectionPoint.addPort(miiPorts.m_rx_en);
        connectionPoint.addPort(miiPorts.m_rx_d);
        connectionPoint.addPort(miiPorts.m_rx_crs);
        connectionPoint.addPort(miiPorts.m_rx_col);
    }

    /**
     * Adds clock, data, valid and error ports to
     * PCS transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsMiiTxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(pcsPorts.tx_clk);
        connectionPoint.addPort(pcsPorts.mii_tx_err);
        connectionPoint.addPort(pcsPorts.mii_tx_en);
        connectionPoint.addPort(pcsPorts.mii_tx_d);
    }

    /**
     * Adds clock, data, valid and crs col ports to
     * PCS receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsMiiRxInterface(BeanConnectionPoint connectionPoint) {
        // Carrier sense and collision ride on the receive point. They are the same objects the
        // SGMII branch of addPCSInterface adds.
        connectionPoint.addPort(pcsPorts.rx_clk);
        connectionPoint.addPort(pcsPorts.mii_rx_err);
        connectionPoint.addPort(pcsPorts.mii_rx_dv);
        connectionPoint.addPort(pcsPorts.mii_rx_d);
        connectionPoint.addPort(pcsPorts.mii_crs);
        connectionPoint.addPort(pcsPorts.mii_col);
    }


    /**
     * Adds control and data ports to
     * MAC transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacRgmiiTxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(miiPorts.tx_control);
        connectionPoint.addPort(miiPorts.rgmii_out);
    }

    /**
     * Adds control and data ports to
     * MAC Receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMacRgmiiRxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(miiPorts.rx_control);
        connectionPoint.addPort(miiPorts.rgmii_in);
    }

    /**
     * Adds clock and data ports to
     * TBI transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addTbiTxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(pcs2tbiPorts.tbi_tx_clk);
        connectionPoint.addPort(pcs2tbiPorts.tbi_tx_d);
    }

    /**
     * Adds clock and data ports to
     * TBI Receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addTbiRxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(pcs2tbiPorts.tbi_rx_clk);
        connectionPoint.addPort(pcs2tbiPorts.tbi_rx_d);
    }


    /**
     * Adds multichannel clock and data ports to
     * TBI transmit connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelTbiTxInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        connectionPoint.addPort(pcs2tbiMultiChannelPorts.tbi_tx_clk[channelNumber]);
        connectionPoint.addPort(pcs2tbiMultiChannelPorts.tbi_tx_d[channelNumber]);
    }

    /**
     * Adds multichannel clock and data ports to
     * TBI Receive connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelTbiRxInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        connectionPoint.addPort(pcs2tbiMultiChannelPorts.tbi_rx_clk[channelNumber]);
        connectionPoint.addPort(pcs2tbiMultiChannelPorts.tbi_rx_d[channelNumber]);
    }

    /**
     * Adds serial transmitter interface ports to
     * transmit connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addSerialTxInterface(BeanConnectionPoint connectionPoint) {
        // This ref_clk is the same object that addSerialRxInterface and addSGMIIInterface add.
        // Pairing the transmit and receive methods puts one clock object on two connection points.
        connectionPoint.addPort(sgmiiPorts.ref_clk);
        connectionPoint.addPort(sgmiiPorts.txp);
    }

    /**
     * Adds serial Reciever interface ports to
     * Receive connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addSerialRxInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(sgmiiPorts.ref_clk);
        connectionPoint.addPort(sgmiiPorts.rxp);
    }

    /**
     * Adds MDIO/ MDC interface ports to connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addMdioInterface(BeanConnectionPoint connectionPoint) {
        // This delegates to addMACMDIOInterface, so both methods add the same four MDIO and MDC
        // objects. The nested synchronized call re-enters the lock already held.
        addMACMDIOInterface(connectionPoint);
    }

   /**
     * Adds led_an interface to led_an beanconnection point
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsStatusLedInterface(BeanConnectionPoint connnectionPoint) {

        // Led_an goes on its own point, apart from the other status LEDs.
        connnectionPoint.addPort(pcsLEDPorts.led_an);
       
    }


   /**
     * Adds others interface to disperr_charerr_link bean connection point
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsBasicStatusLedInterface(BeanConnectionPoint connnectionPoint) {

        // Together with addPcsStatusLedInterface and addPcsSgmiiStatusLedInterface, this covers
        // the same six LED ports addPCSLEDInterface adds with SGMII enabled, split across separate
        // points.
        connnectionPoint.addPort(pcsLEDPorts.led_disp_err);
        connnectionPoint.addPort(pcsLEDPorts.led_char_err);
        connnectionPoint.addPort(pcsLEDPorts.led_link);
       
    }


   /**
     * Adds led_char_err and led_link to bean connection point,
     * after setting their direction to input.
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsGigeStatusLedInterface(BeanConnectionPoint connnectionPoint) {

        // These locals refer to the builder's own led_char_err and led_link objects; they are not
        // copies. The direction change below therefore stays on this builder instance after the
        // method returns.
        Port charerr_port  = pcsLEDPorts.led_char_err;
        Port link_port     = pcsLEDPorts.led_link;
        // After this call, every later method on this instance that adds led_char_err or led_link
        // hands over those objects with direction Input. That includes addPCSLEDInterface,
        // addPCSLEDInterfaceSopc and addPcsBasicStatusLedInterface. A second call sets the same
        // value again.
        charerr_port.setDirection(IPort.Direction.Input);
        link_port.setDirection   (IPort.Direction.Input);
        // The ports are added only after their direction has been set, so this point receives them
        // as inputs.
        connnectionPoint.addPort(charerr_port);
        connnectionPoint.addPort(link_port);
       
    }



   /**
     * Adds col_crs to bean connection point
     *
     * @param connnectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addPcsSgmiiStatusLedInterface(BeanConnectionPoint connnectionPoint) {

        // Col is added before crs. These are the same objects the SGMII branch of
        // addPCSLEDInterface adds.
        connnectionPoint.addPort(pcsLEDPorts.led_col);
        connnectionPoint.addPort(pcsLEDPorts.led_crs);
       
    }

    /**
     * Adds rx recover clock ports to
     * bean connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addRxRecoverClockPorts(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(ethernetRxRecoverClockPorts.rx_recovclkout);
    }

    /**
     * Adds multichannel rx recover clock ports to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelRxRecoverClockPorts(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The recovered clock is per channel, indexed from zero.
        connectionPoint.addPort(ethernetMultiChannelRxRecoverClockPorts.rx_recovclkout[channelNumber]);
    }

    /**
     * Adds alt2gxb reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addAlt2gxbReconfigInterface(BeanConnectionPoint connectionPoint) {
        // Each reconfiguration family takes its four ports from its own port set, so alt2gxb,
        // alt4gxb and stingray ports are distinct objects even where their names match.
        connectionPoint.addPort(alt2gxbReconfigPorts.reconfig_clk);
        connectionPoint.addPort(alt2gxbReconfigPorts.reconfig_togxb);
        connectionPoint.addPort(alt2gxbReconfigPorts.reconfig_fromgxb);
        connectionPoint.addPort(alt2gxbReconfigPorts.reconfig_busy);
    }

    /**
     * Adds alt4gxb reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addAlt4gxbReconfigInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(alt4gxbReconfigPorts.reconfig_clk);
        connectionPoint.addPort(alt4gxbReconfigPorts.reconfig_togxb);
        connectionPoint.addPort(alt4gxbReconfigPorts.reconfig_fromgxb);
        connectionPoint.addPort(alt4gxbReconfigPorts.reconfig_busy);
    }

    /**
     * Adds alt4gxb stingray reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint BeanConnectionPoint to be used.
     */
    public synchronized void addAlt4gxbStingrayReconfigInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(alt4gxbStingrayReconfigPorts.reconfig_clk);
        connectionPoint.addPort(alt4gxbStingrayReconfigPorts.reconfig_togxb);
        connectionPoint.addPort(alt4gxbStingrayReconfigPorts.reconfig_fromgxb);
        connectionPoint.addPort(alt4gxbStingrayReconfigPorts.reconfig_busy);
    }

    /**
     * Adds multichannel alt2gxb reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelAlt2gxbReconfigInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // All four arrays are indexed from zero with the same channelNumber. A failing lookup
        // throws and leaves the earlier ports added.
        connectionPoint.addPort(alt2gxbReconfigMultiChannelPorts.reconfig_clk[channelNumber]);
        connectionPoint.addPort(alt2gxbReconfigMultiChannelPorts.reconfig_togxb[channelNumber]);
        connectionPoint.addPort(alt2gxbReconfigMultiChannelPorts.reconfig_fromgxb[channelNumber]);
        connectionPoint.addPort(alt2gxbReconfigMultiChannelPorts.reconfig_busy[channelNumber]);
    }
    /**
     * Adds multichannel alt4gxb reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelAlt4gxbReconfigInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // All four arrays are indexed from zero with the same channelNumber, as in the alt2gxb
        // variant.
        connectionPoint.addPort(alt4gxbReconfigMultiChannelPorts.reconfig_clk[channelNumber]);
        connectionPoint.addPort(alt4gxbReconfigMultiChannelPorts.reconfig_togxb[channelNumber]);
        connectionPoint.addPort(alt4gxbReconfigMultiChannelPorts.reconfig_fromgxb[channelNumber]);
        connectionPoint.addPort(alt4gxbReconfigMultiChannelPorts.reconfig_busy[channelNumber]);
    }


    /**
     * Adds multichannel alt4gxb stingray reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelAlt4gxbStingrayReconfigInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // All four arrays are indexed from zero with the same channelNumber, as in the other
        // reconfig variants.
        connectionPoint.addPort(alt4gxbStingrayReconfigMultiChannelPorts.reconfig_clk[channelNumber]);
        connectionPoint.addPort(alt4gxbStingrayReconfigMultiChannelPorts.reconfig_togxb[channelNumber]);
        connectionPoint.addPort(alt4gxbStingrayReconfigMultiChannelPorts.reconfig_fromgxb[channelNumber]);
        connectionPoint.addPort(alt4gxbStingrayReconfigMultiChannelPorts.reconfig_busy[channelNumber]);
    }
    /**
     * Adds reconfig to gxb port to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     */
    public synchronized void addPhyIpReconfigToGxbInterface(BeanConnectionPoint connectionPoint) {
        // The to-transceiver and from-transceiver directions are added by separate methods, so
        // each can go to a different connection point.
        connectionPoint.addPort(phyIpReconfigPorts.reconfig_togxb);
    }
    /**
     * Adds reconfig from gxb port to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     */
    public synchronized void addPhyIpReconfigFromGxbInterface(BeanConnectionPoint connectionPoint) {
        connectionPoint.addPort(phyIpReconfigPorts.reconfig_fromgxb);
    }
    /**
     * Adds multichannel reconfig ports to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelPhyIpReconfigToGxbInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        // The index is zero-based, and the array is shared with
        // addMultiChannelPhyIpReconfigFromGxbInterface's port set.
        connectionPoint.addPort(multiChannelPhyIpReconfigPorts.reconfig_togxb[channelNumber]);
    }
    /**
     * Adds multichannel reconfig ports from gxb to
     * bean connection point.
     *
     * @param connectionPoint    BeanConnectionPoint to be used.
     * @param channelNumber      channel number.
     */
    public synchronized void addMultiChannelPhyIpReconfigFromGxbInterface(BeanConnectionPoint connectionPoint, int channelNumber) {
        connectionPoint.addPort(multiChannelPhyIpReconfigPorts.reconfig_fromgxb[channelNumber]);
    }
    /**
     * Adds MAC Register interface ports to connection point.
     *
     * @param avalonControlConnectionPoint BeanConnectionPoint to
     *                                     be used.
     */
    public synchronized void addMacRegisterInterfacePhyIp(BeanConnectionPoint avalonControlConnectionPoint) {
        // These ports come from a separate port set from addMacRegisterInterface, so the two
        // register points never share objects.
        avalonControlConnectionPoint.addPort(avalonRegisterPortsPhyIp.address);
        avalonControlConnectionPoint.addPort(avalonRegisterPortsPhyIp.readdata);
        avalonControlConnectionPoint.addPort(avalonRegisterPortsPhyIp.read);
        avalonControlConnectionPoint.addPort(avalonRegisterPortsPhyIp.writedata);
        avalonControlConnectionPoint.addPort(avalonRegisterPortsPhyIp.write);
        avalonControlConnectionPoint.addPort(avalonRegisterPortsPhyIp.waitrequest);
    }
    /**
     * Adds PHYIP status status ports to connection point.
     *
     * @param connectionPoint     BeanConnectionPoint to be used.
     */
    public synchronized void addPhyIpStatusPorts(BeanConnectionPoint connectionPoint) {
        // Receive-ready is added before transmit-ready here.
        connectionPoint.addPort(phyIpStatusPorts.rx_ready);
        connectionPoint.addPort(phyIpStatusPorts.tx_ready);
    }

    /**
     * Adds multichannel PHYIP status status ports to connection point.
     *
     * @param connectionPoint     BeanConnectionPoint to be used.
     * @param channelNumber       channel number.
     */
    public synchronized void addMultiChannelPhyIpStatusPorts(BeanConnectionPoint connectionPoint, int channelNumber) {
        // Transmit-ready is added before receive-ready here, the reverse of addPhyIpStatusPorts.
        // Both arrays are indexed from zero.
        connectionPoint.addPort(multiChannelPhyIpStatusPorts.tx_ready[channelNumber]);
        connectionPoint.addPort(multiChannelPhyIpStatusPorts.rx_ready[channelNumber]);
    }
}
