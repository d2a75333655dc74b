/*
 * Represents one TAP position on an AJI cable chain, built from identity data that has already
 * been queried: device ID, IR length, feature bits, ident ROM, usercode and node IDs. The
 * constructor registers a channel factory for the device itself and, where debug type names exist,
 * a debug marker. Channels are opened through openNode, which encodes claims into longs and
 * records each channel by weak reference. doFreeze closes the recorded channels, and openNode
 * refuses new ones while the device is frozen; both run under the instance lock. mergeFrom copies
 * identity data from a rescanned replacement into this instance.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.agentlist.AgentList;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.services.RescanSource;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagDevice;
import com.torrazo.systemconsole.internal.plugin.jtag.NodeInfo;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AJIDevice extends JtagDevice {
    private final AJICable cable;
    private final int tapPosition;
    
    /**
     * Identity fields are not final because mergeFrom overwrites them with a replacement's values.
     */
    private int deviceId;
    
    private int irLength;
    private int features;
    private int hubIrLength;

    private BigInteger identRom; // Prefixed with a zero sign byte, big-endian.

    private int usercode;
    private int[] nodeIds;
    /**
     * A failure stored at construction; queryNodes rethrows it instead of returning nodes.
     */
    private Exception nodeException;

    /**
     * Feature bit tested by isHubPossible.
     */
    private static final int AJI_DEVFEAT_POSSIBLE_HUB = 0x4;

    
    AJIDevice(AJICable cable, int tapPosition) {
        // Defaults are device ID 0, IR length 10, no name, hub IR length -1, no features, no ident
        // ROM, usercode -1, no nodes and no error, so the name becomes "00000000@" followed by
        // tapPosition + 1.
        this(cable, tapPosition, 0, 10, null, -1, 0, null, -1, null, null);
    }
    
    /**
     * Creates a device from already queried information.
     * 
     * @param deviceId
     * @param irLength
     * @param features 
     * @param identRom 
     * @param usercode 
     */
    AJIDevice(
            AJICable cable, int tapPosition, 
            int deviceId, int irLength, String name, int hubIrLength, int features, 
            byte[] identRom, int usercode,
            int[] nodeIds, Exception e) {
        // Two names are built: the first has no cable details because its cable name is null, and
        // the second appends port, type and server parts taken from the cable name.
        super(
                cable, defaultDeviceName(null, name, deviceId, tapPosition),
                defaultDeviceName(cable.getCableName(), name, deviceId, tapPosition)
                );
        this.cable = cable;
        this.tapPosition = tapPosition;

        this.deviceId = deviceId;
        this.irLength = irLength;
        this.hubIrLength = hubIrLength;
        this.features = features;
        if (identRom != null) {
            // Prepend a zero byte so the resulting value is never negative.
            byte[] newIr = new byte[identRom.length + 1];
            for (int i = 1; i <= identRom.length; i++) {
                newIr[i] = identRom[i - 1];
            }

            // For example, a one-byte ROM {0xFF} becomes {0x00, 0xFF}, which reads as 255 rather
            // than -1.
            this.identRom = new BigInteger(newIr);
        }
        
        this.usercode = usercode;
        this.nodeIds = nodeIds;
        this.nodeException = e;
        // Passes the converted value, so a null ROM stays null in the base class.
        super.updateIds(deviceId, usercode, this.identRom);
        
        // Node position -1 with encoded ID 0 addresses the device itself, so openNode limits its
        // overlay claims to the safe hub values.
        putInterface(IJtagChannelFactory.class, new AJIJtagChannelFactory(this, -1, 0));
        MarkerBuilder.putMarker(this,
                AnnotationParser.getServiceName(IJtagChannelFactory.class));
        // No marker is added when the device has no debug type names.
        IDebugMarker marker = createMarker(deviceId, features);
        if (marker != null) {
            putInterface(IDebugMarker.class, marker);
        }
    }

    private static IDebugMarker createMarker(int deviceId, int features) {
        List<String> dbgTypeNames = getDebugTypeNames(deviceId, features);
        if (dbgTypeNames.isEmpty()) {
            return null;
        }
        Map<IDebugMarker.InfoKey, String> infoMap = new EnumMap<IDebugMarker.InfoKey, String>(
                IDebugMarker.InfoKey.class);
        infoMap.put(IDebugMarker.InfoKey.TYPE_NAME,
                DebugMarker.combineTypeNames(dbgTypeNames));
        return DebugMarker.create(Collections.emptyMap(), infoMap);
    }

    // Only debuggable devices get debug type names
    private static List<String> getDebugTypeNames(int deviceId, int features) {
        List<String> ret = new ArrayList<String>();
        // Feature bit 0x8 marks an SDM config interface
        if ((features & 8) != 0) {
            ret.add("sdmconfig.jtag");
        }

        // The SDM name and an agent name can both be present; createMarker joins them into one
        // type name.
        AgentList.AgentInfo ai = AgentList.getJtagAgentInfo(deviceId);
        if (ai != null) {
            ret.add(ai.getDebugTypeName());
        }
        return ret;
    }

    private static String defaultDeviceName(String cableName, String deviceName, int deviceId, int tapPosition){
        StringBuilder sb = new StringBuilder();
        //if there is a valid device name, use it. Otherwise use the id.
        if (deviceName != null) {  
            sb.append(deviceName);
        } else {
            // For example, device ID 0x020F30DD at tapPosition 0 with no name gives "020F30DD@1".
            sb.append(String.format("%08X", deviceId));
        }
        //append the tapPosition
        sb.append('@').append((tapPosition + 1));
        
        // Cable details are only appended when a cable name is given.
        if (cableName != null) {
            AJIConnectionProvider.CableNameParts parts = AJIConnectionProvider.splitCableName(cableName);
            if (parts.port != null) {
                sb.append('#').append(parts.port);
            }            
            // The cable type is left out for USB-Blaster types, or when it only repeats the port.
            if (!parts.type.startsWith("USB-Blaster") && !parts.type.equals(parts.port)) {
                sb.append('#').append(parts.type);
            }
            // A local server is left out of the name.
            if (parts.server != null && !parts.server.equals("localhost")) {
                sb.append('#').append(parts.server);
            }
        } 
        // Slashes are not allowed in the name, so they are replaced.
        return sb.toString().replace('/', '|');
    }

    @Override
    protected void mergeFrom(JtagDevice replacement) {
        // A replacement that is not an AJIDevice leaves this device unchanged.
        if (replacement instanceof AJIDevice) {
            AJIDevice ajiReplace = (AJIDevice)replacement;
            this.deviceId = ajiReplace.deviceId;
            this.irLength = ajiReplace.irLength;
            this.features = ajiReplace.features;
            this.hubIrLength = ajiReplace.hubIrLength;
            this.nodeIds = ajiReplace.nodeIds;
            this.nodeException = ajiReplace.nodeException;
            this.identRom = ajiReplace.identRom;
            this.usercode = ajiReplace.usercode;
            // The base class IDs are refreshed after the fields are swapped, so both agree.
            super.updateIds(deviceId, usercode, identRom);
        }
    }

    @Override
    protected List<NodeInfo> queryNodes() throws Exception {
        if (nodeException != null) {
            throw nodeException;
        }
        NodeInfo[] nodes = getNodes();
        // The list has a fixed size and wraps new NodeInfo objects, which getNodes builds on each
        // call.
        return Arrays.asList(nodes);
    }
    
    public AJICable getCable() {
        return cable;
    }
    
    @Override
    public String getCableName() {
        return cable.getCableName();
    }
    
    @Override
    public int getTapPosition() {
        return tapPosition;
    }

    @Override
    public int getDeviceID() {
        return deviceId;
    }

    @Override
    public int getIrLength() {
        return irLength;
    }

    @Override
    public boolean isHubPossible() {
        return (features & AJI_DEVFEAT_POSSIBLE_HUB) != 0;
    }
    
    /*
     * Publishing is only allowed when duplicate cables are allowed for testing.
     */
    @Override
    public boolean isOkToPublish() {
        return AJICable.allowDuplicateCablesForTest();
    }

    BigInteger getIdentRom() {
        return identRom;
    }
    
    @Override
    public int getUsercode() {
        return usercode;
    }

    public int getHubIrLength() {
        return hubIrLength;
    }

    public int getFeatures() {
        return features;
    }
    
    @Override
    public String toString() {
        String nm = String.format("@%d: %s (0x%08X)", tapPosition+1, getName(),
                deviceId & 0xFFFFFFFFL);
        return nm;
    }
    
    public NodeInfo[] getNodes() {
        // A null nodeIds gives an empty array rather than an error.
        int length = (nodeIds != null) ? nodeIds.length : 0;
        NodeInfo[] nodes = new NodeInfo[length];
        for (int i = 0; i < length; i++) {
            NodeInfo node = NodeInfo.create(nodeIds[i], this);
            // Each node's factory carries its index and its encoded form, cast to int, and these
            // are later passed to openNode.
            node.putInterface(IJtagChannelFactory.class, new AJIJtagChannelFactory(this, i, (int)node.getEncodedForm()));
            MarkerBuilder.putMarker(node, 
                    AnnotationParser.getServiceName(IJtagChannelFactory.class));
            node.putInterface(RescanSource.class, RescanSource.SOURCE);
            nodes[i] = node;            
        }
        return nodes;
    }
    
    @Override
    protected void doFreeze() {
        // Copy the list while holding the lock
        List<WeakReference<AJIChannel>> refs;
        
        // The snapshot and clear happen under the same lock that openNode and channelClosed use,
        // while the closing is done outside the lock.
        synchronized (this) {
            refs = new ArrayList<WeakReference<AJIChannel>>(openChannels);
            openChannels.clear();
        }
        
        Exception e = new ChannelException("Device being reprogrammed");
        for (WeakReference<AJIChannel> ref : refs) {
            AJIChannel chan = ref.get();
            // The channel may already have been garbage collected, in which case its reference is
            // null and it is skipped.
            if (chan != null) {
                chan.closeWithException(e);
            }
        }
    }
    
    @Override
    public IJtagChannel openIdentChannel() throws ChannelException,
            InterruptedException {
        if (getIdentRom() == null) {
            throw new ChannelException("Ident rom not available");
            }

        IJtagChannelFactory.JtagClaim romClaim = new IJtagChannelFactory.JtagClaim(0, true);
        IJtagChannelFactory.JtagClaim identMixerClaim = new IJtagChannelFactory.JtagClaim(5, true);
        IJtagChannelFactory.JtagClaim identContribClaim = new IJtagChannelFactory.JtagClaim(6, false);
        List<IJtagChannelFactory.JtagClaim> claims = Arrays.asList(romClaim, identMixerClaim,
                identContribClaim);
        // Opens on the device itself (position -1, ID 0) with a 10000 ms timeout.
        return openNode(-1, 0, claims, 10000);
    }
    
    AJIChannel openNode(int nodePos, int encodedNodeId, List<IJtagChannelFactory.JtagClaim> claims,
            int timeout) throws ChannelException, InterruptedException {

        if ((claims == null) || claims.isEmpty()) {
            throw new IllegalArgumentException(
                    "Must provide claims to use JTAG");
        }

        // Convert claims to array of encoded longs
        long[] encodedClaims = new long[claims.size()];

        boolean hasOverlayClaim = false;

        for (int i = 0; i < claims.size(); i++) {
            IJtagChannelFactory.JtagClaim claim = claims.get(i);
            // Masking stops a negative number from sign-extending, so it stays in the low 32 bits
            // and leaves bits 60 and 62 free for flags; for example, -1 becomes
            // 0x00000000FFFFFFFF.
            long ec = (claim.getNumber() & 0xFFFFFFFFL); // Unchecked widen

            switch (claim.getType()) {
            case IR:
                ec |= IR_CLAIM;
                break;

            default:
                // On the hub itself only a few overlay values may be claimed
                if (encodedNodeId == 0) {
                    // The cast drops the flag bits, but none are set yet because SHARED_CLAIM is
                    // added afterwards.
                    if (!isSafeHubInstruction((int) ec)) {
                        throw new IllegalArgumentException("Only safe hub overlays may be claimed");
                    }
                } 
                hasOverlayClaim = true;
                break;
            }
            if (claim.isShared()) {
                ec |= SHARED_CLAIM;
            }
            encodedClaims[i] = ec;
        }

        // Must have more claims than just IR
        if ((encodedNodeId != 0) && !hasOverlayClaim) {
            throw new IllegalArgumentException(
                    "Must provide at least one node claim to open a node");
        }

        AJIChannel chan;
        synchronized (this) {
            // The frozen check and the registration share the lock that doFreeze uses, so each
            // channel is either in the freeze snapshot or refused here.
            if (isFrozen()) {
                throw new ChannelException("Device being reprogrammed");
            }
            chan = AJIChannel.create(this, nodePos, encodedNodeId, encodedClaims, timeout);
            openChannels.add(chan.getRef());
        }

        return chan;
    }
    
    // Hub overlay values that may be claimed without opening a node
    private boolean isSafeHubInstruction(int value) {
        switch (value) {
        case 0x00 :
        case 0x04 :
        case 0x05 :
        case 0x06 :
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Flag bits sit far above the 32-bit claim number, so the two can never overlap.
     */
    private static final long IR_CLAIM = 1L << 60;
    private static final long SHARED_CLAIM = 1L << 62;
    
    /**
     * Lets a closing channel remove its own reference from the registry under the device lock.
     */
    synchronized void channelClosed(AJIChannel chan) {
        openChannels.remove(chan.getRef());
    }
    
    /**
     * Weak references let channels be garbage collected while still listed; access is guarded by
     * this device's monitor.
     */
    private final List<WeakReference<AJIChannel>> openChannels =
         new LinkedList<WeakReference<AJIChannel>>();

}
