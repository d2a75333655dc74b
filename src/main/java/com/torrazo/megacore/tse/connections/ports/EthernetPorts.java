/*
 * Defines fixed sets of port descriptors for Ethernet components, each set a nested subclass whose
 * public final fields are built with Port.create from a name, a second label string, a direction
 * and, in some calls, a bit width. Single-channel sets hold plain Port fields. Multi-channel sets
 * hold Port arrays of MAX_NUMBER_OF_CHANNELS entries filled by a loop in their constructors,
 * usually with the channel index appended to each name. Instances come from the synchronized
 * create factory, which reflectively calls the no-argument constructor of the requested class and
 * returns null if that fails. getDeclaredPorts then collects the public fields typed exactly as
 * Port, so channel arrays never appear in its list.
 */
package com.torrazo.megacore.tse.connections.ports;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.IPort.Direction;
import com.torrazo.megacore.tse.utility.Mathematic;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.interrupt.Interrupt;
import com.torrazo.sopcmodel.util.Port;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

/**
 * Abstract root of every port set in this file. It holds no ports itself, so all state lives in
 * the public final fields of the nested subclasses, and getDeclaredPorts works on any of them
 * through reflection alone.
 */
public abstract class EthernetPorts
{
    
    /**
     * Length of every Port array in the multi-channel sets and upper bound of each filling loop,
     * so indices run from 0 to 23 and suffixed names end in _0 through _23. It also sets the width
     * of the three *_readdata ports in the credit consumer sets. Being private, it is not among
     * the public fields that getDeclaredPorts scans.
     */
    private final static int MAX_NUMBER_OF_CHANNELS = 24;
    
    /**
     * Labels for groups of Ethernet ports. In this file only PCSPMAInterface and PCStoPMAData are
     * used. They are passed through toString(), which for an enum constant yields its declared
     * name, for example "PCStoPMAData", as the second argument of Port.create.
     */
    public enum enumEthernetPortRoles
    {
        
        AsyncReset, SerialReceiveInterface, SerialTransmitInterface, RefClock, LEDInterface,
        TBIReceiveInterface, TBITransmitInterface, SerdesLoopback, PowerDown,
        GMIIReceiveInterface, GMIITransmitInterface, MIIReceiveInterface, MIITansmitInterface,
        EthernetMode, MDIOInterface, RGMIITransmitInterface, RGMIIReceiveInterface,
        ComponentSpecificAtlanticPort_DATA, ComponentSpecificAtlanticPort_EOP,
        ComponentSpecificAtlanticPort_SOP, ComponentSpecificAtlanticPort_CLK,
        PCSPMARateMatchingInterface, PCSPMAInterface, PCStoPMAData, EthernetPcsPmaRegisterPorts
        
    }
    
    /**
     * Fourteen single-channel ports whose second argument repeats the port name. Only rx_err_stat
     * (18 bits) and rx_frm_type (4 bits) are given widths; the others use the Port.create overload
     * without a width.
     */
    public static class EthernetAtlanticComponentSpecificPorts extends EthernetPorts
    {
        /**
         * Field initializers such as this run after the constructor's super() call and before the
         * rest of its body, so every port already exists when create hands the instance back.
         */
        public final Port xon_gen = Port.create("xon_gen", "xon_gen", Direction.Input);
        public final Port xoff_gen = Port.create("xoff_gen", "xoff_gen", Direction.Input);
        public final Port magic_wakeup = Port.create("magic_wakeup", "magic_wakeup", Direction.Output);
        public final Port magic_sleep_n = Port.create("magic_sleep_n", "magic_sleep_n", Direction.Input);
        public final Port ff_tx_crc_fwd = Port.create("ff_tx_crc_fwd", "ff_tx_crc_fwd", Direction.Input);
        public final Port ff_tx_septy = Port.create("ff_tx_septy", "ff_tx_septy", Direction.Output);
        public final Port tx_ff_uflow = Port.create("tx_ff_uflow", "tx_ff_uflow", Direction.Output);
        public final Port ff_tx_a_full = Port.create("ff_tx_a_full", "ff_tx_a_full", Direction.Output);
        public final Port ff_tx_a_empty = Port.create("ff_tx_a_empty", "ff_tx_a_empty", Direction.Output);
        public final Port rx_err_stat = Port.create("rx_err_stat", "rx_err_stat", Direction.Output, 18);
        public final Port rx_frm_type = Port.create("rx_frm_type", "rx_frm_type", Direction.Output, 4);
        public final Port ff_rx_dsav = Port.create("ff_rx_dsav", "ff_rx_dsav", Direction.Output);
        public final Port ff_rx_a_full = Port.create("ff_rx_a_full", "ff_rx_a_full", Direction.Output);
        public final Port ff_rx_a_empty = Port.create("ff_rx_a_empty", "ff_rx_a_empty", Direction.Output);
        
        /**
         * Protected, so code in other packages that is not a subclass reaches this set only
         * through EthernetPorts.create. That factory sits in the same package, which protected
         * access also admits for reflective calls.
         */
        protected EthernetAtlanticComponentSpecificPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel form of five of the component-specific signals; the FIFO status outputs of the
     * single-channel set have no counterpart here, and the transmit CRC signal is named
     * tx_crc_fwd. Every field is an array, so getDeclaredPorts on this set finds no plain Port
     * field and returns null.
     */
    public static class EthernetMultiChannelAtlanticComponentSpecificPorts extends EthernetPorts
    {
        /**
         * Array initializers allocate MAX_NUMBER_OF_CHANNELS null slots before the constructor
         * body runs, which is why the loop below can index them directly.
         */
        public final Port[] xon_gen = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] xoff_gen = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] magic_wakeup = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] magic_sleep_n = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_crc_fwd = new Port[MAX_NUMBER_OF_CHANNELS];
    
      
        protected EthernetMultiChannelAtlanticComponentSpecificPorts()
        {
            super();
            
            // Fills slot i of each array. The name gains the suffix _i, so channel 3 gets
            // "xon_gen_3", while the second argument stays unsuffixed and is therefore shared by
            // all 24 entries of one array.
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                xon_gen[i] = Port.create("xon_gen_" + i, "xon_gen", Direction.Input);
                xoff_gen[i] = Port.create("xoff_gen_" + i, "xoff_gen", Direction.Input);
                magic_wakeup[i] = Port.create("magic_wakeup_" + i, "magic_wakeup", Direction.Output);
                magic_sleep_n[i] = Port.create("magic_sleep_n_" + i, "magic_sleep_n", Direction.Input);
                tx_crc_fwd[i] = Port.create("tx_crc_fwd_" + i, "tx_crc_fwd", Direction.Input);
            }

            
        }
    }
    
    /**
     * Four reset inputs, one per clock named in the field, all carrying the label "export" and no
     * width.
     */
    public static class EthernetExportedASyncResetPorts extends EthernetPorts
    {
        public final Port reset_rx_clk = Port.create("reset_rx_clk", "export", Direction.Input);
        public final Port reset_tx_clk = Port.create("reset_tx_clk", "export", Direction.Input);
        public final Port reset_ff_rx_clk = Port.create("reset_ff_rx_clk", "export", Direction.Input);
        public final Port reset_ff_tx_clk = Port.create("reset_ff_tx_clk", "export", Direction.Input);
        
        protected EthernetExportedASyncResetPorts()
        {
            super();
        }
    }
    
    /**
     * Twenty-four single-channel signals labelled "export". Receive data and status are inputs and
     * transmit data and control are outputs. Widths are 8 bits for the gm_ data buses and 4 bits
     * for the m_ and rgmii_ buses; the remaining signals use no width.
     */
    public static class EthernetExportedMIIPorts extends EthernetPorts
    {
        public final Port rx_clk = Port.create("rx_clk", "export", Direction.Input);
        public final Port tx_clk = Port.create("tx_clk", "export", Direction.Input);
        
        public final Port gm_rx_d = Port.create("gm_rx_d", "export", Direction.Input, 8);
        public final Port gm_rx_dv = Port.create("gm_rx_dv", "export", Direction.Input);
        public final Port gm_rx_err = Port.create("gm_rx_err", "export", Direction.Input);
        
        public final Port gm_tx_d = Port.create("gm_tx_d", "export", Direction.Output, 8);
        public final Port gm_tx_en = Port.create("gm_tx_en", "export", Direction.Output);
        public final Port gm_tx_err = Port.create("gm_tx_err", "export", Direction.Output);
        
        public final Port m_rx_d = Port.create("m_rx_d", "export", Direction.Input, 4);
        public final Port m_rx_en = Port.create("m_rx_en", "export", Direction.Input);
        public final Port m_rx_err = Port.create("m_rx_err", "export", Direction.Input);
        
        public final Port m_tx_d = Port.create("m_tx_d", "export", Direction.Output, 4);
        public final Port m_tx_en = Port.create("m_tx_en", "export", Direction.Output);
        public final Port m_tx_err = Port.create("m_tx_err", "export", Direction.Output);
        
        public final Port m_rx_crs = Port.create("m_rx_crs", "export", Direction.Input);
        public final Port m_rx_col = Port.create("m_rx_col", "export", Direction.Input);
        
        public final Port eth_mode = Port.create("eth_mode", "export", Direction.Output);
        public final Port ena_10 = Port.create("ena_10", "export", Direction.Output);
        
        public final Port set_10 = Port.create("set_10", "export", Direction.Input);
        public final Port set_1000 = Port.create("set_1000", "export", Direction.Input);
        
        public final Port tx_control = Port.create("tx_control", "export", Direction.Output);
        public final Port rx_control = Port.create("rx_control", "export", Direction.Input);
        
        public final Port rgmii_in = Port.create("rgmii_in", "export", Direction.Input, 4);
        public final Port rgmii_out = Port.create("rgmii_out", "export", Direction.Output, 4);
        
        /**
         * Body only forwards to the base constructor; all 24 ports come from the field
         * initializers above.
         */
        protected EthernetExportedMIIPorts()
        {
            super();
        }
    }
    
    /**
     * Channel-indexed copy of EthernetExportedMIIPorts: one array per signal, with the same label,
     * direction and width as the single-channel field of the same name. Since all fields are
     * arrays, getDeclaredPorts returns null for this set.
     */
    public static class EthernetMultiChannelExportedMIIPorts extends EthernetPorts
    {
        public final Port[] rx_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gm_rx_d = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gm_rx_dv = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gm_rx_err = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gm_tx_d = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gm_tx_en= new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gm_tx_err = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_rx_d = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_rx_en = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_rx_err = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_tx_d = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_tx_en = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_tx_err = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_rx_crs = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] m_rx_col = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] eth_mode = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] ena_10 = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] set_10 = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] set_1000 = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_control = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_control = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rgmii_in = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rgmii_out = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelExportedMIIPorts()
        {
            super();
            
            // Each pass builds the full signal group for channel i. For i = 0 the receive data bus
            // becomes "gm_rx_d_0", an 8-bit input labelled "export". Widths are repeated per call
            // here, so a width change in the single-channel set must be mirrored in this loop as
            // well.
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                rx_clk[i] = Port.create("rx_clk_" + i, "export", Direction.Input);
                tx_clk[i] = Port.create("tx_clk_" + i, "export", Direction.Input);
                
                gm_rx_d[i] = Port.create("gm_rx_d_" + i, "export", Direction.Input, 8);
                gm_rx_dv[i]  = Port.create("gm_rx_dv_" + i, "export", Direction.Input);
                gm_rx_err[i]  = Port.create("gm_rx_err_" + i, "export", Direction.Input);
                
                gm_tx_d[i] = Port.create("gm_tx_d_" + i, "export", Direction.Output, 8);
                gm_tx_en[i]  =Port.create("gm_tx_en_" + i, "export", Direction.Output);
                gm_tx_err[i]  = Port.create("gm_tx_err_" + i, "export", Direction.Output) ;
                
                m_rx_d[i]  = Port.create("m_rx_d_" + i, "export", Direction.Input, 4);
                m_rx_en[i]  =  Port.create("m_rx_en_" + i, "export", Direction.Input) ;
                m_rx_err[i]  =  Port.create("m_rx_err_" + i, "export", Direction.Input);
                
                m_tx_d[i]  = Port.create("m_tx_d_" + i, "export", Direction.Output, 4);
                m_tx_en[i]  = Port.create("m_tx_en_" + i, "export", Direction.Output) ;
                m_tx_err[i] = Port.create("m_tx_err_" + i, "export", Direction.Output) ;
                
                m_rx_crs[i]  = Port.create("m_rx_crs_" + i, "export", Direction.Input) ;
                m_rx_col[i]  = Port.create("m_rx_col_" + i, "export", Direction.Input);
                
                eth_mode[i]  = Port.create("eth_mode_" + i, "export", Direction.Output) ;
                ena_10[i]  = Port.create("ena_10_" + i, "export", Direction.Output) ;
                
                set_10[i]  = Port.create("set_10_" + i, "export", Direction.Input);
                set_1000[i] = Port.create("set_1000_" + i, "export", Direction.Input);
                
                tx_control[i]  = Port.create("tx_control_" + i, "export", Direction.Output);
                rx_control[i]  = Port.create("rx_control_" + i, "export", Direction.Input) ;
                
                rgmii_in[i]  = Port.create("rgmii_in_" + i, "export", Direction.Input, 4);
                rgmii_out[i]  =  Port.create("rgmii_out_" + i, "export", Direction.Output, 4);
            }

        }
    }
    
    /**
     * Management interface: the clock and the data output and output-enable are outputs, and only
     * mdio_in is an input. The class declares no constructor, so Java supplies a public
     * no-argument one, which create still finds through getDeclaredConstructor.
     */
    public static class EthernetMDIOPorts extends EthernetPorts
    {
        public final Port mdc = Port.create("mdc", "export", Direction.Output);
        public final Port mdio_in = Port.create("mdio_in", "export", Direction.Input);
        public final Port mdio_out = Port.create("mdio_out", "export", Direction.Output);
        public final Port mdio_oen = Port.create("mdio_oen", "export", Direction.Output);
    }
    
    /**
     * PCS side of the MAC link. Directions are reversed against EthernetExportedMIIPorts: clocks,
     * receive data and the speed selects are outputs here, and the gmii_tx_ and mii_tx_ groups are
     * inputs. GMII buses are 8 bits and MII buses 4 bits wide.
     */
    public static class EthernetPCSMacInterfacePorts extends EthernetPorts
    {
        public final Port rx_clk = Port.create("rx_clk", "export", Direction.Output);
        public final Port tx_clk = Port.create("tx_clk", "export", Direction.Output);

        public final Port tx_clkena = Port.create("tx_clkena", "export", Direction.Output);
        public final Port rx_clkena = Port.create("rx_clkena", "export", Direction.Output);
        
        public final Port gmii_rx_d = Port.create("gmii_rx_d", "export", Direction.Output, 8);
        public final Port gmii_rx_dv = Port.create("gmii_rx_dv", "export", Direction.Output);
        public final Port gmii_rx_err = Port.create("gmii_rx_err", "export", Direction.Output);
        
        public final Port gmii_tx_d = Port.create("gmii_tx_d", "export", Direction.Input, 8);
        public final Port gmii_tx_en = Port.create("gmii_tx_en", "export", Direction.Input);
        public final Port gmii_tx_err = Port.create("gmii_tx_err", "export", Direction.Input);

        
        public final Port mii_rx_d = Port.create("mii_rx_d", "export", Direction.Output, 4);
        public final Port mii_rx_dv = Port.create("mii_rx_dv", "export", Direction.Output);
        public final Port mii_rx_err = Port.create("mii_rx_err", "export", Direction.Output);
        
        public final Port mii_tx_d = Port.create("mii_tx_d", "export", Direction.Input, 4);
        public final Port mii_tx_en = Port.create("mii_tx_en", "export", Direction.Input);
        public final Port mii_tx_err = Port.create("mii_tx_err", "export", Direction.Input);
        
        public final Port mii_col = Port.create("mii_col", "export", Direction.Output);
        public final Port mii_crs = Port.create("mii_crs", "export", Direction.Output);
        
        /**
         * Three separate speed-select outputs (set_10, set_100, set_1000), where
         * EthernetExportedMIIPorts has only set_10 and set_1000 as inputs.
         */
        public final Port set_10 = Port.create("set_10", "export", Direction.Output);
        public final Port set_100 = Port.create("set_100", "export", Direction.Output);
        public final Port set_1000 = Port.create("set_1000", "export", Direction.Output);
        
        public final Port hd_ena = Port.create("hd_ena", "export", Direction.Output);

        protected EthernetPCSMacInterfacePorts()
        {
            super();
        }
    }
    
    /**
     * Six status outputs, each labelled "export" and created without a width.
     */
    public static class EthernetExportedPCSLEDPorts extends EthernetPorts
    {
        public final Port led_col = Port.create("led_col", "export", Direction.Output);
        public final Port led_an = Port.create("led_an", "export", Direction.Output);
        public final Port led_char_err = Port.create("led_char_err", "export", Direction.Output);
        public final Port led_disp_err = Port.create("led_disp_err", "export", Direction.Output);
        public final Port led_crs = Port.create("led_crs", "export", Direction.Output);
        public final Port led_link = Port.create("led_link", "export", Direction.Output);
        
        protected EthernetExportedPCSLEDPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel LED outputs. The loop appends _i to each name and keeps direction and label.
     * Since all fields are arrays, getDeclaredPorts returns null here.
     */
    public static class EthernetMultiChannelExportedPCSLEDPorts extends EthernetPorts
    {
        public final Port[] led_col = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] led_an = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] led_char_err = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] led_disp_err = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] led_crs = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] led_link = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelExportedPCSLEDPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                led_col[i] = Port.create("led_col_" + i, "export", Direction.Output);
                led_an[i] = Port.create("led_an_" + i, "export", Direction.Output);
                led_char_err[i] = Port.create("led_char_err_" + i, "export", Direction.Output);
                led_disp_err[i] = Port.create("led_disp_err_" + i, "export", Direction.Output);
                led_crs[i] = Port.create("led_crs_" + i, "export", Direction.Output);
                led_link[i] = Port.create("led_link_" + i, "export", Direction.Output);
            }
        }
    }
    
    /**
     * Serial receive input, serial transmit output and a reference clock input, all created
     * without a width.
     */
    public static class EthernetExportedPCSSGMIIPorts extends EthernetPorts
    {
        public final Port rxp = Port.create("rxp", "export", Direction.Input);
        public final Port txp = Port.create("txp", "export", Direction.Output);
        public final Port ref_clk = Port.create("ref_clk", "export", Direction.Input);
        
        protected EthernetExportedPCSSGMIIPorts()
        {
            super();
        }
    }

    /**
     * Per-channel serial pairs with a single reference clock shared by all channels. Because
     * ref_clk is the only plain Port field, getDeclaredPorts on this set returns a one-element
     * list holding it.
     */
    public static class EthernetMultiChannelExportedPCSSGMIIPorts extends EthernetPorts
    {
        public final Port[] rxp = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] txp = new Port[MAX_NUMBER_OF_CHANNELS];
        /**
         * Built once by a field initializer, outside the loop, so it keeps the plain name
         * "ref_clk" with no channel suffix.
         */
        public final Port ref_clk = Port.create("ref_clk", "export", Direction.Input);
        
        protected EthernetMultiChannelExportedPCSSGMIIPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                rxp[i] = Port.create("rxp_" + i, "export", Direction.Input);
                txp[i] = Port.create("txp_" + i, "export", Direction.Output);
            }
        }
    }
    
    /**
     * Two clock inputs whose second argument is the enum name "PCSPMAInterface" rather than
     * "export", unlike most exported sets in this file.
     */
    public static class EthernetExportedPCSPMAGigeModePorts extends EthernetPorts
    {
        public final Port rx_clkout = Port.create("rx_clkout", enumEthernetPortRoles.PCSPMAInterface.toString(), Direction.Input);
        public final Port tx_clkout = Port.create("tx_clkout", enumEthernetPortRoles.PCSPMAInterface.toString(), Direction.Input);
        
        protected EthernetExportedPCSPMAGigeModePorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel form of the two clock inputs, with the same enum-derived label on every entry.
     * Since all fields are arrays, getDeclaredPorts returns null here.
     */
    public static class EthernetMultiChannelExportedPCSPMAGigeModePorts extends EthernetPorts
    {
        public final Port[] rx_clkout = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_clkout = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelExportedPCSPMAGigeModePorts()
        {
            super();
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i ++)
            {
                rx_clkout[i] = Port.create("rx_clkout_" + i, enumEthernetPortRoles.PCSPMAInterface.toString(), Direction.Input);
                tx_clkout[i] = Port.create("tx_clkout_" + i, enumEthernetPortRoles.PCSPMAInterface.toString(), Direction.Input);
            }

        }
    }

    
    /**
     * Ten-bit interface: separate receive and transmit clock inputs, a 10-bit receive data input
     * and a 10-bit transmit data output.
     */
    public static class EthernetExportedPCSTBIPorts extends EthernetPorts
    {
        public final Port tbi_rx_clk = Port.create("tbi_rx_clk", "export", Direction.Input);
        public final Port tbi_tx_clk = Port.create("tbi_tx_clk", "export", Direction.Input);
        public final Port tbi_rx_d = Port.create("tbi_rx_d", "export", Direction.Input, 10);
        public final Port tbi_tx_d = Port.create("tbi_tx_d", "export", Direction.Output, 10);
        
        protected EthernetExportedPCSTBIPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel 10-bit interface with one shared ref_clk. The single-channel set has no ref_clk,
     * so only this form returns a port from getDeclaredPorts.
     */
    public static class EthernetMultiChannelExportedPCSTBIPorts extends EthernetPorts
    {
        public final Port[] tbi_rx_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tbi_tx_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tbi_rx_d = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tbi_tx_d = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port ref_clk = Port.create("ref_clk", "export", Direction.Input);
        
        protected EthernetMultiChannelExportedPCSTBIPorts()
        {
            super();
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                tbi_rx_clk[i] = Port.create("tbi_rx_clk_" + i, "export", Direction.Input);
                tbi_tx_clk[i] = Port.create("tbi_tx_clk_" + i, "export", Direction.Input);
                tbi_rx_d[i] = Port.create("tbi_rx_d_" + i, "export", Direction.Input, 10);
                tbi_tx_d[i] = Port.create("tbi_tx_d_" + i, "export", Direction.Output, 10);
            }

        }
    }
    
    /**
     * One power-down output from the PCS and one power-down input to the transceiver block, as the
     * field names state.
     */
    public static class EthernetExportedPowerdownPorts extends EthernetPorts
    {
        public final Port pcs_pwrdn_out = Port.create("pcs_pwrdn_out", "export", Direction.Output);
        public final Port gxb_pwrdn_in = Port.create("gxb_pwrdn_in", "export", Direction.Input);
        
        protected EthernetExportedPowerdownPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel power-down pair. Since all fields are arrays, getDeclaredPorts returns null
     * here.
     */
    public static class EthernetMultiChannelExportedPowerdownPorts extends EthernetPorts
    {
        public final Port[] pcs_pwrdn_out = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] gxb_pwrdn_in = new Port[MAX_NUMBER_OF_CHANNELS];
        
        
        protected EthernetMultiChannelExportedPowerdownPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                pcs_pwrdn_out[i] = Port.create("pcs_pwrdn_out_" + i, "export", Direction.Output);
                gxb_pwrdn_in[i] = Port.create("gxb_pwrdn_in_" + i, "export", Direction.Input);
            }

        }
    }
    
    /**
     * Single calibration clock input labelled "export".
     */
    public static class EthernetCalibrationPorts extends EthernetPorts
    {
        public final Port gxb_cal_blk_clk = Port.create("gxb_cal_blk_clk", "export", Direction.Input);
        
        protected EthernetCalibrationPorts()
        {
            super();
        }
    }
    
    /**
     * One calibration clock input per channel, named gxb_cal_blk_clk_0 through gxb_cal_blk_clk_23.
     */
    public static class EthernetMultiChannelCalibrationPorts extends EthernetPorts
    {
        public final Port[] gxb_cal_blk_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelCalibrationPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                gxb_cal_blk_clk[i] = Port.create("gxb_cal_blk_clk_" + i, "export", Direction.Input);
            }

        }
    }
    
    /**
     * Two control outputs, power-down and loopback, both created without a width.
     */
    public static class EthernetPCStoPMAControlPorts extends EthernetPorts
    {
        public final Port powerdown = Port.create("powerdown", "export", Direction.Output);
        public final Port sd_loopback = Port.create("sd_loopback", "export", Direction.Output);
        
        protected EthernetPCStoPMAControlPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel copies of the two control outputs, suffixed with the channel index.
     */
    public static class EthernetMultiChannelPCStoPMAControlPorts extends EthernetPorts
    {
        public final Port[] powerdown = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] sd_loopback = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelPCStoPMAControlPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                powerdown[i] = Port.create("powerdown_" + i, "export", Direction.Output);
                sd_loopback[i] = Port.create("sd_loopback_" + i, "export", Direction.Output);
            }
        }
    }
    
    /**
     * Data path between PCS and PMA: transmit frame and k-character are outputs and receive frame
     * and k-character are inputs. Frames are 8 bits wide, and all four ports carry the enum name
     * "PCStoPMAData" as their second argument.
     */
    public static class EthernetPCStoPMADataPorts extends EthernetPorts
    {
        public final Port tx_kchar = Port.create("tx_kchar", enumEthernetPortRoles.PCStoPMAData.toString(), Direction.Output);
        public final Port tx_frame = Port.create("tx_frame", enumEthernetPortRoles.PCStoPMAData.toString(), Direction.Output, 8);
        public final Port rx_kchar = Port.create("rx_kchar", enumEthernetPortRoles.PCStoPMAData.toString(), Direction.Input);
        public final Port rx_frame = Port.create("rx_frame", enumEthernetPortRoles.PCStoPMAData.toString(), Direction.Input, 8);
        
        protected EthernetPCStoPMADataPorts()
        {
            super();
        }
    }
    
    /**
     * Register slave interface with an 8-bit address and 32-bit read and write data. The clock
     * takes its label from Clock.CLOCK, while each other port repeats its own name as its label.
     */
    public static class EthernetAvalonSlavePorts extends EthernetPorts
    {
        
        public final Port clk = Port.create("clk", Clock.CLOCK, Direction.Input);
        public final Port read = Port.create("read", "read", Direction.Input);
        public final Port write = Port.create("write", "write", Direction.Input);
        public final Port address = Port.create("address", "address", Direction.Input, 8);

        public final Port writedata = Port.create("writedata", "writedata", Direction.Input, 32);
        public final Port readdata = Port.create("readdata", "readdata", Direction.Output, 32);
        public final Port waitrequest = Port.create("waitrequest", "waitrequest", Direction.Output);
        
        protected EthernetAvalonSlavePorts()
        {
            super();
        }
    }
    
    /**
     * Register port group with a 5-bit address and 16-bit data, all labelled "export", plus its
     * own reset input. Apart from naming it has the same shape as EthernetPCSRegisterPorts.
     */
    public static class EthernetPcsPmaRegisterPorts extends EthernetPorts
    {
        public final Port clk = Port.create("clk", "export", Direction.Input);
        public final Port read = Port.create("read", "export", Direction.Input);
        public final Port write = Port.create("write", "export", Direction.Input);
        public final Port address = Port.create("address", "export", Direction.Input, 5);
        public final Port writedata = Port.create("writedata", "export", Direction.Input, 16);
        public final Port readdata = Port.create("readdata", "export", Direction.Output, 16);
        public final Port waitrequest = Port.create("waitrequest", "export", Direction.Output);
        public final Port reset = Port.create("reset", "export", Direction.Input);
        
        
        protected EthernetPcsPmaRegisterPorts()
        {
            super();
        }
    }
    
    /**
     * Same shape as EthernetPcsPmaRegisterPorts under reg_-prefixed names: 5-bit address, 16-bit
     * data in and out, a busy output and reset_reg_clk as the reset input.
     */
    public static class EthernetPCSRegisterPorts extends EthernetPorts
    {
        public final Port reg_clk = Port.create("reg_clk", "export", Direction.Input);
        public final Port reg_rd = Port.create("reg_rd", "export", Direction.Input);
        public final Port reg_wr = Port.create("reg_wr", "export", Direction.Input);
        public final Port reg_addr = Port.create("reg_addr", "export", Direction.Input, 5);
        public final Port reg_data_in = Port.create("reg_data_in", "export", Direction.Input, 16);
        public final Port reg_data_out = Port.create("reg_data_out", "export", Direction.Output, 16);
        public final Port reg_busy = Port.create("reg_busy", "export", Direction.Output);
        public final Port reset_reg_clk = Port.create("reset_reg_clk", "export", Direction.Input);
        
        protected EthernetPCSRegisterPorts()
        {
            super();
        }
    }
    
    /**
     * Clock and reset inputs labelled with the Clock.CLOCK and Clock.RESET constants. The class is
     * final, so its protected constructor is reachable only from this package, which includes
     * create.
     */
    public final static class EthernetGlobalClockPorts extends EthernetPorts
    {
        public final Port clk = Port.create("clk", Clock.CLOCK, Direction.Input);
        public final Port reset = Port.create("reset", Clock.RESET, Direction.Input);
        
        
        protected EthernetGlobalClockPorts()
        {
            super();
        }
    }
    
    /**
     * Shared clock and reset plus one receive clock and one transmit clock output per channel.
     * getDeclaredPorts on this set returns just clk and reset, because the per-channel clocks are
     * arrays.
     */
    public final static class EthernetMultiChannelGlobalClockPorts extends EthernetPorts
    {
        /**
         * Blank finals: Java requires each to be assigned exactly once in the constructor, which
         * happens below.
         */
        public final Port clk;
        public final Port reset;
        public final Port[] mac_rx_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] mac_tx_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelGlobalClockPorts()
        {
            super();

            // Assigned after super() and after the array initializers have run; moving these into
            // initializers would not change the result.
            clk = Port.create("clk", Clock.CLOCK, Direction.Input);
            reset = Port.create("reset", Clock.RESET, Direction.Input);
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                // Per-channel clocks are outputs labelled Clock.CLOCK, the opposite direction of
                // the shared clk input above.
                mac_rx_clk[i] = Port.create("mac_rx_clk_" + i, Clock.CLOCK, Direction.Output);
                mac_tx_clk[i] = Port.create("mac_tx_clk_" + i, Clock.CLOCK, Direction.Output);
            }            
        }
    }
    
    /**
     * Transmit-side stream sink. Labels name the stream roles ("data", "startofpacket",
     * "endofpacket", "error", "valid", "ready", "empty"). Data is 8 bits, ff_tx_mod is 2 bits and
     * the error is 1 bit. ff_tx_rdy is the only output.
     */
    public final static class EthernetAtlanticSinkPorts extends EthernetPorts
    {
        public final Port ff_tx_clk = Port.create("ff_tx_clk", "clk", Direction.Input);
        public final Port ff_tx_data = Port.create("ff_tx_data", "data", Direction.Input, 8);
        public final Port ff_tx_sop = Port.create("ff_tx_sop", "startofpacket", Direction.Input);
        public final Port ff_tx_eop = Port.create("ff_tx_eop", "endofpacket", Direction.Input);
        public final Port ff_tx_err = Port.create("ff_tx_err", "error", Direction.Input, 1);
        public final Port ff_tx_wren = Port.create("ff_tx_wren", "valid", Direction.Input);
        public final Port ff_tx_rdy = Port.create("ff_tx_rdy", "ready", Direction.Output);

        public final Port ff_tx_mod = Port.create("ff_tx_mod", "empty", Direction.Input, 2);
        
        protected EthernetAtlanticSinkPorts()
        {
            super();
        }
    }
    
    /**
     * Receive-side stream source and mirror of the sink. Data, empty, start and end of packet,
     * error and valid are outputs, while ff_rx_clk and ff_rx_rdy are inputs. rx_err is 6 bits wide
     * here.
     */
    public final static class EthernetAtlanticSourcePorts extends EthernetPorts
    {
        public final Port ff_rx_clk = Port.create("ff_rx_clk", "clk", Direction.Input);
        public final Port ff_rx_data = Port.create("ff_rx_data", "data", Direction.Output, 8);
        public final Port ff_rx_mod = Port.create("ff_rx_mod", "empty", Direction.Output, 2);
        public final Port ff_rx_sop = Port.create("ff_rx_sop", "startofpacket", Direction.Output);
        public final Port ff_rx_eop = Port.create("ff_rx_eop", "endofpacket", Direction.Output);
        public final Port rx_err = Port.create("rx_err", "error", Direction.Output, 6);
        public final Port ff_rx_rdy = Port.create("ff_rx_rdy", "ready", Direction.Input);
        public final Port ff_rx_dval = Port.create("ff_rx_dval", "valid", Direction.Output);
        
        protected EthernetAtlanticSourcePorts()
        {
            super();
        }
    }
    
    /**
     * Credit interface for space-available queries: one clock input, one read output, one readdata
     * input MAX_NUMBER_OF_CHANNELS bits wide, and a 24-slot array of address outputs.
     * getDeclaredPorts returns the three plain ports.
     */
    public static class EthernetMultiChannelSpaceAvailableConsumerPorts extends EthernetPorts
    {
        public final Port credit_clk;
        public final Port space_avail_read;
        public final Port[] space_avail_address = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port space_avail_readdata;
        
        protected EthernetMultiChannelSpaceAvailableConsumerPorts()
        {
            super();
            
            // The three plain ports are blank finals, so each must be set exactly once in this
            // constructor.
            credit_clk = Port.create("credit_clk", Clock.CLOCK, Direction.Input);
            space_avail_read = Port.create("space_avail_read", "read", Direction.Output);

            space_avail_readdata = Port.create("space_avail_readdata", "readdata", Direction.Input, MAX_NUMBER_OF_CHANNELS);            //Must be the same size as the value of MAX_NUMBER_OF_CHANNELS

            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                // Every slot receives a port named "space_avail_address" with no channel suffix,
                // labelled "address", as a 31-bit output.
                space_avail_address[i] = Port.create("space_avail_address", "address", Direction.Output, 31);
            }
            
        }
    }
    
    /**
     * Same layout as the space-available consumer, with data_avail_sym_ names: clock input, read
     * output, 24-bit readdata input and 24 address outputs.
     */
    public static class EthernetMultiChannelDataAvailableSymbolsConsumerPorts extends EthernetPorts
    {
        public final Port credit_clk;
        public final Port data_avail_sym_read;
        public final Port[] data_avail_sym_address = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port data_avail_sym_readdata;
        
        protected EthernetMultiChannelDataAvailableSymbolsConsumerPorts()
        {
            super();
            
            credit_clk = Port.create("credit_clk", Clock.CLOCK, Direction.Input);
            data_avail_sym_read = Port.create("data_avail_sym_read", "read", Direction.Output);

            data_avail_sym_readdata = Port.create("data_avail_sym_readdata", "readdata", Direction.Input, MAX_NUMBER_OF_CHANNELS);          //Must be the same size as the value of MAX_NUMBER_OF_CHANNELS

            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                // Every slot is named "data_avail_sym_address" without a channel suffix and is 31
                // bits wide.
                data_avail_sym_address[i] = Port.create("data_avail_sym_address", "address", Direction.Output, 31);
            }
            
        }
    }
    
    /**
     * Same layout again for packet availability, with data_avail_pkt_ names and the same widths.
     */
    public static class EthernetMultiChannelDataAvailablePacketsConsumerPorts extends EthernetPorts
    {
        public final Port credit_clk;
        public final Port data_avail_pkt_read;
        public final Port[] data_avail_pkt_address = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port data_avail_pkt_readdata;
        
        protected EthernetMultiChannelDataAvailablePacketsConsumerPorts()
        {
            super();
            
            credit_clk = Port.create("credit_clk", Clock.CLOCK, Direction.Input);
            data_avail_pkt_read = Port.create("data_avail_pkt_read", "read", Direction.Output);

            data_avail_pkt_readdata = Port.create("data_avail_pkt_readdata", "readdata", Direction.Input, MAX_NUMBER_OF_CHANNELS);        //Must be the same size as the value of MAX_NUMBER_OF_CHANNELS

            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                // Every slot is named "data_avail_pkt_address" without a channel suffix and is 31
                // bits wide.
                data_avail_pkt_address[i] = Port.create("data_avail_pkt_address", "address", Direction.Output, 31);
            }
            
        }
    }
    
    /**
     * One 1-bit interrupt input per channel labelled Interrupt.IRQ. Since the only field is an
     * array, getDeclaredPorts returns null here.
     */
    public static class EthernetMultiChannelFlowControlInterruptSlavePorts extends EthernetPorts
    {
        public final Port[] data_afull_irq = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelFlowControlInterruptSlavePorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                data_afull_irq[i] = Port.create("data_afull_irq_" + i, Interrupt.IRQ, Direction.Input, 1);
            }
            
        }
    }
    
    /**
     * Multi-channel register slave: one clock, read, write, 32-bit writedata and readdata, and
     * waitrequest, all shared, plus a 24-slot array of address candidates. getDeclaredPorts
     * returns the six shared ports.
     */
    public static class EthernetMultiChannelAvalonSlavePorts extends EthernetPorts
    {
        public final Port clk;
        public final Port read;
        public final Port write;
        public final Port[] address = new Port[MAX_NUMBER_OF_CHANNELS];

        public final Port writedata;
        public final Port readdata;
        public final Port waitrequest;
        
        protected EthernetMultiChannelAvalonSlavePorts()
        {
            super();
            
            clk = Port.create("clk", Clock.CLOCK, Direction.Input);
            read = Port.create("read", "read", Direction.Input);
            write = Port.create("write", "write", Direction.Input);
            writedata = Port.create("writedata", "writedata", Direction.Input, 32);
            readdata = Port.create("readdata", "readdata", Direction.Output, 32);
            waitrequest = Port.create("waitrequest", "waitrequest", Direction.Output);

            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                // Slot i holds an address port for i + 1 channels: its width is 8 plus
                // Mathematic.log2InInt(i + 1). For example, slot 0 passes 1 and slot 23 passes 24.
                // All slots share the name "address".
                address[i] = Port.create("address", "address", Direction.Input, Mathematic.log2InInt(i + 1) + 8);
            }
            
        }
    }
    
    /**
     * Per-channel classification outputs: a 5-bit data port and a valid port, both outputs. Names,
     * labels, directions and widths are identical to those of
     * EthernetMultiChannelAtlanticSourcePacketClassificationPorts.
     */
    public final static class EthernetMultiChannelPacketClassificationAtlanticSourcePorts extends EthernetPorts
    {
        public final Port[] pkt_class_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] pkt_class_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelPacketClassificationAtlanticSourcePorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                pkt_class_data[i] = Port.create("pkt_class_data_" + i, "data", Direction.Output, 5);
                pkt_class_valid[i] = Port.create("pkt_class_valid_" + i, "valid", Direction.Output);
            }
            
        }
    }
    
    /**
     * Per-channel transmit stream sink: 8-bit data and 1-bit error inputs, start and end of packet
     * and valid as inputs, and ready as the only output.
     */
    public final static class EthernetMultiChannelAtlanticSinkPorts extends EthernetPorts
    {
        public final Port[] data_tx_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_tx_sop = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_tx_eop = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_tx_error = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_tx_ready = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_tx_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        
        
        protected EthernetMultiChannelAtlanticSinkPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                data_tx_data[i] = Port.create("data_tx_data_" + i, "data", Direction.Input, 8);
                data_tx_sop[i] = Port.create("data_tx_sop_" + i, "startofpacket", Direction.Input);
                data_tx_eop[i] = Port.create("data_tx_eop_" + i, "endofpacket", Direction.Input);
                data_tx_error[i] = Port.create("data_tx_error_" + i, "error", Direction.Input, 1);
                data_tx_ready[i] = Port.create("data_tx_ready_" + i, "ready", Direction.Output);
                data_tx_valid[i] = Port.create("data_tx_valid_" + i, "valid", Direction.Input);
            }
        }
    }
    
    /**
     * Per-channel receive stream source. Everything is an output except ready. The error port is 5
     * bits wide, against 6 for rx_err in the single-channel source.
     */
    public final static class EthernetMultiChannelAtlanticSourcePorts extends EthernetPorts
    {
        public final Port[] data_rx_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_rx_sop = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_rx_eop = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_rx_error = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_rx_ready = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] data_rx_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelAtlanticSourcePorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                data_rx_data[i] = Port.create("data_rx_data_" + i, "data", Direction.Output, 8);
                data_rx_sop[i] = Port.create("data_rx_sop_" + i, "startofpacket", Direction.Output);
                data_rx_eop[i] = Port.create("data_rx_eop_" + i, "endofpacket", Direction.Output);
                data_rx_error[i] = Port.create("data_rx_error_" + i, "error", Direction.Output, 5);
                data_rx_ready[i] = Port.create("data_rx_ready_" + i, "ready", Direction.Input);
                data_rx_valid[i] = Port.create("data_rx_valid_" + i, "valid", Direction.Output);
            }

        }
    }
    
    /**
     * Builds the same per-channel classification ports as
     * EthernetMultiChannelPacketClassificationAtlanticSourcePorts, with 5-bit data and a valid
     * flag, both outputs.
     */
    public final static class EthernetMultiChannelAtlanticSourcePacketClassificationPorts extends EthernetPorts
    {
        public final Port[] pkt_class_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] pkt_class_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelAtlanticSourcePacketClassificationPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                pkt_class_data[i] = Port.create("pkt_class_data_" + i, "data", Direction.Output, 5);
                pkt_class_valid[i] = Port.create("pkt_class_valid_" + i, "valid", Direction.Output);
            }
        }
    }
    
    /**
     * Receive FIFO status sink: a clock input labelled Clock.CLOCK, a 2-bit data input, a valid
     * input, and a 24-slot array of channel inputs. getDeclaredPorts returns the three plain
     * ports.
     */
    public final static class EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts extends EthernetPorts
    {
        public final Port rx_afull_clk = Port.create("rx_afull_clk", Clock.CLOCK, Direction.Input);
        public final Port rx_afull_data = Port.create("rx_afull_data", "data", Direction.Input, 2);
        public final Port rx_afull_valid = Port.create("rx_afull_valid", "valid", Direction.Input);
        public final Port[] rx_afull_channel = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelAtlanticSinkReceiveFifoStatusPorts()
        {
            super();

            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                // Width depends on the slot: slot 0 is pinned to 1 instead of being derived, and
                // every other slot i uses Mathematic.log2InInt(i + 1). For example, slot 3 uses
                // log2InInt(4). Every slot shares the name "rx_afull_channel".
                rx_afull_channel[i] = Port.create("rx_afull_channel", "channel", Direction.Input, (i == 0 ? 1 : Mathematic.log2InInt(i + 1)));
                // Applied to every slot, including the 1-bit slot 0, so each channel port carries
                // the vector VHDL type rather than whatever Port.create assigns by default.
                rx_afull_channel[i].setVhdlType(IPort.VhdlType.STD_LOGIC_VECTOR);
            }

        }
    }
    
    /**
     * Single recovered receive clock output labelled "export".
     */
    public final static class EthernetRxRecoverClockPorts extends EthernetPorts
    {
        public final Port rx_recovclkout = Port.create("rx_recovclkout", "export", Direction.Output);
        
        protected EthernetRxRecoverClockPorts()
        {
            super();
        }
    }
    
    /**
     * One recovered clock output per channel, suffixed with the channel index.
     */
    public final static class EthernetMultiChannelRxRecoverClockPorts extends EthernetPorts
    {
        public final Port[] rx_recovclkout = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelRxRecoverClockPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                rx_recovclkout[i] = Port.create("rx_recovclkout_" + i, "export", Direction.Output);
            }

        }
    }
    
    /**
     * Reconfiguration pair: a 3-bit input to the transceiver, and an output from it created
     * without a width, plus clock and busy inputs.
     */
    public final static class EthernetAlt2gxbReconfigPorts extends EthernetPorts
    {
        public final Port reconfig_clk = Port.create("reconfig_clk", "export", Direction.Input);
        public final Port reconfig_togxb = Port.create("reconfig_togxb", "export", Direction.Input, 3);
        public final Port reconfig_fromgxb = Port.create("reconfig_fromgxb", "export", Direction.Output);
        public final Port reconfig_busy = Port.create("reconfig_busy", "export", Direction.Input);
        
        protected EthernetAlt2gxbReconfigPorts()
        {
            super();
        }
    }
    
    /**
     * Same four signals as the preceding reconfiguration set, with reconfig_togxb 4 bits and
     * reconfig_fromgxb 17 bits wide.
     */
    public final static class EthernetAlt4gxbReconfigPorts extends EthernetPorts
    {
        public final Port reconfig_clk = Port.create("reconfig_clk", "export", Direction.Input);
        public final Port reconfig_togxb = Port.create("reconfig_togxb", "export", Direction.Input, 4);
        public final Port reconfig_fromgxb = Port.create("reconfig_fromgxb", "export", Direction.Output, 17);
        public final Port reconfig_busy = Port.create("reconfig_busy", "export", Direction.Input);
        
        protected EthernetAlt4gxbReconfigPorts()
        {
            super();
        }
    }
    
    /**
     * Same four signals again, with reconfig_togxb 4 bits and reconfig_fromgxb 5 bits wide.
     */
    public final static class EthernetAlt4gxbStingrayReconfigPorts extends EthernetPorts
    {
        public final Port reconfig_clk = Port.create("reconfig_clk", "export", Direction.Input);
        public final Port reconfig_togxb = Port.create("reconfig_togxb", "export", Direction.Input, 4);
        public final Port reconfig_fromgxb = Port.create("reconfig_fromgxb", "export", Direction.Output, 5);
        public final Port reconfig_busy = Port.create("reconfig_busy", "export", Direction.Input);
        
        protected EthernetAlt4gxbStingrayReconfigPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel form of the 3-bit reconfiguration set: every channel gets its own clock and busy
     * inputs as well as the data pair. Since all fields are arrays, getDeclaredPorts returns null
     * here.
     */
    public final static class EthernetMultiChannelAlt2gxbReconfigPorts extends EthernetPorts
    {
        public final Port[] reconfig_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_togxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_fromgxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_busy = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelAlt2gxbReconfigPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                reconfig_clk[i] = Port.create("reconfig_clk_" + i, "export", Direction.Input);
                reconfig_togxb[i] = Port.create("reconfig_togxb_" + i, "export", Direction.Input, 3);
                reconfig_fromgxb[i] = Port.create("reconfig_fromgxb_" + i, "export", Direction.Output);
                reconfig_busy[i] = Port.create("reconfig_busy_" + i, "export", Direction.Input);
            }

        }
    }
    
    /**
     * Per-channel form of the 4-bit / 17-bit reconfiguration set, with widths repeated in each
     * loop call.
     */
    public final static class EthernetMultiChannelAlt4gxbReconfigPorts extends EthernetPorts
    {
        public final Port[] reconfig_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_togxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_fromgxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_busy = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelAlt4gxbReconfigPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                reconfig_clk[i] = Port.create("reconfig_clk_" + i, "export", Direction.Input);
                reconfig_togxb[i] = Port.create("reconfig_togxb_" + i, "export", Direction.Input, 4);
                reconfig_fromgxb[i] = Port.create("reconfig_fromgxb_" + i, "export", Direction.Output, 17);
                reconfig_busy[i] = Port.create("reconfig_busy_" + i, "export", Direction.Input);
            }

            
        }
    }
    
    /**
     * Per-channel form of the 4-bit / 5-bit reconfiguration set, with widths repeated in each loop
     * call.
     */
    public final static class EthernetMultiChannelAlt4gxbStingrayReconfigPorts extends EthernetPorts
    {
        public final Port[] reconfig_clk = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_togxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_fromgxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_busy = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelAlt4gxbStingrayReconfigPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; i++)
            {
                reconfig_clk[i] = Port.create("reconfig_clk_" + i, "export", Direction.Input);
                reconfig_togxb[i] = Port.create("reconfig_togxb_" + i, "export", Direction.Input, 4);
                reconfig_fromgxb[i] = Port.create("reconfig_fromgxb_" + i, "export", Direction.Output, 5);
                reconfig_busy[i] = Port.create("reconfig_busy_" + i, "export", Direction.Input);
            }

        }
    }
    
    
    
    /**
     * Protected, so outside code in other packages that is not a subclass can obtain port sets
     * only through create. Every nested constructor runs this, implicitly or explicitly, before
     * its field initializers.
     */
    protected EthernetPorts()
    {
        super();
    }
    
    /**
     * Returns the instance's plain Port fields as a list, or null when it has none. Array fields
     * are skipped, so for multi-channel sets only the shared single ports are returned, and a set
     * made only of arrays yields null.
     */
    public List<Port> getDeclaredPorts()
    {
        // getFields returns public fields, including public inherited ones, in no guaranteed
        // order, so the list order must not be relied on. The base class declares no public field,
        // so only the subclass's ports appear.
        Field[] ports = this.getClass().getFields();
        // Capacity is the total public field count, an upper bound on the number of Port entries.
        List<Port> listPorts = new Vector<Port>(ports.length);
        
        for(Field port : ports)
        {
            // Compares type names exactly, so Port[] fields, whose type name differs, are left
            // out, as would be fields declared with a subtype or supertype of Port.
            if(port.getType().getName().equals(Port.class.getName()))
            {
                try
                {
                    // Reads the field's value on this instance; an entry whose read throws either
                    // caught exception is silently left out of the list.
                    listPorts.add((Port)port.get(this));
                }
                catch(IllegalArgumentException e)
                {
                    //ignore
                }
                catch(IllegalAccessException e)
                {
                    //ignore
                }
            }
        }
        
        // An empty result becomes null rather than an empty list, so callers must check for null.
        // For example, EthernetMultiChannelAtlanticSinkPorts returns null because it holds only
        // arrays.
        if(listPorts.size() > 0)
        {
            return listPorts;
        }
        
        return null;
    }
    
    
    /**
     * Builds a port set of the requested class through its no-argument constructor and returns
     * null if construction fails. The method locks the EthernetPorts class object, so only one
     * thread at a time runs it.
     */
    public static synchronized <T extends EthernetPorts> T create(Class<T> clazz)
    {
        T ethernetPorts = null;
        try
        {
            // getDeclaredConstructor finds protected constructors as well as public ones. A class
            // without a no-argument constructor raises NoSuchMethodException here.
            Constructor<? extends T> constructor = clazz.getDeclaredConstructor();
            // Passing the abstract EthernetPorts class itself leads to InstantiationException. Any
            // exception thrown inside the constructor, including from Port.create, arrives wrapped
            // in InvocationTargetException.
            ethernetPorts = constructor.newInstance();
        }
        catch(InstantiationException e)
        {
            // Each failure is printed and swallowed, leaving ethernetPorts null.
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }     
        catch(SecurityException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
        }
        
        
        // Null here means construction failed; the reason is only in the printed stack trace.
        return ethernetPorts;
    }
    
    
    /**
     * Same register slave shape as EthernetAvalonSlavePorts, but with a 10-bit address instead of
     * 8 bits.
     */
    public static class EthernetAvalonSlavePortsPhyIp extends EthernetPorts
    {
        
        public final Port clk = Port.create("clk", Clock.CLOCK, Direction.Input);
        public final Port read = Port.create("read", "read", Direction.Input);
        public final Port write = Port.create("write", "write", Direction.Input);
        public final Port address = Port.create("address", "address", Direction.Input, 10);

        public final Port writedata = Port.create("writedata", "writedata", Direction.Input, 32);
        public final Port readdata = Port.create("readdata", "readdata", Direction.Output, 32);
        public final Port waitrequest = Port.create("waitrequest", "waitrequest", Direction.Output);
        
        protected EthernetAvalonSlavePortsPhyIp()
        {
            super();
        }
    }
    
    /**
     * Two readiness outputs, transmit and receive, labelled "export".
     */
    public static class EthernetPhyIpStatusPorts extends EthernetPorts
    {
        public final Port tx_ready = Port.create("tx_ready", "export", Direction.Output);
        public final Port rx_ready = Port.create("rx_ready", "export", Direction.Output);
        
        protected EthernetPhyIpStatusPorts()
        {
            super();
        }
    }
    
    /**
     * One transmit and one receive readiness output per channel. Since all fields are arrays,
     * getDeclaredPorts returns null here.
     */
    public static class EthernetMultiChannelPhyIpStatusPorts extends EthernetPorts
    {
        public final Port[] tx_ready = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_ready = new Port[MAX_NUMBER_OF_CHANNELS];   
        
        protected EthernetMultiChannelPhyIpStatusPorts()
        {
            super();
            
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                tx_ready[i] = Port.create("tx_ready_" + i, "export", Direction.Output);
                rx_ready[i] = Port.create("rx_ready_" + i, "export", Direction.Output);
            }
        }
    }
    
    /**
     * Reconfiguration bus pair with a 140-bit input labelled "reconfig_to_xcvr" and a 92-bit
     * output labelled "reconfig_from_xcvr", instead of the "export" label used by the other
     * reconfiguration sets.
     */
    public final static class EthernetPhyIpReconfigPorts extends EthernetPorts
    {
        public final Port reconfig_togxb = Port.create("reconfig_togxb", "reconfig_to_xcvr", Direction.Input, 140);
        public final Port reconfig_fromgxb = Port.create("reconfig_fromgxb", "reconfig_from_xcvr", Direction.Output, 92);
        
        protected EthernetPhyIpReconfigPorts()
        {
            super();
        }
    }
    
    /**
     * Per-channel form with the same 140-bit and 92-bit widths and labels on every slot.
     */
    public final static class EthernetMultiChannelPhyIpReconfigPorts extends EthernetPorts
    {
        public final Port[] reconfig_togxb = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] reconfig_fromgxb = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelPhyIpReconfigPorts()
        {
            super();

            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                reconfig_togxb[i] = Port.create("reconfig_togxb_" + i, "reconfig_to_xcvr", Direction.Input, 140);
                reconfig_fromgxb[i] = Port.create("reconfig_fromgxb_" + i, "reconfig_from_xcvr", Direction.Output, 92);
            }            
            
        }
    }
    
    /**
     * Eighteen timestamping signals for receive and transmit. Time-of-day inputs come in 96-bit
     * and 64-bit forms, path delays are 12-bit inputs, and timestamp results are outputs, each
     * with a 1-bit valid. Fingerprints are 4 bits wide, and the transmit request valid and
     * fingerprint are inputs.
     */
    public static final class EthernetTimestampingPorts extends EthernetPorts
    {
        public final Port rx_time_of_day_96b_data = Port.create("rx_time_of_day_96b_data", "data", Direction.Input, 96);
        public final Port rx_time_of_day_64b_data = Port.create("rx_time_of_day_64b_data", "data", Direction.Input, 64);
        public final Port rx_path_delay_data = Port.create("rx_path_delay_data", "data", Direction.Input, 12);
        public final Port rx_ingress_timestamp_96b_valid = Port.create("rx_ingress_timestamp_96b_valid", "valid", Direction.Output, 1);
        public final Port rx_ingress_timestamp_96b_data = Port.create("rx_ingress_timestamp_96b_data", "data", Direction.Output, 96);
        public final Port rx_ingress_timestamp_64b_valid = Port.create("rx_ingress_timestamp_64b_valid", "valid", Direction.Output, 1);
        public final Port rx_ingress_timestamp_64b_data = Port.create("rx_ingress_timestamp_64b_data", "data", Direction.Output, 64);
        public final Port tx_time_of_day_96b_data = Port.create("tx_time_of_day_96b_data", "data", Direction.Input, 96);
        public final Port tx_time_of_day_64b_data = Port.create("tx_time_of_day_64b_data", "data", Direction.Input, 64);
        public final Port tx_path_delay_data = Port.create("tx_path_delay_data", "data", Direction.Input, 12);
        public final Port tx_egress_timestamp_96b_valid = Port.create("tx_egress_timestamp_96b_valid", "valid", Direction.Output, 1);
        public final Port tx_egress_timestamp_96b_data = Port.create("tx_egress_timestamp_96b_data", "data", Direction.Output, 96);
        public final Port tx_egress_timestamp_96b_fingerprint = Port.create("tx_egress_timestamp_96b_fingerprint", "fingerprint", Direction.Output, 4);
        public final Port tx_egress_timestamp_64b_valid = Port.create("tx_egress_timestamp_64b_valid", "valid", Direction.Output, 1);
        public final Port tx_egress_timestamp_64b_data = Port.create("tx_egress_timestamp_64b_data", "data", Direction.Output, 64);
        public final Port tx_egress_timestamp_64b_fingerprint = Port.create("tx_egress_timestamp_64b_fingerprint", "fingerprint", Direction.Output, 4);
        public final Port tx_egress_timestamp_request_valid = Port.create("tx_egress_timestamp_request_valid", "valid", Direction.Input, 1);
        public final Port tx_egress_timestamp_request_fingerprint = Port.create("tx_egress_timestamp_request_fingerprint", "fingerprint", Direction.Input, 4);
        
        /**
         * No explicit super() call; Java inserts the call to the protected base constructor, so
         * behaviour matches the constructors that write it out.
         */
        protected EthernetTimestampingPorts()
        {
            //Empty
        }
    }
    
    /**
     * Twelve transmit timestamp-insertion controls, all inputs: 1-bit flags, 96-bit and 64-bit
     * ingress timestamps, and four 16-bit offsets.
     */
    public static final class EthernetPTPPorts extends EthernetPorts
    {
        public final Port tx_etstamp_ins_ctrl_timestamp_insert = Port.create("tx_etstamp_ins_ctrl_timestamp_insert", "timestamp_insert", Direction.Input, 1);
        public final Port tx_etstamp_ins_ctrl_timestamp_format = Port.create("tx_etstamp_ins_ctrl_timestamp_format", "timestamp_format", Direction.Input, 1);
        public final Port tx_etstamp_ins_ctrl_residence_time_update = Port.create("tx_etstamp_ins_ctrl_residence_time_update", "residence_time_update", Direction.Input, 1);
        public final Port tx_etstamp_ins_ctrl_ingress_timestamp_96b = Port.create("tx_etstamp_ins_ctrl_ingress_timestamp_96b", "ingress_timestamp_96b", Direction.Input, 96);
        public final Port tx_etstamp_ins_ctrl_ingress_timestamp_64b = Port.create("tx_etstamp_ins_ctrl_ingress_timestamp_64b", "ingress_timestamp_64b", Direction.Input, 64);
        public final Port tx_etstamp_ins_ctrl_residence_time_calc_format = Port.create("tx_etstamp_ins_ctrl_residence_time_calc_format", "residence_time_calc_format", Direction.Input, 1);
        public final Port tx_etstamp_ins_ctrl_checksum_zero = Port.create("tx_etstamp_ins_ctrl_checksum_zero", "checksum_zero", Direction.Input, 1);
        public final Port tx_etstamp_ins_ctrl_checksum_correct = Port.create("tx_etstamp_ins_ctrl_checksum_correct", "checksum_correct", Direction.Input, 1);
        public final Port tx_etstamp_ins_ctrl_offset_timestamp = Port.create("tx_etstamp_ins_ctrl_offset_timestamp", "offset_timestamp", Direction.Input, 16);
        public final Port tx_etstamp_ins_ctrl_offset_correction_field = Port.create("tx_etstamp_ins_ctrl_offset_correction_field", "offset_correction_field", Direction.Input, 16);
        public final Port tx_etstamp_ins_ctrl_offset_checksum_field = Port.create("tx_etstamp_ins_ctrl_offset_checksum_field", "offset_checksum_field", Direction.Input, 16);
        public final Port tx_etstamp_ins_ctrl_offset_checksum_correction = Port.create("tx_etstamp_ins_ctrl_offset_checksum_correction", "offset_checksum_correction", Direction.Input, 16);
        
        protected EthernetPTPPorts()
        {
            //Empty
        }
    }
    
    /**
     * Per-channel copy of the eighteen timestamping signals with matching labels, directions and
     * widths. The constructor relies on the implicit super() call.
     */
    public static final class EthernetMultiChannelTimestampingPorts extends EthernetPorts
    {
        public final Port[] rx_time_of_day_96b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_time_of_day_64b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_path_delay_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_ingress_timestamp_96b_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_ingress_timestamp_96b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_ingress_timestamp_64b_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] rx_ingress_timestamp_64b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_time_of_day_96b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_time_of_day_64b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_path_delay_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_96b_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_96b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_96b_fingerprint = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_64b_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_64b_data = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_64b_fingerprint = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_request_valid = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_egress_timestamp_request_fingerprint = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelTimestampingPorts()
        {
            // Each pass creates all eighteen ports for channel i; for example, slot 0 of
            // rx_time_of_day_96b_data is a 96-bit input named "rx_time_of_day_96b_data_0".
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                rx_time_of_day_96b_data[i] = Port.create("rx_time_of_day_96b_data_" + i, "data", Direction.Input, 96);
                rx_time_of_day_64b_data[i] = Port.create("rx_time_of_day_64b_data_" + i, "data", Direction.Input, 64);
                rx_path_delay_data[i] = Port.create("rx_path_delay_data_" + i, "data", Direction.Input, 12);
                rx_ingress_timestamp_96b_valid[i] = Port.create("rx_ingress_timestamp_96b_valid_" + i, "valid", Direction.Output, 1);
                rx_ingress_timestamp_96b_data[i] = Port.create("rx_ingress_timestamp_96b_data_" + i, "data", Direction.Output, 96);
                rx_ingress_timestamp_64b_valid[i] = Port.create("rx_ingress_timestamp_64b_valid_" + i, "valid", Direction.Output, 1);
                rx_ingress_timestamp_64b_data[i] = Port.create("rx_ingress_timestamp_64b_data_" + i, "data", Direction.Output, 64);
                tx_time_of_day_96b_data[i] = Port.create("tx_time_of_day_96b_data_" + i, "data", Direction.Input, 96);
                tx_time_of_day_64b_data[i] = Port.create("tx_time_of_day_64b_data_" + i, "data", Direction.Input, 64);
                tx_path_delay_data[i] = Port.create("tx_path_delay_data_" + i, "data", Direction.Input, 12);
                tx_egress_timestamp_96b_valid[i] = Port.create("tx_egress_timestamp_96b_valid_" + i, "valid", Direction.Output, 1);
                tx_egress_timestamp_96b_data[i] = Port.create("tx_egress_timestamp_96b_data_" + i, "data", Direction.Output, 96);
                tx_egress_timestamp_96b_fingerprint[i] = Port.create("tx_egress_timestamp_96b_fingerprint_" + i, "fingerprint", Direction.Output, 4);
                tx_egress_timestamp_64b_valid[i] = Port.create("tx_egress_timestamp_64b_valid_" + i, "valid", Direction.Output, 1);
                tx_egress_timestamp_64b_data[i] = Port.create("tx_egress_timestamp_64b_data_" + i, "data", Direction.Output, 64);
                tx_egress_timestamp_64b_fingerprint[i] = Port.create("tx_egress_timestamp_64b_fingerprint_" + i, "fingerprint", Direction.Output, 4);
                tx_egress_timestamp_request_valid[i] = Port.create("tx_egress_timestamp_request_valid_" + i, "valid", Direction.Input, 1);
                tx_egress_timestamp_request_fingerprint[i] = Port.create("tx_egress_timestamp_request_fingerprint_" + i, "fingerprint", Direction.Input, 4);
            } 
        }
    }
    
    /**
     * Per-channel copy of the twelve timestamp-insertion controls, with widths repeated per
     * channel: 1-bit flags, 96-bit and 64-bit timestamps, and 16-bit offsets.
     */
    public static final class EthernetMultiChannelPTPPorts extends EthernetPorts
    {
        public final Port[] tx_etstamp_ins_ctrl_timestamp_insert = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_timestamp_format = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_residence_time_update = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_ingress_timestamp_96b = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_ingress_timestamp_64b = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_residence_time_calc_format = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_checksum_zero = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_checksum_correct = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_offset_timestamp = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_offset_correction_field = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_offset_checksum_field = new Port[MAX_NUMBER_OF_CHANNELS];
        public final Port[] tx_etstamp_ins_ctrl_offset_checksum_correction = new Port[MAX_NUMBER_OF_CHANNELS];
        
        protected EthernetMultiChannelPTPPorts()
        {
            for(int i = 0; i < MAX_NUMBER_OF_CHANNELS; ++i)
            {
                tx_etstamp_ins_ctrl_timestamp_insert[i] = Port.create("tx_etstamp_ins_ctrl_timestamp_insert_" + i, "timestamp_insert", Direction.Input, 1);
                tx_etstamp_ins_ctrl_timestamp_format[i] = Port.create("tx_etstamp_ins_ctrl_timestamp_format_" + i, "timestamp_format", Direction.Input, 1);
                tx_etstamp_ins_ctrl_residence_time_update[i] = Port.create("tx_etstamp_ins_ctrl_residence_time_update_" + i, "residence_time_update", Direction.Input, 1);
                tx_etstamp_ins_ctrl_ingress_timestamp_96b[i] = Port.create("tx_etstamp_ins_ctrl_ingress_timestamp_96b_" + i, "ingress_timestamp_96b", Direction.Input, 96);
                tx_etstamp_ins_ctrl_ingress_timestamp_64b[i] = Port.create("tx_etstamp_ins_ctrl_ingress_timestamp_64b_" + i, "ingress_timestamp_64b", Direction.Input, 64);
                tx_etstamp_ins_ctrl_residence_time_calc_format[i] = Port.create("tx_etstamp_ins_ctrl_residence_time_calc_format_" + i, "residence_time_calc_format", Direction.Input, 1);
                tx_etstamp_ins_ctrl_checksum_zero[i] = Port.create("tx_etstamp_ins_ctrl_checksum_zero_" + i, "checksum_zero", Direction.Input, 1);
                tx_etstamp_ins_ctrl_checksum_correct[i] = Port.create("tx_etstamp_ins_ctrl_checksum_correct_" + i, "checksum_correct", Direction.Input, 1);
                tx_etstamp_ins_ctrl_offset_timestamp[i] = Port.create("tx_etstamp_ins_ctrl_offset_timestamp_" + i, "offset_timestamp", Direction.Input, 16);
                tx_etstamp_ins_ctrl_offset_correction_field[i] = Port.create("tx_etstamp_ins_ctrl_offset_correction_field_" + i, "offset_correction_field", Direction.Input, 16);
                tx_etstamp_ins_ctrl_offset_checksum_field[i] = Port.create("tx_etstamp_ins_ctrl_offset_checksum_field_" + i, "offset_checksum_field", Direction.Input, 16);
                tx_etstamp_ins_ctrl_offset_checksum_correction[i] = Port.create("tx_etstamp_ins_ctrl_offset_checksum_correction_" + i, "offset_checksum_correction", Direction.Input, 16);
            }   
        }
    }
    
    /**
     * Single phase-measurement clock input labelled Clock.CLOCK; its constructor relies on the
     * implicit super() call.
     */
    public static final class EthernetPTPPCSPorts extends EthernetPorts
    {
        public final Port pcs_phase_measure_clk = Port.create("pcs_phase_measure_clk", Clock.CLOCK, Direction.Input);
        
        protected EthernetPTPPCSPorts()
        {
            //Empty
        }
    }
}
