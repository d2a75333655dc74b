/*
 * Creates or reuses the AHB slave agent module that sits between the network and one AHB slave
 * terminal. build first instantiates the module from the librarian if none is held and resets the
 * element list. It then names the module, sets its slave ID, packet format and widths from the
 * terminal, and connects it to the terminal, its clock and its resets, recording each element. The
 * other methods expose the agent's command and response points and its terminal connector, and set
 * the channel width.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.ahb;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.AbstractAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgentBuilder;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AHBSlaveAgent extends AbstractAgent implements IAgent, IAgentBuilder {

 // master parameters
 public static final String ADDR_WIDTH = "ADDR_WIDTH";
 public static final String DATA_WIDTH = "DATA_WIDTH";

 // interfaces
 public static final String COMMAND_CP = "cp";
 public static final String RESPONSE_CP = "rp";

 /**
  * Kind name used both to instantiate a new agent module and by AbstractAgent.createFromModule to
  * recognise an existing one.
  */
 public static final String SLAVE_AGENT = "altera_merlin_ahb_slave_agent";
 /**
  * Name of the agent's own interface, which getTerminalConnector returns and connectToTerminal
  * joins to the slave terminal.
  */
 public static final String AGENT_MASTER = "altera_ahb_master";

 private ILibrarian librarian;
 private AvalonDomain domain;

 /**
  * Used for a fresh agent: build will instantiate the module through the librarian and configure
  * it for this slave in the given domain.
  */
 public AHBSlaveAgent(IConnectionPoint slave, AvalonDomain domain, ILibrarian librarian){
     super(slave);
     this.librarian = librarian;
     this.domain = domain;
 }

 /**
  * Wraps an existing agent module. The terminal point, domain and librarian stay null, so only the
  * module-based getters and updateChannelWidth rely on state set here.
  */
 public AHBSlaveAgent(IModule module){
     super(null);
     agent = module;
 }

 @Override
 public IAgent build(MerlinSystem sys, IMessageLogger logger){
     instantiateAgent(logger);
     clearElements();     // required because it may consist of a recycled agent
     addNetworkInterface(sys);
     return this;
 }

 private void instantiateAgent(IMessageLogger logger){
     if (agent == null){
         agent = Utils.instantiateModule(SLAVE_AGENT, librarian, logger);
     }
 }

 /**
  * The module is added first so it leads the element list, followed by the terminal, clock and
  * reset connections in that order. The ID and packet format need the domain that only the first
  * constructor sets.
  */
 private void addNetworkInterface(MerlinSystem sys){

     addElement(agent);

     agent.setName(TransformUtils.concoctFabricComponentName(sys, getTerminalPoint(), AGENT));

     setUniqueID();
     setPacketFormat(domain);
     matchTerminalParameters();
     connectToTerminal();
     connectToTerminalClock();
     connectToTerminalReset();

 }

 private void setUniqueID(){
     agent.setValue("ID", domain.getSlaveID(getTerminalPoint()));
 }

 private void connectToTerminal(){
     IConnectionPoint master = getTerminalConnector();
     addElement(ElementUtils.connectAvalon(master, getTerminalPoint()));
 }

 private void connectToTerminalClock(){
     IConnectionPoint clock = ElementUtils.getConnectionPoint(agent, AGENT_INTERFACE_CLOCK);
     connectToTerminalPointClockSource(clock, domain);
 }

 private void connectToTerminalReset(){
     IConnectionPoint reset = ElementUtils.getConnectionPoint(agent, AGENT_INTERFACE_RESET);
     connectToTerminalPointResetSources(reset, domain);
 }

 /**
  * The field list is pruned before apply, and ST_DATA_W comes from the same format's total width,
  * so the packet format string and the width describe the same layout.
  */
 private void setPacketFormat(AvalonDomain domain){

     PacketFormat format = PacketFormat.getPacketFormat(getTerminalPoint(), domain);

     format.apply(agent, excludeDroppedAndIgnoredFields(EMerlinField.values()));

     agent.setValue("ST_DATA_W", format.getTotalWidth());

     agent.setValue("MERLIN_PACKET_FORMAT", format.toString());

 }

 private EMerlinField[] excludeDroppedAndIgnoredFields(EMerlinField[] allFields){
     // Copied into an ArrayList because the list from Arrays.asList has a fixed size and its
     // remove would throw UnsupportedOperationException. remove(Object) deletes only the first
     // match and leaves the list unchanged if a field is absent.
     List<EMerlinField> prunedFields = new ArrayList<EMerlinField>(Arrays.asList(allFields));
     // dropped
     prunedFields.remove(EMerlinField.THREAD_ID);
     // dropped or ignored - not even a compile-time parameter
     prunedFields.remove(EMerlinField.ADDR_SIDEBAND);
     prunedFields.remove(EMerlinField.DATA_SIDEBAND);
     prunedFields.remove(EMerlinField.QOS);
     return prunedFields.toArray(new EMerlinField[]{});
 }

 /**
  * Both widths come from the terminal: the data width from the memory-mapped extension's read data
  * width, and the address width from the port whose role is haddr.
  */
 private void matchTerminalParameters(){
     IMemoryMappedConnectionPoint mm =
             getTerminalPoint().getExtension(IMemoryMappedConnectionPoint.class);
     agent.setValue(DATA_WIDTH, mm.getReadDataWidth());
     agent.setValue(ADDR_WIDTH, ElementUtils.getPortWidthByRole(getTerminalPoint(),"haddr"));     
 }

 @Override
 public List<IConnectionPoint> getCommandConnectionPoints(){
     List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();
     points.add(ElementUtils.getConnectionPoint(agent,COMMAND_CP));
     return points;
 }

 @Override
 public List<IConnectionPoint> getResponseConnectionPoints(){

     List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();
     points.add(ElementUtils.getConnectionPoint(agent,RESPONSE_CP));
     return points;

 }

 @Override
 public IConnectionPoint getTerminalConnector(){
     return ElementUtils.getConnectionPoint(agent, AGENT_MASTER);
 }

 @Override
 public void updateChannelWidth(int channelWidth) {
     agent.setValue("ST_CHANNEL_W", channelWidth);
 }
}
