package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;

/**
 * Makes and parameterizes the modules of an agent for the system.
 */
public interface IAgentBuilder {

   IAgent build(MerlinSystem sys, IMessageLogger logger);
}
