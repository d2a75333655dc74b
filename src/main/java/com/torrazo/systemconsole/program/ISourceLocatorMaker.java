package com.torrazo.systemconsole.program;

import com.torrazo.systemconsole.core.ISystemNode;

/**
 * Factory for ISourceLocator instances.
 */
public interface ISourceLocatorMaker {

    /**
     * Create a source locator for the given program.
     * 
     * @param node
     *            node for the program.
     * @return ISourceLocator for the program.
     */
    public ISourceLocator createSourceLocator(ISystemNode node);
}
