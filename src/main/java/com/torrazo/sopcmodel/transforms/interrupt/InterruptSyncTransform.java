package com.torrazo.sopcmodel.transforms.interrupt;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.interrupt.InterruptConnection;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * For any interrupt where the clock domains of sender and receiver is different, add the IRQ synchronizer component. Does
 * not add the synchronizer component if the receiver has no clock driver.
 */
@BeanElementAnnotation.Name("merlin_interrupt_sync_transform")
public class InterruptSyncTransform extends SopcTransformStep {

    public InterruptSyncTransform(BeanElementClass<?> ec) {
        super((BeanElementClass<? extends SopcTransformStep>) ec);
    }

    /**
     * Created on the first call to create() and shared by all later calls.
     */
    private static BeanElementClass<InterruptSyncTransform> myElementClass = null;

    public static InterruptSyncTransform create() {
        if (myElementClass == null)
            myElementClass = BeanElementClass.create(InterruptSyncTransform.class);
        return myElementClass.newInstance();
    }


    // The interrupt synchronizer component name
    final static String INTERRUPT_SYNC = "altera_irq_clock_crosser";
    // The synchronizer component sender interface name
    final static String SENDER = "sender";
    // The synchronizer component receiver interface
    final static String RECEIVER = "receiver";
    // The IRQ sync component parameter for synchronizer width
    final static String SYNC_WIDTH = "IRQ_WIDTH";



    @Override
    public void doExecute(IMessageLogger logger) {
        IMutableSystem newSys = getSystem();

        EnsembleGraph eg = Utils.createGraph(newSys);

        // For each interrupt connection, find out if the synchronizer is needed

        List<IConnection> irqConnections = getIrqConnections(newSys);
        for (IConnection connection : irqConnections) {
            IConnectionPoint receiver = connection.getStart();
            IConnectionPoint sender = connection.getEnd();
            // A connection missing either end is reported as an error and skipped.
            if (sender == null || receiver == null) {
              MessageUtils.errorF(logger, connection, EMessageID.Other,
                InterruptMessages.MALFORMED_CONNECTION);
              continue;
            }
            IConnectionPoint senderClk = getAssociatedClock(sender);
            IConnectionPoint receiverClk = getAssociatedClock(receiver);
            IConnectionPoint senderDriver = null;
            IConnectionPoint receiverDriver = null;
            if (senderClk != null) senderDriver = Utils.getClockSource(senderClk, eg, logger);
            if (receiverClk != null) receiverDriver = Utils.getClockSource(receiverClk, eg, logger);
            // Drivers are compared by identity, so only the same source instance counts as the
            // same domain. A sender with no driver still gets a synchronizer when the receiver has
            // one.
            if (senderDriver != receiverDriver &&
                receiverDriver != null) {
                // No need to make any changes if the clock driving source and sink is the same.
                // If there is no receiverDriver we will not be able to make any sensible connections.

                String syncName = TransformUtils.getUniqueModuleName(newSys, "irq_synchronizer");

                // Add a sync component
                IModule sync = Utils.addModule(INTERRUPT_SYNC, getLibrarian(), syncName, newSys, logger);
                // If a synchronizer cannot be added, the transform stops, and later connections
                // are not checked.
                if (sync == null)
                    return;

                // The synchronizer width follows the sender.
                int irqWidth = InterruptMapperTransform.getIrqWidth(sender);
                sync.setValue(SYNC_WIDTH, irqWidth);

                IConnectionPoint syncSender = ElementUtils.getConnectionPoint(sync, SENDER);
                IConnectionPoint syncReceiver = ElementUtils.getConnectionPoint(sync, RECEIVER);

                // Add the new interrupt connections from receiver to sync sender and from
                // sync receiver to sender. Remove the old connection.
                addIrqConnection(receiver, syncSender, newSys);
                // The interrupt now runs from the sender through the synchronizer's receiver and
                // sender to the receiver.
                addIrqConnection(syncReceiver, sender, newSys);
                newSys.removeElement(connection);

                IConnectionPoint syncReceiverClk = ElementUtils.getAssociatedClock(syncReceiver);
                IConnectionPoint syncSenderClk = ElementUtils.getAssociatedClock(syncSender);

                // Connect the clock source to the sync sink and vice versa based on the existence of
                // sender clock driver.
                if (senderDriver == null)
                    newSys.addElement(ElementUtils.connectClock(receiverDriver, syncReceiverClk));
                else
                    newSys.addElement(ElementUtils.connectClock(senderDriver, syncReceiverClk));
                // The output side always runs on the receiver's clock.
                newSys.addElement(ElementUtils.connectClock(receiverDriver, syncSenderClk));

                // Connect the resets to the sync component
                InterruptMapperTransform.connectIrqResets(syncReceiver, sender, newSys, logger);
                // Each side of the synchronizer is reset from the interrupt point it faces.
                InterruptMapperTransform.connectIrqResets(syncSender, receiver, newSys, logger);
            }
        }
    }

    /**
     * Get the associated clock for the interrupt. Try first the associated clock, then as a last ditch effort
     * try via the associated addressable point.
     *
     * @param irq the interrupt
     * @return the associated clock
     */
    private IConnectionPoint getAssociatedClock(IConnectionPoint irq) {
        // Falls back to the clock of the associated addressable point when the interrupt has no
        // clock of its own.
        IConnectionPoint clock = ElementUtils.getAssociatedClock(irq);
        if (clock == null)
            clock = deduceClockFromAssociatedAddressablePoint(irq);
        return clock;
    }

    /**
     * Get the clock from the associated addressable point.
     *
     * @param irq the irq connection point
     * @return the associated clock of the addressable point
     */
    private IConnectionPoint deduceClockFromAssociatedAddressablePoint(IConnectionPoint irq) {
        IConnectionPoint assoc = ElementUtils.getValueOrNull(irq, "associatedAddressablePoint", IConnectionPoint.class);
        return ElementUtils.getAssociatedClock(assoc);
    }

    /**
     * Get the interrupt connections. These are connections of type "interrupt".
     *
     * @param sys the system
     * @return all the irq connections in the system
     */
    private List<IConnection> getIrqConnections(IImmutableSopcSystem sys) {
        // Only connections of type "interrupt" are collected. The list returned is new, so the
        // caller can change the system while iterating over it.
        List<IConnection> irqConnections = new ArrayList<IConnection>();
        for (IConnection c : sys.getConnections()) {
            if ("interrupt".equals(c.getType()))
                irqConnections.add(c);
        }

        return irqConnections;
    }

    private void addIrqConnection(IConnectionPoint receiver, IConnectionPoint sender, IMutableSystem newSys) {
        InterruptConnection newConnection = InterruptConnection.create();
        newConnection.setStart(receiver);
        newConnection.setEnd(sender);
        newSys.addElement(newConnection);
    }
}
