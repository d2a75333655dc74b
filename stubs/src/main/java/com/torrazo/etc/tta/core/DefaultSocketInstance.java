// Stand-in for the compiler engine's TTA machine model (not in the repo): a socket of an FU instance; its control fields are the engine's.
package com.torrazo.etc.tta.core;

import com.torrazo.etc.tta.model.IBits;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.ISocketInstance;

public class DefaultSocketInstance implements ISocketInstance
{
    private String name;
    private IFUInstance fu;
    private int width;
    private boolean input = true;
    private boolean triggered;
    private boolean useThinVector;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public IFUInstance getFU() { return fu; }
    public void setFU(IFUInstance fu) { this.fu = fu; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public boolean isInput() { return input; }
    public boolean isOutput() { return !input; }
    public boolean isTriggered() { return triggered; }
    public boolean getUseThinVector() { return useThinVector; }

    protected void setDirection(boolean input, boolean triggered)
    {
        this.input = input;
        this.triggered = triggered;
    }

    /** No control field of its own: an empty field. */
    public IBits getIdleFieldBits() { return new DefaultBits(""); }
    public IBits getTriggerBits() { return null; }
    public IBits getNoTriggerBits() { return null; }

    public IBits getCodedFieldBits(String value)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: control field of a socket");
    }

    @Override
    public String toString()
    {
        return (fu == null ? "" : fu.getName() + ".") + name;
    }
}
