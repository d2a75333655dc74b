// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): default VHDL view of a function unit.
package com.torrazo.etc.tta.vhdl;

public class DefaultFU_VHDL implements IFUInstance_VHDL
{
}
