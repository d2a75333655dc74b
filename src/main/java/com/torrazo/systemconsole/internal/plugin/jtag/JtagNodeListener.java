/*
 * Turns debug-marker nodes that appear under the node being listened to into service nodes:
 * processors, JTAG UARTs, JTAG PHYs, packet-to-master bridges and board-ID readers. For each added
 * link, childrenAdded reads the first debug type name, the version and the SLD instance, then
 * sends the node to one handler. The handlers build child SystemNodes, give them interfaces,
 * markers and HpathWranglers, and attach them under the SLD node. Most handlers then call
 * addServiceLinks, which registers one service-instance link per distinct service name. A child is
 * always attached before its links are added, since addServiceLinks looks up the ISystemFilesystem
 * through that child.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IHpathWrangler;
import com.torrazo.systemconsole.core.services.IJTAGDebug;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.internal.board.BoardIdReader;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.services.DebugChannelFactory;
import com.torrazo.systemconsole.internal.core.services.DebugConnectionDiscovery;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.plugin.jtag.oci.Nios2Processor;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JTAGDebugService;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JTAGPhy;
import com.torrazo.systemconsole.internal.plugin.jtag.phy.JtagPhy2;
import com.torrazo.systemconsole.internal.transaction.TransactoMasterChannelFactory;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.ByteStreamPacketChannel;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public final class JtagNodeListener implements ISystemNode.INodeListener {

    /**
     * childrenAdded compares these names against the first debug type name of each marker to
     * choose a handler.
     */
    public static final String OCI_DEBUGTYPE = "nios2_oci.jtag";
    public static final String SIGNALTAP_DEBUGTYPE = "signaltap.jtag";
    public static final String UART_DEBUGTYPE = "jtag_uart.jtag";
    static final String PHY_DEBUGTYPE = "jtag_phy.jtag";
    public static final String TRANSACTO_DEBUGTYPE = "altera_avalon_packets_to_master.in_stream";
    public static final String OCI_INTERNAL_DEBUGTYPE = "nios2_oci_internal.jtag";
    public static final String SYSTEM_MAX_ID_DEBUGTYPE = "altera_system_max_id.slv";
    public static final String SYSTEM_MAX_ID_VJ_DEBUGTYPE = "System_max_ID.vj";

    /**
     * The channel number handed to TransactoMasterChannelFactory for every master node this
     * listener creates.
     */
    static final int TRANSACTO_CHANNEL_NUMBER = 0;

    @Override
    public void childrenAdded(ISystemNode markerService, List<ISystemNode> added) {
        // Entries without an ISystemNode interface or an IDebugMarker are skipped silently, so
        // only marked SLD nodes reach the dispatch below.
        for (ISystemNode link : added) {
            ISystemNode sldNode = link.getInterface(ISystemNode.class);
            if (sldNode == null) {
                continue;
            }
            IDebugMarker marker = sldNode.getInterface(IDebugMarker.class);
            if (marker == null) {
                continue;
            }
            // A node that carries a slave factory offers the slave service, whatever its type.
            if (sldNode.getInterface(ISlaveChannelFactory.class, IInterfaceContext.Route.THIS) != null) {
                addServiceLinks(sldNode, Collections.<Class>singletonList(ISlaveChannelFactory.class));
            }
            // Only the first debug type name decides the handler; any further names on the marker
            // are ignored.
            String typeName = marker.getDebugTypeNames().get(0);
            String versionStr = marker.getDebugInformation().get(IDebugMarker.InfoKey.VERSION);
            // A missing VERSION or SLD_INSTANCE defaults to 0, and a value that is not a decimal
            // integer makes parseInt throw out of childrenAdded. For example, VERSION "1" sends a
            // PHY to the version-2 path in addJtagPhy.
            int version = (versionStr != null) ? Integer.parseInt(versionStr) : 0;
            String instanceStr = marker.getDebugInformation().get(IDebugMarker.InfoKey.SLD_INSTANCE);
            int instance = (instanceStr != null) ? Integer.parseInt(instanceStr) : 0;
            if (OCI_DEBUGTYPE.equals(typeName)) {
                // The boolean is the only difference between the OCI and internal-OCI branches.
                ISystemNode procNode = Nios2Processor.create(sldNode, instance, false);
                addServiceLinks(procNode);
            } else if (OCI_INTERNAL_DEBUGTYPE.equals(typeName)) {
                ISystemNode procNode = Nios2Processor.create(sldNode, instance, true);
                addServiceLinks(procNode);
            } else if (UART_DEBUGTYPE.equals(typeName)) {
                // The node is named after the instance, so SLD instance 2 gives "jtaguart_2". The
                // service gets a reference to this node before the node is attached.
                SystemNode uartNode = new SystemNode(String.format("jtaguart_%d", instance));
                uartNode.putInterface(IByteStreamChannelFactory.class, new JtagUartService(sldNode, uartNode));
                MarkerBuilder.putMarker(uartNode, AnnotationParser.getServiceName(IByteStreamChannelFactory.class));
                sldNode.addChild(uartNode);
                addServiceLinks(uartNode);
            } else if (PHY_DEBUGTYPE.equals(typeName)) {
                addJtagPhy(sldNode, version, instance);
            } else if (TRANSACTO_DEBUGTYPE.equals(typeName)) {
                // The SLD node itself is passed, and addTransacto only acts if that node already
                // carries an IDebugChannelFactory.
                addTransacto(sldNode);
            } else if (SYSTEM_MAX_ID_DEBUGTYPE.equals(typeName)) {
                BoardIdReader.nodeAdded(sldNode, false);
            } else if (SYSTEM_MAX_ID_VJ_DEBUGTYPE.equals(typeName)) {
                BoardIdReader.nodeAdded(sldNode, true);
            } else {
                // We don't understand the SLD type - that's OK. We don't want an exception here
            }
        }
    }

    @Override
    public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
        // No action required
    }

    /**
     * Version 0 gets the full set of byte-stream, packet and debug interfaces plus a marker probed
     * from the hardware. Any other version gets whatever JtagPhy2.create installs and no service
     * links from here.
     */
    private void addJtagPhy(ISystemNode sldNode, int version, int instance) {
        String phyName = String.format("phy_%d", instance);
        ISystemNode phyNode = new SystemNode(phyName);
        // This pattern, with an empty replacement, is the hierarchy-path rewrite attached to every
        // PHY node regardless of version.
        IHpathWrangler wrangler = new RegexpHpathWrangler("\\|(\\w+_)?altera_jtag_dc_streaming:.+\\|(\\w+_)?altera_jtag_streaming:.+\\|(\\w+_)?(altera_jtag_sld_node|altera_jtag_phy):.+\\|sld_virtual_jtag_basic:sld_virtual_jtag_component\\|sld_virtual_jtag_impl:sld_virtual_jtag_impl_inst$", "");
        phyNode.putInterface(IHpathWrangler.class, wrangler);
        if (version == 0) {
            addJtagPhyInterface(sldNode, phyNode);
            // The usage probe runs only after the interfaces are on phyNode and before the node is
            // attached.
            DebugConnectionDiscovery.ConnectionUsage usage = getJtagPhyUsage(sldNode, phyNode);
            IDebugMarker marker = DebugMarker.createForUsage(usage);
            // createForUsage may return null, in which case the PHY node is added without a debug
            // marker.
            if (marker != null) {
                phyNode.putInterface(IDebugMarker.class, marker);
            }
        } else {
            addJtagPhy2Interface(sldNode, phyNode);
        }
        sldNode.addChild(phyNode);
        // Links are added after addChild so that the filesystem lookup in addServiceLinks goes
        // through an attached node.
        if (version == 0) {
            addServiceLinks(phyNode);
        }
    }

    /**
     * Bulk factoring of logic for adding the JtagPhy interfaces to nodes.
     *
     * @param sldNode The SLD node representing this virtual JTAG component.
     * @param phyNode The JTAG PHY node to add the interfaces to.
     */
    public static void addJtagPhyInterface(ISystemNode sldNode, ISystemNode phyNode) {
        // One JTAGPhy instance is registered under both IByteStreamChannelFactory and JTAGPhy. The
        // packet factory is layered on it, and the debug channel factory is layered on the packet
        // factory, so pcf must be built first.
        JTAGPhy phy = new JTAGPhy(sldNode, phyNode);
        JTAGDebugService jtagDebug = new JTAGDebugService(sldNode);
        phyNode.putInterface(IByteStreamChannelFactory.class, phy);
        MarkerBuilder.putMarker(phyNode, AnnotationParser.getServiceName(IByteStreamChannelFactory.class));
        phyNode.putInterface(IJTAGDebug.class, jtagDebug);
        phyNode.putInterface(JTAGPhy.class, phy);
        IPacketChannelFactory pcf = ByteStreamPacketChannel.create(phy);
        phyNode.putInterface(IPacketChannelFactory.class, pcf);
        MarkerBuilder.putMarker(phyNode, AnnotationParser.getServiceName(IPacketChannelFactory.class));
        phyNode.putInterface(IDebugChannelFactory.class, new DebugChannelFactory(pcf));
    }

    /**
     * Determine a JTAG PHY's usage.
     *
     * @param sldNode The SLD node representing this virtual JTAG component.
     * @param phyNode The JTAG PHY node whose usage should be determined.
     * @return The JTAG PHY node's usage.
     */
    DebugConnectionDiscovery.ConnectionUsage getJtagPhyUsage(ISystemNode sldNode, ISystemNode phyNode) {
        // Any exception gives UNKNOWN after logging, including a missing IJtagChannelFactory. When
        // the probe fails, a lock that was taken is released and the channel is closed.
        DebugConnectionDiscovery.ConnectionUsage usage;
        // Every step sits in one try, so a null factory, a lock timeout, a scan error or an empty
        // read all fall through to UNKNOWN.
        try {
            IJtagChannelFactory jcf = sldNode.getInterface(IJtagChannelFactory.class);
            // Claims overlay register 3 on the SLD node for this short-lived channel.
            IJtagChannel channel = jcf.create(Collections.singletonList(new IJtagChannelFactory.JtagClaim(3, true)));
            // A one-byte direct buffer receives the single DR bit read below.
            ByteBuffer read = ByteBuffer.allocateDirect(1);
            try {
                // Waits up to 5000 for the lock; the inner finally unlocks only after a lock was
                // obtained.
                channel.lock(5000);
                try {
                    channel.accessOverlay(3, false);
                    // Selects overlay 3, then shifts one DR bit with nothing written, capturing it
                    // into read.
                    channel.accessDrAsync(1, null, read);
                } finally {
                    channel.unlock();
                }
            } finally {
                channel.close();
            }
            // flip moves the write position back to zero so get() returns the captured byte.
            read.flip();
            // Only the low bit counts: a captured 0x03 gives purpose 1, and 0x02 gives 0.
            int purpose = read.get() & 0x1;
            usage = DebugConnectionDiscovery.ConnectionUsage.valueOfPurpose(purpose);
        } catch (Exception e) {
            // The logger is taken from the SLD node and records only the exception message.
            Logger l = sldNode.getInterface(Logger.class);
            l.severe(e.getMessage());
            usage = DebugConnectionDiscovery.ConnectionUsage.UNKNOWN;
        }
        return usage;
    }

    /**
     * Addition of the JTAG PHY version 2 interfaces.
     *
     * @param sldNode The SLD node representing this virtual JTAG component.
     * @param phyNode The JTAG PHY node to add the interfaces to.
     */
    void addJtagPhy2Interface(ISystemNode sldNode, ISystemNode phyNode) {
        try {
            // A failure is logged and swallowed, so the PHY node is still attached by addJtagPhy
            // with whatever interfaces were set before the exception.
            JtagPhy2.create(sldNode, phyNode);
        } catch (Exception e) {
            Logger l = sldNode.getInterface(Logger.class);
            l.severe(e.getMessage());
        }
    }

    /**
     * Create the master system node for a transacto.
     *
     * @param phyNode A system node that owns an IDebugChannelFactory interface.
     */
    void addTransacto(ISystemNode phyNode) {
        // Without a debug channel factory on the node, no master node is created and nothing is
        // linked.
        IDebugChannelFactory dcf = phyNode.getInterface(IDebugChannelFactory.class);
        if (dcf == null) {
            return;
        }
        ISystemNode masterNode = new SystemNode("master");
        // The factory is bound to the SLD node and channel 0, not to masterNode.
        IMasterChannelFactory mcf = new TransactoMasterChannelFactory(phyNode, TRANSACTO_CHANNEL_NUMBER);
        masterNode.putInterface(IMasterChannelFactory.class, mcf);
        // The memory service wraps masterNode, so it depends on the master channel factory
        // registered on that same node.
        masterNode.putInterface(IMemoryService.class, new LegacyMemoryService(masterNode));
        MarkerBuilder.putMarker(masterNode, AnnotationParser.getServiceName(IMasterChannelFactory.class));
	// A wildcard marker with no further debug information is attached to the master node.
	IDebugMarker marker = DebugMarker.create("*", null, null);
	masterNode.putInterface(IDebugMarker.class, marker);
        // Two pattern-and-replacement pairs, both with empty replacements, are given to the
        // wrangler.
        IHpathWrangler wrangler = new RegexpHpathWrangler("\\|(\\w+_)?altera_jtag_avalon_master_pli_(off|on):.+\\|(\\w+_)?altera_jtag_avalon_master_jtag_interface_pli_(off|on):.+\\|(\\w+_)?altera_avalon_st_jtag_interface:.+$", "", "\\|(\\w+_)?altera_avalon_st_jtag_interface:jtag_phy_embedded_in_jtag_master.*$", "");
        masterNode.putInterface(IHpathWrangler.class, wrangler);
        // The master node is attached under the SLD node before its service links are registered.
        phyNode.addChild(masterNode);
        addServiceLinks(masterNode);
    }

    /**
     * Links every interface the node currently reports.
     */
    private static void addServiceLinks(ISystemNode node) {
        Collection<Class> ifaces = node.getAvailableInterfaces();
        addServiceLinks(node, ifaces);
    }

    /**
     * Several interface classes may map to the same service name; only the first in iteration
     * order gets a link. Classes with no service name are skipped.
     */
    private static void addServiceLinks(ISystemNode node, Collection<Class> ifaces) {
        ISystemFilesystem fs = node.getInterface(ISystemFilesystem.class);
        Set<String> added = new HashSet<String>();
        // Iterate over a copy so adding links can't cause a concurrent modification.
        ArrayList<Class> classes = new ArrayList<Class>(ifaces);
        for (Class c : classes) {
            String svcName = AnnotationParser.getServiceName(c);
            if (svcName != null && !added.contains(svcName)) {
                ServiceManager.addServiceInstanceLink(fs, node, c);
                added.add(svcName);
            }
        }
    }
}
