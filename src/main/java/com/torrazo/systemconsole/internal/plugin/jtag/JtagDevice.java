/*
 * Represents one device on a JTAG chain as a system node. The constructor publishes the device as
 * IJtagDevice, a BaseDeviceConnection as IDeviceConnection, and a loopback channel factory, and
 * constructs a SofProgrammer with the device. updateIds and mergeNodes feed scan results into that
 * connection. A nested freeze count with weakly held listeners tracks freeze and thaw, and a
 * completed thaw forces the next mergeNodes to rebuild the child nodes. mergeNodes also links each
 * child node to channel services and installs a DeviceCleanup that removes those links; subclasses
 * provide queryNodes and getDeviceID.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ident.IIdentChannelFactory;
import com.torrazo.systemconsole.core.ident.IdentMatcher;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.ILoopbackChannelFactory;
import com.torrazo.systemconsole.core.services.IRescanRequest;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.BaseDeviceConnection;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;
import com.torrazo.systemconsole.jtag.IJtagDevice;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default implementation for jtag devices.
 */
public abstract class JtagDevice extends SystemNode implements IJtagDevice, JtagIdentChannelFactory.IJtagIdentProvider {
    private final String                deviceName;
    private final BaseDeviceConnection  dc;
    private final IIdentChannelFactory  icf;

    /**
     * Child nodes from the last mergeNodes that replaced them; the list starts empty and is
     * replaced, never modified in place.
     */
    private List<NodeInfo> nodes = Collections.emptyList();

    // Manipulate listeners only while synchronized on this
    private final List<WeakReference<FreezeListener>> listeners = new LinkedList<WeakReference<FreezeListener>>();
    /**
     * Freeze nesting depth: freeze increments it, and thaw decrements it but never below zero.
     */
    private final AtomicInteger         frozen = new AtomicInteger();
    /**
     * Set when a thaw brings the count to zero, and consumed by the next mergeNodes.
     */
    private final AtomicBoolean         hasBeenFrozen = new AtomicBoolean();
    /**
     * Orders freeze and thaw transitions so listeners are notified in the same order as the count changes.
     */
    private final Object                freezeLock = new Object();

    /**
     * With no cable the connection gets a null cable part, and the node name and the device name
     * are the same.
     */
    protected JtagDevice(String name) {
        this(null, name, name);
    }

    protected JtagDevice(JtagCable cable, String nodeName, String deviceName) {
        super(nodeName);
        this.deviceName = deviceName;
        ICablePart  cablePart = cable != null ? cable.getCablePart() : null;
        dc = new BaseDeviceConnection(cablePart, this, deviceName, IDeviceConnection.Type.JTAG);
        icf = new JtagIdentChannelFactory(this);

        putInterface(IJtagDevice.class, this);
        putInterface(IDeviceConnection.class, dc);
        MarkerBuilder.putMarker(this, AnnotationParser.getServiceName(IDeviceConnection.class));

        new SofProgrammer(this);
        putInterface(ILoopbackChannelFactory.class, new JtagLoopbackChannelFactory(this));
    }

    protected void updateIds(int deviceId, int usercode, BigInteger identRom) {
        dc.setDeviceID(deviceId);
        dc.setJtagUsercode(usercode);
        dc.setIdentRom(identRom);
    }

    public String getDeviceName() {
        return deviceName;
    }

    IDeviceConnection getDeviceConnection() {
        return dc;
    }

    public BigInteger getDesignHash() {
        return dc.getDesignHash();
    }

    public IIdentChannelFactory getIdentChannelFactory() {
        return icf;
    }

    public void setDeviceIdent(int number) {
        dc.setDeviceInstance(number);
    }

    /**
     * Only the first of nested freezes calls doFreeze and notifies listeners, so freeze, freeze,
     * thaw, thaw notifies true once and then false once.
     */
    public void freeze() {
        synchronized (freezeLock) {
            if(frozen.getAndIncrement() > 0) return;
            doFreeze();
            callFreezeListeners(true);
        }
    }

    /**
     * Does nothing by default; it runs under freezeLock before listeners hear of the freeze.
     */
    protected void doFreeze() {

    }

    public void thaw() {
        synchronized (freezeLock) {
            // The compare-and-set loop keeps the decrement from going below zero; a thaw while the
            // count is already zero does nothing.
            for(;;) {
                final int f = frozen.get();
                if(f <= 0) return;
                if(frozen.compareAndSet(f, f - 1)) {
                    // Only the step from 1 to 0 marks hasBeenFrozen and notifies listeners with
                    // false.
                    if(f == 1) {
                        hasBeenFrozen.set(true);
                        callFreezeListeners(false);
                    }
                    return;
                }
            }
        }
    }

    public boolean isFrozen() {
        return frozen.get() > 0;
    }

    public synchronized void addFreezeListener(FreezeListener l) {
        // Held by weak reference, so a listener with no other strong reference can be collected
        // and is then skipped.
        listeners.add(new WeakReference<FreezeListener>(l));
    }

    /**
     * Also prunes references whose listener was collected, and removes every entry for the same
     * listener.
     */
    public synchronized void removeFreezeListener(FreezeListener l) {
        List<WeakReference<FreezeListener>> removed = new ArrayList<WeakReference<FreezeListener>>();
        for(WeakReference<FreezeListener> ref : listeners) {
            FreezeListener ll = ref.get();
            if(ll == null || ll == l) removed.add(ref);
        }
        listeners.removeAll(removed);
    }

    /**
     * Copies the live listeners while holding the lock on this, then calls them outside that lock,
     * so a callback may add or remove listeners; freeze and thaw still hold freezeLock during the
     * calls.
     */
    private void callFreezeListeners(boolean f) {
        final List<FreezeListener> result;
        synchronized (this) {
            result = new ArrayList<FreezeListener>(listeners.size());
            for(WeakReference<FreezeListener> ref : listeners) {
                FreezeListener l = ref.get();
                if(l != null) result.add(l);
            }
        }
        for(FreezeListener l : result) l.setFrozen(f);
    }

    // If qnode list is different, replaces old nodes with new ones.  Otherwise
    // just fires change instead of removing/adding.
    void mergeNodes(List<NodeInfo> qnodes, String serial, boolean firstPosition) throws Exception {
        dc.setSerial(serial);
        dc.setAllowLegacyMatch(firstPosition);
        final boolean hubPossible = isHubPossible();
        if (hubPossible)
            IdentMatcher.getIdentMatcher(getInterface(ISystemConsole.class)).identifyConnection(icf);
        // compareAndSet runs first, so hasBeenFrozen is consumed on every call; after a thaw, the
        // nodes are rebuilt even when identical.
        if(!hasBeenFrozen.compareAndSet(true, false) && nodesUnchanged(nodes, qnodes)) {
            dc.enable(hubPossible);
            for(ISystemNode node : nodes) {
                // On the unchanged path, each existing node gets a change event with
                // IRescanRequest.class as the field id instead of being replaced.
                node.fireNodeChanged(IRescanRequest.class);
            }
            // The device has not changed, so don't change the nodes.  However, since the device might have been made
            // inactive last time, enable() is still called.
            return;
        }
        removeChildren(Collections.unmodifiableList(nodes));

        // A copy, so later changes to the caller's list do not alter the children.
        nodes = new ArrayList<NodeInfo>(qnodes);
        addChildren(0, Collections.unmodifiableList(nodes));
        dc.enable(hubPossible);

        // Map qnodes to channel services so they can be found by vfiles.
        ISystemFilesystem fs = getInterface(ISystemFilesystem.class);
        // Without a filesystem interface, no service links are made and no cleanup task is
        // installed.
        if(fs != null) {
            for (NodeInfo node : nodes) {
                ServiceManager.addServiceInstanceLink(fs, node, IJtagChannelFactory.class);
                ServiceManager.addServiceInstanceLink(fs, node, IDebugMarker.class);
            }
            // The cleanup task is added once for the device's lifetime, however many times the
            // nodes are rebuilt.
            if (getCleanupTask(DeviceCleanup.class) == null) {
                addCleanupTask(new DeviceCleanup(fs));
            }
        }
    }

    /**
     * Run when the device leaves the filesystem: its device goes from /devices, and the service
     * links to it and to the nodes below it go from /services.
     */
    private class DeviceCleanup implements Runnable {
        private final ISystemFilesystem fs;

        DeviceCleanup(ISystemFilesystem fs) {
            this.fs = fs;
        }

        public void run() {
            // Disables the connection first, then removes links for the device and every
            // descendant, collected depth-first with each node listed before its children.
            dc.enable(false);
            List<ISystemNode> subtree = new ArrayList<ISystemNode>();
            addSubtree(JtagDevice.this, subtree);
            ServiceManager.removeServiceInstanceLinks(fs, subtree);
        }

        private void addSubtree(ISystemNode node, List<ISystemNode> subtree) {
            subtree.add(node);
            for (ISystemNode child : node.getChildren()) {
                addSubtree(child, subtree);
            }
        }
    }

    /**
     * The lists count as unchanged only if they have the same size and their encoded forms compare
     * equal with != position by position, so reordering counts as a change.
     */
    private static boolean nodesUnchanged(List<NodeInfo> prev, List<NodeInfo> current) {
        if(prev.size()!=current.size()) return false;
        for(int i=0; i<prev.size(); i++) {
            NodeInfo prevInfo = prev.get(i);
            NodeInfo currentInfo = current.get(i);
            if (prevInfo.getEncodedForm()!=currentInfo.getEncodedForm()) return false;
        }
        return true;
    }

    protected void mergeFrom(JtagDevice replacement) {
    }

    protected abstract List<NodeInfo> queryNodes() throws Exception;

    public String getCableName() {
        return null;
    }

    /**
     * The index among the parent's children, or -1 if this device is not among them.
     */
    public int getTapPosition() {
        List<ISystemNode> devices = getParent().getChildren();
        return devices.indexOf(this);
    }

    public ISystemNode getNode() {
        return this;
    }

    public abstract int getDeviceID();

    public int getIrLength() {
        // Default IR length of 10.
        return 10;
    }

    public boolean isHubPossible() {
        return false;
    }

    public boolean isOkToPublish() {
        return false;
    }
    
    // Get the usercode for this device, -1 for invalid
    public int getUsercode() {
        return -1;
    }

    public IJtagChannel openIdentChannel() throws ChannelException, InterruptedException {
        // Unsupported by default; it always throws.
        throw new UnsupportedOperationException();
    }

}
