package com.torrazo.sopcmodel.transforms.interrupt;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.interrupt.InterruptConnection;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.List;

/**
 * For any interrupt where the number of connections is greater than one, add the Enhanced IRQ fanout component.
 */
@BeanElementAnnotation.Name("merlin_interrupt_fanout_transform")
public class InterruptFanoutTransform extends SopcTransformStep {

    /**
     * The cast is unchecked; the element class passed in is expected to describe this transform.
     */
    public InterruptFanoutTransform(BeanElementClass<?> ec) {
        super((BeanElementClass<? extends SopcTransformStep>) ec);
    }

    // The interrupt fanout component name
    final static String INTERRUPT_FANOUT = "altera_irq_fanout";
    // The fanout component sender interface name
    final static String FANOUT_SENDER = "sender";
    // The fanout component receiver interface
    final static String FANOUT_RECEIVER = "receiver";
    /**
     * Parameter giving the number of sender interfaces on the fanout, named sender0, sender1 and
     * so on.
     */
    final static String FANOUT_NUMSENDERS = "NUM_SENDERS";
    private static final String IRQNUMBER = "irqNumber";

    @Override
    public void doExecute(IMessageLogger logger) {
        IMutableSystem newSys = getSystem();
        EnsembleGraph eg = Utils.createGraph(newSys);

        // We want to find every IRQ sender where the number of IRQ connections is greater than one

        // Get the IRQ senders
        List<IConnectionPoint> irqSenders = Utils.getConnectionPoints("interrupt", false, newSys);

        for (IConnectionPoint irqSender : irqSenders) {
            int fanoutCount = getConnectionNodes(irqSender, eg).size();
            // A sender with zero or one connection is left unchanged; only real fanout gets a
            // component.
            boolean hasFanout = fanoutCount > 1;
            if (hasFanout) {
                addFanoutComponent(irqSender, eg, newSys, logger);
            }
        }
    }


    /**
     * Puts a fanout between one sender and all of its receivers. Each receiver keeps its
     * irqNumber, and the original sender then drives only the fanout's receiver interface.
     */
    private void addFanoutComponent(IConnectionPoint irqSender, EnsembleGraph eg, IMutableSystem newSys, IMessageLogger logger) {
        String name = TransformUtils.getUniqueModuleName(newSys, "irq_fanout");

        // Add a fanout component
        IModule fanout = Utils.addModule(INTERRUPT_FANOUT, getLibrarian(), name, newSys, logger);

        // Set the value for NUM_SENDERS and remap existing connections
        List<EnsembleGraph.ConnectionNode> connectionNodes = getConnectionNodes(irqSender, eg);
        // For example, a sender wired to three receivers gives NUM_SENDERS = 3, and those
        // receivers move to sender0, sender1 and sender2.
        int fanoutCount = connectionNodes.size();
        fanout.setValue(FANOUT_NUMSENDERS, fanoutCount);

        // Plug the fanout between the sender and the receiver
        // Remap existing connections onto the output port
        remapExistingConnections(irqSender, fanout, eg, newSys);

        // Connect the single fanout receiver to the sender
        IConnectionPoint receiver = ElementUtils.getConnectionPoint(fanout, FANOUT_RECEIVER);
        addConnection(receiver, irqSender, newSys);
        // The fanout's receiver side is clocked and reset from the domain of the sender it now
        // listens to.
        InterruptMapperTransform.connectIrqClock(receiver, irqSender, newSys, logger);
        InterruptMapperTransform.connectIrqResets(receiver, irqSender, newSys, logger);
    }

    /**
     * In interrupt connections the start is the receiving point and the end is the sending point.
     */
    private void addConnection(IConnectionPoint receiver, IConnectionPoint sender, IMutableSystem newSys) {
        InterruptConnection newConnection = InterruptConnection.create();
        newConnection.setStart(receiver);
        newConnection.setEnd(sender);
        newSys.addElement(newConnection);
    }

    /**
     * The n-th connection in the graph's list moves to interface "sender" + n, so this list must
     * be in the same order and have the same length as the one used to set NUM_SENDERS.
     */
    private void remapExistingConnections(IConnectionPoint irqSender, IModule fanout, EnsembleGraph eg, IMutableSystem newSys) {

        List<EnsembleGraph.ConnectionNode> connectionNodes = getConnectionNodes(irqSender, eg);
        int count = 0;
        for (EnsembleGraph.ConnectionNode cNode : connectionNodes) {
            IConnection oldConnection = cNode.getConnection();
            // Every connection must carry irqNumber. A missing value cannot be unboxed to int and
            // throws.
            int irqNumber = oldConnection.getValue(IRQNUMBER, int.class);
            IConnectionPoint receiver = oldConnection.getStart();
            IConnectionPoint fanoutSender = ElementUtils.getConnectionPoint(fanout, FANOUT_SENDER + count);

            // Remove the connection and remap it onto the fanout sender interface
            newSys.removeElement(oldConnection);
            InterruptConnection newConnection = InterruptConnection.create();
            newConnection.setStart(receiver);
            newConnection.setEnd(fanoutSender);
            newConnection.setValue(IRQNUMBER, irqNumber);
            newSys.addElement(newConnection);
            count++;
        }
    }

    /**
     * Returns the graph's connection list for the point, which shows the system as it was when the
     * graph was built.
     */
    private List<EnsembleGraph.ConnectionNode> getConnectionNodes(IConnectionPoint p, EnsembleGraph eg) {
        // Get the graph node for this connection point
        EnsembleGraph.ConnectionPointNode pNode = eg.getConnectionPointNode(p);
        // The connection nodes are the connections from the connection point
        return pNode.getConnectionNodes();
    }
}
