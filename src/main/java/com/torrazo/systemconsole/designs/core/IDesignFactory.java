package com.torrazo.systemconsole.designs.core;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.ISystemNode;

import java.io.File;
import java.util.List;

/**
 * The designs plugin creates its factory by reflection. The load command uses the first factory
 * found in the filesystem.
 */
public interface IDesignFactory
{
	/** @return List of nodes corresponding to design. */
	public List<ISystemNode> create(File file, ISystemNode factoryNode) throws Exception;

	/** @return Top-level (startup) design. */
	public ISystemNode create(IFileFinder IFileFinder, ISystemNode instancesNode, List<String> warnings) throws Exception;
}
