/*
 * Groups the PCIe core's connection ports into port sets, with one nested subclass per interface.
 * Each set holds its ports as public final Port fields, built when the set is instantiated. create
 * builds a set by reflection from its class through the no-argument constructor. getDeclaredPorts
 * gathers a set's Port fields back into a list by reflection, so adding a public Port field to a
 * subclass is enough for it to be listed. SOPCCustomConnection reads clock ports from two of these
 * sets to build its clock-name map.
 */
package com.torrazo.megacore.pcie.connections.ports;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.interrupt.Interrupt;
import com.torrazo.sopcmodel.util.Port;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

/**
 * Object containing properties of PCIe connection ports.
 */
public abstract class PCIEPorts {

    /**
     * Collection containing the Avalon clock and reset ports.
     */
    public static class PCIAvalonClock extends PCIEPorts {
        /**
         * Callers such as SOPCCustomConnection match on the Port name AvlClk_i, so renaming it
         * changes their lookups.
         */
        public final Port AvlClk_i = Port.create("AvlClk_i", Clock.CLOCK, IPort.Direction.Input, 1);
        /**
         * The field is rstn but the port is named Rstn_i; only the port name travels with the Port
         * object.
         */
        public final Port rstn = Port.create("Rstn_i", Clock.RESET_N, IPort.Direction.Input, 1);

        protected PCIAvalonClock() {
            super();
        }
    }

    /**
     * Collection containing the common clock and reset ports.
     */
    public static class PCI64BitCommonPorts extends PCIEPorts {
        /**
         * Clk_i is the name SOPCCustomConnection replaces with AvlClk_i under the single-clock
         * option. Its type string is export, where the Avalon clock uses Clock.CLOCK.
         */
        public final Port clk = Port.create("Clk_i", "export", IPort.Direction.Input, 1);
        public final Port reset_n = Port.create("reset_n", Clock.RESET_N, IPort.Direction.Input, 1);

        protected PCI64BitCommonPorts() {
            super();
        }
    }

    /**
     * Collection containing the 64-Bit Tx slave connection ports.
     */
    public static class PCIETxPorts extends PCIEPorts {

        /**
         * Role strings such as address or readdata repeat across sets, so ports are told apart by
         * their names, which carry the interface prefix.
         */
        public final Port TxsAddress_i = Port.create("TxsAddress_i", "address", IPort.Direction.Input, 17);
        public final Port TxBeginBurstTransfer_i = Port.create("TxBeginBurstTransfer_i", "beginbursttransfer", IPort.Direction.Input, 1);
        public final Port TxBeginTransfer_i = Port.create("TxBeginTransfer_i", "begintransfer", IPort.Direction.Input, 1);
        public final Port TxsBurstCount_i = Port.create("TxsBurstCount_i", "burstcount", IPort.Direction.Input, 10);
        public final Port TxsByteEnable_i = Port.create("TxsByteEnable_i", "byteenable", IPort.Direction.Input, 8);
        public final Port TxsChipSelect_i = Port.create("TxsChipSelect_i", "chipselect", IPort.Direction.Input, 1);
        public final Port TxsRead_i = Port.create("TxsRead_i", "read", IPort.Direction.Input, 1);
        public final Port TxsReadData_o = Port.create("TxsReadData_o", "readdata", IPort.Direction.Output, 64);
        public final Port TxsReadDataValid_o = Port.create("TxsReadDataValid_o", "readdatavalid", IPort.Direction.Output, 1);
        public final Port TxResetRequest_o = Port.create("TxResetRequest_o", "resetrequest_n", IPort.Direction.Output, 1);
        public final Port TxsWaitRequest_o = Port.create("TxsWaitRequest_o", "waitrequest", IPort.Direction.Output, 1);
        public final Port TxsWrite_i = Port.create("TxsWrite_i", "write", IPort.Direction.Input, 1);
        public final Port TxsWriteData_i = Port.create("TxsWriteData_i", "writedata", IPort.Direction.Input, 64);

        protected PCIETxPorts() {
            super();
        }
    }

    /**
     * Collection containing the 64-Bit Avalon Rx master port connection ports.
     */
    public static class PCIERxMasterPorts extends PCIEPorts {

        /**
         * The Rx master reuses the Tx set's role strings with the directions reversed, e.g.
         * address is an output here and an input there.
         */
        public final Port RxmAddress_o = Port.create("RxmAddress_o", "address", IPort.Direction.Output, 32);
        public final Port RxmByteEnable_o = Port.create("RxmByteEnable_o", "byteenable", IPort.Direction.Output, 8);
        public final Port RxmRead_o = Port.create("RxmRead_o", "read", IPort.Direction.Output, 1);
        public final Port RxmReadData_i = Port.create("RxmReadData_i", "readdata", IPort.Direction.Input, 64);
        public final Port RxmWaitRequest_i = Port.create("RxmWaitRequest_i", "waitrequest", IPort.Direction.Input, 1);
        public final Port RxmWrite_o = Port.create("RxmWrite_o", "write", IPort.Direction.Output, 1);
        public final Port RxmWriteData_o = Port.create("RxmWriteData_o", "writedata", IPort.Direction.Output, 64);
        public final Port RxmBurstCount_o = Port.create("RxmBurstCount_o", "burstcount", IPort.Direction.Output, 10);
        public final Port RxmReadDataValid_i = Port.create("RxmReadDataValid_i", "readdatavalid", IPort.Direction.Input, 1);
        public final Port RxmResetRequest_o = Port.create("RxmResetRequest_o", "resetrequest", IPort.Direction.Output, 1);

        protected PCIERxMasterPorts() {
            super();
        }
    }

    /**
     * Collection containing the IRQ connection ports.
     */
    public static class PCIIRQPorts extends PCIEPorts {

        /**
         * Declares no constructor, so create calls the implicit one, as it calls the protected
         * constructors of the other sets.
         */
        public final Port RxmIrq_i = Port.create("RxmIrq_i", Interrupt.IRQ, IPort.Direction.Input, 1);
        public final Port RxmIrqNum_i = Port.create("RxmIrqNum_i", "irqnumber", IPort.Direction.Input, 6);
        public final Port CraIrq_o = Port.create("CraIrq_o", Interrupt.IRQ, IPort.Direction.Output, 1);
    }

    /**
     * Collection containing the CRA Slave connection ports.
     */
    public static class PCICRASlavePorts extends PCIEPorts {

        /**
         * CRA ports are named with a Cra prefix and carry 32-bit data where the Tx and Rx sets
         * carry 64.
         */
        public final Port CraAddress_i = Port.create("CraAddress_i", "address", IPort.Direction.Input, 12);
        public final Port CraBeginTransfer_i = Port.create("CraBeginTransfer_i", "begintransfer", IPort.Direction.Input, 1);
        public final Port CraByteEnable_i = Port.create("CraByteEnable_i", "byteenable", IPort.Direction.Input, 4);
        public final Port CraChipSelect_i = Port.create("CraChipSelect_i", "chipselect", IPort.Direction.Input, 1);
        public final Port CraRead_i = Port.create("CraRead", "read", IPort.Direction.Input, 1);
        public final Port CraReadData_o = Port.create("CraReadData_o", "readdata", IPort.Direction.Output, 32);
        public final Port CraResetRequest_o = Port.create("CraResetRequest_o", "resetrequest_n", IPort.Direction.Output, 1);
        public final Port CraWaitRequest_o = Port.create("CraWaitRequest_o", "waitrequest", IPort.Direction.Output, 1);
        public final Port CraWrite_i = Port.create("CraWrite", "write", IPort.Direction.Input, 1);
        public final Port CraWriteData_i = Port.create("CraWriteData_i", "writedata", IPort.Direction.Input, 32);

        protected PCICRASlavePorts() {
            super();
        }

    }

    /**
     * The class is abstract with a protected constructor, so only subclass instances exist; create
     * reaches those constructors by reflection.
     */
    protected PCIEPorts() {
    }

    /**
     * Get declared ports from the class.
     *
     * @return all the declared ports, or null if there are none
     */
    public List<Port> getDeclaredPorts() {
        // getFields returns public fields, inherited ones included, in no guaranteed order, so the
        // list order can differ from the order of declaration.
        final Field[] ports = getClass().getFields();
        final List<Port> listPorts = new Vector<Port>(ports.length);

        for (final Field port : ports) {
            // Compares class names, so only fields whose declared type is exactly Port are kept; a
            // field declared as IPort is skipped.
            if (port.getType().getName().equals(Port.class.getName())) {
                try {
                    // Reads the field on this instance, so the list holds this set's own Port
                    // objects. If a read fails, that field is dropped silently and the loop goes
                    // on.
                    listPorts.add((Port) port.get(this));
                } catch (final IllegalArgumentException e) {

                } catch (final IllegalAccessException e) {

                }
            }
        }

        // Callers must handle null: a set with no Port fields returns null rather than an empty
        // list.
        if (listPorts.size() == 0) {
            return null;
        }
        return listPorts;
    }

    /**
     * Builds clazz through its declared no-argument constructor. On failure it prints the stack
     * trace and returns null, e.g. for PCIEPorts.class itself, which is abstract and throws
     * InstantiationException, or for a set whose field initializer throws. Being static and
     * synchronized, it builds one set at a time across threads.
     */
    @SuppressWarnings("unchecked")
    static public synchronized <T extends PCIEPorts> T create(final Class<T> clazz) {
        T ethernetPorts = null;
        try {
            final Constructor<T> constructor = clazz.getDeclaredConstructor();
            ethernetPorts = constructor.newInstance();
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        return ethernetPorts;
    }
}
