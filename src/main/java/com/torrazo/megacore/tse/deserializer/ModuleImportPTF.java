/*
 * Takes a module at construction but keeps no reference to it. importPTF neither reads the module
 * section nor logs anything, and main has an empty body.
 */
package com.torrazo.megacore.tse.deserializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.ptf.IModuleImportPTF;
import com.torrazo.utilities.altNode.AltNode;

public class ModuleImportPTF implements IModuleImportPTF {

	public ModuleImportPTF(IModule theModule) {
	}

	@Override
	public void importPTF(AltNode moduleSection, IMessageLogger receiver) {
	
	}
	public static void main(String[] args) {
	}
}
