// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): VHDL view of a function unit.
package com.torrazo.etc.tta.vhdl;

public interface IFUInstance_VHDL
{
}
