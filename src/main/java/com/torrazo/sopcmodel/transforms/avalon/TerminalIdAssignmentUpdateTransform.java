package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.ensemble.Assignment;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.List;

/**
 * Brings the terminal ID assignments of the system up to date: each master and slave of a domain
 * that gets an interconnect is assigned (TERMINAL_ID_ASSIGNMENT, element: the interface's full
 * name) the ID its agent carries in the packets, replacing an older one.
 */
@BeanElementAnnotation.Name("merlin_terminal_id_assignment_update_transform")
public class TerminalIdAssignmentUpdateTransform extends MerlinTransformStep {

   public static final String TERMINAL_ID_ASSIGNMENT = "qsys_mm.terminalId";

   public TerminalIdAssignmentUpdateTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<TerminalIdAssignmentUpdateTransform> myElementClass = null;

   public static TerminalIdAssignmentUpdateTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(TerminalIdAssignmentUpdateTransform.class);
      return myElementClass.newInstance();
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);
      List<IAssignment> assignments = getMerlinSystem().getInterconnectAssignments();
      if (assignments == null)
         return;
      for (AvalonDomain domain : AvalonDomain.getDomains(getMerlinSystem(), logger)) {
         // symmetric domains keep their direct connection: no agents, no IDs
         if (DomainUtils.isSymmetric(domain, null))
            continue;
         for (IConnectionPoint master : domain.getMasters())
            update(assignments, master, domain.getMasterID(master));
         for (IConnectionPoint slave : domain.getSlaves())
            update(assignments, slave, domain.getSlaveID(slave));
      }
   }

   private void update(List<IAssignment> assignments, IConnectionPoint terminal, int id) {
      String element = ElementUtils.getConnectionPointFullName(terminal);
      for (IAssignment a : assignments.toArray(new IAssignment[0]))
         if (element.equals(a.getElementIdentifier()) && TERMINAL_ID_ASSIGNMENT.equals(a.getAssignmentName()))
            assignments.remove(a);
      assignments.add(new Assignment(element, TERMINAL_ID_ASSIGNMENT, String.valueOf(id)));
   }
}
