package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;

import java.util.List;

/**
 * A network interface built for one master or slave: its agent module, the elements made with it
 * (modules and connections to add to the system), and the streaming points it joins the network
 * by.
 */
public interface IAgent {

   List<IElement> getElements();

   IModule getAgentModule();

   /** The point joined to the master or slave the agent serves. */
   IConnectionPoint getTerminalConnector();

   List<IConnectionPoint> getCommandConnectionPoints();

   List<IConnectionPoint> getResponseConnectionPoints();

   void updateChannelWidth(int channelWidth);
}
