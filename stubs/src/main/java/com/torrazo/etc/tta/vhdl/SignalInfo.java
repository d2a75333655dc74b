// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): a signal: name, width, type, direction.
package com.torrazo.etc.tta.vhdl;

public class SignalInfo
{
    public enum Type { LOGIC, LOGIC_VECTOR }

    public enum Dir { IN, OUT }

    private final String name;
    private final int width;
    private final Type type;
    private final Dir dir;

    public SignalInfo(String name, int width, Type type, Dir dir)
    {
        this.name = name;
        this.width = width;
        this.type = type;
        this.dir = dir;
    }

    public String getName()
    {
        return name;
    }
}
