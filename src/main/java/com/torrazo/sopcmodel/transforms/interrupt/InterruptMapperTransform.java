package com.torrazo.sopcmodel.transforms.interrupt;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.interrupt.Interrupt;
import com.torrazo.sopcmodel.interrupt.InterruptConnection;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For every unexported interrupt receiver, add the IRQ mapper component between the receiver and its senders.
 */
@BeanElementAnnotation.Name("merlin_interrupt_mapper_transform")
public class InterruptMapperTransform extends SopcTransformStep {

    public InterruptMapperTransform(BeanElementClass<?> ec) {
        super((BeanElementClass<? extends SopcTransformStep>) ec);
    }

    /**
     * Created on the first call to create() and shared by all later calls.
     */
    private static BeanElementClass<InterruptMapperTransform> myElementClass = null;

    public static InterruptMapperTransform create() {
        if (myElementClass == null)
            myElementClass = BeanElementClass.create(InterruptMapperTransform.class);
        return myElementClass.newInstance();
    }

    // The interrupt mapper component name
    final static String INTERRUPT_MAPPER = "altera_irq_mapper";

    // The IRQ mapper component parameter for the number of receivers
    final static String NUM_RECEIVERS = "NUM_RCVRS";
    // The IRQ mapper component parameter for the width of the sender
    final static String SENDER_WIDTH = "SENDER_IRQ_WIDTH";
    // The IRQ mapper component parameter for the mapping
    final static String IRQ_MAP = "IRQ_MAP";

    // The interrupt mapper sender inteface name
    final static String MAPPER_SENDER = "sender";

    // The interrupt mapper receiver inteface name prefix
    final static String MAPPER_RECEIVER_PREFIX = "receiver";

    private static final String IRQNUMBER = "irqNumber";

    @Override
    public void doExecute(IMessageLogger logger) {
        IMutableSystem newSys = getSystem();
        EnsembleGraph eg = Utils.createGraph(newSys);

        // Get the unexported IRQ receivers
        for (IConnectionPoint receiver : getUnexportedReceivers(newSys)) {

            // Get the graph node for this connection point
            EnsembleGraph.ConnectionPointNode receiverNode = eg.getConnectionPointNode(receiver);
            // The connection nodes are the connections from the connection point
            List<EnsembleGraph.ConnectionNode> receiverConnectionNodes = receiverNode.getConnectionNodes();
            int numConnections = receiverConnectionNodes.size();
            boolean connected = numConnections > 0;

            String mapperName = TransformUtils.getUniqueModuleName(newSys, "irq_mapper");

            // Add a mapper component
            IModule mapper = Utils.addModule(INTERRUPT_MAPPER, getLibrarian(), mapperName, newSys, logger);
            // If a mapper cannot be added, the whole transform stops, and the remaining receivers
            // get no mapper.
            if (mapper == null)
                return;
            // The mapper's sender is sized to the receiver, not to the individual senders.
            int receiverWidth = getIrqWidth(receiver);

            if (connected) {
                // Set the value for NUM_RCVRS and remap existing connections
                mapper.setValue(NUM_RECEIVERS, numConnections);
                mapper.setValue(SENDER_WIDTH, receiverWidth);
                // Runs before the mapper's sender is connected, so the old direct connections are
                // gone by the time the receiver is attached to the mapper.
                remapReceiverConnections(mapper, receiverConnectionNodes, newSys, logger);

                // Connect the single mapper sender to the receiver
                IConnectionPoint mapperSender = ElementUtils.getConnectionPoint(mapper, MAPPER_SENDER);
                addConnection(receiver, mapperSender, newSys);
                // Clock and reset for the mapper come from the receiver it drives.
                connectIrqClock(mapperSender, receiver, newSys, logger);
                connectIrqResets(mapperSender, receiver, newSys, logger);
            } else {
                // No senders: add a mapper with an empty map
                mapper.setValue(IRQ_MAP, "");
                // No receiver interfaces and an empty map, but the mapper still drives the
                // receiver.
                mapper.setValue(NUM_RECEIVERS, 0);
                mapper.setValue(SENDER_WIDTH, receiverWidth);

                IConnectionPoint mapperSender = ElementUtils.getConnectionPoint(mapper, MAPPER_SENDER);
                addConnection(receiver, mapperSender, newSys);
                connectIrqClock(mapperSender, receiver, newSys, logger);
                connectIrqResets(mapperSender, receiver, newSys, logger);
            }
        }
    }

    /**
     * Clocks irqPoint from the clock source of the interrupt point next to it. If no source is
     * found, it logs a warning and leaves irqPoint's clock unconnected.
     */
    static void connectIrqClock(IConnectionPoint irqPoint, IConnectionPoint neighbourIrq, IMutableSystem newSys, IMessageLogger logger) {
        // Look for any clocks providing from the neighbouring sender

        // Use a logger that discards messages from the clock source lookup
        MessageLogger dummyLogger = MessageLogger.create();
        // The graph is rebuilt here so it includes components and connections added just before
        // this call.
        EnsembleGraph eg = Utils.createGraph(newSys);

        IConnectionPoint clockSource = Utils.getClockSource(neighbourIrq, eg, dummyLogger);
        if (clockSource == null) {
            // As a last ditch effort use the associated addressable point to look for clocks
            IConnectionPoint aap = ElementUtils.getValueOrNull(neighbourIrq, "associatedAddressablePoint", IConnectionPoint.class);
            if (aap != null)
                clockSource = Utils.getClockSource(aap, eg, dummyLogger);
        }

        if (clockSource == null){
          MessageUtils.warningF(logger,
                                neighbourIrq,
                                EMessageID.Other,
                                InterruptMessages.CANNOT_CONNECT_INTERRUPT_CLOCK,
                                ElementUtils.getConnectionPointFullName(irqPoint));
          return;
        }
        IConnectionPoint clockSink = ElementUtils.getAssociatedClock(irqPoint);
        newSys.addElement(ElementUtils.connectClock(clockSource, clockSink));
    }

    /**
     * Connects irqPoint's reset to every reset source of its neighbour. A null list means no
     * source was found and causes a warning. An empty list adds nothing and gives no warning.
     */
    static void connectIrqResets(IConnectionPoint irqPoint, IConnectionPoint neighbourIrq, IMutableSystem newSys, IMessageLogger logger) {
        // Look for any resets providing from the neighbouring sender

        EnsembleGraph eg = Utils.createGraph(newSys);
        List<IConnectionPoint> resetSources = Utils.getSourcesForAssociatedReset(neighbourIrq, eg);
        if (resetSources == null) {
            // As a last ditch effort use the associated addressable point to look for resets
            IConnectionPoint aap = ElementUtils.getValueOrNull(neighbourIrq, "associatedAddressablePoint", IConnectionPoint.class);
            if (aap != null)
                resetSources = Utils.getSourcesForAssociatedReset(aap, eg);
        }

        // No reset source was found on either the neighbour IRQ or the associated addressable point.
        if (resetSources == null) {
            MessageUtils.warningF(logger, neighbourIrq, EMessageID.Other, InterruptMessages.CANNOT_CONNECT_INTERRUPT_RESET,
                    ElementUtils.getConnectionPointFullName(irqPoint));
            return;
        }


        // Connecting one reset to a target can result in multiple connections

        IConnectionPoint resetSink = Utils.getAssociatedReset(irqPoint);
        // One connection is added for each source, so several resets can drive the same sink.
        for (IConnectionPoint resetSource : resetSources) {
            // Connect the source to the sink
            IConnection resetLink = ElementUtils.connectReset(resetSource, resetSink);
            newSys.addElement(resetLink);
        }
    }

    /**
     * Receiver interface i takes connection i. A connection with no sender is skipped after an
     * error, which leaves receiver i unconnected and out of the map while NUM_RCVRS still counts
     * it.
     */
    private void remapReceiverConnections(IModule mapper, List<EnsembleGraph.ConnectionNode> receiverConnectionNodes, IMutableSystem newSys, IMessageLogger logger) {

        // Insertion order keeps the map string in ascending receiver order.
        Map<Integer, Integer> receiverToSenderMap = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i < receiverConnectionNodes.size(); i++) {
            EnsembleGraph.ConnectionNode connectionNode = receiverConnectionNodes.get(i);
            IConnection connection = connectionNode.getConnection();
            IConnectionPoint sender = connection.getEnd();

            if (sender == null) {
                MessageUtils.errorF(logger, connection, EMessageID.Other,
                  InterruptMessages.MALFORMED_CONNECTION);
                continue;
            }

            IConnectionPoint mapperReceiver = ElementUtils.getConnectionPoint(mapper, MAPPER_RECEIVER_PREFIX + i);
            // Every connection must carry irqNumber. A missing value cannot be unboxed to int and
            // throws.
            int irqNumber = connection.getValue(IRQNUMBER, int.class);

            receiverToSenderMap.put(i, irqNumber);
            addConnection(mapperReceiver, sender, newSys);
            newSys.removeElement(connection);
        }

        mapper.setValue(IRQ_MAP, createIrqMap(receiverToSenderMap));
    }

    /**
     * Builds "receiver:bit" pairs separated by commas. For example, {0→3, 1→5} gives "0:3,1:5". An
     * empty map gives "".
     */
    private static String createIrqMap(Map<Integer, Integer> senderBitMap) {
        String irqMap = "";
        for (Integer receiver : senderBitMap.keySet()) {
            Integer senderBit = senderBitMap.get(receiver);

            String segment = receiver + ":" + senderBit;
            irqMap += segment;
            irqMap += ",";
        }

        // Without this check, substring(0, -1) would throw on an empty map.
        if (irqMap.isEmpty())
            return irqMap;

        // Strip any trailing comma
        return irqMap.substring(0, irqMap.length() - 1);
    }

    private void addConnection(IConnectionPoint receiver, IConnectionPoint sender, IMutableSystem newSys) {
        InterruptConnection newConnection = InterruptConnection.create();
        newConnection.setStart(receiver);
        newConnection.setEnd(sender);
        newSys.addElement(newConnection);
    }

    /**
     * A point may use the active-high or the active-low role, so the wider one is taken. For
     * example, widths 1 and 32 give 32.
     */
    static int getIrqWidth(IConnectionPoint irq) {
        int irqW = ElementUtils.getPortWidthByRole(irq, Interrupt.IRQ);
        int irqnW = ElementUtils.getPortWidthByRole(irq, Interrupt.IRQ_N);
        return Math.max(irqW, irqnW);
    }

    /**
     * Return unexported interrupt receivers.
     * @param sys the system.
     * @return the list of receivers.
     */
    private List<IConnectionPoint> getUnexportedReceivers(IImmutableSopcSystem sys) {
        List<IConnectionPoint> receivers = new ArrayList<IConnectionPoint>();
        for (IModule module : sys.getModules()) {
            for (IConnectionPoint cp : module.getConnectionPoints()) {
                boolean interrupt = "interrupt".equals(cp.getType());
                // Receivers are the start points of interrupt connections.
                boolean receiver = cp.isStart();
                // Exported receivers are left alone; their senders lie outside this system.
                boolean exported = Utils.isExported(cp, sys);
                if (interrupt && receiver && !exported)
                    receivers.add(cp);
            }
        }
        return receivers;
    }
}
