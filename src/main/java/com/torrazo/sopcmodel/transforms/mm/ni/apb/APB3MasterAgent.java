/*
 * Builds the fabric-side agent for an APB3 master. build makes the agent module from the library
 * only when none is held. It then names the module, gives it the domain's master ID for the
 * terminal point and sets its packet format and terminal-matched parameters. It records the
 * module, an Avalon connection and clock and reset links as its elements. The terminal point
 * starts that connection and the agent's apb_slave point ends it. updateChannelWidth and
 * getTerminalConnector read the held module, so they need build to have run or the module-wrapping
 * constructor to have been used.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.apb;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Network interface agent for an APB3 master, built around an altera_merlin_apb_master_agent module.
 */
public class APB3MasterAgent extends AbstractAPBAgent {

   public static final String MASTER_AGENT = "altera_merlin_apb_master_agent";
   /** The agent's point joined to the terminal. */
   public static final String TERMINAL_CONNECTOR = "apb_slave";

   private ILibrarian librarian;
   private AvalonDomain domain;

   public APB3MasterAgent(IConnectionPoint apbMaster, AvalonDomain domain, ILibrarian lib) {
      super(apbMaster);
      this.librarian = lib;
      this.domain = domain;
   }

   /** Wraps an agent module already in the system; build is not called on this form. */
   public APB3MasterAgent(IModule agentModule) {
      super(null);
      agent = agentModule;
   }

   @Override
   public IAgent build(MerlinSystem sys, IMessageLogger logger) {
      // A module held from an earlier build or from the wrapping constructor is reused, so a
      // second build reconfigures the same module rather than instantiating another.
      if (agent == null)
         agent = Utils.instantiateModule(MASTER_AGENT, librarian, logger);
      // The element list is cleared before the agent and its connections are added, so the
      // elements come from this build alone.
      clearElements();
      addElement(agent);
      agent.setName(TransformUtils.concoctFabricComponentName(sys, getTerminalPoint(), AGENT));
      agent.setValue("ID", domain.getMasterID(getTerminalPoint()));
      setPacketFormat(domain);
      matchTerminalParameters();
      // The APB master drives the agent's APB slave point.
      addElement(ElementUtils.connectAvalon(getTerminalPoint(), getTerminalConnector()));
      connectToTerminalPointClockSource(ElementUtils.getConnectionPoint(agent, AGENT_INTERFACE_CLOCK), domain);
      connectToTerminalPointResetSources(ElementUtils.getConnectionPoint(agent, AGENT_INTERFACE_RESET), domain);
      return this;
   }

   @Override
   public void updateChannelWidth(int channelWidth) {
      // The width is written straight onto the held module, so it changes without running build
      // again.
      agent.setValue("ST_CHANNEL_W", channelWidth);
   }

   @Override
   public IConnectionPoint getTerminalConnector() {
      return ElementUtils.getConnectionPoint(agent, TERMINAL_CONNECTOR);
   }
}
