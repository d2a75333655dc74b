/*
 * Builds and parameterizes the network interface agent for one Avalon master terminal. build()
 * runs in a fixed order: it instantiates an altera_merlin_master_agent module unless one was
 * supplied, then writes the ID, packet format, bursting, response, address map and suppression
 * parameters. Finally it rebuilds the element list and wires the agent to the terminal, clock and
 * resets. setPacketFormat must run before setBurstingParameters, because the burstwrap value is
 * sized from the stored packetFormat. The librarian and domain come only from the three-argument
 * constructor; the module-only constructor leaves them null.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.DomainUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Network interface agent for an Avalon master, built around an
 * altera_merlin_master_agent module.
 */
public class AvalonMasterAgent extends AvalonAgent
{
   /**
    * Stored by setPacketFormat so that setBurstingParameters can read the BURSTWRAP field width.
    */
   private PacketFormat packetFormat;
   private ILibrarian librarian;
   private AvalonDomain domain;

   public static final String SUPPRESS_0_BYTEEN_RSP = "SUPPRESS_0_BYTEEN_RSP";
   public static final String BURSTWRAP_VALUE = "BURSTWRAP_VALUE";
   public static final String BURSTCOUNT_WIDTH = "AV_BURSTCOUNT_W";
   public static final String AV_LINEWRAPBURSTS = "AV_LINEWRAPBURSTS";
   public static final String AV_BURSTBOUNDARIES = "AV_BURSTBOUNDARIES";

   public AvalonMasterAgent (IConnectionPoint slaveInterface, AvalonDomain domain, ILibrarian librarian)
   {
      super (slaveInterface);
      this.librarian = librarian;
      this.domain = domain;
   }

   /** Constructor callable once the agent is known. */
   public AvalonMasterAgent (IModule networkInterface)
   {
      // Passes a null terminal interface to the superclass and adopts the given module as the
      // agent, so instantiateAgent later skips creation.
      super (null);
      agent = networkInterface;
   }

   @Override
   public IAgent build (MerlinSystem sys, IMessageLogger logger)
   {
      // The order matters: the agent must exist before any setValue call, and the packet format
      // must be set before the bursting parameters that read it.
      instantiateAgent (logger);
      setUniqueID ();
      setPacketFormat ();
      setBurstingParameters ();
      setResponseParameters ();
      setAddressMap ();
      setResponseSuppression ();
      rebuildElements (sys);
      return this;
   }

   private void instantiateAgent (IMessageLogger logger)
   {
      // Creates a module only when none is held, so a module handed to the one-argument
      // constructor is reused as is.
      if (agent == null)
         agent = Utils.instantiateModule ("altera_merlin_master_agent", librarian, logger);   
   }

   @Override
   public void updateChannelWidth (int channelWidth)
   {
      // Writes straight onto the agent module, so the agent must already exist when this is
      // called.
      agent.setValue ("ST_CHANNEL_W", channelWidth);
   }

   @Override
   public List<IConnectionPoint> getCommandConnectionPoints ()
   {
      // Arrays.asList returns a new fixed-size one-element list, so callers cannot add points to
      // it.
      return Arrays.asList (ElementUtils.getConnectionPoint (agent, "cp"));
   }

   @Override
   public List<IConnectionPoint> getResponseConnectionPoints ()
   {
      return Arrays.asList (ElementUtils.getConnectionPoint (agent, "rp"));
   }

   private void rebuildElements (MerlinSystem sys)
   {
      // Clearing first keeps repeated builds from piling up duplicates: the agent module becomes
      // the first element, and the Avalon connection is added by connectAgentToTerminal.
      clearElements ();
      addElement (agent);
      // The name is derived from the system and the terminal point, with an agent suffix.
      agent.setName (TransformUtils.concoctFabricComponentName (sys, getTerminalPoint (), "agent"));
      
      connectAgentToTerminal ();
      connectAgentClock ();
      connectAgentResets ();
   }

   private void setPacketFormat ()
   {
      packetFormat = PacketFormat.getPacketFormat (getTerminalPoint (), domain);
      // The fields pass through excludeDroppedAndIgnoredFields before being applied to the module.
      packetFormat.apply (agent, excludeDroppedAndIgnoredFields (EMerlinField.values ()));
      agent.setValue ("MERLIN_PACKET_FORMAT", packetFormat.toString ());
      agent.setValue ("ST_DATA_W", packetFormat.getTotalWidth ());
   }
 
   private EMerlinField[] excludeDroppedAndIgnoredFields (EMerlinField[] allFields)
   {
      // The list is copied and converted back with nothing removed, so the result has the same
      // fields in the same order as allFields.
      List<EMerlinField> prunedFields = new ArrayList<EMerlinField> (Arrays.asList (allFields));
      
      return prunedFields.toArray (new EMerlinField[0]);
   }

   private void setAddressMap ()
   {
      // ADDR_MAP holds this master's address map in the domain, serialized as XML.
      agent.setValue ("ADDR_MAP", DomainUtils.getAddressMap (getTerminalPoint (), domain).toXml ());
   }

   private void setUniqueID ()
   {
      // The ID is the number the domain assigns to this master terminal.
      agent.setValue ("ID", domain.getMasterID (getTerminalPoint ()));
   }

   private void setBurstingParameters ()
   {
      // The burstcount width is measured in symbols.
      int masterBurstcountWidth = Utils.getSymbolBurstcountWidth (getTerminalPoint ());
      agent.setValue (BURSTCOUNT_WIDTH, masterBurstcountWidth);
      agent.setValue (AV_LINEWRAPBURSTS, Utils.boolToInt (terminalIsLinewrap ()));
      // Unboxes the terminal's burstOnBurstBoundariesOnly value, so that parameter must be present
      // on the terminal.
      boolean bobbo = getTerminalPoint ().getValue ("burstOnBurstBoundariesOnly", boolean.class).booleanValue ();
      agent.setValue (AV_BURSTBOUNDARIES, Utils.boolToInt (bobbo));
      int packetBurstwrapWidth = packetFormat.getWidth (EMerlinField.BURSTWRAP);
      // The default is all ones across the packet's BURSTWRAP field, e.g. a width of 4 gives (1 <<
      // 4) - 1 = 15. Linewrap masters instead get the value Utils computes from the master's
      // burstcount width.
      int burstwrapValue = (1 << packetBurstwrapWidth) - 1;
      if (terminalIsLinewrap ())
         burstwrapValue = Utils.burstwrapValueForWrappingBurst (masterBurstcountWidth);
      agent.setValue (BURSTWRAP_VALUE, burstwrapValue);
   }
 
   private boolean terminalIsLinewrap()
   {
      return getTerminalPoint ().getValue ("linewrapBursts", boolean.class).booleanValue ();
   }     

   private void setResponseSuppression ()
   {
      int masterDataWidth = ElementUtils.getDataWidth (getTerminalPoint ());
      // Suppression is set to 1 when isNarrower reports the master's data width narrower against
      // the domain's slave data widths, and to 0 otherwise.
      if (isNarrower (masterDataWidth, domain.getSlaveDataWidths ()))
         agent.setValue (SUPPRESS_0_BYTEEN_RSP, 1);
      else
         agent.setValue (SUPPRESS_0_BYTEEN_RSP, 0);
   }

   private void connectAgentClock()
   {
      IConnectionPoint agentClock = ElementUtils.getConnectionPoint (agent, "clk");
      // The agent is clocked from the clock source the domain gives for the terminal point.
      connectToTerminalPointClockSource (agentClock, domain);
   }

   private void connectAgentResets()
   {
      IConnectionPoint agentReset = ElementUtils.getConnectionPoint (agent, "clk_reset");
      // The agent's clk_reset is tied to the terminal point's reset sources in the domain.
      connectToTerminalPointResetSources (agentReset, domain);
   }

   private void connectAgentToTerminal ()
   {
      IConnectionPoint agentSlave = ElementUtils.getConnectionPoint (agent, "av");
      
      // The connection is stored as an element, so it belongs to the set that rebuildElements
      // recreates.
      addElement (ElementUtils.connectAvalon (getTerminalPoint (), agentSlave));
   }

   @Override
   public IConnectionPoint getTerminalConnector ()
   {
      // Returns the same av point that connectAgentToTerminal wires to the terminal.
      return ElementUtils.getConnectionPoint (agent, "av");
   }
}
