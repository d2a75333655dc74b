/*
 * Drives the model through a load, with a host built from dynamic proxies and a small private
 * section, then checks which stored values survive and how a later change is validated and
 * announced to listeners. load runs before each test, so each test starts from a freshly loaded
 * model and an updates list that records every notification.
 */
package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.FlowManagerInterface;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The PCI Express model of the older wizard pages, loaded by the flow: stored privates are taken
 * when their range allows, the PHY follows the device family, and a change is checked against the
 * range before the views are told.
 */
public class MVCModelTest {

    private final MVCModel model = new MVCModel();

    private final NetlistPrivateSection privates = new NetlistPrivateSection();

    private final List<String> updates = new ArrayList<String>();

    @Before
    public void load() throws Exception {
        privates.addModifyPrivate(new NetlistPrivate("p_pcie_number_of_lanes", "x1"));
        // A value outside the clock's range, so the load must replace it; the test expects 100
        // MHz.
        privates.addModifyPrivate(new NetlistPrivate("p_pcie_txrx_clock", "no such clock"));
        // The PHY private is expected to come out equal to this device family value.
        privates.addModifyPrivate(new NetlistPrivate("devicefamily", "Stratix II GX"));
        final NetlistInterface netlist = new NetlistInterface() {
            public NetlistPrivateSection getPrivateSection() {
                return privates;
            }
        };
        // the flow manager of the host: a new variation (not edit mode), top "pcie_top"
        final FlowManagerInterface flow = (FlowManagerInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FlowManagerInterface.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getName().equals("getNetlistTop") ? "pcie_top" : null);
        // Routes only getModel, getNetlist and getFlowManager; any other method of the shared
        // objects answers null.
        SharedObjectsInterface objects = (SharedObjectsInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SharedObjectsInterface.class}, (proxy, method, args) ->
                        method.getName().equals("getModel") ? model
                        : method.getName().equals("getNetlist") ? netlist
                        : method.getName().equals("getFlowManager") ? flow : null);
        // Each notification adds one entry, so the list size counts updates.
        model.addModelListener(m -> updates.add("updated"));
        model.serialize(null, ModelBaseClass.ACTION_LOAD, objects);
    }

    @Test
    public void storedPrivatesAreTakenWithinTheirRange() throws Exception {
        assertEquals("x1", model.getPrivate("p_pcie_number_of_lanes").getValue());
        assertEquals("100 MHz", model.getPrivate("p_pcie_txrx_clock").getValue());
        assertEquals("Stratix II GX", model.getPrivate("p_pcie_phy").getValue());
        // Loading must notify the listeners at least once.
        assertTrue(!updates.isEmpty());
    }

    @Test
    public void aChangeOutOfRangeIsRefused() throws Exception {
        WriteablePropertyInterface lanes = (WriteablePropertyInterface) model.getPrivate("p_pcie_number_of_lanes");
        // Drops the notifications made during load, so only this change is counted.
        updates.clear();
        lanes.setValue("x4");
        assertEquals("x4", model.getPrivate("p_pcie_number_of_lanes").getValue());
        // An accepted change notifies the listeners exactly once.
        assertEquals(1, updates.size());
        try {
            lanes.setValue("x3");
            fail("x3 lanes accepted");
        } catch (OutOfRangeException e) {
            // A refused value leaves the previous one in place.
            assertEquals("x4", model.getPrivate("p_pcie_number_of_lanes").getValue());
        }
    }
}
