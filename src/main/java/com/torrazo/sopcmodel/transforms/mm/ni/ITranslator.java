package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.IModule;

/**
 * A translator built between a master or slave (its terminal side) and the universal side the
 * network agents use.
 */
public interface ITranslator {

   IModule getModule();

   /** Name of the translator's point joined to the master or slave. */
   String getTerminalConnectionPointName();

   /** Name of the translator's universal point. */
   String getUniversalConnectionPointName();
}
