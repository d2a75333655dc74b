package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;

/**
 * Makes the agents, translators and symmetry checker of one memory-mapped interface type.
 */
public interface INetworkInterfaceFactory {

   IAgent createMasterAgent(IConnectionPoint master, AvalonDomain domain, MerlinSystem system, IMessageLogger logger);

   IAgent createSlaveAgent(IConnectionPoint slave, AvalonDomain domain, MerlinSystem system, IMessageLogger logger);

   /** Whether the type's masters and slaves get a translator before their agent. */
   boolean hasTranslator();

   ITranslator createMasterTranslator(IConnectionPoint master, AvalonDomain domain, IMessageLogger logger);

   ITranslator createSlaveTranslator(IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger);

   ISymmetryChecker createSymmetryChecker();
}
