/*
 * Builds the fabric-side agent for an APB3 slave, mirroring the master agent with the direction
 * reversed. build creates the agent module only when none is held, names it, and sets its ID from
 * the domain's slave ID for the terminal point. It applies the packet format and terminal-matched
 * parameters. It then adds a connection from the agent's apb_master point to the terminal slave,
 * plus clock and reset links. Like the master, updateChannelWidth and getTerminalConnector act on
 * the held module, so that module must exist first.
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
 * Network interface agent for an APB3 slave, built around an altera_merlin_apb_slave_agent module.
 */
public class APB3SlaveAgent extends AbstractAPBAgent {

   public static final String SLAVE_AGENT = "altera_merlin_apb_slave_agent";
   /** The agent's point joined to the terminal. */
   public static final String TERMINAL_CONNECTOR = "apb_master";

   private ILibrarian librarian;
   private AvalonDomain domain;

   public APB3SlaveAgent(IConnectionPoint apbSlave, AvalonDomain domain, ILibrarian lib) {
      super(apbSlave);
      this.librarian = lib;
      this.domain = domain;
   }

   /** Wraps an agent module already in the system; build is not called on this form. */
   public APB3SlaveAgent(IModule agentModule) {
      super(null);
      agent = agentModule;
   }

   @Override
   public IAgent build(MerlinSystem sys, IMessageLogger logger) {
      // An existing module, from the wrapping constructor or an earlier build, is kept.
      if (agent == null)
         agent = Utils.instantiateModule(SLAVE_AGENT, librarian, logger);
      // The element list restarts on each build so the module and the connections below are the
      // only elements.
      clearElements();
      addElement(agent);
      agent.setName(TransformUtils.concoctFabricComponentName(sys, getTerminalPoint(), AGENT));
      // The slave agent takes its ID from the domain's slave numbering, where the master agent
      // uses the master numbering.
      agent.setValue("ID", domain.getSlaveID(getTerminalPoint()));
      setPacketFormat(domain);
      matchTerminalParameters();
      // The agent's APB master point drives the APB slave.
      addElement(ElementUtils.connectAvalon(getTerminalConnector(), getTerminalPoint()));
      connectToTerminalPointClockSource(ElementUtils.getConnectionPoint(agent, AGENT_INTERFACE_CLOCK), domain);
      connectToTerminalPointResetSources(ElementUtils.getConnectionPoint(agent, AGENT_INTERFACE_RESET), domain);
      return this;
   }

   @Override
   public void updateChannelWidth(int channelWidth) {
      agent.setValue("ST_CHANNEL_W", channelWidth);
   }

   @Override
   public IConnectionPoint getTerminalConnector() {
      return ElementUtils.getConnectionPoint(agent, TERMINAL_CONNECTOR);
   }
}
