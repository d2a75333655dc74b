/*
 * Supplies a module's synthesis files by deriving two names from the module name: a timing
 * constraints file and a QIP file.
 */
package com.torrazo.megacore.tse.qip;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;

import java.util.List;
import java.util.Vector;

/**
 * This extension provides the QIP and constraints files for synthesis
 */
public class QipExtension implements IModuleProvideQipFiles {

	IModule module = null;

	public QipExtension(IModule module) {
		this.module = module;
	}

	@Override
	public List<String> getFilenamesForQip(String qipFilePath) {
		List<String> filePath = new Vector<String>();
		// For a module named "tse_0" the list holds "tse_0_constraints.sdc" then "tse_0.qip", in
		// that order.
		filePath.add(module.getName() + "_constraints.sdc");
		filePath.add(module.getName() + ".qip");
		return filePath;

	}

}
