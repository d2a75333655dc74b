/*
 * Implements IModuleImportPTF with no effect: the constructor ignores the module, importPTF reads
 * and logs nothing, and main does nothing.
 */
package com.torrazo.megacore.rio.deserializer;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.ptf.IModuleImportPTF;
import com.torrazo.utilities.altNode.AltNode;

public class ModuleImportPTF implements IModuleImportPTF {

    public ModuleImportPTF(IModule theModule) {
    	  	
    }
    
    // /////////////////////////////////////////////////////////////////////
	@Override
	public void importPTF(AltNode moduleSection, IMessageLogger receiver) 
	{
	}
	
    public static void main (String[] args)
    {
    }
    
}
