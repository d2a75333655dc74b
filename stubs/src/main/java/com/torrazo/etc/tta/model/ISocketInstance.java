// Stand-in for the compiler engine's TTA machine model (not in the repo): a socket of an FU instance in a machine.
package com.torrazo.etc.tta.model;

public interface ISocketInstance
{
    String getName();

    void setName(String name);

    IFUInstance getFU();

    void setFU(IFUInstance fu);

    boolean isInput();

    boolean isOutput();

    boolean isTriggered();

    int getWidth();

    boolean getUseThinVector();

    IBits getIdleFieldBits();

    IBits getTriggerBits();

    IBits getNoTriggerBits();

    /** The control field bits that select the given value. */
    IBits getCodedFieldBits(String value);
}
