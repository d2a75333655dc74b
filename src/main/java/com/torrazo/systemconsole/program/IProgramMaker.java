package com.torrazo.systemconsole.program;

import com.torrazo.systemconsole.core.ISystemNode;

import java.io.File;

/**
 * Interface for factories that can create programs.
 */
public interface IProgramMaker {
    /**
     * Create an IProgram.
     * 
     * @param node
     *            node to contain the program.
     * @param f
     *            file of the program to open.
     */
    public IProgram create(ISystemNode node, File f) throws Exception;
}
