package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.MissingConnectionPoint;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

/**
 * Binds the connections of a system that was read from a document to the interfaces of its
 * modules: each end still standing for "module.point" (a MissingConnectionPoint) is replaced by
 * that module's point when there is one; ends that cannot be bound stay as they are and are
 * reported. The exported interfaces are then rebuilt.
 */
public class InterfaceMapper {

   private final Ensemble ensemble;
   private final IMessageLogger logger;
   private int unbound;

   public InterfaceMapper(Ensemble ensemble, IMessageLogger logger) {
      this.ensemble = ensemble;
      this.logger = logger;
   }

   public void execute() {
      unbound = 0;
      for (IConnection c : ensemble.getConnections(true)) {
         IConnectionPoint start = bind(c.getStart());
         IConnectionPoint end = bind(c.getEnd());
         if (start != c.getStart()) {
            c.setStart(start);
         }
         if (end != c.getEnd()) {
            c.setEnd(end);
         }
      }
      ensemble.refreshConnectionPoints(logger);
   }

   /** How many connection ends could not be bound in the last run. */
   public int getUnboundCount() {
      return unbound;
   }

   private IConnectionPoint bind(IConnectionPoint cp) {
      if (!(cp instanceof MissingConnectionPoint)) {
         return cp;
      }
      MissingConnectionPoint m = (MissingConnectionPoint) cp;
      IModule module = ensemble.getModule(m.getMissingModuleName());
      IConnectionPoint real = (module == null) ? null
            : ElementUtils.getConnectionPoint(module, m.getMissingConnectionPointName());
      if (real == null) {
         unbound++;
         if (logger != null) {
            MessageUtils.warningF(logger, null, EMessageID.MissingConnection, "{0}.{1} is not an interface of the system",
                  m.getMissingModuleName(), m.getMissingConnectionPointName());
         }
         return cp;
      }
      return real;
   }
}
