/*
 * Groups cable parts into boards by serial number and publishes each board as a node under the
 * boards connection point. createAndInstall registers the manager at the connections point and
 * listens to the cable-part service node. Each added link reaches cablePartAdded, which wraps the
 * part, files it under its serial, and attaches it to the board already holding that serial or to
 * a new numbered board. Removal runs through a cleanup task on the part's node, which detaches the
 * part and drops the board once it is empty. After each change the board recomputes its type ids
 * and republishes a debug marker named after them.
 */
package com.torrazo.systemconsole.designs.internal.board;

import com.torrazo.systemconsole.core.IBoard;
import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoardManager {

    private final ISystemConsole sys;
    /**
     * Maps a serial to the parts carrying it; a list is removed once empty, so any stored list has
     * a first element whose board is the board for that serial.
     */
    private final Map<String, List<PartNodeInfo>> serials = new LinkedHashMap<>();
    /**
     * Both counters are pre-incremented, so the first ids are 1, and ids are never reused after
     * removal.
     */
    private int partId;
    private int boardId;
    private final List<BoardNodeInfo> boards = new ArrayList<>();

    public static void createAndInstall(ISystemConsole sys) {
        ISystemFilesystem fs = sys.getVirtualFilesystem();
        ISystemNode cablePartSvcNode = ServiceManager.findServiceTypeNode(fs, ICablePart.class);
        BoardManager bm = new BoardManager(sys);
        {
            ISystemNode connPoint = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections);
            // Installed before the listener is attached, so the manager is already reachable when
            // the first part arrives.
            connPoint.putInterface(BoardManager.class, bm);
        }
        {
            ISystemNode.INodeListener dl = bm. new CablePartListener();
            AbstractNodeListener.attach(cablePartSvcNode, dl);
        }
    }

    BoardManager(ISystemConsole sys) {
        this.sys = sys;
    }

    private final class CablePartListener implements ISystemNode.INodeListener {

        @Override
        public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
            for (ISystemNode link : added) {
                // Each service child is a link whose ISystemNode interface points at the real
                // cable-part node; links without one are ignored.
                ISystemNode cpNode = link.getInterface(ISystemNode.class);
                if (cpNode == null) {
                    continue;
                }
                cablePartAdded(cpNode);
            }
        }

        @Override
        public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
        }
    }

    void cablePartAdded(ISystemNode cpNode) {
        final ICablePart cablePart = cpNode.getInterface(ICablePart.class);
        if (cablePart == null) {
            return;
        }

        // The counter keeps wrapper names unique even when parts share a node name, for example
        // "name#3" and "name#4".
        final PartNodeInfo pi = new PartNodeInfo(cablePart, cpNode, ++partId);
        cpNode.addCleanupTask(new Runnable() {
            @Override
            public void run() {
                cablePartRemoved(pi);
            }
        });
        cpNode.addNodeListener(new BoardNodeListener(pi));

        Set<BoardNodeInfo> boardMatch = new LinkedHashSet<>();
        String serial = pi.serial;
        // A part with a null serial is never filed, so it always gets a board of its own.
        if (serial != null) {
            List<PartNodeInfo> serialParts = serials.get(serial);
            if (serialParts != null) {
                // A stored list is never empty, so get(0) is safe, and its board is the one the
                // new part joins.
                boardMatch.add(serialParts.get(0).board);
            } else {
                serialParts = new ArrayList<>();
                serials.put(serial, serialParts);
            }
            serialParts.add(pi);
        }

        ISystemNode boardsNode = sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.boards);
        final BoardNodeInfo board;
        if (boardMatch.isEmpty()) {
            board = new BoardNodeInfo(++boardId);
            boards.add(board);
            boardsNode.addChild(board.node);
        } else {
            // Merging keeps the first board in insertion order, moves every other board's child
            // nodes and parts into it, then removes the emptied boards.
            if (boardMatch.size() > 1) {
                Iterator<BoardNodeInfo> it = boardMatch.iterator();
                board = it.next();
                it.remove();

                while (it.hasNext()) {
                    BoardNodeInfo other = it.next();

                    List<ISystemNode> childNodes = new ArrayList<>(other.node.getChildren());
                    other.node.removeChildren(childNodes);
                    board.node.addChildren(board.node.getChildren().size(), childNodes);

                    for (PartNodeInfo op : other.pis) {
                        board.pis.add(op);
                        op.board = board;
                    }
                    boards.remove(other);
                    boardsNode.removeChildren(Collections.singletonList(other.node));
                }
            } else {
                board = boardMatch.iterator().next();
            }
        }
        // The part must be in pis before updateNameAndType, which derives the ids from pis.
        board.pis.add(pi);
        pi.board = board;
        cablePart.setBoard(board);
        board.node.addChild(pi.node);
        board.updateNameAndType();
    }

    void cablePartRemoved(final PartNodeInfo pi) {
        // Assumes the part is still attached; it is called from the cleanup task registered in
        // cablePartAdded.
        BoardNodeInfo board = pi.board;
        board.node.removeChildren(Collections.singletonList(pi.node));
        board.pis.remove(pi);
        pi.board = null;

        String serial = pi.serial;
        List<PartNodeInfo> serialParts = serials.get(serial);
        if (serialParts != null) {
            serialParts.remove(pi);
            if (serialParts.isEmpty()) {
                serials.remove(serial);
            }
        }

        // An empty board is dropped from both the list and the node tree, and its id is not
        // reused.
        if (board.pis.isEmpty()) {
            boards.remove(board);
            ISystemNode boardsNode = sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.boards);
            boardsNode.removeChildren(Collections.singletonList(board.node));
        } else {
            board.updateNameAndType();
        }
    }

    static class PartNodeInfo {

        /**
         * Weak, so the manager does not keep a part alive; readers skip cleared references.
         */
        final WeakReference<ICablePart> ref;
        final SystemNode node;
        final String serial;
        BoardNodeInfo board;

        PartNodeInfo(final ICablePart part, ISystemNode cpNode, int id) {
            ref = new WeakReference<>(part);
            node = new SystemNode(String.format("%s#%d", cpNode.getName(), id));
            // The wrapper node exposes the cable-part node as its ISystemNode interface, in the
            // same form as the service links.
            node.putInterface(ISystemNode.class, cpNode);
            // Captured once, so a later change to the part's serial does not move it between
            // boards.
            serial = part.getSerial();
        }

        public void dispose() {
            ref.clear();
        }
    }

    static class BoardNodeInfo implements IBoard {

        final int id;
        final ISystemNode node;
        final List<PartNodeInfo> pis = new ArrayList<>();
        private ICablePart.BoardTypeIds boardIds;

        public BoardNodeInfo(int id_) {
            this.id = id_;
            node = new SystemNode(Integer.toString(id));
            node.putInterface(IBoard.class, this);
        }

        @Override
        public ISystemNode getNode() {
            return node;
        }

        /**
         * Returns an unmodifiable snapshot of the live parts, skipping any whose reference has
         * been cleared.
         */
        public synchronized List<ICablePart> getCableParts() {
            List<ICablePart> parts = new ArrayList<>(pis.size());
            for (PartNodeInfo pi : pis) {
                ICablePart part = pi.ref.get();
                if (part != null) {
                    parts.add(part);
                }
            }
            return Collections.unmodifiableList(parts);
        }

        void updateNameAndType() {
            ICablePart.BoardTypeIds ids = null;
            // Takes the first non-null ids from a live part; once ids is set, later parts are not
            // queried.
            for (PartNodeInfo pi : pis) {
                ICablePart part = pi.ref.get();
                if (part == null) {
                    continue;
                }
                if (ids == null) {
                    ids = part.getBoardTypeIds();
                }
            }

            // Fallback: uses the first part whose serial matches a BoardList template.
            if (ids == null) {
                for (PartNodeInfo pi : pis) {
                    BoardList.BoardInfo info = BoardList.lookupSerial(pi.serial);
                    if (info != null) {
                        ids = new ICablePart.BoardTypeIds(info.getMfgCode(), info.getTypeCode());
                        break;
                    }
                }
            }

            // Nothing was known before and nothing is known now, so there is nothing to publish or
            // withdraw.
            if (ids == null && boardIds == null) {
                return;
            }

            // When ids is null but boardIds is not, execution continues so the old marker is
            // withdrawn.
            if (ids != null && ids.equals(boardIds)) {
                // no change
                return;
            }

            // May be null, for example before the node is attached; in that case only the node's
            // interface is updated and no service links change.
            ISystemFilesystem fs = node.getInterface(ISystemFilesystem.class, IInterfaceContext.Route.ROOT);
            if (boardIds != null) {
                if (fs != null) {
                    ServiceManager.removeServiceInstanceLinks(fs, Collections.singletonList(node));
                }
                node.putInterface(IDebugMarker.class, null);
            }

            boardIds = ids;
            if (boardIds != null) {
                // For manufacturer 6 and board 1 this gives "board.6.1".
                String typeName = String.format("board.%d.%d", ids.getManufacturerId(), ids.getBoardId());

                Map<IDebugMarker.InfoKey, String> infoMap = new EnumMap<>(IDebugMarker.InfoKey.class);
                infoMap.put(IDebugMarker.InfoKey.TYPE_NAME, typeName);
                IDebugMarker marker = DebugMarker.create(Collections.<String, String>emptyMap(), infoMap);
                node.putInterface(IDebugMarker.class, marker);
                if (fs != null) {
                    ServiceManager.addServiceInstanceLink(fs, node, IDebugMarker.class);
                }
            }
        }
    }

    static class BoardNodeListener implements ISystemNode.INodeListener2 {

        private final PartNodeInfo pi;

        public BoardNodeListener(PartNodeInfo pi_) {
            this.pi = pi_;
        }


        @Override
        public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
        }

        @Override
        public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
        }

        @Override
        public void nodeChanged(ISystemNode node, Object change) {
            // Only a change to the ICablePart interface triggers a recompute of the board's type.
            if (change == ICablePart.class) {
                pi.board.updateNameAndType();
            }
        }
    }
}
