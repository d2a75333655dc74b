/*
 * Replaces each asymmetric Avalon domain in the Merlin system with a generated network module and
 * one agent per terminal point. doExecute collects the domains and passes each to transformDomain,
 * which skips symmetric single-connection domains and then runs a fixed sequence. It creates the
 * agents, links them to their terminal borders, builds and parameterizes the network, wires agents
 * to network ports, sets master security bits and finally deletes the original domain connections.
 * The factoryCreator field is rebuilt at the start of every execution and is shared by all agent
 * creation in that run.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.INetworkInterfaceFactory;
import com.torrazo.sopcmodel.transforms.mm.ni.NetworkInterfaceFactoryCreator;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replaces a family of interconnected IConnectionPoints with an arbitrary interconnect fabric. */
@BeanElementAnnotation.Name("merlin_domain_transform")
public class DomainTransform extends MerlinTransformStep {
   
   /**
    * Name given to every instance by the constructor.
    */
   private static final String DEFAULT_NAME = "domain_transform";
   /**
    * Parameter set on master agent modules by configureAgentSecurity.
    */
   static final String SECURE_ACCESS_BIT = "SECURE_ACCESS_BIT";
   
   /**
    * Set by instantiateFactoryCreator at the start of doExecute; createAgent reads it, so agents
    * can only be created after that call in the same run.
    */
   private NetworkInterfaceFactoryCreator factoryCreator;
   
   public DomainTransform(BeanElementClass<SopcTransformStep> ec) {
      super(ec);
      setName(DEFAULT_NAME);
   }

   /**
    * Created on the first call to create() and reused by later calls.
    */
   private static BeanElementClass<DomainTransform> myElementClass
      = null;

   /** Create a domain transform with a reasonable default setup. */
   public static DomainTransform create() {
      if (myElementClass==null) { 
         myElementClass = BeanElementClass.create(DomainTransform.class);
      }
      return myElementClass.newInstance();
   }
   
   @Override
   public void doExecute(IMessageLogger user) {
      // The superclass step runs first, before any domain is read from the Merlin system.
      super.doExecute(user);
      instantiateFactoryCreator();
      // A fresh logger that tees into the caller's logger, so messages still reach the caller
      // while getErrorCount counts only what this run logged.
      MessageLogger logger = MessageLogger.create();
      logger.setTeeLogger( user );
      List<AvalonDomain> domains = AvalonDomain.getDomains( getMerlinSystem(), logger );
      // BAIL IMMEDIATELY IF AVALON DOMAIN FAILED
      if( logger.getErrorCount() > 0 ) {
         // Any error while collecting domains stops the step before any system element is changed.
         return;
      }
      
      if (domains.isEmpty()) {
         return;
      }
      
      // Domains are transformed in list order, all sharing the same logger.
      for (AvalonDomain domain : domains) {
         transformDomain( domain, logger );
      }
   }

   private void instantiateFactoryCreator() {
      factoryCreator = new NetworkInterfaceFactoryCreator( getLibrarian() );
   }

   private void transformDomain(AvalonDomain domain, IMessageLogger logger) {
      // A null logger is passed, so symmetry reasons are not reported from this call.
      if (DomainUtils.isSymmetric( domain, null )) {
         reportSkippedTransform( domain, logger );
         return;
      }
      // Insertion order is kept, so masters come before slaves when connectAgents and
      // attachTerminalInformation iterate. A point returned as both master and slave would keep
      // only its slave agent.
      Map<IConnectionPoint, IAgent> agentByTerminalPoint = new LinkedHashMap<IConnectionPoint, IAgent>(); 
      for (IConnectionPoint master : domain.getMasters()) {
         IAgent agent = createAgent( master, domain, logger );
         agentByTerminalPoint.put( master, agent );
      }
      for (IConnectionPoint slave : domain.getSlaves()) {
         IAgent agent = createAgent( slave, domain, logger );
         agentByTerminalPoint.put( slave, agent );
      }
      // Link the agents to their terminals before the network decisions are made.
      attachTerminalInformation(agentByTerminalPoint);
      Network network = Network.create();
      DomainNetworkDecisions decisions = new DomainNetworkDecisions(
            network, domain, getMerlinSystem(), agentByTerminalPoint );
      // Must precede connectAgents, which reads the network's channel width and the decisions'
      // port indices after the decisions have been applied.
      parameterizeNetwork(decisions, network);
      connectAgents( agentByTerminalPoint, network, decisions );
      
      configureAgentSecurity(domain, agentByTerminalPoint);
      
      // Done last because the earlier steps still read the domain's masters, slaves and graph.
      removeDomainConnections( domain );
   }

   private void reportSkippedTransform(AvalonDomain domain, IMessageLogger logger) {
      // Index 0 exists here because isSymmetric is true only when the domain has exactly one
      // connection.
      String master = ElementUtils.getConnectionPointFullName( domain.getMasters().get( 0 ) );
      String slave = ElementUtils.getConnectionPointFullName( domain.getSlaves().get( 0 ) );
      String myName = getElementClass().getName();
      // Logged at debug level, so a skipped domain produces no warning.
      MessageUtils.debugF( logger, null, EMessageID.Other, 
            Messages.SKIPPED_TRANSFORM_FOR_SYMMETRIC_DOMAIN,
            myName, master, slave);
   }

   /**
    * determine the security level based on the terminal security level
    * set the SECURE_ACCESS_BIT of the corresponding agent
    * @param agentByTerminalPoint  Used to identify agents.
    */
   private void configureAgentSecurity(AvalonDomain domain, Map<IConnectionPoint, IAgent> agentByTerminalPoint) {
      for (IConnectionPoint master : domain.getMasters())
      {
         IAgent agent = agentByTerminalPoint.get( master );
         // The first command point is enough, because every command point of the agent is linked
         // to the same terminal border.
         IConnectionPoint anyAgentCommand = agent.getCommandConnectionPoints().get( 0 );
         IConnectionPoint terminal = getMerlinSystem().getBorderByLinkPoint( anyAgentCommand );
         // The security value is computed for every master agent, but it is stored only for the
         // two kinds checked below.
         int security = Utils.getTerminalSecurity( getSystem(), terminal );
         
         // set the value of secure bit here based on the security value
         IModule mAgent = agent.getAgentModule();
         
         String kind = ElementUtils.getKindName( mAgent );
         // Agents of any other kind keep whatever SECURE_ACCESS_BIT value they already have.
         if (!("altera_merlin_apb_master_agent".equals(kind)) &&
             !("altera_merlin_master_agent".equals(kind))) 
            continue;
         
         mAgent.setValue( SECURE_ACCESS_BIT, security );
      }
   }

   private void parameterizeNetwork(DomainNetworkDecisions decisions, Network network) {
      // Decisions are applied before the network is added or its clocks and resets are wired,
      // since both lookups read the decisions.
      decisions.apply();
      addNetworkElements(network);
      connectNetworkClocks(decisions, network);
      connectNetworkResets(decisions, network);
   }

   /**
    * Gives the network a unique name and adds it to the system.
    * 
    * @param network An un-named network to, once named, add to the system.
    */
   private void addNetworkElements(IModule network) {
      // The name is based on "network" and is made unique against modules already in the system.
      String name = TransformUtils.getUniqueModuleName( getMerlinSystem(), "network" );
      network.setName( name );
   
      getMerlinSystem().addElement( network );
   }

   /**
    * @param decisions Used to look up clock sources for all of the network's clock sinks.
    * @param network The network who's clocks will be connected.
    */
   private void connectNetworkClocks(DomainNetworkDecisions decisions, Network network) {
      int index;
      // Master-side ports are named "m_cp" plus the index, so index 2 gives "m_cp2"; the clock
      // sink is found through that command point.
      for (index=0; index<network.getNumMasterPorts(); index++) {
         IConnectionPoint networkCommand = ElementUtils.getConnectionPoint(network, "m_cp"+index);
         IConnectionPoint networkClock = ElementUtils.getAssociatedClock(networkCommand);
         IConnectionPoint clockSource = decisions.getClockForNetworkMasterPoint(index);
         connectNetworkClock(clockSource, networkClock);
      }
      // Slave-side ports use "s_cp", so the same index yields a separate clock sink.
      for (index=0; index<network.getNumSlavePorts(); index++) {
         IConnectionPoint networkCommand = ElementUtils.getConnectionPoint(network, "s_cp"+index);
         IConnectionPoint networkClock = ElementUtils.getAssociatedClock(networkCommand);
         IConnectionPoint clockSource = decisions.getClockForNetworkSlavePoint(index);
         connectNetworkClock(clockSource, networkClock);
      }
   }

   /**
    * @param clockSource A clock to use inside the network.
    * @param networkClock The network's clock sink being driven.
    */
   private void connectNetworkClock(IConnectionPoint clockSource, IConnectionPoint networkClock) {
      // A null source means the decisions found no clock for that port, and the sink is left
      // unconnected.
      if (clockSource != null)
         getMerlinSystem().addElement(ElementUtils.connectClock(clockSource, networkClock));
   }
   
   private void connectNetworkResets(DomainNetworkDecisions decisions, Network network) {
      int index;
      for (index=0; index<network.getNumMasterPorts(); index++) {
         // An empty list adds no reset connection for that port.
         List<IConnectionPoint> masterResets = decisions.getResetsForNetworkMasterPoint(index);
         IConnectionPoint networkCommand = ElementUtils.getConnectionPoint(network, "m_cp"+index);
         connectResets(networkCommand, masterResets);
      }
      
      for (index=0; index<network.getNumSlavePorts(); index++) {
         List<IConnectionPoint> slaveResets = decisions.getResetsForNetworkSlavePoint(index);
         IConnectionPoint networkCommand = ElementUtils.getConnectionPoint(network, "s_cp"+index);
         connectResets(networkCommand, slaveResets);
      }
   }

   
   /**
    * @param networkPoint A network connection point whoes reset will be connected to resetSources.
    * @param resetSources Reset source points to connect into the network.
    */
   private void connectResets(IConnectionPoint networkPoint, List<IConnectionPoint> resetSources) {
      // One reset sink per network port; each source in the list gets its own connection to it.
      IConnectionPoint resetSink = Utils.getAssociatedReset(networkPoint);
      for (IConnectionPoint resetSource: resetSources) {
         getMerlinSystem().addElement(ElementUtils.connectReset(resetSource, resetSink));
      }
   }
   
   private IAgent createAgent(IConnectionPoint terminal, AvalonDomain domain, IMessageLogger logger) {
      // The factory is chosen by the terminal's interface type. isStart separates masters from
      // slaves, and each agent is built against the whole domain.
      INetworkInterfaceFactory factory = factoryCreator.getFactoryForType( terminal.getType() );
      IAgent agent;
      if (terminal.isStart()) {
         agent = factory.createMasterAgent(terminal, domain, getMerlinSystem(), logger);
      }
      else {
         agent = factory.createSlaveAgent(terminal, domain, getMerlinSystem(), logger);
      }
      return agent;
   }
   
   private void updateAgentChannelWidth(Network network, IAgent agent) {
      agent.updateChannelWidth( network.getChannelWidth() );
   }
   
   
   private int getCommandConnectionPointCount(IAgent agent) {
      // Re-evaluated on every loop iteration in the connect methods.
      return agent.getCommandConnectionPoints().size();
   }
   
   private void addAgentToSystem(IAgent agent) {
      // Only modules and connections are added to the system; other element kinds are ignored.
      for (IElement element : agent.getElements()) {
         if (element instanceof IModule) {
            getMerlinSystem().addElement( (IModule) element );
         }
         else if (element instanceof IConnection) {
            getMerlinSystem().addElement( (IConnection) element );
         }
      }
   }
   
   private void connectAgents(Map<IConnectionPoint, IAgent> agentByTerminalPoint,Network network, DomainNetworkDecisions decisions) {
      for (IConnectionPoint terminal : agentByTerminalPoint.keySet()) {
         IAgent agent = agentByTerminalPoint.get(terminal);
         // Width is updated before the agent's elements are added and wired.
         updateAgentChannelWidth(network, agent);
         addAgentToSystem( agent );
         
         if (terminal.isStart()) {
            connectMasterAgent(decisions, agent, network);
         }
         else {
            connectSlaveAgent(decisions, agent, network);
         }
      }
   }


   private void connectMasterAgent(DomainNetworkDecisions decisions,
                                   IAgent agent, Network network) {
      // Command point i is paired with response point i, so each agent must list responses in the
      // same order as commands.
      for (int i=0; i<getCommandConnectionPointCount(agent); i++)
      {
         // Connect the master agent's command ports to the network.
         IConnectionPoint interfaceCommand = agent.getCommandConnectionPoints().get(i);
         // The decisions map each agent command point to a network master index; an index of 3
         // selects both "m_cp3" and "m_rp3".
         int commandIndex = decisions.getNetworkIndexForCommandSource(interfaceCommand);
         IConnectionPoint networkCommand = ElementUtils.getConnectionPoint(network, "m_cp"+commandIndex);
         // Commands flow from agent to network, while responses flow from network to agent.
         getMerlinSystem().addCommandConnection(interfaceCommand, networkCommand);
         
         // Take the network's response port and drive the master agent responses.
         IConnectionPoint interfaceResponse = agent.getResponseConnectionPoints().get(i);
         IConnectionPoint networkResponse = ElementUtils.getConnectionPoint(network, "m_rp"+commandIndex);
         getMerlinSystem().addResponseConnection(networkResponse, interfaceResponse);
      }
   }

   private void connectSlaveAgent(DomainNetworkDecisions decisions,
                                  IAgent agent, Network network) {
      for (int i=0; i<getCommandConnectionPointCount(agent); i++)
      {
         // Take the network's command port and drive the slave agent commands.
         IConnectionPoint interfaceCommand = agent.getCommandConnectionPoints().get(i);
         // For slaves the direction is reversed: the network drives "s_cp" into the agent, and the
         // agent's response drives "s_rp".
         int commandIndex = decisions.getNetworkIndexForCommandSink(interfaceCommand);
         IConnectionPoint networkCommand = ElementUtils.getConnectionPoint(network, "s_cp"+commandIndex);
         getMerlinSystem().addCommandConnection(networkCommand, interfaceCommand);
         
         // Connect the slave agent's response ports to the network.
         IConnectionPoint interfaceResponse = agent.getResponseConnectionPoints().get(i);
         IConnectionPoint networkResponse = ElementUtils.getConnectionPoint(network, "s_rp"+commandIndex);
         getMerlinSystem().addResponseConnection(interfaceResponse, networkResponse);
      }
   }
   
   /** Links each agent's command and response points to the border of their terminal point.
    * @param agentByTerminalPoint Agents keyed by their AvalonDomain terminal connection point. */
   private void attachTerminalInformation(Map<IConnectionPoint, IAgent> agentByTerminalPoint) {
      for (IConnectionPoint point : agentByTerminalPoint.keySet()) {
         IAgent agent = agentByTerminalPoint.get(point);
         // Channel information is requested only when an agent has more than one command point,
         // such as separate read and write channels.
         boolean needChannelInfo = (agent.getCommandConnectionPoints().size() > 1);
         for (IConnectionPoint command : agent.getCommandConnectionPoints()) {
            // A point named "read_cp" or "read_rp" is flagged as the read channel when it inherits
            // the terminal's border link.
            boolean isAXIReadChannel = "read_cp".equals(command.getName());
            getMerlinSystem().inheritLinkToBorder(command, point, needChannelInfo,isAXIReadChannel);
         }
         for (IConnectionPoint response : agent.getResponseConnectionPoints()) {
           boolean isAXIReadChannel = "read_rp".equals(response.getName());
           getMerlinSystem().inheritLinkToBorder(response, point, needChannelInfo,isAXIReadChannel);
        }
      }
   }
   
   private void removeDomainConnections(AvalonDomain domain) {
      // Removes only the connections the domain reports; the terminal modules and points stay in
      // the system.
      for (IConnection connection : domain.getConnections()) {
         getMerlinSystem().removeElement(connection);
      }
   }

}
