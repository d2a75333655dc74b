package com.torrazo.etc.cusp.test.common.spawner;

import java.io.File;
import java.io.IOException;

/**
 * Starts the external programs the tests run (compilers, simulators, the suite).
 */
public class ProcessFactory
{
    private static final ProcessFactory factory = new ProcessFactory();

    public static ProcessFactory getFactory()
    {
        return factory;
    }

    /** Runs command (split at white space) with the environment env (the JVM's when null). */
    public Process exec(String command, String[] env) throws IOException
    {
        return exec(command, env, null);
    }

    /** Runs command (split at white space) with the environment env in workingDir (the current directory when null). */
    public Process exec(String command, String[] env, File workingDir) throws IOException
    {
        return Runtime.getRuntime().exec(command, env, workingDir);
    }

    public Process exec(String[] command, String[] env, File workingDir) throws IOException
    {
        return Runtime.getRuntime().exec(command, env, workingDir);
    }
}
