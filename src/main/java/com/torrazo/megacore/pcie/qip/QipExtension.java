package com.torrazo.megacore.pcie.qip;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;

import java.util.List;
import java.util.Vector;

/**
 * QIP file extension
 */
public class QipExtension implements IModuleProvideQipFiles {

    private final static String QIP_EXT = "qip";
    IModule module;
    
    public QipExtension(IModule module)
    {
        this.module = module;
    }
    
    /**
     * Get filename(s) for qip file generated on the fly.
     */
    public List<String> getFilenamesForQip(String qipFilePath) 
    {
        // The given file path is ignored; the name is derived from the module
        List<String> filePath = new Vector<String>();

        // Always exactly one entry, the module name plus ".qip"; for example, module "pcie0" gives
        // "pcie0.qip", whatever path is passed in.
        filePath.add(module.getName() + "." + QIP_EXT);
        
        return filePath;
    }
}
