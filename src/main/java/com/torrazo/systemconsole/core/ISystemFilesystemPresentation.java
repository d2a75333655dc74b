package com.torrazo.systemconsole.core;

import java.util.Set;

/**
 * How a node's children are shown in the tree view.
 */
public interface ISystemFilesystemPresentation {
	/** The names of the children to show; null shows all. */
	Set<String> getChildWhitelist();
}
