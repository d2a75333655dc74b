// Stand-in for the compiler engine's function-unit library (not in the repo): a resource an FU method uses, with its moves and timing.
package com.torrazo.etc.cusp.functionunit;

public class FUMethodResourceTemplate
{
    private final String outputSocket;
    private final FUMethodPart[] movs;
    private final String lengthRaw;
    private final String restartRaw;

    public FUMethodResourceTemplate(String outputSocket, FUMethodPart[] movs, String lengthRaw, String restartRaw)
    {
        this.outputSocket = outputSocket;
        this.movs = movs;
        this.lengthRaw = lengthRaw;
        this.restartRaw = restartRaw;
    }

    public String getOutputSocket() { return outputSocket; }
    public FUMethodPart[] getMovs() { return movs; }
    public String getLengthRaw() { return lengthRaw; }
    public String getRestartRaw() { return restartRaw; }
}
