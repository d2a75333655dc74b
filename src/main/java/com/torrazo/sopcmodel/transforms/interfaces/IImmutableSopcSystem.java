package com.torrazo.sopcmodel.transforms.interfaces;

import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.librarianinterfaces.IExtensible;

import java.util.Map;

/**
 * A system as the interconnect transforms read it: its modules and connections, its interconnect
 * assignments, and its exported interfaces by name.
 */
public interface IImmutableSopcSystem extends IModuleSystem2, IExtensible {

   /** Exported interface name to the module's connection point it stands for. */
   Map<String, IConnectionPointRef> getConnectionPointMapping();
}
