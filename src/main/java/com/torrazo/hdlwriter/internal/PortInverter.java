/*
 * Defines a netlist module, registered as "altera_port_inverter", that drives its output with the
 * bitwise inverse of its input. It owns one connection point named "ports" holding an input and an
 * output port of the same width, with roles named "in" and "out" unless renamed. Changing the
 * width or a role name rebuilds that point and its ports, then fires a change event. The module is
 * its own inline-HDL extension: the writer asks it for one assignment line, built from the signals
 * the helper has bound to its two ports.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleGenerateInline;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.sopcmodel.wire.WireConnectionPoint;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@BeanElementAnnotation.Name("altera_port_inverter")
public class PortInverter extends BeanModule implements IModuleGenerateInline
{
   private int width;

   enum Role
   {
      IN, OUT;
   }

   /**
    * Role names become the port names; the constructor fills both entries, so a lookup never
    * returns null.
    */
   Map<Role, String> roleNames = new EnumMap<Role, String>(Role.class);

   private List<IConnectionPoint> points;

   Map<Role,IPort> ports = new EnumMap<Role,IPort>(Role.class);

   public PortInverter(BeanElementClass<?> elementClass)
   {
      super((BeanElementClass) elementClass);

      for (Role role: Role.values())
      {
         roleNames.put(role, role.toString().toLowerCase());
      }
   }

   /**
    * Must be called before elaborate, getPort or writeInlineHDL, because the constructor leaves
    * points null and ports empty.
    */
   public void init()
   {
      makeConnectionPoints();
   }

   @Override
   public <E> E getExtension(Class<E> clazz)
   {
      if (IModuleGenerateInline.class.equals(clazz))
         return clazz.cast(this);
      return super.getExtension(clazz);
   }

   @BeanElementAnnotation.NotAParameter
   IPort getPort(Role role)
   {
      return ports.get(role);
   }

   public int getWidth()
   {
      return width;
   }

   public void setWidth(int width)
   {
      // An unchanged width skips the rebuild and fires no event.
      if (width != this.width)
      {
         int oldWidth = this.width;
         this.width = width;
         makeConnectionPoints();
         fireChangeEvent("width", oldWidth, width);
      }
   }

   public String getInRole()
   {
      return roleNames.get(Role.IN);
   }

   public void setInRole(String name)
   {
      setRoleName(Role.IN, name);
   }

   public String getOutRole()
   {
      return roleNames.get(Role.OUT);
   }

   public void setOutRole(String name)
   {
      setRoleName(Role.OUT, name);
   }

   private void setRoleName(Role  role, String name)
   {
      // Rejecting null keeps every roleNames value non-null, which the equals call below relies
      // on.
      if (name == null)
         throw new NullPointerException();
      String oldName = roleNames.get(role);
      if(!oldName.equals(name))
      {
         roleNames.put(role, name);
         makeConnectionPoints();
         fireChangeEvent(role.toString().toLowerCase() + "Role", oldName, name);
      }
   }

   private void makeConnectionPoints()
   {
      // Each rebuild creates new point and port objects, so ports fetched earlier from getPort no
      // longer belong to this module.
      IMutableConnectionPoint point = WireConnectionPoint.create();
      point.setName("ports");
      point.setModule(this);
      for (Role role: Role.values())
      {
         IPort.Direction dir = role == Role.IN ? IPort.Direction.Input : IPort.Direction.Output;
         Port port = Port.create(roleNames.get(role), dir, width);
         port.setConnectionPoint(point);
         point.addPort(port);
         ports.put(role, port);
      }
      points = Collections.<IConnectionPoint>singletonList(point);
   }


   public List<? extends IConnectionPoint> elaborate()
   {
      return points;
   }

   public boolean validateSelf(IMessageLogger logger)
   {
      return true;
   }

   @Override
   public boolean writeInlineHDL(
      PrintWriter ps, // output stream
      FileType language, // HDL language
      IModuleGenerateInline.WriterHelper helper)
   {
      IModuleGenerateInline.ISignal lhsSignal = lookupSignal(helper, Role.OUT);
      IModuleGenerateInline.ISignal rhsSignal = lookupSignal(helper, Role.IN);
      if(lhsSignal == null || rhsSignal == null)
      {
         // False here means nothing was written, because the helper has no signal bound to one of
         // the ports.
         return false;
      }

      String lhs = lhsSignal.getName(), rhs = rhsSignal.getName();

      // for VHDL, index the vector side when the other side is a scalar
      if (language == FileType.VHDL) {
         IPort.VhdlType lhsType = lhsSignal.getVHDLType(), rhsType = rhsSignal.getVHDLType();
         if (lhsType != rhsType) {
            if (lhsType == IPort.VhdlType.STD_LOGIC) {
               rhs = String.format("%s(%d)", rhs, rhsSignal.getLowerBound());
            } else {
               lhs = String.format("%s(%d)", lhs, lhsSignal.getLowerBound());
            }
         }
      }

      // Anything other than a plain name with at most one numeric index is parenthesised so the
      // negation covers the whole expression, for instance "x & y" becomes "(x & y)".
      if(!Pattern.matches("\\w+(\\(\\d+\\))?", rhs))
      {
         rhs = "(" + rhs + ")";
      }

      switch (language)
      {
      case VHDL:
         ps.println(String.format("\t%s <= not %s;", lhs, rhs));
         break;
      case VERILOG:
         ps.println(String.format("\tassign %s = ~%s;", lhs, rhs));
         break;
      // Other file types write nothing and report failure.
      default:
      {
         return false;
      }
      }

      return true;
   }

   private IModuleGenerateInline.ISignal lookupSignal(IModuleGenerateInline.WriterHelper helper, Role role)
   {
      IPort port = ports.get(role);
      return helper.getSignalForPort(port);
   }
}
