// Stand-in for the compiler engine's TTA machine model (not in the repo): an FU instance in a machine, with its sockets and parameters.
package com.torrazo.etc.tta.model;

public interface IFUInstance
{
    String getName();

    void setName(String name);

    String getTypeName();

    void setTypeName(String typeName);

    void setParameter(String name, String value);

    ISocketInstance[] getSockets();

    void setSockets(ISocketInstance[] sockets);

    void addSocket(ISocketInstance socket);

    ISocketInstance getSocket(String name);

    void setMachine(IMachine machine);

    IMachine getMachine();

    /** This instance seen as the given type (for example its VHDL writer), or null. */
    <T> T getAdapter(Class<T> type);
}
