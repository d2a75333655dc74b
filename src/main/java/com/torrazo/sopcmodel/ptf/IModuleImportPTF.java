package com.torrazo.sopcmodel.ptf;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.utilities.altNode.AltNode;

/**
 * Module extension: reads the module's settings back from its PTF section.
 */
public interface IModuleImportPTF {

   void importPTF(AltNode moduleSection, IMessageLogger receiver);
}
