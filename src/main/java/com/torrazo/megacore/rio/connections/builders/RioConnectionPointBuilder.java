/*
 * Holds one set of RIO port definitions per interface group and adds ports from them to a
 * BeanConnectionPoint that the caller supplies. Each set is created once, through RioPorts.create,
 * when the builder is constructed. Every add method only calls addPort on the given connection
 * point, using ports from a single set. A factory chooses an interface by choosing which methods
 * to call. Several methods share a set: the MII, GMII, RGMII and collision methods all use the MII
 * ports, and both reset methods use the asynchronous reset ports. A null connection point fails on
 * its first addPort call.
 */
package com.torrazo.megacore.rio.connections.builders;

import com.torrazo.megacore.rio.connections.ports.RioPorts;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;

/**
 *
 * Class that collaborates in connection point construction in a RIO factory
 * class.
 */
public class RioConnectionPointBuilder {
  /**
   * Each port set here is obtained once per builder by passing RioPorts.create the class of the
   * wanted group. The add methods hand out these same objects and never create new ones, so one
   * builder gives the same port instances to every connection point it fills.
   */
  private RioPorts.RioExportedASyncResetPorts asyncPorts =
      RioPorts.create(RioPorts.RioExportedASyncResetPorts.class);
  private RioPorts.RioExportedMIIPorts miiPorts =
      RioPorts.create(RioPorts.RioExportedMIIPorts.class);
  private RioPorts.RioExportedPCSLEDPorts pcsLEDPorts =
      RioPorts.create(RioPorts.RioExportedPCSLEDPorts.class);
  private RioPorts.RioExportedPCSSGMIIPorts pcsSGMIIPorts =
      RioPorts.create(RioPorts.RioExportedPCSSGMIIPorts.class);
  private RioPorts.RioExportedPCSTBIPorts pcsTBIPorts =
      RioPorts.create(RioPorts.RioExportedPCSTBIPorts.class);
  private RioPorts.RioPCSMacInterfacePorts pcsPorts =
      RioPorts.create(RioPorts.RioPCSMacInterfacePorts.class);
  /**
   * These are the register ports for the MAC control interface. The PCS register set below has
   * fields with the same names but is a separate group, so the two register-control methods are
   * not interchangeable.
   */
  private RioPorts.RioAvalonSlavePorts avalonRegisterPorts =
      RioPorts.create(RioPorts.RioAvalonSlavePorts.class);
  private RioPorts.RioGlobalClockPorts globalPorts =
      RioPorts.create(RioPorts.RioGlobalClockPorts.class);
  private RioPorts.RioPCSRegisterPorts pcsRegisterPorts =
      RioPorts.create(RioPorts.RioPCSRegisterPorts.class);

  /**
   * Nothing to do here, since the field initializers have already built all port sets before this
   * body runs.
   */
  public RioConnectionPointBuilder () {}

  /**
   * Defines an asychronous reset interface in the SDK model.
   * @param connnectionPoint
   */
  public void addAsyncResetInterface(BeanConnectionPoint connnectionPoint) {
    // Only the rx and tx clock resets are added here; the ff reset pair from the same set is added
    // by addMACCommonInterface instead.
    connnectionPoint.addPort(asyncPorts.reset_rx_clk);
    connnectionPoint.addPort(asyncPorts.reset_tx_clk);
  }

  /**
   * Defines the PCS interface in the SDK model.
   *  
   * @param connnectionPoint
   */
  public void addPCSInterface(BeanConnectionPoint connnectionPoint) {
    
    // Adds 20 ports: the GMII and MII data and control lines on the PCS side, its tx and rx
    // clocks, the set_10, set_100 and set_1000 lines, and hd_ena.
    connnectionPoint.addPort(pcsPorts.gmii_rx_d);
    connnectionPoint.addPort(pcsPorts.gmii_rx_dv);
    connnectionPoint.addPort(pcsPorts.gmii_rx_err);
    connnectionPoint.addPort(pcsPorts.gmii_tx_d);
    connnectionPoint.addPort(pcsPorts.gmii_tx_en);
    connnectionPoint.addPort(pcsPorts.gmii_tx_err);
    connnectionPoint.addPort(pcsPorts.mii_rx_d);
    connnectionPoint.addPort(pcsPorts.mii_rx_en);
    connnectionPoint.addPort(pcsPorts.mii_rx_err);
    connnectionPoint.addPort(pcsPorts.mii_tx_d);
    connnectionPoint.addPort(pcsPorts.mii_tx_en);
    connnectionPoint.addPort(pcsPorts.mii_tx_err);
    connnectionPoint.addPort(pcsPorts.mii_col);
    connnectionPoint.addPort(pcsPorts.mii_crs);
    connnectionPoint.addPort(pcsPorts.tx_clk);
    connnectionPoint.addPort(pcsPorts.rx_clk);
    connnectionPoint.addPort(pcsPorts.set_10);
    connnectionPoint.addPort(pcsPorts.set_100);
    connnectionPoint.addPort(pcsPorts.set_1000);
    connnectionPoint.addPort(pcsPorts.hd_ena);
    
  }

  /** 
   * Defines the PCS Led interface in the SDK model.
   * @param  connnectionPoint
   */
  public void addPCSLEDInterface(BeanConnectionPoint connnectionPoint) {
    // Adds six LED status ports from the PCS LED set.
    connnectionPoint.addPort(pcsLEDPorts.led_an);
    connnectionPoint.addPort(pcsLEDPorts.led_char_err);
    connnectionPoint.addPort(pcsLEDPorts.led_col);
    connnectionPoint.addPort(pcsLEDPorts.led_crs);
    connnectionPoint.addPort(pcsLEDPorts.led_disp_err);
    connnectionPoint.addPort(pcsLEDPorts.led_link);

  }
  
  /**
   * Defines the PCS for SGMII interface in the SDK model.
   * @param connnectionPoint
   */
  public void addPCSSGMIIInterface(BeanConnectionPoint connnectionPoint) {
    // Adds three ports: ref_clk, rxp and txp.
    connnectionPoint.addPort(pcsSGMIIPorts.ref_clk);
    connnectionPoint.addPort(pcsSGMIIPorts.rxp);
    connnectionPoint.addPort(pcsSGMIIPorts.txp);

  }
  
  /** 
   * Defines the PCS for TBI interface in the SDK model.
   * @param  connnectionPoint
   */
  public void addPCSTBIInterface(BeanConnectionPoint connnectionPoint) {
    // Adds six ports: powerdown, sd_loopback, and the TBI receive and transmit clocks and data.
    connnectionPoint.addPort(pcsTBIPorts.powerdown);
    connnectionPoint.addPort(pcsTBIPorts.sd_loopback);
    connnectionPoint.addPort(pcsTBIPorts.tbi_rx_clk);
    connnectionPoint.addPort(pcsTBIPorts.tbi_rx_d);
    connnectionPoint.addPort(pcsTBIPorts.tbi_tx_clk);
    connnectionPoint.addPort(pcsTBIPorts.tbi_tx_d);

  }
  
  /**
   * Defines the MII interface in the SDK model.
   * @param  connnectionPoint 
   */
  public void addMACMIIInterface(BeanConnectionPoint connnectionPoint) {
    // Adds 18 ports from the MII set, including mdc and the three mdio lines. The gm_, RGMII_ and
    // m_rx_col/m_rx_crs fields of that same set are left to the GMII, RGMII and collision methods.
    connnectionPoint.addPort(miiPorts.ena_10);
    connnectionPoint.addPort(miiPorts.eth_mode);
    connnectionPoint.addPort(miiPorts.m_rx_d);
    connnectionPoint.addPort(miiPorts.m_rx_en);
    connnectionPoint.addPort(miiPorts.m_rx_err);
    connnectionPoint.addPort(miiPorts.m_tx_d);
    connnectionPoint.addPort(miiPorts.m_tx_en);
    connnectionPoint.addPort(miiPorts.m_tx_err);
    connnectionPoint.addPort(miiPorts.mdc);
    connnectionPoint.addPort(miiPorts.mdio_in);
    connnectionPoint.addPort(miiPorts.mdio_oen);
    connnectionPoint.addPort(miiPorts.mdio_out);
    connnectionPoint.addPort(miiPorts.rx_clk);
    connnectionPoint.addPort(miiPorts.rx_control);
  	connnectionPoint.addPort(miiPorts.set_10);
    connnectionPoint.addPort(miiPorts.set_1000);
    connnectionPoint.addPort(miiPorts.tx_clk);
    connnectionPoint.addPort(miiPorts.tx_control);
  }


  /** 
   * Defines the GMII interface in the SDK model.
   * @param connnectionPoint
   */
  public void addMACGMIIInterface(BeanConnectionPoint connnectionPoint) {
    // This builder has no separate GMII set, so these six gm_ ports are taken from the MII set.
    connnectionPoint.addPort(miiPorts.gm_rx_d);
    connnectionPoint.addPort(miiPorts.gm_rx_dv);
    connnectionPoint.addPort(miiPorts.gm_rx_err);
    connnectionPoint.addPort(miiPorts.gm_tx_d);
    connnectionPoint.addPort(miiPorts.gm_tx_en);
    connnectionPoint.addPort(miiPorts.gm_tx_err);
  }

  /**
   * Defines the RGMII interface in the SDK model.
   * @param connnectionPoint
   */
  public void addMACRGMIIInterface(BeanConnectionPoint connnectionPoint) {
    // Adds just two ports, RGMII_in and RGMII_out, again from the MII set.
    connnectionPoint.addPort(miiPorts.RGMII_in);
    connnectionPoint.addPort(miiPorts.RGMII_out);
  }
 
  

  /**
   * add interface that is common to all Rio configurations in the Mac
   * @param connnectionPoint
   */
  public void addMACCommonInterface(BeanConnectionPoint connnectionPoint) {
    // These ff reset ports complement the pair added by addAsyncResetInterface, and both pairs
    // come from the asynchronous reset set.
    connnectionPoint.addPort(asyncPorts.reset_ff_rx_clk);
    connnectionPoint.addPort(asyncPorts.reset_ff_tx_clk);
    
  }
  
 

  /**
  * Defines a global clock and reset interface.
   * @param connnectionPoint
   */
  public void addGlobalClockResetInterface(BeanConnectionPoint connnectionPoint) {
    // This clock and reset come from the global set, which is separate from the rx/tx resets of
    // the asynchronous set.
    connnectionPoint.addPort(globalPorts.clk);
    connnectionPoint.addPort(globalPorts.reset);
  }
  

  /**
   * Adds the standard Avalon register access ports to the given
   * control connection point.
   * @param avalonControlConnectionPoint
   */
  public void addMACRegisterControlPorts(BeanConnectionPoint avalonControlConnectionPoint) {
    avalonControlConnectionPoint.addPort(avalonRegisterPorts.address);
    avalonControlConnectionPoint.addPort(avalonRegisterPorts.read);
    avalonControlConnectionPoint.addPort(avalonRegisterPorts.readdata);
    avalonControlConnectionPoint.addPort(avalonRegisterPorts.waitrequest);
    avalonControlConnectionPoint.addPort(avalonRegisterPorts.write);
    avalonControlConnectionPoint.addPort(avalonRegisterPorts.writedata);
  }
  

  
  public void addPCSRegisterControlPorts(BeanConnectionPoint avalonControlConnectionPoint) {
    // Uses the same six port names, in the same order, as addMACRegisterControlPorts, but takes
    // them from the PCS register set, so the PCS control interface gets its own port objects.
    avalonControlConnectionPoint.addPort(pcsRegisterPorts.address);
    avalonControlConnectionPoint.addPort(pcsRegisterPorts.read);
    avalonControlConnectionPoint.addPort(pcsRegisterPorts.readdata);
    avalonControlConnectionPoint.addPort(pcsRegisterPorts.waitrequest);
    avalonControlConnectionPoint.addPort(pcsRegisterPorts.write);
    avalonControlConnectionPoint.addPort(pcsRegisterPorts.writedata);
  }
  
  public void addMACMIICollisionInterface(BeanConnectionPoint connnectionPoint) {
    // These two ports are kept out of addMACMIIInterface, so a caller adds them only through this
    // separate call.
    connnectionPoint.addPort(miiPorts.m_rx_col);
    connnectionPoint.addPort(miiPorts.m_rx_crs);
  }
}
