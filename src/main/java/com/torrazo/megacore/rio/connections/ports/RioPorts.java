/*
 * Declares the rio core's port sets as nested subclasses of an abstract base. Each set holds its
 * ports as public final Port fields, built by Port.create from a name, a role string, a direction
 * and, for buses, a width. Most role strings come from enumRioPortRoles; the Avalon and clock sets
 * use Clock constants and plain strings. Sets are obtained through the static create factory,
 * which reflectively runs a set's no-argument constructor so that its field initializers build
 * fresh Port objects for that instance. getDeclaredPorts reads the set back reflectively, taking
 * the public Port fields visible on the runtime class and skipping superclass fields hidden by a
 * subclass.
 */
package com.torrazo.megacore.rio.connections.ports;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.util.Port;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

/**
 * Defines the roles of the rio core ports and groups the ports into
 * sets of {@link com.torrazo.sopcmodel.util.Port} instances.
 * Each nested class declares its ports as public final fields, which
 * can be collected with {@link #getDeclaredPorts()}.
 */
public abstract class RioPorts {
    
    /**
     * Defines the possible roles of the ports.
     */
    public static enum enumRioPortRoles {
        
        /** 
         * Reset ports which are not synchronous to a clock port,
         * for example the reset_tx_clk and reset_rx_clk ports.
         */
        AsyncReset,
        
        /** 
         * Defines the serial receiving port
         */
        SerialReceiveInterface,
        
        /** 
         * Defines the serial transmitting port
         */
        SerialTransmitInterface,
        
        /**
         * Defines the ref clock used by the pcs and transceiver logic.  
         */
        RefClock,
        
        /** 
         * Defines the LED interface. 
         */
        LEDInterface,
        
        /** 
         * Defines the interface name for receiving on the tbi 
         */
        TBIReceiveInterface,
        
        /**
         * Defines the interface name for transmitting on the tbi 
         */
        TBITransmitInterface,
        
        /** 
         * Defines the SerDes loopback. 
         */
        SerdesLoopback,
        
        /**
         * Defines the power down role 
         */
        PowerDown, 
        
	/**
	 * Every constant reaches Port.create only as its toString() result, which is the constant's
	 * name, so renaming a constant changes the role text carried by each port that uses it.
	 */
	GMIIReceiveInterface,
	GMIITransmitInterface,

	MIIReceiveInterface,
	/**
	 * Role of tx_clk and the m_tx_* and mii_tx_* ports in both the exported MII set and the PCS
	 * MAC interface set.
	 */
	MIITansmitInterface,
	
	/**
	 * Role shared by the speed and mode signals eth_mode, ena_10, set_10, set_100, set_1000 and
	 * hd_ena.
	 */
	RioMode,

	MDIOInterface,

    RGMIITransmitInterface,
	RGMIIReceiveInterface,

	ComponentSpecificAtlanticPort
	
    }
    

    /**
     * Define the exported asynchronous resets. No predefined clock domain or anything
     * is associated with them.
     */
    public static class RioExportedASyncResetPorts extends RioPorts {
	/**
	 * Protected, so code outside this package and outside subclasses has to go through create.
	 * create can call it reflectively because RioPorts is in the same package.
	 */
	protected RioExportedASyncResetPorts() {}; 
	
	/**
	 * All four resets are inputs with the AsyncReset role and are declared apart from any clock
	 * port.
	 */
	public final Port reset_rx_clk    = Port.create("reset_rx_clk", enumRioPortRoles.AsyncReset.toString(), IPort.Direction.Input);
	public final Port reset_tx_clk    = Port.create("reset_tx_clk", enumRioPortRoles.AsyncReset.toString(), IPort.Direction.Input);
        public final Port reset_ff_rx_clk = Port.create("reset_ff_rx_clk", enumRioPortRoles.AsyncReset.toString(), IPort.Direction.Input);
        public final Port reset_ff_tx_clk = Port.create("reset_ff_tx_clk", enumRioPortRoles.AsyncReset.toString(), IPort.Direction.Input);
    }
    
    /**
     * MAC-facing exported ports. Many signals also appear in RioPCSMacInterfacePorts under a
     * gmii_/mii_ prefix with the direction reversed, for example gm_rx_d here is an 8-bit input
     * while gmii_rx_d there is an 8-bit output.
     */
    public static class RioExportedMIIPorts extends RioPorts {
	protected RioExportedMIIPorts() {}; 
	  
        /**
         * The two clocks carry MII roles rather than a clock role. They are inputs here and
         * outputs in the PCS set.
         */
        public final Port rx_clk     = Port.create("rx_clk", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Input);
        public final Port tx_clk     = Port.create("tx_clk", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Input);
        
        /**
         * Data buses pass a width as the last argument: 8 for the gm_* data, 4 for the m_* data
         * and the RGMII data. Single-signal ports use the form without a width.
         */
        public final Port gm_rx_d   = Port.create("gm_rx_d", enumRioPortRoles.GMIIReceiveInterface.toString(), IPort.Direction.Input,8);
        public final Port gm_rx_dv  = Port.create("gm_rx_dv", enumRioPortRoles.GMIIReceiveInterface.toString(), IPort.Direction.Input);
        public final Port gm_rx_err = Port.create("gm_rx_err", enumRioPortRoles.GMIIReceiveInterface.toString(), IPort.Direction.Input);
        public final Port gm_tx_d   = Port.create("gm_tx_d", enumRioPortRoles.GMIITransmitInterface.toString(), IPort.Direction.Output,8);
        public final Port gm_tx_en  = Port.create("gm_tx_en", enumRioPortRoles.GMIITransmitInterface.toString(), IPort.Direction.Output);
        public final Port gm_tx_err = Port.create("gm_tx_err", enumRioPortRoles.GMIITransmitInterface.toString(), IPort.Direction.Output);
        
        public final Port m_rx_d    = Port.create("m_rx_d", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Input,4);
        public final Port m_rx_en   = Port.create("m_rx_en", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Input);
        public final Port m_rx_err  = Port.create("m_rx_err", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Input);
        public final Port m_tx_d    = Port.create("m_tx_d", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Output,4);
        public final Port m_tx_en   = Port.create("m_tx_en", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Output);
        public final Port m_tx_err  = Port.create("m_tx_err", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Output);
        
        public final Port m_rx_crs  = Port.create("m_rx_crs", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Input);
        public final Port m_rx_col  = Port.create("m_rx_col", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Input);
        
        /**
         * This set has eth_mode and ena_10 as outputs and takes set_10 and set_1000 as inputs. It
         * has no set_100 or hd_ena, which the PCS set drives.
         */
        public final Port eth_mode  = Port.create("eth_mode", enumRioPortRoles.RioMode.toString(), IPort.Direction.Output);
        public final Port ena_10    = Port.create("ena_10", enumRioPortRoles.RioMode.toString(), IPort.Direction.Output);
        
        public final Port set_10    = Port.create("set_10", enumRioPortRoles.RioMode.toString(), IPort.Direction.Input);
	public final Port set_1000  = Port.create("set_1000", enumRioPortRoles.RioMode.toString(), IPort.Direction.Input);

        public final Port mdc       = Port.create("mdc", enumRioPortRoles.MDIOInterface.toString(), IPort.Direction.Output);
        public final Port mdio_in   = Port.create("mdio_in", enumRioPortRoles.MDIOInterface.toString(), IPort.Direction.Input);
        public final Port mdio_out  = Port.create("mdio_out", enumRioPortRoles.MDIOInterface.toString(), IPort.Direction.Output);
        public final Port mdio_oen  = Port.create("mdio_oen", enumRioPortRoles.MDIOInterface.toString(), IPort.Direction.Output);
        
        /**
         * RGMII control lines plus a 4-bit data port in each direction, with roles split between
         * RGMIITransmitInterface and RGMIIReceiveInterface.
         */
        public final Port tx_control= Port.create("tx_control", enumRioPortRoles.RGMIITransmitInterface.toString(), IPort.Direction.Output);
        public final Port rx_control= Port.create("rx_control", enumRioPortRoles.RGMIIReceiveInterface.toString(), IPort.Direction.Input);
        
        public final Port RGMII_in  = Port.create("RGMII_in", enumRioPortRoles.RGMIIReceiveInterface.toString(), IPort.Direction.Input,4);
        public final Port RGMII_out = Port.create("RGMII_out", enumRioPortRoles.RGMIITransmitInterface.toString(), IPort.Direction.Output,4);
    }
    
    
    /**
     * PCS side of the MAC link. Its clocks and receive data are outputs and its transmit data are
     * inputs, the reverse of the exported MII set.
     */
    public static class RioPCSMacInterfacePorts extends RioPorts {
	protected RioPCSMacInterfacePorts() {}
	public final Port rx_clk      = Port.create("rx_clk", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Output);
        public final Port tx_clk      = Port.create("tx_clk", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Output);
        public final Port gmii_rx_d   = Port.create("gmii_rx_d", enumRioPortRoles.GMIIReceiveInterface.toString(), IPort.Direction.Output,8);
        public final Port gmii_rx_dv  = Port.create("gmii_rx_dv", enumRioPortRoles.GMIIReceiveInterface.toString(), IPort.Direction.Output);
        public final Port gmii_rx_err = Port.create("gmii_rx_err", enumRioPortRoles.GMIIReceiveInterface.toString(), IPort.Direction.Output);
        public final Port gmii_tx_d   = Port.create("gmii_tx_d", enumRioPortRoles.GMIITransmitInterface.toString(), IPort.Direction.Input,8);
        public final Port gmii_tx_en  = Port.create("gmii_tx_en", enumRioPortRoles.GMIITransmitInterface.toString(), IPort.Direction.Input);
        public final Port gmii_tx_err = Port.create("gmii_tx_err", enumRioPortRoles.GMIITransmitInterface.toString(), IPort.Direction.Input);
        public final Port mii_rx_d    = Port.create("mii_rx_d", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Output,4);
        public final Port mii_rx_en   = Port.create("mii_rx_en", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Output);
        public final Port mii_rx_err  = Port.create("mii_rx_err", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Output);
        public final Port mii_tx_d    = Port.create("mii_tx_d", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Input,4);
        public final Port mii_tx_en   = Port.create("mii_tx_en", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Input);
        public final Port mii_tx_err  = Port.create("mii_tx_err", enumRioPortRoles.MIITansmitInterface.toString(), IPort.Direction.Input);
        public final Port mii_col     = Port.create("mii_col", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Output);
        public final Port mii_crs     = Port.create("mii_crs", enumRioPortRoles.MIIReceiveInterface.toString(), IPort.Direction.Output);
        /**
         * All four mode ports are outputs under the RioMode role.
         */
        public final Port set_10      = Port.create("set_10", enumRioPortRoles.RioMode.toString(), IPort.Direction.Output);
        public final Port set_100     = Port.create("set_100", enumRioPortRoles.RioMode.toString(), IPort.Direction.Output);
        public final Port set_1000    = Port.create("set_1000", enumRioPortRoles.RioMode.toString(), IPort.Direction.Output);
        public final Port hd_ena      = Port.create("hd_ena", enumRioPortRoles.RioMode.toString(), IPort.Direction.Output); 
    }
    
    
    /**
     * Led interface of the pcs cores.
     */
    public static class RioExportedPCSLEDPorts extends RioPorts  {
	/**
	 * Each of the six LED ports is an output with the LEDInterface role.
	 */
	protected RioExportedPCSLEDPorts() {}
	
        public final Port led_col      = Port.create("led_col", enumRioPortRoles.LEDInterface.toString(), IPort.Direction.Output);
        public final Port led_an       = Port.create("led_an", enumRioPortRoles.LEDInterface.toString(), IPort.Direction.Output);
        public final Port led_char_err = Port.create("led_char_err", enumRioPortRoles.LEDInterface.toString(), IPort.Direction.Output);
        public final Port led_disp_err = Port.create("led_disp_err", enumRioPortRoles.LEDInterface.toString(), IPort.Direction.Output);
        public final Port led_crs      = Port.create("led_crs", enumRioPortRoles.LEDInterface.toString(), IPort.Direction.Output);
        public final Port led_link     = Port.create("led_link", enumRioPortRoles.LEDInterface.toString(), IPort.Direction.Output);
    }
    
    
    /**
     * The line interface of the SGMII connections.
     */
    public static class RioExportedPCSSGMIIPorts extends RioPorts {
	protected RioExportedPCSSGMIIPorts() {}; 
	
        /**
         * The serial pair has separate receive and transmit roles. ref_clk is an input with the
         * RefClock role.
         */
        public final Port rxp     = Port.create("rxp", enumRioPortRoles.SerialReceiveInterface.toString(), IPort.Direction.Input);
	public final Port txp     = Port.create("txp", enumRioPortRoles.SerialTransmitInterface.toString(), IPort.Direction.Output);
	public final Port ref_clk = Port.create("ref_clk", enumRioPortRoles.RefClock.toString(), IPort.Direction.Input);
        
    }
    
    /**
     * The TBI (Ten bit interface to an external transceiver)
     */
    public static class RioExportedPCSTBIPorts extends RioPorts {
	protected RioExportedPCSTBIPorts() {}; 
	
        /**
         * Both TBI clocks are inputs. The data buses are 10 bits wide, and sd_loopback and
         * powerdown are driven out.
         */
        public final Port tbi_rx_clk = Port.create("tbi_rx_clk",  enumRioPortRoles.TBIReceiveInterface.toString(), IPort.Direction.Input);
	public final Port tbi_tx_clk = Port.create("tbi_tx_clk",  enumRioPortRoles.TBITransmitInterface.toString(), IPort.Direction.Input);
	public final Port tbi_rx_d = Port.create("tbi_rx_d",  enumRioPortRoles.TBIReceiveInterface.toString(), IPort.Direction.Input,10);
	public final Port tbi_tx_d = Port.create("tbi_tx_d",  enumRioPortRoles.TBITransmitInterface.toString(), IPort.Direction.Output,10);
	public final Port sd_loopback = Port.create("sd_loopback",  enumRioPortRoles.SerdesLoopback.toString(), IPort.Direction.Output);
	public final Port powerdown = Port.create("powerdown",  enumRioPortRoles.PowerDown.toString(), IPort.Direction.Output);
    }
    
    /**
     * The avalon mm slave interface
     */
    public static class RioAvalonSlavePorts extends RioPorts {
	protected RioAvalonSlavePorts() {}
	
        /**
         * clk and reset take their roles from Clock constants. The other slave signals use their
         * own names as role strings.
         */
        public final Port clk    = Port.create("clk", Clock.CLOCK, IPort.Direction.Input);
        public final Port read       = Port.create("read", "read", IPort.Direction.Input);
        public final Port write      = Port.create("write", "write", IPort.Direction.Input);
        /**
         * An 8-bit address and 32-bit data. RioPCSRegisterPorts hides these three fields with
         * narrower ones.
         */
        public final Port address    = Port.create("address", "address", IPort.Direction.Input,8);
        public final Port writedata  = Port.create("writedata", "writedata", IPort.Direction.Input, 32);
        public final Port readdata   = Port.create("readdata", "readdata", IPort.Direction.Output,32);
        public final Port waitrequest= Port.create("waitrequest", "waitrequest", IPort.Direction.Output);
        public final Port reset      = Port.create("reset", Clock.RESET_N, IPort.Direction.Input);
    }
    
    /**
     * Register interface for the PCS's config and status registers,
     * with narrower data and address ports than the generic slave.
     */
    public static class RioPCSRegisterPorts extends RioPorts.RioAvalonSlavePorts {
	/**
	 * Building this set also runs the parent's initializers, so an instance holds both the 32-bit
	 * and the 16-bit writedata objects. Code that reads writedata through a
	 * RioAvalonSlavePorts-typed reference gets the parent's 32-bit port, because Java resolves
	 * field access by the static type.
	 */
	protected RioPCSRegisterPorts() {}
	
        /**
         * Hides the parent's fields of the same names. getDeclaredPorts returns these narrower
         * ports in place of the parent's.
         */
        public final Port writedata = Port.create("writedata", "writedata", IPort.Direction.Input, 16);
        public final Port readdata = Port.create("readdata", "readdata", IPort.Direction.Output, 16);
        public final Port address = Port.create("address", "address", IPort.Direction.Input, 5);
    }
    
    
    /**
     * The global clock and reset ports.
     */
    public final static class  RioGlobalClockPorts extends RioPorts {

	/**
	 * The class is final, so this protected constructor is reachable only from within the package,
	 * which includes create.
	 */
	protected RioGlobalClockPorts() {}
	  
	/**
	 * Same names and roles as the clk and reset of RioAvalonSlavePorts, but this class is not
	 * related to that set by inheritance.
	 */
	public final Port clk = Port.create("clk", Clock.CLOCK, IPort.Direction.Input);
        public final Port reset = Port.create("reset", Clock.RESET_N, IPort.Direction.Input);
    }
    
           
    /**
     * Protected on an abstract class: only subclasses run it, each time a port set is
     * instantiated.
     */
    protected RioPorts(){
	
    }
    
   
    /** 
     * Returns all the Ports which are declared as public
     * fields of the RioPorts object.
     * 
     * @return the declared ports, or null if there are none
     */
    public List<Port> getDeclaredPorts() {
	// getFields returns only public fields, inherited ones included, so RioPCSRegisterPorts sees
	// its own writedata, readdata and address and also the hidden ones of RioAvalonSlavePorts;
	// only the most derived field of each name is collected. The
	// array is in no particular order, so callers must not rely on the order of the returned list.
	Field[] ports = this.getClass().getFields();
	// The field count is an upper bound on the number of ports collected.
	List<Port> listPorts = new Vector<Port>(ports.length); 
	
	for (Field port : ports) {
	    // Matches on the exact class name of the declared type, so only fields declared as Port
	    // count. Fields typed as IPort or as a Port subclass are left out.
	    if (port.getType().getName().equals(Port.class.getName())) {
		try {
		    // getField returns the most derived public field of a name, so a superclass field
		    // hidden by a subclass fails this test. For RioPCSRegisterPorts, getFields yields
		    // eleven Port fields and three are dropped, leaving eight: clk, read, write,
		    // waitrequest, reset, the 16-bit writedata, the 16-bit readdata and the 5-bit address.
		    if (port.equals(this.getClass().getField(port.getName()))) {
			// Reads the value held by this instance, so the list holds this object's own Port
			// instances, created by its field initializers.
			listPorts.add((Port) port.get(this));
		    }
		} catch (NoSuchFieldException e) {
		    // IGNORE
		} catch (IllegalArgumentException e) {
		    // IGNORE
		} catch (IllegalAccessException e) {
		    // IGNORE
		}
	    }
	}
	// A set with no Port fields yields null rather than an empty list, so callers have to test for
	// null.
	if (listPorts.size() > 0) {
	    return listPorts;
	} else {
	    return null;
	}
    }
    
    /**
     * Instantiates the given RioPorts class through its declared
     * no-argument constructor.
     * 
     * @param <T>
     * @param clazz the class to instantiate
     * @return the new instance, or null if it could not be created
     */
    @SuppressWarnings("unchecked")
    public synchronized static<T extends RioPorts> T create(Class<T> clazz) {
	// The constructor is looked up on clazz itself, not inherited. Every nested set declares its
	// own no-argument constructor.
	Constructor<? extends RioPorts> constructor;
	T result = null;
	// Static synchronized, so concurrent calls are serialized on the RioPorts class lock.
	try {
	    
	    constructor =  clazz.getDeclaredConstructor();
	    // newInstance runs the field initializers, so every Port of the set exists before the
	    // object is returned. The unchecked cast matches because the constructor belongs to clazz.
	    result = (T) constructor.newInstance();
	} catch (InstantiationException e) {
	    // Each failure is only printed and leaves result null. For example, create(RioPorts.class)
	    // finds the protected constructor, but newInstance throws InstantiationException because
	    // the class is abstract.
	    e.printStackTrace();
	} catch (IllegalAccessException e) {
	    e.printStackTrace();
	} catch (SecurityException e) {
	    e.printStackTrace();
	} catch (NoSuchMethodException e) {
	    e.printStackTrace();
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	} catch (InvocationTargetException e) {
	    e.printStackTrace();
	}
	
	// Callers receive null instead of an exception when construction failed, so they must check
	// the result.
	return result;
    }
}
