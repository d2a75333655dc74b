/*
 * Sets the parameters and exposes the connection points shared by APB agent modules. Subclasses
 * supply the agent module and terminal point through AbstractAgent, and these helpers copy values
 * onto that module: the terminal's read data width, its paddr port width and the domain's packet
 * format. Command and response traffic use two separate connection points, cp and rp, each
 * returned as a one-element list. Every helper calls getAgentModule() when it runs, so the module
 * must exist before any of them is called.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.apb;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.mm.ni.AbstractAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Common code for APB agents.
 * APB master and slave agents share the distinction of having two packet
 * connections, rather than one shared packet connection.
 */
public abstract class AbstractAPBAgent extends AbstractAgent
{
   /**
    * Parameter names written onto the agent module by matchTerminalParameters.
    */
   public static final String ADDR_WIDTH = "ADDR_WIDTH";
   public static final String DATA_WIDTH = "DATA_WIDTH";
   /**
    * Names of the agent module's separate command and response connection points, looked up on
    * each call to getCommandConnectionPoints and getResponseConnectionPoints.
    */
   public static final String COMMAND_CP = "cp";
   public static final String RESPONSE_CP = "rp";

   public AbstractAPBAgent (IConnectionPoint slaveInterface)
   {
      super (slaveInterface);
   }

   protected void setPacketFormat (AvalonDomain domain)
   {
      // Every EMerlinField is applied with none pruned, and ST_DATA_W is set to the format's total
      // width so the packet stream is wide enough to carry all fields.
      PacketFormat format = PacketFormat.getPacketFormat (getTerminalPoint (), domain);
      format.apply (getAgentModule (), EMerlinField.values ());
      getAgentModule ().setValue ("ST_DATA_W", format.getTotalWidth ());
      getAgentModule ().setValue ("MERLIN_PACKET_FORMAT", format.toString ());
   }

   /** Set parameters of the agent which apply simply because the terminal interface exists. */
   protected void matchTerminalParameters ()
   {
      IMemoryMappedConnectionPoint mm = getTerminalPoint ().getExtension (IMemoryMappedConnectionPoint.class);
      // DATA_WIDTH comes from the read data width alone; the write width is not consulted.
      getAgentModule ().setValue (DATA_WIDTH, mm.getReadDataWidth ());
      // ADDR_WIDTH is the width of the terminal port with role paddr, not a parameter value.
      getAgentModule ().setValue (ADDR_WIDTH, ElementUtils.getPortWidthByRole (getTerminalPoint (), "paddr"));
   }

   @Override
   public List<IConnectionPoint> getCommandConnectionPoints ()
   {
      List<IConnectionPoint> points = new ArrayList<IConnectionPoint> ();
      points.add (ElementUtils.getConnectionPoint (getAgentModule (), COMMAND_CP));
      return points;
   }

   @Override
   public List<IConnectionPoint> getResponseConnectionPoints ()
   {
      List<IConnectionPoint> points = new ArrayList<IConnectionPoint> ();
      points.add (ElementUtils.getConnectionPoint (getAgentModule (), RESPONSE_CP));
      return points;
   }
}
