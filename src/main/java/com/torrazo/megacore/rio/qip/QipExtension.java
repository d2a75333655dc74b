/*
 * Answers a request for qip file names with a new one-entry list, built each call from the name of
 * the module given to the constructor plus a "qip" extension.
 */
package com.torrazo.megacore.rio.qip;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;

import java.util.List;
import java.util.Vector;

public class QipExtension implements IModuleProvideQipFiles {
    private static final String QIP_EXT = "qip"; //$NON-NLS-1$
    IModule module;

    public QipExtension(IModule module) {
        this.module = module;
    }

    public List<String> getFilenamesForQip(String qipFilePath) {
        List<String> filePath = new Vector<String>();
        // A module named rio0 yields the single entry rio0.qip.
        filePath.add(module.getName() + "." + QIP_EXT); //$NON-NLS-1$
        return filePath;
    }
}
