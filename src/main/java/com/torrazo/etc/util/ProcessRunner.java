package com.torrazo.etc.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Runs an external command and copies its output (standard output and error together) to a stream.
 */
public class ProcessRunner
{
    /**
     * @return the exit code of the command
     */
    public static int executeCommand(List<String> command, File workingDir, PrintStream out)
            throws IOException, InterruptedException
    {
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.directory(workingDir);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
        {
            if (out != null)
                out.write(buf, 0, n);
        }
        return p.waitFor();
    }
}
