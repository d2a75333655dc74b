// Stand-in for the compiler engine's function-unit library (not in the repo): a socket of an FU entity.
package com.torrazo.etc.cusp.functionunit;

public class FUSocket
{
    private final String socketName;
    private final boolean output;
    private final boolean trigger;
    private final String width;
    private String triggerName;
    private String enableName;
    private String stallName;
    private String countExpr;
    private boolean canIdle;
    private FUExtPort[] ports = new FUExtPort[0];

    public FUSocket(String socketName, boolean output, boolean trigger, String width)
    {
        this.socketName = socketName;
        this.output = output;
        this.trigger = trigger;
        this.width = width;
    }

    public String getSocketName() { return socketName; }
    public boolean isOutput() { return output; }
    public boolean isTrigger() { return trigger; }
    public String getWidth() { return width; }
    public String getTriggerName() { return triggerName; }
    public String getEnableName() { return enableName; }
    public String getStallName() { return stallName; }
    public String getCountExpr() { return countExpr; }
    public boolean canIdle() { return canIdle; }
    public FUExtPort[] getPorts() { return ports; }
}
