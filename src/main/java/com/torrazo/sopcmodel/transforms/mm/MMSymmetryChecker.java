package com.torrazo.sopcmodel.transforms.mm;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.transforms.avalon.Messages;
import com.torrazo.sopcmodel.transforms.mm.ni.ISymmetryChecker;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Symmetry of two memory-mapped points: both present, both of the checker's types (and of the
 * same type), and the same ports by role with the same widths. Subclasses name their types and
 * add checks of their own.
 */
public abstract class MMSymmetryChecker implements ISymmetryChecker {

   private IConnectionPoint master;
   private IConnectionPoint slave;

   /** The interface types this checker handles. */
   protected abstract Collection<String> getConnectionTypes();

   public boolean isSymmetric(IConnectionPoint masterPoint, IConnectionPoint slavePoint, IMessageLogger logger) {
      this.master = masterPoint;
      this.slave = slavePoint;
      return !eitherPointIsNull() && isDesignatedType() && hasSymmetricPorts(logger);
   }

   protected IConnectionPoint getMaster() {
      return master;
   }

   protected IConnectionPoint getSlave() {
      return slave;
   }

   protected boolean eitherPointIsNull() {
      return master == null || slave == null;
   }

   protected boolean isDesignatedType() {
      Collection<String> types = getConnectionTypes();
      return types.contains(master.getType()) && master.getType().equals(slave.getType());
   }

   /**
    * Same number of ports and, role by role, the same widths; ports of the excluded roles are
    * left out on both sides. Each width difference is logged.
    */
   protected boolean hasSymmetricPorts(IMessageLogger logger, String... excludedRoles) {
      List<String> excluded = Arrays.asList(excludedRoles);
      int mCount = 0;
      boolean portsMatch = true;
      for (IPort mPort : master.getPorts()) {
         String role = mPort.getRole();
         if (excluded.contains(role))
            continue;
         mCount++;
         int sWidth = ElementUtils.getPortWidthByRole(slave, role);
         if (mPort.getWidth() != sWidth) {
            portsMatch = false;
            infoInsertInterconnectForWidthDiff(logger, role, mPort.getWidth(), sWidth);
         }
      }
      int sCount = 0;
      for (IPort sPort : slave.getPorts())
         if (!excluded.contains(sPort.getRole()))
            sCount++;
      return portsMatch && mCount == sCount;
   }

   protected void infoInsertInterconnectForWidthDiff(IMessageLogger logger, String role, int masterWidth, int slaveWidth) {
      MessageUtils.infoF(logger, null, EMessageID.GenerationRelated,
            Messages.REASON_INTERCONNECT_DIFFERENT_PARAMETER,
            new Object[] {
                  ElementUtils.getConnectionPointFullName(master),
                  ElementUtils.getConnectionPointFullName(slave),
                  "width of " + role + " (" + masterWidth + " and " + slaveWidth + ")" });
   }
}
