/*
 * Design-file node for a SOF file; it registers itself under `SOFFile` and lists that class as its
 * only copy class.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SOFFile extends DesignFileSystemNode {

	public SOFFile(File sof, IFileFinder finder) {
		super(sof, finder);
		putInterface(SOFFile.class, this);
	}

	@Override
	List<Class<?>> getCopyClasses() {
		return Arrays.asList(new Class<?>[] { SOFFile.class });
	}
}
