// Stand-in for the compiler engine's TTA socket (not in the repo): a named socket of an instance.
package com.torrazo.etc.cusp.synth.output.movs;

/**
 * A socket of a function-unit instance; its full name is "instance.socket".
 */
public class TtaSocket
{
    private final TtaInstance instance;
    private final String sockName;

    TtaSocket(TtaInstance instance, String sockName)
    {
        this.instance = instance;
        this.sockName = sockName;
    }

    /** @return the socket's name within its instance */
    public String getSockName()
    {
        return sockName;
    }

    /** @return the full name, "instance.socket" */
    public String getName()
    {
        return instance.getName() + "." + sockName;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
