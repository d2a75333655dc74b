package com.torrazo.sopcmodel.internal.util;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.PortRoleDescriptorContainer;

import java.util.Collections;
import java.util.List;

/**
 * Checks of a connection point's associations and ports.
 */
public class ConnectionPointUtils {

   private ConnectionPointUtils() {
   }

   /**
    * The port roles the kind of the point allows (its element class's IGetPortRoleDescriptors),
    * or an empty list. With includeInverted the roles' inverted forms are allowed too; a
    * descriptor answers for both.
    */
   public static List<IPortRoleDescriptor> getPortRoleDescriptors(IConnectionPoint cp, boolean includeInverted) {
      if (cp == null || cp.getElementClass() == null) {
         return Collections.emptyList();
      }
      IGetPortRoleDescriptors d = cp.getElementClass().getExtension(IGetPortRoleDescriptors.class);
      return (d == null) ? Collections.<IPortRoleDescriptor>emptyList() : d.getPortRoleDescriptors();
   }

   private static boolean checkAssociated(IConnectionPoint cp, String parameter, boolean required, IMessageLogger logger) {
      String name = ElementUtils.getValueOrNull(cp, parameter, String.class);
      if (name == null || name.trim().length() == 0) {
         if (required) {
            MessageUtils.errorF(logger, cp, EMessageID.ValidationRelated, "{0} has no {1}",
                  ElementUtils.getConnectionPointFullName(cp), parameter);
         }
         return !required;
      }
      if (cp.getModule() != null && ElementUtils.getConnectionPoint(cp.getModule(), name) == null) {
         MessageUtils.errorF(logger, cp, EMessageID.ValidationRelated, "{0} names {1} {2}, which its module does not have",
               ElementUtils.getConnectionPointFullName(cp), parameter, name);
         return false;
      }
      return true;
   }

   /** Checks that the point names a clock of its module (when required, that it names one at all). */
   public static boolean checkAssociatedClock(IConnectionPoint cp, boolean required, IMessageLogger logger) {
      return checkAssociated(cp, ElementUtils.ASSOCIATED_CLOCK, required, logger);
   }

   /** Checks that the point names a reset of its module (when required, that it names one at all). */
   public static boolean checkAssociatedReset(IConnectionPoint cp, boolean required, IMessageLogger logger) {
      return checkAssociated(cp, ElementUtils.ASSOCIATED_RESET, required, logger);
   }

   /**
    * Checks each port's role against the allowed roles (or their inverted forms) and, where the
    * descriptor knows them, its direction and width. An empty descriptor list allows every port.
    */
   public static boolean checkForLegalPorts(IConnectionPoint cp, List<IPortRoleDescriptor> descriptors,
         boolean reportErrors, IMessageLogger logger) {
      if (descriptors == null || descriptors.isEmpty()) {
         return true;
      }
      boolean pass = true;
      for (IPort port : cp.getPorts()) {
         IPortRoleDescriptor match = null;
         for (IPortRoleDescriptor d : descriptors) {
            if (d.getRole().equals(port.getRole()) || port.getRole().equals(d.getRoleInverted())) {
               match = d;
               break;
            }
         }
         String problem = null;
         if (match == null) {
            problem = "has no role \"" + port.getRole() + "\"";
         } else if (match instanceof PortRoleDescriptorContainer.PortRoleDescriptor) {
            PortRoleDescriptorContainer.PortRoleDescriptor prd = (PortRoleDescriptorContainer.PortRoleDescriptor) match;
            if (!prd.isLegalWidth(port.getWidth())) {
               problem = "cannot have a " + port.getRole() + " port of width " + port.getWidth();
            }
         }
         if (problem != null) {
            pass = false;
            if (reportErrors) {
               MessageUtils.errorF(logger, cp, EMessageID.ValidationRelated, "{0} {1} (port {2})",
                     ElementUtils.getConnectionPointFullName(cp), problem, port.getName());
            }
         }
      }
      return pass;
   }
}
