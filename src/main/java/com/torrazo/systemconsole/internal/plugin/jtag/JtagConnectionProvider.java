/*
 * Keeps the console's connections node in step with the JTAG cables that a subclass reports
 * through queryCables. install attaches a node listener and an identify menu to the connections
 * point, then starts a rescan. rescan queues a mutator task that starts at most one scanner
 * thread, tracked in scannerThread. On that thread, doRescan merges the reported cables into
 * cablesByName and the connections node through a mutator task, then queries each cable's devices
 * and queues their merge. uninstall removes the cable nodes and detaches both listeners.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.core.services.IRescanRequest;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemFutureTask;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base JTAG plugin class. Assumes that devices are connected in a serial chain.
 */
public abstract class JtagConnectionProvider extends SystemPluginProvider {
    /**
     * Reacts only to nodeChanged with IRescanRequest.class as the field id, compared by identity;
     * child add and remove events are ignored.
     */
    private final ISystemNode.INodeListener2 listener;

    /**
     * Set true by install and false by uninstall; installForTest leaves it unchanged.
     */
    private boolean installed = false;
    private ISystemConsole sys;
    /**
     * Holds the running scanner thread, or null when none is running; it is set and cleared only
     * through compareAndSet.
     */
    private final AtomicReference<Thread> scannerThread = new AtomicReference<Thread>();
    private ConnectionIdentifyMenu identifyMenu;

    /**
     * Insertion order fixes the order in which mergeCables returns cables; only mergeCables and
     * uninstall change this map.
     */
    private final Map<String, JtagCable> cablesByName = new LinkedHashMap<String, JtagCable>();

    public JtagConnectionProvider() {
        listener = new ISystemNode.INodeListener2() {
            public void childrenRemoved(ISystemNode node, List<ISystemNode> children) {
            }

            public void childrenAdded(ISystemNode node, List<ISystemNode> children) {
            }

            // Fire this event when an explicit scan is required.
            public void nodeChanged(ISystemNode node, Object fieldId) {
                if (fieldId == IRescanRequest.class) {
                    rescan();
                }
            }
        };
    }

    /**
     * Sets only the console: no listener or menu is attached and no scan is started.
     */
    public void installForTest(ISystemConsole console) {
        sys = console;
    }

    public void install(ISystemConsole console) {
        sys = console;
        ISystemFilesystem fs = sys.getVirtualFilesystem();
        AbstractNodeListener.attach(fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections), listener);
        identifyMenu = new ConnectionIdentifyMenu();
        AbstractNodeListener.attach(fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections), identifyMenu);
        installed = true;
        // Ending with a rescan means cables already present at install time are found.
        rescan();
    }

    public void rescan() {
        // The queued task only starts a thread; the cable and device queries run on that thread,
        // not inside the task.
        SystemConsole.addTaskIfNecessary(sys, new SystemTask(TaskPriority.MUTATOR) {
            @Override
            public void run() {
                Thread thread = new Thread("JTAG scanner") {
                    @Override
                    public void run() {
                        try {
                            doRescan();
                        } finally {
                            // Clears the slot only if it still holds this thread.
                            scannerThread.compareAndSet(Thread.currentThread(), null);
                        }
                    }
                };
                // If a scanner is already running, compareAndSet fails and the new thread is
                // dropped unstarted, so the request is absorbed by the running scan.
                if (scannerThread.compareAndSet(null, thread)) {
                    sys.attachThread(thread);
                    thread.start();
                }
            }
        });
    }

    /**
     * Runs the scan on the calling thread, then waits for the mutator tasks it queued; an
     * interrupt during the wait restores the thread's interrupt flag.
     */
    public void rescanForTest() {
        doRescan();
        try {
            sys.waitForCurrentTasksToComplete();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void doRescan() {
        try {
            final ISystemNode connections = getConnectionPoint(sys);
            /* Scans are repeated while the cable query reports a timeout, which is set if the scan may have
                been incomplete. The first attempts are quick; later attempts use a longer timeout.
             */
            Set<String> updatedCables = new HashSet<String>();
            // Retry schedule: four tries of 250 ms while totalWait is under 1000, then nine tries
            // of 1000 ms. That is at most 13 queries and 10000 ms of timeouts in all.
            int totalWait = 0;
            while (totalWait < 10000) {
                int timeout = totalWait < 1000 ? 250 : 1000;
                totalWait += timeout;
                final JtagCableList scanResult = queryCables(timeout);

                final List<JtagCable> replacementCables = scanResult.cables;

                Callable<List<JtagCable>> cableScan = new Callable<List<JtagCable>>() {
                    public List<JtagCable> call() throws Exception {
                        return mergeCables(connections, replacementCables);
                    }
                };

                SystemFutureTask<List<JtagCable>> cablesTask = new SystemFutureTask<List<JtagCable>>(
                        TaskPriority.MUTATOR, cableScan);
                SystemExecutor.addTaskIfNecessary(sys, cablesTask);
                // Blocks the scanner thread until the merge has run on the mutator, then uses the
                // merged list.
                List<JtagCable> cables = cablesTask.get();

                for (final JtagCable cable : cables) {
                    // updatedCables makes each cable name get its devices queried once per
                    // doRescan, even though retries return the same cables again; a cable first
                    // seen on a later retry is queried then.
                    if (updatedCables.contains(cable.getCableName())) {
                        continue;
                    }
                    updatedCables.add(cable.getCableName());

                    final List<JtagDevice> devices = queryCableDevices(cable);
                    if (devices != null) {
                        Callable<Void> deviceScan = new Callable<Void>() {
                            public Void call() throws Exception {
                                cable.mergeDevices(devices);
                                return null;
                            }
                        };

                        SystemFutureTask<Void> deviceTask = new SystemFutureTask<Void>(TaskPriority.MUTATOR, deviceScan);
                        // The device merge is queued without waiting, so the scan moves straight
                        // on to the next cable.
                        SystemExecutor.addTaskIfNecessary(sys, deviceTask);
                    }
                }

                // A query that did not time out ends the retries.
                if (!scanResult.timeout) {
                    break;
                }
            }
            SystemConsole.logInfo("Finished discovering JTAG connections");

        } catch (Exception e) {
            // Any exception ends the whole scan early; it is logged and not rethrown.
            SystemConsole.logSevere("Error while discovering JTAG connections", e);
        }
    }

    /**
     * A failure becomes an empty device list, so the cable still gets a merge with no devices;
     * only a null result from queryDevices skips the merge.
     */
    private static List<JtagDevice> queryCableDevices(JtagCable cable) {
        try {
            return cable.queryDevices();
        } catch (Exception e) {
            SystemConsole.logSevere(e.getMessage(), e);
            return Collections.emptyList();
        }
    }

    /**
     * Merge cables from a scan into the cable list. Must be called in the mutator thread.
     *
     * @param connections The connections parent node
     * @param replacementCables New canonical cables list
     * @return The merged cables list
     */
    List<JtagCable> mergeCables(ISystemNode connections, List<JtagCable> replacementCables) {
        Utility.assertRunningInEventThread(connections);
        // removed starts as every known cable, and each name seen in the scan is struck off, so
        // what remains has vanished. A known cable keeps its existing instance, and the scan's
        // object with the same name is dropped.
        List<JtagCable> removed = new LinkedList<JtagCable>(cablesByName.values());
        List<JtagCable> added = new ArrayList<JtagCable>(replacementCables.size());
        // If this cable is new, add it to the list. Otherwise, remember we've seen it this time
        for (JtagCable cable : replacementCables) {
            JtagCable exist = cablesByName.get(cable.getCableName());
            if (exist != null) {
                removed.remove(exist);
            } else {
                cablesByName.put(cable.getCableName(), cable);
                added.add(cable);
            }
        }

        // For all removed cables, remove them from the canonical list.
        for (JtagCable cable : removed) {
            cablesByName.remove(cable.getCableName());
        }

        // Inform listeners about changes
        connections.removeChildren(Collections.unmodifiableList(removed));
        // New cables are appended after the connections node's current children.
        connections.addChildren(connections.getChildren().size(), Collections.unmodifiableList(added));

        // A copy, so later merges do not change the list a caller holds.
        return new ArrayList<JtagCable>(cablesByName.values());
    }

    public boolean isInstalled() {
        return installed;
    }

    public void uninstall(ISystemConsole console) throws Exception {
        synchronized (this) {
            // The cable nodes are removed from the connection point before the map is cleared,
            // both while holding the lock on this.
            List<ISystemNode> nodes = new ArrayList<ISystemNode>(cablesByName.values());
            getConnectionPoint(console).removeChildren(nodes);
            cablesByName.clear();
        }
        sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections).removeNodeListener(listener);
        // identifyMenu is null when install never ran, as after installForTest.
        if (identifyMenu != null) {
            sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections).removeNodeListener(identifyMenu);
            identifyMenu = null;
        }
        installed = false;
    }

    protected static ISystemNode getConnectionPoint(ISystemConsole sys) {
        ISystemFilesystem fs = sys.getVirtualFilesystem();
        return fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections);
    }

    /**
     * Queries the cable list using the given timeout in msec for detecting new cables. Returns the cables found
     * and whether the query may have been incomplete because of a timeout.
     * <p/>
     * Called from an arbitrary thread.
     */
    protected abstract JtagCableList queryCables(int timeoutMs) throws Exception;

    /**
     * Result of one cable query; timeout true means the list may be incomplete, and doRescan
     * retries.
     */
    public static class JtagCableList {
        public final List<JtagCable> cables;
        public final boolean timeout;

        public JtagCableList(List<JtagCable> cables, boolean timeout) {
            this.cables = cables;
            this.timeout = timeout;
        }
    }
}
