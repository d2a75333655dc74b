// Stand-in for the compiler engine's TTA machine model (not in the repo): a triggered input socket.
package com.torrazo.etc.tta.core;

public class TriggerSocketInstance extends DefaultSocketInstance
{
    public TriggerSocketInstance()
    {
        setDirection(true, true);
    }
}
